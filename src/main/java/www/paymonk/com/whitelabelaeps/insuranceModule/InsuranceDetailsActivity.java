/*
 * Collects vehicle or health insurance details from the user and registers them with a remote
 * service through Volley JSON POST requests. onCreate reads the insurance type, display name and
 * sub-category id from the launching intent. getView then binds the views, shows one of two form
 * sections and, when online, fetches the manufacturer and insurer lists into spinners. Choosing a
 * manufacturer fetches its models, and each spinner choice is stored as an id in a field that
 * registerInsurer later sends. The Proceed button runs validate, which checks inputs in a fixed
 * order and calls registerInsurer only when every check passes; each request's
 * parseNetworkResponse stores the HTTP status in a shared field that its success listener reads
 * first.
 */
package www.paymonk.com.whitelabelaeps.insuranceModule;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;

/**
 * The activity is its own click listener and its own spinner selection listener, so onClick and
 * onItemSelected tell their sources apart by view id. The anonymous Volley listeners reach its
 * fields through the static accessors at the end of the class.
 */
public class InsuranceDetailsActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Toolbar mToolbar;
    private TextView tvSelectMember;
    /**
     * llBikeAndCae holds the vehicle form and llHealthInsurance the other form; exactly one of
     * them is visible after getView. llManufactureModel holds the model spinner and stays hidden
     * until a manufacturer other than the placeholder is picked.
     */
    private LinearLayout llBikeAndCae, llHealthInsurance, llManufactureModel;

    private EditText etRegistrationNumber, etClaimAmount;
    private Spinner spnManufactureList, spnManufacturerModel, spnRegistrationYear, spnInsurerList, spnPolicyExpiry, spnPolicyType;
    /**
     * These lists back the spinner adapters built in getView. After a load, index 0 of each list
     * is a "Select" entry with id 0, and onItemSelected relies on that placeholder sitting at
     * position 0.
     */
    private ArrayList<SubCategoriesModel> insurerArrayList, manuFactureModelArrayList;
    private ArrayAdapter<SubCategoriesModel> subCategoriesModelArrayAdapter, manufactureModelAdapter;
    private RadioGroup rgClaimRs;
    /**
     * HTTP status of the most recent response, written in parseNetworkResponse and read by the
     * success listeners. A single field is shared by every request this activity sends.
     */
    private int statuscode;
    /**
     * Stays empty until a radio button in the claim group is checked; validate treats the empty
     * value as "no choice made".
     */
    private String claimType = "";
    /**
     * The three ids start at 0 and change only when a spinner entry past position 0 is chosen, so
     * each holds the last real choice even if the spinner later returns to "Select".
     */
    private int manufactureId = 0;
    private int manufactureModelId = 0;
    private int insurerId = 0;
    private ArrayList<SubCategoriesModel> manuFactureArrayList;
    private ArrayAdapter<SubCategoriesModel> manufactureAdapter;
    /**
     * Comes from the intent extra "name". It picks the visible form section and is sent as "type"
     * when registering.
     */
    private String insuranceType = "";
    private String displayname = "";
    /**
     * Intent extra "id", 0 when absent; sent as subCatId in every request body.
     */
    private int subCatId = 0;

    @Override
    public void onClick(View view) {

        // Dispatches on the id of the clicked view: the toolbar back arrow, the Proceed button or
        // the member selector.
        switch (view.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.btn_proceed:
                // Validation and registration only start when CommonMethod reports a connection;
                // otherwise the user is sent to CommonMethod's internet prompt anchored on the
                // toolbar.
                if (CommonMethod.isOnline(InsuranceDetailsActivity.this)) {
                    validate();
                } else {
                    CommonMethod.InternetSetting(InsuranceDetailsActivity.this, mToolbar);
                }
                break;
            case R.id.tvSelectMember:
                // The member dialog is built straight from a layout resource and no listeners are
                // attached here, so it only closes by the dialog's own dismissal.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(R.layout.custom_dialog_select_member);

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurancedeatils_activity);
        // getStringExtra returns null when the extra is missing. getView then compares null with
        // equalsIgnoreCase, which returns false, so a missing name shows the health section.
        insuranceType = getIntent().getStringExtra("name");
        displayname = getIntent().getStringExtra("displayName");
        subCatId = getIntent().getIntExtra("id", 0);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView title = mToolbar.findViewById(R.id.toolbartitle);
        // The back arrow is hidden by default in the toolbar layout; making it visible and routing
        // it to onClick lets it call onBackPressed.
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        title.setText(displayname);
        title.setVisibility(View.VISIBLE);
        // getView must run after setContentView because it looks up every form view in the
        // inflated layout.
        getView(insuranceType);
    }


    private void getView(String insuranceType) {
        // Lists are created before the adapters that wrap them, so later add() calls on these same
        // list objects show up in the spinners once the adapter is attached or notified.
        manuFactureArrayList = new ArrayList<>();
        manuFactureModelArrayList = new ArrayList<>();
        insurerArrayList = new ArrayList<>();
        manufactureAdapter = new ArrayAdapter<SubCategoriesModel>(InsuranceDetailsActivity.this, R.layout.custom_spinner_text, manuFactureArrayList);
        subCategoriesModelArrayAdapter = new ArrayAdapter<SubCategoriesModel>(InsuranceDetailsActivity.this, R.layout.custom_spinner_text, insurerArrayList);
        manufactureModelAdapter = new ArrayAdapter<SubCategoriesModel>(InsuranceDetailsActivity.this, R.layout.custom_spinner_text, manuFactureModelArrayList);
        // Both sections are first hidden and then one is shown, so the layout's default visibility
        // never leaks through.
        llBikeAndCae = (LinearLayout) findViewById(R.id.llBikeCarInsurance);
        llBikeAndCae.setVisibility(View.GONE);
        llHealthInsurance = (LinearLayout) findViewById(R.id.llHealthInsurance);
        llHealthInsurance.setVisibility(View.GONE);
        // The type match ignores case: "carinsurance" or "BikeInsurance" shows the vehicle
        // section, while any other value, such as "HEALTH", shows the health section.
        if ("BIKEINSURANCE".equalsIgnoreCase(insuranceType) || "CARINSURANCE".equalsIgnoreCase(insuranceType)) {
            llBikeAndCae.setVisibility(View.VISIBLE);
            llHealthInsurance.setVisibility(View.GONE);
        } else {
            llBikeAndCae.setVisibility(View.GONE);
            llHealthInsurance.setVisibility(View.VISIBLE);
        }
        llManufactureModel = (LinearLayout) findViewById(R.id.llManufactureModel);
        // The model row appears only after getManuFacatureModel runs for a real manufacturer.
        llManufactureModel.setVisibility(View.GONE);
        tvSelectMember = (TextView) findViewById(R.id.tvSelectMember);
        tvSelectMember.setOnClickListener(this);
        etRegistrationNumber = (EditText) findViewById(R.id.etRegistrationNumber);
        etClaimAmount = (EditText) findViewById(R.id.etClaimAmount);
        spnManufactureList = (Spinner) findViewById(R.id.spnSelectManufacture);
        spnManufacturerModel = (Spinner) findViewById(R.id.spnmanufacturerModel);
        spnRegistrationYear = (Spinner) findViewById(R.id.spnRegistrationYear);
        spnInsurerList = (Spinner) findViewById(R.id.spnInsurerList);
        spnPolicyType = (Spinner) findViewById(R.id.spnPolicyType);
        spnPolicyExpiry = (Spinner) findViewById(R.id.spnpolicyexpiry);

        // All six spinners share onItemSelected, but only the manufacturer, model and insurer ids
        // are handled there; year, policy type and expiry are read directly in validate.
        spnManufacturerModel.setOnItemSelectedListener(InsuranceDetailsActivity.this);
        spnManufactureList.setOnItemSelectedListener(InsuranceDetailsActivity.this);
        spnRegistrationYear.setOnItemSelectedListener(InsuranceDetailsActivity.this);
        spnInsurerList.setOnItemSelectedListener(InsuranceDetailsActivity.this);
        spnPolicyType.setOnItemSelectedListener(InsuranceDetailsActivity.this);
        spnPolicyExpiry.setOnItemSelectedListener(InsuranceDetailsActivity.this);


        rgClaimRs = (RadioGroup) findViewById(R.id.radioGroupClaim);
        // Records the claim answer from the checked button's text, so claimType holds the visible
        // label, for example "Yes", rather than a view id.
        rgClaimRs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The checked id is looked up within the group, so only buttons inside the claim
                // group are found.
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);

                claimType = radioButton.getText().toString().trim();
                // "Yes" reveals the amount field and "No" hides it; the match ignores case and
                // surrounding spaces. A label other than these leaves the field's visibility
                // unchanged, although claimType is still updated above.
                if ("Yes".equalsIgnoreCase(claimType)) {

                    etClaimAmount.setVisibility(View.VISIBLE);
                } else if ("No".equalsIgnoreCase(claimType)) {
                    etClaimAmount.setVisibility(View.GONE);
                } else {
                    return;
                }
            }

        });
        findViewById(R.id.btn_proceed).setOnClickListener(this);
        // Lists load only when online. Offline, the manufacturer and insurer spinners never get an
        // adapter, so their selected item is null and validate stops at "Select Manufacture".
        if (CommonMethod.isOnline(InsuranceDetailsActivity.this)) {

            getManuFacatureList();
        } else {
            CommonMethod.InternetSetting(InsuranceDetailsActivity.this, mToolbar);
        }
    }

    /**
     * Posts the sub-category id, fills the manufacturer and insurer lists from the response
     * payload, and attaches each list's adapter to its spinner once the list is filled.
     */
    private void getManuFacatureList() {
        // Clearing before adding the placeholders means a repeated call rebuilds both lists from
        // "Select" instead of appending duplicates.
        insurerArrayList.clear();
        manuFactureArrayList.clear();
        manuFactureArrayList.add(new SubCategoriesModel(0, "Select"));
        insurerArrayList.add(new SubCategoriesModel(0, "Select"));
        // The progress dialog shown here is hidden once a payload is found, on every fallback
        // branch that follows and in the error listener.
        CommonMethod.showProgressDialog(InsuranceDetailsActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subCatId", subCatId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://service.example/megatron/fetchmanufacforinsurance", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.showLog(response.toString());
                        // Only a response whose stored status is 200 is processed; with any other
                        // status the body is ignored.
                        if (getStatusCode(InsuranceDetailsActivity.this) == 200) {

                            try {
                                // The response must contain result, result.status equal to
                                // "SUCCESS" and result.payload; any missing key or other status
                                // hides the dialog and shows the generic message.
                                if (response.has("result")) {
                                    JSONObject result = response.getJSONObject("result");
                                    if (result.has("status")) {
                                        if ("SUCCESS".equals(result.getString("status"))) {
                                            if (result.has("payload")) {
                                                // The dialog closes as soon as a payload exists,
                                                // before either list is parsed.
                                                CommonMethod.hideProgressDialog();
                                                JSONObject payload = result.getJSONObject("payload");
                                                if (payload.has("manufacturerList")) {
                                                    JSONArray manufacturerList = payload.getJSONArray("manufacturerList");
                                                    if (manufacturerList.length() > 0) {
                                                        for (int i = 0; i < manufacturerList.length(); i++) {
                                                            JSONObject jsonObject1 = manufacturerList.getJSONObject(i);
                                                            // Entries lacking id or name are skipped without
                                                            // notice. An id that getInt cannot read as an
                                                            // integer throws JSONException and ends in the catch
                                                            // block with the generic message.
                                                            if (jsonObject1.has("id") && jsonObject1.has("name")) {
                                                                int id = jsonObject1.getInt("id");
                                                                String name = jsonObject1.getString("name");
                                                                getManuFactureArrayList(InsuranceDetailsActivity.this).add(new SubCategoriesModel(id, name));
                                                            }
                                                        }
                                                        // The adapter is attached only after every entry has
                                                        // been added, so the spinner opens on the "Select"
                                                        // entry at position 0.
                                                        getSpnManufactureList(InsuranceDetailsActivity.this).setAdapter(getManufactureAdapter(InsuranceDetailsActivity.this));
                                                    } else {
                                                        CommonMethod.showToast(InsuranceDetailsActivity.this, "No Manufacturer list found");
                                                    }
                                                } else {
                                                    CommonMethod.showToast(InsuranceDetailsActivity.this, "No Manufacturer list found");
                                                }

                                                // The insurer list is parsed independently of the
                                                // manufacturer list, so a missing or empty
                                                // manufacturer list still lets insurers load, and
                                                // both "not found" toasts can appear together.
                                                if (payload.has("insurerList")) {
                                                    JSONArray insurerList = payload.getJSONArray("insurerList");
                                                    if (insurerList.length() > 0) {
                                                        for (int j = 0; j < insurerList.length(); j++) {

                                                            JSONObject jsonObject2 = insurerList.getJSONObject(j);

                                                            if (jsonObject2.has("id") && jsonObject2.has("name")) {
                                                                int id = jsonObject2.getInt("id");
                                                                String name = jsonObject2.getString("name");
                                                                getInsurerArrayList(InsuranceDetailsActivity.this).add(new SubCategoriesModel(id, name));
                                                            }
                                                        }
                                                        // The insurer adapter wraps insurerArrayList, so the
                                                        // entries added above appear after the "Select"
                                                        // placeholder.
                                                        getSpnInsurerList(InsuranceDetailsActivity.this).setAdapter(getSubCategoriesModelArrayAdapter(InsuranceDetailsActivity.this));
                                                    } else {
                                                        CommonMethod.showToast(InsuranceDetailsActivity.this, "No Insurer list found");
                                                    }
                                                } else {
                                                    CommonMethod.showToast(InsuranceDetailsActivity.this, "No Insurer list found");
                                                }
                                            } else {
                                                CommonMethod.hideProgressDialog();
                                                CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                                            }
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                                        }
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is hidden first, so every error path leaves the screen
                // usable.
                CommonMethod.hideProgressDialog();
                String body;
                String errorMessage = "";

                // Without a network response the error is classified by its exact class, because
                // equals is used rather than instanceof. A timeout or a failed connection gets a
                // toast; any other class is only logged as "Unknown error".
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    // The response bytes are decoded with the platform default charset and
                    // replaced by whatever CommonMethod.getErrorData extracts under the key
                    // "message".
                    body = new String(error.networkResponse.data);
                    body = CommonMethod.getErrorData("message", body);

                    // A 404 uses a fixed text and ignores the body. Statuses 401, 400, 500 and 502
                    // prefix the extracted message; for example, a 401 whose message is "Invalid
                    // token" shows "Invalid token Unauthorized access". Any other status, such as
                    // 403, is only logged.
                    if (error.networkResponse.statusCode == 404) {
                        errorMessage = "Resource not found";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);

                    } else if (error.networkResponse.statusCode == 401) {
                        errorMessage = body + " Unauthorized access";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.networkResponse.statusCode == 400) {
                        errorMessage = body + " Check your inputs";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.networkResponse.statusCode == 500) {
                        errorMessage = body + " Something is getting wrong";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.networkResponse.statusCode == 502) {
                        errorMessage = body + " Failed to connect server";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // Every request sends the same headers: the saved token, the saved identification
                // id as ownerId and the saved owner type. The defaults are empty, "0" and
                // "RETAILER" when nothing is stored.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Storing the status before the default parsing lets onResponse check it
                // afterwards, since Volley delivers the parsed result only after this method
                // returns.
                setStatusCode(InsuranceDetailsActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // 200000 ms initial timeout, one retry and a backoff multiplier of 1: Volley adds timeout
        // times multiplier per retry, so the second attempt waits 400000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1));
        Appcontroller.getInstance().addToRequestQueue(request);
    }


    /**
     * Posts the sub-category id and the saved identification id to a user check. Only a "FAILURE"
     * status is acted on: it shows the server's responseMessage in a dialog that cannot be
     * cancelled, and its Ok button closes the activity.
     */
    private void checkInsurerCheck() {

        CommonMethod.showProgressDialog(InsuranceDetailsActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            // The id is the saved identification id as a string, "0" when nothing is saved.
            jsonObject.put("subCatId", subCatId).put("id", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "identificationId", "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://service.example/megatron/checkinsureduser", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.showLog(response.toString());
                        if (getStatusCode(InsuranceDetailsActivity.this) == 200) {

                            try {
                                if (response.has("result")) {
                                    JSONObject result = response.getJSONObject("result");
                                    if (result.has("status")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(InsuranceDetailsActivity.this);
                                        // A status other than "FAILURE" reaches no branch, so no
                                        // dialog or toast is shown for it.
                                        if ("FAILURE".equals(result.getString("status"))) {

                                            CommonMethod.hideProgressDialog();
                                            CommonMethod.hideProgressDialog();
                                            builder.setTitle("Failure");
                                            // getString throws when responseMessage is absent,
                                            // which moves control to the catch block before the
                                            // dialog is built.
                                            builder.setMessage(result.getString("responseMessage"));
                                            builder.setCancelable(false);
                                            builder.setPositiveButton("Ok",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(final DialogInterface dialog, int id) {

                                                            dialog.dismiss();
                                                            // Closing the activity after Ok returns the user to
                                                            // the previous screen, since the check failed.
                                                            finish();

                                                        }
                                                    });
                                            builder.create().show();
                                            CommonMethod.showToast(InsuranceDetailsActivity.this, result.getString("responseMessage"));
                                        }

                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String body;
                String errorMessage = "";

                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    body = new String(error.networkResponse.data);
                    body = CommonMethod.getErrorData("message", body);

                    if (error.networkResponse.statusCode == 404) {
                        errorMessage = "Resource not found";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);

                    } else if (error.networkResponse.statusCode == 401) {
                        errorMessage = body + " Unauthorized access";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.networkResponse.statusCode == 400) {
                        errorMessage = body + " Check your inputs";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.networkResponse.statusCode == 500) {
                        errorMessage = body + " Something is getting wrong";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.networkResponse.statusCode == 502) {
                        errorMessage = body + " Failed to connect server";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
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
                params.put("auth-token", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Same status capture as the other requests, written through the static setter on
                // this instance.
                InsuranceDetailsActivity.setStatusCode(InsuranceDetailsActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // Same retry policy as the list fetch: a single retry with the timeout growing from 200000
        // ms to 400000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1));
        Appcontroller.getInstance().addToRequestQueue(request);
    }


    /**
     * Fetches the models of one manufacturer into the model spinner and shows the model row. It
     * runs each time a manufacturer other than the placeholder is picked.
     */
    private void getManuFacatureModel(int manufactureId) {
        CommonMethod.showProgressDialog(InsuranceDetailsActivity.this);
        // Clearing and notifying at once empties the model spinner while the request is running,
        // so models of the previous manufacturer cannot be chosen in the meantime.
        manuFactureModelArrayList.clear();
        manufactureModelAdapter.notifyDataSetChanged();
        // The placeholder is added before the request, so the list starts with "Select" whether or
        // not models arrive.
        manuFactureModelArrayList.add(new SubCategoriesModel(0, "Select"));
        llManufactureModel.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries the sub-category id and the chosen manufacturer id under the key
            // "id".
            jsonObject.put("subCatId", subCatId).put("id", manufactureId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://service.example/megatron/fetchmodelsofmanufac", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.showLog(response.toString());
                        if (getStatusCode(InsuranceDetailsActivity.this) == 200) {

                            try {
                                if (response.has("result")) {
                                    JSONObject result = response.getJSONObject("result");
                                    if (result.has("status")) {
                                        if ("SUCCESS".equals(result.getString("status"))) {
                                            if (result.has("payload")) {
                                                CommonMethod.hideProgressDialog();
                                                // Here the payload is read as an array of models,
                                                // while the manufacturer fetch reads it as an object
                                                // holding two named arrays.
                                                JSONArray payload = result.getJSONArray("payload");
                                                if (payload.length() > 0) {
                                                    for (int i = 0; i < payload.length(); i++) {
                                                        JSONObject jsonObject1 = payload.getJSONObject(i);
                                                        if (jsonObject1.has("id") && jsonObject1.has("name")) {
                                                            int id = jsonObject1.getInt("id");
                                                            String name = jsonObject1.getString("name");
                                                            // Each model is appended through the raw-typed
                                                            // accessor to the same list the model adapter wraps.
                                                            getManuFactureModelArrayList(InsuranceDetailsActivity.this).add(new SubCategoriesModel(id, name));
                                                        }
                                                    }
                                                    getSpnManufacturerModel(InsuranceDetailsActivity.this).setAdapter(getManufactureModelAdapter(InsuranceDetailsActivity.this));
                                                } else {
                                                    // An empty array still attaches the adapter, so the
                                                    // spinner shows only "Select" and validate then
                                                    // reports "Select Manufacture Model".
                                                    CommonMethod.hideProgressDialog();
                                                    getSpnManufacturerModel(InsuranceDetailsActivity.this).setAdapter(getManufactureModelAdapter(InsuranceDetailsActivity.this));
                                                    CommonMethod.showToast(InsuranceDetailsActivity.this, "No Model found for this Manufacturer");
                                                }
                                            } else {
                                                // When the payload key is absent, only a toast is
                                                // shown and no adapter is attached here.
                                                CommonMethod.hideProgressDialog();
                                                CommonMethod.showToast(InsuranceDetailsActivity.this, "No Model found for this Manufacturer");
                                            }
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                                        }
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String body;
                String errorMessage = "";

                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    body = new String(error.networkResponse.data);
                    body = CommonMethod.getErrorData("message", body);

                    if (error.networkResponse.statusCode == 404) {
                        errorMessage = "Resource not found";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);

                    } else if (error.networkResponse.statusCode == 401) {
                        errorMessage = body + " Unauthorized access";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.networkResponse.statusCode == 400) {
                        errorMessage = body + " Check your inputs";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.networkResponse.statusCode == 500) {
                        errorMessage = body + " Something is getting wrong";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.networkResponse.statusCode == 502) {
                        errorMessage = body + " Failed to connect server";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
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
                params.put("auth-token", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(InsuranceDetailsActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // Same retry policy as the other fetches: 200000 ms, one retry, multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1));
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    /**
     * Turns spinner choices into stored ids and loads models when the manufacturer changes. Year,
     * policy type and expiry reach no case here and are read later by validate.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // For the spinner that raised the event this equals the position argument i.
        int spinnerpostion = adapterView.getSelectedItemPosition();
        // Connectivity is checked on every selection, including choices that need no request;
        // offline, no id is updated and the internet prompt is shown.
        if (CommonMethod.isOnline(InsuranceDetailsActivity.this)) {
            switch (adapterView.getId()) {

                case R.id.spnSelectManufacture:
                    // Position 0 is the "Select" placeholder. For example, with [Select, A(id 7)],
                    // picking index 1 stores 7 and fetches models for 7; returning to index 0
                    // hides the model row but manufactureId stays 7.
                    if (spinnerpostion > 0) {
                        manufactureId = ((SubCategoriesModel) adapterView.getSelectedItem()).getId();
                        getManuFacatureModel(manufactureId);
                    } else {
                        llManufactureModel.setVisibility(View.GONE);
                    }
                    break;

                case R.id.spnmanufacturerModel:
                    // A choice at position 0 leaves the earlier model id in place; validate
                    // rejects "Select" on its own before any id is sent.
                    if (spinnerpostion > 0) {
                        manufactureModelId = ((SubCategoriesModel) adapterView.getSelectedItem()).getId();
                    }
                    break;
                case R.id.spnInsurerList:
                    if (spinnerpostion > 0) {
                        // The insurer id follows the same rule: a choice at position 0 leaves the
                        // earlier id in place.
                        insurerId = ((SubCategoriesModel) adapterView.getSelectedItem()).getId();
                    }
                    break;


            }
        } else {
            CommonMethod.InternetSetting(InsuranceDetailsActivity.this, view);
        }
    }

    /**
     * Required by AdapterView.OnItemSelectedListener; nothing depends on a cleared selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Runs the checks in a fixed order, and the first failure sets its error and stops the chain.
     * Only when every check passes does it call registerInsurer with the trimmed texts and spinner
     * labels.
     */
    private void validate() {
        String strRegistrationNo = etRegistrationNumber.getText().toString().trim();
        String strAmount = etClaimAmount.getText().toString().trim();

        // The three spinner labels are read before any check, and the same values are passed on to
        // registerInsurer.
        String registrationYear = spnRegistrationYear.getSelectedItem().toString().trim();
        String policyType = spnPolicyType.getSelectedItem().toString().trim();
        String expiryYear = spnPolicyExpiry.getSelectedItem().toString().trim();

        View focusView = null;

        // A registration number made only of spaces counts as empty because of the trim above.
        if ("".equalsIgnoreCase(strRegistrationNo)) {
            etRegistrationNumber.setError("Enter registration number");
            focusView = etRegistrationNumber;
        } else if (spnManufactureList.getSelectedItem() == null || "Select".equalsIgnoreCase(spnManufactureList.getSelectedItem().toString().trim())) {
            // setError on the spinner's shown TextView puts the error icon on the spinner itself,
            // and the toast repeats the message.
            TextView errorText = (TextView) spnManufactureList.getSelectedView();
            if (errorText != null) {
                errorText.setError("Select Manufacture");
            }
            CommonMethod.showToast(InsuranceDetailsActivity.this, "Select Manufacture");
            focusView = spnManufactureList;
        } else if (spnManufacturerModel.getSelectedItem() == null || "Select".equalsIgnoreCase(spnManufacturerModel.getSelectedItem().toString().trim())) {
            TextView errorText = (TextView) spnManufacturerModel.getSelectedView();
            if (errorText != null) {
                errorText.setError("Select Manufacture Model");
            }
            CommonMethod.showToast(InsuranceDetailsActivity.this, "Select Manufacture Model");
            focusView = spnManufacturerModel;
        } else if ("Select".equalsIgnoreCase(spnRegistrationYear.getSelectedItem().toString().trim())) {
            TextView errorText = (TextView) spnRegistrationYear.getSelectedView();
            errorText.setError("Select Registration Year");
            CommonMethod.showToast(InsuranceDetailsActivity.this, "Select Registration Year");
            focusView = spnRegistrationYear;
        } else if (spnInsurerList.getSelectedItem() == null || "Select".equalsIgnoreCase(spnInsurerList.getSelectedItem().toString().trim())) {
            TextView errorText = (TextView) spnInsurerList.getSelectedView();
            if (errorText != null) {
                errorText.setError("Select Insurer");
            }
            CommonMethod.showToast(InsuranceDetailsActivity.this, "Select Insurer");
            focusView = spnInsurerList;
        } else if ("Select".equalsIgnoreCase(spnPolicyType.getSelectedItem().toString().trim())) {
            TextView errorText = (TextView) spnPolicyType.getSelectedView();
            errorText.setError("Select Policy Type");
            CommonMethod.showToast(InsuranceDetailsActivity.this, "Select Policy Type");
            focusView = spnPolicyType;
        } else if ("Select".equalsIgnoreCase(spnPolicyExpiry.getSelectedItem().toString().trim())) {
            TextView errorText = (TextView) spnPolicyExpiry.getSelectedView();
            errorText.setError("Select Policy Expiry");
            CommonMethod.showToast(InsuranceDetailsActivity.this, "Select Policy Expiry");
            focusView = spnPolicyExpiry;
        } else if ("".equalsIgnoreCase(claimType)) {
            CommonMethod.showToast(InsuranceDetailsActivity.this, "Select Claim type in last year");
            focusView = rgClaimRs;

        } else if ("Yes".equalsIgnoreCase(claimType)) {
            if ("".equalsIgnoreCase(strAmount)) {
                focusView = etClaimAmount;
                etClaimAmount.setError("Enter Claim amount in last year");
            } else {
                registerInsurer(strRegistrationNo, registrationYear, policyType, expiryYear, claimType, strAmount);
            }
        } else if ("No".equalsIgnoreCase(claimType)) {
            // For "No", an empty amount is passed, and registerInsurer does not send it.
            registerInsurer(strRegistrationNo, registrationYear, policyType, expiryYear, claimType, "");
        } else {

            // A claim label other than Yes or No ends validation without any message or request.
            return;
        }

        // focusView stays null on the paths that call registerInsurer, so focus only moves to the
        // first failing input.
        if (focusView != null) {
            focusView.requestFocus();
        }


    }


    /**
     * Posts the validated form to the registration endpoint and closes the activity after the user
     * acknowledges the result dialog.
     */
    private void registerInsurer(String strRegistrationNo, String registrationYear, String policyType, String expiryYear, String claimType, String strAmount) {

        CommonMethod.showProgressDialog(InsuranceDetailsActivity.this);
        JSONObject jsonObject = new JSONObject();

        try {
            // The body combines saved preferences, with "0" defaults for the retailer id and
            // username, the typed values, the ids stored by onItemSelected and the insurance type
            // taken from the intent.
            jsonObject.put("subCatId", subCatId).put("retailerId", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "identificationId", "0")).put("username", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "username", "0"))
                    .put("registrationNumber", strRegistrationNo)
                    .put("registrationYear", registrationYear)
                    .put("manufacturerId", manufactureId)
                    .put("modelId", manufactureModelId)
                    .put("insurerId", insurerId)
                    .put("policyType", policyType)
                    .put("expiryDate", expiryYear)
                    .put("type", insuranceType);

            // claim is sent as the strings "true" or "false", and amount only for "true". Another
            // label would send neither key, but validate never reaches this call in that case.
            if ("Yes".equalsIgnoreCase(claimType)) {
                jsonObject.put("claim", "true");
                jsonObject.put("amount", strAmount);
            } else if ("No".equalsIgnoreCase(claimType)) {
                jsonObject.put("claim", "false");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://service.example/megatron/registerforinsurance", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.showLog(response.toString());
                        // As in the fetches, only a stored status of 200 leads to any handling.
                        if (getStatusCode(InsuranceDetailsActivity.this) == 200) {

                            try {
                                if (response.has("result")) {
                                    JSONObject result = response.getJSONObject("result");
                                    if (result.has("status")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(InsuranceDetailsActivity.this);
                                        // On "SUCCESS" the message names the insurance type; for
                                        // example, "CARINSURANCE" gives "You are Successfully
                                        // registred for CARINSURANCE".
                                        if ("SUCCESS".equals(result.getString("status"))) {

                                            CommonMethod.hideProgressDialog();
                                            builder.setTitle("Success");
                                            builder.setMessage("You are Successfully registred for " + getInsuranceType(InsuranceDetailsActivity.this));
                                            // Both result dialogs cannot be cancelled, so the user
                                            // must press Ok, which dismisses the dialog and
                                            // finishes the activity.
                                            builder.setCancelable(false);
                                            builder.setPositiveButton("Ok",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(final DialogInterface dialog, int id) {

                                                            dialog.dismiss();
                                                            finish();

                                                        }
                                                    });
                                            builder.create().show();
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            builder.setTitle("Failure");
                                            builder.setMessage(result.getString("responseMessage"));
                                            builder.setCancelable(false);
                                            builder.setPositiveButton("Ok",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(final DialogInterface dialog, int id) {

                                                            dialog.dismiss();
                                                            finish();

                                                        }
                                                    });
                                            builder.create().show();
                                            // The toast repeats the failure message under the
                                            // dialog.
                                            CommonMethod.showToast(InsuranceDetailsActivity.this, result.getString("responseMessage"));
                                        }

                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(InsuranceDetailsActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling matches the other requests: the dialog is hidden, and the error
                // is classified by response presence and status code.
                CommonMethod.hideProgressDialog();
                String body;
                String errorMessage = "";

                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                       // Show timeout error message
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    body = new String(error.networkResponse.data);
                    body = CommonMethod.getErrorData("message", body);

                    if (error.networkResponse.statusCode == 404) {
                        errorMessage = "Resource not found";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);

                    } else if (error.networkResponse.statusCode == 401) {
                        errorMessage = body + " Unauthorized access";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.networkResponse.statusCode == 400) {
                        errorMessage = body + " Check your inputs";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.networkResponse.statusCode == 500) {
                        errorMessage = body + " Something is getting wrong";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else if (error.networkResponse.statusCode == 502) {
                        errorMessage = body + " Failed to connect server";
                        CommonMethod.showToast(InsuranceDetailsActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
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
                params.put("auth-token", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(InsuranceDetailsActivity.this, "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(InsuranceDetailsActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // The fetches' timeout with no retry, so a timed-out registration is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                0,
                1));
        // The request is queued on the application-wide queue, so its callbacks run after this
        // method returns.
        Appcontroller.getInstance().addToRequestQueue(request);


    }

    /**
     * Static accessor used by the anonymous listeners to read the status stored for this instance.
     */
    public static int getStatusCode(InsuranceDetailsActivity insuranceDetailsActivity) {
        return insuranceDetailsActivity.statuscode;
    }

    /**
     * Writes the status into the given instance and returns the same value, so a caller can use it
     * inline.
     */
    public static int setStatusCode(InsuranceDetailsActivity insuranceDetailsActivity, int statuscode) {
        insuranceDetailsActivity.statuscode = statuscode;
        return statuscode;
    }

    /**
     * Returns the raw-typed list that backs manufactureAdapter, so entries added through it appear
     * in that adapter.
     */
    public static ArrayList getManuFactureArrayList(InsuranceDetailsActivity insuranceDetailsActivity) {
        return insuranceDetailsActivity.manuFactureArrayList;
    }

    public static ArrayAdapter getManufactureAdapter(InsuranceDetailsActivity insuranceDetailsActivity) {
        return insuranceDetailsActivity.manufactureAdapter;
    }

    public static Spinner getSpnManufactureList(InsuranceDetailsActivity insuranceDetailsActivity) {
        return insuranceDetailsActivity.spnManufactureList;
    }

    /**
     * Supplies the insurance type named in the registration success message.
     */
    public static String getInsuranceType(InsuranceDetailsActivity insuranceDetailsActivity) {
        return insuranceDetailsActivity.insuranceType;
    }

    public static Spinner getSpnManufacturerModel(InsuranceDetailsActivity insuranceDetailsActivity) {
        return insuranceDetailsActivity.spnManufacturerModel;
    }

    public static ArrayAdapter getManufactureModelAdapter(InsuranceDetailsActivity insuranceDetailsActivity) {
        return insuranceDetailsActivity.manufactureModelAdapter;
    }

    public static ArrayList getInsurerArrayList(InsuranceDetailsActivity insuranceDetailsActivity) {
        return insuranceDetailsActivity.insurerArrayList;
    }

    public static ArrayAdapter getSubCategoriesModelArrayAdapter(InsuranceDetailsActivity insuranceDetailsActivity) {
        return insuranceDetailsActivity.subCategoriesModelArrayAdapter;
    }

    public static Spinner getSpnInsurerList(InsuranceDetailsActivity insuranceDetailsActivity) {
        return insuranceDetailsActivity.spnInsurerList;
    }

    public static ArrayList getManuFactureModelArrayList(InsuranceDetailsActivity insuranceDetailsActivity) {
        return insuranceDetailsActivity.manuFactureModelArrayList;
    }

    public static String getClaimType(InsuranceDetailsActivity insuranceDetailsActivity) {
        return insuranceDetailsActivity.claimType;
    }

    public static String setClaimType(InsuranceDetailsActivity insuranceDetailsActivity, String claimType) {
        insuranceDetailsActivity.claimType = claimType;
        return claimType;
    }

    public static EditText getEtClaimAmount(InsuranceDetailsActivity insuranceDetailsActivity) {
        return insuranceDetailsActivity.etClaimAmount;
    }
}
