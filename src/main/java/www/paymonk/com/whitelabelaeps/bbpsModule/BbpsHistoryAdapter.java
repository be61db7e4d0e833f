/*
 * Renders payment history rows showing order id, amount, status, consumer number, subcategory and
 * update time, with the status coloured by its value. Tapping a row opens
 * BbpsTransactionReceiptAcivity with that row's stored JSON response as text. Each holder records
 * the layout's status colour when created, so every bind can reset it before applying a status
 * colour.
 */
package www.paymonk.com.whitelabelaeps.bbpsModule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import www.paymonk.com.whitelabelaeps.R;

public class BbpsHistoryAdapter extends RecyclerView.Adapter<BbpsHistoryAdapter.BbpsHistoryAdapterHolder> {

    private List<BbpsHistoryModel> list;
    private Context context;


    public BbpsHistoryAdapter(Context context, List<BbpsHistoryModel> list) {
        this.context = context;
       this.list = list;
    }

    @Override
    public BbpsHistoryAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bbps_history_raw, parent, false);
        return new BbpsHistoryAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(BbpsHistoryAdapterHolder holder, final int position) {

        holder.tv_orderid.setText(list.get(position).getOrderid());
        // Puts the rupee sign before the amount string, which is shown unchanged.
        holder.tv_amount.setText("\u20B9 " + list.get(position).getOrderAmount());
        holder.tv_status.setText(list.get(position).getOrderStatus());
        holder.tv_mobile.setText(list.get(position).getConsumerNo());
        holder.tv_operator.setText(list.get(position).getSubcatagory());

        // updatedDate holds epoch milliseconds as text and is formatted in the device's zone and
        // locale. For example, "0" in a UTC zone gives "January 01,1970 12:00 AM". A non-numeric
        // value makes Long.parseLong throw NumberFormatException, and a null leaves tv_date
        // untouched.
        if(list.get(position).getUpdatedDate()!=null) {
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");

            // Create a DateFormatter object for displaying date in specified format.
            long millisec = Long.parseLong(list.get(position).getUpdatedDate());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millisec);

            String date = sdf.format(calendar.getTime());
            holder.tv_date.setText(date);
        }
        // Status colour is red for FAILURE, the pending colour for PENDING and green for SUCCESS.
        // Any other status gets the layout's default colour.
        holder.tv_status.setTextColor(holder.defaultStatusColor);
        // Comparisons are exact and case-sensitive, so for example "success" gets the default
        // colour.
        if (list.get(position).getOrderStatus().equals("FAILURE")) {
            holder.tv_status.setTextColor(Color.RED);
            holder.tv_status.setText(list.get(position).getOrderStatus());
        } else {
            if (list.get(position).getOrderStatus().equals("PENDING")) {
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.pending));
                holder.tv_status.setText(list.get(position).getOrderStatus());
            } else {
                if (list.get(position).getOrderStatus().equals("SUCCESS")) {
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.green));
                    holder.tv_status.setText(list.get(position).getOrderStatus());
                }
            }
        }
        // The listener captures this bind's position. Intent extras carry the response JSON as its
        // toString text under "response" and the string "true" under "history".
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BbpsTransactionReceiptAcivity.class);
                intent.putExtra("history","true");
                intent.putExtra("response",list.get(position).getResponse().toString());
                 context.startActivity(intent);
             }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class BbpsHistoryAdapterHolder extends RecyclerView.ViewHolder {
        private TextView tvTxnRefNo;
        private TextView tv_orderid;
        private TextView tv_operator_text;
        private TextView tv_operator;
        private TextView tv_mobile;
        private TextView tv_amount;
        private TextView tv_status;
        private TextView tv_date;
        /**
         * Text colour of tv_status from the inflated layout, used to undo a status colour from an
         * earlier bind.
         */
        private int defaultStatusColor;
        private LinearLayout linearLayout;

        public BbpsHistoryAdapterHolder(View itemView) {
            super(itemView);

            tv_orderid = (TextView) itemView.findViewById(R.id.tv_orderid);
            tv_operator = (TextView) itemView.findViewById(R.id.tv_operator);
            tv_operator_text = (TextView) itemView.findViewById(R.id.tv_operator_text);
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            // Read right after lookup and before any bind, so it holds the layout's own colour.
            defaultStatusColor = tv_status.getCurrentTextColor();
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
        }
    }
}
