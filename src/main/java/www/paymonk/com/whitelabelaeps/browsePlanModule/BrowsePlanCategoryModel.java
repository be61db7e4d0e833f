/*
 * Holds one plan category: the cat string, readable through the public field or its getter, and
 * the JSONArray passed with it; both can be replaced later through their setters.
 */
package www.paymonk.com.whitelabelaeps.browsePlanModule;

import org.json.JSONArray;

public class BrowsePlanCategoryModel {
    public String cat;
    private JSONArray jsonArrays;

    public BrowsePlanCategoryModel(String cat, JSONArray jsonArrays) {
        this.cat = cat;
        this.jsonArrays = jsonArrays;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public JSONArray getJsonArrays() {
        return jsonArrays;
    }

    public void setJsonArrays(JSONArray jsonArrays) {
        this.jsonArrays = jsonArrays;
    }
}
