package www.paymonk.com.whitelabelaeps.creditLinks;

import www.paymonk.com.whitelabelaeps.activity.ServicesWebActivity;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Shows the personal-loan page whose link CreditLinksActivity fetched ("url" extra) in a WebView,
 * titled with the "displayName" extra.
 */
public class CreditLinksWebActivity extends ServicesWebActivity {

    @Override
    protected String screenTitle() {
        return getIntent().getStringExtra("displayName");
    }

    @Override
    protected void openPage() {
        String url = getIntent().getStringExtra("url");
        if (url == null || url.equals("")) {
            CommonMethod.showErrorDialog(this, "Missing Parameter !!");
            return;
        }
        showPage(url);
    }
}
