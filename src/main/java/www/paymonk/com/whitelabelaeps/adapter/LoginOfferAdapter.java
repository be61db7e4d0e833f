/*
 * Feeds a ViewPager with one page per OfferModel, each page inflated from pager_offer_item with an
 * optional scrolling caption and an optional remote image. instantiateItem builds the page, adds
 * it to the container and returns the view itself as the page key, which isViewFromObject matches
 * and destroyItem removes. Image loads bypass both Glide caches, so a page re-created after being
 * destroyed fetches its image again. Tapping an image opens a non-cancelable dialog with a larger
 * copy that only its close button dismisses.
 */
package www.paymonk.com.whitelabelaeps.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CheckKycStatusModel;
import www.paymonk.com.whitelabelaeps.model.OfferModel;

public class LoginOfferAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<OfferModel> offerImageList;
    private CheckKycStatusModel checkKycStatusModel;


    /**
     * The inflater is taken from the given context once here and reused for every page the pager
     * builds.
     */
    public LoginOfferAdapter(Context context, ArrayList<OfferModel> offerImageList) {

        this.context = context;
        this.offerImageList = offerImageList;
        inflater = LayoutInflater.from(context);
    }

    public LoginOfferAdapter(Context context, ArrayList<OfferModel> offerImageList, CheckKycStatusModel checkKycStatusModel) {

        this.context = context;
        this.offerImageList = offerImageList;
        this.checkKycStatusModel = checkKycStatusModel;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // Reads the list size on each call, so a caller that changes the list must call
        // notifyDataSetChanged for the pager to see the new count.
        return offerImageList.size(); // return images slider count
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so equality of view and key
        // decides which view belongs to which page.
        return view.equals(object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated with attachToRoot false so the layout params come from the container while the
        // page is added by hand further down.
        View itemView = inflater.inflate(R.layout.pager_offer_item, container, false);

        // retrieve value from OfferModel
        OfferModel offerModel = offerImageList.get(position);

         // Both strings must be non-null, because the checks further down call equals on them
         // directly; an empty string hides the matching view.
         String offerText = offerModel.getOfferText();
         final String offerImage = offerModel.getOfferImage();

        //Referencing views
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        TextView tvOfferText = (TextView) itemView.findViewById(R.id.tvOfferText);

        if("".equals(offerText)){
            tvOfferText.setVisibility(View.GONE);
        }

        if("".equals(offerImage)){
            imageView.setVisibility(View.GONE);

            // The cast holds only while tvOfferText sits in a RelativeLayout in pager_offer_item;
            // centring it in the parent fills the space left by the hidden image.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tvOfferText.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            tvOfferText.setLayoutParams(params);
        }

        if (!offerText.equals(null) || !offerText.equals("")) {
            tvOfferText.setText(offerText);
            // The scrolling animation from R.anim starts on the caption each time the page is
            // built.
            Animation animSlideLeft = AnimationUtils.loadAnimation(context,
                    R.anim.scrolling);
            tvOfferText.startAnimation(animSlideLeft);

        }

        if (!offerImage.equals(null) && !offerImage.equals("")) {

            // Shows the placeholder until the image arrives and noimage on failure; the thumbnail
            // request loads the same URL at half size first, and with memory and disk caches both
            // off, every page build downloads the image again.
            Glide.with(context).load(offerImage).placeholder(R.drawable.placeholde)
                    .crossFade()
                    .thumbnail(Glide.with(context).load(offerImage).placeholder(R.drawable.placeholde)
                            .crossFade()
                            .thumbnail(0.5f))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.noimage)
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog gets the adapter's context through the static accessor, since
                    // inside the listener this refers to the anonymous class.
                    AlertDialog.Builder alert = new AlertDialog.Builder(getContext(LoginOfferAdapter.this));
                    alert.setView(R.layout.offer_image_enlarge);
                    // Non-cancelable, so back presses and outside touches do nothing and ivClose
                    // is the only way to close it.
                    alert.setCancelable(false);


                    final AlertDialog alertdialog = alert.create();
                    alertdialog.show();


                    final Window window = alertdialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    // findViewById comes after show() because the dialog's offer_image_enlarge
                    // views are only in place once it is shown.
                    final ImageView view = (ImageView) alertdialog.findViewById(R.id.imageView);

                    // The enlarged copy uses Glide's default caching, unlike the page image above.
                    Glide.with(getContext(LoginOfferAdapter.this)).load(offerImage)
                            .crossFade()
                            .thumbnail(0.5f)

                            .into(view);

                    alertdialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertdialog.dismiss();
                        }
                    });


                }
            });

        }
        // PagerAdapter leaves adding the page to the adapter; the same view is then returned as
        // the key.
        container.addView(itemView,0);

        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as the key for this page.
        container.removeView((View) object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
    }

    @Override
    public Parcelable saveState() {

        // Returning null keeps no adapter state across a save and restore, and restoreState above
        // ignores whatever it is given.
        return null;
    }

    /**
     * Static accessor for the context, used by the image click listener.
     */
    public static Context getContext(LoginOfferAdapter adapter) {
        return adapter.context;
    }
}
