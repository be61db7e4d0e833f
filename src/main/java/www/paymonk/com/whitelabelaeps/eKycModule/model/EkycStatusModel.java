/*
 * Gson model for the eKYC step-list response that the status fragment reads. Result gives status,
 * responseCode and responseMessage. Its payload list holds one Payload per step, with a title,
 * status, description, icon, visibility, completion and eKYC status. The fragment uses the list
 * only when status equals "SUCCESS" and the list is non-empty, and hands it to EkycStatusAdapter.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EkycStatusModel implements Serializable {

    /**
     * Maps the top-level "result" key. If it is missing, getResult() returns null.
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
    * Payload and Result are Serializable too, as an EkycStatusModel whose result is set is
    * serialized with them.
    */
   public class Payload implements Serializable {

        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Plain string. The click listener compares it against the exact text "Start".
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("kycDescription")
        @Expose
        private String kycDescription;
        /**
         * Icon kept as text from the server; its format is not checked here.
         */
        @SerializedName("statusIcon")
        @Expose
        private String statusIcon;

        /**
         * Kept as a string, not a boolean, so any check on it must compare text.
         */
        @SerializedName("fieldVisible")
        @Expose
        private String fieldVisible;

        /**
         * The JSON key is spelled "completStatus", and the annotation must match it for the value
         * to load.
         */
        @SerializedName("completStatus")
        @Expose
        private String completStatus;

        @SerializedName("ekycStatus")
        @Expose
        private String ekycStatus;

        public String getCompletStatus() {
            return completStatus;
        }

        public String getFieldVisible() {
            return fieldVisible;
        }

        public String getEkycStatus() {
            return ekycStatus;
        }

        public void setCompletStatus(String completStatus) {
            this.completStatus = completStatus;
        }

        public void setEkycStatus(String ekycStatus) {
            this.ekycStatus = ekycStatus;
        }

        public void setFieldVisible(String fieldVisible) {
            this.fieldVisible = fieldVisible;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public String getKycDescription() {
            return kycDescription;
        }


        public void setTitle(String title) {
            this.title = title;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusIcon() {
            return statusIcon;
        }

        public void setKycDescription(String kycDescription) {
            this.kycDescription = kycDescription;
        }

        public void setStatusIcon(String statusIcon) {
            this.statusIcon = statusIcon;
        }
    }

   /**
    * The fragment calls getStatus() on this without a null check, so a response without "status"
    * breaks that comparison.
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
        private List<Payload> payload = null;

        public List<Payload> getPayload() {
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

        public void setPayload(List<Payload> payload) {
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
