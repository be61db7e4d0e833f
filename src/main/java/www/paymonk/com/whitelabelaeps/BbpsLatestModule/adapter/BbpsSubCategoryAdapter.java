/*
 * Shows bill-payment sub-categories in a RecyclerView as tiles with an icon and a display name,
 * highlighting at most one selected tile. Each bind fills the row, loads the icon with Glide with
 * both caches bypassed, and paints the background red for selectedPosition and black otherwise. A
 * tap records its position, rebinds every row so the highlight moves, and reports the item's name
 * and icon URL to the onViewClick callback. filterList swaps in a new list and clears the
 * selection.
 */
package www.paymonk.com.whitelabelaeps.BbpsLatestModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import www.paymonk.com.whitelabelaeps.BbpsLatestModule.BbpsLatestActivity;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.bbpsModule.BbpsModel;

public class BbpsSubCategoryAdapter extends RecyclerView.Adapter<BbpsSubCategoryAdapter.BbpsViewHolder> {

    private Context context;
    private ArrayList<BbpsModel> bbpsModels;
    private BbpsLatestActivity.onViewClick onViewClick;
    /**
     * -1 means no tile is selected. The field is public, so code outside the adapter can read or
     * change it.
     */
    public int selectedPosition = -1;

    public BbpsSubCategoryAdapter(Context context, ArrayList<BbpsModel> bbpsModels, BbpsLatestActivity.onViewClick onViewClick) {
        this.context = context;
        this.bbpsModels = bbpsModels;
        this.onViewClick = onViewClick;
    }

    public static BbpsLatestActivity.onViewClick getOnViewClick(BbpsSubCategoryAdapter bbpsSubCategoryAdapter) {
        return bbpsSubCategoryAdapter.onViewClick;
    }

    /**
     * The selection is cleared because positions index the old list. Without the reset, a
     * selection at position 3 would highlight whatever item sits at index 3 after filtering.
     */
    public void filterList(ArrayList<BbpsModel> filteredList) {
        bbpsModels = filteredList;
        selectedPosition = -1;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Requires a non-null list, both from the constructor and from filterList.
        return bbpsModels.size();
    }

    @NonNull
    @Override
    public BbpsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated against the parent without attaching, so the RecyclerView adds the row itself
        // while the parent's layout params still apply.
        View view = layoutInflater.inflate(R.layout.bbsp_subcategory_item, parent, false);
        return new BbpsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BbpsViewHolder holder, int position) {

        BbpsModel bbpsModel = bbpsModels.get(position);
        bbpsModel.getName();
        String displayName = bbpsModel.getDisplayName();
        String imageURL = bbpsModel.getIconUrl();

        // Display name for the sub category item
        if(displayName != null && !displayName.equals("")) {
            holder.subCategoryName.setText(bbpsModel.getDisplayName());
        } else {
            // A missing or empty display name shows the literal text "null".
            holder.subCategoryName.setText("null");
        }

        if (imageURL != null && !imageURL.equals("")) {

            // With the memory cache skipped and the disk cache strategy set to NONE, the icon is
            // fetched again on each bind. The thumbnail request loads the same URL, and the
            // noimage drawable is shown if loading fails.
            Glide.with(context)
                    .load(imageURL)
                    .placeholder(R.drawable.placeholde)
                    .crossFade()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .thumbnail(Glide
                            .with(context)
                            .load(imageURL)
                            .placeholder(R.drawable.placeholde) // Default image
                            .crossFade()
                    )
                    .error(R.drawable.noimage)
                    .into(holder.icon);

        } else {
            // Without a URL, no Glide request is made and the fallback drawable is set directly.
            holder.icon.setImageResource(R.drawable.noimage);
        }


        // The listener captures this bind's position and model, and each rebind replaces it with a
        // new one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A full refresh also repaints the previously selected row back to black. The
                // callback receives the name and icon URL, not the display name.
                selectedPosition = position;
                notifyDataSetChanged();
                getOnViewClick(BbpsSubCategoryAdapter.this).onclickAdapter(v, bbpsModel.getName(), bbpsModel.getIconUrl());
            }
        });

        // The colour is decided on every bind, which is why the full refresh after a tap moves the
        // highlight.
        if (selectedPosition == position) {
            holder.backgroundFrame.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            holder.backgroundFrame.setBackgroundColor(context.getResources().getColor(R.color.black));
        }

    }

    /**
     * Holds the row views looked up once per created view, so rebinding does not search the view
     * tree again.
     */
    public class BbpsViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout backgroundFrame;
        public ImageView icon;
        public TextView subCategoryName;

        public BbpsViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_bbpsSubCategoryIcon);
            subCategoryName = itemView.findViewById(R.id.tv_subCategoryName);
            MaterialCardView cardView = itemView.findViewById(R.id.cv_bbpsSubCategory);
            backgroundFrame = itemView.findViewById(R.id.backGroundFrame);
        }
    }
}
