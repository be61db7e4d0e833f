/*
 * Request body for fetching a bill, written to JSON by Gson. Each field is mapped by
 * @SerializedName to a key of the same name, and @Expose keeps it in output even when Gson is set
 * to skip fields without that annotation.
 */
package www.paymonk.com.whitelabelaeps.licPremiumPay.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LicBillFetchRequest {

  @Expose
  @SerializedName("canumber")
  private String canumber;
  @Expose
  @SerializedName("ad1")
  private String ad1;
  @Expose
  @SerializedName("mode")
  private String mode;
  @Expose
  @SerializedName("ownerId")
  private String ownerId;
  @Expose
  @SerializedName("ownerType")
  private String ownerType;

  /**
   * Arguments are positional and all Strings, so swapping two of them compiles without error but
   * sends the values under the wrong keys.
   */
  public LicBillFetchRequest(String canumber, String ad1, String mode, String ownerId, String ownerType) {
    this.canumber = canumber;
    this.ad1 = ad1;
    this.mode = mode;
    this.ownerId = ownerId;
    this.ownerType = ownerType;
  }

  public String getAd1() {
    return ad1;
  }

  public String getCanumber() {
    return canumber;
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

  public void setAd1(String ad1) {
    this.ad1 = ad1;
  }

  public void setCanumber(String canumber) {
    this.canumber = canumber;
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
}
