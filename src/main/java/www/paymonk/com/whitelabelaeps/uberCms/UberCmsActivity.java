/*
 * Runs a payment screen that walks the user through four steps: pick a sub-category, get a product
 * id, request credentials, then hand off to the SDK's LoginScreen. On launch it loads the chosen
 * category's active sub-categories from a catalogue service as radio buttons, fetches the wallet
 * balance and reads the last known location. Checking a radio button sets the transaction type and
 * service id, then fetches a product id for that sub-category. Pressing proceed posts the product
 * id, type and amount; the reply's merchant credentials are packed with device, contact and
 * location data into an intent for LoginScreen, whose result comes back through onActivityResult.
 * The steps share state only through the activity's fields, so a proceed press before a product id
 * has arrived sends the empty initial value. All four Volley requests write their HTTP status into
 * the one httpStatus field.
 */
package www.paymonk.com.whitelabelaeps.uberCms;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.tapits.ubercms_bc_sdk.LoginScreen;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashHistoryActivity;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;

public class UberCmsActivity extends AppCompatActivity {
    /**
     * Starts as 101 in onCreate; the radio listener sets 101 for the BILLERTYPE sub-category and
     * 100 for any other, and the value is sent to LoginScreen as TYPE_REF.
     */
    public int serviceId;
    /**
     * Filled from the launching intent's name, displayName and icon extras; categoryName selects
     * the matching catalogue entry and forms part of the operator URL.
     */
    public String categoryName = "", categoryDisplayName = "", categoryIcon = "";
    public TextView walletBalanceText;
    public Button proceedButton;
    /**
     * Written by every request's parseNetworkResponse before its listener runs, so it holds the
     * status of whichever response was parsed last; getCategories and walletbalance read it to
     * decide whether to handle the body.
     */
    public int httpStatus = 0;


    private Toolbar mToolbar;


    public ImageView billerImage;


    /**
     * Its radio buttons are created at runtime with ids 0, 1, 2, …, and each id doubles as the
     * index of the matching entry in categoriesModels.
     */
    public RadioGroup transTypeGroup;
    public EditText amountEdit;
    /**
     * Holds the wallet balance text from the balance service, read and written through getAmount
     * and setAmount; the amount the user types is read from amountEdit instead.
     */
    private String amount = "";
    /**
     * Name of the checked sub-category; it decides both serviceId and the uberCmsTxnType sent by
     * post_id.
     */
    public String transactionType = "";
    /**
     * Set from the operator response and sent by post_id; stays empty until getOperator has
     * succeeded at least once.
     */
    public String productId = "";
    /**
     * These five values are overwritten from the post_id response payload on each successful
     * request and then passed to startCmsTransaction.
     */
    public String clientRefId = "";
    public String merchantUserId = "";
    public LinearLayout rootLayout;
    public String superMerchantId = "";
    public String password = "";
    public String secretKey = "";


    /**
     * Location client used once in onCreate for the last known fix.
     */
    private FusedLocationProviderClient client;
    /**
     * Positions match radio button ids, because getCategories inserts each active sub-category at
     * the same index it gives its button.
     */
    private ArrayList<CategoriesModel> categoriesModels = new ArrayList<>();
    /**
     * Both stay 0.0 when permission is missing or no fix is known; cmsTractionRequest treats a
     * zero as "no fix" and falls back to stored coordinates.
     */
    public Double latitude = 0.0;
    public Double longitude = 0.0;
    /**
     * Request code for the LoginScreen launch; onActivityResult matches it to read the SDK's
     * MESSAGE and TRANS_STATUS extras.
     */
    private static final int CODE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uber_cms);


        // Default service id, used if proceed is pressed before any sub-category listener has run.
        serviceId = 101;
        transTypeGroup = findViewById(R.id.rg_trans_type);
        amountEdit = findViewById(R.id.et_amount);
        walletBalanceText = findViewById(R.id.textView_bbpsWalletBalance);
        proceedButton = findViewById(R.id.btn_proceed_matm);
        billerImage = findViewById(R.id.ivBillerImg);

        // Both fields start as empty strings, so on a fresh instance the three extras are always
        // read here.
        if (categoryName.equals("") && categoryDisplayName.equals("")) {
            categoryName = getIntent().getStringExtra("name");
            categoryDisplayName = getIntent().getStringExtra("displayName");
            categoryIcon = getIntent().getStringExtra("icon");
        }

        // Glide loads the icon URL into the biller image only when one was supplied.
        if (!categoryIcon.equals("")) {
            Glide.with(this).load(categoryIcon).into(billerImage);
        }
        client = LocationServices.getFusedLocationProviderClient(this);
        // Without fine-location permission only a toast is shown; the coordinates stay 0.0 until
        // cmsTractionRequest substitutes the stored ones.
        if (ContextCompat.checkSelfPermission(UberCmsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Allow Location Service", Toast.LENGTH_SHORT).show();
        } else {
            // getLastLocation can deliver null when the device has no cached fix, in which case
            // the zero coordinates are kept.
            client.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<android.location.Location>() {
                @Override
                public void onSuccess(android.location.Location location) {
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                }
            });
        }
        findViewById(R.id.Imback).setVisibility(View.VISIBLE);
        findViewById(R.id.Imback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UberCmsActivity.this,EcashHistoryActivity.class);
                startActivity(intent);
            }
        });

        // Also fires when getCategories checks the first button, so the first active sub-category
        // fetches its product id without any user tap.
        transTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id i is both the view id and the list index, because getCategories
                // assigned it that way.
                RadioButton checkedRadioButton = radioGroup.findViewById(i);
                String btnText = checkedRadioButton.getText().toString();
                // Takes the model's name only when the button text matches that model's display
                // name, so transactionType keeps its previous value on a mismatch.
                if (btnText.equals(((CategoriesModel) getCategoriesModels(UberCmsActivity.this).get(i)).getDisplayname())) {
                    transactionType = ((CategoriesModel) getCategoriesModels(UberCmsActivity.this).get(i)).getName();
                }
                if (transactionType != null) {
                    if (CommonMethod.isOnline(UberCmsActivity.this)) {
                        // Example: a sub-category named "billertype" matches case-insensitively
                        // and gives 101; "REFERENCEIDTYPE" or any other name gives 100.
                        serviceId = (transactionType.equalsIgnoreCase("BILLERTYPE")) ? 101 : 100;
                        Log.d("serviceId", String.valueOf(serviceId));
                        Log.d("Lat&long", latitude + " " + longitude);
                        // Goes through the static wrapper into getOperator, which replaces
                        // productId for this sub-category.
                        fetchOperator(UberCmsActivity.this, transactionType);
                    } else {
                        CommonMethod.InternetSetting(UberCmsActivity.this, rootLayout);
                    }
                }
            }
        });

        // Online: load categories and the balance now; onResume, which runs right after onCreate,
        // requests the balance again.
        if (CommonMethod.isOnline(this)) {
            getCategories();
            walletbalance();
        } else {
            // Offline: a dialog that cannot be dismissed by back or outside tap; Retry reloads
            // categories only once a connection is found, otherwise it rebuilds and shows the same
            // dialog again.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection !");
            builder.setMessage("Please make sure your internet connection is working properly.");
            builder.setCancelable(false);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (CommonMethod.isOnline(UberCmsActivity.this)) {
                        dialog.dismiss();
                        // Only the categories are reloaded here; the balance is refreshed by
                        // onResume.
                        reloadCategories(UberCmsActivity.this);

                    } else {
                        builder.create().show();

                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }


        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethod.hideSoftKeyboard(UberCmsActivity.this, amountEdit);
                // An empty amount field is sent as the string "0.0", so post_id always receives
                // text; any other input is passed unchanged.
                post_id(amountEdit.getText().toString().isEmpty() ? "0.0" : amountEdit.getText().toString());
            }
        });
    }

    /**
     * GETs the whole catalogue and, for the entry whose name equals categoryName, adds one styled
     * radio button per ACTIVE sub-category and records it in categoriesModels.
     */
    private void getCategories() {
        CommonMethod.showProgressDialog(this);
        String url = "https://api.paygate.example/megatron/catalogue/categories";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only a 200 status, captured in parseNetworkResponse, leads into the body;
                    // the body must then have result.status equal to "SUCCESS".
                    if (httpStatus == 200) {
                        JSONObject jsonObject = response.getJSONObject("result");
                        String status = jsonObject.getString("status");

                        if (status.equals("SUCCESS")) {
                            Log.d("category", response.toString());
                            CommonMethod.hideProgressDialog();
                            JSONArray payload = jsonObject.getJSONArray("payload");
                            // Every payload entry is scanned, and each entry named categoryName
                            // adds its own buttons.
                            for (int i = 0; i < payload.length(); i++) {
                                JSONObject object = payload.getJSONObject(i);
                                String name = object.getString("name");
                                if (categoryName.equals(name)) {
                                    // A matching entry with no subCategories array ends the whole
                                    // scan with a "No data found" toast.
                                    if (!object.has("subCategories")) {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(UberCmsActivity.this, "No data found");
                                        return;
                                    }
                                    JSONArray subCatObject = object.getJSONArray("subCategories");
                                    // Counts only ACTIVE sub-categories, so ids stay contiguous:
                                    // statuses ACTIVE, INACTIVE, ACTIVE give buttons 0 and 1, and
                                    // slot 2 of rb is left unused.
                                    int id = 0;
                                    RadioButton[] rb = new RadioButton[subCatObject.length()];
                                    for (int j = 0; j < subCatObject.length(); j++) {
                                        JSONObject subObject = subCatObject.getJSONObject(j);
                                        String displayName = subObject.getString("displayName");
                                        String subName = subObject.getString("name");
                                        String subStatus = subObject.getString("status");
                                        if (subStatus.equalsIgnoreCase("ACTIVE")) {
                                            // Inserting at index id keeps the list position equal
                                            // to the button id that the change listener looks up.
                                            getCategoriesModels(UberCmsActivity.this).add(id, new CategoriesModel(subName, displayName, null));
                                            rb[id] = new RadioButton(UberCmsActivity.this);
                                            rb[id].setText(displayName);
                                            rb[id].setId(id);
                                            rb[id].setTextSize(13);
                                            rb[id].setTextColor(Color.BLACK);
                                            rb[id].setBackground(getResources().getDrawable(R.drawable.radio_flat_selector));
                                            // Full width, wrapped height and weight 1.0, so the
                                            // buttons share the group's space equally.
                                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                            params.setMargins(20, 20, 20, 20);
                                            rb[id].setLayoutParams(params);

                                            transTypeGroup.addView(rb[id]);
                                            id++;
                                        }
                                    }
                                    // only when at least one active sub-category was added
                                    if (id > 0) {
                                        // Checking button 0 fires the group's change listener,
                                        // which sets transactionType and serviceId and calls
                                        // getOperator.
                                        rb[0].setChecked(true);
                                    }
                                }
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(UberCmsActivity.this, "Something is getting wrong. Please try again later.");
                        }

                    }
                } catch (JSONException e) {
                    // Any missing key or wrong type in the body lands here, hides the dialog and
                    // shows a generic toast.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(UberCmsActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(UberCmsActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(UberCmsActivity.this, message);
                    }
                } else {
                    // The error body is reduced to its "message" field through getErrorData and
                    // prefixed to the toast text, except for 404. Status codes outside 404, 401,
                    // 400, 500 and 502 are only logged.
                    String result = new String(response.data);
                    result = CommonMethod.getErrorData("message", result);

                    switch (response.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                        case 401:
                            message = result + " Unauthorized access";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                        case 400:
                            message = result + " Check your inputs";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                        case 500:
                            message = result + " Something is getting wrong";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                        case 502:
                            message = result + " Failed to connect server";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(UberCmsActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's parsing step before onResponse, which is what lets onResponse
                // check httpStatus.
                httpStatus = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // 200000 ms gives each attempt 200 seconds, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * GETs the product list for one sub-category at catalogue/categoryName/cat and stores a
     * product id for post_id to send.
     */
    private void getOperator(String cat) {
        CommonMethod.showProgressDialog(this);
        String url = "https://api.paygate.example/megatron/catalogue/" + categoryName + "/" + cat;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("chechk result", response.toString());
                    // Unlike getCategories, this checks for a "result" key and ignores httpStatus.
                    if (response.has("result")) {
                        JSONObject jsonObject = response.getJSONObject("result");
                        String status = jsonObject.getString("status");

                        if (status.equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();

                            JSONArray payload = jsonObject.getJSONArray("payload");
                            // Each payload entry overwrites productId, so with entries p1, p2 the
                            // value p2 is kept; an empty payload leaves the earlier productId
                            // unchanged.
                            for (int i = 0; i < payload.length(); i++) {
                                JSONObject object = payload.getJSONObject(i);
                                productId = object.getString("productId");
                                Log.d("product", productId + "");

                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(UberCmsActivity.this, "Something is getting wrong. Please try again later.");
                        }

                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(UberCmsActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(UberCmsActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(UberCmsActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(UberCmsActivity.this, message);
                    }
                } else {
                    String result = new String(response.data);
                    result = CommonMethod.getErrorData("message", result);

                    switch (response.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                        case 401:
                            message = result + " Unauthorized access";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                        case 400:
                            message = result + " Check your inputs";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                        case 500:
                            message = result + " Something is getting wrong";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                        case 502:
                            message = result + " Failed to connect server";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(UberCmsActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                httpStatus = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Returns the raw list, so callers cast each element to CategoriesModel.
     */
    public static ArrayList getCategoriesModels(UberCmsActivity uberCmsActivity) {
        return uberCmsActivity.categoriesModels;
    }

    /**
     * Static bridge that lets the anonymous listener reach the private getOperator.
     */
    public static void fetchOperator(UberCmsActivity ubercmsActivity, String cat) {
        ubercmsActivity.getOperator(cat);
    }


    /**
     * Static bridge that lets the Retry dialog reload categories through the private
     * getCategories.
     */
    public static void reloadCategories(UberCmsActivity ubercmsActivity) {
        ubercmsActivity.getCategories();
    }


    /**
     * Static bridge from the post_id response to the private cmsTractionRequest.
     */
    public static void startCmsTransaction(UberCmsActivity uberCmsActivity, String setAmount, String clientRefid, String merchantUserId, String superMerchantId, String password, String secretKey) {
        uberCmsActivity.cmsTractionRequest(setAmount, clientRefid, merchantUserId, superMerchantId, password, secretKey);
    }

    public static String getAmount(UberCmsActivity uberC) {
        return uberC.amount;
    }

    /**
     * Stores the value on the given activity and returns the same string unchanged.
     */
    public static String setAmount(UberCmsActivity uberC, String amount) {
        uberC.amount = amount;
        return amount;
    }

    /**
     * Builds the LoginScreen intent from the credentials, the device's ANDROID_ID (sent under the
     * IMEI key), the stored mobile number and full name, and the coordinates. Of the credential
     * parameters, only the secret key, merchant id and super-merchant id are put into the intent.
     */
    private void cmsTractionRequest(String amount, String clientRefId, String merchantUserId, String superMerchantId, String password, String secrateKey) {
        String andriodid = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String mobile = CommonMethod.getPrefsData(getApplicationContext(), "mobileNumber", "");
        String name = CommonMethod.getPrefsData(getApplicationContext(), "fullname", "");

        Intent transactionIntent = new Intent(this, LoginScreen.class);
        transactionIntent.putExtra("SECRET KEY", secrateKey);
        transactionIntent.putExtra("TYPE_REF", serviceId);
        transactionIntent.putExtra("REMARKS", "remarks");
        transactionIntent.putExtra("MERCHANT_ID", merchantUserId);
        transactionIntent.putExtra("MOBILE_NUMBER", mobile);
        transactionIntent.putExtra("SUPER_MERCHANTID", superMerchantId);
        transactionIntent.putExtra("IMEI", andriodid);
        // fall back to the stored coordinates when no location fix is available
        if (latitude == 0 || longitude == 0) {
            // A zero in either coordinate replaces both: a fix of latitude 12.97 and longitude 0.0
            // becomes the stored dlat and dlong pair. Each stored value defaults to "0.0", and
            // Double.valueOf throws NumberFormatException if the stored text is not a number.
            latitude = Double.valueOf(CommonMethod.getPrefsData(UberCmsActivity.this, "dlat", "0.0"));
            longitude = Double.valueOf(CommonMethod.getPrefsData(UberCmsActivity.this, "dlong", "0.0"));
        }

        transactionIntent.putExtra("LATITUDE", latitude);
        transactionIntent.putExtra("LONGITUDE", longitude);
        transactionIntent.putExtra("NAME", name);

        // Launched with CODE (2), so the SDK's reply reaches the CODE branch of onActivityResult.
        startActivityForResult(transactionIntent, CODE);

    }

    /**
     * POSTs the merchant id and type from preferences to the balance service and shows the
     * returned amount; unlike the other requests, it shows no progress dialog.
     */
    private void walletbalance() {

        String url = "https://api.paygate.example/megatron/checkwalletbalance";
        JSONObject params = new JSONObject();
        try {
            params.put("merchantId", CommonMethod.getPrefsData(UberCmsActivity.this, "identificationId", "0"));
            params.put("merchantType", CommonMethod.getPrefsData(UberCmsActivity.this, "ownerType", "RETAILER"));
        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with whatever params
            // holds.
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (httpStatus == 200) {
                        // A body without "result" is read as an error reply: responseCode "9999"
                        // goes to CommonMethod.tokenExpire, and any other code shows
                        // responseMessage. If either key is missing, the JSONException handler
                        // below only logs it.
                        if (!response.has("result")) {
                            if ("9999".equals(response.getString("responseCode"))) {
                                CommonMethod.tokenExpire(UberCmsActivity.this);
                            } else {
                                CommonMethod.showToast(UberCmsActivity.this, response.getString("responseMessage"));
                            }
                            return;
                        }
                        JSONObject jsonObject = response.getJSONObject("result");
                        // A result without a status is ignored without any message.
                        if (!jsonObject.has("status")) {
                            return;
                        }

                        if (jsonObject.getString("status").equals("SUCCESS")) {
                            JSONObject payload = jsonObject.getJSONObject("response");
                            // The balance is stored first, then the label is built from the stored
                            // value, so getAmount returns the figure that was displayed.
                            setAmount(UberCmsActivity.this, payload.getString("amount"));
                            walletBalanceText.setText("Wallet Balance : ₹ " + getAmount(UberCmsActivity.this));
                            Log.d("walletAmount", getAmount(UberCmsActivity.this));
                        } else {
                            CommonMethod.showLog("Status Code error" + response);
                            CommonMethod.showToast(UberCmsActivity.this, "Unable to fetch balance!");
                        }

                    } else {
                        CommonMethod.showLog("Status Code error" + httpStatus);
                        CommonMethod.showToast(UberCmsActivity.this, "Unable to fetch balance!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.showLog("balance " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = "Unknown error";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(UberCmsActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(UberCmsActivity.this, message);
                    }
                } else {
                    String result = new String(response.data);
                    result = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                        case 401:
                            message = result + " Unauthorized access";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                        case 400:
                            message = result + " unable to fetch balance";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                        case 500:
                            message = result + " Something is getting wrong";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                        case 502:
                            message = result + " Failed to connect server";
                            CommonMethod.showToast(UberCmsActivity.this, message);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(UberCmsActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                httpStatus = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = "";
        boolean isSuccess = data != null && resultCode == RESULT_OK;
        if (isSuccess && requestCode == 1) {
            message = data.toString();
        } else if (resultCode == RESULT_OK && requestCode == CODE) {
            message = data.getStringExtra("MESSAGE");
            Log.d("onactivityresult :", String.valueOf(data.getBooleanExtra("TRANS_STATUS", false)));
            Toast.makeText(this, "response :" + message, Toast.LENGTH_SHORT).show();
        } else {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "cancelled", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Log.d("uber txn -->", message);
    }

    @Override
    public void onResume() {
        super.onResume();
        walletBalanceText.setText("--");
        CommonMethod.showLog("Resume");
        walletbalance();
    }


    /**
     * POSTs the product id, payment mode ppi, owner id, transaction type and amount; a SUCCESS
     * reply stores the returned credentials and starts the SDK transaction through
     * startCmsTransaction.
     */
    public void post_id(final String set_amount) {
        CommonMethod.showProgressDialog(UberCmsActivity.this);
        // Defaults to an empty string here, while the request headers default the same preference
        // to "0".
        String ownerId = CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "");

        String url = "https://api.paygate.example/megatron/uberCms/request";
        JSONObject params = new JSONObject();
        try {
            params.put("productId", productId);
            params.put("paymentMode", "ppi");
            params.put("ownerId", ownerId);
            params.put("ownerType", "RETAILER");
            // BILLERTYPE, matched case-insensitively, is sent as is; every other transactionType,
            // including the empty initial value, is sent as REFERENCEIDTYPE.
            if (transactionType.equalsIgnoreCase("BILLERTYPE")) {
                params.put("uberCmsTxnType", "BILLERTYPE");
            } else {
                params.put("uberCmsTxnType", "REFERENCEIDTYPE");
            }
            // Sent as the text the caller passed, such as "0.0" for an empty field, without
            // numeric parsing.
            params.put("amount", set_amount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("productsend", params.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("getrefid", "response received");
                try {
                    // Hidden on entry, so the dialog closes before the status check whatever the
                    // reply holds.
                    CommonMethod.hideProgressDialog();
                    JSONObject result = response.getJSONObject("result");
                    String status = result.getString("status");
                    if (status.equals("SUCCESS")) {

                        JSONObject payload = result.getJSONObject("payload");
                        Log.d("payload", "payload received");

                        // Each payload key is required; the first one missing throws, which skips
                        // the transaction and shows the generic toast.
                        clientRefId = payload.getString("clientRefId");
                        merchantUserId = payload.getString("merchantUserId");
                        superMerchantId = payload.getString("superMerchantId");
                        password = payload.getString("password");
                        secretKey = payload.getString("secretKey");


                        Log.d("clientrefid", clientRefId + "");
                        startCmsTransaction(UberCmsActivity.this, set_amount, clientRefId, merchantUserId, superMerchantId, password, secretKey);
                    } else {
                        CommonMethod.hideProgressDialog();
                        // A non-SUCCESS reply shows the server's responseMessage.
                        CommonMethod.showToast(UberCmsActivity.this, result.getString("responseMessage"));
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(UberCmsActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getApplicationContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getApplicationContext(), message);
                    }
                } else {
                    String result = new String(response.data);
                    result = CommonMethod.getErrorData("message", result);

                    switch (response.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(getApplicationContext(), message);
                            break;
                        case 401:
                            message = result + " Unauthorized access";
                            CommonMethod.showToast(getApplicationContext(), message);
                            break;
                        case 400:
                            message = result + " Check your inputs";
                            CommonMethod.showToast(getApplicationContext(), message);
                            break;
                        case 500:
                            message = result + " Something is getting wrong";
                            CommonMethod.showToast(getApplicationContext(), message);
                            break;
                        case 502:
                            message = result + " Failed to connect server";
                            CommonMethod.showToast(getApplicationContext(), message);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                // Current time in milliseconds as decimal digits; every header below is derived
                // from this one reading, so all of them describe the same instant.
                String timestampreverce = String.valueOf(System.currentTimeMillis());
                System.out.println("timestamp=" + timestampreverce);
                // Only the first ten letters are reachable, since each index below is a single
                // decimal digit from 0 to 9.
                String[] randome = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x"};

                // timestamp digits in reverse order, each mapped to a letter
                int name1 = timestampreverce.length() - 1;
                String timestreverce = "";
                for (int i = name1; i >= 0; i--) {
                    timestreverce = timestreverce + randome[Integer.parseInt(Character.toString(timestampreverce.charAt(i)))];
                }
                // Together with a 13-digit timestamp, these 19 letters fill the 32-slot array
                // below exactly.
                int counter = 19;
                String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                SecureRandom ran = new SecureRandom();

                // Letters are drawn independently from the 52 upper- and lower-case letters, so
                // repeats are possible.
                StringBuilder tempstring = new StringBuilder(counter);
                for (int i = 0; i < counter; i++) {
                    int ind = ran.nextInt(alphabet.length());
                    tempstring.append(alphabet.charAt(ind));
                }
                // 19 random letters go into random free slots of a 32-slot array
                String[] temparray = new String[32];
                int d = 0;
                int x;
                // Each letter keeps drawing slot indexes until it finds an empty one, so the 19
                // letters land in distinct random positions.
                while (d < 19) {
                    do {
                        x = ran.nextInt(temparray.length);
                    } while (temparray[x] != null);
                    temparray[x] = Character.toString(tempstring.charAt(d));
                    d++;
                }
                System.out.println("shuffled+" + temparray.toString());

                // remaining free slots take the timestamp digits from last to first
                int cont = timestampreverce.length() - 1;
                // Free slots are filled left to right from the last timestamp digit backwards, so
                // reading the digits in array order gives the timestamp reversed.
                for (int i = 0; i < temparray.length; i++) {
                    if (temparray[i] == null && cont >= 0) {
                        temparray[i] = Character.toString(timestampreverce.charAt(cont));
                        cont--;
                    }
                }

                // Joins the 32 slots into the single de header value.
                StringBuffer array = new StringBuffer();
                for (int i = 0; i < temparray.length; i++) {
                    array.append(temparray[i]);
                }
                System.out.println("araaytostring===" + array);

                // Splits the reversed-letter string into three parts: characters 0–4 (vi), 5–8
                // (nv) and 9–12 (ars). This needs at least 13 characters, or substring throws
                // StringIndexOutOfBoundsException.
                String vi = timestreverce.substring(0, 5);
                String nv = timestreverce.substring(5, 9);
                String ars = timestreverce.substring(9, 13);
                System.out.println("ss   " + vi);
                headers.put("vi", vi);
                headers.put("nv", nv);
                headers.put("ars", ars);
                headers.put("de", array.toString());
                headers.put("auth-token", CommonMethod.getPrefsData(UberCmsActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(UberCmsActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(UberCmsActivity.this, "ownerType", "RETAILER"));
                // Sends the device id stored under androidid, defaulting to an empty string.
                headers.put("x-fingerprint", CommonMethod.getPrefsData(UberCmsActivity.this, "androidid", ""));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Recorded like the other requests, although this listener does not read
                // httpStatus.
                httpStatus = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Same 200-second per-attempt timeout and default retry settings as the other calls.
        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
