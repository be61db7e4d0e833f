/*
 * Request body for paying a bill. It combines the account fields of the fetch request, the payment
 * amount, a reference id, location and the BillFetch object from the fetch reply. Unlike the fetch
 * request, its own fields carry no @Expose or @SerializedName. Under Gson's default naming they
 * are written under their field names, such as "referenceid" and "billFetch". A Gson set to
 * require @Expose would leave them out, while the nested BillFetch keeps its annotated keys.
 */
package www.paymonk.com.whitelabelaeps.licPremiumPay.models;

public class LicBillPayRequest {

  private String productId;
  private String ownerId;
  private String ownerType;
  private String canumber;
  private String mode;
  private String amount;
  private String ad1;
  private String ad2;
  private String ad3;
  private String referenceid;
  /**
   * Boxed Doubles, so a missing location can be passed as null, and Gson leaves null fields out of
   * its output unless serializeNulls is enabled.
   */
  private Double latitude;
  private Double longitude;
  /**
   * The same object the fetch reply produced, so the payment carries the bill details as fetched,
   * including acceptPartPay and maxBillAmount.
   */
  private LicBillFetchResponse.BillFetch billFetch;

  /**
   * Thirteen positional arguments, ten of them Strings in a row, so a swapped pair compiles
   * without error and only shows up as wrong values in the request.
   */
  public LicBillPayRequest(String productId, String ownerId, String ownerType, String canumber, String mode, String amount, String ad1, String ad2, String ad3, String referenceid, Double latitude, Double longitude, LicBillFetchResponse.BillFetch billFetch) {
    this.productId = productId;
    this.ownerId = ownerId;
    this.ownerType = ownerType;
    this.canumber = canumber;
    this.mode = mode;
    this.amount = amount;
    this.ad1 = ad1;
    this.ad2 = ad2;
    this.ad3 = ad3;
    this.referenceid = referenceid;
    this.latitude = latitude;
    this.longitude = longitude;
    this.billFetch = billFetch;
  }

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

  public LicBillFetchResponse.BillFetch getBillFetch() {
    return billFetch;
  }

  public String getCanumber() {
    return canumber;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  public String getMode() {
    return mode;
  }

  public String getOwnerId() {
    return ownerId;
  }

  public String getOwnerType() {
    return ownerType;
  }

  public String getProductId() {
    return productId;
  }

  public String getReferenceid() {
    return referenceid;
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

  public void setBillFetch(LicBillFetchResponse.BillFetch billFetch) {
    this.billFetch = billFetch;
  }

  public void setCanumber(String canumber) {
    this.canumber = canumber;
  }

  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public void setOwnerId(String ownerId) {
    this.ownerId = ownerId;
  }

  public void setOwnerType(String ownerType) {
    this.ownerType = ownerType;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public void setReferenceid(String referenceid) {
    this.referenceid = referenceid;
  }
}
