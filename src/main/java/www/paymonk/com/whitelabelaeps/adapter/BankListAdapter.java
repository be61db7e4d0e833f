/*
 * Lists bank accounts in a RecyclerView, one BankListModel per row inflated from bank_list_raw.
 * The holder finds the four TextViews once. onBindViewHolder writes the bank name, IFSC code,
 * account number and holder name straight into the holder's public fields on every bind, so
 * recycled rows carry nothing over. The list is kept by reference, so changes to it show only
 * after the adapter is notified.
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
import www.paymonk.com.whitelabelaeps.model.BankListModel;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.BankListAdapterHolder>{

    private Context context;
    private ArrayList<BankListModel> listModels;

    public BankListAdapter(Context context, ArrayList<BankListModel> listModels) {
        this.context = context;
        this.listModels = listModels;
    }

    @Override
    public int getItemCount() {
        return listModels.size();
    }

    @Override
    public void onBindViewHolder(BankListAdapterHolder holder, int position) {
        // Values are shown as the model returns them, with no formatting or masking.
        holder.bankName.setText(listModels.get(position).getBankName());
        holder.ifscCode.setText(listModels.get(position).getIfscCode());
        holder.accountNumber.setText(listModels.get(position).getAccountNo());
        holder.accountHolderName.setText(listModels.get(position).getAccountholdername());
    }

    @Override
    public BankListAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bank_list_raw,parent,false);
        return new BankListAdapterHolder(view);
    }

    /**
     * This is an inner, non-static class, so each holder also keeps a reference to its adapter.
     */
    public class BankListAdapterHolder extends RecyclerView.ViewHolder {

        public TextView bankName,ifscCode,accountNumber,accountHolderName;

        public BankListAdapterHolder(View itemView) {
            super(itemView);

            bankName = (TextView) itemView.findViewById(R.id.tv_bank_name);
            ifscCode = (TextView) itemView.findViewById(R.id.tv_ifsc_code);
            accountNumber = (TextView) itemView.findViewById(R.id.tv_account_number);
            accountHolderName = (TextView) itemView.findViewById(R.id.tv_account_holder_name);
        }
    }
}
