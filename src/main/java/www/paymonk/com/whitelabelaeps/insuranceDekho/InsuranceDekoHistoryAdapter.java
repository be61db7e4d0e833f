package www.paymonk.com.whitelabelaeps.insuranceDekho;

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

import www.paymonk.com.whitelabelaeps.R;

/**
 * Binds insurance order history rows into the shared transaction-history row layout, one row per
 * model in the list.
 */
public class InsuranceDekoHistoryAdapter extends RecyclerView.Adapter<InsuranceDekoHistoryAdapter.TransactionHistoryAdapterHolder> {

    private Context context;
    private ArrayList<InsuranceDekhoModel> cmsTransactionHistoryModels;

    /**
     * The context must be an Activity because the click handlers cast it to one before starting
     * the receipt screen.
     */
    public InsuranceDekoHistoryAdapter(Context context, ArrayList<InsuranceDekhoModel> cmsTransactionHistoryModels) {
        this.context = context;
        this.cmsTransactionHistoryModels = cmsTransactionHistoryModels;
    }

    @Override
    public TransactionHistoryAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nsdl_txn_history_raw, viewGroup, false);
        return new TransactionHistoryAdapterHolder(view);
    }


    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so any change to that list must be followed by a
        // notify call.
        return cmsTransactionHistoryModels.size();
    }

    @Override
    public void onBindViewHolder(TransactionHistoryAdapterHolder address, final int pos) {
        // Final so both click listeners capture this row's model.
        final InsuranceDekhoModel model = cmsTransactionHistoryModels.get(pos);
        // A non-empty created_at must be a decimal count of epoch milliseconds, or parseLong
        // throws. It is shown in the device's default locale and time zone.
        if (!model.getCreated_at().equals("")) {
            DateFormat simple = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
            long yourmilliseconds = Long.parseLong(model.getCreated_at());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(yourmilliseconds);
            String regDate = simple.format(calendar.getTime());
            address.createdDate.setText(regDate);
        } else {
            address.createdDate.setText("--");
        }

        // Order id is the only field here checked for null; the other getters are expected to
        // return non-null strings.
        if (!(model.getOrderId() == null || model.getOrderId().equals(""))) {
            address.orderId.setText(model.getOrderId());
        } else {
            address.orderId.setText("--");
        }


        if (!(model.getOrderStatus().equals(""))) {
            address.status.setText(model.getOrderStatus());
        } else {
            address.status.setText("--");
        }

        // The shared layout's request-id slot is relabelled to show the registration number.
        address.reqIdTitle.setText("Reg No. :");

        if (!(model.getRegNo().equals(""))) {
            address.requestId.setText(model.getRegNo());
        } else {
            address.requestId.setText("--");
        }

        if (!(model.getClintRefId().equals(""))) {
            address.refId.setText(model.getClintRefId());
        } else {
            address.refId.setText("--");
        }

        if (!(model.getTxnAmount().equals(""))) {
            address.txnAmount.setText(model.getTxnAmount());
        } else {
            address.txnAmount.setText("--");
        }

        // Only FAILURE, PENDING, INITIATED and SUCCESS set a colour. Any other status uses
        // the layout's original status colour.
        address.status.setTextColor(address.statusDefaultColors);
        if (!model.getOrderStatus().equals("")) {
            if (model.getOrderStatus().equals("FAILURE")) {
                address.status.setTextColor(context.getResources().getColor(R.color.red));
                address.status.setText(model.getOrderStatus());
            } else if (model.getOrderStatus().equals("PENDING") || model.getOrderStatus().equals("INITIATED")) {
                address.status.setTextColor(context.getResources().getColor(R.color.pending));
                address.status.setText(model.getOrderStatus());
            } else if (model.getOrderStatus().equals("SUCCESS")) {
                address.status.setTextColor(context.getResources().getColor(R.color.green));
                address.status.setText(model.getOrderStatus());
            }
        } else {
            address.status.setText("--");
        }

        // The whole row and the View button both open the receipt. The model goes in as the "data"
        // extra, so it must stay serialisable through an Intent.
        address.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getAdapterContext(InsuranceDekoHistoryAdapter.this)).
                        startActivity(
                                new Intent(getAdapterContext(InsuranceDekoHistoryAdapter.this),
                                        InsuranceDekhoHistoryRecieptActivity.class)
                                        .putExtra("data", model));
            }
        });

        address.viewDetailsButton.setText("View");
        address.viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getAdapterContext(InsuranceDekoHistoryAdapter.this)).startActivity(new Intent(getAdapterContext(InsuranceDekoHistoryAdapter.this), InsuranceDekhoHistoryRecieptActivity.class).putExtra("data", model));
            }
        });


    }

    /**
     * Lets the anonymous listeners reach the adapter's context.
     */
    public static Context getAdapterContext(InsuranceDekoHistoryAdapter adapter) {
        return adapter.context;
    }


    public class TransactionHistoryAdapterHolder extends RecyclerView.ViewHolder {
        public TextView reqIdTitle, requestId, refId, orderId, status,
                txnAmount, createdDate;
        public Button viewDetailsButton;
        public LinearLayout mainLayout;
        private final ColorStateList statusDefaultColors;

        public TransactionHistoryAdapterHolder(View view) {
            super(view);
            reqIdTitle = (TextView) view.findViewById(R.id.tvReqIdTitle);
            txnAmount = (TextView) view.findViewById(R.id.tvTxnAmt);
            refId = (TextView) view.findViewById(R.id.tvRefId);
            viewDetailsButton = (Button) view.findViewById(R.id.btnViewDetails);
            orderId = (TextView) view.findViewById(R.id.tvOrderId);
            TextView orderAmount = (TextView) view.findViewById(R.id.tvOrderAmount);
            status = (TextView) view.findViewById(R.id.tvStatus);
            statusDefaultColors = status.getTextColors();
            createdDate = (TextView) view.findViewById(R.id.tvCreatedDate);
            TextView depositorNum = (TextView) view.findViewById(R.id.tvDepositorNum);
            TextView operatorName = (TextView) view.findViewById(R.id.tvOperatorName);
            requestId = (TextView) view.findViewById(R.id.tvRequestId);
            mainLayout = (LinearLayout) view.findViewById(R.id.llMain);
        }
    }

}
