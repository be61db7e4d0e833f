/*
 * Single-method listener that receives a login ID through onKycClick.
 */
package www.paymonk.com.whitelabelaeps.Interface;

public interface EkycClickListner {
    void onKycClick(String loginID);
}
