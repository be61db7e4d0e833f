/*
 * Handles the server's reply to the sender-submit request. A SUCCESS status with a payload shows a
 * non-cancelable success dialog, and its OK button, handled by SenderSubmitDialogListener, either
 * starts document upload or moves to the beneficiary list. Any other reply shows the server's
 * "responseMessage" as a toast. The progress dialog is hidden on each path, including a JSON parse
 * failure.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class SenderSubmitResponseListener implements Response.Listener<JSONObject> {
    public final DmtSenderRegistrationFragment fragment;
    /**
     * Passed to fetchDocumentContent when the dialog's OK leads into the KYC document step.
     */
    public final String documentId;

    public SenderSubmitResponseListener(DmtSenderRegistrationFragment fragment, String documentId) {
        this.fragment = fragment;
        this.documentId = documentId;
    }

    @Override
    public void onResponse(JSONObject response) {
        CommonMethod.showLog(response.toString());

        try {

            JSONObject result = response.getJSONObject("result");

            if (result.getString("status").equals("SUCCESS")) {
                CommonMethod.hideProgressDialog();
                if (result.has("payload")) {
                    CommonMethod.hideProgressDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                    builder.setTitle("Success");
                    // The upload hint is added only for mode 4, or mode 5 with isKyc "true"; mode
                    // 1 with any KYC value just gets "Add Sender successfully".
                    builder.setMessage(DmtSenderRegistrationFragment.getChannelMode(fragment)==4||(DmtSenderRegistrationFragment.getChannelMode(fragment)==5 && DmtSenderRegistrationFragment.getIsKyc(fragment).equalsIgnoreCase("true"))?"Add Sender successfully. Kindly Upload Documents to Get Kyc Done":"Add Sender successfully");
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "Ok",
                            new SenderSubmitDialogListener(this));
                    AlertDialog alert = builder.create();
                    alert.show();
                    // Returns early so the shared hide at the end of the try is skipped, since it
                    // has already run twice above.
                    return;

                } else{
                    // Reached when the status is SUCCESS but no payload came back.
                    CommonMethod.showToast(fragment.getContext(), result.getString("responseMessage"));
                }

            } else {
                CommonMethod.showToast(fragment.getContext(), result.getString("responseMessage"));
            }
            // Shared by both toast branches.
            CommonMethod.hideProgressDialog();
        } catch (JSONException e) {
            // Unlike AddSenderResponseListener, a parse failure here shows no toast, only a logged
            // stack trace.
            CommonMethod.hideProgressDialog();
            e.printStackTrace();
        }
    }

}
