/*
 * Collects the old, new and confirmation passwords, checks them locally and posts the old and new
 * ones as JSON to the change-password endpoint through the shared Volley queue from Appcontroller.
 * A click on the change button runs validate only when CommonMethod.isOnline reports a connection.
 * validate stops at the first failing rule, and otherwise calls changePswd. The request's
 * parseNetworkResponse stores the HTTP status in the statuscode field on Volley's worker thread,
 * before onResponse reads it on the main thread. One Textwatcher per field sets or clears that
 * field's error as the user types. A success dialog closes the screen, and failures show a toast.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Inputs read by validate; getView also binds a Textwatcher to each of them.
     */
    private EditText et_oldpass_number, et_new_password, et_cnfrm_password;
    private TextInputLayout oldpasswrapper, new_password_wrapper, cnfrmpassword_wrapper;
    /**
     * Trimmed field values filled by validate; changePswd sends strOldpass and strNewpswd, so
     * validate must run before it.
     */
    private String strNewpswd="", strConfirmpswd="", strOldpass="";
    private Toolbar mToolbar;
    /**
     * HTTP status of the last parsed response, written in parseNetworkResponse and read in
     * onResponse; it stays 0 until a response has been parsed.
     */
    private int statuscode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView mtoolbartitle = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        mtoolbartitle.setText("Change Password");
        mtoolbartitle.setVisibility(View.VISIBLE);
        // Must run after setContentView, since getView looks up views in the inflated layout.
        getView();

    }

    /**
     * Binds the three inputs and their wrappers to fields and registers the listeners; the click
     * on btn_change_pass is then handled by onClick.
     */
    private void getView() {
        oldpasswrapper = findViewById(R.id.old_password_wrapper);
        new_password_wrapper = findViewById(R.id.new_password_wrapper);
        cnfrmpassword_wrapper = findViewById(R.id.cnfrmpassword_wrapper);
        et_oldpass_number = findViewById(R.id.et_old_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_cnfrm_password = findViewById(R.id.et_cnfrm_password);
        et_oldpass_number.addTextChangedListener(new Textwatcher(et_oldpass_number));
        et_new_password.addTextChangedListener(new Textwatcher(et_new_password));
        et_cnfrm_password.addTextChangedListener(new Textwatcher(et_cnfrm_password));
        findViewById(R.id.btn_change_pass).setOnClickListener(this);
    }


    /**
     * Watches one EditText, the view passed in; afterTextChanged switches on that view's id, so a
     * view with any other id is ignored.
     */
    public class Textwatcher implements TextWatcher {
        private View view;

        public Textwatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs after every edit. An empty field gets its "Enter ..." error, and any non-empty text
         * turns the error off. That also clears a rule error set by validate, such as a too-short
         * password, on the next keystroke.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.et_old_password:
                    if (editable.toString().isEmpty()) {
                        oldpasswrapper.setError("Enter Old Password");
                        oldpasswrapper.setErrorEnabled(true);
                    } else {
                        oldpasswrapper.setErrorEnabled(false);
                    }
                    break;
                case R.id.et_new_password:
                    if (editable.toString().isEmpty()) {
                        new_password_wrapper.setError("Enter New Password");
                        new_password_wrapper.setErrorEnabled(true);
                    } else {
                        new_password_wrapper.setErrorEnabled(false);
                    }
                    break;
                case R.id.et_cnfrm_password:
                    if (editable.toString().isEmpty()) {
                        cnfrmpassword_wrapper.setError("Enter Same Password To Confirm");
                        cnfrmpassword_wrapper.setErrorEnabled(true);
                    } else {
                        cnfrmpassword_wrapper.setErrorEnabled(false);
                    }
                    break;
            }
        }
    }



    /**
     * Shows the progress dialog, builds the body {"currentPassword", "newPassword"} from the
     * values validate stored, and queues a POST. Every path through both listeners hides the
     * dialog again.
     */
    private void changePswd() {
        CommonMethod.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("currentPassword",strOldpass);
            jsonObject.put("newPassword",strNewpswd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/changePassword", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only a status of exactly 200 counts as success here; another code that still
                    // reaches parseNetworkResponse, such as 201, takes the else branch and its
                    // toast.
                    if(getStatuscode(ChangePasswordActivity.this) == 200){
                        // The body's "status" must equal "SUCCESS". Any other value shows
                        // responseMessage as a toast and keeps the screen open. A missing "status"
                        // or "responseMessage" key throws JSONException, which is handled below.
                        if (response.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            AlertDialog.Builder builder = new AlertDialog.Builder(ChangePasswordActivity.this);
                            builder.setTitle("Success");
                            builder.setMessage(response.getString("responseMessage"));
                            // Not cancelable, so the dialog closes only through Ok, which also
                            // finishes the activity.
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    ChangePasswordActivity.this.finish();
                                }
                            }).create().show();

                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(ChangePasswordActivity.this, response.getString("responseMessage"));
                        }
                    }else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Status Code error"+String.valueOf(getStatuscode(ChangePasswordActivity.this)));
                        CommonMethod.showToast(ChangePasswordActivity.this, "app.example. Please try again later.");
                    }

                }  catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley delivers errors here instead of to onResponse, so parseNetworkResponse
                // has not stored a status on this path.
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                // Without a network response, only timeouts and connection failures get a toast;
                // any other error class is just logged as "Unknown error".
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(ChangePasswordActivity.this,errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(ChangePasswordActivity.this,errorMessage);
                    }
                }else {
                    // The body is decoded with the platform default charset, and its "message"
                    // field is read through CommonMethod.getErrorData. That text is then put in
                    // front of the toast for 401, 400, 500 and 502; for example, a 400 with
                    // message "Invalid" shows "Invalid Check your inputs". Other codes, such as
                    // 403, show no toast.
                    String result = new String(networkResponse.data);
                    String msg = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(ChangePasswordActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = msg + " Unauthorized access";
                            CommonMethod.showToast(ChangePasswordActivity.this,errorMessage);
                            break;
                        case 400:
                            errorMessage = msg + " Check your inputs";
                            CommonMethod.showToast(ChangePasswordActivity.this,errorMessage);
                            break;
                        case 500:
                            errorMessage = msg + " Something is getting wrong";
                            CommonMethod.showToast(ChangePasswordActivity.this,errorMessage);
                            break;
                        case 502:
                            errorMessage = msg + " Failed to connect server";
                            CommonMethod.showToast(ChangePasswordActivity.this,errorMessage);
                            break;
                        default:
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
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(ChangePasswordActivity.this,
                        "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(),
                        "identificationId", "0"));
                params.put("ownerType",CommonMethod.getPrefsData(getApplicationContext(),
                        "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the status before the superclass parses the body, so that onResponse can
                // check it.
                setStatuscode(ChangePasswordActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // The request waits 200000 ms (200 s). It is not retried, so the POST is sent only
        // once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Static accessors take the activity explicitly; the anonymous request classes use
     * getStatuscode and setStatuscode, and validate uses the wrapper getters.
     */
    public static int getStatuscode(ChangePasswordActivity activity) {
        return activity.statuscode;
    }

    public static int setStatuscode(ChangePasswordActivity activity, int statuscode) {
        activity.statuscode = statuscode;
        return statuscode;
    }

    public static TextInputLayout getOldpasswrapper(ChangePasswordActivity activity) {
        return activity.oldpasswrapper;
    }

    public static TextInputLayout getNewPasswordWrapper(ChangePasswordActivity activity) {
        return activity.new_password_wrapper;
    }

    public static TextInputLayout getCnfrmpasswordWrapper(ChangePasswordActivity activity) {
        return activity.cnfrmpassword_wrapper;
    }

    /**
     * Checks run in a fixed order and only the first failure sets an error, so at most one new
     * message appears per click. The new password needs at least 8 characters, with an upper-case
     * letter, a lower-case letter, a digit and one of !@#$%^&*+=?-. For example, "Abcdef1!" passes
     * and "abcdef1!" fails the upper-case rule. Because values are trimmed, leading and trailing
     * spaces are neither checked nor sent.
     */
    private void validate() {
        strOldpass = et_oldpass_number.getText().toString().trim();
        strNewpswd = et_new_password.getText().toString().trim();
        strConfirmpswd = et_cnfrm_password.getText().toString().trim();
        if (strOldpass.equals(null) || strOldpass.equals("")) {
            getOldpasswrapper(this).setErrorEnabled(true);
            getOldpasswrapper(this).setError("Enter Old Password");
        } else if (strNewpswd.equals(null) || strNewpswd.equals("")) {
            getNewPasswordWrapper(this).setError(getResources().getString(R.string.new_pass));
            getNewPasswordWrapper(this).setErrorEnabled(true);
        } else if (strNewpswd.length() < 8) {
            getNewPasswordWrapper(this).setError(getResources().getString(R.string.pass_digit));
            getNewPasswordWrapper(this).setErrorEnabled(true);
        } else if (!strNewpswd.matches(".*[A-Z].*")) {
            getNewPasswordWrapper(this).setError(getResources().getString(R.string.pass_upper_case));
            getNewPasswordWrapper(this).setErrorEnabled(true);
        } else if (!strNewpswd.matches(".*[a-z].*")) {
            getNewPasswordWrapper(this).setError(getResources().getString(R.string.pass_lower_case));
            getNewPasswordWrapper(this).setErrorEnabled(true);
        } else if (!strNewpswd.matches(".*\\d.*")) {
            getNewPasswordWrapper(this).setError(getResources().getString(R.string.pass_numeric));
            getNewPasswordWrapper(this).setErrorEnabled(true);
        } else if (!strNewpswd.matches(".*[!@#$%^&*+=?-].*")) {
            getNewPasswordWrapper(this).setError(getResources().getString(R.string.pass_special_char));
            getNewPasswordWrapper(this).setErrorEnabled(true);
        } else if (strConfirmpswd.equals(null) || strConfirmpswd.equals("")) {
            getCnfrmpasswordWrapper(this).setError(getResources().getString(R.string.confirm_pass));
            getCnfrmpasswordWrapper(this).setErrorEnabled(true);
        } else if (strConfirmpswd.length() < 8) {
            getCnfrmpasswordWrapper(this).setError(getResources().getString(R.string.new_confirm_pass));
            getCnfrmpasswordWrapper(this).setErrorEnabled(true);
        } else if (!strNewpswd.equals(strConfirmpswd)) {
            getCnfrmpasswordWrapper(this).setError(getResources().getString(R.string.confirm_pass_match));
            getCnfrmpasswordWrapper(this).setErrorEnabled(true);
        } else {
            /*
             * Clear previous errors
             */
            getOldpasswrapper(this).setErrorEnabled(false);
            getNewPasswordWrapper(this).setErrorEnabled(false);
            getCnfrmpasswordWrapper(this).setErrorEnabled(false);
            changePswd();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.btn_change_pass:
                // Offline clicks skip validation entirely and pass the clicked view to
                // CommonMethod.InternetSetting.
                if (CommonMethod.isOnline(this)) {
                    validate();
                } else {
                    CommonMethod.InternetSetting(this, v);
                }
                break;

        }


    }
}
