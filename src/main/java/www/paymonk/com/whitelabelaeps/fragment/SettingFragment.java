/*
 * A settings page that sends taps on three cards to three screens. onCreateView registers the
 * fragment itself as each card's click listener, and onClick checks connectivity first, then picks
 * the screen by the tapped view's id and starts it with the fragment's context.
 */
package www.paymonk.com.whitelabelaeps.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.ChangeAepsPrefrencesActivity;
import www.paymonk.com.whitelabelaeps.activity.ChangePasswordActivity;
import www.paymonk.com.whitelabelaeps.activity.ProfileActivity;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * The drawer's Settings page: opens the profile, the change of password and the AEPS preferences.
 * As in FandQFragment, a card opens its screen only when online.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Each card id wired here needs a matching case in onClick; a card with no case would do
        // nothing when tapped.
        view.findViewById(R.id.cv_profile).setOnClickListener(this);
        view.findViewById(R.id.cv_change_password).setOnClickListener(this);
        view.findViewById(R.id.cv_aeps_preferences).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (!CommonMethod.isOnline(getContext())) {
            // When offline, the internet-setting prompt is shown against the tapped view and the
            // method returns before the switch, so no screen is started.
            CommonMethod.InternetSetting(getContext(), view);
            return;
        }
        switch (view.getId()) {
            case R.id.cv_profile:
                startActivity(new Intent(getContext(), ProfileActivity.class));
                break;
            case R.id.cv_change_password:
                startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                break;
            case R.id.cv_aeps_preferences:
                startActivity(new Intent(getContext(), ChangeAepsPrefrencesActivity.class));
                break;
        }
    }
}
