/*
 * Shows a form for a payment whose fields come from a JSON description passed in the launching
 * intent, checks the entries, verifies the customer's mobile number and posts the payment. Control
 * runs onCreate, then getIntentData, initView (speech engine, header and session countdown), then
 * walletbalance; only a successful balance reply calls showCustomerDetailDynamicPopup, which
 * builds the fields and the submit button. Submit runs isValidateCustomerDetails, then either
 * paymentRequest or the mobile-number dialog, which leads to sendOTP and an OTP bottom sheet. The
 * flags isOtpRequired and isOtpValidate, and the shared lists allCustomerEds and amountValues,
 * link these steps. A successful payment shows a status dialog that opens the receipt screen.
 */
package www.paymonk.com.whitelabelaeps.eCashModule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.Interface.OtpListener;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eCashModule.model.AmountValues;
import www.paymonk.com.whitelabelaeps.eCashModule.model.EcashTransactionRecieptModel;

public class EcashCustomerDeatialsActivity extends AppCompatActivity implements TextWatcher, View.OnKeyListener, OtpListener {

    /**
     * Public so the OTP dialog can assign them. They are null until showOtpDailog runs, and
     * onTextChanged and onKey read all four, so those callbacks rely on that dialog having been
     * built first.
     */
    public EditText otpBox1, otpBox2, otpBox3, otpBox4;
    private TextToSpeech mTTS;
    private Toolbar mToolbar;
    private TextView tvBillNameHeader, tvDynamic, tvTimeCount;
    private ImageView ivBillerImg;
    /**
     * Filled from intent extras in getIntentData. initView calls equals("") on
     * prefrenceDisplayName, billerImg and billerName, so a missing extra gives null there rather
     * than an empty string.
     */
    private String prefrenceDisplayName = "", billerName = "", strProductId = "", billerImg = "";
    private LinearLayout llEditText, llButton;
    private EditText etDynamic;
    /**
     * Fixed view id given to the dynamically created submit button, so it is not taken from the
     * field loop index the way the edit texts' ids are.
     */
    private static final int BTN_SUBMIT_CUSTOMER_DETAILS = 101;
    private Button btnDymanic;
    /**
     * Length of the session countdown. setTimer stores it and startTimer reads it, so setTimer has
     * to run before the CountDownTimer is built.
     */
    private long totalTimeCountInMilliseconds;
    /**
     * Remaining-time threshold below which the countdown text blinks. setTimer sets it to 30 000
     * ms.
     */
    private long timeBlinkInMilliseconds;
    /**
     * Flipped on every timer tick inside the blink window, so the countdown text alternates
     * between visible and invisible every 500 ms.
     */
    private boolean blink;
    /**
     * Only assigned in startTimer. Every cancel() call on it is wrapped in try/catch because it
     * stays null when the session end time could not be parsed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Editable fields that carry a validation block, in visibleData order. Only these are checked
     * on submit and matched by hint when the payment body is built.
     */
    private List<EditText> allCustomerEds = new ArrayList<>();
    /**
     * Parallel to allCustomerEds: both lists are appended in the same branch, so index i in each
     * refers to the same visibleData entry. isValidateCustomerDetails relies on that pairing.
     */
    private List<AmountValues> amountValues;
    /**
     * The visibleData array from the intent JSON. It is kept so the submit button can pass it to
     * paymentRequest, which maps each label to its postKey.
     */
    public JSONArray visibleData;
    private String customerMobile;
    /**
     * HTTP status of the last wallet-balance reply. parseNetworkResponse writes it before Volley
     * delivers the parsed JSON to the listener, which then reads it.
     */
    private int statuscode;
    private ApiInterface apiInterface;
    /**
     * Session key read from the intent payload and sent as sessionKey with the payment.
     */
    public String uniqueSession;
    /**
     * Raw JSON string from the "values" extra. It is parsed only after the wallet balance arrives.
     */
    private String values = "";
    /**
     * Maps a field label (also used as its hint) to the regex its text must match in full. It is
     * filled alongside amountValues.
     */
    private HashMap<String, String> customerRegexField;
    /**
     * Copied from the payload's authRequired flag. It decides whether the mobile dialog sends an
     * OTP or unlocks payment straight away.
     */
    private boolean isOtpRequired = false;
    /**
     * Must be true before submit reaches paymentRequest. It is set by OTP validation, by the
     * no-OTP path in the mobile dialog or by onOtpSumbmit, and cleared after a successful payment,
     * so each payment goes through the mobile step again.
     */
    private boolean isOtpValidate = false;
    /**
     * Session end as an HH:mm:ss clock time. stratTimer turns it into the countdown length.
     */
    public String sessionEndTime = "";
    /**
     * Balance text from the wallet service. It is parsed with Float.parseFloat when an amount is
     * checked, and the form that allows that check is only built after this field has been stored.
     */
    public String walletBalance = "";
    private TextInputLayout textInputLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views. getIntentData must run before
        // initView because the header text and the timer use the extras it reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_deatials);
        getIntentData();
        initView();
        // The balance request runs last. Its success callback builds the dynamic form, so no input
        // fields appear until the balance has been fetched.
        walletbalance();
    }

    private void getIntentData() {
        // Each getStringExtra returns null for an absent key, which replaces the empty-string
        // defaults of the fields.
        if (getIntent() != null) {
            prefrenceDisplayName = getIntent().getStringExtra("displayName");
            billerName = getIntent().getStringExtra("billerName");
            strProductId = getIntent().getStringExtra("productId");
            billerImg = getIntent().getStringExtra("billerImg");
            values = getIntent().getStringExtra("values");
            sessionEndTime = getIntent().getStringExtra("strSessionEndTime");
        }
    }

    private void initView() {

        // Builds the speech engine used by speekTextSuccess. Initialisation is asynchronous, and
        // onInit only logs if US English is unavailable, so later speak calls still run either
        // way.
        mTTS = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = mTTS.setLanguage(Locale.US);
                    if (result == TextToSpeech.LANG_MISSING_DATA ||
                            result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "Language not supported");
                    }
                } else {
                    Log.e("TTS", "Initialization failed");
                }
            }
        });


        tvBillNameHeader = findViewById(R.id.tvBillerheader);
        ivBillerImg = findViewById(R.id.ivBillerImg);
        llEditText = findViewById(R.id.llEdittext);
        llButton = findViewById(R.id.llButton);
        tvTimeCount = findViewById(R.id.tvTimeCount);

        // The toolbar, back button, biller image and biller name are set up only when a display
        // name was passed; otherwise the header keeps its layout defaults.
        if (!prefrenceDisplayName.equals("")) {
            mToolbar = findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            TextView mToolBarTextView = mToolbar.findViewById(R.id.toolbartitle);
            mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
            // Back from the toolbar stops the countdown first, so onFinish cannot open the expiry
            // dialog on a finishing activity.
            mToolbar.findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        countDownTimer.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            });
            mToolBarTextView.setText(prefrenceDisplayName);
            mToolBarTextView.setVisibility(View.VISIBLE);

            if (!billerImg.equals("")) {
                Glide.with(this).load(billerImg).into(ivBillerImg);
            }
            if (!billerName.equals("")) {
                tvBillNameHeader.setText(billerName);
            }

        }
        // The countdown starts at once, independent of the balance request, so the session can
        // expire while the form is still loading.
        stratTimer(sessionEndTime);
    }

    /**
     * Accepts exactly ten digits with a first digit from 6 to 9. For example, 9876543210 passes,
     * 5876543210 fails the pattern and 98765 fails the length test. The caller trims the text
     * first.
     */
    private boolean isValidPhone(String customerMobileNumber) {
        if (customerMobileNumber.length() < 10) return false;
        if (!customerMobileNumber.matches("^[6-9]\\d{9}$"))
            return false;
        return true;
    }

    /**
     * Walks the validated fields in order and stops at the first problem, focusing that field and
     * setting an error on it. Checks for each field: empty, then regex, then min/max, then wallet
     * balance. The regex, range and balance checks sit inside the loop over validationMap entries,
     * so they run once per entry, and not at all when the map is empty.
     */
    private boolean isValidateCustomerDetails(HashMap<String, String> validationMap) {
        for (int i = 0; i < allCustomerEds.size(); i++) {
            // An empty field fails before any regex is tried, with the message "Please enter"
            // followed by the field's hint.
            if (allCustomerEds.get(i).getText().toString().isEmpty()) {
                allCustomerEds.get(i).requestFocus();
                allCustomerEds.get(i).setError("Please enter " + allCustomerEds.get(i).getHint());
                return false;
            } else {
                for (Map.Entry m : validationMap.entrySet()) {
                    // Only the entry whose key equals this field's hint applies. matches() needs
                    // the whole text to fit the regex, not just part of it.
                    if (allCustomerEds.get(i).getHint().toString().equals(m.getKey())) {
                        if (!allCustomerEds.get(i).getText().toString().matches((String) m.getValue())) {
                            allCustomerEds.get(i).requestFocus();
                            allCustomerEds.get(i).setError("Please enter valid " + allCustomerEds.get(i).getHint());
                            return false;
                        }
                    }
                    // The range check applies only when the configured maximum is above zero. The
                    // bounds are inclusive: with min 100 and max 5000, an entry of 50 or 5001
                    // fails, while 100 and 5000 pass.
                    if (allCustomerEds.get(i).getHint().equals(amountValues.get(i).getHint()) && amountValues.get(i).getMaxValue() > 0) {
                        if (!allCustomerEds.get(i).getText().toString().isEmpty()) {
                            // The text is parsed as a long, so a field under this check has to
                            // hold only digits.
                            if (Long.parseLong(allCustomerEds.get(i).getText().toString()) < amountValues.get(i).getMinValue() || Long.parseLong(allCustomerEds.get(i).getText().toString()) > amountValues.get(i).getMaxValue()) {
                                allCustomerEds.get(i).requestFocus();
                                allCustomerEds.get(i).setError("Please enter amount greater than" + amountValues.get(i).getMinValue() + " and less than " + amountValues.get(i).getMaxValue());
                                return false;
                            }
                        }
                    }
                    // Only the field tagged "amount" (its postKey) is compared with the wallet
                    // balance, and the test is strictly greater than. With a balance of 1500.00,
                    // an entry of 2000 opens the insufficient-balance dialog and 1500 passes.
                    if ("amount".equals(allCustomerEds.get(i).getTag())) {
                        if (Long.parseLong(allCustomerEds.get(i).getText().toString()) > Float.parseFloat(walletBalance)) {
                            String message = "Insufficient wallet balance !!";
                            showInsufficientBalance(message);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds the payment body from the session key, the verified customer mobile and the stored
     * device coordinates, plus a metaData array of paramKey/paramValue pairs. It posts this body
     * through the shared ApiInterface and shows the outcome.
     */
    private void paymentRequest(final JSONArray visibleInnerData) {
        CommonMethod.showProgressDialog(EcashCustomerDeatialsActivity.this);
        JsonObject paymentRequestJson = new JsonObject();
        paymentRequestJson.addProperty("sessionKey", uniqueSession);
        paymentRequestJson.addProperty("assistMobileNumber", String.valueOf(customerMobile));
        // The coordinates come from preferences as strings, defaulting to "0.0" when none are
        // stored.
        paymentRequestJson.addProperty("latitude", CommonMethod.getPrefsData(this, "dlat", "0.0"));
        paymentRequestJson.addProperty("longitude", CommonMethod.getPrefsData(this, "dlong", "0.0"));

        JsonArray metaArray = new JsonArray();
        HashMap<String, String> paymentRequestMap = new HashMap<>();
        // For each visibleData entry, the edit text whose hint equals the entry's label gives the
        // value stored under the entry's postKey. Entries that throw JSONException, such as one
        // without a postKey, are skipped and the loop goes on.
        for (int i = 0; i < visibleInnerData.length(); i++) {
            try {
                JSONObject jsonObject = visibleInnerData.getJSONObject(i);
                for (EditText ed : allCustomerEds) {
                    if (ed.getHint().toString().equals(jsonObject.getString("label"))) {
                        paymentRequestMap.put(jsonObject.getString("postKey"), ed.getText().toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // metaData is built from a HashMap, so one postKey appears once and the array order
        // follows the map's iteration order, not the form order.
        for (Map.Entry m : paymentRequestMap.entrySet()) {
            JsonObject paymentMetaObj = new JsonObject();
            paymentMetaObj.addProperty("paramKey", (String) m.getKey());
            paymentMetaObj.addProperty("paramValue", (String) m.getValue());
            metaArray.add(paymentMetaObj);
        }
        paymentRequestJson.add("metaData", metaArray);

        apiInterface = ApiClient.getClient(EcashCustomerDeatialsActivity.this).create(ApiInterface.class);
        Call<EcashTransactionRecieptModel> cmsPayment = apiInterface.cmsPayment("https://payments.example/megatron/completePayment", paymentRequestJson);
        cmsPayment.enqueue(new Callback<EcashTransactionRecieptModel>() {
            @Override
            public void onResponse(Call<EcashTransactionRecieptModel> call, Response<EcashTransactionRecieptModel> response) {
                CommonMethod.hideProgressDialog();
                // A non-2xx reply or an empty body falls to the generic toast. Only a parsed body
                // with a result and a status goes on.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        if (response.body().getResult() != null) {
                            if (response.body().getResult().getStatus() != null) {
                                // SUCCESS clears isOtpValidate, so any further payment needs the
                                // mobile step again.
                                if (response.body().getResult().getStatus().equals("SUCCESS")) {
                                    isOtpValidate = false;
                                    if (response.body().getResult().getPayload() != null) {
                                        // A missing bank logo becomes an empty string before it is
                                        // passed to the receipt. Status and description default to
                                        // empty strings.
                                        String bankLogo = null, statusMessage = "", status = "";
                                        if (response.body().getResult().getPayload().getBankLogo() != null) {
                                            bankLogo = response.body().getResult().getPayload().getBankLogo();
                                        } else {
                                            bankLogo = "";
                                        }
                                        if (response.body().getResult().getPayload().getStatus() != null) {
                                            status = response.body().getResult().getPayload().getStatus();
                                        }
                                        if (response.body().getResult().getPayload().getDescription() != null) {
                                            statusMessage = response.body().getResult().getPayload().getDescription();
                                        }
                                        // The status dialog appears only when the payload has
                                        // fetchBill with visibleData; otherwise a SUCCESS reply
                                        // shows nothing after the spinner closes.
                                        if (response.body().getResult().getPayload().getFetchBill() != null) {
                                            if (response.body().getResult().getPayload().getFetchBill().getVisibleData() != null) {
                                                showTransctionDailog(status, statusMessage, response.body().getResult().getPayload().getFetchBill().getVisibleData(), bankLogo);
                                            }
                                        }
                                    }


                                } else {
                                    // Any status other than SUCCESS goes to the session-expired
                                    // dialog, whose close button finishes the activity, using the
                                    // server's responseMessage when present.
                                    CommonMethod.hideProgressDialog();
                                    if (response.body().getResult().getResponseMessage() != null) {
                                        showSessionExpiredDailog(response.body().getResult().getResponseMessage());
                                    } else {
                                        showSessionExpiredDailog("Something went wrong !!");
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        // A runtime error while reading the nested reply is caught here, so a
                        // missing intermediate object ends silently with only the spinner hidden.
                        CommonMethod.hideProgressDialog();
                        e.printStackTrace();
                    }
                } else {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "Something went wrong !!");
                }
            }

            @Override
            public void onFailure(Call<EcashTransactionRecieptModel> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "Something went wrong !!");
            }
        });
    }

    /**
     * Asks the server to generate an OTP for the given number, which is appended to the endpoint
     * path. On success it closes the mobile dialog and opens the OTP bottom sheet with the
     * returned id and state.
     */
    private void sendOTP(final String mobileNumber, AlertDialog alertDialog) {
        CommonMethod.showProgressDialog(EcashCustomerDeatialsActivity.this);
        String Endpoint = "https://payments.example/megatron/paymentservices/generateotp/" + mobileNumber;
        apiInterface = ApiClient.getClient(EcashCustomerDeatialsActivity.this).create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.generateOtpCms(Endpoint);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // The raw body is read as a string and parsed by hand because this call
                        // returns a plain ResponseBody rather than a model.
                        JSONObject json = new JSONObject(response.body().string());
                        if (json.has("result")) {
                            JSONObject result = json.getJSONObject("result");
                            if (result.has("status")) {
                                if (result.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    if (result.has("payload")) {
                                        JSONObject payload = result.getJSONObject("payload");
                                        // id and state default to empty strings when the payload
                                        // lacks them, and they are passed to the bottom sheet
                                        // either way.
                                        String state = "";
                                        String id = "";
                                        if (payload.has("state"))
                                            state = payload.getString("state");
                                        if (payload.has("id"))
                                            id = payload.getString("id");
                                        // The mobile dialog is closed only on this path, so on any
                                        // failure it stays open and the number can be resent.
                                        alertDialog.dismiss();
                                        // The activity passes itself to the bottom sheet, and
                                        // onOtpSumbmit is the OtpListener entry through which a
                                        // validation result can reach isOtpValidate. The sheet is
                                        // not cancelable, so it must be closed from its own
                                        // controls.
                                        EcashOtpBottomDailogFragment modalBottomSheet = new EcashOtpBottomDailogFragment(id, state, customerMobile, EcashCustomerDeatialsActivity.this);
                                        modalBottomSheet.setCancelable(false);
                                        modalBottomSheet.show(getSupportFragmentManager(), "ModalBottomSheet");
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "Something went wrong !!");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "Something went wrong !!");
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "Something went wrong !!");
                        }

                    } catch (JSONException e) {
                        CommonMethod.hideProgressDialog();
                        e.printStackTrace();
                    } catch (IOException e) {
                        CommonMethod.hideProgressDialog();
                        e.printStackTrace();
                    }
                } else {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "Something went wrong !!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                // Unlike the other failure paths, the toast shows the throwable's own message.
                CommonMethod.showToast(EcashCustomerDeatialsActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Sends the entered OTP as typed, together with the id and state from the generate step.
     * isOtpValidate becomes true only on a SUCCESS status.
     */
    private void validateOtp(String otpValue, String id, String state, AlertDialog alertDialog) {
        // The body is a plain map of id, otpValue and state, as shown in the method comment.
        CommonMethod.showProgressDialog(EcashCustomerDeatialsActivity.this);
        HashMap<String, Object> otpValidateMap = new HashMap();
        otpValidateMap.put("id", id);
        otpValidateMap.put("otpValue", otpValue);
        otpValidateMap.put("state", state);

        apiInterface = ApiClient.getClient(EcashCustomerDeatialsActivity.this).create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.validateOtpCms("https://payments.example/megatron/otp/validate/paymentservices", otpValidateMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The dialog is dismissed for any 2xx reply, before the status is read, so a
                    // failed validation also closes it and the OTP has to be requested again.
                    alertDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        if (json.has("result")) {
                            JSONObject result = json.getJSONObject("result");
                            if (result.has("status")) {
                                if (result.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "OTP validate successfully !!");
                                    isOtpValidate = true;
                                    alertDialog.dismiss();
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "OTP validate failed !! ");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        CommonMethod.hideProgressDialog();
                        e.printStackTrace();
                    } catch (IOException e) {
                        CommonMethod.hideProgressDialog();
                        e.printStackTrace();
                    }
                    // The spinner is hidden again after the try block, so it closes even when the
                    // reply has no result or status key and no branch above ran.
                    CommonMethod.hideProgressDialog();
                } else {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "Something went wrong !!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "Something went wrong !!");
            }
        });
    }

    /**
     * Parses the intent JSON and builds the form into the two given layouts. SUBMIT entries become
     * the submit button, and entries of type AN, N, PWD or PWDN become a label plus an edit text;
     * entries of any other type are ignored. It also fills isOtpRequired, uniqueSession,
     * visibleData, allCustomerEds, amountValues and customerRegexField.
     */
    private void showCustomerDetailDynamicPopup(String values, LinearLayout dynamicLayoutEditText, LinearLayout btnLayout) {

        // The validation containers are recreated on each call, while allCustomerEds keeps its
        // earlier items, so this method is built to run once per screen.
        amountValues = new ArrayList<>();
        customerRegexField = new HashMap<>();
        try {
            final JSONObject valuesObject = new JSONObject(values);
            if (valuesObject.has("payload")) {
                final JSONObject payload = valuesObject.getJSONObject("payload");
                if (payload.has("authRequired")) {
                    isOtpRequired = payload.getBoolean("authRequired");
                }
                if (payload.has("uniqueSession")) {
                    uniqueSession = payload.getString("uniqueSession");
                }
                if (payload.has("visibleData")) {
                    visibleData = payload.getJSONArray("visibleData");
                    if (visibleData.length() > 0) {
                        for (int i = 0; i < visibleData.length(); i++) {
                            JSONObject visibleObject = visibleData.getJSONObject(i);
                            if (visibleObject.getString("type").equals("SUBMIT")) {
                                btnDymanic = new Button(this);
                                btnDymanic.setId(BTN_SUBMIT_CUSTOMER_DETAILS);
                                btnDymanic.setBackground(getResources().getDrawable(R.drawable.rounded_btn));
                                btnDymanic.setTextColor(getResources().getColor(R.color.white));
                                btnDymanic.setText(visibleObject.getString("label"));
                                btnDymanic.setClickable(true);
                                // Submit first validates. An OTP-validated session posts the
                                // payment; otherwise it opens the mobile-number dialog, and the
                                // user must press submit again after verification.
                                btnDymanic.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isValidateCustomerDetails(customerRegexField)) {
                                            if (isOtpValidate) {
                                                paymentRequest(visibleData);
                                            } else {
                                                showMobileNumberDailog();
                                            }
                                        }
                                    }
                                });

                                LinearLayout.LayoutParams btnViewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // Margins are in pixels, not dp.
                                btnViewLayout.setMargins(50, 10, 50, 5);
                                btnLayout.addView(btnDymanic, btnViewLayout);
                            } else if (visibleObject.getString("type").equals("AN") || visibleObject.getString("type").equals("N") || visibleObject.getString("type").equals("PWD") || visibleObject.getString("type").equals("PWDN")) {
                                tvDynamic = new TextView(this);
                                etDynamic = new EditText(this);
                                // isEditable is compared as text, so the flag can arrive as a JSON
                                // boolean or as a string. A read-only field gets no hint, so it
                                // never enters allCustomerEds, is never validated and cannot match
                                // a label in paymentRequest.
                                if (visibleObject.getString("isEditable").equals("false")) {
                                    tvDynamic.setText(visibleObject.getString("label"));
                                    tvDynamic.setTextColor(Color.BLACK);
                                    etDynamic.setFocusable(false);
                                    etDynamic.setEnabled(false);
                                    if (visibleObject.has("value")) {
                                        etDynamic.setText(visibleObject.getString("value"));
                                    }
                                    etDynamic.setBackground(getResources().getDrawable(R.drawable.edittextrounded_disable));
                                } else {
                                    tvDynamic.setText(visibleObject.getString("label"));
                                    tvDynamic.setTextColor(Color.BLACK);
                                    etDynamic.setHint(visibleObject.getString("label"));
                                    if (visibleObject.has("value")) {
                                        etDynamic.setText(visibleObject.getString("value"));
                                    }
                                    // The "amount" tag is what isValidateCustomerDetails uses to
                                    // find the field to compare with the wallet balance.
                                    if (visibleObject.getString("postKey").equals("amount")) {
                                        etDynamic.setTag(visibleObject.getString("postKey"));
                                    }
                                    // Only editable fields with a validation block are tracked.
                                    // The block needs minAmt, maxAmt and regex, all read as
                                    // strings; minAmt and maxAmt are parsed as longs, and a
                                    // missing key throws JSONException and stops building the rest
                                    // of the form.
                                    if (visibleObject.has("validation")) {
                                        allCustomerEds.add(etDynamic);
                                        JSONObject jsonObject = visibleObject.getJSONObject("validation");
                                        amountValues.add(new AmountValues(visibleObject.getString("label"), Long.parseLong(jsonObject.getString("minAmt")), Long.parseLong(jsonObject.getString("maxAmt"))));
                                        customerRegexField.put(visibleObject.getString("label"), jsonObject.getString("regex"));
                                        // The optional max value limits how many characters can be
                                        // typed, using a length filter.
                                        if (jsonObject.has("max")) {
                                            etDynamic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(jsonObject.getString("max")))});
                                        }
                                    }
                                    etDynamic.setBackground(getResources().getDrawable(R.drawable.edittextroundend));
                                }


                                //work on InputType here
                                if (visibleObject.getString("type").equals("AN")) {
                                    etDynamic.setInputType(InputType.TYPE_CLASS_TEXT);
                                    etDynamic.setSingleLine(true);

                                } else if (visibleObject.getString("type").equals("N")) {
                                    etDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    etDynamic.setSingleLine(true);

                                } else if (visibleObject.getString("type").equals("PWD")) {
                                    etDynamic.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    etDynamic.setMaxLines(1);
                                } else if (visibleObject.getString("type").equals("PWDN")) {
                                    etDynamic.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                                    etDynamic.setMaxLines(1);
                                }

                                // The view id is the entry's index in visibleData, so field ids
                                // follow JSON order.
                                etDynamic.setId(i);
                                etDynamic.setTextSize(14.0f);
                                etDynamic.setTextColor(Color.BLACK);
                                LinearLayout.LayoutParams viewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                viewLayout.setMargins(50, 5, 50, 5);
                                dynamicLayoutEditText.addView(tvDynamic, viewLayout);
                                dynamicLayoutEditText.addView(etDynamic, viewLayout);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the merchant's wallet balance with a Volley POST. On SUCCESS it stores the amount
     * and only then builds the dynamic form; every other outcome ends in a toast or a log, and no
     * form is built.
     */
    private void walletbalance() {
        JSONObject walletJson = new JSONObject();
        try {
            // Merchant id and type come from preferences, defaulting to "0" and "RETAILER". The
            // same values are sent again as headers.
            walletJson.put("merchantId", CommonMethod.getPrefsData(EcashCustomerDeatialsActivity.this, "identificationId", "0"));
            walletJson.put("merchantType", CommonMethod.getPrefsData(EcashCustomerDeatialsActivity.this, "ownerType", "RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectWalletRequest = new JsonObjectRequest(Request.Method.POST, "https://payments.example/megatron/checkwalletbalance", walletJson,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The decision rests on the status captured in parseNetworkResponse,
                            // not on the JSON, so a parsed body with a status other than 200 only
                            // logs and shows "Unable to fetch balance!".
                            if (statuscode == 200) {
                                if (response.has("result")) {
                                    JSONObject result = response.getJSONObject("result");
                                    if (result.has("status")) {
                                        if (result.getString("status").equals("SUCCESS")) {
                                            JSONObject responseObj = result.getJSONObject("response");
                                            walletBalance = responseObj.getString("amount");
                                            Log.d("walletfd", walletBalance);
                                            showCustomerDetailDynamicPopup(values, llEditText, llButton);
                                        } else {
                                            CommonMethod.showLog("Status Code error" + response);
                                            CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "Unable to fetch balance!");
                                        }
                                    }
                                } else {
                                    // Without a result object, a responseCode of "9999" is routed
                                    // to CommonMethod.tokenExpire; any other code shows the
                                    // server's responseMessage.
                                    if ("9999".equals(response.getString("responseCode"))) {
                                        CommonMethod.tokenExpire(EcashCustomerDeatialsActivity.this);
                                    } else {
                                        CommonMethod.showToast(EcashCustomerDeatialsActivity.this, response.getString("responseMessage"));
                                    }
                                }
                            } else {
                                CommonMethod.showLog("Status Code error" + statuscode);
                                CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "Unable to fetch balance!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonMethod.showLog("balance " + e.toString());
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String errorMsg = "";

                // With no network response, only timeouts and connection failures show a toast;
                // other errors are only logged as "Unknown error".
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(EcashCustomerDeatialsActivity.this, errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(EcashCustomerDeatialsActivity.this, errorMsg);
                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    // With a response, the body is decoded and its "message" field is placed
                    // before a fixed suffix chosen by status code. For example, a 400 with message
                    // "Bad merchant" shows "Bad merchant unable to fetch balance". Codes outside
                    // the listed ones are only logged.
                    String result = new String(error.networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            errorMsg = "Resource not found";
                            CommonMethod.showToast(EcashCustomerDeatialsActivity.this, errorMsg);
                            break;
                        case 401:
                            errorMsg = message + " Unauthorized access";
                            CommonMethod.showToast(EcashCustomerDeatialsActivity.this, errorMsg);
                            break;
                        case 400:
                            errorMsg = message + " unable to fetch balance";
                            CommonMethod.showToast(EcashCustomerDeatialsActivity.this, errorMsg);
                            break;
                        case 500:
                            errorMsg = message + " Something is getting wrong";
                            CommonMethod.showToast(EcashCustomerDeatialsActivity.this, errorMsg);
                            break;
                        case 502:
                            errorMsg = message + " Failed to connect server";
                            CommonMethod.showToast(EcashCustomerDeatialsActivity.this, errorMsg);
                            break;
                        default:
                            errorMsg = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The auth token and owner details are read from preferences on every request
                // build, so a refreshed token is picked up without recreating the screen.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(EcashCustomerDeatialsActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Volley runs this on its network thread before delivering to the listener, which
                // is why the listener can read statuscode.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // A 200 000 ms timeout with Volley's default retry count and backoff.
        jsonObjectWalletRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectWalletRequest);

    }

    /**
     * Shows a non-cancelable message dialog whose close button finishes the activity. It is used
     * for payment errors and for session expiry.
     */
    private void showSessionExpiredDailog(String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(R.layout.session_expire_dailog);
        mBuilder.setCancelable(false);
        AlertDialog alertDialog = mBuilder.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) alertDialog.findViewById(R.id.tvResponseMsg)).setText(message);
        Button sessionCloseBtn = alertDialog.findViewById(R.id.btnCloseSession);
        sessionCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Uses the same layout as the session dialog, but its close button only dismisses, so the form
     * and the entered values stay and the amount can be changed.
     */
    private void showInsufficientBalance(String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(R.layout.session_expire_dailog);
        mBuilder.setCancelable(false);
        AlertDialog alertDialog = mBuilder.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) alertDialog.findViewById(R.id.tvResponseMsg)).setText(message);
        Button sessionCloseBtn = alertDialog.findViewById(R.id.btnCloseSession);
        sessionCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Matches the changed text to a box by comparing its hash code with each box's Editable.
        // One character in a box enables the next box and moves focus there; the fourth box hides
        // the keyboard instead.
        if (otpBox1.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                otpBox2.setEnabled(true);
                otpBox2.requestFocus();
            }
        }
        if (otpBox2.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                otpBox3.setEnabled(true);
                otpBox3.requestFocus();
            }
        }
        if (otpBox3.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                otpBox4.setEnabled(true);
                otpBox4.requestFocus();
            }
        }
        if (otpBox4.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                CommonMethod.hideKeyboard(EcashCustomerDeatialsActivity.this);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * A delete key press on an empty box moves focus to the previous box. Returning false lets the
     * key event continue to normal handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (v.getId() == R.id.etOtp4) {
                if (otpBox4.getText().toString().isEmpty()) {
                    otpBox3.requestFocus();
                }
            }
            if (v.getId() == R.id.etOtp3) {
                if (otpBox3.getText().toString().isEmpty()) {
                    otpBox2.requestFocus();
                }
            }
            if (v.getId() == R.id.etOtp2) {
                if (otpBox2.getText().toString().isEmpty()) {
                    otpBox1.requestFocus();
                }
            }
        }
        return false;
    }

    /**
     * Asks for the customer's mobile number. When OTP is required it starts sendOTP, which closes
     * this dialog on success; otherwise a valid number unlocks payment at once.
     */
    private void showMobileNumberDailog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(R.layout.ecash_customer_number_dailog);
        mBuilder.setCancelable(false);
        AlertDialog alertDialog = mBuilder.create();
        // A transparent window background lets the layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        EditText etCusInputNumber = alertDialog.findViewById(R.id.etCustomerMobileNumber);
        Button btnSendOtp = alertDialog.findViewById(R.id.btnSendOtp);

        // The button label follows isOtpRequired, which was read from the payload when the form
        // was built.
        btnSendOtp.setText(isOtpRequired ? "Send OTP" : "Submit");

        View llClose = alertDialog.findViewById(R.id.btnClose);
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etCusInputNumber.getText().toString().isEmpty()) {
                    etCusInputNumber.requestFocus();
                    etCusInputNumber.setError("Please enter mobile number");
                } else if (isValidPhone(etCusInputNumber.getText().toString().trim())) {
                    customerMobile = etCusInputNumber.getText().toString().trim();
                    if (isOtpRequired) {
                        sendOTP(customerMobile, alertDialog);
                    } else {
                        isOtpRequired = false;
                        // Without OTP, entering a valid number marks the session as validated, so
                        // the next submit goes straight to paymentRequest.
                        isOtpValidate = true;
                        CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "Now you can do a payment !");
                        alertDialog.dismiss();
                    }
                } else {
                    etCusInputNumber.requestFocus();
                    etCusInputNumber.setError("Please enter valid mobile number");
                }
            }
        });

    }

    /**
     * Builds a four-box OTP dialog and wires this activity as the boxes' text and key listener.
     * Submit joins the four boxes and passes the result to validateOtp with the id and state from
     * the generate step.
     */
    private void showOtpDailog(String id, String state) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(R.layout.ecash_otp_dailog);
        mBuilder.setCancelable(false);
        AlertDialog alertDialog = mBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        Button btnResendOtp = alertDialog.findViewById(R.id.btnResendOtp);
        Button btnsub = alertDialog.findViewById(R.id.btnsub);
        // These public fields are reassigned each time the dialog is built, so the watcher
        // callbacks always refer to the boxes of the latest dialog.
        otpBox1 = alertDialog.findViewById(R.id.etOtp1);
        otpBox2 = alertDialog.findViewById(R.id.etOtp2);
        otpBox3 = alertDialog.findViewById(R.id.etOtp3);
        otpBox4 = alertDialog.findViewById(R.id.etOtp4);

        otpBox1.addTextChangedListener(this);
        otpBox2.addTextChangedListener(this);
        otpBox3.addTextChangedListener(this);
        otpBox4.addTextChangedListener(this);

        otpBox1.setOnKeyListener(this);
        otpBox2.setOnKeyListener(this);
        otpBox3.setOnKeyListener(this);
        otpBox4.setOnKeyListener(this);

        View llClose = alertDialog.findViewById(R.id.ivClose);
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnsub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each box must hold at least one character; a message asks for the four-digit OTP
                // otherwise.
                if (otpBox1.getText().toString().isEmpty() || otpBox2.getText().toString().isEmpty() || otpBox3.getText().toString().isEmpty() || otpBox4.getText().toString().isEmpty()) {
                    CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "Please enter four digit OTP !! ");
                } else {
                    String otp = otpBox1.getText().toString() + otpBox2.getText().toString() + otpBox3.getText().toString() + otpBox4.getText().toString();
                    // The joined OTP must be exactly four characters long before it is sent.
                    if (otp.length() == 4) {
                        validateOtp(otp, id, state, alertDialog);
                    } else {
                        CommonMethod.showToast(EcashCustomerDeatialsActivity.this, "Please enter four digit OTP !! ");
                    }
                }
            }
        });
        // The resend button has an empty handler, so tapping it has no effect.
        btnResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Shows the payment outcome with a short tone, speech and colours for SUCCESS, FAILURE or
     * PENDING. Any other status keeps the layout's defaults. The OK button is the only way out,
     * because the dialog is not cancelable.
     */
    private void showTransctionDailog(final String status, String message, final List<EcashTransactionRecieptModel.VisibleData> rechargeStatusResultModelList, final String bankLogo) {
        // A 150 ms pip on the ring stream at full volume of the generator.
        ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_RING, 100);
        tone.startTone(ToneGenerator.TONE_CDMA_PIP, 150);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(EcashCustomerDeatialsActivity.this);
        mBuilder.setView(R.layout.transaction_popup_layout);
        mBuilder.setCancelable(false);
        AlertDialog alertDialog = mBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        ImageView ivMood = alertDialog.findViewById(R.id.ivImage);
        ConstraintLayout errLayout = alertDialog.findViewById(R.id.clMain);
        TextView tvTitle = alertDialog.findViewById(R.id.tvHeaderTitle);
        TextView tvMessage = alertDialog.findViewById(R.id.tvSubTitle);
        Button btnOkay = alertDialog.findViewById(R.id.btnDialog);
        if (status.equals("SUCCESS")) {
            // Speech runs only for SUCCESS and FAILURE; PENDING sets the visuals alone.
            speekTextSuccess("Your have made a successfull transaction");
            ivMood.setImageResource(R.drawable.ic_mood_happy);
            tvTitle.setText("SUCCESS");
            tvMessage.setText(message != null ? message : "Everything is working");
            errLayout.setBackgroundResource(R.drawable.bg_success);
            btnOkay.setTextColor(getResources().getColor(R.color.green));
        } else if (status.equals("FAILURE")) {
            speekTextSuccess("Your have made a failed transaction");
            ivMood.setImageResource(R.drawable.ic_mood_bad);
            tvTitle.setText("FAILURE");
            tvMessage.setText(message != null ? message : "Transaction failed !!");
            errLayout.setBackgroundResource(R.drawable.bg_failure);
            btnOkay.setTextColor(getResources().getColor(R.color.red));
        } else if (status.equals("PENDING")) {
            ivMood.setImageResource(R.drawable.ic_satisfied);
            tvTitle.setText("PENDING");
            tvMessage.setText(message != null ? message : "Transaction pending !!");
            errLayout.setBackgroundResource(R.drawable.bg_pending);
            btnOkay.setTextColor(getResources().getColor(R.color.yellow));
        }

        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The countdown is cancelled before leaving, so the expiry dialog cannot
                    // appear over the receipt screen.
                    countDownTimer.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The visible-data list is sent as a Serializable extra together with the bank
                // logo and the status for the receipt screen. This activity then finishes, so back
                // from the receipt does not return to the form.
                startActivity(new Intent(EcashCustomerDeatialsActivity.this, EcashTransactionRecieptActivity.class).putExtra("data", (Serializable) rechargeStatusResultModelList).putExtra("bankLogo", bankLogo).putExtra("status", status));
                finish();
                alertDialog.dismiss();
            }
        });


    }

    private void speekTextSuccess(String text) {
        // QUEUE_FLUSH drops any speech still queued, so only the latest message is spoken.
        mTTS.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Stores the countdown length and the 30-second blink threshold, then starts the timer. The
     * fields must be set first because startTimer reads them.
     */
    private void setTimer(long totalTimeCountInMilliseconds) {
        this.totalTimeCountInMilliseconds = totalTimeCountInMilliseconds;
        timeBlinkInMilliseconds = 30 * 1000;
        startTimer();
    }

    private void startTimer() {
        // Ticks every 500 ms. Each tick shows the remaining time as mm:ss; for example, 125 400 ms
        // left gives 125 seconds, shown as 02:05. Below 30 000 ms the text also toggles visibility
        // on each tick.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {
            public void onTick(long leftTimeInMilliseconds) {
                long seconds = leftTimeInMilliseconds / 1000;
                if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
                    if (blink) {
                        tvTimeCount.setVisibility(View.VISIBLE);
                    } else {
                        tvTimeCount.setVisibility(View.INVISIBLE);
                    }
                    blink = !blink;
                }
                tvTimeCount.setText(String.format("%02d", seconds / 60)
                        + ":" + String.format("%02d", seconds % 60));
            }

            // When time runs out, the label shows Expired! and the session dialog opens; closing
            // that dialog finishes the activity.
            public void onFinish() {
                tvTimeCount.setText("Expired!");
                tvTimeCount.setVisibility(View.VISIBLE);
                String message = "Your session is expired. Please try again !";
                showSessionExpiredDailog(message);
            }
        }.start();
    }

    /**
     * The timer is cancelled after the back press; the try/catch covers the case where no timer
     * was ever created.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the countdown length as the gap between the current clock time and sessionEndTime,
     * both read as HH:mm:ss on the same default date. For example, at 10:00:00 with an end of
     * 10:05:30 the gap is 330 000 ms, shown as 05:30. Math.abs makes an end time earlier than now
     * also give a positive length.
     */
    private void stratTimer(String sessionEndTime) {
        Date currentTime = new Date(System.currentTimeMillis());
        String strCurrenttime = new SimpleDateFormat("HH:mm:ss").format(currentTime);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        try {
            Date currentDate = format.parse(strCurrenttime);
            Date serverDate = format.parse(sessionEndTime);
            long diff = Math.abs(currentDate.getTime() - serverDate.getTime());
            Log.d("SessionMinutes--->", String.valueOf((diff / (60 * 1000)) % 60));
            // A ParseException skips setTimer, so no countdown is created and the session never
            // expires on screen.
            setTimer(diff);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * OtpListener callback that sets isOtpValidate to the given value. It is the channel through
     * which the OTP bottom sheet, built with this activity, can unlock payment or keep it locked.
     */
    @Override
    public void onOtpSumbmit(boolean isOtpValidate) {
        this.isOtpValidate = isOtpValidate;
    }


}
