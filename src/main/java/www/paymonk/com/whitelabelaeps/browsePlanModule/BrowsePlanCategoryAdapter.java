package www.paymonk.com.whitelabelaeps.browsePlanModule;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import www.paymonk.com.whitelabelaeps.R;

/**
 * Lists plan categories, one row per BrowsePlanCategoryModel, showing the name from getCat().
 */
public class BrowsePlanCategoryAdapter extends RecyclerView.Adapter<BrowsePlanCategoryAdapter.BrowsePlanCategoryAdapterHolder>{
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up only after
     * the adapter is notified.
     */
    private List<BrowsePlanCategoryModel> browsePlanCategoryModels;

    private Context context;

    /*Constructor of Adapter class*/
    public BrowsePlanCategoryAdapter(Context context, List<BrowsePlanCategoryModel> browsePlanCategoryModels) {
        this.context = context;
        this.browsePlanCategoryModels = browsePlanCategoryModels;
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw, so callers must pass an empty
        // list rather than null.
        return browsePlanCategoryModels.size();
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     *
     * @param holder     The ViewHolder which should be updated to represent the contents of the
     *                   item at the given position in the data set.
     * @param position   The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(BrowsePlanCategoryAdapterHolder holder, int position) {
        BrowsePlanCategoryModel item = browsePlanCategoryModels.get(position);
        // setText with a null category name leaves the row's text empty instead of throwing.
        holder.categoryPlanView.setText(item.getCat());
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new BrowsePlanCategoryAdapterHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public BrowsePlanCategoryAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's XML layout params apply.
        View itemView = LayoutInflater.from(context).inflate(R.layout.browseplanraw, parent, false);
        return new BrowsePlanCategoryAdapterHolder(itemView);
    }

    /*ViewHolder of Adapter*/
    public class BrowsePlanCategoryAdapterHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView categoryPlanView;
        /**
         * This array lives in the holder, so each holder remembers only the positions it toggled
         * itself. The map moves with the holder when it is recycled to another row.
         */
        private SparseBooleanArray selectedItems = new SparseBooleanArray();
        public BrowsePlanCategoryAdapterHolder(View itemView) {
            super(itemView);
            categoryPlanView = (TextView) itemView.findViewById(R.id.cat_plan);
            LinearLayout layoutActionView = (LinearLayout) itemView.findViewById(R.id.ll_plan);
            itemView.setOnClickListener(this);
        }

        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            // Toggle the selection state of this position
            if (selectedItems.get(getAdapterPosition(), false)) {
                // Absent keys read as false. Deleting instead of storing false keeps the array
                // holding only selected positions.
                selectedItems.delete(getAdapterPosition());
                // The view's selected state drives any selector drawable on the clicked view.
                v.setSelected(false);

            }
            else {
                // The position is read at click time, not bind time, so the key follows the row's
                // current place in the list.
                selectedItems.put(getAdapterPosition(), true);
                 v.setSelected(true);
            }
        }
    }
}
