/*
 * Drives a premium bill payment screen. On creation it loads the wallet balance, reads the
 * biller's name, display name and icon from the launching intent, records the last known location,
 * and requests the category catalogue, whose matching entry yields one radio button per active
 * subcategory. Checking a button picks the category and mode and fetches a product id; the
 * fetch-bill button then sends the entered number and, on success, opens a bottom sheet with the
 * bill, coordinates, product id and mode. A separate reference-ID search shows a transaction
 * status dialog. Anonymous listeners reach the activity's private state through static get, set
 * and trigger helpers that take the activity instance.
 */
package www.paymonk.com.whitelabelaeps.licPremiumPay;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import androidx.fragment.app.DialogFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicBillFetchRequest;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicBillFetchResponse;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicCheckStatusResponse;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;

/**
 * Holds the state that the network callbacks share. Category, mode, product id, wallet amount and
 * coordinates are written by responses or selections and read by later requests, so the order is
 * checked button, then operator lookup, then bill fetch.
 */
public class LicFetchBillActivity extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult; a RESULT_OK result with this code is read for its
     * MESSAGE and TRANS_STATUS extras.
     */
    private static final int CODE = 2;
    private RadioGroup radioGroup;
    /**
     * Biller name, display name and icon URL. They start empty so that onCreate takes them from
     * the intent extras. prefrence later selects the matching catalogue category and forms part of
     * the operator URL.
     */
    private String prefrence = "", prefrenceDisplayName = "", icon = "";
    private Button btnFetchBill, checkHistory;
    private FusedLocationProviderClient client;
    private ImageView ivBiller;
    /**
     * Last HTTP code seen by the operator request, written in its parseNetworkResponse through
     * setStatusCode.
     */
    private int statuscode = 0;
    private ApiInterface apiInterface;
    private LinearLayout linearLayout;
    /**
     * amount holds the wallet balance string, str_category the checked subcategory name,
     * strProductId the id from the operator response, and mode is set to online or offline by the
     * radio listener. Each keeps its initial value until its response or selection sets it.
     */
    private String amount = "", str_category = "", strProductId = "", clientid = "", merchantUserId = "",supermerchantId = "", password = "", secretKey = "",mode = "";
    private Toolbar mToolbar;
    private EditText etLNumber, etCheck;
    /**
     * Filled by the categories response with one entry per active subcategory; the radio listener
     * looks entries up by the checked button's id.
     */
    private ArrayList<CategoriesModel> categoriesModels = new ArrayList<>();
    /**
     * Both coordinates start at 0.0, because the initializer of dlong first assigns 0.0 to dlat.
     * They stay at 0.0 when location permission is missing or no last location exists, and they go
     * unchanged to the bill details sheet.
     */
    private Double dlat, dlong = dlat = 0.0;
    private TextView textView_bbpsWalletBalance;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result;

        if (resultCode == RESULT_OK && data != null && requestCode == 1 ) {
            result = data.toString();
        }
        else if (resultCode == RESULT_OK && requestCode == CODE) {
            result = data.getStringExtra("MESSAGE");
            Log.d("onactivityresult :", String.valueOf(data.getBooleanExtra("TRANS_STATUS", false)));
            Toast.makeText(LicFetchBillActivity.this, "response" + " :" + result, Toast.LENGTH_SHORT).show();

        }else {
            if (resultCode == RESULT_CANCELED){
                Toast.makeText(this, "cancelled", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        Log.d("uber txn -->", result);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lic_fatch_bill);

        radioGroup = (RadioGroup) findViewById(R.id.rg_trans_type);
        etLNumber = (EditText) findViewById(R.id.et_amount);
        textView_bbpsWalletBalance = findViewById(R.id.textView_bbpsWalletBalance);
        // The balance request is asynchronous. Its response writes only to
        // textView_bbpsWalletBalance, which is assigned just above.
        walletbalance();
        btnFetchBill = (Button) findViewById(R.id.btn_proceed_matm);
        etCheck = (EditText) findViewById(R.id.etCheck);

        ivBiller = (ImageView) findViewById(R.id.ivBillerImg);
        // Both fields start empty, so on first creation this always reads the extras.
        // getStringExtra returns null for a missing extra, and the field then holds null.
        if (prefrence.equals("") && prefrenceDisplayName.equals("")) {
            prefrence = getIntent().getStringExtra("name");
            prefrenceDisplayName = getIntent().getStringExtra("displayName");
            icon = getIntent().getStringExtra("icon");
        }
        // The icon is loaded with Glide only when a non-empty URL was supplied; otherwise the
        // layout's own image stays.
        if(icon != null && !icon.equals(""))
            Glide.with(LicFetchBillActivity.this)
                    .load(icon)
                    .into(ivBiller);

        client = LocationServices.getFusedLocationProviderClient(LicFetchBillActivity.this);

        // Without fine location permission the screen only shows a hint and keeps both coordinates
        // at 0.0. No permission request is made here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(LicFetchBillActivity.this, "Allow Location Service", Toast.LENGTH_SHORT).show();
        } else {
            // The last known location can be null, for example when the device has none recorded,
            // and in that case the coordinates are left unchanged.
            client.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {

                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        setLatitude(LicFetchBillActivity.this, location.getLatitude());
                        setLongitude(LicFetchBillActivity.this, location.getLongitude());

                    }

                }
            });
        }


        findViewById(R.id.Imback).setVisibility(View.VISIBLE);
        findViewById(R.id.Imback).setOnClickListener(view -> onBackPressed());

        findViewById(R.id.btn_history).setOnClickListener(view -> startActivity(new Intent(LicFetchBillActivity.this, LicHistoryActivity.class)));

        // Searches transaction status by reference ID. An empty field gets an inline error and
        // keeps focus; otherwise the keyboard is hidden and the trimmed text is passed to
        // performSearchForStatus.
        findViewById(R.id.btn_search).setOnClickListener(view -> {
            if (!getCheckEditText(LicFetchBillActivity.this).getText().toString().isEmpty()){
                CommonMethod.hideSoftKeyboard(LicFetchBillActivity.this,getCheckEditText(LicFetchBillActivity.this));
                triggerStatusSearch(LicFetchBillActivity.this,getCheckEditText(LicFetchBillActivity.this).getText().toString().trim());
            }else {
                getCheckEditText(LicFetchBillActivity.this).setError("Please enter reference ID !!");
                getCheckEditText(LicFetchBillActivity.this).requestFocus();
            }
        });

        // Gives the keyboard's search action the same behaviour as the search button. Returning
        // true consumes the action once a search starts; false leaves it to default handling,
        // which also applies to actions other than search.
        etCheck.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (!v.getText().toString().isEmpty()){
                        CommonMethod.hideSoftKeyboard(LicFetchBillActivity.this,v);
                        triggerStatusSearch(LicFetchBillActivity.this,v.getText().toString().trim());
                        return true;
                    }else {
                        v.setError("Please enter reference ID !!");
                        v.requestFocus();
                        return false;
                    }
                }
                return false;
            }
        });

        // Runs whenever a button is checked, including the check that getCategories makes on the
        // first button after loading. The category is updated only when the button text equals the
        // display name stored at the same index. A category equal to ONLINEMODE in any case gives
        // mode online, and any other category gives offline. The operator lookup then starts, or
        // CommonMethod.InternetSetting is shown when the device is offline.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // radio button ids are the indexes into categoriesModels
                RadioButton checkSelected = group.findViewById(checkedId);
                // checkedId is used directly as a list index; getCategories numbers the buttons
                // from 0 upward in step with the list.
                String selectedText = checkSelected.getText().toString();
                if (selectedText.equals(((CategoriesModel) getCategoriesModels(LicFetchBillActivity.this).get(checkedId)).getDisplayname())) {
                    setCategory(LicFetchBillActivity.this, ((CategoriesModel) getCategoriesModels(LicFetchBillActivity.this).get(checkedId)).getName());
                }
                if (getCategory(LicFetchBillActivity.this) != null) {
                    if (CommonMethod.isOnline(LicFetchBillActivity.this)) {
                        if (getCategory(LicFetchBillActivity.this).equalsIgnoreCase("ONLINEMODE")){
                            setMode(LicFetchBillActivity.this,"online");
                        }else {
                            setMode(LicFetchBillActivity.this,"offline");
                        }
                        Log.d("mode",getMode(LicFetchBillActivity.this));
                        Log.d("Lat&long",getLatitude(LicFetchBillActivity.this)+" "+getLongitude(LicFetchBillActivity.this));
                        // The mode set above is read later by fetchBillRequest and passed to the
                        // bill details sheet. The operator response sets strProductId.
                        triggerGetOperator(LicFetchBillActivity.this, getCategory(LicFetchBillActivity.this));

                    } else {
                        CommonMethod.InternetSetting(LicFetchBillActivity.this, getLinearLayout(LicFetchBillActivity.this));
                    }
                }

            }


        });



        // Categories load at once when online. Otherwise a dialog that cannot be cancelled offers
        // Retry.
        if (CommonMethod.isOnline(LicFetchBillActivity.this)) {
            getCategories();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection !");
            builder.setMessage("Please make sure your internet connection is working properly.");
            builder.setCancelable(false);

            // A positive button closes its dialog after the click. When the device is still
            // offline, a new dialog is built from the same builder and shown, so the user stays on
            // the prompt. Once online, the dialog is dismissed and the categories load through
            // triggerGetCategories.
            builder.setPositiveButton(
                    "Retry",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            boolean isnet = CommonMethod.isOnline(LicFetchBillActivity.this);
                            if (isnet) {
                                dialogInterface.dismiss();
                                triggerGetCategories(LicFetchBillActivity.this);
                            } else {
                                AlertDialog alert = builder.create();
                                alert.show();
                            }

                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }

        // Hides the keyboard first, then either flags an empty number field or sends the trimmed
        // number to fetchBillRequest.
        btnFetchBill.setOnClickListener(view -> {

            CommonMethod.hideSoftKeyboard(LicFetchBillActivity.this,getNumberEditText(LicFetchBillActivity.this));
            if (getNumberEditText(LicFetchBillActivity.this).getText().toString().isEmpty()) {

                getNumberEditText(LicFetchBillActivity.this).setError("Please Enter Number !!");


            } else {

                String number = getNumberEditText(LicFetchBillActivity.this).getText().toString().trim();

                triggerFetchBill(LicFetchBillActivity.this, number);



            }
        });


    }
    /**
     * Shows errorMsg in the custom error layout. The views are looked up only after show(),
     * because the dialog installs its content view when shown and findViewById returns null before
     * that. The dialog can be cancelled, and OK only dismisses it.
     */
    public void showErrorDialog(String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.digital_wallet_error);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView txtSubHead = dialog.findViewById(R.id.txtSubHead);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        txtSubHead.setText(errorMsg);

        btn_ok.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonMethod.showLog("Resume");
    }
    /**
     * Static entry point that the retry dialog uses to start the categories request on this
     * instance.
     */
    public static void triggerGetCategories(LicFetchBillActivity licFetchBillActivity) {
        licFetchBillActivity.getCategories();
    }
    /**
     * Requests the whole category catalogue and builds radio buttons for the subcategories of the
     * entry whose name equals prefrence. The HTTP code is kept in a one-element array because the
     * anonymous request subclass can only capture effectively final locals; a plain int could not
     * be written from parseNetworkResponse. The progress dialog is hidden on SUCCESS before the
     * buttons are built, and also on a non-SUCCESS status, a JSON error or a request error.
     */
    private void getCategories() {
        CommonMethod.showProgressDialog(this);
        final int[] categoryStatus = new int[1];

        JsonObjectRequest categoryReq = new JsonObjectRequest(Request.Method.GET, "https://billing.example/megatron/catalogue/categories", null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only a 200 code is processed. Any other code delivered to this listener is
                    // ignored.
                    if(categoryStatus[0] == 200) {
                        JSONObject resultObject = response.getJSONObject("result");
                        String status = resultObject.getString("status");
                        if (status.equals("SUCCESS")){
                            Log.d("category",response.toString());
                            CommonMethod.hideProgressDialog();

                            JSONArray payloadArray = resultObject.getJSONArray("payload");
                            // Scans every category, but only the one whose name equals prefrence
                            // is expanded. If no name matches, no buttons are added.
                            for (int i= 0 ; i< payloadArray.length() ; i++){
                                JSONObject payloadObject = payloadArray.getJSONObject(i);
                                String categoryName = payloadObject.getString("name");
                                if (getPrefrence(LicFetchBillActivity.this).equals(categoryName)){
                                    // A matching category with no subCategories array ends
                                    // processing with a No data found toast.
                                    if (!payloadObject.has("subCategories")){
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(LicFetchBillActivity.this,"No data found");
                                        return;
                                    }
                                    JSONArray subCategoriesArray = payloadObject.getJSONArray("subCategories");
                                    // j counts active subcategories and serves both as the list
                                    // index and as the button id, so an inactive entry uses no
                                    // slot. Example: subcategories A active, B inactive and C
                                    // active give A id 0 at index 0 and C id 1 at index 1, and B
                                    // gets no button.
                                    int j = 0;
                                    // Sized for all subcategories, so slots from j onward stay
                                    // null when some are inactive.
                                    RadioButton[] rb = new RadioButton[subCategoriesArray.length()];

                                    for (int m= 0 ; m< subCategoriesArray.length() ; m++){
                                        JSONObject subCategoriesObject = subCategoriesArray.getJSONObject(m);
                                        String categoryDisplayName = subCategoriesObject.getString("displayName");
                                        String catName = subCategoriesObject.getString("name");
                                        // The status is compared to ACTIVE without regard to case.
                                        if (subCategoriesObject.getString("status").equalsIgnoreCase("ACTIVE")){
                                            getCategoriesModels(LicFetchBillActivity.this).add(j,new CategoriesModel(catName,categoryDisplayName,null));

                                            rb[j] = new RadioButton(LicFetchBillActivity.this);
                                            rb[j].setText(categoryDisplayName);
                                            rb[j].setId(j);
                                            rb[j].setTextSize(13);
                                            rb[j].setTextColor(Color.parseColor("#000000"));
                                            rb[j].setBackground(getResources().getDrawable(R.drawable.radio_flat_selector));
                                            // Full width, wrapped height and weight 1, with 10 px
                                            // side margins and 5 px top and bottom margins.
                                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                                                    RadioGroup.LayoutParams.MATCH_PARENT,
                                                    RadioGroup.LayoutParams.WRAP_CONTENT,1.0f
                                            );
                                            params.setMargins(10,5,10,5);
                                            rb[j].setLayoutParams(params);

                                            getRadioGroup(LicFetchBillActivity.this).addView(rb[j]);
                                            j++;
                                        }
                                    }
                                    // Checking the first active button fires the checked-change
                                    // listener, so the first subcategory's operator lookup starts
                                    // without a tap. With no active subcategory, nothing is
                                    // checked and no lookup runs.
                                    if (j > 0) {
                                        rb[0].setChecked(true);
                                    }

                                }
                            }
                        }else{
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(LicFetchBillActivity.this,"Something is getting wrong. Please try again later.");
                        }

                    }

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(LicFetchBillActivity.this,"Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }

        }, new com.android.volley.Response.ErrorListener() {
            // Builds a message from the failure and hides the progress dialog. With no network
            // response, only timeout and no-connection errors are toasted. With a response, the
            // server's message value is put in front of a status text for 401, 400, 500 and 502,
            // 404 gets a fixed text, and any other code is only logged. Every path logs the
            // message and prints the stack trace.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String messageError = "";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        messageError = "Request timeout";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        messageError = "Failed to connect server";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else {
                        messageError = "Unknown error";
                    }
                } else {

                    // The body bytes are decoded with the platform default charset, and
                    // CommonMethod.getErrorData is asked for their message value.
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    int status = networkResponse.statusCode;
                    if (status == 404) {
                        messageError = "Resource not found";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else if (status == 401) {
                        messageError = message + " Unauthorized access";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else if (status == 400) {
                        messageError = message + " Check your inputs";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else if (status == 500) {
                        messageError = message + " Something is getting wrong";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else if (status == 502) {
                        messageError = message + " Failed to connect server";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else {
                        messageError = "Unknown error";
                    }


                }
                CommonMethod.showLog("Error " + messageError);

                error.printStackTrace();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(LicFetchBillActivity.this,"token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(),"identificationId","0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(),"ownerType","RETAILER"));
                return headers;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // This runs on Volley's worker thread before onResponse is delivered, so
                // onResponse can read this request's own code in categoryStatus.
                categoryStatus[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Timeout of 200 seconds with one retry and a backoff multiplier of 1.0. Before the retry,
        // Volley adds timeout times multiplier, so the second attempt waits up to 400 seconds.
        categoryReq.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        // Queued on the app-wide Volley queue. Volley delivers the listeners on the main thread,
        // so they may touch views.
        Appcontroller.getInstance().addToRequestQueue(categoryReq);
    }
    /**
     * This and the other static accessors let the anonymous listeners read and write the
     * activity's private fields by passing the instance. The setters return the value they stored.
     */
    public static int getStatusCode(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.statuscode;
    }

    public static int setStatusCode(LicFetchBillActivity licFetchBillActivity, int statuscode) {
        licFetchBillActivity.statuscode = statuscode;
        return statuscode;
    }

    public static RadioGroup getRadioGroup(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.radioGroup;
    }


    /**
     * Returns the raw list, so callers cast its elements to CategoriesModel.
     */
    public static ArrayList getCategoriesModels(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.categoriesModels;
    }

    /**
     * Sends the merchant id and type to the wallet balance endpoint and shows the returned amount.
     * A JSON error while building the body is only printed, and the request is still sent. The
     * code captured in parseNetworkResponse decides whether the body is read at all; any code
     * other than 200 logs the code and toasts a failure.
     */
    private void walletbalance() {
        JSONObject walletData = new JSONObject();
        try {
            walletData.put("merchantId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            walletData.put("merchantType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final int[] balanceStatus = new int[1];

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://billing.example/megatron/checkwalletbalance", walletData, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // balanceStatus is written in parseNetworkResponse on the worker thread before
                    // this listener runs.
                    if(balanceStatus[0] == 200) {

                        // A body without result is taken as a service reply. A responseCode of
                        // 9999 goes to CommonMethod.tokenExpire, and any other code toasts
                        // responseMessage.
                        if (!response.has("result")) {
                            if ("9999".equals(response.getString("responseCode"))) {
                                CommonMethod.tokenExpire(LicFetchBillActivity.this);
                                return;
                            }
                            CommonMethod.showToast(LicFetchBillActivity.this,response.getString("responseMessage"));
                            return;
                        }

                        JSONObject resultObject = response.getJSONObject("result");
                        // A result without status is ignored, and the balance text stays as it
                        // was.
                        if (!resultObject.has("status")) {
                            return;
                        }
                        String status = resultObject.getString("status");

                        if (status.equals("SUCCESS")) {

                            JSONObject responseObject = resultObject.getJSONObject("response");
                            // The amount string is stored and shown after a rupee sign; for
                            // example, an amount of 150.00 shows as Wallet Balance : ₹ 150.00.
                            setAmount(LicFetchBillActivity.this, responseObject.getString("amount"));
                            getWalletBalanceView(LicFetchBillActivity.this).setText("Wallet Balance : \u20B9 "+getAmount(LicFetchBillActivity.this));
                            Log.d("walletBalance", getAmount(LicFetchBillActivity.this));

                        } else {
                            CommonMethod.showLog("Status Code error"+ response);
                            CommonMethod.showToast(LicFetchBillActivity.this,"Unable to fetch balance!");
                        }
                    }else {
                        CommonMethod.showLog("Status Code error" + balanceStatus[0]);
                        CommonMethod.showToast(LicFetchBillActivity.this,"Unable to fetch balance!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.showLog("balance "+ e.toString());

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Classifies errors the same way as the category listener, except that a 400 reads
                // unable to fetch balance. This request shows no progress dialog, so there is none
                // to hide.
                String message = null;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(LicFetchBillActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(LicFetchBillActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {

                    String result = new String(networkResponse.data);
                    String resultmsg = CommonMethod.getErrorData("message", result);
                    int status = networkResponse.statusCode;
                    if (status == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(LicFetchBillActivity.this, message);
                    } else if (status == 401) {
                        message = resultmsg + " Unauthorized access";
                        CommonMethod.showToast(LicFetchBillActivity.this, message);
                    } else if (status == 400) {
                        message = resultmsg + " unable to fetch balance";
                        CommonMethod.showToast(LicFetchBillActivity.this, message);
                    } else if (status == 500) {
                        message = resultmsg + " Something is getting wrong";
                        CommonMethod.showToast(LicFetchBillActivity.this, message);
                    } else if (status == 502) {
                        message = resultmsg + " Failed to connect server";
                        CommonMethod.showToast(LicFetchBillActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }

                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(LicFetchBillActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                balanceStatus[0] = response.statusCode;
                return super.parseNetworkResponse(response);

            }


        };
        // Uses the same 200-second timeout and single retry as the other Volley requests here.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }
    public static LinearLayout getLinearLayout(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.linearLayout;
    }

    /**
     * Static entry point that the radio listener uses to look up the product for the checked
     * category.
     */
    public static void triggerGetOperator(LicFetchBillActivity licFetchBillActivity, String strCategory) {
        licFetchBillActivity.getOperator(strCategory);
    }

    /**
     * Fetches the catalogue entries for prefrence and the chosen category, and stores a productId
     * for the later bill fetch. The URL is the catalogue base followed by prefrence and
     * strCategory as two path segments. A body without result, a status other than SUCCESS or a
     * JSON error hides the progress dialog and toasts a generic message.
     */
    private void getOperator(String strCategory) {
        CommonMethod.showProgressDialog(this);
        String url = "https://billing.example/megatron/catalogue/"+prefrence+"/"+strCategory;
        Log.d("url",url);

        JsonObjectRequest categoryReq = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("chechk result",response.toString());
                    if (response.has("result")){
                        JSONObject resultObject = response.getJSONObject("result");
                        String status = resultObject.getString("status");

                        if (status.equals("SUCCESS")){
                            CommonMethod.hideProgressDialog();
                            JSONArray payloadArray = resultObject.getJSONArray("payload");
                            // Each payload entry overwrites strProductId, so the last entry wins:
                            // entries with productId P1 then P2 leave P2. An empty payload keeps
                            // the previous value.
                            for (int i=0 ; i<payloadArray.length() ; i++){
                                JSONObject payloadObject = payloadArray.getJSONObject(i);

                                setStrProductId(LicFetchBillActivity.this,payloadObject.getString("productId"));
                                Log.d("product",getStrProductId(LicFetchBillActivity.this)+"");
                            }
                        }else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(LicFetchBillActivity.this,"Something is getting wrong. Please try again later.");
                        }
                    }else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(LicFetchBillActivity.this,"Something is getting wrong. Please try again later.");
                    }

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(LicFetchBillActivity.this,"Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String messageError = "";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        messageError = "Request timeout";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        messageError = "Failed to connect server";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else {
                        messageError = "Unknown error";
                    }
                } else {

                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    int status = networkResponse.statusCode;
                    if (status == 404) {
                        messageError = "Resource not found";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else if (status == 401) {
                        messageError = message + " Unauthorized access";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else if (status == 400) {
                        messageError = message + " Check your inputs";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else if (status == 500) {
                        messageError = message + " Something is getting wrong";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else if (status == 502) {
                        messageError = message + " Failed to connect server";
                        CommonMethod.showToast(LicFetchBillActivity.this, messageError);
                    } else {
                        messageError = "Unknown error";
                    }


                }
                CommonMethod.showLog("Error " + messageError);

                error.printStackTrace();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(LicFetchBillActivity.this,"token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(),"identificationId","0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(),"ownerType","RETAILER"));
                return headers;
            }


            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the HTTP code in the activity's statuscode field, where getStatusCode
                // can read it.
                setStatusCode(LicFetchBillActivity.this,response.statusCode);
                return super.parseNetworkResponse(response);
            }


        };

        categoryReq.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(categoryReq);

    }
    /**
     * The coordinates are boxed Doubles. The location callback sets them, and showBillDetials
     * reads them when the bill sheet opens.
     */
    public static Double getLatitude(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.dlat;
    }
    public static Double setLatitude(LicFetchBillActivity licFetchBillActivity, Double dlat) {
        licFetchBillActivity.dlat = dlat;
        return dlat;
    }
    public static Double getLongitude(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.dlong;
    }
    public static Double setLongitude(LicFetchBillActivity licFetchBillActivity, Double dlong) {
        licFetchBillActivity.dlong = dlong;
        return dlong;
    }
    public static String setStrProductId(LicFetchBillActivity licFetchBillActivity, String strProductId) {
        licFetchBillActivity.strProductId = strProductId;
        return strProductId;
    }
    public static String getStrProductId(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.strProductId;
    }

    public static TextView getWalletBalanceView(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.textView_bbpsWalletBalance;
    }
    public static String getAmount(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.amount;
    }
    public static String setAmount(LicFetchBillActivity licFetchBillActivity, String amount) {
        licFetchBillActivity.amount = amount;
        return amount;
    }
    public static String getCategory(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.str_category;
    }
    public static String setCategory(LicFetchBillActivity licFetchBillActivity, String category) {
        licFetchBillActivity.str_category = category;
        return category;
    }
    public static String setMode(LicFetchBillActivity licFetchBillActivity, String mode) {
        licFetchBillActivity.mode = mode;
        return mode;
    }
    public static String getMode(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.mode;
    }
    public static EditText getNumberEditText(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.etLNumber;
    }
    public static EditText getCheckEditText(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.etCheck;
    }
    public static String getPrefrence(LicFetchBillActivity licFetchBillActivity) {
        return licFetchBillActivity.prefrence;
    }
    /**
     * These trigger helpers forward to the private methods of the given instance, so lambdas and
     * callbacks can start the bill fetch, the bill sheet, the status search and the status dialog.
     */
    public static void triggerFetchBill(LicFetchBillActivity licFetchBillActivity, String number) {
        licFetchBillActivity.fetchBillRequest(number);
    }
    public static void triggerShowBillDetails(LicFetchBillActivity licFetchBillActivity, LicBillFetchResponse.Payload payload, String number) {
        licFetchBillActivity.showBillDetials(payload,number);
    }
    public static void triggerStatusSearch(LicFetchBillActivity licFetchBillActivity, String referenceId) {
        licFetchBillActivity.performSearchForStatus(referenceId);
    }
    public static void triggerCheckStatusDialog(LicFetchBillActivity licFetchBillActivity, LicCheckStatusResponse.Payload payload) {
        licFetchBillActivity.showCheckStatusDetailDailog(payload);
    }
    /**
     * Sends the policy number with the stored email, the current mode, the owner id and the owner
     * type, and opens the bill details sheet on success. The response must pass a chain of checks:
     * HTTP success, a non-null result, result status SUCCESS, a non-null payload and a true
     * payload status. A failure at each step shows, in turn, the text for the HTTP code from
     * CommonMethod.getResponseError, a generic message, the result's responseMessage, a generic
     * message, or the payload's message.
     */
    private void fetchBillRequest(String number) {
        CommonMethod.showProgressDialog(LicFetchBillActivity.this);

        LicBillFetchRequest fetchBillRequest = new LicBillFetchRequest(number,CommonMethod.getPrefsData(this,"email",""),mode,CommonMethod.getPrefsData(this,"identificationId","0"),CommonMethod.getPrefsData(this,"ownerType","RETAILER"));

        // A new service is created from ApiClient on every call and given the full endpoint URL.
        apiInterface =ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.getLicBillDetails("https://billing.example/megatron/fetchLicBill", fetchBillRequest).enqueue(new retrofit2.Callback<LicBillFetchResponse>() {
            @Override
            public void onResponse(retrofit2.Call<LicBillFetchResponse> call, Response<LicBillFetchResponse> response) {
                // Retrofit on Android delivers this on the main thread, so dialogs and the bottom
                // sheet can be shown directly. The progress dialog is hidden before any error
                // dialog appears.
                CommonMethod.hideProgressDialog();
                if (response.isSuccessful()){
                    if (response.body().getResult() != null) {
                        if (response.body().getResult().getStatus().equals("SUCCESS")){
                            if (response.body().getResult().getPayload() != null) {
                                if (response.body().getResult().getPayload().getStatus()){
                                    CommonMethod.hideProgressDialog();
                                    triggerShowBillDetails(LicFetchBillActivity.this, response.body().getResult().getPayload(),number);

                                }else {
                                    CommonMethod.hideProgressDialog();
                                    showErrorDialog(response.body().getResult().getPayload().getMessage());
                                }
                            }else {
                                CommonMethod.hideProgressDialog();
                                showErrorDialog("Something is getting wrong. Please try again later.");
                            }
                        }else {
                            CommonMethod.hideProgressDialog();
                            showErrorDialog(response.body().getResult().getResponseMessage());
                        }
                    }else {
                        CommonMethod.hideProgressDialog();
                        showErrorDialog("Something is getting wrong. Please try again later.");
                    }
                }else {
                    showErrorDialog(CommonMethod.getResponseError(response.code()));
                }

            }

            @Override
            public void onFailure(retrofit2.Call<LicBillFetchResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                showErrorDialog(t.getMessage());
            }
        });

    }
    /**
     * Fills the status dialog from the payload's data: CA number, transaction id, reference id and
     * amount as given. Status 1 shows Success in green, 0 shows Failure in red, and any other
     * value shows Pending in yellow. The views are found after show() for the same reason as in
     * showErrorDialog.
     */
    private void showCheckStatusDetailDailog(LicCheckStatusResponse.Payload payload) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.lic_check_status_dialog);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();

        TextView tvCaNo = dialog.findViewById(R.id.tvCaNo),
                tvTxnId = dialog.findViewById(R.id.tvTxnId),
                tvRefId = dialog.findViewById(R.id.tvRefId),
                tvAmount = dialog.findViewById(R.id.tvAmount),
                tvStatus = dialog.findViewById(R.id.tvStatus);
        ImageView ivDismiss = dialog.findViewById(R.id.ivDismiss);

        tvCaNo.setText(payload.getData().getCanumber());

        tvTxnId.setText(payload.getData().getTxnid());

        tvRefId.setText(payload.getData().getRefid());

        tvAmount.setText(payload.getData().getAmount());

        if (payload.getData().getStatus().equals("1")){
            tvStatus.setText("Success");
            tvStatus.setTextColor(getResources().getColor(R.color.green));
        }else if (payload.getData().getStatus().equals("0")){
            if ("true".equals(payload.getData().getRefunded())){
                tvStatus.setText("Failure");
                tvStatus.setTextColor(getResources().getColor(R.color.red));
            }else {
                tvStatus.setText("Failure");
                tvStatus.setTextColor(getResources().getColor(R.color.red));
            }

        }else {
            tvStatus.setText("Pending");
            tvStatus.setTextColor(getResources().getColor(R.color.yellow));
        }


        ivDismiss.setOnClickListener(view -> {
            dialog.dismiss();
        });


    }
    /**
     * Sends the reference ID under the key referenceid to the status endpoint and opens the status
     * dialog on success. The response checks and their error dialogs follow the same chain as in
     * fetchBillRequest.
     */
    private void performSearchForStatus(String referenceId) {
        Log.d("Clicked","OnSerch");
        CommonMethod.showProgressDialog(LicFetchBillActivity.this);
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("referenceid",referenceId);
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        Call<LicCheckStatusResponse> call = apiInterface.checkLicBillSatus("https://billing.example/megatron/getLicBillStatus",hashMap);
        call.enqueue(new retrofit2.Callback<LicCheckStatusResponse>() {
            @Override
            public void onResponse(Call<LicCheckStatusResponse> call, Response<LicCheckStatusResponse> response) {
                CommonMethod.hideProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getResult() != null) {
                        if (response.body().getResult().getStatus().equals("SUCCESS")) {
                            if (response.body().getResult().getPayload() != null) {
                                if (response.body().getResult().getPayload().getStatus()) {
                                    CommonMethod.hideProgressDialog();
                                    triggerCheckStatusDialog(LicFetchBillActivity.this, response.body().getResult().getPayload());

                                } else {
                                    CommonMethod.hideProgressDialog();
                                    showErrorDialog(response.body().getResult().getPayload().getMessage());
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                showErrorDialog("Something is getting wrong. Please try again later.");
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            showErrorDialog(response.body().getResult().getResponseMessage());
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        showErrorDialog("Something is getting wrong. Please try again later.");
                    }
                } else {
                    showErrorDialog(CommonMethod.getResponseError(response.code()));
                }

            }

            @Override
            public void onFailure(Call<LicCheckStatusResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                showErrorDialog(t.getMessage());
            }
        });

    }
    /**
     * Opens the bill details bottom sheet with the fetched payload and the values that earlier
     * steps left in the fields: the coordinates, the product id from getOperator, the entered
     * number and the mode from the radio selection. If no operator response has arrived yet,
     * strProductId still holds its initial value.
     */
    private void showBillDetials(LicBillFetchResponse.Payload payload, String number) {
        DialogFragment bottomSheetDialogFragment = new LicBillDetailsBottomSheetFragment(payload,dlat,dlong,strProductId,number,mode);
        bottomSheetDialogFragment.setCancelable(true);
        bottomSheetDialogFragment.show (getSupportFragmentManager(), "ModalBottomSheet");
    }

}
