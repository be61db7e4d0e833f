/*
 * Runs a search screen where the user looks up a sender by mobile number or a beneficiary by
 * account number, then moves to the next screen according to the server reply. onCreate binds the
 * views and sends a POST whose reply fills a strip of scrolling notice text. The search button
 * runs getData, which checks the input and calls searchByMobile or searchByAccount. A mobile
 * search opens the sender dashboard, offers registration, or opens a six-box OTP dialog whose last
 * box triggers validateOtp. Every request shares the statuscode field, and the fields mobile,
 * senderId and state carry values from the search reply into the OTP request.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModule.DMTHistoryActivity;

/**
 * Activity that handles the three buttons through onClick, and the six OTP boxes through the
 * TextWatcher and OnKeyListener methods at the end of the class; the back arrow and the two search
 * fields use their own anonymous listeners.
 */
public class DMTSenderLoginActivity extends AppCompatActivity implements View.OnClickListener,
        TextWatcher, View.OnKeyListener {

    private EditText etMobile, etAccNo;
    /**
     * mobile is set in getData just before searchByMobile, and is read later by showRegisterPopup
     * and validateOtp; senderId comes from the mobile search reply and is sent back with the OTP.
     */
    private String mobile, accountNo, senderId;
    private Button btnSearch, btnHistory, btnViewPrioritySender;
    /**
     * Holds the most recently built OTP dialog; it stays null until showOtpDailog first runs, and
     * validateOtp dismisses it once verification succeeds.
     */
    public AlertDialog otpDialog = null;
    private TextView tvMarqueeText;
    private LinearLayout llMarqueText;
    /**
     * The six OTP boxes are assigned only in showOtpDailog, and each call replaces them with the
     * boxes of the new dialog; onTextChanged and onKey read them, and are registered only on those
     * boxes.
     */
    public EditText otpDigit1;
    public EditText otpDigit2;
    public EditText otpDigit3;
    public EditText otpDigit4;
    public EditText otpDigit5;
    public EditText otpDigit6;
    /**
     * HTTP status of the reply most recently parsed by any of the four requests; each request's
     * parseNetworkResponse writes it and its success listener reads it.
     */
    private int statuscode;
    /**
     * Value taken from otpData.state in the mobile search reply and sent back unchanged inside
     * otpData by validateOtp.
     */
    private String state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before getMarqueeText, because the marquee reply adds views to
        // llMarqueText, which initView assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmtsender_login);
        initView();
        getMarqueeText();

    }

    /**
     * Checks the two search fields and starts exactly one search, or none if a check fails.
     * Example: mobile "9876543210" passes isValidPhoneNo and calls searchByMobile; mobile "12345"
     * sets an error on the field and returns. An account "12345678" (8 characters) is rejected,
     * while "123456789" is sent to searchByAccount. If both fields are empty, only a toast is
     * shown.
     */
    private void getData() {
        if (!etMobile.getText().toString().isEmpty() || !etAccNo.getText().toString().isEmpty()) {
            if (!etMobile.getText().toString().isEmpty()) {
                // The number is trimmed only for this check, but emptiness is tested on the
                // untrimmed text.
                if (!isValidPhoneNo(etMobile.getText().toString().trim())) {
                    etMobile.setError("Please enter valid mobile number !!");
                    etMobile.requestFocus();
                    return;
                }
            }
            // The account field is checked only for length, and only when it is non-empty, so any
            // text of nine or more characters passes.
            if (!etAccNo.getText().toString().isEmpty() && etAccNo.getText().toString().length() < 9) {
                etAccNo.setError("Please enter valid Account number !!");
                etAccNo.requestFocus();
                return;
            }

            // Mobile takes precedence when both fields hold text; normally only one can, because
            // each field's watcher in initView disables the other.
            if (!etMobile.getText().toString().isEmpty()) {
                // Stored in the field, not just passed along, so that the register popup and the
                // OTP request can reuse the same number later.
                mobile = etMobile.getText().toString().trim();
                searchByMobile(mobile);

            } else {
                if (!etAccNo.getText().toString().isEmpty()) {
                    accountNo = etAccNo.getText().toString().trim();
                    searchByAccount(accountNo);
                }

            }
        } else
            CommonMethod.showToast(this, "Please Enter Sender Mobile or Benifiery Account Number !!");

    }

    /**
     * Fetches notice texts for the service "DMT" and adds one scrolling TextView per returned
     * entry to llMarqueText. The request is sent asynchronously; the views are added later on the
     * success path, and nothing is added when the reply is not SUCCESS or when the request fails.
     */
    private void getMarqueeText() {
        final JSONObject jsonBody = new JSONObject();

        // The catch exists only because JSONObject.put declares a checked JSONException; the body
        // is a single string entry.
        try {
            jsonBody.put("service", "DMT");
        } catch (JSONException e) {

        }
        // The progress dialog is hidden in the 200 branch of the success listener, in its catch
        // block, and in the error listener.
        CommonMethod.showProgressDialog(DMTSenderLoginActivity.this);
        // The anonymous subclass overrides getHeaders and parseNetworkResponse; the body is sent
        // as JSON through POST.
        final JsonObjectRequest marqueeRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/servicewise/marquee", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // statuscode was written by parseNetworkResponse for this reply before Volley
                    // delivers it here; only status 200 is processed.
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        JSONObject object;
                        Log.d("DMTMaqruee", response.toString());
                        // The expected shape is result.status, equal to "SUCCESS", with
                        // result.payload holding an array of objects that carry a text entry.
                        if (response.has("result")) {
                            object = response.getJSONObject("result");

                            if (object.has("status")) {
                                if (object.getString("status").equals("SUCCESS")) {
                                    if (object.has("payload")) {
                                        JSONArray array = object.getJSONArray("payload");
                                        // Each entry inflates its own row, so three entries with
                                        // text produce three scrolling lines stacked in
                                        // llMarqueText; entries without a text entry are skipped.
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject marqueObj = array.getJSONObject(i);
                                            if (marqueObj != null) {

                                                if (marqueObj.has("text")) {
                                                    // Inflated with a null parent, so the layout
                                                    // parameters come from params below rather than from
                                                    // the row layout.
                                                    View view = getLayoutInflater().inflate(R.layout.marque_textview, null);
                                                    TextView tv = (TextView) view.findViewById(R.id.textView_english);
                                                    // A TextView set to marquee ellipsizing scrolls only
                                                    // while selected or focused, so it is marked
                                                    // selected here.
                                                    tv.setSelected(true);
                                                    tv.setTextColor(Color.BLACK);
                                                    tv.setText(marqueObj.getString("text"));
                                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    // setMargins takes pixels, so each row gets 10 px on
                                                    // every side regardless of screen density.
                                                    params.setMargins(10, 10, 10, 10);

                                                    llMarqueText.addView(view, params);
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // A non-SUCCESS status shows the server's responseMessage if
                                    // present, otherwise a generic text; no rows are added in that
                                    // case.
                                    if (object.has("responseMessage"))
                                        CommonMethod.showToast(DMTSenderLoginActivity.this, object.getString("responseMessage"));
                                    else
                                        CommonMethod.showToast(DMTSenderLoginActivity.this, "Something went wrong !!");
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    // Any JSONException while reading the reply, for example a payload that is not
                    // an array, ends here; the dialog is hidden and a generic toast is shown.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DMTSenderLoginActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // errorData keeps "Unknown error" for any failure not matched below; those cases
                // show no toast and are only logged.
                String errorData = "Unknown error";
                CommonMethod.hideProgressDialog();
                NetworkResponse networkResponse = error.networkResponse;
                // A null networkResponse means no HTTP reply arrived. getClass().equals matches
                // the exact class only, so other VolleyError types fall through without a toast.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorData = "Request timeout";
                        CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorData = "Failed to connect server";

                        CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                    }
                } else {
                    // The raw body is decoded with the platform default charset, and
                    // CommonMethod.getErrorData is called with the key "message" and that body;
                    // its result is prefixed to the toast text.
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);

                    // Example: a 400 reply whose message resolves to "Invalid data" shows "Invalid
                    // data Check your inputs". A 404 ignores message, and any status not listed,
                    // such as 403, shows no toast.
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorData = "Resource not found";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 401:
                            errorData = message + " Unauthorized access";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 400:
                            errorData = message + " Check your inputs";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 500:
                            errorData = message + " Something is getting wrong";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 502:
                            errorData = message + " Failed to connect server";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;
                    }

                }
                // Logged on every error path, including the cases that showed no toast.
                CommonMethod.showLog("Error " + errorData);
                error.printStackTrace();
            }
        }) {
            /**
             * Passing some Request Headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built when Volley performs the request, so they use the preference
                // values current at that moment. ownerId defaults to "0" and ownerType to
                // "RETAILER" when the preferences are missing.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTSenderLoginActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTSenderLoginActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTSenderLoginActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the status before the default JSON parsing runs; the success listener
                // depends on this value being set first.
                statuscode = response.statusCode;

                return super.parseNetworkResponse(response);
            }
        };

        // The first attempt waits 200000 ms. With one retry and a multiplier of 1.0, Volley raises
        // the timeout to 200000 + 200000 × 1.0 = 400000 ms for the second attempt, so the error
        // listener can take up to about ten minutes to fire.
        marqueeRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));

// Adding request to volley request queue
        Appcontroller.getInstance().addToRequestQueue(marqueeRequest);
    }

    /**
     * Looks up the views and attaches the listeners. It must run before any search or marquee
     * reply touches these fields.
     */
    private void initView() {
        btnHistory = findViewById(R.id.btn_hitory_dmt);
        llMarqueText = findViewById(R.id.ll_marqueText);
        etMobile = findViewById(R.id.etMobileDmt);
        etAccNo = findViewById(R.id.etAccNoDmt);

        btnSearch = findViewById(R.id.btnSearchDmt);
        btnViewPrioritySender = findViewById(R.id.btnViewPrioritySender);
        // The three buttons share this activity's onClick, which tells them apart by view id.
        btnViewPrioritySender.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        // The back arrow gets its own listener, so it is not part of the onClick switch.
        findViewById(R.id.ivBackpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DMTSenderLoginActivity.this.onBackPressed();
            }
        });
        // Keeps the two search fields mutually exclusive. Typing "9" in the mobile field disables
        // the account field, and clearing the mobile field, including the setText("") done after a
        // successful search, enables it again.
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    etAccNo.setEnabled(false);
                } else
                    etAccNo.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirror of the mobile watcher: any text in the account field disables the mobile field
        // until the account field is empty again.
        etAccNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    etMobile.setEnabled(false);
                } else
                    etMobile.setEnabled(true);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Search runs the validation path in getData; History and Priority Sender only open other
        // screens, with no extras.
        switch (v.getId()) {
            case R.id.btnSearchDmt:
                getData();
                break;

            case R.id.btn_hitory_dmt:
                startActivity(new Intent(DMTSenderLoginActivity.this, DMTHistoryActivity.class));
                break;
            case R.id.btnViewPrioritySender:
                startActivity(new Intent(DMTSenderLoginActivity.this, DMTParioritySenderListActivity.class));
                break;
        }
    }

    /**
     * Accepts exactly ten digits whose first digit is 4 to 9. Example: "9876543210" returns true,
     * "3876543210" fails the regex, "98765" fails the length test, and the 11-digit "98765432101"
     * passes the length test but fails the regex.
     */
    private boolean isValidPhoneNo(String mobileNumber) {
        if (mobileNumber.length() < 10) {
            return false;
        } else if (!mobileNumber.matches("^[4-9]\\d{9}$")) {
            return false;
        }
        return true;
    }

    /**
     * Searches beneficiaries by account number and, on a SUCCESS reply whose payload holds
     * searchObjectList, opens DMTBeneficiarySearchActivity with the whole payload passed as a JSON
     * string extra. An empty payload, or one without that list, shows "Beneficiary does not exist
     * !!".
     */
    private void searchByAccount(String accountNo) {
        final JSONObject senderLoginObj = new JSONObject();
        JSONObject searchObjctDetItemClnt = new JSONObject();
        JSONObject paging = new JSONObject();
        JSONObject sortingOrderObj = new JSONObject();
        try {
            // The request body has the form {searchObject:{accountNumber}, paging:{pageNo:1,
            // count:20}, sortingOrder:{field:"id", value:"desc"}, ownerId, ownerType}.
            searchObjctDetItemClnt.put("accountNumber", accountNo);
            senderLoginObj.put("searchObject", searchObjctDetItemClnt);
            // Asks for only the first page of 20 results, newest id first; no later pages are
            // requested here.
            paging.put("pageNo", 1);
            paging.put("count", 20);
            senderLoginObj.put("paging", paging);
            sortingOrderObj.put("field", "id");
            sortingOrderObj.put("value", "desc");
            senderLoginObj.put("sortingOrder", sortingOrderObj);
            // ownerId and ownerType are sent both in the body and in the headers, with the same
            // preference defaults.
            senderLoginObj.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            senderLoginObj.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));

        } catch (JSONException e) {
        }
        // Hidden again on the 200 path, in the catch block, or in the error listener below.
        CommonMethod.showProgressDialog(this);
        JsonObjectRequest senderLoginRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/megatron/search/beneficiary/v2", senderLoginObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The same shared statuscode gate as in the marquee request.
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        JSONObject object, finalObj;
                        Log.d("serchAcc", response.toString());
                        if (response.has("result")) {
                            object = response.getJSONObject("result");

                            if (object.has("status")) {
                                if (object.getString("status").equals("SUCCESS")) {
                                    if (object.has("payload")) {
                                        finalObj = object.getJSONObject("payload");
                                        // getJSONObject throws instead of returning null, so a
                                        // payload that is not an object goes to the catch; the
                                        // length test is what catches an empty object {}.
                                        if (finalObj != null && finalObj.length() > 0) {
                                            if (finalObj.has("searchObjectList")) {
                                                // Clearing the field before navigating also fires
                                                // its watcher, which enables the mobile field again
                                                // for when the user returns.
                                                etAccNo.setText("");
                                                startActivity(new Intent(DMTSenderLoginActivity.this, DMTBeneficiarySearchActivity.class).putExtra("payload", finalObj.toString()));
                                            } else {
                                                CommonMethod.showToast(DMTSenderLoginActivity.this, "Beneficiary does not exist !!");

                                            }
                                        } else {
                                            CommonMethod.showToast(DMTSenderLoginActivity.this, "Beneficiary does not exist !!");
                                        }
                                    }
                                } else {
                                    // For a non-SUCCESS status the server's responseMessage is
                                    // preferred over the generic text.
                                    if (object.has("responseMessage"))
                                        CommonMethod.showToast(DMTSenderLoginActivity.this, object.getString("responseMessage"));
                                    else
                                        CommonMethod.showToast(DMTSenderLoginActivity.this, "Something went wrong !!");
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    // Reached on any JSONException thrown while reading the beneficiary reply.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DMTSenderLoginActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error mapping as the marquee request: only timeouts, connection failures
                // and statuses 400, 401, 404, 500 and 502 produce a toast.
                String errorData = "Unknown error";
                CommonMethod.hideProgressDialog();
                NetworkResponse networkResponse = error.networkResponse;
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorData = "Request timeout";
                        CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorData = "Failed to connect server";

                        CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);

                    // Example: a 500 reply whose message resolves to "Server busy" shows "Server
                    // busy Something is getting wrong".
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorData = "Resource not found";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 401:
                            errorData = message + " Unauthorized access";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 400:
                            errorData = message + " Check your inputs";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 500:
                            errorData = message + " Something is getting wrong";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 502:
                            errorData = message + " Failed to connect server";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;
                    }

                }
                CommonMethod.showLog("Error " + errorData);
                error.printStackTrace();
            }
        }) {
            /**
             * Passing some Request Headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // Same header set as the other requests; auth-token is read from the "token"
                // preference.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTSenderLoginActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTSenderLoginActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTSenderLoginActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Overwrites the shared statuscode that the success listener above reads.
                statuscode = response.statusCode;

                return super.parseNetworkResponse(response);
            }
        };
        // Same 200-second timeout with one retry as the marquee request.
        senderLoginRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));

// Adding request to volley request queue
        Appcontroller.getInstance().addToRequestQueue(senderLoginRequest);
    }

    /**
     * Searches senders by mobile number and acts on the first entry of searchObjectList. If
     * isValidate is "true", it opens the dashboard with that entry. If it is "false" and
     * otpData.state is present, it opens the OTP dialog. If the payload is empty or has no list,
     * it offers registration.
     */
    private void searchByMobile(String mobile) {
        final JSONObject senderLoginObj = new JSONObject();
        JSONObject searchObjctDet = new JSONObject();
        JSONObject paging = new JSONObject();
        JSONObject sortingOrderObj = new JSONObject();
        try {
            // mobileWise=true, together with mobileNumber, forms the searchObject; paging and
            // sorting match the account search.
            searchObjctDet.put("mobileWise", true);
            searchObjctDet.put("mobileNumber", mobile);
            senderLoginObj.put("searchObject", searchObjctDet);
            paging.put("pageNo", 1);
            paging.put("count", 20);
            senderLoginObj.put("paging", paging);
            sortingOrderObj.put("field", "id");
            sortingOrderObj.put("value", "desc");
            senderLoginObj.put("sortingOrder", sortingOrderObj);
            senderLoginObj.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            senderLoginObj.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));

        } catch (JSONException e) {
        }
        // Hidden on the 200 path, in the catch block, or in the error listener.
        CommonMethod.showProgressDialog(this);
        JsonObjectRequest senderLoginRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/megatron/search/sender/v2", senderLoginObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        JSONObject object, finalObj;
                        Log.d("serchMobile", response.toString());
                        if (response.has("result")) {
                            object = response.getJSONObject("result");

                            if (object.has("status")) {
                                if (object.getString("status").equals("SUCCESS")) {
                                    if (object.has("payload")) {
                                        finalObj = object.getJSONObject("payload");
                                        // An empty payload object is read as "sender not found"
                                        // and leads to the register popup, not to a toast.
                                        if (finalObj != null && finalObj.length() > 0) {
                                            if (finalObj.has("searchObjectList")) {
                                                JSONArray array = finalObj.getJSONArray("searchObjectList");
                                                // getJSONArray throws rather than returning null; an
                                                // empty array makes getJSONObject(0) throw, which
                                                // goes to the catch and its generic toast.
                                                if (array != null) {
                                                    // Only the first result is used, even when the
                                                    // server returns up to 20.
                                                    JSONObject arryObj = array.getJSONObject(0);
                                                    if (arryObj != null) {
                                                        // senderId is kept only when present; if it is
                                                        // absent, the value from an earlier search stays in
                                                        // the field.
                                                        if (arryObj.has("senderId"))
                                                            senderId = arryObj.getString("senderId");
                                                        if (arryObj.has("isValidate")) {
                                                            // getString also turns a JSON boolean into "true" or
                                                            // "false", so both a string and a boolean isValidate
                                                            // match. Any other value leaves the screen
                                                            // unchanged, with the progress dialog already
                                                            // hidden.
                                                            if (arryObj.getString("isValidate").equals("true")) {
                                                                etMobile.setText("");
                                                                // The whole first result is passed as a JSON string
                                                                // under "payload"; the OTP path instead passes
                                                                // separate mobile and senderId extras.
                                                                startActivity(new Intent(DMTSenderLoginActivity.this, DMTSenderDashBoardActivity.class).putExtra("payload", arryObj.toString()));

                                                            } else if (arryObj.getString("isValidate").equals("false")) {
                                                                if (arryObj.has("otpData")) {
                                                                    JSONObject otpData = arryObj.getJSONObject("otpData");
                                                                    if (otpData.has("state")) {
                                                                        // state must be stored before the dialog opens,
                                                                        // because the sixth box can submit it through
                                                                        // validateOtp.
                                                                        state = otpData.getString("state");
                                                                        showOtpDailog();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }


                                                }

                                            } else {
                                                // A SUCCESS reply without searchObjectList is
                                                // treated the same as an empty payload.
                                                showRegisterPopup();
                                            }
                                        } else {
                                            showRegisterPopup();
                                        }
                                    }
                                } else {
                                    // The server's responseMessage, when present, is shown for
                                    // non-SUCCESS replies.
                                    if (object.has("responseMessage"))
                                        CommonMethod.showToast(DMTSenderLoginActivity.this, object.getString("responseMessage"));
                                    else
                                        CommonMethod.showToast(DMTSenderLoginActivity.this, "Something went wrong !!");
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    // Also reached when the list is empty, since getJSONObject(0) throws in that
                    // case.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DMTSenderLoginActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error mapping as the other requests; failures other than the listed ones
                // are only logged.
                String errorData = "Unknown error";
                CommonMethod.hideProgressDialog();
                NetworkResponse networkResponse = error.networkResponse;
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorData = "Request timeout";
                        CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorData = "Failed to connect server";

                        CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);

                    switch (networkResponse.statusCode) {
                        case 404:
                            errorData = "Resource not found";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 401:
                            errorData = message + " Unauthorized access";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 400:
                            // Example: a 400 reply whose message resolves to "Bad number" shows
                            // "Bad number Check your inputs".
                            errorData = message + " Check your inputs";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 500:
                            errorData = message + " Something is getting wrong";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 502:
                            errorData = message + " Failed to connect server";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;
                    }

                }
                CommonMethod.showLog("Error " + errorData);
                error.printStackTrace();
            }
        }) {
            /**
             * Passing some Request Headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // Same headers as the other requests, read when the request is performed.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTSenderLoginActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTSenderLoginActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTSenderLoginActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Writes the shared statuscode read by the success listener above.
                statuscode = response.statusCode;

                return super.parseNetworkResponse(response);
            }
        };
        // 200000 ms first timeout and one retry at 400000 ms, as in the other requests.
        senderLoginRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));

// Adding request to volley request queue
        Appcontroller.getInstance().addToRequestQueue(senderLoginRequest);
    }

    /**
     * Builds and shows a new OTP dialog on each call and rebinds the six digit fields to its
     * boxes. The dialog cannot be cancelled with back or by tapping outside it; it closes through
     * the close icon or after a successful verification.
     */
    private void showOtpDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.otp_dialog_dmt);
        builder.setCancelable(false);
        // Views are looked up only after show(), once the dialog's content view has been inflated.
        otpDialog = builder.create();
        otpDialog.show();

        // The close icon is the only user-driven way out, since setCancelable(false) blocks back
        // and outside taps.
        otpDialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpDialog.dismiss();
            }
        });
        TextView tvregNo = (TextView) otpDialog.findViewById(R.id.tvregno);
        otpDigit1 = (EditText) otpDialog.findViewById(R.id.etOtp1);
        otpDigit2 = (EditText) otpDialog.findViewById(R.id.etOtp2);
        otpDigit3 = (EditText) otpDialog.findViewById(R.id.etOtp3);
        otpDigit4 = (EditText) otpDialog.findViewById(R.id.etOtp4);
        otpDigit5 = (EditText) otpDialog.findViewById(R.id.etOtp5);
        otpDigit6 = (EditText) otpDialog.findViewById(R.id.etOtp6);
        // The activity itself is the watcher for all six boxes, so onTextChanged must work out
        // which box changed.
        otpDigit1.addTextChangedListener(this);
        otpDigit2.addTextChangedListener(this);
        otpDigit3.addTextChangedListener(this);
        otpDigit4.addTextChangedListener(this);
        otpDigit5.addTextChangedListener(this);
        otpDigit6.addTextChangedListener(this);
        // Delete-key handling for moving back between boxes is in onKey.
        otpDigit1.setOnKeyListener(this);
        otpDigit2.setOnKeyListener(this);
        otpDigit3.setOnKeyListener(this);
        otpDigit4.setOnKeyListener(this);
        otpDigit5.setOnKeyListener(this);
        otpDigit6.setOnKeyListener(this);

    }

    /**
     * Asks whether to register the unknown sender. Yes clears the mobile field and opens
     * DMTSenderRegistrationActivity with the number stored in mobile, which keeps its value even
     * after the field is cleared; No just closes the prompt.
     */
    private void showRegisterPopup() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Add Sender");
        alertDialog.setMessage("This Sender does not exist.\nDo you want to add this Sender ?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                etMobile.setText("");
                startActivity(new Intent(DMTSenderLoginActivity.this, DMTSenderRegistrationActivity.class).putExtra("mobile", mobile));
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Sends the six-digit OTP together with the state, mobile and senderId kept from the mobile
     * search. On SUCCESS it dismisses the OTP dialog and opens the dashboard with mobile and
     * senderId extras. Any other status shows a toast and leaves the dialog open for another try.
     */
    private void validateOtp(String otpValidation) {
        final JSONObject otpObj = new JSONObject();
        JSONObject senderDetail = new JSONObject();
        JSONObject otpData = new JSONObject();
        try {
            // Body shape: {otpData:{otpValue, state}, senderDetails:{mobileNumber, senderId},
            // ownerId, ownerType}.
            otpData.put("otpValue", otpValidation);
            otpData.put("state", state);
            otpObj.put("otpData", otpData);
            senderDetail.put("mobileNumber", mobile);
            // If senderId is still null, org.json's put removes the key instead of storing null,
            // so senderDetails then carries only mobileNumber.
            senderDetail.put("senderId", senderId);
            otpObj.put("senderDetails", senderDetail);
            otpObj.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            otpObj.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));

        } catch (JSONException e) {
        }
        // Hidden on the 200 path, in the catch block, or in the error listener.
        CommonMethod.showProgressDialog(this);
        JsonObjectRequest verifyOtpRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/megatron/verify/sender/v2", otpObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        JSONObject object;
                        Log.d("valida", response.toString());
                        if (response.has("result")) {
                            object = response.getJSONObject("result");

                            if (object.has("status")) {
                                if (object.getString("status").equals("SUCCESS")) {
                                    // The dialog is dismissed before navigating, so returning to
                                    // this screen does not show the old OTP boxes.
                                    otpDialog.dismiss();
                                    startActivity(new Intent(DMTSenderLoginActivity.this, DMTSenderDashBoardActivity.class).putExtra("mobile", mobile).putExtra("senderId", senderId));
                                } else {
                                    // On a rejected OTP the boxes keep their digits; editing box 6
                                    // again resubmits.
                                    if (object.has("responseMessage"))
                                        CommonMethod.showToast(DMTSenderLoginActivity.this, object.getString("responseMessage"));
                                    else
                                        CommonMethod.showToast(DMTSenderLoginActivity.this, "Something went wrong !!");
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    // Reached on any JSONException while reading the verification reply.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DMTSenderLoginActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error mapping as the search requests; the OTP dialog stays open on every
                // error.
                String errorData = "Unknown error";
                CommonMethod.hideProgressDialog();
                NetworkResponse networkResponse = error.networkResponse;
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorData = "Request timeout";
                        CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorData = "Failed to connect server";

                        CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);

                    // Example: a 401 reply whose message resolves to "Session ended" shows
                    // "Session ended Unauthorized access".
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorData = "Resource not found";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 401:
                            errorData = message + " Unauthorized access";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 400:
                            errorData = message + " Check your inputs";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 500:
                            errorData = message + " Something is getting wrong";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;

                        case 502:
                            errorData = message + " Failed to connect server";
                            CommonMethod.showToast(DMTSenderLoginActivity.this, errorData);
                            break;
                    }

                }
                CommonMethod.showLog("Error " + errorData);
                error.printStackTrace();
            }
        }) {
            /**
             * Passing some Request Headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // Same headers as the other requests.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTSenderLoginActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTSenderLoginActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTSenderLoginActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Shared statuscode, read by the verification success listener.
                statuscode = response.statusCode;

                return super.parseNetworkResponse(response);
            }
        };
        // Same timeout and retry policy as the other requests.
        verifyOtpRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));

// Adding request to volley request queue
        Appcontroller.getInstance().addToRequestQueue(verifyOtpRequest);
    }

    /**
     * Required by TextWatcher; only onTextChanged acts for the OTP boxes.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Identifies the changed box by comparing the hash code of s with each box's text. Example:
     * typing "4" in box 1 gives length 1, so box 2 is enabled and focused. Only a change in box 6
     * can submit, so filling an earlier box last does not send the OTP.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each digit box is checked on its own; a filled box moves focus to the next one
        if (otpDigit1.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                otpDigit2.setEnabled(true);
                otpDigit2.requestFocus();
            }
        }
        if (otpDigit2.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                otpDigit3.setEnabled(true);
                otpDigit3.requestFocus();
            }
        }
        if (otpDigit3.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                otpDigit4.setEnabled(true);
                otpDigit4.requestFocus();
            }
        }
        if (otpDigit4.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                otpDigit5.setEnabled(true);
                otpDigit5.requestFocus();
            }
        }
        if (otpDigit5.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                otpDigit6.setEnabled(true);
                otpDigit6.requestFocus();
            }
        }
        // When box 6 gets one character, all six boxes are checked; any empty box only shows a
        // toast.
        if (otpDigit6.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                if (otpDigit1.getText().toString().isEmpty() || otpDigit2.getText().toString().isEmpty() || otpDigit3.getText().toString().isEmpty() || otpDigit4.getText().toString().isEmpty()
                        || otpDigit5.getText().toString().isEmpty() || otpDigit6.getText().toString().isEmpty()) {
                    CommonMethod.showToast(this, "Please enter seven digit OTP !! ");
                } else {
                    // Example: boxes holding 1, 2, 3, 4, 5 and 6 join into "123456", which is six
                    // characters long and goes to validateOtp.
                    String otpValidation = otpDigit1.getText().toString() + otpDigit2.getText().toString() + otpDigit3.getText().toString() + otpDigit4.getText().toString() + otpDigit5.getText().toString() + otpDigit6.getText().toString();
                    // If any box held more than one character, the joined length would differ from
                    // 6 and the toast would show instead of a request being sent.
                    if (otpValidation.length() == 6)
                        validateOtp(otpValidation);
                    else {
                        CommonMethod.showToast(this, "Please enter seven digit OTP !! ");
                    }
                }
            }
        }
    }

    /**
     * Required by TextWatcher; unused for the OTP boxes.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * On the delete key in an empty box, moves focus back one box. Example: box 4 empty, delete
     * pressed, focus goes to box 3. Box 1 has no earlier box and is not handled. Returning false
     * leaves the key unconsumed, so the box still processes delete itself.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the delete key is handled; each box is tested against its own id and its own text.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (v.getId() == R.id.etOtp6) {
                if (otpDigit6.getText().toString().isEmpty())
                    otpDigit5.requestFocus();
            }
            if (v.getId() == R.id.etOtp5) {
                if (otpDigit5.getText().toString().isEmpty())
                    otpDigit4.requestFocus();
            }
            if (v.getId() == R.id.etOtp4) {
                if (otpDigit4.getText().toString().isEmpty())
                    otpDigit3.requestFocus();
            }
            if (v.getId() == R.id.etOtp3) {
                if (otpDigit3.getText().toString().isEmpty())
                    otpDigit2.requestFocus();
            }
            if (v.getId() == R.id.etOtp2) {
                if (otpDigit2.getText().toString().isEmpty())
                    otpDigit1.requestFocus();
            }
        }
        return false;
    }
}
