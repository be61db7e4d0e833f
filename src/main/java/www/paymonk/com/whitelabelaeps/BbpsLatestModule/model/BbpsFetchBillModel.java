/*
 * Gson reads the fetch-bill reply into nested holders: Result carries the status and message,
 * Payload the amount, the two ids and the session limits, and ConsumerDetailsMap the biller's
 * rows. There are no setters, so values come only from parsing, and any key the reply lacks leaves
 * its field null. Every nested class is static, so Gson can create it without an enclosing
 * BbpsFetchBillModel.
 */
package www.paymonk.com.whitelabelaeps.BbpsLatestModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply of bbpsFetchBill: the fetched bill, its ids and the session in which it can be paid. */
public class BbpsFetchBillModel {

    /**
     * Null when the body has no result key, so callers must check it before reading status or
     * payload.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * A string, so a success check compares text rather than a number.
         */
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
         * Kept as the server's text; it is not parsed into a number here.
         */
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("fetchBillId")
        @Expose
        private String fetchBillId;
        @SerializedName("uniqueId")
        @Expose
        private String uniqueId;
        /**
         * Each limit arrives as separate hour, minute and second numbers, for example
         * {"hour":18,"minute":30,"second":0}, rather than as one formatted time.
         */
        @SerializedName("sessionStartAt")
        @Expose
        private SessionStartAt sessionStartAt;
        @SerializedName("sessionEndAt")
        @Expose
        private SessionEndAt sessionEndAt;
        @SerializedName("consumerDetailsMap")
        @Expose
        private ConsumerDetailsMap consumerDetailsMap;

        public String getAmount() {
            return amount;
        }

        public String getFetchBillId() {
            return fetchBillId;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public SessionStartAt getSessionStartAt() {
            return sessionStartAt;
        }

        public SessionEndAt getSessionEndAt() {
            return sessionEndAt;
        }

        public ConsumerDetailsMap getConsumerDetailsMap() {
            return consumerDetailsMap;
        }
    }

    /**
     * Long wrappers, so a missing part is null and unboxing it into a long throws; the start and
     * end classes have the same shape but are distinct types.
     */
    public static class SessionStartAt {
        @SerializedName("hour")
        @Expose
        private Long hour;
        @SerializedName("minute")
        @Expose
        private Long minute;
        @SerializedName("second")
        @Expose
        private Long second;

        public Long getHour() {
            return hour;
        }

        public Long getMinute() {
            return minute;
        }

        public Long getSecond() {
            return second;
        }
    }

    /**
     * Same shape as SessionStartAt, mapped from the sessionEndAt key.
     */
    public static class SessionEndAt {
        @SerializedName("hour")
        @Expose
        private Long hour;
        @SerializedName("minute")
        @Expose
        private Long minute;
        @SerializedName("second")
        @Expose
        private Long second;

        public Long getHour() {
            return hour;
        }

        public Long getMinute() {
            return minute;
        }

        public Long getSecond() {
            return second;
        }
    }

    /** The biller's consumer details; each property is one row of the fetched-bill table. */
    public static class ConsumerDetailsMap {
        /**
         * The names match the reply's keys exactly, and a key the biller does not send stays null.
         */
        @SerializedName("customerName")
        @Expose
        private String customerName;
        @SerializedName("billNumber")
        @Expose
        private String billNumber;
        @SerializedName("billDate")
        @Expose
        private String billDate;
        @SerializedName("dueDate")
        @Expose
        private String dueDate;
        @SerializedName("billPeriod")
        @Expose
        private String billPeriod;

        public String getCustomerName() {
            return customerName;
        }

        public String getBillNumber() {
            return billNumber;
        }

        public String getBillDate() {
            return billDate;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getBillPeriod() {
            return billPeriod;
        }
    }
}
