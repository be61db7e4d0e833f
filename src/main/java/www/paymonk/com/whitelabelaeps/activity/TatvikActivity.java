/*
 * Shows a fixed instruction screen about installing a scanner RD service, with a toolbar title and
 * a visible back icon. Tapping anywhere on the toolbar runs the normal back behaviour.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.paymonk.com.whitelabelaeps.R;

public class TatvikActivity extends AppCompatActivity {
    private Toolbar mToolbar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tatvik);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView notice = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        View back = mToolbar.findViewById(R.id.backpress);
        back.setVisibility(View.VISIBLE);
        notice.setText("Tatvik Scanner RD Service Installation Process");
        notice.setVisibility(View.VISIBLE);
        // The listener is set on the whole toolbar, not just the back icon, so a tap on the title
        // also goes back.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
