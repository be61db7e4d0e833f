package www.paymonk.com.whitelabelaeps.model;

/** A service subcategory (or bank, operator) from the server: its id and the name shown in lists. */
public class SubCategoriesModel {

    private int id;
    private String name;

    public SubCategoriesModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
