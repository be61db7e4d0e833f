/*
 * Shows a static screen for the Morpho scanner RD service installation steps, laid out by
 * morpho_activity. onCreate installs the toolbar as the action bar, sets its title and shows a
 * back button whose click, routed through onClick, performs the normal back navigation.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.paymonk.com.whitelabelaeps.R;

public class MorphoActivity  extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morpho_activity);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView mTitleTextView = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        mTitleTextView.setText("Morpho Scanner RD Service Installation Process");
        mTitleTextView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        // The toolbar back button is the only view registered with this listener, so any other id
        // is ignored.
        if (view.getId() == R.id.backpress) {
            onBackPressed();
        }

    }
}
