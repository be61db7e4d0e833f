/*
 * Shows a profile's bank details (bank name, account type, account number, holder name and IFSC)
 * in a card. The profile travels in the fragment's arguments: the one-argument constructor stores
 * it, onCreate reads it back, and onCreateView inflates the layout and fills the views, so
 * onCreate must run first. A null profile hides the card and shows a no-data text instead.
 */
package www.paymonk.com.whitelabelaeps.profileModule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import www.paymonk.com.whitelabelaeps.R;

public class AccountDetailsFragment extends Fragment {

    /**
     * Public, but onCreate overwrites it from the arguments, so a value assigned here before
     * onCreate does not survive.
     */
    public ProfileModel profile;
    private CardView cvAccountDetails;
    private TextView tv_bank_name, tv_ac_type, tv_ac_no, tv_ifsc, tv_ac_holder_name, tvNoData;

    /**
     * Sets no arguments, so requireArguments in onCreate throws IllegalStateException unless
     * setArguments is called before the fragment is created.
     */
    public AccountDetailsFragment() {
    }

    public AccountDetailsFragment(ProfileModel profile) {
        // Kept in the arguments, so a fragment the system re-creates gets the same profile back.
        Bundle args = new Bundle();
        args.putSerializable("profile", profile);
        setArguments(args);
    }

    private void initView(View view) {
        cvAccountDetails = (CardView) view.findViewById(R.id.cvAccount);
        tvNoData = view.findViewById(R.id.tvNoData);

        tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
        tv_ac_type = (TextView) view.findViewById(R.id.tv_ac_type);
        tv_ac_no = (TextView) view.findViewById(R.id.tv_ac_no);
        tv_ac_holder_name = view.findViewById(R.id.tv_ac_holder_name);
        tv_ifsc = view.findViewById(R.id.tv_ifsc);
        // Runs only after every view is looked up, because setData writes into all of them.
        setData();
    }

    private void setData() {
        // A null field shows "--", but an empty string is shown as it is, leaving the text blank.
        if (profile != null) {
            if (profile.getBankName() != null) {
                tv_bank_name.setText(profile.getBankName());
            } else {
                tv_bank_name.setText("--");
            }
            if (profile.getAccType() != null) {
                tv_ac_type.setText(profile.getAccType());
            } else {
                tv_ac_type.setText("--");
            }
            if (profile.getAccNo() != null) {
                tv_ac_no.setText(profile.getAccNo());
            } else {
                tv_ac_no.setText("--");
            }
            if (profile.getAcHolderName() != null) {
                tv_ac_holder_name.setText(profile.getAcHolderName());
            } else {
                tv_ac_holder_name.setText("--");
            }


            if (profile.getIfsc() != null) {
                tv_ifsc.setText(profile.getIfsc());
            } else {
                tv_ifsc.setText("--");
            }
        } else {
            cvAccountDetails.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key has to match the one the constructor writes; a missing key yields null here,
        // which leads to the no-data branch of setData.
        profile = (ProfileModel) requireArguments().getSerializable("profile");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is filled as soon as it is inflated, from the profile in the arguments.
        View view = inflater.inflate(R.layout.fragment_account_details, container, false);
        initView(view);
        return view;
    }
}
