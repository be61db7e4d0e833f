/*
 * Callback that hands message text to messageReceived as a String.
 */
package www.paymonk.com.whitelabelaeps.Interface;

public interface SmsListener {
    void messageReceived(String messageText);
}
