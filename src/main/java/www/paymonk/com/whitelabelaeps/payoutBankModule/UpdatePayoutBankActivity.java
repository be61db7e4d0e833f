/*
 * Edits an existing payout bank account. onCreate reads the record from the launching intent's
 * "data" extra, fills the spinner and text fields from it, and lets the user choose a bank name in
 * SelectBankNameActivity. When the update button passes isValidate, updateBank posts a JSON body
 * through Volley that mixes the edited fields with the record's unchanged identity fields. A
 * successful reply ends the screen with RESULT_OK and the returned payload. payoutBankModel must
 * be loaded before showData or updateBank run, and statuscode is written by parseNetworkResponse
 * before onResponse reads it.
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
import www.paymonk.com.whitelabelaeps.payoutBankModule.model.PayoutBankModel;
import www.paymonk.com.whitelabelaeps.activity.SelectBankNameActivity;

/**
 * This activity is using for update a payout bank
 */

public class UpdatePayoutBankActivity extends AppCompatActivity {


    /**
     * Request code that pairs the SelectBankNameActivity launch with its result.
     */
    private static final int BANKCODE = 101;
    /**
     * used for activity views
     **/
    public Spinner accountTypeSpinner;
    public EditText bankNameInput, accountNumberInput;
    public EditText accountHolderInput, ifscCodeInput;
    public Button addBankButton;
    /**
     * Request status code for http post request
     **/
    private int statuscode;
    /**
     * The record being edited, taken from the intent. updateBank copies its id, status,
     * primaryBank, ownerId and owner type into every request unchanged, so it must be non-null by
     * the time the button is pressed.
     */
    private PayoutBankModel payoutBankModel;

    /**
     * validate user input values
     *
     * @return - true or false
     */
    private boolean isValidate() {
        // Requires four uppercase letters, a literal 0, then six uppercase letters or digits, 11
        // characters in all. "ABCD0123456" matches, but the lowercase "abcd0123456" does not,
        // because no case-insensitive flag is set.
        Pattern pattern = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");
        Matcher matcher = pattern.matcher(ifscCodeInput.getText().toString().trim());
        // The checks run in this order and only the first failure is reported, as a field error, a
        // toast and a focus move. Spinner position 0 counts as no account type chosen.
        if (accountTypeSpinner.getSelectedItemPosition() == 0) {
            // The cast works because the adapter's row layout, simple_spinner_dropdown_item, is a
            // CheckedTextView, which is a TextView.
            TextView errorText = (TextView) accountTypeSpinner.getSelectedView();
            errorText.setError("Select account type !");
            CommonMethod.showToast(UpdatePayoutBankActivity.this, "Select account type !");
            errorText.requestFocus();
            return false;
        } else if (bankNameInput.getText().toString().trim().isEmpty()) {
            bankNameInput.setError("Enter bank name !");
            CommonMethod.showToast(UpdatePayoutBankActivity.this, "Enter bank name !");
            bankNameInput.requestFocus();
            return false;
        } else if (accountHolderInput.getText().toString().trim().isEmpty()) {
            accountHolderInput.setError("Enter Account holder name !");
            CommonMethod.showToast(UpdatePayoutBankActivity.this, "Enter Account holder name !");
            accountHolderInput.requestFocus();
            return false;
        } else if (accountNumberInput.getText().toString().trim().isEmpty()) {
            accountNumberInput.setError("Enter account no. !");
            CommonMethod.showToast(UpdatePayoutBankActivity.this, "Enter account no. !");
            accountNumberInput.requestFocus();
            return false;
        } else if (accountNumberInput.getText().toString().trim().length() < 9) {
            accountNumberInput.setError("Enter valid account no. !");
            CommonMethod.showToast(UpdatePayoutBankActivity.this, "Enter valid account no. !");
            accountNumberInput.requestFocus();
            return false;
        } else if (ifscCodeInput.getText().toString().trim().isEmpty()) {
            ifscCodeInput.setError("Enter IFSC code !");
            CommonMethod.showToast(UpdatePayoutBankActivity.this, "Enter IFSC code !");
            ifscCodeInput.requestFocus();
            return false;
        } else if (!matcher.matches()) {
            ifscCodeInput.setError("Enter valid IFSC code !");
            CommonMethod.showToast(UpdatePayoutBankActivity.this, "Enter valid IFSC code !");
            ifscCodeInput.requestFocus();
            return false;

        }
        return true;
    }

    /**
     * function is used for update bank
     *
     * @param accountType       - type of account
     * @param bankName          - name of bank
     * @param accountNumber     - account no.
     * @param accountHolderName - account holder name
     * @param ifscCode          - ifsc code
     */
    private void updateBank(String accountType, String bankName, String accountNumber, String accountHolderName, String ifscCode) {
        // The dialog stays up until one of the listeners below hides it. Every branch of both
        // listeners calls hideProgressDialog.
        CommonMethod.showProgressDialog(UpdatePayoutBankActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountType", accountType);
            jsonObject.put("bankName", bankName);
            jsonObject.put("accountNumber", accountNumber);
            jsonObject.put("accountHolderName", accountHolderName);
            jsonObject.put("ifscCode", ifscCode);
            // Identity and ownership values come straight from the loaded model, so the request
            // changes only the five editable fields.
            jsonObject.put("id",payoutBankModel.getId());
            jsonObject.put("status",payoutBankModel.getStatus());
            jsonObject.put("primaryBank",payoutBankModel.getPrimaryBank());
            jsonObject.put("ownerId",payoutBankModel.getOwnerId());
            jsonObject.put("ownerType",payoutBankModel.getOwerType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("payload ", jsonObject.toString());
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://payout.example/megatron//update/payout/bank/request", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("UpdateBankResponse--->", response.toString());
                CommonMethod.hideProgressDialog();
                try {

                    // The status was captured in parseNetworkResponse on Volley's worker thread
                    // before this callback ran on the main thread. Any code other than exactly
                    // 200, such as 201, takes the generic error branch.
                    if (statuscode == 200) {
                        JSONObject result = response.getJSONObject("result");
                        // Three outcomes are handled. SUCCESS with a payload returns to the
                        // caller. SUCCESS without a payload, and FAILURE, show the server's
                        // responseMessage or a generic text. Any other status, or none, only has
                        // the dialog hidden.
                        if (result.has("status") && result.getString("status").equals("SUCCESS")) {
                            if (result.has("payload")) {
                                JSONObject payloadObject = result.getJSONObject("payload");
                                // The result intent carries the status, a fixed message, the
                                // payload as a JSON string and the model's id, so the calling
                                // screen gets the id of the record that was updated.
                                Intent intent = new Intent();
                                intent.putExtra("status", "SUCCESS");
                                intent.putExtra("responseMsg", "Bank Updated Successfully !!");
                                intent.putExtra("payload", payloadObject.toString());
                                intent.putExtra("id",payoutBankModel.getId());
                                setResult(RESULT_OK,intent);
                                finish();
                            } else {
                                CommonMethod.hideProgressDialog();
                                if (result.has("responseMessage"))
                                    CommonMethod.showToast(UpdatePayoutBankActivity.this, result.getString("responseMessage"));
                                else
                                    CommonMethod.showToast(UpdatePayoutBankActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        } else if (result.has("status") && result.getString("status").equals("FAILURE")) {
                            CommonMethod.hideProgressDialog();
                            if (result.has("responseMessage"))
                                CommonMethod.showToast(UpdatePayoutBankActivity.this, result.getString("responseMessage"));
                            else
                                CommonMethod.showToast(UpdatePayoutBankActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(UpdatePayoutBankActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                    CommonMethod.showToast(UpdatePayoutBankActivity.this, "Something is getting wrong. Please try again later.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = null;
                // No networkResponse means no HTTP reply arrived. Timeout and no-connection errors
                // show a toast. Every other cause sets "Unknown error" and is only logged.
                if (error.networkResponse == null) {
                    // Exact class equality is used, so a subclass of TimeoutError or
                    // NoConnectionError would fall through to the unknown case.
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(UpdatePayoutBankActivity.this, message);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(UpdatePayoutBankActivity.this, message);
                    } else {
                        message = "Unknown error";

                    }
                } else {
                    // The error body is decoded with the platform default charset, and
                    // CommonMethod.getErrorData is asked for its "message" field. For 401, 400,
                    // 500 and 502 that text starts the toast. For example, if it yields "X", a 400
                    // shows "X Check your inputs".
                    String result = new String(error.networkResponse.data);
                    String response = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(UpdatePayoutBankActivity.this, message);
                            break;
                        case 401:
                            message = response + " Unauthorized access";
                            CommonMethod.showToast(UpdatePayoutBankActivity.this, message);
                            break;
                        case 400:
                            message = response + " Check your inputs";
                            CommonMethod.showToast(UpdatePayoutBankActivity.this, message);
                            break;
                        case 500:
                            message = response + " Something is getting wrong";
                            CommonMethod.showToast(UpdatePayoutBankActivity.this, message);
                            break;
                        case 502:
                            message = response + " Failed to connect server";
                            CommonMethod.showToast(UpdatePayoutBankActivity.this, message);
                            break;
                        // Status codes not listed, such as 403, get no toast and are only logged.
                        default:
                            message = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // Headers are read from preferences each time the request is sent. The fallbacks
                // are an empty token, owner id "0" and owner type "RETAILER".
                headers.put("auth-token", CommonMethod.getPrefsData(UpdatePayoutBankActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Volley calls this for replies it treats as successful. Recording the code here
                // is what lets onResponse branch on it.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Each attempt waits 200000 ms (200 s). DEFAULT_MAX_RETRIES allows one retry, and with the
        // backoff multiplier of 1 the retry's timeout grows to 200000 + 200000 × 1 = 400000 ms.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is added to the app-wide queue and finishes asynchronously, so updateBank
        // returns before any reply arrives.
        Appcontroller.getInstance().addToRequestQueue(objectRequest);
    }

    /**
     * get payout bank model
     **/
    private void getIntentData() {
        if(getIntent()!=null){
            // If the intent has no "data" extra, payoutBankModel stays null and showData leaves
            // every field empty.
            payoutBankModel = (PayoutBankModel) getIntent().getSerializableExtra("data");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_payout_bank);
        // This must run before showData at the end of onCreate, because showData reads the model
        // that getIntentData sets.
        getIntentData();
        findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        accountTypeSpinner = findViewById(R.id.spBankType);
        addBankButton = findViewById(R.id.btnAddBank);
        // showData uses the same string array to turn the stored account type back into a spinner
        // position, so both places must keep using this resource.
        ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<String>(UpdatePayoutBankActivity.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.bank_account_type));
        accountTypeSpinner.setAdapter(accountTypeAdapter);

        bankNameInput = findViewById(R.id.et_bank_name);
        accountNumberInput = findViewById(R.id.et_account_no);
        accountHolderInput = findViewById(R.id.et_account_name);
        ifscCodeInput = findViewById(R.id.et_ifsc_code);

        // The bank name is picked from SelectBankNameActivity, not typed, and comes back through
        // onActivityResult under BANKCODE.
        bankNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // A click on the bank name field opens the picker. The chosen name is written back to
             // this field in onActivityResult.
             startActivityForResult(new Intent(UpdatePayoutBankActivity.this, SelectBankNameActivity.class),BANKCODE);
            }
        });
        addBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidate()) {
                    // This is safe only after isValidate, which guarantees a non-placeholder item
                    // is selected.
                    String accountType = accountTypeSpinner.getSelectedItem().toString();
                    String bankName = bankNameInput.getText().toString();
                    String accountNo = accountNumberInput.getText().toString().trim();
                    String accountHolderName = accountHolderInput.getText().toString().trim();
                    String ifscCode = ifscCodeInput.getText().toString().trim();
                    updateBank(accountType, bankName, accountNo, accountHolderName, ifscCode);
                }
            }
        });
        // This runs after the adapter is attached, so setSelection in showData has items to
        // select.
        showData();
    }

    /**
     * show already added bank data
     **/
    private void showData() {
        if (payoutBankModel != null) {
            if (payoutBankModel.getAccountType() != null && !payoutBankModel.getAccountType().equals("")) {
                String[] accountType = getResources().getStringArray(R.array.bank_account_type);
                // The match ignores case, and if several entries match, the last one wins. An
                // unmatched value leaves position 0, which isValidate rejects as no selection, so
                // the user must choose again.
                int spinnerPosition = 0;
                for (int i = 0; i < accountType.length; i++) {
                    if (accountType[i].equalsIgnoreCase(payoutBankModel.getAccountType()))
                        spinnerPosition = i;
                }
                accountTypeSpinner.setSelection(spinnerPosition);
            }
            // A null or empty stored value leaves that field as the layout defines it rather than
            // setting it.
            if (payoutBankModel.getBankName() != null && !payoutBankModel.getBankName().equals(""))
                bankNameInput.setText(payoutBankModel.getBankName());
            if (payoutBankModel.getAccountNumber() != null && !payoutBankModel.getAccountNumber().equals(""))
                accountNumberInput.setText(payoutBankModel.getAccountNumber());
            if (payoutBankModel.getAccountHolderName() != null && !payoutBankModel.getAccountHolderName().equals(""))
                accountHolderInput.setText(payoutBankModel.getAccountHolderName());
            if (payoutBankModel.getIfscCode() != null && !payoutBankModel.getIfscCode().equals(""))
                ifscCodeInput.setText(payoutBankModel.getIfscCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bank picker's result is handled. A cancelled pick, or a missing data intent,
        // keeps the current bank name.
        if(requestCode == BANKCODE){
            if(resultCode==RESULT_OK && data!=null) {
                // If the "bankName" extra is absent, getStringExtra returns null, and
                // setText(null) empties the field.
                String result = data.getStringExtra("bankName");
                bankNameInput.setText(result);
            }
        }
    }
}
