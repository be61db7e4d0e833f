/*
 * Shows a bottom sheet where the user types a four-digit OTP sent to a mobile number, one digit
 * per field, and checks it with a payment service. onCreateView wires the four fields, both
 * buttons and the close icon to this fragment and starts a 30-second countdown, and resend stays
 * disabled until it ends. Submit joins the digits and posts them with the stored id and state for
 * validation. On SUCCESS the listener gets true and the sheet closes. Resend asks the service for
 * a new OTP, keeps the returned id and state for the next validation, and restarts the countdown.
 */
package www.paymonk.com.whitelabelaeps.eCashModule;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.Interface.OtpListener;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Acts as the text watcher, key listener and click listener for every OTP field, both buttons and
 * the close icon. Each callback therefore tells its source apart by comparing the text or the view
 * id.
 */
public class EcashOtpBottomDailogFragment extends BottomSheetDialogFragment implements TextWatcher, View.OnKeyListener, View.OnClickListener {
    public EditText otpField1, otpField2, otpField3, otpField4;
    public TextView mobileText;
    public TextView timerText;
    public Button submitButton,resendButton;
    /**
     * A new timer is created by each startCountDown call. It is cancelled in onDestroyView, on
     * close and after a successful validation.
     */
    public CountDownTimer countDownTimer;
    public ImageView closeIcon;
    /**
     * Becomes true only after the service returns SUCCESS for validation, and is passed to the
     * listener at that moment.
     */
    private boolean isOtpValidate = false;
    /**
     * otpId and otpState identify the OTP being checked and are sent with the typed value; a
     * successful resend replaces both. mobileNumber is shown to the user and is used to request a
     * resend.
     */
    public String otpId, otpState,mobileNumber;
    private ApiInterface apiInterface;
    /**
     * Receives onOtpSumbmit only from a successful validation, so here it is only ever called with
     * true.
     */
    public OtpListener otpListener;

    // The framework recreates the sheet through this constructor after rotation or process
    // restore; onCreate then reads id, state and mobile back from the arguments.
    public EcashOtpBottomDailogFragment() {
    }

    /**
     * Stores the values in the fields and also in the arguments bundle, which onCreate reads back,
     * so on first creation the fields are reassigned the same values.
     */
    public EcashOtpBottomDailogFragment(String id, String state, String mobile, OtpListener otpListenerer) {

        this.otpId = id;
        this.otpState = state;
        this.otpListener = otpListenerer;
        this.mobileNumber = mobile;
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("state", state);
        args.putString("mobile", mobile);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the arguments rather than the fields, because a recreated sheet starts with
        // null fields but gets its earlier bundle back.
        otpId = getArguments().getString("id");
        otpState = getArguments().getString("state");
        mobileNumber = getArguments().getString("mobile");
        // A recreated sheet has no listener; its host activity is the listener.
        if (otpListener == null) {
            otpListener = (OtpListener) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ecash_otp_bottom_sheet_fragment, container, false);
        // Makes the dialog window background transparent so only what the inflated layout draws is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeIcon = v.findViewById(R.id.icClose);
        mobileText = v.findViewById(R.id.tvMobile);
        otpField1 = v.findViewById(R.id.etOtp1);
        otpField2 = v.findViewById(R.id.etOtp2);
        otpField3 = v.findViewById(R.id.etOtp3);
        otpField4 = v.findViewById(R.id.etOtp4);

        // Every field reports to this fragment: a text change moves focus forward, and the delete
        // key can move it back.
        otpField1.addTextChangedListener(this);
        otpField2.addTextChangedListener(this);
        otpField3.addTextChangedListener(this);
        otpField4.addTextChangedListener(this);
        otpField1.setOnKeyListener(this);
        otpField2.setOnKeyListener(this);
        otpField3.setOnKeyListener(this);
        otpField4.setOnKeyListener(this);
        mobileText.setText("We have send OTP on "+mobileNumber);
        submitButton = v.findViewById(R.id.btnSubmit);
        resendButton = v.findViewById(R.id.btnResendOtp);
        timerText = v.findViewById(R.id.tvTimer);

        // Resend starts disabled with the border style. The countdown's onFinish enables it and
        // switches it to the rounded style.
        resendButton.setEnabled(false);
        resendButton.setBackground(getActivity().getResources().getDrawable(R.drawable.otp_editext_border));
        submitButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        // Starts the first 30-second wait before a resend is allowed.
        startCountDown();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Only the latest timer needs cancelling. A new one is started only after a successful
        // resend, which is possible only once the previous timer has finished.
        countDownTimer.cancel();
        super.onDestroyView();
    }

    /**
     * Requests a new OTP, with the number placed in the URL path, while a progress dialog is
     * shown. A SUCCESS with a payload stores the new id and state, disables resend again and
     * restarts the countdown. A SUCCESS without a payload only hides the dialog. Any other status,
     * an HTTP error or a network failure shows a toast. Parse and read errors only hide the
     * dialog.
     */
    private void resendOTP(String number)
    {
        CommonMethod.showProgressDialog(getActivity());
        final String REG_URL = "https://payments.example/megatron/paymentservices/generateotp/" +number;
        apiInterface= ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<ResponseBody> call=apiInterface.generateOtpCms(REG_URL);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body()!=null) {
                    try {
                        JSONObject jsonObject=new JSONObject(response.body().string());
                        if(jsonObject.has("result"))
                        {
                            JSONObject resultObject=jsonObject.getJSONObject("result");
                            if(resultObject.has("status"))
                            {
                                if(resultObject.getString("status").equals("SUCCESS"))
                                {
                                    CommonMethod.hideProgressDialog();
                                    if(resultObject.has("payload"))
                                    {
                                        JSONObject payloadObject=resultObject.getJSONObject("payload");
                                        if(payloadObject.has("state"))
                                        {
                                            // A successful resend replaces the stored state and
                                            // id, in the arguments too so a recreated sheet keeps
                                            // them. The next validateOtp call sends this new pair,
                                            // not the one given to the constructor.
                                            otpState=payloadObject.getString("state");
                                            getArguments().putString("state", otpState);
                                        }
                                        if(payloadObject.has("id"))
                                        {
                                            otpId=payloadObject.getString("id");
                                            getArguments().putString("id", otpId);
                                        }
                                        resendButton.setEnabled(false);
                                        resendButton.setBackground(getActivity().getResources().getDrawable(R.drawable.otp_editext_border));
                                        startCountDown();
                                        CommonMethod.showToast(getActivity(),"OTP resend successfully !");
                                    }
                                }
                                else
                                {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(getActivity(),"Something went wrong !!");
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
                    // Hides the dialog again after every parsed path, so it also closes when
                    // result or status is missing and no branch above ran.
                    CommonMethod.hideProgressDialog();
                }

                else
                {
                    CommonMethod.hideProgressDialog();

                    CommonMethod.showToast(getActivity(),"Something went wrong !!");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CommonMethod.hideProgressDialog();

                CommonMethod.showToast(getActivity(),t.getMessage());
            }
        });

    }

    /**
     * Counts down 30 seconds and updates the label once per second with the whole seconds left, by
     * integer division; for example, 14500 ms left shows 14. When the countdown ends, the resend
     * button is enabled.
     */
    private void startCountDown() {
        countDownTimer =new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                timerText.setText("seconds remaining: " + millisUntilFinished / 1000);
            }
            public void onFinish() {
                // onDestroyView cancels the timer, so this runs only while the sheet is shown.
                try {
                    timerText.setText("done!");
                    resendButton.setEnabled(true);
                    resendButton.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_btn));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * Posts id, otpValue and state as a map to the validation endpoint. Only a 2xx response whose
     * result.status is SUCCESS counts: the listener is told, the timer stops and the sheet closes.
     * Any other status shows an invalid-OTP toast. HTTP errors and network failures show a generic
     * toast, and parse errors only hide the progress dialog.
     */
    private void validateOtp(String otpValue,String id, String state)
    {
        CommonMethod.showProgressDialog(getActivity());
        final String REG_URL = "https://payments.example/megatron/otp/validate/paymentservices";
        HashMap<String,Object> params=new HashMap<>();
        params.put("id",id);
        params.put("otpValue",otpValue);
        params.put("state",state);
        apiInterface= ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<ResponseBody> call=apiInterface.validateOtpCms(REG_URL,params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {
                        JSONObject jsonObject=new JSONObject(response.body().string());
                        if (jsonObject.has("result")){
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            if (resultObject.has("status"))
                            {
                                if(resultObject.getString("status").equals("SUCCESS"))
                                {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(getActivity(),"Otp verified successfully! Now you can do a payment.");
                                    isOtpValidate = true;
                                    // The listener runs before dismiss, while the sheet is still
                                    // attached.
                                    otpListener.onOtpSumbmit(isOtpValidate);
                                    try
                                    {
                                        countDownTimer.cancel();
                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    dismiss();

                                }
                                else
                                {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(getActivity(),"Invalid Otp entered !! ");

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
                    // As in resendOTP, this closes the progress dialog when result or status is
                    // absent and no branch above hid it.
                    CommonMethod.hideProgressDialog();
                }

                else
                {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getActivity(),"Something went wrong !!");

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(getActivity(),"Something went wrong !!");

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    /**
     * Runs for each of the four fields. s is matched to a field by comparing its hash with that
     * field's text hash, and only a one-character text moves on. The next field is enabled before
     * it gets focus. A filled fourth field hides the keyboard instead.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Find the field whose text changed and move focus to the next one
        if (otpField1.getText().hashCode() == s.hashCode()) {
            // Only a length of exactly one moves focus; clearing a field to length 0 leaves focus
            // where it is.
            if ((s.length() == 1)) {
                otpField2.setEnabled(true);
                otpField2.requestFocus();
            }
        }
        if (otpField2.getText().hashCode() == s.hashCode()) {
            if ((s.length() == 1)) {
                otpField3.setEnabled(true);
                otpField3.requestFocus();

            }
        }
        if (otpField3.getText().hashCode() == s.hashCode()) {
            if ((s.length() == 1)) {
                otpField4.setEnabled(true);
                otpField4.requestFocus();
            }
        }

        if (otpField4.getText().hashCode() == s.hashCode()) {
            if ((s.length() == 1))
            {
                CommonMethod.hideKeyboard(getActivity());
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * On the delete key, focus steps back one field when the current field is already empty; field
     * 1 has no earlier field to go to. Returning false leaves the key for the field to handle as
     * usual.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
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
        return false;
    }

    /**
     * Dispatches on the view id: submit validates, resend requests a new OTP, and the close icon
     * stops the timer and dismisses the sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnSubmit:
                  // Any empty field stops submission with a toast before anything is sent.
                  if (otpField1.getText().toString().isEmpty() || otpField2.getText().toString().isEmpty() || otpField3.getText().toString().isEmpty() || otpField4.getText().toString().isEmpty() ) {
                      CommonMethod.showToast(getActivity(),"Please enter four digit OTP !! ");
                  } else {
                      String value = otpField1.getText().toString() + otpField2.getText().toString() + otpField3.getText().toString() + otpField4.getText().toString();
                      // The joined value is checked again for length four. For example, fields 1,
                      // 23, 4 and 5 join to 12345, which is rejected with the same toast.
                      if (value.length() == 4) {
                          // The OTP is sent as typed, so leading zeros are kept: fields
                          // 0,1,2,3 are sent as 0123.
                          validateOtp(value,otpId,otpState);

                      } else {
                          CommonMethod.showToast(getActivity(),"Please enter four digit OTP !! ");
                      }

                  }

                break;

            case R.id.btnResendOtp:
                // Reachable only once a countdown has finished, because the button is disabled
                // before that and again after each successful resend.
                resendOTP(mobileNumber);
                break;

            case R.id.icClose:
                try
                {
                    countDownTimer.cancel();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                dismiss();
                break;
        }

    }



}
