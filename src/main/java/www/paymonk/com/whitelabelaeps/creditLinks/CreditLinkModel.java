/*
 * Serializable record of one credit link application, with its order, lenders, customer mobile,
 * status and disbursal details, all as strings. The receipt screen reads it from an Intent extra
 * and treats applicationDate and disbursedDate as epoch milliseconds. It also prepends the rupee
 * sign to disbursedValue and colours status by its exact value. The class itself only stores and
 * returns what it is given.
 */
package www.paymonk.com.whitelabelaeps.creditLinks;

import java.io.Serializable;

public class CreditLinkModel implements Serializable {

    private String ownerId;
    private String orderId;
    /**
     * status drives the receipt's colour and text, where only FAILURE, PENDING, INITIATED and
     * SUCCESS are shown; currentStatus is kept separately and the receipt does not read it.
     */
    private String status;
    private String knockoutLender;
    private String lenderSelected;
    private String customerMobileNo;
    private String currentStatus;
    /**
     * The receipt parses both date strings with Long.parseLong, so they must hold whole epoch
     * milliseconds or be null or empty.
     */
    private String disbursedDate;
    private String disbursedValue;
    private String outletName;
    private String applicationDate;

    /**
     * All eleven arguments are Strings assigned by position, so an argument placed out of order
     * compiles and silently lands in the wrong field.
     */
    public CreditLinkModel(String ownerId, String orderId, String status, String knockoutLender, String lenderSelected, String customerMobileNo, String currentStatus, String disbursedDate, String disbursedValue, String outletName, String applicationDate) {
        this.ownerId = ownerId;
        this.orderId = orderId;
        this.status = status;
        this.knockoutLender = knockoutLender;
        this.lenderSelected = lenderSelected;
        this.customerMobileNo = customerMobileNo;
        this.currentStatus = currentStatus;
        this.disbursedDate = disbursedDate;
        this.disbursedValue = disbursedValue;
        this.outletName = outletName;
        this.applicationDate = applicationDate;
    }

    public String getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        this.applicationDate = applicationDate;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getCustomerMobileNo() {
        return customerMobileNo;
    }

    public void setCustomerMobileNo(String customerMobileNo) {
        this.customerMobileNo = customerMobileNo;
    }

    public String getDisbursedDate() {
        return disbursedDate;
    }

    public void setDisbursedDate(String disbursedDate) {
        this.disbursedDate = disbursedDate;
    }

    public String getDisbursedValue() {
        return disbursedValue;
    }

    public void setDisbursedValue(String disbursedValue) {
        this.disbursedValue = disbursedValue;
    }

    public String getKnockoutLender() {
        return knockoutLender;
    }

    public void setKnockoutLender(String knockoutLender) {
        this.knockoutLender = knockoutLender;
    }

    public String getLenderSelected() {
        return lenderSelected;
    }

    public void setLenderSelected(String lenderSelected) {
        this.lenderSelected = lenderSelected;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
