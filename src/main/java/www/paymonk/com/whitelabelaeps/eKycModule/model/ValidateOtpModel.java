/*
 * Parses a JSON reply with a Result (numeric response code, message, status) holding one Payload.
 * The Payload has five strings: description, encodeFPTxnId, primaryKeyId, token and vendorRespons.
 * Gson fills each level by matching @SerializedName keys, and the getters and setters only read or
 * write single fields.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateOtpModel implements Serializable {

    /**
     * Null when the reply lacks "result"; test it before calling getPayload.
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
     * Binds "vendorRespons" but not "responsemessage", so a response message sent inside the
     * payload is not kept here.
     */
    public class Payload implements Serializable {

        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("encodeFPTxnId")
        @Expose
        private String encodeFPTxnId;
        @SerializedName("primaryKeyId")
        @Expose
        private String primaryKeyId;
        @SerializedName("token")
        @Expose
        private String token;
        /**
         * The annotation string must equal the JSON key "vendorRespons" exactly, or this field
         * stays null.
         */
        @SerializedName("vendorRespons")
        @Expose
        private String vendorRespons;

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
     * Outer status fields plus one payload object, which is null if the "payload" key is missing.
     */
    public class Result implements Serializable {

        @SerializedName("payload")
        @Expose
        private Payload payload;
        /**
         * Boxed, so an absent code reads as null instead of 0; unboxing it unchecked throws
         * NullPointerException.
         */
        @SerializedName("responseCode")
        @Expose
        private Integer responseCode;
        @SerializedName("responseMessage")
        @Expose
        private String responseMessage;
        @SerializedName("status")
        @Expose
        private String status;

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
