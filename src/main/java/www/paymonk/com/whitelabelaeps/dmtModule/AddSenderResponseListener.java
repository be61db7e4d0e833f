/*
 * Handles the server's reply to an add-sender request, and the next step depends on the fragment's
 * channel mode. Mode 1 shows a success dialog that opens the beneficiary list. Mode 2 takes the
 * sender's details from the payload and requests an OTP. Modes 3 and 4 either open the fragment's
 * OTP alert, when the fragment's isKyc value is "false", or show a success dialog that opens the
 * beneficiary list. Mode 5 builds its own OTP dialog. Failure statuses and JSON errors show a
 * toast, and the progress dialog is hidden first on every path.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class AddSenderResponseListener implements Response.Listener<JSONObject> {
    public final DmtSenderRegistrationFragment fragment;
    /**
     * Request parameters kept with the listener, for the dialog listeners that hold this object as
     * owner.
     */
    public final JSONObject params;

    public AddSenderResponseListener(DmtSenderRegistrationFragment fragment, JSONObject params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void onResponse(JSONObject response) {
            try {
                // Hidden before any parsing, so it is closed even when the "result" lookup throws.
                CommonMethod.hideProgressDialog();
                JSONObject result = response.getJSONObject("result");
                CommonMethod.showLog(result.toString());
                if (result.getString("status").equals("SUCCESS")) {
                    CommonMethod.hideProgressDialog();

                    // A channel mode other than 1 to 5 matches no branch, and a SUCCESS reply then
                    // ends with no dialog or toast.
                    if (DmtSenderRegistrationFragment.getChannelMode(fragment) == 1) {
                        androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(fragment.getContext());
                        builder1.setTitle("Success");
                        builder1.setMessage("Add Sender successfully");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton(
                                "Ok",
                                new SenderAddedNavigationListener(this));
                        androidx.appcompat.app.AlertDialog alert11 = builder1.create();
                        alert11.show();
                    } else if (DmtSenderRegistrationFragment.getChannelMode(fragment)==2){
                        // Without a payload, mode 2 does nothing more, because the progress dialog
                        // is already hidden.
                        if (result.has("payload")) {
                            JSONObject payloadObject = result.getJSONObject("payload");
                            // Empty strings stand in for keys the payload omits, so sendPmOtp
                            // always receives non-null values.
                            String mobile = "";
                            String name = "";
                            String id = "";
                            if (payloadObject.has("mobileNumber")) {
                                mobile = payloadObject.getString("mobileNumber");
                            }
                            if (payloadObject.has("name")) {
                                name = payloadObject.getString("name");
                            }
                            if (payloadObject.has("id")) {
                                id = payloadObject.getString("id");
                            }
                            DmtSenderRegistrationFragment.sendPmOtp(fragment, name, mobile, id);
                        }
                    } else if (DmtSenderRegistrationFragment.getChannelMode(fragment)==3 || DmtSenderRegistrationFragment.getChannelMode(fragment)==4){
                        // The check ignores case, so "FALSE" also leads to the OTP path; null or
                        // any other value, such as "true", takes the success dialog instead.
                        if("false".equalsIgnoreCase(DmtSenderRegistrationFragment.getIsKyc(fragment))){
                            if (result.has("payload")) {
                                JSONObject payloadObject = result.getJSONObject("payload");
                                String mobile = "";
                                String name = "";
                                String id = "";
                                if (payloadObject.has("mobileNumber")) {
                                    mobile = payloadObject.getString("mobileNumber");
                                }
                                if (payloadObject.has("name")) {
                                    name = payloadObject.getString("name");
                                }
                                if (payloadObject.has("id")) {
                                    id = payloadObject.getString("id");
                                }
                                // State and OTP id are written to the fragment only when present;
                                // otherwise the values already on the fragment are passed to
                                // otpalertIcici.
                                if (payloadObject.has("state")) {
                                    fragment.kycState = payloadObject.getString("state");
                                }
                                if (payloadObject.has("otpId")) {
                                    fragment.otpId = payloadObject.getString("otpId");
                                }
                                // OTP entry for these modes is left to the fragment, unlike mode
                                // 5, which builds its dialog here.
                                fragment.otpalertIcici(name,mobile,id, fragment.kycState, fragment.otpId);
                            }
                        }else {
                            androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(fragment.getContext());
                            builder1.setTitle("Success");
                            builder1.setMessage("Add Sender successfully");
                            builder1.setCancelable(false);
                            builder1.setPositiveButton(
                                    "Ok",
                                    new SenderAddedKycNavigationListener(this));
                            androidx.appcompat.app.AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    }  else if (DmtSenderRegistrationFragment.getChannelMode(fragment) == 5) {
                        // Unlike modes 2 to 4, mode 5 requires both "payload" and "state". If
                        // either is missing, a JSONException is thrown, and the catch hides the
                        // progress dialog and shows an error toast.
                        JSONObject payloadObject = result.getJSONObject("payload");
                        String mobile = "";
                        String name = "";
                        String id = "";
                        // Missing "mobileNumber" or "id" leave empty strings, which are then
                        // passed to the resend and validate listeners.
                        if (payloadObject.has("mobileNumber")) {
                            mobile = payloadObject.getString("mobileNumber");
                        }
                        if (payloadObject.has("name")) {
                            name = payloadObject.getString("name");
                        }
                        if (payloadObject.has("id")) {
                            id = payloadObject.getString("id");
                        }
                        fragment.kycState = payloadObject.getString("state");
                        // The same OTP layout as the sender OTP flow, but here resend and validate
                        // go to ResendOtpClickListener and ValidateOtpClickListener, which also
                        // take the mobile and id.
                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getContext());
                        alertDialogBuilder.setView(R.layout.custom_paytm_otp_dialog);
                        alertDialogBuilder.setCancelable(false);
                        // the positive button gets its own click listener after the dialog is shown
                        alertDialogBuilder.setPositiveButton("Validate", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });


                        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();
                        // These lookups need the dialog to be shown already, which the call just
                        // above does.
                        Button b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        TextView resend = alertDialog.findViewById(R.id.tv_resend_otp);
                        resend.setOnClickListener(new ResendOtpClickListener(this, alertDialog, mobile, id));
                        b.setOnClickListener(new ValidateOtpClickListener(this, alertDialog, fragment.kycState, id));
                    }

                } else {
                    // Uses the server's message, and a reply without "responseMessage" throws into
                    // the catch, which shows the generic toast.
                    CommonMethod.showToast(fragment.getContext(), result.getString("responseMessage"));
                    CommonMethod.hideProgressDialog();
                }

            } catch (JSONException e) {
                // Covers missing "result", "status" or required payload keys, and also mode 5's
                // mandatory "payload" and "state".
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(fragment.getContext(), "Something went wrong, please try again");
                e.printStackTrace();
            }

    }

}
