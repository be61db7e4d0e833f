/*
 * One insurance subcategory row: the name used to choose navigation, the shown label, the icon URL
 * (empty when none) and the serial number, all set in the constructor and only read through
 * getters.
 */
package www.paymonk.com.whitelabelaeps.insuranceModule;

public class InsuranceModel {

    private String insuranceName;
    private String displayName;
    private String insuranceImage;
    private int id;

    public InsuranceModel(String insuranceName, String displayName, String insuranceImage, int id) {
        this.insuranceName = insuranceName;
        this.displayName = displayName;
        this.insuranceImage = insuranceImage;
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public String getInsuranceImage() {
        return insuranceImage;
    }

    public String getInsuranceName() {
        return insuranceName;
    }
}
