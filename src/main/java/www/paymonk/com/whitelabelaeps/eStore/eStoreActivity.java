package www.paymonk.com.whitelabelaeps.eStore;

import www.paymonk.com.whitelabelaeps.activity.ServicesWebActivity;

/**
 * E-store: asks the server for the retailer's signed-in store
 * link and shows it in a WebView. Its tile passes no extras.
 */
public class eStoreActivity extends ServicesWebActivity {

    private static final String URL = "https://portal.example/megatron/genrate/url/estore";

    @Override
    protected String screenTitle() {
        return "E-STORE";
    }

    @Override
    protected void openPage() {
        fetchPage(URL);
    }
}
