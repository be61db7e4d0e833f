/*
 * Keeps the user on this offline screen until CommonMethod.isOnline reports a connection. The
 * system back action and the try-again text both go through the same onBackPressed check.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class WifiActivity extends AppCompatActivity {
    private TextView tv_try_again;

    @Override
    public void onBackPressed() {
        // Only leave this screen once a connection is available
        if(CommonMethod.isOnline(this)){
            super.onBackPressed();

        }else {

            // The snackbar is anchored on the try-again view, which onCreate looks up before any
            // back press can happen.
            CommonMethod.showSnackbar(tv_try_again,"Please turn on Internet !!");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);

        tv_try_again = findViewById(R.id.tv_try_again);
        tv_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


}
