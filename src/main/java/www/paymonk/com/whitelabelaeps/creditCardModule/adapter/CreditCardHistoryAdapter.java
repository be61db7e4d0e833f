/*
 * Binds credit card transaction history rows in a RecyclerView. For each CreditCardModel,
 * onBindViewHolder shows "--" for empty strings, colors the status, enables refund only for
 * eligible rows, and wires three taps: refund and status check go to the CreditCardListners
 * callbacks, and a row tap opens CreditCardHistoryRecieptActivity with the model under "data". The
 * list and listener are kept by the references passed to the constructor, and getItemCount reads
 * that list's size.
 */
package www.paymonk.com.whitelabelaeps.creditCardModule.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.creditCardModule.CreditCardHistoryRecieptActivity;
import www.paymonk.com.whitelabelaeps.creditCardModule.listners.CreditCardListners;
import www.paymonk.com.whitelabelaeps.creditCardModule.model.CreditCardModel;

public class CreditCardHistoryAdapter extends RecyclerView.Adapter<CreditCardHistoryAdapter.TransactionHistoryAdapterHolder> {

    private ArrayList<CreditCardModel> cmsTransactionHistoryModels;
    private Context context;
    private CreditCardListners creditCardListners;

    /**
     * The context must be an Activity, because the row click casts it to start the receipt screen.
     */
    public CreditCardHistoryAdapter(Context context, ArrayList<CreditCardModel> cmsTransactionHistoryModels, CreditCardListners creditCardListners) {
        this.context = context;
        this.cmsTransactionHistoryModels = cmsTransactionHistoryModels;
        this.creditCardListners = creditCardListners;
    }

    @Override
    public TransactionHistoryAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.credit_card_txn_history_raw, parent, false);
        return new TransactionHistoryAdapterHolder(v);
    }

    @Override
    public void onBindViewHolder(final TransactionHistoryAdapterHolder holder, int position) {
        // Every getter used below is compared with equals(""), so a null field on the model would
        // throw.
        final CreditCardModel model = cmsTransactionHistoryModels.get(position);
        if (!model.getPaymentamount().equals("")) {
            holder.orderAmount.setText("₹"+model.getPaymentamount());
        } else {
            holder.orderAmount.setText("--");
        }
        if (!model.getDate().equals("")) {
            // Uses an abbreviated month, for example "0" renders as "Jan 01,1970 12:00 AM" on a
            // device set to UTC.
            DateFormat formatter = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
            long timeStamp = Long.parseLong(model.getDate());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeStamp);
            String date = formatter.format(cal.getTime());
            holder.createdDate.setText(date);
        } else {
            holder.createdDate.setText("--");
        }
        if (!model.getOrderID().equals("")) {
            holder.orderId.setText(model.getOrderID());
        } else {
            holder.orderId.setText("--");
        }
        if (!model.getOrderstatus().equals("")) {
            holder.status.setText(model.getOrderstatus());
        } else {
            holder.status.setText("--");
        }
        if (!model.getTxnRefId().equals("")) {
            holder.requestId.setText(model.getTxnRefId());
        } else {
            holder.requestId.setText("--");
        }
        // PENDING and INITIATED share the pending color. Statuses other than these four keep the
        // text set above and the layout's default color.
        holder.status.setTextColor(holder.defaultStatusColor);
        if (!model.getOrderstatus().equals("")) {
            if (model.getOrderstatus().equals("FAILURE")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.red));
                holder.status.setText(model.getOrderstatus());
            } else if (model.getOrderstatus().equals("PENDING") || model.getOrderstatus().equals("INITIATED")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.pending));
                holder.status.setText(model.getOrderstatus());
            } else if (model.getOrderstatus().equals("SUCCESS")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.green));
                holder.status.setText(model.getOrderstatus());
            }
        } else {
            holder.status.setText("--");
        }

        // Refund is enabled only when orderStatus is FAILURE, ackNo is non-empty and paymentStatus
        // is SUCCESS; for example FAILURE with an empty ackNo shows a disabled "NOT REFUNDABLE".
        // Each branch sets enabled, text and color, because recycled holders would otherwise keep
        // a previous row's button state.
        if (model.getOrderstatus().equals("FAILURE")) {
            if (!model.getAckNo().equals("")) {
                if (model.getPaymentStatus().equals("SUCCESS")) {
                    holder.refundButton.setEnabled(true);
                    holder.refundButton.setText("REFUND");
                    holder.refundButton.setTextColor(Color.WHITE);
                } else {
                    holder.refundButton.setEnabled(false);
                    holder.refundButton.setText("NOT REFUNDABLE");
                    holder.refundButton.setTextColor(Color.RED);
                }
            } else {
                holder.refundButton.setEnabled(false);
                holder.refundButton.setText("NOT REFUNDABLE");
                holder.refundButton.setTextColor(Color.RED);
            }
        } else {
            holder.refundButton.setEnabled(false);
            holder.refundButton.setText("NOT REFUNDABLE");
            holder.refundButton.setTextColor(Color.RED);
        }
        // The listener is attached on every row, but a disabled button does not deliver clicks, so
        // only refundable rows reach onRefundRequest.
        holder.refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creditCardListners.onRefundRequest(model.getAckNo(), model.getTxnRefId());
            }
        });


        // Status check is offered on every row, whatever its status, and passes only the
        // transaction reference id.
        holder.checkStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creditCardListners.onStatusCheck(model.getTxnRefId());
            }
        });

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Activity) context).startActivity(new Intent(context, CreditCardHistoryRecieptActivity.class)
                        .putExtra("data", model));

            }
        });
    }

    @Override
    public int getItemCount() {
        return cmsTransactionHistoryModels.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    public class TransactionHistoryAdapterHolder extends RecyclerView.ViewHolder {
        public TransactionHistoryAdapterHolder(View view) {
            super(view);
            checkStatusButton = view.findViewById(R.id.btnCheckStatus);
            refundButton = view.findViewById(R.id.btnRefund);

            orderId = view.findViewById(R.id.tvOrderId);
            orderAmount = view.findViewById(R.id.tvOrderAmount);
            status = view.findViewById(R.id.tvStatus);
            // Taken before any binding, so onBindViewHolder can restore the layout's original
            // status color on recycled rows.
            defaultStatusColor = status.getCurrentTextColor();
            createdDate = view.findViewById(R.id.tvCreatedDate);
            TextView tpinStatus = view.findViewById(R.id.tvDepositorNum);
            TextView tvOperatorName = view.findViewById(R.id.tvOperatorName);
            requestId = view.findViewById(R.id.tvRequestId);

            mainLayout = view.findViewById(R.id.llMain);
        }

        public TextView orderId;
        public TextView orderAmount;
        public TextView createdDate;
        public TextView status;
        public int defaultStatusColor;
        public LinearLayout mainLayout;
        public TextView requestId;
        public Button checkStatusButton;
        public Button refundButton;
    }
    /**
     * Static accessors expose the adapter's listener and context to callers holding an adapter
     * reference.
     */
    public static CreditCardListners getCreditCardListners(CreditCardHistoryAdapter adapter){
        return  adapter.creditCardListners;
    }
    public static Context getContext(CreditCardHistoryAdapter adapter){
        return  adapter.context;
    }

}
