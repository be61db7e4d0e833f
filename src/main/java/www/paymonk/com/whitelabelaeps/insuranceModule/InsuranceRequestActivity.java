/*
 * Starts the insurance flow: a button asks the backend for an access token and, on success, opens
 * InsuranceRedirectionActivity with the username, token and mobile from the reply. The click
 * handler checks connectivity first, then getAccessTokenForInsurance sends a GET whose headers
 * come from stored preferences. The request's parseNetworkResponse records the HTTP status in the
 * statuscode field, and the success listener reads it back through getStatuscode, so that field is
 * state shared between the two callbacks. Every outcome, success or failure, hides the progress
 * dialog that the request shows first.
 */
package www.paymonk.com.whitelabelaeps.insuranceModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class InsuranceRequestActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    /**
     * Filled from the "name" and "displayName" intent extras in onCreate; both start as "", so a
     * freshly created activity always copies them, and a missing extra leaves the field null.
     */
    private String prefrence = "", prefrenceDisplayName = "";

    /**
     * HTTP status of the latest token reply, written by parseNetworkResponse before the success
     * listener runs and checked there for 200; it keeps its last value between requests.
     */
    private int statuscode;

    private void getView() {
        // Only the insurance button is wired here; the toolbar back view gets its listener in
        // onCreate.
        findViewById(R.id.btnInsurance).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_request_activity);

        if(prefrence.equals("") && prefrenceDisplayName.equals("")) {
            prefrence = getIntent().getStringExtra("name");
            prefrenceDisplayName = getIntent().getStringExtra("displayName");
        }

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbartitle = mToolbar.findViewById(R.id.toolbartitle);
        // The toolbar back view is shown and routed to onClick, where it acts like the system Back
        // key.
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        toolbartitle.setText("Insurance Service");
        toolbartitle.setVisibility(View.VISIBLE);

        getView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.btnInsurance:
                // When offline the request is never sent; CommonMethod.InternetSetting gets the
                // clicked view instead.
                if (CommonMethod.isOnline(InsuranceRequestActivity.this)) {
                    getAccessTokenForInsurance();
                } else {
                    CommonMethod.InternetSetting(InsuranceRequestActivity.this, view);
                }
                break;
        }
    }

    private void getAccessTokenForInsurance() {
        // The dialog shown here must be hidden on each exit path below, including the JSON and
        // network error paths, or it stays on screen.
        CommonMethod.showProgressDialog(InsuranceRequestActivity.this);
        String requrl = "https://backend.example/megatron/insurance/coverfox/getAccessToken";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, requrl, null
                , new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // Volley hands only 2xx replies to this listener, so this check turns any
                    // other 2xx, such as 201, into the generic failure toast.
                    if (InsuranceRequestActivity.getStatuscode(InsuranceRequestActivity.this) == 200) {

                        // Accepted reply shape: result.status must be exactly "SUCCESS" and
                        // result.payload must exist; any of username, accessToken or mobile
                        // missing from payload is passed on as "".
                        if (response.has("result")) {
                            JSONObject resJson = response.getJSONObject("result");
                            String status = resJson.getString("status");
                            if (status.equals("SUCCESS")) {

                                String username = "", accessToken = "", mobile = "";

                                if (resJson.has("payload")) {

                                    JSONObject payload = resJson.getJSONObject("payload");

                                    if (payload.has("username")) {
                                        username = payload.getString("username");
                                    }
                                    if (payload.has("accessToken")) {
                                        accessToken = payload.getString("accessToken");
                                    }
                                    if (payload.has("mobile")) {
                                        mobile = payload.getString("mobile");
                                    }

                                    CommonMethod.hideProgressDialog();
                                    Intent myIntent = new Intent(InsuranceRequestActivity.this, InsuranceRedirectionActivity.class);
                                    myIntent.putExtra("username", username);
                                    myIntent.putExtra("accessToken", accessToken);
                                    myIntent.putExtra("mobile", mobile);
                                    startActivity(myIntent);

                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(InsuranceRequestActivity.this, "Something is getting wrong. Please try again later.");
                                }

                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(InsuranceRequestActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            // Without "result" the server's own responseMessage is shown; if that
                            // key is also absent, getString throws and the catch below shows the
                            // generic toast instead.
                            CommonMethod.showToast(InsuranceRequestActivity.this, response.getString("responseMessage").toString());
                        }

                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(InsuranceRequestActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(InsuranceRequestActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = null;
                NetworkResponse response = error.networkResponse;

                // No networkResponse means no HTTP reply arrived: timeouts and failed connections
                // get a toast, while any other error class is only logged as "Unknown error".
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(InsuranceRequestActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(InsuranceRequestActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    // For 401, 400, 500 and 502 the toast starts with what
                    // CommonMethod.getErrorData returns for key "message" from the body; e.g. a
                    // 401 where that is "Session expired" shows "Session expired Unauthorized
                    // access". A 404 ignores it, and unlisted codes such as 403 show no toast at
                    // all.
                    String resmessage = CommonMethod.getErrorData("message", result);

                    switch (response.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(InsuranceRequestActivity.this, message);
                            break;
                        case 401:
                            message = resmessage + " Unauthorized access";
                            CommonMethod.showToast(InsuranceRequestActivity.this, message);
                            break;
                        case 400:
                            message = resmessage + " Check your inputs";
                            CommonMethod.showToast(InsuranceRequestActivity.this, message);
                            break;
                        case 500:
                            message = resmessage + " Something is getting wrong";
                            CommonMethod.showToast(InsuranceRequestActivity.this, message);
                            break;
                        case 502:
                            message = resmessage + " Failed to connect server";
                            CommonMethod.showToast(InsuranceRequestActivity.this, message);
                            break;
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
                Map<String, String> params = new HashMap<String, String>();
                // Values come from preferences, with fallbacks when unset: auth-token "", ownerId
                // "0", ownerType "RETAILER".
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(InsuranceRequestActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(InsuranceRequestActivity.this.getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(InsuranceRequestActivity.this.getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs before onResponse for each parsed reply, so the status stored here is the
                // one the listener checks.
                setStatuscode(InsuranceRequestActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // A 200000 ms (200 s) timeout with one retry; with the default backoff multiplier of 1 the
        // retry's timeout grows to 400 s, so a dead connection can keep the progress dialog up for
        // about ten minutes before the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Returns the status stored by setStatuscode, or 0 before any reply has been parsed on this
     * activity.
     */
    public static int getStatuscode(InsuranceRequestActivity insuranceRequestActivity) {
        return insuranceRequestActivity.statuscode;
    }

    /**
     * Stores the status on the given activity and returns that same value.
     */
    public static int setStatuscode(InsuranceRequestActivity insuranceRequestActivity, int statuscode) {
        insuranceRequestActivity.statuscode = statuscode;
        return insuranceRequestActivity.statuscode;
    }

}
