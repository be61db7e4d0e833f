/*
 * Gson model of the payment reply: top-level "result" holds a Result, whose "payload" holds a
 * Payload with the receipt fields. All three classes implement Serializable, so the whole tree can
 * be written with Java serialization. Payload and Result are inner classes that keep a reference
 * to their LicBillPayResponse, and that reference is serialized with them, which works only
 * because the outer class is Serializable too.
 */
package www.paymonk.com.whitelabelaeps.licPremiumPay.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LicBillPayResponse implements Serializable {

  /**
   * Null when the reply has no "result" key; a missing key at any level leaves that field null in
   * the same way.
   */
  @Expose
  @SerializedName("result")
  private Result result;

  public Result getResult() {
    return result;
  }

  public void setResult(Result result) {
    this.result = result;
  }

  public class Payload  implements  Serializable
  {

    /**
     * ackno and orderId are Integers, so a JSON number outside the int range makes the Gson parse
     * fail instead of producing a value.
     */
    @Expose
    @SerializedName("ackno")
    private Integer ackno;
    @Expose
    @SerializedName("amount")
    private String amount;
    /**
     * Opening and closing are kept as text, unparsed, just as the server sends them.
     */
    @Expose
    @SerializedName("closing")
    private String closing;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("opening")
    private String opening;
    @Expose
    @SerializedName("operatorid")
    private String operatorid;
    @Expose
    @SerializedName("orderId")
    private Integer orderId;
    @Expose
    @SerializedName("refid")
    private String refid;
    /**
     * Two separate JSON keys, "responseCode" and "response_code", are read into two fields, and
     * whichever key the reply lacks stays null.
     */
    @Expose
    @SerializedName("responseCode")
    private Integer responseCode;
    @Expose
    @SerializedName("response_code")
    private Integer response_code;
    @Expose
    @SerializedName("status")
    private String status;

    public Integer getAckno() {
      return ackno;
    }

    public String getAmount() {
      return amount;
    }

    public String getClosing() {
      return closing;
    }

    public String getDate() {
      return date;
    }

    public String getMessage() {
      return message;
    }

    public String getOpening() {
      return opening;
    }

    public String getOperatorid() {
      return operatorid;
    }

    public Integer getOrderId() {
      return orderId;
    }

    public String getRefid() {
      return refid;
    }

    /**
     * Returns the "responseCode" value. getResponseCode1 returns the "response_code" value.
     */
    public Integer getResponseCode() {
      return responseCode;
    }

    public Integer getResponseCode1() {
      return response_code;
    }

    public String getStatus() {
      return status;
    }

    public void setAckno(Integer ackno) {
      this.ackno = ackno;
    }

    public void setAmount(String amount) {
      this.amount = amount;
    }

    public void setClosing(String closing) {
      this.closing = closing;
    }

    public void setDate(String date) {
      this.date = date;
    }

    public void setMessage(String message) {
      this.message = message;
    }

    public void setOpening(String opening) {
      this.opening = opening;
    }

    public void setOperatorid(String operatorid) {
      this.operatorid = operatorid;
    }

    public void setOrderId(Integer orderId) {
      this.orderId = orderId;
    }

    public void setRefid(String refid) {
      this.refid = refid;
    }

    /**
     * Writes responseCode. setResponseCode1 writes response_code, matching the getters.
     */
    public void setResponseCode(Integer responseCode) {
      this.responseCode = responseCode;
    }

    public void setResponseCode1(Integer response_code) {
      this.response_code = response_code;
    }

    public void setStatus(String status) {
      this.status = status;
    }

  }


  /**
   * Outer envelope of the payment reply. Its Integer responseCode and String status are separate
   * from the codes and status inside Payload.
   */
  public class Result implements Serializable {

    @Expose
    @SerializedName("payload")
    private Payload payload;
    @Expose
    @SerializedName("responseCode")
    private Integer responseCode;
    @Expose
    @SerializedName("responseMessage")
    private String responseMessage;
    @Expose
    @SerializedName("status")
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
