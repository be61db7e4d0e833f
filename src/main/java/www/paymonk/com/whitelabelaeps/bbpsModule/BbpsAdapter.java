/*
 * Binds catalogue subcategories into grid cards that show a label and an icon. Tapping a card
 * launches BillPaymentActivity with that subcategory's name, display name and id. The adapter
 * keeps the caller's list itself, so its item count follows that list.
 */
package www.paymonk.com.whitelabelaeps.bbpsModule;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class BbpsAdapter extends RecyclerView.Adapter<BbpsAdapter.BbpsAdapterHolder> {

    private ArrayList<BbpsModel> catagories;
    private Context context;


    public BbpsAdapter(Context context, ArrayList<BbpsModel> catagories) {
        this.context = context;
        this.catagories = catagories;
    }

    @Override
    public BbpsAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.insurance_raw, parent, false);
        return new BbpsAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(BbpsAdapterHolder holder, int position) {
        final BbpsModel model = catagories.get(position);
        final String name = model.getName();
        final String displayName = model.getDisplayName();
        final String iconUrl = model.getIconUrl();
        // A null or empty display name puts the text "null" on the card.
        if (displayName == null || displayName.equals("")) {
            holder.tv_dashboard.setText("null");
        } else {

            holder.tv_dashboard.setText(model.getDisplayName());
        }
        // An empty icon URL shows the noimage drawable without starting a Glide load.
        if (iconUrl.equals(null) || iconUrl.equals("")) {
            holder.iv_dashboard.setImageResource(R.drawable.noimage);
        }else {
            // The icon skips both memory and disk caches, so it is fetched from the network on
            // each bind. A thumbnail request loads the same URL, placeholde shows while loading,
            // and noimage shows on failure.
            Glide.with(context).load(iconUrl)
                    .placeholder(R.drawable.placeholde)
                    .crossFade()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .thumbnail(Glide.with(context).load(iconUrl)
                            .placeholder(R.drawable.placeholde)
                            .crossFade())
                    .error(R.drawable.noimage)
                    .into(holder.iv_dashboard);
        }
        // Connectivity is checked when the card is bound. Cards bound while online get the click
        // handler, and cards bound while offline go to CommonMethod.InternetSetting and get no
        // handler here.
        if (CommonMethod.isOnline(context)) {
            holder.ll_categories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BillPaymentActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("displayName", displayName);
                    // The id is the catalogue serialNumber, or 0 when the catalogue entry had
                    // none.
                    intent.putExtra("id", model.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            CommonMethod.InternetSetting(context, holder.ll_categories);
        }
    }

    @Override
    public int getItemCount() {
        return catagories.size();
    }

    /**
     * Holds the label, icon and card views of one insurance_raw row, looked up once when the row
     * is inflated.
     */
    public class BbpsAdapterHolder extends RecyclerView.ViewHolder {
        private TextView tv_dashboard;
        private ImageView iv_dashboard;
        private CardView ll_categories;

        public BbpsAdapterHolder(View itemView) {
            super(itemView);

            tv_dashboard = (TextView) itemView.findViewById(R.id.tv_dashboard);
            iv_dashboard = (ImageView) itemView.findViewById(R.id.iv_dashboard);
            ll_categories = (CardView) itemView.findViewById(R.id.ll_categories);
        }
    }
}
