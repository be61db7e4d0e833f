package www.paymonk.com.whitelabelaeps.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * The drawer's Contact Us page: the support number and email. A tap on the number calls it (after
 * the call permission), a tap on the email opens a mail to it.
 */
public class ContactUsFragment extends Fragment implements View.OnClickListener {

    private TextView tvPhone, tvEmail;

    public ContactUsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        tvPhone = view.findViewById(R.id.tv_contact_phone);
        tvEmail = view.findViewById(R.id.tv_contact_email);
        tvPhone.setOnClickListener(this);
        tvEmail.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_contact_phone:
                if (CommonMethod.checkForPhonePermission(getActivity())) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvPhone.getText().toString())));
                }
                break;
            case R.id.tv_contact_email:
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + tvEmail.getText().toString())));
                break;
        }
    }
}
