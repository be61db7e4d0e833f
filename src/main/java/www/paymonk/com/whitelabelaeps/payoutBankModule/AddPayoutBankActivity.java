/*
 * Collects the details of a payout bank account, checks them on the device, posts them as JSON and
 * hands the outcome back to the screen that opened it. onCreate fills the account-type spinner and
 * wires the views. Tapping the bank-name field opens a picker whose answer comes back through
 * onActivityResult. The add button runs isValidate and then addBank. Volley calls
 * parseNetworkResponse first, which stores the HTTP code in statuscode; onResponse then reads that
 * code. A SUCCESS reply returns RESULT_OK with "status" and "responseMsg" extras and closes the
 * screen; every other outcome stays here and shows a toast.
 */
package www.paymonk.com.whitelabelaeps.payoutBankModule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.activity.SelectBankNameActivity;

public class AddPayoutBankActivity extends AppCompatActivity {
    /**
     * Request code given to the bank picker launch; onActivityResult acts only on results carrying
     * this code.
     */
    private static final int BANKCODE = 101;
    public EditText accountNumberInput;
    public EditText ifscCodeInput;
    public EditText accountHolderInput;
    public EditText bankNameInput;
    public Spinner accountTypeSpinner;
    public Button addBankButton;
    /**
     * HTTP status of the latest add-bank reply, written in parseNetworkResponse and read in
     * onResponse; it stays 0 until a first reply is parsed.
     */
    private int statuscode;

    /**
     * Builds the JSON body from the five form values, sends it with the stored session headers and
     * maps the reply to a finish-with-result or a toast.
     */
    private void addBank(String accountType,
                         String bankName,
                         String accountNumber,
                         String accountHolderName,
                         String ifscCode) {

        // The progress dialog stays up until a listener runs; both the success and the error
        // listener hide it on entry.
        CommonMethod.showProgressDialog(AddPayoutBankActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountType", accountType);
            jsonObject.put("bankName", bankName);
            jsonObject.put("accountNumber", accountNumber);
            jsonObject.put("accountHolderName", accountHolderName);
            jsonObject.put("ifscCode", ifscCode);
        } catch (JSONException e) {
            // A failed put leaves that key out of the body, and the request is still sent.
            e.printStackTrace();
        }
        Log.d("payload ", jsonObject.toString());
        JsonObjectRequest payoutBankRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/megatron//create/payout/bank/request",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("AddbankResponse--->", response.toString());
                        CommonMethod.hideProgressDialog();
                        try {
                            // The code comes from parseNetworkResponse, which Volley runs for this
                            // same response before delivering it here.
                            if (getStatusCode(AddPayoutBankActivity.this) == 200) {
                                // A reply without a "result" object throws here and lands in the
                                // catch, which hides the dialog but shows no toast.
                                JSONObject result = response.getJSONObject("result");
                                if (result.has("status") && result.getString("status").equals("SUCCESS")) {
                                    if (result.has("payload")) {
                                        CommonMethod.hideProgressDialog();
                                        // A "payload" that is not a JSON object throws here, so
                                        // the screen stays open with no result set.
                                        result.getJSONObject("payload");
                                        Intent returnIntent = new Intent();
                                        returnIntent.putExtra("status","SUCCESS");
                                        returnIntent.putExtra("responseMsg","Bank Added Successfully !!");
                                        // The caller receives RESULT_OK together with the two
                                        // extras; no other path in this file sets a result.
                                        setResult(RESULT_OK,returnIntent);
                                        finish();
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        if (result.has("responseMessage")) {
                                            CommonMethod.showToast(AddPayoutBankActivity.this, result.getString("responseMessage"));
                                        } else {
                                            CommonMethod.showToast(AddPayoutBankActivity.this, "Something is getting wrong. Please try again later.");
                                        }
                                    }
                                } else if (result.has("status") && result.getString("status").equals("FAILURE")) {
                                    CommonMethod.hideProgressDialog();
                                    if (result.has("responseMessage")) {
                                        CommonMethod.showToast(AddPayoutBankActivity.this, result.getString("responseMessage"));
                                    } else {
                                        CommonMethod.showToast(AddPayoutBankActivity.this, "Something is getting wrong. Please try again later.");
                                    }
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showLog("Status Code error" + getStatusCode(AddPayoutBankActivity.this));
                                CommonMethod.showToast(AddPayoutBankActivity.this, "Something is getting wrong. Please try again later.");                }

                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                // With no network response, only a timeout or a failed connection gets a toast;
                // any other error class just logs "Unknown error".
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(AddPayoutBankActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(AddPayoutBankActivity.this, errorMessage);
                    }
                } else {
                    // The "message" field of the error body is put before the fixed text for 401,
                    // 400, 500 and 502; for example, a 400 whose message is "Invalid IFSC" shows
                    // "Invalid IFSC Check your inputs". A 404 ignores it, and other codes show no
                    // toast.
                    String result = CommonMethod.getErrorData("message", new String(networkResponse.data));
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(AddPayoutBankActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = result + " Unauthorized access";
                            CommonMethod.showToast(AddPayoutBankActivity.this, errorMessage);

                            break;
                        case 400:
                            errorMessage = result + " Check your inputs";
                            CommonMethod.showToast(AddPayoutBankActivity.this, errorMessage);

                            break;
                        case 500:
                            errorMessage = result + " Something is getting wrong";
                            CommonMethod.showToast(AddPayoutBankActivity.this, errorMessage);

                            break;
                        case 502:
                            errorMessage = result + " Failed to connect server";
                            CommonMethod.showToast(AddPayoutBankActivity.this, errorMessage);

                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(AddPayoutBankActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(AddPayoutBankActivity.this, response.statusCode);
                // The superclass turns the body into the JSONObject handed to onResponse.
                return super.parseNetworkResponse(response);
            }

        };
        // The single attempt waits 200 s before a TimeoutError. The POST is never resent, so a
        // slow reply cannot create the same bank twice.
        payoutBankRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(payoutBankRequest);

    }

    /**
     * Checks run in a fixed order and the first failure returns false, so only one error is marked
     * and focused at a time; an empty bank name and an empty account number show only the
     * bank-name error.
     */
    private boolean isValidate() {
        Pattern ifsc_pattern;
        String IfsePattern = "^[A-Z]{4}0[A-Z0-9]{6}$";
        ifsc_pattern = Pattern.compile(IfsePattern);
        // The matcher is built from the trimmed IFSC text up front, but only the last branch uses
        // it.
        Matcher matcher = ifsc_pattern.matcher(ifscCodeInput.getText().toString().trim());
        // Position 0 of the account-type list counts as no selection.
        if (accountTypeSpinner.getSelectedItemPosition() == 0) {
            // The selected spinner view is cast to TextView so the error icon can be shown on it;
            // this depends on the adapter's item layout being a TextView.
            TextView errorText = (TextView) accountTypeSpinner.getSelectedView();
            errorText.setError("Select account type !");
            CommonMethod.showToast(this, "Select account type !");
            errorText.requestFocus();
            return false;
        } else if (bankNameInput.getText().toString().trim().isEmpty()) {
            bankNameInput.setError("Enter bank name !");
            CommonMethod.showToast(this, "Enter bank name !");
            bankNameInput.requestFocus();
            return false;
        } else if (accountHolderInput.getText().toString().trim().isEmpty()) {
            accountHolderInput.setError("Enter Account holder name !");
            CommonMethod.showToast(this, "Enter Account holder name !");
            accountHolderInput.requestFocus();
            return false;
        } else if (accountNumberInput.getText().toString().trim().isEmpty()) {
            accountNumberInput.setError("Enter account no. !");
            CommonMethod.showToast(this, "Enter account no. !");
            accountNumberInput.requestFocus();
            return false;
        } else if (accountNumberInput.getText().toString().trim().length() < 9) {
            accountNumberInput.setError("Enter valid account no. !");
            CommonMethod.showToast(this, "Enter valid account no. !");
            accountNumberInput.requestFocus();
            return false;
        } else if (ifscCodeInput.getText().toString().trim().isEmpty()) {
            ifscCodeInput.setError("Enter IFSC code !");
            CommonMethod.showToast(this, "Enter IFSC code !");
            ifscCodeInput.requestFocus();
            return false;
        } else if (!matcher.matches()) {

            ifscCodeInput.setError("Enter valid IFSC code !");
            CommonMethod.showToast(this, "Enter valid IFSC code !");
            ifscCodeInput.requestFocus();
            return false;
        }
        return true;
    }

    // Static accessors used by the anonymous listeners and the request
    public static boolean validateForm(AddPayoutBankActivity activity) {
        // The form is checked through the given instance, so it reads that activity's views.
        return activity.isValidate();
    }

    public static void submitBank(AddPayoutBankActivity activity, String accountType, String bankName,
                                  String accountNumber, String accountHolderName, String ifscCode) {
        // Hands the values straight to addBank, which does not check them again; validateForm must
        // come first.
        activity.addBank(accountType, bankName, accountNumber, accountHolderName, ifscCode);
    }

    /**
     * Returns the last code stored by setStatusCode, or 0 before any reply.
     */
    public static int getStatusCode(AddPayoutBankActivity activity) {
        return activity.statuscode;
    }

    /**
     * Stores the code on the given activity and returns the same value unchanged.
     */
    public static int setStatusCode(AddPayoutBankActivity activity, int statuscode) {
        activity.statuscode = statuscode;
        return statuscode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the BANKCODE launch fills the bank name, using the picker's "bankName"
        // extra.
        if (requestCode == BANKCODE && resultCode == RESULT_OK) {
            // A RESULT_OK with no intent leaves the field as it was.
            if (data != null) {
                String namebank = data.getStringExtra("bankName");
                bankNameInput.setText(namebank);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payout_bank);
        findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        accountTypeSpinner = findViewById(R.id.spBankType);
        addBankButton = findViewById(R.id.btnAddBank);
        // The spinner entries come from the bank_account_type string array, and its first entry is
        // the one isValidate rejects.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AddPayoutBankActivity.this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.bank_account_type));
        accountTypeSpinner.setAdapter(arrayAdapter);
        bankNameInput = findViewById(R.id.et_bank_name);
        accountNumberInput = findViewById(R.id.et_account_no);
        accountHolderInput = findViewById(R.id.et_account_name);
        ifscCodeInput = findViewById(R.id.et_ifsc_code);
        // The bank name is picked rather than typed here: a click opens SelectBankNameActivity for
        // a result.
        bankNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddPayoutBankActivity.this, SelectBankNameActivity.class),
                        BANKCODE);
            }
        });
        addBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read only after validation passes, so a failed check sends nothing.
                if (validateForm(AddPayoutBankActivity.this)) {
                    String accountType = accountTypeSpinner.getSelectedItem().toString();
                    // Unlike the other fields, the bank name is sent untrimmed, although
                    // isValidate checked its trimmed form.
                    String bankName = bankNameInput.getText().toString();
                    String accountNumber = accountNumberInput.getText().toString().trim();
                    String accountHolderName = accountHolderInput.getText().toString().trim();
                    String ifscCode = ifscCodeInput.getText().toString().trim();
                    submitBank(AddPayoutBankActivity.this, accountType, bankName,
                            accountNumber, accountHolderName, ifscCode);
                }
            }
        });
    }


}
