package www.paymonk.com.whitelabelaeps.panCardModule;

import www.paymonk.com.whitelabelaeps.activity.ServicesWebActivity;

/**
 * PAN service portal: asks the server for the signed-in portal link and shows it in a WebView. The
 * "type" extra picks the page: "new" for a new PAN, "old" for a change or correction of an
 * existing one; without it (the reset-password button) the password reset page.
 */
public class CreatePanCardActivity extends ServicesWebActivity {

    private static final String URL = "https://payments.example/megatron/genrate/url/pancard?type=";

    private String type() {
        return getIntent().getStringExtra("type") == null ? "reset" : getIntent().getStringExtra("type");
    }

    @Override
    protected String screenTitle() {
        return type().equals("reset") ? "Reset Password" : "Create PAN Card";
    }

    @Override
    protected void openPage() {
        fetchPage(URL + type());
    }
}
