/*
 * Holds one catalogue subcategory: its name, the label shown on the card, an icon URL and the
 * serial number used as its id, all set once in the constructor.
 */
package www.paymonk.com.whitelabelaeps.bbpsModule;

public class BbpsModel {
    private String name;
    private String displayName;
    private String iconUrl;
    private int id;

    public BbpsModel(String name, String displayName, String iconUrl, int id) {
        this.name = name;
        this.displayName = displayName;
        this.iconUrl = iconUrl;
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }
}
