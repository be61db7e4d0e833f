/*
 * Lets the user pick a bank, then returns that bank to the calling screen through setResult.
 * onCreate downloads the full bank list with flag false, and the reply fills both the ListView and
 * the AutoCompleteTextView suggestions. Tapping a shortcut tile, a list row or a suggestion sets
 * flag and calls getIinBankName again with that bank's name. The fresh reply is then searched for
 * the entry with that name; on a match, its IIN code, id, name and any maintenance details go into
 * a RESULT_OK Intent and the activity finishes. statuscode, flag and iinCode are shared between
 * the click handlers and the Volley callbacks.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.AadharPayModule.BankModel;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;

public class SelectBankNameActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private Toolbar mToolbar;
    /**
     * Written by parseNetworkResponse before Volley delivers onResponse, so onResponse can check
     * that the latest reply came back with exactly 200.
     */
    private int statuscode = 0;
    private int bankID = 0;
    /**
     * True means the next getIinBankName reply is a lookup that should return a result and close;
     * false means the reply only refills the list and suggestion adapters.
     */
    private boolean flag = false;
    /**
     * Overwritten for every entry parsed, so after a full list load it holds the last entry's
     * code, not a chosen one.
     */
    public String iinCode = "";
    private Spinner spn_bank_name;
    private AutoCompleteTextView autoCompleteTextViewBankName;
    private ArrayAdapter<BankModel> bankAdapter;
    private ListView listView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports RESULT_CANCELED and clears flag, so a reply still in flight only refills the
        // adapters instead of returning a bank.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        flag = false;
        finish();
    }

    @Override
    public void onClick(View view) {
        // Every shortcut tile needs the network because it refetches the whole list to find its
        // bank; offline taps are sent to CommonMethod.InternetSetting instead.
        if (CommonMethod.isOnline(this)) {
            switch (view.getId()) {
                case R.id.ll_pnb:
                    flag = true;
                    // The literal must equal the server's trimmed bankName exactly, case included,
                    // or the lookup finds no match and nothing is returned.
                    getIinBankName("Punjab National Bank");
                    break;
                case R.id.ll_sbi:
                    flag = true;
                    getIinBankName("State Bank of India");
                    break;
                case R.id.ll_hdfc:
                    flag = true;
                    getIinBankName("HDFC Bank");
                    break;
                case R.id.ll_kotak:
                    flag = true;
                    getIinBankName("Kotak Mahindra Bank");
                    break;
                case R.id.ll_axis:
                    flag = true;
                    getIinBankName("Axis Bank");
                    break;
                case R.id.ll_icici:
                    flag = true;
                    getIinBankName("ICICI Bank");
                    break;
                case R.id.backpress:
                    onBackPressed();
                    break;
                // Hides the keyboard first so it does not sit over the dialog.
                case R.id.tvBankMessage:
                    CommonMethod.hideSoftKeyboard(this,autoCompleteTextViewBankName);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectBankNameActivity.this);
                    builder.setTitle("Alert Bank Messages!");
                    builder.setMessage("Dear Retailer, Only 2 Transactions (Withdrawal,Balance) are allowed for single Aadhar Card of PNB, SBI, BOB within a day.\n\n" +
                            "प्रिये रिटेलर पि ऐन बी , ऐस बी आई ,बी ओ बी पर आधार कार्ड के लिए केवल एक दिन में दो लेनदेन की अनुमति है | कृपया पि ऐन बी , ऐस बी आई ,बी ओ बी के लिए बैलेंस इन्क्वारी का प्रयोग काम से काम करे |");
                    builder.setCancelable(true);
                    builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    break;
                default:
                    // Any other view clears flag so a later reply is treated as a list refresh.
                    flag = false;
                    break;
            }
        } else {
            CommonMethod.InternetSetting(this, view);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_up, 0);
        setContentView(R.layout.select_bank_name_activity);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        mTitle.setText("Select Bank Name");
        mTitle.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.listView);

        // Initial load passes an empty name with flag false, so the reply fills the adapters and
        // never closes the screen.
        if (CommonMethod.isOnline(this)) {
            getIinBankName("");

        } else {
            CommonMethod.showToast(this, "Internet connectivity is not available");
        }
        findViewById(R.id.tvBankMessage).setOnClickListener(this);
        findViewById(R.id.ll_icici).setOnClickListener(this);
        findViewById(R.id.ll_axis).setOnClickListener(this);
        findViewById(R.id.ll_hdfc).setOnClickListener(this);
        findViewById(R.id.ll_kotak).setOnClickListener(this);
        findViewById(R.id.ll_sbi).setOnClickListener(this);
        findViewById(R.id.ll_pnb).setOnClickListener(this);
        spn_bank_name = (Spinner) findViewById(R.id.spnBankName);
        spn_bank_name.setOnItemSelectedListener(this);
        autoCompleteTextViewBankName = (AutoCompleteTextView) findViewById(R.id.actvBankName);
        autoCompleteTextViewBankName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CommonMethod.isOnline(SelectBankNameActivity.this)) {
                    // A click with an empty field does nothing.
                    if (autoCompleteTextViewBankName.getText().length() > 0) {
                        CommonMethod.hideSoftKeyboard(SelectBankNameActivity.this, autoCompleteTextViewBankName);
                        BankModel modeldata = ((BankModel) parent.getItemAtPosition(position));
                        String bankName = modeldata.getName();
                        // bankID and iinCode are set from the suggestion here, but the returned
                        // values come from the refetched list in getIinBankName.
                        bankID = modeldata.getId();
                        iinCode = modeldata.getIinCode();
                        flag = true;
                        getIinBankName(bankName);
                        CommonMethod.showLog("bank id " + String.valueOf(bankID));
                    }
                } else {
                    CommonMethod.InternetSetting(SelectBankNameActivity.this, autoCompleteTextViewBankName);
                }
            }
        });

        // List rows take the same refetch-and-return path as suggestions, without the empty-text
        // check.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CommonMethod.isOnline(SelectBankNameActivity.this)) {
                    CommonMethod.hideSoftKeyboard(SelectBankNameActivity.this, autoCompleteTextViewBankName);
                    BankModel modeldata = ((BankModel) parent.getItemAtPosition(position));
                    String bankName = modeldata.getName();
                    bankID = modeldata.getId();
                    iinCode = modeldata.getIinCode();
                    flag = true;
                    getIinBankName(bankName);
                    CommonMethod.showLog("bank id " + String.valueOf(bankID));
                } else {
                    CommonMethod.InternetSetting(SelectBankNameActivity.this, autoCompleteTextViewBankName);
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (CommonMethod.isOnline(this)) {
            switch (parent.getId()) {
                case R.id.spnBankName:
                    // Position 0 is never returned; only later entries produce a result, sending
                    // the spinner item's id and trimmed text.
                    if (parent.getSelectedItemPosition() > 0) {
                        bankID = ((SubCategoriesModel) spn_bank_name.getSelectedItem()).getId();
                        String bankName = spn_bank_name.getSelectedItem().toString().trim();
                        Intent intent = new Intent();
                        intent.putExtra("bankID", bankID);
                        intent.putExtra("bankName", bankName);
                        setResult(RESULT_OK, intent);
                        flag = false;
                        finish();
                        CommonMethod.showLog("bank id " + String.valueOf(bankID));
                    }
                    break;
            }
        } else {
            CommonMethod.InternetSetting(this, view);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fetches the whole IIN bank list on every call; bankName is used only when flag is true, to
     * pick one entry from that list.
     */
    private void getIinBankName(String bankName) {
        CommonMethod.showProgressDialog(this);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, "https://bankapi.example/megatron/iindata/get", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any other status, or a result status other than SUCCESS, yields no list;
                    // only a non-SUCCESS status shows the error toast.
                    if (statuscode == 200) {
                        JSONObject object = response.getJSONObject("result");
                        if (object.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray jsonArray = object.getJSONArray("listPayload");
                            ArrayList<BankModel> items = new ArrayList();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objects = jsonArray.getJSONObject(i);
                                // This local shadows the field, which is why the match branch
                                // assigns SelectBankNameActivity.this.bankID explicitly.
                                int bankID = objects.getInt("id");
                                String bankName1 = objects.getString("bankName").trim();
                                iinCode = objects.getString("iinCode");
                                items.add(new BankModel(bankID, bankName1, iinCode));
                                String maintenanceMsg = "";
                                long startDate = 0;
                                long endDate = 0;
                                // Maintenance details are read only when the entry's maintenance
                                // value reads as the string "true"; otherwise the message stays
                                // empty and both dates stay 0.
                                if (objects.has("maintenance") && "true".equals(objects.getString("maintenance"))) {
                                    if (objects.has("message")) {
                                        maintenanceMsg = objects.getString("message");
                                    }
                                    if (objects.has("startDate")) {
                                        startDate = objects.getLong("startDate");
                                    }
                                    if (objects.has("endDate")) {
                                        endDate = objects.getLong("endDate");
                                    }
                                }
                                // The first entry whose trimmed name equals the requested one
                                // wins; the loop breaks, so later duplicates are ignored.
                                if (flag && bankName.equals(bankName1)) {
                                    SelectBankNameActivity.this.bankID = bankID;
                                    Intent intent = new Intent();
                                    intent.putExtra("iinCode", iinCode);
                                    intent.putExtra("bankID", bankID);
                                    intent.putExtra("bankName", bankName1);
                                    // The message extra is added only when a non-empty message was
                                    // found.
                                    if (!"".equals(maintenanceMsg)) {
                                        intent.putExtra("message", maintenanceMsg);
                                    }
                                    // Dates go out only as a pair; a maintenance entry with
                                    // startDate but no endDate sends neither.
                                    if (0 != startDate && 0 != endDate) {
                                        intent.putExtra("startDate", startDate);
                                        intent.putExtra("endDate", endDate);
                                    }
                                    setResult(RESULT_OK, intent);
                                    flag = false;
                                    finish();
                                    CommonMethod.showLog("bank ID " + bankID);
                                    break;
                                }
                            }
                            // Runs for a plain list load, or after a match has cleared flag; if a
                            // lookup finds no match, flag stays true and the adapters are left as
                            // they were.
                            if (!flag) {
                                bankAdapter = new ArrayAdapter<>(SelectBankNameActivity.this, android.R.layout.simple_list_item_1, items);
                                listView.setAdapter(bankAdapter);
                                autoCompleteTextViewBankName.setAdapter(bankAdapter);
                                // Suggestions appear after a single typed character.
                                autoCompleteTextViewBankName.setThreshold(1);
                                autoCompleteTextViewBankName.setAdapter(bankAdapter);
                                autoCompleteTextViewBankName.setTextColor(Color.RED);
                                bankAdapter.notifyDataSetChanged();
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(SelectBankNameActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(SelectBankNameActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                String message = "message";
                NetworkResponse networkResponse = error.networkResponse;
                // Without a response body, only timeouts and connection failures get a toast;
                // other errors are just logged.
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(SelectBankNameActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(SelectBankNameActivity.this, errorMessage);
                    }
                } else {
                    // The raw body is decoded and passed to CommonMethod.getErrorData with the key
                    // "message"; the returned text prefixes most toasts.
                    String result = new String(networkResponse.data);
                    result = CommonMethod.getErrorData(message, result);
                    // Status codes other than these five show no toast and are only logged.
                    switch (networkResponse.statusCode) {
                        case 400:
                            errorMessage = result + " Check your inputs";
                            CommonMethod.showToast(SelectBankNameActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = result + " Unauthorized access";
                            CommonMethod.showToast(SelectBankNameActivity.this, errorMessage);
                            break;
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(SelectBankNameActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = result + " Something is getting wrong";
                            CommonMethod.showToast(SelectBankNameActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = result + " Failed to connect server";
                            CommonMethod.showToast(SelectBankNameActivity.this, errorMessage);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                // The token header is read from preferences with a null default; ownerId defaults
                // to "0" and ownerType to "RETAILER".
                params.put("auth-token", CommonMethod.getPrefsData(SelectBankNameActivity.this, "token", null));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Saves the HTTP status for onResponse, which cannot see it otherwise, then parses
                // the body as usual.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Timeout of 200000 ms (200 seconds) per attempt, with Volley's default retry count and
        // backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjReq);
    }
}
