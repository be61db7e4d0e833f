/*
 * Plain value holder for one recharge sub-category, built by RechargeActivity from a payload entry
 * and read by RechargeCategoryAdapter.
 */
package www.paymonk.com.whitelabelaeps.recharge;

public class RechargeCategoryModel {

   /**
    * Public as well as exposed through getCatId and setCatId, so callers can change it directly.
    */
   public  String catId;
   private String categoryname;
   private String displayName;
   private String displayImage;
   /**
    * Serial number from the payload, 0 when the entry has none; sent to the payment screen as the
    * "id" extra.
    */
   private int id;

    /**
     * RechargeActivity passes these in this order from the keys name, displayName, iconUrl,
     * serialNumber and categoryId.
     */
    public RechargeCategoryModel(String categoryname, String displayName, String displayImage,int id, String catId) {
        this.categoryname = categoryname;
        this.displayName = displayName;
        this.displayImage = displayImage;
        this.id = id;
        this.catId=catId;
    }

    public String getCatId() {
        return catId;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getDisplayImage() {
        return displayImage;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public void setDisplayImage(String displayImage) {
        this.displayImage = displayImage;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(int id) {
        this.id = id;
    }
}
