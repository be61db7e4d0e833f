/*
 * Gson model for a response shaped as result, then a single payload object. It holds a
 * description, the vendor's raw response text, a token, a transaction id and a primary key id. The
 * outer class and both inner classes are Serializable. Payload and Result are non-static inner
 * classes, so serializing either one also serializes the enclosing instance it belongs to.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BioEkycIciciModel implements Serializable {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Payload implements Serializable {

        @SerializedName("description")
        @Expose
        private String description;
        /**
         * The JSON key is spelled "vendorRespons", and the annotation must match it exactly or the
         * field stays null.
         */
        @SerializedName("vendorRespons")
        @Expose
        private String vendorRespons;
        @SerializedName("token")
        @Expose
        private String token;
        @SerializedName("encodeFPTxnId")
        @Expose
        private String encodeFPTxnId;
        @SerializedName("primaryKeyId")
        @Expose
        private String primaryKeyId;

        public String getDescription() {
            return description;
        }

        public String getEncodeFPTxnId() {
            return encodeFPTxnId;
        }

        public String getPrimaryKeyId() {
            return primaryKeyId;
        }

        public String getToken() {
            return token;
        }

        public String getVendorRespons() {
            return vendorRespons;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEncodeFPTxnId(String encodeFPTxnId) {
            this.encodeFPTxnId = encodeFPTxnId;
        }

        public void setPrimaryKeyId(String primaryKeyId) {
            this.primaryKeyId = primaryKeyId;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setVendorRespons(String vendorRespons) {
            this.vendorRespons = vendorRespons;
        }

    }

    /**
     * Envelope around the payload: a numeric code, a message and a status string.
     */
    public class Result implements Serializable {

        @SerializedName("responseCode")
        @Expose
        private Integer responseCode;
        @SerializedName("responseMessage")
        @Expose
        private String responseMessage;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("payload")
        @Expose
        private Payload payload;

        public Payload getPayload() {
            return payload;
        }

        public Integer getResponseCode() {
            return responseCode;
        }

        public String getResponseMessage() {
            return responseMessage;
        }

        public String getStatus() {
            return status;
        }

        public void setPayload(Payload payload) {
            this.payload = payload;
        }

        public void setResponseCode(Integer responseCode) {
            this.responseCode = responseCode;
        }

        public void setResponseMessage(String responseMessage) {
            this.responseMessage = responseMessage;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
