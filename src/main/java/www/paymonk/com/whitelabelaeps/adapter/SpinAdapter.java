/*
 * Shows each BankListModel in a spinner by its bank name, both in the closed spinner and in its
 * drop-down.
 */
package www.paymonk.com.whitelabelaeps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import www.paymonk.com.whitelabelaeps.model.BankListModel;

/** Spinner of the retailer's bank accounts, each shown by its bank name. */
public class SpinAdapter extends ArrayAdapter<BankListModel> {

    public SpinAdapter(Context context, int textViewResourceId, ArrayList<BankListModel> values) {
        super(context, textViewResourceId, values);
    }

    /**
     * The base adapter inflates or reuses the row and fills it with the item's toString text, and
     * that text is then overwritten. The cast needs the layout given to the constructor to be a
     * bare TextView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(getItem(position).getBankName());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(getItem(position).getBankName());
        return label;
    }
}
