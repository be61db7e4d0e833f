/*
 * Runs a credit card bill payment screen that works in two server steps, a one-time password
 * request and then the payment itself. On start it takes a category name from the launching intent
 * and, when online, loads the catalogue categories; the matching category's first active credit
 * card sub-category leads to a second lookup that stores a productId. The pay button checks the
 * form and posts it to get a reference id, which opens a six-box password dialog. Submitting that
 * dialog posts the form again with productId, reference id and password, then opens a receipt
 * screen for SUCCESS or PENDING orders. All four requests send the same headers, handle errors the
 * same way and write their HTTP status into one shared field.
 */
package www.paymonk.com.whitelabelaeps.creditCardModule;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

/**
 * The activity is itself the TextWatcher and key listener for all six password boxes, so
 * onTextChanged and onKey must work out which box fired by comparing against the fields below.
 */
public class CreditCardActivity extends AppCompatActivity implements TextWatcher, View.OnKeyListener {
    private EditText etName,etMobile,etCard,etAmount;
    /**
     * Reassigned on each showOTPdailog call, so the text and key callbacks always act on the boxes
     * of the most recently shown dialog.
     */
    private EditText etOtp1, etOtp2, etOtp3, etOtp4, etOtp5, etOtp6;
    private Button btnPayBill,btn_history;
    private RadioGroup radio_group;

    /**
     * Category name from the intent extra "name"; getCategory matches it exactly against each
     * category's "name". It stays empty when the extras lack "name" or "displayName".
     */
    private String prefrence = "";
    private String preffrenceName = "";
    /**
     * Label text of the chosen card network radio button, sent as "network" by both generateOTP
     * and validateOtp; empty until the user taps one.
     */
    private String selectedText="";
    /**
     * Filled only by getOperator from the first operator in its payload; the password submit
     * handler will not call validateOtp while this is still empty.
     */
    private  String productId="";
    /**
     * Written by each request's parseNetworkResponse on success parsing, whichever request that
     * is, and read only by getCategory's response handler.
     */
    private int statuscode;
    /**
     * Posts the form to the password endpoint; on a positive reply it opens the password dialog
     * with the server's refId, and that dialog later passes the same four values on to
     * validateOtp.
     */
    private void generateOTP(String name,String mobileNo,String cardNo,String amount) {
        CommonMethod.showProgressDialog(CreditCardActivity.this);
        String url = "https://api.example/megatron/generateCreditCardOtp";
        JSONObject jsonBody = new JSONObject();
        try {

            jsonBody.put("name", name);
            jsonBody.put("mobile", mobileNo);
            jsonBody.put("card_number", cardNo);
            jsonBody.put("amount", amount);
            // The network label comes from the shared field, not a parameter, so it reflects the
            // radio button checked when the request body is built.
            jsonBody.put("network", selectedText);
            jsonBody.put("remarks", "BILL PAYMENT");
            // Owner id and type come from stored preferences, defaulting to "0" and "RETAILER";
            // the same values are also sent as headers below.
            jsonBody.put("ownerId",CommonMethod.getPrefsData(getApplicationContext(), "identificationId","0"));
            jsonBody.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType","RETAILER"));

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    Log.d("chechk result",response.toString());
                    // The reply is read in three levels: "result.status" must be SUCCESS, and then
                    // "payload.status" decides between opening the dialog and showing the server's
                    // message.
                    if(response.has("result")) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONObject payload = result.getJSONObject("payload");
                            // getString is compared against the text "true", so a JSON boolean
                            // true also passes, because the library turns it into that text.
                            if (payload.has("status") && payload.getString("status").equals("true")) {
                                String refId = payload.getString("refId");
                                showOTPdailog(name,mobileNo,cardNo,amount,refId);
                            } else {
                                // The snackbar is attached to the amount field only as an anchor
                                // view; the message is the server's reason for refusing the
                                // request.
                                CommonMethod.showSnackbar(etAmount,payload.getString("message"));
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(CreditCardActivity.this, result.getString("responseMessage"));
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(CreditCardActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(CreditCardActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorString = "";
                // No network response means the request never got an HTTP reply; only timeout and
                // no-connection errors are shown to the user, and any other such error is only
                // logged.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorString = "Request timeout";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorString = "Failed to connect server";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else {
                        errorString = "Unknown error";
                    }
                } else {
                    // The error body is decoded with the platform default charset and its
                    // "message" field is put in front of the status text, e.g. a 400 with message
                    // "Invalid card" shows "Invalid card Check your inputs".
                    String result = new String(error.networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    int statusCode = error.networkResponse.statusCode;
                    if (statusCode == 404) {
                        errorString = "Resource not found";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 401) {
                        errorString = message+" Unauthorized access";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 400) {
                        errorString = message+" Check your inputs";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 500) {
                        errorString = message+" Something is getting wrong";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 502) {
                        errorString = message+" Failed to connect server";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else {
                        // Statuses other than 404, 401, 400, 500 and 502 get no toast; they only
                        // reach the log line below.
                        errorString = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + errorString);
                error.printStackTrace();

            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                // Every request in this class sends this same set: JSON content type, the stored
                // login token as "auth-token" (empty if none is stored) and the owner id and type.
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json");
                header.put("auth-token", CommonMethod.getPrefsData(CreditCardActivity.this, "token", ""));
                header.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                header.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return header;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Stores the HTTP status before the body is parsed; on success Volley delivers the
                // parsed JSON to onResponse afterwards, so getCategory can read the status there.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Volley's default policy with timeout 200000 ms, one retry and multiplier 1: the first
        // try waits 200 s and the retry doubles that to 400 s, so one tap can send this request
        // twice.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1));
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    /**
     * First step of loading the product: finds the category named by the intent, and if its first
     * sub-category is an active CREDITCARD entry, hands that sub-category name to getOperator.
     */
    private void getCategory() {
        CommonMethod.showProgressDialog(CreditCardActivity.this);
        String url = "https://api.example/megatron/catalogue/categories";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Only a status of exactly 200 reads the body; any other success status skips
                    // every branch, so no dialog is hidden and no message is shown.
                    if (statuscode == 200) {
                        JSONObject jsonResult = response.getJSONObject("result");
                        System.out.println("Response of categories ------------>" + response.getJSONObject("result"));
                        if (jsonResult.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();

                            // The loop does not stop at the first match, so each category whose
                            // name equals the intent's name is examined and can start its own
                            // getOperator request.
                            JSONArray jsonArrayResult = jsonResult.getJSONArray("payload");

                            for (int i = 0; i < jsonArrayResult.length(); i++) {
                                JSONObject jsonObject = jsonArrayResult.getJSONObject(i);
                                String title = jsonObject.getString("name");
                                if (prefrence != null && prefrence.equals(title)) {
                                    // A matching category without sub-categories ends the whole
                                    // loop at once with a "No data found" toast.
                                    if (!jsonObject.has("subCategories")) {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(CreditCardActivity.this, "No data found");
                                        return;
                                    }
                                    // Only the first sub-category is examined; if it is not named
                                    // CREDITCARD (in any letter case) or is not ACTIVE, nothing
                                    // more happens and productId stays empty.
                                    JSONObject item = jsonObject.getJSONArray("subCategories").getJSONObject(0);
                                    String name = item.getString("name");
                                    String status = item.getString("status");
                                    if(name.equalsIgnoreCase("CREDITCARD") && status.equals("ACTIVE")) {
                                        // The progress dialog was already hidden above;
                                        // getOperator shows it again for its own request.
                                        getOperator(name);
                                    }
                                }
                            }

                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(CreditCardActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(CreditCardActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorString = "";
                // Same error-to-message mapping as in generateOTP: timeout and no-connection are
                // shown, listed HTTP codes are shown with the body's message, and all others are
                // only logged.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorString = "Request timeout";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorString = "Failed to connect server";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else {
                        errorString = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    int statusCode = error.networkResponse.statusCode;
                    if (statusCode == 404) {
                        errorString = "Resource not found";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 401) {
                        errorString = message+" Unauthorized access";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 400) {
                        errorString = message+" Check your inputs";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 500) {
                        errorString = message+" Something is getting wrong";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 502) {
                        errorString = message+" Failed to connect server";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else {
                        errorString = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + errorString);
                error.printStackTrace();

            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json");
                header.put("auth-token", CommonMethod.getPrefsData(CreditCardActivity.this, "token", ""));
                header.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                header.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return header;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Same 200 s timeout and single retry as generateOTP; a repeated GET only fetches the
        // category list again.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1));
        Appcontroller.getInstance().addToRequestQueue(request);
    }


    /**
     * Second lookup step: fetches the operators under the given sub-category and keeps only the
     * first one's productId, which validateOtp later sends.
     */
    private void getOperator(String name) {
        CommonMethod.showProgressDialog(CreditCardActivity.this);
        // The sub-category name is appended to the path as is, e.g. "CREDITCARD" yields
        // ".../catalogue/CREDITCARD/CREDITCARD".
        String url="https://api.example/megatron/catalogue/CREDITCARD/"+name;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    Log.d("chechk result",response.toString());
                    if(response.has("result")) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();

                            JSONArray jsonArray2 = result.getJSONArray("payload");
                            // Takes element 0 of the payload array; an empty array makes
                            // getJSONObject throw, which the catch below turns into the generic
                            // error toast.
                            JSONObject payload = jsonArray2.getJSONObject(0);
                            productId=payload.getString("productId");
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(CreditCardActivity.this, "Something is getting wrong. Please try again later.");
                         }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(CreditCardActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(CreditCardActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorString = "";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorString = "Request timeout";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorString = "Failed to connect server";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else {
                        errorString = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    int statusCode = error.networkResponse.statusCode;
                    if (statusCode == 404) {
                        errorString = "Resource not found";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 401) {
                        errorString = message+" Unauthorized access";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 400) {
                        errorString = message+" Check your inputs";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 500) {
                        errorString = message+" Something is getting wrong";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 502) {
                        errorString = message+" Failed to connect server";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else {
                        errorString = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + errorString);
                error.printStackTrace();

            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json");
                header.put("auth-token", CommonMethod.getPrefsData(CreditCardActivity.this, "token", ""));
                header.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                header.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return header;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // One retry as in the catalogue requests, with the timeout doubling from 200 s to 400 s on
        // the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1));
        Appcontroller.getInstance().addToRequestQueue(request);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);
        initView();
        // getExtras() must be non-null, so the activity has to be started with extras; both "name"
        // and "displayName" must be present for the category name to be stored.
        if(getIntent().getExtras().getString("name")!=null && getIntent().getExtras().getString("displayName")!=null) {
            preffrenceName = getIntent().getExtras().getString("displayName");
            prefrence = getIntent().getExtras().getString("name");
        } else {
            // The error dialog does not stop the activity; loading still goes ahead below with an
            // empty category name, which matches only a category whose name is empty.
            CommonMethod.showErrorDialog(CreditCardActivity.this,"Missing Parameter !!" );
        }
        // Starting offline leaves productId empty until the OTP is submitted, which then runs
        // getCategory again.
        if (CommonMethod.isOnline(CreditCardActivity.this)) {
            getCategory();
        }
    }

    /**
     * Binds the form views and sets up card type selection, the pay button and the history button;
     * run from onCreate before anything reads these fields.
     */
    private  void initView() {
        findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etName=findViewById(R.id.etName);
        etMobile=findViewById(R.id.etMobile);
        etCard=findViewById(R.id.etCard);
        etAmount=findViewById(R.id.etAmount);
        btnPayBill=findViewById(R.id.btnPayBill);
        radio_group=findViewById(R.id.radio_group);
        btn_history=findViewById(R.id.btn_history);
        RadioButton radioButton1 = findViewById(R.id.radio_button_1);
        RadioButton radioButton2 = findViewById(R.id.radio_button_2);
        RadioButton radioButton3 = findViewById(R.id.radio_button_3);

        // The three radio buttons are handled as one set by hand, so the checks below make sure
        // only one is ever checked.
        RadioButton[] radioButtons = {
                radioButton1,
                radioButton2,radioButton3
        };
        // Set an onClickListener for each RadioButton
        for (RadioButton radioButton : radioButtons) {
            // Each click checks the tapped button and unchecks the others by comparing view ids,
            // then copies the tapped button's label into selectedText.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselect all other RadioButtons
                    for (RadioButton rb : radioButtons) {
                        rb.setChecked(rb.getId() == v.getId());
                    }

                    // Get the selected RadioButton
                    RadioButton selectedRadioButton = (RadioButton) v;

                    // Get the selected radio text
                    if (selectedRadioButton.isChecked()) {
                        selectedText = selectedRadioButton.getText().toString();
                        Log.d("Selected", selectedText);
                    }
                }
            });
        }
        // The pay flow runs only when the device is online and isValid passes; otherwise the tap
        // shows only whatever isValid reports, and being offline shows nothing.
        btnPayBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethod.isOnline(CreditCardActivity.this)) {
                    if(isValid()) {
                        // isValid already rejects an empty card type, so this check cannot fail at
                        // this point.
                        if(!selectedText.equals("")) {
                            String name = etName.getText().toString().trim();
                            String mobileNo = etMobile.getText().toString().trim();
                            // All whitespace is removed from the card number, e.g. "4111 1111 1111
                            // 1111" is sent as "4111111111111111", while the other fields are only
                            // trimmed.
                            String cardNo = etCard.getText().toString().replaceAll("\\s", "");
                            String amount = etAmount.getText().toString().trim();
                            generateOTP(name, mobileNo, cardNo, amount);
                        }
                    }
                }
            }
        });

        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreditCardActivity.this, CreditCardHistory.class));
            }
        });
    }
    /**
     * Checks the form in a fixed order and stops at the first problem: card type, name, mobile,
     * card number, amount. Each failure marks its field with an error and focuses it; a missing
     * card type shows a snackbar instead.
     */
    private boolean isValid() {
        if (selectedText==null || selectedText.equals("")) {
            CommonMethod.showSnackbar(etAmount,"Select card type !!" );
            return  false;
        }
        if (etName.getText().toString().trim().isEmpty()) {
            etName.setError("Enter Name !!");
            etName.requestFocus();
            return false;
        }

        if (etMobile.getText().toString().trim().isEmpty()) {
            etMobile.setError("Enter Mobile Number !!");
            etMobile.requestFocus();
            return false;
        }
        // Format rules for the mobile number belong to CommonMethod.isValidPhoneNo; an empty entry
        // is caught by the check above first.
        if (!CommonMethod.isValidPhoneNo(etMobile.getText().toString().trim())) {
            etMobile.setError("Enter Valid Mobile Number !!");
            etMobile.requestFocus();
            return false;
        }

        if (etCard.getText().toString().trim().isEmpty()) {
            etCard.setError("Enter Credit Card Number !!");
            etCard.requestFocus();
            return false;
        }


        // The length counts inner spaces, since only the ends are trimmed: "1234 5678 9012 345" is
        // 18 characters and passes even though only 15 digits are sent. No upper limit or
        // digit-only rule is applied.
        if (etCard.getText().toString().trim().length()<16) {
            etCard.setError("Enter Credit Card Number !!");
            etCard.requestFocus();
            return false;
        }

        // The amount is only required to be non-empty; it is sent as the trimmed text with no
        // numeric check here.
        if (etAmount.getText().toString().trim().isEmpty()) {
            etAmount.setError("Enter Amount !!");
            etAmount.requestFocus();
            return false;
        }
        return  true;
    }

    /**
     * Shows a non-cancelable dialog with six single-digit boxes; its submit button joins the
     * digits and, once productId is known, passes them with the saved form values and refid to
     * validateOtp.
     */
    private  void  showOTPdailog(String name,String mobileNo,String cardNo,String amount,String refid) {

        AlertDialog.Builder builder = new AlertDialog.Builder(CreditCardActivity.this);
        builder.setView(R.layout.otp_dialog_credit_card);
        // Not cancelable, so back and outside taps do not close it; only the close icon or
        // validateOtp dismisses it.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        // The transparent window background lets the layout draw its own shape without the default
        // dialog frame around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        // These lookups come after show(), since the dialog's layout is in place only once it has
        // been shown; earlier they would return null.
        Button btnResendOtp = dialog.findViewById(R.id.btnResendOtp);
        Button btnsub = dialog.findViewById(R.id.btnsub);
        etOtp1 = dialog.findViewById(R.id.etOtp1);
        etOtp2 = dialog.findViewById(R.id.etOtp2);
        etOtp3 = dialog.findViewById(R.id.etOtp3);
        etOtp4 = dialog.findViewById(R.id.etOtp4);
        etOtp5 = dialog.findViewById(R.id.etOtp5);
        etOtp6 = dialog.findViewById(R.id.etOtp6);

        // Registering the activity on each box sends all typing to onTextChanged, which moves
        // focus forward one box per digit.
        etOtp1.addTextChangedListener(this);
        etOtp2.addTextChangedListener(this);
        etOtp3.addTextChangedListener(this);
        etOtp4.addTextChangedListener(this);
        etOtp5.addTextChangedListener(this);

        etOtp6.addTextChangedListener(this);

        // Delete key presses go to onKey, which moves focus back to the previous box when the
        // current one is empty.
        etOtp1.setOnKeyListener(this);
        etOtp2.setOnKeyListener(this);

        etOtp3.setOnKeyListener(this);
        etOtp4.setOnKeyListener(this);
        etOtp5.setOnKeyListener(this);
        etOtp6.setOnKeyListener(this);

        View ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnsub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every box must hold text; any empty box gives the six-digit toast and nothing is
                // sent.
                if(etOtp1.getText().toString().isEmpty() || etOtp2.getText().toString().isEmpty() || etOtp3.getText().toString().isEmpty()|| etOtp4.getText().toString().isEmpty()|| etOtp5.getText().toString().isEmpty()|| etOtp6.getText().toString().isEmpty()) {
                    CommonMethod.showToast(CreditCardActivity.this, "Please enter six digit OTP !! ");
                } else {
                    String otd1=etOtp1.getText().toString();
                    String otd2=etOtp2.getText().toString();
                    String otd3=etOtp3.getText().toString();
                    String otd4=etOtp4.getText().toString();
                    String otd5=etOtp5.getText().toString();
                    String otd6=etOtp6.getText().toString();
                    // The boxes' texts are joined in order, e.g. "1","2","3","4","5","6" gives
                    // "123456"; if one box holds two characters the result is 7 long and the
                    // length check below rejects it.
                    String value=otd1+otd2+otd3+otd4+otd5+otd6;
                    if (value.length() == 6) {
                        // The OTP is sent as typed, so 012345 keeps its leading zero.
                        if (productId.equals("")) {
                            // While productId is still empty the catalogue lookup is started again
                            // and the dialog stays open, so the user can submit the same digits
                            // once the lookup has stored a productId.
                            getCategory();
                            CommonMethod.showToast(CreditCardActivity.this, "Please try again.");
                            return;
                        }
                        // The dialog is passed along so validateOtp can dismiss it once the
                        // payment reply or error arrives.
                        validateOtp(value,name,mobileNo,cardNo,amount,refid,dialog);
                    } else {
                        CommonMethod.showToast(CreditCardActivity.this, "Please enter six digit OTP !! ");
                    }
                }
            }
        });

        btnResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Final step: posts the payment with the password, refid and productId; every reply, success
     * or failure, dismisses the password dialog, and only SUCCESS or PENDING orders move on to the
     * receipt screen.
     */
    private void validateOtp(String otp,String name,String mobileNo,String cardNo,String amount,String refid,AlertDialog dialog) {

        CommonMethod.showProgressDialog(CreditCardActivity.this);
        String url = "https://api.example/megatron/payCreditCardBill";
        JSONObject jsonBody = new JSONObject();
        try {

            // productId is whatever getOperator last stored. The OTP submit does not call this
            // while it is empty.
            jsonBody.put("productId", productId);
            // refid is the value returned by generateOTP for this form, carried through the dialog
            // unchanged.
            jsonBody.put("refid", refid);
            jsonBody.put("name", name);
            jsonBody.put("mobile", mobileNo);
            jsonBody.put("card_number", cardNo);
            jsonBody.put("amount", amount);
            jsonBody.put("network", selectedText);
            jsonBody.put("remarks", "BILL PAYMENT");
            // Sent as the six-character string typed, not a JSON number.
            jsonBody.put("otp", otp);
            jsonBody.put("ownerId",CommonMethod.getPrefsData(getApplicationContext(), "identificationId","0"));
            jsonBody.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType","RETAILER"));

        } catch (JSONException e) {
            // As in generateOTP, no value here can make put throw.
            throw new RuntimeException(e);
        }
        // Reply handling mirrors generateOTP, but here the outcome is decided by
        // "payload.orderStatus".
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    Log.d("chechk result",response.toString());
                    if(response.has("result")) {
                    JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONObject payload = result.getJSONObject("payload");
                            if (payload.has("orderStatus") ) {

                                // PENDING is treated like SUCCESS: both open the receipt screen,
                                // so the receipt has to cope with an order that is not yet
                                // settled.
                                if(payload.getString("orderStatus").equals("SUCCESS") || payload.getString("orderStatus").equals("PENDING")) {
                                    dialog.dismiss();
                                    // The whole payload is handed over as a JSON string in the
                                    // "data" extra for the receipt screen to parse.
                                    startActivity(new Intent(CreditCardActivity.this, CreditCardTransationRecieptActivity.class).putExtra("data", payload.toString()));

                                } else {
                                    // Any other order status, such as a failure, shows the
                                    // server's payload message in an error dialog; this activity
                                    // stays open with the form still filled.
                                    dialog.dismiss();

                                    CommonMethod.showErrorDialog(CreditCardActivity.this, payload.getString("message"));
                                }
                            } else {
                                dialog.dismiss();
                                CommonMethod.showErrorDialog(CreditCardActivity.this, payload.getString("message"));
                            }
                        } else {
                            // When the outer status is not SUCCESS, the dialog is dismissed before
                            // the progress dialog is hidden, the reverse of the success path.
                            dialog.dismiss();
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(CreditCardActivity.this, result.getString("responseMessage"));
                        }
                    } else {
                        dialog.dismiss();
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(CreditCardActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(CreditCardActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any transport or HTTP error closes the password dialog as well, so a new attempt
                // has to go back through the pay button and a fresh password request.
                dialog.dismiss();
                CommonMethod.hideProgressDialog();
                String errorString = "";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorString = "Request timeout";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorString = "Failed to connect server";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else {
                        errorString = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    int statusCode = error.networkResponse.statusCode;
                    if (statusCode == 404) {
                        errorString = "Resource not found";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 401) {
                        errorString = message+" Unauthorized access";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 400) {
                        errorString = message+" Check your inputs";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 500) {
                        errorString = message+" Something is getting wrong";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else if (statusCode == 502) {
                        errorString = message+" Failed to connect server";
                        CommonMethod.showToast(CreditCardActivity.this, errorString);
                    } else {
                        errorString = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + errorString);
                error.printStackTrace();

            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json");
                header.put("auth-token", CommonMethod.getPrefsData(CreditCardActivity.this, "token", ""));
                header.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                header.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return header;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Zero retries, so a timeout does not send the payment request a second time; the single
        // attempt waits up to 200 s.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 0, 1));
        Appcontroller.getInstance().addToRequestQueue(request);
    }


    /**
     * Needed to satisfy TextWatcher; all focus movement happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Finds the box being edited by comparing hash codes of each box's Editable with s; each
        // check is separate, so only the box whose text matches acts.
        if (etOtp1.getText().hashCode() == s.hashCode())
        {
            // Focus moves on only when the box's text length becomes exactly 1, so deleting back
            // to empty keeps focus where it is.
            if (s.length() == 1) {
                etOtp2.setEnabled(true);
                etOtp2.requestFocus();
            }
        }
        if (etOtp2.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {

                etOtp3.setEnabled(true);
                etOtp3.requestFocus();
            }
        }

        if (etOtp3.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {

                etOtp4.setEnabled(true);
                etOtp4.requestFocus();
            }
        }

        if (etOtp4.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {

                etOtp5.setEnabled(true);
                etOtp5.requestFocus();
            }
        }

        if (etOtp5.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                etOtp6.setEnabled(true);
                etOtp6.requestFocus();
            }
        }

        // The last box has no next box; filling it hides the keyboard instead.
        if (etOtp6.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                CommonMethod.hideKeyboard(CreditCardActivity.this);
            }
        }
    }

    /**
     * Needed to satisfy TextWatcher; no work is done after a change.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Backspace handling for the password boxes: when delete is pressed in an empty box, focus
     * moves to the box before it.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key-down half of the delete key is handled, so one press moves focus once
        // rather than twice.
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
        {
            // The check runs only when the box is already empty; in a box that still has a digit
            // the delete removes that digit and focus stays.
            if (view.getId() == R.id.etOtp6) {
                if (etOtp6.getText().toString().isEmpty()) {
                    etOtp5.requestFocus();
                }
            }
            if(view.getId() == R.id.etOtp5) {
                if (etOtp5.getText().toString().isEmpty()) {
                    etOtp4.requestFocus();
                }
            }
            if(view.getId() == R.id.etOtp4) {
                if (etOtp4.getText().toString().isEmpty()) {
                    etOtp3.requestFocus();
                }
            }
            if(view.getId() == R.id.etOtp3) {
                if (etOtp3.getText().toString().isEmpty()) {
                    etOtp2.requestFocus();
                }
            }
            // The first box has no box before it, so delete in an empty first box does nothing
            // extra.
            if(view.getId() == R.id.etOtp2) {
                if (etOtp2.getText().toString().isEmpty()) {
                    etOtp1.requestFocus();
                }
            }
        }
        // Returning false lets the box still process the key itself, so delete keeps clearing
        // text; in an empty box this press only moves focus, and the earlier digit stays until
        // delete is pressed again there.
        return false;
    }
}
