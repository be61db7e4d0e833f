/*
 * Collects a transfer amount for one beneficiary in a bottom sheet, then runs a money transfer in
 * three steps. It first shows the beneficiary and sender details from the model in its arguments
 * and loads the wallet balance. Proceed checks the amount against that balance and posts a request
 * for transfer options. The options appear in a popup list, whose adapter reports the chosen
 * product id and channel through onOptionClick. Submit posts the transaction with that choice and,
 * on success, opens the receipt screen. All three POST requests share the statuscode field and the
 * same preference-based headers, and the radio group's categoryName is sent as the mode of the
 * options request.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.adapter.DMTOptionsListAdapter;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.events.OptionSelectListener;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.model.DMTBeneficiaryModel;

/**
 * Implements OptionSelectListener so the options adapter can hand the picked row back to this
 * sheet. The selection stays in fields until the popup's submit or close button reads or clears
 * it.
 */
public class DMTAmountBottomSheetFragment extends BottomSheetDialogFragment implements OptionSelectListener {

    private TextView tvWalletBalance, tvBenName, tvSenderName, tvAccount, tvBank, tvIfsc;
    private RadioButton rbNip;
    private RadioGroup rgTransType;
    private EditText etAmount;
    private Button btnProceedDmt;
    /**
     * Sent as "mode" in the options request. It stays "IMPS" until the user changes the radio
     * group, because rbNip is checked before the change listener is attached. After a change it
     * holds the label text of the checked button.
     */
    private String categoryName = "IMPS";
    private DMTBeneficiaryModel dmtBeneficiaryModel;
    /**
     * HTTP status of the latest parsed response. Each request's parseNetworkResponse writes it on
     * the network thread before that request's listener reads it. Each listener acts only when it
     * equals 200. The field is shared by all three requests.
     */
    private int statuscode;
    /**
     * productId and channle are set by onOptionClick, and an empty string means nothing is
     * selected yet. Closing the popup or sending the transaction resets both to "".
     */
    private String productId = "";
    private String channle = "";

    public DMTAmountBottomSheetFragment() {
    }

    /**
     * The beneficiary supplies every sender and beneficiary field sent in both requests. It is
     * kept in the arguments, so a sheet the system re-creates gets the same beneficiary back.
     */
    public DMTAmountBottomSheetFragment(DMTBeneficiaryModel dmtBeneficiaryModel) {
        Bundle args = new Bundle();
        args.putSerializable("beneficiary", dmtBeneficiaryModel);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The model is read back from the arguments here rather than kept from the constructor, so
        // a sheet the system re-creates with the no-argument constructor still finds it.
        dmtBeneficiaryModel = (DMTBeneficiaryModel) requireArguments().getSerializable("beneficiary");
        View contentView = inflater.inflate(R.layout.dmt_amount_bottom_sheet_fragment, container, false);
        // Makes the dialog window transparent so only the inflated layout's own background is
        // drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {

        tvWalletBalance = contentView.findViewById(R.id.tvWalletBalance);
        tvBenName = contentView.findViewById(R.id.tvBenName);
        tvSenderName = contentView.findViewById(R.id.tvSenderName);
        tvAccount = contentView.findViewById(R.id.tvAccount);
        tvBank = contentView.findViewById(R.id.tvBank);
        rbNip = contentView.findViewById(R.id.rbNip);
        tvIfsc = contentView.findViewById(R.id.tvIfsc);
        rgTransType = contentView.findViewById(R.id.rgTransType);
        etAmount = contentView.findViewById(R.id.etAmount);
        btnProceedDmt = contentView.findViewById(R.id.btnProceedDmt);

        // Checked before the change listener is registered below, so this call does not overwrite
        // categoryName.
        rbNip.setChecked(true);

        if (dmtBeneficiaryModel.getName() != null)
            tvBenName.setText(dmtBeneficiaryModel.getName());

        if (dmtBeneficiaryModel.getAccountNumber() != null)
            tvAccount.setText(dmtBeneficiaryModel.getAccountNumber());

        if (dmtBeneficiaryModel.getBankName() != null)
            tvBank.setText(dmtBeneficiaryModel.getBankName());

        if (dmtBeneficiaryModel.getIfsc() != null)
            tvIfsc.setText(dmtBeneficiaryModel.getIfsc());

        if (dmtBeneficiaryModel.getSenderName() != null)
            tvSenderName.setText(dmtBeneficiaryModel.getSenderName());

        // Only a passing amount reaches getAllOptionData, and the trimmed text is passed on as a
        // string. Examples: "50" fails the minimum. "150" against a balance of "120.50" fails as
        // insufficient. "150" while the balance still shows "--" only toasts.
        btnProceedDmt.setOnClickListener(view -> {
            // The checks run in order: empty or "0", then the minimum, then the wallet balance.
            // Text that is not a whole number counts as 0 and fails the minimum, so the balance
            // check only parses whole numbers.
            int value = CommonMethod.parseIntSafe(etAmount.getText().toString().trim());
            // Catches an empty field and a literal "0". Other zero forms such as "00" fall through
            // to the minimum check, where they parse to 0.
            if (etAmount.getText().toString().equals("") || etAmount.getText().toString().isEmpty() || etAmount.getText().toString().trim().equals("0")) {
                etAmount.setError("Please enter amount !!");
                etAmount.requestFocus();
            } else if (!etAmount.getText().toString().isEmpty() && value < 100) {
                etAmount.setError("Amount should be greater than 100 rs !!");
                etAmount.requestFocus();
            } else if (tvWalletBalance.getText().toString().trim().equals("--")) {
                CommonMethod.showToast(getActivity(), "Unable to fetch balance!");
            } else if (Double.parseDouble(etAmount.getText().toString().trim()) > Double.parseDouble(tvWalletBalance.getText().toString().trim())) {
                etAmount.setError("Insufficient Wallet Balance !!");
                etAmount.requestFocus();
            } else {
                // Only asks the server for transfer options; no money moves until the popup's
                // submit calls dmtTransaction.
                getAllOptionData(dmtBeneficiaryModel, etAmount.getText().toString().trim());
            }
        });

        // group.findViewById resolves the newly checked id to its button, and that button's
        // visible label becomes the mode.
        rgTransType.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton selectedRb = group.findViewById(checkedId);
            categoryName = selectedRb.getText().toString();
        });

        // On a first show this fetch is followed by another from onResume, so two balance requests
        // can be sent. Offline, only a toast appears here, and onResume still sends its request.
        if (CommonMethod.isOnline(getActivity())) {
            walletbalance();
        } else {
            CommonMethod.showToast(getActivity(), "Internet connectivity is not available");
        }

    }

    /**
     * Integer.parseInt is used, so the amount must be whole-number text; for example "500" gives
     * 500 % 100 == 0 and returns true, while "250" leaves 50 and returns false.
     */
    private boolean isAmountMultipleofHundred(String amount) {
        int val = Integer.parseInt(amount);
        if (val % 100 == 0)
            return true;
        else return false;
    }

    /**
     * Shows a non-cancelable list of the options in jsonArray. The amount is kept in the closures
     * so submit can send it unchanged.
     */
    private void showOptionPopup(JSONArray jsonArray, String amount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.options_list_dailog_dmt);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The views are looked up only after show(), because a layout given by resource id is
        // installed into the dialog when it is shown.
        dialog.show();
        Button submit = dialog.findViewById(R.id.btnSelectOption);
        RecyclerView rvOptionList = dialog.findViewById(R.id.rvOptionsListPopup);

        // set values to list
        rvOptionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passes this fragment as the listener, so each tap in the list ends in onOptionClick and
        // overwrites productId and channle.
        DMTOptionsListAdapter recyclerViewAdapter =
                new DMTOptionsListAdapter(getActivity(), jsonArray, this);
        rvOptionList.setAdapter(recyclerViewAdapter);

        // Clearing the selection here means a later popup starts with nothing chosen, even if it
        // shows the same options.
        dialog.findViewById(R.id.btnClose).setOnClickListener(v -> {
            productId = "";
            channle = "";
            dialog.dismiss();
        });

        // Sends only when both productId and channle are non-empty. Otherwise it toasts and leaves
        // the popup open.
        submit.setOnClickListener(view -> {
            if (productId != null && !productId.equals("") && channle != null && !channle.equals("")) {
                // Channel "4" has an extra rule that the amount be a multiple of 100. On failure
                // an error dialog opens over the popup, which stays open with the current
                // selection kept.
                if (channle.equals("4") && !isAmountMultipleofHundred(amount)) {
                    showErrorDialog("Amount should be multiple of 100 in option 4 !!");
                } else {
                    dialog.dismiss();
                    // The popup is dismissed before the request is queued. The selection is
                    // cleared right after, because dmtTransaction has already taken its own copies
                    // as arguments.
                    dmtTransaction(productId, channle, amount);
                    productId = "";
                    channle = "";
                }
            } else
                CommonMethod.showToast(getActivity(), "Please select one of these options !!");

        });
    }

    /**
     * Stores the row picked in DMTOptionsListAdapter. It sends nothing by itself; the popup's
     * submit button acts on it.
     */
    @Override
    public void onOptionClick(String productId, String channle) {
        this.productId = productId;
        this.channle = channle;
    }

    /**
     * Builds one POST body with nested senderDetails and beneficiaryDetails objects and top-level
     * amount, productId and channel fields, all taken from the model and the popup's choice. It
     * then shows a progress dialog until a response or error arrives.
     */
    private void dmtTransaction(String productId, String channle, String amount) {
        JSONObject object = new JSONObject();
        JSONObject senderDetails = new JSONObject();
        JSONObject beneficiaryDetails = new JSONObject();
        try {
            senderDetails.put("senderId", dmtBeneficiaryModel.getSenderId());
            senderDetails.put("mobileNumber", dmtBeneficiaryModel.getSenderMobile());
            senderDetails.put("name", dmtBeneficiaryModel.getSenderName());

            beneficiaryDetails.put("accountNumber", dmtBeneficiaryModel.getAccountNumber());
            beneficiaryDetails.put("ifscCode", dmtBeneficiaryModel.getIfsc());
            beneficiaryDetails.put("holderName", dmtBeneficiaryModel.getName());
            beneficiaryDetails.put("bankName", dmtBeneficiaryModel.getBankName());
            beneficiaryDetails.put("beneficiaryId", dmtBeneficiaryModel.getBeneficiaryId());

            object.put("senderDetails", senderDetails);
            object.put("beneficiaryDetails", beneficiaryDetails);

            // The amount goes out as the trimmed text typed by the user, as a JSON string, not as
            // a number.
            object.put("amount", amount);
            object.put("productId", productId);
            object.put("channel", channle);

            Log.d("request", object.toString());


        } catch (JSONException e) {
        }
        // The progress dialog shown here is hidden in the listener only on a 200 status or on an
        // exception. The error listener always hides it.
        CommonMethod.showProgressDialog(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/megatron/dmt/do/transaction/v2", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any non-200 status that still reached this listener leaves the handler
                    // without showing anything.
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        Log.d("trans", response.toString());
                        if (response.has("result")) {
                            JSONObject jsonObject = response.getJSONObject("result");
                            if (jsonObject.has("status")) {

                                if (jsonObject.getString("status").equals("SUCCESS")) {
                                    if (jsonObject.has("payload")) {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("payload");
                                        if (jsonObject1 != null && jsonObject1.length() > 0) {
                                            // start activity to show recipet
                                            dismiss();
                                            // On success the sheet is dismissed and the receipt
                                            // activity receives the payload object serialized as a
                                            // string under "payload", with request code 100.
                                            startActivityForResult(new Intent(getActivity(), DMTRecietActivity.class)
                                                    .putExtra("payload", jsonObject1.toString()), 100);
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            showErrorDialog("Something went wrong !!");
                                        }
                                    }
                                } else {
                                    // A non-SUCCESS status shows the server's responseMessage in
                                    // the error dialog when one is present, and a generic message
                                    // otherwise.
                                    if (jsonObject.has("responseMessage")) {
                                        CommonMethod.hideProgressDialog();
                                        showErrorDialog(jsonObject.getString("responseMessage"));
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        showErrorDialog("Something went wrong !!");
                                    }
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Without a network response, only a timeout or a failed connection gets its own
                // toast. Any other error keeps errorMessage as "Unknown error" and shows no
                // specific toast.
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(getActivity(), errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(getActivity(), errorMessage);
                    }
                } else {
                    // The error body is decoded with the platform default charset.
                    // CommonMethod.getErrorData then pulls the "message" value from it, and that
                    // value is prefixed to the status-specific text for 401, 400, 500 and 502.
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        // Status codes not listed above get no specific toast.
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
                // This generic toast follows every error, so a timeout, for example, shows
                // "Request timeout" and then "Something went wrong !!".
                CommonMethod.showToast(getActivity(), "Something went wrong !!");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are rebuilt from preferences for each request. A missing token sends an
                // empty auth-token, a missing id sends "0" and a missing owner type sends
                // "RETAILER".
                Map<String, String> params = new HashMap<>();
                String token = CommonMethod.getPrefsData(getActivity(), "token", "");
                String identificationId = CommonMethod.getPrefsData(getActivity(), "identificationId", "0");
                String ownerType = CommonMethod.getPrefsData(getActivity(), "ownerType", "RETAILER");
                params.put("Content-Type", "application/json");
                params.put("auth-token", token);
                params.put("ownerId", identificationId);
                params.put("ownerType", ownerType);
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Recording the status here, before the response is handed to the listener, is
                // what lets onResponse test statuscode against 200.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The single attempt gets a 200000 ms timeout with no retry, so the transfer is never
        // resent. The worst case before the error listener runs is about 200 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts senderDetails, the amount as transferAmount and categoryName as mode. A SUCCESS result
     * with a non-empty payload array opens the option popup.
     */
    private void getAllOptionData(DMTBeneficiaryModel dmtBeneficiaryModel, String amount) {
        JSONObject object = new JSONObject();
        JSONObject senderDetails = new JSONObject();
        try {
            senderDetails.put("senderId", dmtBeneficiaryModel.getSenderId());
            senderDetails.put("mobileNumber", dmtBeneficiaryModel.getSenderMobile());
            senderDetails.put("name", dmtBeneficiaryModel.getSenderName());
            object.put("senderDetails", senderDetails);
            object.put("transferAmount", amount);
            // The mode is read when the request is built, so a radio change made after Proceed
            // does not affect a request already sent.
            object.put("mode", categoryName);
            Log.d("request", object.toString());

        } catch (JSONException e) {
        }
        CommonMethod.showProgressDialog(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/megatron/dmt/fetch/option", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only a 200 status hides the progress dialog on the normal path; other codes
                    // reaching this listener leave it showing.
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        Log.d("dmttrans", response.toString());
                        if (response.has("result")) {
                            JSONObject jsonObject = response.getJSONObject("result");
                            if (jsonObject.has("status")) {

                                if (jsonObject.getString("status").equals("SUCCESS")) {
                                    if (jsonObject.has("payload")) {
                                        // getJSONArray throws if payload is not an array, and the
                                        // catch below then hides the progress dialog.
                                        JSONArray jsonArray = jsonObject.getJSONArray("payload");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            // Successfully got options open popup
                                            showOptionPopup(jsonArray, amount);
                                        } else {
                                            CommonMethod.showToast(getActivity(), "Something went wrong !!");
                                        }
                                    }
                                } else {
                                    CommonMethod.showToast(getActivity(), "Something went wrong !!");
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(getActivity(), errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(getActivity(), errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
                CommonMethod.showToast(getActivity(), "Something went wrong !!");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String token = CommonMethod.getPrefsData(getActivity(), "token", "");
                String identificationId = CommonMethod.getPrefsData(getActivity(), "identificationId", "0");
                String ownerType = CommonMethod.getPrefsData(getActivity(), "ownerType", "RETAILER");
                params.put("Content-Type", "application/json");
                params.put("auth-token", token);
                params.put("ownerId", identificationId);
                params.put("ownerType", ownerType);
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // One retry with multiplier 1.0 doubles the timeout for the second attempt. The first
        // attempt waits up to 200 s and the retry up to 400 s, about 600 s in all before the error
        // listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to "--" on every resume blocks Proceed with "Unable to fetch balance!" until
        // the fresh balance arrives, so a balance from before the pause is never used.
        tvWalletBalance.setText("--");
        CommonMethod.showLog("Resume");
        walletbalance();
    }

    /**
     * Asks the server for this merchant's wallet balance and, on success, writes the returned
     * amount text into tvWalletBalance. Proceed later parses that text as a double.
     */
    private void walletbalance() {
        JSONObject object = new JSONObject();
        try {
            // The body reuses the same preference values that the headers send as ownerId and
            // ownerType, with the same defaults.
            object.put("merchantId", CommonMethod.getPrefsData(getActivity(), "identificationId", "0"));
            object.put("merchantType", CommonMethod.getPrefsData(getActivity(), "ownerType", "RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/megatron/checkwalletbalance", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (statuscode == 200) {

                        if (response.has("result")) {
                            JSONObject jsonObject = response.getJSONObject("result");

                            if (jsonObject.has("status")) {


                                //***********************************MAIN STATUS**********************************************
                                if (jsonObject.getString("status").equals("SUCCESS")) {
                                    // getString and getInt throw when a key is missing. If any of
                                    // amount, currency, isActive, walletType or merchantId is
                                    // absent, the catch below logs it and the balance stays "--".
                                    JSONObject object = jsonObject.getJSONObject("response");

                                    String acBalance = object.getString("amount");
                                    String currency = object.getString("currency");
                                    String isactive = object.getString("isActive");
                                    String walletype = object.getString("walletType");
                                    int merid = object.getInt("merchantId");


                                    CommonMethod.showLog(acBalance);
                                    // Only the amount is shown. The other fields are read but not
                                    // used.
                                    tvWalletBalance.setText(acBalance);


                                } else {
                                    CommonMethod.showLog("Status Code error" + response);
                                    CommonMethod.showToast(getActivity(), "Unable to fetch balance!");
                                }


                            }


                        } else if ("9999".equals(response.getString("responseCode"))) {
                            // response code 9999 is ignored silently
                        } else {
                            // A response with no "result" and a code other than "9999" shows the
                            // server's responseMessage. If responseCode or responseMessage is
                            // missing, getString throws into the catch.
                            CommonMethod.showToast(getActivity(), response.getString("responseMessage"));
                        }


                    } else {
                        // A non-200 status here is logged and reported; the balance view keeps
                        // "--".
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(getActivity(), "Unable to fetch balance!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.showLog("balance " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other two requests, this error listener shows no progress dialog
                // handling and no trailing generic toast. The balance view is left at "--".
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(getActivity(), errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(getActivity(), errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        case 400:
                            // For a 400 the text names the balance fetch instead of the "Check
                            // your inputs" used by the other requests.
                            errorMessage = message + " unable to fetch balance";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(getActivity(), errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(getActivity(), errorMessage);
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
                Map<String, String> params = new HashMap<>();
                String token = CommonMethod.getPrefsData(getActivity(), "token", "");
                String identificationId = CommonMethod.getPrefsData(getActivity(), "identificationId", "0");
                String ownerType = CommonMethod.getPrefsData(getActivity(), "ownerType", "RETAILER");
                params.put("Content-Type", "application/json");
                params.put("auth-token", token);
                params.put("ownerId", identificationId);
                params.put("ownerType", ownerType);
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Same policy as the options request: two attempts of up to 200 s and then 400 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Opens a cancelable dialog that shows the message in its sub-heading, with an OK button that
     * closes it. The popup's channel check and the transaction's failure paths both use it.
     */
    public void showErrorDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.digital_wallet_error);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        // The layout is given by resource id, so it is only installed once the dialog is shown.
        // The text view and button are looked up after show() for that reason.
        dialog.show();

        TextView tvErrorDetail = dialog.findViewById(R.id.txtSubHead);
        Button btnok = dialog.findViewById(R.id.btn_ok);

        tvErrorDetail.setText(message);

        // Dismissing only closes this dialog, so any option popup underneath stays open.
        btnok.setOnClickListener(view -> {
            dialog.dismiss();
        });

    }
}
