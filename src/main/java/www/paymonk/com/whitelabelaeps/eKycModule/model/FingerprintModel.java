/*
 * Parses a JSON reply whose top-level "result" object nests four levels deep. Gson matches each
 * @SerializedName string to a JSON key. FingerprintModel holds one Result. Result holds a list of
 * Payload entries next to a response code, message and status. Each Payload holds a list of
 * VendorAdditionalDetaile, and each of those holds a list of AdditionalDetaile name/value pairs.
 * The nested types are non-static inner classes, so each instance carries a reference to an
 * enclosing FingerprintModel. Every method only reads or writes a single field, and nothing checks
 * the values.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FingerprintModel implements Serializable {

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
     * One name/value pair from a vendor entry's "additionalDetailes" array. Both sides are kept as
     * strings exactly as sent, with no parsing of numbers or flags.
     */
    public class AdditionalDetaile implements Serializable {

        @SerializedName("paramName")
        @Expose
        private String paramName;
        @SerializedName("paramValue")
        @Expose
        private String paramValue;

        public String getParamName() {
            return paramName;
        }

        public String getParamValue() {
            return paramValue;
        }

        public void setParamName(String paramName) {
            this.paramName = paramName;
        }

        public void setParamValue(String paramValue) {
            this.paramValue = paramValue;
        }

    }

    /**
     * One element of the result's "payload" array, holding ids, names, a category, an image
     * address, an ekyc status string, a flag and a warning text for one vendor. The boxed Integer
     * and Boolean let a missing key stay null instead of defaulting to 0 or false.
     */
    public class Payload implements Serializable {

        @SerializedName("categoryName")
        @Expose
        private String categoryName;
        @SerializedName("ekycstatus")
        @Expose
        private String ekycstatus;
        @SerializedName("imgUrl")
        @Expose
        private String imgUrl;
        @SerializedName("vendorAdditionalDetailes")
        @Expose
        private List<VendorAdditionalDetaile> vendorAdditionalDetailes = null;
        @SerializedName("vendorDisplayName")
        @Expose
        private String vendorDisplayName;
        @SerializedName("vendorId")
        @Expose
        private Integer vendorId;
        @SerializedName("vendorName")
        @Expose
        private String vendorName;
        @SerializedName("visual")
        @Expose
        private Boolean visual;
        /**
         * Bound to "warningText", while VendorAdditionalDetaile binds "worningText". Each
         * annotation string must equal its JSON key exactly, so changing either spelling leaves
         * that field unfilled.
         */
        @SerializedName("warningText")
        @Expose
        private String warningText;

        public String getCategoryName() {
            return categoryName;
        }

        public String getEkycstatus() {
            return ekycstatus;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * Returns the stored list object itself, so any change a caller makes to it is seen
         * through this Payload as well.
         */
        public List<VendorAdditionalDetaile> getVendorAdditionalDetailes() {
            return vendorAdditionalDetailes;
        }

        public String getVendorDisplayName() {
            return vendorDisplayName;
        }

        public Integer getVendorId() {
            return vendorId;
        }

        public String getVendorName() {
            return vendorName;
        }

        /**
         * Can return null when the key was absent; using the result directly in an if condition
         * unboxes it and throws NullPointerException in that case.
         */
        public Boolean getVisual() {
            return visual;
        }

        public String getWarningText() {
            return warningText;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setEkycstatus(String ekycstatus) {
            this.ekycstatus = ekycstatus;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setVendorAdditionalDetailes(List<VendorAdditionalDetaile> vendorAdditionalDetailes) {
            this.vendorAdditionalDetailes = vendorAdditionalDetailes;
        }

        public void setVendorDisplayName(String vendorDisplayName) {
            this.vendorDisplayName = vendorDisplayName;
        }

        public void setVendorId(Integer vendorId) {
            this.vendorId = vendorId;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public void setVisual(Boolean visual) {
            this.visual = visual;
        }

        public void setWarningText(String warningText) {
            this.warningText = warningText;
        }

    }

    /**
     * Top-level body of the reply. Here payload is a JSON array, whereas the other models in this
     * package read it as a single object, so a reply of one shape cannot be parsed into the other.
     */
    public class Result implements Serializable {

        @SerializedName("payload")
        @Expose
        private List<Payload> payload = null;
        @SerializedName("responseCode")
        @Expose
        private Integer responseCode;
        @SerializedName("responseMessage")
        @Expose
        private String responseMessage;
        @SerializedName("status")
        @Expose
        private String status;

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

    /**
     * One entry of a payload's vendor detail list: a type and value pair, its own vendorId, a
     * warning text and a further list of AdditionalDetaile pairs.
     */
    public class VendorAdditionalDetaile implements Serializable {

        @SerializedName("additionalDetailes")
        @Expose
        private List<AdditionalDetaile> additionalDetailes = null;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("vendorId")
        @Expose
        private Integer vendorId;
        @SerializedName("worningText")
        @Expose
        private String worningText;

        public List<AdditionalDetaile> getAdditionalDetailes() {
            return additionalDetailes;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public Integer getVendorId() {
            return vendorId;
        }

        public String getWorningText() {
            return worningText;
        }

        public void setAdditionalDetailes(List<AdditionalDetaile> additionalDetailes) {
            this.additionalDetailes = additionalDetailes;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setVendorId(Integer vendorId) {
            this.vendorId = vendorId;
        }

        public void setWorningText(String worningText) {
            this.worningText = worningText;
        }

    }
}
