/*
 * Fetches the logged-in retailer's profile from a remote service, parses the JSON into one
 * ProfileModel, and shows it as a header plus tabbed pages. initView binds the views, ties the tab
 * strip to the ViewPager and then starts the request; the pager gets its adapter only after a
 * successful parse, so the pages stay empty until then. Inside the callback, the raw ids for
 * state, district and tehsil are swapped for names found in lists sent in the same response. A
 * non-SUCCESS status, an HTTP error or a read or JSON exception hides the scroll content and shows
 * the no-data layout.
 */
package www.paymonk.com.whitelabelaeps.profileModule;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class ProfileActivity2 extends AppCompatActivity implements View.OnClickListener {
    public PagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Toolbar toolbar;
    public TextView toolbarTitle, displayName, userId;
    public ProfileModel profileModel;
    public ImageView backButton;
    private RelativeLayout rlNoData;
    private ScrollView svMainData;
    /**
     * Holds the raw state id from outletAddress, kept outside the model so that the model's state
     * is set only to a name found in stateList.
     */
    private String state="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, whose findViewById calls need the inflated layout.
        setContentView(R.layout.activity_profile2);
        initView();
    }

    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.layoutToolbar);
        setSupportActionBar(toolbar);

        toolbarTitle = (TextView) findViewById(R.id.toolbartitle);
        toolbarTitle.setText("Profile");
        toolbarTitle.setVisibility(View.VISIBLE);
        displayName=(TextView)findViewById(R.id.tv_display_name);
        userId=(TextView)findViewById(R.id.tv_user_id);
        svMainData = findViewById(R.id.svMainData);
        rlNoData = findViewById(R.id.rlNoData);

        backButton = (ImageView) findViewById(R.id.backpress);
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // The tab strip is linked to the pager before the pager has any adapter; the adapter set
        // after the response is what gives both their pages.
        tabLayout.setupWithViewPager(viewPager);

        // Called last, so every view the callback touches is already bound.
        getProfile();

    }

    private void getProfile() {

        // A fresh model on each call; the callback writes every parsed field into this instance.
        profileModel = new ProfileModel();
        CommonMethod.showProgressDialog(ProfileActivity2.this);

        // The retailer id comes from saved preferences and falls back to "0" when none is stored,
        // giving the query id=0.
        String url = "https://service.example/megatron/getRetailerById?id=" + CommonMethod.getPrefsData(ProfileActivity2.this, "identificationId", "0");
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so the callbacks can change views directly.
        ApiClient.getClient(ProfileActivity2.this).create(ApiInterface.class).getProfileDetails(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body at once and can throw IOException, which
                        // the first catch handles.
                        String res = response.body().string();
                        JSONObject jobj = new JSONObject(res);
                        // getString throws JSONException when "status" is absent, and only an
                        // exact, case-sensitive "SUCCESS" takes the parse path.
                        String status = jobj.getString("status");
                        if (status.equals("SUCCESS")) {
                            JSONObject job = jobj.getJSONObject("payload");
                            // Every key is optional: an absent key leaves that model field null,
                            // which the fragments show as "--".
                            if (job.has("name")) {
                                // The name and, further down, the PAN are uppercased before
                                // storing; the other values are kept as received.
                                String name = job.getString("name").toUpperCase();
                                profileModel.setName(name);
                            }
                            if (job.has("id")) {
                                String id = job.getString("id");
                                profileModel.setId(id);
                            }
                            if (job.has("dateOfBirth")) {
                                String dob = job.getString("dateOfBirth");
                                profileModel.setDob(dob);
                            }

                            if (job.has("mobileNumber")) {
                                String mob_num = job.getString("mobileNumber");
                                profileModel.setMobileNo(mob_num);
                            }

                            if (job.has("email")) {
                                String email = job.getString("email");
                                profileModel.setEmail(email);
                            }
                            if (job.has("gender")) {
                                String gender = job.getString("gender");
                                profileModel.setGender(gender);
                            }

                            if (job.has("alternateMobileNumber")) {
                                String alt_mob_num = job.getString("alternateMobileNumber");
                                profileModel.setAlternativeMobNo(alt_mob_num);
                            }

                            if (job.has("aadharNumber")) {
                                String aadhaar_no = job.getString("aadharNumber");
                                profileModel.setAadhaar(aadhaar_no);
                            }

                            if (job.has("panNumber")) {
                                String pan_no = job.getString("panNumber").toUpperCase();
                                profileModel.setPan(pan_no);
                            }
                            // Bank Details Here
                            if (job.has("bankName")) {
                                String bank_name = job.getString("bankName");
                                profileModel.setBankName(bank_name);
                            }

                            if (job.has("accountType")) {
                                String acc_type = job.getString("accountType");
                                profileModel.setAccType(acc_type);
                            }
                            if (job.has("accountNumber")) {
                                String acc_num = job.getString("accountNumber");
                                profileModel.setAccNo(acc_num);
                            }
                            if (job.has("accountHolderName")) {
                                String acc_holder_name = job.getString("accountHolderName");
                                profileModel.setAcHolderName(acc_holder_name);
                            }
                            if (job.has("ifscCode")) {
                                String ifscCode = job.getString("ifscCode");
                                profileModel.setIfsc(ifscCode);
                            }

                            // Address Details Here
                            if (job.has("outletAddress")) {
                                // Address fields are read only when this nested object exists;
                                // without it all of them stay null.
                                JSONObject jo = job.getJSONObject("outletAddress");

                                if (jo.has("addressLine1")) {
                                    String addressLineOne = jo.getString("addressLine1");
                                    profileModel.setAddLine(addressLineOne);
                                }
                                if (jo.has("tehsil")) {
                                    String addTehsil = jo.getString("tehsil");
                                    profileModel.setTehsil(addTehsil);
                                }
                                if (jo.has("district")) {
                                    String district = jo.getString("district");
                                    profileModel.setDist(district);
                                    CommonMethod.showLog("dis"+district);
                                }
                                if (jo.has("outletCode")) {
                                    String outlet_code = jo.getString("outletCode");
                                    profileModel.setOutletCode(outlet_code);
                                }

                                if (jo.has("state")) {
                                    // At this point the value is an id, which the stateList loop
                                    // below turns into a name.
                                    state = jo.getString("state");
                                }

                                if (jo.has("pincode")) {
                                    String pin = jo.getString("pincode");
                                    profileModel.setPincode(pin);
                                }


                                // Finds the first entry whose id equals the raw state id; for
                                // state "7" and an entry with id "7" and name "N", the model's
                                // state becomes "N". Entries without an id are skipped, and with
                                // no match the model's state stays null.
                                if (jo.has("stateList")) {
                                    JSONArray ar = jo.getJSONArray("stateList");
                                    for (int j = 0; j < ar.length(); j++) {
                                        JSONObject job1 = ar.getJSONObject(j);
                                        if (job1.has("id"))
                                            if (job1.getString("id").equals(state)) {
                                                String stateName = job1.getString("name");
                                                profileModel.setState(stateName);
                                                break;
                                            }
                                    }
                                }

                                // Compares against the raw district id stored a few lines up, so
                                // it must run after that read. On a match the district becomes the
                                // entry's name, and the pincode is replaced by the entry's "pin",
                                // overriding the one from outletAddress; a matching entry without
                                // "pin" throws JSONException.
                                if (jo.has("districtList")) {
                                    JSONArray ar = jo.getJSONArray("districtList");
                                    for (int j = 0; j < ar.length(); j++) {
                                        JSONObject job1 = ar.getJSONObject(j);
                                        if (job1.has("id"))
                                            if (job1.getString("id").equals(profileModel.getDist())) {
                                                String city = job1.getString("name");
                                                profileModel.setDist(city);

                                                String pin_code = job1.getString("pin");
                                                profileModel.setPincode(pin_code);
                                                break;
                                            }
                                        if (job1.has("locationType")){
                                            String locationType= job1.getString("locationType");
                                        }
                                    }
                                }


                                // Every tehsilList entry must carry both the pincodeObject and
                                // tehsilObject arrays, or getJSONArray throws and the no-data
                                // screen is shown. A tehsilObject item whose id equals the stored
                                // tehsil id replaces it with the item's name; break leaves only
                                // the inner loop, so the outer loop goes on over the remaining
                                // entries.
                                if (jo.has("tehsilList")) {
                                    JSONArray ar = jo.getJSONArray("tehsilList");
                                    for (int j = 0; j < ar.length(); j++) {
                                        JSONObject job1 = ar.getJSONObject(j);

                                        JSONArray pinArray= job1.getJSONArray("pincodeObject");
                                        JSONArray tehsilArray= job1.getJSONArray("tehsilObject");
                                        for (int i=0; i<tehsilArray.length(); i++){
                                            JSONObject jObjTehsil= tehsilArray.getJSONObject(i);
                                            if (jObjTehsil.has("id"))
                                                if (jObjTehsil.getString("id").equals(profileModel.getTehsil())) {
                                                    String tehsil = jObjTehsil.getString("name");
                                                    profileModel.setTehsil(tehsil);
                                                    break;
                                                }
                                            if (jObjTehsil.has("locationType")){
                                                String locationType= jObjTehsil.getString("locationType");
                                            }
                                        }
                                    }
                                }

                            }
                            // With no name the header text is empty, and with no id the line reads
                            // "User Id : null", because string concatenation renders null that
                            // way.
                            displayName.setText(profileModel.getName());
                            userId.setText("User Id : "+profileModel.getId());
                            // The pager has had no adapter until now; the page count 3 and the
                            // parsed model are handed over together.
                            pagerAdapter = new PagerAdapter(getSupportFragmentManager(), 3, profileModel);
                            viewPager.setAdapter(pagerAdapter);

                            // The progress dialog shown before the request is hidden on every path
                            // through both callbacks.
                            CommonMethod.hideProgressDialog();
                        } else {
                            // The service answered but with a status other than SUCCESS.
                            CommonMethod.hideProgressDialog();
                            svMainData.setVisibility(View.GONE);
                            rlNoData.setVisibility(View.VISIBLE);
                            CommonMethod.showToast(ProfileActivity2.this, "Something is getting wrong. Please try again later.");
                        }

                    } catch (IOException e) {
                        // Failed to read the response body; handled like a bad status.
                        e.printStackTrace();
                        CommonMethod.hideProgressDialog();
                        svMainData.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                        CommonMethod.showToast(ProfileActivity2.this, "Something is getting wrong. Please try again later.");
                    } catch (JSONException e) {
                        // Raised by any getString, getJSONObject or getJSONArray call whose key is
                        // missing or of the wrong type, at any point in the parse.
                        e.printStackTrace();
                        CommonMethod.hideProgressDialog();
                        svMainData.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                        CommonMethod.showToast(ProfileActivity2.this, "Something is getting wrong. Please try again later.");
                    }

                } else {
                    // Non-2xx HTTP response; the body is not read.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(ProfileActivity2.this, "Something is getting wrong. Please try again later.");
                    svMainData.setVisibility(View.GONE);
                    rlNoData.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike the other error paths, this one leaves the main content visible and shows
                // the throwable's message instead of the fixed text.
                CommonMethod.hideProgressDialog();

                // Concatenating with "" turns a null message into the text "null" rather than
                // passing null to makeText.
                Toast.makeText(ProfileActivity2.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The activity listens only on the back button, so only that id leads to finish.
        if (v.getId() == R.id.backpress) {
            finish();
        }
    }
}
