package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;

/**
 * Host screen that shows one of three DMT fragments, chosen from the "state" extra.
 */
public class DmtActivity extends AppCompatActivity implements View.OnClickListener {

    private ApiCallReciever callReciever;
    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmt_activity);

        callReciever = new ApiCallReciever(findViewById(R.id.DmtActivity));
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            Fragment fragment;
            String fragment_state = bundle.getString("state");
            // "otp" shows registration, "old" shows the beneficiary list, and any other non-null
            // value shows the unverified sender screen. With no extras or no "state", no fragment
            // is added and the frame stays empty. After recreation the restored fragment is kept.
            if (fragment_state != null && getSupportFragmentManager().findFragmentById(R.id.framelayout) == null) {
                if (fragment_state.equals("otp"))
                    fragment = new DmtSenderRegistrationFragment();
                else if (fragment_state.equals("old"))
                    fragment = new DmtBenificiaryListFragment();
                else
                    fragment = new DmtUnVerifiedSenderFragment();
                // The incoming extras are passed on as the fragment's arguments, less "state":
                // it picked the screen, and the beneficiary list reads "state" as an OTP state.
                bundle.remove("state");
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.framelayout, fragment);
                transaction.commit();
            }
        }
        mToolbar =(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView textView=mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        textView.setText("Domestic Money Transfer");
        textView.setVisibility(View.VISIBLE);

        // Register receiver for time-tick broadcasts
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backpress:
                onBackPressed();
                break;
        }
    }
}
