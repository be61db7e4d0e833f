/*
 * Collects a bank, amount, reference number and optional remark, checks them, and posts them as
 * one JSON fund request. onCreate wires the views and, when online, fills the bank spinner through
 * CommonApis. The submit button runs validate, which stops at the first bad field and only then
 * calls addFundRequest. The payer comes from the cnfId preference and the payee from the logged-in
 * owner's identificationId and ownerType, which also go out as headers with the auth token. The
 * server's result.status picks the dialog title, and only a success closes the screen when the
 * dialog is dismissed.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonApis;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.constant.ConfigFile;
import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;

/**
 * Wallet top-up request: the retailer tells the partner which of its bank accounts received a
 * deposit (amount, bank reference, remark). The request stays INITIATED until the partner
 * approves it, and is listed in WalletHistoryActivity. Opened from the dashboard's add button,
 * the drawer and the INSTANTTOPUP tile.
 */
public class AddfundrequestActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by CommonApis.getWalletBankList; validate expects SubCategoriesModel items and
     * rejects an item whose id is 0 the same way as no selection.
     */
    private Spinner spinnerBank;
    private EditText etAmount, etRefId, etRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfundrequest);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // An optional displayName extra replaces the default toolbar title.
        String title = getIntent().getStringExtra("displayName");
        ((TextView) mToolbar.findViewById(R.id.toolbartitle)).setText(title == null ? "Add Fund Request" : title);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);

        spinnerBank = findViewById(R.id.spinner_bank);
        etAmount = findViewById(R.id.et_amount);
        etRefId = findViewById(R.id.et_ref_id);
        etRemark = findViewById(R.id.et_remark);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.tv_request_history).setOnClickListener(this);

        // When offline, no bank list is fetched and InternetSetting is shown against the spinner
        // instead.
        if (CommonMethod.isOnline(this)) {
            CommonApis.getWalletBankList(this, spinnerBank);
        } else {
            CommonMethod.InternetSetting(this, spinnerBank);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                finish();
                break;
            case R.id.tv_request_history:
                startActivity(new Intent(this, WalletHistoryActivity.class));
                break;
            case R.id.btn_submit:
                validate();
                break;
        }
    }

    /**
     * Checks run in the order bank, amount, reference; the first failure marks that field and
     * stops. The remark is never checked.
     */
    private void validate() {
        Object bank = spinnerBank.getSelectedItem();
        String amount = etAmount.getText().toString().trim();
        String refId = etRefId.getText().toString().trim();
        // The instanceof test also rejects a null selection, which happens when the spinner has no
        // items.
        if (!(bank instanceof SubCategoriesModel) || ((SubCategoriesModel) bank).getId() == 0) {
            CommonMethod.showToast(this, "Select Bank");
        } else if (!amount.matches("[0-9]*\\.?[0-9]+") || Double.parseDouble(amount) <= 0) {
            etAmount.setError(getResources().getString(R.string.enter_amount));
            etAmount.requestFocus();
        } else if (refId.isEmpty()) {
            etRefId.setError("Enter Reference Number");
            etRefId.requestFocus();
        } else if (CommonMethod.isOnline(this)) {
            addFundRequest((SubCategoriesModel) bank, amount, refId, etRemark.getText().toString().trim());
        } else {
            CommonMethod.InternetSetting(this, etAmount);
        }
    }

    private void addFundRequest(SubCategoriesModel bank, String amount, String refId, String remark) {
        // The progress dialog is hidden in both the success and the error listener.
        CommonMethod.showProgressDialog(this);
        JSONObject params = new JSONObject();
        try {
            // The payer is the cnfId account with type CNF and the payee is the current owner;
            // missing preferences fall back to 0 and RETAILER.
            params.put("payerId", CommonMethod.getPrefsData(this, "cnfId", "0"));
            params.put("payerType", "CNF");
            params.put("payeeId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            params.put("payeeType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
            params.put("bankId", bank.getId());
            params.put("bankName", bank.getName());
            // The amount is sent as the validated text, not as a number.
            params.put("txnAmount", amount);
            params.put("txnRefID", refId);
            params.put("requestComment", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ConfigFile.ADD_FUND_REQUEST, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.hideProgressDialog();
                        JSONObject result = response.optJSONObject("result");
                        // A missing result, or any status other than SUCCESS (case-insensitive),
                        // is treated as failure.
                        boolean success = result != null && "SUCCESS".equalsIgnoreCase(result.optString("status"));
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddfundrequestActivity.this);
                        // Not cancelable, so the user must press Ok, and that button is where a
                        // success closes the activity.
                        builder.setCancelable(false);
                        builder.setTitle(success ? "Success" : "Failure");
                        builder.setMessage(result == null ? "Something went wrong" : result.optString("responseMessage"));
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // success is effectively final, which lets the inner listener read
                                // it.
                                if (success) {
                                    finish();
                                }
                            }
                        }).create().show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                // networkResponse is null when no HTTP answer arrived; otherwise the body's
                // message field is joined with a text for the status code.
                NetworkResponse networkResponse = error.networkResponse;
                CommonMethod.showToast(AddfundrequestActivity.this, networkResponse == null ? "Failed to connect server"
                        : CommonMethod.getErrorData("message", new String(networkResponse.data)) + " " + CommonMethod.getResponseError(networkResponse.statusCode));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(AddfundrequestActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(AddfundrequestActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(AddfundrequestActivity.this, "ownerType", "RETAILER"));
                return headers;
            }
        };
        // 200000 ms timeout with 0 retries, so Volley never sends the same fund request twice.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 0, 1.0f));
        // Queued on the app-wide Volley queue held by Appcontroller.
        Appcontroller.getInstance().addToRequestQueue(request);
    }
}
