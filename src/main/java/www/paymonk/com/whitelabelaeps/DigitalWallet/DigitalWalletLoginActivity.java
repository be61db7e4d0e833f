/*
 * Runs a wallet top-up flow driven by the mobile number field. Once exactly ten valid digits are
 * typed, the activity asks the server whether a wallet exists for that number. If none exists, it
 * shows a signup section and requests an OTP; signing up with email and OTP then reveals the
 * amount section. If a wallet exists, the amount section appears directly. Submitting an amount no
 * larger than the merchant balance loads it to the wallet, and the success dialog resets the form
 * and refetches the balance. Retrofit calls handle the lookup, OTP, signup and load steps, Volley
 * requests with token and owner headers fetch the balance and catalogue data, and fields such as
 * mobileNumber, productId and walletBalance carry state between them.
 */
package www.paymonk.com.whitelabelaeps.DigitalWallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel.AddWalletModel;
import www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel.CreateUserModel;
import www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel.PhoneAuthModel;
import www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel.WalletOtpModel;
import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;

/**
 * Acts as its own TextWatcher for the phone field and as the single click listener for every
 * clickable view wired in initView, so both onTextChanged and onClick must handle only the views
 * registered there.
 */
public class DigitalWalletLoginActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    private EditText phoneNumberEditText, nameTextView, editText_email, editText_otp;
    private LinearLayout ll_phoneNumberDigitalWallet, ll_customerDetails, ll_mobikwikWalletRecharge;
    private EditText editText_totalAmountToBeCredited;
    private EditText editText_userComment;
    private TextView btn_submitCustomerDetails;
    private TextView btn_updateWallet;
    /**
     * Set only in onTextChanged after a number passes validation; the signup, load and resend-OTP
     * requests all read this field rather than the text box, so it must be set before any of them
     * runs.
     */
    public String mobileNumber;
    private RadioGroup radioGroup_walletType, radioGroup_creditDebit;
    private ProgressBar progressBar;
    private ApiInterface apiInterface;
    private ApiCallReciever callReciever;
    /**
     * Shared by every Volley request in this activity: each request's parseNetworkResponse writes
     * it before the listener runs, and the balance and category listeners read it to decide
     * whether the reply was a 200.
     */
    public int responseStatusCode = 0;
    /**
     * Filled by getCategories with one model per subcategory of the matching category, in the same
     * order as the radio buttons it creates.
     */
    private ArrayList<CategoriesModel> categoriesModels = new ArrayList<>();
    /**
     * Starts empty so that initView knows to read it from the intent; it becomes the toolbar title
     * and is the name getCategories and getOperator look up.
     */
    public String categoryName = "";
    public String displayName = "";
    /**
     * Read from the intent extra with 0 as the fallback, sent as a string with every wallet
     * request, and overwritten by getOperator when that runs.
     */
    public int productId = 0;
    /**
     * Merchant balance parsed from the balance reply; it stays 0.0 until that reply arrives, so
     * before then IsAmountValid rejects any amount above zero.
     */
    public Double walletBalance = 0.0;
    private Toolbar toolbar;
    private TextView toolbartitle,textView_clearOtpData;
    private ImageView backpress,iv_add;
    private LinearLayout linearLayout;
    private  TextView tv_merchantbalance,tv_merchantname,textView_resendOtp,textView_resetData;

    /**
     * The layout must be set before initView looks up views, and initView must run before setView,
     * because setView attaches the watcher to a field that initView assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_wallet_login);

        // The receiver is given the activity's root view from the layout just inflated.
        callReciever = new ApiCallReciever(findViewById(R.id.DigitalWalletLoginActivity));
        // ACTION_TIME_TICK is broadcast once a minute and reaches only receivers registered at
        // runtime, which is why it is registered here in code.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);

        // register receiver
        registerReceiver(callReciever,intentFilter);
        initView();
        setView();
    }

    /**
     * Pairs with the registration in onCreate; Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered, so the two calls must stay matched.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }

    /**
     * Attaching the watcher makes onTextChanged the entry point of the whole lookup and signup
     * flow.
     */
    private void setView() {
        phoneNumberEditText.addTextChangedListener(this);
    }

    /**
     * Dispatches on the id of the clicked view; any view not listed here is ignored even if it has
     * this activity as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                finish();
                break;
            case R.id.btn_submitCustomerDetails:
                // Signup is sent only after the email and OTP checks in isValidate pass.
                if (isValidate()) {
                    createUserProfileForDigitalWallet();
                }
                break;

            case R.id.textView_resendOtp:
                // Resends to the number saved by onTextChanged, not to the current field text.
                otpNetworkCall(mobileNumber);
                break;

            case R.id.btn_updateWallet:
                // The amount must parse and must not exceed the fetched merchant balance before
                // the load request is sent.
                if (IsAmountValid()) {
                    addMoneyToWallet();
                }
                break;

            // Returns to the number-entry state: the phone field is re-enabled and cleared, and
            // the amount section is hidden and emptied. Clearing the text fires onTextChanged with
            // length 0, which starts no lookup.
            case R.id.textView_resetData:
                phoneNumberEditText.setEnabled(true);
                phoneNumberEditText.setText("");
                ll_mobikwikWalletRecharge.setVisibility(View.GONE);
                editText_totalAmountToBeCredited.setText("");
                editText_totalAmountToBeCredited.setError(null);
                editText_userComment.setText("");
                break;

            // Abandons the signup step: the phone field is unlocked and cleared, the signup
            // section is hidden, and the email and OTP inputs are emptied.
            case R.id.textView_clearOtpData:
                phoneNumberEditText.setEnabled(true);
                phoneNumberEditText.setText("");
                ll_customerDetails.setVisibility(View.GONE);
                editText_email.setText("");
                editText_otp.setText("");
                break;
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. The email must match
     * Patterns.EMAIL_ADDRESS, so "a@b" fails because that pattern needs a dot-separated domain
     * part. The OTP only has to be non-empty; its length and characters are not checked.
     */
    private boolean isValidate() {
        if (editText_email.getText().toString().isEmpty()) {
            CommonMethod.showToast(this,"Email Required");
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(editText_email.getText().toString()).matches()) {
            CommonMethod.showToast(this,"Invalid Email ");
            return false;
        } else if (editText_otp.getText().toString().isEmpty()) {
            CommonMethod.showToast(this,"OTP Required");
            return false;
        } else {
            return true;
        }
    }


    /**
     * Treats empty or non-numeric text as missing, because Double.valueOf throws
     * NumberFormatException for it. A parsed value is then compared with walletBalance. With a
     * balance of 500.0, "600" puts an error on the field, while "500" and "120.5" pass.
     */
    private boolean IsAmountValid() {
        Double amountValue;
        try {
            amountValue = Double.valueOf(editText_totalAmountToBeCredited.getText().toString());
        } catch (NumberFormatException e) {
            amountValue = null;
        }
        if (amountValue == null) {
            CommonMethod.showToast(this,"Enter Amount");
            return false;
        } else if (amountValue>walletBalance) {
            editText_totalAmountToBeCredited.setError("Amount should be less then or equal to your wallet balance");
            return false;
        }else {
            return true;
        }
    }

    /**
     * Sends the saved number, the amount text, the productId and the comment to the load endpoint.
     * The progress dialog is shown before the call and hidden in both callbacks. Success needs
     * both the body's responseCode 200 and status "SUCCESS"; any other body result shows the
     * server's message.
     */
    private void addMoneyToWallet() {
        if (CommonMethod.isOnline(DigitalWalletLoginActivity.this)) {
            CommonMethod.showProgressDialog(this);

            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("mobileNumber", mobileNumber);
            stringStringHashMap.put("amount", editText_totalAmountToBeCredited.getText().toString());
            stringStringHashMap.put("productId", String.valueOf(productId));
            // A blank comment is sent as an empty string, so the key is always present in the map.
            stringStringHashMap.put("comment", editText_userComment.getText().toString().isEmpty() ? "" : editText_userComment.getText().toString());

            // A fresh ApiInterface is built for each request from the client that ApiClient
            // returns for this context.
            apiInterface = ApiClient.getClient(DigitalWalletLoginActivity.this).create(ApiInterface.class);

            Call<AddWalletModel> call = apiInterface.addAmountToWallet("https://api.wallet.example/megatron/load/money/towallet", stringStringHashMap);
            call.enqueue(new Callback<AddWalletModel>() {
                @Override
                public void onResponse(retrofit2.Call<AddWalletModel> call, Response<AddWalletModel> response) {
                    CommonMethod.hideProgressDialog();
                    // Retrofit leaves the body null for non-2xx replies, so this branch also
                    // covers HTTP errors, which get only a generic toast.
                    if (response.body() != null) {
                        if (response.body().getResult().getResponseCode() == 200 && response.body().getResult().getStatus().equals("SUCCESS")) {
                            showWalletMoneySuccess(DigitalWalletLoginActivity.this);
                        } else {
                            showErrorDialog(response.body().getResult().getResponseMessage());
                        }
                    } else {
                        CommonMethod.showToast(DigitalWalletLoginActivity.this,"Something went wrong");
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<AddWalletModel> call, Throwable t) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DigitalWalletLoginActivity.this,t.getMessage());
                }
            });
        }else {
            // Offline path: a non-cancelable dialog whose Retry button re-runs addMoneyToWallet
            // once the device is online. This re-reads the current amount and comment fields. If
            // the device is still offline, the same builder shows a fresh copy of the dialog,
            // since the clicked one closes on the button press.
            AlertDialog.Builder builder = new AlertDialog.Builder(DigitalWalletLoginActivity.this);
            builder.setTitle("No Internet Connection !");
            builder.setMessage("Please make sure your internet connection is working properly.");
            builder.setCancelable(false);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CommonMethod.isOnline(DigitalWalletLoginActivity.this)) {
                        dialog.dismiss();
                        retryAddMoneyToWallet(DigitalWalletLoginActivity.this);
                    }else {
                        builder.create().show();
                    }
                }
            }).create().show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Acts only when the text is exactly 10 characters long, whether typed or pasted. A valid
     * number is saved to mobileNumber and the field is locked while the lookup runs, so further
     * edits cannot start a second lookup. For example "9876543210" passes, but "5876543210" fails
     * because ten digits leave no room for the optional lead and the lead must be 6 to 9.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.toString().length() == 10) {
            // The country code is always "+91" here, so the first pattern in isMobileNumberValid
            // is the one that applies.
            if (isMobileNumberValid(s.toString(), "+91")) {
                progressBar.setVisibility(View.VISIBLE);
                mobileNumber = s.toString();
                phoneNumberEditText.setEnabled(false);
                checkCustomerExist(s.toString());
            } else {
                // On an invalid number the field stays enabled so the user can correct it.
                showErrorDialog("Invalid Phone Number");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Posts the number and productId to the existing-user endpoint. The spinner made visible by
     * onTextChanged is hidden in every callback, and the phone field is re-enabled on each error
     * path so the user can retry.
     */
    private void checkCustomerExist(final String mobile) {
        if (CommonMethod.isOnline(DigitalWalletLoginActivity.this)) {

            HashMap<String, String> map = new HashMap<>();
            map.put("mobileNumber", mobile);
            map.put("productId", String.valueOf(productId));

            apiInterface = ApiClient.getClient(DigitalWalletLoginActivity.this).create(ApiInterface.class);

            Call<PhoneAuthModel> phoneAuthModelCall = apiInterface.checkCustomerExistForDigitlWallet("https://api.wallet.example/megatron/check/existing/user", map);
            phoneAuthModelCall.enqueue(new Callback<PhoneAuthModel>() {
                @Override
                public void onResponse(retrofit2.Call<PhoneAuthModel> call, Response<PhoneAuthModel> response) {

                    progressBar.setVisibility(View.GONE);
                    // Only HTTP 200 is treated as a reply; the body is then read without a null
                    // check.
                    if (response.code() == 200) {
                        // A "SUCCESS" status skips this block and goes straight to
                        // setVisibilityAndOtpCall. A "FAILURE" with the no-wallet message, or any
                        // status other than "FAILURE", also continues there after briefly
                        // re-enabling the field. Only a "FAILURE" with some other message stops
                        // here with an error dialog.
                        if (!(response.body().getResult().getStatus().equals("SUCCESS"))) {
                            if (!(response.body().getResult().getStatus().equals("FAILURE")) || response.body().getResult().getResponseMessage().equals("No Wallet Account is associated with specified cell")) {
                                phoneNumberEditText.setEnabled(true);
                            } else {
                                showErrorDialog(response.body().getResult().getResponseMessage());
                                phoneNumberEditText.setEnabled(true);
                                return;
                            }
                        }
                        // setVisibilityAndOtpCall disables the phone field again, so the re-enable
                        // above lasts only until this call runs.
                        setVisibilityAndOtpCall(response.body().getResult().getResponseMessage(), mobile);

                    } else {
                        CommonMethod.showToast(DigitalWalletLoginActivity.this,"Something went wrong");
                        phoneNumberEditText.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Call<PhoneAuthModel> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    phoneNumberEditText.setEnabled(true);
                    CommonMethod.showToast(DigitalWalletLoginActivity.this,t.getMessage());
                }
            });
        } else {
            // Offline: the Retry dialog re-runs the lookup with the same number.
            showNetworkErrorDialog(mobile);
        }
    }

    /**
     * Builds a cancelable dialog from a layout and fills its message text. The views are looked up
     * only after show(), because an AlertDialog built with setView(int) inflates its content when
     * it is first shown, and earlier lookups would return null.
     */
    public void showErrorDialog(String error) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.digital_wallet_error);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView textViewSubHead = dialog.findViewById(R.id.txtSubHead);
        Button button = dialog.findViewById(R.id.btn_ok);

        textViewSubHead.setText(error);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Binds every view, registers this activity as the click listener for the six clickable views,
     * and sets the toolbar as the action bar. It then reads category, display name and productId
     * from the intent, and finally starts the balance fetch that supplies walletBalance.
     */
    private void initView() {
        tv_merchantname=findViewById(R.id.tv_merchantname);
        iv_add=findViewById(R.id.iv_add);
        textView_clearOtpData=findViewById(R.id.textView_clearOtpData);
        textView_resendOtp=findViewById(R.id.textView_resendOtp);
        textView_resetData=findViewById(R.id.textView_resetData);
        tv_merchantbalance=findViewById(R.id.tv_merchantbalance);
        linearLayout=findViewById(R.id.linearLayout);
        backpress=findViewById(R.id.backpress);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbartitle=findViewById(R.id.toolbartitle);
        progressBar = findViewById(R.id.progressBar);
        phoneNumberEditText = findViewById(R.id.phoneNumberEditText);
        ll_phoneNumberDigitalWallet = findViewById(R.id.ll_phoneNumberDigitalWallet);
        ll_customerDetails = findViewById(R.id.ll_customerDetails);
        ll_mobikwikWalletRecharge = findViewById(R.id.ll_mobikwikWalletRecharge);
        radioGroup_walletType = findViewById(R.id.radioGroup_walletType);
        radioGroup_creditDebit = findViewById(R.id.radioGroup_creditDebit);
        nameTextView = findViewById(R.id.nameTextView);
        editText_email = findViewById(R.id.editText_email);
        editText_otp = findViewById(R.id.editText_otp);
        editText_totalAmountToBeCredited = findViewById(R.id.editText_totalAmountToBeCredited);
        editText_userComment = findViewById(R.id.editText_userComment);
        btn_submitCustomerDetails = findViewById(R.id.btn_submitCustomerDetails);
        btn_updateWallet = findViewById(R.id.btn_updateWallet);
        btn_submitCustomerDetails.setOnClickListener(this);
        btn_updateWallet.setOnClickListener(this);
        backpress.setOnClickListener(this);
        textView_resetData.setOnClickListener(this);
        textView_resendOtp.setOnClickListener(this);
        textView_clearOtpData.setOnClickListener(this);
        backpress.setVisibility(View.VISIBLE);
        // The intent extras are read only while both names are still empty.
        if (categoryName.equals("") && displayName.equals("")){
            categoryName = getIntent().getStringExtra("name");
            displayName = getIntent().getStringExtra("displayName");
            productId = getIntent().getIntExtra("productId", 0);
        }
        toolbartitle.setText(categoryName);
        toolbartitle.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        tv_merchantname.setVisibility(View.GONE);
        iv_add.setVisibility(View.GONE);
        // Starts the asynchronous balance fetch; until its reply arrives, walletBalance keeps its
        // previous value.
        walletbalance();
    }

    /**
     * matches() requires the whole string to fit the pattern. For "+91" the pattern accepts nine
     * digits, or ten digits whose first digit is 6 to 9. Every other country code accepts eight or
     * nine digits.
     */
    private boolean isMobileNumberValid(String mobileNumber, String countryCode) {
        String pattern = "";
        if (countryCode.equals("+91")) {
            pattern = "[6-9]?\\d{9}";
        } else if (countryCode.equals("+971")) {
            pattern = "[0-9]?\\d{8}";
        } else {
            pattern = "[0-9]?\\d{8}";
        }

        Pattern pt = Pattern.compile(pattern);
        Matcher mt = pt.matcher(mobileNumber);
        return mt.matches();
    }

    /**
     * Non-cancelable dialog for the lookup step; Retry checks connectivity again and, if the
     * device is online, re-runs checkCustomerExist with the captured number. Otherwise it shows a
     * new copy of the dialog.
     */
    private void showNetworkErrorDialog(final String mobile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DigitalWalletLoginActivity.this);
        builder.setTitle("No Internet Connection !");
        builder.setMessage("Please make sure your internet connection is working properly.");
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (CommonMethod.isOnline(DigitalWalletLoginActivity.this)) {
                    dialog.dismiss();
                    retryCheckCustomerExist(DigitalWalletLoginActivity.this, mobile);
                }else {
                    builder.create().show();
                }
            }
        }).create().show();
    }

    /**
     * Requests an OTP for the given number and the current productId. On a body with responseCode
     * 200 and status "SUCCESS", it toasts the payload's description; any other body shows the
     * server's message, and a null body shows a generic error dialog.
     */
    private void otpNetworkCall(final String mobile) {

        if (CommonMethod.isOnline(DigitalWalletLoginActivity.this)) {
            CommonMethod.showProgressDialog(this);

            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("mobileNumber", mobile);

            stringStringHashMap.put("productId", String.valueOf(productId));

            apiInterface = ApiClient.getClient(DigitalWalletLoginActivity.this).create(ApiInterface.class);

            Call<WalletOtpModel> call = apiInterface.generateOtpForDigitalWallet("https://api.wallet.example/megatron/wallet/otp/generate", stringStringHashMap);
            call.enqueue(new Callback<WalletOtpModel>() {
                @Override
                public void onResponse(retrofit2.Call<WalletOtpModel> call, Response<WalletOtpModel> response) {
                    CommonMethod.hideProgressDialog();
                    if (response.body() != null) {
                        if (response.body().getResult().getResponseCode() == 200 && response.body().getResult().getStatus().equals("SUCCESS")) {
                            CommonMethod.showToast(DigitalWalletLoginActivity.this,response.body().getResult().getPayload().getDescription());
                        } else {
                            showErrorDialog(response.body().getResult().getResponseMessage());
                        }
                    } else {
                        showErrorDialog("Something went wrong !");
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<WalletOtpModel> call, Throwable t) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DigitalWalletLoginActivity.this,t.getMessage());
                }
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(DigitalWalletLoginActivity.this);
            builder.setTitle("No Internet Connection !");
            builder.setMessage("Please make sure your internet connection is working properly.");
            builder.setCancelable(false);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CommonMethod.isOnline(DigitalWalletLoginActivity.this)) {
                        dialog.dismiss();
                        // The retry reuses the number captured when the dialog was built.
                        retryOtpNetworkCall(DigitalWalletLoginActivity.this, mobile);
                    }else {
                        builder.create().show();
                    }
                }
            }).create().show();
        }
    }

    /**
     * Posts the saved number, the email, the OTP and the productId to create the wallet user. On
     * success it clears the signup inputs, hides the signup section and shows the amount section
     * while keeping the phone field locked, so the load step uses the same number.
     */
    private void createUserProfileForDigitalWallet() {

        if (CommonMethod.isOnline(DigitalWalletLoginActivity.this)) {
            CommonMethod.showProgressDialog(this);

            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("mobileNumber", mobileNumber);

            stringStringHashMap.put("userEmail", editText_email.getText().toString());
            stringStringHashMap.put("otp", editText_otp.getText().toString());
            stringStringHashMap.put("productId", String.valueOf(productId));

            apiInterface = ApiClient.getClient(DigitalWalletLoginActivity.this).create(ApiInterface.class);

            Call<CreateUserModel> call = apiInterface.createUserForWallet("https://api.wallet.example/megatron/wallet/create/user", stringStringHashMap);
            call.enqueue(new Callback<CreateUserModel>() {
                @Override
                public void onResponse(retrofit2.Call<CreateUserModel> call, Response<CreateUserModel> response) {
                    CommonMethod.hideProgressDialog();
                    if (response.body() != null) {
                        if (response.body().getResult().getResponseCode() == 200 && response.body().getResult().getStatus().equals("SUCCESS")) {
                            editText_email.setText("");
                            editText_otp.setText("");
                            ll_customerDetails.setVisibility(View.GONE);
                            phoneNumberEditText.setEnabled(false);
                            ll_phoneNumberDigitalWallet.setVisibility(View.VISIBLE);
                            ll_mobikwikWalletRecharge.setVisibility(View.VISIBLE);
                        } else {
                            showErrorDialog(response.body().getResult().getResponseMessage());
                        }
                    } else {
                        CommonMethod.showToast(DigitalWalletLoginActivity.this,"Something went wrong");
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<CreateUserModel> call, Throwable t) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DigitalWalletLoginActivity.this,t.getMessage());
                }
            });
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(DigitalWalletLoginActivity.this);
            builder.setTitle("No Internet Connection !");
            builder.setMessage("Please make sure your internet connection is working properly.");
            builder.setCancelable(false);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CommonMethod.isOnline(DigitalWalletLoginActivity.this)) {
                        dialog.dismiss();
                        // The retry calls createUserProfileForDigitalWallet again, which re-reads
                        // the email and OTP fields at that moment.
                        retryCreateUserProfile(DigitalWalletLoginActivity.this);
                    }else {
                        builder.create().show();
                    }
                }
            }).create().show();
        }
    }

    /**
     * Fetches the catalogue entries for the given category and sets productId from the reply. The
     * loop reads index 0 on every pass, so productId ends up as the productId of the first payload
     * entry. The progress dialog is hidden on every success, failure and parse-error path.
     */
    private void getOperator(String categoryName){
        CommonMethod.showProgressDialog(this);
        String url = "https://api.wallet.example/megatron/catalogue/DIGITALWALLET/"+categoryName;

        Request<JSONObject> fetchCategory = new JsonObjectRequest(Request.Method.GET, url, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("chechk result",response.toString());
                            // A reply without a "result" key, or with a status other than
                            // "SUCCESS", only produces a toast, and productId keeps its current
                            // value.
                            if (response.has("result")){
                                JSONObject jsonObject = response.getJSONObject("result");
                                if (jsonObject.getString("status").equals("SUCCESS")){
                                    CommonMethod.hideProgressDialog();

                                    JSONArray jsonArray = jsonObject.getJSONArray("payload");
                                    for (int i =0;i<jsonArray.length();i++){
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                        productId = jsonObject1.getInt("productId");
                                        Log.d("product",productId+"");
                                    }

                                }else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(DigitalWalletLoginActivity.this,"Something is getting wrong. Please try again later.");
                                }
                            }else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(DigitalWalletLoginActivity.this,"Something is getting wrong. Please try again later.");
                            }

                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(DigitalWalletLoginActivity.this,"Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            // Converts the Volley failure into a message. With no network response, only timeouts
            // and connection failures are toasted, and any other error is only logged as "Unknown
            // error". With a response, the text CommonMethod.getErrorData extracts for the key
            // "message" gets a suffix per status code. For example, a 401 gives that text plus "
            // Unauthorized access". A 404 replaces the text entirely, and unlisted codes are only
            // logged.
            @Override
            public void onErrorResponse(VolleyError error) {
                //display error
                CommonMethod.hideProgressDialog();
                String msg = "";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        msg = "Request timeout";
                        CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                    }else if (error.getClass().equals(NoConnectionError.class)){
                        msg = "Failed to connect server";
                        CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                    } else {
                        msg = "Unknown error";
                    }

                } else {
                    // Decodes the error body with the platform default charset, which is UTF-8 on
                    // Android.
                    String result = new String(networkResponse.data);
                    msg = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            msg = "Resource not found";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        case 401:
                            msg = msg + " Unauthorized access";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        case 400:
                            msg = msg + " Check your inputs";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        case 500:
                            msg = msg + " Something is getting wrong";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        case 502:
                            msg = msg + " Failed to connect server";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        default:
                            msg = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + msg);
                error.printStackTrace();
            }
        }) {
            // Every request sends the stored token plus owner id and type from preferences,
            // falling back to "", "0" and "RETAILER" when they are missing.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token",CommonMethod.getPrefsData(DigitalWalletLoginActivity.this,"token",""));
                params.put("ownerId",CommonMethod.getPrefsData(getApplicationContext(),"identificationId","0"));
                params.put("ownerType",CommonMethod.getPrefsData(getApplicationContext(),"ownerType","RETAILER"));
                return params;
            }

            // Volley calls this on its worker thread before posting the listener, so
            // responseStatusCode is up to date when onResponse reads it.
            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                responseStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Sets a 200000 ms (200 s) first timeout and one retry with multiplier 1.0.
        // DefaultRetryPolicy adds timeout times multiplier on each retry, so the second attempt
        // waits 400 s.
        fetchCategory.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1.0f));
        // The request runs on the shared queue held by Appcontroller, not on a queue owned by this
        // activity.
        Appcontroller.getInstance().addToRequestQueue(fetchCategory);
    }

    /**
     * Chooses the next section by exact match on the server's message. The no-wallet message opens
     * the signup section and sends an OTP right away, while any other message opens the amount
     * section. Both paths show the phone row and lock the number.
     */
    private void setVisibilityAndOtpCall(String message, String mobile){
        if (message.equals("No Wallet Account is associated with specified cell")) {
            ll_phoneNumberDigitalWallet.setVisibility(View.VISIBLE);
            phoneNumberEditText.setEnabled(false);
            ll_customerDetails.setVisibility(View.VISIBLE);
            otpNetworkCall(mobile);
        } else {
            ll_phoneNumberDigitalWallet.setVisibility(View.VISIBLE);
            phoneNumberEditText.setEnabled(false);
            ll_mobikwikWalletRecharge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-cancelable, so only the OK button closes it. OK hides both sections, unlocks and clears
     * the phone field and every input, then refetches the merchant balance so that walletBalance
     * and the balance label are updated for the next load.
     */
    private void showWalletMoneySuccessDailog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.digital_wallet_success);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        Button button = dialog.findViewById(R.id.btn_ok);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ll_customerDetails.setVisibility(View.GONE);
                ll_mobikwikWalletRecharge.setVisibility(View.GONE);
                phoneNumberEditText.setEnabled(true);
                phoneNumberEditText.setText("");
                editText_totalAmountToBeCredited.setText("");
                editText_userComment.setText("");
                editText_email.setText("");
                editText_otp.setText("");
                walletbalance();
            }
        });

    }

    /**
     * Loads all categories and, for the one named categoryName, adds a radio button per
     * subcategory to the wallet-type group and a matching model to categoriesModels. The listener
     * does nothing unless responseStatusCode, set by parseNetworkResponse, is 200. A matching
     * category without "subCategories" shows "No data found" and stops.
     */
    private void getCategories(){
        CommonMethod.showProgressDialog(this);
        String url = "https://api.wallet.example/megatron/catalogue/categories";

        Request<JSONObject> fetchCategory = new JsonObjectRequest(Request.Method.GET, url, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (responseStatusCode == 200){
                                JSONObject jsonObject = response.getJSONObject("result");
                                System.out.println("Response of categories ------------>"+response.getJSONObject("result"));
                                if (jsonObject.getString("status").equals("SUCCESS")){
                                    CommonMethod.hideProgressDialog();
                                    JSONArray jsonArray = jsonObject.getJSONArray("payload");
                                    for (int i =0;i<jsonArray.length();i++){
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        String name = jsonObject1.getString("name");
                                        if (categoryName.equals(name)){
                                            if (jsonObject1.has("subCategories")){
                                                JSONArray jsonArray1 = jsonObject1.getJSONArray("subCategories");
                                                RadioButton [] radioButtons = new RadioButton[jsonArray1.length()];
                                                for (int j=0;j<jsonArray1.length();j++){
                                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                                    String displayName = jsonObject2.getString("displayName");
                                                    String subName = jsonObject2.getString("name");

                                                    // When the list starts empty, inserting at index j
                                                    // appends, so model j corresponds to the radio
                                                    // button given id j.
                                                    categoriesModels.add(j,new CategoriesModel(subName,displayName,null));

                                                    radioButtons[j]=new RadioButton(DigitalWalletLoginActivity.this);
                                                    radioButtons[j].setText(displayName);
                                                    // The button ids are the subcategory positions 0, 1,
                                                    // 2 and so on, so a checked id can be used as an
                                                    // index into categoriesModels.
                                                    radioButtons[j].setId(j);
                                                    radioButtons[j].setTextSize(13f);
                                                    radioButtons[j].setTextColor(Color.BLACK);
                                                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                                                            RadioGroup.LayoutParams.WRAP_CONTENT,
                                                            RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f
                                                    );
                                                    radioButtons[j].setLayoutParams(params);
                                                    radioGroup_walletType.addView(radioButtons[j]);
                                                }
                                                // The first subcategory is pre-selected, so the
                                                // group always has a checked button after it is
                                                // filled.
                                                radioButtons[0].setChecked(true);
                                            }else {
                                                CommonMethod.hideProgressDialog();
                                                CommonMethod.showToast(DigitalWalletLoginActivity.this,"No data found");
                                                return;
                                            }
                                        }
                                    }
                                }else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(DigitalWalletLoginActivity.this,"Something is getting wrong. Please try again later.");
                                }

                            }

                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(DigitalWalletLoginActivity.this,"Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //display error
                CommonMethod.hideProgressDialog();
                String msg = "";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        msg = "Request timeout";
                        CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                    }else if (error.getClass().equals(NoConnectionError.class)){
                        msg = "Failed to connect server";
                        CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                    } else {
                        msg = "Unknown error";
                    }

                } else {
                    String result = new String(networkResponse.data);
                    msg = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            msg = "Resource not found";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        case 401:
                            msg = msg + " Unauthorized access";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        case 400:
                            msg = msg + " Check your inputs";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        case 500:
                            msg = msg + " Something is getting wrong";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        case 502:
                            msg = msg + " Failed to connect server";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        default:
                            msg = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + msg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token",CommonMethod.getPrefsData(DigitalWalletLoginActivity.this,"token",""));
                params.put("ownerId",CommonMethod.getPrefsData(getApplicationContext(),"identificationId","0"));
                params.put("ownerType",CommonMethod.getPrefsData(getApplicationContext(),"ownerType","RETAILER"));
                return params;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                responseStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        fetchCategory.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(fetchCategory);
    }

    /**
     * Static entry points that take the activity explicitly and forward to its private methods;
     * the Retry dialogs in this class reach the network methods through the retry variants.
     */
    public static void showWalletMoneySuccess(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        digitalWalletLoginActivity.showWalletMoneySuccessDailog();
    }

    public static void retryAddMoneyToWallet(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        digitalWalletLoginActivity.addMoneyToWallet();
    }

    public static void retryCreateUserProfile(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        digitalWalletLoginActivity.createUserProfileForDigitalWallet();
    }

    public static void retryCheckCustomerExist(DigitalWalletLoginActivity digitalWalletLoginActivity, String mobile) {
        digitalWalletLoginActivity.checkCustomerExist(mobile);
    }

    public static void retryOtpNetworkCall(DigitalWalletLoginActivity digitalWalletLoginActivity, String mobile) {
        digitalWalletLoginActivity.otpNetworkCall(mobile);
    }

    public static void applyVisibilityAndOtpCall(DigitalWalletLoginActivity digitalWalletLoginActivity, String message, String mobile) {
        digitalWalletLoginActivity.setVisibilityAndOtpCall(message, mobile);
    }

    /**
     * These accessors hand out the activity's own view and list objects rather than copies, so
     * changes made through them affect this screen directly.
     */
    public static LinearLayout getMobikwikWalletRecharge(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        return digitalWalletLoginActivity.ll_mobikwikWalletRecharge;
    }

    public static EditText getPhoneNumberEditText(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        return digitalWalletLoginActivity.phoneNumberEditText;
    }

    public static EditText getTotalAmountToBeCredited(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        return digitalWalletLoginActivity.editText_totalAmountToBeCredited;
    }

    public static EditText getUserComment(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        return digitalWalletLoginActivity.editText_userComment;
    }

    public static EditText getEmail(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        return digitalWalletLoginActivity.editText_email;
    }

    public static EditText getOtp(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        return digitalWalletLoginActivity.editText_otp;
    }

    public static LinearLayout getPhoneNumberDigitalWallet(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        return digitalWalletLoginActivity.ll_phoneNumberDigitalWallet;
    }

    public static ProgressBar getProgressBar(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        return digitalWalletLoginActivity.progressBar;
    }

    public static TextView getMerchantBalance(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        return digitalWalletLoginActivity.tv_merchantbalance;
    }

    public static ArrayList getCategoriesModels(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        return digitalWalletLoginActivity.categoriesModels;
    }

    public static RadioGroup getWalletTypeGroup(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        return digitalWalletLoginActivity.radioGroup_walletType;
    }

    public static LinearLayout getCustomerDetails(DigitalWalletLoginActivity digitalWalletLoginActivity) {
        return digitalWalletLoginActivity.ll_customerDetails;
    }


    /**
     * Posts the merchant id and type from preferences to the balance endpoint, with the same
     * headers and retry policy as the other Volley requests. On a 200 reply whose result has
     * status "SUCCESS", it stores the amount in walletBalance and shows it in the toolbar label.
     */
    public  void walletbalance() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("merchantId", CommonMethod.getPrefsData(DigitalWalletLoginActivity.this,"identificationId","0"));
            jsonObject.put("merchantType",CommonMethod.getPrefsData(DigitalWalletLoginActivity.this,"ownerType","RETAILER"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> fetchbalance=new JsonObjectRequest(Request.Method.POST, "https://api.wallet.example/megatron/checkwalletbalance", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                        if (responseStatusCode == 200){
                            if (response.has("result")){
                                JSONObject result = response.getJSONObject("result");
                                if (result.has("status")){
                                    String status = result.getString("status");
                                    if (status.equals("SUCCESS")){
                                        JSONObject walletDetails = result.getJSONObject("response");
                                        // getString and getInt throw JSONException when a key is
                                        // missing, so currency, isActive, walletType and
                                        // merchantId must all be present, or the balance is not
                                        // updated and the error is only logged.
                                        String balance = walletDetails.getString("amount");
                                        String currency = walletDetails.getString("currency");
                                        String isActive = walletDetails.getString("isActive");
                                        String walletType = walletDetails.getString("walletType");
                                        int merchantId = walletDetails.getInt("merchantId");
                                        CommonMethod.showLog(balance);
                                        CommonMethod.hideProgressDialog();
                                        // An amount of "1250.50" gives walletBalance 1250.5 and
                                        // the label "Balance : ₹ 1250.50", where the escape is the
                                        // rupee sign.
                                        walletBalance=Double.parseDouble(balance);
                                                tv_merchantbalance.setTextColor(Color.WHITE);
                                                tv_merchantbalance.setText("Balance : \u20b9 "+balance);
                                    }else {
                                        CommonMethod.showLog("Status Code error"+response);
                                        CommonMethod.showToast(DigitalWalletLoginActivity.this,"Unable to fetch balance!");
                                    }
                                }else {
                                    // A result without a status key leaves the balance untouched
                                    // and shows nothing.
                                    return;
                                }
                            }else {
                                // A reply with no result object is checked for responseCode
                                // "9999", which hands off to CommonMethod.tokenExpire; any other
                                // code shows the reply's responseMessage.
                                if ("9999".equals(response.getString("responseCode"))){
                                    CommonMethod.tokenExpire(DigitalWalletLoginActivity.this);
                                } else {
                                    CommonMethod.showToast(DigitalWalletLoginActivity.this,response.getString("responseMessage"));
                                }
                            }
                        }else {
                            CommonMethod.showLog("Status Code error"+responseStatusCode);
                            CommonMethod.showToast(DigitalWalletLoginActivity.this,"Unable to fetch balance!");
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.showLog("balance "+e.toString());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same mapping as the catalogue requests, except that a 400 here appends " unable
                // to fetch balance".
                String msg = "";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        msg = "Request timeout";
                        CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                    }else if (error.getClass().equals(NoConnectionError.class)){
                        msg = "Failed to connect server";
                        CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                    } else {
                        msg = "Unknown error";
                    }

                } else {
                    String result = new String(networkResponse.data);
                    msg = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            msg = "Resource not found";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        case 401:
                            msg = msg + " Unauthorized access";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        case 400:
                            msg = msg + " unable to fetch balance";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        case 500:
                            msg = msg + " Something is getting wrong";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        case 502:
                            msg = msg + " Failed to connect server";
                            CommonMethod.showToast(DigitalWalletLoginActivity.this, msg);
                            break;
                        default:
                            msg = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + msg);
                error.printStackTrace();
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token",CommonMethod.getPrefsData(DigitalWalletLoginActivity.this,"token",""));
                params.put("ownerId",CommonMethod.getPrefsData(DigitalWalletLoginActivity.this,"identificationId","0"));
                params.put("ownerType",CommonMethod.getPrefsData(DigitalWalletLoginActivity.this,"ownerType","RETAILER"));
                return params;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                responseStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Same timeout and retry settings as the catalogue requests: 200 s first, then 400 s on
        // the single retry.
        fetchbalance.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(fetchbalance);
    }
}
