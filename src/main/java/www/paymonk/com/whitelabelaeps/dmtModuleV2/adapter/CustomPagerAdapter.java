/*
 * Supplies a ViewPager with one page per JSON object in the array, and every page is inflated from
 * the same layout. The dataType fixed at construction decides how a page is filled: "LIMIT" shows
 * a channel's monthly limit, and "KYC" shows a KYC status card. For KYC pages the string flags
 * isEligible, isUploaded, isApproved and isRejected set the status text, its colour and whether
 * the reupload link shows. A click handler rechecks the same flags and either calls the
 * DmtKYCListener or shows a toast. Each page view is also its own key, so isViewFromObject
 * compares by equality and destroyItem removes that view.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.events.DmtKYCListener;

public class CustomPagerAdapter extends PagerAdapter {

    /**
     * The inflater is built once from this context in the constructor and reused for every page.
     */
    private Context context;
    private JSONArray list;
    private LayoutInflater inflater;
    /**
     * Compared with equals in instantiateItem, so it must be non-null; any value other than
     * "LIMIT" or "KYC" leaves the inflated page with its layout defaults.
     */
    private String dataType;
    /**
     * Called only from the KYC click handler, when the state is Incomplete or Failed.
     */
    private DmtKYCListener dmtKYCListener;

    public CustomPagerAdapter(Context context, JSONArray list, String dataType, DmtKYCListener dmtKYCListener) {
        this.context = context;
        this.list = list;
        this.dataType = dataType;
        this.dmtKYCListener = dmtKYCListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count follows the JSON array length, so the array must be non-null.
        return list.length();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated with attachToRoot false so the view can be added at index 0 later, after it is
        // filled.
        View myImageLayout = inflater.inflate(R.layout.pager_item_raw1, view, false);

        ImageView ivIcon = (ImageView) myImageLayout.findViewById(R.id.ivIcon);
        TextView tvChannelName = (TextView) myImageLayout.findViewById(R.id.tvChannelName);
        TextView tvLimitOrKycTitle = (TextView) myImageLayout.findViewById(R.id.tvLimitOrKycTitle);
        TextView tvKycDataOrLimit = (TextView) myImageLayout.findViewById(R.id.tvKycDataOrLimit);
        TextView tvChannelTitle = (TextView) myImageLayout.findViewById(R.id.tvChannelTitle);
        TextView tvReupload = (TextView) myImageLayout.findViewById(R.id.tvReupload);
        RelativeLayout llData = (RelativeLayout) myImageLayout.findViewById(R.id.llData);
        LinearLayout llMainKyc = (LinearLayout) myImageLayout.findViewById(R.id.llMainKyc);


        try {
            // A JSONException here or in any read below jumps to the catch at the end, and the
            // page is still added in whatever state it has reached.
            JSONObject object = list.getJSONObject(position);

            if (dataType.equals("LIMIT")) {
                ivIcon.setImageResource(R.drawable.ic_bidirection);
                // The reupload link is hidden on limit pages because it only applies to KYC.
                tvReupload.setVisibility(View.GONE);

                if (object.has("channel"))
                    tvChannelName.setText(object.getString("channel"));

                tvLimitOrKycTitle.setText("Limit");

                // For example, a limit of "25000" is shown as "Rs 25000 /M".
                if (object.has("limit"))
                    tvKycDataOrLimit.setText("Rs " + object.getString("limit") + " /M");

            } else if (dataType.equals("KYC")) {
                ivIcon.setImageResource(R.drawable.ic_kyc_dmt);

                if (object.has("channel"))
                    tvChannelName.setText(object.getString("channel"));

                tvLimitOrKycTitle.setText("Kyc Status");

                Drawable img;

                if (object.has("fullKyc")) {
                    if (object.getString("fullKyc").equals("true")) {
                        img = ContextCompat.getDrawable(context, R.drawable.success);
                        // setCompoundDrawables uses the drawable's bounds as given, so they are
                        // set here to 50 by 50 pixels; unset bounds would draw nothing.
                        img.setBounds(0, 0, 50, 50);
                    } else {
                        img = ContextCompat.getDrawable(context, R.drawable.failure);
                        img.setBounds(0, 0, 50, 50);
                    }
                    tvKycDataOrLimit.setCompoundDrawables(img, null, null, null);
                }

                // Once isEligible is "true", isUploaded, isApproved and isRejected are read with
                // getString, which throws if a key is missing; the outer catch then skips the
                // click listener below. A flag combination that matches none of the four branches
                // leaves the text and link as the layout sets them.
                if (object.has("isEligible") && object.getString("isEligible").equals("true")) {
                    // Not uploaded, approved or rejected counts as incomplete, and the reupload
                    // link is shown so the user can start the upload.
                    if (object.getString("isUploaded").equals("false") && object.getString("isApproved").equals("false") && object.getString("isRejected").equals("false")) {
                        tvKycDataOrLimit.setText("InComplete !!");
                        tvReupload.setVisibility(View.VISIBLE);
                        tvKycDataOrLimit.setTextColor(Color.RED);
                    } else if (object.getString("isUploaded").equals("true") && object.getString("isApproved").equals("false") && object.getString("isRejected").equals("false")) {
                        tvReupload.setVisibility(View.GONE);
                        tvKycDataOrLimit.setText("Pending !!");
                        tvKycDataOrLimit.setTextColor(Color.YELLOW);
                    } else if (object.getString("isUploaded").equals("true") && object.getString("isApproved").equals("true") && object.getString("isRejected").equals("false")) {
                        tvReupload.setVisibility(View.GONE);
                        tvKycDataOrLimit.setText("Completed !!");
                        tvKycDataOrLimit.setTextColor(Color.GREEN);
                    } else if (object.getString("isUploaded").equals("false") && object.getString("isRejected").equals("true") && object.getString("isApproved").equals("false")) {
                        tvReupload.setVisibility(View.VISIBLE);
                        tvKycDataOrLimit.setText("Failed !!");
                        tvKycDataOrLimit.setTextColor(Color.RED);
                    }
                } else {
                    tvKycDataOrLimit.setText("Not Available !!");
                    tvReupload.setVisibility(View.GONE);
                    tvKycDataOrLimit.setTextColor(Color.RED);
                }

                // The handler captures this page's object and evaluates the flags at click time.
                // Only the Incomplete and Failed states reach the listener; the other states show
                // a toast. A JSONException inside the click is caught and ignored.
                llMainKyc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            if (object.has("isEligible") && object.getString("isEligible").equals("true")) {

                                if (object.getString("isUploaded").equals("false") && object.getString("isApproved").equals("false") && object.getString("isRejected").equals("false")) {
                                    dmtKYCListener.onItemClick();
                                } else if (object.getString("isUploaded").equals("true") && object.getString("isApproved").equals("false") && object.getString("isRejected").equals("false")) {
                                    CommonMethod.showToast(context, "Your documents are under review !!");
                                } else if (object.getString("isUploaded").equals("true") && object.getString("isApproved").equals("true") && object.getString("isRejected").equals("false")) {
                                    CommonMethod.showToast(context, "Your KYC is Completed !!");
                                } else if (object.getString("isUploaded").equals("false") && object.getString("isRejected").equals("true") && object.getString("isApproved").equals("false")) {
                                    dmtKYCListener.onItemClick();
                                }

                            } else {
                                CommonMethod.showToast(context, "This option is not available for kyc !!");
                            }
                        } catch (JSONException e) {
                        }

                    }
                });
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The returned view is the key PagerAdapter passes back to isViewFromObject and
        // destroyItem.
        view.addView(myImageLayout, 0);
        return myImageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
