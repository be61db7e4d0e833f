/*
 * Gson maps a JSON response through these field names. result holds a status, a response code and
 * a payload, and the payload holds a list of marquee entries, each with an id, text, status, and
 * start and end times. All four classes are Serializable, and the three nested ones are inner
 * classes, so serializing one of them also writes its enclosing MarqueModel.
 */
package www.paymonk.com.whitelabelaeps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MarqueModel implements Serializable {

    public class MarqueeText implements Serializable {

        /**
         * This field is a primitive long, so an endDate missing from the JSON leaves 0 here,
         * whereas a missing id leaves the Integer id null.
         */
        @SerializedName("endDate")
        @Expose
        private long endDate;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("marqueeText")
        @Expose
        private String marqueeText;
        @SerializedName("startDate")
        @Expose
        private long startDate;
        @SerializedName("status")
        @Expose
        private String status;

        public long getEndDate() {
            return endDate;
        }

        /**
         * The setters for both times take an Integer that is unboxed and widened to long. Passing
         * null throws a NullPointerException, and values beyond the int range cannot be passed in.
         */
        public void setEndDate(Integer endDate) {
            this.endDate = endDate;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getMarqueeText() {
            return marqueeText;
        }

        public void setMarqueeText(String marqueeText) {
            this.marqueeText = marqueeText;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(Integer startDate) {
            this.startDate = startDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

    public class Payload implements Serializable {

        @SerializedName("marqueeTextList")
        @Expose
        private List<MarqueeText> marqueeTextList = null;

        public List<MarqueeText> getMarqueeTextList() {
            return marqueeTextList;
        }

        public void setMarqueeTextList(List<MarqueeText> marqueeTextList) {
            this.marqueeTextList = marqueeTextList;
        }

    }

    public class Result implements Serializable {

        @SerializedName("payload")
        @Expose
        private Payload payload;
        @SerializedName("responseCode")
        @Expose
        private Integer responseCode;
        @SerializedName("status")
        @Expose
        private String status;

        public Payload getPayload() {
            return payload;
        }

        public void setPayload(Payload payload) {
            this.payload = payload;
        }

        public Integer getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(Integer responseCode) {
            this.responseCode = responseCode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
    /**
     * This field is also null when the response has no result key.
     */
    @SerializedName("result")
    @Expose
    private MarqueModel.Result result;

    public MarqueModel.Result getResult() {
        return result;
    }

    public void setResult(MarqueModel.Result result) {
        this.result = result;
    }
}
