/*
 * Shows DMT beneficiary records in a RecyclerView, one row per beneficiary with the sender's name
 * and mobile number, a limit, and the bank details, and lets the user start a transfer or verify
 * the account. onBindViewHolder fills each row and wires two buttons. The transfer button opens an
 * amount bottom sheet for that beneficiary. The verify button goes through the static
 * verifyAccount into accountVerification, which posts a JSON body through the app's shared Volley
 * queue. parseNetworkResponse stores the HTTP status in the statuscode field, and onResponse then
 * reads it. On SUCCESS, the result payload is sent to the receipt activity; other outcomes show a
 * toast.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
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
import www.paymonk.com.whitelabelaeps.dmtModuleV2.model.DMTBeneficiaryModel;

/**
 * The context is used to inflate rows, start the receipt activity, show dialogs and toasts, and
 * read saved preferences for the request headers.
 */
public class DMTSearchBenefieryAdapter extends RecyclerView.Adapter<DMTSearchBenefieryAdapter.DMTSearchBenefieryViewHolder> {

    /**
     * At click time the transfer button casts this to AppCompatActivity to reach its support
     * fragment manager, so any other Context type would throw there.
     */
    public Context context;
    public List<DMTBeneficiaryModel> beneficiaries;
    /**
     * Holds 0 until the first verification response is parsed.
     */
    private int statuscode;
    private String senderName = "", senderMobileNumber = "", beneficiaryName = "",
            beneficiaryAccountNumber = "", beneficiaryifsc = "", beneficiaryBankName = "", beneficiaryId = "", senderId = "";

    public DMTSearchBenefieryAdapter(Context context,  List<DMTBeneficiaryModel> beneficiaries) {
        this.context = context;
        this.beneficiaries = beneficiaries;
    }

    /**
     * Only the context is stored here, so beneficiaries stays null and getItemCount reports 0 rows
     * until filterList supplies a list.
     */
    public DMTSearchBenefieryAdapter(Context context, JSONArray beneficiariesList) {
        this.context = context;

    }

    /**
     * The given list reference replaces the current one, and a null list is allowed and gives 0
     * rows; notifyDataSetChanged redraws every row because no finer change is known.
     */
    public void filterList(List<DMTBeneficiaryModel> filterList){
        beneficiaries = filterList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return beneficiaries == null ? 0 : beneficiaries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull DMTSearchBenefieryViewHolder holder, int position) {

  // Any exception while binding is printed, and the row is left as far as it got.
  try {
      if (beneficiaries != null) {
          DMTBeneficiaryModel model = beneficiaries.get(position);
          if (model != null) {
              // Each null field falls back to an empty string, so a recycled holder does not keep
              // showing the previous beneficiary's text.
              if (model.getSenderName() != null) {
                  holder.senderNameText.setText(model.getSenderName());
              } else {
                  holder.senderNameText.setText("");
              }
              if (model.getLimit() != null) {
                  holder.limitText.setText(model.getLimit());
              } else {
                  holder.limitText.setText("");
              }
              if (model.getSenderMobile() != null) {
                  holder.senderMobileText.setText(model.getSenderMobile());
              } else {
                  holder.senderMobileText.setText("");
              }
              if (model.getName() != null) {
                  holder.beneficiaryNameText.setText(model.getName());
              } else {
                  holder.beneficiaryNameText.setText("");
              }
              if (model.getAccountNumber() != null) {
                  holder.accountNumberText.setText(model.getAccountNumber());
              } else {
                  holder.accountNumberText.setText("");
              }
              if (model.getIfsc() != null) {
                  holder.ifscText.setText(model.getIfsc());
              } else {
                  holder.ifscText.setText("");
              }
              if (model.getBankName() != null) {
                  holder.bankNameText.setText(model.getBankName());
              } else {
                  holder.bankNameText.setText("");
              }
              // The flag is compared as text, ignoring case. "true" shows the verified button,
              // while "false" or null shows the verify button. Any other string leaves both
              // buttons as they were.
              if (model.getAccountVerification() != null){
                  if (model.getAccountVerification().equalsIgnoreCase("true")) {
                      holder.accountVerificationButton.setVisibility(View.GONE);
                      holder.accountVerifiedButton.setVisibility(View.VISIBLE);
                  } else if (model.getAccountVerification().equalsIgnoreCase("false")) {
                      holder.accountVerificationButton.setVisibility(View.VISIBLE);
                      holder.accountVerifiedButton.setVisibility(View.GONE);
                  }
              } else {
                  holder.accountVerificationButton.setVisibility(View.VISIBLE);
                  holder.accountVerifiedButton.setVisibility(View.GONE);
              }

          }
          // Listeners are set again on every bind, which replaces those left by the item this
          // holder showed before.
          holder.moneyTransferButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The bottom sheet gets the model at this position, and setCancelable lets the
                  // user dismiss it without choosing an amount.
                  DialogFragment fragment = new DMTAmountBottomSheetFragment(beneficiaries.get(position));
                  fragment.setCancelable(true);
                  fragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "ModalBottomSheet");
              }
          });
          holder.accountVerificationButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // All seven values are read from the model when the button is clicked, not when
                  // the row is bound.
                  verifyAccount(DMTSearchBenefieryAdapter.this, beneficiaries.get(position).getSenderId(), beneficiaries.get(position).getSenderMobile(), beneficiaries.get(position).getName(), beneficiaries.get(position).getAccountNumber(), beneficiaries.get(position).getIfsc(), beneficiaries.get(position).getBankName(), beneficiaries.get(position).getBeneficiaryId());
              }
          });
      }
  }catch (Exception e){e.printStackTrace(); }
    }

    /**
     * A static entry point that only forwards to the instance method of the given adapter.
     */
    public static void verifyAccount(DMTSearchBenefieryAdapter dmtSearchBenefieryAdapter, String senderId, String senderMobile, String name, String accountNumber, String ifsc, String bankName, String beneficiaryId) {
        dmtSearchBenefieryAdapter.accountVerification(senderId, senderMobile, name, accountNumber, ifsc, bankName, beneficiaryId);
    }

    private void accountVerification(String senderId, String senderMobile, String name, String accountNumber, String ifsc, String bankName, String beneficiaryId) {
    // The request body is {senderDetails:{senderId, mobileNumber}, beneficiaryDetails:{name,
    // accountNumber, ifsc, bankName, beneficiaryId}, productId}. A JSONException is caught
    // silently, and the request then goes out with whatever was built.
    JSONObject jsonObject = new JSONObject();
    JSONObject sender = new JSONObject();
    JSONObject beneficiary = new JSONObject();
    try {
        sender.put("senderId", senderId);
        sender.put("mobileNumber", senderMobile);

        jsonObject.put("senderDetails", sender);
        beneficiary.put("name", name);
        beneficiary.put("accountNumber", accountNumber);
        beneficiary.put("ifsc", ifsc);
        beneficiary.put("bankName", bankName);
        beneficiary.put("beneficiaryId", beneficiaryId);
        jsonObject.put("beneficiaryDetails", beneficiary);
        jsonObject.put("productId", "62");

    }catch (JSONException e){}

// The dialog is shown before the request is queued, and the response and error listeners below
// hide it.
CommonMethod.showProgressDialog(context);

    JsonObjectRequest jsonObjreq = new JsonObjectRequest(Request.Method.POST, "https://dmt-api.example/megatron/dmt/accountverfication/v2"
            , jsonObject, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                // statuscode is written by parseNetworkResponse on Volley's worker thread before
                // this runs on the main thread. Any 2xx status is acted on, and the field is
                // shared by every row of this adapter.
                if (statuscode >= 200 && statuscode < 300) {
                    CommonMethod.hideProgressDialog();
                    Log.d("accountVerification", response.toString());
                    // The status must equal "SUCCESS" exactly, case-sensitively, unlike the row's
                    // verification flag. A result without a status is ignored after the dialog is
                    // hidden.
                    if (response.has("result")) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.has("status")) {
                            if (result.getString("status").equals("SUCCESS")) {
                                if (result.has("payload")){
                                    // With SUCCESS but no payload key, nothing further is shown.
                                    JSONObject payload = result.getJSONObject("payload");
                                    if (payload != null) {
                                        // The payload is passed as its JSON string form under the
                                        // extra key "payload".
                                        context.startActivity(new Intent(context, DMTAccountVerificationRecietActivity.class)
                                                .putExtra("payload", payload.toString()));
                                    }
                                }
                            } else {
                                // The server's responseMessage is shown when present; otherwise a
                                // fixed message is shown.
                                if (result.has("responseMessage")){
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(context,result.getString("responseMessage"));
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(context,"Something went wrong !!");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Reached, for example, when result or payload is not a JSON object; a generic
                // toast replaces the server detail.
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(context,"Something is getting wrong. Please try again later.");
                e.printStackTrace();
            }
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The dialog is hidden first, on every error path.
            CommonMethod.hideProgressDialog();
            String message = null;
            // Without a networkResponse, the error type is matched by exact class equality. Any
            // other class, including subclasses, leaves "Unknown error", which is only logged and
            // never toasted.
            if (error.networkResponse == null) {
                if (error.getClass().equals(TimeoutError.class)) {
                    message = "Request timeout";
                    CommonMethod.showToast(context,message);
                } else if (error.getClass().equals(NoConnectionError.class)) {
                    message = "Failed to connect server";
                    CommonMethod.showToast(context,message);
                } else {
                    message = "Unknown error";
                }
            } else {
                // The body is decoded with the platform default charset. getErrorData pulls its
                // "message" field, which is prefixed to the fixed text: a 401 whose message is
                // "Token expired" toasts "Token expired Unauthorized access".
                String result = new String(error.networkResponse.data);
                String value = "";
                value  = CommonMethod.getErrorData("message",result);
                switch (error.networkResponse.statusCode) {
                    case 404:
                        message = "Resource not found";
                        CommonMethod.showToast(context,message);
                        break;
                    case 401:
                        message =  value + " Unauthorized access";
                        CommonMethod.showToast(context,message);
                        break;
                    case 400:
                        message =  value + " Check your inputs";
                        CommonMethod.showToast(context,message);
                        break;
                    case 500:
                        message =  value + " Something is getting wrong";
                        CommonMethod.showToast(context,message);
                        break;
                    case 502:
                        message =  value + " Failed to connect server";
                        CommonMethod.showToast(context,message);
                        break;
                    // Status codes not listed above, such as 403, produce no toast and are only
                    // logged.
                    default:
                        message = "Unknown error";
                        break;
                }
            }
            // A message is logged for every error, including the ones that were not toasted.
            CommonMethod.showLog("Error " + message);
            error.printStackTrace();
        }
    }) {
        @Override
        public Map<String, String> getHeaders() {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type","application/json");
            headers.put("auth-token", CommonMethod.getPrefsData(context,"token",""));
            headers.put("ownerId", CommonMethod.getPrefsData(context,"identificationId","0"));
            headers.put("ownerType", CommonMethod.getPrefsData(context,"ownerType","RETAILER"));
            return headers;
        }

        // Remembers the HTTP status so onResponse can check it
        @Override
        public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            // This runs before Volley parses the body into JSON, so the status is recorded even
            // when that parse fails.
            setStatusCode(DMTSearchBenefieryAdapter.this, response.statusCode);
            return super.parseNetworkResponse(response);
        }
    };
    // No retry is allowed, so a timed-out POST is not sent again: the single try waits 200000 ms.
    jsonObjreq.setRetryPolicy(new DefaultRetryPolicy(
            200000, 0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    Appcontroller.getInstance().addToRequestQueue(jsonObjreq);

    }

    /**
     * A static read of the adapter's last recorded HTTP status.
     */
    public static int getStatusCode(DMTSearchBenefieryAdapter dmtSearchBenefieryAdapter) {
        return dmtSearchBenefieryAdapter.statuscode;
    }

    /**
     * Stores the status on the given adapter and returns the same value unchanged.
     */
    public static int setStatusCode(DMTSearchBenefieryAdapter dmtSearchBenefieryAdapter, int statusCode){
        dmtSearchBenefieryAdapter.statuscode = statusCode;
        return statusCode;
    }

    @NonNull
    @NotNull
    @Override
    public DMTSearchBenefieryViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, and false leaves attaching the row to the
        // RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dmt_search_beneficiry_list, parent, false);
        return new DMTSearchBenefieryViewHolder(view);
    }


    /**
     * An inner class, so each holder keeps a reference to its adapter. The views are looked up
     * once here, and the holder is reused across rebinds.
     */
    public class DMTSearchBenefieryViewHolder extends RecyclerView.ViewHolder {
        public TextView limitText, senderNameText, senderMobileText, beneficiaryNameText, accountNumberText, ifscText, bankNameText;
        public Button accountVerificationButton, moneyTransferButton, accountVerifiedButton;

        public DMTSearchBenefieryViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            limitText = itemView.findViewById(R.id.tvLimit);
            senderNameText = itemView.findViewById(R.id.tvSenderName);
            senderMobileText = itemView.findViewById(R.id.tvSenderMobile);
            beneficiaryNameText = itemView.findViewById(R.id.tvBeneficiryName);
            accountNumberText = itemView.findViewById(R.id.tvBenAcc);
            ifscText = itemView.findViewById(R.id.tvBenIFSC);
            bankNameText = itemView.findViewById(R.id.tvBenBankName);

            accountVerificationButton = itemView.findViewById(R.id.btnAccountVerification);
            moneyTransferButton = itemView.findViewById(R.id.btnMoneyTransfer);
            accountVerifiedButton = itemView.findViewById(R.id.btnAccountVerified);
        }
    }
}
