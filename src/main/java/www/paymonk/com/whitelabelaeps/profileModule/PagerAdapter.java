/*
 * Builds the tab fragments on demand. getItem makes a new fragment on each call and gives each one
 * the same ProfileModel, and BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab
 * resumed.
 */
package www.paymonk.com.whitelabelaeps.profileModule;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The three profile tabs of ProfileActivity2 (contact, address, account), each built from the one
 * ProfileModel that the screen fetched.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private final int tabCount;
    private final ProfileModel profileModel;

    public PagerAdapter(FragmentManager fm, int tabCount, ProfileModel profileModel) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
        this.profileModel = profileModel;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 1 and 2 give the address and account tabs. Every other position falls to the
        // contact tab, including 0 and anything past 2 when tabCount is above three; for example,
        // position 3 shows contact, and getPageTitle matches.
        switch (position) {
            case 1:
                return new AddressDetailsFragment(profileModel);
            case 2:
                return new AccountDetailsFragment(profileModel);
            default:
                return new ContactDetailsFragment(profileModel);
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 1:
                return "Address";
            case 2:
                return "Account";
            default:
                return "Contact";
        }
    }
}
