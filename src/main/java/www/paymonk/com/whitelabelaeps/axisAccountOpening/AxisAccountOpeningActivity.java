package www.paymonk.com.whitelabelaeps.axisAccountOpening;

import www.paymonk.com.whitelabelaeps.activity.ServicesWebActivity;

/**
 * Axis Bank account opening: asks the server for the bank's account-opening
 * link and shows it in a WebView, titled with the "displayName" extra.
 */
public class AxisAccountOpeningActivity extends ServicesWebActivity {

    private static final String URL = "https://portal.example/megatron/accountopening/url/AXIS";

    @Override
    protected String screenTitle() {
        return getIntent().getStringExtra("displayName");
    }

    @Override
    protected void openPage() {
        fetchPage(URL);
    }
}
