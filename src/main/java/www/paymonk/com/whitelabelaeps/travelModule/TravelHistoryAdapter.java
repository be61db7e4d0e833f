/*
 * Binds a list of TravelHistoryModel entries to rows inflated from travel_history_raw. Each row
 * shows the transaction id, rupee-prefixed total and refund amounts, and three status texts
 * coloured by value. Each holder records its views' default text colours when it is created, and
 * onBindViewHolder returns a recycled row to those colours when a status matches no known value.
 */
package www.paymonk.com.whitelabelaeps.travelModule;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import www.paymonk.com.whitelabelaeps.R;

public class TravelHistoryAdapter extends RecyclerView.Adapter<TravelHistoryAdapter.TravelHistoryAdapterHolder> {

    /**
     * The list is kept by reference, so changes made by the caller show up in getItemCount and
     * binding once the adapter is notified.
     */
    private ArrayList<TravelHistoryModel> list;
    private Context context;

    public TravelHistoryAdapter(Context context, ArrayList<TravelHistoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public TravelHistoryAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.travel_history_raw, parent, false);
        return new TravelHistoryAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(TravelHistoryAdapterHolder holder, int position) {
        holder.tvPaymentTxnId.setText(list.get(position).getPaymentTxnId());
        // Amounts are shown exactly as the model's strings, after the rupee sign and a space; no
        // number formatting is applied.
        holder.tvTotalAmount.setText("\u20B9 " + list.get(position).getAmount());
        holder.tvRefundAmount.setText("\u20B9 " + list.get(position).getRefundAmount());

        // Statuses are matched by exact, case-sensitive text, and a null status throws here. An
        // order status matching none of the three is shown in the view's default colour.
        if (list.get(position).getOrderStatus().equals("FAILURE") || list.get(position).getOrderStatus().equals("CANCELLED")) {
            holder.tvOrderStatus.setTextColor(Color.RED);
            holder.tvOrderStatus.setText(list.get(position).getOrderStatus());

        } else if (list.get(position).getOrderStatus().equals("PENDING")) {
            holder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.pending));
            holder.tvOrderStatus.setText(list.get(position).getOrderStatus());
        } else if (list.get(position).getOrderStatus().equals("SUCCESS")) {
            holder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.green));
            holder.tvOrderStatus.setText(list.get(position).getOrderStatus());
        } else {
            holder.tvOrderStatus.setTextColor(holder.orderStatusColors);
            holder.tvOrderStatus.setText(list.get(position).getOrderStatus());
        }

        // Refund status uses the same exact-match colouring as order status but has no CANCELLED
        // case, so a cancelled refund keeps the default colour.
        if (list.get(position).getRefundStatus().equals("FAILURE")) {
            holder.tvRefundStatus.setTextColor(Color.RED);
            holder.tvRefundStatus.setText(list.get(position).getRefundStatus());
        } else if (list.get(position).getRefundStatus().equals("PENDING")) {
            holder.tvRefundStatus.setTextColor(context.getResources().getColor(R.color.pending));
            holder.tvRefundStatus.setText(list.get(position).getRefundStatus());
        } else if (list.get(position).getRefundStatus().equals("SUCCESS")) {
            holder.tvRefundStatus.setTextColor(context.getResources().getColor(R.color.green));
            holder.tvRefundStatus.setText(list.get(position).getRefundStatus());
        } else {
            holder.tvRefundStatus.setTextColor(holder.refundStatusColors);
            holder.tvRefundStatus.setText(list.get(position).getRefundStatus());
        }

        // Payment status is coloured by the same three values, and its text is set once after the
        // colour is chosen.
        if (list.get(position).getPaymentStatus().equals("FAILURE")) {
            holder.tvPaymentStatus.setTextColor(Color.RED);
        } else if (list.get(position).getPaymentStatus().equals("PENDING")) {
            holder.tvPaymentStatus.setTextColor(context.getResources().getColor(R.color.pending));
        } else if (list.get(position).getPaymentStatus().equals("SUCCESS")) {
            holder.tvPaymentStatus.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            // An unmatched payment status is shown in the view's default colour.
            holder.tvPaymentStatus.setTextColor(holder.paymentStatusColors);
        }
        holder.tvPaymentStatus.setText(list.get(position).getPaymentStatus());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class TravelHistoryAdapterHolder extends RecyclerView.ViewHolder {
        private TextView tvPaymentTxnId, tvTotalAmount, tvRefundAmount, tvOrderStatus, tvRefundStatus, tvPaymentStatus, tv_date;
        /**
         * Default text colours saved once per holder. Binding sets them back for unmatched
         * statuses, so a reused row does not keep red or green from an item it showed before.
         */
        private ColorStateList orderStatusColors, refundStatusColors, paymentStatusColors;

        public TravelHistoryAdapterHolder(View itemView) {
            super(itemView);

            tvPaymentTxnId = itemView.findViewById(R.id.tv_payment_txn_id);
            tvTotalAmount = itemView.findViewById(R.id.tv_TotalAmount);
            tvRefundAmount = itemView.findViewById(R.id.tv_refund_amount);
            tvPaymentStatus = itemView.findViewById(R.id.tv_payment_status);
            tvOrderStatus = itemView.findViewById(R.id.tv_order_status);
            tvRefundStatus = itemView.findViewById(R.id.tv_refund_status);
            tv_date = itemView.findViewById(R.id.tvDate);
            orderStatusColors = tvOrderStatus.getTextColors();
            refundStatusColors = tvRefundStatus.getTextColors();
            paymentStatusColors = tvPaymentStatus.getTextColors();


        }
    }
}
