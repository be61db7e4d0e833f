/*
 * Fills rows of a shared transaction-history layout from a list of InsuranceDekhoModel records for
 * a RecyclerView. Empty fields show "--", and the status text is coloured by its value. Tapping a
 * row or its button opens InsuranceDekhoHistoryRecieptActivity with that row's model as the "data"
 * extra. Each holder keeps the status view's colours from inflation, so every bind can reset the
 * colour first. Without that reset, a recycled row would keep the colour of whatever it showed
 * before.
 */
package www.paymonk.com.whitelabelaeps.insuranceDekho;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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

public class InsuranceDekoHistoryAdapter extends RecyclerView.Adapter<InsuranceDekoHistoryAdapter.TransactionHistoryAdapterHolder> {

    private Context context;
    /**
     * The list is kept as passed in, and getItemCount and onBindViewHolder read it each time they
     * are called.
     */
    private ArrayList<InsuranceDekhoModel> cmsTransactionHistoryModels;

    public InsuranceDekoHistoryAdapter(Context context, ArrayList<InsuranceDekhoModel> cmsTransactionHistoryModels) {
        this.context = context;
        this.cmsTransactionHistoryModels = cmsTransactionHistoryModels;
    }

    @Override
    public TransactionHistoryAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params, but
        // leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nsdl_txn_history_raw, viewGroup, false);
        return new TransactionHistoryAdapterHolder(view);
    }


    @Override
    public int getItemCount() {
        return cmsTransactionHistoryModels.size();
    }

    @Override
    public void onBindViewHolder(TransactionHistoryAdapterHolder holder, final int pos) {
        final InsuranceDekhoModel model = cmsTransactionHistoryModels.get(pos);
        // created_at is read as epoch milliseconds in a decimal string, and Long.parseLong throws
        // NumberFormatException on anything else. The pattern gives a 12-hour clock with an AM/PM
        // marker, in the default time zone of Calendar.getInstance().
        if (!model.getCreated_at().equals("")) {
            DateFormat simple = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
            long yourmilliseconds = Long.parseLong(model.getCreated_at());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(yourmilliseconds);
            String regDate = simple.format(calendar.getTime());
            holder.createdDate.setText(regDate);
        } else {
            holder.createdDate.setText("--");
        }

        // Only the order id is checked for null; the other fields are compared with the empty
        // string directly.
        if (!(model.getOrderId() == null || model.getOrderId().equals(""))) {
            holder.orderId.setText(model.getOrderId());
        } else {
            holder.orderId.setText("--");
        }


        if (!(model.getOrderStatus().equals(""))) {
            holder.status.setText(model.getOrderStatus());
        } else {
            holder.status.setText("--");
        }

        // The layout is shared, so its request-id label is renamed and the requestId view shows
        // the registration number.
        holder.reqIdTitle.setText("Reg No. :");

        if (!(model.getRegNo().equals(""))) {
            holder.requestId.setText(model.getRegNo());
        } else {
            holder.requestId.setText("--");
        }

        if (!(model.getClintRefId().equals(""))) {
            holder.refId.setText(model.getClintRefId());
        } else {
            holder.refId.setText("--");
        }

        if (!(model.getTxnAmount().equals(""))) {
            holder.txnAmount.setText(model.getTxnAmount());
        } else {
            holder.txnAmount.setText("--");
        }

        // Only FAILURE, PENDING, INITIATED and SUCCESS set a colour. Any other status uses
        // the layout's original status colour.
        holder.status.setTextColor(holder.statusDefaultColors);
        // The status text was already set above, and this pass sets the colour too. A status
        // outside the four known values keeps the default colour reset just before. For example,
        // "REFUNDED" keeps the layout colour and its own text.
        if (!model.getOrderStatus().equals("")) {
            if (model.getOrderStatus().equals("FAILURE")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.red));
                holder.status.setText(model.getOrderStatus());
            } else if (model.getOrderStatus().equals("PENDING") || model.getOrderStatus().equals("INITIATED")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.pending));
                holder.status.setText(model.getOrderStatus());
            } else if (model.getOrderStatus().equals("SUCCESS")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.green));
                holder.status.setText(model.getOrderStatus());
            }
        } else {
            holder.status.setText("--");
        }

        // model is final, so each listener captures the record bound at this position. The adapter
        // context is cast to Activity, so the adapter must be built with an Activity context.
        // Otherwise the tap throws ClassCastException. putExtra with the model compiles only
        // because InsuranceDekhoModel is Serializable or Parcelable.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getAdapterContext(InsuranceDekoHistoryAdapter.this)).
                        startActivity(
                                new Intent(getAdapterContext(InsuranceDekoHistoryAdapter.this),
                                        InsuranceDekhoHistoryRecieptActivity.class)
                                        .putExtra("data", model));
            }
        });

        // The button does the same thing as tapping the row, with its label set to "View".
        holder.viewDetailsButton.setText("View");
        holder.viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getAdapterContext(InsuranceDekoHistoryAdapter.this)).startActivity(new Intent(getAdapterContext(InsuranceDekoHistoryAdapter.this), InsuranceDekhoHistoryRecieptActivity.class).putExtra("data", model));
            }
        });


    }

    /**
     * Gives the anonymous listeners the adapter's context through the adapter instance rather than
     * the holder's view.
     */
    public static Context getAdapterContext(InsuranceDekoHistoryAdapter adapter) {
        return adapter.context;
    }


    public class TransactionHistoryAdapterHolder extends RecyclerView.ViewHolder {
        public TextView reqIdTitle, requestId, refId, orderId, status,
                txnAmount, createdDate;
        public Button viewDetailsButton;
        public LinearLayout mainLayout;
        /**
         * The colour is read once in the constructor, before any bind changes it, so it stays the
         * layout's own status colour.
         */
        private final ColorStateList statusDefaultColors;

        public TransactionHistoryAdapterHolder(View view) {
            super(view);
            reqIdTitle = (TextView) view.findViewById(R.id.tvReqIdTitle);
            txnAmount = (TextView) view.findViewById(R.id.tvTxnAmt);
            refId = (TextView) view.findViewById(R.id.tvRefId);
            viewDetailsButton = (Button) view.findViewById(R.id.btnViewDetails);
            orderId = (TextView) view.findViewById(R.id.tvOrderId);
            TextView orderAmount = (TextView) view.findViewById(R.id.tvOrderAmount);
            status = (TextView) view.findViewById(R.id.tvStatus);
            statusDefaultColors = status.getTextColors();
            createdDate = (TextView) view.findViewById(R.id.tvCreatedDate);
            TextView depositorNum = (TextView) view.findViewById(R.id.tvDepositorNum);
            TextView operatorName = (TextView) view.findViewById(R.id.tvOperatorName);
            requestId = (TextView) view.findViewById(R.id.tvRequestId);
            mainLayout = (LinearLayout) view.findViewById(R.id.llMain);
        }
    }

}
