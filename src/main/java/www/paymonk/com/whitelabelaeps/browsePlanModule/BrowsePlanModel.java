package www.paymonk.com.whitelabelaeps.browsePlanModule;

/** One recharge plan of a category: its amount (rs), description and validity. */
public class BrowsePlanModel {

    private String planValue, description, validity;

    public BrowsePlanModel(String planValue, String description, String validity) {
        this.planValue = planValue;
        this.description = description;
        this.validity = validity;
    }

    public String getPlanValue() {
        return planValue;
    }

    public String getDescription() {
        return description;
    }

    public String getValidity() {
        return validity;
    }
}
