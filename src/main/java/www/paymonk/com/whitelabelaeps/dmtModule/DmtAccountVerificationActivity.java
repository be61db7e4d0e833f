/*
 * Collects a beneficiary's account number, IFSC code, bank and payment mode along with the
 * sender's mobile number, then posts them to an account verification endpoint once the user
 * accepts a charge. On creation it fills the payment mode spinner from a catalogue request for the
 * category passed in the "dmt" extra, and fills the bank spinner through CommonApis. Submit runs
 * validate, which stores the trimmed inputs in fields and opens a confirmation dialog; its Confirm
 * button calls dmtAccountVerification, which reads those fields. Both Volley requests record the
 * HTTP status in the shared statuscode field from the network thread, and their success listeners
 * check it before acting.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonApis;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;

/**
 * Acts as the click listener for both the toolbar back arrow and the submit button; onClick tells
 * them apart by view id.
 */
public class DmtAccountVerificationActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    /**
     * Holds the last HTTP status parsed by either request. parseNetworkResponse writes it before
     * Volley delivers the success callback that reads it.
     */
    private int statuscode;
    private String strCategoryName;
    private EditText et_beneficiary_ac_no,et_ifsc_code,et_sender_mobile_no;
    /**
     * Filled by validate and read by dmtAccountVerification. They hold the values from the last
     * submit, not the live text in the fields.
     */
    private String str_beneficiary_ac_no,str_ifsc_code,str_mobile_no,str_payment_mode,str_bank_name;
    private Spinner spn_payment_mode,spn_bank_name;
    private Button btn_submit;
    /**
     * Created with this screen's root view and registered for time ticks from onCreate until
     * onDestroy.
     */
    private ApiCallReciever callReciever;

    /**
     * Registers the receiver here and unregisters it in onDestroy, so the two calls pair up over
     * the activity's life; ACTION_TIME_TICK is broadcast once a minute. The "dmt" extra becomes
     * the last path segment of the catalogue request, and if it is missing the string "null" is
     * used there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmt_account_verification_actvity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        callReciever = new ApiCallReciever(findViewById(R.id.DmtAccountVerificationActivity));
        setSupportActionBar(mToolbar);
        TextView textView = mToolbar.findViewById(R.id.toolbartitle);
        textView.setText("Account Verification");
        textView.setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);

        //Recover intent data
        strCategoryName= getIntent().getStringExtra("dmt");

        // Register receiver for time-tick broadcasts
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));

        getView();
    }

    /**
     * Must mirror the registration in onCreate, because unregistering a receiver that was never
     * registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }

    /**
     * Binds the form views, then loads both spinners only when online. Offline, the spinners keep
     * no items, so getSelectedItem returns null and validate stops at its first check with a
     * toast.
     */
    private void getView() {
        et_beneficiary_ac_no = findViewById(R.id.et_beneficiary_ac_no);
        et_ifsc_code = findViewById(R.id.et_ifsc_code);
        et_sender_mobile_no = findViewById(R.id.et_sender_mobile_no);
        spn_payment_mode = findViewById(R.id.spn_payment_mode);
        btn_submit = findViewById(R.id.btn_submit);
        spn_bank_name = findViewById(R.id.spnBankName);
        btn_submit.setOnClickListener(this);

        if(CommonMethod.isOnline(this)){
            getOperator(strCategoryName);
            CommonApis.getBankName(this,spn_bank_name);
        }else {
            CommonMethod.showToast(this,"No Internet Connection!");
        }
    }

    // Loads the payment modes of the given category into the payment mode spinner
    private void getOperator(String txnType) {
        // The dialog is hidden on every path of the error listener and on each branch inside the
        // 200 check of the success listener.
        CommonMethod.showProgressDialog(this);
        String ApiName="https://payments.example/megatron/catalogue/dmt/"+txnType;
        // Sends a GET with no body. The listener runs on the main thread after
        // parseNetworkResponse below has stored the status code.
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, ApiName, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only an exact 200 is treated as success; any other code seen here
                            // skips the whole block.
                            if (getStatusCode(DmtAccountVerificationActivity.this)==200){
                                JSONObject jsonObject=response.getJSONObject("result");
                                String responseMessage = jsonObject.getString("status");
                                // The body must look like
                                // {"result":{"status":"SUCCESS","payload":[...]}}. Any other
                                // status shows the generic toast, and a missing key throws
                                // JSONException into the catch below.
                                boolean status = responseMessage.equals("SUCCESS");
                                if (status){
                                    CommonMethod.hideProgressDialog();
                                    JSONArray TransAdd=jsonObject.getJSONArray("payload");
                                    List<SubCategoriesModel> spinnerLst= new ArrayList<>();
                                    // The placeholder with id 0 is always first, so index 0 means
                                    // nothing is chosen; validate rejects it by its "Select" text.
                                    SubCategoriesModel model3=new SubCategoriesModel(0,"Select");
                                    spinnerLst.add(model3);
                                    // Each payload item gives one entry, with its productId as the
                                    // id and its operator.displayName as the label. For example,
                                    // two items with productIds 11 and 12 give a list of three:
                                    // Select(0), then 11 and 12 in payload order.
                                    for (int i=0;i<TransAdd.length();i++){
                                        JSONObject jsonObject2=TransAdd.getJSONObject(i);
                                        JSONObject jsonObject3=jsonObject2.getJSONObject("operator");
                                        int id=jsonObject2.getInt("productId");
                                        String name=jsonObject3.getString("displayName");
                                        spinnerLst.add(new SubCategoriesModel(id,name));
                                    }
                                    // The adapter shows each SubCategoriesModel through
                                    // custom_spinner_text. validate later casts this spinner's
                                    // selected view to TextView, so that layout's root has to be
                                    // one.
                                    ArrayAdapter<SubCategoriesModel> spinnerAdapter = new ArrayAdapter<>(DmtAccountVerificationActivity.this, R.layout.custom_spinner_text, spinnerLst);
                                    // Goes through the static accessor because this code runs
                                    // inside the anonymous listener; it returns the same
                                    // spn_payment_mode field.
                                    getPaymentModeSpinner(DmtAccountVerificationActivity.this).setAdapter(spinnerAdapter);
                                    spinnerAdapter.notifyDataSetChanged();
                                }else{
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(DmtAccountVerificationActivity.this,"Something is getting wrong. Please try again later.");
                                }
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(DmtAccountVerificationActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeout and no-connection errors carry no response and get a toast. Any other
                // error without a response is only logged.
                CommonMethod.hideProgressDialog();
                String err;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        err= "Request timeout";
                        CommonMethod.showToast(DmtAccountVerificationActivity.this, err);
                    }else if(error.getClass().equals(NoConnectionError.class)){
                        err= "Failed to connect server";
                        CommonMethod.showToast(DmtAccountVerificationActivity.this, err);
                    }else {
                        err= "Unknown error";
                    }
                }else {
                    // With a response, the body is decoded with the platform default charset and
                    // its "message" field is looked up through CommonMethod.getErrorData. A 404
                    // ignores the message, while 400, 401, 500 and 502 put it before a fixed
                    // phrase.
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message",result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            err= "Resource not found";
                            CommonMethod.showToast(DmtAccountVerificationActivity.this, err);
                            break;
                        case 502:
                            err= message+" Failed to connect server";
                            CommonMethod.showToast(DmtAccountVerificationActivity.this, err);
                            break;
                        case 401:
                            err= message+" Unauthorized access";
                            CommonMethod.showToast(DmtAccountVerificationActivity.this, err);
                            break;
                        case 400:
                            err= message+" Check your inputs";
                            CommonMethod.showToast(DmtAccountVerificationActivity.this, err);
                            break;
                        case 500:
                            err= message+" Something is getting wrong";
                            CommonMethod.showToast(DmtAccountVerificationActivity.this,err);
                            break;
                        // Other codes, such as 403, get no toast and are only logged.
                        default:
                            err= "Unknown error";
                    }
                }
                CommonMethod.showLog("Error "+err);
                error.printStackTrace();
            }
        }) {
            // ownerId and ownerType come from the same preference keys that dmtAccountVerification
            // puts in its body. auth-token reads the "token" preference with null as the third
            // argument, where the POST passes an empty string.
            @Override
            public Map<String,String> getHeaders(){
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type","application/json");
                headers.put("auth-token",CommonMethod.getPrefsData(DmtAccountVerificationActivity.this,"token",null));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(),"identificationId","0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(),"ownerType","RETAILER"));
                return headers;
            }

            // Runs on Volley's network thread before delivery, which is why the code is saved in a
            // field for onResponse to read.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(DmtAccountVerificationActivity.this,response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // Uses a 200000 ms initial timeout, one retry and a backoff multiplier of 1.
        // DefaultRetryPolicy grows the timeout by timeout × multiplier per retry, so the retry
        // waits up to 400000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                1,
                1));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Static accessors over instance fields, used from the anonymous request classes; they touch
     * nothing but the given activity's fields.
     */
    public static int getStatusCode(DmtAccountVerificationActivity accountVerificationActivity) {
        return accountVerificationActivity.statuscode;
    }
    /**
     * Returns the stored code so it can be used inline; both callers ignore the return value.
     */
    public static int setStatusCode(DmtAccountVerificationActivity accountVerificationActivity, int statuscode) {
        accountVerificationActivity.statuscode =statuscode;
        return statuscode;
    }
    public static Spinner getPaymentModeSpinner(DmtAccountVerificationActivity accountVerificationActivity) {
        return accountVerificationActivity.spn_payment_mode;
    }

    /**
     * Checks mobile, account number, bank, IFSC and payment mode, in that order. The first failure
     * marks its field and stops. The trimmed values are kept in fields that dmtAccountVerification
     * reads later. A spinner whose list never loaded stops it before any check.
     */
    private void validate() {
        // The three text values are read and stored before any check, so they are updated even
        // when validation then fails.
        str_beneficiary_ac_no = et_beneficiary_ac_no.getText().toString().trim();
        str_ifsc_code=et_ifsc_code.getText().toString().trim();
        str_mobile_no = et_sender_mobile_no.getText().toString().trim();
        // A spinner with no adapter items returns null here, which would throw in the toString
        // calls below, so this check stops first. Both spinners load only in getView, and only
        // when online.
        if (spn_payment_mode.getSelectedItem() == null || spn_bank_name.getSelectedItem() == null) {
            CommonMethod.showToast(this,"Select Bank Name and Payment Mode");
            return;
        }
        str_payment_mode = spn_payment_mode.getSelectedItem().toString().trim();
        str_bank_name = spn_bank_name.getSelectedItem().toString().trim();

        // Only emptiness and a minimum of 10 characters are checked. For example, "98765" fails
        // with enter_mobile_digit, while any 10 or more characters pass.
        if (str_mobile_no.equals(null) || str_mobile_no.equals("")) {
            et_sender_mobile_no.setError(getResources().getString(R.string.enter_mobile_number));
            et_sender_mobile_no.requestFocus();
        } else if (str_mobile_no.length() < 10) {
            et_sender_mobile_no.setError(getResources().getString(R.string.enter_mobile_digit));
            et_sender_mobile_no.requestFocus();
        } else if (str_beneficiary_ac_no.equals(null) || str_beneficiary_ac_no.equals("")) {
            et_beneficiary_ac_no.setError(getResources().getString(R.string.enter_beneficiary_ac_no));
            et_beneficiary_ac_no.requestFocus();
        }else if (spn_bank_name.getSelectedItem().toString().trim().equals("Select")) {
            // Calling setError on the selected row's TextView shows the error marker on the
            // spinner itself, since a Spinner has no setError.
            TextView errorText = (TextView)spn_bank_name.getSelectedView();
            errorText.setError("Select Bank Name");
            CommonMethod.showToast(this,"Select Bank Name");
            spn_bank_name.requestFocus();
        }else if (str_ifsc_code.equals(null) || str_ifsc_code.equals("")) {
            et_ifsc_code.setError(getResources().getString(R.string.enter_ifsc_code));
            et_ifsc_code.requestFocus();
        }
        else if (spn_payment_mode.getSelectedItem().toString().trim().equals("Select")) {
            TextView errorText = (TextView)spn_payment_mode.getSelectedView();
            errorText.setError("Select Payment Mode");
            CommonMethod.showToast(this,"Select Payment Mode");
            spn_payment_mode.requestFocus();
        } else {

            // Ask the user to confirm the verification charge
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // Not cancelable, so back presses and outside taps leave it open; only Confirm or
            // Cancel closes it.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle("Alert!");
            alertDialogBuilder.setMessage("If you want to confirm the account details, you have to pay Rs.1.00 charge for the same.");
            // Confirm goes through the static callAccountVerification to reach the private
            // dmtAccountVerification. AlertDialog closes itself after either button.
            alertDialogBuilder.setPositiveButton("Confrim",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            callAccountVerification(DmtAccountVerificationActivity.this);
                        }
                    })
                    .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Entry point used by the dialog's Confirm handler; it forwards to the instance method.
     */
    public static void callAccountVerification(DmtAccountVerificationActivity accountVerificationActivity) {
        accountVerificationActivity.dmtAccountVerification();
    }

    // Api Call for Proceed Account Verification
    private void dmtAccountVerification() {

        // Runs only after validate has passed, so the str_ fields hold checked values and the
        // payment mode spinner holds a SubCategoriesModel past the placeholder. If any put throws,
        // the exception is logged and the request is still sent with the keys added before it.
        CommonMethod.showProgressDialog(this);
        // productId is the id of the payment mode chosen in the spinner, paid from the wallet
        // ("ppi"). ownerType and ownerId are the signed-in owner's, as in the headers.
        JSONObject object = new JSONObject();
        try {
            object.put("accountno", str_beneficiary_ac_no);
            object.put("bankname",str_bank_name);
            object.put("ifsccode",str_ifsc_code);
            object.put("status","ACTIVE");
            object.put("mobileno",str_mobile_no);
            object.put("productId", String.valueOf(((SubCategoriesModel) spn_payment_mode.getSelectedItem()).getId()));
            object.put("paymentMode", "ppi");
            object.put("ownerType",CommonMethod.getPrefsData(getApplicationContext(),"ownerType","RETAILER"));
            object.put("ownerId",CommonMethod.getPrefsData(getApplicationContext(),"identificationId","0"));
            CommonMethod.showLog(object.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The JSON body is sent with the Content-Type header set in getHeaders below.
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,"https://payments.example/megatron/dmtaccountverfication", object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // As in getOperator, only 200 counts; any other code seen here shows
                            // the generic toast.
                            if (getStatusCode(DmtAccountVerificationActivity.this)==200){
                                CommonMethod.hideProgressDialog();
                                // The value is discarded. The call only checks that "result" is
                                // present, and without it the JSONException path shows the generic
                                // toast.
                                response.getJSONObject("result");
                                CommonMethod.showLog("money transfer "+response.toString());
                                // Opens the status screen with no extras. finish removes this form
                                // from the back stack, so back does not return to it.
                                Intent intent = new Intent(DmtAccountVerificationActivity.this,DmtMoneyTransferStatusActivity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(DmtAccountVerificationActivity.this,"Something is getting wrong. Please try again later.");
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(DmtAccountVerificationActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handles errors the same way as getOperator: toasts for timeout, no connection
                // and codes 400, 401, 404, 500 and 502, and logging only for anything else.
                CommonMethod.hideProgressDialog();
                String err;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        err= "Request timeout";
                        CommonMethod.showToast(DmtAccountVerificationActivity.this, err);
                    }else if(error.getClass().equals(NoConnectionError.class)){
                        err= "Failed to connect server";
                        CommonMethod.showToast(DmtAccountVerificationActivity.this, err);
                    }else {
                        err= "Unknown error";
                    }
                }else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message",result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            err= "Resource not found";
                            CommonMethod.showToast(DmtAccountVerificationActivity.this, err);
                            break;
                        case 502:
                            err= message+" Failed to connect server";
                            CommonMethod.showToast(DmtAccountVerificationActivity.this, err);
                            break;
                        case 401:
                            err= message+" Unauthorized access";
                            CommonMethod.showToast(DmtAccountVerificationActivity.this, err);
                            break;
                        case 400:
                            err= message+" Check your inputs";
                            CommonMethod.showToast(DmtAccountVerificationActivity.this, err);
                            break;
                        case 500:
                            err= message+" Something is getting wrong";
                            CommonMethod.showToast(DmtAccountVerificationActivity.this,err);
                            break;
                        default:
                            err= "Unknown error";
                    }
                }
                CommonMethod.showLog("Error "+err);
                error.printStackTrace();
            }
        }) {
            // Sends the same headers as getOperator, except that a missing token is sent as an
            // empty string rather than null.
            @Override
            public Map<String,String> getHeaders(){
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type","application/json");
                headers.put("auth-token",CommonMethod.getPrefsData(DmtAccountVerificationActivity.this,"token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(),"identificationId","0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(),"ownerType","RETAILER"));
                return headers;
            }

            // Stores the code in the field shared with getOperator, which onResponse above reads.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(DmtAccountVerificationActivity.this,response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // The same 200 s timeout, with no retry: a retry would resend this POST and its charge.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                0,
                1));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Both registered views share this handler; any other id falls through the switch and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // Checks connectivity again at submit time, since getView checked it only once at
                // creation.
                if(CommonMethod.isOnline(this)){
                    validate();
                }else{
                    CommonMethod.InternetSetting(this,v);
                }
                break;
        }
    }
}
