/*
 * Fetches a retailer record and shows it as labelled rows, hiding rows whose key is missing.
 * onCreate sets up the toolbar and calls getview. getview binds the views and starts getProfile
 * only when CommonMethod.isOnline reports a connection; otherwise it shows the no-data text.
 * getProfile sends a GET with an auth-token header through the shared Volley queue.
 * parseNetworkResponse stores the HTTP status in statuscode on Volley's worker thread, and
 * onResponse checks it afterwards. State, district and tehsil ids are saved to fields first, then
 * matched against lists in the response to get display names.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    /**
     * Value views, one per profile field; onResponse writes payload strings into them.
     */
    private TextView tv_name,tv_add_line,tv_tehsil,tv_dist,tv_state,tv_outlet_code,tv_pincode,tvId,tvNodata,tv_dob,tv_mob_no,
            tv_email,tv_gender,tv_aadhaar,tv_pan,tv_alt_mob_no,tv_bank_name,tv_ac_type,tv_ac_no,tv_ac_holder_name,tv_ifsc;
    private NestedScrollView nestedScrollView;


    /**
     * Row containers around those values. onResponse sets a row GONE when its key is absent, and
     * nothing on this screen makes a row visible again.
     */
    private LinearLayout ll_name,ll_add_line,ll_tehsil,ll_dist,ll_state,ll_outlet_code,ll_pincode,ll_id,ll_dob,ll_mob_no,
            ll_email,ll_gender,ll_aadhaar,ll_pan,ll_alt_mob_no,ll_bank_name,ll_ac_type,ll_ac_no,ll_ac_holder_name,ll_ifsc;
    private ImageView iv_logo;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * HTTP status of the last parsed response. parseNetworkResponse writes it and onResponse reads
     * it. It stays 0 until a response has been parsed.
     */
    private int statuscode;
    /**
     * These hold ids, not names, copied from outletAddress. The list scans later in onResponse
     * compare each entry's id against them. If a key is absent, the field keeps its earlier value.
     */
    private String state = "";
    private String dist = "";
    private String tehsil = "";
    private List<String> statelist = new ArrayList<>();
    private List<String> distlist = new ArrayList<>();
    private List<String> tehsillist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow goes through onBackPressed, so it acts like the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getview must run after setContentView, since it looks up views in that layout.
        getview();
    }
    /**
     * Sets the title colour used while the toolbar is expanded. It needs collapsingToolbarLayout
     * assigned, which getview does just before calling it.
     */
    private void toolbarTextAppernce() {
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Binds every view field by id, then either loads the profile or shows the no-data text. All
     * bindings must finish before getProfile, because its callbacks write into these fields.
     */
    private void getview() {
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbarTextAppernce();
        tv_name=(TextView)findViewById(R.id.tv_name);

        tvId=(TextView)findViewById(R.id.tv_id);
        ll_id=(LinearLayout)findViewById(R.id.ll_id);
        tv_mob_no=(TextView)findViewById(R.id.tv_mob_no);
        tv_email=(TextView)findViewById(R.id.tv_email);
        tv_dob=(TextView)findViewById(R.id.tv_dob);
        tv_gender=(TextView)findViewById(R.id.tv_gender);
        tv_aadhaar=(TextView)findViewById(R.id.tv_aadhaar);
        tv_pan=(TextView)findViewById(R.id.tv_pan);
        tv_alt_mob_no=(TextView)findViewById(R.id.tv_alt_mob_no);
        tv_bank_name=(TextView)findViewById(R.id.tv_bank_name);
        tv_ac_type=(TextView)findViewById(R.id.tv_ac_type);
        tv_ac_no=(TextView)findViewById(R.id.tv_ac_no);
        tv_ac_holder_name=(TextView)findViewById(R.id.tv_ac_holder_name);
        tv_ifsc=(TextView)findViewById(R.id.tv_ifsc);

        tv_add_line=(TextView)findViewById(R.id.tv_add_line);
        tv_tehsil=(TextView)findViewById(R.id.tv_tehsil);
        tv_dist=(TextView)findViewById(R.id.tv_dist);
        tv_outlet_code=(TextView)findViewById(R.id.tv_outlet_code);
        tv_state=(TextView)findViewById(R.id.tv_state);
        tv_pincode=(TextView)findViewById(R.id.tv_pincode);
        iv_logo = (ImageView)findViewById(R.id.iv_logo);
        ll_name=(LinearLayout)findViewById(R.id.ll_name);
        ll_mob_no=(LinearLayout)findViewById(R.id.ll_mobile);
        ll_email=(LinearLayout)findViewById(R.id.ll_email);
        ll_dob=(LinearLayout)findViewById(R.id.ll_dob);
        ll_gender=(LinearLayout)findViewById(R.id.ll_gender);
        ll_aadhaar=(LinearLayout)findViewById(R.id.ll_aadhaar);
        ll_pan=(LinearLayout)findViewById(R.id.ll_pan);
        ll_alt_mob_no=(LinearLayout)findViewById(R.id.ll_alt_mob_no);
        ll_bank_name=(LinearLayout)findViewById(R.id.ll_bank_name);
        ll_ac_type=(LinearLayout)findViewById(R.id.ll_ac_type);
        ll_ac_no=(LinearLayout)findViewById(R.id.ll_ac_no);
        ll_ac_holder_name=(LinearLayout)findViewById(R.id.ll_ac_holder_name);
        ll_ifsc=(LinearLayout)findViewById(R.id.ll_ifsc);

        ll_add_line=(LinearLayout)findViewById(R.id.ll_add_line);
        ll_tehsil=(LinearLayout)findViewById(R.id.ll_tehsil);
        ll_dist=(LinearLayout)findViewById(R.id.ll_dist);
        ll_outlet_code=(LinearLayout)findViewById(R.id.ll_outlet_code);
        ll_state=(LinearLayout)findViewById(R.id.ll_state);
        ll_pincode=(LinearLayout)findViewById(R.id.ll_pincode);
        nestedScrollView=(NestedScrollView)findViewById(R.id.nestedScrollView);
        tvNodata=(TextView)findViewById(R.id.tv_no_data);

        // getProfile returns at once, so the scroll view is shown right after the request is
        // queued, and a callback may hide it again later. Offline, no request is made and only the
        // no-data text is visible.
        if (CommonMethod.isOnline(ProfileActivity.this)) {
            getProfile();
            nestedScrollView.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
        }else{
            CommonMethod.showToast(ProfileActivity.this, "No Internet Connection!");
            nestedScrollView.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    /**
     * Builds and queues the profile request; the result arrives later in one of the listeners
     * below. The progress dialog shown here is hidden by the SUCCESS branch, the non-SUCCESS
     * branch, the JSON catch and the error listener.
     */
    private void getProfile() {
        CommonMethod.showProgressDialog(ProfileActivity.this);
        // The retailer id comes from the "identificationId" preference, defaulting to "0", and is
        // appended to the query string as it is.
        String url = "https://api.example/megatron/getRetailerById?id=" + CommonMethod.getPrefsData(ProfileActivity.this, "identificationId", "0");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Only a response that parseNetworkResponse recorded as 200 is examined.
                    if(statuscode == 200) {
                        CommonMethod.showLog(jsonObject.toString());
                        // "status" must be present, or getString throws into the catch below. The
                        // match is exact and case sensitive, so "success" takes the else branch.
                        if (jsonObject.getString("status").equals("SUCCESS")){
                            CommonMethod.hideProgressDialog();
                            // payload is required; without it getJSONObject throws and the catch
                            // hides the whole profile.
                            JSONObject payload = jsonObject.getJSONObject("payload");
                            // Every payload key below follows the same rule: if present it sets
                            // the text, if absent it hides the row. The name, like panNumber
                            // further down, is upper-cased with the device's default locale.
                            if (payload.has("name")){
                                    String name = payload.getString("name").toUpperCase();
                                   tv_name.setText(name);
                            }else{
                                ll_name.setVisibility(View.GONE);
                            }
                            if (payload.has("id")){
                                String id = payload.getString("id");
                                tvId.setText(id);
                            }else{
                                ll_id.setVisibility(View.GONE);
                            }
                            if (payload.has("dateOfBirth")){
                                String dob = payload.getString("dateOfBirth");
                                tv_dob.setText(dob);
                            }else{
                                ll_dob.setVisibility(View.GONE);
                            }
                            if (payload.has("mobileNumber")){
                                String mob = payload.getString("mobileNumber");
                                tv_mob_no.setText(mob);
                            }else{
                                ll_mob_no.setVisibility(View.GONE);
                            }
                            if (payload.has("email")){
                                String email = payload.getString("email");
                                tv_email.setText(email);
                            }else{
                                ll_email.setVisibility(View.GONE);
                            }

                            if (payload.has("gender")){
                                String gender = payload.getString("gender");
                                tv_gender.setText(gender);
                            }else{
                                ll_gender.setVisibility(View.GONE);
                            }
                            if (payload.has("alternateMobileNumber")){
                                String altmob = payload.getString("alternateMobileNumber");
                                tv_alt_mob_no.setText(altmob);
                            }else{
                                ll_alt_mob_no.setVisibility(View.GONE);
                            }
                            if (payload.has("aadharNumber")){
                                String aadhaar = payload.getString("aadharNumber");
                                tv_aadhaar.setText(aadhaar);
                            }else{
                                ll_aadhaar.setVisibility(View.GONE);
                            }
                            if (payload.has("panNumber")){
                                String pan = payload.getString("panNumber").toUpperCase();
                                tv_pan.setText(pan);
                            }else{
                                ll_pan.setVisibility(View.GONE);
                            }
                            if (payload.has("bankName")){
                                String bankname = payload.getString("bankName");
                                tv_bank_name.setText(bankname);
                            }else{
                                ll_bank_name.setVisibility(View.GONE);
                            }
                            if (payload.has("accountType")){
                                String actype = payload.getString("accountType");
                                tv_ac_type.setText(actype);
                            }else{
                                ll_ac_type.setVisibility(View.GONE);
                            }
                            if (payload.has("accountNumber")){
                                String acno = payload.getString("accountNumber");
                                tv_ac_no.setText(acno);
                            }else{
                                ll_ac_no.setVisibility(View.GONE);
                            }
                            if (payload.has("accountHolderName")){
                                String acholdername = payload.getString("accountHolderName");
                                tv_ac_holder_name.setText(acholdername);
                            }else{
                                ll_ac_holder_name.setVisibility(View.GONE);
                            }
                            if (payload.has("ifscCode")){
                                String ifsc = payload.getString("ifscCode");
                                tv_ifsc.setText(ifsc);
                            }else{
                                ll_ifsc.setVisibility(View.GONE);
                            }
                            // With no outletAddress object, none of the address rows are hidden or
                            // filled, so they keep whatever the layout gives them.
                            if (payload.has("outletAddress")){
                                JSONObject outletAddress = payload.getJSONObject("outletAddress");
                                if(outletAddress.has("addressLine1")) {
                                    String addline = outletAddress.getString("addressLine1");
                                    tv_add_line.setText(addline);
                                }else{
                                    ll_add_line.setVisibility(View.GONE);
                                }
                                 // Only the id is stored here. tv_tehsil gets its text later from
                                 // tehsilList and stays as laid out when no entry matches.
                                 if (outletAddress.has("tehsil")) {
                                     tehsil = outletAddress.getString("tehsil");
                                     CommonMethod.showLog("teh" + tehsil);
                                 }else{
                                     ll_tehsil.setVisibility(View.GONE);
                                }
                                // As with tehsil, dist holds the id that districtList is searched
                                // for below.
                                if (outletAddress.has("district")) {
                                    dist = outletAddress.getString("district");
                                    CommonMethod.showLog("dis" + dist);
                                }else{
                                    ll_dist.setVisibility(View.GONE);
                                }
                               if(outletAddress.has("outletCode")) {
                                    String olCode = outletAddress.getString("outletCode");
                                   tv_outlet_code.setText(olCode);
                                }else{
                                   ll_outlet_code.setVisibility(View.GONE);
                                }
                               // state holds an id resolved against stateList below.
                               if(outletAddress.has("state")) {
                                   state = outletAddress.getString("state");
                                   CommonMethod.showLog("sta" + state);
                               }else{
                                   ll_state.setVisibility(View.GONE);
                               }

                                   // This key decides whether the pincode row is hidden and gives
                                   // its initial text. A matching district's pin further down
                                   // replaces it.
                                   if (outletAddress.has("pincode")) {
                                       String pin = outletAddress.getString("pincode");
                                       tv_pincode.setText(pin);
                                   }else{
                                   ll_pincode.setVisibility(View.GONE);
                               }

                                // Shows the name of the first entry whose id equals state.
                                // Example: state "7" with stateList [{id "3"}, {id "7", name
                                // "Alpha"}] sets tv_state to "Alpha" on the second pass and stops.
                                // Entries without id are skipped; a matched entry without name
                                // throws into the catch.
                                if(outletAddress.has("stateList")) {
                                    JSONArray stateList = outletAddress.getJSONArray("stateList");
                                    for (int i = 0; i < stateList.length(); i++) {
                                        JSONObject objState = stateList.getJSONObject(i);
                                        if (objState.has("id")) {
                                            String id = objState.getString("id");
                                            if (id.equals(state)) {
                                                String name = objState.getString("name");
                                                tv_state.setText(name);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // The first entry whose id equals dist supplies both the district
                                // name and the pin. Example: dist "12" matching an entry with pin
                                // "100002" sets the pincode text to "100002". If outletAddress had
                                // no pincode key, that row is already hidden and stays hidden even
                                // though its text is set.
                                if(outletAddress.has("districtList")){
                                    JSONArray distList = outletAddress.getJSONArray("districtList");
                                    for (int i = 0; i < distList.length(); i++) {
                                        JSONObject objDist = distList.getJSONObject(i);
                                        if (objDist.has("id")) {
                                            String id = objDist.getString("id");
                                            if (id.equals(dist)) {
                                                String name = objDist.getString("name");
                                                tv_dist.setText(name);
                                                // pin is required on the matched district. If it is
                                                // absent, the catch hides the whole profile. This
                                                // pin replaces outletAddress.pincode in the
                                                // pincode row.
                                                String pin = objDist.getString("pin");
                                                tv_pincode.setText(pin);
                                                break;
                                            }
                                        }
                                        if (objDist.has("locationType")) {
                                            String lcType = objDist.getString("locationType");
                                        }
                                    }
                                }
                               // Each tehsilList entry must carry both a pincodeObject and a
                               // tehsilObject array. If either is missing, getJSONArray throws and
                               // the catch hides the profile. Only tehsilObject entries are
                               // compared against tehsil.
                               if(outletAddress.has("tehsilList")) {
                                   JSONArray tehList = outletAddress.getJSONArray("tehsilList");
                                   for (int i = 0; i < tehList.length(); i++) {
                                      JSONObject objTeh = tehList.getJSONObject(i);
                                      JSONArray pinObjArray = objTeh.getJSONArray("pincodeObject");
                                      JSONArray tehObjArray = objTeh.getJSONArray("tehsilObject");
                                      for (int j = 0; j < tehObjArray.length(); j++) {
                                         JSONObject obj = tehObjArray.getJSONObject(j);
                                            if (obj.has("id")) {
                                                String id = obj.getString("id");
                                                if (id.equals(tehsil)) {
                                                    String name = obj.getString("name");
                                                    tv_tehsil.setText(name);
                                                    // This break leaves only the inner loop over
                                                    // tehsilObject, so later tehsilList entries are
                                                    // still scanned and a later match overwrites the
                                                    // name.
                                                    break;
                                                }
                                            }
                                            if (obj.has("locationType")) {
                                                String lcType = obj.getString("locationType");
                                            }
                                        }
                                    }
                                }

                           }

                }
                        else{
                            // Reached when the HTTP status was 200 but status was not "SUCCESS".
                            // The profile area is replaced by the no-data text and a toast.
                            nestedScrollView.setVisibility(View.GONE);
                            tvNodata.setVisibility(View.VISIBLE);
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(ProfileActivity.this, "www.example.com.app. Please try again later.");
                            CommonMethod.showLog("Status Code error" + statuscode);
                    }
                }}
                catch (JSONException e) {
                    // Any missing required key or wrong JSON type lands here. Rows already filled
                    // keep their text, but the scroll view holding them is hidden.
                    nestedScrollView.setVisibility(View.GONE);
                    tvNodata.setVisibility(View.VISIBLE);
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(ProfileActivity.this, "www.example.com.app. Please try again later.");

                    e.printStackTrace();
                }
            }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for failures with no reply, for statuses outside 200-299, and
                // for bodies that fail JSON parsing.
                String errorMessage = "";
                // For every error, the dialog is cleared and the profile area is swapped for the
                // no-data text before a message is chosen.
                CommonMethod.hideProgressDialog();
                nestedScrollView.setVisibility(View.GONE);
                tvNodata.setVisibility(View.VISIBLE);

                // networkResponse is null when no HTTP reply was received, as with a timeout or no
                // connection, and also for a parse failure.
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    // Classes are compared exactly, so a subclass of TimeoutError or
                    // NoConnectionError falls through to "Unknown error".
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(ProfileActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(ProfileActivity.this, errorMessage);
                    } else {
                        // This case, like the switch default below, shows no toast; the message is
                        // only logged.
                        errorMessage = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String result = new String(response.data);
                    String msg = CommonMethod.getErrorData("message", result);
                    // Every listed status except 404 puts the text getErrorData returns for
                    // "message" in front of its own wording. Example: a 401 for which the helper
                    // returns "Token expired" toasts "Token expired Unauthorized access". Unlisted
                    // statuses, such as 403, fall to default.
                    switch (response.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(ProfileActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = msg + " Unauthorized access";
                            CommonMethod.showToast(ProfileActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = msg + " Check your inputs";
                            CommonMethod.showToast(ProfileActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = msg + " Something is getting wrong";
                            CommonMethod.showToast(ProfileActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = msg + " Failed to connect server";
                            CommonMethod.showToast(ProfileActivity.this, errorMessage);
                            break;
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                // Every error path ends here, so even cases without a toast leave a log line with
                // the chosen message.
                CommonMethod.showLog("Error " + errorMessage);

                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(ProfileActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(ProfileActivity.this.getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(ProfileActivity.this.getApplicationContext(), "ownerType", "RETAILER"));

                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // remember the HTTP status so onResponse can check it
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The arguments are the initial timeout in ms, the maximum number of retries and the
        // backoff multiplier. The first attempt waits up to 200000 ms; the single retry's timeout
        // grows by 200000 × 1.0, to 400000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
       // The request runs asynchronously, so getProfile returns at once and the listeners above
       // run later.
       Appcontroller.getInstance().addToRequestQueue(request);
    }
}
