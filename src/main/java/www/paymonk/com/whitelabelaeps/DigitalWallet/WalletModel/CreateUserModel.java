/*
 * Gson model for a create-user response. The top-level "result" object holds status, a numeric
 * responseCode, a message and a "payload". The payload describes the created owner: status,
 * statuscode, id, mobile number, type and description. Each @SerializedName string is the exact
 * JSON key, so renaming a Java field is harmless but changing an annotation string breaks the
 * mapping. @Expose matters only to a Gson instance built to require it. All fields are wrapper or
 * String types, so any key missing from the JSON leaves null rather than a default.
 */
package www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateUserModel implements Serializable {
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
     * Read from result.payload; its statuscode is a String, unlike the Integer responseCode one
     * level up.
     */
    public class Payload {

        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("statuscode")
        @Expose
        private String statuscode;
        @SerializedName("ownerId")
        @Expose
        private String ownerId;
        /**
         * The key is matched exactly as spelled in the annotation.
         */
        @SerializedName("mobilNumber")
        @Expose
        private String mobilNumber;
        @SerializedName("ownerType")
        @Expose
        private String ownerType;
        @SerializedName("description")
        @Expose
        private String description;

        public String getStatus() {
            return status;
        }

        public String getStatuscode() {
            return statuscode;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getMobilNumber() {
            return mobilNumber;
        }

        public String getOwnerType() {
            return ownerType;
        }

        public String getDescription() {
            return description;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatuscode(String statuscode) {
            this.statuscode = statuscode;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public void setMobilNumber(String mobilNumber) {
            this.mobilNumber = mobilNumber;
        }

        public void setOwnerType(String ownerType) {
            this.ownerType = ownerType;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
    public class Result {

        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Boxed Integer: check for null before comparing it with an int, since unboxing a null
         * throws NullPointerException.
         */
        @SerializedName("responseCode")
        @Expose
        private Integer responseCode;
        @SerializedName("responseMessage")
        @Expose
        private String responseMessage;
        /**
         * Null when the response carries no payload object, so read it only after checking.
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
