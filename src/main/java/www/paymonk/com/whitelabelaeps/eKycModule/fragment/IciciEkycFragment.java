/*
 * Runs a retailer's OTP-based e-KYC start screen. On creation it fetches the stepper status and
 * shows it in a RecyclerView whose adapter calls back into ekycClickListener. A "Start" tap then
 * chains four requests in a fixed order: a catalogue lookup that sets productId, a requirement
 * check, an OTP send that stores token, description, encodedTxnId and primaryKeyId, and, once
 * seven digits are typed into a dialog, OTP validation that opens EkycActivity with the returned
 * identifiers. Those fields are shared mutable state: each later request reads what an earlier one
 * wrote, and the resend call overwrites them. The catalogue call goes through Volley and the rest
 * through Retrofit, and each shows CommonMethod's progress dialog and hides it in its callbacks.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.Interface.EkycClickListner;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.adapter.EkycStatusAdapter;
import www.paymonk.com.whitelabelaeps.eKycModule.model.EkycStatusModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.GetRequirementModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.KycOtpModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.ResendOtpModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.ValidateOtpModel;

/**
 * The fragment is itself the TextWatcher, key listener and click listener, so one instance serves
 * all seven OTP fields and both dialog buttons. The callbacks tell the senders apart by comparing
 * text or view ids.
 */
public class IciciEkycFragment extends Fragment implements TextWatcher, View.OnKeyListener, View.OnClickListener {

    private ApiInterface apiInterface;
    private RecyclerView recycler_viewKycStatus;
    private List<EkycStatusModel.Payload> statusList;
    private EkycStatusAdapter adapter;
    /**
     * Written by getOperator from the catalogue payload and read by the requirement check and
     * sendOTP. It stays 0 until a catalogue response with at least one entry arrives.
     */
    public int productId = 0;
    /**
     * Filled from a successful send or resend response, where only non-null values replace the old
     * ones. Resend and validation read them back, so before sendOTP succeeds those requests carry
     * whatever these fields already hold.
     */
    public String token, description, encodedTxnId, primaryKeyId;
    /**
     * Holds the most recent OTP dialog; validateOtp dismisses it when validation succeeds.
     */
    public AlertDialog otpDialog = null;
    public Button resendOtpButton, submitOtpButton;
    /**
     * Numeric copy of the entered OTP, set in onClick. The request itself sends the string form.
     */
    public int otpValue;
    /**
     * Recorded by the Volley parse override of the catalogue request only.
     */
    public int httpStatusCode;
    /**
     * The seven single-character fields of the latest OTP dialog, reassigned every time a dialog
     * is shown. onTextChanged, onKey and onClick read them, so those callbacks assume a dialog
     * already exists.
     */
    public EditText otpDigit1, otpDigit2, otpDigit3, otpDigit4, otpDigit5, otpDigit6, otpDigit7;
    private int LOC_PERMISSION_CODE = 1001;
    private int REQUEST_GPS_CODE = 1000;
    /**
     * Sent as latitude and longitude by send, resend and validate. With the no-argument
     * constructor they stay 0.0. The framework also uses that constructor when it recreates a
     * fragment, so values given to the two-argument constructor do not survive recreation.
     */
    private double dlat = 0.0, dlong = 0.0;
    private boolean flag = false;

    public IciciEkycFragment() {
    }

    public IciciEkycFragment(double dlat, double dlong) {
        this.dlat = dlat;
        this.dlong = dlong;
    }

    /**
     * initView must run before getKycStatus, because the asynchronous callback sets the adapter on
     * recycler_viewKycStatus.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_icici_ekyc, container, false);
        initView(view);
        getKycStatus();
        return view;
    }

    private void initView(View view) {
        recycler_viewKycStatus = view.findViewById(R.id.recycler_viewKycStatus);
    }

    private void getKycStatus() {
        // Connectivity is checked before anything is queued; when offline only a toast appears and
        // the list stays unset.
        if (CommonMethod.isOnline(getActivity())) {
            getEkyStepperStatus();

        } else {
            CommonMethod.showToast(getActivity(), "No Network Available");
        }
    }


    private void getEkyStepperStatus() {
        CommonMethod.showProgressDialog(getActivity());
        // Starts from an empty list, which is replaced only when the server returns a non-empty
        // payload.
        statusList = new ArrayList<>();

        apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<EkycStatusModel> call = apiInterface.getKycStatus("https://ekyc-api.example/megatron/get/status/stepper/ICICIEKYC");
        call.enqueue(new Callback<EkycStatusModel>() {
            @Override
            public void onResponse(Call<EkycStatusModel> call, Response<EkycStatusModel> response) {
                CommonMethod.hideProgressDialog();

                // Needs both a body and the status "SUCCESS". Retrofit gives a null body for
                // non-2xx replies, so those fall through to the generic toast.
                if (response.body() != null && response.body().getResult().getStatus().equals("SUCCESS")) {
                    if (response.body().getResult().getPayload() != null && !response.body().getResult().getPayload().isEmpty()) {
                        statusList = response.body().getResult().getPayload();
                        // A fresh adapter is built on every successful fetch and handed
                        // ekycClickListener; that listener is the only path from a step tap to
                        // getOperator.
                        adapter = new EkycStatusAdapter(getActivity(), statusList, "ICICIEKYC", ekycClickListener);
                        recycler_viewKycStatus.setAdapter(adapter);
                    } else {
                        CommonMethod.showToast(getContext(), response.body().getResult().getResponseMessage());
                    }
                } else {
                    CommonMethod.showToast(getContext(), "Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<EkycStatusModel> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(getContext(), t.getMessage());
            }
        });
    }

    public EkycClickListner ekycClickListener = new EkycClickListner() {
        @Override
        public void onKycClick(String stepName) {
            // Only a step named exactly "Start" does anything, and the comparison is
            // case-sensitive; every other step name is ignored.
            if (stepName.equals("Start")) {
                getOperator("catalogue/E-KYC/ICICIEKYC", "ICICIEKYC");
            }
        }
    };

    private void getOperator(String url, String keyData) {
        CommonMethod.showProgressDialog(getActivity());
        // The relative path from the click handler is appended to the fixed base, so
        // "catalogue/E-KYC/..." becomes the base followed by that path.
        String URL = "https://ekyc-api.example/megatron/" + url;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                URL,
                null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("chechk result", response.toString());
                            // Expects {"result":{"status":...,"payload":[...]}}. A missing
                            // "result", a non-SUCCESS status, or any JSONException from a wrong
                            // type or missing key each end in the same error toast.
                            if (response.has("result")) {
                                JSONObject payload = response.getJSONObject("result");
                                System.out.print("Category Response ----------->" + payload.toString());
                                if (payload.getString("status").equals("SUCCESS")) {
                                    // The progress dialog is hidden here because the requirement
                                    // check shows its own.
                                    CommonMethod.hideProgressDialog();
                                    JSONArray array = payload.getJSONArray("payload");
                                    // Each entry overwrites productId, so the last one wins: a
                                    // payload of [{productId:5},{productId:9}] leaves 9. An empty
                                    // array keeps the previous value (0 on the first run), and the
                                    // requirement check still runs.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject categoryObject = array.getJSONObject(i);
                                        productId = categoryObject.getInt("productId");
                                        Log.d("product", productId + "");
                                    }
                                    getRequirementForIciciKyc(keyData);
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError exception) {
                CommonMethod.hideProgressDialog();
                String strErrorDesc = "Unknown error";
                NetworkResponse networkResponse = exception.networkResponse;
                // No networkResponse means no HTTP reply arrived. Only TimeoutError and
                // NoConnectionError get a toast, matched by exact class, so subclasses do not
                // match; any other error is only logged as "Unknown error".
                if (networkResponse == null) {
                    if (exception.getClass().equals(TimeoutError.class)) {
                        strErrorDesc = "Request timeout";
                        CommonMethod.showToast(getActivity(), strErrorDesc);
                    } else if (exception.getClass().equals(NoConnectionError.class)) {
                        strErrorDesc = "Failed to connect server";
                        CommonMethod.showToast(getActivity(), strErrorDesc);
                    }
                } else {
                    // The body is decoded with the platform default charset and passed with the
                    // key "message" to getErrorData. Its result prefixes the toast for 401, 400,
                    // 500 and 502, while 404 uses fixed text. For example, a 401 whose lookup
                    // yields "Token expired" shows "Token expired Unauthorized access". Any other
                    // status shows no toast and is only logged.
                    String errorResult = CommonMethod.getErrorData("message", new String(networkResponse.data));
                    if (networkResponse.statusCode == 404) {
                        strErrorDesc = "Resource not found";
                        CommonMethod.showToast(getActivity(), strErrorDesc);
                    } else if (networkResponse.statusCode == 401) {
                        strErrorDesc = errorResult + " Unauthorized access";
                        CommonMethod.showToast(getActivity(), strErrorDesc);
                    } else if (networkResponse.statusCode == 400) {
                        strErrorDesc = errorResult + " Check your inputs";
                        CommonMethod.showToast(getActivity(), strErrorDesc);
                    } else if (networkResponse.statusCode == 500) {
                        strErrorDesc = errorResult + " Something is getting wrong";
                        CommonMethod.showToast(getActivity(), strErrorDesc);
                    } else if (networkResponse.statusCode == 502) {
                        strErrorDesc = errorResult + " Failed to connect server";
                        CommonMethod.showToast(getActivity(), strErrorDesc);
                    }
                }
                // Every path logs the final description, so unmatched cases log "Unknown error".
                CommonMethod.showLog("Error " + strErrorDesc);
                exception.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getActivity(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getActivity(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // Captures the HTTP status before the default JSON parsing. Volley runs this on
                // its worker thread, and only for responses that reach parsing.
                httpStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };

        // Allows 200000 ms for the first attempt and one retry. Volley grows the timeout by the
        // current timeout times the multiplier, so with 1.0 the retry allows 400000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1.0f));
        // Queued through Appcontroller's shared instance; the response listener runs on the main
        // thread.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    private void getRequirementForIciciKyc(String keyData) {
        // When offline, only a toast appears and the progress dialog is never shown.
        if (CommonMethod.isOnline(getActivity())) {
            CommonMethod.showProgressDialog(getActivity());
            HashMap<String, Object> map = new HashMap<>();
            // The body carries only the productId set by the last catalogue lookup.
            map.put("productId", productId);

            apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            Call<GetRequirementModel> call = apiInterface.getRequirement("https://ekyc-api.example/megatron/get/requrement", map);
            call.enqueue(new Callback<GetRequirementModel>() {
                @Override
                public void onResponse(Call<GetRequirementModel> call, Response<GetRequirementModel> response) {
                    CommonMethod.hideProgressDialog();
                    // The branches are checked in order: SUCCESS starts sendOTP, then a non-empty
                    // error list opens the list dialog, then a non-null response message opens the
                    // single error dialog. If none of these applies, only the progress dialog is
                    // hidden.
                    if (response.body() != null) {
                        if (response.body().getResult().getStatus().equals("SUCCESS")) {
                            sendOTP();
                        } else if (response.body().getResult().getPayload() != null && response.body().getResult().getPayload().getErrorList() != null && !response.body().getResult().getPayload().getErrorList().isEmpty()) {
                            showErrorListDialog(response.body().getResult().getPayload().getErrorList());
                        } else if (response.body().getResult().getResponseMessage() != null) {
                            showErrorDialog(response.body().getResult().getResponseMessage());
                        }
                    } else {
                        CommonMethod.showToast(getActivity(), "Something went wrong");
                    }
                }

                @Override
                public void onFailure(Call<GetRequirementModel> call, Throwable t) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getActivity(), t.getMessage());
                }
            });
        } else {
            CommonMethod.showToast(getActivity(), "No Internet Available");
        }
    }

    /*resend otp for Matm*/
    private void resendOtpForMatm() {
        // Resends using the values stored by the last send or resend. The open OTP dialog and its
        // typed digits are left as they are.
        if (CommonMethod.isOnline(getActivity())) {
            CommonMethod.showProgressDialog(getActivity());
            HashMap<String, Object> map = new HashMap<>();
            map.put("token", token);
            map.put("description", description);
            map.put("encodeFPTxnId", encodedTxnId);
            map.put("primaryKeyId", primaryKeyId);
            map.put("latitude", dlat);
            map.put("longitude", dlong);

            apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            Call<ResendOtpModel> call = apiInterface.resendOtpForEkyc("https://ekyc-api.example/megatron/resend/otp", map);
            call.enqueue(new Callback<ResendOtpModel>() {
                @Override
                public void onResponse(Call<ResendOtpModel> call, Response<ResendOtpModel> response) {
                    CommonMethod.hideProgressDialog();
                    // A non-2xx reply or a null body shows nothing beyond hiding the progress
                    // dialog.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getResult().getStatus().equals("SUCCESS")) {
                            // Each value is replaced only when the new response has it, so a null
                            // in the reply keeps the earlier value for validation.
                            if (response.body().getResult().getPayload().getToken() != null) {
                                token = response.body().getResult().getPayload().getToken();
                            }
                            if (response.body().getResult().getPayload().getDescription() != null) {
                                description = response.body().getResult().getPayload().getDescription();
                            }
                            if (response.body().getResult().getPayload().getEncodeFPTxnId() != null) {
                                encodedTxnId = response.body().getResult().getPayload().getEncodeFPTxnId();
                            }
                            if (response.body().getResult().getPayload().getPrimaryKeyId() != null) {
                                primaryKeyId = response.body().getResult().getPayload().getPrimaryKeyId();
                            }
                            // Only a toast confirms the resend; no new dialog is opened.
                            CommonMethod.showToast(getActivity(), "OTP resend successfully !");
                        } else {
                            showErrorDialog(response.body().getResult().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResendOtpModel> call, Throwable t) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getActivity(), t.getMessage());
                }

            });
        } else {
            CommonMethod.showToast(getActivity(), "No Network Avaialble");
        }
    }

    private void sendOTP() {
        if (CommonMethod.isOnline(getActivity())) {
            CommonMethod.showProgressDialog(getActivity());
            HashMap<String, Object> map = new HashMap<>();
            // ownerId and ownerType come from the same preferences, with the same defaults, as the
            // catalogue request headers.
            map.put("productId", productId);
            map.put("ownerId", CommonMethod.getPrefsData(getActivity(), "identificationId", "0"));
            map.put("ownerType", CommonMethod.getPrefsData(getActivity(), "ownerType", "RETAILER"));
            map.put("matmserialnumber","");
            map.put("latitude", dlat);
            map.put("longitude", dlong);

            apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            Call<KycOtpModel> call = apiInterface.getEkycOtp("https://ekyc-api.example/megatron/send/otp", map);
            call.enqueue(new Callback<KycOtpModel>() {
                @Override
                public void onResponse(Call<KycOtpModel> call, Response<KycOtpModel> response) {
                    CommonMethod.hideProgressDialog();
                    // As with resend, a non-2xx reply or a null body is silently dropped once
                    // progress is hidden.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getResult().getStatus().equals("SUCCESS")) {
                            // These fields must be set here, before the dialog opens, because
                            // submit and resend read them from the fragment.
                            if (response.body().getResult().getPayload().getToken() != null) {
                                token = response.body().getResult().getPayload().getToken();
                            }
                            if (response.body().getResult().getPayload().getDescription() != null) {
                                description = response.body().getResult().getPayload().getDescription();
                            }
                            if (response.body().getResult().getPayload().getEncodeFPTxnId() != null) {
                                encodedTxnId = response.body().getResult().getPayload().getEncodeFPTxnId();
                            }
                            if (response.body().getResult().getPayload().getPrimaryKeyId() != null) {
                                primaryKeyId = response.body().getResult().getPayload().getPrimaryKeyId();
                            }
                            // The dialog text comes from the payload-level message, while failures
                            // below use the result-level responseMessage.
                            showOtpDialogForIcici(response.body().getResult().getPayload().getResponsemessage());

                        } else {
                            showErrorDialog(response.body().getResult().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<KycOtpModel> call, Throwable t) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getActivity(), t.getMessage());
                }

            });
        } else {
            CommonMethod.showToast(getActivity(), "No Network Available");
        }
    }


    private void showErrorListDialog(List<String> errorList) {
        // Not cancelable, so only the OK button closes it. The lookups come after show() because
        // the layout given to setView is inflated only when the dialog is created.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.ekyc_error_dialog);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        LinearLayout llErrorList = alertDialog.findViewById(R.id.ll_errorList);
        Button btnOk = alertDialog.findViewById(R.id.btn_ok);
        // j runs one ahead of i, so the rows read "1.first", "2.second" and so on.
        int j = 1;
        for (int i = 0; i < errorList.size(); i++) {
            // Each row is inflated without a parent and then added full width; setMargins takes
            // pixels, so the spacing is 10 px on every side.
            View view = getLayoutInflater().inflate(R.layout.ekyc_error_text, null);
            TextView error = view.findViewById(R.id.textView_errorList);
            error.setText(j + "." + errorList.get(i));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10, 10, 10);
            llErrorList.addView(view, layoutParams);
            j++;
        }

        btnOk.setOnClickListener(v -> alertDialog.dismiss());

    }

    private void showOtpDialogForIcici(String OtpMessage) {
        // Cancelable by back or an outside tap. Each call builds a new dialog and rebinds every
        // view field, so the listeners always act on the latest dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.otp_dialog);
        builder.setCancelable(true);
        otpDialog = builder.create();
        otpDialog.show();

        TextView tvregno = otpDialog.findViewById(R.id.tvregno);
        resendOtpButton = otpDialog.findViewById(R.id.btnResendOtp);
        submitOtpButton = otpDialog.findViewById(R.id.btnsub);
        // Initializing Views
        otpDigit1 = otpDialog.findViewById(R.id.etOtp1);
        otpDigit2 = otpDialog.findViewById(R.id.etOtp2);
        otpDigit3 = otpDialog.findViewById(R.id.etOtp3);
        otpDigit4 = otpDialog.findViewById(R.id.etOtp4);
        otpDigit5 = otpDialog.findViewById(R.id.etOtp5);
        otpDigit6 = otpDialog.findViewById(R.id.etOtp6);
        otpDigit7 = otpDialog.findViewById(R.id.etOtp7);

        // Shows the server's OTP message, then registers this fragment on all seven fields for
        // text and key events.
        tvregno.setText(OtpMessage);

        //text change listener
        otpDigit1.addTextChangedListener(this);
        otpDigit2.addTextChangedListener(this);
        otpDigit3.addTextChangedListener(this);
        otpDigit4.addTextChangedListener(this);
        otpDigit5.addTextChangedListener(this);
        otpDigit6.addTextChangedListener(this);
        otpDigit7.addTextChangedListener(this);

        // on key listener
        otpDigit1.setOnKeyListener(this);
        otpDigit2.setOnKeyListener(this);
        otpDigit3.setOnKeyListener(this);
        otpDigit4.setOnKeyListener(this);
        otpDigit5.setOnKeyListener(this);
        otpDigit6.setOnKeyListener(this);
        otpDigit7.setOnKeyListener(this);

        // Both buttons route to onClick, which tells them apart by id.
        submitOtpButton.setOnClickListener(this);
        resendOtpButton.setOnClickListener(this);
    }

    /**
     * Required by TextWatcher; no work is done before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * One watcher serves all fields, so s is matched to a field by comparing hash codes. When
     * field n holds exactly one character, field n+1 is enabled and focused, and a full seventh
     * field hides the keyboard. For example, typing "4" into field 3 moves focus to field 4; a
     * deletion leaves length 0, so focus stays.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (otpDigit1.getText().hashCode() == s.hashCode() && s.length() == 1) {
            otpDigit2.setEnabled(true);
            otpDigit2.requestFocus();
        }
        if (otpDigit2.getText().hashCode() == s.hashCode() && s.length() == 1) {
            otpDigit3.setEnabled(true);
            otpDigit3.requestFocus();
        }

        if (otpDigit3.getText().hashCode() == s.hashCode() && s.length() == 1) {
            otpDigit4.setEnabled(true);
            otpDigit4.requestFocus();
        }

        if (otpDigit4.getText().hashCode() == s.hashCode() && s.length() == 1) {
            otpDigit5.setEnabled(true);
            otpDigit5.requestFocus();
        }

        if (otpDigit5.getText().hashCode() == s.hashCode() && s.length() == 1) {
            otpDigit6.setEnabled(true);
            otpDigit6.requestFocus();
        }

        if (otpDigit6.getText().hashCode() == s.hashCode() && s.length() == 1) {
            otpDigit7.setEnabled(true);
            otpDigit7.requestFocus();
        }

        if (otpDigit7.getText().hashCode() == s.hashCode() && s.length() == 1) {
            CommonMethod.hideKeyboard(getActivity());
        }
    }


    //Key Listener For Previous Digit
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // On Delete in a field that is already empty, focus moves to the previous field; for
        // example, Delete in an empty field 4 focuses field 3. Field 1 has no predecessor.
        // Returning false lets the EditText still handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (v.getId() == R.id.etOtp7 && otpDigit7.getText().toString().isEmpty()) {
                otpDigit6.requestFocus();
            }
            if (v.getId() == R.id.etOtp6 && otpDigit6.getText().toString().isEmpty()) {
                otpDigit5.requestFocus();
            }
            if (v.getId() == R.id.etOtp5 && otpDigit5.getText().toString().isEmpty()) {
                otpDigit4.requestFocus();
            }

            if (v.getId() == R.id.etOtp4 && otpDigit4.getText().toString().isEmpty()) {
                otpDigit3.requestFocus();
            }

            if (v.getId() == R.id.etOtp3 && otpDigit3.getText().toString().isEmpty()) {
                otpDigit2.requestFocus();
            }
            if (v.getId() == R.id.etOtp2 && otpDigit2.getText().toString().isEmpty()) {
                otpDigit1.requestFocus();
            }
        }
        return false;
    }

    /**
     * Required by TextWatcher; nothing runs after a change.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Resend needs no input check; submit requires every digit field to be filled first.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btnResendOtp) {
            resendOtpForMatm();
        } else if (id == R.id.btnsub) {
            // All seven fields being non-empty means at least 7 characters, and the length test
            // then demands exactly one per field. For example, "1","2","3","4","5","6","78" joins
            // to 8 characters and gets the toast.
            if (!otpDigit1.getText().toString().isEmpty() && !otpDigit2.getText().toString().isEmpty()
                    && !otpDigit3.getText().toString().isEmpty() && !otpDigit4.getText().toString().isEmpty()
                    && !otpDigit5.getText().toString().isEmpty() && !otpDigit6.getText().toString().isEmpty() &&
                    !otpDigit7.getText().toString().isEmpty()) {
                String otp = otpDigit1.getText().toString() + otpDigit2.getText().toString() + otpDigit3.getText().toString()
                        + otpDigit4.getText().toString() + otpDigit5.getText().toString() + otpDigit6.getText().toString() + otpDigit7.getText().toString();

                if (otp.length() == 7) {
                    // Seven digits always fit in an int, since the largest is 9999999. The
                    // digits are sent as typed, so leading zeros are kept.
                    otpValue = Integer.parseInt(otp);
                    validateOtp(otp);
                } else {
                    CommonMethod.showToast(getActivity(), "Please enter seven digit OTP !! ");
                }

            } else {
                CommonMethod.showToast(getActivity(), "Please enter seven digit OTP !! ");
            }
        }
    }


    private void validateOtp(String otp) {
        // When offline, no request is sent and no message is shown.
        if (CommonMethod.isOnline(getActivity())) {
            CommonMethod.showProgressDialog(getActivity());
            HashMap<String, Object> map = new HashMap<>();
            // Uses the token and identifiers from the latest successful send or resend.
            map.put("token", token);
            map.put("encodeFPTxnId", encodedTxnId);
            map.put("primaryKeyId", primaryKeyId);
            map.put("otp", otp);
            map.put("latitude", dlat);
            map.put("longitude", dlong);

            apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            Call<ValidateOtpModel> call = apiInterface.validateOtpForEkyc("https://ekyc-api.example/megatron/ekyc/otp/validate", map);
            call.enqueue(new Callback<ValidateOtpModel>() {
                @Override
                public void onResponse(Call<ValidateOtpModel> call, Response<ValidateOtpModel> response) {
                    CommonMethod.hideProgressDialog();
                    // Non-2xx replies and null bodies get a generic toast here, unlike send and
                    // resend.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getResult().getStatus().equals("SUCCESS")) {
                            // The dialog is closed before EkycActivity starts. The activity
                            // receives the payload's token, encodeFPTxnId and primaryKeyId plus a
                            // fixed "yes" flag extra, not the values this fragment stored.
                            otpDialog.dismiss();
                            startActivity(new Intent(getActivity(), EkycActivity.class)
                                    .putExtra("token", response.body().getResult().getPayload().getToken())
                                    .putExtra("encodeFPTxnId", response.body().getResult().getPayload().getEncodeFPTxnId())
                                    .putExtra("primaryKeyId", response.body().getResult().getPayload().getPrimaryKeyId())
                                    .putExtra("isForIcici","yes"));
                        } else {
                            showErrorDialog(response.body().getResult().getResponseMessage());
                        }
                    } else {
                        CommonMethod.showToast(getActivity(), "Something went wrong !!");
                    }
                }

                @Override
                public void onFailure(Call<ValidateOtpModel> call, Throwable t) {
                    // Transport failures keep the OTP dialog open, so the user can submit again.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getActivity(), t.getMessage());
                }

            });
        }
    }

    /*Error Dialog*/
    public void showErrorDialog(String message) {
        AlertDialog alertDialog;
        // Cancelable by back or an outside tap as well as the OK button. The views are looked up
        // after show() because the layout is inflated only then; the message is set as given.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.digital_wallet_error);
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();

        TextView tvSubHead = alertDialog.findViewById(R.id.txtSubHead);
        Button buttonOkay = alertDialog.findViewById(R.id.btn_ok);

        tvSubHead.setText(message);

        buttonOkay.setOnClickListener(v -> alertDialog.dismiss());

    }

}
