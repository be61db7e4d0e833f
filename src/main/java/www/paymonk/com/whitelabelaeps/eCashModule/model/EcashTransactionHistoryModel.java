/*
 * Keeps eleven string values for one history entry, amounts and date included, all set once by the
 * constructor; only requestId has a setter afterwards. It implements Serializable, so its contents
 * can travel through Java serialization.
 */
package www.paymonk.com.whitelabelaeps.eCashModule.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * removing members makes previously serialized instances unreadable.
 */
public class EcashTransactionHistoryModel implements Serializable {

    private String vendortTxnId, orderID, paymentAmount, operatorName, depositorNumber, orderstatus, date, tdsAmt, commissionAmt,requestId, gstAmt;

    /**
     * Parameter order differs from the field declaration: tdsAmt, gstAmt and commissionAmt come
     * first and requestId last; since all eleven are Strings, swapped arguments compile without
     * warning.
     */
    public EcashTransactionHistoryModel(String tdsAmt, String gstAmt, String commissionAmt, String vendortTxnId, String orderID, String paymentAmount, String operatorName, String depositorNumber, String orderstatus, String date, String requestId) {

        this.orderID = orderID;
        this.paymentAmount = paymentAmount;
        this.operatorName = operatorName;
        this.depositorNumber = depositorNumber;
        this.orderstatus = orderstatus;
        this.date = date;
        this.vendortTxnId = vendortTxnId;
        this.gstAmt = gstAmt;
        this.tdsAmt = tdsAmt;
        this.commissionAmt = commissionAmt;
        this.requestId = requestId;

    }



    public String getCommissionAmt() {
        return commissionAmt;
    }

    public String getDate() {
        return date;
    }

    public String getDepositorNumber() {
        return depositorNumber;
    }

    public String getGstAmt() {
        return gstAmt;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOrderId() {
        return orderID;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    /**
     * Returns the exact text passed in; summing amounts needs parsing, for example with new
     * BigDecimal, which throws on null or non-numeric text.
     */
    public String getPaymentamount() {
        return paymentAmount;
    }

    public String getRequestId() {
        return requestId;
    }


    public String getTdsAmt() {
        return tdsAmt;
    }

    public String getVendortTxnId() {
        return vendortTxnId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
