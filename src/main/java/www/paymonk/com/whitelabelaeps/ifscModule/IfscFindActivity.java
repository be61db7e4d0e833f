/*
 * Shows a searchable list of strings fetched by a remote lookup filtered by bank, state, city and
 * branch, and hands the tapped entry back to the caller. onCreate reads the filters from the
 * launching Intent, sets up the toolbar and calls getView, which wires the list and search box
 * and, when online with requestCode 2, 3 or 4, calls getIfscCode. The POST runs through the shared
 * Volley queue; parseNetworkResponse stores the HTTP status in statuscode before onResponse reads
 * it, and a successful reply replaces searchResults and the adapter. Typing filters that adapter,
 * and tapping a row returns its text under the extra "name" with RESULT_OK.
 */
package www.paymonk.com.whitelabelaeps.ifscModule;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Acts as OnClickListener only for the toolbar back button, the single view given this as its
 * listener.
 */
public class IfscFindActivity extends AppCompatActivity implements View.OnClickListener {

    //region variables
    private Toolbar mToolbar;
    private String displayName = "";
    private EditText etSearch;
    private ListView listView;
    /**
     * Rows from the last successful response; stays null until one arrives, which afterTextChanged
     * relies on to skip filtering before data exists.
     */
    public ArrayList<String> searchResults;
    /**
     * Created right after searchResults is filled in onResponse, so it is non-null whenever
     * searchResults holds rows.
     */
    private ArrayAdapter<String> adapter;
    private ApiCallReciever callReciever;
    /**
     * HTTP status recorded by parseNetworkResponse; onResponse shows rows only when it is 200.
     */
    private int statuscode = 0;

    //For IFSC code Search
    private int requestCode = 0;
    /**
     * Search filters from the Intent; an empty string leaves that field out of the request body.
     */
    private String strState = "", strCity = "", strBranch = "";
    /**
     * -1 means no bank chosen, and the bankId key is then left out of the request.
     */
    private int bankId = -1;
    //endregion

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_biller_name);
        callReciever = new ApiCallReciever(findViewById(R.id.IfscFindActivity));
        // Listens for the once-a-minute ACTION_TIME_TICK broadcast; this registration is paired
        // with unregisterReceiver in onDestroy, which throws if the receiver was never registered.
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));

        //region IfscCode variable
        displayName = getIntent().getStringExtra("displayName");
        // requestCode decides in getView whether a lookup runs; absent extras fall back to 0 here
        // and to -1 for bankId, while absent strings come back null.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        bankId = getIntent().getIntExtra("bankId", -1);
        strState = getIntent().getStringExtra("stateName");
        strCity = getIntent().getStringExtra("cityName");
        strBranch = getIntent().getStringExtra("branchName");
        //endregion

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbar_textview = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        toolbar_textview.setText(displayName + " List");
        toolbar_textview.setVisibility(View.VISIBLE);

        // Must run after the extras are read, since getView uses requestCode, bankId and the
        // filter strings to start the lookup.
        getView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }

    /**
     * Builds a body holding only the filters that are set, e.g. bankId 5, state "X", empty city
     * and branch gives {"bankId":5,"state":"X"}, then shows the progress dialog and queues a POST
     * whose listeners hide that dialog on every path.
     */
    private void getIfscCode(int bankId, String state, String city, String branch) {
        CommonMethod.showProgressDialog(this);
        JSONObject postParam = new JSONObject();
        try {
            if (bankId != -1)
                postParam.put("bankId", bankId);
            if (!"".equalsIgnoreCase(state))
                postParam.put("state", state);
            if (!"".equalsIgnoreCase(city))
                postParam.put("city", city);
            if (!"".equalsIgnoreCase(branch))
                postParam.put("branch", branch);
        } catch (JSONException e) {
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/ifsccodes", postParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // A non-200 status, a missing key, a status other than SUCCESS or an empty
                    // searchObjectList all fall through to just hiding the dialog, leaving the
                    // list as it was.
                    if (statuscode == 200) {
                        if (jsonObject.has("result")) {
                            JSONObject jsonChildObj = jsonObject.getJSONObject("result");
                            if ("SUCCESS".equalsIgnoreCase(jsonChildObj.getString("status"))) {
                                if (jsonChildObj.has("payload")) {
                                    JSONObject payloadObj = jsonChildObj.getJSONObject("payload");
                                    if (payloadObj.has("searchObjectList")) {
                                        JSONArray billerArray = payloadObj.getJSONArray("searchObjectList");
                                        if (billerArray.length() > 0) {
                                            searchResults = new ArrayList<>();
                                            for (int i = 0; i < billerArray.length(); i++) {
                                                String json_string = billerArray.getString(i);
                                                // Each element is taken in string form; add(i, ...)
                                                // appends because i always equals the current size.
                                                searchResults.add(i, json_string);
                                            }
                                            CommonMethod.hideProgressDialog();
                                            // A fresh adapter per response starts unfiltered, so
                                            // text already in the search box is not applied until
                                            // it changes again.
                                            adapter = new ArrayAdapter<String>(IfscFindActivity.this, android.R.layout.simple_list_item_1, searchResults);
                                            listView.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                            // Returning here skips the second hideProgressDialog
                                            // below.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    CommonMethod.hideProgressDialog();
                } catch (JSONException e) {
                    // getJSONObject, getString and getJSONArray throw JSONException on a missing
                    // or wrongly typed value, e.g. a result object without status.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(IfscFindActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                NetworkResponse networkResponse = error.networkResponse;
                String errorMessage = "Unknown error";
                // Without a network response only timeouts and lost connections get a toast;
                // getClass().equals matches the exact class, so any other failure, subclasses
                // included, is only logged.
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(IfscFindActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(IfscFindActivity.this, errorMessage);
                    }
                } else {
                    // The body is decoded with the platform default charset and its "message"
                    // value prefixes the toast for 401, 400, 500 and 502.
                    String result = new String(networkResponse.data);
                    String errorData = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(IfscFindActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = errorData + " Unauthorized access";
                            CommonMethod.showToast(IfscFindActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = errorData + " Check your inputs";
                            CommonMethod.showToast(IfscFindActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = errorData + " Something is getting wrong";
                            CommonMethod.showToast(IfscFindActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = errorData + " Failed to connect server";
                            CommonMethod.showToast(IfscFindActivity.this, errorMessage);
                            break;
                        // Any other status shows no toast and keeps "Unknown error" for the log.
                        default:
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headerParam = new HashMap<>();
                headerParam.put("Content-Type", "application/json");
                // Values come from saved preferences, falling back to an empty token, owner id "0"
                // and owner type "RETAILER".
                headerParam.put("auth-token", CommonMethod.getPrefsData(IfscFindActivity.this, "token", ""));
                headerParam.put("ownerId", CommonMethod.getPrefsData(IfscFindActivity.this, "identificationId", "0"));
                headerParam.put("ownerType", CommonMethod.getPrefsData(IfscFindActivity.this, "ownerType", "RETAILER"));
                return headerParam;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Volley calls this before delivering onResponse, which is how the listener learns
                // the status code it checks.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Allows 200000 ms (200 s) per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    private void getView() {
        etSearch = findViewById(R.id.etSearch);
        listView = findViewById(R.id.listView);

        // Offline, no lookup runs and InternetSetting is shown against the list; a requestCode
        // other than 2, 3 or 4 also leaves the list empty.
        if (CommonMethod.isOnline(this)) {
            if (requestCode == 2 || requestCode == 3 || requestCode == 4)
                getIfscCode(bankId, strState, strCity, strBranch);
        } else
            CommonMethod.InternetSetting(this, listView);

        //set Edit text Watcher
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering waits until rows have loaded; the adapter's filter runs asynchronously
                // and keeps rows whose text, or any space-separated word in it, starts with the
                // typed text, ignoring case.
                if (searchResults != null && !searchResults.isEmpty()) {
                    adapter.getFilter().filter(editable);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //set on Item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The item comes from the adapter, so position i refers to the filtered rows on
                // screen rather than to searchResults.
                intent.putExtra("name", adapterView.getAdapter().getItem(i).toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Ends the screen with RESULT_CANCELED and an empty Intent, so the caller gets no "name"
     * extra.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onClick(View v) {
        // No id is checked; since only the back button uses this listener, every click acts as a
        // back press.
        v.getId();
        onBackPressed();
    }
}
