package www.paymonk.com.whitelabelaeps.launchActivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.registration.LoginActivity;

/**
 * Shown on the first launch only: Get Started stores that the app was launched and opens the
 * login. Later launches go straight to the login.
 */
public class WelcomeScreenActivity extends AppCompatActivity {

    private CommonMethod commonMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonMethod = new CommonMethod(this);
        if (!commonMethod.isFirstTimeLaunch()) {
            launchLogin();
            return;
        }
        setContentView(R.layout.activity_welcome_screen);
        findViewById(R.id.btn_get_started).setOnClickListener(v -> {
            commonMethod.setFirstTimeLaunch(false);
            launchLogin();
        });
    }

    private void launchLogin() {
        startActivity(new Intent(WelcomeScreenActivity.this, LoginActivity.class));
        finish();
    }
}
