/*
 * Lists beneficiaries taken from the "searchObjectList" array in a JSON "payload" extra and
 * narrows the list by name as the user types. onCreate parses the payload before calling initView,
 * because initView reads that payload to build the list. Each array entry becomes a
 * DMTBeneficiaryModel, with an empty string for any missing key. The full list stays in
 * dmtBeneficiaryModelList, and each keystroke passes the adapter a freshly built subset of it. A
 * History button opens DMTHistoryActivity.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.dmtModule.DMTHistoryActivity;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.adapter.DMTSearchBenefieryAdapter;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.model.DMTBeneficiaryModel;

public class DMTBeneficiarySearchActivity extends AppCompatActivity {
    private Button btnHistory;
    private EditText etSearchBenName;
    private RecyclerView rvBeneficiaryList;
    private TextView tvLimit,tvSenderName,tvSenderMobile,tvBeneficiryName,tvBenAcc,tvBenIFSC,tvBenBankName;
    /**
     * Null when the extra is missing or not valid JSON; initView then builds no list and no
     * adapter.
     */
    private JSONObject payload ;
    private JSONArray searchObjectList;
    /**
     * Full unfiltered list. filter reads it on every keystroke and never replaces it, so deleting
     * typed characters brings earlier matches back.
     */
    private List<DMTBeneficiaryModel> dmtBeneficiaryModelList;
    /**
     * Stays null when no list was built; filter checks for this before using it.
     */
    private DMTSearchBenefieryAdapter dmtSearchBenefieryAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmtbeneficiary_search);
        // Must come before initView, which reads payload to fill the list.
        getIntentData();
        initView();
    }
    private void getIntentData() {
        if (getIntent().getStringExtra("payload") != null){
            String jsonpayload = getIntent().getStringExtra("payload");
            try {
                payload = new JSONObject(jsonpayload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
         // Created before anything else, so filter can loop over it even when there is no payload;
         // an empty list simply yields no matches.
         dmtBeneficiaryModelList = new ArrayList<>();
        btnHistory = findViewById(R.id.btn_hitory);
        etSearchBenName = findViewById(R.id.etSearchBenName);
        rvBeneficiaryList         = findViewById(R.id.rvBeneficiaryList);
        tvLimit              =findViewById(R.id.tvLimit);
        tvSenderName         =findViewById(R.id.tvSenderName);
        tvSenderMobile       =findViewById(R.id.tvSenderMobile);
        tvBeneficiryName     =findViewById(R.id.tvBeneficiryName);
        tvBenAcc            =findViewById(R.id.tvBenAcc);
        tvBenIFSC            =findViewById(R.id.tvBenIFSC);
        tvBenBankName        =findViewById(R.id.tvBenBankName);

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DMTBeneficiarySearchActivity.this, DMTHistoryActivity.class);
                startActivity(i);

            }
        });
        findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if(payload != null && payload.has("searchObjectList")){
            try {
                searchObjectList =payload.getJSONArray("searchObjectList");
                if (searchObjectList !=null){
                    for(int i=0;i<searchObjectList.length();i++){
                        // A non-object entry throws JSONException. The catch below then abandons
                        // the remaining entries and also skips the adapter setup, so no list is
                        // shown: for example, a bad entry at index 2 leaves the two entries
                        // already parsed undisplayed.
                        JSONObject dmtBeneficiarysearchValueObj = searchObjectList.getJSONObject(i);
                        if(dmtBeneficiarysearchValueObj != null){
                            // Empty-string defaults mean an absent key never reaches the model as
                            // null. Keys are matched exactly, including the lower-case
                            // "beneficiaryifsc".
                            String senderName="", senderId="",senderLimit="",senderMobgile="",beneficiaryName="",
                                    beneficiaryAccount="",beneficiaryIfsc="",bankName="", beneficiaryAccountVerification="", beneficiaryID="";
                            if(dmtBeneficiarysearchValueObj.has("senderName")){
                                senderName =  dmtBeneficiarysearchValueObj.getString("senderName");
                            } if(dmtBeneficiarysearchValueObj.has("senderId")){
                                senderId =  dmtBeneficiarysearchValueObj.getString("senderId");
                            } if(dmtBeneficiarysearchValueObj.has("senderLimit")){
                                senderLimit =  dmtBeneficiarysearchValueObj.getString("senderLimit");
                            } if(dmtBeneficiarysearchValueObj.has("senderMobileNumber")){
                                senderMobgile =  dmtBeneficiarysearchValueObj.getString("senderMobileNumber");
                            }if(dmtBeneficiarysearchValueObj.has("beneficiaryName")){
                                beneficiaryName =  dmtBeneficiarysearchValueObj.getString("beneficiaryName");
                            }if(dmtBeneficiarysearchValueObj.has("beneficiaryAccountNumber")){
                                beneficiaryAccount =  dmtBeneficiarysearchValueObj.getString("beneficiaryAccountNumber");
                            }if(dmtBeneficiarysearchValueObj.has("beneficiaryifsc")){
                                beneficiaryIfsc =  dmtBeneficiarysearchValueObj.getString("beneficiaryifsc");
                            }if(dmtBeneficiarysearchValueObj.has("beneficiaryBankName")){
                                bankName =  dmtBeneficiarysearchValueObj.getString("beneficiaryBankName");
                            }if(dmtBeneficiarysearchValueObj.has("beneficiaryAccountVerification")){
                                beneficiaryAccountVerification =  dmtBeneficiarysearchValueObj.getString("beneficiaryAccountVerification");
                            }if(dmtBeneficiarysearchValueObj.has("beneficiaryId")){
                                beneficiaryID =  dmtBeneficiarysearchValueObj.getString("beneficiaryId");
                            }
                            // Values are passed in this order: name, account, bank, IFSC,
                            // verification, sender name, sender mobile, sender id, beneficiary id,
                            // limit. The order must match the constructor's parameter order,
                            // because every argument is a String and a mismatch would still
                            // compile.
                            dmtBeneficiaryModelList.add(new DMTBeneficiaryModel(beneficiaryName,beneficiaryAccount, bankName,beneficiaryIfsc,
                                    beneficiaryAccountVerification,senderName,senderMobgile,senderId,beneficiaryID,senderLimit));

                        }
                    }
                    // The layout manager and adapter are attached once, after the whole array has
                    // been converted.
                    rvBeneficiaryList.setLayoutManager(new LinearLayoutManager(this));
                    dmtSearchBenefieryAdapter = new DMTSearchBenefieryAdapter(this,dmtBeneficiaryModelList);
                    rvBeneficiaryList.setAdapter(dmtSearchBenefieryAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        etSearchBenName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, deletions included. An empty box matches every item,
                // because contains("") is true.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    /**
     * Case-insensitive substring match on each model's name. For example, typing "ra" keeps "Ravi"
     * and "Tara" but drops "Mohan".
     */
    private void filter(String text) {
        List<DMTBeneficiaryModel> filteredList = new ArrayList<>();
        for (int i = 0; i < dmtBeneficiaryModelList.size(); i++) {
            try {
                DMTBeneficiaryModel item = dmtBeneficiaryModelList.get(i);
                if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no adapter (no list was built) typing has no visible effect.
        if (dmtSearchBenefieryAdapter != null) dmtSearchBenefieryAdapter.filterList(filteredList);
    }

}
