/*
 * Callback contract that hands back a result string and a message.
 */
package www.paymonk.com.whitelabelaeps.Interface;

public interface CallBack_internet {
    void getResponse(String result, String message);
}
