/*
 * Fills each row of a selectable options list from one JSON object per row, and reports the chosen
 * option through an OptionSelectListener. A tap on a row's layout or its checkbox passes that
 * row's productId and order strings to the listener. It then stores the row index in
 * selectedPosition and rebinds every row, so the bind step draws exactly that row as selected and
 * checked. Rows whose status is INACTIVE cannot be chosen.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.events.OptionSelectListener;

public class DMTOptionsListAdapter extends RecyclerView.Adapter<DMTOptionsListAdapter.DMTOptionsListViewHolder> {
    public Context context;
    public JSONArray options;
    public OptionSelectListener listener;
    /**
     * Index of the chosen row, or -1 while nothing has been chosen. Only the two click listeners
     * set it, and binding reads it to pick each row's background and check mark.
     */
    public int selectedPosition = -1;

    public DMTOptionsListAdapter(Context context, JSONArray options, OptionSelectListener listener){
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Reads options directly on every call, so options must not be null, and any change to the
        // array needs a notify call before the list shows it.
        return options.length();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull DMTOptionsListAdapter.DMTOptionsListViewHolder holder, final int position) {
        try {
            // A non-object element makes getJSONObject throw, and an empty object fails the check
            // below; either way nothing on the row is set.
            JSONObject optionObject = options.getJSONObject(position);

            if (optionObject!=null && optionObject.length()>0){

                // The comparison ignores case. Only INACTIVE disables the checkbox; every other
                // row enables it again.
                holder.selectCheckBox.setEnabled(true);
                if (optionObject.has("status")){
                    if (optionObject.getString("status").equalsIgnoreCase("INACTIVE")){
                        holder.selectCheckBox.setEnabled(false);
                    }
                }

                if (optionObject.has("lable")){
                    holder.labelText.setText(optionObject.getString("lable"));
                }

                // A value of exactly "0" or a missing key shows "--". Any other string is shown
                // as-is, so "0.00" or "25" appear unchanged, because the test compares text, not
                // numbers.
                if (optionObject.has("markupAmount") && !optionObject.getString("markupAmount").equals("0")){
                    holder.markupAmountText.setText(optionObject.getString("markupAmount"));
                }else if (optionObject.has("markupAmount") && optionObject.getString("markupAmount").equals("0")){
                    holder.markupAmountText.setText("--");
                }else {
                    holder.markupAmountText.setText("--");
                }

                // Same rule as the markup amount: "0" or no key gives "--", while a value such as
                // "10" is shown as 10.
                if (optionObject.has("cashBackAmt") && !optionObject.getString("cashBackAmt").equals("0")){
                    holder.cashBackText.setText(optionObject.getString("cashBackAmt"));
                }else if (optionObject.has("cashBackAmt") && optionObject.getString("cashBackAmt").equals("0")){
                    holder.cashBackText.setText("--");
                }else {
                    holder.cashBackText.setText("--");
                }

                holder.recommendedText.setVisibility(View.GONE);

                holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // position is the index captured at bind time. It stays correct
                            // because each selection calls notifyDataSetChanged, which rebinds the
                            // rows and replaces these listeners. Both productId and order are read
                            // with getString, so a row with a productId but no order throws here,
                            // and the callback, selection and redraw are all skipped.
                            if (options.getJSONObject(position).has("productId")){
                                Log.d("productID",options.getJSONObject(position).getString("productId"));
                                listener.onOptionClick(options.getJSONObject(position).getString("productId"),options.getJSONObject(position).getString("order"));
                                selectedPosition = position;
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.optionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // optString returns an empty string when status is absent, so such
                            // rows count as active. The layout itself is never disabled, so this
                            // check does for row taps what the disabled checkbox does for checkbox
                            // taps.
                            if (options.getJSONObject(position).optString("status").equalsIgnoreCase("INACTIVE")){
                                return;
                            }
                            if (options.getJSONObject(position).has("productId")){
                                Log.d("productID",options.getJSONObject(position).getString("productId"));
                                listener.onOptionClick(options.getJSONObject(position).getString("productId"),options.getJSONObject(position).getString("order"));
                                selectedPosition = position;
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Every row is rebound after a choice, so this puts the selected drawable and
                // check mark on the one chosen row and clears both on all others, recycled holders
                // included.
                if (selectedPosition==position){
                    holder.optionLayout.setBackground(context.getResources().getDrawable(R.drawable.radio_flat_selected));
                    holder.selectCheckBox.setChecked(true);

                }else {
                    holder.optionLayout.setBackground(context.getResources().getDrawable(R.drawable.radio_flat_regural));
                    holder.selectCheckBox.setChecked(false);
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @NotNull
    @Override
    public DMTOptionsListAdapter.DMTOptionsListViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dmt_options_list, parent,false);
        return new DMTOptionsListViewHolder(view);
    }

    /**
     * Looks up the row's views once per inflated item, so binding does not search the view tree
     * again.
     */
    public class DMTOptionsListViewHolder extends RecyclerView.ViewHolder{
        public TextView labelText;
        public TextView markupAmountText;
        public TextView cashBackText;
        public TextView recommendedText;
        public AppCompatCheckBox selectCheckBox;
        public LinearLayout optionLayout;

        public DMTOptionsListViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tvLable);
            markupAmountText = itemView.findViewById(R.id.tvMarkupAmount);
            cashBackText = itemView.findViewById(R.id.tvCashBackAmount);
            recommendedText = itemView.findViewById(R.id.tvRecommented);
            selectCheckBox = itemView.findViewById(R.id.cbSelect);
            optionLayout = itemView.findViewById(R.id.llOption);
        }
    }
}
