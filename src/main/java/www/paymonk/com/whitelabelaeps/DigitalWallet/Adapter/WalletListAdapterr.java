/*
 * Shows selectable wallet cards, each with a Glide-loaded icon and a display name, and reports
 * taps to a listener from DigitalWalletListActivity. selectedPosition is the shared state. A tap
 * stores the row's position and rebinds every row, so that card takes the highlight colour and the
 * others turn white. It then calls onClikedRecyclerView with the view, the position and true.
 * Separately, each row's touch listener tints the row while it is pressed and clears the tint on
 * release or cancel.
 */
package www.paymonk.com.whitelabelaeps.DigitalWallet.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import www.paymonk.com.whitelabelaeps.DigitalWallet.DigitalWalletListActivity;
import www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel.DigitalWalletListModel;
import www.paymonk.com.whitelabelaeps.R;

public class WalletListAdapterr extends RecyclerView.Adapter<WalletListAdapterr.WalletViewHolder> {

    private ArrayList<DigitalWalletListModel> digitalWalletListModelArrayList;
    private Context context;
    public DigitalWalletListActivity.RvClickListner listener;
    /**
     * -1 means no card is selected, so every card binds white until the first tap.
     */
    public int selectedPosition = -1;

    public WalletListAdapterr(Context context, ArrayList<DigitalWalletListModel> digitalWalletListModelArrayList, DigitalWalletListActivity.RvClickListner listener) {
        this.context = context;
        this.digitalWalletListModelArrayList = digitalWalletListModelArrayList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return digitalWalletListModelArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull WalletViewHolder holder, int position) {
        // Glide fetches the icon from iconUrl asynchronously and sets it into this row's
        // ImageView.
        Glide.with(context)
                .load(digitalWalletListModelArrayList.get(position).getIconUrl())
                .into(holder.walletImage);
        holder.walletNameText.setText(digitalWalletListModelArrayList.get(position).getDisplayName());
        holder.walletCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // A full rebind is needed because the previously selected card, wherever it is,
                // must lose its highlight.
                notifyDataSetChanged();
                listener.onClikedRecyclerView(view, position, true);
            }
        });
        // The colour is set on every bind, in both states, so a recycled card never keeps another
        // row's highlight.
        holder.walletCardView.setBackgroundColor(Color.parseColor(selectedPosition == position ? "#13aff0" : "#ffffff"));
    }

    @NonNull
    @Override
    public WalletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.walllet_list, parent, false);
        return new WalletViewHolder(view);
    }

    public class WalletViewHolder extends RecyclerView.ViewHolder {

        public ImageView walletImage;
        public TextView walletNameText;
        public CardView walletCardView;
        public WalletViewHolder(@NonNull View itemView) {
            super(itemView);

            walletImage = itemView.findViewById(R.id.iv_walletImage);
            walletNameText = itemView.findViewById(R.id.textView_walletName);
            walletCardView = itemView.findViewById(R.id.cardView_walletList);
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Light grey press tint, shown only while the finger is down.
                        v.setBackgroundColor(Color.parseColor("#f0f0f0"));
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // 0 is a fully transparent colour.
                        v.setBackgroundColor(0);
                    }
                    // Returning false leaves the event unconsumed, so taps still reach the card's
                    // click listener.
                    return false;
                }
            });
        }
    }
}
