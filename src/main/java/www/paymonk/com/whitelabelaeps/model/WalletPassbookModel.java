/*
 * Holds one passbook entry: transaction type, amount, id, status, order, date, commission and
 * commission GST amounts, a tds amount and a JSONArray, all passed to the constructor. After
 * construction only txnType and order have setters.
 */
package www.paymonk.com.whitelabelaeps.model;

import org.json.JSONArray;

public class WalletPassbookModel {

    private String txnType,txnAmount,id,status,comment,txnDate,order;
    private String feesGstAmount, feesAmount, markUpAmount, markUpGstAmount,tdsAmount;
    private String message;
    /**
     * Commission values are primitive doubles, so they can never be null and can be summed
     * directly, unlike the string amounts beside them.
     */
    private double commissionAmount, commissionGstAmount;
    /**
     * Stored as passed, so later changes to that array through another reference show through
     * getJsonArray().
     */
    private JSONArray jsonArray;

    /**
     * Argument order differs from field declaration: txnAmount comes before id and status, then
     * txnType, order and txnDate, then the two doubles, the JSONArray, and tdsAmount last.
     */
    public WalletPassbookModel(String txnAmount, String id, String status, String txnType,String order, String txnDate,
                               double commissionAmount, double commissionGstAmount, JSONArray jsonArray, String tdsAmount) {
        this.txnAmount = txnAmount;
        this.id = id;
        this.status = status;
        this.txnDate = txnDate;
        this.commissionAmount = commissionAmount;
        this.commissionGstAmount = commissionGstAmount;
        this.jsonArray = jsonArray;
        this.tdsAmount = tdsAmount;
        this.txnType = txnType;
        this.order = order;
    }

    public String getComment() {
        return comment;
    }

    public double getCommissionAmount() {
        return commissionAmount;
    }

    public double getCommissionGstAmount() {
        return commissionGstAmount;
    }

    public String getFeesAmount() {
        return feesAmount;
    }

    public String getFeesGstAmount() {
        return feesGstAmount;
    }

    public String getId() {
        return id;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public String getMarkUpAmount() {
        return markUpAmount;
    }

    public String getMarkUpGstAmount() {
        return markUpGstAmount;
    }

    public String getMessage() {
        return message;
    }

    public String getOrder() {
        return order;
    }

    public String getStatus() {
        return status;
    }

    public String getTdsAmount() {
        return tdsAmount;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }
}
