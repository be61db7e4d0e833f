/*
 * Runs a micro-ATM screen. It loads the MATM catalogue into radio buttons and fetches a product id
 * for the chosen transaction type. On proceed it checks the amount, then posts a request that
 * returns a client reference id. That id is sent, with an encrypted body and header, to the Fino
 * SDK transaction activity, and the SDK's decrypted reply is shown on a receipt screen. Control
 * runs onCreate → getCategories → radio selection → getOperator → proceed button → post_id →
 * transaction → onActivityResult. Callbacks write the fields transactionType, serviceId, productId
 * and clientRefId, and later steps read them, so each step depends on the earlier asynchronous
 * ones having finished.
 */
package www.paymonk.com.whitelabelaeps.MatmModule;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.finopaytech.finosdk.activity.DeviceSettingActivity;
import com.finopaytech.finosdk.activity.EmvFileDownloadActivity;
import com.finopaytech.finosdk.activity.MainTransactionActivity;
import com.finopaytech.finosdk.encryption.AES_BC;
import com.finopaytech.finosdk.helpers.Utils;
import com.finopaytech.finosdk.models.ErrorSingletone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;

public class MatmActivity extends AppCompatActivity {

    /**
     * Starts empty in the layout. getCategories adds one button per accepted subcategory, giving
     * each an id equal to its index in categoriesModels.
     */
    public RadioGroup transTypeGroup;
    public LinearLayout rootLayout;
    public EditText amountInput;
    /**
     * Set to "171" in onCreate and reset by the radio listener on each selection. body() reads it
     * to decide whether the typed amount or "0" is sent.
     */
    public String serviceId;

    public Button proceedButton;
    public Button historyButton;
    /**
     * Both start empty, and onCreate fills them from the launching intent only while both are
     * still empty. getCategories matches categoryName against each catalogue entry's "name".
     */
    public String categoryName = "";
    public String categoryDisplayName = "";
    /**
     * Written by every request's parseNetworkResponse, which Volley runs before it delivers to the
     * listener. Only the getCategories listener reads it.
     */
    public int lastStatusCode = 0;
    /**
     * Catalogue name of the selected subcategory, for example "MATMCASHWITHDRAWAL". It is "" until
     * the radio listener sets it.
     */
    public String transactionType = "";
    /**
     * Stays 0 until a getOperator response arrives. post_id sends it as a string, so "0" goes out
     * if no lookup has finished.
     */
    public int productId = 0;
    /**
     * Set from the post_id response and then passed straight to transaction.
     */
    public String clientRefId = "";
    private Toolbar mToolbar;
    /**
     * Filled only by getCategories and only with the two MATM subcategory names, so list position
     * and radio id stay in step.
     */
    private ArrayList<CategoriesModel> categoriesModels = new ArrayList<CategoriesModel>();

    /**
     * Registered in onCreate for ACTION_TIME_TICK, which the system broadcasts once a minute. It
     * is unregistered in onDestroy, and the two calls must stay paired.
     */
    private ApiCallReciever callReciever;

    /**
     * Returns the field itself, so additions made through it change the activity's own list.
     */
    public static ArrayList getCategoriesModels(MatmActivity matmActivity) {
        return matmActivity.categoriesModels;
    }

    /**
     * Thin static forwarders that the anonymous listeners call to reach the private request
     * methods.
     */
    public static void requestOperator(MatmActivity matmActivity, String subcategoryName) {
        matmActivity.getOperator(subcategoryName);

    }

    public static void requestCategories(MatmActivity matmActivity) {
        matmActivity.getCategories();
    }

    /**
     * GETs the catalogue and searches its payload for the entry whose name equals categoryName.
     * From that entry's subCategories it keeps only MATMCASHWITHDRAWAL and MATMBALANCEENQUIRY,
     * adding a model and a radio button for each. Example: subCategories [X, MATMBALANCEENQUIRY,
     * MATMCASHWITHDRAWAL] gives models of size 1 and then 2, so the buttons get ids 0 and 1.
     * Finally check(0) selects balance enquiry.
     */
    private void getCategories() {
        CommonMethod.showProgressDialog(MatmActivity.this);
        String api = "https://api.service.example/megatron/catalogue/categories";

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, api, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The body is read only when the status recorded by parseNetworkResponse is
                    // exactly 200.
                    if (lastStatusCode == 200) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray pay_load = result.getJSONArray("payload");

                            // Every catalogue entry is scanned, and only those whose name equals
                            // categoryName are expanded.
                            for (int y = 0; y < pay_load.length(); y++) {
                                JSONObject payload_list = pay_load.getJSONObject(y);
                                String isServicable = payload_list.getString("name");
                                if (categoryName.equals(isServicable)) {
                                    // If the matching entry has no subCategories, the method shows
                                    // a toast and returns, so no later catalogue entries are
                                    // examined.
                                    if (payload_list.has("subCategories")) {
                                        JSONArray pay_subcategorie = payload_list.getJSONArray("subCategories");
                                        // Sized for every subcategory. Slots for names that are
                                        // filtered out stay null and are never added to the group.
                                        RadioButton[] newRadioButton = new RadioButton[pay_subcategorie.length()];

                                        for (int x = 0; x < pay_subcategorie.length(); x++) {
                                            JSONObject subCat_List = pay_subcategorie.getJSONObject(x);
                                            String dispName = subCat_List.getString("displayName");
                                            String entName = subCat_List.getString("name");

                                            if (entName.equalsIgnoreCase("MATMCASHWITHDRAWAL") || entName.equalsIgnoreCase("MATMBALANCEENQUIRY")) {
                                                // The model is appended, so its list index
                                                // matches the radio button id set below.
                                                getCategoriesModels(MatmActivity.this).add(new CategoriesModel(entName, dispName, null));
                                                newRadioButton[x] = new RadioButton(MatmActivity.this);
                                                newRadioButton[x].setText(dispName);
                                                // The button id is the model's list position, and
                                                // onCheckedChanged uses that id as an index into
                                                // categoriesModels, so the id and the list position
                                                // must stay equal.
                                                newRadioButton[x].setId(getCategoriesModels(MatmActivity.this).size() - 1);
                                                newRadioButton[x].setTextSize(13f);
                                                newRadioButton[x].setTextColor(Color.BLACK);
                                                // A weight of 1 lets the added buttons share the
                                                // group's spare space equally along its orientation.
                                                RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                newRadioButton[x].setLayoutParams(rprms);
                                                transTypeGroup.addView(newRadioButton[x]);

                                            }
                                        }
                                        // Selects the button with id 0, the first one added. This
                                        // fires onCheckedChanged, which sets transactionType and
                                        // calls getOperator without the user tapping.
                                        transTypeGroup.check(0);
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(MatmActivity.this, "No data found");
                                        return;
                                    }

                                }
                            }
                        } else {
                            // Reached when the result status is anything other than SUCCESS.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(MatmActivity.this, "Something is getting wrong. Please try again later.");

                        }
                    }

                } catch (JSONException ex) {
                    // Reached when any expected key (result, status, payload, name, displayName)
                    // is missing or has the wrong type.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(MatmActivity.this, "Something is getting wrong. Please try again later.");
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Maps Volley failures to toasts. With no response, only timeouts and connection
                // failures show a toast; any other kind keeps "Unknown error" and is only logged.
                // With a response, 404 gets fixed text, while 401, 400, 502 and 500 put the
                // server's "message" value in front of a suffix. Example: a 401 whose message is
                // "Token expired" shows "Token expired Unauthorized access". Other codes are only
                // logged.
                CommonMethod.hideProgressDialog();

                String msg = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        msg = "Request timeout";

                        CommonMethod.showToast(MatmActivity.this, msg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        msg = "Failed to connect server";

                        CommonMethod.showToast(MatmActivity.this, msg);
                    }
                }
                else {
                    // Decodes the error body with the platform default charset before the
                    // "message" field is extracted.
                    String result = new String(networkResponse.data);
                    String serverMsg = CommonMethod.getErrorData("message", result);

                    switch (networkResponse.statusCode) {
                        case 404:
                            msg = "Resource not found";

                            CommonMethod.showToast(MatmActivity.this, msg);
                            break;
                        case 401:
                            msg = serverMsg + " Unauthorized access";

                            CommonMethod.showToast(MatmActivity.this, msg);
                            break;
                        case 400:
                            msg = serverMsg + " Check your inputs";

                            CommonMethod.showToast(MatmActivity.this, msg);
                            break;
                        case 502:
                            msg = serverMsg + " Failed to connect server";

                            CommonMethod.showToast(MatmActivity.this, msg);
                            break;
                        case 500:
                            msg = serverMsg + " Something is getting wrong";
                            CommonMethod.showToast(MatmActivity.this, msg);
                            break;
                        default:
                            break;
                    }
                }

                CommonMethod.showLog("Error " + msg);
                error.printStackTrace();

            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map params = new HashMap();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(MatmActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // Records the status here because the success listener only receives the parsed
                // JSON, not the status code.
                lastStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // A 200000 ms timeout with one retry and a backoff multiplier of 1.0. Volley grows the
        // timeout by timeout × multiplier on a retry, so the second attempt waits 400000 ms, which
        // makes about 600 s in the worst case before onErrorResponse runs.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(200000,1,1.0f));
        // Queued on the app-wide Volley queue held by the Appcontroller singleton.
        Appcontroller.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * The chosen subcategory name is appended to the catalogue path. The response supplies
     * productId.
     */
    private void getOperator(String subcategoryName) {
        CommonMethod.showProgressDialog(MatmActivity.this);

        // The subcategory name, which is transactionType when called from the radio listener,
        // becomes the last path segment.
        String API = "https://api.service.example/megatron/catalogue/MATM/" + subcategoryName;

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, API, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {
                    Log.d("chechk result", response.toString());
                    // Unlike getCategories, this listener does not consult lastStatusCode. It
                    // requires a "result" key instead.
                    if (response.has("result")) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray pay_lod = result.getJSONArray("payload");

                            // Each payload entry overwrites productId, so with several entries the
                            // last one's id is kept. An empty payload leaves the previous value,
                            // which is 0 at first or the previous selection's id.
                            for (int y = 0; y < pay_lod.length(); y++) {
                                JSONObject pay_list = pay_lod.getJSONObject(y);
                                productId = pay_list.getInt("productId");
                                Log.d("product", "" + productId);

                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(MatmActivity.this, "Something is getting wrong. Please try again later.");

                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(MatmActivity.this, "Something is getting wrong. Please try again later.");
                    }

                } catch (JSONException ex) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(MatmActivity.this, "Something is getting wrong. Please try again later.");
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Same failure-to-message mapping as in getCategories.
                CommonMethod.hideProgressDialog();

                String msg = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        msg = "Request timeout";

                        CommonMethod.showToast(MatmActivity.this, msg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        msg = "Failed to connect server";

                        CommonMethod.showToast(MatmActivity.this, msg);
                    }
                }
                else {
                    String result = new String(networkResponse.data);
                    String serverMsg = CommonMethod.getErrorData("message", result);

                    switch (networkResponse.statusCode) {
                        case 404:
                            msg = "Resource not found";

                            CommonMethod.showToast(MatmActivity.this, msg);
                            break;
                        case 401:
                            msg = serverMsg + " Unauthorized access";

                            CommonMethod.showToast(MatmActivity.this, msg);
                            break;
                        case 400:
                            msg = serverMsg + " Check your inputs";

                            CommonMethod.showToast(MatmActivity.this, msg);
                            break;
                        case 502:
                            msg = serverMsg + " Failed to connect server";

                            CommonMethod.showToast(MatmActivity.this, msg);
                            break;
                        case 500:
                            msg = serverMsg + " Something is getting wrong";
                            CommonMethod.showToast(MatmActivity.this, msg);
                            break;
                        default:
                            break;
                    }
                }

                CommonMethod.showLog("Error " + msg);
                error.printStackTrace();
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                // Same headers as the catalogue request, read from preferences with the same
                // fallbacks.
                Map params = new HashMap();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(MatmActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                lastStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Same 200 s timeout with one retry as the catalogue request.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(200000,1,1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonRequest);

    }


    /**
     * Checks for a saved Bluetooth card reader in the "BTConnection" preferences, where the
     * default "0" means none is stored. Without one it opens the SDK's DeviceSettingActivity in
     * pairing mode with request code 2; onActivityResult acts only on code 1, so that result is
     * not handled here. With a saved reader it starts EmvFileDownloadActivity with the reader's
     * name and address.
     */
    private void updateEmvdata() {

        SharedPreferences prefs = getSharedPreferences("BTConnection", MODE_PRIVATE);
        String emvaddr = prefs.getString("BT_NONPIN_ADDRESS", "0");
        String emvname = prefs.getString("BT_NONPIN_NAME", "0");
        if (emvaddr == null || emvaddr.length() < 0 || emvaddr.equalsIgnoreCase("0")) {
            Intent intent = new Intent(MatmActivity.this, DeviceSettingActivity.class);
            intent.putExtra("IS_PAIR_DEVICE", true);
            startActivityForResult(intent, 2);
        } else {
            Intent intentdownload = new Intent(MatmActivity.this, EmvFileDownloadActivity.class);
            intentdownload.putExtra("isParamFileDownload", true);
            intentdownload.putExtra("name", emvname);
            intentdownload.putExtra("address", emvaddr);
            startActivity(intentdownload);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matm);
        // The receiver gets the root layout, and is registered here and unregistered in onDestroy.
        callReciever = new ApiCallReciever(findViewById(R.id.mlinearlayout));
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Defaults to the cash-withdrawal id until a radio selection changes it.
        serviceId = "171";
        rootLayout = findViewById(R.id.mlinearlayout);
        transTypeGroup = findViewById(R.id.rg_trans_type);
        amountInput = findViewById(R.id.et_amount);
        proceedButton = findViewById(R.id.btn_proceed_matm);
        historyButton = findViewById(R.id.btn_hitory_matm);

        // Runs before the categories load, so the pairing or download activity opens on top of
        // this screen while the catalogue request is pending.
        updateEmvdata();

        // Both fields start as "", so on a fresh instance this block runs. It reads the extras,
        // sets up the toolbar, wires the radio listener and starts the catalogue load.
        if (categoryName.equals("") && categoryDisplayName.equals("")) {
            categoryName = getIntent().getStringExtra("name");
            categoryDisplayName = getIntent().getStringExtra("displayName");

            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            final TextView toolbartxt = (TextView) mToolbar.findViewById(R.id.toolbartitle);

            mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
            mToolbar.findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            toolbartxt.setText("MICRO ATM");
            toolbartxt.setVisibility(View.VISIBLE);

            // The listener is attached before requestCategories runs, so the check(0) in
            // getCategories already reaches it.
            transTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId serves both as the button's view id and as the index into
                    // categoriesModels.
                    RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                    // transactionType changes only when the button text matches the model's
                    // display name at that index; otherwise it keeps its previous value.
                    if (checkedRadioButton.getText().toString().equals(((CategoriesModel) getCategoriesModels(MatmActivity.this).get(checkedId)).getDisplayname())) {
                        transactionType = ((CategoriesModel) getCategoriesModels(MatmActivity.this).get(checkedId)).getName();
                    }
                    if (transactionType != null) {
                        if (CommonMethod.isOnline(MatmActivity.this)) {
                            // Balance enquiry uses service id 172 and hides and clears the amount
                            // field. Any other type uses 171 and shows the field again.
                            if (transactionType.equalsIgnoreCase("MATMBALANCEENQUIRY")) {
                                serviceId = "172";
                                amountInput.setVisibility(View.GONE);
                                amountInput.setText("");
                            } else {
                                serviceId ="171";
                                amountInput.setVisibility(View.VISIBLE);
                                amountInput.setError(null);
                            }
                            // Fetches the product id again on every selection, because each
                            // transaction type has its own catalogue product.
                            requestOperator(MatmActivity.this, transactionType);

                        } else {
                            // Offline: no product lookup is made, and transactionType still holds
                            // the new selection.
                            CommonMethod.InternetSetting(MatmActivity.this, rootLayout);
                        }
                    }
                }
            });

            if (CommonMethod.isOnline(MatmActivity.this)) {
                requestCategories(MatmActivity.this);
            } else {
                // A dialog that cannot be cancelled. Pressing Retry while still offline shows a
                // fresh dialog from the same builder, so the user stays in this loop until a
                // connection exists.
                final AlertDialog.Builder builder = new AlertDialog.Builder(MatmActivity.this);
                builder.setTitle("No Internet Connection !");
                builder.setMessage("Please make sure your internet connection is working properly.");
                builder.setCancelable(false);

                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (CommonMethod.isOnline(MatmActivity.this)) {
                            dialog.dismiss();
                            requestCategories(MatmActivity.this);
                        } else {
                            builder.create().show();
                        }
                    }
                }).create().show();
            }


        }

        // Uses categoryName as read from the intent. On a fresh instance it has been set by the
        // block above.
        CommonMethod.isEkycPopRequired(categoryName,MatmActivity.this);

        // Opens the history screen and finishes this one, so going back from history does not
        // return here.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Cashtalist = new Intent(getApplicationContext(), MatmHistoryActivity.class);
                startActivity(Cashtalist);
                MatmActivity.this.finish();
            }
        });
        // Amount checks apply only to cash withdrawal. Any other transactionType goes straight to
        // post_id.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amountInputStr = amountInput.getText().toString();
                if (transactionType.equalsIgnoreCase("MATMCASHWITHDRAWAL")) {
                    // Only cash withdrawal is checked. The amount must be 200 to 10000 inclusive:
                    // "" and "0" are rejected by the first test, "00" parses to 0 and fails the
                    // 200 test, 200 and 10000 pass, and 10001 fails. Digits too many for an int
                    // count as over the maximum.
                    int amountValue;
                    try {
                        amountValue = Integer.parseInt(amountInputStr);
                    } catch (NumberFormatException e) {
                        amountValue = Integer.MAX_VALUE;
                    }
                    if ("0".equalsIgnoreCase(amountInputStr) || "".equalsIgnoreCase(amountInputStr)) {
                        Toast.makeText(getApplicationContext(), "Please Enter Amount Before Procedding to transaction", Toast.LENGTH_LONG).show();
                        amountInput.setError("Enter amount");
                        return;

                    } else if (amountValue < 200) {
                        Toast.makeText(getApplicationContext(), "Entered amount should be greater than 200", Toast.LENGTH_LONG).show();
                        amountInput.setError("Enter Amount greater than 200");
                        return;
                    } else if (amountValue > 10000) {
                        Toast.makeText(getApplicationContext(), "Maximum Limit 10000 per transaction !!", Toast.LENGTH_LONG).show();
                        amountInput.setError("Maximum Limit 10000 per transaction !!");
                        return;
                    }
                }
                // Reached only after the amount checks pass, or when the type is not cash
                // withdrawal.
                post_id();


            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate. Without this call the receiver would
        // outlive the activity.
        super.onDestroy();
        unregisterReceiver(callReciever);
    }


    /**
     * Posts the order that yields clientRefId. The body holds productId as a string, paymentMode
     * "ppi", the owner id from preferences with "RETAILER" as owner type, matmTxnType without the
     * MATM prefix, and the amount. Example: withdrawal of 500 with productId 12 sends productId
     * "12", matmTxnType "CASHWITHDRAWAL" and amount "500"; balance enquiry sends amount "0". On
     * SUCCESS it stores clientRefId and calls transaction.
     */
    public void post_id() {
        CommonMethod.showProgressDialog(MatmActivity.this);

        String API = "https://api.service.example/megatron/matm/request";
        String servicedid = "";
        servicedid = String.valueOf(productId);

        // Falls back to "" when no identification id is stored.
        String IdentificationId = (CommonMethod.getPrefsData(getApplicationContext(), "identificationId", ""));

        JSONObject product = new JSONObject();
        try {
            product.put("productId", servicedid);
            product.put("paymentMode", "ppi");
            product.put("ownerId", IdentificationId);
            product.put("ownerType", "RETAILER");
            String amount="0";
            if (transactionType.equalsIgnoreCase("MATMCASHWITHDRAWAL")) {
                product.put("matmTxnType", "CASHWITHDRAWAL");
                 // The raw field text is sent. The proceed button has already limited it to 200 to
                 // 10000 for withdrawals.
                 amount = amountInput.getText().toString();

            } else {
                product.put("matmTxnType", "BALANCEENQUIRY");

            }
            product.put("amount", amount);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("productsend",""+product.toString());
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, API, product, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("getrefid",response.toString());

                try {
                    // The dialog is hidden before parsing starts, so every path through this
                    // listener dismisses it.
                    CommonMethod.hideProgressDialog();

                    JSONObject result = response.getJSONObject("result");
                    if (result.getString("status").equals("SUCCESS")) {
                         JSONObject payload = result.getJSONObject("payload");
                        Log.d("payload",payload.toString());
                            clientRefId = payload.getString("clientRefId");
                        Log.d("clientrefid",""+ clientRefId);
                        transaction(clientRefId);

                    }
                    else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(MatmActivity.this, "Something is getting wrong. Please try again later.");
                    }

                } catch (JSONException je) {
                    // A parse failure here is only logged; the user sees no toast.
                    CommonMethod.hideProgressDialog();

                    je.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same mapping as the catalogue requests, except the toasts use the application
                // context.
                CommonMethod.hideProgressDialog();

                String msg = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;

                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        msg = "Request timeout";

                        CommonMethod.showToast(getApplicationContext(), msg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        msg = "Failed to connect server";

                        CommonMethod.showToast(getApplicationContext(), msg);
                    }
                }
                else {
                    String result = new String(networkResponse.data);
                    String serverMsg = CommonMethod.getErrorData("message", result);

                    switch (networkResponse.statusCode) {
                        case 404:
                            msg = "Resource not found";

                            CommonMethod.showToast(getApplicationContext(), msg);
                            break;
                        case 401:
                            msg = serverMsg + " Unauthorized access";

                            CommonMethod.showToast(getApplicationContext(), msg);
                            break;
                        case 400:
                            msg = serverMsg + " Check your inputs";

                            CommonMethod.showToast(getApplicationContext(), msg);
                            break;
                        case 502:
                            msg = serverMsg + " Failed to connect server";

                            CommonMethod.showToast(getApplicationContext(), msg);
                            break;
                        case 500:
                            msg = serverMsg + " Something is getting wrong";

                            CommonMethod.showToast(getApplicationContext(), msg);
                            break;
                        default:
                            break;
                    }
                }

                CommonMethod.showLog("Error " + msg);
                error.printStackTrace();


            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers come from CommonMethod.gethead rather than being built here from
                // preferences.
                return CommonMethod.gethead();
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // Recorded as in the other requests, but this listener does not read it.
                lastStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // No retry, so a timed-out POST is not sent a second time to create another order.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(200000,0,1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonRequest);


    }

    /**
     * Builds the SDK request JSON. MerchantId comes from the stored "mobileNumber"; the JSON also
     * carries serviceId, the callback URL, version "1000", the amount and the client reference id.
     * It is encrypted with AES_BC using the body key constant and passed through
     * Utils.replaceNewLine. Any exception is swallowed, and the method returns whatever myData
     * held at that point: "" if encryption had not completed.
     */
    public String body(String reqid) {
        String myData = "";
        JSONObject mJsonReqfield = new JSONObject();
        try {
            mJsonReqfield.put("MerchantId", CommonMethod.getPrefsData(getApplicationContext(), "mobileNumber", ""));
            mJsonReqfield.put("SERVICEID", serviceId);// 171 cash withdrawal, 172 balance enquiry
            mJsonReqfield.put("RETURNURL", "https://api.service.example/megatron/matm/callback");
            mJsonReqfield.put("Version","1000");
            String amtt="0";
            // The amount depends on serviceId, not transactionType; the radio listener sets both
            // together. Example: service 172 sends Amount "0", and 171 with "1500" typed sends
            // "1500".
            if("172".equalsIgnoreCase(serviceId))
                 amtt="0";
            else
                 amtt=amountInput.getText().toString();

            mJsonReqfield.put("Amount", amtt);
            mJsonReqfield.put("ClientRefID", reqid);

            myData = AES_BC.getInstance().encryptEncode(mJsonReqfield.toString(), "YOUR_ENCRYPTION_KEY");
            myData = Utils.replaceNewLine(myData);
        } catch (Exception e) {
        }
        return myData;
    }

    /**
     * Builds the SDK header JSON with the auth key and client id, encrypted with its own header
     * key constant. Only JSONException is caught, so other failures propagate to the caller.
     */
    public String header() {
        JSONObject mJsonReqfield = new JSONObject();
        String myData = "";

        try {
            mJsonReqfield.put("AuthKey", "YOUR_AUTH_KEY");
            mJsonReqfield.put("ClientId", "YOUR_CLIENT_ID");
            myData = AES_BC.getInstance().encryptEncode(mJsonReqfield.toString(), "YOUR_HEADER_ENCRYPTION_KEY");
            myData = Utils.replaceNewLine(myData);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return myData;
    }


    /**
     * Hands the encrypted body and header to the SDK's MainTransactionActivity with request code
     * 1, whose result comes back through onActivityResult.
     */
    public void transaction(String clientRefId) {

        String body = body(clientRefId);
        String header = header();

            Intent intent = new Intent(this, MainTransactionActivity.class);
            intent.putExtra("RequestData", body);
            intent.putExtra("HeaderData", header);
            // Passed to the SDK as an int extra.
            intent.putExtra("ReturnTime",10);

            startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 1; the code 2 result from pairing falls through with no
        // action.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled SDK activity, or one that returns no Intent, ends here with no message to
        // the user.
        boolean success = resultCode == RESULT_OK & data != null;

        if(!success){
            return;
        }

        if (requestCode == 1) {
            if (data.hasExtra("ClientResponse")) {
                String ret = data.getStringExtra("ClientResponse");
                ret = Utils.replaceNewLine(ret);
                // Decrypted with the same key that body() uses for encryption, then shown on the
                // mATM receipt.
                String resDecodeStr = AES_BC.getInstance().decryptDecode(ret, "YOUR_ENCRYPTION_KEY");
                startActivity(new Intent(MatmActivity.this, MatmTransactionRecieptActivity.class).putExtra("response", resDecodeStr));
            }else if(data.hasExtra("ErrorDtls")){
                // The SDK error string is split on a literal pipe, escaped because split takes a
                // regex. Example: "E01|Reader not found" shows the toast "E01 Reader not found".
                // With no pipe, index 1 throws, the catch ignores it, and no toast appears.
                String errdet = data.getStringExtra("ErrorDtls");
                if(!errdet.equalsIgnoreCase("")) {
                    try {
                        String errDtls[] = errdet.split("\\|");
                        String errCode = errDtls[0];
                        String errMsg = errDtls[1];
                        CommonMethod.showToast(MatmActivity.this, errCode + " " + errMsg);
                    }catch (ArrayIndexOutOfBoundsException ex){}
                }
            }

            // Called after either branch for every OK result on request code 1, including when
            // neither extra is present.
            ErrorSingletone.getFreshInstance();


        }
    }
}
