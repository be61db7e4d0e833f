/*
 * Holds one history transaction as plain strings plus a JSONArray, filled through the constructor
 * and read by MatmHistoryAdapter through the getters. The adapter shows orderType, orderstatus,
 * clientRefId, cardNumber and the amount as given. It parses createdAt as epoch milliseconds and
 * compares orderstatus with FAILURE and PENDING ignoring case. The setters let any field be
 * replaced after construction.
 */
package www.paymonk.com.whitelabelaeps.MatmModule;

import org.json.JSONArray;

public class MatmHistoryModel {
    private String clientRefId;
    private String Amount ;
    private String message;
    private String orderType ;
    private String cardNumber ;
    private String acntNumber;
    /**
     * Stored as text, but MatmHistoryAdapter runs Long.parseLong on it, so it must hold only
     * decimal epoch milliseconds.
     */
    private String createdAt ;
    /**
     * Must not be null, because the adapter calls equalsIgnoreCase on it for every bound row.
     */
    private String orderstatus ;
    private JSONArray jsonArrays;

    /**
     * Eight of the nine parameters are Strings, so passing them in the wrong order still compiles.
     * The amount comes second, createdAt seventh and orderstatus eighth.
     */
    public MatmHistoryModel(String clientRefId, String amount, String message, String orderType, String cardNumber, String acntNumber, String createdAt, String orderstatus, JSONArray jsonArrays) {
        this.clientRefId = clientRefId;
        Amount = amount;
        this.message = message;
        this.orderType = orderType;
        this.cardNumber = cardNumber;
        this.acntNumber = acntNumber;
        this.createdAt = createdAt;
        this.orderstatus = orderstatus;
        this.jsonArrays = jsonArrays;
    }

    public String getAcntNumber() {
        return acntNumber;
    }

    public String getAmount() {
        return Amount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getClientRefId() {
        return clientRefId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the stored array object itself, so changes made through it also change this model.
     */
    public JSONArray getJsonArrays() {
        return jsonArrays;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setAcntNumber(String acntNumber) {
        this.acntNumber = acntNumber;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setClientRefId(String clientRefId) {
        this.clientRefId = clientRefId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setJsonArrays(JSONArray jsonArrays) {
        this.jsonArrays = jsonArrays;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }
}
