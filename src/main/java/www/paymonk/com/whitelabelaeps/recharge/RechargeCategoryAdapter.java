/*
 * Binds RechargeCategoryModel items to cards of the insurance_raw layout in the recharge grid.
 * onBindViewHolder sets each card's label and icon and, when the device is online at bind time, a
 * click handler that starts RechargePaymentActivity with the item's name, id and category id. The
 * list is kept by reference, so changes the caller makes to it show after a notify call.
 */
package www.paymonk.com.whitelabelaeps.recharge;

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

public class RechargeCategoryAdapter extends RecyclerView.Adapter<RechargeCategoryAdapter.RechargeCategoryAdapterHolder> {
    /**
     * Same list instance the caller passed in; the adapter never copies or changes it.
     */
    private ArrayList<RechargeCategoryModel> catagories;
    private Context context;

    public RechargeCategoryAdapter(Context context, ArrayList<RechargeCategoryModel> catagories) {
        this.context = context;
        this.catagories = catagories;
    }

    @Override
    public RechargeCategoryAdapter.RechargeCategoryAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.insurance_raw, parent, false);
        return new RechargeCategoryAdapter.RechargeCategoryAdapterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RechargeCategoryAdapterHolder categoryAdapterHolder, int position) {

        // position comes from RecyclerView and stays below getItemCount, which is the list size.
        final RechargeCategoryModel model = catagories.get(position);

        final String displayName = model.getDisplayName();
        final String categoryName = model.getCategoryname();
        final String displayImage = model.getDisplayImage();

        // An empty or missing display name shows the literal text "null" rather than a blank
        // label.
        if (displayName == null || displayName.equals("")) {
            categoryAdapterHolder.tv_dashboard.setText("null");
        } else {
            categoryAdapterHolder.tv_dashboard.setText(model.getDisplayName());
        }
        // Non-empty URLs load through Glide with memory and disk caching both off, so every bind
        // fetches the image again; a failed load shows the no-image drawable, as does an empty
        // URL.
        if (displayImage != null && !displayImage.equals("")){
            Glide.with(context).load(displayImage)
                    .placeholder(R.drawable.placeholde).crossFade().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .thumbnail(Glide.with(context).load(displayImage)
                            .placeholder(R.drawable.placeholde).crossFade())
                    .error(R.drawable.noimage)
                    .into(categoryAdapterHolder.iv_dashboard);
        }
        else {
            categoryAdapterHolder.iv_dashboard.setImageResource(R.drawable.noimage);
        }


        // Online state is checked when the card is bound, not when it is clicked; a card bound
        // offline gets no click listener from here.
        if (CommonMethod.isOnline(context)) {
            categoryAdapterHolder.ll_categories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, RechargePaymentActivity.class);
                    // The extra named displayName carries the model's category name, not its
                    // display name.
                    i.putExtra("displayName", categoryName);
                    i.putExtra("id", model.getId());
                    i.putExtra("categoryId", model.getCatId());
                    context.startActivity(i);

                }
            });

        } else {
            CommonMethod.InternetSetting(this.context, categoryAdapterHolder.ll_categories);

        }

    }

    @Override
    public int getItemCount() {
        return catagories.size();
    }

    public class RechargeCategoryAdapterHolder extends RecyclerView.ViewHolder {
        private TextView tv_dashboard;
        private ImageView iv_dashboard;
        private CardView ll_categories;

        public RechargeCategoryAdapterHolder(View itemView) {
            super(itemView);

            tv_dashboard = (TextView) itemView.findViewById(R.id.tv_dashboard);
            iv_dashboard = (ImageView) itemView.findViewById(R.id.iv_dashboard);
            ll_categories = (CardView) itemView.findViewById(R.id.ll_categories);
        }
    }

}
