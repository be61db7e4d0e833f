/*
 * Holds an rrn with its time and amount as strings. The fields are public and also have getters
 * and setters, so direct access and the accessors read and write the same values.
 */
package www.paymonk.com.whitelabelaeps.model;

public class RrnModel {

    public String rrn, time, amount;

    public RrnModel(String rrn, String time, String amount) {
        this.rrn = rrn;
        this.time = time;
        this.amount = amount;
    }


    public String getAmount() {
        return amount;
    }

    public String getRrn() {
        return rrn;
    }

    public String getTime() {
        return time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
