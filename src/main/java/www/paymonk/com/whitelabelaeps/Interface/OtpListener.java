/*
 * Single callback that passes a boolean status through onOtpSumbmit.
 */
package www.paymonk.com.whitelabelaeps.Interface;

public interface OtpListener {
    void onOtpSumbmit(boolean status);
}
