/*
 * Lets the user choose where AEPS settlement money goes, to the wallet or to the bank, and keeps
 * that choice in step with a server. On creation it GETs the stored preference and checks the
 * matching radio button. If none is stored or recognised, setDefaultPrefrences checks the wallet
 * button, and the group's checked-change listener turns that into a silent POST. A tap runs
 * onRadioButtonClicked, which POSTs the button's text and, on success, shows a dialog that closes
 * the screen. The flag field decides whether a checked change is sent, and statuscode passes each
 * request's HTTP status from parseNetworkResponse to its response listener.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Implements OnClickListener only so the toolbar back button can report its clicks to onClick.
 */
public class ChangeAepsPrefrencesActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    /**
     * HTTP status of the latest response, written in each request's parseNetworkResponse before
     * its listener runs; both response listeners act only when it is 200. The GET and POST
     * requests share this one field.
     */
    private int statuscode;
    private RadioGroup radioGroup;
    private RadioButton walletRadioButton;
    private RadioButton bankRadioButton;
    // When true, a change of the checked radio button is sent to the server
    private boolean flag = false;

    /**
     * Sets up the toolbar with its title and back button, whose clicks come to onClick, then binds
     * the radio views and starts the fetch in getView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_aeps_prefrence_activity);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ((TextView) mToolbar.findViewById(R.id.toolbartitle)).setText("AEPS Settlement Prefrence");
        ((TextView) mToolbar.findViewById(R.id.toolbartitle)).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        getView();
    }

    /**
     * Binds the radio group and both buttons, then fetches the saved preference only when online;
     * offline, CommonMethod.InternetSetting is given the group instead and no fetch is made.
     */
    private void getView() {
        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        walletRadioButton = (RadioButton)findViewById(R.id.rb_wallet);
        bankRadioButton = (RadioButton)findViewById(R.id.rb_bank);
        if (CommonMethod.isOnline(ChangeAepsPrefrencesActivity.this)) {
            getAepsPrefrence();
        } else {
            CommonMethod.InternetSetting(ChangeAepsPrefrencesActivity.this,radioGroup);
        }

        // Both the setChecked calls in getAepsPrefrence's response and those in
        // setDefaultPrefrences arrive here. flag tells a default that must be saved apart from a
        // check that only shows the server's value.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (flag) {
                    // clearCheck() reports no checked button
                    if (checkedId != View.NO_ID) {
                        // Sends the button's untrimmed text as the preference. flag is cleared
                        // only after the call, so setAepsPrefrence still sees true and saves
                        // silently; clearing it afterwards keeps a later programmatic check from
                        // posting again.
                        String name = ((RadioButton) radioGroup.findViewById(checkedId)).getText().toString();
                        setAepsPrefrence(name);
                        flag = false;
                    }
                }   else {
                    // With flag false this change is display-only or is posted by
                    // onRadioButtonClicked, so here only the progress dialog is hidden.
                    CommonMethod.hideProgressDialog();
                }
            }
        });
    }

    /**
     * Applies the wallet default and saves it. clearCheck runs first so the wallet button is
     * unchecked and setChecked(true) really changes state; an already-checked wallet would fire no
     * listener and nothing would be posted. clearCheck's own callback carries NO_ID, so the
     * listener posts nothing for it. flag is set after clearCheck so that only the wallet check
     * posts.
     */
    private void setDefaultPrefrences() {
        radioGroup.clearCheck();
        flag = true;
        walletRadioButton.setChecked(true);
    }

    /**
     * Posts the chosen preference. The success dialog and finish() happen only when flag was false
     * at the call, so a default applied by setDefaultPrefrences saves silently and the screen stays open.
     */
    private void setAepsPrefrence(String perfrenceName) {
        CommonMethod.showProgressDialog(ChangeAepsPrefrencesActivity.this);
        String prefrenceName = perfrenceName;
        // Snapshot of flag taken before the listener clears it; true means a default is being
        // saved, so success shows no dialog and does not finish.
        final boolean silent = flag;

        JSONObject jsonObject = new JSONObject();
        try {
            // Body sent: owner type and owner id from stored preferences, defaulting to RETAILER
            // and 0, the chosen preference text, and the fixed values ADMIN and ACTIVE.
            jsonObject.put("ownerType", CommonMethod.getPrefsData(ChangeAepsPrefrencesActivity.this, "ownerType", "RETAILER"))
                    .put("ownerId", CommonMethod.getPrefsData(ChangeAepsPrefrencesActivity.this, "identificationId", "0"))
                    .put("preference", prefrenceName)
                    .put("preferenceType", "ADMIN")
                    .put("status", "ACTIVE");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String mUrl = "https://api.example/megatron/set/preference";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Success needs status 200 from parseNetworkResponse and result.status
                            // equal to SUCCESS. A missing result or status, or a non-200 code,
                            // only hides the dialog, while any other status value also shows a
                            // failure toast.
                            if (statuscode == 200 && response.has("result")) {
                                JSONObject result = response.getJSONObject("result");
                                if (result.has("status")) {
                                    if ("SUCCESS".equals(result.getString("status"))) {
                                        CommonMethod.hideProgressDialog();
                                        if (!silent) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(ChangeAepsPrefrencesActivity.this);
                                            // Not cancelable, so the user has to press Ok, which
                                            // dismisses the dialog and finishes the activity.
                                            builder.setCancelable(false);
                                            builder.setTitle("Success");
                                            builder.setMessage("Your AEPS Settlement prefrence successfully change. Now You have received money in " + prefrenceName);
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            }).create().show();
                                        }
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,"Failed to connect server.Please Try again!");
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is hidden first on every error path; a message is picked
                        // afterwards and always logged.
                        CommonMethod.hideProgressDialog();
                        String message = "";
                        NetworkResponse networkResponse = error.networkResponse;
                        // No response at all: only timeout and no-connection errors are toasted,
                        // and any other error class is just logged as Unknown error.
                        if (networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                message = "Request timeout";
                                CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                message = "Failed to connect server";
                                CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                            }
                            else {
                                message = "Unknown error";
                            }
                        } else {
                            String result = new String(networkResponse.data);
                            // The text CommonMethod.getErrorData returns for the message field of
                            // the body is put in front of the 401, 400, 500 and 502 texts; 404
                            // uses a fixed text, and other codes are only logged. For example, a
                            // 400 whose message is Invalid id is toasted as Invalid id Check your
                            // inputs.
                            String responseMessage = CommonMethod.getErrorData("message",result);
                            switch (networkResponse.statusCode) {
                                case 404:
                                    message = "Resource not found";
                                    CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                                    break;
                                case 401:
                                    message = responseMessage+ " Unauthorized access";
                                    CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                                    break;
                                case 400:
                                    message = responseMessage+ " Check your inputs";
                                    CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                                    break;
                                case 500:
                                    message = responseMessage+ " Something is getting wrong";
                                    CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                                    break;
                                case 502:
                                    message = responseMessage+ " Failed to connect server";
                                    CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                                    break;
                                default:
                                    message = "Unknown error";
                                    break;
                            }
                        }
                        CommonMethod.showLog("Error " + message);
                        error.printStackTrace();
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // Token read from stored preferences under the key token, or an empty string if
                // none is stored.
                headers.put("auth-token", CommonMethod.getPrefsData(ChangeAepsPrefrencesActivity.this, "token", ""));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the status before Volley parses the body, so the response listener can
                // require 200.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // 200000 ms, which is 200 seconds per attempt, used with Volley's default retry count and
        // backoff multiplier.
        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fetches the stored preference for this owner by GET, passing owner type and id from stored
     * preferences as query parameters, and checks the matching radio button without posting it
     * back.
     */
    private void getAepsPrefrence() {
        CommonMethod.showProgressDialog(ChangeAepsPrefrencesActivity.this);
        String mUrl = "https://api.example/megatron/getpreference?ownerType=" + CommonMethod.getPrefsData(ChangeAepsPrefrencesActivity.this, "ownerType", "RETAILER")
                + "&ownerId=" + CommonMethod.getPrefsData(ChangeAepsPrefrencesActivity.this, "identificationId", "0");


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (statuscode == 200 && response.has("result")) {
                                JSONObject result = response.getJSONObject("result");
                                if (result.has("status")) {
                                    if ("SUCCESS".equals(result.getString("status"))) {

                                        if (result.has("listPayload")) {
                                            JSONArray jsonArray = result.getJSONArray("listPayload");
                                            if (jsonArray.length() > 0) {
                                                String prefrence = "";
                                                boolean needsDefault = false;
                                                // Hidden before the loop because a default save
                                                // below shows its own progress dialog again.
                                                CommonMethod.hideProgressDialog();
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject object = jsonArray.getJSONObject(i);

                                                    // An item with no preference marks a default as
                                                    // needed but keeps the previous item's value, and
                                                    // the comparison below can still match that value
                                                    // and cancel the default.
                                                    if (object.has("preference")) {
                                                        prefrence = object.getString("preference");
                                                    } else {
                                                        needsDefault = true;
                                                    }

                                                    // flag is cleared before each setChecked so the
                                                    // listener does not post back the value just read.
                                                    // needsDefault reflects only the last item: with two
                                                    // items, the first matching the bank button and the
                                                    // second matching neither, the bank button is
                                                    // checked first, but the default then runs and
                                                    // checks wallet.
                                                    if (prefrence.equals(walletRadioButton.getText().toString().trim())) {
                                                        flag = false;
                                                        needsDefault = false;
                                                        walletRadioButton.setChecked(true);
                                                    } else if (prefrence.equals(bankRadioButton.getText().toString().trim())) {
                                                        flag = false;
                                                        needsDefault = false;
                                                        bankRadioButton.setChecked(true);
                                                    }  else {
                                                        needsDefault = true;
                                                    }

                                                }
                                                // Also reached for an empty or missing list below. A
                                                // non-SUCCESS or malformed response instead leaves
                                                // both buttons unchecked and saves nothing.
                                                if (needsDefault) {
                                                    setDefaultPrefrences();
                                                }
                                            } else {
                                                CommonMethod.hideProgressDialog();
                                                setDefaultPrefrences();
                                            }
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            setDefaultPrefrences();
                                        }
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handles errors the same way as the save request: the dialog is hidden,
                        // timeouts and connection failures are toasted, and server codes are
                        // mapped to messages.
                        CommonMethod.hideProgressDialog();
                        String message = "";
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                message = "Request timeout";
                                CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                message = "Failed to connect server";
                                CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                            }
                            else {
                                message = "Unknown error";
                            }
                        } else {
                            String result = new String(networkResponse.data);
                            String responseMessage = CommonMethod.getErrorData("message",result);
                            switch (networkResponse.statusCode) {
                                case 404:
                                    message = "Resource not found";
                                    CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                                    break;
                                case 401:
                                    message = responseMessage+ " Unauthorized access";
                                    CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                                    break;
                                case 400:
                                    message = responseMessage+ " Check your inputs";
                                    CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                                    break;
                                case 500:
                                    message = responseMessage+ " Something is getting wrong";
                                    CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                                    break;
                                case 502:
                                    message = responseMessage+ " Failed to connect server";
                                    CommonMethod.showToast(ChangeAepsPrefrencesActivity.this,message);
                                    break;
                                default:
                                    message = "Unknown error";
                                    break;
                            }
                        }
                        CommonMethod.showLog("Error " + message);
                        error.printStackTrace();
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(ChangeAepsPrefrencesActivity.this, "token", ""));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Same status capture as in the save request; the listener above reads the shared
                // field.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is registered with this listener, and its click acts like
        // the system back key.
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
        }
    }

    /**
     * Saves a preference chosen by a tap on either button, sending the trimmed button text.
     * Clearing flag makes setAepsPrefrence treat this as a confirmed change, so success shows the
     * dialog and closes the screen. Offline, nothing is sent and CommonMethod.InternetSetting gets
     * the tapped view.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        String aepsPreference = ((RadioButton) view).getText().toString().trim();
        if (CommonMethod.isOnline(ChangeAepsPrefrencesActivity.this)) {
            switch (view.getId()) {
                case R.id.rb_wallet:
                    // flag is cleared only when the tapped button is checked, but the preference
                    // is posted either way.
                    if (checked) {
                        flag = false;
                    }
                    setAepsPrefrence(aepsPreference);
                    break;
                case R.id.rb_bank:
                    if (checked) {
                        flag = false;
                    }
                    setAepsPrefrence(aepsPreference);
                    break;
            }
        } else {
            CommonMethod.InternetSetting(ChangeAepsPrefrencesActivity.this,view);
        }
    }
}
