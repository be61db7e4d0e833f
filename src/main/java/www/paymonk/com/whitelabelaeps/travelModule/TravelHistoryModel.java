/*
 * Immutable row data for travel history: six strings set once by the constructor and read through
 * getters by TravelHistoryAdapter. Amounts and statuses stay as raw text, and the adapter matches
 * status values case by case.
 */
package www.paymonk.com.whitelabelaeps.travelModule;

public class TravelHistoryModel {

    private String amount,orderStatus,paymentStatus,paymentTxnId,refundStatus,refundAmount;

    /**
     * The six arguments are all strings in this order; swapping any of them only shows the wrong
     * value in the wrong column.
     */
    public TravelHistoryModel(String amount, String orderStatus, String paymentStatus, String paymentTxnId, String refundStatus, String refundAmount) {
        this.amount = amount;
        this.orderStatus = orderStatus;
        this.paymentStatus = paymentStatus;
        this.paymentTxnId = paymentTxnId;
        this.refundStatus = refundStatus;
        this.refundAmount = refundAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentTxnId() {
        return paymentTxnId;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getRefundStatus() {
        return refundStatus;
    }
}
