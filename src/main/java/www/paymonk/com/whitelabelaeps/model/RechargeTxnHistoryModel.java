/*
 * Holds one transaction history row as ten strings: order id, operator, consumer number, order
 * amount, status, date, transaction number, payment amount, category name and subcategory name.
 * Every field has a getter and a setter, so a row can be built whole and then corrected field by
 * field.
 */
package www.paymonk.com.whitelabelaeps.model;

public class RechargeTxnHistoryModel {
    private String orderid;
    private String operator;
    private String consumerNo;
    /**
     * orderamount and paymentamount are separate strings and nothing here keeps them equal or
     * numeric. Parse them before comparing, and expect NumberFormatException on empty or
     * non-numeric text.
     */
    private String orderamount;
    private String status;
    private String date;
    private String txnNo;
    private String paymentamount;
    private String catagoryName;
    private String subcatagoryName;
    /**
     * Parameter order matches field order; because every argument is a String, a misplaced one
     * compiles without warning.
     */
    public RechargeTxnHistoryModel(String orderid, String operator, String consumerNo, String orderamount,
                                   String status, String date, String txnNo, String paymentamount,
                                   String catagoryName, String subcatagoryName) {
        this.orderid = orderid;
        this.operator = operator;
        this.consumerNo = consumerNo;
        this.orderamount = orderamount;
        this.status = status;
        this.date = date;
        this.txnNo = txnNo;
        this.paymentamount = paymentamount;
        this.catagoryName = catagoryName;
        this.subcatagoryName = subcatagoryName;
    }

    public String getCatagoryName() {
        return catagoryName;
    }

    public String getDate() {
        return date;
    }

    public String getOperator() {
        return operator;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPaymentamount() {
        return paymentamount;
    }

    public String getStatus() {
        return status;
    }

    public String getSubcatagoryName() {
        return subcatagoryName;
    }

    public String getTxnNo() {
        return txnNo;
    }

    /**
     * The consumerNo accessors are spelled with a lowercase c after get and set, so callers must
     * use getconsumerNo and setconsumerNo exactly.
     */
    public String getconsumerNo() {
        return consumerNo;
    }

    public void setCatagoryName(String catagoryName) {
        this.catagoryName = catagoryName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOrderamount(String orderamount) {
        this.orderamount = orderamount;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPaymentamount(String paymentamount) {
        this.paymentamount = paymentamount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubcatagoryName(String subcatagoryName) {
        this.subcatagoryName = subcatagoryName;
    }

    public void setTxnNo(String txnNo) {
        this.txnNo = txnNo;
    }

    public void setconsumerNo(String consumerNo) {
        this.consumerNo = consumerNo;
    }
}
