/*
 * Gson model for a KYC status response. It gives the owner's type and id, plus one
 * VendorEkycstatus entry per vendor with its status, visibility, mandatory flag and last failure
 * text. Result wraps the Payload, and the Payload holds the vendor list. All classes are
 * Serializable, and the inner ones carry their enclosing instance when serialized.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckKycStatusModel implements Serializable {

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

        @SerializedName("ownerType")
        @Expose
        private String ownerType;
        /**
         * Boxed Integer: an owner id missing from the JSON leaves null, not 0.
         */
        @SerializedName("ownerId")
        @Expose
        private Integer ownerId;
        @SerializedName("vendorEkycStatus")
        @Expose
        private List<VendorEkycstatus> vendorEkycStatus = null;

        public Integer getOwnerId() {
            return ownerId;
        }

        public String getOwnerType() {
            return ownerType;
        }

        public List<VendorEkycstatus> getVendorEkycStatus() {
            return vendorEkycStatus;
        }

        public void setOwnerId(Integer ownerId) {
            this.ownerId = ownerId;
        }

        public void setOwnerType(String ownerType) {
            this.ownerType = ownerType;
        }

        public void setVendorEkycStatus(List<VendorEkycstatus> vendorEkycStatus) {
            this.vendorEkycStatus = vendorEkycStatus;
        }
    }

    /**
     * Same envelope layout as the other response models: code, message, status and payload.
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
    /**
     * One vendor's eKYC state. The Boolean fields are boxed, so missing flags read as null rather
     * than false, and unboxing them would throw.
     */
    public class VendorEkycstatus implements Serializable {

        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("vendorName")
        @Expose
        private String vendorName;
        @SerializedName("visible")
        @Expose
        private Boolean visible;
        @SerializedName("mandatory")
        @Expose
        private Boolean mandatory;

        public Boolean getMandatory() {
            return mandatory;
        }

        public Boolean getVisible() {
            return visible;
        }

        /**
         * Returns the field declared at the end of the class. Gson maps fields by annotation, not
         * by where they are declared.
         */
        public String getLastFailDescription() {
            return lastFailDescription;
        }

        public String getStatus() {
            return status;
        }

        public String getVendorName() {
            return vendorName;
        }

        public void setLastFailDescription(String lastFailDescription) {
            this.lastFailDescription = lastFailDescription;
        }

        public void setMandatory(Boolean mandatory) {
            this.mandatory = mandatory;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public void setVisible(Boolean visible) {
            this.visible = visible;
        }

        /**
         * Filled from the "lastFailDescription" key; stays null when the vendor has no recorded
         * failure.
         */
        @SerializedName("lastFailDescription")
        @Expose
        private String lastFailDescription;


    }
}
