/*
 * Plain holder for one mini statement entry, keeping all four values as strings exactly as read
 * from the JSON. The constructor order is date, amount, statement, type, which getrrnlist follows
 * when it passes narration and txnType.
 */
package www.paymonk.com.whitelabelaeps.activity;

public class MiniStatementModel {

    public String date,amount,statement,type;

    public MiniStatementModel(String date, String amount, String statement, String type) {
        this.date = date;
        this.amount = amount;
        this.statement = statement;
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatement() {
        return statement;
    }

    public String getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public void setType(String type) {
        this.type = type;
    }
}
