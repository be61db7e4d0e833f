package www.paymonk.com.whitelabelaeps.Interface;

/**
 * Called when a vendor is chosen, with its plan, name, list position and code.
 */
public interface selectVendor {
    void onSelectVendor(String plan, String name, int position, String Code);
}
