/*
 * Lists senders in a RecyclerView: each DmtSenderListModel fills one row, inflated from
 * dmt_sender_list_raw, with its name, mobile number and limit. The holder looks up the three
 * TextViews once, and binding then sets all three on every call, so a recycled row never shows the
 * values of a previous sender. The list is used by reference, so the adapter needs a notification
 * whenever the list changes.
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
import www.paymonk.com.whitelabelaeps.dmtModule.DmtSenderListModel;

public class DmtSenderListAdapter extends RecyclerView.Adapter<DmtSenderListAdapter.DmtSenderListAdapterHolder> {


    private Context context;
    private ArrayList<DmtSenderListModel> dmtSenderListModels;

    public DmtSenderListAdapter(Context context, ArrayList<DmtSenderListModel> dmtSenderListModels) {
        this.context = context;
        this.dmtSenderListModels = dmtSenderListModels;
    }

    @Override
    public int getItemCount() {
        return dmtSenderListModels.size();
    }

    @Override
    public void onBindViewHolder(DmtSenderListAdapter.DmtSenderListAdapterHolder holder, int position) {
        // The model is fetched once per bind, and its values are shown unformatted.
        DmtSenderListModel m=dmtSenderListModels.get(position);
        holder.name.setText(m.getName());
        holder.mobileNo.setText(m.getMobileno());
        holder.limit.setText(m.getLimit());
    }

    @Override
    public DmtSenderListAdapter.DmtSenderListAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dmt_sender_list_raw,parent,false);
        return new DmtSenderListAdapter.DmtSenderListAdapterHolder(view);
    }

    /**
     * An inner, non-static holder whose public fields the adapter writes directly.
     */
    public class DmtSenderListAdapterHolder extends RecyclerView.ViewHolder {

        public TextView name,mobileNo,limit;
        public DmtSenderListAdapterHolder(View itemView) {
            super(itemView);

            name=(TextView)itemView.findViewById(R.id.tv_name);
            mobileNo=(TextView)itemView.findViewById(R.id.tv_mobile_no);
            limit=(TextView)itemView.findViewById(R.id.tv_limit);
        }
    }
}
