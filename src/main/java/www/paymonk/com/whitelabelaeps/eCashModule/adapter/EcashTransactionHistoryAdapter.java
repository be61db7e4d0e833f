/*
 * Binds eCash transaction history rows: amount, date, order id, operator, depositor number and
 * status, each shown as "--" when its value is an empty string. Status text is colored by its
 * value, and each row's button opens the receipt screen with the whole model passed as the "data"
 * extra.
 */
package www.paymonk.com.whitelabelaeps.eCashModule.adapter;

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
import java.util.Date;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashHistoryDetailReceiptActivity;
import www.paymonk.com.whitelabelaeps.eCashModule.model.EcashTransactionHistoryModel;

public class EcashTransactionHistoryAdapter extends RecyclerView.Adapter<EcashTransactionHistoryAdapter.CmsTransactionHistoryAdapterHolder> {
    private Context context;
    private ArrayList<EcashTransactionHistoryModel> cmsTransactionHistoryModels;

    public EcashTransactionHistoryAdapter(Context context, ArrayList<EcashTransactionHistoryModel> cmsTransactionHistoryModels) {
        this.context = context;
        this.cmsTransactionHistoryModels = cmsTransactionHistoryModels;
    }

    @Override
    public CmsTransactionHistoryAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecash_txn_history_raw, parent, false);
        return new CmsTransactionHistoryAdapterHolder(v);
    }

    @Override
    public void onBindViewHolder(final CmsTransactionHistoryAdapterHolder holder, int position) {
        final EcashTransactionHistoryModel model = cmsTransactionHistoryModels.get(position);
        if (!model.getPaymentamount().equals("")) {
            // Prefixes the Indian rupee sign to the amount.
            holder.amountView.setText("\u20B9" + model.getPaymentamount());
        } else {
            holder.amountView.setText("--");
        }
        // The date string holds epoch milliseconds, and Long.parseLong throws on non-numeric text.
        // It is formatted in the device's default locale and time zone as month abbreviation, day
        // and year, then 12-hour time with AM/PM.
        if (!model.getDate().equals("")) {
            DateFormat simple = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
            long time = Long.parseLong(model.getDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            Date result = calendar.getTime();

            holder.dateView.setText(simple.format(result));
        } else {
            holder.dateView.setText("--");
        }

        if (!model.getOrderId().equals("")) {
            holder.orderIdView.setText(model.getOrderId());
        } else {
            holder.orderIdView.setText("--");
        }

        if (!model.getOperatorName().equals("")) {
            holder.operatorView.setText(model.getOperatorName());
        } else {
            holder.operatorView.setText("--");
        }

        if (!model.getDepositorNumber().equals("")) {
            holder.depositorView.setText(model.getDepositorNumber());
        } else {
            holder.depositorView.setText("--");
        }

        // The text is set here; the block below recolors it and sets the same text again for known
        // statuses.
        if (!model.getOrderstatus().equals("")) {
            holder.statusView.setText(model.getOrderstatus());
        } else {
            holder.statusView.setText("--");
        }

        // FAILURE is red, PENDING and INITIATED use the pending color, and SUCCESS is green. Any
        // other status keeps its text and the layout's default color.
        holder.statusView.setTextColor(holder.defaultStatusColors);
        if (!model.getOrderstatus().equals("")) {

            if (model.getOrderstatus().equals("FAILURE")) {
                holder.statusView.setTextColor(context.getResources().getColor(R.color.red));
                holder.statusView.setText(model.getOrderstatus());

            } else if (model.getOrderstatus().equals("PENDING") || model.getOrderstatus().equals("INITIATED")) {
                holder.statusView.setTextColor(context.getResources().getColor(R.color.pending));
                holder.statusView.setText(model.getOrderstatus());

            } else if (model.getOrderstatus().equals("SUCCESS")) {
                holder.statusView.setTextColor(context.getResources().getColor(R.color.green));
                holder.statusView.setText(model.getOrderstatus());
            }


        } else {
            holder.statusView.setText("--");
        }

        // The model goes into an Intent extra, so its type must be Serializable or Parcelable;
        // context is cast to Activity to start the receipt screen.
        holder.viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivity(new Intent(context, EcashHistoryDetailReceiptActivity.class).putExtra("data", model));
            }
        });
    }

    @Override
    public int getItemCount() {
        return cmsTransactionHistoryModels.size();
    }

    public class CmsTransactionHistoryAdapterHolder extends RecyclerView.ViewHolder {
        public TextView amountView, orderIdView, statusView, dateView, depositorView, operatorView;
        public Button viewDetailsButton;
        /**
         * Captured from the layout before any bind, so a recycled row with an unknown status gets
         * the default color back instead of a previous row's color.
         */
        private final ColorStateList defaultStatusColors;

        public CmsTransactionHistoryAdapterHolder(View view) {
            super(view);
            viewDetailsButton = (Button) view.findViewById(R.id.btnViewDetails);
            orderIdView = (TextView) view.findViewById(R.id.tvOrderId);
            amountView = (TextView) view.findViewById(R.id.tvOrderAmount);
            statusView = (TextView) view.findViewById(R.id.tvStatus);
            defaultStatusColors = statusView.getTextColors();
            dateView = (TextView) view.findViewById(R.id.tvCreatedDate);
            depositorView = (TextView) view.findViewById(R.id.tvDepositorNum);
            operatorView = (TextView) view.findViewById(R.id.tvOperatorName);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.llRaw);
        }
    }

}
