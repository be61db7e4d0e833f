/*
 * One combo offer built from a service-catalogue response: a numeric id plus six strings for name,
 * service type, amount, description, display name and message. The constructor sets every value
 * once and only getters read them back. Nothing here checks or converts the values, so amount
 * stays text exactly as received.
 */
package www.paymonk.com.whitelabelaeps.combo;

public class ComboModel {
    private int id;
    private String name;
    private String amount;
    private String desc;
    private String displayName;
    private String serviceType;
    private String message;

    public ComboModel(int id, String name, String serviceType, String amount, String desc, String displayName, String message) {
        this.id = id;
        this.name = name;
        this.serviceType = serviceType;
        this.amount = amount;
        this.desc = desc;
        this.displayName = displayName;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMessage() {
        return message;
    }
}
