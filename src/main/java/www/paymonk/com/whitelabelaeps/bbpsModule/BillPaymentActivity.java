/*
 * Runs a bill-payment screen in three stages: the user picks a biller, fills in input fields built
 * from that biller's JSON parameter list, then pays. Tapping the biller field starts
 * SelectBillerNameActivity with request code 1. onActivityResult passes the returned payload to
 * getparams, which adds one EditText per parameter and a single Fetch Bill or Quick Pay button. A
 * button press arms flags that getParamsDataList reads to validate the form and post either a
 * fetch-bill request or a quick-pay dialog. A successful fetch opens a dialog whose Pay button
 * calls payBillRequest. Either payment path ends on the receipt activity. The requests share the
 * statuscode field, and the pay checks read the wallet balance text that walletbalance writes into
 * the amount field.
 */
package www.paymonk.com.whitelabelaeps.bbpsModule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

import java.net.HttpURLConnection;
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

/**
 * One onClick serves as the listener for the toolbar back arrow, the biller field, the dynamic
 * action button and both buttons of the fetch-bill dialog, and it tells them apart by view id.
 */
public class BillPaymentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both values come from the launching intent's "name" and "displayName" extras. onClick passes
     * them on unchanged to the biller selection screen, and displayName also forms the toolbar
     * title.
     */
    private String prefrenceName = "", displayName = "";
    /**
     * These two ids are given to the dynamic action button so that the switch in onClick can
     * recognise it; the generated input fields take ids 0, 1, 2 and so on instead.
     */
    private final int FETCHBILL = 101;
    private final int QUICKPAY = 102;
    private LinearLayout linearLayout;
    /**
     * One LayoutParams object is shared by every generated field and the action button. getparams
     * replaces it with a fresh MATCH_PARENT by WRAP_CONTENT instance whenever a biller has
     * parameters.
     */
    private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private EditText etBillerName;
    private EditText etCustomerMobileNo;
    /**
     * Holds one ParamsModel per generated field, stored in the same order as the et array, so the
     * model's position indexes straight into et. removeView empties it before each new biller.
     */
    private List<ParamsModel> etList = new ArrayList<>();
    /**
     * Stays false until Fetch Bill or Quick Pay is pressed. getParamsDataList does nothing while
     * it is false, so only a button press can build and send a request.
     */
    private boolean btnClickCount = false;
    /**
     * Rebuilt by getparams with one slot per billerParams entry. getParamsDataList reads field
     * text from it through each ParamsModel's position.
     */
    private EditText[] et;
    /**
     * Exactly one of these two flags is set by the button press and selects which request
     * getParamsDataList sends. Both are cleared only once a request object has been built, so
     * after a failed validation the flag stays set until the next press.
     */
    private boolean fetchBillCount = false;
    private boolean quickBillCount = false;
    /**
     * Filled from the selected biller's payload in getparams. A key missing from a later payload
     * leaves the earlier biller's value in place.
     */
    private String consumerMobileNumber = "", displayname = "", billerId = "", billerName = "", billerType = "", billCategory = "", billFetchFlag = "", billerCoverage = "", zone = "", state = "", city = "", paymentMode = "";
    /**
     * Holds the HTTP status recorded by a request's parseNetworkResponse override. The response
     * listener that follows compares it with 200 before it reads the body.
     */
    private int statuscode = 0;
    /**
     * strProductId comes from the selection result, and strFetchBillId and fetchBillAmount come
     * from the fetch response. amount holds the wallet balance text from walletbalance and is ""
     * until that response arrives. The pay checks parse both amount strings.
     */
    private String strProductId = "", strFetchBillId = "", amount = "", fetchBillAmount = "";
    /**
     * Holds the parsed amount to be paid: the fetched bill amount in onClick, or the typed amount
     * in the quick-pay dialog. It is compared against the parsed wallet balance.
     */
    private Double doubleAmount;
    /**
     * Refers to the fetch-bill dialog only. onClick dismisses it on cancel and before
     * payBillRequest, while the quick-pay dialog is kept in a local variable instead.
     */
    private AlertDialog alertDialog;
    /**
     * Points at the wallet-balance TextView of whichever dialog opened most recently.
     * walletbalance writes the balance line into it when its response arrives.
     */
    private TextView tvWalletBalance;
    private Toolbar mToolbar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read after the content view is set and before the toolbar, because the
        // toolbar title is built from displayName.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_payment_activity);
        prefrenceName = getIntent().getStringExtra("name");
        displayName = getIntent().getStringExtra("displayName");

//        to set the toolbar when activity launch
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView tv_header = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        // The back arrow is routed through onClick, which handles it before the connectivity
        // check, so it works offline.
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        tv_header.setText(displayName + " Service");
        tv_header.setVisibility(View.VISIBLE);
//        to get the View using Id
        getView();
    }

    //to get the View using Id
    private void getView() {
        // The mobile number field stays hidden until getparams has built a form for a chosen
        // biller. Tapping the biller name field starts the selection flow in onClick.
        linearLayout = findViewById(R.id.ll);
        etBillerName = findViewById(R.id.etBillerName);
        etCustomerMobileNo = findViewById(R.id.et_consumer_mobile_no);
        etCustomerMobileNo.setVisibility(View.GONE);
        etBillerName.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the startActivityForResult call in onClick. A successful result
        // carries the biller's display name, its JSON payload and a product id.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("billerName");
                String payload = data.getStringExtra("payload");
                strProductId = data.getStringExtra("productId");

                // The layout was already emptied by removeView before the selection screen opened,
                // so getparams adds its fields to an empty container.
                etBillerName.setText(result);
                getparams(result, payload);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled selection clears the biller name and any form again, leaving only
                // the biller field to tap.
                removeView();
            }
        }
    }

    //    to set dynamic parameters
    private void getparams(String name, String payload) {
        // An empty payload shows a toast and builds no form. A JSONException anywhere in parsing
        // falls through to removeView, which drops any fields added before the failure.
        try {
            if (!payload.equals("")) {
                JSONObject jsonObject = new JSONObject(payload);

                if (jsonObject.has("")) {
                    displayname = jsonObject.getString("displayName");
                }
                // Each biller attribute is copied only when its key is present, so every key is
                // optional in the payload.
                if (jsonObject.has("billerId")) {
                    billerId = jsonObject.getString("billerId");
                }
                if (jsonObject.has("billerName")) {
                    billerName = jsonObject.getString("billerName");
                }
                if (jsonObject.has("billerType")) {
                    billerType = jsonObject.getString("billerType");
                }
                if (jsonObject.has("billCategory")) {
                    billCategory = jsonObject.getString("billCategory");
                }
                if (jsonObject.has("billFetchFlag")) {
                    billFetchFlag = jsonObject.getString("billFetchFlag");
                }
                if (jsonObject.has("billerCoverage")) {
                    billerCoverage = jsonObject.getString("billerCoverage");
                }
                if (jsonObject.has("zone")) {
                    zone = jsonObject.getString("zone");
                }
                if (jsonObject.has("state")) {
                    state = jsonObject.getString("state");
                }
                if (jsonObject.has("city")) {
                    city = jsonObject.getString("city");
                }
                if (jsonObject.has("paymentMode")) {
                    paymentMode = jsonObject.getString("paymentMode");
                }

                if (jsonObject.has("billerParams")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("billerParams");
                    String dataType = "", optional, paramName;
                    int minLength = 0, maxLength = 0;
                    // With an empty billerParams array no fields are created and etList stays
                    // empty. Validation then checks only the mobile number and sends an empty
                    // billerParam array.
                    if (jsonArray.length() > 0) {
                        et = new EditText[jsonArray.length()];
                        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // For each parameter, a missing dataType, optional flag or paramName
                            // falls back to "", a missing minLength to 0 and a missing maxLength
                            // to Integer.MAX_VALUE.
                            et[i] = new EditText(this);
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            if (jObject.has("dataType")) {
                                dataType = jObject.getString("dataType");
                            } else {
                                dataType = "";
                            }

                            if (jObject.has("optional")) {
                                optional = jObject.getString("optional");
                            } else {
                                optional = "";
                            }

                            if (jObject.has("paramName")) {
                                paramName = jObject.getString("paramName");
                            } else {
                                paramName = "";
                            }

                            if (jObject.has("minLength")) {
                                minLength = jObject.getInt("minLength");
                            } else {
                                minLength = 0;
                            }

                            if (jObject.has("maxLength")) {
                                maxLength = jObject.getInt("maxLength");
                            } else {
                                maxLength = Integer.MAX_VALUE;
                            }

                            // The parameter name doubles as the field's hint, and
                            // getParamsDataList uses it again in its error text.
                            et[i].setHint(paramName);
                            // A parameter without maxLength gets Integer.MAX_VALUE, so its length
                            // is not limited.
                            et[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

                            // Only the exact uppercase "NUMERIC" opens a number keyboard. Any
                            // other value, including an empty one, gives a plain text field.
                            if (dataType.equals("NUMERIC")) {
                                et[i].setInputType(InputType.TYPE_CLASS_NUMBER);
                            } else {
                                et[i].setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            // Field i gets view id i, and ParamsModel stores that id next to
                            // position i, so the id and position are equal for every generated
                            // field.
                            et[i].setId(i);
                            et[i].setTextSize(12.0f);
                            et[i].setTextColor(Color.BLACK);
                            et[i].setSingleLine(true);
                            et[i].setLayoutParams(layoutParams);
                            linearLayout.addView(et[i]);
                            // Entries are inserted at index i on a list that was cleared
                            // beforehand, so a biller with three parameters yields models at 0, 1
                            // and 2 matching et[0] to et[2].
                            etList.add(i, new ParamsModel(minLength, maxLength, paramName, optional, et[i].getId(), i));
                        }
                        // This call is reached only while btnClickCount is false, and under that
                        // condition the guard in getParamsDataList returns at once, so building
                        // the form sends nothing.
                        if (!btnClickCount) {
                            getParamsDataList(billerId, billerName, billCategory, paymentMode, etList);
                        }
                    }
                }

                if (jsonObject.has("additionalInfoTags")) {
                    JSONArray array = jsonObject.getJSONArray("additionalInfoTags");
                    String dataType = "", optional, paramName;
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            if (object.has("dataType")) {
                                dataType = object.getString("dataType");
                            }
                            if (object.has("optional")) {
                                optional = object.getString("optional");
                            }
                            if (object.has("paramName")) {
                                paramName = object.getString("paramName");
                            }
                        }
                    }
                }

                // The action button is added after all the generated fields, so it sits below them
                // in the layout, with the mobile number field now shown.
                etCustomerMobileNo.setVisibility(View.VISIBLE);
                Button btn = new Button(this);
                // A fetch flag of "M" in any letter case gives a Fetch Bill button. "m" also does,
                // while "N", "" or any other value gives Quick Pay.
                if ("M".equalsIgnoreCase(billFetchFlag)) {
                    btn.setText("Fetch Bill");
                    btn.setTextColor(Color.WHITE);
                    btn.setBackground(getResources().getDrawable(R.drawable.rounded_btn));
                    btn.setId(FETCHBILL);
                    btn.setLayoutParams(layoutParams);
                    linearLayout.addView(btn);
                    // The button is found again by the fixed id it was just given, and the
                    // activity is attached as its listener so onClick can dispatch on FETCHBILL or
                    // QUICKPAY.
                    Button mDynamic = findViewById(FETCHBILL);
                    mDynamic.setOnClickListener(this);
                } else {
                    btn.setText("Quick Pay");
                    btn.setTextColor(Color.WHITE);
                    btn.setBackground(getResources().getDrawable(R.drawable.rounded_btn));
                    btn.setId(QUICKPAY);
                    btn.setLayoutParams(layoutParams);
                    linearLayout.addView(btn);

                    Button mDynamic = findViewById(QUICKPAY);
                    mDynamic.setOnClickListener(this);
                }
            } else {
                CommonMethod.showToast(BillPaymentActivity.this, "Please Try Again!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing the form here removes any fields and models added before the parse failed,
            // so no half-built form is left on screen.
            removeView();
        }
    }

    @Override
    public void onClick(View v) {
        // Dialog cancel and back work offline too. Every other click passes the connectivity
        // check first. Offline, none of the cases run and InternetSetting is called instead.
        if (v.getId() == R.id.tv_cancel) {
            alertDialog.dismiss();
            return;
        }
        if (v.getId() == R.id.backpress) {
            onBackPressed();
            return;
        }
        if (CommonMethod.isOnline(BillPaymentActivity.this)) {
            // Every case below runs only when CommonMethod.isOnline reports a connection.
            switch (v.getId()) {
                case R.id.backpress:
                    onBackPressed();
                    return;
                case R.id.etBillerName:
                    // The form is cleared before the selection screen opens, so a new choice never
                    // adds fields on top of the previous biller's fields.
                    removeView();
                    Intent i = new Intent(BillPaymentActivity.this, SelectBillerNameActivity.class);
                    i.putExtra("name", prefrenceName);
                    i.putExtra("displayName", displayName);
                    // Request code 1 is the value onActivityResult checks before reading the
                    // biller extras.
                    startActivityForResult(i, 1);
                    break;
                case FETCHBILL:
                    // Setting btnClickCount lets getParamsDataList run, and fetchBillCount selects
                    // its fetch-bill branch.
                    btnClickCount = true;
                    fetchBillCount = true;
                    getParamsDataList(billerId, billerName, billCategory, paymentMode, etList);
                    break;
                case QUICKPAY:
                    // Same as the fetch case, but quickBillCount selects the quick-pay branch,
                    // which opens the amount dialog.
                    btnClickCount = true;
                    quickBillCount = true;
                    getParamsDataList(billerId, billerName, billCategory, paymentMode, etList);
                    break;
                case R.id.tv_cancel:
                    alertDialog.dismiss();
                    break;
                case R.id.tvPaybill:
                    // Compares the fetched bill amount with the wallet balance. For example, with
                    // fetchBillAmount "450.00" and amount "1200.5", 450.0 is not greater than
                    // 1200.5, so the dialog closes and payBillRequest runs. Equal amounts also
                    // pass, because the test is strictly greater-than.
                    Double dAmount = null;
                    if (!fetchBillAmount.isEmpty()) {
                        doubleAmount = Double.valueOf(fetchBillAmount);
                        if (!amount.isEmpty()) {
                            dAmount = Double.valueOf(amount);
                        }
                    }
                    // The checks run in order: a missing bill amount first, then a wallet balance
                    // not yet loaded (amount still "", so dAmount stays null), then the comparison
                    // itself.
                    if (fetchBillAmount.equalsIgnoreCase("")) {
                        CommonMethod.showToast(BillPaymentActivity.this, "Some issues in Fetch Details. Please try again");
                    } else if (dAmount == null) {
                        CommonMethod.showToast(BillPaymentActivity.this, "Wallet balance is not available yet. Please try again.");
                    } else if (doubleAmount > dAmount) {
                        CommonMethod.showToast(BillPaymentActivity.this, "You have insufficient wallet balance! Please add money to wallet.");
                    } else {
                        alertDialog.dismiss();
                        payBillRequest();
                    }
                    break;
            }
        } else {
            // When offline, CommonMethod.InternetSetting receives the clicked view in place of any
            // of the actions above.
            CommonMethod.InternetSetting(this, v);
        }
    }

    //    to get the params data list
    private void getParamsDataList(String billerId, String billerName, String billCategory, String paymentMode, List<ParamsModel> list) {
        // Returns at once unless a button press has set btnClickCount. Otherwise it validates the
        // mobile number and each field in list order, stopping at the first failure with an error
        // on that field. It collects paramName and paramValue pairs into billerParamsArray and
        // then sends whichever request the fetch or quick flag selects. The String parameters
        // shadow the fields of the same names.
        if (btnClickCount) {
            // The mobile number is read and trimmed once per press and is reused for validation
            // and for the request body.
            consumerMobileNumber = etCustomerMobileNo.getText().toString().trim();
            try {
                JSONArray billerParamsArray = new JSONArray();
                boolean isCheck = true;
                // The mobile number is checked inside this loop. With an empty list the loop never
                // runs, so the same mobile checks follow it.
                for (int i = 0; i < list.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    ParamsModel paramsModel = list.get(i);
                    jsonObject.put("paramName", paramsModel.getParamName());
                    jsonObject.put("paramValue", et[paramsModel.getPosition()].getText().toString());
                    // Because the mobile checks come first in every iteration, a bad mobile number
                    // is reported before any field error. For example, "98765" is 5 characters,
                    // fails the under-10 check on the first pass and stops the loop. Only a lower
                    // bound is checked here.
                    if (consumerMobileNumber.equalsIgnoreCase("")) {
                        etCustomerMobileNo.setError("Enter Customer Mobile Number");
                        etCustomerMobileNo.requestFocus();
                        isCheck = false;
                        break;
                    } else if (consumerMobileNumber.length() < 10) {
                        etCustomerMobileNo.setError("Enter valid Customer Mobile Number");
                        etCustomerMobileNo.requestFocus();
                        isCheck = false;
                        break;
                    } else if (et[paramsModel.getPosition()].getText().toString().equalsIgnoreCase("")) {
                        et[paramsModel.getPosition()].setError("Please Enter " + paramsModel.getParamName());
                        et[paramsModel.getPosition()].requestFocus();
                        isCheck = false;
                        break;
                    } else if ((et[paramsModel.getPosition()].getText().length() < list.get(paramsModel.getPosition()).getMinLength()) ||
                            (et[paramsModel.getPosition()].getText().length() > list.get(paramsModel.getPosition()).getMaxLength())) {
                        et[paramsModel.getPosition()].setError("Please Enter valid " + paramsModel.getParamName());
                        et[paramsModel.getPosition()].requestFocus();
                        isCheck = false;
                        break;
                    } else {
                        isCheck = true;
                        // Because the loop breaks at the first failure, entries are written only
                        // for fields that passed, and when every field passes the array fills
                        // indices 0 to n−1 with no gaps.
                        billerParamsArray.put(i, jsonObject);
                    }
                }
                // When the list is empty and the mobile number passes, isCheck keeps its initial
                // true, so the request goes out with an empty billerParam array.
                if (list.isEmpty()) {
                    if (consumerMobileNumber.equalsIgnoreCase("")) {
                        etCustomerMobileNo.setError("Enter Customer Mobile Number");
                        etCustomerMobileNo.requestFocus();
                        isCheck = false;
                    } else if (consumerMobileNumber.length() < 10) {
                        etCustomerMobileNo.setError("Enter valid Customer Mobile Number");
                        etCustomerMobileNo.requestFocus();
                        isCheck = false;
                    }
                }

                // isCheck is true only when every field passed, or the list was empty and the
                // mobile number passed. On failure, the error is already shown on the relevant
                // field.
                if (isCheck == true) {
                    if (fetchBillCount) {
                        JSONObject fetchObject = new JSONObject();
                        // The owner id and owner type come from shared preferences, defaulting to
                        // "0" and "RETAILER". The same pair is also sent as request headers.
                        fetchObject.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                        fetchObject.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                        fetchObject.put("customerMobileNumber", consumerMobileNumber);
                        fetchObject.put("billerId", billerId);
                        fetchObject.put("billerName", billerName);
                        fetchObject.put("billCategory", billCategory);
                        fetchObject.put("paymentMode", paymentMode);
                        fetchObject.put("billerParam", billerParamsArray);
                        Log.e("Object", fetchObject.toString());
                        // Both flags are cleared before sending, so another request needs another
                        // button press to set one of them again.
                        fetchBillCount = false;
                        quickBillCount = false;
                        CommonMethod.hideSoftKeyboard(BillPaymentActivity.this, etCustomerMobileNo);
                        fetchBillRequest(fetchObject);
                    } else if (quickBillCount) {
                        JSONObject quickPayObject = new JSONObject();
                        quickPayObject.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                        quickPayObject.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                        quickPayObject.put("customerMobileNumber", consumerMobileNumber);
                        // Unlike the fetch body, the quick-pay body carries the productId from the
                        // selection result. quickBill later adds billAmount to it.
                        quickPayObject.put("productId", strProductId);
                        quickPayObject.put("billerId", billerId);
                        quickPayObject.put("billerName", billerName);
                        quickPayObject.put("billCategory", billCategory);
                        quickPayObject.put("paymentMode", paymentMode);
                        quickPayObject.put("billerParam", billerParamsArray);
                        Log.e("Object", quickPayObject.toString());
                        fetchBillCount = false;
                        quickBillCount = false;
                        CommonMethod.hideSoftKeyboard(BillPaymentActivity.this, etCustomerMobileNo);
                        // quickBill runs first so that tvWalletBalance points at the new dialog
                        // before the balance request's response writes into it.
                        quickBill(quickPayObject);
                        walletbalance();
                    }
                } else {
                    Log.e("Error ", " ");
                }
            } catch (JSONException e) {
            }

        }
    }

    //to fetch bill request
    private void fetchBillRequest(JSONObject object) {
        // fetchBillAmount is cleared before the request, so a failed fetch leaves it empty and the
        // Pay check in onClick reports a fetch issue instead of reusing an earlier bill's amount.
        fetchBillAmount = "";
        CommonMethod.showProgressDialog(BillPaymentActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.billpay.example/megatron/bbpsFetchBill",
                object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.showLog(response.toString());
                try {
                    // statuscode was set by this request's parseNetworkResponse, which Volley
                    // calls before it delivers the parsed response here.
                    if (statuscode == 200) {
                        if (response.has("result")) {
                            final JSONObject resultObject = response.getJSONObject("result");
                            // Only an exact "SUCCESS" status opens the bill dialog. Any other
                            // status shows the server's responseMessage from the result object.
                            if (resultObject.getString("status").equals("SUCCESS")) {
                                if (resultObject.has("payload")) {
                                    final JSONObject payloadObject = resultObject.getJSONObject("payload");
                                    // These locals are used only for display. This billerName
                                    // shadows the field that is sent in request bodies.
                                    String customerName = "", billDate = "", billerName = "", dueDate = "", responseStatus = "", responseDescription = "";
                                    if (payloadObject.has("customerName")) {
                                        customerName = payloadObject.getString("customerName");
                                    }
                                    if (payloadObject.has("fetchBillId")) {
                                        strFetchBillId = payloadObject.getString("fetchBillId");
                                    }
                                    if (payloadObject.has("billDate")) {
                                        billDate = payloadObject.getString("billDate");
                                    }
                                    if (payloadObject.has("amount")) {
                                        // The amount is kept as text. onClick parses it with
                                        // Double.valueOf when Pay is pressed.
                                        fetchBillAmount = payloadObject.getString("amount");
                                    }
                                    if (payloadObject.has("billerName")) {
                                        billerName = payloadObject.getString("billerName");
                                    }
                                    if (payloadObject.has("dueDate")) {
                                        dueDate = payloadObject.getString("dueDate");
                                    }
                                    if (payloadObject.has("responseStatus")) {
                                        responseStatus = payloadObject.getString("responseStatus");
                                    }
                                    if (payloadObject.has("responseDescription")) {
                                        responseDescription = payloadObject.getString("responseDescription");
                                    }

                                    //custom alert dialog box
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BillPaymentActivity.this);
                                    builder.setCancelable(false);
                                    builder.setView(R.layout.custom_fetch_bill_dialog);
                                    builder.setCancelable(false);
                                    // The dialog is stored in the field so that onClick can
                                    // dismiss it for both its cancel and Pay buttons.
                                    alertDialog = builder.create();
                                    alertDialog.show();
                                    // The lookups follow show(), because the dialog's views are
                                    // inflated from the layout id only when it is first shown.
                                    LinearLayout llBillDetails = alertDialog.findViewById(R.id.llBillDetails);
                                    LinearLayout llResponseDescription = alertDialog.findViewById(R.id.llResponseDescription);
                                    TextView tvCustomerName = alertDialog.findViewById(R.id.tvCustomerName);
                                    TextView tvBillDate = alertDialog.findViewById(R.id.tvBillDate);
                                    TextView tvAmount = alertDialog.findViewById(R.id.tvAmount);
                                    TextView tvBillerName = alertDialog.findViewById(R.id.tvBillerName);
                                    TextView tvDueDate = alertDialog.findViewById(R.id.tvDueDate);
                                    TextView tvResponseDescription = alertDialog.findViewById(R.id.tvResponseDescription);
                                    // Points the shared wallet TextView at this dialog before
                                    // requesting the balance, so walletbalance's response fills in
                                    // this dialog's line.
                                    tvWalletBalance = alertDialog.findViewById(R.id.tv_wallet_balance);
                                    walletbalance();
                                    // A response status of "SU", in any case, shows the bill
                                    // details and hides the description. Any other status shows
                                    // the description, and the details layout keeps the visibility
                                    // set in its XML.
                                    if ("SU".equalsIgnoreCase(responseStatus)) {
                                        llBillDetails.setVisibility(View.VISIBLE);
                                        llResponseDescription.setVisibility(View.GONE);
                                    } else {
                                        llResponseDescription.setVisibility(View.VISIBLE);
                                    }

                                    final String finalCustomerName = customerName;
                                    final String finalBillDate = billDate;
                                    final String finalBillerName = billerName;
                                    final String finalDueDate = dueDate;
                                    final String finalResponseDescription = responseDescription;
                                    // The texts are filled and the progress dialog is hidden only
                                    // after a 1000 ms delay. The Runnable gets final copies of the
                                    // locals but reads fetchBillAmount from the field when it
                                    // runs.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvCustomerName.setText(finalCustomerName);
                                            tvBillDate.setText(finalBillDate);
                                            tvAmount.setText(fetchBillAmount);
                                            tvBillerName.setText(finalBillerName);
                                            tvDueDate.setText(finalDueDate);
                                            tvResponseDescription.setText(finalResponseDescription);
                                            CommonMethod.hideProgressDialog();
                                        }
                                    }, 1000);
                                    // Both dialog buttons go to the activity's onClick. There,
                                    // tv_cancel is handled before the connectivity check, while
                                    // tvPaybill runs the wallet comparison.
                                    alertDialog.findViewById(R.id.tv_cancel).setOnClickListener(BillPaymentActivity.this);
                                    alertDialog.findViewById(R.id.tvPaybill).setOnClickListener(BillPaymentActivity.this);
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(BillPaymentActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(BillPaymentActivity.this, resultObject.getString("responseMessage"));
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            // When the body has no result object, the top-level responseMessage is
                            // shown. If that key is also missing, the JSONException handler below
                            // shows the generic message.
                            CommonMethod.showToast(BillPaymentActivity.this, response.getString("responseMessage").toString());
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(BillPaymentActivity.this, "Something is getting wrong. Please try again later.");
                    }

                } catch (JSONException je) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(BillPaymentActivity.this, "Something is getting wrong. Please try again later.");
                    je.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is hidden first in every branch. With no network response,
                // only an exact TimeoutError or NoConnectionError class gets a toast, because
                // getClass().equals does not match subclasses. Any other error is only logged.
                CommonMethod.hideProgressDialog();
                String errorMessage = "";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    // The error body is turned into a string, and CommonMethod.getErrorData takes
                    // its "message" value, which is prefixed to the status-specific text for 500,
                    // 401, 502 and 400. A 404 ignores it, and any other status is only logged.
                    String jsonString = new String(networkResponse.data);
                    String result = CommonMethod.getErrorData("message", jsonString);
                    switch (networkResponse.statusCode) {
                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                            errorMessage = result + " Something is getting wrong";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            errorMessage = result + " Unauthorized access";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        case HttpURLConnection.HTTP_NOT_FOUND:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        case HttpURLConnection.HTTP_BAD_GATEWAY:
                            errorMessage = result + " Failed to connect server";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        case HttpURLConnection.HTTP_BAD_REQUEST:
                            errorMessage = result + " Check your inputs";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(BillPaymentActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the HTTP status before the default JSON parsing runs, so the success
                // listener can check for 200.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The fetch request allows 200000 ms (200 seconds) per attempt plus Volley's default
        // retries, while the two payment requests below set their retry count to 0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    //    quick bill pay request with amount .
    private void quickBill(final JSONObject billObject) {
        // Opens a non-cancelable dialog with an amount field. Its own local listeners validate the
        // amount against the wallet balance before quickBillRequest is called, and these clicks
        // bypass the activity's onClick and its connectivity check.
        AlertDialog.Builder builder = new AlertDialog.Builder(BillPaymentActivity.this);
        builder.setCancelable(false);
        builder.setView(R.layout.custom_quick_bill_pay_dialog);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Retargets the shared wallet TextView to this dialog. getParamsDataList calls
        // walletbalance right after this method returns, and that response writes the balance
        // here.
        tvWalletBalance = dialog.findViewById(R.id.tv_wallet_balance);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tvPaybill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edtAmount = dialog.findViewById(R.id.et_amount);
                String strAmount = edtAmount.getText().toString().trim();
                // For example, input "250" with amount "180.75" fails as greater than the balance.
                // Input "abc" makes Double.valueOf throw, so doubleAmount becomes null and the
                // valid-amount error shows. Input "0" fails the not-positive check. While the
                // balance is still "", dAmount stays null.
                Double dAmount = null;
                if (!strAmount.isEmpty()) {
                    try {
                        doubleAmount = Double.valueOf(strAmount);
                    } catch (NumberFormatException e) {
                        doubleAmount = null;
                    }
                    if (!amount.isEmpty()) {
                        dAmount = Double.valueOf(amount);
                    }
                }
                if (strAmount.equalsIgnoreCase("")) {
                    edtAmount.setError("Please enter bill amount");
                    edtAmount.requestFocus();
                } else if (doubleAmount == null || doubleAmount <= 0) {
                    edtAmount.setError(getResources().getString(R.string.enter_valid_amount));
                    edtAmount.requestFocus();
                } else if (dAmount == null) {
                    edtAmount.setError("Wallet balance is not available yet. Please try again.");
                    edtAmount.requestFocus();
                } else if (doubleAmount > dAmount) {
                    edtAmount.setError("Amount should not be greater than wallet balance.");
                    edtAmount.requestFocus();
                } else {
                    try {
                        // The trimmed text is sent as typed, so "250.50" goes out as the string
                        // "250.50" rather than the parsed double.
                        billObject.put("billAmount", strAmount);
                        // The dialog is dismissed before the request is queued, so the progress
                        // dialog from quickBillRequest is the only one on screen.
                        dialog.dismiss();
                        quickBillRequest(billObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //to quick bill request
    private void quickBillRequest(final JSONObject object) {
        CommonMethod.showLog("quick pay object " + object);
        CommonMethod.showProgressDialog(BillPaymentActivity.this);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.billpay.example/megatron/bbps/quickpay",
                object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.showLog(response.toString());
                try {
                    if (statuscode == 200) {
                        if (response.has("result")) {
                            JSONObject resultObject = response.getJSONObject("result");
                            if (resultObject.getString("status").equals("SUCCESS")) {
                                if (resultObject.has("payload")) {
                                    JSONObject payloadObject = resultObject.getJSONObject("payload");
                                    // On success the payload is passed to the receipt screen as a
                                    // JSON string under "response", and finish() removes this
                                    // screen from the back stack.
                                    Intent intent = new Intent(BillPaymentActivity.this, BbpsTransactionReceiptAcivity.class);
                                    intent.putExtra("response", payloadObject.toString());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(BillPaymentActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(BillPaymentActivity.this, resultObject.getString("responseMessage"));
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(BillPaymentActivity.this, response.getString("responseMessage").toString());
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(BillPaymentActivity.this, "Something is getting wrong. Please try again later.");
                    }

                } catch (JSONException je) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(BillPaymentActivity.this, "Something is getting wrong. Please try again later.");
                    je.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    String jsonString = new String(networkResponse.data);
                    String result = CommonMethod.getErrorData("message", jsonString);
                    switch (networkResponse.statusCode) {
                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                            errorMessage = result + " Something is getting wrong";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            errorMessage = result + " Unauthorized access";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        case HttpURLConnection.HTTP_NOT_FOUND:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        case HttpURLConnection.HTTP_BAD_GATEWAY:
                            errorMessage = result + " Failed to connect server";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        case HttpURLConnection.HTTP_BAD_REQUEST:
                            errorMessage = result + " Check your inputs";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(BillPaymentActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // A retry count of 0 means Volley makes one attempt. After a 200-second timeout the error
        // listener reports "Request timeout" and nothing is resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    //    fetch bill payment request
    private void payBillRequest() {
        // Builds the payment body from state set earlier: strProductId from the biller selection
        // and strFetchBillId from the last successful fetch. This makes a successful
        // fetchBillRequest a precondition, and onClick calls this only from the fetch dialog's Pay
        // button.
        JSONObject payBillObject = new JSONObject();
        try {
            payBillObject.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
            payBillObject.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
            payBillObject.put("paymentMode", paymentMode);
            payBillObject.put("productId", strProductId);
            payBillObject.put("fetchBillId", strFetchBillId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog is shown only after the body is built and stays up until a listener
        // hides it or the receipt screen takes over.
        CommonMethod.showProgressDialog(BillPaymentActivity.this);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.billpay.example/megatron/bbps/paybill",
                payBillObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.showLog(response.toString());
                try {
                    if (statuscode == 200) {
                        if (response.has("result")) {
                            JSONObject resultObject = response.getJSONObject("result");
                            if (resultObject.getString("status").equals("SUCCESS")) {
                                if (resultObject.has("payload")) {
                                    JSONObject payloadObject = resultObject.getJSONObject("payload");
                                    Intent i = new Intent(BillPaymentActivity.this, BbpsTransactionReceiptAcivity.class);
                                    i.putExtra("response", payloadObject.toString());
                                    startActivity(i);
                                    finish();
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(BillPaymentActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(BillPaymentActivity.this, resultObject.getString("responseMessage"));
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(BillPaymentActivity.this, response.getString("responseMessage").toString());
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(BillPaymentActivity.this, "Something is getting wrong. Please try again later.");
                    }

                } catch (JSONException je) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(BillPaymentActivity.this, "Something is getting wrong. Please try again later.");
                    je.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    String jsonString = new String(networkResponse.data);
                    String result = CommonMethod.getErrorData("message", jsonString);
                    switch (networkResponse.statusCode) {
                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                            errorMessage = result + " Something is getting wrong";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            errorMessage = result + " Unauthorized access";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        case HttpURLConnection.HTTP_NOT_FOUND:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        case HttpURLConnection.HTTP_BAD_GATEWAY:
                            errorMessage = result + " Failed to connect server";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        case HttpURLConnection.HTTP_BAD_REQUEST:
                            errorMessage = result + " Check your inputs";
                            CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            break;
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(BillPaymentActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // As with quick pay, there are no retries, so a timeout is reported through the error
        // listener and the payment is not sent again.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    //    To Remove The Views
    private void removeView() {
        // Undoes getparams. It clears the biller name, drops every dynamic field, its ParamsModel
        // entry and the action button, hides the mobile field and clears btnClickCount, so the
        // next biller starts from a fresh form.
        etBillerName.setText("");
        linearLayout.removeAllViewsInLayout();
        etList.clear();
        etCustomerMobileNo.setVisibility(View.GONE);
        btnClickCount = false;
    }

    /**
     * Requests the merchant's wallet balance. On success the balance text goes into amount and a
     * balance line is written into the current tvWalletBalance. If the response has no amount, the
     * line shows "--".
     */
    private void walletbalance() {
        // Clearing amount first makes both pay checks report the balance as not yet available
        // until this response arrives. Pressing Pay during that time shows that message.
        amount = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merchantId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            jsonObject.put("merchantType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.billpay.example/megatron/checkwalletbalance",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // This reads the same shared statuscode field, written by this
                            // request's own parseNetworkResponse just before delivery. A status
                            // other than "SUCCESS" leaves both amount and the TextView unchanged.
                            if (statuscode == 200) {
                                JSONObject result = response.getJSONObject("result");
                                if (result.getString("status").equals("SUCCESS")) {
                                    JSONObject response1 = result.getJSONObject("response");
                                    if (response1.has("amount")) {

                                        amount = response1.getString("amount");
                                        CommonMethod.showLog(amount);
                                        tvWalletBalance.setText("Your Wallet Balance is : \u20b9 " + amount);
                                    } else {
                                        tvWalletBalance.setText("--");
                                    }
                                }
                            } else {
                                CommonMethod.showLog("Status Code error" + statuscode);
                                CommonMethod.showToast(BillPaymentActivity.this, "Something is getting wrong");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No progress dialog is shown for the balance request, so this listener
                        // only toasts or logs, using the same status mapping as the other
                        // requests.
                        String errorMessage = "";
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = "Request timeout";
                                CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMessage = "Failed to connect server";
                                CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                            } else {
                                errorMessage = "Unknown error";
                            }
                        } else {
                            String jsonString = new String(networkResponse.data);
                            String result = CommonMethod.getErrorData("message", jsonString);
                            switch (networkResponse.statusCode) {
                                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                    errorMessage = result + " Something is getting wrong";
                                    CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                                    break;
                                case HttpURLConnection.HTTP_UNAUTHORIZED:
                                    errorMessage = result + " Unauthorized access";
                                    CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                                    break;
                                case HttpURLConnection.HTTP_NOT_FOUND:
                                    errorMessage = "Resource not found";
                                    CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                                    break;
                                case HttpURLConnection.HTTP_BAD_GATEWAY:
                                    errorMessage = result + " Failed to connect server";
                                    CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                                    break;
                                case HttpURLConnection.HTTP_BAD_REQUEST:
                                    errorMessage = result + " Check your inputs";
                                    CommonMethod.showToast(BillPaymentActivity.this, errorMessage);
                                    break;
                                default:
                                    errorMessage = "Unknown error";
                                    break;
                            }
                        }
                        CommonMethod.showLog("Error " + errorMessage);
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(BillPaymentActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The balance query uses Volley's default retries, the same as the fetch request and
        // unlike the two payment requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
