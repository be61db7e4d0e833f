package www.paymonk.com.whitelabelaeps.bankAccountOpeningModule;

import www.paymonk.com.whitelabelaeps.activity.ServicesWebActivity;

/**
 * Instant account opening (Kotak Mahindra Bank): asks the server for the bank's account-opening
 * link and shows it in a WebView, titled with the "displayName" extra.
 */
public class KotakMahindraActivity extends ServicesWebActivity {

    private static final String URL = "https://portal.example/megatron/accountopening/url/KOTAK";

    @Override
    protected String screenTitle() {
        return getIntent().getStringExtra("displayName");
    }

    @Override
    protected void openPage() {
        fetchPage(URL);
    }
}
