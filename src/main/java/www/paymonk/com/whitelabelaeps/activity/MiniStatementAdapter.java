/*
 * Binds MiniStatementModel rows to the rrn_raw item layout for a RecyclerView. The constructor
 * keeps a reference to the list it was given, so the item count follows whatever the owning
 * activity adds, once that activity calls notifyDataSetChanged.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import www.paymonk.com.whitelabelaeps.R;

public class MiniStatementAdapter extends RecyclerView.Adapter<MiniStatementAdapter.MiniStatementAdapterHolder>{

    private Context context;
    private List<MiniStatementModel> rrnModels;

    public MiniStatementAdapter(Context context, ArrayList<MiniStatementModel> rrnModels) {
        this.context = context;
        this.rrnModels = rrnModels;
    }

    @Override
    public int getItemCount() {
        return rrnModels.size();
    }

    /**
     * Every bind sets all shown fields, so a recycled holder never keeps text from a previous row.
     * statementLayout is forced visible each time for the same reason, and the label always reads
     * "Type".
     */
    @Override
    public void onBindViewHolder(MiniStatementAdapterHolder miniStatementAdapterHolder, int i) {
        MiniStatementModel model=rrnModels.get(i);
        miniStatementAdapterHolder.statementLayout.setVisibility(View.VISIBLE);
        miniStatementAdapterHolder.labelView.setText("Type");
        miniStatementAdapterHolder.typeView.setText(model.getType());//type
        miniStatementAdapterHolder.amountView.setText(model.getAmount());
        miniStatementAdapterHolder.statementView.setText(model.getStatement());
        miniStatementAdapterHolder.dateView.setText(model.getDate());
    }

    @Override
    public MiniStatementAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent is still passed so the layout params from the item XML apply.
        View view = LayoutInflater.from(context).inflate(R.layout.rrn_raw,viewGroup,false);
        return new MiniStatementAdapterHolder(view);
    }

    /**
     * Caches the item's views once per holder so binding avoids repeated lookups; the type goes
     * into tv_rrn_no and the label into tvrrn.
     */
    public class MiniStatementAdapterHolder extends RecyclerView.ViewHolder{

        public TextView amountView,typeView,dateView,labelView;
        public LinearLayout statementLayout;
        public TextView statementView;
        public MiniStatementAdapterHolder(View itemView) {
            super(itemView);

            amountView = itemView.findViewById(R.id.tv_rrnamnt);
            typeView = itemView.findViewById(R.id.tv_rrn_no);
            labelView = itemView.findViewById(R.id.tvrrn);
            dateView = itemView.findViewById(R.id.tv_rrntime);
            statementLayout=itemView.findViewById(R.id.llstatement);
            statementView=itemView.findViewById(R.id.tv_statement);


        }
    }
}
