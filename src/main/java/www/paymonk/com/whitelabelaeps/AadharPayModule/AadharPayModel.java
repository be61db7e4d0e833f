/*
 * Holds one entry shown by AadharPayHistoryAdapter as plain strings plus a JSONArray, with a
 * getter and setter for each field and no checks. The adapter reads updatedDate as
 * epoch-millisecond digits and compares orderStatus with FAILURE, PENDING and SUCCESS, so values
 * set here must fit those uses.
 */
package www.paymonk.com.whitelabelaeps.AadharPayModule;

import org.json.JSONArray;

public class AadharPayModel {

    private String orderid;
    private String orderAmount;
    private String orderStatus;
    private String subcatagory;
    private String updatedDate;
    private String consumerNo;
    /**
     * The array is stored and returned as the same reference, so changes made through the getter
     * affect this model.
     */
    private JSONArray jsonArrays;

    /**
     * Six of the seven parameters are Strings, so swapping two of them, such as updatedDate and
     * consumerNo, still compiles and only shows up as wrong text or a parse failure in the
     * adapter.
     */
    public AadharPayModel(String orderid, String orderAmount, String orderStatus, String subcatagory, String updatedDate,String consumerNo, JSONArray jsonArrays) {
        this.orderid = orderid;
        this.orderAmount = orderAmount;
        this.orderStatus = orderStatus;
        this.subcatagory = subcatagory;
        this.updatedDate = updatedDate;
        this.consumerNo = consumerNo;
        this.jsonArrays = jsonArrays;
    }

    public String getConsumerNo() {
        return consumerNo;
    }

    public JSONArray getJsonArrays() {
        return jsonArrays;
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

    public String getSubcatagory() {
        return subcatagory;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setConsumerNo(String consumerNo) {
        this.consumerNo = consumerNo;
    }

    public void setJsonArrays(JSONArray jsonArrays) {
        this.jsonArrays = jsonArrays;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setSubcatagory(String subcatagory) {
        this.subcatagory = subcatagory;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
