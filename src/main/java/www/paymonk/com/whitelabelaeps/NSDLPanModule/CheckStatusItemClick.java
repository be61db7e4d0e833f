/*
 * Callback through which the history adapter hands a row's request id to its host.
 */
package www.paymonk.com.whitelabelaeps.NSDLPanModule;

public interface CheckStatusItemClick {
    void onStatusRequest(String requestId);
}
