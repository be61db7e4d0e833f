/*
 * Shows a sender's saved beneficiaries in a RecyclerView and handles each row's actions: opening
 * the transfer screen, opening the verification screen, and deleting the beneficiary. Binding
 * fills a row from a DmtBenificearyListModel and picks the visible action views from the row's
 * status and channel mode. Deletion takes one of two server paths. One is a single POST that
 * removes the row locally on success; the other is two steps, where a first POST leads to an OTP
 * prompt and a second POST sends the entered OTP, after which the list screen is rebuilt. All
 * three requests use the shared Volley queue with the same headers and error mapping, and each
 * writes the HTTP status into the shared statusCode field for its onResponse to check.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Adapter over the list the caller passes in; the reference is kept rather than copied, so
 * removals made in deleteBeneficiaryv2 change that same list object.
 */
public class DmtBenificearyListAdapter extends RecyclerView.Adapter<DmtBenificearyListAdapter.DmtBenificearyListAdapterHolder> {

    /**
     * Used for inflation, dialogs, toasts, preferences and fragment transactions; the navigation
     * code casts it to FragmentActivity, so the adapter must be built with such an activity as its
     * context.
     */
    private Context context;
    /**
     * HTTP status of the latest response. It is written by each request's parseNetworkResponse and
     * read by the matching onResponse, and the three request kinds share this one field. It starts
     * at 0, which no success branch accepts.
     */
    private int statusCode = 0;
    /**
     * Sender mobile number, forwarded under the key "mobile" to every screen this adapter opens.
     */
    private String strSendermobNo;
    private ArrayList<DmtBenificearyListModel> dmtBenificearyListModels;
    /**
     * Overwritten on every bind, so it holds the KYC value of whichever row was bound most
     * recently; validateOtpRequestDeleteBeneficiary forwards that value to the rebuilt list
     * screen.
     */
    public String iskyc="";

    public DmtBenificearyListAdapter(Context context, ArrayList<DmtBenificearyListModel> dmtBenificearyListModels, String strSendermobNo) {
        this.context = context;
        this.dmtBenificearyListModels = dmtBenificearyListModels;
        this.strSendermobNo=strSendermobNo;
    }

    @Override
    public DmtBenificearyListAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the root's layout params are resolved.
        View view= LayoutInflater.from(context).inflate(R.layout.dmt_benificieary_list_raw,parent,false);
        return new DmtBenificearyListAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(final DmtBenificearyListAdapterHolder holder, final int position) {
        // The click handlers below capture this model and this position; after a removal,
        // deleteBeneficiaryv2 rebinds the following rows so their handlers capture the shifted
        // positions.
        final DmtBenificearyListModel dmtBenificearyListModel=dmtBenificearyListModels.get(position);
        iskyc=dmtBenificearyListModel.getIskyc();

        holder.tvName.setText(dmtBenificearyListModel.getName());
        holder.tvAcNo.setText(dmtBenificearyListModel.getAcNo());
        holder.tvBankName.setText(dmtBenificearyListModel.getBankName());
        holder.tvIfscCode.setText(dmtBenificearyListModel.getIfscCode());
        holder.tvStatus.setText(dmtBenificearyListModel.getStatus());

        // Icon delete path: a plain confirm dialog, then the one-step v2 request; the row is
        // removed locally only when the server reports SUCCESS.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("Delete Beneficiary!");
                alertDialog.setMessage("Do you want to delete "+dmtBenificearyListModel.getName()+" beneficiary?");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // null is passed for the dialog because this builder-set button has
                        // already dismissed its dialog by the time the request runs.
                        deleteBeneficiaryv2(null,dmtBenificearyListModel.getBenificiaryId(),position);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog alert11 = alertDialog.create();
                alert11.show();
            }
        });
        holder.tvMoneyTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exact, case-sensitive "ACTIVE" opens the transfer screen. The bundle
                // carries the whole beneficiary record, and its keys, including "islyc" for the
                // KYC value, must match what the receiving fragment reads.
                if (dmtBenificearyListModel.getStatus().equals("ACTIVE")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", strSendermobNo);
                    bundle.putString("name", dmtBenificearyListModel.getName());
                    bundle.putString("accountNo", dmtBenificearyListModel.getAcNo());
                    bundle.putString("ifscCode", dmtBenificearyListModel.getIfscCode());
                    bundle.putString("bankName", dmtBenificearyListModel.getBankName());
                    bundle.putString("benificaryId", dmtBenificearyListModel.getBenificiaryId());
                    bundle.putString("senderId", dmtBenificearyListModel.getSenderId());
                    bundle.putString("channelMode", dmtBenificearyListModel.getChannelMode());
                    bundle.putString("islyc", dmtBenificearyListModel.getIskyc());
                    bundle.putString("productid", dmtBenificearyListModel.getpId());

                    Fragment fragment = new DmtMoneyTransferFragment();
                    fragment.setArguments(bundle);
                    // The cast throws ClassCastException unless the context is a FragmentActivity,
                    // and R.id.framelayout must exist in that activity. addToBackStack lets Back
                    // return to this list.
                    FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.framelayout, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    CommonMethod.showToast(context, "Beneficiary is not Active. Verify Benificiary.");
                }
            }
        });

        // Status is compared case-insensitively here. INACTIVE hides delete and shows an
        // accent-coloured "Verify Beneficiary" button, while ACTIVE shows a green bold "Verified"
        // label. For any other status neither branch runs, so a recycled holder keeps the
        // visibility, text and colours from its previous bind.
        if (dmtBenificearyListModel.getStatus().equalsIgnoreCase("INACTIVE")) {
            holder.tvDeleteBeneficiary.setVisibility(View.GONE);
            holder.tvUpdateProfile.setVisibility(View.VISIBLE);
            holder.tvUpdateProfile.setText("Verify Beneficiary");
            // Resets to normal weight because the ACTIVE branch sets bold on this same reused
            // view; without it a recycled row could stay bold.
            holder.tvUpdateProfile.setTypeface(Typeface.create(holder.tvUpdateProfile.getTypeface(), Typeface.NORMAL));
            holder.tvUpdateProfile.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.tvUpdateProfile.setTextColor(context.getResources().getColor(R.color.white));
        } else if (dmtBenificearyListModel.getStatus().equalsIgnoreCase("ACTIVE")) {
            // Channel mode is a string. Only "1" offers the delete action; any other mode shows
            // the Verified label in its place.
            if(dmtBenificearyListModel.getChannelMode().equalsIgnoreCase("1")) {
                holder.tvDeleteBeneficiary.setVisibility(View.VISIBLE);
                holder.tvUpdateProfile.setVisibility(View.GONE);
            }
            else {
                holder.tvDeleteBeneficiary.setVisibility(View.GONE);
                holder.tvUpdateProfile.setVisibility(View.VISIBLE);
            }
            holder.tvUpdateProfile.setText("Verified");
            // A transparent background clears the accent colour that an earlier INACTIVE bind may
            // have left on this recycled view.
            holder.tvUpdateProfile.setBackgroundColor(Color.TRANSPARENT);
            holder.tvUpdateProfile.setTextColor(context.getResources().getColor(R.color.green));

            holder.tvUpdateProfile.setTypeface(holder.tvUpdateProfile.getTypeface(), Typeface.BOLD);
        }

        holder.tvUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same exact-case check as the transfer handler: only "INACTIVE" opens
                // the update screen, and anything else is treated as already verified.
                if(dmtBenificearyListModel.getStatus().equals("INACTIVE")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", strSendermobNo);
                    bundle.putString("id", dmtBenificearyListModel.getBenificiaryId());
                    bundle.putString("status", dmtBenificearyListModel.getStatus());
                    bundle.putString("name", dmtBenificearyListModel.getName());
                    bundle.putString("accountNo", dmtBenificearyListModel.getAcNo());
                    bundle.putString("ifscCode", dmtBenificearyListModel.getIfscCode());
                    bundle.putString("bankName", dmtBenificearyListModel.getBankName());
                    bundle.putString("productId", dmtBenificearyListModel.getpId());
                    bundle.putString("channelMode", dmtBenificearyListModel.getChannelMode());

                    // Only channel mode "3" also adds the KYC value and the state to the bundle.
                    if (dmtBenificearyListModel.getChannelMode().equalsIgnoreCase("3")) {
                        bundle.putString("islyc", dmtBenificearyListModel.getIskyc());
                        bundle.putString("state", dmtBenificearyListModel.getState());
                    }

                    Fragment fragment = new DmtUpdateBeneficiaryFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.framelayout, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }else{
                    CommonMethod.showToast(context,"Beneficiary is already verified.");
                }
            }
        });


        // OTP delete path, reachable only on ACTIVE rows with channel mode "1". Connectivity is
        // checked once, before the dialog opens; the later requests do not check it again.
        holder.tvDeleteBeneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonMethod.isOnline(context)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle("Delete Beneficiary!");
                    alertDialog.setMessage("Do you want to delete beneficiary?");
                    // The custom layout supplies the OTP field (et_otp_number), the resend link
                    // and the ll container, which stay hidden until the first request succeeds.
                    alertDialog.setView(R.layout.custom_paytm_otp_dialog);
                    alertDialog.setCancelable(false);
                    // The empty listeners here only make the builder create the buttons. Confirm
                    // gets its real handler after show(), because a handler set through the
                    // builder would close the dialog on every tap.
                    alertDialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setNeutralButton("Validate OTP", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    // getButton and findViewById only return these views once the dialog is shown,
                    // so every step below must come after show().
                    final AlertDialog dialog = alertDialog.create();
                    dialog.show();
                    // Confirm requests the OTP; the OTP input and the "Validate OTP" button are shown once it is sent
                    final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
                    (dialog.findViewById(R.id.tv_resend_otp)).setVisibility(View.GONE);
                    (dialog.findViewById(R.id.ll)).setVisibility(View.GONE);
                    // Because this listener replaces the builder's, tapping Confirm leaves the
                    // dialog open. Each tap sends the first request again until a successful reply
                    // hides the button.
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonMethod.hideSoftKeyboard(context, view);
                            // The row's sender id is sent as remitterId.
                            deleteBeneficiary(dialog,dmtBenificearyListModel.getSenderId(), dmtBenificearyListModel.getBenificiaryId(), dmtBenificearyListModel.getChannelMode());
                        }
                    });
                } else {
                    CommonMethod.InternetSetting(context, view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so a removal done in deleteBeneficiaryv2 shows here once the
        // adapter is notified.
        return dmtBenificearyListModels.size();
    }

    /**
     * Looks up every row view once per holder so binding does not repeat findViewById; tvStatus
     * shows the raw status string.
     */
    public class DmtBenificearyListAdapterHolder extends RecyclerView.ViewHolder {

        public TextView  tvName,tvAcNo,tvBankName,tvIfscCode,tvStatus,tvMoneyTransfer,tvUpdateProfile, tvDeleteBeneficiary;
        public ImageView ivDelete;

        public DmtBenificearyListAdapterHolder(View itemView) {
            super(itemView);
            ivDelete=itemView.findViewById(R.id.ivDelete);
            tvName=itemView.findViewById(R.id.tv_name);
            tvAcNo=itemView.findViewById(R.id.tv_ac_no);
            tvBankName=itemView.findViewById(R.id.tv_bankName);
            tvIfscCode=itemView.findViewById(R.id.tv_ifsc_code);
            tvStatus=itemView.findViewById(R.id.tv_status);
            tvMoneyTransfer=itemView.findViewById(R.id.tv_money_transfer);
            tvUpdateProfile=itemView.findViewById(R.id.tv_update_profile);
            tvDeleteBeneficiary=itemView.findViewById(R.id.tv_delete_beneficiary);
        }
    }

    /**
     * First step of OTP deletion: it POSTs the sender, beneficiary and channel mode along with the
     * owner id and type from preferences. On HTTP 200 with result.status SUCCESS and a payload, it
     * hides Confirm, shows the OTP container and the neutral button, and wires that button to
     * validateOtpRequestDeleteBeneficiary with the same ids. Other outcomes hide the progress
     * dialog, most of them show a toast, and the delete dialog stays open for another try.
     */
    private void deleteBeneficiary(final AlertDialog dialo,final String remitterId,final String beneficiaryId,final String channelMode ) {
        CommonMethod.showProgressDialog(context);
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("remitterId",remitterId);
            paramObject.put("beneficiaryid",beneficiaryId);
            paramObject.put("channelMode",channelMode);
            // When these preference keys are missing, the defaults "0" and "RETAILER" are used;
            // getHeaders sends the same values as headers.
            paramObject.put("ownerId", CommonMethod.getPrefsData(context,"identificationId","0"));
            paramObject.put("ownerType",CommonMethod.getPrefsData(context,"ownerType","RETAILER"));
            // The product id is a fixed value here, not the row's getpId().
            paramObject.put("productId","8");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("deleteBeneficiary " + paramObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.remittance.example/megatron/dmt/delete/beneficiary", paramObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                CommonMethod.showLog("deleteBeneficiary res " + jsonObject);
                try {
                    // statusCode was written by this request's parseNetworkResponse before Volley
                    // delivers onResponse. Volley routes only 2xx statuses here, so a 2xx other
                    // than 200, such as 201, ends in the generic toast.
                    if (statusCode == 200) {
                        if (jsonObject.has("result")) {
                            JSONObject resultObject = jsonObject.getJSONObject("result");

                            // getString throws JSONException when "status" or "responseMessage" is
                            // missing, and the catch below turns that into the generic toast.
                            if (resultObject.getString("status").equals("SUCCESS")) {
                                if(resultObject.has("payload")) {
                                    CommonMethod.hideProgressDialog();
                                    dialo.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
                                    // The neutral "Validate OTP" button becomes the submit
                                    // control. Its listener is set directly, so a tap does not
                                    // close the dialog and a wrong OTP can be entered again.
                                    Button btn_resend_otp = dialo.getButton(AlertDialog.BUTTON_NEUTRAL);
                                    btn_resend_otp.setVisibility(View.VISIBLE);
                                    (dialo.findViewById(R.id.ll)).setVisibility(View.VISIBLE);

                                    btn_resend_otp.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            EditText et_otp = dialo.findViewById(R.id.et_otp_number);
                                            String otpno = et_otp.getText().toString().trim();
                                            // Input is trimmed first, so empty or whitespace-only
                                            // input marks the field with an error instead of
                                            // sending a request.
                                            if (!"".equalsIgnoreCase(otpno)) {
                                                CommonMethod.hideSoftKeyboard(context, view);
                                                validateOtpRequestDeleteBeneficiary(dialo, otpno, remitterId, beneficiaryId, channelMode);
                                            } else {
                                                et_otp.setError("Enter OTP");
                                                et_otp.requestFocus();
                                            }
                                        }
                                    });
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(context, resultObject.getString("responseMessage"));
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(context, resultObject.getString("responseMessage"));
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no network response, only timeouts and connection failures get a toast.
                // With a response, 404, 401, 400, 500 and 502 get a toast, and all but 404 put the
                // server's "message" field first: a 400 whose body message is "X" shows "X Check
                // your inputs". Any other case, such as a 403, is only logged as "Unknown error".
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    // The check compares exact classes, so only these two error types get their
                    // own message.
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(context, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(context, message);
                    }
                } else {
                    // The body is decoded with the platform default charset before the "message"
                    // field is pulled out.
                    String strError = CommonMethod.getErrorData("message", new String(response.data));
                    int switchCode = response.statusCode;
                    if (switchCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(context, message);
                    } else if (switchCode == 401) {
                        message = strError + " Unauthorized access";
                        CommonMethod.showToast(context, message);
                    } else if (switchCode == 400) {
                        message = strError + " Check your inputs";
                        CommonMethod.showToast(context, message);
                    } else if (switchCode == 500) {
                        message = strError + " Something is getting wrong";
                        CommonMethod.showToast(context, message);
                    } else if (switchCode == 502) {
                        message = strError + " Failed to connect server";
                        CommonMethod.showToast(context, message);
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built each time Volley asks for them, so they reflect the stored
                // preferences at send time; with no stored token an empty auth-token is sent.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("Content-Type", "application/json");
                hashMap.put("auth-token", CommonMethod.getPrefsData(context, "token", ""));
                hashMap.put("ownerId", CommonMethod.getPrefsData(context,"identificationId","0"));
                hashMap.put("ownerType",CommonMethod.getPrefsData(context,"ownerType","RETAILER"));
                return hashMap;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on a Volley worker thread before the parsed result reaches onResponse on
                // the main thread; the three parseNetworkResponse overrides are the only places
                // statusCode is written.
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The first attempt may take up to 200000 ms (200 s), and Volley's default retry count and
        // backoff multiplier apply after that.
        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * One-step deletion used by the row's delete icon; it sends only the beneficiary id. On
     * success it removes entry pos from the shared list and notifies the RecyclerView. For
     * example, deleting pos 1 from 5 rows leaves 4, animates row 1 away, and rebinds from position
     * 1 on so the remaining handlers capture their new positions.
     */
    private void deleteBeneficiaryv2(final AlertDialog dialo,final String beneficiaryId,final int pos) {
        CommonMethod.showProgressDialog(context);
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("beneficiaryid",beneficiaryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("deleteBeneficiary " + paramObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.remittance.example/megatron/dmt/delete/beneficiary/v2", paramObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                CommonMethod.showLog("deleteBeneficiary res " + jsonObject);
                try {
                    if (statusCode == 200) {
                        if (jsonObject.has("result")) {
                            JSONObject resultObject = jsonObject.getJSONObject("result");

                            // No payload check is made here, unlike the OTP flow; SUCCESS alone is
                            // enough to remove the row.
                            if (resultObject.getString("status").equals("SUCCESS")) {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(context, "Beneficiary deleted successfully !");

                                // The list must shrink before notifyItemRemoved, because the
                                // RecyclerView reads getItemCount while it applies the change.
                                dmtBenificearyListModels.remove(pos);
                                notifyItemRemoved(pos);
                                notifyItemRangeChanged(pos, dmtBenificearyListModels.size());
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(context, resultObject.getString("responseMessage"));
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(context, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(context, message);
                    }
                } else {
                    String strError = CommonMethod.getErrorData("message", new String(response.data));
                    int switchCode = response.statusCode;
                    if (switchCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(context, message);
                    } else if (switchCode == 401) {
                        message = strError + " Unauthorized access";
                        CommonMethod.showToast(context, message);
                    } else if (switchCode == 400) {
                        message = strError + " Check your inputs";
                        CommonMethod.showToast(context, message);
                    } else if (switchCode == 500) {
                        message = strError + " Something is getting wrong";
                        CommonMethod.showToast(context, message);
                    } else if (switchCode == 502) {
                        message = strError + " Failed to connect server";
                        CommonMethod.showToast(context, message);
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("Content-Type", "application/json");
                hashMap.put("auth-token", CommonMethod.getPrefsData(context, "token", ""));
                hashMap.put("ownerId", CommonMethod.getPrefsData(context,"identificationId","0"));
                hashMap.put("ownerType",CommonMethod.getPrefsData(context,"ownerType","RETAILER"));
                return hashMap;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Second step of OTP deletion: it sends the entered OTP with the beneficiary id, channel mode
     * and owner fields. Success needs both SUCCESS and a payload. The dialog is then dismissed and
     * the list fragment is rebuilt with the sender's mobile, the channel mode and the adapter's
     * iskyc, rather than a row being removed from this adapter.
     */
    private void validateOtpRequestDeleteBeneficiary (final AlertDialog dialo, String otpno, final String remitterId, final String beneficiaryId, final String channelMode){
        CommonMethod.showProgressDialog(context);
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("channelMode",channelMode);
            paramObject.put("beneficiaryid",beneficiaryId);
            paramObject.put("productId","8");
            paramObject.put("ownerId", CommonMethod.getPrefsData(context,"identificationId","0"));
            paramObject.put("ownerType",CommonMethod.getPrefsData(context,"ownerType","RETAILER"));
            paramObject.put("otpValue", otpno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The OTP is masked in the log
        CommonMethod.showLog("validateOtpRequestDeleteBeneficiary " + paramObject.toString().replace("\"otpValue\":\"" + otpno + "\"", "\"otpValue\":\"****\""));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.remittance.example/megatron/dmt/delete/validate", paramObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                CommonMethod.showLog("validateOtpRequestDeleteBeneficiary  res " + jsonObject);
                try {
                    if (statusCode == 200) {
                        if (jsonObject.has("result")) {
                            JSONObject resultObject = jsonObject.getJSONObject("result");

                            if (resultObject.getString("status").equals("SUCCESS")) {
                                // SUCCESS without a payload is handled like a failure and goes
                                // through the same responseMessage mapping.
                                if (resultObject.has("payload")) {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(context,"Delete Beneficiary Successfully.");
                                    dialo.dismiss();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("mobile",strSendermobNo);
                                    bundle.putString("productId","8");
                                    bundle.putString("channelMode", channelMode);
                                    bundle.putString("iskyc", iskyc);
                                    Fragment fragment = new DmtBenificiaryListFragment();
                                    fragment.setArguments(bundle);
                                    FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.framelayout, fragment);
                                    // This replacement is not added to the back stack, so Back
                                    // cannot undo it.
                                    transaction.commit();
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    // A responseMessage of exactly "0" (any case) is shown as
                                    // "Invalid OTP"; any other message is shown as sent. The
                                    // branch below applies the same mapping when status is not
                                    // SUCCESS.
                                    if (resultObject.getString("responseMessage").equalsIgnoreCase("0")) {
                                        CommonMethod.showToast(context, "Invalid OTP");
                                    } else {
                                        CommonMethod.showToast(context, resultObject.getString("responseMessage"));
                                    }
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                if (resultObject.getString("responseMessage").equalsIgnoreCase("0")) {
                                    CommonMethod.showToast(context, "Invalid OTP");
                                } else {
                                    CommonMethod.showToast(context, resultObject.getString("responseMessage"));
                                }
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same mapping as the other two requests; the OTP dialog is left open, so the user
                // can submit again after any error.
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(context, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(context, message);
                    }
                } else {
                    String strError = CommonMethod.getErrorData("message", new String(response.data));
                    int switchCode = response.statusCode;
                    if (switchCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(context, message);
                    } else if (switchCode == 401) {
                        message = strError + " Unauthorized access";
                        CommonMethod.showToast(context, message);
                    } else if (switchCode == 400) {
                        message = strError + " Check your inputs";
                        CommonMethod.showToast(context, message);
                    } else if (switchCode == 500) {
                        message = strError + " Something is getting wrong";
                        CommonMethod.showToast(context, message);
                    } else if (switchCode == 502) {
                        message = strError + " Failed to connect server";
                        CommonMethod.showToast(context, message);
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("Content-Type", "application/json");
                hashMap.put("auth-token", CommonMethod.getPrefsData(context, "token", ""));
                hashMap.put("ownerId", CommonMethod.getPrefsData(context,"identificationId","0"));
                hashMap.put("ownerType",CommonMethod.getPrefsData(context,"ownerType","RETAILER"));
                return hashMap;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Sets the shared statusCode that the onResponse above checks against 200.
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Same 200 s timeout and default retry settings as the other two requests.
        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
