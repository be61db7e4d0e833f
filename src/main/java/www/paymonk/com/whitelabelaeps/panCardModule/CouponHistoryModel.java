/*
 * Holds one purchase row: the coupon count and amount as text (possibly "--"), the creation time
 * in epoch milliseconds (0 when absent) and the status text, all set once in the constructor and
 * then only read.
 */
package www.paymonk.com.whitelabelaeps.panCardModule;

public class CouponHistoryModel {

    private String couponNumber;
    private String couponAmount;
    private long BuyCouponDate;
    private String CouponStatus;

    public CouponHistoryModel(String couponNumber, String couponAmount, long buyCouponDate, String couponStatus) {
        this.couponNumber = couponNumber;
        this.couponAmount = couponAmount;
        BuyCouponDate = buyCouponDate;
        CouponStatus = couponStatus;
    }

    public long getBuyCouponDate() {
        return BuyCouponDate;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponNumber() {
        return couponNumber;
    }

    public String getCouponStatus() {
        return CouponStatus;
    }
}
