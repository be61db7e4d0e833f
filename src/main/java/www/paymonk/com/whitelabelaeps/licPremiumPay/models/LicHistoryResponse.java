/*
 * Maps a JSON history response to objects through Gson annotations. The top-level object holds a
 * result. The result holds a payload, a numeric response code and status text. The payload holds a
 * count and a list of order records, read back through
 * getResult().getPayload().getSearchObjectList(). Each SerializedName gives the JSON key, and
 * Expose marks the field for a Gson instance built to skip unannotated fields; no field has a
 * default other than null, so a key missing from the JSON leaves its getter returning null.
 */
package www.paymonk.com.whitelabelaeps.licPremiumPay.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LicHistoryResponse {

    /**
     * Null when the response has no "result" object, so callers must check it before reaching into
     * the payload.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }


    /**
     * A non-static inner class, so each instance is tied to an enclosing LicHistoryResponse; it
     * carries the response code and status next to the payload.
     */
    public class Result {

        @SerializedName("payload")
        @Expose
        private Payload payload;
        /**
         * Boxed Integer so an absent code stays null; unboxing that null into an int throws
         * NullPointerException, so compare with a null check first.
         */
        @SerializedName("responseCode")
        @Expose
        private Integer responseCode;
        @SerializedName("status")
        @Expose
        private String status;

        public Payload getPayload() {
            return payload;
        }

        public void setPayload(Payload payload) {
            this.payload = payload;
        }

        public Integer getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(Integer responseCode) {
            this.responseCode = responseCode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }


    }

    public class Payload {

        /**
         * searchCount is read on its own and nothing here checks it against the size of
         * searchObjectList.
         */
        @SerializedName("searchCount")
        @Expose
        private Integer searchCount;
        /**
         * The explicit null means the list stays null, not empty, when "searchObjectList" is
         * missing, so loop over it only after a null check.
         */
        @SerializedName("searchObjectList")
        @Expose
        private List<SearchObject> searchObjectList = null;

        public Integer getSearchCount() {
            return searchCount;
        }

        public void setSearchCount(Integer searchCount) {
            this.searchCount = searchCount;
        }

        public List<SearchObject> getSearchObjectList() {
            return searchObjectList;
        }

        public void setSearchObjectList(List<SearchObject> searchObjectList) {
            this.searchObjectList = searchObjectList;
        }

    }

    /**
     * One order record, with all twelve fields boxed or String, so any of them can be null when
     * the key is absent.
     */
    public class SearchObject {

        /**
         * Amounts use different types: commissionAmt and gstAmt are Integer while orderAmount is
         * Double, so mixing them in arithmetic needs explicit conversion and null checks.
         */
        @SerializedName("commissionAmt")
        @Expose
        private Integer commissionAmt;
        @SerializedName("createdDate")
        @Expose
        private Long createdDate;
        @SerializedName("fulfilmentStatus")
        @Expose
        private String fulfilmentStatus;
        @SerializedName("gstAmt")
        @Expose
        private Integer gstAmt;
        @SerializedName("orderAmount")
        @Expose
        private Double orderAmount;
        @SerializedName("orderId")
        @Expose
        private Integer orderId;
        @SerializedName("orderStatus")
        @Expose
        private String orderStatus;
        @SerializedName("ownerId")
        @Expose
        private Integer ownerId;
        @SerializedName("ownerType")
        @Expose
        private String ownerType;
        @SerializedName("paymentMode")
        @Expose
        private String paymentMode;
        @SerializedName("paymentStatus")
        @Expose
        private String paymentStatus;
        @SerializedName("updatedDate")
        @Expose
        private Long updatedDate;

        public Integer getCommissionAmt() {
            return commissionAmt;
        }

        public void setCommissionAmt(Integer commissionAmt) {
            this.commissionAmt = commissionAmt;
        }

        public Long getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(Long createdDate) {
            this.createdDate = createdDate;
        }

        public String getFulfilmentStatus() {
            return fulfilmentStatus;
        }

        public void setFulfilmentStatus(String fulfilmentStatus) {
            this.fulfilmentStatus = fulfilmentStatus;
        }

        public Integer getGstAmt() {
            return gstAmt;
        }

        public void setGstAmt(Integer gstAmt) {
            this.gstAmt = gstAmt;
        }

        public Double getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(Double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public Integer getOrderId() {
            return orderId;
        }

        public void setOrderId(Integer orderId) {
            this.orderId = orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public Integer getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(Integer ownerId) {
            this.ownerId = ownerId;
        }

        public String getOwnerType() {
            return ownerType;
        }

        public void setOwnerType(String ownerType) {
            this.ownerType = ownerType;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public void setPaymentMode(String paymentMode) {
            this.paymentMode = paymentMode;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(String paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public Long getUpdatedDate() {
            return updatedDate;
        }

        public void setUpdatedDate(Long updatedDate) {
            this.updatedDate = updatedDate;
        }

    }

}
