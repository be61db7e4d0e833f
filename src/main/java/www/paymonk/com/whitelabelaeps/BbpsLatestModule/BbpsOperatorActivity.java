/*
 * Runs a biller payment screen. The wallet balance loads through Volley as the screen opens.
 * Picking a biller in SelectBillerNameActivity triggers a Retrofit call for that biller's input
 * parameters, and one label and EditText pair is built for each supported parameter. The action
 * button reads the payload's billFetch flag: it either fetches the bill first, which adds a
 * session countdown and a locked amount, or goes straight to an editable amount dialog. Both
 * routes end in showPopDialog, whose pay button calls makeBillPayment; on success the receipt
 * screen opens. productId, parameterPayload, allCustomerEds, customerRegexField, amount and
 * isFromfetchBill are shared across these callbacks, so a biller must be picked and its parameters
 * loaded before the button can do anything.
 */
package www.paymonk.com.whitelabelaeps.BbpsLatestModule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.BbpsLatestModule.model.BbpsFetchBillModel;
import www.paymonk.com.whitelabelaeps.BbpsLatestModule.model.BbpsFetchParameterModel;
import www.paymonk.com.whitelabelaeps.BbpsLatestModule.model.BbpsQuickPayModel;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.bbpsModule.SelectBillerNameActivity;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Acts as the click listener for the fetch/pay button only; every other view in this screen uses
 * its own anonymous listener.
 */
public class BbpsOperatorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both start empty. getIntentValues fills them from the launching intent only while both are
     * still empty, and onClick of the search field passes them on to the biller picker.
     */
    private String prefrence = "", prefrenceCategoryName = "";
    /**
     * Image URL from the launching intent; getIntentValues loads it into ivBillerImg with Glide
     * when it is not empty.
     */
    private String icon = "";
    private Toolbar mToolbar;
    /**
     * etDynamic points only at the most recently built input; the full set of generated inputs
     * lives in allCustomerEds.
     */
    private EditText autoComplete_searchOperator, etDynamic;
    private ImageView ivBillerImg;
    private TextView tvBillNameHeader, tvTimeCount, tvDynamic, tvBillerDescription, textView_bbpsWalletBalance;
    private LinearLayout llEdittext;
    /**
     * True only after a successful bill fetch. showPopDialog reads it to decide whether to show
     * the timer, the consumer details table and a locked amount, so it is reset to false before
     * the quick-pay route.
     */
    private boolean isFromfetchBill = false;
    /**
     * productId arrives as a string from the picker and is parsed to int when requests are built.
     * amount holds the wallet balance text from walletbalance(); while it is empty the pay button
     * refuses to pay.
     */
    private String productId, amount = "", sessionEndTime = "", sessionStartTime = "", billerDescription = "";
    /**
     * Maps a parameter label to its regex. Validation finds the regex for a field by comparing the
     * field's hint with the key, which works because the hint is set to the same label.
     */
    private HashMap<String, String> customerRegexField;
    /**
     * One EditText per ALPHANUMERIC or NUMERIC parameter, in payload order, each tagged "REQUIRED"
     * or "NOT_REQUIRED" for isformValidated.
     */
    private List<EditText> allCustomerEds;
    private Button btn_bbpsFetch;
    private BbpsFetchParameterModel.Payload parameterPayload;
    /**
     * Session countdown for a fetched bill. Paying, closing the dialog and onDestroy each cancel
     * it, so its onFinish does not show the expiry dialog afterwards.
     */
    private CountDownTimer countDownTimer;
    /**
     * Written in parseNetworkResponse before Volley delivers the parsed body, then read by the
     * success listener to check for HTTP 200.
     */
    private int statuscode;
    private BbpsFetchParameterModel.Result parameterResult;
    private BbpsQuickPayModel.ReceiptMap receiptMap;
    private ApiInterface apiInterface;
    /**
     * Countdown length in ms, derived in stratTimer from the session start and end times.
     */
    private long totalTimeCountInMilliseconds;
    /**
     * Toggled on every tick during the last 30 seconds to flash the remaining time. It is never
     * reset, so a new timer starts from whatever phase the previous one left.
     */
    private boolean blink;
    private long timeBlinkInMilliseconds;
    /**
     * Bill details from the fetch response; Jackson converts it into rows of the dialog table.
     */
    private BbpsFetchBillModel.ConsumerDetailsMap consumerDetailsMap;
    private JSONArray payload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbps_operator);
        walletbalance();
        initView();
        getIntentValues();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a running countdown from reaching onFinish and trying to open the
        // expiry dialog for an activity that is being destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Posts the chosen productId. On a SUCCESS result with a non-empty customParams list, it
     * stores the payload, labels the button and adds one label and input pair per supported
     * parameter to llEdittext.
     */
    private void fetchParameter(String productId) {
        if (CommonMethod.isOnline(this)) {

            // Replaced on every call so regex rules from a previously chosen biller do not carry
            // over to the new one.
            customerRegexField = new HashMap<>();
            apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
            HashMap<String, Object> map = new HashMap<>();
            map.put("productId", productId);

            apiInterface.getFetchParameter("https://billing.example/megatron/bbps/fetch/parameters", map).enqueue(new Callback<BbpsFetchParameterModel>() {
                @Override
                public void onResponse(Call<BbpsFetchParameterModel> call, Response<BbpsFetchParameterModel> response) {
                    try {
                        if (response.body() != null) {
                            // A body without a result ends the callback with no message; the
                            // button stays hidden as set in onActivityResult.
                            if (response.body().getResult() == null) {
                                return;
                            } else if (response.body().getResult().getStatus() != null && response.body().getResult().getStatus().equals("SUCCESS")) {
                                if (response.body().getResult().getPayload() != null) {
                                    parameterPayload = response.body().getResult().getPayload();
                                    parameterResult = response.body().getResult();
                                    if (response.body().getResult().getPayload().getCustomParams() != null && !response.body().getResult().getPayload().getCustomParams().isEmpty()) {
                                        allCustomerEds = new ArrayList<>();
                                        // The same getBillFetch flag is read again in onClick, so
                                        // the label shown here matches the route the click takes.
                                        if (response.body().getResult().getPayload().getBillFetch()) {
                                            btn_bbpsFetch.setText("Fetch Bill");
                                            btn_bbpsFetch.setVisibility(View.VISIBLE);
                                        } else {
                                            btn_bbpsFetch.setText("Quick Pay");
                                            btn_bbpsFetch.setVisibility(View.VISIBLE);
                                        }
                                        // billerDescription was cleared in onActivityResult, so a
                                        // biller without a description shows no leftover note from
                                        // the previous biller.
                                        if (response.body().getResult().getPayload().getBillerDescription() != null && !response.body().getResult().getPayload().getBillerDescription().equals("")) {
                                            billerDescription = response.body().getResult().getPayload().getBillerDescription();

                                        }
                                        // The index i doubles as the view id below, so ids follow
                                        // positions in the payload list; parameters of other types
                                        // are skipped and leave gaps in those ids.
                                        for (int i = 0; i < response.body().getResult().getPayload().getCustomParams().size(); i++) {
                                            BbpsFetchParameterModel.CustomParam param = response.body().getResult().getPayload().getCustomParams().get(i);
                                            // Only ALPHANUMERIC and NUMERIC parameters get an
                                            // input. Any other type has no field, so it is never
                                            // validated and never sent in billerParam.
                                            if (param != null && (param.getType().equals("ALPHANUMERIC") || param.getType().equals("NUMERIC"))) {
                                                tvDynamic = new TextView(BbpsOperatorActivity.this);
                                                etDynamic = new EditText(BbpsOperatorActivity.this);
                                                tvDynamic.setText(param.getLable());
                                                tvDynamic.setTextColor(Color.BLACK);
                                                etDynamic.setHint(param.getLable());
                                                allCustomerEds.add(etDynamic);
                                                // Only REQUIRED fields are checked later, for
                                                // emptiness, regex and minimum length; NOT_REQUIRED
                                                // fields pass validation whatever they contain.
                                                if (param != null && !param.equals("") && param.getIsMandatory()) {
                                                    etDynamic.setTag("REQUIRED");
                                                } else {
                                                    etDynamic.setTag("NOT_REQUIRED");
                                                }
                                                // A value supplied by the server is shown
                                                // pre-filled, and the user can still edit it.
                                                if (param.getValue() != null) {
                                                    etDynamic.setText(param.getValue());
                                                }
                                                if (param.getType().equals("ALPHANUMERIC")) {
                                                    etDynamic.setInputType(InputType.TYPE_CLASS_TEXT);
                                                    etDynamic.setSingleLine(true);
                                                } else if (param.getType().equals("NUMERIC")) {
                                                    etDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                    etDynamic.setSingleLine(true);
                                                }
                                                // The max length comes as a string and goes through
                                                // Integer.parseInt. A non-numeric value throws, the
                                                // outer catch shows the exception message as a
                                                // toast, and the remaining parameters get no fields.
                                                if (param.getMaxLength() != null) {
                                                    etDynamic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(param.getMaxLength()))});
                                                }
                                                // Keyed by label, so if two parameters share a
                                                // label, only the last regex is kept.
                                                if (param.getRegex() != null && !param.getRegex().equals("")) {
                                                    customerRegexField.put(param.getLable(), param.getRegex());
                                                }
                                                etDynamic.setId(i);
                                                etDynamic.setTextSize(14);
                                                etDynamic.setTextColor(Color.BLACK);
                                                etDynamic.setBackground(getResources().getDrawable(R.drawable.edittextroundend));

                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                params.setMargins(10, 5, 10, 5);
                                                // This runs once per generated field with the same
                                                // outcome each time; the note shows "Note:- "
                                                // followed by the description, or is hidden.
                                                if (billerDescription != null && !billerDescription.equals("")) {
                                                    tvBillerDescription.setText("Note:- " + billerDescription);
                                                    tvBillerDescription.setVisibility(View.VISIBLE);
                                                } else {
                                                    tvBillerDescription.setVisibility(View.GONE);

                                                }
                                                // The same LayoutParams instance, with 10/5 margins,
                                                // is used for both the label and the input.
                                                llEdittext.addView(tvDynamic, params);
                                                llEdittext.addView(etDynamic, params);
                                            }
                                        }
                                    }
                                }
                            } else if (response.body().getResult().getResponseMessage() != null && !response.body().getResult().getStatus().equals("SUCCESS")) {
                                CommonMethod.showToast(BbpsOperatorActivity.this, response.body().getResult().getResponseMessage());
                            }
                        } else {
                            CommonMethod.showToast(BbpsOperatorActivity.this, "Something went wrong");

                        }
                    } catch (Exception e) {
                        CommonMethod.showToast(BbpsOperatorActivity.this, e.getMessage());

                    }
                }

                @Override
                public void onFailure(Call<BbpsFetchParameterModel> call, Throwable t) {

                }
            });
        } else {
            // Offline, no request is made and the form stays as onActivityResult left it.
            CommonMethod.showToast(this, "No Network Available");

        }
    }

    private void getIntentValues() {
        // Reads the extras only when both fields are still empty and both the "name" and
        // "categoryName" extras are present; otherwise the fields keep their current values.
        if (prefrence.equals("") && prefrenceCategoryName.equals("") && getIntent().getStringExtra("name") != null && getIntent().getStringExtra("categoryName") != null) {
            prefrence = getIntent().getStringExtra("name");
            prefrenceCategoryName = getIntent().getStringExtra("categoryName");
            icon = getIntent().getStringExtra("icon");
        }

        if (!prefrence.equals("")) {
            mToolbar = findViewById(R.id.toolbar);

            // The toolbar becomes the support action bar, while its custom title view and back
            // arrow are handled by hand below.
            setSupportActionBar(mToolbar = findViewById(R.id.toolbar));
            TextView toolbar_title = mToolbar.findViewById(R.id.toolbartitle);

            // The back arrow just finishes the activity; no state needs saving.
            mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
            mToolbar.findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            toolbar_title.setText(prefrence);
            toolbar_title.setVisibility(View.VISIBLE);
        }
        if (!icon.equals("")) {
            Glide.with(this).load(icon).into(ivBillerImg);
        }
        if (!prefrenceCategoryName.equals("")) {
            tvBillNameHeader.setText(prefrenceCategoryName);
        }

    }

    /**
     * Binds the views and wires the two entry points: the search field opens the biller picker,
     * and the button goes to onClick.
     */
    private void initView() {
        tvBillerDescription = findViewById(R.id.tvBillerDescription);
        textView_bbpsWalletBalance = findViewById(R.id.textView_bbpsWalletBalance);
        btn_bbpsFetch = findViewById(R.id.btn_bbpsFetch);
        autoComplete_searchOperator = findViewById(R.id.autoComplete_searchOperator);
        ivBillerImg = findViewById(R.id.ivBillerImg);
        tvBillNameHeader = findViewById(R.id.tvBillerheader);
        llEdittext = findViewById(R.id.llEdittext);
        // Tapping the search field opens the picker rather than accepting typed input. Request
        // code 100 must match the check in onActivityResult.
        autoComplete_searchOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(BbpsOperatorActivity.this, SelectBillerNameActivity.class);
                in.putExtra("name", prefrence);
                in.putExtra("displayName", prefrenceCategoryName);
                startActivityForResult(in, 100);
            }
        });
        btn_bbpsFetch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bbpsFetch:
                // parameterPayload is set only by a successful fetchParameter, which is also the
                // only path that shows this button after a biller is picked. Billers that support
                // bill fetch query the bill first; the others open the pay dialog directly.
                if (parameterPayload.getBillFetch()) {
                    if (isformValidated()) {
                        showfetchBillData();
                    }
                } else {
                    if (isformValidated()) {
                        // Reset because an earlier successful fetch may have left it true, which
                        // would make showPopDialog try to read a fetch result that is null here.
                        isFromfetchBill = false;
                        // Passing null means no fetchBillId or uniqueId reaches makeBillPayment,
                        // and the amount stays editable.
                        showPopDialog(null);

                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a new pick, the previous biller's fields, description and button are cleared before
        // the new parameters load, so a click cannot act on stale inputs.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // Both extras come from SelectBillerNameActivity's result intent; productId is kept as
            // a string until a request needs it as an int.
            productId = data.getStringExtra("productId");
            autoComplete_searchOperator.setText(data.getStringExtra("billerName"));
            billerDescription = "";
            llEdittext.removeAllViews();
            allCustomerEds = new ArrayList<>();
            btn_bbpsFetch.setVisibility(View.GONE);
            fetchParameter(productId);

        }
    }

    /**
     * Walks the fields in order and returns false at the first rule a field breaks, putting focus
     * and an error message on that field. Each REQUIRED field is checked for emptiness, then its
     * regex, then its minimum length. An empty field list returns true.
     */
    private boolean isformValidated() {
        for (int i = 0; i < allCustomerEds.size(); i++) {
            if (allCustomerEds.get(i).getTag().equals("REQUIRED") && allCustomerEds.get(i).getText().toString().isEmpty()) {
                allCustomerEds.get(i).requestFocus();
                allCustomerEds.get(i).setError("Please enter " + allCustomerEds.get(i).getHint());
                return false;
            }

            // String.matches needs the whole text to match. For example, a regex of [0-9]{10}
            // rejects "12345678901" even though it contains ten digits.
            for (Map.Entry<String, String> entry : customerRegexField.entrySet()) {
                if (allCustomerEds.get(i).getTag().equals("REQUIRED") && allCustomerEds.get(i).getHint().toString().equals(entry.getKey())) {
                    if (!allCustomerEds.get(i).getText().toString().matches(entry.getValue())) {
                        allCustomerEds.get(i).requestFocus();
                        allCustomerEds.get(i).setError("Please enter valid " + allCustomerEds.get(i).getHint());
                        return false;
                    }
                }
            }
            // Finds the parameter by comparing its label with the field's hint. With minLength
            // "10" and 9 characters typed, the error reads "Please enter minimum  10 Character".
            for (int j = 0; j < parameterPayload.getCustomParams().size(); j++) {
                if (allCustomerEds.get(i).getTag().equals("REQUIRED") && allCustomerEds.get(i).getHint().toString().equals(parameterPayload.getCustomParams().get(j).getLable()) && allCustomerEds.get(i).getText().toString().length() < parseMinLength(parameterPayload.getCustomParams().get(j).getMinLength())) {
                    allCustomerEds.get(i).requestFocus();
                    allCustomerEds.get(i).setError("Please enter minimum  " + parameterPayload.getCustomParams().get(j).getMinLength() + " Character");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Turns a parameter's minLength string into a number. Null or non-numeric text such as "abc"
     * makes parseInt throw, and the method returns 0, so that field has no minimum.
     */
    private int parseMinLength(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Builds {billAmount, productId, optional fetchBillId and uniqueId, billerParam:[{paramName,
     * paramValue}]} and posts it as a quick-pay request, with a progress dialog shown until either
     * callback hides it.
     */
    private void makeBillPayment(String billAmount, String fetchBillId, String uniqueId) {
        CommonMethod.showProgressDialog(this);
        JsonObject jsonObject = new JsonObject();
        try {
            // The amount goes as the text typed in the dialog, not as a parsed number.
            jsonObject.addProperty("billAmount", billAmount);
            // If productId cannot be parsed, the exception is caught and printed, and the request
            // goes out without a productId property.
            jsonObject.addProperty("productId", Integer.parseInt(productId));
            if (fetchBillId != null) {
                jsonObject.addProperty("fetchBillId", fetchBillId);
            }
            if (uniqueId != null) {
                jsonObject.addProperty("uniqueId", uniqueId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonArray billerParamArray = new JsonArray();
        // The outer loop follows payload order, so billerParam keeps the parameter order. Each
        // field whose hint equals a label adds one entry, so two fields with the same label add
        // two entries.
        for (int i = 0; i < parameterPayload.getCustomParams().size(); i++) {
            try {
                BbpsFetchParameterModel.CustomParam customParam = parameterPayload.getCustomParams().get(i);
                for (EditText editText : allCustomerEds) {
                    if (editText.getHint().toString().equals(customParam.getLable())) {
                        JsonObject paramJson = new JsonObject();
                        paramJson.addProperty("paramName", customParam.getLable());
                        paramJson.addProperty("paramValue", editText.getText().toString());
                        billerParamArray.add(paramJson);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            jsonObject.add("billerParam", billerParamArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        // On SUCCESS with a receipt map, the receipt screen opens and this activity finishes, so
        // pressing back does not return to the filled form. A SUCCESS without a receipt map only
        // hides the progress dialog.
        apiInterface.payBbpsBill("https://billing.example/megatron/bbps/quickpay", jsonObject).enqueue(new Callback<BbpsQuickPayModel>() {
            @Override
            public void onResponse(Call<BbpsQuickPayModel> call, Response<BbpsQuickPayModel> response) {
                CommonMethod.hideProgressDialog();
                try {
                    if (response.body() != null) {
                        if (response.body().getResult() != null && response.body().getResult().getStatus().equals("SUCCESS")) {
                            if (response.body().getResult().getPayload() != null && response.body().getResult().getPayload().getReceiptMap() != null) {
                                receiptMap = response.body().getResult().getPayload().getReceiptMap();
                                Intent intent = new Intent(BbpsOperatorActivity.this, BbpsTransactionDataActivity.class);
                                // Passing receiptMap as an extra relies on the model being
                                // Serializable or Parcelable; BbpsTransactionDataActivity reads it
                                // under the "data" key.
                                intent.putExtra("data", receiptMap);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // For a non-SUCCESS result, the server's response message is shown as
                            // a toast.
                            CommonMethod.showToast(BbpsOperatorActivity.this, response.body().getResult().getResponseMessage());

                        }
                    } else {
                        CommonMethod.showToast(BbpsOperatorActivity.this, "Something went wrong");

                    }

                } catch (Exception e) {
                    CommonMethod.showToast(BbpsOperatorActivity.this, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BbpsQuickPayModel> call, Throwable t) {
                // A network failure shows the throwable's message; the pay dialog was already
                // dismissed, so the user starts again from the form.
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(BbpsOperatorActivity.this, t.getMessage());

            }
        });
    }

    /**
     * Stores the countdown length and fixes the blink threshold at 30 seconds before starting the
     * countdown.
     */
    private void setTimer(long totalTime) {
        totalTimeCountInMilliseconds = totalTime;
        timeBlinkInMilliseconds = 30 * 1000;
        startTimer();
    }

    /**
     * Builds the payment dialog for both routes. A null model, or isFromfetchBill false, gives the
     * quick-pay layout with an editable amount and no timer or details table.
     */
    private void showPopDialog(BbpsFetchBillModel bbpsFetchBillModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BbpsOperatorActivity.this);
        builder.setView(R.layout.bbps_bill_fetchdetails);
        builder.setCancelable(false);
        final AlertDialog fetchDialog = builder.create();
        // The dialog is shown before the findViewById calls below because an AlertDialog's content
        // views do not exist until it is shown.
        fetchDialog.show();
        if (bbpsFetchBillModel != null) {
            if (bbpsFetchBillModel.getResult() != null && isFromfetchBill) {

                // Builds "H:M:S" strings without zero padding; for example 9, 5 and 0 give
                // "9:5:0", which the HH:mm:ss parser in stratTimer still accepts.
                if (bbpsFetchBillModel.getResult().getPayload().getSessionEndAt() != null) {
                    BbpsFetchBillModel.SessionEndAt sessionEndAt = bbpsFetchBillModel.getResult().getPayload().getSessionEndAt();
                    sessionEndTime = sessionEndAt.getHour() + ":" + sessionEndAt.getMinute() + ":" + sessionEndAt.getSecond();

                }
                // If a response has no start or end time, the string from an earlier fetch stays,
                // or the field is still empty; an empty string fails parsing in stratTimer, so no
                // countdown starts.
                if (bbpsFetchBillModel.getResult().getPayload().getSessionStartAt() != null) {
                    BbpsFetchBillModel.SessionStartAt sessionStartAt = bbpsFetchBillModel.getResult().getPayload().getSessionStartAt();
                    sessionStartTime = sessionStartAt.getHour() + ":" + sessionStartAt.getMinute() + ":" + sessionStartAt.getSecond();
                }
            }
        }

        tvTimeCount = fetchDialog.findViewById(R.id.tvTimeCount);

        LinearLayout dyanamicTable = fetchDialog.findViewById(R.id.dyanamicTable);
        LinearLayout llTimerslot = fetchDialog.findViewById(R.id.ll_timerslot);
        EditText amountEditText = fetchDialog.findViewById(R.id.editText_bbpsAmount);
        TextView textView_billText = fetchDialog.findViewById(R.id.textView_billText);
        ImageView textView_dismiss = fetchDialog.findViewById(R.id.textView_dismiss);
        Button btnPayment = fetchDialog.findViewById(R.id.btnPayment);

        // The countdown and its slot appear only for a fetched bill, since a quick payment has no
        // session window.
        if (isFromfetchBill) {
            llTimerslot.setVisibility(View.VISIBLE);
            stratTimer(sessionEndTime, sessionStartTime);
        }

        if (isFromfetchBill) {
            dyanamicTable.setVisibility(View.VISIBLE);
            // When the fetch returns an amount, the field is filled and locked, so the bill amount
            // is what gets paid; without one the field stays editable.
            if (bbpsFetchBillModel.getResult().getPayload().getConsumerDetailsMap() != null) {
                consumerDetailsMap = bbpsFetchBillModel.getResult().getPayload().getConsumerDetailsMap();
                if (bbpsFetchBillModel.getResult().getPayload().getAmount() != null) {
                    amountEditText.setEnabled(false);

                    amountEditText.setText(bbpsFetchBillModel.getResult().getPayload().getAmount());
                }
                // Jackson turns the details bean into a map of its properties, which keeps the
                // bean's property order. Each entry becomes a key/value row in the table.
                LinkedHashMap<String, String> map = new ObjectMapper().convertValue(consumerDetailsMap, LinkedHashMap.class);
                Set<Map.Entry<String, String>> entrySet = map.entrySet();
                for (Map.Entry entry : entrySet) {
                    System.out.println("Data -------->" + entry.getKey() + "/" + entry.getValue());
                    LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.bbps_dynamic_fetchdetails, null);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView tvKey = view.findViewById(R.id.textView_key);
                    TextView tvVlaue = view.findViewById(R.id.textView_value);
                    View vDivider = view.findViewById(R.id.vDivider);
                    // Rows with a null or empty key or value are still added to the table, but
                    // with their key, value and divider hidden.
                    if (entry.getKey() == null || entry.getKey().equals("") || entry.getValue() == null || entry.getValue().toString().equals("")) {
                        vDivider.setVisibility(View.GONE);
                        vDivider.setVisibility(View.GONE);
                        tvKey.setVisibility(View.GONE);
                        tvVlaue.setVisibility(View.GONE);
                    } else {
                        // Keys are upper-cased for display; values are shown as they are.
                        tvKey.setText(entry.getKey().toString().toUpperCase());
                        tvVlaue.setText(entry.getValue().toString());
                    }
                    dyanamicTable.addView(view);
                }

            }
        } else {
            dyanamicTable.setVisibility(View.GONE);
            amountEditText.setVisibility(View.VISIBLE);
            textView_billText.setVisibility(View.GONE);
            amountEditText.setEnabled(true);

        }
        // Pay needs a non-empty amount, a loaded wallet balance, a value above zero and a value no
        // greater than the balance. For example, with a balance of "500.00", "600" is rejected,
        // "0" gets the greater-than-zero message and "450" is paid.
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double value = CommonMethod.parseDoubleSafe(amountEditText.getText().toString());
                if (amountEditText.getText().toString().isEmpty()) {
                    CommonMethod.showToast(BbpsOperatorActivity.this, "Please enter amount !");
                } else if (amount.isEmpty()) {
                    CommonMethod.showToast(BbpsOperatorActivity.this, "Unable to fetch balance!");
                } else if (!(value <= 0)) {
                    if (!(Float.parseFloat(amountEditText.getText().toString()) > Float.parseFloat(amount))) {
                        // The countdown is cancelled before paying so the expiry dialog cannot
                        // close the activity while the payment request is in flight.
                        if (isFromfetchBill && countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // fetchBillId and uniqueId are sent only when a fetch result supplied
                        // both; otherwise the payment goes out as a plain quick pay.
                        if (bbpsFetchBillModel != null && bbpsFetchBillModel.getResult() != null && bbpsFetchBillModel.getResult().getPayload() != null && bbpsFetchBillModel.getResult().getPayload().getFetchBillId() != null && bbpsFetchBillModel.getResult().getPayload().getUniqueId() != null) {
                            makeBillPayment(amountEditText.getText().toString(), bbpsFetchBillModel.getResult().getPayload().getFetchBillId(), bbpsFetchBillModel.getResult().getPayload().getUniqueId());
                        } else {
                            makeBillPayment(amountEditText.getText().toString(), null, null);
                        }

                        // The dialog closes as soon as the request is queued, and the progress
                        // dialog from makeBillPayment covers the wait.
                        fetchDialog.dismiss();

                    } else {
                        CommonMethod.showToast(BbpsOperatorActivity.this, "Amount Should Be Less then or equal to wallet balance");

                    }
                } else {
                    CommonMethod.showToast(BbpsOperatorActivity.this, "Amount Should Be greater then zero");

                }


            }
        });
        // Closing the dialog also stops the countdown, so it cannot later show the expiry dialog
        // for a session the user has left.
        textView_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromfetchBill && countDownTimer != null) {
                    countDownTimer.cancel();
                }
                fetchDialog.dismiss();
            }
        });

    }

    /**
     * Shows mesg in a non-cancelable dialog. The "yes" flag, used on timer expiry, finishes the
     * activity from the close button; any other flag, such as the "no" sent after a failed bill
     * fetch, just dismisses the dialog.
     */
    private void showSessionExpiredDailog(String mesg, String flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BbpsOperatorActivity.this);
        builder.setView(R.layout.session_expire_dailog);
        builder.setCancelable(false);
        final AlertDialog responseDialog = builder.create();
        try {
            responseDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvResponseMessage = responseDialog.findViewById(R.id.tvResponseMsg);
        Button btnCloseSession = responseDialog.findViewById(R.id.btnCloseSession);
        tvResponseMessage.setText(mesg);
        btnCloseSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag.equals("yes")) {
                    finish();
                } else {
                    responseDialog.dismiss();

                }

            }
        });

    }

    /**
     * Posts productId and the same billerParam list that makeBillPayment builds, but without an
     * amount or ids. A SUCCESS result opens the pay dialog in fetched-bill mode; any other result
     * opens the message dialog without leaving the screen.
     */
    private void showfetchBillData() {
        CommonMethod.showProgressDialog(this);
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("productId", Integer.parseInt(productId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonArray billerParamArray = new JsonArray();
        // The parameters are taken in payload order, and each is matched to its input by comparing
        // the label with the hint, just as in makeBillPayment.
        for (int i = 0; i < parameterPayload.getCustomParams().size(); i++) {
            try {
                BbpsFetchParameterModel.CustomParam customParam = parameterPayload.getCustomParams().get(i);
                for (EditText editText : allCustomerEds) {
                    if (editText.getHint().toString().equals(customParam.getLable())) {
                        JsonObject paramJson = new JsonObject();
                        paramJson.addProperty("paramName", customParam.getLable());
                        paramJson.addProperty("paramValue", editText.getText().toString());
                        billerParamArray.add(paramJson);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            jsonObject.add("billerParam", billerParamArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("Json Request ----------->" + jsonObject.toString());
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.getFetchBbpsBill("https://billing.example/megatron/bbpsFetchBill", jsonObject).enqueue(new Callback<BbpsFetchBillModel>() {
            @Override
            public void onResponse(Call<BbpsFetchBillModel> call, Response<BbpsFetchBillModel> response) {
                CommonMethod.hideProgressDialog();
                try {
                    if (response.body() != null) {
                        if (response.body().getResult() != null && response.body().getResult().getStatus().equals("SUCCESS")) {
                            // Set before showPopDialog because that method reads the flag to
                            // choose the timer, the details table and the locked amount.
                            isFromfetchBill = true;
                            showPopDialog(response.body());
                        } else {
                            // The server's message is shown in the session dialog with "no", so
                            // closing it keeps the form for another attempt.
                            showSessionExpiredDailog(response.body().getResult().getResponseMessage(), "no");
                        }
                    } else {
                        CommonMethod.showToast(BbpsOperatorActivity.this, "Something went wrong");

                    }

                } catch (Exception e) {
                    CommonMethod.showToast(BbpsOperatorActivity.this, e.getMessage());

                }
            }

            @Override
            public void onFailure(Call<BbpsFetchBillModel> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(BbpsOperatorActivity.this, t.getMessage());

            }
        });

    }

    // Counts down the bill session; the remaining time blinks once it drops below timeBlinkInMilliseconds
    private void startTimer() {
        // Ticks every 500 ms, so during the blink phase the remaining time flashes on and off
        // about twice a second.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Whole seconds left, rounded down; for example 95,400 ms gives 95.
                long seconds = leftTimeInMilliseconds / 1000;

                // The blink starts only once under 30 seconds remain; before that the text stays
                // visible.
                if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
                    if (blink) {
                        tvTimeCount.setVisibility(View.VISIBLE);
                    } else {
                        tvTimeCount.setVisibility(View.INVISIBLE);
                    }
                    blink = !blink;
                }

                // Formats the time as mm:ss; for example 95 seconds gives "01:35".
                tvTimeCount.setText(String.format("%02d", seconds / 60) + ":" + String.format("%02d", seconds % 60));
            }

            @Override
            public void onFinish() {
                // When time runs out, the text is forced visible in case a blink left it hidden,
                // and the expiry dialog with "yes" closes the screen when acknowledged.
                tvTimeCount.setText("Expired!");
                tvTimeCount.setVisibility(View.VISIBLE);
                showSessionExpiredDailog("Your session is expired. Please try again !", "yes");
            }
        }.start();
    }

    /**
     * Parses both times as times of day and uses their absolute difference as the countdown
     * length. For example, start "10:0:0" and end "10:15:30" give 930,000 ms, a 15:30 countdown. A
     * parse failure is caught and no timer starts.
     */
    private void stratTimer(String sessionEndTime, String sessionStartTime) {
        String MY_FORMAT = "HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(MY_FORMAT);
        try {
            Date startDate = sdf.parse(sessionStartTime);
            Date endDate = sdf.parse(sessionEndTime);
            long difference = Math.abs(startDate.getTime() - endDate.getTime());
            // Logs only the minutes part of the difference, taken modulo 60.
            Log.d("SessionMinutes--->", String.valueOf((difference / (60 * 1000) % 60)));
            setTimer(difference);

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts merchantId and merchantType from preferences to the wallet balance endpoint. A 200
     * SUCCESS stores the balance in amount and shows it; every other outcome leaves amount empty,
     * which blocks payment in the pay dialog.
     */
    private void walletbalance() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Preferences supply both values, with "0" and "RETAILER" used when they are not set.
            jsonObject.put("merchantId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            jsonObject.put("merchantType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://billing.example/megatron/checkwalletbalance", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // statuscode was set in parseNetworkResponse before this listener runs, so it
                    // holds the HTTP status of this same response.
                    if (statuscode == 200) {
                        if (response.has("result")) {
                            JSONObject resultobj = response.getJSONObject("result");
                            if (resultobj.has("status")) {
                                if (resultobj.getString("status").equals("SUCCESS")) {
                                    JSONObject responseObj = resultobj.getJSONObject("response");
                                    amount = responseObj.getString("amount");
                                    textView_bbpsWalletBalance.setText("Wallet Balance : ₹ " + amount);
                                    Log.d("walletBalance", amount);
                                } else {
                                    CommonMethod.showLog("Status Code error" + response);
                                    CommonMethod.showToast(BbpsOperatorActivity.this, "Unable to fetch balance!");
                                }
                            }
                        } else {
                            // A body without "result" is an error reply. Response code "9999" goes
                            // to CommonMethod.tokenExpire, and any other code shows the server's
                            // responseMessage.
                            if ("9999".equals(response.getString("responseCode"))) {
                                CommonMethod.tokenExpire(BbpsOperatorActivity.this);
                            } else {
                                CommonMethod.showToast(BbpsOperatorActivity.this, response.getString("responseMessage"));
                            }
                        }

                    } else {
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(BbpsOperatorActivity.this, "Unable to fetch balance!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.showLog("balance " + e.toString());
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without a network response, only a timeout or a connection failure gets a toast.
                // With a response, the body's "message" is read and 404, 401, 400, 500 and 502 get
                // toasts; any other status is only logged, as "Unknown error".
                String error_messge = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        error_messge = "Request timeout";
                        CommonMethod.showToast(BbpsOperatorActivity.this, error_messge);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        error_messge = "Failed to connect server";
                        CommonMethod.showToast(BbpsOperatorActivity.this, error_messge);
                    }
                } else {
                    String result = new String(networkResponse.data);

                    String message = CommonMethod.getErrorData("message", result);

                    switch (networkResponse.statusCode) {
                        case 404:
                            error_messge = "Resource not found";
                            CommonMethod.showToast(BbpsOperatorActivity.this, error_messge);

                            break;
                        case 401:
                            // HTTP Status Code: 401 Unauthorized
                            error_messge = message + " Unauthorized access";
                            CommonMethod.showToast(BbpsOperatorActivity.this, error_messge);

                            break;
                        case 400:
                            // HTTP Status Code: 400 Bad Request
                            error_messge = message + " unable to fetch balance";
                            CommonMethod.showToast(BbpsOperatorActivity.this, error_messge);

                            break;
                        case 500:
                            // HTTP Status Code: 500 Internal Server Error
                            error_messge = message + " Something is getting wrong";
                            CommonMethod.showToast(BbpsOperatorActivity.this, error_messge);

                            break;
                        case 502:
                            // HTTP Status Code: 502 Bad Gateway
                            error_messge = message + " Failed to connect server";
                            CommonMethod.showToast(BbpsOperatorActivity.this, error_messge);

                            break;
                    }
                }
                CommonMethod.showLog("Error " + error_messge);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(BbpsOperatorActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));

                return params;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs before the listener is called, and is the only place the HTTP status is
                // captured for the success path.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // A 200,000 ms timeout with one retry; with a backoff multiplier of 1.0, Volley doubles
        // the timeout for the retry to 400,000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        // The request goes through the app-wide Volley queue held by Appcontroller.
        Appcontroller.getInstance().addToRequestQueue(request);

    }
}
