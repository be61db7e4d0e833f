/*
 * Runs an Aadhaar-based payment and balance-enquiry form. On start it loads the catalogue
 * categories and turns the sub-categories of the category passed in the launching intent into
 * radio buttons. Checking a button resets the form, fetches a product id, then fetches the vendor
 * options list. The bank picker (request 1) and the Aadhaar scanner (request 5) send their values
 * back through onActivityResult. The scan button runs aepsValidation, which either marks the first
 * bad field or starts AuthenticateAadharPayActivity with request 180. The listeners share fields
 * such as str_category, prodID, bankID, the two category ids and statusCode, which
 * parseNetworkResponse overrides write before a response listener runs.
 */
package www.paymonk.com.whitelabelaeps.AadharPayModule;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.finopaytech.finosdk.helpers.Utils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import www.paymonk.com.whitelabelaeps.AadharPayModule.Model.VendorModel;
import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.AadharScanActivity;
import www.paymonk.com.whitelabelaeps.activity.DailyEkycActivity;
import www.paymonk.com.whitelabelaeps.activity.SelectBankNameActivity;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eKycModule.model.FingerprintModel;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;
import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;

/**
 * Screen for the payment flow. It is registered as the item-selected listener of the device
 * spinner, and it reads and writes its own private state through the static accessors below.
 */
public class AadharPayActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    public Toolbar toolbar;
    /**
     * Tapping this label opens the Aadhaar scanner with request code 5.
     */
    private TextView tvconsumeradhar;


    /**
     * Inputs that aepsValidation reads. The bank field is filled only by the bank picker result,
     * and the Aadhaar field is filled by the user or by the scanner result.
     */
    private EditText etBankName, et_consumer_mobile_no, et_consumer_aadhaar_no , et_amount;
    private RadioGroup radioGroup;
    public Button dkycButton, scanButton, checkChargesButton;
    private ApiCallReciever callReciever;
    /**
     * str_category holds the name of the selected sub-category, such as "AADHAARPAY" or
     * "BALANCEENQUIRY", and picks the validation branch. strAadhaar is re-read only while the
     * Aadhaar field is visible. Otherwise it keeps the value from an earlier call. type, aadhaar
     * and savenumber come from the scanner result.
     */
    private String str_category = "", str_operator = "", str_payment_mode = "" , strMobile ="" , strAmount ="" ,strAadhaar ="", str_bank ="", type="", aadhaar="",
            savenumber ="";
    /**
     * The radio button for sub-category j gets id j and is stored at index j, so a checked id can
     * be used directly as an index into this list.
     */
    private ArrayList<CategoriesModel> categoriesModels = new ArrayList<>();
    private String strTotalAmt, strConsumerMobileNo, strDeviceType;
    /**
     * A bankID of 0 means no bank is chosen, and validation rejects it. prodID is set from the
     * product catalogue response and forwarded to the charges request, the options request and the
     * authentication screen.
     */
    private int id = 0 , bankID = 0, prodID = 0;
    private LinearLayout llamount, llAeps, linearLayout, ll;
    /**
     * Device spinner. Position 0 is the "Select" placeholder unless the single-device list is
     * used.
     */
    private Spinner spnDeviceType;

    /**
     * Bank code returned by the bank picker and forwarded to the authentication screen.
     */
    public String iinCode = "";
    /**
     * Written by parseNetworkResponse on the charges and categories requests before Volley
     * delivers the parsed response. The categories listener goes on only when it equals 200.
     */
    public int statusCode;

    private TextView tvrbiguidline;
    /**
     * Parsed from the amount field only when that field is non-empty. The value stays on the field
     * between calls.
     */
    public Double totalAmountValue;
    private TextView tvMarkUpAmount;
    private TextView tvCommisionAmount;
    private TextView tvTotalAmount;
    private TextView tvCashBackAmount;
    private TextView tvTitle;
    /**
     * Category name from the launching intent's "name" extra. It is matched against catalogue
     * category names and becomes part of the product URL path.
     */
    private String prefrence = "";
    private String prefrenceDisplayName = "";
    /**
     * Backing list for the spinner adapter, filled once in onCreate.
     */
    private ArrayList<String> deviceType = new ArrayList<>();
    private String failureAepsMobileNumber = "", failureAepsAadharNumber = "";
    /**
     * Parsed as the wallet balance in aepsValidation for the cash-deposit comparison.
     */
    private String amount = "0";
    /**
     * The ids in these two fields are taken from the sub-category named "AADHAARPAY" in the
     * categories response. They feed getAllOptions and the authentication extras.
     */
    private String icCategory_id = "";
    private String icSubCategory_id = "";
    /**
     * Replaced with a new list on each getAllOptions call and filled with the vendors marked
     * visual. It is null until the first call and is handed to the daily eKYC screen.
     */
    private List<VendorModel> vendorList;
    /**
     * Divider views inside the charges dialog. checkChages hides them.
     */
    private View dvCashback, dvCommision;

    /**
     * Checks the form in a fixed order, and the first failing check marks its field and ends the
     * call. Only when every check passes does it start the authentication screen with request code
     * 180. The whole form is checked only after fine-location permission has been granted.
     * Otherwise a warning dialog appears and no field is read.
     */
    private void aepsValidation() {
        if (ContextCompat.checkSelfPermission(AadharPayActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Reads every input fresh on each call so the checks see the current text.
            strConsumerMobileNo = et_consumer_mobile_no.getText().toString().trim();
            if (et_consumer_aadhaar_no.getVisibility() == View.VISIBLE)
                strAadhaar = et_consumer_aadhaar_no.getText().toString().trim();
            strTotalAmt = et_amount.getText().toString().trim();
            str_bank = etBankName.getText().toString().trim();
            Double wallerAmount = null;
            // The spinner's current item is used directly, whatever onItemSelected stored earlier.
            strDeviceType = spnDeviceType.getSelectedItem().toString();

            // Both numbers are parsed only for non-empty input. The empty case is stopped by the
            // amount check below before either value is compared.
            if (!strTotalAmt.isEmpty()) {
                totalAmountValue = Double.valueOf(strTotalAmt);
                wallerAmount = Double.valueOf(amount);
            }
            // Text in the bank field alone is not enough. bankID must also have come back from the
            // picker, and a cancelled pick resets it to 0.
            if (str_bank.equals("") || str_bank.equals(null) || bankID == 0) {
                etBankName.setError("Select Bank Name");
                CommonMethod.showToast(AadharPayActivity.this, "Select Bank Name");
                etBankName.requestFocus();
            } else if (strConsumerMobileNo.equals(null) || strConsumerMobileNo.equals("")) {
                et_consumer_mobile_no.setError("Enter Mobile Number");
                et_consumer_mobile_no.requestFocus();
            } else if (strConsumerMobileNo.length() < 10) {
                et_consumer_mobile_no.setError("Enter 10 digit Mobile Number");
                et_consumer_mobile_no.requestFocus();
            }
            else if (strAadhaar.equals(null) || strAadhaar.equals("")) {
                et_consumer_aadhaar_no.setError("Enter Aadhaar Number");
                et_consumer_aadhaar_no.requestFocus();
            } else if (et_consumer_aadhaar_no.getVisibility() == View.VISIBLE && (strAadhaar.length() < 12)) {
                et_consumer_aadhaar_no.setError("Enter 12 digit Aadhaar Number");
                et_consumer_aadhaar_no.requestFocus();
            }
            else if (strTotalAmt.equals(null) || strTotalAmt.equals("")) {
                et_amount.setError(getResources().getString(R.string.enter_amount));
                et_amount.requestFocus();
            } else if (str_category.equals("BALANCEENQUIRY")) {
                if (strDeviceType.equals("Select")) {
                    // The selected view is the spinner's item TextView, so the error icon appears
                    // on the spinner itself.
                    TextView errorText = (TextView) spnDeviceType.getSelectedView();
                    errorText.setError("Select Device");
                    CommonMethod.showToast(AadharPayActivity.this, "Select Device Type");
                }
                else if (strDeviceType.equals("STARTEK") || strDeviceType.equals("MANTRA") || strDeviceType.equals("MORPHO") ||
                        strDeviceType.equals("SECUGEN") || strDeviceType.equals("TATVIK") || strDeviceType.equals("NEXTBIOMETRIC")
                        || strDeviceType.equals("IRIS") || strDeviceType.equals("VRIDDHI L1") || strDeviceType.equals("MANTRA L1")) {
                    // The balance-enquiry extras leave out categoryId and subCategory_Id, which
                    // the payment branch below adds.
                    Intent intent = new Intent(AadharPayActivity.this, AuthenticateAadharPayActivity.class);
                    intent.putExtra("mobile", strConsumerMobileNo);
                    intent.putExtra("prodId", prodID);
                    intent.putExtra("iinCode", iinCode);
                    intent.putExtra("bankID", bankID);
                    intent.putExtra("category_type", str_category);
                    intent.putExtra("aadhar_number", strAadhaar);
                    intent.putExtra("bank_name", str_bank);
                    intent.putExtra("amount", strTotalAmt);
                    intent.putExtra("device_type", strDeviceType);
                    // onActivityResult below acts only on codes 1 and 5, so the result for 180
                    // goes to the superclass call alone.
                    startActivityForResult(intent, 180);
                    // The stored failure numbers and the "data" preference entry are cleared once
                    // the hand-off has started.
                    failureAepsAadharNumber = "";
                    failureAepsMobileNumber = "";
                    CommonMethod.clearPrefsData(AadharPayActivity.this ,"data");
                    CommonMethod.showLog("Aeps payload " + intent.getExtras());

                }else {
                    CommonMethod.showToast(AadharPayActivity.this, "This device is Comming Soon");
                }
            } else if (totalAmountValue <= 99 || totalAmountValue> 10000) {
                et_amount.setError(getResources().getString(R.string.enter_valid_amount));
                et_amount.requestFocus();
            } else if(totalAmountValue % 50 != 0 ){
                et_amount.setError(getResources().getString(R.string.enter_valid_amount_multiple_fifty));
                et_amount.requestFocus();
            } else if (totalAmountValue > wallerAmount && str_category.equals("CASHDEPOSIT")) {
                et_amount.setError("Amount should not be greater than wallet balance");
            } else if (strDeviceType.equals("Select")) {
                TextView errorText = (TextView) spnDeviceType.getSelectedView();
                errorText.setError("Select Device");
                CommonMethod.showToast(AadharPayActivity.this, "Select Device Type");
            }
            else if (strDeviceType.equals("STARTEK") || strDeviceType.equals("MANTRA") || strDeviceType.equals("MORPHO") ||
                    strDeviceType.equals("SECUGEN") || strDeviceType.equals("TATVIK") || strDeviceType.equals("NEXTBIOMETRIC")
                    || strDeviceType.equals("IRIS") || strDeviceType.equals("VRIDDHI L1") || strDeviceType.equals("MANTRA L1")) {
                // Cash deposit never launches the flow. It only shows an alert whose English part
                // says the service is temporarily disabled and suggests the money-transfer
                // service.
                if (str_category.equals("CASHDEPOSIT")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Alert!");
                    builder.setMessage("\u092d\u093e\u0930\u0924\u0940\u092f \u0930\u093f\u095b\u0930\u094d\u0935 \u092c\u0948\u0902\u0915 \u0915\u0947 \u0926\u093f\u0936\u093e\u0928\u093f\u0930\u094d\u0926\u0947\u0936\u094b\u0902 \u0915\u0947 \u0905\u0928\u0941\u0938\u093e\u0930 \u0928\u0915\u0926\u0940 \u091c\u092e\u093e \u0938\u0947\u0935\u093e \u0905\u0938\u094d\u0925\u093e\u092f\u0940 \u0930\u0942\u092a \u0938\u0947 \u092c\u0902\u0926 \u0939\u0948 | \u0928\u0915\u0926\u0940 \u091c\u092e\u093e \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0906\u092a DMT \u0938\u0947\u0935\u093e \u0915\u093e \u0909\u092a\u092f\u094b\u0917 \u0915\u0930 \u0938\u0915\u0924\u0947 \u0939\u0948\u0902|\nAs per RBI guidelines cash deposit service is temporarily disabled. To deposit the cash, you can use DMT service.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
                else {
                    // The payment hand-off also carries the category and sub-category ids captured
                    // from the categories response.
                    Intent intent = new Intent(AadharPayActivity.this, AuthenticateAadharPayActivity.class);
                    intent.putExtra("mobile", strConsumerMobileNo);
                    intent.putExtra("prodId", prodID);
                    intent.putExtra("bankID", bankID);
                    intent.putExtra("iinCode", iinCode);
                    intent.putExtra("category_type", str_category);
                    intent.putExtra("aadhar_number", strAadhaar);
                    intent.putExtra("bank_name", str_bank);
                    intent.putExtra("amount", strTotalAmt);
                    intent.putExtra("device_type", strDeviceType);
                    intent.putExtra("categoryId", icCategory_id);
                    intent.putExtra("subCategory_Id", icSubCategory_id);
                    startActivityForResult(intent, 180);
                    failureAepsAadharNumber = "";
                    failureAepsMobileNumber = "";
                    CommonMethod.clearPrefsData(AadharPayActivity.this ,"data");
                    CommonMethod.showLog("Aeps payload " + intent.getExtras());
                }
            }
            else {
                CommonMethod.showToast(AadharPayActivity.this, "This device is Comming Soon");
            }
        }
        else {
            // Without location permission a warning appears, and its button closes the screen. The
            // dialog is wrapped because showing it when the window token is no longer valid throws
            // BadTokenException.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("WARNING");
                builder.setMessage("Location permission is necessary. Please Allow inorder to use this Service.");
                builder.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                builder.create().show();
            } catch (WindowManager.BadTokenException e) {
                Log.e("WindowManagerBad ", e.toString());
            }

            CommonMethod.showLog("onStart");
        }
    }

    /**
     * Posts the amount to the charges endpoint and writes the markup and total into the
     * check-charges dialog that the caller has already shown. The dialog's views can only be found
     * after it is shown. The result row stays hidden until a successful response fills it.
     */
    private void checkChages(String amount, AlertDialog dvMoneyTransferCheckCharges) {
        //Initialize UI elements of check charges dialog
        ll = dvMoneyTransferCheckCharges.findViewById(R.id.ll);
        dvCashback = dvMoneyTransferCheckCharges.findViewById(R.id.dvCashback);
        dvCashback.setVisibility(View.GONE);
        dvCommision = dvMoneyTransferCheckCharges.findViewById(R.id.dvCommision);
        dvCommision.setVisibility(View.GONE);
        tvMarkUpAmount = dvMoneyTransferCheckCharges.findViewById(R.id.tv_markup_amount);
        tvCommisionAmount = dvMoneyTransferCheckCharges.findViewById(R.id.tv_commision_amount);
        tvCommisionAmount.setVisibility(View.GONE);
        tvTotalAmount = dvMoneyTransferCheckCharges.findViewById(R.id.tv_TotalAmount);
        tvCashBackAmount = dvMoneyTransferCheckCharges.findViewById(R.id.tv_CashBack);
        tvCashBackAmount.setVisibility(View.GONE);
        // The progress dialog must be hidden on every path below, success and failure alike.
        CommonMethod.showProgressDialog(this);
        ll.setVisibility(View.GONE);
        // The owner id and type come from preferences, with "0" and "RETAILER" as fallbacks, and
        // are sent both in the body and in the headers.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", amount);
            jsonObject.put("productId", prodID);
            jsonObject.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            jsonObject.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/megatron/testtransaction", jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.showLog(response.toString());
                        try {
                            JSONObject result = response.getJSONObject("result");
                            Log.d("charges", result.toString());
                            String status = result.getString("status");
                            if (status.equals("SUCCESS")) {
                                CommonMethod.hideProgressDialog();
                                // The dialog is hidden before the payload is read, so a missing
                                // payload ends with a toast of responseMessage and no result row.
                                if (result.has("payload")) {

                                    JSONObject jsonObject = result.getJSONObject("payload");
                                    String markupamt = "";
                                    // Markup is optional and defaults to an empty string when the
                                    // key is absent.
                                    if (jsonObject.has("actulMarkupAmt")) {
                                        markupamt = jsonObject.getString("actulMarkupAmt");
                                    }
                                    tvMarkUpAmount.setText("Markup Amount: " + markupamt);

                                    // Empty, "null" and "--" all count as no markup. For example,
                                    // amount "500" with markup "10.5" shows 510.5, and with markup
                                    // "--" it shows 500.
                                    if (markupamt != null && !markupamt.equals("") && !markupamt.equals("null") && !markupamt.equals("--")) {
                                        Double totalamt = Double.parseDouble(amount) + Double.parseDouble(markupamt);
                                        tvTotalAmount.setText("Total Amount:  " + totalamt);
                                    } else {
                                        tvTotalAmount.setText("Total Amount:  " + amount);
                                    }
                                    ll.setVisibility(View.VISIBLE);
                                    // Returns here so the trailing hide call is skipped, since the
                                    // dialog was already hidden above.
                                    return;

                                } else {
                                    CommonMethod.showToast(AadharPayActivity.this, result.getString("responseMessage"));
                                }
                            } else {
                                CommonMethod.showToast(AadharPayActivity.this, result.getString("responseMessage"));

                            }
                            // Shared exit for both non-success branches.
                            CommonMethod.hideProgressDialog();
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // With no network response, only timeouts and connection failures get a toast. Any
                // other error class is just logged as "Unknown error".
                CommonMethod.hideProgressDialog();
                String errorMessage;
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    // The body's "message" field is read first. A 404 replaces it, while 401, 400,
                    // 500 and 502 add a suffix to it. Any other status becomes "Unknown error"
                    // with no toast.
                    String result = new String(networkResponse.data);
                    errorMessage = CommonMethod.getErrorData("message", result);

                    if (networkResponse.statusCode == 404) {
                        errorMessage = "Resource not found";

                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else if (networkResponse.statusCode == 401) {
                        errorMessage += " Unauthorized access";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else if (networkResponse.statusCode == 400) {
                        errorMessage += " Check your inputs";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);

                    } else if (networkResponse.statusCode == 500) {
                        errorMessage += " Something is getting wrong";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else if (networkResponse.statusCode == 502) {
                        errorMessage += " Failed to connect server";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }

                }
                CommonMethod.showLog("Error " + errorMessage);
                volleyError.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(AadharPayActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(AadharPayActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(AadharPayActivity.this, "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Allows a 200000 ms timeout per attempt, one retry and a backoff multiplier of 1.0, so
        // the retry uses the same timeout.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        // Queued on the application-wide Volley queue. The result arrives later, on the main
        // thread.
        Appcontroller.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Fetches the catalogue categories and builds one radio button per sub-category, but only for
     * the category whose name equals prefrence. Checking the first button at the end triggers the
     * radio listener from onCreate, which continues the flow. That listener is registered later in
     * onCreate than this call, but before the response can arrive.
     */
    private void getCategories() {
        CommonMethod.showProgressDialog(this);
        // Method code 0 is a GET in Volley, so no body is sent.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(0,
                "https://api.example/megatron/catalogue/categories", null,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Depends on parseNetworkResponse below having stored the status for
                            // this response.
                            if (statusCode == HttpURLConnection.HTTP_OK) {


                                JSONObject result = response.getJSONObject("result");
                                String status = result.getString("status");
                                if (status.equals("SUCCESS")) {

                                    CommonMethod.hideProgressDialog();
                                    JSONArray payload = result.getJSONArray("payload");
                                    for (int i = 0; i < payload.length(); i++) {


                                        JSONObject jsonobject = payload.getJSONObject(i);
                                        String category_name = jsonobject.getString("name");
                                        // Categories whose name differs from prefrence are skipped
                                        // without effect.
                                        if (getPrefrence(AadharPayActivity.this).equals(category_name)) {
                                            if (jsonobject.has("subCategories")) {

                                                JSONArray jsonArray = jsonobject.getJSONArray("subCategories");
                                                // Sized to the sub-category count so that rb[j]
                                                // lines up with index j of categoriesModels.
                                                final RadioButton[] rb = new RadioButton[jsonArray.length()];
                                                radioGroup.setOrientation(LinearLayout.HORIZONTAL);
                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                    JSONObject jsonObj = jsonArray.getJSONObject(j);
                                                    String displayName = jsonObj.getString("displayName");
                                                    String name = jsonObj.getString("name");
                                                    // Inserting at j keeps list position and button id
                                                    // the same, which the radio listener relies on.
                                                    categoriesModels.add(j, new CategoriesModel(name, displayName,
                                                            null));
                                                    rb[j] = new RadioButton(AadharPayActivity.this);
                                                    // The AADHAARPAY ids are captured whichever category
                                                    // branch follows, and they become the path of the
                                                    // options request.
                                                    if(name.equalsIgnoreCase("AADHAARPAY")){

                                                        icCategory_id = jsonObj.getString("categoryId");
                                                        icSubCategory_id = jsonObj.getString("subcategoryId");
                                                    }
                                                    // In this branch a button is added only when the
                                                    // first sub-category is named "BANKMONEYTRANSFER".
                                                    // If it is not, rb[0] exists but is not in the
                                                    // group, and checking it later does not reach the
                                                    // group listener.
                                                    if ("DMT".equals(getPrefrence(AadharPayActivity.this))) {
                                                        if ("BANKMONEYTRANSFER".equals(name)) {
                                                            rb[j].setText(displayName);
                                                            rb[j].setId(j);
                                                            rb[j].setTextSize(13);
                                                            rb[j].setTextColor(Color.BLACK);
                                                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                                                                    RadioGroup.LayoutParams.WRAP_CONTENT, 1);
                                                            rb[j].setLayoutParams(params);
                                                            radioGroup.addView(rb[j]);
                                                        }
                                                        // DMT only looks at the first sub-category
                                                        break;

                                                    } else {
                                                        // Each button gets id j, a size of 13 and black
                                                        // text, and shares the row width equally through
                                                        // weight 1.
                                                        rb[j].setText(displayName);
                                                        rb[j].setId(j);
                                                        rb[j].setTextSize(13);
                                                        rb[j].setTextColor(Color.BLACK);
                                                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                                                                RadioGroup.LayoutParams.WRAP_CONTENT, 1);
                                                        rb[j].setLayoutParams(params);

                                                        radioGroup.addView(rb[j]);
                                                        // The group is hidden, so the sub-category is not
                                                        // picked by the user. The first button is checked by
                                                        // code below instead.
                                                        radioGroup.setVisibility(View.GONE);


                                                    }


                                                }
                                                // Checking the first button fires the radio group
                                                // listener, which sets str_category, resets the form
                                                // and calls getProductId.
                                                rb[0].setChecked(true);

                                            } else {


                                                // A matching category without sub-categories ends
                                                // processing with a toast.
                                                CommonMethod.hideProgressDialog();
                                                CommonMethod.showToast(AadharPayActivity.this, "No data found");
                                                return;

                                            }
                                        }


                                    }


                                } else {
                                    // A non-SUCCESS status in the body gets a generic retry
                                    // message.
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(AadharPayActivity.this, "Something is getting wrong. Please try again later.");

                                }


                            }
                        } catch (JSONException e) {
                            // Missing keys or wrong JSON types end here with the same generic
                            // message.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(AadharPayActivity.this, "Something is getting wrong. Please try again later.");

                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Uses the same status-to-message mapping as the charges request, written with
                // HttpURLConnection constants.
                CommonMethod.hideProgressDialog();
                String errorMessage;

                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {

                        errorMessage = "Request timeout";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);


                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }

                } else {
                    String result = new String(networkResponse.data);
                    errorMessage = CommonMethod.getErrorData("message", result);
                    if (networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                        errorMessage = "Resource not found";

                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else if (networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        errorMessage = errorMessage + " Unauthorized access";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else if (networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                        errorMessage = errorMessage + " Check your inputs";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);

                    } else if (networkResponse.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        errorMessage = errorMessage + " Something is getting wrong";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else if (networkResponse.statusCode == HttpURLConnection.HTTP_BAD_GATEWAY) {
                        errorMessage = errorMessage + " Failed to connect server";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }

                }
                CommonMethod.showLog("Error " + errorMessage);
                volleyError.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(AadharPayActivity.this, "token", ""));
                // The owner values are read through the application context here, while the token
                // is read through the activity.
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));


                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the status for the success listener above, the same as in the charges
                // request.
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Same single retry with a 200000 ms timeout as the other requests.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Fetches the products for prefrence and the given sub-category, keeps the productId of the
     * last entry in prodID, and then requests the vendor options. For example, entries with ids 11
     * and 12 leave prodID at 12. No progress dialog is shown for this request.
     */
    private void getProductId(String categorytype) {

        // Both path segments are inserted as they are, without URL encoding.
        String url = "https://api.example/megatron/catalogue/" + prefrence + "/" + categorytype;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(0,
                url, null,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (statusCode == HttpURLConnection.HTTP_OK) {


                                JSONObject result = response.getJSONObject("result");
                                String status = result.getString("status");
                                if (status.equals("SUCCESS")) {

                                    // Each entry must contain a subCategory object and an integer
                                    // productId, or a JSONException ends the loop.
                                    JSONArray payload = result.getJSONArray("payload");
                                    for (int i = 0; i < payload.length(); i++) {
                                        JSONObject jsonObject = payload.getJSONObject(i);
                                        JSONObject itemSubCategory = jsonObject.getJSONObject("subCategory");
                                        prodID = jsonObject.getInt("productId");
                                        String subcategoryname = itemSubCategory.getString("name");

                                        SubCategoriesModel subCategoriesModel = new SubCategoriesModel(prodID, subcategoryname);

                                        CommonMethod.showLog("pr " + subcategoryname);

                                    }
                                    //call get all option api
                                    getAllOptions(icCategory_id,icSubCategory_id,prodID);

                                } else {
                                    CommonMethod.showToast(AadharPayActivity.this, "Something is getting wrong. Please try again later.");

                                }


                            }
                        } catch (JSONException e) {
                            CommonMethod.showToast(AadharPayActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Same error mapping as the other requests. No progress dialog is hidden because
                // this request never shows one.
                String errorMessage;

                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {

                        errorMessage = "Request timeout";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);


                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";

                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);

                    } else {
                        errorMessage = "Unknown error";
                    }

                } else {
                    String result = new String(networkResponse.data);
                    errorMessage = CommonMethod.getErrorData("message", result);
                    if (networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                        errorMessage = "Resource not found";

                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else if (networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        errorMessage = errorMessage + " Unauthorized access";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else if (networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                        errorMessage = errorMessage + " Check your inputs";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);

                    } else if (networkResponse.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        errorMessage = errorMessage + " Something is getting wrong";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else if (networkResponse.statusCode == HttpURLConnection.HTTP_BAD_GATEWAY) {
                        errorMessage = errorMessage + " Failed to connect server";
                        CommonMethod.showToast(AadharPayActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }

                }
                CommonMethod.showLog("Error " + errorMessage);
                volleyError.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(AadharPayActivity.this, "token", null));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Parses the response without recording the status.
                return super.parseNetworkResponse(response);
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjReq);


    }

    /**
     * Static accessors that take the instance and read or write its private fields. The listeners
     * set up in onCreate go through them. Each setter returns the value it was given.
     */
    public static TextView getTvTotalAmount(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.tvTotalAmount;
    }

    public static LinearLayout getLl(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.ll;
    }

    public static String setType(AadharPayActivity aadharPayActivity, String type) {
        aadharPayActivity.type=type;
        return type;
    }

    public static int getProdID(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.prodID;
    }

    public static int setProdID(AadharPayActivity aadharPayActivity, int prodID) {
        aadharPayActivity.prodID = prodID;
        return prodID;
    }

    public static String getIcCategoryId(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.icCategory_id;
    }

    public static String setIcCategoryId(AadharPayActivity aadharPayActivity, String categoryId) {
        aadharPayActivity.icCategory_id = categoryId;
        return categoryId;
    }

    public static String getIcSubCategoryId(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.icSubCategory_id;
    }

    public static String setIcSubCategoryId(AadharPayActivity aadharPayActivity, String subcategoryId) {
        aadharPayActivity.icSubCategory_id = subcategoryId;
        return subcategoryId;
    }

    public static String getPrefrence(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.prefrence;
    }

    public static RadioGroup getRadioGroup(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.radioGroup;
    }

    public static String setAadhaar(AadharPayActivity aadharPayActivity, String aadhaar) {
        aadharPayActivity.aadhaar=aadhaar;
        return aadhaar;
    }

    public static EditText getEtConsumerAadhaarNo(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.et_consumer_aadhaar_no;
    }

    public static EditText getEtConsumerMobileNo(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.et_consumer_mobile_no;
    }

    /**
     * The scan button's entry point into validation.
     */
    public static void runAepsValidation(AadharPayActivity aadharPayActivity) {
        aadharPayActivity.aepsValidation();
    }

    /**
     * Returns the live list as a raw ArrayList, so callers cast each item to CategoriesModel.
     */
    public static ArrayList getCategoriesModels(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.categoriesModels;
    }

    public static String getStrCategory(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.str_category;
    }

    public static String setStrCategory(AadharPayActivity aadharPayActivity, String name) {
        aadharPayActivity.str_category = name;
        return name;
    }

    public static TextView getTvRbiGuideline(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.tvrbiguidline;
    }

    /**
     * Called from the offline retry dialog once a connection is back.
     */
    public static void invokeGetCategories(AadharPayActivity aadharPayActivity) {
        aadharPayActivity.getCategories();
    }

    /**
     * Called by the check-charges button once the entered amount passes its checks.
     */
    public static void invokeCheckChages(AadharPayActivity aadharPayActivity, String amount, AlertDialog dvMoneyTransferCheckCharges) {
        aadharPayActivity.checkChages(amount,dvMoneyTransferCheckCharges);
    }

    public static LinearLayout getLlAeps(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.llAeps;
    }

    public static EditText getEtBankName(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.etBankName;
    }

    public static LinearLayout getLlAmount(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.llamount;
    }

    public static Spinner getSpnDeviceType(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.spnDeviceType;
    }

    public static void invokeGetProductId(AadharPayActivity aadharPayActivity, String strCategory) {
        aadharPayActivity.getProductId(strCategory);
    }

    public static EditText getEtAmount(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.et_amount;
    }

    public static LinearLayout getLinearLayout(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.linearLayout;
    }

    /**
     * Returns the same list object. getAllOptions adds vendors through it, and it is null before
     * the first options request.
     */
    public static List getVendorList(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.vendorList;
    }

    public static TextView getTvMarkUpAmount(AadharPayActivity aadharPayActivity) {
        return aadharPayActivity.tvMarkUpAmount;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A result without bankID falls back to 0, which validation rejects.
                bankID = data.getIntExtra("bankID", 0);
                str_bank = data.getStringExtra("bankName");
                iinCode = data.getStringExtra("iinCode");
                etBankName.setError(null);
                etBankName.setText(str_bank);
                // A "message" extra means the chosen bank comes with a notice. The dialog cannot
                // be cancelled, and Ok closes this screen.
                if (data.hasExtra("message")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(AadharPayActivity.this);
                    builder.setTitle("ALERT!");
                    builder.setMessage(data.getStringExtra("message") + " for " + str_bank + ".");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AadharPayActivity.this.finish();
                        }
                    }).create().show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled pick clears the bank, so validation fails until a bank is picked
                // again.
                str_bank = "";
                bankID = 0;
                etBankName.setText("");
                etBankName.setError(null);
            }
        } else if (requestCode == 5) {

            if (resultCode == RESULT_OK) {
                // The scanner returns the mode in "type" and the Aadhaar in "aadharno".
                type = data.getStringExtra("type");


                // The scanned Aadhaar is shown in et_consumer_aadhaar_no, which is what
                // aepsValidation reads.
                aadhaar = data.getStringExtra("aadharno");
                et_consumer_aadhaar_no.setText(aadhaar);
                // The mobile number sent to the scanner comes back as "number" and is put back in
                // its field, whether the scan succeeded or was cancelled.
                savenumber = data.getStringExtra("number");
                et_consumer_mobile_no.setText(savenumber);

            } else if (resultCode == RESULT_CANCELED) {
                savenumber = data.getStringExtra("number");
                et_consumer_mobile_no.setText(savenumber);

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar_pay);

        // ACTION_TIME_TICK is broadcast once a minute, so the receiver runs every minute while
        // this screen exists.
        callReciever = new ApiCallReciever(findViewById(R.id.llaadharpay));
        registerReceiver(callReciever,
                new IntentFilter(Intent.ACTION_TIME_TICK));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.toolbartitle);
        toolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        // The toolbar's back control reuses the normal back handling.
        toolbar.findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AadharPayActivity.this.onBackPressed();
            }
        });
        tvTitle.setText("Aadhar Pay");
        tvTitle.setVisibility(View.VISIBLE);
        dkycButton = findViewById(R.id.btn_dkyc);
        checkChargesButton = findViewById(R.id.btnCheckCharges);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroupaadharpay);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        llamount = (LinearLayout) findViewById(R.id.ll_amount_field_aeps_aadharpay);
        tvrbiguidline = (TextView) findViewById(R.id.tv_rbi_guideline_aadharpay);
        llAeps = (LinearLayout) findViewById(R.id.ll_aeps_aadharpay);
        linearLayout = (LinearLayout) findViewById(R.id.llaadharpay);
        et_consumer_aadhaar_no = (EditText) findViewById(R.id.et_consumer_aadhaar_no_aadharpay);
        tvconsumeradhar = (TextView) findViewById(R.id.tv_scanadhar_aadharpay);


        etBankName = (EditText) findViewById(R.id.et_bank_name_aadharpay);
        et_consumer_mobile_no = (EditText) findViewById(R.id.et_consumer_mobile_no_aadharpay);
        et_amount = (EditText) findViewById(R.id.et_total_amount_aadharpay);
        spnDeviceType = (Spinner) findViewById(R.id.spn_device_type_aadharpay);
        scanButton = (Button) findViewById(R.id.btn_scan_aadharpay);
        // Both extras come from the launching intent. The name is used to match categories and to
        // build the product URL.
        prefrence = getIntent().getStringExtra("name");
        prefrenceDisplayName = getIntent().getStringExtra("displayName");
        spnDeviceType.setOnItemSelectedListener(this);
        // The device name is compared case-insensitively. This list has no placeholder, so
        // position 0 is a real device, and the radio handler's reset to 0 selects it.
        if ("TPS900".equalsIgnoreCase(Utils.getDeviceName())) {
            // TPS900 terminal: only the Tatvik device is offered
            deviceType.add("TATVIK");
        } else {
            // "Select" must stay at index 0, because the radio handler resets the spinner to
            // position 0 and validation rejects that text.
            deviceType.add(0, "Select");
            deviceType.add(1, "STARTEK");
            deviceType.add(2, "MANTRA");
            deviceType.add(3, "MANTRA L1");
            deviceType.add(4, "SECUGEN");
            deviceType.add(5, "MORPHO");
            deviceType.add(6, "TATVIK");
            deviceType.add(7, "NEXTBIOMETRIC");
            deviceType.add(8, "IRIS");
            deviceType.add(9, "VRIDDHI L1");
        }
        // The adapter uses the custom spinner text layout, whose item view validation casts to
        // TextView to show errors.
        spnDeviceType.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_spinner_text, deviceType));
        // When offline, a dialog that cannot be cancelled offers Retry. Pressing it while still
        // offline shows a new copy, and once online it loads the categories.
        if (CommonMethod.isOnline(this))
            getCategories();
        else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(AadharPayActivity.this);
            builder.setTitle("No Internet Connection !");
            builder.setMessage("Please make sure your internet connection is working properly.");
            builder.setCancelable(false);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CommonMethod.isOnline(AadharPayActivity.this)) {
                        dialog.dismiss();
                        invokeGetCategories(AadharPayActivity.this);
                    } else {
                        builder.create().show();
                    }

                }
            }).create().show();
        }
        // Opens a dialog for checking charges. When offline, it shows the internet settings prompt
        // instead.
        checkChargesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CommonMethod.isOnline(AadharPayActivity.this)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(AadharPayActivity.this);
                    builder.setView(R.layout.custom_test_connection_dialog);
                    builder.setCancelable(false);
                    // This empty handler only makes the positive button exist. It is replaced
                    // after show, so the dialog stays open when the input is rejected.
                    builder.setPositiveButton("Check Charges", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    final AlertDialog dvMoneyTransferCheckCharges = builder.create();
                    dvMoneyTransferCheckCharges.show();
                    // Dialog views can only be looked up after show.
                    TextView tvTitle = dvMoneyTransferCheckCharges.findViewById(R.id.tvTitle);
                    tvTitle.setText("Check AadharPay Charges");
                    // Overriding the button's own click listener stops the default dismiss, so
                    // errors can be shown in the open dialog.
                    Button positiveButton = dvMoneyTransferCheckCharges.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EditText etAmount = dvMoneyTransferCheckCharges.findViewById(R.id.et_amount);
                            String amount = etAmount.getText().toString().trim();
                            int value = CommonMethod.parseIntSafe(amount);
                            // Empty input is checked first, so it gets "Enter Amount" rather than
                            // the minimum-amount message.
                            if (!"".equalsIgnoreCase(amount)) {
                                // Only whole numbers are accepted. "100" proceeds, while "99" and
                                // text such as "150.5" are rejected here.
                                if (value >= 100) {
                                    // The charges result is written into this same dialog.
                                    invokeCheckChages(AadharPayActivity.this, amount, dvMoneyTransferCheckCharges);

                                } else {
                                    etAmount.setError("Enter Amount should be greater than 100 !!");
                                    etAmount.requestFocus();
                                }

                            } else {
                                etAmount.setError("Enter Amount");
                                etAmount.requestFocus();
                            }

                        }
                    });


                } else {
                    CommonMethod.InternetSetting(AadharPayActivity.this, view);
                }
            }
        });
        // Clears the previous scan result and the Aadhaar field, then passes the current mobile
        // number so the scanner can hand it back.
        tvconsumeradhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="";
                aadhaar="";
                getEtConsumerAadhaarNo(AadharPayActivity.this).getText().clear();
                String number = getEtConsumerMobileNo(AadharPayActivity.this).getText().toString();
                final Intent intent = new Intent(AadharPayActivity.this, AadharScanActivity.class);
                intent.putExtra("number", number);
                startActivityForResult(intent, 5);
            }
        });
        // The bank field opens the picker instead of accepting typed text. Its result arrives with
        // request code 1.
        etBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AadharPayActivity.this, SelectBankNameActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        // All checks and the hand-off happen in aepsValidation.
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                runAepsValidation(AadharPayActivity.this);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // The checked id is used as an index into categoriesModels, which works because
            // getCategories gave button j the id j. For example, checking button 1 reads
            // categoriesModels.get(1).
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // str_category changes only when the button text equals the model's display name.
                if (((RadioButton) group.findViewById(checkedId)).getText().toString().equals(((CategoriesModel) getCategoriesModels(AadharPayActivity.this).get(checkedId)).getDisplayname())) {
                    setStrCategory(AadharPayActivity.this, ((CategoriesModel) getCategoriesModels(AadharPayActivity.this).get(checkedId)).getName());
                }
                // str_category starts as an empty string, so this check passes even before any
                // category is set.
                if (AadharPayActivity.getStrCategory(AadharPayActivity.this) != null) {
                    if (CommonMethod.isOnline(AadharPayActivity.this)) {
                        // Aadhaar Pay shows the Aadhaar and amount fields and clears the mobile,
                        // Aadhaar and bank fields. The spinner goes back to position 0.
                        if (AadharPayActivity.getStrCategory(AadharPayActivity.this).equals("AADHAARPAY")) {
                            getTvRbiGuideline(AadharPayActivity.this).setVisibility(View.GONE);
                            getLlAeps(AadharPayActivity.this).setVisibility(View.VISIBLE);
                            getEtConsumerAadhaarNo(AadharPayActivity.this).setVisibility(View.VISIBLE);
                            getEtConsumerAadhaarNo(AadharPayActivity.this).setText("");
                            getEtBankName(AadharPayActivity.this).setError(null);
                            getLlAmount(AadharPayActivity.this).setVisibility(View.VISIBLE);
                            getEtConsumerMobileNo(AadharPayActivity.this).setText("");
                            getEtConsumerAadhaarNo(AadharPayActivity.this).setText("");
                            getSpnDeviceType(AadharPayActivity.this).setSelection(0);
                            getEtBankName(AadharPayActivity.this).setText("");

                        } else if (AadharPayActivity.getStrCategory(AadharPayActivity.this).equals("BALANCEENQUIRY")) {
                            getLlAmount(AadharPayActivity.this).setVisibility(View.GONE);
                            getTvRbiGuideline(AadharPayActivity.this).setVisibility(View.GONE);
                            getLlAeps(AadharPayActivity.this).setVisibility(View.VISIBLE);
                            getEtConsumerMobileNo(AadharPayActivity.this).setText("");
                            getEtConsumerAadhaarNo(AadharPayActivity.this).setText("");
                            getEtAmount(AadharPayActivity.this).setText("00");
                            getSpnDeviceType(AadharPayActivity.this).setSelection(0);
                            getEtBankName(AadharPayActivity.this).setText("");
                            getEtBankName(AadharPayActivity.this).setError(null);

                        } else {
                            // Any other category name leaves the form as it is and fetches
                            // nothing.
                            return;
                        }
                        // Each category change fetches the product id again, and through it the
                        // vendor list.
                        getProductId(getStrCategory(AadharPayActivity.this));

                    } else {
                        // When offline, the internet settings prompt is shown against the root
                        // layout and no product is fetched.
                        CommonMethod.InternetSetting(AadharPayActivity.this, getLinearLayout(AadharPayActivity.this));

                    }
                }
            }
        });
        // Passes the vendor list in a Bundle under "data". ArrayList is Serializable, and the
        // value is null if the options request has not run yet.
        dkycButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle=new Bundle();
                bundle.putSerializable("data", (Serializable) getVendorList(AadharPayActivity.this));
                Intent intent = new Intent(AadharPayActivity.this, DailyEkycActivity.class).putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate. A receiver registered with the activity must be
        // unregistered before it is destroyed.
        super.onDestroy();
        unregisterReceiver(callReciever);
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int poss = parent.getSelectedItemPosition();
        if (parent.getId() == R.id.spn_device_type) {
            if (poss > 0)
                strDeviceType = parent.getSelectedItem().toString();

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Requests the vendor options for a category, sub-category and product through Retrofit, and
     * keeps only the vendors flagged visual. A new list is assigned before the request, so vendors
     * from an earlier call are dropped even if this one fails. The callback adds to the list
     * through getVendorList.
     */
    public void getAllOptions(String categoryId, String subCategoryId, int productId) {
        vendorList = new ArrayList<>();
        // The full URL is built here and passed as is to getAllOption, with the three ids as path
        // segments.
        ApiClient.getClient(AadharPayActivity.this).create(ApiInterface.class).getAllOption("https://api.example/megatron/getall/option/" + categoryId + "/" + subCategoryId + "/" + productId).enqueue(new Callback<FingerprintModel>() {
            @Override
            public void onResponse(Call<FingerprintModel> call, retrofit2.Response<FingerprintModel> response) {
                // A missing body or a non-SUCCESS status gets a generic toast, and the list stays
                // empty.
                if (response.body() != null && response.body().getResult().getStatus().equals("SUCCESS")) {
                    // An empty payload adds nothing and shows no message.
                    if (!response.body().getResult().getPayload().isEmpty() && response.body().getResult().getPayload().size()>0) {
                        for (int i = 0; i < response.body().getResult().getPayload().size(); i++) {

                            // Only entries with visual set to true become VendorModel objects.
                            // Each one copies the eKYC status, warning text, vendor id, name,
                            // display name, image URL and category name.
                            if(response.body().getResult().getPayload().get(i).getVisual()==true){
                                getVendorList(AadharPayActivity.this).add(new VendorModel(response.body().getResult().getPayload().get(i).getEkycstatus(), response.body().getResult().getPayload().get(i).getWarningText(), response.body().getResult().getPayload().get(i).getVendorId(), response.body().getResult().getPayload().get(i).getVendorName(), response.body().getResult().getPayload().get(i).getVendorDisplayName(), response.body().getResult().getPayload().get(i).getImgUrl(),response.body().getResult().getPayload().get(i).getCategoryName()));
                            }
                        }

                    }

                } else {

                    CommonMethod.showToast(AadharPayActivity.this, "Something went wrong !");
                }
            }
            @Override
            public void onFailure(Call<FingerprintModel> call, Throwable t) {
                // A transport failure shows the throwable's own message as the toast text.
                CommonMethod.showToast(AadharPayActivity.this, t.getMessage());
            }
        });
    }

}
