/*
 * Binds a list of wallet passbook entries into RecyclerView rows. onCreateViewHolder inflates one
 * row, and the nested holder looks up its text views once and records the layout's own colours for
 * the amount and status views. onBindViewHolder reads the entry at the given position and fills
 * every view. It picks the amount's sign and colour from the transaction type and the status
 * colour from the status. When no rule matches, it falls back to the recorded colours, so a
 * recycled row never keeps a colour from an earlier entry.
 */
package www.paymonk.com.whitelabelaeps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.WalletPassbookModel;

public class WalletPassbookAdapter extends RecyclerView.Adapter<WalletPassbookAdapter.WalletPassbookAdapterHolder> {
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so the row count and contents follow whatever
     * the caller later puts in it.
     */
    private ArrayList<WalletPassbookModel> list;

    public WalletPassbookAdapter(Context context, ArrayList<WalletPassbookModel> lstModel) {
        this.context = context;
        this.list = lstModel;
    }

    @Override
    public WalletPassbookAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself, while the
        // parent still supplies the layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.wallet_passbook_raw, viewGroup, false);
        return new WalletPassbookAdapterHolder(v);
    }

    @Override
    public void onBindViewHolder(WalletPassbookAdapterHolder holder, final int position) {
        // The order string must be non-null, because split on null throws a NullPointerException.
        String target = list.get(position).getOrder();
        // split at the first boundary between a non-digit and a digit
        String[] results = target.split("(?<=\\D)(?=\\d)");

        // Example: "NEFT123" splits into ["NEFT","123"] and shows "NEFT". "AB12CD34" splits into
        // ["AB","12CD","34"] and shows "AB". "123" or "NEFT" give one element and show "--".
        if (results.length > 1) {
            WalletPassbookAdapterHolder.getDescView(holder).setText(results[0]);
        } else {
            WalletPassbookAdapterHolder.getDescView(holder).setText("--");
        }

        WalletPassbookAdapterHolder.getDateView(holder).setText(list.get(position).getTxnDate());
        WalletPassbookAdapterHolder.getTdsAmountView(holder).setText(list.get(position).getTdsAmount());
        WalletPassbookAdapterHolder.getIdView(holder).setText(list.get(position).getId());
        WalletPassbookAdapterHolder.getTypeView(holder).setText(list.get(position).getTxnType());

        // The type match ignores case. Any type other than CREDIT or DEBIT shows the amount unsigned
        // in the layout's default colour.
        if (list.get(position).getTxnType().equalsIgnoreCase("CREDIT")) {
            WalletPassbookAdapterHolder.getTxnAmountView(holder).setTextColor(context.getResources().getColor(R.color.green));
            WalletPassbookAdapterHolder.getTxnAmountView(holder).setText("+" + list.get(position).getTxnAmount());
        } else if (list.get(position).getTxnType().equalsIgnoreCase("DEBIT")) {
            WalletPassbookAdapterHolder.getTxnAmountView(holder).setTextColor(context.getResources().getColor(R.color.red));
            WalletPassbookAdapterHolder.getTxnAmountView(holder).setText("-" + list.get(position).getTxnAmount());
        } else {
            WalletPassbookAdapterHolder.getTxnAmountView(holder).setTextColor(holder.defaultAmountColor);
            WalletPassbookAdapterHolder.getTxnAmountView(holder).setText(list.get(position).getTxnAmount());
        }

        // The result is shown through Java's default double-to-string conversion, so a whole value
        // such as 5 appears as "5.0".
        double commissionResp = CommonMethod.getCommissionAmount(list.get(position).getCommissionAmount(), list.get(position).getCommissionGstAmount());
        WalletPassbookAdapterHolder.getCommissionAmountView(holder).setText(""+commissionResp);

        // Unlike the type check above, the status match is case-sensitive, so "success" falls to
        // the default colour. The status must be non-null.
        if (list.get(position).getStatus().equals("FAILURE")) {
            WalletPassbookAdapterHolder.getStatusView(holder).setTextColor(context.getResources().getColor(R.color.red));
        } else if (list.get(position).getStatus().equals("PENDING")) {
            WalletPassbookAdapterHolder.getStatusView(holder).setTextColor(context.getResources().getColor(R.color.pending));
        } else if (list.get(position).getStatus().equals("SUCCESS")) {
            WalletPassbookAdapterHolder.getStatusView(holder).setTextColor(context.getResources().getColor(R.color.green));
        } else {
            // An unknown status is shown in the layout's default colour.
            WalletPassbookAdapterHolder.getStatusView(holder).setTextColor(holder.defaultStatusColor);
        }
        WalletPassbookAdapterHolder.getStatusView(holder).setText(list.get(position).getStatus());
    }


    @Override

    public int getItemCount() {
        // A null list throws here, so the constructor must receive a list.
        return list.size();
    }

    public static class WalletPassbookAdapterHolder extends RecyclerView.ViewHolder {
        private TextView tvdate, tvID, tvtype, tdsAmount, tvdesc, tvTxnAmount, tvCommissionAmount, tvStatus;
        /**
         * Captured in the constructor from the freshly inflated views, before any bind recolours
         * them. This lets onBindViewHolder restore the original colour on reused holders.
         */
        private int defaultAmountColor, defaultStatusColor;

        public WalletPassbookAdapterHolder(View itemView) {
            super(itemView);
            tdsAmount = itemView.findViewById(R.id.tv_tds_amount);
            tvdate = itemView.findViewById(R.id.tv_date);
            tvTxnAmount = itemView.findViewById(R.id.tv_txn_amount);
            tvID = itemView.findViewById(R.id.tv_id);
            tvCommissionAmount = itemView.findViewById(R.id.tv_commision_amount);
            tvStatus = itemView.findViewById(R.id.tv_status);
            defaultAmountColor = tvTxnAmount.getCurrentTextColor();
            defaultStatusColor = tvStatus.getCurrentTextColor();
            tvtype = itemView.findViewById(R.id.tv_type_tran);
            tvdesc = itemView.findViewById(R.id.tv_desc);
        }

        /**
         * Static accessors give the adapter the holder's private views. Each one returns the view
         * found once in the constructor, with no lookup per bind.
         */
        public static TextView getDescView(WalletPassbookAdapterHolder holder) {
            return holder.tvdesc;
        }

        public static TextView getDateView(WalletPassbookAdapterHolder holder) {
            return holder.tvdate;
        }

        public static TextView getTdsAmountView(WalletPassbookAdapterHolder holder) {
            return holder.tdsAmount;
        }

        public static TextView getIdView(WalletPassbookAdapterHolder holder) {
            return holder.tvID;
        }

        public static TextView getTypeView(WalletPassbookAdapterHolder holder) {
            return holder.tvtype;
        }

        public static TextView getTxnAmountView(WalletPassbookAdapterHolder holder) {
            return holder.tvTxnAmount;
        }

        public static TextView getCommissionAmountView(WalletPassbookAdapterHolder holder) {
            return holder.tvCommissionAmount;
        }

        public static TextView getStatusView(WalletPassbookAdapterHolder holder) {
            return holder.tvStatus;
        }
    }
}
