/*
 * Shows wallet fund requests as RecyclerView rows and opens a detail screen when a row is tapped.
 * onCreateViewHolder inflates a row, and the holder caches its five text views and the status
 * view's layout colour. onBindViewHolder hides or fills each view depending on whether its field
 * is empty. It turns the epoch-millisecond creation time into a readable date and colours the
 * status. It then attaches a click listener that copies the entry's fields into an Intent extra by
 * extra and starts the detail activity through the context stored in the adapter.
 */
package www.paymonk.com.whitelabelaeps.adapter;

import android.content.Context;
import android.content.Intent;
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
import www.paymonk.com.whitelabelaeps.activity.WalletRechargeHistoryActivity;
import www.paymonk.com.whitelabelaeps.model.WalletTxnHistroyModel;

public class WalletTransactionHistroyAdapter extends RecyclerView.Adapter<WalletTransactionHistroyAdapter.WalletTransactionHistoryAdapterHolder> {

    private Context context;
    /**
     * Kept by reference. getItemCount and onBindViewHolder read this same list.
     */
    private ArrayList<WalletTxnHistroyModel> wallettxnhistory;

    public WalletTransactionHistroyAdapter(Context context, ArrayList<WalletTxnHistroyModel> wallettxnhistory){

        this.wallettxnhistory = wallettxnhistory;
        this.context = context;
    }


    @Override
    public WalletTransactionHistoryAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflates with the parent's context, not the stored one. The stored context is only used
        // for colours and for starting the activity.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallet_txn_history_raw, viewGroup,false);
        return new WalletTransactionHistoryAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(WalletTransactionHistoryAdapterHolder holder, int position) {

        // Declared final so the anonymous click listener below can capture this row's entry. Every
        // field checked with equals must be non-null, or the check throws a NullPointerException.
        final WalletTxnHistroyModel model = wallettxnhistory.get(position);

        // An empty value hides the view. The else branch sets text and makes the view visible
        // again.
        if(model.getTxnRefId().equals("")){

            WalletTransactionHistoryAdapterHolder.getTxnRefIdView(holder).setVisibility(View.GONE);
        }
        else {

            WalletTransactionHistoryAdapterHolder.getTxnRefIdView(holder).setVisibility(View.VISIBLE);
            WalletTransactionHistoryAdapterHolder.getTxnRefIdView(holder).setText(model.getTxnRefId());
        }

        if(model.getTxnAmount().equals("")){

            WalletTransactionHistoryAdapterHolder.getAmountView(holder).setVisibility(View.GONE);
        }
        else {

            WalletTransactionHistoryAdapterHolder.getAmountView(holder).setVisibility(View.VISIBLE);
            // Example: an amount of "500" is shown as the rupee sign, a space and "500".
            WalletTransactionHistoryAdapterHolder.getAmountView(holder).setText("\u20B9 "+model.getTxnAmount());
        }

        // Unlike the other fields, an empty comment keeps its view visible and shows "---" in its
        // place.
        if(model.getRequestComment().equals("")){

            WalletTransactionHistoryAdapterHolder.getCommentView(holder).setText("---");
        }
        else {

            WalletTransactionHistoryAdapterHolder.getCommentView(holder).setText(model.getRequestComment());
        }

        if(model.getCreatedAt().equals("")) {
            WalletTransactionHistoryAdapterHolder.getDateView(holder).setVisibility(View.GONE);
        }
        else {

            // createdAt holds epoch milliseconds
            String date = model.getCreatedAt();
            // The pattern has no space after the comma, so a date prints like "March 05,2021". The
            // month name comes from the device's default locale.
            DateFormat dateformat = new SimpleDateFormat("MMMM dd,yyyy");
            // A createdAt that is not a whole number makes parseLong throw NumberFormatException.
            // Example: "86400000" is one day after the epoch, shown as "January 02,1970" when the
            // device time zone is UTC.
            long epoc = Long.parseLong(date);
            Calendar calendar =Calendar.getInstance();
            calendar.setTimeInMillis(epoc);
            WalletTransactionHistoryAdapterHolder.getDateView(holder).setVisibility(View.VISIBLE);
            WalletTransactionHistoryAdapterHolder.getDateView(holder).setText(dateformat.format(calendar.getTime()));
        }

        // The view is hidden but still reset below, because the colour reset and the status match
        // run whatever this branch chose.
        if(model.getStatus().equals("")){

            WalletTransactionHistoryAdapterHolder.getStatusView(holder).setVisibility(View.GONE);
        }
        else {

            WalletTransactionHistoryAdapterHolder.getStatusView(holder).setVisibility(View.VISIBLE);
            WalletTransactionHistoryAdapterHolder.getStatusView(holder).setText(model.getStatus());
        }


        // Only DECLINE, APPROVED and INITIATED set a colour, and the match is case-sensitive. Any
        // other status gets the layout's colour.
        WalletTransactionHistoryAdapterHolder.getStatusView(holder).setTextColor(holder.defaultStatusColor);
        // Each branch sets the text again with the same status. The colour is the only thing that
        // differs between the branches.
        if(model.getStatus().equals("DECLINE")){


            WalletTransactionHistoryAdapterHolder.getStatusView(holder).setTextColor(Color.RED);
            WalletTransactionHistoryAdapterHolder.getStatusView(holder).setText(model.getStatus());
        }
        else if(model.getStatus().equals("APPROVED")){


            WalletTransactionHistoryAdapterHolder.getStatusView(holder).setTextColor(context.getResources().getColor(R.color.green));
            WalletTransactionHistoryAdapterHolder.getStatusView(holder).setText(model.getStatus());
        }

        else if(model.getStatus().equals("INITIATED")){
            WalletTransactionHistoryAdapterHolder.getStatusView(holder).setTextColor(context.getResources().getColor(R.color.pending));
            WalletTransactionHistoryAdapterHolder.getStatusView(holder).setText(model.getStatus());
        }

        // A new listener is set on every bind, replacing the one left by the row's previous entry,
        // so a tap always opens the entry bound most recently.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(view.getContext(), WalletRechargeHistoryActivity.class);
                intent.putExtra("txnAmount", model.getTxnAmount());
                intent.putExtra("txnRefId", model.getTxnRefId());
                intent.putExtra("txnStatus", model.getStatus());
                // The raw epoch-millisecond string is passed as is, not the formatted date shown
                // in the row.
                intent.putExtra("txnDate", model.getCreatedAt());
                intent.putExtra("txnComment", model.getRequestComment());
                intent.putExtra("txnFundReqId", model.getFundRequestId());
                intent.putExtra("txnFundId", model.getAddfundId());
                // Holds the same request comment as "txnComment", under a second key.
                intent.putExtra("txnReqComment",model.getRequestComment());
                intent.putExtra("txnApproveComment",model.getApproveComment());
                getContext(WalletTransactionHistroyAdapter.this).startActivity(intent);

            }
        });

    }

    /**
     * Static accessor for the adapter's private context. The click listener uses it to start the
     * activity.
     */
    public static Context getContext(WalletTransactionHistroyAdapter adapter){

        return adapter.context;
    }
    @Override
    public int getItemCount() {
        return wallettxnhistory.size();
    }

    public static class WalletTransactionHistoryAdapterHolder extends RecyclerView.ViewHolder{

        private TextView tv_txnrefid, tv_comment, tv_date, tv_amount, tv_status;
        /**
         * Read from the inflated layout before any bind changes it. The bind step resets to this
         * colour before matching statuses, so recycled rows do not keep an earlier colour.
         */
        private int defaultStatusColor;
        public WalletTransactionHistoryAdapterHolder(View itemView) {
            super(itemView);
            tv_txnrefid = itemView.findViewById(R.id.tv_txnrefid);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_status = itemView.findViewById(R.id.tv_status);
            defaultStatusColor = tv_status.getCurrentTextColor();
        }

        public static TextView getTxnRefIdView(WalletTransactionHistoryAdapterHolder holder){
            return holder.tv_txnrefid;
        }

        public static TextView getAmountView(WalletTransactionHistoryAdapterHolder holder){
            return holder.tv_amount;
        }

        public static TextView getCommentView(WalletTransactionHistoryAdapterHolder holder){
            return holder.tv_comment;
        }

        public static TextView getDateView(WalletTransactionHistoryAdapterHolder holder){
            return holder.tv_date;
        }

        public static TextView getStatusView(WalletTransactionHistoryAdapterHolder holder){
            return holder.tv_status;
        }
    }
}
