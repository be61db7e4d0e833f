package www.paymonk.com.whitelabelaeps.dmtModuleV2.events;

/**
 * Told by DMTOptionsListAdapter when a transfer option is picked: its product id and channel.
 */
public interface OptionSelectListener {
    void onOptionClick(String productId, String channle);
}
