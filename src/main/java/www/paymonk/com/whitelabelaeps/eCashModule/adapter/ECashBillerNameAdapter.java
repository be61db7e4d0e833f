/*
 * Lists biller names for a picker screen and narrows them with a case-insensitive substring
 * filter. Tapping a name returns its name and productId to the caller as an activity result and
 * closes the activity.
 */
package www.paymonk.com.whitelabelaeps.eCashModule.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.eCashModule.model.ECashBillerModel;

public class ECashBillerNameAdapter extends BaseAdapter {

    public Activity activity;
    public LayoutInflater inflater = null;
    public ArrayList<ECashBillerModel> billerList;
    /**
     * Snapshot copy taken at construction. filter rebuilds billerList from it, and billerList is
     * the same list object the caller passed in, so it changes in place.
     */
    public ArrayList<ECashBillerModel> originalBillerList;

    public ECashBillerNameAdapter(Activity activity, ArrayList<ECashBillerModel> billerList) {
        this.activity = activity;
        this.billerList = billerList;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.billerList = billerList;
        originalBillerList = new ArrayList<>();
        originalBillerList.addAll(billerList);
    }

    /**
     * Example: the query "Ele" becomes "ele" and keeps "Electricity Board" but not "Water"; an
     * empty query restores every entry from the snapshot.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        billerList.clear();
        if (charText.length() == 0) {
            billerList.addAll(originalBillerList);
        } else {
            for (ECashBillerModel wp : originalBillerList) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    billerList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return billerList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.biller_name_raw, null);
        TextView billerNameTextView = (TextView) vi.findViewById(R.id.tvBillerName);
        billerNameTextView.setText(billerList.get(position).getName());
        // The listener reads billerList at click time, so it uses whatever entry the filter has
        // left at that position.
        billerNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("billerName", billerList.get(position).getName());
                intent.putExtra("productId", billerList.get(position).getProductId());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });

        return vi;
    }
}
