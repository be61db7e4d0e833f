/*
 * Holds one history row's values as strings, plus the raw JSONObject the row came from.
 * BbpsHistoryAdapter reads the strings for display and forwards the JSON to the receipt screen.
 */
package www.paymonk.com.whitelabelaeps.bbpsModule;

import org.json.JSONObject;

public class BbpsHistoryModel {
    private String orderid;
    private String orderAmount;
    private String consumerNo;

    private String orderStatus;
    private String subcatagory;
    private String updatedDate;
    private String txnRefNo;
    private JSONObject response;

    /**
     * Leaves every field null.
     */
    public BbpsHistoryModel() {
    }

    /**
     * The argument order puts consumerNo before orderAmount, unlike the field order, so callers
     * must follow this signature. updatedDate must be epoch milliseconds as text, because the
     * adapter parses it with Long.parseLong.
     */
    public BbpsHistoryModel(String orderid, String consumerNo, String orderAmount, String orderStatus, String subcatagory, String updatedDate, String txnRefNo,JSONObject response) {
        this.orderid = orderid;

        this.orderAmount = orderAmount;
        this.consumerNo = consumerNo;
        this.orderStatus = orderStatus;
        this.subcatagory = subcatagory;
        this.updatedDate = updatedDate;
        this.txnRefNo = txnRefNo;
        this.response = response;
    }

    public String getConsumerNo() {
        return consumerNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderid() {
        return orderid;
    }
    public JSONObject getResponse() {
        return response;
    }

    public String getSubcatagory() {
        return subcatagory;
    }

    public String getTxnRefNo() {
        return txnRefNo;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }
}
