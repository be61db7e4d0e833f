/*
 * Shows biller categories as selectable tiles and reports the selected category's name through
 * RvOnItemClick. One field, selectedPosition, drives the highlight. Tapping a tile stores its
 * position and rebinds the whole list. Each bind that finds its row selected paints the selected
 * background and calls the listener. The first bind sets the selection to row 0, so that row
 * starts out selected without a tap.
 */
package www.paymonk.com.whitelabelaeps.eCashModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import www.paymonk.com.whitelabelaeps.Interface.RvOnItemClick;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;

public class BillerCategoryAdapter extends RecyclerView.Adapter<BillerCategoryAdapter.BillerCategoryViewHolder> {

    public List<CategoriesModel> categories;
    public Context context;
    public RvOnItemClick listener;
    /**
     * -1 means nothing has been chosen yet. The first onBindViewHolder call replaces it with 0.
     */
    public int selectedPosition = -1;

    public BillerCategoryAdapter(List<CategoriesModel> categories, Context context, RvOnItemClick listener){
        this.categories = categories;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @NotNull
    @Override
    public BillerCategoryViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.biller_category_item, parent, false);
        return new BillerCategoryViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull BillerCategoryViewHolder holder, int position) {
        final CategoriesModel model = categories.get(position);

        holder.nameText.setText(model.getDisplayname());

        // A null or empty icon URL falls back to the bundled noimage drawable.
        if(model.getIconUrl()!=null && !model.getIconUrl().isEmpty()){
            Glide.with(context).load(model.getIconUrl()).into(holder.iconImage);
        }else{
            Glide.with(context).load(R.drawable.noimage).into(holder.iconImage);
        }

        if(selectedPosition == -1){
            selectedPosition = 0;
            holder.categoryLayout.performClick();
        }
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound. notifyDataSetChanged rebinds every
                // visible row, so the old tile loses its highlight.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        if (selectedPosition == position) {
             holder.categoryLayout.setBackground(context.getResources().getDrawable(R.drawable.radio_flat_selected));
             // Fires on every bind of the selected row, including rebinds from scrolling or
             // notifyDataSetChanged, so the listener can receive the same name more than once.
             listener.onClickRecyclerViewItem(model.getName());

        } else {
             holder.categoryLayout.setBackground(context.getResources().getDrawable(R.drawable.radio_flat_regural));
        }

    }

    public class BillerCategoryViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout categoryLayout;
        public ImageView iconImage;
        public TextView nameText;

        public BillerCategoryViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            categoryLayout = itemView.findViewById(R.id.rlCatMain);
            nameText = itemView.findViewById(R.id.tvBillerCatName);
            iconImage = itemView.findViewById(R.id.ivBillerCatImg);

        }
    }
}
