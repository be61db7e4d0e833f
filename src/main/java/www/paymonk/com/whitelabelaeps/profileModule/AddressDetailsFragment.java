/*
 * Shows a profile's outlet address (address line, tehsil, district, outlet code, state and
 * pincode) in a card. It follows the same steps as the account fragment: the constructor puts the
 * profile in the arguments, onCreate takes it out, and onCreateView inflates, looks up the views
 * and fills them. In a model filled by ProfileActivity2, district, tehsil and state hold names
 * only when the activity matched their ids in the response's lists; otherwise district and tehsil
 * keep the raw id and state stays null, shown as "--".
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

public class AddressDetailsFragment extends Fragment {

    /**
     * Replaced from the arguments in onCreate, so it must reach the fragment through the
     * constructor, not by direct assignment.
     */
    public ProfileModel profile;
    private CardView cvAddressDetails;
    private TextView tv_add_line, tv_tehsil, tv_dist, tv_outlet_code, tv_state, tv_pincode, tvNoData;

    /**
     * Leaves the arguments unset; requireArguments in onCreate then throws IllegalStateException
     * unless arguments are supplied first.
     */
    public AddressDetailsFragment() {
    }

    /**
     * Putting the profile in the arguments, not only in the field, keeps it available when the
     * system rebuilds this fragment.
     */
    public AddressDetailsFragment(ProfileModel profile) {
        // Kept in the arguments, so a fragment the system re-creates gets the same profile back.
        Bundle args = new Bundle();
        args.putSerializable("profile", profile);
        setArguments(args);
    }

    private void initView(View view) {
        cvAddressDetails = (CardView) view.findViewById(R.id.cvAddress);
        tvNoData = view.findViewById(R.id.tvNoData);

        tv_add_line=(TextView) view.findViewById(R.id.tv_add_line);
        tv_tehsil=(TextView) view.findViewById(R.id.tv_tehsil);
        tv_dist=(TextView) view.findViewById(R.id.tv_dist);
        tv_outlet_code=(TextView) view.findViewById(R.id.tv_outlet_code);
        tv_state=(TextView) view.findViewById(R.id.tv_state);
        tv_pincode=(TextView) view.findViewById(R.id.tv_pincode);

        // Called after all six text views are found, since it sets each of them.
        setData();
    }

    private void setData() {
        // Each field falls back to "--" only when null; an empty string leaves that text blank.
        if (profile != null) {
            if (profile.getAddLine() != null) {
                tv_add_line.setText(profile.getAddLine());
            } else {
                tv_add_line.setText("--");
            }
            if (profile.getTehsil() != null) {
                tv_tehsil.setText(profile.getTehsil());
            } else {
                tv_tehsil.setText("--");
            }
            if (profile.getDist() != null) {
                tv_dist.setText(profile.getDist());
            } else {
                tv_dist.setText("--");
            }
            if (profile.getOutletCode() != null) {
                tv_outlet_code.setText(profile.getOutletCode());
            } else {
                tv_outlet_code.setText("--");
            }

            if (profile.getState() != null) {
                tv_state.setText(profile.getState());
            } else {
                tv_state.setText("--");
            }
            // The pincode may come from the outlet address itself or from the matching
            // districtList entry, depending on what ProfileActivity2 found.
            if (profile.getPincode() != null){
                tv_pincode.setText(profile.getPincode());
            }
            else {
                tv_pincode.setText("--");
            }
        } else {
            cvAddressDetails.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back under the same "profile" key the constructor used.
        profile = (ProfileModel) requireArguments().getSerializable("profile");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Filled right after inflation, so the views show the profile from the first layout pass.
        View view = inflater.inflate(R.layout.fragment_address_details, container, false);
        initView(view);
        return view;
    }
}
