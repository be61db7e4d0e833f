/*
 * Immutable pair of category name and category status text, set once in the constructor and read
 * through getters.
 */
package www.paymonk.com.whitelabelaeps.model;

public class StatusModel {
    private String categoryName, categoryStatus;

    public StatusModel(String categoryName, String categoryStatus) {
        this.categoryName = categoryName;
        this.categoryStatus = categoryStatus;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryStatus() {
        return categoryStatus;
    }
}
