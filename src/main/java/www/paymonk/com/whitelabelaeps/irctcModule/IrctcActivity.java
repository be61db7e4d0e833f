/*
 * Runs a registration screen for a travel-booking service: it first asks the backend whether the
 * signed-in owner may use the service, then prefills the form from the owner's profile, and
 * finally validates the form and posts the registration. The flow is onCreate, then getView, which
 * wires the views and, when online, calls checkService; a SUCCESS reply reveals the form and
 * chains getRetailerDetails; the Proceed button runs validate, which calls registerUserIrctc only
 * when every check passes. All three requests read the owner id, token and owner type from stored
 * preferences and share the statuscode field.
 */
package www.paymonk.com.whitelabelaeps.irctcModule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * The activity is its own click listener for the toolbar back button and the Proceed button, and
 * its own spinner listener, so onClick branches on the view id.
 */
public class IrctcActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Toolbar mToolbar;
    private Spinner spnState;
    /**
     * Each EditText is paired with a TextInputLayout field below; errors are always shown on the
     * wrapper, never on the EditText itself.
     */
    private EditText et_mobile_no, etContactPersonName, etEmail, etAdharNumber, etPanCard, etShopAddress, etShopName, etCity;
    private LinearLayout llIrctc;
    /**
     * Filled only by validate, which trims every value and upper-cases the PAN, and then read by
     * registerUserIrctc, so validate must run before the registration body is built.
     */
    private String strContactPersonName, strMobileno, strEmail, strAdhar, strPan, strShopName, strShopAddress, strCity, strState;
    private TextInputLayout mobile_no_wrapper,contactPersonNameWrapper,emailWrapper,adharWrapper,panWrapper,shopNameWrapper,shopAddressWrapper,cityWrapper;
    /**
     * Written by each request's parseNetworkResponse before its success listener runs, and then
     * read by that listener; it holds the HTTP code of whichever response was parsed last.
     */
    private int statuscode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every id looked up here and in getView, including the toolbar's
        // toolbartitle and backpress children.
        setContentView(R.layout.irctc_activity);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar's own title is not used; the custom toolbartitle TextView below shows the
        // screen name instead.
        setSupportActionBar(mToolbar);
        TextView title = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        title.setText("IRCTC Service");
        title.setVisibility(View.VISIBLE);

        // getView must run after setContentView, because every findViewById in it depends on the
        // inflated layout.
        getView();
    }


    private void getView() {
        llIrctc = (LinearLayout) findViewById(R.id.llIrctc) ;
        // The form stays hidden until checkService gets a SUCCESS status, so an owner without
        // access only ever sees the failure dialog.
        llIrctc.setVisibility(View.GONE);
        mobile_no_wrapper = (TextInputLayout) findViewById(R.id.mobile_no_wrapper) ;
        et_mobile_no = (EditText) findViewById(R.id.et_mobile_no) ;
        // A Textwatcher is attached to every field, but its switch acts only on the mobile field;
        // for the other fields it does nothing.
        et_mobile_no.addTextChangedListener(new Textwatcher(et_mobile_no));
        contactPersonNameWrapper = (TextInputLayout) findViewById(R.id.user_name_wrapper) ;
        etContactPersonName = (EditText) findViewById(R.id.et_user_name) ;
        etContactPersonName.addTextChangedListener(new Textwatcher(etContactPersonName));
        emailWrapper = (TextInputLayout) findViewById(R.id.emailwrapper) ;
        etEmail = (EditText) findViewById(R.id.et_email_id) ;
        etEmail.addTextChangedListener(new Textwatcher(etEmail));
        adharWrapper = (TextInputLayout) findViewById(R.id.aadhar_wrapper) ;
        etAdharNumber = (EditText) findViewById(R.id.et_consumer_aadhaar_no) ;
        etAdharNumber.addTextChangedListener(new Textwatcher(etAdharNumber));
        panWrapper = (TextInputLayout) findViewById(R.id.pannumberwrapper) ;
        etPanCard = (EditText) findViewById(R.id.et_pan_card) ;
        etPanCard.addTextChangedListener(new Textwatcher(etPanCard));
        shopNameWrapper = (TextInputLayout) findViewById(R.id.shopname_wrapper) ;
        etShopName = (EditText) findViewById(R.id.et_shop_name) ;
        etShopName.addTextChangedListener(new Textwatcher(etShopName));
        shopAddressWrapper = (TextInputLayout) findViewById(R.id.shop_address_wrapper);
        etShopAddress = (EditText) findViewById(R.id.et_shop_address) ;
        etShopAddress.addTextChangedListener(new Textwatcher(etShopAddress));
        cityWrapper = (TextInputLayout) findViewById(R.id.city_wrapper);
        etCity = (EditText) findViewById(R.id.et_city) ;
        etCity.addTextChangedListener(new Textwatcher(etCity));
        spnState = (Spinner) findViewById(R.id.spn_state) ;
        // The spinner callbacks are empty; the chosen state is read directly from the spinner when
        // validate runs.
        spnState.setOnItemSelectedListener(this);
        findViewById(R.id.btn_procced).setOnClickListener(this);

        // Without a connection no request is made and the form stays hidden;
        // CommonMethod.InternetSetting is given the toolbar as its view.
        if ( CommonMethod.isOnline(this)) {
            checkService();
        } else {
            CommonMethod.InternetSetting(this, mToolbar);
        }

    }

    /*Check service activated or not*/
    private void checkService()
    {
        CommonMethod.showProgressDialog(this);
        // Falls back to "0" when no identification id has been stored.
        String ownerId = CommonMethod.getPrefsData(this,"identificationId","0");

        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the exception is only printed and the request is still sent with
            // whatever the object already holds.
            jsonObject.put("ownerID",ownerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POSTs {"ownerID": id}; the success listener expects a reply shaped like {"result":
        // {"status": ..., "responseMessage": ...}}.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://payments.example/megatron/checkforirctcservice",jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                     // Volley delivers only responses it treats as success to this listener, yet
                     // the code still requires exactly 200, so any other 2xx code falls through to
                     // the generic toast.
                     if (statuscode == 200) {
                         if (response.has("result")) {
                             JSONObject resultObj = response.getJSONObject("result");
                             if (resultObj.has("status")) {
                                 if (resultObj.getString("status").equals("SUCCESS")) {
                                     CommonMethod.hideProgressDialog();
                                     llIrctc.setVisibility(View.VISIBLE);
                                     // Starts the prefill request, which opens its own progress
                                     // dialog after this one was hidden.
                                     getRetailerDetails();

                                 } else {
                                     CommonMethod.hideProgressDialog();
                                     AlertDialog.Builder builder = new AlertDialog.Builder(IrctcActivity.this);
                                     builder.setTitle("Failure");
                                     // getString throws JSONException when responseMessage is
                                     // absent; the catch below then hides the dialog and shows
                                     // nothing.
                                     builder.setMessage(resultObj.getString("responseMessage"));
                                     builder.setCancelable(false);
                                     builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             dialog.dismiss();
                                             // Closing the activity is the only way out of this
                                             // non-cancelable dialog, so a refused owner never
                                             // reaches the form.
                                             finish();
                                         }
                                     }).create().show();
                                 }

                             } else {
                                 CommonMethod.hideProgressDialog();
                                 CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                                 CommonMethod.showToast(IrctcActivity.this, "Something is getting wrong. Please try again later.");
                             }
                         } else {
                             CommonMethod.hideProgressDialog();
                             CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                             CommonMethod.showToast(IrctcActivity.this, "Something is getting wrong. Please try again later.");
                         }
                     } else {
                         CommonMethod.hideProgressDialog();
                         CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                         CommonMethod.showToast(IrctcActivity.this, "Something is getting wrong. Please try again later.");
                     }
                } catch (JSONException e) {
                    // A malformed reply only hides the progress dialog and prints the trace; the
                    // user gets no message and the form stays hidden.
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = null;
                // A null networkResponse means no HTTP reply arrived at all, so only the error's
                // class can tell what went wrong.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else {
                        // Other failures without a reply set a message that is only logged; no
                        // toast is shown.
                        message = "Unknown error";
                    }
                } else {
                    // The error body is decoded with the platform default charset before being
                    // handed to CommonMethod.getErrorData with the key "message".
                    String result = new String(error.networkResponse.data);
                    result = CommonMethod.getErrorData("message",result);
                    int status = error.networkResponse.statusCode;
                    // 404 ignores the body; for 401, 400, 500 and 502 the extracted text is
                    // prefixed, so a 401 whose extracted text is "Token expired" shows "Token
                    // expired Unauthorized access". Any other code only logs "Unknown error".
                    if (status == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (status == 401) {
                        message = result + " Unauthorized access";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (status == 400) {
                        message = result + " Check your inputs";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (status == 500) {
                        message = result + " Something is getting wrong";
                        CommonMethod.showToast(IrctcActivity.this, message);
                        } else if (status == 502) {
                        message = result + " Failed to connect server";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                }
                // Every path ends here, so the log line carries null only if no branch set a
                // message, which the branches above never allow.
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // The same four headers are built for all three requests; the token defaults to an
                // empty string and the owner type to RETAILER when nothing is stored.
                HashMap<String,String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token",CommonMethod.getPrefsData(IrctcActivity.this, "token", ""));
                headers.put("ownerId",CommonMethod.getPrefsData(IrctcActivity.this, "identificationId", "0"));
                headers.put("ownerType",CommonMethod.getPrefsData(IrctcActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's network thread before the listener is posted to the main
                // thread, which is why the listener can read statuscode.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // 200000 ms timeout with one retry; Volley grows the timeout by the 1.0 multiplier on each
        // retry, so the retry may wait up to 400000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,1,1.0f));
        // The request goes onto the queue held by Appcontroller.getInstance(); the listeners run
        // later on the main thread.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /*Fetch Retailer details*/
    private void getRetailerDetails()
    {
        CommonMethod.showProgressDialog(this);
        // GET with the owner id in the query string and no body (null is passed below).
        String url = "https://payments.example/megatron/getRetailerById?id="+CommonMethod.getPrefsData(this,"identificationId","0");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (statuscode == 200) {
                        // Unlike the other two endpoints, this reply carries status at the top
                        // level, with the profile under payload.
                        if (response.has("status")) {
                            if (response.getString("status").equals("SUCCESS")) {
                                // A missing payload throws JSONException, which the catch below
                                // handles by hiding the progress dialog with no message.
                                JSONObject payloadObj = response.getJSONObject("payload");
                                CommonMethod.hideProgressDialog();
                                if (payloadObj.has("name")) {
                                    // Each field is set only if its key is present; shop name,
                                    // address, city and state are never prefilled and must be
                                    // typed. Name and PAN are upper-cased.
                                    etContactPersonName.setText(payloadObj.getString("name").toUpperCase());
                                }
                                if (payloadObj.has("mobileNumber")) {
                                    // Setting the mobile number fires the Textwatcher, which
                                    // clears any mobile error because the text is non-empty.
                                    et_mobile_no.setText(payloadObj.getString("mobileNumber"));
                                }
                                if (payloadObj.has("email")) {
                                    etEmail.setText(payloadObj.getString("email"));
                                }
                                if (payloadObj.has("aadharNumber")) {
                                    etAdharNumber.setText(payloadObj.getString("aadharNumber"));
                                }
                                if (payloadObj.has("panNumber")) {
                                    etPanCard.setText(payloadObj.getString("panNumber").toUpperCase());
                                }

                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(IrctcActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                            CommonMethod.showToast(IrctcActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                        CommonMethod.showToast(IrctcActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = null;
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    result = CommonMethod.getErrorData("message",result);
                    int status = error.networkResponse.statusCode;
                    if (status == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (status == 401) {
                        message = result + " Unauthorized access";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (status == 400) {
                        message = result + " Check your inputs";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (status == 500) {
                        message = result + " Something is getting wrong";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (status == 502) {
                        message = result + " Failed to connect server";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(IrctcActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(IrctcActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(IrctcActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Same timeout and single retry as the service check, since this GET can be repeated
        // without side effects.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /*Register for IRCTC*/
    private void registerUserIrctc()
    {
        // The progress dialog stays up until one of the listener branches hides it.
        CommonMethod.showProgressDialog(this);
        String ownerId = CommonMethod.getPrefsData(this,"identificationId","0");
        String ownerType = CommonMethod.getPrefsData(this,"ownerType","RETAILER");
        JSONObject jsonObject = new JSONObject();
        try {
            // Keys are sent exactly as the backend expects, including "bussinessName" and
            // "aadhaarNumber", which differs from the "aadharNumber" key read during prefill;
            // status is always sent as ACTIVE.
            jsonObject.put("ownerID",ownerId)
                    .put("ownerType",ownerType)
                    .put("name",strContactPersonName)
                    .put("bussinessName",strShopName)
                    .put("email",strEmail)
                    .put("panNumber",strPan)
                    .put("address",strShopAddress)
                    .put("city",strCity)
                    .put("state",strState)
                    .put("aadhaarNumber",strAdhar)
                    .put("mobileNumber",strMobileno)
                    .put("status","ACTIVE");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://payments.example/megatron/registerforirctc", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Same nested result/status shape as the service check; only a 200 with
                    // result.status SUCCESS counts as registered.
                    if (statuscode == 200) {
                        if (response.has("result")) {
                            JSONObject resultObj = response.getJSONObject("result");
                            if (resultObj.has("status")) {
                                if (resultObj.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(IrctcActivity.this);
                                    builder.setTitle("Success");
                                    // The dialog cannot be cancelled, so OK, which closes the
                                    // activity, is the only way out after a successful
                                    // registration.
                                    builder.setMessage("You are successfully registered for IRCTC service.Our support team will contact soon.");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).create().show();

                                } else {
                                    // A non-SUCCESS status gets the generic toast and leaves the
                                    // form open with its values, so the user can press Proceed
                                    // again.
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                                    CommonMethod.showToast(IrctcActivity.this, "Something is getting wrong. Please try again later.");
                                }

                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                                CommonMethod.showToast(IrctcActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                            CommonMethod.showToast(IrctcActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                        CommonMethod.showToast(IrctcActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = null;
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    result = CommonMethod.getErrorData("message",result);
                    int status = error.networkResponse.statusCode;
                    if (status == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (status == 401) {
                        message = result + " Unauthorized access";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (status == 400) {
                        message = result + " Check your inputs";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (status == 500) {
                        message = result + " Something is getting wrong";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else if (status == 502) {
                        message = result + " Failed to connect server";
                        CommonMethod.showToast(IrctcActivity.this, message);
                    } else {
                        message = "Unknown error";

                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String,String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token",CommonMethod.getPrefsData(IrctcActivity.this, "token", ""));
                headers.put("ownerId",CommonMethod.getPrefsData(IrctcActivity.this, "identificationId", "0"));
                headers.put("ownerType",CommonMethod.getPrefsData(IrctcActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // No retry, so a registration POST that times out reaches the server once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,0,1.0f));
        // Queued on the same shared queue as the other two requests.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Reads every field into the str fields, then checks them in a fixed order (name, mobile,
     * email, aadhar, PAN, shop name, address, city, state) and stops at the first failure, showing
     * one error per press.
     */
    private void validate() {
        strContactPersonName = etContactPersonName.getText().toString().trim();
        strMobileno = et_mobile_no.getText().toString().trim();
        strEmail = etEmail.getText().toString().trim();
        strAdhar = etAdharNumber.getText().toString().trim();
        // The PAN is upper-cased before trimming, so the value sent is always upper case whatever
        // the user typed.
        strPan = etPanCard.getText().toString().toUpperCase().trim();
        strShopName = etShopName.getText().toString().trim();
        strShopAddress = etShopAddress.getText().toString().trim();
        strCity = etCity.getText().toString().trim();
        // The spinner's entries come from the layout; its first row "Select State" is treated
        // below as no choice.
        strState = spnState.getSelectedItem().toString().trim();

        // length() == 0 already covers the empty string, so after trim a name made only of spaces
        // also fails here.
        if (strContactPersonName.length() == 0 || strContactPersonName.equals(null) || strContactPersonName.equals("")) {
            contactPersonNameWrapper.setErrorEnabled(true);
            contactPersonNameWrapper.setError("Enter Contact Person Name");
        } else if(strMobileno.length() == 0 || strMobileno.equals(null) || strMobileno.equals("")) {
            this.mobile_no_wrapper.setErrorEnabled(true);
            this.mobile_no_wrapper.setError(getResources().getString(R.string.enter_mobile_number));
        } else if (strMobileno.length() != 0 && !strMobileno.equals(null) && !strMobileno.equals("")) {
            // Only a minimum is enforced: "98765" (5 digits) fails, while 10 or more characters
            // pass this check.
            if (strMobileno.length() < 10) {
                this.mobile_no_wrapper.setError("Enter 10 digit Mobile number");
                this.mobile_no_wrapper.requestFocus();
            } else {
                // The remaining fields are checked only when CommonMethod.isValidPhone returns
                // false for the number.
                if (CommonMethod.isValidPhone(strMobileno)) {
                    this.mobile_no_wrapper.setError("Enter valid Mobile number");
                    this.mobile_no_wrapper.requestFocus();
                } else {
                    if (strEmail.length() == 0 || strEmail.equals(null) || strEmail.equals("")) {
                        emailWrapper.setErrorEnabled(true);
                        emailWrapper.setError("Enter Email");
                    } else if (strAdhar.length() == 0 || strAdhar.equals(null) || strAdhar.equals("")) {
                        adharWrapper.setErrorEnabled(true);
                        adharWrapper.setError("Enter Aadhar Number");
                    } else if (strAdhar.length() < 12) {
                        adharWrapper.setError("Enter 12 digit Aadhar number");
                        adharWrapper.requestFocus();
                    } else {
                        if (strPan.length() == 0 || strPan.equals(null) || strPan.equals("")) {
                            panWrapper.setErrorEnabled(true);
                            panWrapper.setError("Enter Pan Card");
                        } else {
                            // As with the mobile number, only a minimum length of 10 is checked,
                            // not the PAN's letter and digit pattern.
                            if (strPan.length() < 10) {
                                panWrapper.setError("Enter 10 digit Pan number");
                                panWrapper.requestFocus();
                            } else {
                                if (strShopName.length() == 0 || strShopName.equals(null) || strShopName.equals("")) {
                                    shopNameWrapper.setErrorEnabled(true);
                                    shopNameWrapper.setError("Enter Shop/ Buisness Name");
                                } else if (strShopAddress.length() == 0 || strShopAddress.equals(null) || strShopAddress.equals("")) {
                                    shopAddressWrapper.setErrorEnabled(true);
                                    shopAddressWrapper.setError("Enter Shop/ Buisness Address");
                                }else if (strCity.length() == 0 || strCity.equals(null) || strCity.equals("")) {
                                    cityWrapper.setErrorEnabled(true);
                                    cityWrapper.setError("Enter City");
                                } else if (strState.equals("Select State")) {
                                    ((TextView) spnState.getSelectedView()).setError("Select State");
                                    // Besides marking the selected row's TextView, a toast is
                                    // shown because an error set on a spinner row is easy to miss;
                                    // the cast assumes that row is a TextView.
                                    CommonMethod.showToast(IrctcActivity.this,"Select State");
                                } else {
                                    // Errors are cleared only when every check passes, so an error
                                    // shown on an earlier press stays on its field until then,
                                    // except the mobile error, which the Textwatcher clears.
                                    mobile_no_wrapper.setErrorEnabled(false);
                                    contactPersonNameWrapper.setErrorEnabled(false);
                                    emailWrapper.setErrorEnabled(false);
                                    adharWrapper.setErrorEnabled(false);
                                    panWrapper.setErrorEnabled(false);
                                    shopNameWrapper.setErrorEnabled(false);
                                    shopAddressWrapper.setErrorEnabled(false);
                                    cityWrapper.setErrorEnabled(false);
                                    // The only path to the network request; every failed check
                                    // above returns without sending anything.
                                    registerUserIrctc();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An inner, non-static class, so it can reach the activity's wrapper fields; each instance
     * remembers the one view it was attached to.
     */
    public class Textwatcher implements TextWatcher {

        private View view;

        public Textwatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the mobile field has a case; for every other view the callback does nothing.
            switch (view.getId()) {
                case R.id.et_mobile_no:
                    if (s.length() == 0) {
                        // Clearing the mobile field shows the error at once, and typing any
                        // character removes it, without checking the length.
                        mobile_no_wrapper.setError("Enter Mobile Number");
                        mobile_no_wrapper.setErrorEnabled(true);
                    } else {
                        mobile_no_wrapper.setErrorEnabled(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the toolbar back button and the Proceed button
        // are registered with this listener.
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.btn_procced :
                if (CommonMethod.isOnline(this)) {
                    validate();
                }else {
                    // Here the clicked button is passed to CommonMethod.InternetSetting, whereas
                    // getView passes the toolbar.
                    CommonMethod.InternetSetting(this,v);
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
