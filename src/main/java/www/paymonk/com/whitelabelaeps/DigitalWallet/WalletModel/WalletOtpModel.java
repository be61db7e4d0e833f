/*
 * Gson reads the wallet OTP reply as result, then payload, then description. Each level is null if
 * its key is absent, so the description can be read only after checking both result and payload.
 */
package www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson mapping for the wallet OTP response: result holds status, code, message and a payload whose
 * description is shown to the user.
 */
public class WalletOtpModel implements Serializable {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Holds only the text that is shown to the user; Gson ignores any other payload keys.
     */
    public class Payload {

        @SerializedName("description")
        @Expose
        private String description;

        public String getDescription() {
            return description;
        }
    }

    public class Result {

        @SerializedName("status")
        @Expose
        private String status;
        /**
         * An Integer, so a missing responseCode is null and unboxing it throws.
         */
        @SerializedName("responseCode")
        @Expose
        private Integer responseCode;
        @SerializedName("responseMessage")
        @Expose
        private String responseMessage;
        /**
         * Null whenever the reply omits payload, for example when it sends only the status fields.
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
    }
}
