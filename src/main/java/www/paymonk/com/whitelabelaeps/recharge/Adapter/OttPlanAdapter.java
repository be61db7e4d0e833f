/*
 * Shows a list of OTT plan records as rows of a RecyclerView, each row showing the plan's
 * duration, its price after a rupee sign, and its plan code. A row holder looks up its views once,
 * when its layout is inflated, and each bind fills those views from the list entry at that
 * position. A tap on a row's select area goes to the listener passed in by the caller, along with
 * the row's position, so the caller can pick the plan out of its own list.
 */
package www.paymonk.com.whitelabelaeps.recharge.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.recharge.Model.OttModel;
import www.paymonk.com.whitelabelaeps.recharge.RechargePaymentActivity;

public class OttPlanAdapter extends RecyclerView.Adapter<OttPlanAdapter.OttViewHolder> {

    private Context context;
    /**
     * Only the reference is kept, not a copy, so the count and every bind read the caller's list
     * as it stands at that moment.
     */
    private java.util.List<OttModel> ottModelList;
    public RechargePaymentActivity.rvClickListner clickListener;

    public OttPlanAdapter(Context context, java.util.List<OttModel> ottModelList, RechargePaymentActivity.rvClickListner clickListener) {
        this.context = context;
        this.ottModelList = ottModelList;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount()
    {
        // The row count is the list size, so a null list throws here on the first layout pass.
        return ottModelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OttViewHolder holder, final int position)
    {
        // Null fields are cleared, so a recycled row does not keep text from an earlier plan.
        if (ottModelList.get(position).getDuration() != null){
            holder.durationText.setText(ottModelList.get(position).getDuration());
        } else {
            holder.durationText.setText("");
        }

        if (ottModelList.get(position).getBillamount() != null){
            holder.priceText.setText("\u20b9 "+ottModelList.get(position).getBillamount());
        } else {
            holder.priceText.setText("");
        }

        if (ottModelList.get(position).getPlanCode() != null){
            holder.planCodeText.setText(ottModelList.get(position).getPlanCode());
        } else {
            holder.planCodeText.setText("");
        }

        // Each bind sets a new listener, which replaces the one from the row's earlier item and
        // reports the position this bind was made for.
        holder.selectPlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onRvClick(v, position);
            }
        });

    }

    @NonNull
    @Override
    public OttViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_plan_list,parent,false);
        return new OttViewHolder(view);
    }

    /**
     * Keeps a row's views so that binding does not search the layout again for each item.
     */
    public class OttViewHolder extends RecyclerView.ViewHolder {

        public TextView durationText,priceText,planCodeText;
        public LinearLayout selectPlanLayout;

        public OttViewHolder(@NonNull View itemView) {
            super(itemView);

            durationText = itemView.findViewById(R.id.textView_duration);
            priceText = itemView.findViewById(R.id.textView_price);
            selectPlanLayout = itemView.findViewById(R.id.cv_selectPlan);
            planCodeText = itemView.findViewById(R.id.textView_plan_code);


        }
    }
}
