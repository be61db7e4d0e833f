/*
 * Builds the e-KYC step list from two server replies. The first is the retailer's KYC status,
 * fetched only if it did not arrive as an extra or a cached pref. The second is the service
 * catalogue, whose E-KYC sub-categories give each vendor row its display name, description and
 * status. onCreate picks the status source and calls getKycStatus or getSteps, and getKycStatus
 * calls getSteps once a usable status arrives. getSteps fills items, and a row's tap goes through
 * openOnboarding.
 */
package www.paymonk.com.whitelabelaeps.eKycModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eKycModule.adapter.EkycBankSelectionAdapter;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CheckKycStatusModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.EkycTypeModel;

/**
 * Lists the e-KYC steps, one row per vendor of the retailer's KYC status, in the status list's
 * order (the adapter reads the vendor status by row position). The status comes from the
 * "checkKycStatus" extra, else from the cached "eKycStatus" pref, else from the server. A row's
 * name, description and status come from the catalogue's E-KYC sub-category of the same name.
 * A row's button opens that vendor's onboarding on the e-KYC status screen.
 */
public class EkycBankSelectionActivity extends AppCompatActivity {

    /**
     * Implemented inline by getSteps and passed to the adapter. Only position is used here, to
     * index items, so row positions must match the list order.
     */
    public interface RvClickListner {
        void RvClicked(View v, int position, String serialNumber);
    }

    private RecyclerView rvEkycSteps;
    /**
     * Stays null until onCreate finds it or getKycStatus succeeds. getSteps reads its vendor list
     * without a null check, so it must be set first.
     */
    private CheckKycStatusModel kycStatus;
    private final List<EkycTypeModel> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc_bank_selection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.toolbartitle);
        title.setText("E-Kyc");
        toolbar.findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rvEkycSteps = findViewById(R.id.rvEkycSteps);
        rvEkycSteps.setLayoutManager(new LinearLayoutManager(this));

        // The extra wins over the cache: the pref is read every time but parsed only when no extra
        // came, and only when both are missing does a network fetch run.
        kycStatus = (CheckKycStatusModel) getIntent().getSerializableExtra("checkKycStatus");
        String cached = CommonMethod.getPrefsData(this, "eKycStatus", null);
        if (kycStatus == null && cached != null) {
            kycStatus = new Gson().fromJson(cached, CheckKycStatusModel.class);
        }
        if (kycStatus == null) {
            getKycStatus();
        } else {
            getSteps();
        }
    }

    private void getKycStatus() {
        CommonMethod.showProgressDialog(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "0"));
        map.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
        ApiClient.getClient(this).create(ApiInterface.class).checkKycStatus("https://portal.example/megatron/check/kyc/status", map)
                .enqueue(new Callback<CheckKycStatusModel>() {
                    @Override
                    public void onResponse(Call<CheckKycStatusModel> call, Response<CheckKycStatusModel> response) {
                        // Hidden before any branch; on success, getSteps shows a new dialog for
                        // the catalogue call.
                        CommonMethod.hideProgressDialog();
                        // A status is kept only when the body, result, SUCCESS status, payload and
                        // vendor list are all present, since getSteps iterates that list directly.
                        // Otherwise the server's message is shown, or a generic one when there is
                        // no result.
                        if (response.body() != null && response.body().getResult() != null && "SUCCESS".equals(response.body().getResult().getStatus())
                                && response.body().getResult().getPayload() != null && response.body().getResult().getPayload().getVendorEkycStatus() != null) {
                            kycStatus = response.body();
                            getSteps();
                        } else {
                            CommonMethod.showToast(EkycBankSelectionActivity.this, response.body() != null && response.body().getResult() != null
                                    ? response.body().getResult().getResponseMessage() : "Something went wrong !!");
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckKycStatusModel> call, Throwable t) {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(EkycBankSelectionActivity.this, "Something went wrong !!");
                    }
                });
    }

    private void getSteps() {
        CommonMethod.showProgressDialog(this);
        ApiClient.getClient(this).create(ApiInterface.class).getCategories("https://portal.example/megatron/catalogue/categories")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        CommonMethod.hideProgressDialog();
                        try {
                            // A null body makes this line throw, and the catch below turns that
                            // into the generic toast, as it does for any missing key read with
                            // getString or getJSONObject.
                            JSONObject result = new JSONObject(response.body().string()).getJSONObject("result");
                            if (!result.getString("status").equals("SUCCESS")) {
                                CommonMethod.showToast(EkycBankSelectionActivity.this, result.optString("responseMessage", "Something went wrong !!"));
                                return;
                            }
                            JSONArray categories = result.getJSONArray("payload");
                            // Starts as an empty array, so a catalogue with no E-KYC category
                            // still yields one default row per vendor. If several categories are
                            // named E-KYC, the last one wins.
                            JSONArray subCategories = new JSONArray();
                            for (int i = 0; i < categories.length(); i++) {
                                if (categories.getJSONObject(i).getString("name").equals("E-KYC")) {
                                    // optJSONArray gives null when subCategories is absent or is
                                    // not an array, and the inner loop's condition tolerates that.
                                    subCategories = categories.getJSONObject(i).optJSONArray("subCategories");
                                }
                            }
                            // Cleared first so that a repeated load does not append duplicate
                            // rows.
                            items.clear();
                            for (CheckKycStatusModel.VendorEkycstatus vendor : kycStatus.getResult().getPayload().getVendorEkycStatus()) {
                                // The default row uses the vendor name as both display and
                                // sub-category name, with an empty description and status ACTIVE.
                                // A sub-category whose name equals the vendor name replaces it,
                                // and the last match wins. E.g. vendor RBLEKYC with no catalogue
                                // match shows as "RBLEKYC", ACTIVE.
                                EkycTypeModel item = new EkycTypeModel(vendor.getVendorName(), "", "ACTIVE", vendor.getVendorName());
                                for (int j = 0; subCategories != null && j < subCategories.length(); j++) {
                                    JSONObject sub = subCategories.getJSONObject(j);
                                    if (sub.getString("name").equals(vendor.getVendorName())) {
                                        item = new EkycTypeModel(sub.getString("displayName"), sub.optString("description", ""), sub.getString("status"), sub.getString("name"));
                                    }
                                }
                                // The vendor's KYC status is set after any replacement, so it is
                                // kept whichever model was chosen.
                                item.setEkycStatus(vendor.getStatus());
                                items.add(item);
                            }
                            // A new adapter is made on each load. Its listener indexes items, so
                            // rows must stay in the order they were added.
                            rvEkycSteps.setAdapter(new EkycBankSelectionAdapter(EkycBankSelectionActivity.this, items, new RvClickListner() {
                                @Override
                                public void RvClicked(View v, int position, String serialNumber) {
                                    openOnboarding(items.get(position));
                                }
                            }, kycStatus));
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonMethod.showToast(EkycBankSelectionActivity.this, "Something went wrong !!");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(EkycBankSelectionActivity.this, "Something went wrong !!");
                    }
                });
    }

    /**
     * Opens the e-KYC status screen on the vendor's own tab, as the AEPS vendor list does.
     */
    private void openOnboarding(EkycTypeModel item) {
        // Any sub-category name other than the three checked below falls back to "iciciaeps"; e.g.
        // "FINOEKYC" maps to "finoaeps".
        String vendorName = "iciciaeps";
        if ("RBLEKYC".equals(item.getSubcategoryName())) {
            vendorName = "rbl";
        } else if ("FINOEKYC".equals(item.getSubcategoryName())) {
            vendorName = "finoaeps";
        } else if ("PAYSPEKYC".equals(item.getSubcategoryName())) {
            vendorName = "payspaeps";
        }
        // isFromVendor is passed as the string "yes", not a boolean, so the receiving screen must
        // read it as a string extra.
        startActivity(new Intent(this, EkycStatusActivity.class).putExtra("vendorName", vendorName).putExtra("isFromVendor", "yes"));
    }
}
