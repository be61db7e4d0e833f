/*
 * Immutable triple of name, display name and icon URL, fixed in the constructor and exposed only
 * through getters.
 */
package www.paymonk.com.whitelabelaeps.model;

public class CategoriesModel {
    private String name, displayname, iconUrl;

    /**
     * All three parameters are String, so a swap between name and displayname compiles silently.
     */
    public CategoriesModel(String name, String displayname, String iconUrl) {
        this.name = name;
        this.displayname = displayname;
        this.iconUrl = iconUrl;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }
}
