/*
 * Shows a searchable list of billers for one e-cash category picked on the previous screen. The
 * category key and its label arrive as intent extras, and the key is appended to a catalogue URL
 * fetched with an authenticated Volley GET. Each payload entry that carries an "operator" object
 * becomes an ECashBillerModel row in a list adapter, which the search box then filters. The HTTP
 * status is captured in parseNetworkResponse before onResponse runs, so the two callbacks share
 * the statuscode field. The hardware back key and the toolbar back button both close the screen
 * with result code 0.
 */
package www.paymonk.com.whitelabelaeps.eCashModule;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import www.paymonk.com.whitelabelaeps.eCashModule.adapter.ECashBillerNameAdapter;
import www.paymonk.com.whitelabelaeps.eCashModule.model.ECashBillerModel;

public class EcashBillerNameActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etSearch;
    private ListView listView;
    private ECashBillerNameAdapter billerNameAdapter;
    private Toolbar mToolbar;
    /**
     * name is the category key that goes into the request URL, and displayName only feeds the
     * toolbar title. Both are overwritten from intent extras in onCreate, so either can become
     * null when its extra is absent.
     */
    private String name = "", displayName = "";
    /**
     * Written by parseNetworkResponse for the current response and read in onResponse, where the
     * list is only built when it holds 200.
     */
    private int statuscode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ecash_biller_name);

        name = getIntent().getStringExtra("name");
        displayName = getIntent().getStringExtra("displayName");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TextView toolbartitle = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);

        // String concatenation yields, for example, "Electricity Biller List" from "Electricity",
        // or "null Biller List" when the extra was missing.
        toolbartitle.setText(displayName + " Biller List");

        toolbartitle.setVisibility(View.VISIBLE);
        getView();
    }

    private void getView() {
        etSearch = (EditText) findViewById(R.id.etSearch);
        listView = (ListView) findViewById(R.id.listView);

        // When the device is offline no request is made, and CommonMethod.InternetSetting is
        // handed the list view instead.
        if (CommonMethod.isOnline(this)) {
            getOperator();
        } else {
            CommonMethod.InternetSetting(EcashBillerNameActivity.this, listView);
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The query is lowercased with the device locale and trimmed, so "  Tata " is
                // passed to the adapter as "tata".
                String text = etSearch.getText().toString().toLowerCase(Locale.getDefault()).trim();
                // the adapter only exists once the biller list has loaded
                if (billerNameAdapter != null) {
                    billerNameAdapter.filter(text);
                }
            }
        });
    }

    private void getOperator() {
        // The progress dialog is hidden on the SUCCESS path, on a non-SUCCESS status, on a missing
        // "result", on a JSONException and in the error listener.
        CommonMethod.showProgressDialog(this);
        String URL = "https://payments.example/megatron/catalogue/ECASH/" + name;
        Log.d("getBillername------->", URL);
        Request request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Volley runs parseNetworkResponse before it delivers to this
                            // listener, so statuscode here belongs to this very response.
                            if (statuscode == 200) {
                                if (response.has("result")) {
                                    JSONObject result = response.getJSONObject("result");
                                    String status = result.getString("status");
                                    // Only the exact string "SUCCESS" builds the list, and any
                                    // other status shows the no-biller toast.
                                    if (status.equals("SUCCESS")) {
                                        Log.d("getBillerPayload--->", result.toString());
                                        CommonMethod.hideProgressDialog();
                                        JSONArray payload = result.getJSONArray("payload");
                                        ArrayList<ECashBillerModel> listItem = new ArrayList<>();
                                        // Entries without an "operator" key are skipped, so five
                                        // payload entries with two lacking it give three rows.
                                        // productId is read with getString, so an operator entry
                                        // with no productId throws, and the catch drops the whole
                                        // list.
                                        for (int i = 0; i < payload.length(); i++) {
                                            JSONObject jsonObject = payload.getJSONObject(i);
                                            if (jsonObject.has("operator")) {
                                                String productId = jsonObject.getString("productId");
                                                JSONObject operator = jsonObject.getJSONObject("operator");
                                                // This local shadows the field of the same name, and
                                                // a missing operator displayName becomes an empty
                                                // string.
                                                String displayName = operator.has("displayName") ? operator.getString("displayName") : "";
                                                listItem.add(new ECashBillerModel(operator, displayName, productId));
                                            }
                                        }
                                        // A fresh adapter replaces any earlier one, and from here
                                        // on the search watcher's null check passes.
                                        billerNameAdapter = new ECashBillerNameAdapter(EcashBillerNameActivity.this, listItem);
                                        listView.setAdapter(billerNameAdapter);
                                        billerNameAdapter.notifyDataSetChanged();
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(EcashBillerNameActivity.this, "No Biller List found. Try again later!");
                                    }

                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(EcashBillerNameActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            }
                        } catch (JSONException e) {
                            // This is reached when "status", "payload" or an entry's "operator" or
                            // "productId" is absent or has the wrong type.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(EcashBillerNameActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is hidden before any branching, so every failure kind clears
                        // it.
                        CommonMethod.hideProgressDialog();
                        String message = "Unknown error";
                        NetworkResponse networkResponse = error.networkResponse;
                        // No response object means no HTTP reply arrived. Timeout and
                        // no-connection each get a toast, and any other error type is only logged
                        // as "Unknown error".
                        if (networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                message = "Request timeout";
                                CommonMethod.showToast(EcashBillerNameActivity.this, message);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                message = "Failed to connect server";
                                CommonMethod.showToast(EcashBillerNameActivity.this, message);
                            }
                        } else {
                            // The body is decoded with the platform default charset, and its
                            // "message" value prefixes the toast for 401, 400, 500 and 502. A 404
                            // ignores it, and any other status shows no toast, only the log line.
                            String result = new String(networkResponse.data);
                            String msg = CommonMethod.getErrorData("message", result);
                            switch (networkResponse.statusCode) {
                                case 404:
                                    message = "Resource not found";
                                    CommonMethod.showToast(EcashBillerNameActivity.this, message);
                                    break;
                                case 401:
                                    message = msg + " Unauthorized access";
                                    CommonMethod.showToast(EcashBillerNameActivity.this, message);
                                    break;
                                case 400:
                                    message = msg + " Check your inputs";
                                    CommonMethod.showToast(EcashBillerNameActivity.this, message);
                                    break;
                                case 500:
                                    message = msg + " Something is getting wrong";
                                    CommonMethod.showToast(EcashBillerNameActivity.this, message);
                                    break;
                                case 502:
                                    message = msg + " Failed to connect server";
                                    CommonMethod.showToast(EcashBillerNameActivity.this, message);
                                    break;
                            }
                        }
                        CommonMethod.showLog("Error " + message);
                        error.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // If the values were never stored, ownerId falls back to "0" and ownerType to
                // "RETAILER", while auth-token has a null default.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(EcashBillerNameActivity.this, "token", null));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // This records the status before the default JSON parsing, which is what lets
                // onResponse check it.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The arguments are initial timeout, retry count and backoff multiplier. The first attempt
        // waits 200000 ms (200 s), and the single retry waits 200000 + 200000 × 1 = 400000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1));
        // The request goes onto the app-wide queue held by the Appcontroller singleton.
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Code 0 equals Activity.RESULT_CANCELED, so the caller receives a cancel with an empty
        // intent.
        setResult(0, new Intent());
        finish();
    }

    /**
     * The toolbar back view is the only view registered with this listener, so every click is
     * handled as a back press.
     */
    @Override
    public void onClick(View view) {
        view.getId();
        onBackPressed();
    }
}
