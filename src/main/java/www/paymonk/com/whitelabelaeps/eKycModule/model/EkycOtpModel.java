/*
 * Gson maps the OTP step's JSON reply onto result, which carries a code, message, status and
 * payload; the payload holds the single url field.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of the RBL e-KYC OTP step (get/otpUrl): the payload carries the URL of the bank's
 * OTP page.
 */
public class EkycOtpModel {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {

        /**
         * An int, so a reply without responseCode leaves it at 0 rather than null.
         */
        @SerializedName("responseCode")
        @Expose
        private int responseCode;
        @SerializedName("responseMessage")
        @Expose
        private String responseMessage;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Null when the reply has no payload key, so getPayload().getUrl() needs a null check
         * first.
         */
        @SerializedName("payload")
        @Expose
        private Payload payload;

        public int getResponseCode() {
            return responseCode;
        }

        public String getResponseMessage() {
            return responseMessage;
        }

        public String getStatus() {
            return status;
        }

        public Payload getPayload() {
            return payload;
        }
    }

    public class Payload {

        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
