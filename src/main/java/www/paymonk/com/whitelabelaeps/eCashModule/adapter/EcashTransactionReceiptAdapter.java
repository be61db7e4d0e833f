/*
 * Renders a transaction receipt as label/value rows taken from a JSON array, one row per array
 * element. Elements whose postKey is amount, submit or pdcFlag are hidden along with their
 * divider; every other element shows its label and value.
 */
package www.paymonk.com.whitelabelaeps.eCashModule.adapter;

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
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;

public class EcashTransactionReceiptAdapter extends RecyclerView.Adapter<EcashTransactionReceiptAdapter.TransactionReciptViewHolder> {

    public Context context;
    public JSONArray receiptItems;

    public EcashTransactionReceiptAdapter(Context context, JSONArray receiptItems) {
        this.context = context;
        this.receiptItems = receiptItems;
    }

    @NonNull
    @NotNull
    @Override
    public TransactionReciptViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.ecash_transaction_item, parent, false);
        return new TransactionReciptViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Hidden elements are counted too; they stay in the list with their content set to GONE.
        return receiptItems.length();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull TransactionReciptViewHolder holder, int position) {
        try {
            JSONObject object = receiptItems.getJSONObject(position);
            // Visibility is set in both branches because holders are recycled, so a row hidden for
            // one item must be shown again for the next.
            if (object.getString("postKey").equals("amount") || object.getString("postKey").equals("submit") || object.getString("postKey").equals("pdcFlag")) {
                holder.mainLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.labelView.setText(object.getString("label"));
                holder.valueView.setText(object.getString("value"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class TransactionReciptViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        public LinearLayout mainLayout;
        public TextView labelView, valueView;

        public TransactionReciptViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.llMain);
            labelView = (TextView) itemView.findViewById(R.id.tvLabel);
            valueView = (TextView) itemView.findViewById(R.id.tvValue);
        }
    }
}
