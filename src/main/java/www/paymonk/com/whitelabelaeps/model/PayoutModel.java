/*
 * Read-only record of one payout: id, owner id and type, total commission and total GST commission
 * amounts, status, payout date, transaction type and last update date. All are strings fixed by
 * the constructor.
 */
package www.paymonk.com.whitelabelaeps.model;

public class PayoutModel {
private String id, ownerId, ownerType, totalCommisionAmount, totalGstCommisionAmount, status, payoutDate, txnType;

    private String lastUpdateDate;

    /**
     * Arguments come in a different order from the field list: payoutDate comes before status, and
     * lastUpdateDate is last. Since every parameter is a String, a swapped pair compiles and
     * stores values under the wrong getter.
     */
    public PayoutModel(String id, String ownerId, String ownerType, String totalCommisionAmount, String totalGstCommisionAmount,String payoutDate, String status, String txnType,
                       String lastUpdateDate) {
        this.id = id;
        this.ownerId = ownerId;
        this.ownerType = ownerType;
        this.totalCommisionAmount = totalCommisionAmount;
        this.totalGstCommisionAmount = totalGstCommisionAmount;
        this.status = status;
        this.payoutDate = payoutDate;
        this.txnType = txnType;
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getId() {
        return id;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getPayoutDate() {
        return payoutDate;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalCommisionAmount() {
        return totalCommisionAmount;
    }

    public String getTotalGstCommisionAmount() {
        return totalGstCommisionAmount;
    }

    public String getTxnType() {
        return txnType;
    }
}
