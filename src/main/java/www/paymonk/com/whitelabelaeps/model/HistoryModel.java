package www.paymonk.com.whitelabelaeps.model;

/** A history category: its name and the name shown for it. */
public class HistoryModel {

    private String name;
    private String displayname;

    public HistoryModel(String name, String displayname) {
        this.name = name;
        this.displayname = displayname;
    }

    public String getName() {
        return name;
    }

    public String getDisplayname() {
        return displayname;
    }
}
