package www.paymonk.com.whitelabelaeps.browsePlanModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import www.paymonk.com.whitelabelaeps.R;

/**
 * Lists plans, one row per BrowsePlanModel, showing its amount, description and validity as
 * labelled text.
 */
public class BrowsePlanAdapter extends RecyclerView.Adapter<BrowsePlanAdapter.BrowsePlanAdapterHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up only after
     * the adapter is notified.
     */
    private List<BrowsePlanModel> browsePlanModels;

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;

    /*Constructor of Adapter class*/
    public BrowsePlanAdapter(Context context, List<BrowsePlanModel> browsePlanModels) {
        this.context = context;
        this.browsePlanModels = browsePlanModels;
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
        return browsePlanModels.size();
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
    public void onBindViewHolder(BrowsePlanAdapterHolder holder, int position) {
        // RecyclerView only passes positions from 0 to getItemCount() - 1, so no bounds check is
        // needed here.
        BrowsePlanModel item = browsePlanModels.get(position);
        // Values are concatenated as they are, so a null field shows as the text "null", e.g. "Rs:
        // null".
        holder.planNameView.setText("Rs: " + item.getPlanValue());
        holder.descriptionView.setText("Description: " + item.getDescription());
        holder.validityView.setText("Validity: " + item.getValidity());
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
     * @return A new BrowsePlanAdapterHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public BrowsePlanAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's XML layout params apply.
        View itemView = LayoutInflater.from(context).inflate(R.layout.browse_plan_categories_raw, parent, false);
        return new BrowsePlanAdapterHolder(itemView);
    }

    /*ViewHolder of Adapter*/
    public class BrowsePlanAdapterHolder  extends RecyclerView.ViewHolder{
        /**
         * Row views are looked up once here, so binding a recycled row does not repeat
         * findViewById.
         */
        public TextView planNameView,descriptionView, validityView;
        public BrowsePlanAdapterHolder(View itemView) {
            super(itemView);
            TextView categoryName = (TextView) itemView.findViewById(R.id.tv_categoryName);
            planNameView = (TextView) itemView.findViewById(R.id.tv_PlanName);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
            validityView = (TextView) itemView.findViewById(R.id.tv_validity);

        }
    }
}
