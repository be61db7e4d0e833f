/*
 * Parses a JSON reply with a Result (integer response code, message, status) holding one Payload
 * of five strings: msg, onboard_pending, redirecturl, response_code and status. Snake-case JSON
 * keys are mapped to camel-case fields through @SerializedName. Unlike the other models in this
 * package, neither this class nor its inner classes implement Serializable, so they cannot be
 * passed where a Serializable is required.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaySprintEkycModel {

    /**
     * Null when the reply has no "result" key.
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

    public class Payload {

        @SerializedName("msg")
        @Expose
        private String msg;
        /**
         * Filled from "onboard_pending". The Java name can change freely, but the annotation
         * string must stay equal to the JSON key. The value is kept as a string, not a boolean.
         */
        @SerializedName("onboard_pending")
        @Expose
        private String onboardPending;
        @SerializedName("redirecturl")
        @Expose
        private String redirecturl;
        /**
         * A String read from "response_code" inside the payload. It is separate from Result's
         * Integer read from "responseCode", and each is filled only from its own level.
         */
        @SerializedName("response_code")
        @Expose
        private String responseCode;
        /**
         * Payload-level status, independent of Result's "status".
         */
        @SerializedName("status")
        @Expose
        private String status;

        public String getMsg() {
            return msg;
        }

        public String getOnboardPending() {
            return onboardPending;
        }

        public String getRedirecturl() {
            return redirecturl;
        }

        public String getResponseCode() {
            return responseCode;
        }

        public String getStatus() {
            return status;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setOnboardPending(String onboardPending) {
            this.onboardPending = onboardPending;
        }

        public void setRedirecturl(String redirecturl) {
            this.redirecturl = redirecturl;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

    /**
     * Outer status fields plus the single payload object, which is null if "payload" is absent.
     */
    public class Result {

        @SerializedName("payload")
        @Expose
        private Payload payload;
        /**
         * Boxed, so a missing code reads as null rather than 0.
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
