package www.paymonk.com.whitelabelaeps.dmtModuleV2.events;

/**
 * Told by CustomPagerAdapter when a KYC slide that still needs documents is tapped.
 */
public interface DmtKYCListener {
    void onItemClick();
}
