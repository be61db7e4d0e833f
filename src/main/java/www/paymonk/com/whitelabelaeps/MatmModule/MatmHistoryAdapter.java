/*
 * Shows a list of MatmHistoryModel transactions as RecyclerView rows. onCreateViewHolder inflates
 * one row layout, and the holder looks up its views once and records the amount field's starting
 * visibility. onBindViewHolder then fills a row from the model at that position, picks a status
 * icon, and turns the epoch-millisecond creation time into a readable date.
 */
package www.paymonk.com.whitelabelaeps.MatmModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import www.paymonk.com.whitelabelaeps.R;

public class MatmHistoryAdapter extends RecyclerView.Adapter<MatmHistoryAdapter.MatmHistoryAdapterHolder>{

    private Context context;
    private MatmHistoryActivity mactivity;
    private List<MatmHistoryModel> matmHistoryModels;

    /**
     * The context must be a MatmHistoryActivity, because the cast throws ClassCastException for
     * any other Context. The same context inflates every row.
     */
    public MatmHistoryAdapter(Context c, ArrayList<MatmHistoryModel> matmHistoryModels) {
        context=c;
        this.matmHistoryModels=matmHistoryModels;
        this.mactivity = (MatmHistoryActivity)c;
    }
    @Override
    public int getItemCount() {
      // The list is stored by reference, not copied, so the owner's changes show only after it
      // notifies the adapter.
      return matmHistoryModels.size();
    }

    @Override
    public void onBindViewHolder(MatmHistoryAdapterHolder holder, int position) {
        final MatmHistoryModel matmHistoryModel=matmHistoryModels.get(position);
        holder.subtitleText.setText(matmHistoryModel.getOrderType());
        // Rows are recycled, and the success branch below forces the amount visible, so each bind
        // first restores the layout's visibility. Without this, a pending or failed row that
        // reuses a success row would still show an amount.
        holder.amountText.setVisibility(holder.amountDefaultVisibility);
        // The status must not be null. FAILURE matches in any letter case. Any value other than
        // FAILURE and PENDING, including an unknown one, gets the success icon and shows the
        // amount.
        if (matmHistoryModel.getOrderstatus().equalsIgnoreCase("FAILURE")){
            holder.statusImage.setImageResource(R.drawable.failure);
        }
        else if (!matmHistoryModel.getOrderstatus().equalsIgnoreCase("PENDING"))
        {
            holder.statusImage.setImageResource(R.drawable.success);
            holder.amountText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.statusImage.setImageResource(R.drawable.pending);
        }
        holder.statusText.setText(matmHistoryModel.getOrderstatus());
        holder.txnNoText.setText(matmHistoryModel.getClientRefId());
        holder.cardNumberText.setText(matmHistoryModel.getCardNumber());
        holder.amountText.setText(matmHistoryModel.getAmount());
        // The pattern gives the month abbreviation, the day, a comma, the year, then 12-hour time
        // with AM/PM, all in the default locale and time zone.
        DateFormat formatter = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
        // createdAt must hold epoch milliseconds as decimal digits; otherwise Long.parseLong
        // throws NumberFormatException and the bind fails.
        long milli=Long.parseLong(matmHistoryModel.getCreatedAt());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milli);

        String dateValue = formatter.format(calendar.getTime()).toString();
        holder.localDateText.setText(dateValue);
    }



    @Override
    public MatmHistoryAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater =LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.matm_history_raw, parent, false);
        return new MatmHistoryAdapterHolder(view);
    }
    public class MatmHistoryAdapterHolder extends RecyclerView.ViewHolder {
        public TextView localDateText, amountText, cardNumberText, txnNoText,statusText,subtitleText;
        public ImageView statusImage;
        /**
         * Read from the freshly inflated layout before any bind changes it, so it is the reset
         * value used on every bind.
         */
        private final int amountDefaultVisibility;
        public MatmHistoryAdapterHolder(View itemView) {
            super(itemView);
            localDateText=itemView.findViewById(R.id.tv_local_date_matm);
            amountText=itemView.findViewById(R.id.tv_amount);
            amountDefaultVisibility=amountText.getVisibility();
            cardNumberText=itemView.findViewById(R.id.tv_cardnumber);
            txnNoText=itemView.findViewById(R.id.tvTxnNo);
            statusImage=itemView.findViewById(R.id.img_status);
            statusText=itemView.findViewById(R.id.tv_status);
            subtitleText=itemView.findViewById(R.id.tv_subtitle);
            LinearLayout linearLayout=itemView.findViewById(R.id.lin_status);
            Button button=itemView.findViewById(R.id.btn_pending);
        }
    }
}
