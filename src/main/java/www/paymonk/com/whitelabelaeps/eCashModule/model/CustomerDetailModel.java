/*
 * Describes for Gson a second reply tree: the root's result holds a payload carrying a list of
 * Field entries, three counts, two ids, and session and txnkey strings. Field, Payload, Result and
 * Validation share simple names with the inner classes of BillerDetailModel but are distinct types
 * with different members, so values cannot pass between the two models and an import must name the
 * right outer class. Every nested type is a non-static inner class, and any absent key leaves its
 * field null.
 */
package www.paymonk.com.whitelabelaeps.eCashModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerDetailModel {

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
     * Carries far more than its BillerDetailModel namesake: flags, a parent id, urls, a value and
     * a form id, almost all as strings.
     */
    public class Field {

        @SerializedName("actionUrl")
        @Expose
        private String actionUrl;
        @SerializedName("formId")
        @Expose
        private String formId;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("identifier")
        @Expose
        private String identifier;
        /**
         * The is* flags and isclickable are Strings, not booleans: Gson copies whatever text the
         * server sends, and a JSON true literal arrives as the text "true", so callers must
         * compare strings and handle null.
         */
        @SerializedName("isDynamic")
        @Expose
        private String isDynamic;
        @SerializedName("isEditable")
        @Expose
        private String isEditable;
        @SerializedName("isRequired")
        @Expose
        private String isRequired;
        @SerializedName("isUniqueRef")
        @Expose
        private String isUniqueRef;
        @SerializedName("isVisible")
        @Expose
        private String isVisible;
        @SerializedName("isclickable")
        @Expose
        private String isclickable;
        @SerializedName("label")
        @Expose
        private String label;
        /**
         * Boxed Long as in the other models: a missing key gives null, and a fractional number
         * fails the parse.
         */
        @SerializedName("orderId")
        @Expose
        private Long orderId;
        /**
         * parentId is a String; nothing here links it to another Field's id, so any hierarchy
         * built from these entries is assembled by the caller.
         */
        @SerializedName("parentId")
        @Expose
        private String parentId;
        @SerializedName("postKey")
        @Expose
        private String postKey;
        @SerializedName("subLabel")
        @Expose
        private String subLabel;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("url")
        @Expose
        private String url;
        /**
         * Null when absent; this Validation type has only max, min and regex.
         */
        @SerializedName("validation")
        @Expose
        private Validation validation;
        /**
         * Kept as text: a JSON number here arrives as its digits, so 500 becomes "500", and a
         * missing key gives null.
         */
        @SerializedName("value")
        @Expose
        private String value;

        public String getActionUrl() {
            return actionUrl;
        }

        public String getFormId() {
            return formId;
        }

        public String getId() {
            return id;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getIsDynamic() {
            return isDynamic;
        }

        public String getIsEditable() {
            return isEditable;
        }

        public String getIsRequired() {
            return isRequired;
        }

        public String getIsUniqueRef() {
            return isUniqueRef;
        }

        public String getIsVisible() {
            return isVisible;
        }

        public String getIsclickable() {
            return isclickable;
        }

        public String getLabel() {
            return label;
        }

        public Long getOrderId() {
            return orderId;
        }

        public String getParentId() {
            return parentId;
        }

        public String getPostKey() {
            return postKey;
        }

        public String getSubLabel() {
            return subLabel;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public Validation getValidation() {
            return validation;
        }

        public String getValue() {
            return value;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public void setFormId(String formId) {
            this.formId = formId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setIsDynamic(String isDynamic) {
            this.isDynamic = isDynamic;
        }

        public void setIsEditable(String isEditable) {
            this.isEditable = isEditable;
        }

        public void setIsRequired(String isRequired) {
            this.isRequired = isRequired;
        }

        public void setIsUniqueRef(String isUniqueRef) {
            this.isUniqueRef = isUniqueRef;
        }

        public void setIsVisible(String isVisible) {
            this.isVisible = isVisible;
        }

        public void setIsclickable(String isclickable) {
            this.isclickable = isclickable;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setOrderId(Long orderId) {
            this.orderId = orderId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setPostKey(String postKey) {
            this.postKey = postKey;
        }

        public void setSubLabel(String subLabel) {
            this.subLabel = subLabel;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setValidation(Validation validation) {
            this.validation = validation;
        }

        public void setValue(String value) {
            this.value = value;
        }


    }

    /**
     * Unlike BillerDetailModel, the fields list sits directly on the payload rather than inside a
     * list of responses, so there is only one list to walk.
     */
    public class Payload {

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
         * Stays null, not empty, when the key is absent.
         */
        @SerializedName("fields")
        @Expose
        private List<Field> fields = null;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("productid")
        @Expose
        private Long productid;
        /**
         * session and txnkey are kept as raw strings with no format check.
         */
        @SerializedName("session")
        @Expose
        private String session;
        @SerializedName("txnkey")
        @Expose
        private String txnkey;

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

        public Long getProductid() {
            return productid;
        }

        public String getSession() {
            return session;
        }

        public String getTxnkey() {
            return txnkey;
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

        public void setProductid(Long productid) {
            this.productid = productid;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public void setTxnkey(String txnkey) {
            this.txnkey = txnkey;
        }

    }

    /**
     * Has no responseMessage, unlike BillerDetailModel.Result, so only responseCode and status
     * describe the outcome here.
     */
    public class Result {

        @SerializedName("payload")
        @Expose
        private Payload payload;
        @SerializedName("responseCode")
        @Expose
        private Long responseCode;
        @SerializedName("status")
        @Expose
        private String status;

        public Payload getPayload() {
            return payload;
        }

        public Long getResponseCode() {
            return responseCode;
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

        public void setStatus(String status) {
            this.status = status;
        }

    }


    /**
     * Lacks the fixed key of BillerDetailModel.Validation; min and max are text, so comparing them
     * with a length or an amount needs parsing that fails on null or non-numeric input.
     */
    public class Validation {

        @SerializedName("max")
        @Expose
        private String max;
        @SerializedName("min")
        @Expose
        private String min;
        @SerializedName("regex")
        @Expose
        private String regex;

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }

        public String getRegex() {
            return regex;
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
