/*
 * Describes a banner offer by its image and text, plus an isClickable flag, an isForcefull flag
 * and an appIntent string. The two-argument constructor leaves both flags false and appIntent
 * null, while the five-argument one sets all five.
 */
package www.paymonk.com.whitelabelaeps.model;

public class OfferModel {
    private String offerImage,offerText;
    /**
     * These false defaults apply only to the two-argument constructor; the five-argument one
     * overwrites them.
     */
    private boolean isClickable =false,isForcefull = false;
    private String appIntent;

    public OfferModel(String offerImage, String offerText) {
        this.offerImage = offerImage;
        this.offerText = offerText;
    }

    /**
     * The two booleans arrive as isClickable and then isForcefull; swapping them compiles
     * silently.
     */
    public OfferModel(String offerImage, String offerText, boolean isClickable, boolean isForcefull, String appIntent) {
        this.offerImage = offerImage;
        this.offerText = offerText;
        this.isClickable = isClickable;
        this.isForcefull = isForcefull;
        this.appIntent = appIntent;
    }

    public String getAppIntent() {
        return appIntent;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public String getOfferText() {
        return offerText;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public boolean isForcefull() {
        return isForcefull;
    }

    public void setAppIntent(String appIntent) {
        this.appIntent = appIntent;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public void setForcefull(boolean forcefull) {
        isForcefull = forcefull;
    }
}
