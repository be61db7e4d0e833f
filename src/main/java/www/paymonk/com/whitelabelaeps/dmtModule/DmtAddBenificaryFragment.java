/*
 * Runs the screen that adds a beneficiary. It reads channelMode and sender details from the
 * fragment arguments, loads banks into an auto-complete field, fills the IFSC code, and checks the
 * form in validate(). The submit dialog leads either to an account check, whose result dialog
 * offers the same choices, or straight to the pre-add request. A pre-add otpState opens an OTP
 * dialog that feeds the add request, whose reply may show success or start a second OTP round.
 * Every request records its HTTP status in the shared statuscode field before its success listener
 * runs. The OTP dialogs share one countdown timer and its views.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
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
import www.paymonk.com.whitelabelaeps.ifscModule.IfscCodeActivity;
import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;

/**
 * Acts as the click listener for the submit button and the find-IFSC link, and as the
 * item-selected listener for the spnBankName spinner, so onClick and onItemSelected branch on the
 * view id. Form values, the current beneficiary id, the otpState string and the timer all live in
 * fields, because the Volley callbacks and dialog listeners run later and read them from there.
 */
public class DmtAddBenificaryFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    private EditText etBeneficiaryMobileNo, et_beneficiary_name, et_beneficiary_ac_no, et_ifsc_code, et_sender_mobile_no;
    private AutoCompleteTextView autoCompleteTextViewBankName;
    private Button btn_submit;
    /**
     * Copies of the form taken by validate(). The request builders read these rather than the
     * views, so each request carries what the fields held at the last validate() call.
     * str_ifsc_code and str_bank_name start empty and the others start null. Every path to the
     * verify, pre-add or add requests passes through validate() first, which fills them.
     */
    private String str_beneficiary_name, str_beneficiary_ac_no, str_ifsc_code = "", str_mobile_no, str_bank_name = "";
    /**
     * strSendermobNo and strProductId come from the arguments and are not reassigned afterwards;
     * strBeneficiaryMobileNO is set by validate(). state starts from the arguments only in modes 3
     * to 5 and is then overwritten by several replies. The OTP requests send whatever value it
     * holds when they are built.
     */
    private String strSendermobNo, strSenderName, strProductId, strBeneficiaryMobileNO, state;
    /**
     * Every request's parseNetworkResponse writes statuscode and most listeners read it, so it
     * holds the status of the most recently parsed reply. bankId is -1 until a bank is chosen, and
     * the find-IFSC link refuses to open while it is -1.
     */
    private int statuscode, bankId = -1;
    private Spinner spnRelationType, spn_bank_name;
    private TextView tvStatus, tvFindIfscCode;
    /**
     * relationType holds the relation spinner position set by validate(); the add buttons lower it
     * by one before it is sent. channelMode stays 0 when no arguments arrive. Since 0 matches none
     * of the mode checks, such a screen keeps the layout heading and falls into each else branch,
     * for example productId 29 in the account check.
     */
    private int relationType, channelMode=0;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; values
     * arrive through the arguments Bundle read in onCreateView instead.
     */
    public DmtAddBenificaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself; adding a view that already has a parent would throw.
        View view = inflater.inflate(R.layout.dmt_add_beneficiary, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            strSendermobNo = bundle.getString("mobile");
            strSenderName = bundle.getString("senderName");
            strProductId = bundle.getString("productId");
            String passChannelMOde = bundle.getString("channelMode");
            try {
                // channelMode may be stored as a String or as an int. For the String "3", valueOf
                // gives 3. If the entry is an int, getString returns null and valueOf throws
                // NumberFormatException, so the catch reads it again with getInt; an int entry of
                // 4 therefore also ends as channelMode 4.
                channelMode = Integer.valueOf(bundle.getString("channelMode"));
                // Only modes 3, 4 and 5 read iskyc and state here. In other modes isKyc keeps its
                // initial empty value and state stays null until a reply sets it.
                if (channelMode == 3 || channelMode == 4 || channelMode == 5) {
                    isKyc = bundle.getString("iskyc");
                    state = bundle.getString("state");

                }
            } catch (NumberFormatException e) {
                // The catch repeats the mode 3 to 5 reads, so both storage forms of channelMode
                // fill isKyc and state alike.
                channelMode = bundle.getInt("channelMode");
                if (channelMode == 3 || channelMode == 4 || channelMode == 5) {
                    isKyc = bundle.getString("iskyc");
                    state = bundle.getString("state");
                }
            }

        }
        // getView wires the widgets and starts the bank fetch. It must run before the view is
        // returned, because later callbacks use the listeners it sets and the fields it fills.
        getView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown before teardown so onTick and onFinish stop writing to dialog
        // views once the fragment is gone. The timer is null if no OTP dialog was ever opened,
        // hence the check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void getView(View view) {
        TextView tvText = view.findViewById(R.id.text);
        // Heading text by mode; a channelMode outside 1 to 6, such as the default 0, leaves the
        // layout's own text.
        if (channelMode == 1) {
            tvText.setText("Add Beneficiary for Option 1");

        } else if (channelMode == 2) {
            tvText.setText("Add Beneficiary for Option 2");

        } else if (channelMode == 3) {
            tvText.setText("Add Beneficiary for Option 3");

        } else if (channelMode == 4) {
            tvText.setText("Add Beneficiary for Option 4");

        } else if (channelMode == 5) {
            tvText.setText("Add Beneficiary for Option 5");

        } else if (channelMode == 6) {
            tvText.setText("Add Beneficiary for Option 6");

        }
        etBeneficiaryMobileNo = view.findViewById(R.id.et_beneficiary_mobile_no);
        et_beneficiary_name = view.findViewById(R.id.et_beneficiary_name);
        et_beneficiary_ac_no = view.findViewById(R.id.et_beneficiary_ac_no);
        et_ifsc_code = view.findViewById(R.id.et_ifsc_code);
        et_sender_mobile_no = view.findViewById(R.id.et_sender_mobile_no);
        spn_bank_name = view.findViewById(R.id.spnBankName);
        // Selections on this spinner go to onItemSelected, which keeps bankId in step with the
        // chosen entry.
        spn_bank_name.setOnItemSelectedListener(this);
        spnRelationType = view.findViewById(R.id.spnRelationMode);
        // The relation spinner shows the select_relation_mode array. Only the selected position is
        // kept, in relationType, so the server receives an index rather than the label.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.custom_spinner_text, getResources().getStringArray(R.array.select_relation_mode));
        spnRelationType.setAdapter(arrayAdapter);

        btn_submit = view.findViewById(R.id.btn_submit);
        view.findViewById(R.id.tvFindIfscCode).setOnClickListener(this);
        // The sender number is shown but locked. validate() still checks it, so a missing or short
        // "mobile" argument stops submission with an error on this field; setText(null) leaves it
        // empty.
        et_sender_mobile_no.setText(strSendermobNo);
        et_sender_mobile_no.setEnabled(false);
        btn_submit.setOnClickListener(this);
        tvFindIfscCode = view.findViewById(R.id.tvFindIfscCode);
        // The bank list is fetched once here. When offline only a toast is shown and the
        // auto-complete gets no adapter, and nothing in this class calls getBankName again.
        if (CommonMethod.isOnline(getContext())) {
            getBankName();
        } else {
            CommonMethod.showToast(getContext(), "No Internet Connection!");
        }
        autoCompleteTextViewBankName = view.findViewById(R.id.actvBankName);
        // Touching the bank field clears both its text and the IFSC code, so a new bank choice
        // starts with an empty code. Returning false lets the view still handle the touch
        // normally, so it gains focus and can show suggestions.
        autoCompleteTextViewBankName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                autoCompleteTextViewBankName.setText("");
                et_ifsc_code.setText("");
                return false;
            }
        });

        autoCompleteTextViewBankName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs only when the field holds text. It clears the IFSC code, hides the
                // keyboard, and takes the bank id and name from the clicked SubCategoriesModel. It
                // then asks getifsc() for a code using that id and whatever account number has
                // been typed so far.
                if (autoCompleteTextViewBankName.getText().length() > 0) {
                    et_ifsc_code.setText("");
                    CommonMethod.hideSoftKeyboard(getContext(), autoCompleteTextViewBankName);
                    SubCategoriesModel selectedBank = (SubCategoriesModel) parent.getItemAtPosition(position);
                    final String name = selectedBank.getName();
                    bankId = selectedBank.getId();
                    CommonMethod.showLog("bank id " + bankId + " bank name " + name);
                    // Writing the name back makes the field text match the chosen model.
                    // validate() and the find-IFSC check later read this text as the bank name.
                    autoCompleteTextViewBankName.setText(name);
                    getifsc();
                }
            }
        });

    }

    /**
     * Fills the IFSC field from a lookup result and hides the find-IFSC link. No code in this
     * class shows the link again, so it stays hidden for the rest of this view's life.
     */
    private void changeIfscCode(String ifsc) {
        et_ifsc_code.setText(ifsc);
        tvFindIfscCode.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; only the submit button and the find-IFSC link
        // register this listener.
        switch (view.getId()) {
            case R.id.btn_submit:
                if (CommonMethod.isOnline(getContext())) {
                    // The form is checked first, so the str_* copies are filled before any dialog
                    // button can use them. The dialog built here uses the
                    // custom_dmt_account_verification_dialog layout as a chooser with three
                    // actions: verify the account, cancel, or add without verifying.
                    if (validate()) {
                        CommonMethod.hideSoftKeyboard(getContext(), et_sender_mobile_no);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                        alertDialogBuilder.setView(R.layout.custom_dmt_account_verification_dialog);
                        alertDialogBuilder.setCancelable(false);
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
                        alertDialog.findViewById(R.id.tvVerifyAcDetails).startAnimation(animation);
                        alertDialog.findViewById(R.id.tvVerifyAcDetails).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (CommonMethod.isOnline(getContext())) {
                                    // validate() runs again so the verification request is built
                                    // from the current field values. The confirmation dialog then
                                    // asks before dmtAccountVerification is called.
                                    if (validate()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setTitle("Account Verification");
                                        builder.setMessage("For Account verification, confirm details and click on verify");
                                        builder.setCancelable(false);
                                        builder.setPositiveButton("Verify", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Both the chooser and the confirmation are
                                                // dismissed before dmtAccountVerification starts, so
                                                // its result dialog is the only one left on screen.
                                                alertDialog.dismiss();
                                                dialog.dismiss();
                                                dmtAccountVerification();
                                            }
                                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();

                                    }
                                } else {
                                    CommonMethod.InternetSetting(getContext(), v);
                                }
                            }
                        });
                        alertDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.findViewById(R.id.btn_add_benificiary).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                // relationType still holds the spinner position from validate().
                                // It is lowered by one before the pre-add request sends it, so
                                // position 2 goes out as relation 1 and position 0 as -1.
                                relationType -= 1;
                                // The name passed is the one typed in the form;
                                // predmtAddbeneificiary strips every character other than letters
                                // and spaces before sending it.
                                predmtAddbeneificiary(str_beneficiary_name);
                            }
                        });


                    }
                } else {

                    // When offline, CommonMethod.InternetSetting is called with the clicked view
                    // and no dialog opens.
                    CommonMethod.InternetSetting(getContext(), view);
                }
                break;
            case R.id.tvFindIfscCode:
                // The bank name is read straight from the field here, because validate() has not
                // run on this path.
                str_bank_name = autoCompleteTextViewBankName.getText().toString().trim();
                if (CommonMethod.isOnline(getContext())) {

                    // Both a chosen bank id and a non-empty name are needed. Typing a name without
                    // picking a suggestion leaves bankId at -1, unless an earlier pick set it, and
                    // only the toast appears.
                    if (bankId != -1 && !"".equalsIgnoreCase(str_bank_name) && !str_bank_name.equalsIgnoreCase(null)) {
                        CommonMethod.showLog("bankID " + bankId);
                        Intent ifscIntent = new Intent(getContext(), IfscCodeActivity.class);
                        ifscIntent.putExtra("bankId", bankId);
                        // Request code 1 is the one onActivityResult matches. IfscCodeActivity
                        // receives the bank id as the int extra "bankId".
                        startActivityForResult(ifscIntent, 1);
                    } else {
                        CommonMethod.showToast(getContext(), "Please Select Bank Name");

                    }
                } else {
                    CommonMethod.InternetSetting(getContext(), view);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1, from the find-IFSC link, is handled. RESULT_OK copies the ifscCode
        // extra into the field and clears any error validate() set. RESULT_CANCELED empties the
        // field, so backing out of the search leaves no stale code.
        switch (requestCode) {
            case (1):
                if (resultCode == Activity.RESULT_OK) {
                    String strIfscCode = data.getStringExtra("ifscCode");
                    et_ifsc_code.setText(strIfscCode);
                    et_ifsc_code.setError(null);
                    CommonMethod.showLog("ifsc code " + strIfscCode);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    et_ifsc_code.setText("");
                    et_ifsc_code.setError(null);
                }
                break;
        }
    }

    /**
     * Reads every field into the str_* copies and the spinner position into relationType, then
     * checks them in a fixed order and stops at the first problem. Only that field gets an error
     * and focus. The order is sender mobile, bank name, IFSC, beneficiary name, beneficiary
     * mobile, then account number, so with both name and account empty only the name field is
     * flagged. It returns true only when all checks pass.
     */
    private boolean validate() {
        str_beneficiary_name = et_beneficiary_name.getText().toString().trim();
        str_beneficiary_ac_no = et_beneficiary_ac_no.getText().toString().trim();
        str_ifsc_code = et_ifsc_code.getText().toString().trim();
        str_mobile_no = et_sender_mobile_no.getText().toString().trim();
        str_bank_name = autoCompleteTextViewBankName.getText().toString().trim();
        strBeneficiaryMobileNO = etBeneficiaryMobileNo.getText().toString().trim();
        // The relation position is stored but not checked, so any entry, including the first,
        // passes.
        relationType = spnRelationType.getSelectedItemPosition();
        if (str_mobile_no.equals(null) || str_mobile_no.equals("")) {
            et_sender_mobile_no.setError(getResources().getString(R.string.enter_mobile_number));
            et_sender_mobile_no.requestFocus();
            return false;
        } else if (str_mobile_no.length() < 10) {
            et_sender_mobile_no.setError(getResources().getString(R.string.enter_mobile_digit));
            et_sender_mobile_no.requestFocus();
            return false;
        } else if (str_bank_name.equals(null) || str_bank_name.equals("")) {
            autoCompleteTextViewBankName.setError("Select Bank name");
            autoCompleteTextViewBankName.requestFocus();
            return false;
        } else if (str_ifsc_code.equals(null) || str_ifsc_code.equals("")) {
            et_ifsc_code.setError(getResources().getString(R.string.enter_ifsc_code));
            et_ifsc_code.requestFocus();
            return false;
        } else if (str_beneficiary_name.equals(null) || str_beneficiary_name.equals("")) {
            et_beneficiary_name.setError(getResources().getString(R.string.enter_beneficiary_name));
            et_beneficiary_name.requestFocus();
            return false;
        } else if (strBeneficiaryMobileNO.equals(null) || strBeneficiaryMobileNO.equals("")) {
            etBeneficiaryMobileNo.setError(getResources().getString(R.string.enter_mobile_number));
            etBeneficiaryMobileNo.requestFocus();
            return false;
        } else if (strBeneficiaryMobileNO.length() < 10) {
            etBeneficiaryMobileNo.setError(getResources().getString(R.string.enter_mobile_digit));
            etBeneficiaryMobileNo.requestFocus();
            return false;
        } else if (str_beneficiary_ac_no.equals(null) || str_beneficiary_ac_no.equals("")) {
            et_beneficiary_ac_no.setError(getResources().getString(R.string.enter_beneficiary_ac_no));
            et_beneficiary_ac_no.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * isKyc is filled from the arguments only in modes 3 to 5. It is sent by the pre-add request
     * and by the mode 3 and 4 validation request.
     */
    public String isKyc = "";
    /**
     * beneficiaryId is replaced by the id found in several replies. Many methods take a parameter
     * with the same name, so inside them a bare beneficiaryId is the parameter, and the field is
     * reached as DmtAddBenificaryFragment.this.beneficiaryId.
     */
    public String beneficiaryId = "";

    /**
     * Asks the server to send an OTP for a beneficiary and, when the reply marks it for
     * validation, opens the OTP dialog for it. dmtAddbenificiary calls it in mode 2 with the name
     * and id from its own reply. Unlike most requests here, the reply's status and payload are
     * read at the top level, and statuscode is not consulted.
     */
    private void dmtPmSendOtp(String beneficiaryName, final String beneficiaryMobNo, String beneficiaryId, String beneficiaryAc) {
        CommonMethod.showProgressDialog(getContext());
        JSONObject params = new JSONObject();
        try {
            // Every character other than an ASCII letter or a space is removed, so "R. K. Rao-1"
            // is sent as "R K Rao".
            params.put("name", beneficiaryName.replaceAll("[^a-zA-Z ]", ""));
            params.put("mobileNumber", beneficiaryMobNo);
            params.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            params.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            params.put("productId", strProductId);
            params.put("beneficiaryid", beneficiaryId);
            params.put("type", "b");
            params.put("benAcc", beneficiaryAc);
            // channelMode goes into the body as a JSON number, not as text.
            params.put("channelMode", channelMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("Add sender" + params);
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.remit.example/megatron/pt/send/otp",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            CommonMethod.hideProgressDialog();
                            // A reply without "status" throws JSONException, which the catch below
                            // turns into the generic toast.
                            final String STATUS = response.getString("status");
                            if (STATUS.equals("SUCCESS")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                JSONObject jsonObject = response.getJSONObject("payload");
                                // A dialog opens only when the payload has isValidate and it
                                // parses to true. parseBoolean accepts "true" in any letter case;
                                // "false", a missing key or any other text leaves nothing further
                                // on screen, with the progress already hidden.
                                if (jsonObject.has("isValidate")) {
                                    boolean isValidate = Boolean.parseBoolean(jsonObject.getString("isValidate"));
                                    if (isValidate) {

                                        // Mode 2 opens the OTP dialog for the id from the
                                        // payload, as modes 3 and 4 do.
                                        if (channelMode == 2 || channelMode == 3 || channelMode == 4) {
                                            // The payload id replaces the stored beneficiary id.
                                            // Together with the new state, it is what the OTP
                                            // dialog and the validation request then use.
                                            if (jsonObject.has("id")) {
                                                DmtAddBenificaryFragment.this.beneficiaryId = jsonObject.getString("id");
                                            }
                                            if (jsonObject.has("state")) {
                                                state = jsonObject.getString("state");
                                            }
                                            builder.setView(R.layout.custom_add_benificiary_otp_dialog);
                                            builder.setCancelable(true);
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                            TextView tvData = alertDialog.findViewById(R.id.tvData);
                                            tvData.setText("Add Beneficiary Request is not verified. Enter OTP to verify Beneficiary account details.");
                                            viewOtpDialog(alertDialog, DmtAddBenificaryFragment.this.beneficiaryId);

                                        } else if (channelMode == 5) {
                                            if (jsonObject.has("id")) {
                                                DmtAddBenificaryFragment.this.beneficiaryId = jsonObject.getString("id");
                                            }
                                            if (jsonObject.has("state")) {
                                                state = jsonObject.getString("state");
                                            }
                                            builder.setView(R.layout.custom_add_benificiary_otp_dialog);
                                            builder.setCancelable(true);
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                            TextView tvData = alertDialog.findViewById(R.id.tvData);
                                            tvData.setText("Add Beneficiary Request is not verified. Enter OTP to verify Beneficiary account details.");
                                            viewOtpDialog(alertDialog, DmtAddBenificaryFragment.this.beneficiaryId);

                                        } else if (channelMode == 6) {
                                            if (jsonObject.has("state")) {
                                                state = jsonObject.getString("state");
                                            }
                                            builder.setView(R.layout.custom_add_benificiary_otp_dialog);
                                            builder.setCancelable(true);
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                            TextView tvData = alertDialog.findViewById(R.id.tvData);
                                            tvData.setText("Add Beneficiary Request is not verified. Enter OTP to verify Beneficiary account details.");
                                            viewOtpDialog(alertDialog, beneficiaryId);
                                        } else {
                                            builder.setView(R.layout.custom_add_benificiary_otp_dialog);
                                            builder.setCancelable(true);
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                            if (jsonObject.has("id")) {
                                                DmtAddBenificaryFragment.this.beneficiaryId = jsonObject.getString("id");
                                            }
                                            TextView tvData = alertDialog.findViewById(R.id.tvData);
                                            viewOtpDialog(alertDialog, DmtAddBenificaryFragment.this.beneficiaryId);
                                            tvData.setText("Add Beneficiary Request is not verified. Enter OTP to verify Beneficiary account details.");
                                        }
                                    }
                                }
                            } else {
                                // A non-SUCCESS status shows the server's responseMessage as a
                                // toast; the progress was already hidden at the top of the try.
                                CommonMethod.hideProgressDialog();
                                String errorMsg = response.getString("responseMessage");
                                CommonMethod.showToast(getContext(), errorMsg);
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
                // On a Volley error the progress is hidden first. With no networkResponse, a
                // timeout or a failed connection gets a toast, and any other such error is only
                // logged. With a response, getErrorData takes the body's "message" and prefixes it
                // to a fixed text for 401, 400, 500 and 502. A 404 gets a fixed text, and any
                // other code is only logged as Unknown error.
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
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
                    String result = new String(response.data);
                    // The status is compared as a string, so a 403 falls to the default case and
                    // produces no toast.
                    String code = String.valueOf(response.statusCode);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    switch (code) {
                        case "404":
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "401":
                            message = errorMsg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "400":
                            message = errorMsg + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "500":
                            message = errorMsg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "502":
                            message = errorMsg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
                            message = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // The headers mirror the body. auth-token comes from the saved token, empty when
                // absent, and ownerId and ownerType use the same stored values and defaults as the
                // JSON fields.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Volley calls this while parsing a successful reply, before the listener runs, so
                // the listener sees the status stored here. The one field is shared by all
                // requests in the fragment.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        // Each attempt may wait 200000 ms, that is 200 seconds, with Volley's default retry count
        // and backoff multiplier.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(getRequest);

    }

    /**
     * Countdown for the OTP dialogs. As an inner class it writes to the fragment's tv_timer,
     * tv_no_otp and tv_resend_otp fields, so it updates whichever dialog last assigned them.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // When time runs out the timer is hidden and the "no OTP" text is shown, with the
            // resend link in a dialog that can resend.
            tv_timer.setText("0");
            tv_no_otp.setVisibility(View.VISIBLE);
            if (tv_resend_otp.hasOnClickListeners()) {
                tv_resend_otp.setVisibility(View.VISIBLE);
            }
            tv_timer.setVisibility(View.GONE);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, using integer division: with 24600 ms remaining it shows
            // 24, and with 7900 ms it shows 7.
            tv_timer.setText("You will get the resend OTP link within " + millisUntilFinished / 1000 + " seconds");
        }
    }

    /**
     * Views of the OTP dialog currently open. Each dialog setup reassigns them, and the timer
     * callbacks use these fields rather than references of their own.
     */
    private TextView tv_otp_text, tv_timer, tv_resend_otp, tv_no_otp, tv_otp_note;
    private EditText etOtp;
    /**
     * The timer ticks every 1000 ms and runs for 1000 * 25 = 25000 ms, that is 25 seconds, before
     * onFinish can reveal the resend link.
     */
    private final long interval = 1000;
    private final long startTime = 1000 * 25;
    /**
     * At most one countdown is kept. Each dialog setup cancels the previous one before creating a
     * new one, and onDestroy cancels the last.
     */
    private CountDownTimer countDownTimer;
    private boolean timerHasStarted = false;

    /**
     * Prepares an OTP dialog that is already showing. It resets the timer views, starts a fresh
     * 25-second countdown, and wires verify, resend and close. The verify and resend listeners
     * capture the beneficiaryId parameter, so they keep using the id given here. state and the
     * form copies, by contrast, are read from the fields at click time.
     */
    private void viewOtpDialog(AlertDialog dialog, String beneficiaryId) {

        etOtp = dialog.findViewById(R.id.et_otp);
        TextView tvResendOtp = dialog.findViewById(R.id.tv_resend_otp);
        tv_otp_text = dialog.findViewById(R.id.tv_otp_text);
        tv_timer = dialog.findViewById(R.id.tv_timer);
        tv_resend_otp = dialog.findViewById(R.id.tv_resend_otp);
        tv_no_otp = dialog.findViewById(R.id.tv_no_otp);
        // The no-OTP text and the resend link start hidden; onFinish reveals them when the
        // countdown ends.
        tv_no_otp.setVisibility(View.GONE);
        tv_resend_otp.setVisibility(View.GONE);
        tv_timer.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timerHasStarted = false;
        countDownTimer = new DmtAddBenificaryFragment.MyCountDownTimer(startTime, interval);
        // The starting seconds, 25000 / 1000 = 25, are appended to whatever text the timer view
        // already holds; the first onTick replaces it.
        tv_timer.setText(tv_timer.getText() + String.valueOf(startTime / 1000));
        // str_mobile_no is the sender's number copied by validate(), not the beneficiary's.
        tv_otp_text.setText("You will receive OTP in sender registered mobile number " + str_mobile_no
                + "\n" + "(Enter the OTP below to verify, if we failed to detect the SMS automatically)");
        // Any earlier countdown was cancelled and the flag cleared above, so the new countdown
        // starts here.
        if (!timerHasStarted) {
            countDownTimer.start();
            timerHasStarted = true;
        } else {
            countDownTimer.cancel();
            timerHasStarted = false;
        }
        dialog.findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty entry gets "Enter OTP" and anything shorter than 4 characters gets
                // "Enter valid OTP", so "123" is refused and "1234" is sent. The pre-add OTP
                // dialog asks for at least 6 characters instead.
                String strOtp = etOtp.getText().toString().trim();
                if (strOtp.equals("") || strOtp.equals(null)) {
                    etOtp.setError("Enter OTP");
                    etOtp.requestFocus();
                } else if (strOtp.length() < 4) {
                    etOtp.setError("Enter valid OTP");
                    etOtp.requestFocus();
                } else {
                    if (CommonMethod.isOnline(getActivity())) {
                        // The state passed is the field's value at click time, so an otpState
                        // replaced by a resend reply is the one sent. The account number and name
                        // come from the last validate().
                        validateOtpRequest(dialog, strOtp, beneficiaryId, str_beneficiary_ac_no, str_beneficiary_name, state);
                    } else {
                        CommonMethod.InternetSetting(getContext(), v);
                    }
                }
            }
        });
        // Resend restarts the countdown, hides the no-OTP text and link again, and sends the
        // resend request that suits the current mode.
        tvResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethod.isOnline(getContext())) {
                    if (!timerHasStarted) {
                        countDownTimer.start();
                        timerHasStarted = true;
                    } else {
                        countDownTimer.start();
                        timerHasStarted = false;
                    }
                    tv_no_otp.setVisibility(View.GONE);
                    tv_resend_otp.setVisibility(View.GONE);
                    tv_timer.setVisibility(View.VISIBLE);
                    // Modes 3, 4 and 5 resend by beneficiary id through resendchannel3otp. Mode 6
                    // resends by the current state through resendotpbeneopt4, and every other mode
                    // goes through resendOtpRequest.
                    if (channelMode == 3 || channelMode == 5 || channelMode == 4) {
                        resendchannel3otp(beneficiaryId);
                    } else if (channelMode == 6) {
                        resendotpbeneopt4(state);
                    } else {
                        resendOtpRequest(beneficiaryId);
                    }
                } else {
                    CommonMethod.InternetSetting(getContext(), v);
                }
            }
        });
        // Closing cancels the countdown and leaves the screen through onBackPressed, so abandoning
        // the OTP also abandons the add flow.
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                countDownTimer.cancel();
                timerHasStarted = false;
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Posts the entered OTP to validate the beneficiary. Modes 3 and 4 send isKyc, the state field
     * as otpState, the typed IFSC code and the stored id; the other modes send the account number
     * and name instead. On SUCCESS the OTP dialog closes and the success dialog's OK leaves the
     * screen. On failure the OTP dialog stays open for another try.
     */
    private void validateOtpRequest(AlertDialog dialog, String strOtp, String beneficiaryId, String beneficiaryAc, String beneficiaryName, String beneficiaryState) {
        CommonMethod.showProgressDialog(getContext());
        JSONObject params = new JSONObject();
        try {
            // channelMode is turned into text before the comparison, so 3 becomes "3" and matches.
            if ("3".equalsIgnoreCase(String.valueOf(channelMode)) || "4".equalsIgnoreCase(String.valueOf(channelMode))) {
                params.put("mobileNumber", strSendermobNo);
                params.put("beneficiaryid", beneficiaryId);
                params.put("otpValue", strOtp);
                params.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                params.put("productId", strProductId);
                params.put("channelMode", channelMode);
                params.put("type", "b");
                params.put("isKyc", isKyc);
                // This branch sends the state field. The verify listener passes that same field as
                // beneficiaryState, so the two carry the same value.
                params.put("otpState", state);
                params.put("ifscCode", str_ifsc_code);
                // id carries the stored field, while beneficiaryid carries the parameter handed to
                // the dialog; in these flows both are set from the same reply.
                params.put("id", DmtAddBenificaryFragment.this.beneficiaryId);
                params.put("name", beneficiaryName);

            } else {
                params.put("mobileNumber", strSendermobNo);
                params.put("beneficiaryid", beneficiaryId);
                params.put("otpValue", strOtp);
                params.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                params.put("productId", strProductId);
                params.put("channelMode", channelMode);
                params.put("type", "b");
                params.put("benAcc", beneficiaryAc);
                params.put("name", beneficiaryName);

                // Of the modes that reach this branch, 2 and 5 add otpState from the argument;
                // mode 4 has already taken the branch above.
                if ("2".equalsIgnoreCase(String.valueOf(channelMode)) || "4".equalsIgnoreCase(String.valueOf(channelMode))
                        || "5".equalsIgnoreCase(String.valueOf(channelMode))) {
                    params.put("otpState", beneficiaryState);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("validate beneficiary " + params);
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.remit.example/megatron/validatebeneficiary",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The reply needs status 200 and a result object whose status is
                            // SUCCESS. The payload is then read, so a SUCCESS without a payload
                            // ends in the JSON catch.
                            if (statuscode == 200) {
                                CommonMethod.hideProgressDialog();
                                JSONObject response11 = response.getJSONObject("result");
                                CommonMethod.showLog(response.toString());
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                String responseStr = response11.getString("status");
                                if (responseStr.equals("SUCCESS")) {
                                    // The OTP dialog is dismissed only on success, and the success
                                    // dialog's OK then leaves the screen.
                                    dialog.dismiss();
                                    JSONObject jsonObject = response11.getJSONObject("payload");

                                    builder.setMessage("Added Beneficiary Successfully");
                                    builder.setTitle("Success");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();

                                } else {
                                    // On failure the server's responseMessage is shown and the OTP
                                    // dialog stays open, so the user can correct the code and
                                    // verify again.
                                    builder.setMessage(response11.getString("responseMessage"));
                                    builder.setTitle("Failure");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }

                            } else {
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
                // Errors are sorted as in the send-OTP request. Timeout, no connection, 404, 401,
                // 400, 500 and 502 get toasts, and anything else is only logged.
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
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
                    String result = new String(response.data);
                    String code = String.valueOf(response.statusCode);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    switch (code) {
                        case "404":
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "401":
                            message = errorMsg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "400":
                            message = errorMsg + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "500":
                            message = errorMsg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "502":
                            message = errorMsg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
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
                headers.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }


        };
        // Same 200-second timeout and default retries as the send-OTP request.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(getRequest);
    }

    /**
     * Fetches the bank list with a GET and turns each element's bankId and bankName into a
     * SubCategoriesModel for the bank auto-complete. A new adapter is built on each load, and an
     * empty array gives an empty adapter with no suggestions.
     */
    public void getBankName() {
        CommonMethod.showProgressDialog(getContext());
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,
                "https://api.remit.example/megatron/getBankList", null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                CommonMethod.hideProgressDialog();
                try {
                    if (statuscode == 200) {
                        List<SubCategoriesModel> categoriesModelList = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject ob = response.getJSONObject(i);
                            // bankId is read as text and then parsed, so both "12" and 12 in the
                            // JSON become 12.
                            int categoryId = Integer.parseInt(ob.getString("bankId"));
                            String categoryName = ob.getString("bankName");
                            categoriesModelList.add(new SubCategoriesModel(categoryId, categoryName));

                        }
                        // The adapter displays each model through its string form. Clicking an
                        // entry hands the model itself to the auto-complete item listener, which
                        // reads its id and name.
                        ArrayAdapter adapter1 = new ArrayAdapter(getContext(), R.layout.custom_spinner_text, categoriesModelList);
                        autoCompleteTextViewBankName.setAdapter(adapter1);
                        // A threshold of 1 makes suggestions appear after the first typed
                        // character instead of the default of two.
                        autoCompleteTextViewBankName.setThreshold(1);
                        autoCompleteTextViewBankName.setAdapter(adapter1);
                        autoCompleteTextViewBankName.setTextColor(Color.RED);
                        adapter1.notifyDataSetChanged();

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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse response = error.networkResponse;
                // This error path logs a fixed Unknown error line and the stack trace first, then
                // toasts by cause. The auto-complete keeps whatever adapter it had, or none.
                CommonMethod.showLog("Error " + "Unknown error");
                error.printStackTrace();
                if (response == null) {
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
                    String result = new String(response.data);
                    String code = String.valueOf(response.statusCode);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    switch (code) {
                        case "404":
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "401":
                            message = errorMsg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "400":
                            message = errorMsg + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "500":
                            message = errorMsg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "502":
                            message = errorMsg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
                            message = "Unknown error";
                    }
                }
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
            public Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Handles the spnBankName spinner. A position above 0 takes bankId from the selected
     * SubCategoriesModel, while position 0 resets bankId to -1, meaning no bank. In both cases the
     * IFSC field is cleared, so a code for an earlier choice is dropped. When offline only
     * InternetSetting is called.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (CommonMethod.isOnline(getContext())) {
            int count = adapterView.getSelectedItemPosition();
            if (adapterView.getId() == R.id.spnBankName) {
                if (count > 0) {
                    et_ifsc_code.setText("");
                    SubCategoriesModel model = (SubCategoriesModel) adapterView.getSelectedItem();
                    bankId = model.getId();
                    CommonMethod.showLog("bank id " + bankId);
                } else {
                    et_ifsc_code.setText("");
                    bankId = -1;
                }
            }
        } else {
            CommonMethod.InternetSetting(getContext(), view);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Sends the beneficiary details for pre-add. A status-200 reply with result status SUCCESS and
     * a non-empty payload otpState opens the OTP dialog and hands that otpState to
     * showPreDmtAddBeneficiaryOTPDailog, which posts it back with the code. A SUCCESS without
     * otpState, or a non-SUCCESS status, shows a Failure dialog whose OK leaves the screen.
     */
    private void predmtAddbeneificiary(String beneficiaryName) {
        CommonMethod.showProgressDialog(getContext());
        JSONObject params = new JSONObject();
        try {
            params.put("accountNumber", str_beneficiary_ac_no);
            params.put("bankName", str_bank_name);
            params.put("ifscCode", str_ifsc_code);
            // Both bName and name carry the name with characters other than letters and spaces
            // removed. mobileNumber is the sender's number, and relation is the spinner position
            // after the one-step decrease.
            params.put("bName", beneficiaryName.replaceAll("[^a-zA-Z ]", ""));
            params.put("name", beneficiaryName.replaceAll("[^a-zA-Z ]", ""));
            params.put("status", "ACTIVE");
            params.put("mobileNumber", str_mobile_no);
            params.put("isKyc", isKyc);
            params.put("relation", relationType);
            params.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            params.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            params.put("productId", strProductId);
            params.put("channelMode", channelMode);
            params.put("type", "b");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("Add beneficiary " + params.toString());
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.remit.example/megatron/predmtaddbeneficiary",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // statuscode must be 200, as recorded by parseNetworkResponse. The
                            // body must then contain a result object, and a missing one ends in
                            // the JSON catch.
                            if (statuscode == 200) {
                                CommonMethod.hideProgressDialog();
                                JSONObject response11 = response.getJSONObject("result");

                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                String responseStr = response11.getString("status");
                                if (responseStr.equals("SUCCESS")) {
                                    JSONObject payload = response11.getJSONObject("payload");
                                    // The otpState ties the later add request to this one. It is
                                    // checked for both presence and emptiness, so "" leads to the
                                    // Failure dialog just as a missing key does.
                                    if (payload.has("otpState")) {
                                        String otpState = payload.getString("otpState");
                                        if (otpState != null && !otpState.equals("")) {
                                            builder.setView(R.layout.custom_add_benificiary_otp_dialog);
                                            builder.setCancelable(true);
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                            TextView tvData = alertDialog.findViewById(R.id.tvData);
                                            tvData.setText("Add Beneficiary Request is not verified.");
                                            showPreDmtAddBeneficiaryOTPDailog(alertDialog, otpState);
                                        } else {

                                            builder.setMessage("Something went wrong");
                                            builder.setTitle("Failure");
                                            builder.setCancelable(false);
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    getActivity().onBackPressed();
                                                }
                                            });
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                        }

                                    } else {
                                        builder.setMessage("Something went wrong");
                                        builder.setTitle("Failure");
                                        builder.setCancelable(false);
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                getActivity().onBackPressed();
                                            }
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }

                                } else {
                                    // Unlike a failed OTP validation, a failed pre-add leaves the
                                    // screen once OK is pressed.
                                    builder.setMessage(response11.getString("responseMessage"));
                                    builder.setTitle("Failure");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }

                            } else {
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
            // Network errors here end the pre-add attempt with only a toast or a log line. The
            // chooser is already closed and the form stays as typed, so the user can submit again.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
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
                    String result = new String(response.data);
                    String code = String.valueOf(response.statusCode);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    switch (code) {
                        case "404":
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "401":
                            message = errorMsg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "400":
                            message = errorMsg + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "500":
                            message = errorMsg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "502":
                            message = errorMsg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
                            message = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {

            // The token is read with the activity as context and the owner values with
            // getContext(). The map holds the same four entries the send-OTP and bank list
            // requests use.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }


        };
        // Same 200-second timeout and default retries as most requests; only the add request below
        // uses zero retries.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(getRequest);
    }

    /**
     * Completes the add by posting only the pre-add otpState and the typed OTP, since all other
     * details went with the pre-add call. What follows depends on the payload's isValidate and on
     * channelMode. A validated beneficiary gets a success summary. An unvalidated one needs
     * another OTP, which mode 2 first requests through dmtPmSendOtp and the other modes open at
     * once.
     */
    private void dmtAddbenificiary(AlertDialog alertDialog, String dmtOtp, String state) {
        CommonMethod.showProgressDialog(getContext());
        JSONObject params = new JSONObject();
        try {

            params.put("otpState", state);
            params.put("otpValue", dmtOtp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("Add beneficiary " + params.toString());
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.remit.example/megatron/dmtaddbeneficiary",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (statuscode == 200) {
                                CommonMethod.hideProgressDialog();
                                JSONObject response11 = response.getJSONObject("result");
                                CommonMethod.showLog(response.toString());
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                String responseStr = response11.getString("status");
                                if (responseStr.equals("SUCCESS")) {
                                    // The pre-add OTP dialog closes here only on SUCCESS. On
                                    // failure it stays open until the Failure dialog's OK closes
                                    // both and leaves the screen.
                                    alertDialog.dismiss();
                                    JSONObject jsonObject = response11.getJSONObject("payload");
                                    // When the payload lacks isValidate, the OTP dialog has
                                    // already closed and nothing else appears.
                                    if (jsonObject.has("isValidate")) {
                                        // "false" means the beneficiary still needs OTP verification
                                        boolean isNotValidated = "false".equals(jsonObject.getString("isValidate"));
                                        if (isNotValidated) {
                                            // Mode 2 does not open a dialog yet. It asks
                                            // dmtPmSendOtp to send a beneficiary OTP using the
                                            // reply's name and id, the sender's number and the
                                            // typed account number, and that call opens the
                                            // dialog.
                                            if (channelMode == 2) {
                                                String name = "";
                                                if (jsonObject.has("name")) {
                                                    name = jsonObject.getString("name");
                                                }
                                                if (jsonObject.has("id")) {
                                                    beneficiaryId = jsonObject.getString("id");
                                                }
                                                String beneficiaryMobNo = str_mobile_no;
                                                dmtPmSendOtp(name, beneficiaryMobNo, beneficiaryId, str_beneficiary_ac_no);

                                            } else if (channelMode == 3 || channelMode == 4) {
                                                if (jsonObject.has("id")) {
                                                    beneficiaryId = jsonObject.getString("id");
                                                }
                                                String name = "";
                                                if (jsonObject.has("name")) {
                                                    name = jsonObject.getString("name");
                                                }
                                                if (jsonObject.has("state")) {
                                                    // The reply's state is kept in the field because
                                                    // validateOtpRequest reads that field as otpState
                                                    // for modes 3 and 4.
                                                    DmtAddBenificaryFragment.this.state = jsonObject.getString("state");
                                                }
                                                String ifsc = "";
                                                if (jsonObject.has("ifscCode")) {
                                                    ifsc = jsonObject.getString("ifscCode");
                                                }
                                                builder.setView(R.layout.custom_add_benificiary_otp_dialog);
                                                builder.setCancelable(true);
                                                AlertDialog alertDialog = builder.create();
                                                alertDialog.show();
                                                TextView tvData = alertDialog.findViewById(R.id.tvData);
                                                // viewOtpDialog runs after show() with the id just
                                                // stored, so its view lookups find the dialog's
                                                // content.
                                                viewOtpDialog(alertDialog, beneficiaryId);
                                                tvData.setText("Add Beneficiary Request is not verified. Enter OTP to verify Beneficiary account details.");

                                            } else if (channelMode == 5) {
                                                // Mode 5 stores the reply's id and state in the same
                                                // way as modes 3 and 4, then opens the validation
                                                // OTP dialog.
                                                if (jsonObject.has("name")) {
                                                    jsonObject.getString("name");
                                                }
                                                if (jsonObject.has("id")) {
                                                    beneficiaryId = jsonObject.getString("id");
                                                }
                                                if (jsonObject.has("state")) {
                                                    DmtAddBenificaryFragment.this.state = jsonObject.getString("state");
                                                }
                                                builder.setView(R.layout.custom_add_benificiary_otp_dialog);
                                                builder.setCancelable(true);
                                                AlertDialog alertDialog = builder.create();
                                                alertDialog.show();
                                                TextView tvData = alertDialog.findViewById(R.id.tvData);
                                                tvData.setText("Add Beneficiary Request is not verified. Enter OTP to verify Beneficiary account details.");
                                                viewOtpDialog(alertDialog, beneficiaryId);

                                            } else {
                                                builder.setView(R.layout.custom_add_benificiary_otp_dialog);
                                                builder.setCancelable(true);
                                                AlertDialog alertDialog1 = builder.create();
                                                alertDialog1.show();
                                                if (jsonObject.has("id")) {
                                                    beneficiaryId = jsonObject.getString("id");
                                                }

                                                TextView tvData = alertDialog1.findViewById(R.id.tvData);
                                                viewOtpDialog(alertDialog1, beneficiaryId);
                                                tvData.setText("Add Beneficiary Request is not verified. Enter OTP to verify Beneficiary account details.");
                                            }
                                        } else {
                                            String accountName = "";
                                            String accountNumber = "";
                                            String bankName = "";
                                            String ifsc = "";
                                            if (jsonObject.has("accountNumber")) {
                                                accountNumber = jsonObject.getString("accountNumber");
                                            }

                                            if (jsonObject.has("bankName")) {
                                                bankName = jsonObject.getString("bankName");
                                            }
                                            if (jsonObject.has("ifscCode")) {
                                                ifsc = jsonObject.getString("ifscCode");
                                            }
                                            if (jsonObject.has("name")) {
                                                accountName = jsonObject.getString("name");
                                            }

                                            // The summary lists name, bank, account, IFSC and
                                            // status, and its OK leaves the screen.
                                            builder.setMessage("Added Beneficiary Successfully\n" + "Name : " + accountName + "\nBank Name : " + bankName +
                                                    "\nAccount Number : " + accountNumber + "\nIFSC code : " + ifsc + "\nStatus is " + (jsonObject.has("status") ? jsonObject.getString("status") : ""));
                                            builder.setTitle("Success");
                                            builder.setCancelable(false);
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    getActivity().onBackPressed();
                                                }
                                            });
                                            AlertDialog alertDialog2 = builder.create();
                                            alertDialog2.show();
                                        }
                                    }
                                } else {
                                    // A non-SUCCESS reply shows responseMessage. Its OK dismisses
                                    // both this dialog and the pre-add OTP dialog, then leaves the
                                    // screen.
                                    builder.setMessage(response11.getString("responseMessage"));
                                    builder.setTitle("Failure");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            alertDialog.dismiss();
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }

                            } else {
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
            // If the add request fails at network level, the pre-add OTP dialog stays open,
            // because only a SUCCESS reply or the Failure dialog's OK dismisses it, so verify can
            // be pressed again.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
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
                    String result = new String(response.data);
                    String code = String.valueOf(response.statusCode);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    switch (code) {
                        case "404":
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "401":
                            message = errorMsg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "400":
                            message = errorMsg + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "500":
                            message = errorMsg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "502":
                            message = errorMsg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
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
                headers.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }


        };
        // With zero retries Volley sends this request once and reports a timeout after 200 seconds
        // instead of posting the OTP a second time. The other requests keep the default retry
        // count.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(getRequest);
    }

    /**
     * Asks for a new beneficiary OTP in the modes not routed elsewhere, such as 1 or 2. It uses
     * the sender number from validate() and the id the dialog captured. Only the outcome is
     * toasted; state and the stored id are left unchanged.
     */
    private void resendOtpRequest(String beneficiaryId) {
        CommonMethod.showProgressDialog(getContext());
        JSONObject params = new JSONObject();
        try {
            params.put("mobileNumber", str_mobile_no);
            params.put("beneficiaryid", beneficiaryId);
            params.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            params.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            params.put("productId", strProductId);
            params.put("channelMode", channelMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("resend otp " + params);
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.remit.example/megatron/beneficiaryotp",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Success needs status 200 and result.status SUCCESS; any other status
                            // value gets the generic toast.
                            if (statuscode == 200) {
                                CommonMethod.hideProgressDialog();
                                JSONObject response11 = response.getJSONObject("result");
                                CommonMethod.showLog(response.toString());
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                String responseStr = response11.getString("status");
                                if (responseStr.equals("SUCCESS")) {
                                    CommonMethod.showToast(getActivity(), "Resend OTP successfully.");
                                } else {
                                    CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                                }
                            } else {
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
            // A failed resend only reports through a toast or a log line. The countdown that the
            // resend click restarted keeps running.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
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
                    String result = new String(response.data);
                    String code = String.valueOf(response.statusCode);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    switch (code) {
                        case "404":
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "401":
                            message = errorMsg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "400":
                            message = errorMsg + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "500":
                            message = errorMsg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "502":
                            message = errorMsg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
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
                headers.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }


        };
        getRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(getRequest);
    }

    /**
     * Looks up the IFSC code for the chosen bank. bankId and the account number typed so far are
     * placed in the path of a POST with no body. When a status-200 reply has
     * result.payload.ifscCode, changeIfscCode fills it in. Otherwise the field stays as the item
     * click left it, empty.
     */
    public void getifsc() {
        CommonMethod.showProgressDialog(getContext());
        Log.d("ifscecodebankid", "" + bankId);
        // The account number is read straight from its view; if nothing has been typed yet, the
        // last path segment is empty.
        String accountNo = et_beneficiary_ac_no.getText().toString().trim();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.remit.example/megatron/ifscSearch/" + bankId + "/" + accountNo, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.hideProgressDialog();
                try {
                    if (statuscode == 200) {
                        JSONObject response1 = response.getJSONObject("result");
                        if (response1.has("payload")) {
                            JSONObject payload = response1.getJSONObject("payload");
                            if (payload.has("ifscCode")) {
                                String ifsc = payload.getString("ifscCode");
                                changeIfscCode(ifsc);
                            }
                        }
                    } else {
                        CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // As in the bank list request, a fixed Unknown error line is logged before the cause
            // is sorted into toasts.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse response = error.networkResponse;
                CommonMethod.showLog("Error " + "Unknown error");
                error.printStackTrace();
                if (response == null) {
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
                    String result = new String(response.data);
                    String code = String.valueOf(response.statusCode);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    switch (code) {
                        case "404":
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "401":
                            message = errorMsg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "400":
                            message = errorMsg + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "500":
                            message = errorMsg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "502":
                            message = errorMsg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
                            message = "Unknown error";
                    }
                }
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
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Asks the server to verify the account before adding it, using the copies from validate().
     * The typed name is sent with characters other than letters and spaces removed. Each mode
     * sends a fixed productId rather than strProductId. Modes 2, 3 and 4 also send bankName, modes
     * 3, 4, 5 and the fallback send type "b", and mode 2 sends no type.
     */
    private void dmtAccountVerification() {
        CommonMethod.showProgressDialog(getContext());
        JSONObject params = new JSONObject();
        try {
            params.put("accountnumber", str_beneficiary_ac_no);
            params.put("ifscode", str_ifsc_code);
            params.put("beneficiaryname", str_beneficiary_name.replaceAll("[^a-zA-Z ]", ""));
            params.put("senderMobile", strSendermobNo);
            params.put("beneficiarymobilenumber", strBeneficiaryMobileNO);
            params.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            params.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            if (channelMode == 2) {
                params.put("bankName", str_bank_name);
                params.put("productId", "58");
            } else if (channelMode == 3) {
                params.put("bankName", str_bank_name);
                params.put("type", "b");
                params.put("productId", "62");

            } else if (channelMode == 4) {
                params.put("bankName", str_bank_name);
                params.put("type", "b");
                params.put("productId", "81");

            } else if (channelMode == 5) {
                params.put("productId", "72");
                params.put("type", "b");
            } else {
                params.put("productId", "29");
                params.put("type", "b");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("Account Verification " + params.toString());
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.remit.example/megatron/dmtaccountverfication",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.showLog("res  " + response);
                        try {
                            // The payload is read only after status 200, a result object and
                            // result.status SUCCESS. Each failure along the way hides the progress
                            // and toasts either responseMessage or the generic text.
                            if (statuscode == 200) {
                                if (response.has("result")) {
                                    JSONObject response11 = response.getJSONObject("result");
                                    String responseStr = response11.getString("status");
                                    if (responseStr.equals("SUCCESS")) {
                                        // Mode 3 and the other modes read the payload the same way
                                        // and differ only in the name field. Mode 3 writes the
                                        // returned name on success even when it is empty, writes
                                        // it on a non-wallet failure and clears it on a wallet
                                        // failure. The other modes write it only on success, and
                                        // only when accValidationRes is present.
                                        if (channelMode == 3) {
                                            if (response11.has("payload")) {
                                                CommonMethod.hideProgressDialog();
                                                String message = "", beneficiaryName = "", remarks = "", failureReason = "";
                                                JSONObject jsonObject = response11.getJSONObject("payload");
                                                if (jsonObject.has("message")) {
                                                    message = jsonObject.getString("message");
                                                }
                                                // If orderStatus is missing, or on a failure
                                                // isWalletFailed is missing, the progress is already
                                                // hidden and neither a dialog nor a toast appears.
                                                if (jsonObject.has("orderStatus")) {
                                                    // For orderStatus SUCCESS, the name from
                                                    // accValidationRes.beneName, if present, is shown
                                                    // with an empty failure reason and empty remarks.
                                                    if ("SUCCESS".equals(jsonObject.getString("orderStatus"))) {
                                                        if (jsonObject.has("accValidationRes")) {
                                                            JSONObject jsonObject1 = jsonObject.getJSONObject("accValidationRes");
                                                            if (jsonObject1.has("beneName")) {
                                                                beneficiaryName = jsonObject1.getString("beneName");
                                                            }
                                                        }
                                                        et_beneficiary_name.setText(beneficiaryName);
                                                        showAccountVerificationDialog(jsonObject.getString("orderStatus"), message, beneficiaryName, str_beneficiary_ac_no, str_ifsc_code, failureReason, remarks, "false");
                                                    } else {
                                                        if (jsonObject.has("isWalletFailed")) {
                                                            // With isWalletFailed "false", the payload's reason
                                                            // becomes the failure reason, and beneName and
                                                            // remarks come from accValidationRes.
                                                            if ("false".equals(jsonObject.getString("isWalletFailed"))) {
                                                                if (jsonObject.has("reason")) {
                                                                    failureReason = jsonObject.getString("reason");
                                                                }
                                                                if (jsonObject.has("accValidationRes")) {
                                                                    JSONObject jsonObject1 = jsonObject.getJSONObject("accValidationRes");
                                                                    if (jsonObject1.has("remarks")) {
                                                                        remarks = jsonObject1.getString("remarks");
                                                                    }
                                                                    if (jsonObject1.has("beneName")) {
                                                                        beneficiaryName = jsonObject1.getString("beneName");
                                                                    }
                                                                    if (jsonObject1.has("description")) {
                                                                        // Read after remarks, so description wins when both
                                                                        // exist: remarks "A" with description "B" shows "B".
                                                                        remarks = jsonObject1.getString("description");
                                                                    }
                                                                }
                                                                et_beneficiary_name.setText(beneficiaryName);
                                                                showAccountVerificationDialog(jsonObject.getString("orderStatus"), message, beneficiaryName, str_beneficiary_ac_no, str_ifsc_code, failureReason, remarks, "false");
                                                            } else {
                                                                String walletMessage = "";
                                                                if (jsonObject.has("walletMessage")) {
                                                                    walletMessage = jsonObject.getString("walletMessage");
                                                                }
                                                                et_beneficiary_name.setText("");
                                                                showAccountVerificationDialog(jsonObject.getString("orderStatus"), message, str_beneficiary_name, str_beneficiary_ac_no, str_ifsc_code, walletMessage, "", "true");
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                CommonMethod.hideProgressDialog();
                                                CommonMethod.showToast(getContext(), response11.getString("responseMessage"));
                                            }
                                        } else {
                                            if (response11.has("payload")) {
                                                CommonMethod.hideProgressDialog();
                                                String message = "", beneficiaryName = "", remarks = "", failureReason = "";
                                                JSONObject jsonObject = response11.getJSONObject("payload");
                                                if (jsonObject.has("message")) {
                                                    message = jsonObject.getString("message");
                                                }
                                                if (jsonObject.has("orderStatus")) {
                                                    if ("SUCCESS".equals(jsonObject.getString("orderStatus"))) {
                                                        if (jsonObject.has("accValidationRes")) {
                                                            JSONObject jsonObject1 = jsonObject.getJSONObject("accValidationRes");
                                                            if (jsonObject1.has("beneName")) {
                                                                beneficiaryName = jsonObject1.getString("beneName");
                                                            }
                                                            et_beneficiary_name.setText(beneficiaryName);
                                                        }
                                                        showAccountVerificationDialog(jsonObject.getString("orderStatus"), message, beneficiaryName, str_beneficiary_ac_no, str_ifsc_code, failureReason, remarks, "false");
                                                    } else {
                                                        if (jsonObject.has("isWalletFailed")) {
                                                            if ("false".equals(jsonObject.getString("isWalletFailed"))) {
                                                                if (jsonObject.has("reason")) {
                                                                    failureReason = jsonObject.getString("reason");
                                                                }
                                                                if (jsonObject.has("accValidationRes")) {
                                                                    JSONObject jsonObject1 = jsonObject.getJSONObject("accValidationRes");
                                                                    if (jsonObject1.has("remarks")) {
                                                                        remarks = jsonObject1.getString("remarks");
                                                                    }
                                                                    if (jsonObject1.has("beneName")) {
                                                                        beneficiaryName = jsonObject1.getString("beneName");
                                                                    }
                                                                    if (jsonObject1.has("description")) {
                                                                        remarks = jsonObject1.getString("description");
                                                                    }
                                                                }
                                                                showAccountVerificationDialog(jsonObject.getString("orderStatus"), message, beneficiaryName, str_beneficiary_ac_no, str_ifsc_code, failureReason, remarks, "false");
                                                            } else {
                                                                String walletMessage = "";
                                                                if (jsonObject.has("walletMessage")) {
                                                                    walletMessage = jsonObject.getString("walletMessage");
                                                                }
                                                                showAccountVerificationDialog(jsonObject.getString("orderStatus"), message, str_beneficiary_name, str_beneficiary_ac_no, str_ifsc_code, walletMessage, "", "true");
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                CommonMethod.hideProgressDialog();
                                                CommonMethod.showToast(getContext(), response11.getString("responseMessage"));
                                            }
                                        }
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(getContext(), response11.getString("responseMessage"));
                                    }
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
                }, new Response.ErrorListener() {
            // A network failure during verification leaves no dialog open, since the chooser and
            // the confirmation were dismissed before the request, so the user is back on the form.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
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
                    String result = new String(response.data);
                    String code = String.valueOf(response.statusCode);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    switch (code) {
                        case "404":
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "401":
                            message = errorMsg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "400":
                            message = errorMsg + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "500":
                            message = errorMsg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "502":
                            message = errorMsg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
                            message = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // This request takes its headers from CommonMethod.gethead() instead of building
                // the map here.
                return CommonMethod.gethead();
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }


        };
        getRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(getRequest);
    }

    /**
     * Shows the verification outcome in the same layout as the submit chooser, so it again offers
     * verify, cancel and add. Success shows the details in green. A wallet failure shows only the
     * reason in red, and any other failure shows details, reason and remarks.
     */
    private void showAccountVerificationDialog(final String orderStatus, String message, String beneficiaryName, String beneficiaryAc, String ifscCode, String failureReason, String remarks, String isWalletFailed) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(R.layout.custom_dmt_account_verification_dialog);
        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        LinearLayout llBeneficiaryDetails = alertDialog.findViewById(R.id.llBeneficiaryDetails);
        LinearLayout llFailureReason = alertDialog.findViewById(R.id.llFailureReason);
        LinearLayout llRemarks = alertDialog.findViewById(R.id.llRemarks);
        tvStatus = alertDialog.findViewById(R.id.tvStatus);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
        alertDialog.findViewById(R.id.tvVerifyAcDetails).startAnimation(animation);
        // Verifying again reruns validate() and the same confirmation as the submit chooser, so a
        // second check uses whatever the form holds now.
        alertDialog.findViewById(R.id.tvVerifyAcDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethod.isOnline(getContext())) {
                    if (validate()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("Account Verification");
                        builder.setMessage("For Account verification, confirm details and click on verify");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Verify", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                dialog.dismiss();
                                dmtAccountVerification();
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }
                } else {
                    CommonMethod.InternetSetting(getContext(), v);
                }
            }
        });
        alertDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.findViewById(R.id.btn_add_benificiary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                relationType -= 1;
                // The name from the check is used only when the status is SUCCESS and the name is
                // non-empty. A failed check, or a SUCCESS with an empty name, falls back to the
                // name taken by validate().
                predmtAddbeneificiary("SUCCESS".equals(orderStatus) && !"".equals(beneficiaryName) ? beneficiaryName : str_beneficiary_name);

            }
        });
        // On SUCCESS the reason and remarks rows are hidden, and the status reads "Verification
        // SUCCESS" in green.
        if ("SUCCESS".equals(orderStatus)) {
            tvStatus.setVisibility(View.VISIBLE);
            llBeneficiaryDetails.setVisibility(View.VISIBLE);
            TextView txt_beneficiary_name = alertDialog.findViewById(R.id.tv_beneficiary_name);
            txt_beneficiary_name.setText(beneficiaryName);
            TextView txt_beneficiary_ac_no = alertDialog.findViewById(R.id.tv_beneficiary_ac_no);
            txt_beneficiary_ac_no.setText(beneficiaryAc);
            TextView tvBeneficiaryIfscCode = alertDialog.findViewById(R.id.tvBeneficiaryIfscCode);
            tvBeneficiaryIfscCode.setText(ifscCode);
            TextView txt_message = alertDialog.findViewById(R.id.tv_message);
            txt_message.setText(message);
            TextView txtStatus = alertDialog.findViewById(R.id.tvStatus);
            txtStatus.setText("Verification " + orderStatus);
            txtStatus.setTextColor(getResources().getColor(R.color.green));
            llFailureReason.setVisibility(View.GONE);
            llRemarks.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            TextView txtStatus = alertDialog.findViewById(R.id.tvStatus);
            txtStatus.setText("Verification " + orderStatus);
            txtStatus.setTextColor(Color.RED);
            // isWalletFailed arrives as text. "true" hides the details and remarks and shows only
            // the reason, which on this path holds walletMessage.
            if ("true".equals(isWalletFailed)) {
                llBeneficiaryDetails.setVisibility(View.GONE);
                llFailureReason.setVisibility(View.VISIBLE);
                llRemarks.setVisibility(View.GONE);
                TextView txtReason = alertDialog.findViewById(R.id.tvFailureReason);
                txtReason.setText(failureReason);
            } else {
                llBeneficiaryDetails.setVisibility(View.VISIBLE);
                llFailureReason.setVisibility(View.VISIBLE);
                llRemarks.setVisibility(View.VISIBLE);
                TextView txt_beneficiary_name = alertDialog.findViewById(R.id.tv_beneficiary_name);
                txt_beneficiary_name.setText(beneficiaryName);
                TextView txt_beneficiary_ac_no = alertDialog.findViewById(R.id.tv_beneficiary_ac_no);
                txt_beneficiary_ac_no.setText(beneficiaryAc);
                TextView tvBeneficiaryIfscCode = alertDialog.findViewById(R.id.tvBeneficiaryIfscCode);
                tvBeneficiaryIfscCode.setText(ifscCode);
                TextView txt_message = alertDialog.findViewById(R.id.tv_message);
                txt_message.setText(message);

                TextView txtReason = alertDialog.findViewById(R.id.tvFailureReason);
                txtReason.setText(failureReason);
                TextView txtRemarks = alertDialog.findViewById(R.id.tvRemarks);
                txtRemarks.setText(remarks);
            }


        }
    }

    /**
     * Resends an OTP for modes 3 to 5 with a GET whose query carries the beneficiary id as
     * senderId along with type "b". The reply is read at its top level, and statuscode is not
     * checked. A reply without "status" only hides the progress.
     */
    private void resendchannel3otp(String beneficiaryId) {
        CommonMethod.showProgressDialog(getContext());
        String mobUrl = "https://api.remit.example/megatron/dmt/sendOtp/?senderId=" + beneficiaryId + "&type=b";
        JsonObjectRequest getRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                mobUrl, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            CommonMethod.hideProgressDialog();
                            if (response.has("status")) {
                                CommonMethod.showLog(response.toString());
                                if ("SUCCESS".equalsIgnoreCase(response.getString("status"))) {
                                    if (response.has("payload")) {
                                        JSONObject jsonObject = response.getJSONObject("payload");
                                        if (jsonObject.has("state")) {
                                            // The new state replaces the field, so the next verify
                                            // in modes 3 to 5 sends it; a SUCCESS reply without a
                                            // payload toasts "Something went wrong" instead.
                                            state = jsonObject.getString("state");
                                        }
                                        Toast.makeText(getContext(), "OTP Sent SUCCESSFULLY", Toast.LENGTH_SHORT).show();
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException e) {
                            // A JSON error here is only printed. The progress was hidden at the
                            // start of the try, so no toast appears.
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            // Resend failures go through the usual toast-or-log sorting and leave state unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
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
                    String result = new String(response.data);
                    String code = String.valueOf(response.statusCode);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    switch (code) {
                        case "404":
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "401":
                            message = errorMsg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "400":
                            message = errorMsg + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "500":
                            message = errorMsg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "502":
                            message = errorMsg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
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
                headers.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }


        };
        getRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(getRequest);

    }

    /**
     * Resends the OTP for mode 6 by posting the current state with notificationType "SMS". On
     * status 200 and SUCCESS the payload's state replaces the field. Because the parameter has the
     * same name, the field is reached through DmtAddBenificaryFragment.this.
     */
    public void resendotpbeneopt4(String state) {
        CommonMethod.showProgressDialog(getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", state);
            jsonObject.put("notificationType", "SMS");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.remit.example/megatron/resendOTP", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (statuscode == 200) {
                        String status = response.getString("status");
                        if (status.equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONObject pay = response.getJSONObject("payload");
                            String newState = pay.getString("state");
                            DmtAddBenificaryFragment.this.state = newState;
                            CommonMethod.showToast(getContext(), "Resend OTP successfully.");

                        } else {
                            CommonMethod.hideProgressDialog();
                            // A failed resend shows responseMessage in upper case; a missing
                            // responseMessage throws and ends in the catch below.
                            String responseMessage = response.getString("responseMessage").toUpperCase();
                            CommonMethod.showToast(getContext(), responseMessage);
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    // On a JSON error the progress is hidden and the stack trace printed, with no
                    // toast.
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // When this resend fails, state keeps its old value, so the next verify still sends
            // it.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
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
                    String result = new String(response.data);
                    String code = String.valueOf(response.statusCode);
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    switch (code) {
                        case "404":
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "401":
                            message = errorMsg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "400":
                            message = errorMsg + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "500":
                            message = errorMsg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case "502":
                            message = errorMsg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
                            message = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // A new map is built on each call and holds only Content-Type, without the token
                // or owner values the other requests add.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Prepares the pre-add OTP dialog with the same timer reset as viewOtpDialog. Its verify
     * button needs at least 6 characters and passes the typed code, together with the pre-add
     * otpState, to dmtAddbenificiary. Closing dismisses the dialog and stops the timer but, unlike
     * viewOtpDialog, stays on the screen.
     */
    private void showPreDmtAddBeneficiaryOTPDailog(AlertDialog alertDialog, String state) {

        // The OTP entry is held through a TextView reference; EditText extends TextView, so
        // getText, setError and requestFocus still work.
        TextView tv_otp = alertDialog.findViewById(R.id.et_otp);
        TextView tvResendOtp = alertDialog.findViewById(R.id.tv_resend_otp);
        // This local tv_otp_text hides the field of the same name, so the field keeps pointing at
        // whatever an earlier dialog set.
        TextView tv_otp_text = alertDialog.findViewById(R.id.tv_otp_text);
        tv_timer = alertDialog.findViewById(R.id.tv_timer);
        tv_resend_otp = alertDialog.findViewById(R.id.tv_resend_otp);
        tv_no_otp = alertDialog.findViewById(R.id.tv_no_otp);
        tv_no_otp.setVisibility(View.GONE);
        tv_resend_otp.setVisibility(View.GONE);
        tv_timer.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timerHasStarted = false;
        countDownTimer = new MyCountDownTimer(startTime, interval);
        tv_timer.setText(tv_timer.getText() + String.valueOf(startTime / 1000));
        // This text names the retailer's number, whereas viewOtpDialog names the sender's number
        // from the form.
        tv_otp_text.setText("You will receive OTP in retailer mobile number ");
        if (!timerHasStarted) {
            countDownTimer.start();
            timerHasStarted = true;
        } else {
            countDownTimer.cancel();
            timerHasStarted = false;
        }
        alertDialog.findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                String strOtp = tv_otp.getText().toString().trim();
                if (strOtp.equals("") || strOtp.equals(null)) {
                    tv_otp.setError("Enter OTP");
                    tv_otp.requestFocus();
                } else if (strOtp.length() >= 6) {
                    if (CommonMethod.isOnline(getActivity())) {
                        CommonMethod.hideSoftKeyboard(getActivity(), tv_otp);
                        // The state passed is the pre-add otpState captured when the dialog
                        // opened, not the state field.
                        dmtAddbenificiary(alertDialog, strOtp, state);
                    } else {
                        CommonMethod.InternetSetting(getContext(), v);
                    }
                } else {
                    tv_otp.setError("Enter valid OTP");
                    tv_otp.requestFocus();
                }
            }
        });
        alertDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing stops the countdown and dismisses the dialog without leaving the screen,
                // so the form stays filled for another submit.
                alertDialog.dismiss();
                countDownTimer.cancel();
                timerHasStarted = false;
            }
        });
    }
}
