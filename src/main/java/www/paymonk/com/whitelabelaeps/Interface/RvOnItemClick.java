/*
 * Callback that passes a single string value to onClickRecyclerViewItem.
 */
package www.paymonk.com.whitelabelaeps.Interface;

public interface RvOnItemClick {
    void onClickRecyclerViewItem(String value);
}
