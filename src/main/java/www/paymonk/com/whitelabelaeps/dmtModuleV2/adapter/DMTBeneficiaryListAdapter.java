/*
 * Lists beneficiary records (name, account number, bank name, IFSC) in a RecyclerView and lets
 * each row open a transfer amount sheet, verify the account, edit or delete it. onBindViewHolder
 * fills a row from the model list and wires each button. Transfer opens a bottom sheet, edit hands
 * the fields to the edit listener, verify builds a JSON body and posts it, and delete asks for
 * confirmation before posting. Both POST requests go through the shared Volley queue with the same
 * headers taken from stored preferences. Each request's parseNetworkResponse writes the shared
 * statuscode field before its success listener reads it. On success the adapter changes its own
 * list and notifies RecyclerView, so the list it holds is changed in place.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTAccountVerificationRecietActivity;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTAmountBottomSheetFragment;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.events.DeleteBenificieryLister;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.events.EditBeneficieryListener;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.model.DMTBeneficiaryModel;

/**
 * Rows are bound by index into beneficiaries, and the click handlers capture that index, so the
 * list order must still match the screen when a request's response arrives.
 */
public class DMTBeneficiaryListAdapter extends RecyclerView.Adapter<DMTBeneficiaryListAdapter.DMTBeneficiaryListViewHolder> {

    /**
     * context inflates rows, builds dialogs, shows progress and toasts, reads preferences and
     * starts activities; the transfer button casts it to AppCompatActivity, so it must be one.
     */
    public Context context;
    public List<DMTBeneficiaryModel> beneficiaries;
    /**
     * Both listeners are called directly, so they must be non-null by the time edit is tapped or a
     * delete succeeds.
     */
    public DeleteBenificieryLister deleteListener;
    public EditBeneficieryListener editListener;


    // HTTP status of the last response, set in parseNetworkResponse
    private int statuscode;

    /**
     * Keeps the given list itself, not a copy, so removals after a successful delete also change
     * the caller's list.
     */
    public DMTBeneficiaryListAdapter(Context context, List<DMTBeneficiaryModel> beneficiaries, EditBeneficieryListener editListener, DeleteBenificieryLister deleteListener) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.editListener = editListener;
        this.deleteListener = deleteListener;
    }

    /**
     * Stores only the context; beneficiaries stays null until filterList supplies a list, and
     * getItemCount and binding need it set.
     */
    public DMTBeneficiaryListAdapter(Context context, JSONArray array, String s, String s1, EditBeneficieryListener listener) {
        this.context = context;
    }

    @NonNull
    @NotNull
    @Override
    public DMTBeneficiaryListViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.dmt_beneificiary_list_item, parent,
                false);
        return new DMTBeneficiaryListViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull @NotNull DMTBeneficiaryListViewHolder holder, int position) {
        final DMTBeneficiaryModel dmtBeneficiaryModel = beneficiaries.get(position);

        // A null field clears the view's text, so a recycled holder does not keep the text it
        // showed before.
        if (dmtBeneficiaryModel.getName() != null) {
            holder.nameText.setText(dmtBeneficiaryModel.getName());
        } else {
            holder.nameText.setText("");
        }
        if (dmtBeneficiaryModel.getAccountNumber() != null) {
            holder.accountText.setText(dmtBeneficiaryModel.getAccountNumber());
        } else {
            holder.accountText.setText("");
        }
        if (dmtBeneficiaryModel.getBankName() != null) {
            holder.bankNameText.setText(dmtBeneficiaryModel.getBankName());
        } else {
            holder.bankNameText.setText("");
        }
        if (dmtBeneficiaryModel.getIfsc() != null) {
            holder.ifscText.setText(dmtBeneficiaryModel.getIfsc());
        } else {
            holder.ifscText.setText("");
        }

        // Only the exact strings "false" and "true" change the buttons: unverified shows verify
        // and edit, verified shows the verified badge and hides both. Null or any other value
        // leaves the visibility set by the layout or by the item this recycled holder showed
        // before.
        if (dmtBeneficiaryModel.getAccountVerification() != null&& dmtBeneficiaryModel.getAccountVerification().equals("false")) {
            holder.verifyButton.setVisibility(View.VISIBLE);
            holder.verifiedButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.VISIBLE);
        }else if(dmtBeneficiaryModel.getAccountVerification() != null&& dmtBeneficiaryModel.getAccountVerification().equals("true")){
            holder.verifyButton.setVisibility(View.GONE);
            holder.verifiedButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.GONE);

        }




        holder.transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet gets the model at the index captured during binding, and is shown in
                // the activity's fragment manager under the tag "ModalBottomSheet".
                DialogFragment fragment = new DMTAmountBottomSheetFragment(beneficiaries.get(position));
                fragment.setCancelable(true);

                fragment.show(((AppCompatActivity)context).getSupportFragmentManager(),"ModalBottomSheet");

            }
        });


        holder.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured position travels with the request so the response handler can
                // update this same row's model.
                triggerAccountVerification(position, dmtBeneficiaryModel.getSenderId(), dmtBeneficiaryModel.getSenderMobile(), dmtBeneficiaryModel.getName(), dmtBeneficiaryModel.getAccountNumber(), dmtBeneficiaryModel.getIfsc(), dmtBeneficiaryModel.getBankName(), dmtBeneficiaryModel.getBeneficiaryId());
            }
        });


        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is not cancelable, so back press or an outside touch cannot close it;
                // only Confirm, which starts the delete request, or Cancel will.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Beneficiary!");
                builder.setMessage("Do you want to delete " + dmtBeneficiaryModel.getName() + " beneficiary?");
                builder.setCancelable(false);
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The dialog has already closed itself when a button is clicked,
                                // so null is passed in place of a dialog.
                                deleteBeneficiaryv2(null, dmtBeneficiaryModel.getBeneficiaryId(), position);
                            }
                        })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                AlertDialog deleteDialog = builder.create();
                deleteDialog.show();
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit listener gets name, account, IFSC, bank and beneficiary id, but not the
                // sender fields; edit is shown for unverified rows and hidden for verified ones.
                editListener.onEditBeneficiryClick(dmtBeneficiaryModel.getName(), dmtBeneficiaryModel.getAccountNumber(), dmtBeneficiaryModel.getIfsc(), dmtBeneficiaryModel.getBankName(), dmtBeneficiaryModel.getBeneficiaryId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return beneficiaries.size();
    }

    /**
     * Looks up every view once when the holder is created, so binding only sets text, visibility
     * and listeners.
     */
    public class DMTBeneficiaryListViewHolder extends RecyclerView.ViewHolder {

        public ImageView deleteIcon;
        public TextView nameText, accountText, bankNameText, ifscText;

        public Button transferButton, verifyButton, editButton, verifiedButton;

        public DMTBeneficiaryListViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            deleteIcon = itemView.findViewById(R.id.ivDeleteBeneficiary);
            nameText = itemView.findViewById(R.id.tvName);
            accountText = itemView.findViewById(R.id.tvAccount);
            bankNameText = itemView.findViewById(R.id.tvbankName);
            ifscText = itemView.findViewById(R.id.tvifsc);
            transferButton = itemView.findViewById(R.id.btnTransferMoney);
            verifyButton = itemView.findViewById(R.id.btnverifyAccount);
            editButton = itemView.findViewById(R.id.btnEditBenificiary);
            verifiedButton = itemView.findViewById(R.id.btnVerified);
        }
    }

    /**
     * Builds the request body {senderDetails:{senderId, mobileNumber}, beneficiaryDetails:{name,
     * accountNumber, ifsc, bankName, beneficiaryId}, productId}. org.json's put with a null value
     * removes the key, so any null field is left out of the JSON.
     */
    private void triggerAccountVerification(final int position, String senderId, String senderMobile, String name, String accountNumber, String ifsc, String bankName, String beneficiaryId) {
        JSONObject mainBody = new JSONObject();
        JSONObject senderDetailsBody = new JSONObject();
        JSONObject beneficeryDetailsBody = new JSONObject();
        try {
            senderDetailsBody.put("senderId", senderId);
            senderDetailsBody.put("mobileNumber", senderMobile);

            mainBody.put("senderDetails", senderDetailsBody);

            beneficeryDetailsBody.put("name", name);
            beneficeryDetailsBody.put("accountNumber", accountNumber);
            beneficeryDetailsBody.put("ifsc", ifsc);
            beneficeryDetailsBody.put("bankName", bankName);
            beneficeryDetailsBody.put("beneficiaryId", beneficiaryId);

            mainBody.put("beneficiaryDetails", beneficeryDetailsBody);
            // productId is sent as the fixed string "62" on every verification.
            mainBody.put("productId", "62");

        } catch (JSONException e) {

        }

        accountVerification(position, mainBody);

    }

    /**
     * Shows the progress dialog before posting; each success or error path below is responsible
     * for hiding it again.
     */
    private void accountVerification(final int position, JSONObject accountVerificationBody) {


        CommonMethod.showProgressDialog(context);
        JsonObjectRequest AccountVerificationReq = new JsonObjectRequest(Request.Method.POST, "https://dmt-api.example/megatron/dmt/accountverfication/v2", accountVerificationBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Volley's BasicNetwork passes only 2xx responses to this listener, so
                            // this check narrows success to exactly 200. statuscode was written by
                            // parseNetworkResponse just before delivery.
                            if (statuscode == 200) {
                                CommonMethod.hideProgressDialog();
                                Log.d("accountVerification", response.toString());
                                if (response.has("result")) {

                                    JSONObject resultObj = response.getJSONObject("result");
                                    if (resultObj.has("status")) {

                                        if (resultObj.getString("status").equals("SUCCESS")) {

                                            if (resultObj.has("payload")) {

                                                JSONObject payloadObj = resultObj.getJSONObject("payload");
                                                // getJSONObject throws instead of returning null, so
                                                // this test in effect separates an empty {} payload,
                                                // which gets the generic toast.
                                                if (payloadObj != null && payloadObj.length() > 0) {

                                                    if (payloadObj.has("transactionDetails")) {

                                                        // Only the first entry of transactionDetails is
                                                        // read; an empty array throws JSONException, which
                                                        // the catch below turns into the generic toast.
                                                        JSONObject transfrDetails = payloadObj.getJSONArray("transactionDetails").getJSONObject(0);
                                                        if (transfrDetails.has("accountVerificationStatus")) {

                                                            if (transfrDetails.getString("accountVerificationStatus").equals("SUCCESS")) {

                                                                // Setting the model to "true" and notifying makes
                                                                // onBindViewHolder hide verify and edit and show the
                                                                // verified badge for this row.
                                                                beneficiaries.get(position).setAccountVerification("true");
                                                                notifyDataSetChanged();

                                                            }
                                                        }
                                                    }

                                                    if (payloadObj.has("beneficiaryDetails")) {
                                                        JSONObject beneficieryDetails = payloadObj.getJSONObject("beneficiaryDetails");
                                                        if (beneficieryDetails.has("name")) {
                                                            // The name in the response replaces the stored name,
                                                            // so the row shows the server's spelling after
                                                            // rebinding.
                                                            beneficiaries.get(position).setName(beneficieryDetails.getString("name"));
                                                            notifyDataSetChanged();
                                                        }
                                                    }

                                                    // The receipt screen opens for any non-empty
                                                    // payload, whether or not accountVerificationStatus
                                                    // was SUCCESS, and receives the whole payload as the
                                                    // JSON string extra "payload".
                                                    context.startActivity(new Intent(context, DMTAccountVerificationRecietActivity.class).putExtra("payload", payloadObj.toString()));

                                                } else {
                                                    CommonMethod.hideProgressDialog();
                                                    CommonMethod.showToast(context, "Something went wrong !!");
                                                }
                                            } else {
                                                return;
                                            }
                                        } else if (resultObj.has("responseMessage")) {
                                            CommonMethod.hideProgressDialog();
                                            CommonMethod.showToast(context, resultObj.getString("responseMessage"));
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            CommonMethod.showToast(context, "Something went wrong !!");
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // Any JSON lookup that throws, such as a missing "status" or a
                            // non-object "payload", ends here with the dialog hidden and a generic
                            // toast.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommonMethod.hideProgressDialog();


                        String errorMessage = "Unknown error";
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse == null) {
                            // Compares exact classes, so a subclass of either error does not
                            // match; any other error without a network response shows no toast and
                            // only logs "Error Unknown error".
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = "Request timeout";
                                CommonMethod.showToast(context, errorMessage);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMessage = "Failed to connect server";
                                CommonMethod.showToast(context, errorMessage);
                            }
                        } else {
                            String responses = null;
                            // The raw body is decoded with the platform default charset and passed
                            // to CommonMethod.getErrorData with the key "message". Its return is
                            // prefixed to the fixed text: a 400 whose helper result is "Invalid
                            // IFSC" toasts "Invalid IFSC Check your inputs".
                            String result = new String(networkResponse.data);
                            responses = CommonMethod.getErrorData("message", result);
                            int staus_code = networkResponse.statusCode;
                            // Only 404, 401, 400, 500 and 502 produce a toast; other codes such as
                            // 403 are only logged with "Unknown error".
                            if (staus_code == 404) {
                                errorMessage = "Resource not found";
                                CommonMethod.showToast(context, errorMessage);

                            } else if (staus_code == 401) {
                                errorMessage = responses + " Unauthorized access";
                                CommonMethod.showToast(context, errorMessage);

                            } else if (staus_code == 400) {
                                errorMessage = responses + " Check your inputs";
                                CommonMethod.showToast(context, errorMessage);

                            } else if (staus_code == 500) {
                                errorMessage = responses + " Something is getting wrong";
                                CommonMethod.showToast(context, errorMessage);

                            } else if (staus_code == 502) {
                                errorMessage = responses + " Failed to connect server";
                                CommonMethod.showToast(context, errorMessage);

                            }

                        }
                        CommonMethod.showLog("Error " + errorMessage);
                        error.printStackTrace();

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                // Each header comes from stored preferences with a fallback: an empty token, owner
                // id "0" and owner type "RETAILER". Volley calls getHeaders when it sends the
                // request, so the values are read then.
                params.put("auth-token", CommonMethod.getPrefsData(context, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(context, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(context, "ownerType", "RETAILER"));

                return params;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's network thread before the listener is called; both requests in
                // this adapter write this same field.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);

            }

        };
        // The timeout is in milliseconds. Retries are set to zero, so a timed-out POST is not
        // sent a second time and the server receives the request only once.
        int socketTimeout = 200000;// 200 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        AccountVerificationReq.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(AccountVerificationReq);

    }


    /**
     * Posts {"beneficiaryid": id}, with the key all in lower case. On a SUCCESS status it removes
     * the row at position and tells the delete listener.
     */
    private void deleteBeneficiaryv2(final AlertDialog deleteDialog, final String beneficiaryId, final int position) {
        CommonMethod.showProgressDialog(context);

        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("beneficiaryid", beneficiaryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonMethod.showLog("deleteBeneficiary " + requestBody);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://dmt-api.example/megatron/dmt/delete/beneficiary/v2", requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("deleteBeneficiary res ", response.toString());
                        try {

                            // Any 2xx code other than 200 takes the else branch below, hiding the
                            // dialog and showing the generic message.
                            if (statuscode == 200) {
                                if (response.has("result")) {
                                    JSONObject result_obj = response.getJSONObject("result");

                                    // getString throws if "status" is missing, and the catch then
                                    // shows the generic toast. A status other than SUCCESS shows
                                    // responseMessage, which must also be present or the same
                                    // catch applies.
                                    if (result_obj.getString("status").equals("SUCCESS")) {

                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(context, "Beneficiary deleted successfully !");

                                        // notifyItemRemoved animates the removal, and the range
                                        // change rebinds rows from position onward so their click
                                        // handlers capture their new, shifted indices. Example:
                                        // deleting index 1 of four leaves three rows, and the old
                                        // index 2 and 3 rows rebind as 1 and 2.
                                        beneficiaries.remove(position);
                                        notifyItemRemoved(position);
                                        notifyItemRangeChanged(position, beneficiaries.size());
                                        // Called only after the local list and RecyclerView are
                                        // updated, and it passes just the id.
                                        deleteListener.onDeleteBenificiery(beneficiaryId);

                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(context, result_obj.getString("responseMessage"));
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

                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(context, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(context, errorMessage);
                    }
                } else {
                    String responses = null;
                    String result = new String(networkResponse.data);
                    responses = CommonMethod.getErrorData("message", result);
                    int staus_code = networkResponse.statusCode;
                    if (staus_code == 404) {

                        errorMessage = "Resource not found";
                        CommonMethod.showToast(context, errorMessage);

                    } else if (staus_code == 401) {

                        errorMessage = responses + " Unauthorized access";
                        CommonMethod.showToast(context, errorMessage);

                    } else if (staus_code == 400) {
                        errorMessage = responses + " Check your inputs";
                        CommonMethod.showToast(context, errorMessage);

                    } else if (staus_code == 500) {
                        errorMessage = responses + " Something is getting wrong";
                        CommonMethod.showToast(context, errorMessage);

                    } else if (staus_code == 502) {
                        errorMessage = responses + " Failed to connect server";
                        CommonMethod.showToast(context, errorMessage);

                    }

                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(context, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(context, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(context, "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);

            }
        };

        int socketTimeout = 200000;// 200 seconds
        // Uses Volley's default retry count, so a timed-out delete can be sent again, unlike the
        // verification request, which sets zero retries.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Swaps in the given list by reference, so later deletes and verification updates index into
     * it; notifyDataSetChanged rebinds every row so their captured positions refer to the new
     * list.
     */
    public void filterList(List<DMTBeneficiaryModel> filterList) {
        beneficiaries = filterList;
        notifyDataSetChanged();
    }
}
