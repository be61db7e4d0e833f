/*
 * Shows a searchable list of billers for one bill-payment category passed in through the launching
 * Intent. onCreate reads the category extras, sets up the toolbar and calls getView. getView
 * either starts the catalogue fetch or shows the offline prompt, and it attaches a search watcher.
 * getOperator sends a Volley GET whose parseNetworkResponse stores the HTTP status in the
 * statuscode field before onResponse runs, and onResponse builds the list only when that status is
 * 200. Parsed entries become BillerModel objects inside a BillerNameAdapter, which the search box
 * filters once it exists, and back navigation returns RESULT_CANCELED.
 */
package www.paymonk.com.whitelabelaeps.bbpsModule;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class SelectBillerNameActivity extends AppCompatActivity implements View.OnClickListener {
    private String name = "";
    /**
     * Category label from the Intent, used both in the toolbar title and as the last path segment
     * of the catalogue URL.
     */
    private String displayName = "";
    private Toolbar mToolbar;
    private EditText etSearch;
    private ListView listView;
    /**
     * Stays null until a successful catalogue response builds it, which is why the search watcher
     * checks it before filtering.
     */
    private BillerNameAdapter billerNameAdapter;
    /**
     * Written in parseNetworkResponse on Volley's worker thread and read in onResponse; it starts
     * at 0, so onResponse does nothing until a response has set it to 200.
     */
    private int statuscode = 0;
    /**
     * Reused as scratch for each catalogue entry while parsing; after the loop it holds the last
     * entry's id, or empty if that entry had none.
     */
    private String productId = "";

    /**
     * The caller receives a cancelled result with an empty Intent carrying no extras.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_biller_name);
        name = getIntent().getStringExtra("name");
        displayName = getIntent().getStringExtra("displayName");
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView textView = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        // The activity itself is the listener, and its onClick treats any click as back
        // navigation.
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        textView.setText(displayName + " Biller List");
        textView.setVisibility(View.VISIBLE);
        // Must run after setContentView because getView looks up the search box and the list view.
        getView();
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar back button is registered with this listener, so every click here means
        // going back.
        onBackPressed();
    }

    private void getView() {
        etSearch = findViewById(R.id.etSearch);
        listView = findViewById(R.id.listView);

        // Without a connection no request is made and the adapter stays null, so typing in the
        // search box then has no effect.
        if (CommonMethod.isOnline(this)) {
            getOperator();
        } else {
            CommonMethod.InternetSetting(this, listView);
        }
        //Search biller name
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Lower-cased with the device locale and trimmed, so " Elec " becomes "elec"; how
                // entries are matched is left to BillerNameAdapter.filter.
                String text = etSearch.getText().toString().toLowerCase(Locale.getDefault()).trim();
                // The adapter only exists once the biller list has loaded
                if (billerNameAdapter != null) {
                    billerNameAdapter.filter(text);
                }
            }
        });


    }

    //Get Operator
    private void getOperator() {
        // The dialog is hidden in each branch below that inspects the result, and in the error
        // listener.
        CommonMethod.showProgressDialog(this);
        // The category's displayName is appended as the final path segment.
        String url = "https://billing.example/megatron/catalogue/BILLPAY/" + displayName;
        System.out.println("URL --------->" + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // statuscode was set by parseNetworkResponse for this same response just
                    // before it was delivered here.
                    if (statuscode == 200) {
                        if (response.has("result")) {
                            JSONObject result = response.getJSONObject("result");
                            System.out.println("Operator Response ---------->" + result.toString());
                            // Expected shape is result.status plus result.payload, an array of
                            // objects with productId and operator.displayName; a missing status
                            // makes getString throw, which the catch below handles.
                            if (result.getString("status").equals("SUCCESS")) {
                                CommonMethod.hideProgressDialog();
                                JSONArray billers = result.getJSONArray("payload");
                                ArrayList<BillerModel> billerNameArrayList = new ArrayList<>();
                                for (int l = 0; l < billers.length(); l++) {
                                    JSONObject jObject = billers.getJSONObject(l);
                                    // Shadows the displayName field, so reading each biller's own
                                    // name leaves the category name used in the title untouched.
                                    String displayName = "";
                                    JSONObject operator = null;
                                    productId = "";
                                    if (jObject.has("productId")) {
                                        // productId is a field, not a loop local, so it is
                                        // cleared above for each entry.
                                        productId = jObject.getString("productId");
                                    }

                                    // An entry without operator still yields a BillerModel, with a
                                    // null operator and an empty display name, so no entry is
                                    // skipped.
                                    if (jObject.has("operator")) {
                                        operator = jObject.getJSONObject("operator");
                                        if (operator.has("displayName")) {
                                            displayName = operator.getString("displayName");
                                        }

                                    }


                                    BillerModel billerModel = new BillerModel(operator, displayName, productId);
                                    // Each iteration appends exactly one item, so index l always
                                    // equals the current size and payload order is kept.
                                    billerNameArrayList.add(l, billerModel);

                                }

                                // A new adapter is created for each successful response and
                                // replaces any earlier one that the search watcher filters.
                                billerNameAdapter = new BillerNameAdapter(SelectBillerNameActivity.this, billerNameArrayList);
                                listView.setAdapter(billerNameAdapter);
                                billerNameAdapter.notifyDataSetChanged();

                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(SelectBillerNameActivity.this, "No Biller List found. Try again later!");
                            }

                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(SelectBillerNameActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(SelectBillerNameActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = "";
                CommonMethod.hideProgressDialog();
                // No networkResponse means the failure came before any HTTP reply; only timeouts
                // and connection failures get a toast, and other cases are only logged.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(SelectBillerNameActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(SelectBillerNameActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    // Decodes the body with the platform default charset and extracts its message
                    // field to prefix the toast, so a 401 whose message is "Token expired" shows
                    // "Token expired Unauthorized access".
                    String result = new String(error.networkResponse.data);
                    String errMsg = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(SelectBillerNameActivity.this, message);
                            break;
                        case 401:
                            message = errMsg + " Unauthorized access";
                            CommonMethod.showToast(SelectBillerNameActivity.this, message);
                            break;
                        case 400:
                            message = errMsg + " Check your inputs";
                            CommonMethod.showToast(SelectBillerNameActivity.this, message);
                            break;
                        case 500:
                            message = errMsg + " Something is getting wrong";
                            CommonMethod.showToast(SelectBillerNameActivity.this, message);
                            break;
                        case 502:
                            message = errMsg + " Failed to connect server";
                            CommonMethod.showToast(SelectBillerNameActivity.this, message);
                            break;
                        // Statuses other than the five listed, such as 403 or 503, are only logged
                        // and not shown to the user.
                        default:
                            message = "Unknown error";
                            break;

                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Values are read from shared preferences on every call; auth-token has no
                // fallback, while ownerId and ownerType fall back to "0" and "RETAILER".
                Map<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json");
                map.put("auth-token", CommonMethod.getPrefsData(SelectBillerNameActivity.this, "token", null));
                map.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                map.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return map;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the status before the default JSON parsing, because onResponse gets only
                // the parsed object and depends on this field.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // First attempt times out after 200000 ms, and one retry is allowed; with a backoff
        // multiplier of 1, DefaultRetryPolicy adds the current timeout to itself, so the retry
        // waits up to 400000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1f));
        // Queued on the app-wide request queue; Volley delivers the listener callbacks on the main
        // thread.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

}
