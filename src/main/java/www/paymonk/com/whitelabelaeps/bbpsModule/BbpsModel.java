package www.paymonk.com.whitelabelaeps.bbpsModule;

/**
 * One sub-category tile: catalogue name, display label, icon URL, and serial number as id, all
 * passed on to BillPaymentActivity.
 */
public class BbpsModel {
    private String insuranceName;
    private String displayName;
    private String insuranceImage;
    private int id;

    public BbpsModel(String insuranceName, String displayName, String insuranceImage, int id) {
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
