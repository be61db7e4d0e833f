/*
 * Gson model for the wallet transaction-history response. The JSON nests as result, then Result
 * (status, responseCode, payload), then Payload (searchCount and the searchObjectList rows). Each
 * row is a SearchObjectList for one transaction, with an optional nested RetailerTransaction.
 * WalletHistoryAdapter uses the row list directly, reading order id, mobile number, sub-category,
 * created date, amount, status, payment mode, commission, TDS, GST and markup. No class here
 * implements Serializable, and the adapter passes the receipt screen single fields as string
 * extras, not the row object. Every field is a wrapper or String type, so a missing JSON key
 * leaves null.
 */
package www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DigitalWalletTransactionHistoryModel {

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
     * status and responseCode describe the whole request; responseCode is boxed, so null-check it
     * before comparing with an int.
     */
    public class Result {

        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("responseCode")
        @Expose
        private Integer responseCode;
        @SerializedName("payload")
        @Expose
        private Payload payload;

        public String getStatus() {
            return status;
        }

        public Integer getResponseCode() {
            return responseCode;
        }

        public Payload getPayload() {
            return payload;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setResponseCode(Integer responseCode) {
            this.responseCode = responseCode;
        }

        public void setPayload(Payload payload) {
            this.payload = payload;
        }
    }
    /**
     * searchCount is a separate number sent by the server; nothing here ties it to the size of
     * searchObjectList.
     */
    public class Payload {

        @SerializedName("searchCount")
        @Expose
        private Integer searchCount;
        @SerializedName("searchObjectList")
        @Expose
        private List<SearchObjectList> searchObjectList = null;

        public Integer getSearchCount() {
            return searchCount;
        }

        public List<SearchObjectList> getSearchObjectList() {
            return searchObjectList;
        }

        public void setSearchCount(Integer searchCount) {
            this.searchCount = searchCount;
        }

        public void setSearchObjectList(List<SearchObjectList> searchObjectList) {
            this.searchObjectList = searchObjectList;
        }

    }
    /**
     * Read per row from the "retailerTransaction" key. Its amounts are boxed Doubles and gstId is
     * a boxed Integer, so any of them may be null.
     */
    public class RetailerTransaction {

        @SerializedName("commissionType")
        @Expose
        private String commissionType;
        @SerializedName("gstCommissionAmount")
        @Expose
        private Double gstCommissionAmount;
        @SerializedName("gstId")
        @Expose
        private Integer gstId;
        @SerializedName("commissionAmount")
        @Expose
        private Double commissionAmount;

        public String getCommissionType() {
            return commissionType;
        }

        public Double getGstCommissionAmount() {
            return gstCommissionAmount;
        }

        public Integer getGstId() {
            return gstId;
        }

        public Double getCommissionAmount() {
            return commissionAmount;
        }

        public void setCommissionType(String commissionType) {
            this.commissionType = commissionType;
        }

        public void setGstCommissionAmount(Double gstCommissionAmount) {
            this.gstCommissionAmount = gstCommissionAmount;
        }

        public void setGstId(Integer gstId) {
            this.gstId = gstId;
        }

        public void setCommissionAmount(Double commissionAmount) {
            this.commissionAmount = commissionAmount;
        }

    }
    /**
     * Despite its name, each instance is a single transaction row; the list is the
     * searchObjectList field in Payload.
     */
    public class SearchObjectList {

        /**
         * Shown and passed on through String.valueOf, so a missing id appears as the text "null".
         */
        @SerializedName("orderId")
        @Expose
        private Integer orderId;
        @SerializedName("orderAmount")
        @Expose
        private Double orderAmount;
        /**
         * WalletHistoryAdapter compares this exactly against "SUCCESS" to pick the icon and
         * colour, so it must not be null there.
         */
        @SerializedName("orderStatus")
        @Expose
        private String orderStatus;
        @SerializedName("mobileNumber")
        @Expose
        private String mobileNumber;
        /**
         * WalletHistoryAdapter reads this as epoch milliseconds through Long.parseLong, so it must
         * be non-null for the row to bind.
         */
        @SerializedName("createdDate")
        @Expose
        private Long createdDate;
        /**
         * The adapter unboxes this to add GST, so a row without markupAmount fails when its
         * receipt button is tapped.
         */
        @SerializedName("markupAmount")
        @Expose
        private Double markupAmount;
        /**
         * Sent to the receipt through String.valueOf; a null value arrives as the text "null".
         */
        @SerializedName("tdsAmt")
        @Expose
        private Double tdsAmt;
        /**
         * May be null; the adapter then counts it as 0.0 in the markup-plus-GST figure, so markup
         * 3.0 with no GST gives "3.0".
         */
        @SerializedName("gstAmt")
        @Expose
        private Double gstAmt;
        @SerializedName("commissionAmt")
        @Expose
        private Double commissionAmt;
        /**
         * Integer here, whereas CreateUserModel and PhoneAuthModel carry ownerId as a String.
         */
        @SerializedName("ownerId")
        @Expose
        private Integer ownerId;
        @SerializedName("ownerType")
        @Expose
        private String ownerType;
        @SerializedName("categoryName")
        @Expose
        private String categoryName;
        @SerializedName("subCategoryName")
        @Expose
        private String subCategoryName;
        @SerializedName("retailerTransaction")
        @Expose
        private RetailerTransaction retailerTransaction;
        @SerializedName("updatedDate")
        @Expose
        private Long updatedDate;
        @SerializedName("paymentMode")
        @Expose
        private String paymentMode;
        @SerializedName("fulfilmentStatus")
        @Expose
        private String fulfilmentStatus;
        @SerializedName("responseCode")
        @Expose
        private String responseCode;
        @SerializedName("responseMessage")
        @Expose
        private String responseMessage;
        @SerializedName("paymentStatus")
        @Expose
        private String paymentStatus;
        /**
         * A separate figure from orderAmount; the adapter displays orderAmount, not this field.
         */
        @SerializedName("paymentAmount")
        @Expose
        private Double paymentAmount;

        public Integer getOrderId() {
            return orderId;
        }

        public Double getOrderAmount() {
            return orderAmount;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public Long getCreatedDate() {
            return createdDate;
        }

        public Double getMarkupAmount() {
            return markupAmount;
        }

        public Double getTdsAmt() {
            return tdsAmt;
        }

        public Double getGstAmt() {
            return gstAmt;
        }

        public Double getCommissionAmt() {
            return commissionAmt;
        }

        public Integer getOwnerId() {
            return ownerId;
        }

        public String getOwnerType() {
            return ownerType;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public RetailerTransaction getRetailerTransaction() {
            return retailerTransaction;
        }

        public Long getUpdatedDate() {
            return updatedDate;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getFulfilmentStatus() {
            return fulfilmentStatus;
        }

        public String getResponseCode() {
            return responseCode;
        }

        public String getResponseMessage() {
            return responseMessage;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public Double getPaymentAmount() {
            return paymentAmount;
        }

        public void setOrderId(Integer orderId) {
            this.orderId = orderId;
        }

        public void setOrderAmount(Double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public void setCreatedDate(Long createdDate) {
            this.createdDate = createdDate;
        }

        public void setMarkupAmount(Double markupAmount) {
            this.markupAmount = markupAmount;
        }

        public void setTdsAmt(Double tdsAmt) {
            this.tdsAmt = tdsAmt;
        }

        public void setGstAmt(Double gstAmt) {
            this.gstAmt = gstAmt;
        }

        public void setCommissionAmt(Double commissionAmt) {
            this.commissionAmt = commissionAmt;
        }

        public void setOwnerId(Integer ownerId) {
            this.ownerId = ownerId;
        }

        public void setOwnerType(String ownerType) {
            this.ownerType = ownerType;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public void setRetailerTransaction(RetailerTransaction retailerTransaction) {
            this.retailerTransaction = retailerTransaction;
        }

        public void setUpdatedDate(Long updatedDate) {
            this.updatedDate = updatedDate;
        }

        public void setPaymentMode(String paymentMode) {
            this.paymentMode = paymentMode;
        }

        public void setFulfilmentStatus(String fulfilmentStatus) {
            this.fulfilmentStatus = fulfilmentStatus;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public void setResponseMessage(String responseMessage) {
            this.responseMessage = responseMessage;
        }

        public void setPaymentStatus(String paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public void setPaymentAmount(Double paymentAmount) {
            this.paymentAmount = paymentAmount;
        }

    }
}
