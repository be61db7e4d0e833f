/*
 * Plain data holder for one eKYC type entry. It stores a display name, description, status,
 * subcategory and eKYC status. It has no Gson annotations, so its fields are filled through the
 * constructors or setters.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.model;

public class EkycTypeModel {

    private String displayName;
    private String description;
    private String status;
    private String subcategoryName;
    private String ekycStatus;

    /**
     * Sets only ekycStatus; the other four fields stay null.
     */
    public EkycTypeModel(String ekycStatus) {
        this.ekycStatus = ekycStatus;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEkycStatus() {
        return ekycStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEkycStatus(String ekycStatus) {
        this.ekycStatus = ekycStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubcategoryName(String subcategoryName) {
        this.subcategoryName = subcategoryName;
    }

    /**
     * Sets the four descriptive fields but leaves ekycStatus null. It must be set separately if a
     * caller needs it.
     */
    public EkycTypeModel(String displayName, String description, String status, String subcategoryName) {
        this.displayName = displayName;
        this.description = description;
        this.status = status;
        this.subcategoryName = subcategoryName;
    }
}
