/*
 * Binds a list of DMT transaction history records to rows that show amounts, a formatted date, a
 * coloured order status and sender and beneficiary details, with "--" for any empty field. Tapping
 * a row opens the receipt screen with that record's payload. The claim button opens a dialog whose
 * refund and cashback buttons each POST the row's order id through getClaimData; a successful
 * result goes to showDataDailog, which lists the returned array with DmtClaimAdapter. The
 * statuscode field links the two halves of each claim request: parseNetworkResponse writes it and
 * the success listener reads it.
 */
package www.paymonk.com.whitelabelaeps.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtHistoryReciept;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtTransactionHistoryModel;

/**
 * The list is stored by reference, not copied, so the row count and row contents follow whatever
 * the caller later does to that same list.
 */
public class DmtTransactionHistoryAdapter extends RecyclerView.Adapter<DmtTransactionHistoryAdapter.DmtTransactionHistoryAdapterHolder> {

    private Context context;
    private ArrayList<DmtTransactionHistoryModel> dmttxnhistory;
    /**
     * HTTP status of the latest claim response, written in parseNetworkResponse and read in
     * onResponse. It is shared by every row, so it only holds the most recently parsed response.
     */
    private int statuscode;

    public DmtTransactionHistoryAdapter(Context context, ArrayList<DmtTransactionHistoryModel> dmttxnhistory) {
        this.context = context;
        this.dmttxnhistory = dmttxnhistory;
    }

    @Override
    public DmtTransactionHistoryAdapter.DmtTransactionHistoryAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params from the row XML are applied.
        return new DmtTransactionHistoryAdapter.DmtTransactionHistoryAdapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dmt_txn_history_raw, parent, false));
    }

    @Override
    public void onBindViewHolder(DmtTransactionHistoryAdapterHolder holder, final int position) {
        final DmtTransactionHistoryModel dmttxnhistorymodel = dmttxnhistory.get(position);

        // Every text field below follows the same rule: an empty string shows "--", anything else
        // is shown as is, with a rupee sign in front of amounts, e.g. "150.00" becomes "₹150.00".
        // The getters must return non-null strings, because equals is called on their results
        // directly.
        if (!dmttxnhistorymodel.getSuccessAmount().equals("")) {
            holder.successAmount.setText("\u20B9" + dmttxnhistorymodel.getSuccessAmount());
        } else {
            holder.successAmount.setText("--");
        }

        if (!dmttxnhistorymodel.getPendingAmount().equals("")) {
            holder.pendingAmount.setText("\u20B9" + dmttxnhistorymodel.getPendingAmount());
        } else {
            holder.pendingAmount.setText("--");
        }
        if (!dmttxnhistorymodel.getDate().equals("")) {
            // The pattern gives text such as "Mar 05,2021 04:30 PM", in the device's default time
            // zone and locale because neither is set on the formatter.
            DateFormat formatter = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
            // The date field must hold epoch milliseconds as digits; any other non-empty text
            // makes parseLong throw NumberFormatException during binding.
            long milliSeconds = Long.parseLong(dmttxnhistorymodel.getDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            holder.date.setText(formatter.format(calendar.getTime()));
        } else {
            holder.date.setText("--");
        }
        // A FAILURE order always shows a zero markup, whatever value the model holds; for every
        // other status the model's markup is shown even when it is empty, with no "--" fallback.
        if (dmttxnhistorymodel.getOrderstatus().equals("FAILURE")) {
            holder.markupAmount.setText("\u20B9 0.00");
        } else {
            holder.markupAmount.setText("\u20B9" + dmttxnhistorymodel.getMarkUpAmount());
        }

        if (!dmttxnhistorymodel.getOrderId().equals("")) {
            holder.orderId.setText(dmttxnhistorymodel.getOrderId());
        } else {
            holder.orderId.setText("--");
        }
        if (!dmttxnhistorymodel.getFailureAmount().equals("")) {
            holder.failureAmount.setText("\u20B9" + dmttxnhistorymodel.getFailureAmount());
        } else {
            holder.failureAmount.setText("--");
        }

        if (!dmttxnhistorymodel.getOrderamount().equals("")) {
            holder.orderAmount.setText("\u20B9" + dmttxnhistorymodel.getOrderamount());
        } else {
            holder.orderAmount.setText("--");
        }

        if (!dmttxnhistorymodel.getSenderName().equals("")) {
            holder.senderName.setText(dmttxnhistorymodel.getSenderName());
        } else {
            holder.senderName.setText("--");
        }

        if (!dmttxnhistorymodel.getSenderMobileNo().equals("")) {
            holder.senderMobile.setText(dmttxnhistorymodel.getSenderMobileNo());
        } else {
            holder.senderMobile.setText("--");
        }

        if (!dmttxnhistorymodel.getBeneficiaryName().equals("")) {
            holder.beneficiaryName.setText(dmttxnhistorymodel.getBeneficiaryName());
        } else {
            holder.beneficiaryName.setText("--");
        }

        if (!dmttxnhistorymodel.getBeneficiaryAcNo().equals("")) {
            holder.beneficiaryAcNo.setText(dmttxnhistorymodel.getBeneficiaryAcNo());
        } else {
            holder.beneficiaryAcNo.setText("--");
        }

        // FAILURE, PENDING, INITIATED and SUCCESS get their own colour, and any other status shows
        // in the row's default colour. INITIATED and PENDING share the pending colour.
        if (!dmttxnhistorymodel.getOrderstatus().equals("")) {
            if (dmttxnhistorymodel.getOrderstatus().equals("FAILURE")) {
                holder.orderStatus.setTextColor(Color.RED);
                holder.orderStatus.setText(dmttxnhistorymodel.getOrderstatus());
            } else if (dmttxnhistorymodel.getOrderstatus().equals("PENDING")) {
                holder.orderStatus.setTextColor(context.getResources().getColor(R.color.pending));
                holder.orderStatus.setText(dmttxnhistorymodel.getOrderstatus());
            } else if (dmttxnhistorymodel.getOrderstatus().equals("INITIATED")) {
                holder.orderStatus.setTextColor(context.getResources().getColor(R.color.pending));
                holder.orderStatus.setText(dmttxnhistorymodel.getOrderstatus());
            } else if (dmttxnhistorymodel.getOrderstatus().equals("SUCCESS")) {
                holder.orderStatus.setTextColor(context.getResources().getColor(R.color.green));
                holder.orderStatus.setText(dmttxnhistorymodel.getOrderstatus());
            } else {
                // Rows are recycled, so a status outside the four named ones must reset to the
                // colour captured when the holder was built, or it would keep the red, pending or
                // green colour of the row last bound here.
                holder.orderStatus.setTextColor(holder.defaultStatusColors);
                holder.orderStatus.setText(dmttxnhistorymodel.getOrderstatus());
            }
        } else {
            holder.orderStatus.setText("--");
        }
        // The claim dialog has setCancelable(false), so the back key and touches outside do not
        // close it; only btnClose does. It also stays open while a claim request runs and after
        // its result dialog appears.
        holder.btnDmtClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(R.layout.dmt_claim_dailog);
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                // A transparent window background lets the dialog layout's own background and
                // shape show instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                // The buttons are looked up only after show(), because the view given to setView
                // by resource id is inflated when the dialog is shown; findViewById before that
                // finds nothing.
                dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.btnRefund).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the bind-time index captured by the listener, so the order
                        // id comes from whatever record sits at that index of the list when the
                        // button is pressed. The type string is passed on to pick the result
                        // dialog's title.
                        getClaimData("https://api.service.example/megatron/dmt/claim/refund/view",dmttxnhistory.get(position).getOrderId(),"REFUND");
                    }
                });
                dialog.findViewById(R.id.btnCashBack).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getClaimData("https://api.service.example/megatron/dmt/claim/cashback/view",dmttxnhistory.get(position).getOrderId(),"CASHBACK");
                    }
                });
            }
        });

        // The receipt screen gets the record's raw payload under the "response" extra and builds
        // its own view from it.
        holder.rawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, DmtHistoryReciept.class);
                i.putExtra("response", dmttxnhistorymodel.getPayloadData());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dmttxnhistory.size();
    }

    /**
     * Shows a progress dialog, POSTs {"orderId": orderId} to requestUrl and handles the reply on
     * the main thread. Volley calls parseNetworkResponse first, which stores the status, and then
     * onResponse. type is only forwarded to showDataDailog.
     */
    private void getClaimData(String requestUrl, String orderId, final String type) {
        CommonMethod.showProgressDialog(context);

        JSONObject jsonObject = new JSONObject();
        try {
            // If put fails the exception is only printed and the request is still sent, with an
            // empty body.
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("payload ", jsonObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("DMTClaim--->", response.toString());
                        CommonMethod.hideProgressDialog();
                        try {
                            // Volley's JsonObjectRequest delivers onResponse only for a parsed 2xx
                            // reply, and this branch needs exactly 200; any other code, e.g. 201,
                            // goes to the toast in the else branch.
                            if (statuscode == 200) {
                                // A reply without a "result" object throws JSONException, which is
                                // caught below, so the user sees no message, only the progress
                                // dialog closing.
                                JSONObject jsonObject = response.getJSONObject("result");
                                // SUCCESS without a "payload" array, or any status other than
                                // SUCCESS or FAILURE, ends with no dialog and no toast.
                                if (jsonObject.has("status") && jsonObject.getString("status").equals("SUCCESS")) {
                                    if (jsonObject.has("payload")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("payload");
                                        showDataDailog(jsonArray, type);
                                    }
                                } else if (jsonObject.has("status") && jsonObject.getString("status").equals("FAILURE")) {
                                    CommonMethod.hideProgressDialog();
                                    if (jsonObject.has("responseMessage")) {
                                        CommonMethod.showToast(context, jsonObject.getString("responseMessage"));
                                    } else {
                                        CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                                    }
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showLog("Status Code error" + statuscode);
                                CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = null;
                // No networkResponse means the request never got an HTTP reply: timeouts and
                // connection failures get a toast, and any other error class is only logged.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(context, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(context, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    // For replies with a body, the "message" field read from it is put in front of
                    // the fixed text, e.g. a 400 with message "Invalid order" shows "Invalid order
                    // Check your inputs". 404 ignores the body.
                    String result = CommonMethod.getErrorData("message", new String(error.networkResponse.data));
                    switch (error.networkResponse.statusCode) {
                        case 400:
                            message = result + " Check your inputs";
                            CommonMethod.showToast(context, message);
                            break;
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(context, message);
                            break;
                        case 500:
                            message = result + " Something is getting wrong";
                            CommonMethod.showToast(context, message);
                            break;
                        case 502:
                            message = result + " Failed to connect server";
                            CommonMethod.showToast(context, message);
                            break;
                        case 401:
                            message = result + " Unauthorized access";
                            CommonMethod.showToast(context, message);
                            break;
                        // Status codes other than 400, 401, 404, 500 and 502 show no toast; the
                        // text only reaches the log below.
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
                // Values come from shared preferences with defaults: an empty auth-token, ownerId
                // "0" and ownerType "RETAILER" when nothing is stored.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(context, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(context, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(context, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread before the response is delivered, so statuscode
                // is already set when onResponse reads it.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The initial timeout is 200000 ms (200 seconds), with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Like the claim dialog, it cannot be cancelled by back or an outside touch, and its views are
     * found only after show(). Any element type in the array is passed unchanged to
     * DmtClaimAdapter.
     */
    private void showDataDailog(JSONArray jsonArray, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.dmt_claim_data_dailog);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView txtMainHead = dialog.findViewById(R.id.txtMainHead);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        LinearLayout llNoData = dialog.findViewById(R.id.llNoData);

        // Only the exact string "REFUND" gives the Refund title; any other type, not just
        // "CASHBACK", shows CashBack.
        if (type.equals("REFUND")) {
            txtMainHead.setText("Refund");
        } else {
            txtMainHead.setText("CashBack");
        }

        // An empty array hides the list and shows the llNoData view instead, so the dialog still
        // opens to say there is nothing to claim.
        if (jsonArray.length() > 0) {
            llNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new DmtClaimAdapter(jsonArray, context,type));
        } else {
            recyclerView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the row's views once per inflated row so binding does not search the layout each
     * time.
     */
    public class DmtTransactionHistoryAdapterHolder extends RecyclerView.ViewHolder {

        public TextView orderAmount, pendingAmount, orderStatus, successAmount, failureAmount, orderId, markupAmount, date, senderName, senderMobile, beneficiaryName, beneficiaryAcNo;
        public LinearLayout rawLayout;
        public Button btnDmtClaim;
        public ColorStateList defaultStatusColors;

        public DmtTransactionHistoryAdapterHolder(View itemView) {
            super(itemView);
            btnDmtClaim = itemView.findViewById(R.id.btnDmtClaim);
            orderAmount = itemView.findViewById(R.id.tv_order_amount);
            pendingAmount = itemView.findViewById(R.id.tv_pending_amount);
            orderStatus = itemView.findViewById(R.id.tv_order_status);
            // The status text colours are taken before any binding has changed them, so they hold
            // the layout's own colours and can be restored for unknown statuses.
            defaultStatusColors = orderStatus.getTextColors();
            successAmount = itemView.findViewById(R.id.tv_success_amount);
            failureAmount = itemView.findViewById(R.id.tv_failure_amount);
            orderId = itemView.findViewById(R.id.tv_order_id);
            markupAmount = itemView.findViewById(R.id.tv_gst_markup_amount);
            markupAmount = itemView.findViewById(R.id.tv_markup_amount);
            date = itemView.findViewById(R.id.tvDate);
            senderName = itemView.findViewById(R.id.tv_sender_name);
            senderMobile = itemView.findViewById(R.id.tv_sender_mobile);
            beneficiaryName = itemView.findViewById(R.id.tv_beneficiary_name);
            beneficiaryAcNo = itemView.findViewById(R.id.tv_beneficiary_ac_no);
            rawLayout = itemView.findViewById(R.id.llRaw);
        }
    }
}
