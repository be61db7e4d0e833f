/*
 * Shows a list of credit link records in a RecyclerView, one row per model. onCreateViewHolder
 * inflates a row and the holder looks up its views once, saving the status text's starting
 * colours. onBindViewHolder fills each row from the model at that position, shows "--" for missing
 * values, colours the status by its value, and makes a tap open the receipt screen for that
 * record. The context given to the constructor must be an Activity, because the click handler
 * casts it to one.
 */
package www.paymonk.com.whitelabelaeps.creditLinks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import www.paymonk.com.whitelabelaeps.R;

public class CreditLinksHistoryAdapter extends RecyclerView.Adapter<CreditLinksHistoryAdapter.TransactionHistoryAdapterHolder>{
    private ArrayList<CreditLinkModel> cmsTransactionHistoryModels;
    private Context context;

    public CreditLinksHistoryAdapter(Context context, ArrayList<CreditLinkModel> cmsTransactionHistoryModels) {
        this.context = context;
        this.cmsTransactionHistoryModels = cmsTransactionHistoryModels;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, which is stored as is, so
        // later changes to that list appear only after the adapter is notified.
        return cmsTransactionHistoryModels.size();
    }

    @Override
    public void onBindViewHolder(TransactionHistoryAdapterHolder holder, final int position) {
        final CreditLinkModel creditLinkModel = cmsTransactionHistoryModels.get(position);

        if (creditLinkModel.getApplicationDate() != null) {
            // The pattern gives month abbreviation, day, year, then a 12-hour time with an AM/PM
            // marker, using the default locale.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
            // The application date must be a string of epoch milliseconds; a non-numeric value
            // makes parseLong throw NumberFormatException and stops the bind.
            Long timeInMilliseconds = Long.parseLong(creditLinkModel.getApplicationDate());

            //convertet timestamp to date
            Calendar calendar = Calendar.getInstance();
            // Calendar.getInstance uses the device's default time zone, so the same timestamp can
            // show a different time on another device.
            calendar.setTimeInMillis(timeInMilliseconds);
            holder.createdDateView.setText(formatter.format(calendar.getTime()));
        } else {
            holder.createdDateView.setText("--");
        }

        // The comparison is written with the literal first, so a null order id does not throw
        // here, unlike the status, mobile and lender checks below, which need non-null values.
        if (!"".equals(creditLinkModel.getOrderId())) {
            holder.orderIdView.setText(creditLinkModel.getOrderId());
        } else {
            holder.orderIdView.setText("--");
        }

        if (!creditLinkModel.getStatus().equals("")) {
            holder.statusView.setText(creditLinkModel.getStatus());
        } else {
            holder.statusView.setText("--");
        }

        holder.creditValueView.setText("Reg No. :");
        if (creditLinkModel.getDisbursedValue() != null) {
            // The disbursed value is shown through its own toString, with no currency or number
            // formatting.
            holder.creditValueView.setText(creditLinkModel.getDisbursedValue().toString());
        } else {
            holder.creditValueView.setText("--");
        }

        if (!creditLinkModel.getCustomerMobileNo().equals("")) {
            holder.mobileView.setText(creditLinkModel.getCustomerMobileNo());
        } else {
            holder.mobileView.setText("--");
        }

        if (!creditLinkModel.getLenderSelected().equals("")) {
            holder.lenderView.setText(creditLinkModel.getLenderSelected());
        } else {
            holder.lenderView.setText("--");
        }

        // Only FAILURE, PENDING, INITIATED and SUCCESS set a colour; any other status keeps the
        // text set above and the layout's default colour.
        holder.statusView.setTextColor(holder.defaultStatusColors);
        // Holders are reused for other positions, so resetting to the saved colours just before
        // this stops a previous row's red or green from carrying over to this row.
        if (!creditLinkModel.getStatus().equals("")) {
            if (creditLinkModel.getStatus().equals("FAILURE")) {
                holder.statusView.setTextColor(context.getResources().getColor(R.color.red));
                holder.statusView.setText(creditLinkModel.getStatus());
            } else if (creditLinkModel.getStatus().equals("PENDING")
                    || creditLinkModel.getStatus().equals("INITIATED")) {
                holder.statusView.setTextColor(context.getResources().getColor(R.color.pending));
                holder.statusView.setText(creditLinkModel.getStatus());
            } else if (creditLinkModel.getStatus().equals("SUCCESS")) {
                holder.statusView.setTextColor(context.getResources().getColor(R.color.green));
                holder.statusView.setText(creditLinkModel.getStatus());
            }
        } else {
            holder.statusView.setText("--");
        }

        // The listener keeps the model bound at this moment and passes it as the "data" extra, so
        // CreditLinkModel must be a type that Intent extras accept.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext(CreditLinksHistoryAdapter.this)).startActivity(new Intent(getContext(CreditLinksHistoryAdapter.this), CreditLinkHistoryRecieptActivity.class).putExtra("data", creditLinkModel));
            }
        });
    }

    /**
     * Gives the anonymous click listener access to the adapter's stored context.
     */
    public static Context getContext(CreditLinksHistoryAdapter creditLinkHistoryAdapter) {
        return creditLinkHistoryAdapter.context;
    }

    @Override
    public TransactionHistoryAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout parameters are read.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credt_link_txn_history_raw, parent, false);
        return new TransactionHistoryAdapterHolder(view);
    }

    public class TransactionHistoryAdapterHolder extends RecyclerView.ViewHolder{

        public LinearLayout mainLayout;
        public TextView mobileView, lenderView, creditValueView, orderIdView, statusView, createdDateView;
        private ColorStateList defaultStatusColors;

        public TransactionHistoryAdapterHolder(View view) {
            super(view);

            mainLayout = view.findViewById(R.id.llMain);
            mobileView = view.findViewById(R.id.tvMobile);
            lenderView = view.findViewById(R.id.tvSelectedLender);
            creditValueView = view.findViewById(R.id.tvCreditVal);
            orderIdView = view.findViewById(R.id.tvOrderId);
            statusView = view.findViewById(R.id.tvStatus);
            // These colours are read right after inflation, before any binding, so they are the
            // layout's defaults used later to reset the status colour.
            defaultStatusColors = statusView.getTextColors();
            createdDateView = view.findViewById(R.id.tvCreatedDate);
        }
    }

}
