/*
 * Describes for Gson one JSON reply tree: the root holds a single result, whose payload carries a
 * list of responses, each with its own list of fields and a set of post keys, plus two
 * hour/minute/second/nano objects and two id strings. Every Java field is bound to its JSON key by
 * @SerializedName, so a Java field can be renamed freely but the annotation string must match the
 * server key exactly. All nested types are non-static inner classes, so building one by hand needs
 * an outer instance, as in model.new Field(). No checks run after parsing, and any absent or null
 * key leaves its field null.
 */
package www.paymonk.com.whitelabelaeps.eCashModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillerDetailModel {

    @SerializedName("result")
    @Expose
    private Result result;

    /**
     * Null when the reply had no result key, so callers must check before going on to getPayload()
     * and deeper.
     */
    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * One entry in a Response's fields list; the code here neither sorts by orderId nor checks it,
     * so any ordering of a list of these is left to the caller.
     */
    public class Field {

        @SerializedName("label")
        @Expose
        private String label;
        /**
         * Parsed as a boxed Long: a JSON number with a fractional part, such as 2.5, makes Gson
         * fail the whole parse, while a missing key gives null rather than 0.
         */
        @SerializedName("orderId")
        @Expose
        private Long orderId;
        @SerializedName("postKey")
        @Expose
        private String postKey;
        @SerializedName("type")
        @Expose
        private String type;
        /**
         * Nested constraints for this entry; null when the key is absent, so guard getValidation()
         * before calling getMin() or getRegex() on it.
         */
        @SerializedName("validation")
        @Expose
        private Validation validation;

        public String getLabel() {
            return label;
        }

        public Long getOrderId() {
            return orderId;
        }

        public String getPostKey() {
            return postKey;
        }

        public String getType() {
            return type;
        }

        public Validation getValidation() {
            return validation;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setOrderId(Long orderId) {
            this.orderId = orderId;
        }

        public void setPostKey(String postKey) {
            this.postKey = postKey;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValidation(Validation validation) {
            this.validation = validation;
        }

    }
    /**
     * Seven string values attached to a Response, all kept exactly as received; timestamp
     * included, none is parsed into a date or a number here.
     */
    public class PostKeys {

        @SerializedName("apiCode")
        @Expose
        private String apiCode;
        @SerializedName("billerName")
        @Expose
        private String billerName;
        @SerializedName("contentType")
        @Expose
        private String contentType;
        @SerializedName("depositorType")
        @Expose
        private String depositorType;
        @SerializedName("merchantName")
        @Expose
        private String merchantName;
        @SerializedName("timestamp")
        @Expose
        private String timestamp;
        @SerializedName("tpEntityId")
        @Expose
        private String tpEntityId;

        public String getApiCode() {
            return apiCode;
        }

        public String getBillerName() {
            return billerName;
        }

        public String getContentType() {
            return contentType;
        }

        public String getDepositorType() {
            return depositorType;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getTpEntityId() {
            return tpEntityId;
        }

        public void setApiCode(String apiCode) {
            this.apiCode = apiCode;
        }

        public void setBillerName(String billerName) {
            this.billerName = billerName;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setDepositorType(String depositorType) {
            this.depositorType = depositorType;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setTpEntityId(String tpEntityId) {
            this.tpEntityId = tpEntityId;
        }

    }
    public class Payload {

        /**
         * The explicit null matches the default: the list stays null, not empty, when the key is
         * missing, so loops over getResponses() need a guard.
         */
        @SerializedName("responses")
        @Expose
        private List<Response> responses = null;
        /**
         * SessionEndAt and SessionStartAt have identical members but are separate classes, so one
         * cannot be assigned to the other and code comparing them must read hour, minute, second
         * and nano from each.
         */
        @SerializedName("sessionEndAt")
        @Expose
        private SessionEndAt sessionEndAt;
        @SerializedName("sessionStartAt")
        @Expose
        private SessionStartAt sessionStartAt;
        /**
         * Both txnId and uniqueSession stay raw strings; nothing here checks their format or that
         * either is present.
         */
        @SerializedName("txnId")
        @Expose
        private String txnId;
        @SerializedName("uniqueSession")
        @Expose
        private String uniqueSession;

        public List<Response> getResponses() {
            return responses;
        }

        public SessionEndAt getSessionEndAt() {
            return sessionEndAt;
        }

        public SessionStartAt getSessionStartAt() {
            return sessionStartAt;
        }

        public String getTxnId() {
            return txnId;
        }

        public String getUniqueSession() {
            return uniqueSession;
        }

        /**
         * Stores the caller's list reference as it is, so later changes to that list show through
         * getResponses().
         */
        public void setResponses(List<Response> responses) {
            this.responses = responses;
        }

        public void setSessionEndAt(SessionEndAt sessionEndAt) {
            this.sessionEndAt = sessionEndAt;
        }

        public void setSessionStartAt(SessionStartAt sessionStartAt) {
            this.sessionStartAt = sessionStartAt;
        }

        public void setTxnId(String txnId) {
            this.txnId = txnId;
        }

        public void setUniqueSession(String uniqueSession) {
            this.uniqueSession = uniqueSession;
        }

    }
    /**
     * One item of the payload's responses list, with its own fields list, counts and post keys.
     */
    public class Response {

        @SerializedName("action")
        @Expose
        private String action;
        @SerializedName("actionUrl")
        @Expose
        private String actionUrl;
        /**
         * The key spelling must match the server's JSON exactly; the three counts are stored apart
         * from fields, so nothing here keeps them equal to the number of Field entries.
         */
        @SerializedName("butttoncount")
        @Expose
        private Long butttoncount;
        @SerializedName("dropdowncount")
        @Expose
        private Long dropdowncount;
        @SerializedName("edittext")
        @Expose
        private Long edittext;
        /**
         * Null, not empty, when the key is absent; check before iterating.
         */
        @SerializedName("fields")
        @Expose
        private List<Field> fields = null;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("postKeys")
        @Expose
        private PostKeys postKeys;
        /**
         * productid is a Long while id is a String, so the two cannot be compared without
         * converting one of them.
         */
        @SerializedName("productid")
        @Expose
        private Long productid;

        public String getAction() {
            return action;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public Long getButttoncount() {
            return butttoncount;
        }

        public Long getDropdowncount() {
            return dropdowncount;
        }

        public Long getEdittext() {
            return edittext;
        }

        public List<Field> getFields() {
            return fields;
        }

        public String getId() {
            return id;
        }

        public PostKeys getPostKeys() {
            return postKeys;
        }

        public Long getProductid() {
            return productid;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public void setButttoncount(Long butttoncount) {
            this.butttoncount = butttoncount;
        }

        public void setDropdowncount(Long dropdowncount) {
            this.dropdowncount = dropdowncount;
        }

        public void setEdittext(Long edittext) {
            this.edittext = edittext;
        }

        public void setFields(List<Field> fields) {
            this.fields = fields;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPostKeys(PostKeys postKeys) {
            this.postKeys = postKeys;
        }

        public void setProductid(Long productid) {
            this.productid = productid;
        }

    }
    /**
     * responseCode (a Long) and status (a String) are stored side by side with no link between
     * them, so a caller judging the outcome must choose which to test, and must null-check the
     * code before unboxing it.
     */
    public class Result {

        @SerializedName("payload")
        @Expose
        private Payload payload;
        @SerializedName("responseCode")
        @Expose
        private Long responseCode;
        @SerializedName("responseMessage")
        @Expose
        private String responseMessage;
        @SerializedName("status")
        @Expose
        private String status;

        public Payload getPayload() {
            return payload;
        }

        public Long getResponseCode() {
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

        public void setResponseCode(Long responseCode) {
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
     * Each part is a separate boxed Long, so a partly filled object is possible:
     * {"hour":10,"minute":30} leaves second and nano null, and unboxing those into a long throws
     * NullPointerException.
     */
    public class SessionEndAt {

        @SerializedName("hour")
        @Expose
        private Long hour;
        @SerializedName("minute")
        @Expose
        private Long minute;
        @SerializedName("nano")
        @Expose
        private Long nano;
        @SerializedName("second")
        @Expose
        private Long second;

        public Long getHour() {
            return hour;
        }

        public Long getMinute() {
            return minute;
        }

        public Long getNano() {
            return nano;
        }

        public Long getSecond() {
            return second;
        }

        public void setHour(Long hour) {
            this.hour = hour;
        }

        public void setMinute(Long minute) {
            this.minute = minute;
        }

        public void setNano(Long nano) {
            this.nano = nano;
        }

        public void setSecond(Long second) {
            this.second = second;
        }

    }
    /**
     * Same shape and the same null rules as SessionEndAt, but a distinct type bound to the
     * sessionStartAt key.
     */
    public class SessionStartAt {

        @SerializedName("hour")
        @Expose
        private Long hour;
        @SerializedName("minute")
        @Expose
        private Long minute;
        @SerializedName("nano")
        @Expose
        private Long nano;
        @SerializedName("second")
        @Expose
        private Long second;

        public Long getHour() {
            return hour;
        }

        public Long getMinute() {
            return minute;
        }

        public Long getNano() {
            return nano;
        }

        public Long getSecond() {
            return second;
        }

        public void setHour(Long hour) {
            this.hour = hour;
        }

        public void setMinute(Long minute) {
            this.minute = minute;
        }

        public void setNano(Long nano) {
            this.nano = nano;
        }

        public void setSecond(Long second) {
            this.second = second;
        }
    }

    /**
     * All four constraints arrive as strings, min and max included, so numeric use needs
     * Long.parseLong or similar, which throws on null or non-digit text; regex is stored raw and
     * must be compiled by the caller.
     */
    public class Validation {

        @SerializedName("fixed")
        @Expose
        private String fixed;
        @SerializedName("max")
        @Expose
        private String max;
        @SerializedName("min")
        @Expose
        private String min;
        @SerializedName("regex")
        @Expose
        private String regex;

        public String getFixed() {
            return fixed;
        }

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }

        public String getRegex() {
            return regex;
        }

        public void setFixed(String fixed) {
            this.fixed = fixed;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public void setRegex(String regex) {
            this.regex = regex;
        }

    }
}
