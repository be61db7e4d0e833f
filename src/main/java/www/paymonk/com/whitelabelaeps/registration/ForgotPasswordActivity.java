/*
 * Lets a user request a password reset by entering a user name. Tapping proceed checks
 * connectivity first. validate then trims the name and, if it is non-empty, calls proceed, which
 * posts the name as JSON with an SMS notification type while a progress dialog shows. The
 * request's parseNetworkResponse saves the HTTP status in the statuscode field before the success
 * listener runs, and that listener reads it back. On a 200 with status SUCCESS, it opens
 * ForgotChangePasswordActivity with the returned state and the user name, then closes this screen;
 * a failure shows a toast chosen by error kind and status code.
 */
package www.paymonk.com.whitelabelaeps.registration;

import android.content.Intent;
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

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private TextInputLayout user_name_wrapper;
    private EditText et_user_name;
    private Toolbar mToolbar;
    /**
     * Set by validate just before proceed, and read again when the next screen is started, so it
     * always holds the name that was submitted.
     */
    private String struserName = "";
    /**
     * Written by parseNetworkResponse and read by onResponse; it holds only the latest response's
     * status.
     */
    private int statuscode;

    /**
     * Has to run after setContentView, because it looks views up in the inflated layout; the
     * watcher updates the wrapper's error as the user types.
     */
    private void getView() {
        user_name_wrapper = findViewById(R.id.user_name_wrapper);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_name.addTextChangedListener(new Textwatcher(et_user_name));
        findViewById(R.id.btn_procced).setOnClickListener(this);
    }

    /**
     * Static accessor that the anonymous listener classes use to reach the status field.
     */
    public static int getStatusCode(ForgotPasswordActivity forgotPasswordActivity) {
        return forgotPasswordActivity.statuscode;
    }

    private void proceed() {
        // This progress dialog is closed in every branch of both listeners, the JSON-failure catch
        // included.
        CommonMethod.showProgressDialog(ForgotPasswordActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            // If building the body throws, the request is still sent with whatever had been added
            // before the failure.
            jsonObject.put("userName", struserName);
            jsonObject.put("notificationType", "SMS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley delivers both listeners on the main thread, so they can show toasts and start
        // activities directly.
        Request jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.backend.example/megatron/forgotPassword", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // This status was stored by parseNetworkResponse for this same response, just
                    // before it was delivered.
                    if (getStatusCode(ForgotPasswordActivity.this) == 200) {
                        // getString throws JSONException when "status" or "payload" is missing;
                        // the catch then only closes the dialog.
                        if (response.getString("status").equals("SUCCESS")) {
                            JSONObject jsonObject = response.getJSONObject("payload");
                            CommonMethod.hideProgressDialog();
                            Intent forgotchangepassword = new Intent(ForgotPasswordActivity.this, ForgotChangePasswordActivity.class);
                            // The next screen gets the server's "state" value and the submitted
                            // name under the keys "state" and "username".
                            forgotchangepassword.putExtra("state", jsonObject.getString("state"));
                            forgotchangepassword.putExtra("username", ForgotPasswordActivity.getUserName(ForgotPasswordActivity.this));
                            startActivity(forgotchangepassword);
                            // The screen is finished so that going back from the next screen skips
                            // this one.
                            finish();
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(ForgotPasswordActivity.this, "Invalid UserName");
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Status Code error" + getStatusCode(ForgotPasswordActivity.this));
                        CommonMethod.showToast(ForgotPasswordActivity.this, "com.example.app. Please try again later.");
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
                // A missing networkResponse means no HTTP reply arrived. Only timeouts and
                // connection failures get a toast; any other kind is only logged.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorDatas = "Request timeout";
                        CommonMethod.showToast(ForgotPasswordActivity.this, errorDatas);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorDatas = "Failed to connect server";
                        CommonMethod.showToast(ForgotPasswordActivity.this, errorDatas);
                    } else {
                        errorDatas = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform's default charset. The value
                    // CommonMethod.getErrorData finds under "message" prefixes most toasts: if it
                    // is X, a 400 shows "X Check your inputs".
                    String result = new String(error.networkResponse.data);
                    String errorData = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            errorDatas = "Resource not found";
                            CommonMethod.showToast(ForgotPasswordActivity.this, errorDatas);
                            break;
                        case 401:
                            errorDatas = errorData + " Unauthorized access";
                            CommonMethod.showToast(ForgotPasswordActivity.this, errorDatas);
                            break;
                        case 400:
                            errorDatas = errorData + " Check your inputs";
                            CommonMethod.showToast(ForgotPasswordActivity.this, errorDatas);
                            break;
                        case 500:
                            errorDatas = errorData + " Something is getting wrong";
                            CommonMethod.showToast(ForgotPasswordActivity.this, errorDatas);
                            break;
                        case 502:
                            errorDatas = errorData + " Failed to connect server";
                            CommonMethod.showToast(ForgotPasswordActivity.this, errorDatas);
                            break;
                        // Codes not listed here, such as 403, are logged as "Unknown error" and
                        // show no toast.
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
                setStatusCode(ForgotPasswordActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // Each attempt waits up to 200000 ms (200 s), with Volley's default retry count and
        // backoff multiplier, so a slow server can keep the dialog up for several minutes.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Stores the code on the given activity and returns the same value.
     */
    public static int setStatusCode(ForgotPasswordActivity forgotPasswordActivity, int statuscode) {
        forgotPasswordActivity.statuscode = statuscode;
        return statuscode;
    }

    public static String getUserName(ForgotPasswordActivity forgotPasswordActivity) {
        return forgotPasswordActivity.struserName;
    }

    public static TextInputLayout getUserNameWrapper(ForgotPasswordActivity forgotPasswordActivity) {
        return forgotPasswordActivity.user_name_wrapper;
    }

    /**
     * The input is trimmed first, so a name made only of spaces is rejected like an empty one; any
     * other text goes straight to proceed.
     */
    private void validate() {
        struserName = et_user_name.getText().toString().trim();
        if (struserName.equals(null) || struserName.equals("")) {
            user_name_wrapper.setErrorEnabled(true);
            user_name_wrapper.setError(getResources().getString(R.string.enter_user_name));
        }  else {
            user_name_wrapper.setErrorEnabled(false);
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
                if (CommonMethod.isOnline(ForgotPasswordActivity.this)) {
                    validate();
                } else {
                    CommonMethod.InternetSetting(ForgotPasswordActivity.this, v);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar and getView look up their views.
        setContentView(R.layout.activity_forgot_password);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TextView tvToolbar = (TextView) mToolbar.findViewById(R.id.toolbartitle);

        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);

        tvToolbar.setText(getResources().getString(R.string.forgot_pass));
        tvToolbar.setVisibility(View.VISIBLE);

        getView();
    }

    /**
     * A shared watcher that switches on the view it was built for; only the user name field has a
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
                case R.id.et_user_name:
                    // This check is not trimmed, so typing only spaces clears the error here, even
                    // though validate rejects that value on submit.
                    if (s.toString().equals("")) {
                        ForgotPasswordActivity.getUserNameWrapper(ForgotPasswordActivity.this).setError("Enter user name");

                        ForgotPasswordActivity.getUserNameWrapper(ForgotPasswordActivity.this).setErrorEnabled(true);
                    } else
                        ForgotPasswordActivity.getUserNameWrapper(ForgotPasswordActivity.this).setErrorEnabled(false);
                    break;
            }

        }
    }
}
