/*
 * Binds a list of PayoutModel rows into payout_view_raw for a RecyclerView. Each text field is
 * hidden when its model value is an empty string and shown otherwise, and both cases are set on
 * every bind, so a recycled row never keeps an earlier row's visibility. The last-update value is
 * read as epoch milliseconds and formatted, the payout date is shown as sent, and the status text
 * is coloured red or green for two known values. The holder keeps its views and the layout's
 * original status colour, reached through static accessors.
 */
package www.paymonk.com.whitelabelaeps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.model.PayoutModel;

public class PayoutListAdapter extends RecyclerView.Adapter<PayoutListAdapter.PayoutListAdapterHolder> {

    private ArrayList<PayoutModel> payouthistory;
    private Context context;

    public PayoutListAdapter(Context context, ArrayList<PayoutModel> payouthistory) {

        // The adapter holds the caller's list itself, so changes to it show after the usual notify
        // calls.
        this.payouthistory = payouthistory;
        this.context = context;
    }

    @Override
    public PayoutListAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new instance of PayoutListAdapterHolder object
        View view = LayoutInflater.from(context).inflate(R.layout.payout_view_raw, parent, false);
        return new PayoutListAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(final PayoutListAdapterHolder holder, int position) {

        // Every getter used below must return non-null, as equals is called on each value
        // directly; only the empty string hides a field.
        PayoutModel model = payouthistory.get(position);

        if(model.getTotalCommisionAmount().equals("")){

            PayoutListAdapterHolder.getCommision(holder).setVisibility(View.GONE);

        }
        else
        {
            PayoutListAdapterHolder.getCommision(holder).setVisibility(View.VISIBLE);
            // Amounts show as the rupee sign, a space and the raw string with no number
            // formatting, so 125.50 appears after the sign exactly as sent.
            PayoutListAdapterHolder.getCommision(holder).setText("\u20B9"+" "+model.getTotalCommisionAmount());
        }

        if(model.getTotalGstCommisionAmount().equals("")){

            PayoutListAdapterHolder.getTotalGstCommision(holder).setVisibility(View.GONE);

        }
        else
        {
            PayoutListAdapterHolder.getTotalGstCommision(holder).setVisibility(View.VISIBLE);
            PayoutListAdapterHolder.getTotalGstCommision(holder).setText("\u20B9"+" "+model.getTotalGstCommisionAmount());
        }

        if(model.getTxnType().equals("")){
            PayoutListAdapterHolder.getTxnType(holder).setVisibility(View.GONE);

        }
        else
        {
            PayoutListAdapterHolder.getTxnType(holder).setVisibility(View.VISIBLE);
            // The transaction type goes into the view the holder found by R.id.tv_id.
            PayoutListAdapterHolder.getTxnType(holder).setText(model.getTxnType());
        }

        if(model.getLastUpdateDate().equals("")){

            PayoutListAdapterHolder.getLastUpdateDate(holder).setVisibility(View.GONE);

        } else {

            PayoutListAdapterHolder.getLastUpdateDate(holder).setVisibility(View.VISIBLE);
            String lastupdatedate = model.getLastUpdateDate();

            // The pattern gives the full month name, two-digit day, four-digit year and 12-hour
            // time with AM/PM, in the device's default locale and time zone; a new formatter is
            // made on each bind.
            DateFormat simple = new SimpleDateFormat("MMMM dd yyyy hh:mm a");

            // Long.parseLong throws NumberFormatException if the value is not a whole number of
            // milliseconds, which stops the bind.
            long timeInMillis = Long.parseLong(lastupdatedate);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeInMillis);
            PayoutListAdapterHolder.getLastUpdateDate(holder).setText(simple.format(cal.getTime()));

        }

        if(model.getPayoutDate().equals("")){

            PayoutListAdapterHolder.getDate(holder).setVisibility(View.GONE);

        } else {
            // Unlike the last-update value, the payout date is shown exactly as the model gives
            // it.
            String date = model.getPayoutDate();
            PayoutListAdapterHolder.getDate(holder).setVisibility(View.VISIBLE);
            PayoutListAdapterHolder.getDate(holder).setText(date);
        }

        if(model.getStatus().equals("")){

            PayoutListAdapterHolder.getStatus(holder).setVisibility(View.GONE);

        } else {

            PayoutListAdapterHolder.getStatus(holder).setVisibility(View.VISIBLE);
            PayoutListAdapterHolder.getStatus(holder).setText(model.getStatus());

        }

        // Only UNSETTLED and SETTLED set a colour. Any other status gets the layout's colour.
        PayoutListAdapterHolder.getStatus(holder).setTextColor(holder.defaultStatusColor);
        // Matching is exact and case-sensitive, so values such as Settled or unsettled keep the
        // default colour set just above.
        if (model.getStatus().equals("UNSETTLED")) {

            PayoutListAdapterHolder.getStatus(holder).setTextColor(Color.RED);
            PayoutListAdapterHolder.getStatus(holder).setText(model.getStatus());

        } else if (model.getStatus().equals("SETTLED")) {

            // Resources.getColor resolves the green from resources without a theme.
            PayoutListAdapterHolder.getStatus(holder).setTextColor(context.getResources().getColor(R.color.green));
            PayoutListAdapterHolder.getStatus(holder).setText(model.getStatus());
        }
    }

    @Override
    public int getItemCount() {
        return payouthistory.size();
    }

    public static class PayoutListAdapterHolder extends RecyclerView.ViewHolder {

        private TextView tv_date,tv_commision,tv_total_gst_commision,tv_txn_type,tv_last_update_date,tv_status,tv_gst;
        /**
         * Read from tv_status once at construction, before any bind recolours it, so it stays the
         * layout's original colour for resetting recycled rows.
         */
        private int defaultStatusColor;





        /**
         * Static accessors that the adapter uses in place of direct field access.
         */
        public static TextView getCommision(PayoutListAdapterHolder holder) {
            return holder.tv_commision;
        }

        public static TextView getTotalGstCommision(PayoutListAdapterHolder holder) {
            return holder.tv_total_gst_commision;
        }


        public static TextView getTxnType(PayoutListAdapterHolder holder) {
            return holder.tv_txn_type;
        }

        public static TextView getLastUpdateDate(PayoutListAdapterHolder holder) {
            return holder.tv_last_update_date;
        }

        public static TextView getDate(PayoutListAdapterHolder holder) {
            return holder.tv_date;
        }

        public static TextView getStatus(PayoutListAdapterHolder holder) {
            return holder.tv_status;
        }

        public PayoutListAdapterHolder(View itemView) {
            super(itemView);

            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_commision = (TextView) itemView.findViewById(R.id.tv_commision);
            tv_total_gst_commision = (TextView) itemView.findViewById(R.id.tv_total_gst_commision);
            tv_last_update_date=(TextView) itemView.findViewById(R.id.tv_last_update_date);
            tv_txn_type =(TextView) itemView.findViewById(R.id.tv_id);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            // tv_status must exist in payout_view_raw, or this call fails when the holder is
            // built.
            defaultStatusColor = tv_status.getCurrentTextColor();

        }
    }
}
