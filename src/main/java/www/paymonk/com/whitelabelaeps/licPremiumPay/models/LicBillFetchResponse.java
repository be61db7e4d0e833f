/*
 * Gson model of the bill fetch reply, nested three deep: the top-level "result" holds a Result,
 * whose "payload" holds a Payload, whose "bill_fetch" holds a BillFetch. Any key missing from the
 * JSON leaves its field null, so callers have to check each level before reaching down to the bill
 * details. BillFetch is also carried into LicBillPayRequest, so the fetched bill can be sent back
 * with the payment.
 */
package www.paymonk.com.whitelabelaeps.licPremiumPay.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LicBillFetchResponse {

  /**
   * Null when the reply has no "result" key, in which case getResult().getPayload() throws a
   * NullPointerException.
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
   * Holds the fetched bill's details. This same type is stored in LicBillPayRequest.billFetch, so
   * its annotated keys are also the ones sent back with a payment.
   */
  public class BillFetch {

    /**
     * The flags are boxed Booleans and are null when the key is absent, so unboxing them straight
     * into a boolean throws a NullPointerException.
     */
    @Expose
    @SerializedName("acceptPartPay")
    private Boolean acceptPartPay;
    @Expose
    @SerializedName("acceptPayment")
    private Boolean acceptPayment;
    /**
     * Both amounts are kept as Strings, so no number parsing happens here, while maxBillAmount is
     * read as a whole number into a Long.
     */
    @Expose
    @SerializedName("billAmount")
    private String billAmount;
    @Expose
    @SerializedName("billnetamount")
    private String billnetamount;
    @Expose
    @SerializedName("cellNumber")
    private String cellNumber;
    @Expose
    @SerializedName("maxBillAmount")
    private Long maxBillAmount;
    @Expose
    @SerializedName("userName")
    private String userName;

    public Boolean getAcceptPartPay() {
      return acceptPartPay;
    }

    public Boolean getAcceptPayment() {
      return acceptPayment;
    }

    public String getBillAmount() {
      return billAmount;
    }

    public String getBillnetamount() {
      return billnetamount;
    }

    public String getCellNumber() {
      return cellNumber;
    }

    public Long getMaxBillAmount() {
      return maxBillAmount;
    }

    public String getUserName() {
      return userName;
    }

    public void setAcceptPartPay(Boolean acceptPartPay) {
      this.acceptPartPay = acceptPartPay;
    }

    public void setAcceptPayment(Boolean acceptPayment) {
      this.acceptPayment = acceptPayment;
    }

    public void setBillAmount(String billAmount) {
      this.billAmount = billAmount;
    }

    public void setBillnetamount(String billnetamount) {
      this.billnetamount = billnetamount;
    }

    public void setCellNumber(String cellNumber) {
      this.cellNumber = cellNumber;
    }

    public void setMaxBillAmount(Long maxBillAmount) {
      this.maxBillAmount = maxBillAmount;
    }

    public void setUserName(String userName) {
      this.userName = userName;
    }

  }

  public class Payload {

    @Expose
    @SerializedName("ad2")
    private String ad2;
    @Expose
    @SerializedName("ad3")
    private String ad3;
    @Expose
    @SerializedName("amount")
    private String amount;
    /**
     * The JSON key uses an underscore, but the accessors are getBillFetch and setBillFetch.
     */
    @Expose
    @SerializedName("bill_fetch")
    private BillFetch bill_fetch;
    @Expose
    @SerializedName("duedate")
    private String duedate;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * The payload has its own responseCode and a Boolean status, separate from the String status
     * and Long responseCode on Result; the two levels can disagree, and each must be read on its
     * own.
     */
    @Expose
    @SerializedName("responseCode")
    private Long responseCode;
    @Expose
    @SerializedName("status")
    private Boolean status;

    public String getAd2() {
      return ad2;
    }

    public String getAd3() {
      return ad3;
    }

    public String getAmount() {
      return amount;
    }

    public BillFetch getBillFetch() {
      return bill_fetch;
    }

    public String getDuedate() {
      return duedate;
    }

    public String getMessage() {
      return message;
    }

    public String getName() {
      return name;
    }

    public Long getResponseCode() {
      return responseCode;
    }

    public Boolean getStatus() {
      return status;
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

    public void setBillFetch(BillFetch bill_fetch) {
      this.bill_fetch = bill_fetch;
    }

    public void setDuedate(String duedate) {
      this.duedate = duedate;
    }

    public void setMessage(String message) {
      this.message = message;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setResponseCode(Long responseCode) {
      this.responseCode = responseCode;
    }

    public void setStatus(Boolean status) {
      this.status = status;
    }

  }

  /**
   * Outer envelope of the reply. Its status is a String, unlike the Boolean status inside Payload.
   */
  public class Result {

    @Expose
    @SerializedName("payload")
    private Payload payload;
    @Expose
    @SerializedName("responseCode")
    private Long responseCode;
    @Expose
    @SerializedName("responseMessage")
    private String responseMessage;
    @Expose
    @SerializedName("status")
    private String status;

    public Payload getPayload() {
      return payload;
    }

    public Long getResponseCode() {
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

    public void setResponseCode(Long responseCode) {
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
