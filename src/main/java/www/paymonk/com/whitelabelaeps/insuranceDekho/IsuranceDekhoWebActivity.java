package www.paymonk.com.whitelabelaeps.insuranceDekho;

import www.paymonk.com.whitelabelaeps.activity.ServicesWebActivity;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Opens the InsuranceDekho partner portal in a WebView, signed in with the one-time token that
 * IsuranceDekhoActivity fetched ("oneToken" extra), titled with the "displayName" extra.
 */
public class IsuranceDekhoWebActivity extends ServicesWebActivity {

    /** The partner portal's single-sign-on entry; the token goes last. */
    static final String PORTAL_URL = "https://pos.insurancedekho.example/sso/login?oneToken=";

    @Override
    protected String screenTitle() {
        return getIntent().getStringExtra("displayName");
    }

    @Override
    protected void openPage() {
        String oneToken = getIntent().getStringExtra("oneToken");
        if (oneToken == null || oneToken.equals("")) {
            CommonMethod.showErrorDialog(this, "Missing Parameter !!");
            return;
        }
        showPage(PORTAL_URL + oneToken);
    }
}
