/*
 * Sets up the mini statement screen's toolbar, titling it "AEPS Mini Statement" and showing the
 * back button with this activity as its click listener.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.paymonk.com.whitelabelaeps.R;

public class AepsMiniStatementActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_mini_statement);
        mToolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar before its title and back views are configured.
        setSupportActionBar(mToolbar);
        TextView tv = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        tv.setText("AEPS Mini Statement");
        tv.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {}
}
