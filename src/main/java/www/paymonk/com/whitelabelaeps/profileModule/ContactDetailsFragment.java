/*
 * Shows a profile's contact and identity data (mobile number, email, date of birth, gender,
 * Aadhaar, PAN and alternate mobile) in a card. The profile is stored in the fragment's arguments
 * by the constructor, read back in onCreate and written to the views in onCreateView, which calls
 * initView and through it setData. If no profile arrives, the card is hidden and a no-data text is
 * shown in its place.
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

public class ContactDetailsFragment extends Fragment {

    /**
     * Set from the arguments in onCreate, which overwrites anything assigned to it earlier.
     */
    public ProfileModel profile;
    private CardView cvContact;
    private TextView tv_mob_no, tv_email, tv_dob, tv_gender, tv_aadhaar, tv_pan, tv_alt_mob_no, tvNoData;

    /**
     * Creates the fragment with no arguments; requireArguments in onCreate throws
     * IllegalStateException unless setArguments is called before creation.
     */
    public ContactDetailsFragment() {
    }

    /**
     * Stored in the arguments as well as used later, so a fragment rebuilt by the system reads the
     * same profile in onCreate.
     */
    public ContactDetailsFragment(ProfileModel profile) {
        // Kept in the arguments, so a fragment the system re-creates gets the same profile back.
        Bundle args = new Bundle();
        args.putSerializable("profile", profile);
        setArguments(args);
    }

    private void initView(View view) {
        cvContact = (CardView) view.findViewById(R.id.CvContact);
        tvNoData = view.findViewById(R.id.tvNoData);

        tv_mob_no = (TextView) view.findViewById(R.id.tv_mob_no);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        tv_dob = (TextView) view.findViewById(R.id.tv_dob);
        tv_gender = (TextView) view.findViewById(R.id.tv_gender);
        tv_aadhaar = (TextView) view.findViewById(R.id.tv_aadhaar);
        tv_pan = (TextView) view.findViewById(R.id.tv_pan);
        tv_alt_mob_no = (TextView) view.findViewById(R.id.tv_alt_mob_no);
        // Must follow the lookups above, because it writes to each of the seven text views.
        setData();
    }

    private void setData() {
        // A null value becomes "--"; any other string, even an empty one, is shown unchanged.
        if (profile != null) {
            if (profile.getMobileNo() != null) {
                tv_mob_no.setText(profile.getMobileNo());
            } else {
                tv_mob_no.setText("--");
            }
            if (profile.getEmail() != null) {
                tv_email.setText(profile.getEmail());
            } else {
                tv_email.setText("--");
            }
            // The date of birth is shown exactly as the service sent it, with no formatting here.
            if (profile.getDob() != null) {
                tv_dob.setText(profile.getDob());
            } else {
                tv_dob.setText("--");
            }
            if (profile.getGender() != null) {
                tv_gender.setText(profile.getGender());
            } else {
                tv_gender.setText("--");
            }
            if (profile.getAadhaar() != null) {
                tv_aadhaar.setText(profile.getAadhaar());
            } else {
                tv_aadhaar.setText("--");
            }
            // ProfileActivity2 uppercases the PAN before storing it, so it shows in capitals.
            if (profile.getPan() != null) {
                tv_pan.setText(profile.getPan());
            } else {
                tv_pan.setText("--");
            }
            if (profile.getAlternativeMobNo() != null) {
                tv_alt_mob_no.setText(profile.getAlternativeMobNo());
            } else {
                tv_alt_mob_no.setText("--");
            }
        } else {
            // Reached only when the arguments held no profile.
            cvContact.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same "profile" key the constructor writes.
        profile = (ProfileModel) requireArguments().getSerializable("profile");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the CvContact and tvNoData ids, which initView looks up with no
        // null check.
        View view = inflater.inflate(R.layout.fragment_contact_details, container, false);
        initView(view);
        return view;
    }
}
