/*
 * Shows transaction records in a RecyclerView: onCreateViewHolder inflates txn_history_raw, the
 * holder looks up its seven TextViews once, and onBindViewHolder copies one AepsHistoryModel's
 * fields into them. Every write goes through static getters on the holder that take the holder as
 * their argument. Holders are recycled, so each bind rewrites every view, including the date text
 * and the status color, and no value from an earlier row survives. The list is kept by reference,
 * so the adapter must be notified after the caller changes it.
 */
package www.paymonk.com.whitelabelaeps.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.model.AepsHistoryModel;

public class AepsHistoryAdapter extends RecyclerView.Adapter<AepsHistoryAdapter.AepsHistoryAdapterHolder> {

    private Context context;
    /**
     * Backing records, read by position on every bind; getItemCount reports their count.
     */
    private ArrayList<AepsHistoryModel> list;

    public AepsHistoryAdapter(Context context, ArrayList<AepsHistoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(AepsHistoryAdapterHolder holder, int position) {
        // A fixed label; the record's subcategory goes into the separate operator view below.
        AepsHistoryAdapter.AepsHistoryAdapterHolder.getOperatorText(holder).setText("Txn Type: ");
        AepsHistoryAdapter.AepsHistoryAdapterHolder.getOrderId(holder).setText(list.get(position).getOrderid());
        // The amount is shown as stored, with the rupee sign and a space in front and no number
        // formatting.
        AepsHistoryAdapter.AepsHistoryAdapterHolder.getAmount(holder).setText("₹ " + list.get(position).getOrderAmount());
        AepsHistoryAdapter.AepsHistoryAdapterHolder.getStatus(holder).setText(list.get(position).getOrderStatus());
        AepsHistoryAdapter.AepsHistoryAdapterHolder.getMobile(holder).setText(list.get(position).getConsumerNo());
        AepsHistoryAdapter.AepsHistoryAdapterHolder.getOperator(holder).setText(list.get(position).getSubcatagory());

        // The updated date holds epoch milliseconds as text. When it is null, the date view is
        // cleared. A non-numeric value makes Long.parseLong throw.
        if (list.get(position).getUpdatedDate() != null) {
            // The pattern gives the full month name, a two-digit day, a comma with no space, a
            // four-digit year and a 12-hour time with an AM/PM marker, in the default locale and
            // time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");
            long time = Long.parseLong(list.get(position).getUpdatedDate());
            // The Calendar turns the milliseconds into a Date that the formatter accepts.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            AepsHistoryAdapter.AepsHistoryAdapterHolder.getDate(holder).setText(sdf.format(cal.getTime()));
        } else {
            AepsHistoryAdapter.AepsHistoryAdapterHolder.getDate(holder).setText("");
        }


        // Status matching is exact and case-sensitive. Only FAILURE, PENDING and SUCCESS get a
        // color. Any other status returns here, leaving the text set above and restoring the
        // status view's original color.
        if (list.get(position).getOrderStatus().equals("FAILURE")) {
            // FAILURE uses the platform red, while PENDING and SUCCESS use the app's color
            // resources.
            AepsHistoryAdapter.AepsHistoryAdapterHolder.getStatus(holder).setTextColor(Color.RED);
        } else if (list.get(position).getOrderStatus().equals("PENDING")) {
            AepsHistoryAdapter.AepsHistoryAdapterHolder.getStatus(holder).setTextColor(context.getResources().getColor(R.color.pending));
        } else if (list.get(position).getOrderStatus().equals("SUCCESS")) {
            AepsHistoryAdapter.AepsHistoryAdapterHolder.getStatus(holder).setTextColor(context.getResources().getColor(R.color.green));
        } else {
            AepsHistoryAdapter.AepsHistoryAdapterHolder.getStatus(holder).setTextColor(holder.defaultStatusColors);
            return;
        }
        AepsHistoryAdapter.AepsHistoryAdapterHolder.getStatus(holder).setText(list.get(position).getOrderStatus());
    }

    @Override
    public AepsHistoryAdapter.AepsHistoryAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout params from the XML apply.
        View view = LayoutInflater.from(context).inflate(R.layout.txn_history_raw, parent, false);
        return new AepsHistoryAdapter.AepsHistoryAdapterHolder(view);
    }

    public static class AepsHistoryAdapterHolder extends RecyclerView.ViewHolder {
        private TextView tv_orderid, tv_operator, tv_operator_text, tv_mobile, tv_amount, tv_status, tv_date;
        /**
         * The status view's text colors as inflated, captured before any bind recolors it, so that
         * a recycled holder can be reset.
         */
        private ColorStateList defaultStatusColors;

        public AepsHistoryAdapterHolder(View itemView) {
            super(itemView);
            tv_orderid = (TextView) itemView.findViewById(R.id.tv_orderid);
            tv_operator = (TextView) itemView.findViewById(R.id.tv_operator);
            tv_operator_text = (TextView) itemView.findViewById(R.id.tv_operator_text);
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            defaultStatusColors = tv_status.getTextColors();
        }

        /**
         * These static accessors are how the adapter reaches the private view fields.
         */
        public static TextView getOperatorText(AepsHistoryAdapter.AepsHistoryAdapterHolder holder) {
            return holder.tv_operator_text;
        }

        public static TextView getOrderId(AepsHistoryAdapter.AepsHistoryAdapterHolder holder) {
            return holder.tv_orderid;
        }

        public static TextView getAmount(AepsHistoryAdapter.AepsHistoryAdapterHolder holder) {
            return holder.tv_amount;
        }

        public static TextView getStatus(AepsHistoryAdapter.AepsHistoryAdapterHolder holder) {
            return holder.tv_status;
        }

        public static TextView getMobile(AepsHistoryAdapter.AepsHistoryAdapterHolder holder) {
            return holder.tv_mobile;
        }

        public static TextView getOperator(AepsHistoryAdapter.AepsHistoryAdapterHolder holder) {
            return holder.tv_operator;
        }

        public static TextView getDate(AepsHistoryAdapter.AepsHistoryAdapterHolder holder) {
            return holder.tv_date;
        }


    }
}
