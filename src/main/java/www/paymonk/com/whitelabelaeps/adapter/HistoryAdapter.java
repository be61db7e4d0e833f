/*
 * Shows a list of history categories, each row with its display name and an arrow icon. Tapping a
 * row opens RechargeHistoryActivity, passing the model's name and display name as the "name" and
 * "displayName" extras.
 */
package www.paymonk.com.whitelabelaeps.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.RechargeHistoryActivity;
import www.paymonk.com.whitelabelaeps.model.HistoryModel;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryAdapterHolder> {
    private Context context;
    private ArrayList<HistoryModel> historyModels;

    public HistoryAdapter(Context context, ArrayList<HistoryModel> historyModels) {
        this.context = context;
        this.historyModels = historyModels;
    }

    @Override
    public HistoryAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new HistoryAdapterHolder((inflater.inflate(R.layout.history_raw, parent, false)));
    }

    @Override
    public void onBindViewHolder(HistoryAdapterHolder holder, int position) {
        final HistoryModel historyModel = historyModels.get(position);
        final String name = historyModel.getName();
        final String displayName = historyModel.getDisplayname();
        // A null or empty display name makes the row show the literal word "null"; the intent
        // below still gets the original value.
        if (displayName == null || displayName.equals("")) {
            holder.tv_history.setText("null");
        } else {
            holder.tv_history.setText(historyModel.getDisplayname());
        }
        holder.iv_history.setImageResource(R.drawable.ic_arrow_monsoon);
        // name and displayName are read at bind time and held by the listener, so a tap sends the
        // values bound to this row, even if the list changes afterwards.
        holder.ll_history.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent = new Intent(context, RechargeHistoryActivity.class);
                   intent.putExtra("name", name);
                   intent.putExtra("displayName", displayName);
                   context.startActivity(intent);
               }
           }

        )
        ;
    }

    @Override
    public int getItemCount() {
        return historyModels.size();
    }

    /**
     * Holds the row's text, icon and clickable layout, found once when the row is inflated.
     */
    public class HistoryAdapterHolder extends RecyclerView.ViewHolder {
        private TextView tv_history;
        private ImageView iv_history;
        private LinearLayout ll_history;

        public HistoryAdapterHolder(View itemView) {
            super(itemView);
            tv_history = itemView.findViewById(R.id.tv_history);
            iv_history = itemView.findViewById(R.id.iv_history);
            ll_history = itemView.findViewById(R.id.ll_history);
        }
    }

}
