/*
 * Read-only row for a history list: six strings plus a JSONArray, all fixed by the constructor.
 * Only getters exist, so changing a value means building a new instance.
 */
package www.paymonk.com.whitelabelaeps.model;

import org.json.JSONArray;

public class AepsHistoryModel {
    private String orderid;

    private String orderAmount;

    private String consumerNo;

    private String orderStatus;

    private String subcatagory;

    public String getUpdatedDate() {
        return updatedDate;
    }

    private String updatedDate;

    /**
     * The array reference is stored as passed, so later changes made to that array through another
     * reference show through getJsonArrays().
     */
    private JSONArray jsonArrays;

    /**
     * Parameter order differs from field order: consumerNo comes before orderAmount, and since
     * both are String a swap compiles silently.
     */
    public AepsHistoryModel(String orderid, String consumerNo, String orderAmount, String orderStatus, String subcatagory,String updatedDate, JSONArray jsonArrays) {
        this.orderid = orderid;
        this.orderAmount = orderAmount;
        this.consumerNo = consumerNo;
        this.orderStatus = orderStatus;
        this.subcatagory = subcatagory;
        this.updatedDate=updatedDate;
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

}
