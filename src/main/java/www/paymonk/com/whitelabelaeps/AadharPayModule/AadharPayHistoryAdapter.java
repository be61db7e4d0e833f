/*
 * Fills a RecyclerView with AadharPayModel entries, one txn_history_raw row each.
 * onCreateViewHolder inflates a row, and the holder finds its text views once. onBindViewHolder
 * then fills those views from the entry at the given position, turning the epoch-millisecond
 * update time into text and colouring the status by its value. The holder remembers the status
 * view's starting colours so that a recycled row can be reset.
 */
package www.paymonk.com.whitelabelaeps.AadharPayModule;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import www.paymonk.com.whitelabelaeps.R;

/**
 * The constructor keeps the list passed in by reference and does not copy it, so the item count
 * and rows follow whatever that list holds when the RecyclerView next asks.
 */
public class AadharPayHistoryAdapter extends RecyclerView.Adapter<AadharPayHistoryAdapter.AadharHistoryAdapterHolder> {

    private Context context;
    private ArrayList<AadharPayModel> list;

    public AadharPayHistoryAdapter(Context context, ArrayList<AadharPayModel> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AadharHistoryAdapterHolder holder, int position) {

        // The label is always the fixed text "Txn Type: ", and the operator view beside it shows
        // the entry's subcategory.
        AadharHistoryAdapterHolder.getOperatorTextView(holder).setText("Txn Type: ");
        AadharHistoryAdapterHolder.getOrderIdView(holder).setText(list.get(position).getOrderid());

        // The amount string is shown as stored, with a rupee sign and a space in front, so "500"
        // appears as "₹ 500"; it is never parsed or formatted.
        AadharHistoryAdapterHolder.getAmountView(holder).setText("\u20b9 "+list.get(position).getOrderAmount());
        AadharHistoryAdapterHolder.getStatusView(holder).setText(list.get(position).getOrderStatus());

        AadharHistoryAdapterHolder.getMobileView(holder).setText(list.get(position).getConsumerNo());
        AadharHistoryAdapterHolder.getOperatorView(holder).setText(list.get(position).getSubcatagory());

        // updatedDate is read as epoch milliseconds, and non-numeric text makes Long.parseLong
        // throw NumberFormatException. When it is null the date view is cleared.
        if(list.get(position).getUpdatedDate() != null){

                // The pattern gives the full month name, a two-digit day, a comma with no space, a
                // four-digit year, then 12-hour time with AM or PM, all in the device's default
                // locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");
                long milliSeconds= Long.parseLong(list.get(position).getUpdatedDate());
                // Calendar.getInstance uses the default time zone, so the same milliseconds show a
                // different clock time on devices set to other zones.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(milliSeconds);
                String strDate= dateFormat.format(calendar.getTime());
            AadharHistoryAdapterHolder.getDateView(holder).setText(strDate);

        }else {
            AadharHistoryAdapterHolder.getDateView(holder).setText("");
        }

        // Matching is exact and case-sensitive against FAILURE, PENDING and SUCCESS, and equals is
        // called on the stored status, so every entry needs a non-null status.
        if(list.get(position).getOrderStatus().equals("FAILURE")) {

            AadharHistoryAdapterHolder.getStatusView(holder).setTextColor(Color.RED);

        }else if(list.get(position).getOrderStatus().equals("PENDING")){

            AadharHistoryAdapterHolder.getStatusView(holder).setTextColor(context.getResources().getColor(R.color.pending));

        }else if(list.get(position).getOrderStatus().equals("SUCCESS")){

            AadharHistoryAdapterHolder.getStatusView(holder).setTextColor(context.getResources().getColor(R.color.green));

        }else {
            // Any other status returns before the text is set again below and uses the status
            // view's original colour.
            AadharHistoryAdapterHolder.getStatusView(holder).setTextColor(holder.statusDefaultColors);
            return;
        }


            AadharHistoryAdapterHolder.getStatusView(holder).setText(list.get(position).getOrderStatus());


    }

    @NonNull
    @Override
    public AadharHistoryAdapterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false because the RecyclerView adds the row itself, while passing the
        // parent still lets the row's layout parameters resolve. The view type is ignored, so all
        // rows share this layout.
        final View view = LayoutInflater.from(context).inflate(R.layout.txn_history_raw,viewGroup,false);

        return new AadharHistoryAdapterHolder(view);
    }

    public static class AadharHistoryAdapterHolder extends RecyclerView.ViewHolder{

        private TextView tv_orderid,tv_operator,tv_operator_text,tv_mobile,tv_amount,tv_status,tv_date;
        /**
         * The constructor captures these before any bind changes the colour, so they hold the
         * layout's own colours. A recycled row that last showed a coloured status gets them back
         * from here.
         */
        private ColorStateList statusDefaultColors;


        public AadharHistoryAdapterHolder(@NonNull View itemView) {
            super(itemView);

            tv_orderid = itemView.findViewById(R.id.tv_orderid);
            tv_operator = itemView.findViewById(R.id.tv_operator);
            tv_operator_text = itemView.findViewById(R.id.tv_operator_text);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_date = itemView.findViewById(R.id.tv_date);
            statusDefaultColors = tv_status.getTextColors();

        }

        public static TextView getOrderIdView(AadharHistoryAdapterHolder holder) {
            return holder.tv_orderid;
        }

        public static TextView getAmountView(AadharHistoryAdapterHolder holder) {
            return holder.tv_amount;
        }
        public static TextView getStatusView(AadharHistoryAdapterHolder holder) {
            return holder.tv_status;
        }
        public static TextView getMobileView(AadharHistoryAdapterHolder holder) {
            return holder.tv_mobile;
        }

        public static TextView getOperatorView(AadharHistoryAdapterHolder holder) {
            return holder.tv_operator;
        }

        public static TextView getDateView(AadharHistoryAdapterHolder holder) {
            return holder.tv_date;
        }

        public static TextView getOperatorTextView(AadharHistoryAdapterHolder holder) {
            return holder.tv_operator_text;
        }


    }
}
