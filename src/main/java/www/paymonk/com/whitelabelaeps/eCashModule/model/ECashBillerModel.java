/*
 * Holds one biller entry: a name and productId plus either an icon URL or a JSONObject id,
 * depending on which constructor built it, with the other left null. Equality and hashing use only
 * name and the id's text, and toString yields name.
 */
package www.paymonk.com.whitelabelaeps.eCashModule.model;

import org.json.JSONObject;

import java.util.Objects;

public class ECashBillerModel {

    private String name,productId,iconUrl;
    private JSONObject id;

    public ECashBillerModel(String iconUrl,String name,  String productId) {
        this.name = name;
        this.productId = productId;
        this.iconUrl = iconUrl;
    }
    public ECashBillerModel(JSONObject id,String name, String productId) {
        this.id = id;
        this.name = name;
        this.productId = productId;
    }

    @Override
    public boolean equals(Object obj) {
        // String.valueOf turns a null id into "null", so two objects built by the icon constructor
        // with the same name are equal even if productId or iconUrl differ; ids are compared by
        // their JSON text.
        if (obj instanceof ECashBillerModel) {
            ECashBillerModel billerModel = (ECashBillerModel) obj;
            return Objects.equals(billerModel.getName(), name)
                    && String.valueOf(billerModel.getId()).equals(String.valueOf(id));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same two values as equals, so equal objects hash alike.
        return Objects.hash(name, String.valueOf(id));
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public JSONObject getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Changing id or name changes hashCode, so do not mutate an instance while it sits in a
     * HashSet or serves as a HashMap key.
     */
    public void setId(JSONObject id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
