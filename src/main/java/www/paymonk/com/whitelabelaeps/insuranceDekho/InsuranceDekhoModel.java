/*
 * Holds one insurance order as received, with every value kept as a String, so amounts, dates and
 * statuses are neither parsed nor checked here. All eighteen fields are set once by the
 * constructor and there are no setters, so the object passed through the Intent extra holds the
 * text it was built with. The getters hand that raw text to whichever screen formats it.
 */
package www.paymonk.com.whitelabelaeps.insuranceDekho;

import java.io.Serializable;

/**
 * One InsuranceDekho history row. Serializable because the receipt screen receives it through the
 * "data" Intent extra.
 */
public class InsuranceDekhoModel implements Serializable {

    private String clintRefId;
    private String commissionPoints;
    private String created_at;
    private String customerName;
    private String insurer;
    private String mobile;
    private String modeOfPayment;
    private String orderStatus;
    private String ownerId;
    private String ownerType;
    private String policyEndDate;
    private String policyNumber;
    private String policyStartDate;
    private String regNo;
    private String serviceType;
    private String subServiceType;
    private String txnAmount;
    private String orderId;

    /**
     * Every parameter is a String and each is assigned by position, so callers must keep this
     * exact order. Swapping two arguments, such as the policy start and end dates, still compiles
     * but fills the wrong fields. Null arguments are stored as null.
     */
    public InsuranceDekhoModel(String clintRefId, String commissionPoints, String created_at, String customerName, String insurer, String mobile, String modeOfPayment, String orderStatus, String ownerId, String ownerType, String policyEndDate, String policyNumber, String policyStartDate, String regNo, String serviceType, String subServiceType, String txnAmount, String orderId) {
        this.clintRefId = clintRefId;
        this.commissionPoints = commissionPoints;
        this.created_at = created_at;
        this.customerName = customerName;
        this.insurer = insurer;
        this.mobile = mobile;
        this.modeOfPayment = modeOfPayment;
        this.orderStatus = orderStatus;
        this.ownerId = ownerId;
        this.ownerType = ownerType;
        this.policyEndDate = policyEndDate;
        this.policyNumber = policyNumber;
        this.policyStartDate = policyStartDate;
        this.regNo = regNo;
        this.serviceType = serviceType;
        this.subServiceType = subServiceType;
        this.txnAmount = txnAmount;
        this.orderId = orderId;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getRegNo() {
        return regNo;
    }

    public String getClintRefId() {
        return clintRefId;
    }

    /**
     * Returns the stored text as it is, for example "1250.00"; any parsing or currency formatting
     * is left to the caller.
     */
    public String getTxnAmount() {
        return txnAmount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getInsurer() {
        return insurer;
    }

    public String getMobile() {
        return mobile;
    }

    public String getModeOfPayment() {
        return modeOfPayment;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getCommissionPoints() {
        return commissionPoints;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * Returns the stored text in whatever date format the source used; no date parsing happens
     * here.
     */
    public String getPolicyEndDate() {
        return policyEndDate;
    }
}
