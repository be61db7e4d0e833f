/*
 * Holds one NSDL history entry as strings and travels to the receipt screen as a Serializable
 * intent extra. Every field starts as an empty string, and both screens treat an empty string as
 * "no value" and show "--". A field is null only if null is passed to the constructor or a setter.
 * The constructor's parameter order differs from the order the fields are declared in, so callers
 * must follow the signature.
 */
package www.paymonk.com.whitelabelaeps.NSDLPanModule;

import java.io.Serializable;

public class NSDLHistoryModel implements Serializable{
    /**
     * Fields are public, and the adapter reads requestId directly instead of through its getter.
     */
    public String clintRefId="";
    public String orderStatus="",ownerId="";
    public String ownerType="",orderId="";
    public String paymentMode="";
    /**
     * updatedDate, like createdDate, is epoch milliseconds as text, because both screens format it
     * with Long.parseLong.
     */
    public String requestId="",updatedDate="";
    public String createdDate="";
    public String commissionAmt="";
    public String fulfilmentStatus="";
    public String gstAmt="";
    public String orderAmount="";
    public String paymentAmount="";
    public String tdsAmount="";

    /**
     * Takes all fifteen values and assigns each field by name, so the argument order has to match
     * this signature: clintRefId, createdDate, orderId, orderStatus, ownerId, ownerType,
     * paymentMode, requestId, updatedDate, commissionAmt, fulfilmentStatus, gstAmt, orderAmount,
     * paymentAmount, tdsAmount.
     */
    public NSDLHistoryModel(String clintRefId, String createdDate, String orderId, String orderStatus, String ownerId, String ownerType, String paymentMode, String requestId, String updatedDate, String commissionAmt, String fulfilmentStatus, String gstAmt, String orderAmount, String paymentAmount, String tdsAmount) {
        this.clintRefId=clintRefId;
        this.createdDate=createdDate;
        this.orderId=orderId;
        this.orderStatus=orderStatus;
        this.ownerId=ownerId;
        this.ownerType=ownerType;
        this.paymentMode=paymentMode;
        this.requestId=requestId;
        this.updatedDate=updatedDate;
        this.commissionAmt=commissionAmt;
        this.gstAmt=gstAmt;
        this.tdsAmount=tdsAmount;
        this.orderAmount=orderAmount;
        this.paymentAmount=paymentAmount;
        this.fulfilmentStatus=fulfilmentStatus;
    }

    public String getClintRefId() {
        return clintRefId;
    }

    public String getCommissionAmt() {
        return commissionAmt;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFulfilmentStatus() {
        return fulfilmentStatus;
    }

    public String getGstAmt() {
        return gstAmt;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * The accessor is spelled getTdsamount, with a lowercase a, even though the field is
     * tdsAmount. Callers must use this exact spelling, and the same goes for setTdsamount.
     */
    public String getTdsamount() {
        return tdsAmount;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setClintRefId(String clintRefId) {
        this.clintRefId = clintRefId;
    }

    public void setCommissionAmt(String commissionAmt) {
        this.commissionAmt = commissionAmt;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFulfilmentStatus(String fulfilmentStatus) {
        this.fulfilmentStatus = fulfilmentStatus;
    }

    public void setGstAmt(String gstAmt) {
        this.gstAmt = gstAmt;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTdsamount(String tdsAmount) {
        this.tdsAmount = tdsAmount;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
