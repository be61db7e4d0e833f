/*
 * Holds one transaction history row as eight strings: tds, GST and commission amounts, a reference
 * id, order id, payment amount, order status and date. All are set together by the constructor and
 * can then be changed one at a time through setters. Implementing Serializable lets a row go
 * through Java serialization, which works because every field is a String.
 */
package www.paymonk.com.whitelabelaeps.licPremiumPay.models;

import java.io.Serializable;

public class LicTransactionHistoryModel implements Serializable {
    /**
     * Amounts are kept as text, so nothing here parses or checks them; arithmetic needs parsing by
     * the caller, which throws NumberFormatException on empty or non-numeric text.
     */
    private String tdsAmt;
    private String gstAmt,commissionAmt,txnRefId,orderID,paymentamount,orderstatus,date;

    /**
     * Because every parameter is a String, a swapped pair compiles without error; the order is
     * tdsAmt, gstAmt, commissionAmt, txnRefId, orderID, paymentamount, orderstatus, date.
     */
    public LicTransactionHistoryModel(String tdsAmt, String gstAmt, String commissionAmt, String txnRefId, String orderID, String paymentamount, String orderstatus, String date) {
        this.tdsAmt = tdsAmt;
        this.gstAmt = gstAmt;
        this.commissionAmt = commissionAmt;
        this.txnRefId = txnRefId;
        this.orderID = orderID;
        this.paymentamount = paymentamount;
        this.orderstatus = orderstatus;
        this.date = date;
    }

    public String getCommissionAmt() {
        return commissionAmt;
    }

    public String getDate() {
        return date;
    }

    public String getGstAmt() {
        return gstAmt;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getPaymentamount() {
        return paymentamount;
    }

    public String getTdsAmt() {
        return tdsAmt;
    }

    public String getTxnRefId() {
        return txnRefId;
    }

    public void setCommissionAmt(String commissionAmt) {
        this.commissionAmt = commissionAmt;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGstAmt(String gstAmt) {
        this.gstAmt = gstAmt;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public void setPaymentamount(String paymentamount) {
        this.paymentamount = paymentamount;
    }

    public void setTdsAmt(String tdsAmt) {
        this.tdsAmt = tdsAmt;
    }

    public void setTxnRefId(String txnRefId) {
        this.txnRefId = txnRefId;
    }
}
