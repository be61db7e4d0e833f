/*
 * Shows the wallet subcategories of one category named in the launching Intent and, when a row is
 * tapped, fetches that wallet's product id and opens the login screen. onCreate registers a
 * receiver for minute time ticks, then initView reads the "name" and "displayName" extras, builds
 * the adapter and calls getCategories, which fills digitalWalletListModels from the subCategories
 * of the payload entry whose name equals selectedName. A tap goes through itemClickListener, which
 * overwrites selectedName and selectedDisplayName with that row's values and calls getOperator,
 * whose response sets productId and starts DigitalWalletLoginActivity. Both requests write the
 * shared responseStatusCode from parseNetworkResponse and send the same four headers read from
 * preferences.
 */
package www.paymonk.com.whitelabelaeps.DigitalWallet;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.DigitalWallet.Adapter.WalletListAdapterr;
import www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel.DigitalWalletListModel;
import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class DigitalWalletListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Backing list handed to the adapter by reference, so getCategories clears and refills this
     * same instance and the click listener indexes it by adapter position.
     */
    private ArrayList<DigitalWalletListModel> digitalWalletListModels;
    private TextView btn_continueDigitalWallet, toolbartitle;
    private WalletListAdapterr listAdapterr;
    private RecyclerView recyclerView_walletList;
    private ImageView ivBackPress;
    /**
     * Starts empty so initView can tell it has not been set yet and copy the Intent extras in; a
     * row tap later replaces both names with the subcategory's values, which the history and
     * continue buttons then pass on.
     */
    public String selectedName = "";
    public String selectedDisplayName = "";
    /**
     * Written by parseNetworkResponse of whichever request last received a response; getCategories
     * only parses the body when this is 200.
     */
    public int responseStatusCode = 0;
    /**
     * Stays 0 until a getOperator response arrives and is forwarded to the login screen as the
     * "productId" extra.
     */
    public int productId = 0;
    /**
     * Copied from the adapter's selected flag on each tap; the continue branch of onClick opens
     * the login screen only while this is true.
     */
    public boolean walletSelected = false;
    private Toolbar toolbar;
    private Button btn_history;
    /**
     * Kept as a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private ApiCallReciever callReciever;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_wallet_list);
        // ACTION_TIME_TICK is sent by the system once a minute and only to receivers registered in
        // code, so this registration must stay paired with the unregister in onDestroy;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        callReciever = new ApiCallReciever(findViewById(R.id.ll_list));
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));
        initView();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate and stops tick deliveries to a receiver that holds
        // a view of this destroyed activity.
        unregisterReceiver(callReciever);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Order matters: the list must exist before the adapter is built around it, and the adapter
     * must exist before getCategories, which calls notifyDataSetChanged on it as its first step.
     */
    private void initView() {
        btn_history = findViewById(R.id.btn_history);
        recyclerView_walletList = (RecyclerView) findViewById(R.id.recyclerView_walletList);
        btn_continueDigitalWallet = (TextView) findViewById(R.id.btn_continueDigitalWallet);
        toolbar = findViewById(R.id.toolbar);
        RelativeLayout rl_list =  findViewById(R.id.ll_list);

        digitalWalletListModels = new ArrayList<>();
        //Toolbar top bar
        setSupportActionBar(toolbar);
        ivBackPress = findViewById(R.id.backpress);
        ivBackPress.setVisibility(View.VISIBLE);
        toolbartitle = (TextView) findViewById(R.id.toolbartitle);
        toolbartitle.setText("Digital Wallet");
        toolbartitle.setVisibility(View.VISIBLE);

        // Both fields are empty on first creation, so the extras from the caller become the
        // category to look up; getCategories compares this name against each payload entry.
        if(selectedName.equals("")&& selectedDisplayName.equals("")){
            selectedName= getIntent().getStringExtra("name");
            selectedDisplayName=getIntent().getStringExtra("displayName");
        }
        CommonMethod.isEkycPopRequired(selectedName, this);

        // The adapter shares digitalWalletListModels and receives itemClickListener, so row taps
        // come back to this activity with a position into that list.
        listAdapterr = new WalletListAdapterr(DigitalWalletListActivity.this, digitalWalletListModels, itemClickListener);
        btn_history.setOnClickListener(this);
        ivBackPress.setOnClickListener(this);


        getCategories();

    }

    /**
     * Position indexes digitalWalletListModels directly, so the adapter must keep rows in list
     * order; for example, tapping position 2 takes the third model's name and display name and
     * requests that wallet's product details.
     */
    public RvClickListner itemClickListener = new RvClickListner() {
        @Override
        public void onClikedRecyclerView(View view, int position, boolean selected) {

            walletSelected = selected;
            selectedName = digitalWalletListModels.get(position).getName();
            selectedDisplayName = digitalWalletListModels.get(position).getDisplayName();
            getOperator(selectedName);

        }


    };


    /**
     * Loads the catalogue categories and keeps only the subcategories of the entry matching
     * selectedName; the adapter is attached to the RecyclerView only after a successful fill.
     */
    private void getCategories() {

        CommonMethod.showProgressDialog(this);
        // Clearing first keeps a repeated call from duplicating rows, and the notify keeps the
        // adapter in step with the now empty list.
        digitalWalletListModels.clear();
        listAdapterr.notifyDataSetChanged();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                "https://wallet-api.example/megatron/catalogue/categories", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Volley delivers only 2xx statuses to this listener; this check
                            // narrows parsing to exactly 200, so a response with any other 2xx
                            // status leaves the list empty and shows no message.
                            if (responseStatusCode == 200) {
                                JSONObject result = response.getJSONObject("result");
                                System.out.println("Response of categories ------------>" + response.getJSONObject("result"));

                                if (result.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();

                                    JSONArray payload =
                                            result.getJSONArray("payload");
                                    // Only the entry whose name equals selectedName contributes
                                    // rows; for example, with payload
                                    // [{name:"A"},{name:"B",subCategories:[s1,s2]}] and
                                    // selectedName "B", two rows are added and "A" is skipped.
                                    for (int i = 0; i < payload.length(); i++) {
                                        JSONObject jsonObject = payload.getJSONObject(i);
                                        String cat_name = jsonObject.getString("name");
                                        if (selectedName.equals(cat_name)) {
                                            // A matching entry with no subCategories key shows "No
                                            // data found" and returns at once, ending the loop
                                            // over later entries.
                                            if(jsonObject.has("subCategories")) {
                                                JSONArray subCategories = jsonObject.getJSONArray("subCategories");
                                                for (int j = 0; j < subCategories.length(); j++) {
                                                    JSONObject subCategory = subCategories.getJSONObject(j);
                                                    String displayName = subCategory.getString("displayName");
                                                    String name = subCategory.getString("name");
                                                    // optString with a null fallback yields null only
                                                    // when the key is absent, in which case the fixed
                                                    // default icon address below is used.
                                                    String url = subCategory.optString("iconUrl", null);
                                                    if(url!=null){
                                                        digitalWalletListModels.add(new DigitalWalletListModel(name, displayName,url));
                                                    }else{
                                                        url = "https://wallet-api.example//android//icons//mobileRecharge.png";
                                                        digitalWalletListModels.add(new DigitalWalletListModel(name, displayName,url));
                                                    }
                                                }
                                                // Set inside the matching branch, so the
                                                // RecyclerView has no adapter until a category match
                                                // with subcategories has been parsed.
                                                recyclerView_walletList.setAdapter(listAdapterr);
                                                listAdapterr.notifyDataSetChanged();

                                            }else{
                                                CommonMethod.hideProgressDialog();
                                                CommonMethod.showToast(DigitalWalletListActivity.this,"No data found");
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(DigitalWalletListActivity.this,
                                            "Something is getting wrong. Please try again later.");

                                }

                            }

                        } catch (JSONException e) {
                            // Any missing key or wrong type read through getJSONObject, getString
                            // or getJSONArray lands here and shows the generic message.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(DigitalWalletListActivity.this,
                                    "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Separates failures with no HTTP response (timeout, no connection, anything else)
                // from HTTP error statuses; for 401, 400, 500 and 502 the "message" field read
                // from the error body is put before a fixed suffix, so a 401 whose body message is
                // "Token expired" shows "Token expired Unauthorized access". Other statuses and
                // unclassified failures are only logged.
                CommonMethod.hideProgressDialog();
                String finalMessage = "";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    // Exact class comparison, so a subclass of these error types falls through to
                    // "Unknown error".
                    if (error.getClass().equals(TimeoutError.class)) {
                        finalMessage = "Request timeout";
                        CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        finalMessage = "Failed to connect server";
                        CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                    } else {
                        finalMessage = "Unknown error";

                    }
                } else {
                    // Decodes the error body with the platform default charset before extracting
                    // its "message" field.
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 404:
                            finalMessage = "Resource not found";
                            CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                            break;
                        case 401:
                            finalMessage = message + " Unauthorized access";
                            CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                            break;
                        case 400:
                            finalMessage = message + " Check your inputs";
                            CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                            break;
                        case 500:
                            finalMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                            break;
                        case 502:
                            finalMessage = message + " Failed to connect server";
                            CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                            break;
                        default:
                            finalMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + finalMessage);
                error.printStackTrace();
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(DigitalWalletListActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(DigitalWalletListActivity.this.getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(DigitalWalletListActivity.this.getApplicationContext(), "ownerType", "RETAILER"));

                return params;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread before the listener is called on the main thread,
                // so onResponse sees the status of this response.
                responseStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // 200000 ms initial timeout with one retry; DefaultRetryPolicy adds timeout times backoff
        // on retry, so the second attempt waits 200000 + 200000 × 1.0 = 400000 ms.
        final int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsObjRequest.setRetryPolicy(policy);

        //adding the request to request queue
        Appcontroller.getInstance().addToRequestQueue(jsObjRequest);

    }


    /**
     * Fetches product details for one wallet name, appended to the catalogue path as given, and on
     * success opens the login screen with the current selection and productId.
     */
    private void getOperator(String digitalWalletOperator) {
        CommonMethod.showProgressDialog(DigitalWalletListActivity.this);

        String url = "https://wallet-api.example/megatron/catalogue/DIGITALWALLET/" + digitalWalletOperator;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Log.d("chechk result", response.toString());
                            // Unlike getCategories, success here is judged by the body having a
                            // "result" object with status "SUCCESS", not by responseStatusCode.
                            if (response.has("result")) {
                                JSONObject result = response.getJSONObject("result");
                                if (result.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();

                                    JSONArray payload =
                                            result.getJSONArray("payload");
                                    // Each pass reads the payload's first element, so productId
                                    // ends as that element's value; an empty payload leaves
                                    // productId unchanged (0 if never set) and the login screen
                                    // still opens.
                                    for (int i = 0; i < payload.length(); i++) {
                                        JSONObject jsonObject = payload.getJSONObject(0);
                                        productId = jsonObject.getInt("productId");
                                        Log.d("product", productId + "");
                                    }
                                    // Uses the names stored by the click listener, so the login
                                    // screen receives the tapped subcategory rather than the
                                    // category from the Intent.
                                    startActivity(new Intent(DigitalWalletListActivity.this, DigitalWalletLoginActivity.class).
                                            putExtra("name", selectedName).putExtra("displayName", selectedDisplayName).putExtra("productId", productId));

                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(DigitalWalletListActivity.this,
                                            "Something is getting wrong. Please try again later.");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(DigitalWalletListActivity.this,
                                        "Something is getting wrong. Please try again later.");
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(DigitalWalletListActivity.this,
                                    "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same classification as the getCategories error listener: a toast for timeouts,
                // no connection and the five listed statuses, only a log line otherwise.
                CommonMethod.hideProgressDialog();
                String finalMessage = "";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        finalMessage = "Request timeout";
                        CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        finalMessage = "Failed to connect server";
                        CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                    } else {
                        finalMessage = "Unknown error";

                    }
                } else {
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 404:
                            finalMessage = "Resource not found";
                            CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                            break;
                        case 401:
                            finalMessage = message + " Unauthorized access";
                            CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                            break;
                        case 400:
                            finalMessage = message + " Check your inputs";
                            CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                            break;
                        case 500:
                            finalMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                            break;
                        case 502:
                            finalMessage = message + " Failed to connect server";
                            CommonMethod.showToast(DigitalWalletListActivity.this, finalMessage);
                            break;
                        default:
                            finalMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + finalMessage);
                error.printStackTrace();
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Same header set and defaults as getCategories.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(DigitalWalletListActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(DigitalWalletListActivity.this.getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(DigitalWalletListActivity.this.getApplicationContext(), "ownerType", "RETAILER"));

                return params;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Overwrites the same shared field getCategories uses; getOperator's own listener
                // does not read it.
                responseStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Same policy as getCategories: one retry, waiting 400000 ms on the second attempt.
        final int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsObjRequest.setRetryPolicy(policy);

        //adding the request to request queue
        Appcontroller.getInstance().addToRequestQueue(jsObjRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backpress:
                finish();

                break;

            case R.id.btn_history:
                // Before any tap this passes the category names from the Intent; after a tap it
                // passes the tapped subcategory's names.
                startActivity(new Intent(DigitalWalletListActivity.this, DigitalWalletTransactionHistoryActivity.class)
                        .putExtra("name", selectedName)
                        .putExtra("displayName", selectedDisplayName));
                break;

            case R.id.btn_continueDigitalWallet:

                // walletSelected gates the launch; productId is forwarded as it stands, which is 0
                // until a getOperator response has set it.
                if (walletSelected) {
                    startActivity(new Intent(DigitalWalletListActivity.this, DigitalWalletLoginActivity.class)
                            .putExtra("name", selectedName)
                            .putExtra("displayName", selectedDisplayName)
                            .putExtra("productId", productId));
                } else
                    CommonMethod.showToast(DigitalWalletListActivity.this, "Please select any wallet");

                break;

        }
    }

    /**
     * Callback the adapter uses to report a tapped row; the selected flag becomes walletSelected.
     */
    public interface RvClickListner {
        void onClikedRecyclerView(View view, int position, boolean selected);
    }
}
