/*
 * Shows a fixed installation guide for the Startek scanner RD service, laid out entirely in
 * startek_activity. The only logic is the toolbar title and a back button wired to onBackPressed.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.paymonk.com.whitelabelaeps.R;

public class StartekActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startek_activity);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        mTitle.setText("Startek Scanner RD Service Installation Process");
        mTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar back button is registered, so other views never reach this switch.
        switch (view.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
        }
    }
}
