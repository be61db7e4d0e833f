/*
 * Shows the FINOEKYC stepper status in a list and starts the e-KYC flow from it. onCreateView
 * fetches the status with Retrofit and binds it to the list through an adapter that holds
 * kycClickListener. A Start click loads the catalogue with Volley, keeps its productId, runs the
 * requirement check and, on success, opens EkycActivity. sendOTP stores the token, description,
 * encoded transaction id and primary key id in fields, then opens a seven-box OTP dialog whose
 * text, key and click callbacks are this fragment. Submit validates the joined OTP with those
 * fields and opens EkycActivity, while resend refreshes the fields.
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
 * Serves as the TextWatcher, key listener and click listener for every view in the OTP dialog.
 * Because one set of callbacks handles all seven boxes and both buttons, each callback has to work
 * out which view fired, either by text identity or by view id.
 */
public class FinoEkycFragment extends Fragment implements TextWatcher, View.OnKeyListener, View.OnClickListener {

    /**
     * Rebuilt from ApiClient before each Retrofit call, so it only ever holds the instance from
     * the most recent request.
     */
    private ApiInterface apiInterface;
    /**
     * Replaced on each successful status fetch, together with statusList. Until that happens, the
     * RecyclerView has no adapter from this fragment.
     */
    private EkycStatusAdapter adapter;
    private List<EkycStatusModel.Payload> statusList;
    private RecyclerView recycler_viewKycStatus;

    /**
     * Set from the catalogue payload in getOperator. It is sent by the requirement and send-OTP
     * calls and passed to EkycActivity. It stays 0 until a catalogue response with at least one
     * entry arrives.
     */
    public int productId = 0;
    /**
     * Written by the Volley request's parseNetworkResponse on Volley's worker thread, and only for
     * responses that reach parsing.
     */
    public int lastHttpStatusCode;
    /**
     * Session values taken from the send-OTP response, alongside the three fields below. Each is
     * overwritten only when a newer response carries a non-null value, otherwise the older value
     * stays. Resend and validate send them back to the server.
     */
    public String token;
    public String description;
    public String encodeFpTxnId;
    public String primaryKeyId;

    /**
     * Created by showOtpDialogForIcici. The seven digit boxes and two buttons below are looked up
     * from it and stay null until that dialog has been shown, so the watcher, key and click
     * callbacks rely on it being opened first.
     */
    public AlertDialog otpDialog = null;
    public EditText otpDigit1;
    public EditText otpDigit2;
    public EditText otpDigit3;
    public EditText otpDigit4;
    public EditText otpDigit5;
    public EditText otpDigit6;
    public EditText otpDigit7;
    public Button submitOtpButton;
    public Button resendOtpButton;

    private int LOC_PERMISSION_CODE = 1001;
    private int REQUEST_GPS_CODE = 1000;
    /**
     * Coordinates sent in the OTP request bodies. They stay 0.0 unless the two-argument
     * constructor set them, and a fragment recreated by the system through the no-argument
     * constructor has 0.0 again.
     */
    private double dlat = 0.0;
    private double dlong = 0.0;
    private boolean flag = false;
    /**
     * Numeric copy of the last submitted seven-digit OTP. Its maximum, 9999999, fits in an int. A
     * leading zero is lost here, while the string sent to the server keeps it.
     */
    public int otpValue;


    /**
     * Handed to the status adapter. Only the operator value Start does anything: it loads the
     * FINOEKYC catalogue entry. Any other value is ignored.
     */
    public EkycClickListner kycClickListener = new EkycClickListner() {
        @Override
        public void onKycClick(String operator) {
            if (operator.equals("Start")) {
                getOperator("catalogue/E-KYC/FINOEKYC", "FINOEKYC");
            }
        }
    };

    /**
     * Needed by the framework to recreate the fragment; leaves both coordinates at 0.0.
     */
    public FinoEkycFragment() {
    }

    /**
     * Stores the caller's latitude and longitude for the send, resend and validate request bodies.
     */
    public FinoEkycFragment(double slat, double slong) {
        dlat = slat;
        dlong = slong;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_fino_ekyc, container, false);
        // initView has to run before the status call, because the response callback sets the
        // adapter on the RecyclerView that initView finds.
        initView(view);
        getKycStatus();
        return view;

    }

    /**
     * Checks connectivity first. When offline, only a toast is shown and no request is made.
     */
    private void getKycStatus() {

        if (CommonMethod.isOnline(getActivity())) {
            getEkyStepperStatus();
        } else {
            CommonMethod.showToast(getActivity(), "No Network Available");
        }

    }

    private void getEkyStepperStatus() {
        CommonMethod.showProgressDialog(getActivity());
        // Reset to an empty list before the request. The RecyclerView keeps whatever adapter it
        // already had until a successful response replaces it.
        statusList = new ArrayList<>();
        apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        String endUrl = "https://ekyc.example/megatron/get/status/stepper/FINOEKYC";
        apiInterface.getKycStatus(endUrl).enqueue(new Callback<EkycStatusModel>() {
            @Override
            public void onResponse(Call<EkycStatusModel> call, Response<EkycStatusModel> response) {
                CommonMethod.hideProgressDialog();
                // A null body, which Retrofit gives for non-2xx replies, and a status other than
                // SUCCESS both end in the same generic toast.
                if (response.body() != null) {
                    if (response.body().getResult().getStatus().equals("SUCCESS")) {
                        // Only a non-empty payload builds a new adapter. A missing or empty
                        // payload shows the server's response message instead.
                        if (response.body().getResult().getPayload() != null && !response.body().getResult().getPayload().isEmpty()) {
                            statusList = response.body().getResult().getPayload();
                            // Passing kycClickListener here is what links a row's Start click back
                            // to getOperator.
                            adapter = new EkycStatusAdapter(getActivity(), statusList, "FINOEKYC", kycClickListener);
                            recycler_viewKycStatus.setAdapter(adapter);

                        } else {
                            CommonMethod.showToast(getContext(), response.body().getResult().getResponseMessage());
                        }

                    } else {
                        CommonMethod.showToast(getContext(), "Something went wrong");
                    }

                } else {
                    CommonMethod.showToast(getContext(), "Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<EkycStatusModel> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                // Network and conversion failures show the throwable's own message.
                CommonMethod.showToast(getContext(), t.getMessage());
            }
        });

    }

    /**
     * Fetches the catalogue entry for operatorApi with Volley, records productId and passes
     * operator on to the requirement check. The progress dialog is hidden on every path: success,
     * a missing result, a non-SUCCESS status, a JSON error and a network error.
     */
    private void getOperator(String operatorApi, final String operator) {
        CommonMethod.showProgressDialog(getActivity());
        String endurl = "https://ekyc.example/megatron/" + operatorApi;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, endurl, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Log.d("chechk result", response.toString());
                            // A response without a result object, or with a status other than
                            // SUCCESS, shows a generic toast and stops here.
                            if (response.has("result")) {
                                JSONObject result = response.getJSONObject("result");
                                System.out.print("Category Response ----------->" + result.toString());
                                if (result.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    JSONArray payload = result.getJSONArray("payload");
                                    // Each entry overwrites productId, so the last one wins:
                                    // entries with productId 5 then 9 leave 9. An empty payload
                                    // keeps the previous value, which is 0 on first use, and the
                                    // requirement check still runs.
                                    for (int i = 0; i < payload.length(); i++) {
                                        JSONObject data = payload.getJSONObject(i);
                                        productId = data.getInt("productId");
                                        Log.d("product", productId + "");

                                    }
                                    // Runs only after the loop, so the requirement request carries
                                    // the final productId.
                                    getRequirementForIciciKyc(operator);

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
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                // Without an HTTP response, a toast appears only for TimeoutError or
                // NoConnectionError, matched by exact class. Any other error of this kind is only
                // logged, as Unknown error.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getActivity(), message);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getActivity(), message);

                    }
                } else {
                    // The body is decoded with the default charset, and the value
                    // CommonMethod.getErrorData returns for the key message becomes the toast
                    // prefix. For a 401 whose extracted text is Denied, the toast reads Denied
                    // Unauthorized access. Status codes other than 400, 401, 404, 500 and 502 show
                    // no toast.
                    String result = new String(error.networkResponse.data);
                    String response = CommonMethod.getErrorData("message", result);
                    int statusCode = error.networkResponse.statusCode;
                    if (statusCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(getActivity(), message);

                    } else if (statusCode == 401) {
                        message = response + " Unauthorized access";
                        CommonMethod.showToast(getActivity(), message);
                    } else if (statusCode == 400) {
                        message = response + " Check your inputs";
                        CommonMethod.showToast(getActivity(), message);

                    } else if (statusCode == 500) {
                        message = response + " Something is getting wrong";

                        CommonMethod.showToast(getActivity(), message);

                    } else if (statusCode == 502) {
                        message = response + " Failed to connect server";
                        CommonMethod.showToast(getActivity(), message);

                    }
                }

                // Reached on every error path, so cases without a toast still leave their message
                // in the log.
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();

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
                // Records the status code before the normal JSON parsing. This runs on Volley's
                // worker thread, not the main thread.
                lastHttpStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The first argument is the initial timeout in milliseconds: 200000, or 200 seconds. With
        // Volley's defaults of one retry and a backoff multiplier of 1, the retry waits 400
        // seconds, so the progress dialog can stay up for about ten minutes.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue held by Appcontroller. Volley delivers both
        // listeners on the main thread.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Asks the server whether the product's requirements are met, sending only productId. On
     * SUCCESS it opens EkycActivity with isFromFino set to yes and the productId. Otherwise it
     * prefers a numbered error list, falls back to the response message, and shows no dialog when
     * both are absent.
     */
    private void getRequirementForIciciKyc(final String operator) {

        if (CommonMethod.isOnline(getActivity())) {
            CommonMethod.showProgressDialog(getActivity());
            HashMap<String, Object> reqObj = new HashMap<>();
            reqObj.put("productId", productId);
            apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            String endUrl = "https://ekyc.example/megatron/get/requrement";
            apiInterface.getRequirement(endUrl, reqObj).enqueue(new Callback<GetRequirementModel>() {
                @Override
                public void onResponse(Call<GetRequirementModel> call, Response<GetRequirementModel> response) {
                    CommonMethod.hideProgressDialog();
                    // A null body, as Retrofit gives for non-2xx replies, shows a generic toast.
                    if (response.body() != null) {
                        if (response.body().getResult().getStatus().equals("SUCCESS")) {
                            startActivity(new Intent(getActivity(), EkycActivity.class).putExtra("isFromFino", "yes").putExtra("productId", productId));

                        } else {
                            // The error list is used only when both the payload and its list are
                            // present and the list is non-empty. Otherwise the single-message
                            // dialog is tried.
                            if (response.body().getResult().getPayload() != null && response.body().getResult().getPayload().getErrorList() != null && !response.body().getResult().getPayload().getErrorList().isEmpty()) {
                                showErrorListDialog(response.body().getResult().getPayload().getErrorList());

                            } else if (response.body().getResult().getResponseMessage() != null) {

                                showErrorDialog(response.body().getResult().getResponseMessage());
                            }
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


    /**
     * Only the status list is looked up here; each dialog finds its own views after it is shown.
     */
    private void initView(View view) {
        recycler_viewKycStatus = view.findViewById(R.id.recycler_viewKycStatus);
    }

    /**
     * Shows each server error as its own numbered row in a dialog that cannot be cancelled, so
     * only the OK button closes it.
     */
    private void showErrorListDialog(final List<String> errorList) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(R.layout.ekyc_error_dialog);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        // The lookups come after show() because a layout passed by resource id is inflated when
        // the dialog is shown, and lookups made before then return null.
        LinearLayout llErrorList = (LinearLayout) dialog.findViewById(R.id.ll_errorList);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);

        // i indexes the list while j is the 1-based label, so errors A and B become rows 1.A and
        // 2.B. An empty list shows the dialog with no rows.
        for (int i = 0, j = 1; i < errorList.size(); i++, j++) {
            View view = getLayoutInflater().inflate(R.layout.ekyc_error_text, null);
            TextView textView_errorList = (TextView) view.findViewById(R.id.textView_errorList);
            textView_errorList.setText(j + "." + errorList.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not density-independent units.
            params.setMargins(10, 10, 10, 10);
            llErrorList.addView(view, params);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Moves focus forward once a box holds exactly one character. The box that changed is found by
     * comparing the hash code of each box's Editable with that of s. A matching box enables and
     * focuses the next one. Text that becomes empty or longer than one character moves nothing.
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
        // The seventh box has no box after it, so filling it hides the soft keyboard instead.
        if (otpDigit7.getText().hashCode() == s.hashCode() && s.length() == 1) {
            CommonMethod.hideKeyboard(getActivity());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A Delete key press in an empty box moves focus to the box before it, so the user can
     * backspace across boxes; the first box has nowhere to go. Returning false leaves the event
     * unconsumed, so the EditText still handles the deletion itself.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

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
     * Builds the OTP dialog, shows msg as its heading and wires every digit box and both buttons
     * to this fragment. Each call creates a new dialog and replaces the view fields, so all the
     * callbacks act on the most recent dialog.
     */
    private void showOtpDialogForIcici(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(R.layout.otp_dialog);
        // Cancelable, so the user can back out. The stored session fields stay set afterwards.
        alertDialogBuilder.setCancelable(true);
        otpDialog = alertDialogBuilder.create();
        otpDialog.show();
        TextView tvregno = (TextView) otpDialog.findViewById(R.id.tvregno);
        resendOtpButton = (Button) otpDialog.findViewById(R.id.btnResendOtp);
        submitOtpButton = (Button) otpDialog.findViewById(R.id.btnsub);
        otpDigit1 = (EditText) otpDialog.findViewById(R.id.etOtp1);
        otpDigit2 = (EditText) otpDialog.findViewById(R.id.etOtp2);
        otpDigit3 = (EditText) otpDialog.findViewById(R.id.etOtp3);
        otpDigit4 = (EditText) otpDialog.findViewById(R.id.etOtp4);
        otpDigit5 = (EditText) otpDialog.findViewById(R.id.etOtp5);
        otpDigit6 = (EditText) otpDialog.findViewById(R.id.etOtp6);
        otpDigit7 = (EditText) otpDialog.findViewById(R.id.etOtp7);

        tvregno.setText(msg);

        // The same watcher is added to all seven boxes, which is why onTextChanged has to work out
        // which box fired.
        otpDigit1.addTextChangedListener(this);
        otpDigit2.addTextChangedListener(this);
        otpDigit3.addTextChangedListener(this);
        otpDigit4.addTextChangedListener(this);
        otpDigit5.addTextChangedListener(this);
        otpDigit6.addTextChangedListener(this);
        otpDigit7.addTextChangedListener(this);
        otpDigit1.setOnKeyListener(this);
        otpDigit2.setOnKeyListener(this);
        otpDigit3.setOnKeyListener(this);
        otpDigit4.setOnKeyListener(this);
        otpDigit5.setOnKeyListener(this);
        otpDigit6.setOnKeyListener(this);
        otpDigit7.setOnKeyListener(this);

        submitOtpButton.setOnClickListener(this);
        resendOtpButton.setOnClickListener(this);


    }

    /**
     * Dispatches on view id between the submit and resend buttons of the OTP dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnsub:
                // All seven boxes must be non-empty before the joined length is checked.
                if (!otpDigit1.getText().toString().isEmpty() && !otpDigit2.getText().toString().isEmpty() && !otpDigit3.getText().toString().isEmpty() &&
                        !otpDigit4.getText().toString().isEmpty() && !otpDigit5.getText().toString().isEmpty() && !otpDigit6.getText().toString().isEmpty()
                        && !otpDigit7.getText().toString().isEmpty()) {

                    String strOtp = otpDigit1.getText().toString() + otpDigit2.getText().toString() + otpDigit3.getText().toString() + otpDigit4.getText().toString()
                            + otpDigit5.getText().toString() + otpDigit6.getText().toString() + otpDigit7.getText().toString();
                    // The length check rejects boxes that hold more than one character. For
                    // example, 1, 2, 3, 4, 5, 6 and 78 join to eight characters and get the same
                    // toast.
                    if (strOtp.length() == 7) {
                        otpValue = Integer.parseInt(strOtp);
                        // validateOtp receives the string, not otpValue, so a leading zero still
                        // reaches the server.
                        validateOtp(strOtp);

                    } else {
                        CommonMethod.showToast(getActivity(), "Please enter seven digit OTP !! ");
                    }

                } else {
                    CommonMethod.showToast(getActivity(), "Please enter seven digit OTP !! ");

                }

                break;

            case R.id.btnResendOtp:
                resendOtpForMatm();
                break;
        }
    }


    /**
     * Requests a new OTP using the current session fields and coordinates. On SUCCESS it replaces
     * each session field that the response supplies and confirms with a toast. A status other than
     * SUCCESS shows the server's message in a dialog.
     */
    private void resendOtpForMatm() {

        if (CommonMethod.isOnline(getActivity())) {

            CommonMethod.showProgressDialog(getActivity());
            HashMap<String, Object> reqObj = new HashMap<>();
            // Sends the values from the last send or resend response, so sendOTP must have filled
            // them first.
            reqObj.put("token", token);
            reqObj.put("description", description);
            reqObj.put("encodeFPTxnId", encodeFpTxnId);
            reqObj.put("primaryKeyId", primaryKeyId);
            reqObj.put("latitude", dlat);
            reqObj.put("longitude", dlong);

            apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            String endUrl = "https://ekyc.example/megatron/resend/otp";
            Call<ResendOtpModel> resendOtpModelCall = apiInterface.resendOtpForEkyc(endUrl, reqObj);
            resendOtpModelCall.enqueue(new Callback<ResendOtpModel>() {
                @Override
                public void onResponse(Call<ResendOtpModel> call, Response<ResendOtpModel> response) {
                    CommonMethod.hideProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getResult().getStatus().equals("SUCCESS")) {

                            // A null value in the response keeps the older field, so a partial
                            // response replaces only the values it carries.
                            if (response.body().getResult().getPayload().getToken() != null) {
                                token = response.body().getResult().getPayload().getToken();
                            }

                            if (response.body().getResult().getPayload().getDescription() != null) {
                                description = response.body().getResult().getPayload().getDescription();
                            }

                            if (response.body().getResult().getPayload().getEncodeFPTxnId() != null) {
                                encodeFpTxnId = response.body().getResult().getPayload().getEncodeFPTxnId();
                            }

                            if (response.body().getResult().getPayload().getPrimaryKeyId() != null) {
                                primaryKeyId = response.body().getResult().getPayload().getPrimaryKeyId();
                            }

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

    /**
     * Requests the first OTP for the current productId, the owner read from preferences and the
     * coordinates. On SUCCESS it stores the session fields the same way resend does and opens the
     * OTP dialog with the payload's message. Otherwise it shows the server's message.
     */
    private void sendOTP() {
        if (CommonMethod.isOnline(getActivity())) {

            CommonMethod.showProgressDialog(getActivity());
            HashMap<String, Object> reqObj = new HashMap<>();
            reqObj.put("productId", productId);
            // Owner values come from preferences with the same defaults as the catalogue request
            // headers.
            reqObj.put("ownerId", CommonMethod.getPrefsData(getActivity(), "identificationId", "0"));
            reqObj.put("ownerType", CommonMethod.getPrefsData(getActivity(), "ownerType", "RETAILER"));
            reqObj.put("matmserialnumber", "");
            reqObj.put("latitude", dlat);
            reqObj.put("longitude", dlong);

            apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            String endUrl = "https://ekyc.example/megatron/send/otp";
            Call<KycOtpModel> otpModelCall = apiInterface.getEkycOtp(endUrl, reqObj);
            otpModelCall.enqueue(new Callback<KycOtpModel>() {
                @Override
                public void onResponse(Call<KycOtpModel> call, Response<KycOtpModel> response) {
                    CommonMethod.hideProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getResult().getStatus().equals("SUCCESS")) {

                            if (response.body().getResult().getPayload().getToken() != null) {
                                token = response.body().getResult().getPayload().getToken();
                            }

                            if (response.body().getResult().getPayload().getDescription() != null) {
                                description = response.body().getResult().getPayload().getDescription();
                            }

                            if (response.body().getResult().getPayload().getEncodeFPTxnId() != null) {
                                encodeFpTxnId = response.body().getResult().getPayload().getEncodeFPTxnId();
                            }

                            if (response.body().getResult().getPayload().getPrimaryKeyId() != null) {
                                primaryKeyId = response.body().getResult().getPayload().getPrimaryKeyId();
                            }

                            // The dialog opens only after the session fields are stored, because
                            // its submit and resend buttons read them.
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

    /**
     * Sends the entered OTP with the stored session fields and coordinates. On SUCCESS it closes
     * the OTP dialog and opens EkycActivity. A status other than SUCCESS shows the server's
     * message, and a non-2xx reply or a null body shows a generic toast.
     */
    private void validateOtp(String enterOtp) {
        if (CommonMethod.isOnline(getActivity())) {

            CommonMethod.showProgressDialog(getActivity());
            HashMap<String, Object> reqObj = new HashMap<>();
            reqObj.put("token", token);
            reqObj.put("encodeFPTxnId", encodeFpTxnId);
            reqObj.put("primaryKeyId", primaryKeyId);
            reqObj.put("otp", enterOtp);
            reqObj.put("latitude", dlat);
            reqObj.put("longitude", dlong);

            apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            String endUrl = "https://ekyc.example/megatron/ekyc/otp/validate";
            Call<ValidateOtpModel> validateOtpModelCall = apiInterface.validateOtpForEkyc(endUrl, reqObj);
            validateOtpModelCall.enqueue(new Callback<ValidateOtpModel>() {
                @Override
                public void onResponse(Call<ValidateOtpModel> call, Response<ValidateOtpModel> response) {
                    CommonMethod.hideProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getResult().getStatus().equals("SUCCESS")) {
                            // The only caller is the submit button of the dialog built by
                            // showOtpDialogForIcici, so otpDialog is set whenever this runs.
                            otpDialog.dismiss();
                            // The token, encoded transaction id and primary key id come from this
                            // validate response, not from the stored fields. They are sent
                            // together with isForIcici set to yes and the productId.
                            startActivity(new Intent(getActivity(), EkycActivity.class).putExtra("token",
                                    response.body().getResult().getPayload().getToken()).putExtra("encodeFPTxnId", response.body().getResult().getPayload().getEncodeFPTxnId())
                                    .putExtra("primaryKeyId", response.body().getResult().getPayload().getPrimaryKeyId()).putExtra("isForIcici", "yes").putExtra("productId", productId));

                        } else {
                            showErrorDialog(response.body().getResult().getResponseMessage());
                        }

                    } else {
                        CommonMethod.showToast(getActivity(), "Something went wrong !!");
                    }
                }

                @Override
                public void onFailure(Call<ValidateOtpModel> call, Throwable t) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getActivity(), t.getMessage());
                }
            });

        }
    }

    /**
     * Shows one message in a cancelable dialog with an OK button. Views are looked up after show()
     * for the same reason as in showErrorListDialog, and a null msg leaves the text empty because
     * TextView treats null text as empty.
     */
    public void showErrorDialog(final String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(R.layout.digital_wallet_error);
        alertDialogBuilder.setCancelable(true);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        TextView txtSubHead = (TextView) dialog.findViewById(R.id.txtSubHead);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        txtSubHead.setText(msg);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
