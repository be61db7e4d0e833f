/*
 * Builds ViewPager pages the same way as the login pager: one page per OfferModel with an optional
 * scrolling caption and image from pager_offer_item, the page view doubling as its key. Here the
 * image is kept in Glide's disk cache, and tapping it can open EkycStatusActivity, carrying the
 * KYC status model given to the three-argument constructor. With the two-argument constructor that
 * model stays null, so taps on any image do nothing.
 */
package www.paymonk.com.whitelabelaeps.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycStatusActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CheckKycStatusModel;
import www.paymonk.com.whitelabelaeps.model.OfferModel;

public class OfferAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<OfferModel> offerImageList;
    private CheckKycStatusModel checkKycStatusModel;


    public OfferAdapter(Context context, ArrayList<OfferModel> offerImageList) {

        this.context = context;
        this.offerImageList = offerImageList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The only constructor that sets checkKycStatusModel, which the image click needs before it
     * can open the KYC screen.
     */
    public OfferAdapter(Context context, ArrayList<OfferModel> offerImageList, CheckKycStatusModel checkKycStatusModel) {

        this.context = context;
        this.offerImageList = offerImageList;
        this.checkKycStatusModel = checkKycStatusModel;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // Reads the list size on each call, so list changes need notifyDataSetChanged before the
        // pager sees them.
        return offerImageList.size(); // return images slider count
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is its own key, so a plain equality check pairs views with pages.
        return view.equals(object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = inflater.inflate(R.layout.pager_offer_item, container, false);

        // retrieve value from OfferModel
        final OfferModel offerModel = offerImageList.get(position);

         // Both strings must be non-null, since equals is called on each further down; an empty
         // string hides its view.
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

            // With no image, the text is centred in the page.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tvOfferText.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            tvOfferText.setLayoutParams(params);
        }

        if (!offerText.equals(null) || !offerText.equals("")) {
            tvOfferText.setText(offerText);
            // The scrolling animation restarts on the caption every time this page is built.
            Animation animSlideLeft = AnimationUtils.loadAnimation(context,
                    R.anim.scrolling);
            tvOfferText.startAnimation(animSlideLeft);

        }

        if (!offerImage.equals(null) && !offerImage.equals("")) {

            // DiskCacheStrategy.ALL keeps the fetched image on disk, so a re-created page can load
            // it without the network; the half-size thumbnail of the same URL shows first, with
            // the placeholder while loading and noimage on failure.
            Glide.with(context).load(offerImage).placeholder(R.drawable.placeholde).crossFade().thumbnail(
                    Glide.with(context).load(offerImage).placeholder(R.drawable.placeholde)
                            .crossFade().thumbnail(0.5f)).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.noimage).into(imageView);


            // The listener is set only when an image was loaded, so a page with no image has no
            // click behaviour.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // clickable E-KYC offers open the KYC status screen when KYC is still required
                    if (offerModel.isClickable() && offerModel.getAppIntent() != null
                            && offerModel.getAppIntent().equals("E-KYC")
                            && getCheckKycStatusModel(OfferAdapter.this) != null
                            && CommonMethod.isEkycRequired(getCheckKycStatusModel(OfferAdapter.this))) {

                        // The KYC model travels under the extra key checkKycStatus, so the
                        // receiving screen must read it by that name.
                        Intent intent = new Intent(getContext(OfferAdapter.this), EkycStatusActivity.class);
                        intent.putExtra("checkKycStatus", getCheckKycStatusModel(OfferAdapter.this));
                        getContext(OfferAdapter.this).startActivity(intent);
                    }
                }
            });

        }
        // The page is added to the container here, and the same view is returned as its key.
        container.addView(itemView,0);

        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as the key.
        container.removeView((View) object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
    }

    @Override
    public Parcelable saveState() {

        // Null means no adapter state survives a save and restore; restoreState above ignores its
        // input.
        return null;
    }

    /**
     * Static accessors used by the click listener to reach the adapter's fields from inside the
     * anonymous class.
     */
    public static Context getContext(OfferAdapter adapter) {
        return adapter.context;
    }

    public static CheckKycStatusModel getCheckKycStatusModel(OfferAdapter adapter) {
        return adapter.checkKycStatusModel;
    }
}
