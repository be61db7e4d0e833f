package www.paymonk.com.whitelabelaeps.Interface;

/**
 * Called when a vendor is chosen, with its name, display name, id and image URL.
 */
public interface selectVendor {
    void onSelectVendor(String vendorName, String vendorDisplayName, int vendorId, String imageUrl);
}
