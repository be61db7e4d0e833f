/*
 * Shows recharge transactions in a RecyclerView with paging: a null entry in the list becomes a
 * progress row, and any other entry a transaction row. Binding the last position asks the
 * OnLoadMoreListener for more, guarded by the loading and moreDataAvailable flags. The caller
 * appends results and calls notifyDataChanged, which clears loading so the next end of the list
 * can fetch again, and calls setMoreDataAvailable(false) when nothing is left. Tapping a
 * transaction row opens OrderHistoryActivity with its order id.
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

import www.paymonk.com.whitelabelaeps.Interface.OnLoadMoreListener;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.OrderHistoryActivity;
import www.paymonk.com.whitelabelaeps.model.RechargeTxnHistoryModel;

public class RechargeTransactionHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<RechargeTxnHistoryModel> txnhistory;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public final int TYPE_MODE = 0;
    public final int TYPE_LOAD = 1;
    public OnLoadMoreListener loadMoreListener;
    /**
     * True from the moment a load is requested until notifyDataChanged runs; while true, reaching
     * the end requests nothing more.
     */
    public boolean loading = false;
    public boolean moreDataAvailable = true;

    public RechargeTransactionHistoryAdapter(Context context, ArrayList<RechargeTxnHistoryModel> txnhistory) {
        this.context = context;
        this.txnhistory = txnhistory;
    }

    @Override
    public int getItemCount() {
        return txnhistory.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder for a progress row; for example, 20 transactions plus
        // one null shows the spinner at position 20.
        return txnhistory.get(position) == null ? TYPE_LOAD : TYPE_MODE;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MODE) {
            return new RechargeTransactionHistoryAdapterHolder(inflater.inflate(R.layout.txn_history_raw, parent, false));
        } else {
            return new LoadHolder(inflater.inflate(R.layout.progressbar_load, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires only for the last position: with 21 items, binding position 20 triggers it and
        // position 19 does not. loading is set before the call so binds during or after onLoadMore
        // do not request the same page twice.
        if (position >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
        // Progress rows carry no data, so only transaction rows are bound.
        if (getItemViewType(position) == TYPE_MODE) {
            ((RechargeTransactionHistoryAdapterHolder) holder).bind(txnhistory.get(position));
        }
    }


    /**
     * Non-static so bind can reach the adapter's context through the outer instance.
     */
    public class RechargeTransactionHistoryAdapterHolder extends RecyclerView.ViewHolder {

        private TextView tv_orderid, tvDate, tv_operator, tv_mobile, tv_amount, tv_status;
        private int defaultStatusColor;


        public RechargeTransactionHistoryAdapterHolder(View itemView) {
            super(itemView);

            tv_orderid = itemView.findViewById(R.id.tv_orderid);
            tvDate = itemView.findViewById(R.id.tv_date);
            tv_operator = itemView.findViewById(R.id.tv_operator);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_status = itemView.findViewById(R.id.tv_status);
            // Kept so statuses outside the known three are shown in the layout's colour even on a
            // recycled row.
            defaultStatusColor = tv_status.getCurrentTextColor();
        }

        public void bind(final RechargeTxnHistoryModel txn) {
            tv_orderid.setText(txn.getOrderid());
            tv_operator.setText(txn.getOperator());
            tv_mobile.setText(txn.getconsumerNo());

            // The rupee sign is followed directly by the raw amount string, with no space.
            tv_amount.setText("\u20B9" + txn.getOrderamount());
            if (txn.getDate() != null) {


                // The pattern gives the full month name, day, a comma, four-digit year and 12-hour
                // time with AM/PM, in the default locale and time zone.
                DateFormat simple = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");

                // The date must be a whole number of epoch milliseconds; Long.parseLong throws on
                // anything else.
                long timeInMillis = Long.parseLong(txn.getDate());
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timeInMillis);
                tvDate.setText(simple.format(cal.getTime()));
            }
            // getStatus must be non-null. A status other than the three below is shown as sent, in
            // the layout's default colour.
            if (txn.getStatus().equals("FAILURE")) {

                // Known statuses are matched exactly and shown in title case with their own
                // colour.
                tv_status.setTextColor(Color.RED);
                tv_status.setText("Failure");

            } else if (txn.getStatus().equals("PENDING")) {

                tv_status.setTextColor(getContext(RechargeTransactionHistoryAdapter.this).getResources().getColor(R.color.pending));
                tv_status.setText("Pending");

            } else if (txn.getStatus().equals("SUCCESS")) {
                tv_status.setTextColor(getContext(RechargeTransactionHistoryAdapter.this).getResources().getColor(R.color.green));
                tv_status.setText("Success");
            } else {
                tv_status.setTextColor(defaultStatusColor);
                tv_status.setText(txn.getStatus());
            }
            // A new listener on each bind captures this row's txn, so a recycled view opens the
            // order it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent is built with the row view's context but started from the
                    // adapter's context; the order id goes under the extra key orderId.
                    Intent intent = new Intent(view.getContext(), OrderHistoryActivity.class);
                    intent.putExtra("orderId", txn.getOrderid());

                    getContext(RechargeTransactionHistoryAdapter.this).startActivity(intent);
                }
            });
        }
    }

    /**
     * Holder for the progress row; its view has nothing to bind.
     */
    public static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View v) {
            super(v);
        }
    }

    /**
     * Pass false once the last page has arrived so the end of the list stops requesting more.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    /**
     * Call after changing the list: it refreshes every row and then clears loading so the end of
     * the list can request the next page.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Static accessor used by the inner holder to start activities and resolve colours.
     */
    public static Context getContext(RechargeTransactionHistoryAdapter adapter) {
        return adapter.context;
    }
}
