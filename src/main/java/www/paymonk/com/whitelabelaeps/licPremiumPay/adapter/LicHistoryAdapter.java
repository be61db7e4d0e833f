/*
 * Fills each row of a RecyclerView list of transaction history records and opens a receipt screen
 * when the row's button is tapped. The adapter keeps the context and list given to its
 * constructor. onCreateViewHolder inflates a row, and the holder looks up its views once.
 * onBindViewHolder then fills amount, date, order id, status and reference id, showing "--" for
 * any empty string. It also colours the status and points the button at the bound record, which it
 * passes as the "data" extra.
 */
package www.paymonk.com.whitelabelaeps.licPremiumPay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.licPremiumPay.LicHistoryRecietActivity;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicTransactionHistoryModel;

public class LicHistoryAdapter extends RecyclerView.Adapter<LicHistoryAdapter.LicTransactionHistoryAdapterHolder>
{


    private Context context;
    /**
     * The list is kept by reference, not copied, so getItemCount reads the current size on every
     * call and the row count follows whatever the caller adds to or removes from it.
     */
    private ArrayList<LicTransactionHistoryModel> cmsTransactionHistoryModels;

    public LicHistoryAdapter(Context context, ArrayList<LicTransactionHistoryModel> cmsTransactionHistoryModels)
    {
        this.context = context;
        this.cmsTransactionHistoryModels = cmsTransactionHistoryModels;


    }



    @Override
    public int getItemCount() {

        // A null list passed to the constructor makes this call throw a NullPointerException as
        // soon as the RecyclerView asks for the count.
        return cmsTransactionHistoryModels.size();
    }

    @Override
    public void onBindViewHolder(LicTransactionHistoryAdapterHolder holder, int position) {

        final LicTransactionHistoryModel model=cmsTransactionHistoryModels.get(position);

        // Each field is tested with equals("") on the value itself, so an empty string falls back
        // to "--", while a null value from the model throws a NullPointerException instead.
        if(!model.getPaymentamount().equals(""))
        {
            // For example, an amount of "500" is shown as "₹500".
            holder.amountText.setText("₹" + model.getPaymentamount());
        }
        else
        {

            holder.amountText.setText("--");

        }




        // A non-empty date that is not a whole number makes Long.parseLong throw
        // NumberFormatException, and nothing here catches it. The text uses the device's default
        // time zone and locale: with the zone set to UTC, "86400000" is shown as "Jan 02,1970
        // 12:00 AM".
        if(!model.getDate().equals(""))
        {
            // the date is stored as epoch milliseconds
            SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
            long epoch=Long.parseLong(model.getDate());
            Calendar calendar=Calendar.getInstance();
            calendar.setTimeInMillis(epoch);
            holder.createdDateText.setText(simpleDateFormat.format(calendar.getTime()));
        }
        else {

            holder.createdDateText.setText("--");

        }


        if(!model.getOrderID().equals(""))
        {
            holder.orderIdText.setText(model.getOrderID());
        }
        else
        {
            holder.orderIdText.setText("--");
        }


        if(!model.getOrderstatus().equals(""))
        {
            holder.statusText.setText(model.getOrderstatus());
        }
        else
        {
            holder.statusText.setText("--");
        }

        if(!model.getTxnRefId().equals(""))
        {
            holder.requestIdText.setText(model.getTxnRefId());
        }
        else
        {
            holder.requestIdText.setText("--");
        }



        // Matching is exact and case-sensitive. A status other than these four keeps the text set
        // above and the layout's default color.
        holder.statusText.setTextColor(holder.defaultStatusColor);
        if(!model.getOrderstatus().equals("")) {

            // Only the upper-case values get a colour. For example, "failure" keeps the text
            // written above and falls back to the default colour restored just before this block.
            if (model.getOrderstatus().equals("FAILURE") )
            {
                holder.statusText.setTextColor(context.getResources().getColor(R.color.red));
                holder.statusText.setText(model.getOrderstatus());
            }

            else if (model.getOrderstatus().equals("PENDING") || model.getOrderstatus().equals("INITIATED"))
            {
                // Two different server states share the pending colour.
                holder.statusText.setTextColor(context.getResources().getColor(R.color.pending));
                holder.statusText.setText(model.getOrderstatus());

            }

            else if (model.getOrderstatus().equals("SUCCESS"))
            {
                holder.statusText.setTextColor(context.getResources().getColor(R.color.green));
                holder.statusText.setText(model.getOrderstatus());

            }

        }

        else
        {
            holder.statusText.setText("--");
        }


        // A new listener is set on every bind, so a recycled row's button opens the record now
        // bound to it, not the one it showed earlier. The listener casts the stored context to
        // Activity, so the constructor must receive an Activity; any other context throws
        // ClassCastException on tap.
        holder.viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                ((Activity) getAdapterContext(LicHistoryAdapter.this)).startActivity(new Intent(getAdapterContext(LicHistoryAdapter.this), LicHistoryRecietActivity.class).putExtra("data",model));

            }
        });





    }


    /**
     * Returns the context given to the constructor; the click listener uses it both as the
     * Intent's source and as the activity that starts the receipt screen.
     */
    public static Context getAdapterContext(LicHistoryAdapter adapter)
    {

        return adapter.context;

    }

    @Override
    public LicTransactionHistoryAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lic_txn_history_raw, parent, false);

        return new LicTransactionHistoryAdapterHolder(view);




    }

    public class LicTransactionHistoryAdapterHolder extends RecyclerView.ViewHolder {


        public TextView statusText,createdDateText,amountText,orderIdText,requestIdText;
        /**
         * Holds the row layout's own status colour. Each bind restores it before colouring, so a
         * recycled holder never keeps a red, pending or green colour from an earlier row.
         */
        public int defaultStatusColor;
        public Button viewDetailsButton;

        public LicTransactionHistoryAdapterHolder(View itemView) {
            super(itemView);


            viewDetailsButton=itemView.findViewById(R.id.btnViewDetails);
            orderIdText=itemView.findViewById(R.id.tvOrderId);
            amountText=itemView.findViewById(R.id.tvOrderAmount);
            statusText=itemView.findViewById(R.id.tvStatus);
            // Read right after lookup, before any bind has changed the colour, so it is the
            // layout's original value.
            defaultStatusColor=statusText.getCurrentTextColor();
            createdDateText=itemView.findViewById(R.id.tvCreatedDate);
            TextView depositorNumText=itemView.findViewById(R.id.tvDepositorNum);
            TextView operatorNameText=itemView.findViewById(R.id.tvOperatorName);
            requestIdText=itemView.findViewById(R.id.tvRequestId);
            LinearLayout linearLayout=itemView.findViewById(R.id.llRaw);

        }

    }
}
