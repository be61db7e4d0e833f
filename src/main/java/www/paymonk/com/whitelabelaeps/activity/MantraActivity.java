/*
 * Shows a fixed screen of scanner RD service installation steps; the only interaction is the
 * toolbar back button, which onClick routes to onBackPressed.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.paymonk.com.whitelabelaeps.R;

public class MantraActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;

    @Override
    public void onClick(View v) {
        // Clicks from any view other than backpress do nothing.
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mantra_activity);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView mtoolbartitle = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        mtoolbartitle.setText("Mantra Scanner RD Service Installation Process");
        mtoolbartitle.setVisibility(View.VISIBLE);

    }
}
