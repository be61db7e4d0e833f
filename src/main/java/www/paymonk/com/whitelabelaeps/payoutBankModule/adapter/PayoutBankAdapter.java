/*
 * Binds each PayoutBankModel in the given list to one row. onCreateViewHolder inflates the row,
 * the holder looks up its seven text views once, and onBindViewHolder copies six model values into
 * them and wires the edit button. The list is held by reference, so getItemCount reports its
 * current size and any change to it needs a notify call from the owner.
 */
package www.paymonk.com.whitelabelaeps.payoutBankModule.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.payoutBankModule.ShowPayoutBankActivity;
import www.paymonk.com.whitelabelaeps.payoutBankModule.UpdatePayoutBankActivity;
import www.paymonk.com.whitelabelaeps.payoutBankModule.model.PayoutBankModel;

/**
 * Lists the owner's payout banks. A row's edit button opens UpdatePayoutBankActivity with the
 * row's model as "data", for a result under ShowPayoutBankActivity.updateBankRequestCode.
 */
public class PayoutBankAdapter extends RecyclerView.Adapter<PayoutBankAdapter.PayoutBankHolder> {
    /**
     * This must be the ShowPayoutBankActivity itself: the edit click casts it to Activity and to
     * that class, and any other context throws ClassCastException at tap time.
     */
    private Context context;
    private List<PayoutBankModel> list;

    public PayoutBankAdapter(Context context, List<PayoutBankModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PayoutBankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayoutBankHolder(LayoutInflater.from(context).inflate(R.layout.payout_bank_raw, parent, false));
    }

    @Override
    public void onBindViewHolder(PayoutBankHolder holder, int position) {
        final PayoutBankModel model = list.get(position);
        holder.tvBankName.setText(model.getBankName());
        holder.tvHolderName.setText(model.getAccountHolderName());
        holder.tvAccountNo.setText(model.getAccountNumber());
        holder.tvIfsc.setText(model.getIfscCode());
        holder.tvAccountType.setText(model.getAccountType());
        holder.tvStatus.setText(model.getStatus());
        // The listener is replaced on every bind, so a recycled row always opens the model it now
        // shows, passed as the "data" extra.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivityForResult(new Intent(context, UpdatePayoutBankActivity.class).putExtra("data", model),
                        ((ShowPayoutBankActivity) context).updateBankRequestCode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class PayoutBankHolder extends RecyclerView.ViewHolder {
        public TextView tvBankName, tvHolderName, tvAccountNo, tvIfsc, tvAccountType, tvStatus, tvEdit;

        /**
         * These lookups run once per holder, not once per bind. Each id must exist in the row
         * layout, or its field stays null and binding throws.
         */
        public PayoutBankHolder(View itemView) {
            super(itemView);
            tvBankName = itemView.findViewById(R.id.tvPayoutBankName);
            tvHolderName = itemView.findViewById(R.id.tvPayoutHolderName);
            tvAccountNo = itemView.findViewById(R.id.tvPayoutAccountNo);
            tvIfsc = itemView.findViewById(R.id.tvPayoutIfsc);
            tvAccountType = itemView.findViewById(R.id.tvPayoutAccountType);
            tvStatus = itemView.findViewById(R.id.tvPayoutStatus);
            tvEdit = itemView.findViewById(R.id.tvPayoutEdit);
        }
    }
}
