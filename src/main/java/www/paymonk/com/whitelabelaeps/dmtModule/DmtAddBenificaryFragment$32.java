/*
 * Handles a Volley JSON reply. When the result is SUCCESS with a payload carrying a state, it
 * opens a non-cancelable OTP dialog. The resend text is wired to DmtAddBenificaryFragment$32$3,
 * which reuses the three stored values. The Validate button is wired to
 * DmtAddBenificaryFragment$32$4, which passes the OTP and that state to validateOtp. Every path
 * hides the progress dialog, and failures or a success without a payload also toast
 * responseMessage.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class DmtAddBenificaryFragment$32 implements Response.Listener<JSONObject> {
    public final DmtAddBenificaryFragment this$0;
    public final String val$firstValue;
    public final String val$secondValue;
    public final String val$thirdValue;

    public DmtAddBenificaryFragment$32(DmtAddBenificaryFragment this$0, String firstValue, String secondValue, String thirdValue) {
        this.this$0 = this$0;
        this.val$firstValue = firstValue;
        this.val$secondValue = secondValue;
        this.val$thirdValue = thirdValue;
    }

    @Override
    public void onResponse(JSONObject response) {
        CommonMethod.showLog(response.toString());
        try {
            // The fields sit under "result". A missing key here, or a missing status or
            // responseMessage below, throws JSONException and ends in the catch.
            response = response.getJSONObject("result");
            if (response.getString("status").equals("SUCCESS")) {
                CommonMethod.hideProgressDialog();
                if (response.has("payload")) {
                    JSONObject payload = response.getJSONObject("payload");
                    if (payload.has("state")) {
                        final String state = payload.getString("state");
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.this$0.getContext());
                        alertDialog.setView(R.layout.custom_paytm_otp_dialog);
                        alertDialog.setCancelable(false);
                        // The empty listener still makes the dialog create a Validate button. Its
                        // real handler replaces it after show(), so a blank OTP can keep the
                        // dialog open.
                        alertDialog.setPositiveButton("Validate", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        final AlertDialog dialog = alertDialog.create();
                        // show() must come before getButton and findViewById, because the buttons
                        // and the layout's views are not available until the dialog is shown.
                        dialog.show();
                        final Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        ((TextView) dialog.findViewById(R.id.tv_resend_otp)).setOnClickListener(new DmtAddBenificaryFragment$32$3(this, dialog));
                        b.setOnClickListener(new DmtAddBenificaryFragment$32$4(this, dialog, state));
                        return;
                    }
                    // A payload without a state ends silently, since the progress dialog was
                    // already hidden above.
                    return;
                }
                CommonMethod.showToast(this.this$0.getContext(), response.getString("responseMessage"));
            } else {
                CommonMethod.showToast(this.this$0.getContext(), response.getString("responseMessage"));
            }
            CommonMethod.hideProgressDialog();
        } catch (JSONException e) {
            CommonMethod.hideProgressDialog();
            e.printStackTrace();
        }
    }
}
