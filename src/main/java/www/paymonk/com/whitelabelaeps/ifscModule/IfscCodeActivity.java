/*
 * Lets the user narrow a bank's branches by state, then city, then branch, and returns that
 * branch's IFSC code to the caller. Each field opens IfscFindActivity for a result with request
 * code 2, 3 or 4, and onActivityResult stores the picked name in strState, strCity or strBranch.
 * Picking a branch fires getIfscCode, a Volley POST whose response fills tvIfscCode and shows the
 * continue button, which sends the code back with RESULT_OK. Reopening an earlier level clears
 * every later level, so a later choice is never kept once an earlier one is reopened.
 */
package www.paymonk.com.whitelabelaeps.ifscModule;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class IfscCodeActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private EditText etSelectState, etSelectCity, etSelectBranch;
    private TextView tvIfscCode;
    private Button btnContinue;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because Android throws IllegalArgumentException when unregistering a receiver that was never
     * registered.
     */
    private ApiCallReciever callReciever;
    /**
     * bankId stays -1 when the caller passes no "bankId" extra, and -1 keeps the key out of the
     * request body. statuscode is written by parseNetworkResponse and read by onResponse, so it
     * carries the HTTP status of the latest response between the two callbacks. It starts at 0,
     * which onResponse treats like any other non-200 status.
     */
    private int bankId = -1, statuscode = 0;
    /**
     * Selected names. An empty string means that level is not chosen yet, and getIfscCode leaves
     * empty values out of the request.
     */
    private String strState = "", strCity = "", strBranch = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifsc_code_activity);
        // The receiver gets the activity's root view. ACTION_TIME_TICK is broadcast once a minute,
        // so it fires once per minute while registered.
        callReciever = new ApiCallReciever(findViewById(R.id.IfscCodeActivity));
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView mtoolbartitle = mToolbar.findViewById(R.id.toolbartitle);
        View mtoolbarback = mToolbar.findViewById(R.id.backpress);
        mtoolbarback.setVisibility(View.VISIBLE);
        mtoolbarback.setOnClickListener(this);
        mtoolbartitle.setText("Find IFSC Code ");
        mtoolbartitle.setVisibility(View.VISIBLE);
        getView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }

    private void getView() {
        // Read before any picker opens, because every picker intent and the lookup forward this
        // value.
        bankId = getIntent().getIntExtra("bankId", -1);
        etSelectState = findViewById(R.id.etSelectState);
        etSelectCity = findViewById(R.id.etSelectCity);
        etSelectBranch = findViewById(R.id.etSelectBranch);
        tvIfscCode = findViewById(R.id.tvIfscCode);
        btnContinue = findViewById(R.id.btn_continue);

        // The code and the continue button stay hidden until a lookup succeeds, and each picker
        // click hides them again.
        tvIfscCode.setVisibility(View.GONE);
        btnContinue.setVisibility(View.GONE);
        etSelectState.setOnClickListener(this);
        etSelectCity.setOnClickListener(this);
        etSelectBranch.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        etSelectState.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent returnIntent = new Intent();
        // Tells the caller that no code was chosen; the returned intent carries no extras.
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;

            case R.id.etSelectState:
                // Declared in this first case, so the later cases only assign to it. The same
                // numbers 2, 3 and 4 must appear in onActivityResult.
                int requestCode = 2;
                etSelectCity.setBackground(getResources().getDrawable(R.drawable.edittextroundenddisable));
                etSelectBranch.setBackground(getResources().getDrawable(R.drawable.edittextroundenddisable));
                // Reopening the state picker also discards city and branch, because they were
                // chosen within the old state.
                strState = strCity = strBranch = "";
                etSelectState.setText("");
                etSelectCity.setText("");
                etSelectBranch.setText("");
                tvIfscCode.setText("");
                tvIfscCode.setVisibility(View.GONE);
                btnContinue.setVisibility(View.GONE);
                Intent ifscSelectIntent = new Intent(IfscCodeActivity.this, IfscFindActivity.class);
                ifscSelectIntent.putExtra("bankId", bankId);
                ifscSelectIntent.putExtra("displayName", "State Name");
                ifscSelectIntent.putExtra("requestCode", requestCode);
                startActivityForResult(ifscSelectIntent, requestCode);
                break;
            case R.id.etSelectCity:
                requestCode = 3;
                Intent ifscFindCityIntent = null;
                etSelectBranch.setBackground(getResources().getDrawable(R.drawable.edittextroundenddisable));
                // Keeps strState, which the city picker needs as a filter.
                strCity = strBranch = "";
                etSelectCity.setText("");
                etSelectBranch.setText("");
                tvIfscCode.setText("");
                tvIfscCode.setVisibility(View.GONE);
                btnContinue.setVisibility(View.GONE);
                ifscFindCityIntent = new Intent(IfscCodeActivity.this, IfscFindActivity.class);
                ifscFindCityIntent.putExtra("bankId", bankId);
                ifscFindCityIntent.putExtra("stateName", strState);
                ifscFindCityIntent.putExtra("displayName", "City Name");
                ifscFindCityIntent.putExtra("requestCode", requestCode);
                startActivityForResult(ifscFindCityIntent, requestCode);
                break;

            case R.id.etSelectBranch:
                requestCode = 4;
                Intent ifscFindBranchIntent = null;
                strBranch = "";
                etSelectBranch.setText("");
                tvIfscCode.setText("");
                tvIfscCode.setVisibility(View.GONE);
                btnContinue.setVisibility(View.GONE);
                ifscFindBranchIntent = new Intent(IfscCodeActivity.this, IfscFindActivity.class);
                ifscFindBranchIntent.putExtra("bankId", bankId);
                // The branch picker is filtered by both earlier choices. If either is still empty,
                // the empty string is sent as the extra.
                ifscFindBranchIntent.putExtra("stateName", strState);
                ifscFindBranchIntent.putExtra("cityName", strCity);
                ifscFindBranchIntent.putExtra("displayName", "Branch Name");
                ifscFindBranchIntent.putExtra("requestCode", requestCode);
                startActivityForResult(ifscFindBranchIntent, requestCode);
                break;

            case R.id.btn_continue:
                // The button is shown only after a code was set, but the text can still be blank
                // if the server sent an empty string, so it is checked again here.
                if("".equalsIgnoreCase(tvIfscCode.getText().toString().trim())){
                    CommonMethod.showToast(IfscCodeActivity.this, "No IFSC Code found");
                } else {
                    Intent returnIfscCode = new Intent();
                    returnIfscCode.putExtra("ifscCode", tvIfscCode.getText().toString().trim());
                    setResult(Activity.RESULT_OK, returnIfscCode);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request codes set in onClick. On RESULT_OK the picker's "name" extra
        // is read from data, so a picker that finishes with RESULT_OK must supply an intent. Other
        // result codes are ignored.
        switch (requestCode) {
            case 2: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        strState = data.getStringExtra("name");
                        etSelectState.setText(strState);
                        // Only a successful state pick enables the city field and restores its
                        // active background.
                        etSelectCity.setEnabled(true);
                        etSelectCity.setBackground(getResources().getDrawable(R.drawable.edittextroundend));
                        break;
                    case Activity.RESULT_CANCELED:
                        etSelectState.setText("");
                        // A cancelled state pick locks both later fields, since no state is
                        // available to filter them.
                        etSelectCity.setEnabled(false);
                        etSelectBranch.setEnabled(false);
                        etSelectBranch.setBackground(getResources().getDrawable(R.drawable.edittextroundenddisable));
                        break;
                }
                break;
            }
            case 3: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        strCity = data.getStringExtra("name");
                        etSelectCity.setText(strCity);
                        etSelectBranch.setEnabled(true);
                        etSelectBranch.setBackground(getResources().getDrawable(R.drawable.edittextroundend));
                        break;
                    case Activity.RESULT_CANCELED:
                        etSelectCity.setText("");
                        etSelectBranch.setEnabled(false);
                        break;
                }
                break;
            }

            case 4: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        strBranch = data.getStringExtra("name");
                        etSelectBranch.setText(strBranch);
                        // The lookup starts as soon as a branch is picked, using the three names
                        // just stored.
                        getIfscCode(bankId, strState, strCity, strBranch);
                        break;
                    case Activity.RESULT_CANCELED:
                        etSelectBranch.setText("");
                        break;
                }
                break;
            }
        }
    }

    private void getIfscCode(int bankId, String state, String city, String branch) {
        // Every path through onResponse and onErrorResponse closes the progress dialog opened
        // here.
        CommonMethod.showProgressDialog(IfscCodeActivity.this);
        JSONObject obj = new JSONObject();
        try {
            // Only non-default values go into the body. For example, bankId 12 with state "X" and
            // an empty city and branch sends {"bankId":12,"state":"X"}.
            if (bankId != -1) {
                obj.put("bankId", bankId);
            }
            if (!"".equalsIgnoreCase(state)) {
                obj.put("state", state);
            }
            if (!"".equalsIgnoreCase(city)) {
                obj.put("city", city);
            }
            if (!"".equalsIgnoreCase(branch)) {
                obj.put("branch", branch);
            }
        } catch (JSONException e) {
            // do nothing
        }
        final String URL = "https://backend.example/megatron/ifsccodes";
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, URL, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // parseNetworkResponse set statuscode before this callback. A status
                            // other than 200, a missing key or a non-SUCCESS status leaves the
                            // code hidden and shows no message; the dialog is only closed.
                            if (statuscode == 200) {
                                if (response.has("result")) {
                                    JSONObject result = response.getJSONObject("result");
                                    if ("SUCCESS".equalsIgnoreCase(result.getString("status"))) {
                                        if (result.has("payload")) {
                                            JSONObject payload = result.getJSONObject("payload");
                                            if (payload.has("searchObjectList")) {
                                                JSONArray searchObjectList = payload.getJSONArray("searchObjectList");
                                                if (searchObjectList.length() > 0) {
                                                    // Each element overwrites the previous text, so only
                                                    // the last entry stays visible: with ["A1","A2"] the
                                                    // field ends at "A2". The local obj here shadows the
                                                    // request body variable of getIfscCode.
                                                    for (int i = 0; i < searchObjectList.length(); i++) {
                                                        String obj = searchObjectList.getString(i);
                                                        tvIfscCode.setText(obj);
                                                        tvIfscCode.setVisibility(View.VISIBLE);
                                                        btnContinue.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            CommonMethod.hideProgressDialog();
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(IfscCodeActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse errorResponse = error.networkResponse;
                // No network response means the request got no HTTP reply. Only timeouts and
                // connection failures show a toast; any other such error is only logged as Unknown
                // error.
                if (errorResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(IfscCodeActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(IfscCodeActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(errorResponse.data);
                    // The server's "message" field is the prefix for most codes: 400, 401, 500 and
                    // 502 append a hint, 404 replaces it, and any other code is logged as Unknown
                    // error without a toast.
                    message = CommonMethod.getErrorData("message", result);
                    switch (errorResponse.statusCode) {
                        case 400:
                            message = message + " Check your inputs";
                            CommonMethod.showToast(IfscCodeActivity.this, message);
                            break;
                        case 401:
                            message = message + " Unauthorized access";
                            CommonMethod.showToast(IfscCodeActivity.this, message);
                            break;
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(IfscCodeActivity.this, message);
                            break;
                        case 500:
                            message = message + " Something is getting wrong";
                            CommonMethod.showToast(IfscCodeActivity.this, message);
                            break;

                        case 502:
                            message = message + " Failed to connect server";
                            CommonMethod.showToast(IfscCodeActivity.this, message);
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
                params.put("Content-Type", "application/json");
                // Credentials are read from stored preferences on every request. The owner id
                // defaults to "0" and the owner type to "RETAILER" when nothing is stored.
                params.put("auth-token", CommonMethod.getPrefsData(IfscCodeActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(IfscCodeActivity.this, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(IfscCodeActivity.this, "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread before onResponse is delivered, which is how the
                // status code reaches the success callback.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The first attempt may wait up to 200000 ms, that is 200 seconds, with Volley's default
        // retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the shared app queue and is answered asynchronously, so this method
        // returns before any callback runs.
        Appcontroller.getInstance().addToRequestQueue(postRequest);
    }
}
