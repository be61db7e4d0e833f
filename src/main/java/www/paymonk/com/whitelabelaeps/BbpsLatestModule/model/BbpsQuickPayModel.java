/*
 * Gson reads the quick-pay reply into Result, then Payload, then ReceiptMap. Only ReceiptMap goes
 * on to another screen, so only it is Serializable. All nested classes are static, so a serialized
 * ReceiptMap carries no reference to the objects that enclose it.
 */
package www.paymonk.com.whitelabelaeps.BbpsLatestModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Reply of bbps/quickpay: the payment's receipt, one row per receipt property. */
public class BbpsQuickPayModel {

    /**
     * Null when the reply lacks result, so check it before reaching the receipt.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("responseMessage")
        @Expose
        private String responseMessage;
        @SerializedName("payload")
        @Expose
        private Payload payload;

        public String getStatus() {
            return status;
        }

        public String getResponseMessage() {
            return responseMessage;
        }

        public Payload getPayload() {
            return payload;
        }
    }

    public static class Payload {
        /**
         * Null when the reply carries no receiptMap, so a caller must check it before passing it
         * on as an extra.
         */
        @SerializedName("receiptMap")
        @Expose
        private ReceiptMap receiptMap;

        public ReceiptMap getReceiptMap() {
            return receiptMap;
        }
    }

    /** Passed to the receipt screen as a Serializable extra; "owner" keys form the owner section. */
    public static class ReceiptMap implements Serializable {
        /**
         * Every field is a String, so the whole map serializes without needing any further
         * Serializable types.
         */
        @SerializedName("ownerName")
        @Expose
        private String ownerName;
        @SerializedName("ownerMobileNumber")
        @Expose
        private String ownerMobileNumber;
        @SerializedName("transactionId")
        @Expose
        private String transactionId;
        /**
         * Kept as the server's text; no date parsing happens here.
         */
        @SerializedName("transactionDate")
        @Expose
        private String transactionDate;
        @SerializedName("billerName")
        @Expose
        private String billerName;
        @SerializedName("customerName")
        @Expose
        private String customerName;
        @SerializedName("consumerNumber")
        @Expose
        private String consumerNumber;
        /**
         * A string as sent, so formatting or summing it needs parsing first.
         */
        @SerializedName("billAmount")
        @Expose
        private String billAmount;
        @SerializedName("paymentMode")
        @Expose
        private String paymentMode;
        /**
         * Read from receiptMap, so it is separate from Result's status field even when both are
         * present.
         */
        @SerializedName("status")
        @Expose
        private String status;

        public String getOwnerName() {
            return ownerName;
        }

        public String getOwnerMobileNumber() {
            return ownerMobileNumber;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getTransactionDate() {
            return transactionDate;
        }

        public String getBillerName() {
            return billerName;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getConsumerNumber() {
            return consumerNumber;
        }

        public String getBillAmount() {
            return billAmount;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getStatus() {
            return status;
        }
    }
}
