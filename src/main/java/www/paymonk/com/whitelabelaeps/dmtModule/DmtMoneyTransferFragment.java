/*
 * Collects a transfer amount and sends money from the user's wallet to a beneficiary bank account,
 * over one of several channel modes passed in with the sender and beneficiary details. On creation
 * the fragment reads its arguments, then in parallel requests the transfer-mode catalogue for the
 * channel, the wallet balance and the sender's remaining limit through the shared Volley queue;
 * the catalogue response adds one radio button per mode and checks one, which sets productId. The
 * balance and limit responses fill the shared fields amount and limit, which validate reads when
 * Submit is tapped. validate runs its checks in a fixed order and, once all pass, asks for
 * confirmation; Confirm calls dmtMoneyTransfer, which posts the transfer and opens a receipt or
 * status screen on success. Because limit starts empty and amount starts at "0", a positive amount
 * cannot be submitted until both responses have arrived.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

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
import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;

/**
 * The fragment is its own click listener, and the only view it handles this way is the Submit
 * button.
 */
public class DmtMoneyTransferFragment extends Fragment implements View.OnClickListener{

    /**
     * Section holding the amount entry; a checked NEFT or IMPS mode makes it visible, and a 426
     * reply to the transfer hides it again.
     */
    private LinearLayout llMoney;
    private EditText et_amount, et_beneficiary_ac_no, et_ifsc_code, et_sender_mobile_no, et_bank_name;
    private Button btn_submit, btn_update;
    private  RadioGroup radioGroup;
    /**
     * Most of these strings come from the fragment arguments and stay null when no arguments are
     * given. channelMode ("1" to "5") picks the catalogue operator name, the limit productId, the
     * title text and the minimum-amount rules. limit starts empty and is set only by the getLimit
     * callbacks.
     */
    private String strCategoryName = "", strSendermobNo, str_bank_name, str_beneficiary_ac_no, str_ifsc_code, str_amount, str_mobile_no,
            strBenificiaryName, strbenificiaryId, strSenderId, channelMode = "", limit = "", productid, iskyc;
    /**
     * statuscode is written by the transfer request in parseNetworkResponse, and its listener reads
     * it to accept only HTTP 200; the operator, balance and limit requests, which run together,
     * each keep their own. productId holds the id of the checked mode radio button, which is the
     * server productId.
     */
    private int productId = 0, statuscode;
    private TextView tv_wallet_balance, tvLimit, tvNote;
    /**
     * doubleAmount is parsed from the amount field in validate; doubleAmountLimit is parsed from
     * limit on every submit.
     */
    private Double doubleAmount, doubleAmountLimit;
    /**
     * Wallet balance as text, written by the walletbalance success callback and parsed with
     * Double.valueOf in validate. It keeps "0" when the balance request fails, so every positive
     * amount is then rejected against the balance.
     */
    private String amount = "0";
    /**
     * Panel offering an app update; it is made visible only by a 426 reply to the transfer
     * request.
     */
    private LinearLayout lldialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dmt_money_transfer_fragment, container, false);
        Bundle b = getArguments();
        // Without arguments every detail stays null: the edit texts start empty, no catalogue
        // request is made, and getLimit falls back to productId "8".
        if (b != null) {
            strSendermobNo = b.getString("mobile");
            str_bank_name = b.getString("bankName");
            str_beneficiary_ac_no = b.getString("accountNo");
            str_ifsc_code = b.getString("ifscCode");
            strBenificiaryName = b.getString("name");
            strbenificiaryId = b.getString("benificaryId");
            strSenderId = b.getString("senderId");
            channelMode = b.getString("channelMode");
            // iskyc is compared only with "true" and "false", and only in channel mode "3", to
            // choose between the two catalogue operator names.
            iskyc = b.getString("islyc");
            productid = b.getString("productid");
        }
        // getView starts the network requests before it looks up the views, which works because
        // Volley delivers responses on the main thread only after this method has returned, by
        // which time the view fields are assigned.
        getView(view);
        return view;

    }

    /**
     * Requests the operator catalogue for channelMode, then the balance and limit.
     */
    private void requestOperatorBalanceAndLimit() {
        // Each channel mode maps to one catalogue operator name; for example channel "3" with
        // iskyc "true" requests ICICIMONEYTRANSFER_KYC. Mode "3" with any other iskyc value, or an
        // unknown mode, sends no catalogue request, so no mode buttons appear.
        if ("1".equalsIgnoreCase(channelMode)) {
            String strOperator = "BANKMONEYTRANSFER";
            getOperator(strOperator);

        } else if ("2".equalsIgnoreCase(channelMode)) {
            String strOperator = "PTMONEYTRANSFER";
            getOperator(strOperator);
        } else if ("3".equalsIgnoreCase(channelMode)) {
            if ("true".equalsIgnoreCase(iskyc)) {
                String strOperator = "ICICIMONEYTRANSFER_KYC";
                getOperator(strOperator);
            }else if ("false".equalsIgnoreCase(iskyc)) {
                String strOperator = "ICICIMONEYTRANSFER_NONKYC";
                getOperator(strOperator);
            }

        } else if ("4".equalsIgnoreCase(channelMode)) {
            String strOperator = "FINOMONEYTRANSFER";
            getOperator(strOperator);
        } else if ("5".equalsIgnoreCase(channelMode)) {
            String strOperator = "RAPIMONEYTRANSFER";
            getOperator(strOperator);
        }
        // Balance and limit are requested for every channel mode, including unknown ones.
        walletbalance();
        getLimit();
    }

    private void getView(View view) {
        // When offline, no request is sent until the user taps Retry with a working connection;
        // the dialog cannot be cancelled, so the screen cannot be used before that.
        if (CommonMethod.isOnline(getContext())) {
            requestOperatorBalanceAndLimit();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("No Internet Connection !");
            builder.setMessage("Please make sure your internet connection is working properly.");
            builder.setCancelable(false);
            // Tapping a dialog button closes the dialog, so when the device is still offline a
            // fresh dialog is built from the same builder to keep asking.
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CommonMethod.isOnline(getContext())) {
                        dialog.dismiss();
                        requestOperatorBalanceAndLimit();
                    } else {
                        builder.create().show();
                    }

                }
            }).create().show();
        }

        TextView textView = view.findViewById(R.id.text);


        // For any channel mode outside "1" to "5" the title keeps the text set in the layout.
        if ("1".equalsIgnoreCase(channelMode)) {
            textView.setText("Money Transfer for Option 1");
        } else if ("2".equalsIgnoreCase(channelMode)) {
            textView.setText("Money Transfer for Option 2");
        } else if ("3".equalsIgnoreCase(channelMode)) {
            textView.setText("Money Transfer for Option 3");
        } else if ("4".equalsIgnoreCase(channelMode)) {
            textView.setText("Money Transfer for Option 4");
        } else if ("5".equalsIgnoreCase(channelMode)) {
            textView.setText("Money Transfer for Option 5");
        }
        llMoney = (LinearLayout) view.findViewById(R.id.ll_money);
        lldialog = (LinearLayout) view.findViewById(R.id.lldialog);
        btn_update = (Button) view.findViewById(R.id.btn_update);
        tvNote = (TextView) view.findViewById(R.id.tv_note);
        radioGroup = (RadioGroup)view.findViewById(R.id.radioGroup);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        tv_wallet_balance = view.findViewById(R.id.tv_wallet_balance);
        et_amount = view.findViewById(R.id.et_amount);
        et_beneficiary_ac_no = view.findViewById(R.id.et_beneficiary_ac_no);
        et_ifsc_code = view.findViewById(R.id.et_ifsc_code);
        et_sender_mobile_no = view.findViewById(R.id.et_sender_mobile_no);
        et_bank_name = view.findViewById(R.id.et_bank_name);
        btn_submit = view.findViewById(R.id.btn_submit);
        tvLimit = view.findViewById(R.id.tv_remainglimit);
        // The fields start with the values passed in but stay editable; validate reads them back
        // from the views rather than using the arguments.
        et_sender_mobile_no.setText(strSendermobNo);
        et_bank_name.setText(str_bank_name);
        et_beneficiary_ac_no.setText(str_beneficiary_ac_no);
        et_ifsc_code.setText(str_ifsc_code);
        btn_submit.setOnClickListener(this);
        // This listener also fires when getOperator checks a button, so productId is set without
        // any user action. Only buttons labelled exactly "NEFT" or "IMPS" change productId and
        // show the note and amount section; any other label leaves productId at its previous
        // value, 0 at first.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton)group.findViewById(checkedId);
                String operator = radioButton.getText().toString();
                if("NEFT".equals(operator)){
                    // The button id was set to the server productId in getOperator, so the id is
                    // the product sent with the transfer.
                    productId = radioButton.getId();
                    Toast.makeText(getContext(), "sp" + productId , Toast.LENGTH_SHORT);
                    llMoney.setVisibility(View.VISIBLE);
                    tvNote.setVisibility(View.VISIBLE);
                    // NEFT and IMPS differ only in the note shown; both make the amount section
                    // visible.
                    tvNote.setText("Note:- Money transfer may take up to 2hrs subject to bank credit");

                }
                else if("IMPS".equals(operator)){
                    productId = radioButton.getId();
                    Toast.makeText(getContext(), "sp" + productId , Toast.LENGTH_SHORT);
                    tvNote.setText("Note:- Money transfer will be instant subject to bank credit");
                    tvNote.setVisibility(View.VISIBLE);
                    llMoney.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            if (CommonMethod.isOnline(getContext())) {
                // Validation runs only when the device is online; offline, the CommonMethod helper
                // handles the prompt instead.
                validate();
            } else {
                CommonMethod.InternetSetting(getContext(), v);
            }
        }
    }

    /**
     * Fetches the modes for one operator name with a GET and turns each payload entry into a radio
     * button. operatorStatus is a one-element array so the anonymous request can record the HTTP
     * status in parseNetworkResponse, which runs on a worker thread before the listener runs on
     * the main thread.
     */
    private void getOperator(final String strOperator) {
        final int[] operatorStatus = new int[1];
        // The progress dialog opened here is hidden by the SUCCESS, non-SUCCESS, JSON-error and
        // error-listener paths.
        CommonMethod.showProgressDialog(getContext());
        String url = "https://backend.example/megatron/catalogue/dmt/" + strOperator;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Only HTTP 200 is processed; any other status that reaches the listener
                    // causes no change to the view.
                    if (operatorStatus[0] == 200) {
                        JSONObject jsonObject = response.getJSONObject("result");
                        if (jsonObject.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();

                            JSONArray jsonArray = jsonObject.getJSONArray("payload");
                            List<SubCategoriesModel> list = new ArrayList<>();

                            // The buttons are built from the last payload entry to the first, so
                            // they appear in reverse order. With a payload of [A, B], rb[1] (B) is
                            // added first and rb[0] (A) after it.
                            RadioButton[] rb = new RadioButton[jsonArray.length()];
                            radioGroup.setOrientation(LinearLayout.HORIZONTAL);

                            for (int i = jsonArray.length()-1; i >=0; i--) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                JSONObject jsonObject3 = jsonObject2.getJSONObject("operator");
                                int id = jsonObject2.getInt("productId");
                                String name = jsonObject3.getString("name");
                                list.add(new SubCategoriesModel(id,name));
                                rb[i]  = new RadioButton(getContext());
                                rb[i].setText(name);
                                // The button id is the server productId, which lets the change
                                // listener find the button with findViewById(checkedId) and copy
                                // its id into productId.
                                rb[i].setId(id);
                                rb[i].setTextSize(13);
                                rb[i].setTextColor(Color.BLACK);
                                // Weight 1 makes the buttons share the horizontal row equally.
                                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams( RadioGroup.LayoutParams.WRAP_CONTENT,  RadioGroup.LayoutParams.WRAP_CONTENT, 1);
                                rb[i].setLayoutParams(params);
                                radioGroup.addView(rb[i]);

                            }
                            // The last array slot holds the first button added, so the leftmost
                            // button is checked, which fires the change listener. An empty payload
                            // checks nothing and leaves productId at 0.
                            if (jsonArray.length() > 0) {
                                rb[jsonArray.length()-1].setChecked(true);
                            }

                        }
                        else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                        }
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = "";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    int statusCode = error.networkResponse.statusCode;
                    if (statusCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 401) {
                        message = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 400) {
                        message = errorMsg + " Check your inputs";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 500) {
                        message = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 502) {
                        message = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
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
                // Headers are rebuilt for each send from stored preferences, with "0" and
                // "RETAILER" as defaults for owner id and type.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", null));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Recorded so the listener can tell HTTP 200 from other statuses, which the parsed
                // JSON alone does not show.
                operatorStatus[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Timeout is 200000 ms with Volley's default retry count; Volley adds timeout times the
        // multiplier after each retry, so with 1.0 a retry waits 400000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts the sender mobile number, productId, owner id and channel mode, and stores the
     * remaining limit in limit. Every path except a payload carrying errorCode leaves a value in
     * limit, with "25000.00" as the fallback, so validate is not blocked forever after a failure.
     */
    private void getLimit() {
        final int[] limitStatus = new int[1];
        JSONObject object = null;
        try {
            Map<String, String> map = new HashMap<>();
            map.put("mobileNumber", strSendermobNo);
            // Channel "2" sends "57"; channels "3", "4" and "5" send the productid argument;
            // channel "1", unknown modes and a null channelMode send "8".
            String productId = "0";
            if("2".equalsIgnoreCase(channelMode)){
                productId = "57";
            }else if("3".equalsIgnoreCase(channelMode)){
                productId = productid;
            }else if("4".equalsIgnoreCase(channelMode)){
                productId = productid;
            }else if("5".equalsIgnoreCase(channelMode)){
                productId = productid;
            }
            else{
                productId = "8";
            }
            map.put("productId", productId);
            map.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            map.put("channelMode", channelMode);
            // The map becomes the JSON request body, with each value sent as a string.
            object = new JSONObject(map);
            CommonMethod.showLog("Object : " + object);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        String url = "https://backend.example/megatron/dmt/getlimit";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (limitStatus[0] == 200) {
                        if (response.has("result")) {
                            JSONObject jsonObject = response.getJSONObject("result");
                            if (jsonObject.has("status")) {
                                if (jsonObject.getString("status").equals("SUCCESS")) {
                                    JSONObject jsonObjectPayload = jsonObject.getJSONObject("payload");
                                    // A payload with errorCode shows the server message in a
                                    // dialog that cannot be cancelled; OK closes it and navigates
                                    // back. limit is not set on this path, so unless an earlier
                                    // response set it, submission keeps waiting.
                                    if(jsonObjectPayload.has("errorCode")){
                                        String message = jsonObjectPayload.getString("message");
                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                                        builder.setMessage(message);
                                        builder.setCancelable(false);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(final DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                getActivity().onBackPressed();
                                            }
                                        });

                                        final androidx.appcompat.app.AlertDialog alert = builder.create();
                                        alert.show();
                                    }else {
                                        // limit is preferred, then monthLimit; for example a
                                        // payload {"monthLimit":"5000"} gives limit "5000" and the
                                        // text "Your remaining Limit is: ₹5000".
                                        if (jsonObjectPayload.has("limit")) {
                                            limit = jsonObjectPayload.getString("limit");
                                        } else if (jsonObjectPayload.has("monthLimit")) {
                                            limit = jsonObjectPayload.getString("monthLimit");
                                        } else {
                                            limit = "25000.00";
                                        }
                                    }
                                    CommonMethod.showLog(limit);
                                    tvLimit.setText("Your remaining Limit is: \u20B9" + limit);

                                }
                                else {
                                    // A reply that is not SUCCESS still unblocks submission by
                                    // using the fallback limit.
                                    CommonMethod.showLog("Status Code error" + response);
                                    limit = "25000.00";
                                    tvLimit.setText("Your remaining Limit is: \u20B9" + limit);
                                }
                            } else {
                                limit = "25000.00";
                                tvLimit.setText("Your remaining Limit is: \u20B9" + limit);
                            }
                        } else {
                            CommonMethod.showLog("Status Code error" + response);
                            limit = "25000.00";
                            tvLimit.setText("Your remaining Limit is: \u20B9" + limit);
                        }
                    } else {
                        CommonMethod.showLog("Status Code error" + limitStatus[0]);
                        limit = "25000.00";
                        tvLimit.setText("Your remaining Limit is: \u20B9" + limit);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.showLog("balance " + e.toString());
                    limit = "25000.00";
                    tvLimit.setText("Your remaining Limit is: \u20B9" + limit);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The fallback limit is set before the error is classified, so a failed limit
                // request still lets the user submit amounts up to 25000.
                limit = "25000.00";
                tvLimit.setText("Your remaining Limit is: \u20B9" + limit);
                String message = "";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    int statusCode = error.networkResponse.statusCode;
                    if (statusCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 401) {
                        message = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 400) {
                        message = errorMsg + " unable to fetch balance";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 500) {
                        message = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 502) {
                        message = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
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
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                limitStatus[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts the merchant id and type from preferences and, on SUCCESS, stores and displays the
     * wallet balance. This request has no progress dialog and no fallback value, so amount keeps
     * its previous value on any failure.
     */
    private void walletbalance() {
        final int[] balanceStatus = new int[1];
        JSONObject object = null;
        try {
            Map<String, String> map = new HashMap<>();
            map.put("merchantId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            map.put("merchantType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            object = new JSONObject(map);
            CommonMethod.showLog("Object : " + object);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        String url = "https://backend.example/megatron/checkwalletbalance";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (balanceStatus[0] == 200) {
                        if (response.has("result")) {
                            JSONObject jsonObject = response.getJSONObject("result");
                            // a result without a status is ignored silently
                            if (jsonObject.has("status")) {
                                if (jsonObject.getString("status").equals("SUCCESS")) {
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("response");
                                    // amount is assigned before the following reads, which discard
                                    // their values and only require the keys to exist; a missing
                                    // key throws JSONException, which skips the balance display
                                    // even though amount is already updated.
                                    amount = jsonObject2.getString("amount");
                                    jsonObject2.getString("currency");
                                    jsonObject2.getString("isActive");
                                    jsonObject2.getString("walletType");
                                    jsonObject2.getInt("merchantId");
                                    CommonMethod.showLog(amount);
                                    tv_wallet_balance.setText("Wallet Balance : \u20B9" + amount);

                                } else {
                                    CommonMethod.showLog("Status Code error" + response);
                                    CommonMethod.showToast(getContext(), "Unable to fetch balance!");
                                }
                            }
                        } else {
                            CommonMethod.showLog("Status Code error" + response);
                            CommonMethod.showToast(getContext(), "Unable to fetch balance!");
                        }
                    } else {
                        // Non-200 statuses leave amount unchanged and show a toast.
                        CommonMethod.showLog("Status Code error" + balanceStatus[0]);
                        CommonMethod.showToast(getContext(), "Unable to fetch balance!");
                    }
                } catch (JSONException e) {
                    // A JSON parse failure is only logged, with no toast, unlike the other balance
                    // failures.
                    e.printStackTrace();
                    CommonMethod.showLog("balance " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = "";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    int statusCode = error.networkResponse.statusCode;
                    if (statusCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 401) {
                        message = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 400) {
                        message = errorMsg + " unable to fetch balance";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 500) {
                        message = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 502) {
                        message = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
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
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                balanceStatus[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Same timeout and retry settings as the catalogue request: 200000 ms, the default retry
        // count and multiplier 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Reads the form, checks it in a fixed order and stops at the first failing check, marking
     * that field with an error and focusing it; only when everything passes is a confirmation
     * dialog shown. It depends on limit and amount already being filled in by the earlier
     * requests.
     */
    private void validate() {
        str_amount = et_amount.getText().toString().trim();
        // An empty amount is not parsed here; it is caught further down by the "Enter amount"
        // check before doubleAmount is used. A non-numeric value such as "12a" fails parsing and
        // ends validation at once.
        if(!str_amount.isEmpty()){
            try {
                doubleAmount = Double.valueOf(str_amount);
            } catch (NumberFormatException e) {
                et_amount.setError("Enter amount");
                et_amount.requestFocus();
                return;
            }

        }

        // Until getLimit has stored a number in limit, submission waits.
        if (limit == null || limit.isEmpty()) {
            CommonMethod.showToast(getContext(), "Please wait while your limit is loaded.");
            return;
        }
        // A fallback limit of "25000.00" parses to 25000.0 and becomes the upper bound for the
        // amount.
        doubleAmountLimit = Double.valueOf(limit);
        str_beneficiary_ac_no = et_beneficiary_ac_no.getText().toString().trim();
        str_ifsc_code = et_ifsc_code.getText().toString().trim();
        str_mobile_no = et_sender_mobile_no.getText().toString().trim();
        str_bank_name  = et_bank_name.getText().toString().trim();
        // Field order: sender mobile present, account present, mobile at least 10 characters, bank
        // name, IFSC, amount present, then the numeric checks on the amount.
        if (str_mobile_no.equals(null) || str_mobile_no.equals("")) {
            et_sender_mobile_no.setError(getResources().getString(R.string.enter_mobile_number));
            et_sender_mobile_no.requestFocus();
        } else if (str_beneficiary_ac_no.equals(null) || str_beneficiary_ac_no.equals("")) {
            et_beneficiary_ac_no.setError(getResources().getString(R.string.enter_beneficiary_ac_no));
            et_beneficiary_ac_no.requestFocus();
        } else if (str_mobile_no.length() < 10) {
            et_sender_mobile_no.setError(getResources().getString(R.string.enter_mobile_digit));
            et_sender_mobile_no.requestFocus();
        }
        else if (str_bank_name.equals("")) {
            et_bank_name.setError("Enter Bank name");
            et_bank_name.requestFocus();
        }
        else if (str_ifsc_code.equals(null) || str_ifsc_code.equals("")) {
            et_ifsc_code.setError(getResources().getString(R.string.enter_ifsc_code));
            et_ifsc_code.requestFocus();
        } else if (str_amount.equals(null) || str_amount.equals("")) {
            et_amount.setError("Enter amount");
            et_amount.requestFocus();
        } else if (doubleAmount<=0 || doubleAmount>doubleAmountLimit) {
            et_amount.setError("You can not send more than Rs."+doubleAmountLimit);
            et_amount.requestFocus();
        }
        else if(doubleAmount>Double.valueOf(amount)){
            et_amount.setError("Amount should not be greater than wallet balance.");
            et_amount.requestFocus();
        }
        else if ("3".equalsIgnoreCase(channelMode) && doubleAmount < 100){
            et_amount.setError("Min Amount to be transffered is Rs.100");
            et_amount.requestFocus();

        }
        else if ("4".equalsIgnoreCase(channelMode) && doubleAmount < 100){
            et_amount.setError("Min Amount to be transffered is Rs.100");
            et_amount.requestFocus();

        }
        else  {
            // Every channel except "4" goes straight to the confirmation dialog; the transfer
            // starts only from Confirm, and Cancel just closes the dialog.
            if (!"4".equalsIgnoreCase(channelMode)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setTitle("Alert!");
                builder.setMessage("Do you want to transfer Rs." + str_amount + "? Please Confirm to transfer money.");
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dmtMoneyTransfer();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                }).create().show();
            } else if ("4".equalsIgnoreCase(channelMode) && (doubleAmount % 100) == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setTitle("Alert!");
                builder.setMessage("Do you want to transfer Rs." + str_amount + "? Please Confirm to transfer money.");
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dmtMoneyTransfer();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            } else {
                et_amount.setError("Amount to be transffered should be multiple of Rs.100");
                et_amount.requestFocus();

            }
        }
    }

    /**
     * Posts the transfer built from the values validate stored in the str_ fields (not re-read
     * from the views), the productId of the checked mode and the beneficiary ids from the
     * arguments. On success it hands the server reply to a receipt or status activity and finishes
     * the host activity.
     */
    private void dmtMoneyTransfer() {
        CommonMethod.showProgressDialog(getContext());
        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.put("accountno", str_beneficiary_ac_no);
            jsonObject.put("bankname", str_bank_name);
            jsonObject.put("ifsccode", str_ifsc_code);
            jsonObject.put("amount", str_amount);
            jsonObject.put("status", "ACTIVE");
            jsonObject.put("mobileno", str_mobile_no);
            // productId is sent as a number, unlike the other fields, which are strings.
            jsonObject.put("productId", productId);
            // status and paymentMode are fixed values, the same for every transfer.
            jsonObject.put("paymentMode", "ppi");
            jsonObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            jsonObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            jsonObject.put("senderid", strSenderId);
            jsonObject.put("beneficiaryid", strbenificiaryId);
            jsonObject.put("beneficiaryname", strBenificiaryName);
            jsonObject.put("channelMode", channelMode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("DMT Money transfer " + jsonObject);
        String url = "https://backend.example/megatron/dmtmoneytransfer";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.showLog("money transfer " + response.toString());
                try {
                    // statuscode is the field written by parseNetworkResponse below for this
                    // request; only 200 leads on to the result handling.
                    if (statuscode == 200) {
                        JSONObject jsonObject = response.getJSONObject("result");
                        if ("SUCCESS".equals(jsonObject.getString("status"))) {

                            if (jsonObject.has("payload")) {
                                // The flag is compared as text: only "false" counts as success,
                                // and any other value shows the payload's walletMessage in a
                                // failure dialog.
                                if(jsonObject.getJSONObject("payload").getString("isWalletFailed").equals("false")){
                                    CommonMethod.hideProgressDialog();
                                    JSONObject jsonObjectPayload = jsonObject.getJSONObject("payload");
                                    // When the payload contains a transaction history object it
                                    // goes to the receipt screen; otherwise the whole payload goes
                                    // to the status screen. In both cases the host activity is
                                    // finished, so Back does not return to this form.
                                    if (jsonObjectPayload.has("dmtTxnHistoryResponseObject")) {
                                        JSONObject responseObject = jsonObjectPayload.getJSONObject("dmtTxnHistoryResponseObject");
                                        Intent intent = new Intent(getContext(), DmtHistoryReciept.class);
                                        intent.putExtra("response", responseObject.toString());
                                        startActivity(intent);
                                        getActivity().finish();

                                    } else {
                                        Intent intent = new Intent(getContext(), DmtMoneyTransferStatusActivity.class);
                                        intent.putExtra("response", jsonObjectPayload.toString());
                                        startActivity(intent);
                                        getActivity().finish();
                                    }

                                }
                                else {
                                    CommonMethod.hideProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle("Failure");
                                    builder.setMessage(jsonObject.getJSONObject("payload").getString("walletMessage"));
                                    builder.setCancelable(false);
                                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().finish();
                                        }
                                    }).create().show();

                                }
                            } else {
                                // A SUCCESS reply without payload shows the server's
                                // responseMessage as a toast and closes the host activity.
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(getContext(), jsonObject.getString("responseMessage"));
                                getActivity().finish();
                            }

                        } else {
                            // A reply that is not SUCCESS shows responseMessage in a dialog that
                            // cannot be cancelled; Ok closes the host activity.
                            CommonMethod.hideProgressDialog();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("Failure");
                            builder.setMessage(jsonObject.getString("responseMessage"));
                            builder.setCancelable(false);
                            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            }).create().show();
                        }
                    } else {
                        // A status other than 200 here leaves the form open with a generic toast
                        // so the user can try again.
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = "";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    int statusCode = error.networkResponse.statusCode;
                    if (statusCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 401) {
                        message = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 400) {
                        message = errorMsg + " Check your inputs";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 500) {
                        message = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 502) {
                        message = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else if (statusCode == 426) {
                        // server demands a newer app version: offer the store page
                        PackageManager manager = getActivity().getPackageManager();
                        PackageInfo info = null;
                        try {
                            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        // Hiding the amount section and showing the update panel stops further
                        // submissions from this screen; the update button opens the store listing
                        // for this app's own package name.
                        llMoney.setVisibility(View.GONE);
                        lldialog.setVisibility(View.VISIBLE);
                        final PackageInfo finalInfo = info;
                        btn_update.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Setting the package sends the intent to the store app itself
                                // rather than letting any handler of the market scheme take it;
                                // CommonMethod.openStore performs the launch.
                                intent.setPackage("com.android.vending");
                                intent.setData(Uri.parse("market://details?id=" + finalInfo.packageName));
                                CommonMethod.openStore(getContext(), intent);

                            }
                        });
                        // The 426 case is logged as "Unknown error" because the update panel is
                        // the user-facing message.
                        message = "Unknown error";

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
                Map<String, String> headers = new HashMap<>();
                return CommonMethod.gethead();
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Written on the Volley worker thread before the listener runs, so the listener
                // always sees the status of this same response.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // This uses the same 200000 ms timeout as the other requests but no retries, so
        // Volley does not resend this transfer POST after a timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
