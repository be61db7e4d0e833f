/*
 * Gson model for a response whose result carries a list of payload entries. Each entry has an app
 * intent string, a status, and a flag for whether a dialog should be shown. Unlike the other eKYC
 * models, none of these classes is Serializable, so they cannot be put into Intent extras as
 * Serializable.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomizerModel {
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
    * Same envelope shape as the other models, but the payload here is a list.
    */
   public class Result {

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

  public   class Payload {

        @SerializedName("appIntent")
        @Expose
        private String appIntent;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Boxed Boolean read from "isDialogVisible". It is null when the key is absent, so
         * unboxing it directly would throw.
         */
        @SerializedName("isDialogVisible")
        @Expose
        private Boolean isDialogVisible;

        public String getAppIntent() {
            return appIntent;
        }

        /**
         * Gson reads this field directly, so the getter name does not affect which JSON key is
         * mapped.
         */
        public Boolean getIsDialogVisible() {
            return isDialogVisible;
        }

        public String getStatus() {
            return status;
        }

        public void setAppIntent(String appIntent) {
            this.appIntent = appIntent;
        }

        public void setIsDialogVisible(Boolean isDialogVisible) {
            this.isDialogVisible = isDialogVisible;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
