/*
 * Gson model of the transaction status check reply, nested as Result, then Payload, then Data,
 * each reached through its getter. Every field in Data is a String, including amounts, commission,
 * tax and the date, so callers must parse any number or date themselves. Missing keys leave fields
 * null at any level. Unlike LicBillPayResponse, none of these classes implements Serializable.
 */
package www.paymonk.com.whitelabelaeps.licPremiumPay.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LicCheckStatusResponse {

  /**
   * Null when the reply has no "result" key, so getResult() must be checked before reaching
   * payload or data.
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

  /**
   * Holds one transaction's stored record. Because each field is a String, a JSON number sent for
   * a key such as amount is kept as its text rather than failing the parse.
   */
  public class Data {

    @Expose
    @SerializedName("ad1")
    private String ad1;
    @Expose
    @SerializedName("ad2")
    private String ad2;
    @Expose
    @SerializedName("ad3")
    private String ad3;
    /**
     * amount, comm and tds are monetary values held as text; any arithmetic on them needs explicit
     * parsing.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("canumber")
    private String canumber;
    @Expose
    @SerializedName("comm")
    private String comm;
    /**
     * The date comes back as raw text, with no conversion here.
     */
    @Expose
    @SerializedName("dateadded")
    private String dateadded;
    @Expose
    @SerializedName("operatorid")
    private String operatorid;
    @Expose
    @SerializedName("operatorname")
    private String operatorname;
    @Expose
    @SerializedName("refid")
    private String refid;
    /**
     * refunded and refundtxnid are plain Strings; this class applies no rule linking the two.
     */
    @Expose
    @SerializedName("refunded")
    private String refunded;
    @Expose
    @SerializedName("refundtxnid")
    private String refundtxnid;
    /**
     * Data carries its own status string, separate from the Boolean status in Payload and the
     * String status in Result.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("tds")
    private String tds;
    @Expose
    @SerializedName("txnid")
    private String txnid;

    public String getAd1() {
      return ad1;
    }

    public String getAd2() {
      return ad2;
    }

    public String getAd3() {
      return ad3;
    }

    public String getAmount() {
      return amount;
    }

    public String getCanumber() {
      return canumber;
    }

    public String getComm() {
      return comm;
    }

    public String getDateadded() {
      return dateadded;
    }

    public String getOperatorid() {
      return operatorid;
    }

    public String getOperatorname() {
      return operatorname;
    }

    public String getRefid() {
      return refid;
    }

    public String getRefunded() {
      return refunded;
    }

    public String getRefundtxnid() {
      return refundtxnid;
    }

    public String getStatus() {
      return status;
    }

    public String getTds() {
      return tds;
    }

    public String getTxnid() {
      return txnid;
    }

    public void setAd1(String ad1) {
      this.ad1 = ad1;
    }

    public void setAd2(String ad2) {
      this.ad2 = ad2;
    }

    public void setAd3(String ad3) {
      this.ad3 = ad3;
    }

    public void setAmount(String amount) {
      this.amount = amount;
    }

    public void setCanumber(String canumber) {
      this.canumber = canumber;
    }

    public void setComm(String comm) {
      this.comm = comm;
    }

    public void setDateadded(String dateadded) {
      this.dateadded = dateadded;
    }

    public void setOperatorid(String operatorid) {
      this.operatorid = operatorid;
    }

    public void setOperatorname(String operatorname) {
      this.operatorname = operatorname;
    }

    public void setRefid(String refid) {
      this.refid = refid;
    }

    public void setRefunded(String refunded) {
      this.refunded = refunded;
    }

    public void setRefundtxnid(String refundtxnid) {
      this.refundtxnid = refundtxnid;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public void setTds(String tds) {
      this.tds = tds;
    }

    public void setTxnid(String txnid) {
      this.txnid = txnid;
    }

  }

  /**
   * Middle level of the reply. Its Boolean status is null when the key is missing, so unboxing it
   * directly throws a NullPointerException.
   */
  public class Payload {

    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Boolean status;

    public Data getData() {
      return data;
    }

    public String getMessage() {
      return message;
    }

    public Boolean getStatus() {
      return status;
    }

    public void setData(Data data) {
      this.data = data;
    }

    public void setMessage(String message) {
      this.message = message;
    }

    public void setStatus(Boolean status) {
      this.status = status;
    }

  }

  /**
   * Outer envelope with the same keys as the pay reply's Result, but a separate type, so the two
   * cannot be used in place of each other.
   */
  public class Result {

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
