/*
 * Serializable record of one credit card transaction, holding amounts, identifiers, status values
 * and the bank response. All fourteen values are strings set through the constructor, and each has
 * a plain getter and setter. Nothing here parses, validates or links the values, so callers
 * convert amount and date strings themselves. Being Serializable lets an instance be stored in an
 * Intent extra or Bundle, as the receipt screen does with the credit link record.
 */
package www.paymonk.com.whitelabelaeps.creditCardModule.model;

import java.io.Serializable;

public class CreditCardModel implements Serializable {
    /**
     * tdsAmt, gstAmt and commissionAmt keep amounts exactly as received; no arithmetic or format
     * check happens in this class.
     */
    private String tdsAmt;
    private String gstAmt;

    /**
     * These orderstatus accessors sit above the field declarations; Java lets members refer to a
     * field declared later in the class body.
     */
    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    private String commissionAmt;
    private String txnRefId;
    private String orderID;
    private String paymentamount;
    /**
     * orderstatus and paymentStatus are stored independently, and no code here keeps them
     * consistent with each other.
     */
    private String orderstatus;
    /**
     * date is an unparsed string, so its format depends entirely on whoever builds the record.
     */
    private String date;
    private String ackNo;
    private String paymentStatus;
    private String network;
    private String consumerNo;
    private String bankResponseCode;
    private String bankResponseMessage;

    /**
     * The arguments are all Strings and are assigned purely by position, so swapping two of them
     * still compiles and quietly stores each value in the wrong field.
     */
    public CreditCardModel(String tdsAmt, String gstAmt, String commissionAmt, String txnRefId, String orderID, String paymentamount, String orderstatus, String date, String ackNo, String paymentStatus, String network, String consumerNo, String bankResponseCode, String bankResponseMessage) {
        this.tdsAmt = tdsAmt;
        this.gstAmt = gstAmt;
        this.commissionAmt = commissionAmt;
        this.txnRefId = txnRefId;
        this.orderID = orderID;
        this.paymentamount = paymentamount;
        this.orderstatus = orderstatus;
        this.date = date;
        this.ackNo = ackNo;
        this.paymentStatus = paymentStatus;
        this.network = network;
        this.consumerNo = consumerNo;
        this.bankResponseCode = bankResponseCode;
        this.bankResponseMessage = bankResponseMessage;
    }

    public String getAckNo() {
        return ackNo;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
    }

    public String getBankResponseCode() {
        return bankResponseCode;
    }

    public void setBankResponseCode(String bankResponseCode) {
        this.bankResponseCode = bankResponseCode;
    }

    public String getBankResponseMessage() {
        return bankResponseMessage;
    }

    public void setBankResponseMessage(String bankResponseMessage) {
        this.bankResponseMessage = bankResponseMessage;
    }

    public String getCommissionAmt() {
        return commissionAmt;
    }

    public void setCommissionAmt(String commissionAmt) {
        this.commissionAmt = commissionAmt;
    }

    public String getConsumerNo() {
        return consumerNo;
    }

    public void setConsumerNo(String consumerNo) {
        this.consumerNo = consumerNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGstAmt() {
        return gstAmt;
    }

    public void setGstAmt(String gstAmt) {
        this.gstAmt = gstAmt;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentamount() {
        return paymentamount;
    }

    public void setPaymentamount(String paymentamount) {
        this.paymentamount = paymentamount;
    }

    public String getTdsAmt() {
        return tdsAmt;
    }

    public void setTdsAmt(String tdsAmt) {
        this.tdsAmt = tdsAmt;
    }

    public String getTxnRefId() {
        return txnRefId;
    }

    public void setTxnRefId(String txnRefId) {
        this.txnRefId = txnRefId;
    }
}
