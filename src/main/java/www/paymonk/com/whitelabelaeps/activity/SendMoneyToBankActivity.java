/*
 * Lets the owner named in stored prefs move wallet money to one of their registered bank accounts,
 * using Volley JSON requests and a confirm-then-submit flow. When the device is online at start,
 * three requests run at once. The profile fills the account fields, or a spinner when several
 * accounts exist; the catalogue adds one radio button per transfer product; and the wallet balance
 * is stored in amount. Proceed runs validate, which copies the form into the str fields and, if
 * every check passes, shows a confirmation dialog. Its confirm button calls getProductId, which
 * re-reads the catalogue and passes the product that matches strTnsferBy to bankTransfer, which
 * posts the transfer. That order matters because bankTransfer reads only the values validate
 * captured.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.adapter.SpinAdapter;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.BankListModel;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;
import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;

/**
 * A single onClick serves the toolbar back arrow, the Proceed button and the confirm button inside
 * the confirmation dialog, because each of them registers this activity as its listener.
 */
public class SendMoneyToBankActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    /**
     * The product id and transfer requests' parseNetworkResponse writes this field before its
     * listener runs, and every listener treats any value other than 200 as failure. The profile,
     * category and balance requests, which run together at start, each keep their own status.
     */
    private int statuscode;
    private TextView tv_search_ifsc;
    private EditText et_ac_no, et_ac_holder_name, et_ifsc, et_amount, et_description;
    /**
     * validate fills strAcNo, strIfsc, strAmount and strAcHolderName, and bankTransfer sends them.
     * amount holds the wallet balance text from walletbalance and stays null until that response
     * arrives. strTnsferType is the label of the checked radio button, and strTnsferBy is BANK or
     * MANUAL, which getProductId uses to pick a product.
     */
    private String strAcNo, strIfsc, strAmount, strAcHolderName, strDescrpition, amount,strTnsferType = "",strTnsferBy = "";
    private RadioButton rbInstant;
    private RadioGroup rgTransferType;
    private TextView tvNote, tv_avl_wallet_balance;
    /**
     * validate creates a new confirmation dialog each time it passes. The bankTransfer listeners
     * and the confirm click close it, so this field must hold a dialog before bankTransfer runs.
     */
    private AlertDialog dialog;
    private TextView tv_trasfer_amount,tv_payee_name, tv_payee_ac_no, tv_transfer_type, tv_ifsc;
    /**
     * The amount the user entered, parsed in validate. It is null when the text is not a number,
     * which validate reports as an invalid amount.
     */
    private Double doubleAmount;
    /**
     * Set only when the profile lists more than one account. The spinner listener reads it, and
     * that listener can fire only after this adapter is attached.
     */
    private SpinAdapter adapter;
    private ArrayList<CategoriesModel> categoriesModels = new ArrayList<>();
    public LinearLayout bankSelectLayout;
    public Spinner bankSpinner;
    /**
     * The encrypted account number of the chosen account. It is set by the spinner selection or by
     * the single-account branch of getProfile, and bankTransfer sends it under encAccountnumber.
     * It stays "" when neither source supplies one.
     */
    public String encAccountNumber = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_money_to_bank);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView title = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        // The back arrow is hidden by default in the toolbar layout, so it is shown here and
        // routed to the backpress case of onClick.
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        title.setText("Send Money To Bank");

        title.setVisibility(View.VISIBLE);

        getView();
    }

    /**
     * Binds the form views, starts the loading requests and installs the radio and spinner
     * listeners. Volley delivers responses on the main thread after this method returns, so both
     * listeners are in place before any response can add buttons or set an adapter.
     */
    private void getView() {

        bankSelectLayout = findViewById(R.id.llBankSelect);
        bankSpinner = findViewById(R.id.spnBankName);
        tvNote = findViewById(R.id.tv_note);
        rgTransferType = findViewById(R.id.rg_transferType);
        rbInstant = findViewById(R.id.rb_instant);
        tv_avl_wallet_balance = findViewById(R.id.tv_avl_wallet_balance);
        tv_search_ifsc = findViewById(R.id.tv_search_ifsc);
        et_ac_no = findViewById(R.id.et_ac_no);
        et_ac_holder_name = findViewById(R.id.et_ac_holder_name);
        et_ifsc = findViewById(R.id.et_ifsc);
        et_amount = findViewById(R.id.et_amount);
        et_description = findViewById(R.id.et_description);

        tv_search_ifsc.setOnClickListener(this);
        findViewById(R.id.btn_proceed).setOnClickListener(this);

        // The account number, holder name and IFSC fields are disabled, so the user cannot type
        // them. Only the profile response and the spinner selection fill them, and validate checks
        // whatever those left.
        et_ac_holder_name.setEnabled(false);
        et_ac_no.setEnabled(false);
        et_ifsc.setEnabled(false);

        // When the device is offline, none of the three requests start. amount then stays null,
        // and validate later stops at the wallet-balance toast.
        if (CommonMethod.isOnline(SendMoneyToBankActivity.this)) {
            getProfile();
            getcategories();
            walletbalance();
        } else {
            CommonMethod.showToast(SendMoneyToBankActivity.this, "No Internet Connection!");
        }

        // rbInstant is checked before the change listener below is installed, so no callback runs.
        // The matching BANK transfer-by value is therefore set by hand here.
        rbInstant.setChecked(true);
        if (rbInstant.isChecked()) {
            strTnsferBy = "BANK";
        }
        // Seeds the transfer type from the default button's label, so validate's empty-type check
        // passes even if the catalogue never loads.
        strTnsferType = rbInstant.getText().toString().trim();
        rgTransferType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton selectedBtn = radioGroup.findViewById(i);
                strTnsferType = selectedBtn.getText().toString();
                if ("IMPS".equals(strTnsferType)) {
                    strTnsferBy = "BANK";
                    tvNote.setText("NOTE: Amount will be transferred same day within banking hours.");
                } else if ("NEFT".equals(strTnsferType)) {
                    strTnsferBy = "MANUAL";
                    tvNote.setText("NOTE: Amount will be transferred to your bank in next banking day.");
                }
            }
        });

        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                BankListModel bankListModel = adapter.getItem(i);
                et_ac_no.setText(bankListModel.getAccountNo());
                et_ifsc.setText(bankListModel.getIfscCode());
                // The encrypted number is not shown in the form. It is kept in a field so
                // bankTransfer can send it next to the plain number.
                encAccountNumber = bankListModel.getEncAccountNumber();
                et_ac_holder_name.setText(bankListModel.getAccountholdername());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * This loads the retailer's bank accounts, with the id read from prefs and "0" as the default.
     * The progress dialog opened here is hidden on SUCCESS or any other status value, on a non-200
     * status, on a JSON error or in the error listener.
     */
    private void getProfile() {
        // A one-element array lets the anonymous request subclass store the status that the
        // listener reads. parseNetworkResponse runs on Volley's worker thread before the response
        // is delivered to the listener on the main thread, so the value is set by the time
        // onResponse checks it.
        final int[] profileStatus = new int[1];
        CommonMethod.showProgressDialog(SendMoneyToBankActivity.this);
        // The owner id from prefs goes into the query string. It defaults to "0" when no id is
        // stored, and the same default is used for the ownerId header below.
        String baseUrl = "https://api.service.example/megatron/getRetailerById?id=" +
                CommonMethod.getPrefsData(SendMoneyToBankActivity.this, "identificationId", "0");

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, baseUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (profileStatus[0] == 200) {
                                CommonMethod.showLog(jsonObject.toString());
                                String status = jsonObject.getString("status");
                                if (status.equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    JSONObject payload = jsonObject.getJSONObject("payload");
                                    // A payload without bankDetailsObjects leaves the form
                                    // untouched. The progress dialog is already hidden at this
                                    // point, so no message follows.
                                    if (payload.has("bankDetailsObjects")) {
                                        JSONArray bankDetailsObjects = payload.getJSONArray("bankDetailsObjects");
                                        // With two or more accounts the user picks one from a
                                        // spinner. With zero or one account the form is filled
                                        // directly from the list and the spinner row is hidden.
                                        if (bankDetailsObjects.length() > 1) {
                                            ArrayList<BankListModel> bankList = new ArrayList<>();
                                            bankSelectLayout.setVisibility(View.VISIBLE);
                                            // count always equals bankList's size, so add(count,
                                            // ...) appends in JSON order.
                                            int count = 0;
                                            for (int i = 0; i < bankDetailsObjects.length(); i++) {
                                                JSONObject bankObject = bankDetailsObjects.getJSONObject(i);
                                                String accountNumber = bankObject.has("accountNumber") ?
                                                        bankObject.getString("accountNumber") : "";

                                                String accountHolderName = bankObject.has("accountHolderName") ?
                                                        bankObject.getString("accountHolderName") : "";

                                                String ifscCode = bankObject.has("ifscCode") ?
                                                        bankObject.getString("ifscCode") : "";

                                                String bankName = bankObject.has("bankName") ?
                                                        bankObject.getString("bankName") : "";
                                                String encAccountNumber = bankObject.has("encAccountNumber") ?
                                                        bankObject.getString("encAccountNumber") : "";
                                                String statusBank = bankObject.has("status") ?
                                                        bankObject.getString("status") : "";
                                                String primaryBank = bankObject.has("primaryBank") ?
                                                        bankObject.getString("primaryBank") : "";
                                                // An entry is kept if its status is ACTIVE in any
                                                // letter case, or if primaryBank is the text "true".
                                                // For example, an INACTIVE entry marked primaryBank
                                                // true is listed, while an INACTIVE, non-primary
                                                // entry is dropped. If every entry is dropped, the
                                                // spinner gets an empty list and no selection fills
                                                // the fields.
                                                if (statusBank.equalsIgnoreCase("ACTIVE") || primaryBank.equalsIgnoreCase("true") ) {
                                                    bankList.add(count, new BankListModel(bankName, ifscCode, accountNumber, accountHolderName, encAccountNumber));
                                                    count++;
                                                }

                                            }
                                            // The reversal puts the last kept JSON entry first. If
                                            // kept entries A, B and C arrive in that order, the
                                            // spinner shows C, B, A and C is pre-selected, filling
                                            // the form.
                                            Collections.reverse(bankList);
                                            adapter = new SpinAdapter(SendMoneyToBankActivity.this, R.layout.custom_spinner_text, bankList);
                                            bankSpinner.setAdapter(adapter);

                                        } else {
                                            // The loop runs once for a single account and not at
                                            // all for an empty array. In the empty case the fields
                                            // keep their current contents.
                                            bankSelectLayout.setVisibility(View.GONE);
                                            for (int i = 0; i < bankDetailsObjects.length(); i++) {
                                                JSONObject bankObject = bankDetailsObjects.getJSONObject(i);

                                                if (bankObject.has("accountNumber")) {
                                                    String acNumber = bankObject.getString("accountNumber");
                                                    et_ac_no.setText(acNumber);
                                                    et_ac_no.setEnabled(false);
                                                    et_ac_no.setBackground(getResources().getDrawable(R.drawable.edittextroundenddisable));
                                                } else {
                                                    et_ac_no.setText("");
                                                    et_ac_no.setEnabled(false);
                                                    et_ac_no.setBackground(getResources().getDrawable(R.drawable.edittextroundenddisable));
                                                }
                                                if (bankObject.has("accountHolderName")) {
                                                    String accountHolderName = bankObject.getString("accountHolderName");
                                                    // The holder name and IFSC are upper-cased only in
                                                    // this single-account branch. The spinner path shows
                                                    // them as the server sent them.
                                                    et_ac_holder_name.setText(accountHolderName.toUpperCase());
                                                    et_ac_holder_name.setEnabled(false);
                                                    et_ac_holder_name.setBackground(getResources().getDrawable(R.drawable.edittextroundenddisable));
                                                } else {
                                                    et_ac_holder_name.setText("");
                                                    et_ac_holder_name.setEnabled(false);
                                                    et_ac_holder_name.setBackground(getResources().getDrawable(R.drawable.edittextroundenddisable));
                                                }
                                                if (bankObject.has("ifscCode")) {
                                                    String ifscCode = bankObject.getString("ifscCode");
                                                    et_ifsc.setText(ifscCode.toUpperCase());
                                                    et_ifsc.setEnabled(false);
                                                    et_ifsc.setBackground(getResources().getDrawable(R.drawable.edittextroundenddisable));
                                                } else {
                                                    et_ifsc.setText("");
                                                    et_ifsc.setEnabled(false);
                                                    et_ifsc.setBackground(getResources().getDrawable(R.drawable.edittextroundenddisable));
                                                }
                                                // When the entry lacks encAccountNumber, the field
                                                // keeps its previous value, which is "" on first
                                                // load.
                                                if (bankObject.has("encAccountNumber")) {
                                                    encAccountNumber = bankObject.getString("encAccountNumber");
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(SendMoneyToBankActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(SendMoneyToBankActivity.this, "Something is getting wrong. Please try again later.");
                                CommonMethod.showLog("Status Code error" + profileStatus[0]);
                            }

                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(SendMoneyToBankActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling follows one pattern in every request here. Without a
                // networkResponse, only an exact TimeoutError or NoConnectionError class produces
                // a toast, because equals on getClass does not match subclasses. With a response,
                // the listed status codes produce a toast. Every case is logged.
                String message = null;
                CommonMethod.hideProgressDialog();
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    // The error body is decoded with the platform default charset, and
                    // getErrorData pulls its message field. That text is prefixed to the toast for
                    // 401, 400, 500 and 502, while 404 uses a fixed text.
                    String result = new String(error.networkResponse.data);
                    String errorData = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                            break;
                        case 401:
                            message = errorData + " Unauthorized access";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);

                            break;
                        case 400:
                            message = errorData + " Check your inputs";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);

                            break;
                        case 500:
                            message = errorData + " Something is getting wrong";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                            break;
                        case 502:
                            message = errorData + " Failed to connect server";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);

                            break;
                        // Any other status code, such as 403 or 503, is only logged and shows the
                        // user nothing.
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every header value is read from prefs on each call. A missing token is sent as
                // an empty auth-token, and the owner id and type fall back to "0" and RETAILER.
                Map<String, String> paramV = new HashMap<>();
                paramV.put("Content-Type", "application/json");
                paramV.put("auth-token", CommonMethod.getPrefsData(SendMoneyToBankActivity.this, "token", ""));
                paramV.put("ownerId", CommonMethod.getPrefsData(SendMoneyToBankActivity.this, "identificationId", "0"));
                paramV.put("ownerType", CommonMethod.getPrefsData(SendMoneyToBankActivity.this, "ownerType", "RETAILER"));
                return paramV;
            }


            // remembers the HTTP status so the listener can check it
            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                profileStatus[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };

        // Volley's DefaultRetryPolicy grows the timeout by timeout times the multiplier on each
        // retry. The first attempt gets 200000 ms, and the one allowed retry gets 200000 + 200000
        // × 1.0 = 400000 ms, so this GET can be sent twice.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Builds the transfer-type radio buttons from the DMT wallet-to-bank catalogue. No progress
     * dialog is shown for this request, and a non-200 status shows nothing.
     */
    private void getcategories() {
        final int[] categoryStatus = new int[1];
        String Url = "https://api.service.example/megatron/catalogue/DMT/WALLETTOBANK";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, Url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (categoryStatus[0] == 200) {
                                JSONObject object = jsonObject.getJSONObject("result");
                                String status = object.getString("status");
                                if (status.equals("SUCCESS")) {
                                    JSONArray payloadJson = object.getJSONArray("payload");
                                    ArrayList<SubCategoriesModel> subCategoriesList = new ArrayList<>();
                                    // The array is sized to the payload so each button can be
                                    // stored at its JSON index, and the loop below can then check
                                    // the one at the last index.
                                    RadioButton[] rb = new RadioButton[payloadJson.length()];
                                    rgTransferType.setOrientation(LinearLayout.HORIZONTAL);
                                    // The loop walks the payload from last to first, so buttons
                                    // join the group in reverse JSON order. A payload of [IMPS,
                                    // NEFT] adds NEFT first, then IMPS, after any buttons already
                                    // declared in the layout.
                                    for (int i = payloadJson.length() - 1; i >= 0; i--) {
                                        JSONObject subJson = payloadJson.getJSONObject(i);

                                        JSONObject operatorJson = subJson.getJSONObject("operator");
                                        int productId = subJson.getInt("productId");
                                        String name = operatorJson.getString("name");
                                        subCategoriesList.add(new SubCategoriesModel(productId, name));
                                        // The buttons are built with the application context and
                                        // styled in code with black 13 sp text and equal weight,
                                        // so they share the horizontal row evenly.
                                        rb[i] = new RadioButton(SendMoneyToBankActivity.this.getApplicationContext());
                                        rb[i].setText(name);
                                        // Using productId as the view id lets the change listener
                                        // look the button up from the id it receives.
                                        rb[i].setId(productId);
                                        rb[i].setTextSize(13.0f);
                                        rb[i].setTextColor(Color.BLACK);
                                        RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                                                RadioGroup.LayoutParams.WRAP_CONTENT, 1f);
                                        rb[i].setLayoutParams(rprms);
                                        rgTransferType.addView(rb[i]);
                                    }
                                    // The button at the last index was the first one added.
                                    // Checking it unchecks rbInstant and fires the change
                                    // listener. With [IMPS, NEFT], NEFT becomes checked, so
                                    // strTnsferBy becomes MANUAL and the NEFT note is shown.
                                    rb[payloadJson.length() - 1].setChecked(true);
                                } else {
                                    CommonMethod.showToast(SendMoneyToBankActivity.this.getApplicationContext(), "Something is getting wrong. Please try again later.");
                                }
                            }
                        } catch (JSONException e) {
                            CommonMethod.showToast(SendMoneyToBankActivity.this.getApplicationContext(), "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;

                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(SendMoneyToBankActivity.this.getApplicationContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(SendMoneyToBankActivity.this.getApplicationContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String errorData = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(SendMoneyToBankActivity.this.getApplicationContext(), message);
                            break;
                        case 401:
                            message = errorData + " Unauthorized access";
                            CommonMethod.showToast(SendMoneyToBankActivity.this.getApplicationContext(), message);

                            break;
                        case 400:
                            message = errorData + " Check your inputs";
                            CommonMethod.showToast(SendMoneyToBankActivity.this.getApplicationContext(), message);

                            break;
                        case 500:
                            message = errorData + " Something is getting wrong";
                            CommonMethod.showToast(SendMoneyToBankActivity.this.getApplicationContext(), message);
                            break;
                        case 502:
                            message = errorData + " Failed to connect server";
                            CommonMethod.showToast(SendMoneyToBankActivity.this.getApplicationContext(), message);

                            break;
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> paramV = new HashMap<>();
                paramV.put("Content-Type", "application/json");
                // Unlike the other requests, a missing token defaults to null here. HashMap
                // accepts a null value, so the map still builds.
                paramV.put("auth-token", CommonMethod.getPrefsData(SendMoneyToBankActivity.this.getApplicationContext(), "token", null));
                paramV.put("ownerId", CommonMethod.getPrefsData(SendMoneyToBankActivity.this.getApplicationContext(), "identificationId", "0"));
                paramV.put("ownerType", CommonMethod.getPrefsData(SendMoneyToBankActivity.this.getApplicationContext(), "ownerType", "RETAILER"));
                return paramV;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                categoryStatus[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };

        // The same 200 s first attempt and 400 s single retry as the profile request.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Reads the form and, if every check passes, opens the confirmation dialog. The str fields it
     * sets are the values bankTransfer later posts, so a transfer always uses the form as it was
     * when Proceed was tapped.
     */
    private void validate() {
        strAcNo = et_ac_no.getText().toString().trim();
        strAcHolderName = et_ac_holder_name.getText().toString().trim();
        strIfsc = et_ifsc.getText().toString().trim();
        strAmount = et_amount.getText().toString().trim();
        // The wallet balance is parsed only when an amount was typed. When the amount is empty,
        // the empty-amount check below fires first, so the null wallet value is never reached.
        Double doubleWalletAmount = null;
        if (!strAmount.isEmpty()) {
            try {
                doubleAmount = Double.valueOf(strAmount);
            } catch (NumberFormatException e) {
                doubleAmount = null;
            }
            // amount is null until walletbalance succeeds and returns an amount. In that case
            // doubleWalletAmount stays null and the wallet toast below is shown.
            if (amount != null) {
                doubleWalletAmount = Double.valueOf(amount);
            }
        }

        // The checks run in order and stop at the first failure, which gets its own field error or
        // toast. Only an input that passes all of them reaches the dialog.
        if (strTnsferType.equals("")) {
            CommonMethod.showToast(SendMoneyToBankActivity.this, "Select transfer type");
        } else if (strAcHolderName.equals(null) || strAcHolderName.equals("")) {
            et_ac_holder_name.setError("Enter Account Holder Name");
            et_ac_holder_name.requestFocus();
        } else if (strAcNo.equals(null) || strAcNo.equals("")) {
            et_ac_no.setError("Enter Account Number");
            et_ac_no.requestFocus();
        } else if (strAcNo.length() < 9) {
            et_ac_no.setError("Account Number must be at least 9 digits ");
            et_ac_no.requestFocus();
        } else if (strIfsc.equals(null) || strIfsc.equals("")) {
            et_ifsc.setError("Enter Ifsc Code");
            et_ifsc.requestFocus();
        } else if (strIfsc.length() < 11) {
            et_ifsc.setError("Ifsc Code must be at least 11 digits alphanumeric ");
            et_ifsc.requestFocus();
        } else if (strAmount.equals(null) || strAmount.equals("")) {
            et_amount.setError(getResources().getString(R.string.enter_amount));
            et_amount.requestFocus();
        } else if (doubleAmount == null || doubleAmount <= 0) {
            et_amount.setError(getResources().getString(R.string.enter_valid_amount));
            et_amount.requestFocus();
        } else if (doubleWalletAmount == null) {
            CommonMethod.showToast(SendMoneyToBankActivity.this, "Wallet balance not available. Please try again later.");
        } else if (doubleAmount > doubleWalletAmount) {
            et_amount.setError("Enter Amount greater than Wallet");
            et_amount.requestFocus();
        } else {
            // The dialog cannot be dismissed by back press or an outside tap. Only its Cancel or
            // Confirm buttons close it.
            AlertDialog.Builder builder = new AlertDialog.Builder(SendMoneyToBankActivity.this);
            LayoutInflater inflater = LayoutInflater.from(SendMoneyToBankActivity.this);
            View dialogView = inflater.inflate(R.layout.custom_payment_dialog, null);
            builder.setView(dialogView);
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.show();

            tv_trasfer_amount = dialogView.findViewById(R.id.tv_trasfer_amount);
            tv_payee_name = dialogView.findViewById(R.id.tv_payee_name);
            tv_payee_ac_no = dialogView.findViewById(R.id.tv_payee_ac_no);
            tv_ifsc = dialogView.findViewById(R.id.tv_ifsc);
            tv_transfer_type = dialogView.findViewById(R.id.tv_transfer_type);

            // The dialog shows the amount as typed, after trimming, with a rupee sign in front. No
            // number formatting is applied.
            tv_trasfer_amount.setText("₹ " + strAmount);
            tv_payee_name.setText(strAcHolderName);
            tv_payee_ac_no.setText(strAcNo);
            tv_ifsc.setText(strIfsc);
            tv_transfer_type.setText(strTnsferType);

            // Confirm is routed to this activity's onClick. Cancel only closes the dialog, so the
            // user can edit the form and tap Proceed again.
            dialogView.findViewById(R.id.btn_confirm).setOnClickListener(this);
            dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;

            case R.id.btn_confirm:
                if (CommonMethod.isOnline(SendMoneyToBankActivity.this)) {
                    // The dialog is closed before the product lookup starts. bankTransfer's
                    // listeners call dismiss on it again, which has no effect on a dialog that is
                    // no longer showing.
                    dialog.cancel();
                    getProductId();
                } else
                    CommonMethod.InternetSetting(SendMoneyToBankActivity.this, view);
                break;
            case R.id.btn_proceed:
                if (CommonMethod.isOnline(SendMoneyToBankActivity.this)) {
                    // Proceed validates only when the device is online. Otherwise the shared
                    // internet-settings helper is shown.
                    validate();
                } else {
                    CommonMethod.InternetSetting(SendMoneyToBankActivity.this, view);
                }
                break;
        }
    }

    /**
     * Fetches the same catalogue as getcategories and picks the product whose operator displayName
     * fits the chosen transfer-by value. It then starts bankTransfer with that productId. The
     * progress dialog opened here is hidden before bankTransfer opens its own.
     */
    private void getProductId() {
        CommonMethod.showProgressDialog(this);
        String baseUrl = "https://api.service.example/megatron/catalogue/DMT/WALLETTOBANK";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, baseUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            String message = "";
                            // This reads the shared statuscode field, which this request's
                            // parseNetworkResponse sets just before delivery.
                            if (statuscode == 200) {
                                CommonMethod.showLog(jsonObject.toString());
                                if (jsonObject.has("result")) {
                                    JSONObject object = null;
                                    object = jsonObject.getJSONObject("result");
                                    String status = object.getString("status");
                                    if (status.equals("SUCCESS")) {
                                        CommonMethod.hideProgressDialog();
                                        JSONArray payloadJson = object.getJSONArray("payload");
                                        // An empty payload array gets the generic toast and logs
                                        // the status code, even though the status was 200.
                                        if (payloadJson.length() > 0) {
                                            CommonMethod.hideProgressDialog();
                                            // find the product matching the chosen transfer mode
                                            for (int i = 0; i < payloadJson.length(); i++) {

                                                JSONObject payloadJsonObj = payloadJson.getJSONObject(i);
                                                // Entries without an operator object are skipped
                                                // silently, and the loop moves on to the next entry.
                                                if (payloadJsonObj.has("operator")) {
                                                    JSONObject operatorObject = payloadJsonObj.getJSONObject("operator");
                                                    if (operatorObject.has("displayName")) {
                                                        String displayName = operatorObject.getString("displayName");
                                                        // The pairing is NEFT with MANUAL and IMPS with
                                                        // BANK, with displayName compared in any letter
                                                        // case. With strTnsferBy of BANK and a payload of
                                                        // [NEFT, IMPS], the NEFT entry is skipped and the
                                                        // IMPS entry's productId is sent.
                                                        if (displayName.equalsIgnoreCase("NEFT") &&
                                                                "MANUAL".equalsIgnoreCase(strTnsferBy)) {
                                                            if (payloadJsonObj.has("productId")) {
                                                                int productId = payloadJsonObj.getInt("productId");
                                                                bankTransfer(productId);
                                                                // Returning at once ends the loop, so at most one
                                                                // transfer is started for a single confirm tap.
                                                                return;
                                                            } else {
                                                                message = "Unable to fetch Please try again later.";
                                                            }
                                                        } else if (displayName.equalsIgnoreCase("IMPS") &&
                                                                "BANK".equalsIgnoreCase(strTnsferBy)) {
                                                            if (payloadJsonObj.has("productId")) {
                                                                int productId = payloadJsonObj.getInt("productId");
                                                                bankTransfer(productId);
                                                                return;
                                                            } else {
                                                                message = "Unable to fetch Please try again later.";
                                                            }
                                                        } else {
                                                            // A product that does not fit the current
                                                            // transfer-by value is skipped without any message.
                                                            continue;
                                                        }
                                                    } else {
                                                        // An operator without displayName stops the whole
                                                        // search. The toast and return just below run for
                                                        // it, so later entries are never examined.
                                                        message = "Unable to fetch Please try again later.";
                                                    }
                                                    // This toast is reached only when the matching entry
                                                    // lacks productId or the operator lacks displayName.
                                                    // In both cases the search ends here.
                                                    CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                                                    return;
                                                }

                                            }

                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            message = "Something is getting wrong. Please try again later.";
                                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                                            CommonMethod.showLog("Status Code error" + statuscode);
                                        }


                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        message = "Something is getting wrong. Please try again later.";
                                        CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                                        CommonMethod.showLog("Status Code error" + statuscode);
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    message = "Something is getting wrong. Please try again later.";
                                    CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                                    CommonMethod.showLog("Status Code error" + statuscode);
                                }

                            } else {
                                CommonMethod.hideProgressDialog();
                                message = "Something is getting wrong. Please try again later.";
                                CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                                CommonMethod.showLog("Status Code error" + statuscode);
                            }


                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            String message = "Something is getting wrong. Please try again later.";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);

                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;
                CommonMethod.hideProgressDialog();
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String errorData = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                            break;
                        case 401:
                            message = errorData + " Unauthorized access";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);

                            break;
                        case 400:
                            message = errorData + " Check your inputs";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);

                            break;
                        case 500:
                            message = errorData + " Something is getting wrong";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                            break;
                        case 502:
                            message = errorData + " Failed to connect server";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);

                            break;
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> paramV = new HashMap<>();

                paramV.put("Content-Type", "application/json");
                paramV.put("auth-token", CommonMethod.getPrefsData(SendMoneyToBankActivity.this, "token", ""));
                paramV.put("ownerId", CommonMethod.getPrefsData(SendMoneyToBankActivity.this, "identificationId", "0"));
                paramV.put("ownerType", CommonMethod.getPrefsData(SendMoneyToBankActivity.this, "ownerType", "RETAILER"));

                return paramV;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // The catalogue GET again allows one retry, with 200 s and then 400 s.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Posts the transfer built from the values validate captured and from productId. A success
     * with a payload opens the transaction details screen. Other outcomes close the confirmation
     * dialog and report through a toast or an alert.
     */
    private void bankTransfer(int productId) {
        CommonMethod.showProgressDialog(SendMoneyToBankActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            // amount is sent as the trimmed text the user typed, not as the parsed number.
            // transferBy comes from the radio choice, while transferType is always the fixed text
            // INSTANT.
            jsonObject.put("accountNumber", strAcNo)
                    .put("ifscCode", strIfsc)
                    .put("encAccountnumber", encAccountNumber)
                    .put("holderName", strAcHolderName)
                    .put("amount", strAmount)
                    .put("ownerType", CommonMethod.getPrefsData(SendMoneyToBankActivity.this, "ownerType", "RETAILER"))
                    .put("ownerId", CommonMethod.getPrefsData(SendMoneyToBankActivity.this, "identificationId", "0"))
                    .put("productId", productId)
                    .put("paymentMode", "ppi")
                    .put("transferBy", strTnsferBy)
                    .put("transferType", "INSTANT");
        } catch (JSONException e) {
            // A failure while building the body is only printed. The request below is still sent
            // with whatever fields were put before the failure.
            e.printStackTrace();
        }
        CommonMethod.showLog(jsonObject.toString());
        String baseUrl = "https://api.service.example/megatron/banktransfer/request";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, baseUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        CommonMethod.showLog(jsonObject.toString());
                        try {
                            String message = "";
                            // This reads the shared statuscode field, written by this request's
                            // parseNetworkResponse just before delivery.
                            if (statuscode == 200) {

                                if (jsonObject.has("result")) {
                                    JSONObject object = jsonObject.getJSONObject("result");
                                    String status = object.getString("status");
                                    if (status.equals("SUCCESS")) {
                                        JSONObject payloadJson = null;
                                        // A SUCCESS with a payload is the only path that leaves
                                        // this screen. The payload goes on as a JSON string extra,
                                        // and finish removes this activity so back does not return
                                        // to the filled form.
                                        if (object.has("payload")) {
                                            CommonMethod.hideProgressDialog();
                                            payloadJson = object.getJSONObject("payload");
                                            dialog.dismiss();

                                            Intent terminalIntent = new Intent(SendMoneyToBankActivity.this, TransactionDetailsActivity.class);
                                            terminalIntent.putExtra("payload", payloadJson.toString());
                                            startActivity(terminalIntent);
                                            finish();
                                        } else {
                                            // A SUCCESS without a payload is shown as a failure
                                            // alert with the server's responseMessage, or with an
                                            // empty message when that field is absent.
                                            dialog.dismiss();
                                            CommonMethod.hideProgressDialog();
                                            AlertDialog.Builder builder = new AlertDialog.Builder(SendMoneyToBankActivity.this);
                                            String responseMessage = "";
                                            if (object.has("responseMessage")) {
                                                try {
                                                    responseMessage = object.getString("responseMessage");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            builder.setMessage(responseMessage);
                                            builder.setTitle("Failure");
                                            builder.setCancelable(false);
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // Tapping OK clears the amount, description and
                                                    // account fields, so a repeat transfer starts from
                                                    // an empty form.
                                                    dialogInterface.dismiss();
                                                    et_amount.setText("");
                                                    et_ac_holder_name.setText("");
                                                    et_ac_no.setText("");
                                                    et_description.setText("");
                                                    et_ifsc.setText("");
                                                }
                                            });
                                            builder.create().show();
                                        }
                                    } else {
                                        dialog.dismiss();
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showLog("Status Code error" + statuscode);
                                        // getString throws when responseMessage is absent, and the
                                        // catch below then shows the generic toast instead.
                                        CommonMethod.showToast(SendMoneyToBankActivity.this, object.getString("responseMessage"));
                                    }
                                } else {
                                    dialog.dismiss();
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showLog("Status Code error" + statuscode);
                                    message = "Something is getting wrong";
                                    CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                                }
                            } else {
                                dialog.dismiss();
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showLog("Status Code error" + statuscode);
                                message = "Something is getting wrong";
                                CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                            }
                        } catch (JSONException e) {
                            dialog.dismiss();
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showLog("Status Code error" + statuscode);
                            CommonMethod.showToast(SendMoneyToBankActivity.this, "Something is getting wrong");
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String message = null;
                // Besides hiding the progress dialog, a transport or HTTP error also closes the
                // confirmation dialog before reporting the failure with the shared error pattern.
                dialog.dismiss();
                CommonMethod.hideProgressDialog();
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String errorData = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                            break;
                        case 401:
                            message = errorData + " Unauthorized access";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);

                            break;
                        case 400:
                            message = errorData + " Check your inputs";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);

                            break;
                        case 500:
                            message = errorData + " Something is getting wrong";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                            break;
                        case 502:
                            message = errorData + " Failed to connect server";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);

                            break;
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }

        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers for this POST come from CommonMethod.gethead instead of being built here
                // from prefs.
                return CommonMethod.gethead();
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The attempt times out after 200000 ms (200 s). No retry follows, so this POST is sent
        // only once.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(200000, 0, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Fetches the owner's wallet balance, shows it, and stores the text in amount, which validate
     * needs before any transfer can go ahead. No progress dialog is opened for this request.
     */
    private void walletbalance() {
        final int[] balanceStatus = new int[1];

        JSONObject object = new JSONObject();
        try {
            // The merchant id and type come from the same prefs keys and defaults as the ownerId
            // and ownerType headers.
            object.put("merchantId", CommonMethod.getPrefsData(SendMoneyToBankActivity.this, "identificationId", "0"));
            object.put("merchantType", CommonMethod.getPrefsData(SendMoneyToBankActivity.this, "ownerType", "RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String Url = "https://api.service.example/megatron/checkwalletbalance";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Url, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // A non-200 status logs the code and shows a toast. amount keeps its
                            // previous value, which is null on first load.
                            if (balanceStatus[0] == 200) {
                                JSONObject payload = jsonObject.getJSONObject("result");
                                // A status other than SUCCESS is ignored silently, and both the
                                // label and amount stay as they were.
                                if (payload.getString("status").equals("SUCCESS")) {
                                    JSONObject jsonObjectRes = payload.getJSONObject("response");
                                    if (jsonObjectRes.has("amount")) {
                                        // The balance is kept as text. validate parses it with
                                        // Double.valueOf only when the user has entered an amount.
                                        amount = jsonObjectRes.getString("amount");
                                        CommonMethod.showLog(amount);
                                        tv_avl_wallet_balance.setText("₹ " + amount);
                                    } else {
                                        // When the response has no amount, the label shows "--"
                                        // but amount is not cleared. On first load it remains
                                        // null, and validate later reports the balance as
                                        // unavailable.
                                        tv_avl_wallet_balance.setText("--");
                                    }
                                }
                            } else {
                                CommonMethod.showLog("Status Code error" + balanceStatus[0]);
                                CommonMethod.showToast(SendMoneyToBankActivity.this, "Something is getting wrong");

                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed. The balance label keeps its
                            // layout text, and amount stays unchanged.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;

                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String errorData = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                            break;
                        case 401:
                            message = errorData + " Unauthorized access";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);

                            break;
                        case 400:
                            message = errorData + " Check your inputs";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);

                            break;
                        case 500:
                            message = errorData + " Something is getting wrong";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);
                            break;
                        case 502:
                            message = errorData + " Failed to connect server";
                            CommonMethod.showToast(SendMoneyToBankActivity.this, message);

                            break;
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> paramV = new HashMap<>();

                paramV.put("Content-Type", "application/json");
                paramV.put("auth-token", CommonMethod.getPrefsData(SendMoneyToBankActivity.this, "token", ""));
                paramV.put("ownerId", CommonMethod.getPrefsData(SendMoneyToBankActivity.this.getApplicationContext(), "identificationId", "0"));
                paramV.put("ownerType", CommonMethod.getPrefsData(SendMoneyToBankActivity.this.getApplicationContext(), "ownerType", "RETAILER"));

                return paramV;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                balanceStatus[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };

        // This POST has one retry, with 200 s and then 400 s, so the balance query can reach the
        // server twice.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjReq);
    }
}
