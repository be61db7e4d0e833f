/*
 * Shows claim entries from a JSON array in a RecyclerView. Each row is inflated from dmt_claim_raw
 * and has a refund section and a cashback section. The Type given at construction picks one
 * section for every row: only the exact string REFUND shows the refund section, and any other
 * value shows the cashback section. Each bind reads the JSONObject at the row's position and
 * copies four string fields into the views of the visible section.
 */
package www.paymonk.com.whitelabelaeps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;

public class DmtClaimAdapter extends RecyclerView.Adapter<DmtClaimAdapter.DmtClaimViewHolder> {

    private JSONArray payload;
    private Context context;
    /**
     * Applies to all rows alike and is compared case-sensitively on each bind.
     */
    private String Type;

    public DmtClaimAdapter(JSONArray payload, Context context, String Type) {
        this.payload = payload;
        this.context = context;
        this.Type = Type;
    }

    @Override
    public int getItemCount() {
        // One row per array element, with no filtering by Type.
        return payload.length();
    }


    @Override
    public void onBindViewHolder(@NonNull @NotNull DmtClaimViewHolder holder, int position) {
        // When the array is null or empty, the holder is left untouched.
        if (payload != null && payload.length() > 0) {
            try {
                JSONObject object = payload.getJSONObject(position);
                if (Type.equals("REFUND")) {
                    // Both visibilities are set on each bind so that exactly one section shows,
                    // whatever the inflated layout starts with.
                    holder.refundLayout.setVisibility(View.VISIBLE);
                    holder.cashBackLayout.setVisibility(View.GONE);

                    // optString returns an empty string when a key is missing, so every view of
                    // this row is still written.
                    holder.refundAmount.setText(object.optString("refundAmt"));
                    holder.refundGstAmount.setText(object.optString("refundGstAmt"));
                    holder.refundDate.setText(object.optString("createdAt"));
                    holder.refundStatus.setText(object.optString("status"));

                } else {
                    holder.refundLayout.setVisibility(View.GONE);
                    holder.cashBackLayout.setVisibility(View.VISIBLE);

                    // Cashback rows read cashBackAmt and cashTdsAmt and share createdAt and status
                    // with refund rows; all values appear as stored, without formatting.
                    holder.cashBackAmount.setText(object.optString("cashBackAmt"));
                    holder.cashBackTdsAmount.setText(object.optString("cashTdsAmt"));
                    holder.cashBackDate.setText(object.optString("createdAt"));
                    holder.cashBackStatus.setText(object.optString("status"));
                }
            } catch (Exception e) {
                // Any exception in the block above, such as an element at this position that is
                // not an object, is only printed, and the row keeps whatever its views already
                // held.
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @NotNull
    @Override
    public DmtClaimViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dmt_claim_raw, parent, false);
        return new DmtClaimViewHolder(view);
    }

    public class DmtClaimViewHolder extends RecyclerView.ViewHolder {
        
        /**
         * Containers toggled per row; each holds the matching date, amount and status views.
         */
        public LinearLayout refundLayout, cashBackLayout;
        public TextView refundDate, cashBackDate, refundAmount, refundGstAmount, cashBackAmount, cashBackTdsAmount,
                cashBackStatus, refundStatus;
        
        public DmtClaimViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            
            refundLayout = (LinearLayout) itemView.findViewById(R.id.llRefund);
            cashBackLayout = (LinearLayout) itemView.findViewById(R.id.llCashBack);
            
            refundDate = (TextView) itemView.findViewById(R.id.tvDateRefund);
            cashBackDate = (TextView) itemView.findViewById(R.id.tvDateCashBack);
            
            refundAmount = (TextView) itemView.findViewById(R.id.tv_ref_amt);
            refundGstAmount = (TextView) itemView.findViewById(R.id.tv_ref_gst_amt);
            cashBackAmount = (TextView) itemView.findViewById(R.id.tv_cash_amt);
            cashBackTdsAmount = (TextView) itemView.findViewById(R.id.tv_cashback_tds_amt);
            cashBackStatus = (TextView) itemView.findViewById(R.id.tv_status_cashback);
            refundStatus = (TextView) itemView.findViewById(R.id.tv_status_refund);
        }
    }
}
