/*
 * Binds CouponHistoryModel rows into couponhistory_raw item views, showing the coupon count, the
 * amount with a rupee sign, the purchase date as dd-MM-yyyy and a coloured status. The adapter
 * keeps the caller's list by reference, so getItemCount and onBindViewHolder see whatever that
 * list holds when the RecyclerView asks.
 */
package www.paymonk.com.whitelabelaeps.panCardModule;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import www.paymonk.com.whitelabelaeps.R;

public class CouponHistroyAdapter extends RecyclerView.Adapter<CouponHistroyAdapter.CouponHistroyAdapterHolder> {
    private Context context;
    private ArrayList<CouponHistoryModel> couponHistoryModels;
    private int statuscode = 0;

    /**
     * Stores the caller's list itself, not a copy, so later additions to it count toward
     * getItemCount.
     */
    public CouponHistroyAdapter(Context context, ArrayList<CouponHistoryModel> couponHistoryModels) {
        this.context = context;
        this.couponHistoryModels = couponHistoryModels;
    }

    @NonNull
    @Override
    public CouponHistroyAdapterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.couponhistory_raw,viewGroup,false);
        return new CouponHistroyAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponHistroyAdapterHolder viewHolder, int i) {

        viewHolder.couponNumberView.setText(couponHistoryModels.get(i).getCouponNumber());
        // A missing amount, stored as "--", appears as "₹--".
        viewHolder.couponAmountView.setText("₹"+couponHistoryModels.get(i).getCouponAmount());
        long time = couponHistoryModels.get(i).getBuyCouponDate();
        // Formats with the device's default locale and time zone. A createdAt of 0 shows
        // 01-01-1970 in zones at or east of UTC and 31-12-1969 in zones west of it.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        viewHolder.buyDateView.setText(dateFormat.format(calendar.getTime()));

        // Statuses are matched exactly and case-sensitively: FAILURE is red, INPROCESS uses the
        // pending colour, ACTIVE is shown as "APPROVED" in green, and any other text, including
        // "--", keeps the default colour.
        if (couponHistoryModels.get(i).getCouponStatus().equals("FAILURE")) {
            viewHolder.statusView.setTextColor(Color.RED);
            viewHolder.statusView.setText(couponHistoryModels.get(i).getCouponStatus());
        }

        else if (couponHistoryModels.get(i).getCouponStatus().equals("INPROCESS")){
            viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.pending));
            viewHolder.statusView.setText(couponHistoryModels.get(i).getCouponStatus());
        }
        else if (couponHistoryModels.get(i).getCouponStatus().equals("ACTIVE")) {
            viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.statusView.setText("APPROVED");
        }else{
            // Holders are recycled, so without restoring the captured default a row that once
            // showed FAILURE would keep its red colour for a later status.
            viewHolder.statusView.setTextColor(viewHolder.defaultStatusColors);
            viewHolder.statusView.setText(couponHistoryModels.get(i).getCouponStatus());
        }
    }

    @Override
    public int getItemCount() {
        return couponHistoryModels.size();
    }

    public class CouponHistroyAdapterHolder extends RecyclerView.ViewHolder {

        public TextView couponNumberView,couponAmountView, buyDateView,statusView;
        /**
         * Captured at construction, before any bind changes the colour, so it holds the layout's
         * own status text colours.
         */
        private ColorStateList defaultStatusColors;
        public CouponHistroyAdapterHolder(@NonNull View itemView) {
            super(itemView);
            couponNumberView = (TextView)itemView.findViewById(R.id.tvCouponNumber);
            couponAmountView = (TextView)itemView.findViewById(R.id.tvCouponAmount);
            buyDateView = (TextView)itemView.findViewById(R.id.tvBuyCouponDate);
            statusView = (TextView)itemView.findViewById(R.id.tvCheckStatus);
            defaultStatusColors = statusView.getTextColors();
        }
    }
}
