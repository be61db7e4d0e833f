/*
 * Binds RrnModel entries into rrn_raw rows showing the RRN, the amount and a time. The time is
 * taken as epoch milliseconds and formatted with an abbreviated month and a 12-hour clock in the
 * device's default locale and time zone.
 */
package www.paymonk.com.whitelabelaeps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.model.RrnModel;

public class RrnAdapter extends RecyclerView.Adapter<RrnAdapter.RrnAdapterHolder> {

    private List<RrnModel> rrnModels;
    private Context context;

    public RrnAdapter(Context context, ArrayList<RrnModel> rrnModels) {

     this.context=context;
     // The adapter keeps the caller's list itself, so changes to it show after a notify call.
     this.rrnModels=rrnModels;
    }

    @Override
    public RrnAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new instance of RrnAdapterHolder object
        View view = LayoutInflater.from(context).inflate(R.layout.rrn_raw, parent, false);
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        return new RrnAdapter.RrnAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(final RrnAdapterHolder holder, final int position) {

       RrnModel  rrnModel=rrnModels.get(position);

        holder.rrnText.setText(rrnModel.getRrn());
        holder.amountText.setText(rrnModel.getAmount());
        // A new formatter is made on each bind; the pattern gives the abbreviated month, two-digit
        // day, a comma, four-digit year and hh:mm with AM/PM.
        DateFormat simple = new SimpleDateFormat("MMM dd,yyyy hh:mm a");

        // getTime must hold a whole number of milliseconds; Long.parseLong throws on anything
        // else, including null.
        long timeInMillis = Long.parseLong(rrnModel.getTime());
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        holder.timeText.setText(simple.format(cal.getTime()));


    }

    @Override
    public int getItemCount() {
        return rrnModels.size();
    }

    public class RrnAdapterHolder extends RecyclerView.ViewHolder {
        //declaration of views

        public TextView rrnText, amountText,timeText;


        public RrnAdapterHolder(View itemView) {
            super(itemView);
            // Each field is looked up once here, so binds reuse the views instead of searching the
            // row again.
            amountText =  itemView.findViewById(R.id.tv_rrnamnt);
            rrnText =  itemView.findViewById(R.id.tv_rrn_no);
            timeText =  itemView.findViewById(R.id.tv_rrntime);
        }
    }
}
