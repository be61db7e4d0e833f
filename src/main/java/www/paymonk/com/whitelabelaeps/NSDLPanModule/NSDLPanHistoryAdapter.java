/*
 * Fills a RecyclerView with one nsdl_txn_history_raw row per history model. Each row shows the
 * creation date, the ids, the amount and a colour-coded status, with "--" for any empty value.
 * Tapping a row opens NSDLHistoryDetailReceiptActivity with that model as the "data" extra. The
 * details button passes the row's requestId to the host's CheckStatusItemClick. Because row
 * holders are recycled, every bind resets the status colour and replaces both click listeners.
 */
package www.paymonk.com.whitelabelaeps.NSDLPanModule;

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

public class NSDLPanHistoryAdapter extends RecyclerView.Adapter<NSDLPanHistoryAdapter.CmsTransactionHistoryAdapterHolder>
{
    /**
     * Held by reference, and getItemCount reads its size on each call. The caller changes this
     * list directly and must notify the adapter afterwards.
     */
    private ArrayList<NSDLHistoryModel> cmsTransactionHistoryModels;
    /**
     * The row-tap listener casts this context to Activity to start the receipt screen, so it must
     * be an Activity.
     */
    private Context context;
    private CheckStatusItemClick checkStatusItemClick;

    public NSDLPanHistoryAdapter(Context context, ArrayList<NSDLHistoryModel> cmsTransactionHistoryModels, CheckStatusItemClick checkStatusItemClick) {
        this.context = context;
        this.cmsTransactionHistoryModels = cmsTransactionHistoryModels;
        this.checkStatusItemClick= checkStatusItemClick;
    }

    /**
     * Static accessors that let the anonymous listeners in onBindViewHolder reach the adapter's
     * context and callback.
     */
    public static Context getContext(NSDLPanHistoryAdapter adapter) {
        return adapter.context;
    }
    public static CheckStatusItemClick getCheckStatusItemClick(NSDLPanHistoryAdapter adapter) {
        return adapter.checkStatusItemClick;
    }

    @Override
    public int getItemCount() {
        return cmsTransactionHistoryModels.size();
    }

    @Override
    public void onBindViewHolder(CmsTransactionHistoryAdapterHolder cmsTransactionHistoryAdapterHolder, int i) {
        NSDLHistoryModel cmsTransactionHistoryModel = cmsTransactionHistoryModels.get(i);
        if (!cmsTransactionHistoryModel.getCreatedDate().equals(""))
        {
            // createdDate is epoch milliseconds as text, shown in the device's time zone. For
            // example, "0" in UTC becomes Jan 01,1970 12:00 AM. Non-numeric text throws
            // NumberFormatException from Long.parseLong.
            DateFormat simple = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(cmsTransactionHistoryModel.getCreatedDate()));
            cmsTransactionHistoryAdapterHolder.createdDateView.setText(simple.format(cal.getTime()));
        }
        else
        {
            cmsTransactionHistoryAdapterHolder.createdDateView.setText("--");
        }
        if (!cmsTransactionHistoryModel.getOrderId().equals(""))
        {
            cmsTransactionHistoryAdapterHolder.orderIdView.setText(cmsTransactionHistoryModel.getOrderId());
        }
        else
        {
            cmsTransactionHistoryAdapterHolder.orderIdView.setText("--");
        }
        if (!cmsTransactionHistoryModel.getOrderStatus().equals(""))
        {
            cmsTransactionHistoryAdapterHolder.statusView.setText(cmsTransactionHistoryModel.getOrderStatus());
        }
        else
        {
            cmsTransactionHistoryAdapterHolder.statusView.setText("--");
        }
        if (!cmsTransactionHistoryModel.getRequestId().equals(""))
        {
            cmsTransactionHistoryAdapterHolder.requestIdView.setText(cmsTransactionHistoryModel.getRequestId());
        }
        else
        {
            cmsTransactionHistoryAdapterHolder.requestIdView.setText("--");
        }
        if (!cmsTransactionHistoryModel.getClintRefId().equals(""))
        {
            cmsTransactionHistoryAdapterHolder.refIdView.setText(cmsTransactionHistoryModel.getClintRefId());
        }
        else
        {
            cmsTransactionHistoryAdapterHolder.refIdView.setText("--");
        }
        if (!cmsTransactionHistoryModel.getOrderAmount().equals(""))
        {
            cmsTransactionHistoryAdapterHolder.amountView.setText(cmsTransactionHistoryModel.getOrderAmount());
        }
        else
        {
            cmsTransactionHistoryAdapterHolder.amountView.setText("--");
        }
        // Only FAILURE, PENDING or INITIATED, and SUCCESS set a colour. Any other status uses
        // the layout's default colour.
        cmsTransactionHistoryAdapterHolder.statusView.setTextColor(cmsTransactionHistoryAdapterHolder.defaultStatusColors);
        // The reset above is needed because holders are recycled. Without it, a row with another
        // status or an empty status would keep whatever colour this holder last had.
        if (!cmsTransactionHistoryModel.getOrderStatus().equals(""))
        {
            if (cmsTransactionHistoryModel.getOrderStatus().equals("FAILURE"))
            {

                    cmsTransactionHistoryAdapterHolder.statusView.setTextColor(context.getResources().getColor(R.color.red));
                    cmsTransactionHistoryAdapterHolder.statusView.setText(cmsTransactionHistoryModel.getOrderStatus());

            }
            else if (cmsTransactionHistoryModel.getOrderStatus().equals("PENDING")||
                    cmsTransactionHistoryModel.getOrderStatus().equals("INITIATED"))
            {

                    cmsTransactionHistoryAdapterHolder.statusView.setTextColor(context.getResources().getColor(R.color.pending));
                    cmsTransactionHistoryAdapterHolder.statusView.setText(cmsTransactionHistoryModel.getOrderStatus());

            }
            else if (cmsTransactionHistoryModel.getOrderStatus().equals("SUCCESS"))
            {

                    cmsTransactionHistoryAdapterHolder.statusView.setTextColor(context.getResources().getColor(R.color.green));
                    cmsTransactionHistoryAdapterHolder.statusView.setText(cmsTransactionHistoryModel.getOrderStatus());

            }
            else
            {
                    // Unlike the receipt screen, which returns early for an unknown status, the
                    // adapter still shows that status text.
                    cmsTransactionHistoryAdapterHolder.statusView.setText(cmsTransactionHistoryModel.getOrderStatus());
            }
        }
        else
        {
            cmsTransactionHistoryAdapterHolder.statusView.setText("--");
        }

        // The listener is replaced on every bind and captures this position's model, so a recycled
        // row opens the record it currently shows.
        cmsTransactionHistoryAdapterHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)getContext(NSDLPanHistoryAdapter.this)).startActivity(new Intent(getContext(NSDLPanHistoryAdapter.this), NSDLHistoryDetailReceiptActivity.class).putExtra("data",cmsTransactionHistoryModel));
            }
        });

        // Sends the raw requestId field, which may be an empty string, because the "--"
        // substitution only affects what is displayed.
        cmsTransactionHistoryAdapterHolder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckStatusItemClick(NSDLPanHistoryAdapter.this).onStatusRequest(cmsTransactionHistoryModel.requestId);
            }
        });
    }

    @Override
    public CmsTransactionHistoryAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still gives the row's layout parameters their parent type.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nsdl_txn_history_raw, viewGroup, false);
        return new CmsTransactionHistoryAdapterHolder(view);
    }

    public class CmsTransactionHistoryAdapterHolder extends RecyclerView.ViewHolder{
        public TextView amountView;
        public TextView refIdView;
        public TextView orderIdView;
        public TextView statusView;
        public TextView createdDateView;
        public TextView requestIdView;
        public Button detailsButton;
        public LinearLayout mainLayout;
        /**
         * Captured in the constructor before any bind has changed the colour, so it always holds
         * the layout's own status colours.
         */
        private ColorStateList defaultStatusColors;
        public CmsTransactionHistoryAdapterHolder(View itemView) {
            super(itemView);
            amountView =(TextView)itemView.findViewById(R.id.tvTxnAmt);
            refIdView =(TextView)itemView.findViewById(R.id.tvRefId);
            detailsButton =(Button) itemView.findViewById(R.id.btnViewDetails);
            orderIdView =(TextView)itemView.findViewById(R.id.tvOrderId);
            TextView orderAmountView =(TextView)itemView.findViewById(R.id.tvOrderAmount);
            statusView =(TextView)itemView.findViewById(R.id.tvStatus);
            defaultStatusColors = statusView.getTextColors();
            createdDateView =(TextView)itemView.findViewById(R.id.tvCreatedDate);
            TextView depositorNumView=(TextView)itemView.findViewById(R.id.tvDepositorNum);
            TextView operatorNameView=(TextView)itemView.findViewById(R.id.tvOperatorName);
            requestIdView = itemView.findViewById(R.id.tvRequestId);
            mainLayout =(LinearLayout)itemView.findViewById(R.id.llMain);
        }
    }
}
