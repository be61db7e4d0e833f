/*
 * Gson reads the load-money reply into a Result with status, code and message; there are no
 * setters, so values come only from parsing.
 */
package www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson mapping for the load-money response: result holds status, code and message.
 */
public class AddWalletModel implements Serializable {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Reached only through getResult(), which is null when the reply has no result key.
     */
    public class Result {

        /**
         * A text status, read independently of the numeric responseCode.
         */
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * An Integer, so it is null when the reply has no responseCode, and unboxing it then
         * throws.
         */
        @SerializedName("responseCode")
        @Expose
        private Integer responseCode;
        @SerializedName("responseMessage")
        @Expose
        private String responseMessage;

        public String getStatus() {
            return status;
        }

        public Integer getResponseCode() {
            return responseCode;
        }

        public String getResponseMessage() {
            return responseMessage;
        }
    }
}
