/*
 * Shows a grid of cards and, when one is tapped, opens the activity linked to that card, but only
 * if the device reports a connection. onCreateView inflates the layout and makes this fragment the
 * click listener of every card, and onClick picks the target by view id. An offline tap never
 * starts an activity; the tapped view goes to CommonMethod.InternetSetting instead.
 */
package www.paymonk.com.whitelabelaeps.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.IssuesActivity;
import www.paymonk.com.whitelabelaeps.activity.MantraActivity;
import www.paymonk.com.whitelabelaeps.activity.MorphoActivity;
import www.paymonk.com.whitelabelaeps.activity.SecuzenActivity;
import www.paymonk.com.whitelabelaeps.activity.StartekActivity;
import www.paymonk.com.whitelabelaeps.activity.TatvikActivity;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class FandQFragment extends Fragment implements View.OnClickListener {


    public FandQFragment() {
        // Required empty public constructor
    }


    /**
     * Makes this fragment the click listener of all six cards. A card id added to the layout needs
     * a line here and a matching case in onClick, or taps on it do nothing.
     */
    private void getview(View view) {
        view.findViewById(R.id.cv_tatvik).setOnClickListener(this);
        view.findViewById(R.id.cv_startek).setOnClickListener(this);
        view.findViewById(R.id.cv_mantra).setOnClickListener(this);
        view.findViewById(R.id.cv_morpho).setOnClickListener(this);
        view.findViewById(R.id.cv_morpho_QA).setOnClickListener(this);
        view.findViewById(R.id.cv_secuzen).setOnClickListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fandq_fragment, container, false);
        // Listeners must be attached before the view is returned, because the fragment never looks
        // the cards up again.
        getview(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Every case uses the same gate. CommonMethod.isOnline is checked at tap time and not
        // cached, so a card may open on one tap and be refused on the next. An id with no case
        // falls through the switch silently.
        switch (view.getId()) {
            case R.id.cv_tatvik:
                if (CommonMethod.isOnline(getContext())) {
                    Intent intent = new Intent(getContext(), TatvikActivity.class);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(getContext(), view);
                }
                break;
            case R.id.cv_startek:
                if (CommonMethod.isOnline(getContext())) {
                    Intent intent = new Intent(getContext(), StartekActivity.class);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(getContext(), view);
                }
                break;
            case R.id.cv_mantra:
                if (CommonMethod.isOnline(getContext())) {
                    Intent intent = new Intent(getContext(), MantraActivity.class);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(getContext(), view);
                }

                break;
            case R.id.cv_secuzen:
                if (CommonMethod.isOnline(getContext())) {
                    Intent intent = new Intent(getContext(), SecuzenActivity.class);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(getContext(), view);
                }
                break;

            case R.id.cv_morpho:
                if (CommonMethod.isOnline(getContext())) {
                    Intent intent = new Intent(getContext(), MorphoActivity.class);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(getContext(), view);
                }

                break;
            // This card id opens IssuesActivity, not the activity opened by cv_morpho, so the two
            // morpho cards lead to different screens.
            case R.id.cv_morpho_QA:
                if (CommonMethod.isOnline(getContext())) {
                    Intent intent = new Intent(getContext(), IssuesActivity.class);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(getContext(), view);
                }

                break;
        }
    }


}
