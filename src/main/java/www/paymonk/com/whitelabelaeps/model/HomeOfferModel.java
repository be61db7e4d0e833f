/*
 * Carries one offer's display and purchase data: image, name, web and app URLs, an isBuy value
 * kept as text, amount, minimum quantity, base price, type and id. Fields are public and can also
 * be reached through getters and setters. Several of these accessors use names that differ from
 * the field they read or write.
 */
package www.paymonk.com.whitelabelaeps.model;

public class HomeOfferModel {
    public String imgUrl;
    public String offerName;
    public String webUrl;
    /**
     * isBuy is a String, not a boolean, so callers compare text rather than test a flag.
     */
    public String isBuy;
    public Double amount;
    public Double minQty;
    public Double basePrice;
    public String offerType;
    public String offerId;
    public String appUrl;

    /**
     * The three Double arguments come in the order amount, minQty, basePrice, so a swap compiles
     * without error. Any of them may be null, and unboxing a null one throws NullPointerException.
     */
    public HomeOfferModel(String imgUrl, String offerName, String webUrl, String isBuy,
                          Double amount, Double minQty, Double basePrice, String offerType,
                          String offerId,String appUrl ) {
        this.imgUrl = imgUrl;
        this.offerName = offerName;
        this.webUrl = webUrl;
        this.isBuy = isBuy;
        this.amount = amount;
        this.basePrice = basePrice;
        this.minQty = minQty;
        this.offerType = offerType;
        this.offerId = offerId;
        this.appUrl=appUrl;
    }

    public Double getAmount() {
        return amount;
    }

    /**
     * getAppurl and setAppurl work on appUrl.
     */
    public String getAppurl() {
        return appUrl;
    }

    /**
     * getBprice and setBprice read and write basePrice.
     */
    public Double getBprice() {
        return basePrice;
    }


    public String getImgurl() {
        return imgUrl;
    }

    public String getIsbuy() {
        return isBuy;
    }

    public Double getMinQty() {
        return minQty;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getOfferType() {
        return offerType;
    }

    /**
     * getWeurlurl and setWeurlurl read and write webUrl.
     */
    public String getWeurlurl() {
        return webUrl;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setAppurl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setBprice(Double basePrice) {
        this.basePrice = basePrice;
    }


    public void setImgurl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    public void setIsbuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public void setMinQty(Double minQty) {
        this.minQty = minQty;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public void setWeurlurl(String webUrl) {
        this.webUrl = webUrl;
    }
}
