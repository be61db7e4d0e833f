/*
 * Lists billers by name for a picker screen and narrows them with a case-insensitive text search.
 * The constructor keeps a copy of the starting list, and filter rebuilds the shown list from that
 * copy, which also changes the list object the caller passed in. Tapping a name sends the biller's
 * name, id and product id back to the hosting activity as its result and closes it.
 */
package www.paymonk.com.whitelabelaeps.bbpsModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import www.paymonk.com.whitelabelaeps.R;

public class BillerNameAdapter extends BaseAdapter {
    public LayoutInflater inflater = null;
    public Activity activity;
    public ArrayList<BillerModel> displayedBillers;
    /**
     * Snapshot taken once in the constructor, so billers added to the caller's list later are
     * never searchable.
     */
    public ArrayList<BillerModel> allBillers;

    public BillerNameAdapter(Activity activity, ArrayList<BillerModel> displayedBillers) {
        this.activity = activity;
        this.displayedBillers = displayedBillers;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allBillers = new ArrayList<BillerModel>();
        allBillers.addAll(displayedBillers);
    }


    /**
     * Matches a substring using the default locale, so "board" finds "Water Board". An empty query
     * restores the full snapshot.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        displayedBillers.clear();
        if (charText.length() == 0) {
            displayedBillers.addAll(allBillers);
        } else {
            for (BillerModel biller : allBillers) {
                if (biller.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    displayedBillers.add(biller);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedBillers.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // A recycled row is reused when given. A new listener is set on each bind so that a click
        // reads the position of the current row.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.biller_name_raw, null);
        }
        TextView billerName = vi.findViewById(R.id.tvBillerName);
        billerName.setText(displayedBillers.get(position).getName());
        billerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.putExtra("billerName", displayedBillers.get(position).getName());
                    // The biller id is converted to a string and sent under the key "payload".
                    intent.putExtra("payload", displayedBillers.get(position).getId().toString());
                    intent.putExtra("productId", displayedBillers.get(position).getProductId());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return vi;
    }

}
