/*
 * Reply of getOrderHistory, which Gson reads into a status code, a message and the list of orders
 * shown in the report.
 */
package com.evrevan.pojo;

import java.util.List;

/** The PAN orders of a date range. */
public class PanSDKRechargeHistory {

    /**
     * An Integer, so it is null when the reply lacks it, and comparing it with an int then throws.
     */
    private Integer statusCode;
    private String message;
    private List<PanSDKTransHistoryData> transactions;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<PanSDKTransHistoryData> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<PanSDKTransHistoryData> transactions) {
        this.transactions = transactions;
    }
}
