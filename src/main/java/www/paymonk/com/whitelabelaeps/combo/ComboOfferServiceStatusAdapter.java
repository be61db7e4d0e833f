/*
 * Shows a read-only list of combo service statuses, binding each ComboServiceStatusModel into a
 * single sentence. Rows inflate combo_service_status_raw, and only the service-name text view is
 * filled. The model's comboName is not read here.
 */
package www.paymonk.com.whitelabelaeps.combo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import www.paymonk.com.whitelabelaeps.R;

public class ComboOfferServiceStatusAdapter extends RecyclerView.Adapter<ComboOfferServiceStatusAdapter.ComboOfferAdapterHolder> {
    /**
     * Held by reference, so changes to the list appear only after the owner notifies the adapter.
     */
    private ArrayList<ComboServiceStatusModel> couponHistoryModels;
    private Context context;

    public ComboOfferServiceStatusAdapter(Context context, ArrayList<ComboServiceStatusModel> couponHistoryModels) {
        this.context = context;
        this.couponHistoryModels = couponHistoryModels;
    }

    @Override
    public int getItemCount() {
        return couponHistoryModels.size();
    }

    @Override
    public void onBindViewHolder(ComboOfferAdapterHolder holder,  int position) {
        // For example, serviceName "Pan" and status "ACTIVE" produce "Your service Pan is
        // ACTIVE.". A null field shows as the text "null".
        holder.serviceName.setText("Your service "+couponHistoryModels.get(position).getServiceName()+" is "+couponHistoryModels.get(position).getStatus()+".");
    }

    @Override
    public ComboOfferAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.combo_service_status_raw, parent, false);
        return new ComboOfferAdapterHolder(view);
    }

    public class ComboOfferAdapterHolder extends RecyclerView.ViewHolder {
        public TextView serviceName;

        public ComboOfferAdapterHolder(View view) {
            super(view);
            TextView date = view.findViewById(R.id.tvDate);
            TextView status = view.findViewById(R.id.tvStatus);
            serviceName = view.findViewById(R.id.tvServiceName);
        }
    }
}
