/*
 * Serializable value object for one vendor. It holds the id, the internal name used for matching
 * and intent extras, the display name, the image URL, the category, the eKYC status and the
 * warning text. Serializable lets it be put into Intent extras or bundles.
 */
package www.paymonk.com.whitelabelaeps.AadharPayModule.Model;

import java.io.Serializable;

public class VendorModel implements Serializable {
    /**
     * The fields are public, so they can change without going through the setters.
     */
    public String imageUrl,vendorDisplayName, vendorName, categoryName, ekycStatus, warningText;
    public Integer vendorId;

    /**
     * Parameter order differs from field order: ekycstatus and warningtext come first, then
     * vendorId, vendorName, vendorDisplayName, imageUrl and categoryName. Swapping adjacent String
     * arguments still compiles.
     */
    public VendorModel(String ekycstatus, String warningtext, Integer vendorId, String vendorName, String vendorDisplayName , String imageUrl , String categoryName) {
        this.vendorId=vendorId;
        this.vendorName = vendorName;
        this.vendorDisplayName=vendorDisplayName;
        this.imageUrl=imageUrl;
        this.categoryName=categoryName;
        this.warningText = warningtext;
        this.ekycStatus = ekycstatus;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * The adapter compares this value case-sensitively against VERIFIED and UNVERIFIED.
     */
    public String getEkycstatus() {
        return ekycStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVendorDisplayName() {
        return vendorDisplayName;
    }

    public Integer getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }
    public String getWarningText() {
        return warningText;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setEkycstatus(String ekycstatus) {
        this.ekycStatus = ekycstatus;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVendorDisplayName(String vendorDisplayName) {
        this.vendorDisplayName = vendorDisplayName;
    }

    public void setVendorId(Integer vendorId) {
        this.vendorId = vendorId;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }


    public void setWarningText(String warningText) {
        this.warningText = warningText;
    }
}
