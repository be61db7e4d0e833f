/*
 * Shows the PAN card service screen: onCreate sets up the toolbar title and a back button that
 * finishes the activity, then getView attaches a PanCardBuyCouponFragment to framelayout, passing
 * the saved username (default Guest) under the key userName.
 */
package www.paymonk.com.whitelabelaeps.panCardModule;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class PancardActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvWallestmsg;
    private Toolbar mToolbar;
    private int statuscode = 0;
    private FrameLayout frameLayout;
    private AlertDialog.Builder builder;
    private String prefrence = "";
    private LinearLayout llInitiate;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pancard_activity);
        // Null when the starting intent carries no name extra.
        prefrence =getIntent().getStringExtra("name");
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // toolbartitle and backpress are looked up inside the toolbar, so the toolbar layout must
        // contain both ids.
        TextView dToolbarTitle = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        dToolbarTitle.setText("Pan Card Service");
        dToolbarTitle.setVisibility(View.VISIBLE);
        getView();
    }

    private void getView() {
        frameLayout = findViewById(R.id.framelayout);
        frameLayout.setVisibility(View.VISIBLE);
        Fragment panCardRegistrionFragment;
        // The fragment and its bundle are built before the empty-container check, so on recreation
        // they are created and then dropped.
        panCardRegistrionFragment  = new PanCardBuyCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userName", CommonMethod.getPrefsData(this, "username", "Guest"));
        if (getSupportFragmentManager().findFragmentById(R.id.framelayout) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        panCardRegistrionFragment.setArguments(bundle);
        // replace is only run when framelayout holds no fragment, so a fragment restored after
        // recreation is kept.
        transaction.replace(R.id.framelayout,panCardRegistrionFragment);
        transaction.commit();

    }

    @Override
    public void onClick(View v) {
        // Only backpress is handled; finishing the activity also removes the fragment it hosts.
        switch (v.getId()){
            case R.id.backpress:
                finish();
                break;
        }
    }
}
