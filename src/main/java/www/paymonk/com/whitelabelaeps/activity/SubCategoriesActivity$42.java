/*
 * Handles the reply to a cash-deposit lookup for SubCategoriesActivity. When the payload's
 * orderStatus is SUCCESS, in any letter case, it shows a confirmation dialog that names the
 * beneficiary and the account. Confirming calls the activity's AepsDepositTransacion with the
 * values stored at construction. Any other status shows the bank's response message, and a
 * malformed reply shows a generic toast.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class SubCategoriesActivity$42 implements Response.Listener<JSONObject> {
    /**
     * The activity and the four values are captured when the request is built and are passed
     * unchanged to the deposit call once the user confirms.
     */
    public final SubCategoriesActivity activity;
    public final String mobile;
    public final String amount;
    public final String otp;
    public final String accNo;

    public SubCategoriesActivity$42(SubCategoriesActivity activity, String mobile, String amount, String otp, String accNo) {
        this.activity = activity;
        this.mobile = mobile;
        this.amount = amount;
        this.otp = otp;
        this.accNo = accNo;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONObject result = response.getJSONObject("result");
            JSONObject payload = result.getJSONObject("payload");
            if (payload.getString("orderStatus").equalsIgnoreCase("SUCCESS")) {
                CommonMethod.hideProgressDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                // Not cancelable, so the dialog closes only through Yes or Cancel, and only Yes
                // starts the deposit.
                builder.setCancelable(false);
                builder.setTitle("Cash Deposit");
                builder.setMessage("Are You Sure you want to Deposit to " + payload.getString("beneficiaryName") + " Account " + payload.getString("accountNumber"));
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SubCategoriesActivity$42.this.activity.AepsDepositTransacion(SubCategoriesActivity$42.this.mobile, SubCategoriesActivity$42.this.amount, SubCategoriesActivity$42.this.otp, SubCategoriesActivity$42.this.accNo);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                // Returning here keeps the SUCCESS path from also showing the bank-message toast
                // below.
                return;
            }
            CommonMethod.hideProgressDialog();
            // Non-SUCCESS replies must carry bankResponseMessage, or getString throws and the
            // generic error toast is shown instead.
            CommonMethod.showToast(this.activity, payload.getString("bankResponseMessage"));
        } catch (JSONException e) {
            CommonMethod.hideProgressDialog();
            CommonMethod.showToast(this.activity, "Something is getting wrong. Please try again later.");
            e.printStackTrace();
        }
    }
}
