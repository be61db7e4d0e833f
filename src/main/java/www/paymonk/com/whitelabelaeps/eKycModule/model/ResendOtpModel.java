/*
 * Parses a JSON reply with a Result (numeric response code, message, status) holding one Payload.
 * The Payload has four strings: description, encodeFPTxnId, primaryKeyId and token. Gson fills the
 * fields by key, and any payload keys not declared here are dropped.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResendOtpModel implements Serializable {
    /**
     * Null if "result" is missing, so check it before reading the payload.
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
     * Only four keys are bound. Compared with KycOtpModel's payload, there is no response-message
     * or vendor-response field, so those values are not kept even if the reply sends them.
     */
    public class Payload implements Serializable{

        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("encodeFPTxnId")
        @Expose
        private String encodeFPTxnId;
        @SerializedName("primaryKeyId")
        @Expose
        private String primaryKeyId;
        /**
         * Kept as an opaque string exactly as received.
         */
        @SerializedName("token")
        @Expose
        private String token;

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

    }


    /**
     * Status fields beside a single payload object, which stays null when "payload" is absent.
     */
    public class Result implements Serializable{

        @SerializedName("payload")
        @Expose
        private Payload payload;
        /**
         * Boxed, so a missing code is null; compare it with equals or check for null before
         * unboxing.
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
