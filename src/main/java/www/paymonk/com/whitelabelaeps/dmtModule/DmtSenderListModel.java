/*
 * Holds one sender's name, limit and mobile number as strings. They are set once by the
 * constructor and read through getters, since the class has no setters.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

public class DmtSenderListModel {
    private String name;
    private String limit;
    private String mobileno;

    public DmtSenderListModel(String name, String limit, String mobileno) {
        this.name = name;
        this.limit = limit;
        this.mobileno = mobileno;
    }

    public String getName() {
        return name;
    }

    public String getLimit() {
        return limit;
    }

    public String getMobileno() {
        return mobileno;
    }
}
