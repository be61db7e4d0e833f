/*
 * Gson reads the biller-parameter reply into Result, Payload and a list of CustomParam entries,
 * each describing one input the biller expects. There are no setters, so values come only from
 * parsing. The nested classes are static, so Gson can build each one on its own.
 */
package www.paymonk.com.whitelabelaeps.BbpsLatestModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of bbps/fetch/parameters: whether the biller fetches bills, and its input parameters. */
public class BbpsFetchParameterModel {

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
        @SerializedName("payload")
        @Expose
        private Payload payload;

        public String getStatus() {
            return status;
        }

        public String getResponseMessage() {
            return responseMessage;
        }

        public Payload getPayload() {
            return payload;
        }
    }

    public static class Payload {
        /**
         * A primitive, so an absent key reads as false, the same as an explicit false.
         */
        @SerializedName("billFetch")
        @Expose
        private boolean billFetch;
        @SerializedName("billerDescription")
        @Expose
        private String billerDescription;
        /**
         * Null, not empty, when the reply has no customParams key.
         */
        @SerializedName("customParams")
        @Expose
        private List<CustomParam> customParams;

        public boolean getBillFetch() {
            return billFetch;
        }

        public String getBillerDescription() {
            return billerDescription;
        }

        public List<CustomParam> getCustomParams() {
            return customParams;
        }
    }

    public static class CustomParam {
        @SerializedName("type")
        @Expose
        private String type;
        /**
         * The annotation must keep the reply's spelling, "lable", or this field stays null.
         */
        @SerializedName("lable")
        @Expose
        private String lable;
        @SerializedName("value")
        @Expose
        private String value;
        /**
         * The field is named isMandatory and its getter getIsMandatory; the annotation ties it to
         * the key either way, and a missing key reads as false.
         */
        @SerializedName("isMandatory")
        @Expose
        private boolean isMandatory;
        /**
         * Both lengths arrive as strings and must be parsed before any length check; a blank or
         * non-numeric value fails that parse.
         */
        @SerializedName("maxLength")
        @Expose
        private String maxLength;
        @SerializedName("minLength")
        @Expose
        private String minLength;
        /**
         * A pattern string that is neither compiled nor checked here.
         */
        @SerializedName("regex")
        @Expose
        private String regex;

        public String getType() {
            return type;
        }

        public String getLable() {
            return lable;
        }

        public String getValue() {
            return value;
        }

        public boolean getIsMandatory() {
            return isMandatory;
        }

        public String getMaxLength() {
            return maxLength;
        }

        public String getMinLength() {
            return minLength;
        }

        public String getRegex() {
            return regex;
        }
    }
}
