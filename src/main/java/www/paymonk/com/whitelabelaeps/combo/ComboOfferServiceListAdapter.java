/*
 * Lists combo service offers in a RecyclerView with single-choice selection. When the visible
 * Apply control is tapped, it posts an activation order for the chosen offer through the app's
 * Volley queue. Tapping a row stores its position and offer id in adapter fields and rebinds every
 * row, so only the selected row shows a checked radio button and a visible Apply control. The
 * order request reads the owner data and auth token from shared preferences and records the HTTP
 * status in a field while parsing. The success callback acts only when that status is 200, and
 * results appear as dialogs that finish the hosting Activity or as toasts.
 */
package www.paymonk.com.whitelabelaeps.combo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

public class ComboOfferServiceListAdapter extends RecyclerView.Adapter<ComboOfferServiceListAdapter.ComboOfferAdapterHolder> {
    private ArrayList<ComboModel> couponHistoryModels;
    private Context context;
    /**
     * HTTP status of the latest order response. parseNetworkResponse writes it before onResponse
     * runs, and onResponse reads it to decide whether to act. It stays 0 until a response has been
     * parsed.
     */
    private int statuscode=0;
    /**
     * Adapter position of the selected row. The value -1 means nothing is selected, so every row
     * binds unchecked with Apply hidden.
     */
    private int selectedPosition = -1;
    /**
     * Id of the offer at selectedPosition, sent as serviceId when Apply is tapped. It stays 0
     * until a row is tapped.
     */
    private int selectedComboId=0;

    public ComboOfferServiceListAdapter(Context context, ArrayList<ComboModel> couponHistoryModels) {
        this.context = context;
        this.couponHistoryModels = couponHistoryModels;
    }

    @Override
    public int getItemCount() {
        return couponHistoryModels.size();
    }

    @Override
    public void onBindViewHolder(ComboOfferAdapterHolder holder, final int position) {
        holder.message.setText("Message: " + couponHistoryModels.get(position).getMessage());
        holder.displayName.setText(couponHistoryModels.get(position).getDisplayName());
        holder.description.setText("Description: " + couponHistoryModels.get(position).getDesc());
        holder.name.setText(couponHistoryModels.get(position).getName());
        holder.amount.setText("Amount: ₹" + couponHistoryModels.get(position).getAmount());
        holder.serviceType.setText(couponHistoryModels.get(position).getServiceType());

        // Single-choice rule: only the row whose position equals selectedPosition is checked and
        // shows Apply. Every other row is reset here, because recycled holders may carry state
        // from an earlier binding.
        if (selectedPosition==position){
            holder.radioButton.setChecked(true);
            holder.applyButton.setVisibility(View.VISIBLE);
        }else {
            holder.radioButton.setChecked(false);
            holder.applyButton.setVisibility(View.GONE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound. notifyDataSetChanged rebinds
                // all rows, so the old selection is cleared. For example, tapping row 2 after row
                // 0 sets selectedPosition to 2, and row 0 rebinds unchecked with Apply gone.
                selectedPosition=position;
                selectedComboId=couponHistoryModels.get(position).getId();
                notifyDataSetChanged();
            }
        });

        holder.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the id stored at selection time, not this row's own data. Apply is visible
                // only on the selected row, so the two refer to the same offer.
                getApplyComboOffer(selectedComboId);
            }
        });
    }

    @Override
    public ComboOfferAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.combo_raw, parent, false);
        return new ComboOfferAdapterHolder(view);
    }

    public class ComboOfferAdapterHolder extends RecyclerView.ViewHolder {
        public TextView name, description,  amount, message,  applyButton,serviceType,displayName;
        public LinearLayout container;
        public RadioButton radioButton;

        public ComboOfferAdapterHolder(View view) {
            super(view);
            displayName=view.findViewById(R.id.tvDisplayName);
            message = view.findViewById(R.id.tv_message);
            // name is bound to the tvSeriveType view and serviceType to tvServiceName. As a
            // result, getName fills the first view and getServiceType fills the second.
            name = view.findViewById(R.id.tvSeriveType);
            description = view.findViewById(R.id.tvDes);
            amount = view.findViewById(R.id.tvPrice);
            applyButton = view.findViewById(R.id.tvApply);
            serviceType = view.findViewById(R.id.tvServiceName);
            container = view.findViewById(R.id.ll);
            radioButton = view.findViewById(R.id.radioButton);
        }
    }



    /**
     * Posts an order for the given offer id, with owner id and owner type taken from preferences
     * (defaults "0" and "RETAILER"). The progress dialog opened here is hidden by whichever
     * callback runs.
     */
    private void getApplyComboOffer(int id) {
        CommonMethod.showProgressDialog(context);
        JSONObject jsonObject = new JSONObject();
        try {

            // If building the body throws, the exception is only printed, and the request is still
            // sent with whatever fields were already put.
            jsonObject.put("serviceId",id).put("ownerId", CommonMethod.getPrefsData(context, "identificationId", "0"))
                    .put("ownerType",CommonMethod.getPrefsData(context, "ownerType", "RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = new JsonObjectRequest(Request.Method.POST, "https://payments.example/megatron/serviceactivation/order/create", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showLog(response.toString());
                // For any other successful status, the callback does nothing beyond hiding the
                // progress dialog and logging the body.
                if (statuscode==200){
                    try {
                        if (response.has("result")){
                            JSONObject jsonObject=response.getJSONObject("result");
                            if (jsonObject.has("status")){
                                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                                // A result status other than the exact, case-sensitive "SUCCESS"
                                // shows the server's responseMessage in a Failure dialog. It then
                                // returns before the payload is read.
                                if (!"SUCCESS".equals(jsonObject.getString("status"))){
                                    CommonMethod.hideProgressDialog();
                                    builder.setTitle("Failure");
                                    builder.setMessage(jsonObject.getString("responseMessage"));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ((Activity)context).finish();
                                        }
                                    });
                                    builder.create().show();
                                    return;
                                }
                                // A missing payload, paymentStatus, status or result field each
                                // falls through to the same generic toast below. No dialog is
                                // shown in those cases, so the Activity stays open.
                                if (jsonObject.has("payload")){
                                    JSONObject jsonObject1=jsonObject.getJSONObject("payload");
                                    if (jsonObject1.has("paymentStatus")){
                                        // paymentStatus is compared ignoring case, unlike the
                                        // result status above. A failed payment shows the
                                        // payload's walletMsg.
                                        if ("SUCCESS".equalsIgnoreCase(jsonObject1.getString("paymentStatus"))){
                                            builder.setTitle("Success");
                                            builder.setMessage("Your request for services has been submitted. It will be activated within 24-48 hrs.");
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    ((Activity)context).finish();
                                                }
                                            });
                                            builder.create().show();

                                        }else {
                                            builder.setTitle("Failure");
                                            builder.setMessage(jsonObject1.getString("walletMsg"));
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    ((Activity)context).finish();
                                                }
                                            });
                                            builder.create().show();
                                        }
                                    }else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                                    }

                                }else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                                }
                            }else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                            }

                        }else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                        }

                    } catch (JSONException e) {
                        // Reached when a required field such as responseMessage or walletMsg is
                        // absent or has the wrong type. The user then gets the generic toast.
                        e.printStackTrace();
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                    }

                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String message = null;
                CommonMethod.hideProgressDialog();
                // networkResponse is present only when the server sent a reply. Without one, the
                // concrete error class chooses the message.
                NetworkResponse response = volleyError.networkResponse;
                if (response != null) {
                    // The body bytes are decoded with the platform default charset. getErrorData
                    // then extracts its "message" value, which prefixes the toasts for 401, 400,
                    // 500 and 502.
                    String errorCode = new String(response.data);
                    errorCode = CommonMethod.getErrorData("message", errorCode);
                    switch (response.statusCode) {
                        // 404 uses fixed text and ignores the server message extracted above.
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(context, message);
                            break;
                        case 401:
                            message = errorCode + " Unauthorized access";
                            CommonMethod.showToast(context, message);
                            break;
                        case 400:
                            message = errorCode + " Check your inputs";
                            CommonMethod.showToast(context, message);
                            break;
                        case 500:
                            message = errorCode + " Something is getting wrong";
                            CommonMethod.showToast(context, message);
                            break;
                        case 502:
                            message = errorCode + " Failed to connect server";
                            CommonMethod.showToast(context, message);
                            break;
                        default:
                            // Statuses other than the five listed are only logged, with no toast.
                            message = "Unknown error";
                            break;
                    }
                } else if (volleyError.getClass().equals(TimeoutError.class)) {
                    // Show timeout error message
                    message = "Request timeout";
                    CommonMethod.showToast(context, message);

                } else if (volleyError.getClass().equals(NoConnectionError.class)) {

                    message = "Failed to connect server";
                    CommonMethod.showToast(context, message);

                } else {
                    // The checks above compare exact classes, so every other error type, including
                    // subclasses of the two handled ones, lands here and is only logged.
                    message = "Unknown error";
                }
                CommonMethod.showLog("Error " + message);
                volleyError.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The owner id and owner type are sent both as headers and in the JSON body. The
                // auth token defaults to an empty string when no token is stored.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(context, "token",""));
                headers.put("ownerId",CommonMethod.getPrefsData(context, "identificationId", "0"));
                headers.put("ownerType",CommonMethod.getPrefsData(context, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the status before the default JSON parsing runs, so onResponse can check
                // it.
                statuscode=response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // 200000 ms is a 200 s initial timeout. Retries are off, so a timed-out POST is not sent
        // again.
        request.setRetryPolicy(new DefaultRetryPolicy(200000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request);

    }
}
