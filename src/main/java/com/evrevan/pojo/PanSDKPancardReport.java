/*
 * Request body for getOrderHistory: the date range and the token, with ackNo able to name one
 * application. Gson omits any of these fields that stay null.
 */
package com.evrevan.pojo;

/** The report request: a date range (month/day/year). */
public class PanSDKPancardReport {

    private String ackNo;
    /**
     * Sent as typed, and the caller must keep the month/day/year order; nothing here checks it.
     */
    private String fromDate;
    private String toDate;
    private String token;

    public String getAckNo() {
        return ackNo;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
