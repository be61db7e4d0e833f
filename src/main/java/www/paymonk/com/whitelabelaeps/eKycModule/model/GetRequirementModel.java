/*
 * Parses a JSON reply that describes an input form. Result carries a response code, message,
 * status and one Payload. The Payload lists FormParameter entries, each with a label, placeholder
 * text, field type, key, mandatory flag, option list and pattern string. It also carries an error
 * list, owner and product ids, and an aadharnumber string. Gson fills each level by key. Every
 * method only reads or writes one field, so any checks against these rules happen elsewhere.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetRequirementModel implements Serializable {
    /**
     * Null if the reply has no "result" key, and then no payload or form fields can be reached.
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
     * One input field description. regx is held only as a string; nothing here compiles it or
     * applies it to input, and options holds the allowed values as plain strings.
     */
    public class FormParameter implements Serializable {

        @SerializedName("fieldLable")
        @Expose
        private String fieldLable;
        @SerializedName("fieldPH")
        @Expose
        private String fieldPH;
        @SerializedName("fieldType")
        @Expose
        private String fieldType;
        @SerializedName("key")
        @Expose
        private String key;
        /**
         * Boxed, so a missing "mandatory" key gives null rather than false. Testing it directly in
         * a condition unboxes it and throws NullPointerException.
         */
        @SerializedName("mandatory")
        @Expose
        private Boolean mandatory;
        @SerializedName("options")
        @Expose
        private List<String> options = null;
        @SerializedName("regx")
        @Expose
        private String regx;

        public String getFieldLable() {
            return fieldLable;
        }

        public String getFieldPH() {
            return fieldPH;
        }

        public String getFieldType() {
            return fieldType;
        }

        public String getKey() {
            return key;
        }

        public Boolean getMandatory() {
            return mandatory;
        }

        public List<String> getOptions() {
            return options;
        }

        public String getRegx() {
            return regx;
        }

        public void setFieldLable(String fieldLable) {
            this.fieldLable = fieldLable;
        }

        public void setFieldPH(String fieldPH) {
            this.fieldPH = fieldPH;
        }

        public void setFieldType(String fieldType) {
            this.fieldType = fieldType;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMandatory(Boolean mandatory) {
            this.mandatory = mandatory;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public void setRegx(String regx) {
            this.regx = regx;
        }

    }


    /**
     * Single payload object holding the form description and the owner and product context it
     * belongs to.
     */
    public class Payload implements Serializable {

        @SerializedName("aadharnumber")
        @Expose
        private String aadharnumber;
        @SerializedName("errorList")
        @Expose
        private List<String> errorList = null;
        @SerializedName("formParameters")
        @Expose
        private List<FormParameter> formParameters = null;
        @SerializedName("ownerId")
        @Expose
        private Integer ownerId;
        @SerializedName("ownerType")
        @Expose
        private String ownerType;
        @SerializedName("productId")
        @Expose
        private Integer productId;
        /**
         * Separate from Result's own "status" key; each is filled only from its own level of the
         * JSON, so they can differ.
         */
        @SerializedName("status")
        @Expose
        private String status;

        public String getAadharnumber() {
            return aadharnumber;
        }

        public List<String> getErrorList() {
            return errorList;
        }

        public List<FormParameter> getFormParameters() {
            return formParameters;
        }

        public Integer getOwnerId() {
            return ownerId;
        }

        public String getOwnerType() {
            return ownerType;
        }

        public Integer getProductId() {
            return productId;
        }

        public String getStatus() {
            return status;
        }

        public void setAadharnumber(String aadharnumber) {
            this.aadharnumber = aadharnumber;
        }

        public void setErrorList(List<String> errorList) {
            this.errorList = errorList;
        }

        public void setFormParameters(List<FormParameter> formParameters) {
            this.formParameters = formParameters;
        }

        public void setOwnerId(Integer ownerId) {
            this.ownerId = ownerId;
        }

        public void setOwnerType(String ownerType) {
            this.ownerType = ownerType;
        }

        public void setProductId(Integer productId) {
            this.productId = productId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }


    /**
     * Wraps the reply status. Here payload is a single object, not an array, so the JSON must
     * carry an object under "payload".
     */
    public class Result implements Serializable {

        @SerializedName("payload")
        @Expose
        private Payload payload;
        /**
         * Boxed, so a missing code reads as null instead of 0.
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
