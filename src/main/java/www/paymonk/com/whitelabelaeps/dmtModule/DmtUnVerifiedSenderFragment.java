/*
 * Shows an unverified money-transfer sender's name and mobile number and runs the OTP exchange
 * that verifies that sender, then moves on to the beneficiary list. The fragment arguments fill
 * the shared fields (mobile, name, sender id, product id, channel mode, KYC flag), and every later
 * request and dialog reads them. The verify button picks one of two chains by channelMode. For 5,
 * dmtPmSendOtp posts an OTP request, shows an OTP dialog and passes the code plus the same request
 * body to dmtPmValidateOtp. For any other mode, verifyuser asks for an OTP with a GET,
 * otpalertIcici collects the code and dmtICICISendOtp posts it. Each request goes on the app-wide
 * Volley queue with the same auth headers and a 200-second timeout, and shows a progress dialog
 * until a response or error arrives.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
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

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Fragment for one sender whose account still needs OTP verification; its public fields carry
 * state between the button handler, the network callbacks and the dialogs, so they must be filled
 * from the arguments before any request is sent.
 */
public  class DmtUnVerifiedSenderFragment  extends Fragment {


    /**
     * Default shown in the name view when no arguments are supplied; otherwise replaced by the
     * "username" argument.
     */
    public String userName="--";
    /**
     * Mobile number shown on screen and sent in each request body; it is also passed on to the
     * beneficiary list or activity after success.
     */
    public String mobileNumber="--";
    /**
     * Sender id from the "id" argument; it goes into the OTP URL for the GET path and into the
     * request bodies as "senderId" or "id".
     */
    public String senderId="";
    /**
     * Channel mode from the arguments: 5 selects the dmtPmSendOtp chain, 3 and 4 also load the KYC
     * flag, and 4 with KYC "true" changes the success message and the navigation target.
     */
    public int channelMode=0;
    /**
     * Last OTP typed into the dialog of otpalertIcici; paytmverifysender reads this field rather
     * than a parameter, so that dialog must have run first.
     */
    public String otpValue="";
    /**
     * KYC flag text, loaded only when channelMode is 3 or 4; for other modes it stays "", so the
     * equalsIgnoreCase("true") checks on success come out false.
     */
    public String kycFlag="";
    public String productId="";
    public TextView tvName;
    public TextView tvMobile;
    public TextView tvHeading;
    public Button verifyButton;
    /**
     * Written by each request's parseNetworkResponse with the HTTP status of a successful network
     * response.
     */
    private int statuscode;
    /**
     * OTP state returned by the sendOtp GET payload; it is kept across a resend so the dialog can
     * send it back with the code.
     */
    public String otpState="";
    /**
     * OTP id from the sendOtp GET payload, passed on with otpState to the OTP dialog.
     */
    public String otpId="";
    /**
     * State returned by the verify calls; dmtICICISendOtp stores it here, and the success handlers
     * forward it to the beneficiary list under "state".
     */
    public String state="";
    /**
     * Incremented each time Resend is tapped in the otpalertIcici dialog.
     */
    public int resendCount=0;



    /**
     * Inflates the layout, loads the arguments into the fields, binds the views and wires the
     * verify button. Arguments must be read before getview, because getview picks the heading from
     * channelMode.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.dmt_unverified_sender_fragment,container,false);

        // With no arguments, the "--" placeholders and channelMode 0 stay in place, and the button
        // takes the verifyuser path.
        Bundle bundle=getArguments();

        if(bundle!=null){

            // Each getString returns null when its key is absent, and that null is stored as is.
            mobileNumber=bundle.getString("mobile");
            userName=bundle.getString("username");
            senderId=bundle.getString("id");
            productId=bundle.getString("productid");
            // First read under the camel-case key "channelMode"; the try block below then assigns
            // channelMode again from the lower-case key "channelmode".
            channelMode=bundle.getInt("channelMode");

            // Callers may store "channelmode" either as a numeric string or as an int, so both
            // forms are handled. Example: a string "5" parses to 5. An int 5 makes getString
            // return null, parseInt(null) throws NumberFormatException, and the catch reads it
            // with getInt. A missing key ends as getInt's default 0.
            try {

                 channelMode=Integer.parseInt(bundle.getString("channelmode"));

                // Only modes 3 and 4 carry a KYC flag; other modes leave kycFlag as "".
                if(channelMode==3 || channelMode==4){

                    kycFlag =bundle.getString("kyc");
            }

            }

            catch (NumberFormatException e){

                // Fallback for a non-numeric or non-string "channelmode" value; getInt gives 0 if
                // the key is absent or not an int.
                channelMode=bundle.getInt("channelmode");
                if(channelMode==3 || channelMode==4){

                    kycFlag =bundle.getString("kyc");
                }
            }
            catch (ClassCastException e){
                // Same fallback as above, for a value that surfaces as a ClassCastException.
                channelMode=bundle.getInt("channelmode");
                if(channelMode==3 || channelMode==4){

                    kycFlag =bundle.getString("kyc");
                }
            }


        }

        // Must run after the arguments are read, since it copies mobileNumber, userName and
        // channelMode into the views.
        getview(view);


        // The button only starts a send-OTP request; verification happens later through the dialog
        // that appears on a successful response.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Mode 5 posts an OTP request with the name, mobile and product in a JSON body,
                // then validates through dmtPmValidateOtp.
                if(channelMode==5){

                    dmtPmSendOtp(userName,mobileNumber,senderId);

                }

                else {

                    // Every other mode, including 0 when no mode was given, asks for an OTP by
                    // sender id through the GET endpoint.
                    verifyuser(senderId);
                }


            }
        });

        return view;
    }

    /**
     * Looks up the views and fills them from the fields. It also sets the heading for modes 3, 4
     * and 5; any other mode keeps the heading text from the layout.
     */
    public void getview(View view) {


        // Stored in fields so that code outside onCreateView can reach the same views.
        tvHeading= view.findViewById(R.id.text);

        tvName= view.findViewById(R.id.tv_name_unsettledsender);
        tvMobile= view.findViewById(R.id.tv_mobile_unsettledsender);
        verifyButton= view.findViewById(R.id.btn_verify_unsetteledsender);

        tvMobile.setText(mobileNumber);
        tvName.setText(userName);

        // Headings differ only by mode number, e.g. channelMode 4 shows "UnVerified Sender Option
        // 4".
        if(channelMode==3){

            tvHeading.setText("UnVerified Sender Option 3");

        }

        else if(channelMode==4){

            tvHeading.setText("UnVerified Sender Option 4");
        }

        else if(channelMode==5){

            tvHeading.setText("UnVerified Sender Option 5");
        }
    }

    // Requests an OTP for the sender and opens the OTP dialog
    public void verifyuser(String senderId) {

        // Progress dialog stays up until one of the callbacks hides it; each branch below,
        // success, failure status, JSON error and network error, calls hideProgressDialog.
        CommonMethod.showProgressDialog(getContext());
        // The sender id is concatenated into the query string as is, with type fixed to "s".
        String url ="https://dmt.example/megatron/dmt/sendOtp?senderId="+senderId+"&type=s";


        JSONObject requestParams = new JSONObject();

        // GET with no body. The response is read at top level ("status", "payload",
        // "responseMessage"), unlike the POST calls below, which wrap their data in "result".
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    CommonMethod.hideProgressDialog();

                    CommonMethod.showLog(response.toString());
                    // Status is compared ignoring case, so "success" or "Success" also counts.
                    if (response.getString("status").equalsIgnoreCase("SUCCESS")) {

                        JSONObject jsonObject = response.getJSONObject("payload");
                        CommonMethod.showLog(jsonObject.toString());

                        CommonMethod.hideProgressDialog();

                        // Keys missing from the payload leave the previous otpState and otpId in
                        // place. After a resend, the older values are therefore used unless the
                        // new payload replaces them.
                        if(jsonObject.has("state")) {

                            otpState = jsonObject.getString("state");
                        }
                        if(jsonObject.has("otpId")) {

                            otpId = jsonObject.getString("otpId");
                        }
                        // Opens the OTP entry dialog. Verification continues from its Validate
                        // button through dmtICICISendOtp.
                        otpalertIcici(userName,mobileNumber,senderId,otpState,otpId);


                    }

                    else {
                        // Non-success status: the server's responseMessage is shown and no dialog
                        // opens.
                        CommonMethod.showToast(getContext(), response.getString("responseMessage"));
                        CommonMethod.hideProgressDialog();

                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog(); //Hide dialog
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Picks a toast text: timeout or no-connection when there was no HTTP response,
                // otherwise a text built from the HTTP status and the JSON error body.
                CommonMethod.hideProgressDialog(); //Hide dialog
                String message = "Unknown error";
                NetworkResponse response = error.networkResponse;
                // With no response body, only TimeoutError and NoConnectionError get their own
                // text; any other error keeps "Unknown error".
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                    }
                } else {

                    // Bytes are decoded with the platform default charset.
                    String body = new String(response.data);


                    try{

                        JSONObject jsnObj=new JSONObject(body);

                        // Both "status" and "message" must be present. If either is missing, or
                        // the body is not JSON, the catch below skips the status-code mapping and
                        // the toast reads "Unknown error".
                        String status=jsnObj.getString("status");
                        String message1=jsnObj.getString("message");

                        CommonMethod.showLog("Error Status"+status);
                        CommonMethod.showLog("Error Message"+message1);

                        // Example: a 400 body {"status":"FAILED","message":"Invalid sender"}
                        // yields "Invalid sender Check your inputs". A 404 ignores the server
                        // message. Codes not listed keep "Unknown error".
                        if (response.statusCode == 404) {
                            message = "Resource not found";

                        } else if (response.statusCode == 401) {
                            message = message1 + " Please login again";

                        } else if (response.statusCode == 400) {
                            message = message1 + " Check your inputs";

                        } else if (response.statusCode == 500) {
                            message = message1 + " Something is getting wrong";

                        } else if (response.statusCode == 502) {
                            message = message1 + " Failed to connect server";
                        }

                    }
                    catch (JSONException jsne){

                        jsne.printStackTrace();
                    }

                }

                // Errors from this request are logged and shown as a toast.
                Log.i("Error", message);
                // Unlike the POST handlers below, this path shows a toast in every error case,
                // including "Unknown error".
                CommonMethod.showToast(getContext(), message);
                error.printStackTrace();

            }
        }) {
            // Same header set as every request here: JSON content type, auth token from the saved
            // preferences, and owner id and type with defaults "0" and "RETAILER" when unset.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/json");
                // An empty token is sent if no "token" preference exists; the server answer then
                // goes through the 401 branch of the error listener.
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId","0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType","RETAILER"));
                return headers;
            }

            // Records the HTTP status before the default JSON parsing. Volley calls this on its
            // worker thread, not the UI thread.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;

                return super.parseNetworkResponse(response);
            }
        };
        // 200000 ms gives a 200-second socket timeout per attempt, with Volley's default retry
        // count and backoff multiplier.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared app-wide queue; the response callbacks run later on the main
        // thread.
        Appcontroller.getInstance().addToRequestQueue(objectRequest);

    }


    /**
     * Mode-5 send-OTP call. The JSON body built here is also reused by dmtPmValidateOtp, which
     * adds the OTP fields, so the name, mobile, owner and product stay the same between the two
     * calls.
     */
    private void dmtPmSendOtp(final String userName, final String mobileNumber, final String senderId) {

        CommonMethod.showProgressDialog(getContext());

        // Captured by the dialog listener below and passed to dmtPmValidateOtp, which adds keys to
        // this same object.
        JSONObject requestParams = new JSONObject();


        try {

            requestParams.put("name", userName);
            requestParams.put("mobileNumber", mobileNumber);
            requestParams.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            requestParams.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            requestParams.put("productId", productId);
            requestParams.put("senderId", senderId);
            requestParams.put("type", "s");
            // Sent as a number under "channel"; the GET path sends no channel at all.
            requestParams.put("channel", channelMode);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonMethod.showLog("Add sender"+requestParams);

        // POST to the send-OTP endpoint; the reply's useful data sits under "result".
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST,"https://dmt.example/megatron/pt/send/otp", requestParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                CommonMethod.showLog(response.toString());
                try {
                    // A reply without "result" throws JSONException, which the catch turns into a
                    // hidden progress dialog and no message.
                    JSONObject jsonObject = response.getJSONObject("result");


                    // Exact, case-sensitive match, unlike the GET call's equalsIgnoreCase.
                    if (jsonObject.getString("status").equals("SUCCESS")) {



                        CommonMethod.hideProgressDialog();

                        if (jsonObject.has("payload")) {
                            JSONObject jsonObject1=jsonObject.getJSONObject("payload");

                            // A payload carrying "errorCode" is a business failure reported inside
                            // a SUCCESS status; its message is shown in a dialog that cannot be
                            // cancelled by touch.
                            if(jsonObject1.has("errorCode")){


                                String message=jsonObject1.getString("message");


                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(message);
                                builder.setCancelable(false);

                                builder.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                dialog.cancel();
                                                // OK leaves this screen through the activity's back
                                                // handling, because this sender cannot continue.
                                                getActivity().onBackPressed();

                                            }
                                        });

                                AlertDialog alert = builder.create();

                                alert.show();


                            }

                            else {

                                // Without a "state" key in an error-free payload, nothing is
                                // shown. The progress dialog is already hidden at this point, and
                                // the return below skips the later hide.
                                if (jsonObject1.has("state")) {

                                    String state = jsonObject1.getString("state");

                                    AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());


                                    // The custom layout supplies the OTP field and the resend text
                                    // view looked up after show.
                                    builder.setView(R.layout.custom_paytm_otp_dialog);
                                    builder.setCancelable(false);
                                    // Empty handler on purpose: the real click listener is set on
                                    // the button after show, which stops AlertDialog's automatic
                                    // dismiss so that an empty OTP can keep the dialog open.
                                    builder.setPositiveButton("Validate", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            dialogInterface.dismiss();
                                        }
                                    });

                                    // show() has to come before getButton and findViewById, since
                                    // the dialog's views do not exist until it is shown.
                                    final androidx.appcompat.app.AlertDialog dialog = builder.create();
                                    dialog.show();

                                    // Replacing this button's listener takes over from the
                                    // builder's handler, so the dialog closes only when the code
                                    // below calls dismiss.
                                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                    TextView textViewResend = dialog.findViewById(R.id.tv_resend_otp);

                                    // Resend closes this dialog and repeats the whole send-OTP
                                    // call with a fresh body; a successful reply opens a new
                                    // dialog.
                                    textViewResend.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            dmtPmSendOtp(userName, mobileNumber, senderId);
                                        }
                                    });

                                    // Validate reads the typed code and, if it is not empty,
                                    // closes the dialog and posts the code with the state from
                                    // this reply.
                                    positiveButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            EditText editTextOtpNumber = dialog.findViewById(R.id.et_otp_number);
                                            String otpNumber = editTextOtpNumber.getText().toString().trim();
                                            // Only the empty string after trim is rejected; the
                                            // digits and length are not checked here.
                                            if (!"".equalsIgnoreCase(otpNumber)) {
                                                dialog.dismiss();
                                                // Passes the local state from this reply, not the
                                                // field, together with the body built above.
                                                dmtPmValidateOtp(state, otpNumber, requestParams, senderId);
                                            } else {
                                                editTextOtpNumber.setError("Enter OTP");
                                                editTextOtpNumber.requestFocus();
                                            }
                                        }
                                    });


                                }
                            }
                            // Returns early so the hideProgressDialog at the end of the try is
                            // skipped; it was already called when the SUCCESS status was seen.
                            return;
                        }

                        else {

                            // SUCCESS without a payload falls through to this toast and then to
                            // the hide below.
                            CommonMethod.showToast(getContext(),jsonObject.getString("responseMessage"));
                        }
                    } else {
                        CommonMethod.showToast(getContext(), jsonObject.getString("responseMessage"));
                    }
                    // Reached only after a toast path, i.e. non-success status or a missing
                    // payload.
                    CommonMethod.hideProgressDialog();
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error text rules as verifyuser, except that only the listed cases show a
                // toast; other cases are only logged.
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse response = error.networkResponse;
                // With no HTTP response, the error class picks the text: timeout or no connection.
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        // Unrecognised errors without a response are logged but not shown to the
                        // user.
                        message = "Unknown error";
                    }
                } else {
                    // The server text is taken out of the body by CommonMethod.getErrorData with
                    // the key "message".
                    String result = new String(response.data);
                    String data = CommonMethod.getErrorData("message", result);
                    // Example: a 401 whose body message is "Token expired" shows "Token expired
                    // Unauthorized access"; a 403 goes to default and is only logged.
                    switch (response.statusCode) {
                        case 400:
                            message = data + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 401:
                            message = data + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 500:
                            message = data + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 502:
                            message = data + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);

                            break;
                        // Codes not listed are logged as "Unknown error" without a toast.
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {


            // Same header set as the other requests; the owner id and type also appear in the JSON
            // body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId","0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType","RETAILER"));
                return headers;
            }

            // Records the status code before the base class turns the bytes into a JSONObject.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;

                return super.parseNetworkResponse(response);
            }

        };
        // 200-second per-attempt timeout with Volley's default retries and backoff.
        request_json.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request_json);





    }

    /**
     * Posts the OTP for mode 5, adding to the body from dmtPmSendOtp. JSONObject.put overwrites
     * keys, so senderId and channel are set again and the earlier fields are kept.
     */
    private void dmtPmValidateOtp(String state, String otpNumber, JSONObject requestParams, final String senderId) {

        CommonMethod.showProgressDialog(getContext());

        try {
            // otpState is the state from the send-OTP reply; otpValue is the code typed by the
            // user.
            requestParams.put("otpState", state);
            requestParams.put("otpValue", otpNumber);
            requestParams.put("senderId",senderId);
            requestParams.put("channel", channelMode);






        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonMethod.showLog("Validate OTP"+requestParams);
        // Same verify endpoint as paytmverifysender; only a payload under "result" counts as
        // success.
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST,"https://dmt.example/megatron/pt/verify/sender", requestParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.showLog(response.toString());
                try {
                    // A reply without "result" or "status" throws, and the catch only hides the
                    // progress dialog.
                    JSONObject jsonObject = response.getJSONObject("result");
                    if (jsonObject.getString("status").equals("SUCCESS")) {
                        CommonMethod.hideProgressDialog();

                        // SUCCESS with a payload opens the success dialog. SUCCESS without one
                        // shows responseMessage instead.
                        if (jsonObject.has("payload")) {


                            CommonMethod.hideProgressDialog();

                            AlertDialog.Builder alertDialog=new AlertDialog.Builder(getContext());
                            alertDialog.setTitle("Success");

                            // For mode 4 with KYC "true", the message asks for documents and OK
                            // only closes the dialog, so the user stays on this screen.
                            if (channelMode==4 && kycFlag.equalsIgnoreCase("true")) {

                                alertDialog.setMessage("Add Sender successfully. Kindly Upload Documents to Get Kyc Done");

                            } else {
                                alertDialog.setMessage("Add Sender successfully");
                            }
                            alertDialog.setCancelable(false);

                            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // The same mode/KYC test as the message decides what OK does,
                                    // so the text and the action always match.
                                    if (channelMode == 4 && kycFlag.equalsIgnoreCase("true")) {

                                        dialogInterface.dismiss();
                                    } else {
                                        dialogInterface.dismiss();
                                        // The beneficiary list gets the mobile, product id and the
                                        // mode as a string under "channelMode".
                                        Bundle bundle = new Bundle();
                                        bundle.putString("mobile", mobileNumber);
                                        bundle.putString("productId", productId);
                                        bundle.putString("channelMode", String.valueOf(channelMode));
                                        Fragment secondfragment = new DmtBenificiaryListFragment();
                                        secondfragment.setArguments(bundle);
                                        // Replaces the container without adding to the back stack,
                                        // so Back does not return to this fragment through this
                                        // transaction.
                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                        transaction.replace(R.id.framelayout, secondfragment);
                                        transaction.commit();
                                    }

                                }
                            });
                            AlertDialog alertDialog1 = alertDialog.create();
                            alertDialog1.show();
                            // Returns before the final hide, which already ran at the start of the
                            // SUCCESS branch.
                            return;
                        }

                        else {

                            CommonMethod.showToast(getContext(),jsonObject.getString("responseMessage"));
                        }
                    } else {
                        CommonMethod.showToast(getContext(), jsonObject.getString("responseMessage"));
                    }
                    // Reached after the toast paths for a missing payload or a non-success status.
                    CommonMethod.hideProgressDialog();
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling matches dmtPmSendOtp: a toast for timeouts, connection failures
                // and the listed HTTP codes; everything else is only logged.
                CommonMethod.hideProgressDialog(); //Hide dialog
                String message;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    // The server's "message" value is put in front of a fixed hint chosen by
                    // status code.
                    String data = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 400:
                            message = data + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 401:
                            message = data + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 500:
                            message = data + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 502:
                            message = data + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        // Unlisted codes are logged without a toast.
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {

            // Same header set as the other requests.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId","0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType","RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;

                return super.parseNetworkResponse(response);
            }

        };
        // 200-second per-attempt timeout with Volley's default retries and backoff.
        request_json.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request_json);
    }

    /**
     * OTP dialog for the GET chain. The OTP state and id from verifyuser are captured, and
     * Validate passes them with the typed code to dmtICICISendOtp, while Resend calls verifyuser
     * again.
     */
    public void otpalertIcici(final String userName, final String mobileNumber, final String senderId, final String otpState, final String otpId ){

        AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());


        builder.setView(R.layout.custom_paytm_otp_dialog);
        builder.setCancelable(false);
        // This handler is replaced after show, so the dismiss here does not run when Validate is
        // tapped.
        builder.setPositiveButton("Validate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        });

        // Must be shown before getButton and findViewById return the dialog's views.
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();

        // Taking over the positive button's listener keeps the dialog open when the OTP field is
        // empty.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        TextView textViewResend = dialog.findViewById(R.id.tv_resend_otp);

        // Resend closes this dialog; verifyuser's success opens a new one with the state and id
        // from the new reply.
        textViewResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // One increment per tap, e.g. two resends leave resendCount at 2.
                resendCount+=1;
                verifyuser(senderId);
            }
        });

        // Stores the trimmed code in the otpValue field, so paytmverifysender can read it later,
        // then submits it.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editTextOtpNumber = dialog.findViewById(R.id.et_otp_number);

                otpValue=editTextOtpNumber.getText().toString().trim();

                // Only an empty trimmed value is rejected; the field shows "Enter OTP" and keeps
                // focus.
                if (!"".equalsIgnoreCase(otpValue)) {
                    dialog.dismiss();

                    otpValue=editTextOtpNumber.getText().toString().trim();

                    // Sends the typed code with the state and id captured from the sendOtp reply.
                    dmtICICISendOtp(userName,mobileNumber,senderId,otpState,otpId,otpValue);

                } else {
                    editTextOtpNumber.setError("Enter OTP");
                    editTextOtpNumber.requestFocus();
                }
            }
        });

    }

    /**
     * Posts the typed OTP to verify the sender for non-5 modes. Unlike the mode-5 body, the sender
     * id goes under "id", the mode under "channelMode", the OTP state under "state", and the KYC
     * flag is sent as "isKyc".
     */
    public void dmtICICISendOtp(final String userName, final String mobileNumber, final String senderId,final String otpState, String otpId, String otpValue) {

        CommonMethod.showProgressDialog(getContext());

        JSONObject requestParams = new JSONObject();


        try {

            requestParams.put("name", userName);
            requestParams.put("mobileNumber", mobileNumber);
            requestParams.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            requestParams.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            requestParams.put("productId", productId);
            // Key "id" here, where the other POST bodies use "senderId".
            requestParams.put("id", senderId);
            requestParams.put("channelMode", channelMode);
            requestParams.put("state",otpState);
            // For modes other than 3 and 4, kycFlag is "".
            requestParams.put("isKyc",kycFlag);
            requestParams.put("otpValue",otpValue);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonMethod.showLog("Add sender"+requestParams);

        // Verify endpoint for this chain; data is read from "result" as in the mode-5 calls.
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST,"https://dmt.example/megatron/icici/verify/sender", requestParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                CommonMethod.showLog(response.toString());
                try {
                    JSONObject jsonObject = response.getJSONObject("result");


                    // Exact match on "SUCCESS"; anything else shows responseMessage.
                    if (jsonObject.getString("status").equals("SUCCESS")) {



                        CommonMethod.hideProgressDialog();

                        if (jsonObject.has("payload")) {
                            JSONObject jsonObject1=jsonObject.getJSONObject("payload");

                            // An error inside a SUCCESS reply is only shown as a toast here, and
                            // the user stays on the screen; the mode-5 send path instead leaves
                            // through an alert.
                            if(jsonObject1.has("errorCode")){


                                String message=jsonObject1.getString("message");
                                CommonMethod.showToast(getContext(), message);


                            }

                            else {

                                // A payload with neither "errorCode" nor "state" shows nothing,
                                // and the progress dialog was already hidden above.
                                if (jsonObject1.has("state")) {

                                    // Assigns the field, not a local, so the OK handler and later
                                    // navigation forward this state.
                                    state = jsonObject1.getString("state");

                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                    alertDialog.setTitle("Success");

                                    alertDialog.setMessage("Add Sender successfully");
                                    alertDialog.setCancelable(false);

                                    // OK opens the beneficiary list with the mobile, state, mode,
                                    // product id and KYC flag.
                                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {


                                            dialogInterface.dismiss();
                                            Bundle bundle=new Bundle();
                                            bundle.putString("mobile",DmtUnVerifiedSenderFragment.this.mobileNumber);
                                            bundle.putString("state",state);
                                            bundle.putString("channelMode", String.valueOf(channelMode));
                                            bundle.putString("productId",productId);
                                            // Key "iskyc" is lower case, while the GET path reads
                                            // "kyc" from its own arguments.
                                            bundle.putString("iskyc", kycFlag);

                                            Fragment secondfragment=new DmtBenificiaryListFragment();
                                            secondfragment.setArguments(bundle);
                                            FragmentManager fragmentManager = getFragmentManager();
                                            FragmentTransaction transaction=fragmentManager.beginTransaction();
                                            transaction.replace(R.id.framelayout,secondfragment);
                                            // Queues a pop of the top back-stack entry, then
                                            // commits the replace. Both run when the fragment
                                            // manager next executes its pending operations, in
                                            // that order.
                                            fragmentManager.popBackStack();

                                            transaction.commit();

                                        }
                                    });
                                    AlertDialog alertDialog1 = alertDialog.create();
                                    alertDialog1.show();

                                }
                            }
                            // Returns before the final hide; it was already done when SUCCESS was
                            // seen.
                            return;
                        }

                        else {

                            CommonMethod.showToast(getContext(),jsonObject.getString("responseMessage"));
                        }
                    } else {
                        CommonMethod.showToast(getContext(), jsonObject.getString("responseMessage"));
                    }
                    // Reached after the toast paths for a missing payload or a non-success status.
                    CommonMethod.hideProgressDialog();
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error handling as the mode-5 calls: toasts for timeout, no connection and
                // the listed codes, while other errors are only logged.
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    // Server text for the error toast, taken from the body under "message".
                    String data = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 400:
                            message = data + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 401:
                            message = data + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 500:
                            message = data + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 502:
                            message = data + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);

                            break;
                        // Unlisted codes are logged as "Unknown error" without a toast.
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {


            // Same header set as every request in this fragment.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId","0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType","RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;

                return super.parseNetworkResponse(response);
            }

        };
        // 200-second per-attempt timeout with Volley's default retries and backoff.
        request_json.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request_json);





    }

    /**
     * Posts a sender verification to the same endpoint as dmtPmValidateOtp, but builds the body
     * from fields. The OTP comes from the otpValue field, so the otpalertIcici dialog must have
     * stored a code first, and the name comes from the fragment's userName.
     */
    public void paytmverifysender(String userName, String otpState, final String senderId, String otpId) {

        CommonMethod.showProgressDialog(getContext());

        JSONObject requestParams = new JSONObject();


        try {

            requestParams.put("productId",productId);
            requestParams.put("mobileNumber",mobileNumber);
            // The fragment field is used for the name here; the userName parameter is not.
            requestParams.put("name",DmtUnVerifiedSenderFragment.this.userName);
            requestParams.put("otpState", otpState);
            // Reads the field filled by the OTP dialog; it is "" if no code was typed yet.
            requestParams.put("otpValue", otpValue);
            requestParams.put("senderId",senderId);


            requestParams.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId","0"));
            requestParams.put("ownerType",  CommonMethod.getPrefsData(getContext(), "ownerType","RETAILER"));

            requestParams.put("type","s");
            requestParams.put("channel",channelMode);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonMethod.showLog("Validate OTP"+requestParams);
        // Only a payload under "result" with status "SUCCESS" leads to the success dialog.
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST,"https://dmt.example/megatron/pt/verify/sender", requestParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.showLog(response.toString());
                try {
                    JSONObject jsonObject = response.getJSONObject("result");
                    // Exact, case-sensitive status match.
                    if (jsonObject.getString("status").equals("SUCCESS")) {
                        CommonMethod.hideProgressDialog();


                        if (jsonObject.has("payload")) {

                            CommonMethod.hideProgressDialog();

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            alertDialog.setTitle("Success");

                            // Mode 4 with KYC "true" shows a document-upload message and, on OK,
                            // starts DmtActivity instead of the beneficiary list.
                            if (channelMode == 4 && kycFlag.equalsIgnoreCase("true")) {

                                alertDialog.setMessage("Sender Successfully Addded Kindly Upload Documents");

                            } else {
                                alertDialog.setMessage("Add Sender successfully");
                            }
                            alertDialog.setCancelable(false);

                            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    dialogInterface.dismiss();

                                    // Same mode/KYC test as the message, so the dialog text and
                                    // the navigation agree.
                                    if (channelMode == 4 && kycFlag.equalsIgnoreCase("true")) {

                                        Intent intent = new Intent(getContext(), DmtActivity.class);

                                        intent.putExtra("state", "otp");
                                        intent.putExtra("iskyc", kycFlag);
                                        intent.putExtra("mobile", mobileNumber);
                                        intent.putExtra("productId", productId);
                                        intent.putExtra("channelMode", channelMode);
                                        // The activity receives the mode as an int extra, while
                                        // the list fragment below receives it as a string.
                                        intent.putExtra("valid", "1");
                                        intent.putExtra("senderid",senderId);
                                        intent.putExtra("username",DmtUnVerifiedSenderFragment.this.userName);

                                        startActivity(intent);


                                    } else {
                                        // Other modes go to the beneficiary list, which receives
                                        // the same keys as the dmtICICISendOtp success path.
                                        Bundle bundle = new Bundle();

                                        bundle.putString("mobile", mobileNumber);
                                        // Forwards the state field. It holds the last value set by
                                        // dmtICICISendOtp, or "" if that never ran.
                                        bundle.putString("state", state);
                                        bundle.putString("channelMode", String.valueOf(channelMode));
                                        bundle.putString("productId", productId);
                                        bundle.putString("iskyc", kycFlag);

                                        Fragment secondfragment = new DmtBenificiaryListFragment();
                                        secondfragment.setArguments(bundle);
                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();

                                        transaction.replace(R.id.framelayout, secondfragment);

                                        transaction.commit();
                                    }

                                }
                            });
                            AlertDialog alertDialog1 = alertDialog.create();
                            alertDialog1.show();
                            // Returns before the final hide, which the SUCCESS branch already did.
                            return;
                        }

                        else {

                            CommonMethod.showToast(getContext(),jsonObject.getString("responseMessage"));
                        }
                    } else {
                        CommonMethod.showToast(getContext(), jsonObject.getString("responseMessage"));
                    }
                    // Reached after the toast paths for a missing payload or a non-success status.
                    CommonMethod.hideProgressDialog();
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling matches the other POST calls: only timeouts, connection failures
                // and the listed HTTP codes show a toast.
                CommonMethod.hideProgressDialog(); //Hide dialog
                String message;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    String data = CommonMethod.getErrorData("message", result);
                    // Example: a 500 with body message "Server busy" shows "Server busy Something
                    // is getting wrong".
                    switch (response.statusCode) {
                        case 400:
                            message = data + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 401:
                            message = data + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 500:
                            message = data + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 502:
                            message = data + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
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

            // Same header set as the other requests.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId","0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType","RETAILER"));
                return headers;
            }

            // Records the HTTP status before the default JSON parsing.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;

                return super.parseNetworkResponse(response);
            }

        };
        // 200-second per-attempt timeout with Volley's default retries and backoff.
        request_json.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request_json);
    }





}
