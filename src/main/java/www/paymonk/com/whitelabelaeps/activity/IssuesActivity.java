/*
 * Static question-and-answer screen about scanner issues. Each of two question cards shows or
 * hides its answer panel when tapped, and the toolbar back button closes the screen. Panel
 * visibility lives only in the views themselves; no field tracks it.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.paymonk.com.whitelabelaeps.R;

public class IssuesActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;

    @Override
    public void onClick(View v) {
        // One listener serves the back button and both cards, told apart by view id.
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.cvQ1:
                // Toggle the answer panel of the first question
                LinearLayout vq1 = (LinearLayout) findViewById(R.id.llQ1);
                // Any state other than VISIBLE, whether GONE or INVISIBLE, switches the panel to
                // VISIBLE.
                if (vq1.getVisibility() == View.VISIBLE) {
                    vq1.setVisibility(View.GONE);
                } else {
                    vq1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cvQ2:
                // Toggle the answer panel of the second question
                LinearLayout vq2 = (LinearLayout) findViewById(R.id.llQ2);
                if (vq2.getVisibility() == View.VISIBLE) {
                    vq2.setVisibility(View.GONE);
                } else {
                    vq2.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issues_activity);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView mtoolbartitle = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        mtoolbartitle.setText("Morpho Scanner Issues Q&A");
        mtoolbartitle.setVisibility(View.VISIBLE);

        // The cards become clickable only here, after setContentView has inflated them.
        findViewById(R.id.cvQ1).setOnClickListener(this);
        findViewById(R.id.cvQ2).setOnClickListener(this);
    }

}
