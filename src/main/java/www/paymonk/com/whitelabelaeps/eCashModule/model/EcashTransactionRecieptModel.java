/*
 * Gson fills this tree from the completePayment reply. result holds the call's status and message,
 * and result.payload holds the bank logo, a description and its own status.
 * payload.fetchBill.visibleData holds the receipt rows. Any key missing from the JSON leaves its
 * field null, so callers step down the chain with null checks.
 */
package www.paymonk.com.whitelabelaeps.eCashModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson mapping of the eCash payment reply (completePayment): the payment's status, the bank logo
 * and the receipt rows (fetchBill.visibleData). VisibleData is Serializable because the rows are
 * handed to the receipt screen as an extra.
 */
public class EcashTransactionRecieptModel {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {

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

    public class Payload {

        @SerializedName("bankLogo")
        @Expose
        private String bankLogo;
        /**
         * Not the same key as Result's status; the two sit at different depths of the JSON and are
         * read separately.
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("fetchBill")
        @Expose
        private FetchBill fetchBill;

        public String getBankLogo() {
            return bankLogo;
        }

        public String getStatus() {
            return status;
        }

        public String getDescription() {
            return description;
        }

        public FetchBill getFetchBill() {
            return fetchBill;
        }
    }

    public class FetchBill {

        @SerializedName("visibleData")
        @Expose
        private List<VisibleData> visibleData;

        public List<VisibleData> getVisibleData() {
            return visibleData;
        }
    }

    /**
     * Static, unlike the other nested classes, so serializing a row does not pull in an outer
     * EcashTransactionRecieptModel, which is not Serializable.
     */
    public static class VisibleData implements Serializable {

        /**
         * Each row is a key, the label shown for it and its value, all held as strings.
         */
        @SerializedName("postKey")
        @Expose
        private String postKey;
        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("value")
        @Expose
        private String value;

        public String getPostKey() {
            return postKey;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
