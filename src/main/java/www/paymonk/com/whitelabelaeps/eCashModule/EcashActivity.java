/*
 * Loads a biller's input form from the backend for a product id, shows it, runs a session
 * countdown, and on submit posts the entered values to fetch customer details before moving on to
 * a customer details screen. onCreate reads the intent extras, then initView calls
 * showDynamicFeilds when online. A single response is built into input views inside
 * dynamicFormLayout, while several responses go to a DynamicFormAdapter list. The form build
 * starts the countdown through stratTimer, setTimer and startTimer, and the FETCH button leads
 * through onClick and isValidate to fetchCustomerdetails. The fields allEds, regexField,
 * fieldList, tagPostKey, sessionKey and countDownTimer are shared across these steps, and the OTP
 * dialog chain (sendOTP, showOtpDailog, validateOtp) drives the four OTP boxes through the
 * TextWatcher and OnKeyListener methods.
 */
package www.paymonk.com.whitelabelaeps.eCashModule;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.Interface.RvOnItemClick;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eCashModule.adapter.DynamicFormAdapter;
import www.paymonk.com.whitelabelaeps.eCashModule.model.BillerDetailModel;
import www.paymonk.com.whitelabelaeps.eCashModule.model.CustomerDetailModel;
import www.paymonk.com.whitelabelaeps.eCashModule.model.ECashBillerModel;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;

/**
 * This class for show dynamic fields and fetch customer details data from backend
 */

public class EcashActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, View.OnKeyListener, RvOnItemClick {

    /**
     * Toolbar title from the intent; initView sets up the toolbar, header and image only when it
     * is not empty.
     */
    public String displayName = "";
    public ImageView billerImage;
    public TextView billerHeader;
    public EditText otpField1, otpField2, otpField3, otpField4;
    /**
     * Index into fieldList of the later field that shares a postKey with an earlier one;
     * showDynamicFeilds uses it to tag the confirming twin field.
     */
    public int duplicateFieldIndex;
    /**
     * Sent as a string in the fetch request body; showDynamicFeilds sets it to 0 in the
     * single-response case.
     */
    public int metaDataIndex;
    public LinearLayout dynamicFormLayout;
    public RecyclerView dynamicFormList;
    public TextView requiredLabel;
    /**
     * Session id from the payload's uniqueSession; it goes into the fetch request and to the list
     * adapter.
     */
    public String sessionKey = "";
    private List<ECashBillerModel> billerList;
    private String billerName = "";
    private String strProductId = "";
    private ArrayList<CategoriesModel> categoriesModels = new ArrayList<>();
    private RadioGroup radioGroupmatm;
    private RadioButton rbFino, rbIcici;
    private TextView tvTimeCount;
    private CountDownTimer countDownTimer;
    /**
     * Length of the countdown to run next; setTimer sets it from the session span, and onRestart
     * sets it from the time still left.
     */
    private long totalTimeCountInMilliseconds;
    /**
     * Remaining time below which the countdown text starts blinking.
     */
    private long timeBlinkInMilliseconds;
    /**
     * Wall-clock time at which the running countdown ends; 0 once it has finished.
     */
    private long sessionEndMillis;
    /**
     * Flips on each tick in the blink window, so the text alternates between VISIBLE and
     * INVISIBLE.
     */
    private boolean blink;
    /**
     * Session end as "hour:minute:second" built from the payload parts; it is also handed to the
     * customer details screen.
     */
    private String sessionEndTime = "";
    private String sessionStartTime = "";
    /**
     * Set to true only when the backend reports a successful OTP validation.
     */
    private boolean isOtpValidate = false;
    private String txnKey = "";
    private Toolbar mToolbar;
    private EditText edBillerName;
    private ApiInterface apiInterface;
    /**
     * Field descriptions of the single response; fetchCustomerdetails matches them to input views
     * by label.
     */
    private List<BillerDetailModel.Field> fieldList;
    private Button btnDymanic;
    /**
     * Maps a field label to its validation regex; isValidate looks entries up by the view's hint,
     * so labels act as keys.
     */
    private HashMap<String, String> regexField;
    private HashMap<String, String> customerRegexField;
    private EditText etDynamic;
    private List<CustomerDetailModel.Field> customerDetailFieldList;
    /**
     * postKey of the field that must repeat the value of the field before it; an empty string
     * means no such field.
     */
    private String tagPostKey = "";
    /**
     * Input views in the order they were created; isValidate relies on this order for its
     * comparison with the previous view.
     */
    private List<EditText> allEds = new ArrayList<>();
    private List<EditText> allCustomerEds = new ArrayList<>();
    private String blurID = "";
    private String customerblurID = "";
    private String customerMobile = "";
    private String session = "";
    private String billerImg = "";
    /**
     * View id given to the FETCH button; onClick uses it to recognise the submit tap.
     */
    private static final int BTN_GET_DETAILS = 100;
    private static final int BTN_SUBMIT_CUSTOMER_DETAILS = 101;

    /**
     * Reads the four extras this screen needs; each one is null when its extra is absent.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            this.displayName = getIntent().getStringExtra("displayName");
            billerName = getIntent().getStringExtra("billerName");
            strProductId = getIntent().getStringExtra("productId");
            billerImg = getIntent().getStringExtra("iconUrl");
        }
    }

    /**
     * Binds views, wires the biller picker and toolbar, then loads the form or waits for
     * connectivity.
     */
    private void initView() {

        dynamicFormLayout = findViewById(R.id.lldynamicForm);
        billerHeader = findViewById(R.id.tvBillerheader);
        billerImage = findViewById(R.id.ivBillerImg);
        dynamicFormList = findViewById(R.id.rvDynamicFormList);
        tvTimeCount = findViewById(R.id.tvTimeCount);
        edBillerName = findViewById(R.id.etBillerName);
        edBillerName.setText(billerName);
        // Another biller of the same sub-category is picked for request code 10.
        edBillerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10 must match the check in onActivityResult, which rebuilds the
                // form for the biller picked there.
                startActivityForResult(new Intent(EcashActivity.this, EcashBillerNameActivity.class)
                        .putExtra("name", getIntent().getStringExtra("name")).putExtra("displayName", displayName), 10);
            }
        });

        // The back arrow, title, biller image and header are set up only when a display name came
        // with the intent.
        if (!this.displayName.equals("")) {

            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbartitle);
            mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
            mToolbar.findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EcashActivity.this.onBackPressed();
                }
            });
            mTitle.setText(this.displayName);
            mTitle.setVisibility(View.VISIBLE);

            // Glide loads the icon URL asynchronously into the header image.
            if (!billerImg.equals("")) {
                Glide.with(this).load(billerImg).into(billerImage);
            }

            if (!this.billerName.equals("")) {
                billerHeader.setText(this.billerName);
            }
        }

        // The form is loaded only when online; otherwise a non-cancelable dialog blocks the screen
        // until Retry finds a connection.
        if (CommonMethod.isOnline(this)) {
            showDynamicFeilds(strProductId);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection !");
            builder.setMessage("Please make sure your internet connection is working properly.");
            builder.setCancelable(false);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry checks connectivity again; pressing the button closes the dialog, so
                    // when the device is still offline a new dialog is created from the same
                    // builder and shown.
                    if (CommonMethod.isOnline(EcashActivity.this)) {
                        dialog.dismiss();
                        showDynamicFeilds(strProductId);
                    } else {
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecash);
        // Intent data must be read first, because initView uses billerName, strProductId and
        // displayName at once.
        getIntentData();
        initView();
    }

    /**
     * This method call at the time validate field value
     */
    private boolean isValidate(HashMap<String, String> regexField) {
        // Walks allEds in creation order and stops at the first problem: it focuses the view and
        // shows an error for an empty field or one whose text does not fully match the regex
        // stored under its hint, since String.matches needs the whole text to match. A view tagged
        // with tagPostKey, other than the first, must equal the text of the view before it; with
        // "Account" and "Confirm Account" holding "123" and "124", a toast is shown and false is
        // returned. This comparison sits inside the loop over regexField, so it runs once per map
        // entry.
        for (int i = 0; i < allEds.size(); i++) {
            if (allEds.get(i).getText().toString().isEmpty()) {
                allEds.get(i).requestFocus();
                allEds.get(i).setError("Please enter " + allEds.get(i).getHint());
                return false;
            } else {
                for (Map.Entry<String, String> entry : regexField.entrySet()) {
                    if (allEds.get(i).getHint().toString().equals(entry.getKey())) {
                        if (!allEds.get(i).getText().toString().matches(entry.getValue())) {
                            allEds.get(i).requestFocus();
                            allEds.get(i).setError("Please enter valid " + allEds.get(i).getHint());
                            return false;
                        }
                    }
                    if (allEds.get(i).getTag() != null) {
                        // getTag returns the postKey set in showDynamicFeilds, so equals compares
                        // that string with tagPostKey.
                        if (allEds.get(i).getTag().equals(tagPostKey)) {
                            if (i != 0) {
                                if (!allEds.get(i).getText().toString().equals(allEds.get(i - 1).getText().toString())) {
                                    Toast.makeText(EcashActivity.this, "Data Should be same", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * TextWatcher method
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * TextWatch method
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each OTP box is matched against the changed text s; once a box holds one character, the
        // next box is enabled and focused, so digits flow from box 1 to box 4.
        if (otpField1.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                otpField2.setEnabled(true);
                otpField2.requestFocus();
            }
        }
        if (otpField2.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                otpField3.setEnabled(true);
                otpField3.requestFocus();
            }
        }
        if (otpField3.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                otpField4.setEnabled(true);
                otpField4.requestFocus();
            }
        }
        // After the fourth digit there is nowhere to advance, so the keyboard is hidden instead.
        if (otpField4.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                CommonMethod.hideKeyboard(this);
            }
        }
    }

    /**
     * TextWatcher method
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * On Key method to handle backspace
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // On delete in an empty box, focus moves back one box, which undoes the forward flow of
        // onTextChanged.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (v.getId() == R.id.etOtp4) {
                if (otpField4.getText().toString().isEmpty()) {
                    otpField3.requestFocus();
                }
            }
            if (v.getId() == R.id.etOtp3) {
                if (otpField3.getText().toString().isEmpty()) {
                    otpField2.requestFocus();
                }
            }
            if (v.getId() == R.id.etOtp2) {
                if (otpField2.getText().toString().isEmpty()) {
                    otpField1.requestFocus();
                }
            }
        }
        // Returning false leaves the key event unconsumed, so the delete still reaches the
        // EditText normally.
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // countDownTimer is created only after the form loads, so cancel may hit null; the catch
        // logs that and the stop continues.
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Remaining time is worked out from the wall-clock end stored in sessionEndMillis, so time
        // spent in the background still counts. With an end at T+600000 and a restart at T+200000,
        // 400000 ms are left; if the end has already passed, the value is negative and
        // CountDownTimer finishes at once, which shows the expiry dialog.
        if (countDownTimer != null && sessionEndMillis > 0) {
            totalTimeCountInMilliseconds = sessionEndMillis - System.currentTimeMillis();
            startTimer();
        }
    }

    /**
     * Resets the form with the biller returned for request code 10
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the biller picker with data rebuilds the form.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Old input views and the allEds list are cleared before the rebuild;
                    // otherwise isValidate and fetchCustomerdetails would still see the previous
                    // biller's fields.
                    allEds.clear();
                    dynamicFormLayout.removeAllViews();
                    dynamicFormLayout.setVisibility(View.VISIBLE);
                    dynamicFormList.setVisibility(View.GONE);
                    billerName = data.getStringExtra("billerName");
                    strProductId = data.getStringExtra("productId");
                    edBillerName.setText(billerName);
                    billerHeader.setText(billerName);
                    // The old countdown is stopped because the new form load starts its own.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    showDynamicFeilds(strProductId);

                }
            }
        }
    }

    /**
     * This method call when open otp dailog
     */
    private void showOtpDailog(String otpId, String stateId) {
        // Builds the non-cancelable OTP dialog and wires its four boxes to this activity's watcher
        // and key listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(EcashActivity.this);
        builder.setView(R.layout.ecash_otp_dailog);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // AlertDialog inflates its view when shown, so show must come before the findViewById
        // calls below, or they return null.
        dialog.show();
        Button btnSubmit;
        Button btnResendOtp;
        btnResendOtp = dialog.findViewById(R.id.btnResendOtp);
        btnSubmit = dialog.findViewById(R.id.btnsub);
        // The boxes are stored in activity fields because onTextChanged and onKey, shared by all
        // four, tell them apart through these references.
        otpField1 = dialog.findViewById(R.id.etOtp1);
        otpField2 = dialog.findViewById(R.id.etOtp2);
        otpField3 = dialog.findViewById(R.id.etOtp3);
        otpField4 = dialog.findViewById(R.id.etOtp4);

        otpField1.addTextChangedListener(this);
        otpField2.addTextChangedListener(this);
        otpField3.addTextChangedListener(this);
        otpField4.addTextChangedListener(this);

        otpField1.setOnKeyListener(this);
        otpField2.setOnKeyListener(this);
        otpField3.setOnKeyListener(this);
        otpField4.setOnKeyListener(this);


        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four boxes must be filled; the joined text must then be exactly four
                // characters, which rejects a box holding more than one.
                if (!otpField1.getText().toString().isEmpty() && !otpField2.getText().toString().isEmpty() && !otpField3.getText().toString().isEmpty() && !otpField4.getText().toString().isEmpty()) {
                    String otp = otpField1.getText().toString() + otpField2.getText().toString() + otpField3.getText().toString() + otpField4.getText().toString();
                    if (otp.length() == 4) {
                        // The digits are sent as typed, so "0123" keeps its leading zero.
                        validateOtp(otp, otpId, stateId, dialog);
                        return;
                    }
                }
                CommonMethod.showToast(EcashActivity.this, "Please enter four digit OTP !! ");
            }
        });
        btnResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Requests an OTP and opens the OTP dialog on success
     */
    private void sendOTP(String otpReference, AlertDialog dialog) {
        // Asks the backend to generate an OTP for the reference in the URL path; on SUCCESS the
        // passed dialog is closed and the OTP dialog opens with the payload's id and state, each
        // an empty string when missing.
        CommonMethod.showProgressDialog(this);
        String url = "https://payments.example/megatron/paymentservices/generateotp/" + otpReference;
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        Call<ResponseBody> generateOtp = apiInterface.generateOtpCms(url);
        generateOtp.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Every branch below hides the progress dialog, so it is not left spinning after a
                // failed or malformed reply.
                if (response.isSuccessful() && (response.body() != null)) {
                    try {
                        JSONObject jObject = new JSONObject(response.body().string());
                        if (jObject.has("result")) {
                            JSONObject jsonObject = jObject.getJSONObject("result");
                            if (jsonObject.has("status")) {
                                if (jsonObject.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    if (jsonObject.has("payload")) {
                                        JSONObject payload = jsonObject.getJSONObject("payload");
                                        String stateId = payload.has("state") ? payload.getString("state") : "";
                                        String otpId = payload.has("id") ? payload.getString("id") : "";
                                        dialog.dismiss();
                                        showOtpDailog(otpId, stateId);
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(EcashActivity.this, "Something went wrong !!");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(EcashActivity.this, "Something went wrong !!");
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(EcashActivity.this, "Something went wrong !!");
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
                    CommonMethod.showToast(EcashActivity.this, "Something went wrong !!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(EcashActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Shows the session expired dialog with the given message; closing it finishes the screen
     */
    private void showSessionExpiredDailog(String msg) {
        // The dialog cannot be cancelled, so its close button, which finishes the activity, is the
        // only way out of the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(EcashActivity.this);
        builder.setView(R.layout.session_expire_dailog);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        try {
            // An exception from show is caught and logged; the lookups below then run on a dialog
            // that may not be on screen.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView responseMsg = dialog.findViewById(R.id.tvResponseMsg);
        Button btnClose = dialog.findViewById(R.id.btnCloseSession);
        responseMsg.setText(msg);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This method call when call customer detaile biller
     */
    private void fetchCustomerdetails() {
        // Builds the body {sessionKey, metaDataIndex, metaData:[{paramKey, paramValue}]} from the
        // input views and posts it.
        CommonMethod.showProgressDialog(this);
        JsonObject mainJsonObject = new JsonObject();
        mainJsonObject.addProperty("sessionKey", sessionKey);
        mainJsonObject.addProperty("metaDataIndex", String.valueOf(metaDataIndex));
        JsonArray jsonArray = new JsonArray();

        HashMap<String, String> values = new HashMap<>();

        // A view is tied to a field when its hint equals the field's label. Values are keyed by
        // postKey, so a field and its confirming twin with the same postKey become one entry, and
        // the later field in fieldList wins; isValidate has already required both to match.
        for (int i = 0; i < fieldList.size(); i++) {
            for (EditText ed : allEds) {
                if (ed.getHint().toString().equals(fieldList.get(i).getLabel())) {
                    values.put(fieldList.get(i).getPostKey(), ed.getText().toString());
                }
            }
        }

        // HashMap iteration order is unspecified, so metaData entries do not follow field order.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            JsonObject json = new JsonObject();
            json.addProperty("paramKey", entry.getKey());
            json.addProperty("paramValue", entry.getValue());
            jsonArray.add(json);
        }
        System.out.println("data--" + values.keySet().toString());

        mainJsonObject.add("metaData", jsonArray);
        Log.d("dataer--", values.keySet().toString());
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        Call<ResponseBody> getCustomer = apiInterface.getCustomerDetails("https://payments.example/megatron/fetchCustomerdetails", mainJsonObject);
        getCustomer.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && (response.body() != null)) {
                    // Progress is hidden before parsing. A JSONException, for example from a
                    // missing responseMessage, is logged and reported to the user.
                    CommonMethod.hideProgressDialog();
                    try {
                        JSONObject jObject = new JSONObject(response.body().string());
                        if (jObject.has("result")) {
                            JSONObject jsonObject = jObject.getJSONObject("result");
                            if (jsonObject.has("status")) {
                                if (jsonObject.getString("status").equals("SUCCESS")) {
                                    // On success the countdown is stopped, and the full result
                                    // JSON goes to the customer details screen with the biller
                                    // data and session end time; this screen then finishes.
                                    countDownTimer.cancel();
                                    Intent intent = new Intent(EcashActivity.this, EcashCustomerDeatialsActivity.class);
                                    intent.putExtra("values", jsonObject.toString());
                                    intent.putExtra("displayName", "Customer Details");
                                    intent.putExtra("billerImg", billerImg);
                                    intent.putExtra("billerName", billerName);
                                    intent.putExtra("productId", strProductId);
                                    intent.putExtra("strSessionEndTime", sessionEndTime);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // For a non-SUCCESS status, the server's responseMessage is
                                    // shown in the expiry dialog, whose close button ends this
                                    // screen.
                                    String sessionMsg = jsonObject.getString("responseMessage");
                                    showSessionExpiredDailog(sessionMsg);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonMethod.showToast(EcashActivity.this, "Something went wrong !!");
                    } catch (IOException e) {
                        e.printStackTrace();
                        CommonMethod.showToast(EcashActivity.this, "Something went wrong !!");
                    }
                } else {
                    CommonMethod.hideProgressDialog();
                    showSessionExpiredDailog("Something went wrong !!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(EcashActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Validates the entered OTP with the backend
     */
    private void validateOtp(String otpValue, String otpID, String stateId, AlertDialog dialog) {

        // Posts the OTP id, the typed value and the state from generation; SUCCESS sets
        // isOtpValidate and closes the dialog.
        CommonMethod.showProgressDialog(this);

        HashMap<String, Object> maps = new HashMap<>();

        maps.put("id", otpID);
        maps.put("otpValue", otpValue);
        maps.put("state", stateId);

        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        Call<ResponseBody> validateOtpCms = apiInterface.validateOtpCms("https://payments.example/megatron/otp/validate/paymentservices", maps);
        validateOtpCms.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The dialog is dismissed for any HTTP success, before the status is known, so
                    // a failed validation also closes it and only a toast remains.
                    dialog.dismiss();
                    try {
                        JSONObject jObject = new JSONObject(response.body().string());
                        if (jObject.has("result")) {
                            JSONObject jsonObject = jObject.getJSONObject("result");
                            if (jsonObject.has("status")) {
                                if (jsonObject.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(EcashActivity.this, "OTP validate successfully !!");
                                    isOtpValidate = true;
                                    dialog.dismiss();
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(EcashActivity.this, "OTP validate failed !! ");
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
                    // Progress is hidden again after parsing, which covers a reply without result
                    // or status where no branch above hid it.
                    CommonMethod.hideProgressDialog();
                } else {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(EcashActivity.this, "Something went wrong !!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(EcashActivity.this, "Something went wrong !!");
            }
        });

    }

    /**
     * This method call when show dynamic filed on UI
     */
    private void showDynamicFeilds(String strProductId) {

        // regexField is replaced on every load, so a new biller's rules never mix with the old
        // ones.
        regexField = new HashMap<>();
        HashMap<String, Object> map = new HashMap<>();
        // Integer.parseInt throws NumberFormatException for a non-numeric product id, before the
        // progress dialog or request starts.
        map.put("productid", Integer.parseInt(strProductId));

        CommonMethod.showProgressDialog(EcashActivity.this);
        apiInterface = ApiClient.getClient(EcashActivity.this).create(ApiInterface.class);
        Call<BillerDetailModel> getBillerData = apiInterface.getBillerDetails("https://payments.example/megatron/fetchbillerdetails", map);
        getBillerData.enqueue(new Callback<BillerDetailModel>() {
            @Override
            public void onResponse(Call<BillerDetailModel> call, Response<BillerDetailModel> response) {
                if (response.isSuccessful()) {
                    CommonMethod.hideProgressDialog();
                    if (response.body() != null) {
                        if (response.body().getResult() != null) {
                            if (response.body().getResult().getStatus() != null) {
                                if (response.body().getResult().getStatus().equals("SUCCESS")) {
                                    if (response.body().getResult().getPayload() != null) {
                                        // Parts are joined without zero padding, for example
                                        // "9:5:0"; SimpleDateFormat in stratTimer still parses
                                        // this, because the colons separate the numbers.
                                        if (response.body().getResult().getPayload().getSessionEndAt() != null) {
                                            BillerDetailModel.SessionEndAt sessionEndAt = response.body().getResult().getPayload().getSessionEndAt();
                                            sessionEndTime = sessionEndAt.getHour() + ":" + sessionEndAt.getMinute() + ":" + sessionEndAt.getSecond();
                                        }
                                        if (response.body().getResult().getPayload().getSessionStartAt() != null) {
                                            BillerDetailModel.SessionStartAt sessionStartAt = response.body().getResult().getPayload().getSessionStartAt();
                                            sessionStartTime = sessionStartAt.getHour() + ":" + sessionStartAt.getMinute() + ":" + sessionStartAt.getSecond();
                                        }

                                        sessionKey = response.body().getResult().getPayload().getUniqueSession();

                                        if (response.body().getResult().getPayload().getResponses() != null) {
                                            if (!response.body().getResult().getPayload().getResponses().isEmpty()) {
                                                int listSize = response.body().getResult().getPayload().getResponses().size();
                                                // A single response is built into views here; more
                                                // than one goes to a RecyclerView whose adapter
                                                // reports the choice back through
                                                // onClickRecyclerViewItem.
                                                if (listSize == 1) {
                                                    // Per-load state is reset so a previous biller's
                                                    // duplicate tagging does not carry over.
                                                    metaDataIndex = 0;
                                                    duplicateFieldIndex = 0;
                                                    tagPostKey = "";
                                                    if (response.body().getResult().getPayload().getResponses().get(0).getFields() != null) {
                                                        fieldList = response.body().getResult().getPayload().getResponses().get(0).getFields();
                                                        for (int i = 0; i < fieldList.size(); i++) {
                                                            // A FETCH field becomes the submit button rather
                                                            // than an input, and its label is the button text.
                                                            if (fieldList.get(i).getType().equals("FETCH")) {
                                                                btnDymanic = new Button(EcashActivity.this);
                                                                btnDymanic.setId(BTN_GET_DETAILS);
                                                                btnDymanic.setBackground(getResources().getDrawable(R.drawable.rounded_btn));
                                                                btnDymanic.setTextColor(getResources().getColor(R.color.white));
                                                                btnDymanic.setText(fieldList.get(i).getLabel());
                                                                btnDymanic.setOnClickListener(EcashActivity.this);
                                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                                params.setMargins(50, 10, 50, 5);
                                                                dynamicFormLayout.addView(btnDymanic, params);
                                                            } else if (fieldList.get(i).getType().equals("AN") || fieldList.get(i).getType().equals("N") || fieldList.get(i).getType().equals("PWD") || fieldList.get(i).getType().equals("PWDN")) {

                                                                // The regex is stored under the label, which must
                                                                // equal the hint set below for isValidate to find
                                                                // it.
                                                                regexField.put(fieldList.get(i).getLabel(), fieldList.get(i).getValidation().getRegex());
                                                                etDynamic = new EditText(EcashActivity.this);
                                                                requiredLabel = new TextView(EcashActivity.this);
                                                                allEds.add(etDynamic);
                                                                // The view id is the field's index in fieldList,
                                                                // which keeps ids distinct within this form.
                                                                etDynamic.setId(i);
                                                                etDynamic.setTextSize(14);

                                                                if (fieldList.get(i).getType().equals("AN")) {
                                                                    etDynamic.setInputType(InputType.TYPE_CLASS_TEXT);
                                                                    etDynamic.setSingleLine(true);
                                                                } else if (fieldList.get(i).getType().equals("N")) {
                                                                    etDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                                    etDynamic.setSingleLine(true);
                                                                } else if (fieldList.get(i).getType().equals("PWD")) {
                                                                    etDynamic.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                                                    etDynamic.setMaxLines(1);
                                                                } else if (fieldList.get(i).getType().equals("PWDN")) {
                                                                    etDynamic.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                                                                    etDynamic.setMaxLines(1);
                                                                }

                                                                etDynamic.setTextColor(Color.BLACK);
                                                                if (fieldList.get(i).getLabel() != null) {
                                                                    requiredLabel.setText(fieldList.get(i).getLabel() + " " + getResources().getString(R.string.required));
                                                                    requiredLabel.setTextColor(Color.BLACK);
                                                                    etDynamic.setHint(fieldList.get(i).getLabel());
                                                                } else {
                                                                    requiredLabel.setText("Enter value " + getResources().getString(R.string.required));
                                                                    requiredLabel.setTextColor(Color.BLACK);
                                                                    etDynamic.setHint("Enter value");
                                                                }

                                                                // Looks for a later field with the same postKey and
                                                                // keeps the last such index. With fields 0 and 1
                                                                // both keyed "acc", i=0 sets duplicateFieldIndex to
                                                                // 1 and leaves field 0 untagged, then i=1 matches
                                                                // and tags field 1 with "acc", so isValidate
                                                                // compares it with field 0. A field 0 without a twin
                                                                // is tagged too, since the index starts at 0, but
                                                                // isValidate skips index 0.
                                                                for (int j = i + 1; j < fieldList.size(); j++) {
                                                                    if (j != i) {
                                                                        if (fieldList.get(j).getPostKey().equals(fieldList.get(i).getPostKey())) {
                                                                            duplicateFieldIndex = j;
                                                                        }
                                                                    }
                                                                }
                                                                if (i == duplicateFieldIndex) {
                                                                    tagPostKey = fieldList.get(i).getPostKey();
                                                                    etDynamic.setTag(fieldList.get(i).getPostKey());
                                                                }

                                                                if (fieldList.get(i).getLabel() != null) {
                                                                    etDynamic.setHint(fieldList.get(i).getLabel());
                                                                }
                                                                etDynamic.setBackground(getResources().getDrawable(R.drawable.edittextroundend));
                                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                                params.setMargins(50, 2, 50, 2);
                                                                dynamicFormLayout.addView(requiredLabel, params);
                                                                dynamicFormLayout.addView(etDynamic, params);

                                                                // The countdown is started once per input field;
                                                                // startTimer cancels the previous timer, so only one
                                                                // runs and it covers the full session span.
                                                                stratTimer(sessionEndTime, sessionStartTime);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // With several responses, the inline layout is
                                                    // hidden and each response is shown as a list row
                                                    // built by DynamicFormAdapter.
                                                    List<BillerDetailModel.Response> respons = response.body().getResult().getPayload().getResponses();
                                                    dynamicFormLayout.setVisibility(View.GONE);
                                                    dynamicFormList.setLayoutManager(new LinearLayoutManager(EcashActivity.this));
                                                    dynamicFormList.setAdapter(new DynamicFormAdapter(EcashActivity.this, respons, sessionKey, EcashActivity.this));
                                                    dynamicFormList.setVisibility(View.VISIBLE);

                                                    stratTimer(sessionEndTime, sessionStartTime);
                                                }
                                            } else {
                                                showSessionExpiredDailog("Something went wrong !!");
                                            }
                                        } else {
                                            showSessionExpiredDailog("Something went wrong !!");
                                        }
                                    } else {
                                        showSessionExpiredDailog("Something went wrong !!");
                                    }
                                } else if (response.body().getResult().getStatus().equals("FAILURE")) {
                                    if (response.body().getResult().getResponseMessage() != null) {
                                        showSessionExpiredDailog(response.body().getResult().getResponseMessage());
                                    } else {
                                        showSessionExpiredDailog("Something went wrong !!");
                                    }
                                }
                            } else {
                                showSessionExpiredDailog("Something went wrong !!");
                            }
                        } else {
                            showSessionExpiredDailog("Something went wrong !!");
                        }
                    } else {
                        showSessionExpiredDailog("Something went wrong !!");
                    }
                } else {
                    // An unsuccessful HTTP reply also ends the session through the expiry dialog.
                    showSessionExpiredDailog("Something went wrong !!");
                    CommonMethod.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<BillerDetailModel> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(EcashActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Starts the session countdown from the gap between session start and end time
     */
    private void stratTimer(String strSessionEndAt, String sessionStartAt) {
        // Only time of day is parsed; if either string does not parse, the ParseException is
        // logged and no timer starts.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        try {
            Date d1 = simpleDateFormat.parse(sessionStartAt);
            Date d2 = simpleDateFormat.parse(strSessionEndAt);

            // Only time of day is parsed, so both dates fall on the same base day. An end earlier
            // than the start means the session crosses midnight, so one day is added. A start of
            // "10:05:00" and an end of "10:20:00" give 900000 ms, a 15:00 countdown.
            long difference = d2.getTime() - d1.getTime();
            long differenceDates = difference < 0 ? difference + 24L * 60 * 60 * 1000 : difference;

            // Logs only the minute part of the span, modulo 60: 3900000 ms is 65 minutes and logs
            // 5.
            Log.d("SessionMinutes--->", String.valueOf(differenceDates / (60 * 1000) % 60));
            setTimer(differenceDates);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method cal when set timer
     */
    private void setTimer(long totalTimeCountInMilliseconds) {
        // Stores the length, fixes the blink window at 30 s, and records the wall-clock end that
        // onRestart needs.
        this.totalTimeCountInMilliseconds = totalTimeCountInMilliseconds;
        this.timeBlinkInMilliseconds = 30 * 1000;
        this.sessionEndMillis = System.currentTimeMillis() + totalTimeCountInMilliseconds;
        startTimer();
    }

    /**
     * This method call when start timer
     */
    private void startTimer() {
        // Any running countdown is cancelled first, so restarts from form loads, onRestart or
        // repeated calls never leave two timers ticking.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 500 ms, so in the blink window the text flips about twice per second.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {
            public void onTick(long leftTimeInMilliseconds) {
                // Whole seconds left drive the display: 125400 ms gives 125 s, shown as "02:05".
                long seconds = leftTimeInMilliseconds / 1000;
                if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
                    // Visibility VISIBLE and INVISIBLE as Blink effect implemented
                    if (blink) {
                        tvTimeCount.setVisibility(View.VISIBLE);
                    } else {
                        tvTimeCount.setVisibility(View.INVISIBLE);
                    }
                    // To change blink status ON-OFF
                    blink = !blink;
                }

                tvTimeCount.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            }

            public void onFinish() {
                // Zeroing the end time stops onRestart from starting a finished countdown again.
                sessionEndMillis = 0;
                tvTimeCount.setText("Expired!");
                tvTimeCount.setVisibility(View.VISIBLE);
                // When time runs out, the expiry dialog closes the screen through its button.
                showSessionExpiredDailog("Your session is expired. Please try again !");
            }
        }.start();
    }

    @Override
    public void onClick(View view) {

        // Only the generated FETCH button carries this id; the fetch starts only after every input
        // passes isValidate.
        if (view.getId() == BTN_GET_DETAILS) {
            if (isValidate(regexField)) {
                fetchCustomerdetails();
            }
        }
    }

    @Override
    public void onClickRecyclerViewItem(String values) {
        // The adapter passes the chosen response as a string, which is forwarded with the same
        // extras as a successful fetch; the countdown is stopped and this screen finishes.
        if (values != null) {
            Intent intent = new Intent(EcashActivity.this, EcashCustomerDeatialsActivity.class);
            intent.putExtra("values", values);
            intent.putExtra("displayName", "Customer Details");
            intent.putExtra("billerImg", billerImg);
            intent.putExtra("billerName", billerName);
            intent.putExtra("productId", strProductId);
            intent.putExtra("strSessionEndTime", sessionEndTime);
            countDownTimer.cancel();
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The countdown is cancelled after the default back handling; the catch covers a timer
        // that was never created.
        super.onBackPressed();
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
