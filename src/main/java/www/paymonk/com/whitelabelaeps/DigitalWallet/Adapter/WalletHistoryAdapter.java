/*
 * Shows past wallet transactions as one card per row and opens a receipt screen for the tapped
 * row. onCreateViewHolder inflates the row layout, and WalletHistoryHolder looks up its views
 * once. onBindViewHolder fills those views from the SearchObjectList at that position, formats the
 * creation time and colours the status. It also sets a receipt click listener that copies the
 * row's fields as string extras into an Intent for DigitalWalletTransactionRecieptActivity. The
 * list is kept as the caller's reference, so it must be non-null, and later changes to it appear
 * only after a notify call.
 */
package www.paymonk.com.whitelabelaeps.DigitalWallet.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import www.paymonk.com.whitelabelaeps.DigitalWallet.DigitalWalletTransactionRecieptActivity;
import www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel.DigitalWalletTransactionHistoryModel;
import www.paymonk.com.whitelabelaeps.R;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.WalletHistoryHolder> {

    private List<DigitalWalletTransactionHistoryModel.SearchObjectList> searchObjectLists;
    /**
     * Used both to inflate rows and to start the receipt activity.
     */
    private Context context;

    public WalletHistoryAdapter(Context context, List<DigitalWalletTransactionHistoryModel.SearchObjectList> searchObjectLists) {
        this.context = context;
        this.searchObjectLists = searchObjectLists;
    }

    @Override
    public int getItemCount() {
        return searchObjectLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull WalletHistoryHolder holder, int position) {
        final DigitalWalletTransactionHistoryModel.SearchObjectList item = searchObjectLists.get(position);
        holder.orderIdText.setText(String.valueOf(item.getOrderId()));
        holder.consumerNoText.setText(item.getMobileNumber());
        holder.walletNameText.setText(item.getSubCategoryName());
        // The pattern gives the full month name, a two-digit day, and a comma with no space before
        // the four-digit year. It ends with a 12-hour time and an AM/PM marker, using the device's
        // default locale and time zone.
        final DateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");
        // createdDate must be present: String.valueOf turns a null Long into the text "null",
        // which parseLong rejects with NumberFormatException.
        final long date = Long.parseLong(String.valueOf(item.getCreatedDate()));
        final Calendar calendar = Calendar.getInstance();
        // The value is read as milliseconds since the epoch.
        calendar.setTimeInMillis(date);
        holder.createdDateText.setText(dateFormat.format(calendar.getTime()));
        holder.orderAmountText.setText(String.valueOf(item.getOrderAmount()));
        holder.orderStatusText.setText(item.getOrderStatus());
        // Only an exact, case-sensitive "SUCCESS" gets the green success look, and every other
        // status gets the red failure look. orderStatus must not be null because equals is called
        // on it. Both branches set the icon and the colour, so a recycled holder never keeps the
        // previous row's look.
        if (item.getOrderStatus().equals("SUCCESS")) {
            holder.orderStatusIcon.setImageResource(R.drawable.success);
            holder.orderStatusText.setTextColor(Color.GREEN);
        } else {
            holder.orderStatusIcon.setImageResource(R.drawable.failure);
            holder.orderStatusText.setTextColor(Color.RED);
        }
        // Each bind replaces the listener, so a recycled holder always opens the receipt of the
        // row it now shows. The listener captures item, dateFormat and calendar from this bind.
        holder.receiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(context, DigitalWalletTransactionRecieptActivity.class);
                intent.putExtra("orderId", String.valueOf(item.getOrderId()));
                intent.putExtra("mobileNo", item.getMobileNumber());
                intent.putExtra("transactionType", item.getSubCategoryName());
                // Sends the same formatted time that the row displays.
                intent.putExtra("rechargeDateAndTime", dateFormat.format(calendar.getTime()));
                intent.putExtra("amountPaid", String.valueOf(item.getOrderAmount()));
                intent.putExtra("paymentForm", item.getPaymentMode());
                intent.putExtra("status", item.getOrderStatus());
                // String.valueOf is given a boxed value here, so a missing commission or TDS
                // amount reaches the receipt as the text "null".
                intent.putExtra("commission", String.valueOf(item.getCommissionAmt()));
                intent.putExtra("tdsAmount", String.valueOf(item.getTdsAmt()));
                // A null gstAmt counts as zero, but markupAmount is unboxed in both branches and
                // must be present. For markup 2.0 and GST 0.5 the extra is "2.5"; with no GST it
                // is "2.0".
                if (item.getGstAmt() != null) {
                    intent.putExtra("markupPlusGst", String.valueOf(item.getMarkupAmount() + item.getGstAmt()));
                } else {
                    intent.putExtra("markupPlusGst", String.valueOf(item.getMarkupAmount() + 0.0));
                }
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public WalletHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.digital_wallet_history_item, parent,false);
        return new WalletHistoryHolder(view);
    }

    /**
     * Holds the row's views so each bind reuses them instead of repeating findViewById.
     */
    public class WalletHistoryHolder extends RecyclerView.ViewHolder{
        public TextView orderIdText, consumerNoText, walletNameText, createdDateText, orderAmountText, orderStatusText;
        public ImageView orderStatusIcon;
        public Button receiptButton;

        public WalletHistoryHolder(@NonNull View itemView) {
            super(itemView);
            orderIdText = itemView.findViewById(R.id.tvOrderId);
            consumerNoText = itemView.findViewById(R.id.tvConsumerNo);
            walletNameText = itemView.findViewById(R.id.tvWalletName);
            orderAmountText = itemView.findViewById(R.id.tvOrderAmount);
            createdDateText = itemView.findViewById(R.id.tvCreatedDate);
            orderStatusIcon = itemView.findViewById(R.id.ivOrderStatus);
            orderStatusText = itemView.findViewById(R.id.tvOrderStatus);
            receiptButton = itemView.findViewById(R.id.btnRecipet);
        }
    }
}
