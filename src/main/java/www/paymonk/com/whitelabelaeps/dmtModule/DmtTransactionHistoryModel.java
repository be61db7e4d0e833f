/*
 * Holds one order entry with its sender and beneficiary details as a plain value object. The
 * constructor sets all seventeen fields and only getters follow, so an instance cannot change once
 * built. Amounts, statuses and the date are kept as the strings supplied, while the two markup
 * amounts are doubles. Nothing is parsed, checked or defaulted here.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

public class DmtTransactionHistoryModel {
    private String orderamount;
    private String paymentamount;
    private String orderstatus;
    private String paymentstatus;
    private String filfilmentstatus;
    private String successAmount;
    private String failureAmount;
    private String date;
    /**
     * Only the two markup amounts are numeric. Every other amount stays a string exactly as given,
     * so a caller that sums or compares amounts must parse them first.
     */
    private double gstMarkupamount;
    private double markUpAmount;
    private String orderId;
    private String senderName;
    private String senderMobileNo;
    private String beneficiaryName;
    private String beneficiaryAcNo;
    /**
     * Kept as an opaque string; neither the constructor nor its getter interprets it.
     */
    private String payloadData;
    private String pendingAmount;

    /**
     * Takes the values by position, with many String parameters in a row, so two swapped String
     * arguments still compile and end up behind the wrong getters. Callers must follow this exact
     * order. A null argument is stored as is and later returned by the matching getter.
     */
    public DmtTransactionHistoryModel(String orderamount, String paymentamount, String orderstatus, String paymentstatus, String filfilmentstatus, String successAmount, String failureAmount, String date, double gstMarkupamount, double markUpAmount, String orderId, String senderName, String senderMobileNo, String beneficiaryName, String beneficiaryAcNo, String payloadData, String pendingAmount) {
        this.orderamount = orderamount;
        this.paymentamount = paymentamount;
        this.orderstatus = orderstatus;
        this.paymentstatus = paymentstatus;
        this.filfilmentstatus = filfilmentstatus;
        this.successAmount = successAmount;
        this.failureAmount = failureAmount;
        this.date = date;
        this.gstMarkupamount = gstMarkupamount;
        this.markUpAmount = markUpAmount;
        this.orderId = orderId;
        this.senderName = senderName;
        this.senderMobileNo = senderMobileNo;
        this.beneficiaryName = beneficiaryName;
        this.beneficiaryAcNo = beneficiaryAcNo;
        this.payloadData = payloadData;
        this.pendingAmount = pendingAmount;
    }

    public String getBeneficiaryAcNo() {
        return beneficiaryAcNo;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getDate() {
        return date;
    }

    public String getFailureAmount() {
        return failureAmount;
    }

    public String getFilfilmentstatus() {
        return filfilmentstatus;
    }

    public double getGstMarkupamount() {
        return gstMarkupamount;
    }

    public double getMarkUpAmount() {
        return markUpAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getPayloadData() {
        return payloadData;
    }

    public String getPaymentamount() {
        return paymentamount;
    }

    public String getPaymentstatus() {
        return paymentstatus;
    }

    public String getPendingAmount() {
        return pendingAmount;
    }

    public String getSenderMobileNo() {
        return senderMobileNo;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSuccessAmount() {
        return successAmount;
    }
}
