/*
 * Gson model for a phone-authentication response, shaped like CreateUserModel. The top-level
 * "result" holds status, responseCode, responseMessage and a "payload". The payload has the same
 * six string fields as CreateUserModel's payload plus an existingUser flag. Here the outer class
 * and both nested classes implement Serializable, so a parsed response can be passed whole through
 * Java serialization, such as a Serializable extra.
 */
package www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneAuthModel implements Serializable {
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
     * As a non-static inner class, it holds a hidden reference to a PhoneAuthModel instance, which
     * Java serialization writes as well. That works because PhoneAuthModel is itself Serializable.
     */
    public class Payload implements Serializable {

        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("statuscode")
        @Expose
        private String statuscode;
        /**
         * Boxed Boolean: an absent key means null, so test it with Boolean.TRUE.equals or a null
         * check rather than unboxing it directly.
         */
        @SerializedName("existingUser")
        @Expose
        private Boolean existingUser;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("mobilNumber")
        @Expose
        private String mobilNumber;
        @SerializedName("ownerType")
        @Expose
        private String ownerType;
        /**
         * A String here, while the transaction-history rows type ownerId as an Integer.
         */
        @SerializedName("ownerId")
        @Expose
        private String ownerId;

        public String getDescription() {
            return description;
        }

        public String getStatuscode() {
            return statuscode;
        }

        public Boolean getExistingUser() {
            return existingUser;
        }

        public String getStatus() {
            return status;
        }

        public String getMobilNumber() {
            return mobilNumber;
        }

        public String getOwnerType() {
            return ownerType;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setStatuscode(String statuscode) {
            this.statuscode = statuscode;
        }

        public void setExistingUser(Boolean existingUser) {
            this.existingUser = existingUser;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMobilNumber(String mobilNumber) {
            this.mobilNumber = mobilNumber;
        }

        public void setOwnerType(String ownerType) {
            this.ownerType = ownerType;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }
    }
    public class Result implements Serializable {

        @SerializedName("status")
        @Expose
        private String status;
        /**
         * May be null when the key is missing; check before unboxing to compare with an int code.
         */
        @SerializedName("responseCode")
        @Expose
        private Integer responseCode;
        @SerializedName("responseMessage")
        @Expose
        private String responseMessage;
        /**
         * Null when the response has no payload object, so guard before reading existingUser or
         * ownerId.
         */
        @SerializedName("payload")
        @Expose
        private Payload payload;

        public String getStatus() {
            return status;
        }

        public Integer getResponseCode() {
            return responseCode;
        }

        public String getResponseMessage() {
            return responseMessage;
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

        public void setResponseMessage(String responseMessage) {
            this.responseMessage = responseMessage;
        }

        public void setPayload(Payload payload) {
            this.payload = payload;
        }
    }
}
