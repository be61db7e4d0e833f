/*
 * Callbacks carrying a reference id for status checks, plus an acknowledgement number for refunds.
 */
package www.paymonk.com.whitelabelaeps.creditCardModule.listners;

public interface CreditCardListners {

    void onStatusCheck(String refId);

    void onRefundRequest(String ackNo,String refId);

}
