/*
 * Plain holder for one wallet choice: an internal name, the label to show and an icon URL, built
 * through the constructor rather than from JSON. WalletListAdapterr shows displayName and loads
 * iconUrl; name is the one field it does not read.
 */
package www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel;

import java.io.Serializable;

public class DigitalWalletListModel implements Serializable {
    private String name;
    private String displayName;
    private String iconUrl;

    public DigitalWalletListModel(String name, String displayName, String iconUrl) {
        this.name = name;
        this.displayName = displayName;
        this.iconUrl = iconUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
