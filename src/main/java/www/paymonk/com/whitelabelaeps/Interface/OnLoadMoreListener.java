/*
 * Single no-argument callback, onLoadMore, for implementers to act on.
 */
package www.paymonk.com.whitelabelaeps.Interface;

public interface OnLoadMoreListener {
    void onLoadMore();
}
