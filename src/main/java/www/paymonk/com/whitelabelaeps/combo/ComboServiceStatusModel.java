/*
 * Holds one service's name, its combo name and its status. The values are set once in the
 * constructor and read through getters.
 */
package www.paymonk.com.whitelabelaeps.combo;

public class ComboServiceStatusModel {
    private String serviceName;
    private String comboName;

    private String status;

    public ComboServiceStatusModel(String serviceName, String comboName, String status) {
        this.serviceName = serviceName;
        this.comboName = comboName;
        this.status = status;
    }

    public String getComboName() {
        return comboName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getStatus() {
        return status;
    }
}
