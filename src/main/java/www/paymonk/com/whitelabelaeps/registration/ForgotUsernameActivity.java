/*
 * Lets a user recover a forgotten user name by mobile number. Tapping proceed checks connectivity
 * first. validate then trims the number and checks it; if it passes, proceed posts it with
 * notification type BOTH while a progress dialog shows. As on the password screen,
 * parseNetworkResponse stores the HTTP status in statuscode before the success listener reads it
 * back. On a 200 with status SUCCESS, a dialog shows the server's responseMessage, and its Ok
 * button closes the screen; other outcomes close the progress dialog and show a toast or just log,
 * depending on the failure.
 */
package www.paymonk.com.whitelabelaeps.registration;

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

public class ForgotUsernameActivity extends AppCompatActivity implements View.OnClickListener {

    private TextInputLayout mobile_no_wrapper;
    private EditText et_mobile_no;
    private Toolbar mToolbar;
    /**
     * Filled by validate from the trimmed field right before each request, so the body always
     * carries the number that was last checked.
     */
    private String strMobileno = "";
    /**
     * Written by parseNetworkResponse and read by onResponse for the same response; only the
     * latest status is kept.
     */
    private int statuscode;

    /**
     * Must run after setContentView; it attaches the watcher to the mobile field and this activity
     * as the proceed button's click handler.
     */
    private void getView() {
        mobile_no_wrapper = findViewById(R.id.mobile_no_wrapper);
        et_mobile_no = (EditText) findViewById(R.id.et_mobile_no);
        et_mobile_no.addTextChangedListener(new Textwatcher(et_mobile_no));
        findViewById(R.id.btn_procced).setOnClickListener(this);
    }

    /**
     * Static accessor that the anonymous listener classes use to read the stored status.
     */
    public static int getStatusCode(ForgotUsernameActivity forgotPasswordActivity) {
        return forgotPasswordActivity.statuscode;
    }

    private void proceed() {
        // Every branch of both listeners closes this progress dialog, the JSON-failure catch
        // included.
        CommonMethod.showProgressDialog(ForgotUsernameActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            // If building the body throws, the request is still sent with whatever keys had been
            // added.
            jsonObject.put("mobile", strMobileno);
            jsonObject.put("notificationType", "BOTH");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley runs both listeners on the main thread, which is what lets them build dialogs and
        // show toasts here.
        Request jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.backend.example/megatron/forgotUsername", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // This value was stored by parseNetworkResponse for this response before
                    // delivery, so any other 2xx code lands in the "try again" branch.
                    if (getStatusCode(ForgotUsernameActivity.this) == 200) {

                        if (response.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();

                            // The dialog cannot be cancelled, so only Ok dismisses it, and Ok also
                            // finishes this activity.
                            AlertDialog.Builder adb = new AlertDialog.Builder(ForgotUsernameActivity.this);
                            adb.setTitle("Success");
                            // The progress dialog is already closed by this point; if
                            // "responseMessage" is missing, getString throws, and the catch closes
                            // it again with no dialog shown.
                            adb.setMessage(response.getString("responseMessage"));
                            adb.setCancelable(false);
                            adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            adb.create().show();


                        } else {
                            CommonMethod.hideProgressDialog();

                            // Any status other than SUCCESS in a 200 reply is reported as an
                            // invalid number, whatever the server's reason.
                            CommonMethod.showToast(ForgotUsernameActivity.this, "Invalid Mobile Number");
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Status Code error" + getStatusCode(ForgotUsernameActivity.this));
                        CommonMethod.showToast(ForgotUsernameActivity.this, "com.example.app. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorDatas = "";
                // No networkResponse means no HTTP reply arrived. Only timeouts and connection
                // failures get a toast; other kinds are only logged.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorDatas = "Request timeout";
                        CommonMethod.showToast(ForgotUsernameActivity.this, errorDatas);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorDatas = "Failed to connect server";
                        CommonMethod.showToast(ForgotUsernameActivity.this, errorDatas);
                    } else {
                        errorDatas = "Unknown error";
                    }
                } else {
                    // The error body is decoded with the default charset. The value
                    // CommonMethod.getErrorData returns for "message" prefixes most toasts: if it
                    // is X, a 500 shows "X Something is getting wrong".
                    String result = new String(error.networkResponse.data);
                    String errorData = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            errorDatas = "Resource not found";
                            CommonMethod.showToast(ForgotUsernameActivity.this, errorDatas);
                            break;
                        case 401:
                            errorDatas = errorData + " Unauthorized access";
                            CommonMethod.showToast(ForgotUsernameActivity.this, errorDatas);
                            break;
                        case 400:
                            errorDatas = errorData + " Check your inputs";
                            CommonMethod.showToast(ForgotUsernameActivity.this, errorDatas);
                            break;
                        case 500:
                            errorDatas = errorData + " Something is getting wrong";
                            CommonMethod.showToast(ForgotUsernameActivity.this, errorDatas);
                            break;
                        case 502:
                            errorDatas = errorData + " Failed to connect server";
                            CommonMethod.showToast(ForgotUsernameActivity.this, errorDatas);
                            break;
                        // Unlisted codes, such as 403, are logged as "Unknown error" and show no
                        // toast.
                        default:
                            errorDatas = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorDatas);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");

                return params;

            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(ForgotUsernameActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // 200000 ms (200 s) per attempt, plus Volley's default retries and backoff, so the dialog
        // can stay up for minutes against a slow server.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Stores the code on the given activity and returns the same value.
     */
    public static int setStatusCode(ForgotUsernameActivity forgotUsernameActivity, int statuscode) {
        forgotUsernameActivity.statuscode = statuscode;
        return statuscode;
    }

    public static TextInputLayout getMobileNoWrapper(ForgotUsernameActivity forgotUsernameActivity) {
        return forgotUsernameActivity.mobile_no_wrapper;
    }

    /**
     * Checks run in order and stop at the first that fails: empty, then too short, then the
     * CommonMethod.isValidPhone branch; only input that passes all three reaches proceed.
     */
    private void validate() {
        strMobileno = et_mobile_no.getText().toString().trim();
        if(strMobileno.length() == 0 || strMobileno.equals(null) || strMobileno.equals("")) {
            mobile_no_wrapper.setErrorEnabled(true);
            mobile_no_wrapper.setError(getResources().getString(R.string.enter_mobile_number));
        } else if(strMobileno.length()<10) {
            mobile_no_wrapper.setError("Enter 10 digit Mobile number");
            mobile_no_wrapper.requestFocus();
        } else if(CommonMethod.isValidPhone(strMobileno)) {
            mobile_no_wrapper.setError("Enter valid Mobile number");
            mobile_no_wrapper.requestFocus();
        } else {
            mobile_no_wrapper.setErrorEnabled(false);
            proceed();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the toolbar back button and the proceed button are routed here; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.btn_procced:
                // A tap while offline never reaches validate, so no request is queued.
                if (CommonMethod.isOnline(ForgotUsernameActivity.this)) {
                    validate();
                } else {
                    CommonMethod.InternetSetting(ForgotUsernameActivity.this, v);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar and getView look up their views.
        setContentView(R.layout.activity_forgot_username);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TextView tvToolbar = (TextView) mToolbar.findViewById(R.id.toolbartitle);

        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);

        tvToolbar.setText(getResources().getString(R.string.forgot_user));
        tvToolbar.setVisibility(View.VISIBLE);

        getView();
    }

    /**
     * A shared watcher that switches on the view it was built for; only the mobile field has a
     * case.
     */
    public class Textwatcher implements TextWatcher {
        private View view;

        public Textwatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.et_mobile_no:
                    if (s.equals("") && s.equals(null)) {
                        ForgotUsernameActivity.getMobileNoWrapper(ForgotUsernameActivity.this).setError("Enter Password");

                        ForgotUsernameActivity.getMobileNoWrapper(ForgotUsernameActivity.this).setErrorEnabled(true);
                    } else
                        ForgotUsernameActivity.getMobileNoWrapper(ForgotUsernameActivity.this).setErrorEnabled(false);
                    break;
            }

        }
    }
}
