/*
 * Gson reads the operator-list reply into Result, keeping status and message as strings and the
 * payload as an unparsed JSON tree.
 */
package www.paymonk.com.whitelabelaeps.BbpsLatestModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonElement;

/** Reply of the BBPS operator list (ApiInterface.getBbpsOperator). */
public class BbpsOperatorModel {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("responseMessage")
        @Expose
        private String responseMessage;
        /**
         * A JsonElement accepts an array, an object or a primitive, so the reader must check its
         * kind with isJsonArray or a similar call before converting it; a missing key leaves it
         * null.
         */
        @SerializedName("payload")
        @Expose
        private JsonElement payload;

        public String getStatus() {
            return status;
        }

        public String getResponseMessage() {
            return responseMessage;
        }

        public JsonElement getPayload() {
            return payload;
        }
    }
}
