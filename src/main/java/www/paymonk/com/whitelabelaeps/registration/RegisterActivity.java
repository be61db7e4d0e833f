/*
 * Runs a two-step sign-up screen. The first panel asks the user to pick retailer or distributor,
 * and the next button swaps it for a details panel. The submit button validates the form and shows
 * a confirmation dialog; pressing OK posts the fields as JSON through Volley. The request subclass
 * stores each reply's HTTP status in the shared field statuscode, and onResponse reads that field
 * to pick its branch. A successful sign-up opens a plan dialog, and either of its buttons closes
 * the activity.
 */
package www.paymonk.com.whitelabelaeps.registration;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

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

import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.InternetSetting;
import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.getErrorData;
import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.hideProgressDialog;
import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.isOnline;
import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.showLog;
import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.showProgressDialog;
import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.showToast;

/**
 * The activity is its own click listener, so the back arrow, next, previous and submit buttons all
 * go through the single onClick switch keyed on view id.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    private EditText et_fname, et_mob_no, et_email, et_address, et_comment;
    private RadioButton rb_retailor, rb_distributor;
    private ImageButton btn_dialog;
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private CardView ll_option, ll_details;
    private RelativeLayout rl_option, rl_details;
    private ImageButton btn_prev, btn_next;
    private String str_first_name, str_mobile_no, str_email, str_comment, str_address;
    private TextInputLayout fnamewrapper, emailwrapper, mobnowrapper;
    /**
     * Set only by the radio group listener and sent as requestType; it stays null until one of the
     * two buttons is checked.
     */
    private String strReqType;
    private TextView tv_details, tv_option;
    /**
     * Written by parseNetworkResponse on every reply and read by onResponse; it starts at 0 and
     * keeps the last request's code between submissions.
     */
    private int statuscode = 0;

    /**
     * Looks up every view in the inflated layout and attaches listeners, so it must run after
     * setContentView.
     */
    private void getView() {

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rb_retailor = (RadioButton) findViewById(R.id.rb_retailor);
        rb_distributor = (RadioButton) findViewById(R.id.rb_distributor);
        ll_option = (CardView) findViewById(R.id.ll_option);
        ll_details = (CardView) findViewById(R.id.ll_details);
        rl_option = (RelativeLayout) findViewById(R.id.rl_option);
        rl_details = (RelativeLayout) findViewById(R.id.rl_details);
        tv_option = (TextView) findViewById(R.id.tv_option);
        tv_details = (TextView) findViewById(R.id.tv_details);
        btn_prev = (ImageButton) findViewById(R.id.btn_prev);
        btn_next = (ImageButton) findViewById(R.id.btn_next);

        btn_dialog = (ImageButton) findViewById(R.id.btn_dialog);

        fnamewrapper = (TextInputLayout) findViewById(R.id.fnamewrapper);
        emailwrapper = (TextInputLayout) findViewById(R.id.emailwrapper);
        mobnowrapper = (TextInputLayout) findViewById(R.id.mobnowrapper);

        et_fname = (EditText) findViewById(R.id.et_fname);
        et_mob_no = (EditText) findViewById(R.id.et_mob_no);
        et_email = (EditText) findViewById(R.id.et_email);
        et_address = (EditText) findViewById(R.id.et_address);
        et_comment = (EditText) findViewById(R.id.et_comment);

        // Each field gets its own watcher that remembers which view it belongs to; the address
        // watcher has no matching case in afterTextChanged, and the comment field gets no watcher
        // at all.
        et_fname.addTextChangedListener(new Textwatcher(et_fname));
        et_mob_no.addTextChangedListener(new Textwatcher(et_mob_no));
        et_email.addTextChangedListener(new Textwatcher(et_email));
        et_address.addTextChangedListener(new Textwatcher(et_address));


        btn_next.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        btn_dialog.setOnClickListener(this);

        // Keeps the details header text and strReqType in step with the checked radio button, so
        // the value sent later matches what the user last picked.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_retailor:
                        tv_details.setText("User Basic Details for:- RETAILER");
                        strReqType = "RETAILER";
                        break;

                    case R.id.rb_distributor:
                        tv_details.setText("User Basic Details for:- DISTRIBUTOR");
                        strReqType = "DISTRIBUTOR";
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Title and back views are searched inside the toolbar rather than the whole layout.
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbartitle);

        View mBack = mToolbar.findViewById(R.id.backpress);
        mBack.setVisibility(View.VISIBLE);
        // Sends the back arrow's taps to onClick, where the backpress case calls onBackPressed.
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);

        mTitle.setText("Register Here");
        mTitle.setVisibility(View.VISIBLE);

        getView();
    }

    /**
     * Reads and trims all five fields, then checks them in a fixed order: name, email present,
     * email format, mobile present, mobile length. The first failed check sets its error and
     * stops, so one press reports at most one new error. When offline, InternetSetting is called
     * and no field is checked.
     */
    private void validateData() {

        str_first_name = et_fname.getText().toString().trim();
        str_mobile_no = et_mob_no.getText().toString().trim();
        str_email = et_email.getText().toString().trim();
        str_comment = et_comment.getText().toString().trim();
        str_address = et_address.getText().toString().trim();

        if (isOnline(this)) {

            if (!str_first_name.equals(null) && !str_first_name.equals("")) {
                if (!str_email.equals(null) && !str_email.equals("")) {
                    if (str_email.matches(emailPattern)) {
                        if (!str_mobile_no.equals(null) && !str_mobile_no.equals("")) {
                            // Only a minimum length is enforced. "98765" has 5 characters and gets
                            // the error, while any value of 10 or more characters goes on to the
                            // dialog.
                            if (str_mobile_no.length() < 10) {
                                mobnowrapper.setError("Enter 10 digit mobile number");
                                mobnowrapper.setErrorEnabled(true);
                            } else {
                                // Clears the error state of all three wrapped fields, since
                                // earlier failed presses may have left them showing.
                                fnamewrapper.setErrorEnabled(false);
                                mobnowrapper.setErrorEnabled(false);
                                emailwrapper.setErrorEnabled(false);

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("User Details");
                                // Address and comment are optional, so they can show as empty
                                // lines in this summary.
                                builder.setMessage("First Name:" + str_first_name + "\nEmail Id:" + str_email + "\nMobile No:" + str_mobile_no + "\nAddress:" + str_address + "\nComment:" + str_comment);
                                builder.setCancelable(false);
                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // userDetails reads the str_ fields set at the top
                                                // of validateData. It is reached only through this
                                                // OK button, so those values are always the ones
                                                // just validated.
                                                userDetails();
                                            }
                                        }).setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            }
                        } else {
                            mobnowrapper.setError("Enter Mobile number");
                            mobnowrapper.setErrorEnabled(true);
                        }
                    } else {
                        emailwrapper.setError("Enter Valid Email id");
                        emailwrapper.setErrorEnabled(true);
                    }
                } else {
                    emailwrapper.setError("Enter Email id");
                    emailwrapper.setErrorEnabled(true);
                }
            } else {
                fnamewrapper.setError("Enter Full name");
                fnamewrapper.setErrorEnabled(true);
                et_fname.requestFocus();
            }
        } else {
            InternetSetting(this, et_comment);
        }
    }

    /**
     * Shows the progress dialog, builds the JSON body from the validated fields and queues a POST.
     * Every branch of both callbacks hides the progress dialog again, including the JSON parsing
     * failure.
     */
    private void userDetails() {

        showProgressDialog(this);

        JSONObject params = new JSONObject();
        try {
            params.put("firstName", str_first_name);
            params.put("email", str_email);
            params.put("mobileNumber",str_mobile_no);
            params.put("address", str_address);
            params.put("appName", "DEMOAPP");
            params.put("appId", "YOUR_APP_ID");
            params.put("comment", str_comment);
            // Null is passed through for a missing choice; put failures are only printed, and the
            // request is still sent.
            params.put("requestType", strReqType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Prints the full request body, including email and mobile number, to standard output.
        System.out.println("User Register Request ---------->" + params.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/signup",
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // Volley passes each reply through parseNetworkResponse before calling
                    // onResponse, so statuscode holds this reply's code. Volley delivers any 2xx
                    // here, so a 201 reply lands in the generic error toast branch.
                    if (statuscode == 200) {
                        if (response.has("result")) {

                            JSONObject jsonObject = response.getJSONObject("result");
                            System.out.println("Result ---------->"+ response.getJSONObject("result").toString());

                            // Compares the status string exactly and case-sensitively. A missing
                            // status key throws JSONException, which the catch below handles by
                            // hiding the progress dialog without a toast.
                            if(jsonObject.getString("status").equals("SUCCESS")){
                                hideProgressDialog();

                                final AlertDialog.Builder planBuilder = new AlertDialog.Builder(RegisterActivity.this);
                                // The dialog's buttons come from a layout resource, and
                                // findViewById on an AlertDialog only finds them after show() has
                                // built the content, so show must come first.
                                planBuilder.setView(R.layout.plan_dialog);
                                planBuilder.setCancelable(true);
                                final AlertDialog planDialog = planBuilder.create();
                                planDialog.show();
                                planDialog.findViewById(R.id.btnPaytm).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        planDialog.dismiss();
                                        // The activity finishes before the other app is launched,
                                        // so it closes whether or not the launch works.
                                        finish();

                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setPackage("net.one97.paytm");
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            showToast(RegisterActivity.this,"Paytm Mobile application not found");
                                        }
                                    }
                                });
                                planDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        planDialog.dismiss();
                                        finish();
                                    }
                                });

                            }else{
                                hideProgressDialog();
                                // Shows the server's responseMessage in upper case; if that key is
                                // missing, getString throws into the catch below.
                                showToast(RegisterActivity.this, jsonObject.getString("responseMessage").toUpperCase());
                            }

                        } else {
                            hideProgressDialog();
                            showToast(RegisterActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    } else {
                        hideProgressDialog();
                        showLog("Status Code error" + String.valueOf(statuscode));
                        showToast(RegisterActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                hideProgressDialog();
                String errStr = null;

                // A null networkResponse means no HTTP reply arrived. The classes are compared
                // exactly, so a subclass of TimeoutError or NoConnectionError is treated as an
                // unknown error.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errStr = "Request timeout";
                        showToast(RegisterActivity.this, errStr);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errStr = "Failed to connect server";
                        showToast(RegisterActivity.this, errStr);
                    } else {
                        // Unknown failures are only logged; the user sees no toast.
                        errStr = "Unknown error";
                    }
                } else {
                    String result;
                    // The raw error body is decoded with the platform default charset and given to
                    // getErrorData with the key "message". Its result prefixes the 401, 400, 500
                    // and 502 texts; a 400 reply, for example, shows that result followed by "
                    // Check your inputs". The 404 text ignores it.
                    String data = new String(error.networkResponse.data);
                    String url = "message";

                    result = getErrorData(url, data);
                    int d = error.networkResponse.statusCode;
                    if (d == 404) {
                        errStr = "Resource not found";
                        showToast(RegisterActivity.this, errStr);
                    } else if (d == 401) {
                        errStr = result + " Unauthorized access";
                        showToast(RegisterActivity.this, errStr);
                    } else if (d == 400) {
                        errStr = result + " Check your inputs";
                        showToast(RegisterActivity.this, errStr);
                    } else if (d == 500) {
                        errStr = result + " Something is getting wrong";
                        showToast(RegisterActivity.this, errStr);
                    } else if (d == 502) {
                        errStr = result + " Failed to connect server";
                        showToast(RegisterActivity.this, errStr);
                    } else {
                        errStr = "Unknown error";
                    }
                }

                showLog("Error " + errStr);
                error.printStackTrace();
            }
        }) {
            // Overrides the headers to declare a JSON body.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker before delivery; it stores the code in the activity
                // field and then defers to the normal JSON parsing.
                RegisterActivity.this.statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // The single attempt may wait 200000 ms (200 s). It is not retried, so a slow reply
        // cannot send the same sign-up twice.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queues the request on the application-wide queue held by Appcontroller; the call returns
        // at once, and the outcome arrives through the listeners above.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;

            case R.id.btn_next:

                // Moves to the details panel only when a role is checked; otherwise it shows a
                // toast and forces the option panel and next button back into view.
                if (rb_retailor.isChecked() == true || rb_distributor.isChecked() == true) {
                    rl_option.setVisibility(View.GONE);
                    rl_details.setVisibility(View.VISIBLE);
                    btn_next.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "Please select an option", Toast.LENGTH_SHORT).show();
                    rl_option.setVisibility(View.VISIBLE);
                    rl_details.setVisibility(View.GONE);
                    btn_next.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.btn_prev:
                // Acts only while the option panel is hidden, i.e. while details are shown. It
                // restores the option panel and the next button and leaves the typed fields
                // untouched.
                if (rl_option.getVisibility() == View.GONE) {
                    rl_option.setVisibility(View.VISIBLE);
                    rl_details.setVisibility(View.GONE);
                    btn_next.setVisibility(View.VISIBLE);
                }

                break;

            // The submit button never sends directly; it always goes through validation and the
            // confirmation dialog.
            case R.id.btn_dialog:
                validateData();
                break;
        }
    }


    /**
     * A shared watcher that branches on the view it was built with, so one class can serve several
     * fields.
     */
    public class Textwatcher implements TextWatcher {

        private View view;

        public Textwatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // A view with no matching case, such as the address field, passes through the switch
            // with no effect.
            switch (view.getId()) {
                case R.id.et_fname:
                    if (s.length() == 0) {
                        fnamewrapper.setError("Enter Full name");
                        fnamewrapper.setErrorEnabled(true);
                        return;
                    } else {
                        fnamewrapper.setErrorEnabled(false);
                    }
                    break;
                case R.id.et_email:
                    if (s.length() == 0) {
                        emailwrapper.setError("Enter Email id");
                        emailwrapper.setErrorEnabled(true);
                        return;
                    } else {
                        emailwrapper.setErrorEnabled(false);
                    }
                    break;
                case R.id.et_mob_no:
                    if (s.length() == 0) {
                        mobnowrapper.setError("Enter Mobile number");
                        mobnowrapper.setErrorEnabled(true);
                        return;
                    } else {
                        mobnowrapper.setErrorEnabled(false);
                    }
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }
    }

}
