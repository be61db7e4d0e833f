/*
 * Drives a single recharge or bill-payment screen whose form is shaped by the service type passed
 * in the launching intent. onCreate binds the views, asks for the wallet balance and loads the
 * operator list. The first operator's attributes, and later each picked operator's, relabel the
 * form through getProductDetail. The amount can be filled by hand, from a bill dialog, from a plan
 * list dialog or from BrowsePlanActivity's result. Pay runs validate, which compares the amount
 * with the stored balance and, after a confirm dialog, calls recharge; recharge posts the payment
 * and hands the payload to StatusActivity. All Volley requests share the statusCode field, which
 * parseNetworkResponse sets before the success listener reads it.
 */
package www.paymonk.com.whitelabelaeps.recharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.StatusActivity;
import www.paymonk.com.whitelabelaeps.browsePlanModule.BrowsePlanActivity;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.CircleDataModel;
import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;
import www.paymonk.com.whitelabelaeps.recharge.Adapter.OttPlanAdapter;
import www.paymonk.com.whitelabelaeps.recharge.Model.OttModel;

/**
 * Acts as its own listener for both spinners and for the browse-plan and pay views. Each callback
 * switches on the view id to tell the sources apart, so any new control registered with this
 * activity needs its own case.
 */
public class RechargePaymentActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * operatorSpinner holds a placeholder row at position 0 followed by one row per catalogue
     * entry. circleSpinner holds the fixed list built in onCreate.
     */
    public Spinner operatorSpinner, circleSpinner;
    public TextView emailLabel,browsePlanView,idLabel,amountLabel,walletBalanceView,fetchView;
    public EditText idInput,amountInput,emailInput;
    public Button payButton;
    private LinearLayout ll_email;
    /**
     * consumerNumber is re-read from idInput by validate, validatefetchBill and the browse-plan
     * click, and recharge and fetchBill send whatever was stored last. serviceType comes from the
     * intent's displayName extra. It picks the catalogue URL, the length limits, the email checks
     * and the OTT branches.
     */
    public String consumerNumber = "",serviceType = "";
    public String operatorName = "";
    /**
     * Set from the fetch-bill payload's operator key when that key is present. It is reused as the
     * title of the plan dialog and stored in every plan built from the same response.
     */
    public String fetchedOperator = "";
    /**
     * planId and planCode stay empty until a plan is tapped in the plan dialog. recharge sends
     * them only for SUBSCRIPTION and OTT.
     */
    public String planId = "";
    public String planCode = "";
    /**
     * Filled by validate from the typed amount. It is left unchanged when the amount box is empty.
     */
    public Double parsedAmount;
    /**
     * Holds the wallet balance as the text the balance endpoint returned, and validate parses it
     * with Double.valueOf. Until walletbalance succeeds it stays 0, so any positive amount fails
     * the balance check; for example, typing 50 gives 50 > 0.
     */
    private String amount = "0";
    private Toolbar mToolbar;
    /**
     * Holds the last HTTP status seen by any request in this activity. Each request's
     * parseNetworkResponse writes it on Volley's worker thread before the listener runs, and each
     * success listener acts only when it holds 200.
     */
    public int statusCode;
    public LinearLayout fetchBillLayout;
    /**
     * Trimmed amount text captured by validate. recharge sends this string, not parsedAmount.
     */
    private String strAmount = "";
    /**
     * Product id of the operator picked in the spinner; it stays 0 until a row past the
     * placeholder is chosen. The browse-plan click treats 0 as no operator, and recharge and
     * fetchBill send the value as productId.
     */
    private int id;
    /**
     * Code of the chosen circle, read from the model instead of derived from the spinner position,
     * because the codes in the list are not in positional order.
     */
    public String circleCode = "";
    /**
     * The raw categoryId extra from the intent, which fetchBill sends inside a category object. It
     * is null when the extra is absent.
     */
    public String categoryId = "";
    /**
     * Registered in onCreate for the per-minute time tick and unregistered in onDestroy, so the
     * two calls must stay paired.
     */
    private ApiCallReciever callReciever;
    /**
     * Plans parsed from the latest fetch-bill response. The list is cleared just before each fetch
     * is queued, and a tapped plan row indexes it by position.
     */
    private List < OttModel > ottModelList = new ArrayList<>();

    /*************Method to get spinner operator values**************/
    private void getOperator(String serviceType) {
        // Loads the operator catalogue for the service type into operatorSpinner, then relabels
        // the form from the first entry's attributes. Each handled outcome hides the progress
        // dialog shown here, and getProductDetail shows its own.
        CommonMethod.showProgressDialog(this);
         String url;
        // The branch reads the field while the URL appends the parameter. onCreate passes the
        // field itself, so both name the same service type.
        if (this.serviceType.equals("OTT")){
             url = "https://api.example/megatron/catalogue/OTT/" + serviceType;
        }else{
            url = "https://api.example/megatron/catalogue/RECHARGE/" + serviceType;
        }

        System.out.println("URL ----->"+ url );

        // A GET with no body. JsonObjectRequest parses the reply as JSON; a reply that is not JSON
        // goes to the error listener as a ParseError, which is neither listed class, so it ends in
        // the Unknown error branch.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // This local id shadows the field, so the first entry's productId only
                        // drives the initial relabel. The field keeps 0 until the user picks an
                        // operator.
                        int id;
                        try {
                            // The listener parses the reply only when the shared statusCode holds
                            // 200 and the result status is SUCCESS.
                            if (statusCode == 200){
                                JSONObject resultObj = response.getJSONObject("result");
                                if (resultObj.getString("status").equals("SUCCESS")){
                                    CommonMethod.hideProgressDialog();
                                    JSONArray jsonArray1 = resultObj.getJSONArray("payload");
                                    // An empty payload makes getJSONObject(0) throw. Control then
                                    // lands in the catch below with the generic toast, and the
                                    // spinner is not updated.
                                    id = jsonArray1.getJSONObject(0).getInt("productId");
                                    ArrayList<SubCategoriesModel> categoriesModelArrayList = new ArrayList <> ();
                                    String displayName;
                                    // Row 0 is a placeholder with id 0. onItemSelected ignores
                                    // position 0, and validate rejects the row by its text.
                                    categoriesModelArrayList.add(new SubCategoriesModel(0, "Select Operator"));
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jsonObject= jsonArray1.getJSONObject(i);
                                        // Each entry must carry an operator object with a
                                        // displayName and an integer productId. If any entry lacks
                                        // them, the whole list is dropped through the
                                        // JSONException path.
                                        JSONObject jsonObject1= jsonObject.getJSONObject("operator");
                                        int categoryId = jsonObject.getInt("productId");
                                        displayName=jsonObject1.getString("displayName");
                                        categoriesModelArrayList.add(new SubCategoriesModel(categoryId, displayName));
                                    }
                                    // The spinner rows use custom_spinner_text. validate later
                                    // casts the selected row view to TextView, so that layout has
                                    // to stay a TextView.
                                    ArrayAdapter < SubCategoriesModel > validIdTypeArrayAdapter = new ArrayAdapter < >(RechargePaymentActivity.this, R.layout.custom_spinner_text, categoriesModelArrayList);
                                    operatorSpinner.setAdapter(validIdTypeArrayAdapter);
                                    validIdTypeArrayAdapter.notifyDataSetChanged();
                                    // onItemSelected ignores the placeholder row, so this call is
                                    // what labels the form before the user picks an operator.
                                    getProductDetail(id);
                                }
                                else{
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(RechargePaymentActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            }

                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(RechargePaymentActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides the progress dialog first so every error branch leaves the screen
                        // usable, then maps the failure to a message.
                        CommonMethod.hideProgressDialog();
                        String errorMsg = "";
                        NetworkResponse response = error.networkResponse;
                        if (response == null) {
                            // Errors are matched by exact class, so subclasses of TimeoutError or
                            // NoConnectionError fall into the Unknown error branch. When there is
                            // no response, only these two cases show a toast.
                            if (error.getClass().equals(TimeoutError.class)) {
                                // Show timeout error message
                                errorMsg = "Request timeout";
                                CommonMethod.showToast(RechargePaymentActivity.this,errorMsg);
                            } else if (error.getClass().equals(NoConnectionError.class))
                            {
                                errorMsg = "Failed to connect server";
                                CommonMethod.showToast(RechargePaymentActivity.this,errorMsg);
                            }
                            else
                            {
                                // Other failures without a response are only logged, not shown to
                                // the user.
                                errorMsg = "Unknown error";
                            }

                        } else {
                            // The body is decoded with the platform default charset, and
                            // getErrorData is asked for its message key. That text prefixes the
                            // toast for 401, 400, 500 and 502.
                            String result = new String(response.data);
                            String message = CommonMethod.getErrorData("message", result);
                            // 404 uses a fixed text without the server message. Codes not listed
                            // below are only logged.
                            if (response.statusCode == 404) {
                                errorMsg = "Resource not found";
                                CommonMethod.showToast(RechargePaymentActivity.this,errorMsg);

                            } else if (response.statusCode == 401) {
                                errorMsg = message+" Unauthorized access";
                                CommonMethod.showToast(RechargePaymentActivity.this,errorMsg);
                            } else if (response.statusCode == 400) {
                                errorMsg = message+" Check your inputs";
                                CommonMethod.showToast(RechargePaymentActivity.this,errorMsg);
                            } else if (response.statusCode == 500) {
                                errorMsg = message+" Something is getting wrong";
                                CommonMethod.showToast(RechargePaymentActivity.this,errorMsg);
                            }else if (response.statusCode == 502)
                            {
                                errorMsg = message+" Failed to connect server";
                                CommonMethod.showToast(RechargePaymentActivity.this,errorMsg);
                            }
                            else
                            {
                                errorMsg = "Unknown error";
                            }
                        }
                        CommonMethod.showLog("Error "+errorMsg);
                        error.printStackTrace();
                    }
                }) {
            //sending header to server
            @Override
            public Map<String, String> getHeaders() {
                // Sends the stored token and owner identity with each catalogue request. The owner
                // values fall back to 0 and RETAILER when nothing is stored, while the token falls
                // back to null.
                Map<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(RechargePaymentActivity.this,"token",null));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(),
                        "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(),
                        "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread before the listener, so statusCode is already set
                // when onResponse reads it. The parsing itself is left to JsonObjectRequest.
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);

            }

        };
        // Allows up to 200000 ms (200 s) per attempt, with Volley's default retry count and
        // backoff, so a slow catalogue call can hold the progress dialog for minutes.
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue. The reply arrives later on the main thread, so
        // nothing after this call can rely on the operator list being filled.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Fetches the attribute list for one product id and uses it to relabel and reconfigure the
     * form: the amount hint, the pay button text, the id field label and length, the email block
     * and the browse-plan link. It is called once with the first catalogue entry and again on each
     * operator pick.
     */
    private void getProductDetail(int id) {
        CommonMethod.showProgressDialog(this);
        String url = "https://api.example/megatron/catalogue/attribute/" + id;
        System.out.println("Product Url ------>"+url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener <JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Log.d("browseplan",response.toString());
                            // Acts only on a 200 status read from the shared field and a SUCCESS
                            // result. A 200 reply with any other status shows the generic toast.
                            if (statusCode == 200) {
                                JSONObject resultObj = response.getJSONObject("result");
                                if (resultObj.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();

                                    JSONObject payloadObject = resultObj.getJSONObject("payload");
                                    JSONArray jsonArrayAttribute = payloadObject.getJSONArray("attributeDetailList");
                                    // Attributes are applied in payload order. When several names
                                    // fall to the final else branch, the last one decides idLabel
                                    // and the hint of idInput.
                                    for (int index = 0; index < jsonArrayAttribute.length(); index++) {
                                        JSONObject jsonObject = jsonArrayAttribute.getJSONObject((index));
                                        String attributeName = jsonObject.getString("attributeName");
                                        // Names are compared case-insensitively.
                                        // attributeSpecialData carries the hint or the button
                                        // text, or, for Browse Plan, a true/false flag.
                                        if (attributeName.equalsIgnoreCase("Amount")) {
                                            amountLabel.setText(jsonObject.getString("attributeName"));
                                            amountInput.setHint(jsonObject.getString("attributeSpecialData"));
                                        }else if(attributeName.equalsIgnoreCase("Button")){
                                            payButton.setText(jsonObject.getString("attributeSpecialData"));
                                        }
                                        else if(attributeName.equalsIgnoreCase("Browse Plan")){
                                        }
                                        else if (attributeName.equalsIgnoreCase("Mobile Number")) {
                                            // setFilters replaces the whole filter array, so this
                                            // 10-character cap supersedes the one onCreate set for
                                            // the service type.
                                            idInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                                            idLabel.setText(jsonObject.getString("attributeName"));
                                            idInput.setHint(jsonObject.getString("attributeSpecialData"));
                                        } else if (attributeName.equalsIgnoreCase("Email")) {
                                            // Makes the email block visible. For SUBSCRIPTION and
                                            // OTT, validate also requires this field and checks
                                            // its format.
                                            ll_email.setVisibility(View.VISIBLE);
                                            emailLabel.setVisibility(View.VISIBLE);
                                            emailInput.setVisibility(View.VISIBLE);
                                            emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                            emailLabel.setText(jsonObject.getString("attributeName"));
                                            emailInput.setHint(jsonObject.getString("attributeSpecialData"));
                                        } else {
                                            idLabel.setText(jsonObject.getString("attributeName"));
                                            idInput.setHint(jsonObject.getString("attributeSpecialData"));
                                        }
                                        // Compared as text: only an attributeSpecialData equal to
                                        // true, in any case, shows the link, and any other value
                                        // hides it. A product with no Browse Plan attribute leaves
                                        // the link as it was.
                                        if (attributeName.equalsIgnoreCase("Browse Plan")) {
                                            if (jsonObject.getString("attributeSpecialData").equalsIgnoreCase("true")) {
                                                browsePlanView.setVisibility(View.VISIBLE);
                                            } else {
                                                browsePlanView.setVisibility(View.GONE);
                                            }

                                        }

                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(RechargePaymentActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(RechargePaymentActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommonMethod.hideProgressDialog();
                        String errorMsg = "";
                        NetworkResponse response = error.networkResponse;
                        if (response == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                // Show timeout error message
                                errorMsg = "Request timeout";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMsg = "Failed to connect server";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else {
                                errorMsg = "Unknown error";
                            }

                        } else {
                            String result = new String(response.data);
                            String message = CommonMethod.getErrorData("message", result);
                            if (response.statusCode == 404) {
                                errorMsg = "Resource not found";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);

                            } else if (response.statusCode == 401) {
                                errorMsg = message + " Unauthorized access";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 400) {
                                errorMsg = message + " Check your inputs";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 500) {
                                errorMsg = message + " Something is getting wrong";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 502) {
                                errorMsg = message + " Failed to connect server";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else {
                                errorMsg = "Unknown error";
                            }
                        }
                        CommonMethod.showLog("Error " + errorMsg);
                        error.printStackTrace();
                    }
                }) {
            //sending header to server
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap <String, String> ();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(RechargePaymentActivity.this, "token", null));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(),
                        "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(),
                        "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response < JSONObject > parseNetworkResponse(NetworkResponse response) {
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    // Method to validate Pay bill inputs
    private void validate() {
        // Checks the form top to bottom and stops at the first failing rule, putting the error on
        // that field and focusing it. Only when every rule passes does it show a confirmation
        // dialog whose Proceed runs recharge. It stores consumerNumber, strAmount, operatorName
        // and parsedAmount in fields that recharge then sends.
        consumerNumber = idInput.getText().toString().trim();
        strAmount = amountInput.getText().toString().trim();
        // A null selection means the spinner has no adapter yet, for example while getOperator is
        // still loading. In that state the toString call below would throw.
        if (operatorSpinner.getSelectedItem() == null) {
            CommonMethod.showToast(this, "Select Operator Name");
            return;
        }
        operatorName = operatorSpinner.getSelectedItem().toString().trim();
        Double ballnc=null;
        // parsedAmount and ballnc are filled only when an amount was typed. The empty-amount check
        // below must stay ahead of the numeric comparisons, which unbox these Doubles. An amount
        // that is not a number reads as -1, so it gets the valid-amount error.
        if (!strAmount.isEmpty()) {
            parsedAmount = CommonMethod.parseDoubleSafe(strAmount);
             // Parsed on every pay tap, so the latest balance stored by walletbalance is used.
             // Before that request succeeds, the stored text is 0.
             ballnc =Double.valueOf(amount);
        }
        // Compares the selected row's text with the placeholder label added in getOperator, so
        // renaming the placeholder means changing both places.
        if(operatorSpinner.getSelectedItem().toString().trim().equals("Select Operator"))
        {
            ((TextView) operatorSpinner.getSelectedView()).setError("Select Operator Name");
            CommonMethod.showToast(this, "Select Operator Name");
            operatorSpinner.requestFocus();
        }
        else if (consumerNumber.equals(null) || consumerNumber.equals(""))
        {
            idInput.setError(getResources().getString(R.string.enter_mobile_number));
            idInput.requestFocus();
        }
        else if ((serviceType.equals("SUBSCRIPTION") || serviceType.equals("OTT")) && emailInput.getText().toString().isEmpty())
        {
            emailInput.setError("Enter Email");
            emailInput.requestFocus();
        }
        else if ((serviceType.equals("SUBSCRIPTION") || serviceType.equals("OTT")) && !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches())
        {
            emailInput.setError("Enter Valid E-Mail Id");
            emailInput.requestFocus();
        }
        else if (consumerNumber.length() < 10 && (serviceType.equals("MOBILE")))
        {
            idInput.setError(getResources().getString(R.string.enter_mobile_digit));
            idInput.requestFocus();
        }
        else if (consumerNumber.length() < 8 && serviceType.equals("DTH"))
        {
            idInput.setError("Enter Valid Consumer Number");
            idInput.requestFocus();
        }
        else if (strAmount.equals(null) || strAmount.equals(""))
        {
            amountInput.setError(getResources().getString(R.string.enter_amount));
            amountInput.requestFocus();
        }
        else if(parsedAmount <= 0)
        {
            amountInput.setError(getResources().getString(R.string.enter_valid_amount));
            amountInput.requestFocus();
        }
        else if(parsedAmount > ballnc)
        {
            amountInput.setError("Amount should not be greater than wallet balance");
            amountInput.requestFocus();
        }
        else
        {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(RechargePaymentActivity.this);
            // The dialog is not cancelable, so it closes only through Proceed or Cancel. Cancel
            // leaves the form as typed.
            builder.setCancelable(false);
            builder.setTitle("Recharge");
            builder.setMessage("Your ID is " + consumerNumber + " to recharge amount ₹ " + strAmount + ". Click proceed")

                    .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // recharge reads consumerNumber and strAmount from the fields set at
                            // the top of validate, so the request carries the same values shown in
                            // this message.
                            recharge();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();

        }
    }

    /**
     * Gate for the Fetch view. It needs a real operator, a non-empty number and a circle other
     * than the placeholder, then calls fetchBill. Unlike validate, it makes no amount or length
     * checks.
     */
    private void validatefetchBill() {
        consumerNumber = idInput.getText().toString().trim();
        strAmount = amountInput.getText().toString().trim();
        if (operatorSpinner.getSelectedItem() == null) {
            CommonMethod.showToast(this, "Select Operator Name");
            return;
        }
        operatorName = operatorSpinner.getSelectedItem().toString().trim();
        // The circle is checked by its display text, while fetchBill sends the code stored by
        // onItemSelected. The two agree because that handler stores the code on every
        // non-placeholder selection.
        String circlecode= circleSpinner.getSelectedItem().toString().trim();
        if(operatorSpinner.getSelectedItem().toString().trim().equals("Select Operator"))
        {
            ((TextView) operatorSpinner.getSelectedView()).setError("Select Operator Name");
            CommonMethod.showToast(this, "Select Operator Name");
            operatorSpinner.requestFocus();
        }
        else if (consumerNumber.equals(null) || consumerNumber.equals(""))
        {
            idInput.setError(getResources().getString(R.string.enter_mobile_number));
            idInput.requestFocus();
        }
        else if (circlecode.equalsIgnoreCase("")||circlecode.equalsIgnoreCase("Select Circle"))
        {
            CommonMethod.showToast(this, "Select Circle");
        }
        else {
            fetchBill();
        }

    }

    /**
     * Posts the merchant id and type to the balance endpoint. On SUCCESS it stores the returned
     * amount text in the amount field and shows it. No progress dialog is shown, and any failure
     * leaves the balance at its previous value, which is 0 on first load.
     */
    private void walletbalance() {
        JSONObject jsonObject = null;
        try {
            Map < String, String > params = new HashMap <> ();
            // Both the body and the headers below carry the owner identity from the same
            // preference keys, each with its own fallback.
            params.put("merchantId", CommonMethod.getPrefsData(RechargePaymentActivity.this, "identificationId", "10024"));
            params.put("merchantType", CommonMethod.getPrefsData(RechargePaymentActivity.this, "ownerType", "RETAILER"));
            jsonObject = new JSONObject(params);
            CommonMethod.showLog("Object : "+jsonObject);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        String url = "https://api.example/megatron/checkwalletbalance";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener <JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (statusCode == 200) {
                                // Each level is checked with has before it is read. Inside the
                                // SUCCESS branch, however, every key of response (amount,
                                // currency, isActive, walletType, merchantId) must exist;
                                // otherwise a JSONException is only logged and the balance stays
                                // unchanged.
                                if (response.has("result")) {
                                    JSONObject resultObj = response.getJSONObject("result");
                                    if (resultObj.has("status")) {
                                        if (resultObj.getString("status").equals("SUCCESS")) {
                                            String amount = "";
                                            JSONObject fundObj = resultObj.getJSONObject("response");
                                            amount = fundObj.getString("amount");
                                            String currency = "";
                                            currency = fundObj.getString("currency");
                                            String isActive = "";
                                            isActive = fundObj.getString("isActive");
                                            String walletType = "";
                                            walletType = fundObj.getString("walletType");
                                            int merchantid = fundObj.getInt("merchantId");
                                            // Qualified with the activity because the local amount
                                            // above shadows the field. Without the qualifier,
                                            // validate would still compare against the old
                                            // balance.
                                            RechargePaymentActivity.this.amount = amount;
                                            CommonMethod.showLog(RechargePaymentActivity.this.amount);
                                            walletBalanceView.setText("Wallet Balance : ₹"+ RechargePaymentActivity.this.amount);
                                        } else {
                                            CommonMethod.showLog("Status Code error" + response);
                                            CommonMethod.showToast(RechargePaymentActivity.this, "Unable to fetch balance!");
                                        }
                                    }
                                } else {
                                    CommonMethod.showLog("Status Code error" + response);
                                    CommonMethod.showToast(RechargePaymentActivity.this, "Unable to fetch balance!");
                                }
                            } else {
                                // statusCode is the shared field, so this log shows the last code
                                // parsed by any request in this activity.
                                CommonMethod.showLog("Status Code error" + statusCode);
                                CommonMethod.showToast(RechargePaymentActivity.this, "Unable to fetch balance!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonMethod.showLog("balance "+e.toString());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No progress dialog is hidden here because walletbalance never shows one.
                        String errorMsg = "";
                        NetworkResponse response = error.networkResponse;
                        if (response == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                // Show timeout error message
                                errorMsg = "Request timeout";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMsg = "Failed to connect server";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else {
                                errorMsg = "Unknown error";
                            }

                        } else {
                            String result = new String(response.data);
                            String message = CommonMethod.getErrorData("message", result);
                            if (response.statusCode == 404) {
                                errorMsg = "Resource not found";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);

                            } else if (response.statusCode == 401) {
                                errorMsg = message + " Unauthorized access";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 400) {
                                errorMsg = message + " unable to fetch balance";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 500) {
                                errorMsg = message + " Something is getting wrong";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 502) {
                                errorMsg = message + " Failed to connect server";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else {
                                errorMsg = "Unknown error";
                            }
                        }
                        CommonMethod.showLog("Error " + errorMsg);
                        error.printStackTrace();
                    }
                }) {


            @Override
            public Map <String, String> getHeaders() {
                /**passing some request headers*/

                Map <String, String> headers = new HashMap <String, String> ();
                headers.put("Content-Type", "application/json");
                // The token falls back to an empty string here, where the catalogue calls fall
                // back to null.
                headers.put("auth-token", CommonMethod.getPrefsData(RechargePaymentActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(),
                        "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(),
                        "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response < JSONObject > parseNetworkResponse(NetworkResponse response) {
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);

            }

        };
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /*************  Method to recharge**************/
    private void recharge() {
        // Posts the confirmed payment, built from the fields set by validate, the selected product
        // and, for SUBSCRIPTION and OTT, the email and chosen plan. On SUCCESS it opens
        // StatusActivity with the payload text and finishes this screen.
        CommonMethod.showProgressDialog(this);
        String url = "https://api.example/megatron/recharge";

        final Map < String, String > params = new HashMap <>();
        // Every value is a string, including productId and the amount as typed, because the map is
        // String to String before it becomes the JSON body.
        params.put("consumerNo", consumerNumber);
        params.put("rechargeAmount", strAmount);
        params.put("productId", String.valueOf(id));
        // Uses milliseconds since the epoch, so two submissions get different ids unless they
        // start within the same millisecond; a tap at t ms and another at t+350 ms differ by 350.
        params.put("clientTransactionID", String.valueOf(System.currentTimeMillis()));
        params.put("paymentMode", "ppi");
        // The plan fields are sent even when no plan was chosen, as empty strings.
        if (serviceType.equals("SUBSCRIPTION") || serviceType.equals("OTT")) {
            params.put("email", emailInput.getText().toString());
            params.put("planId", planId);
            params.put("planCode", planCode);
        }
        params.put("ownerType", CommonMethod.getPrefsData(RechargePaymentActivity.this,
                "ownerType", "RETAILER"));
        params.put("ownerId", CommonMethod.getPrefsData(RechargePaymentActivity.this,
                "identificationId", ""));
        params.put("optional1", "DEL");
        params.put("optional2", "TOPUP");
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener <JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (statusCode == 200) {
                                // A 200 reply without a result object or a status key throws, and
                                // the user sees the operator toast from the catch below.
                                JSONObject resultObj = response.getJSONObject("result");
                                if (resultObj.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showLog(response.toString());
                                    JSONObject details = resultObj.getJSONObject("payload");

                                    Intent intent = new Intent(RechargePaymentActivity.this, StatusActivity.class);
                                    intent.putExtra("payload", details.toString());
                                    startActivity(intent);
                                    // finish removes this screen, so returning from StatusActivity
                                    // goes to the screen that opened this one.
                                    finish();

                                } else {
                                    CommonMethod.hideProgressDialog();
                                    // A non-SUCCESS reply shows the server's responseMessage. If
                                    // that key is missing, getString throws and the generic
                                    // operator toast appears instead.
                                    CommonMethod.showToast(RechargePaymentActivity.this,resultObj.getString("responseMessage"));
                                    CommonMethod.showLog("Status Code error" + statusCode);
                                }
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(RechargePaymentActivity.this, "No response getting from operator. Please try again later.");
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommonMethod.hideProgressDialog();
                        String errorMsg = "";
                        NetworkResponse response = error.networkResponse;
                        if (response == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                // Show timeout error message
                                errorMsg = "Request timeout";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMsg = "Failed to connect server";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else {
                                errorMsg = "Unknown error";
                            }

                        } else {
                            String result = new String(response.data);
                            String message = CommonMethod.getErrorData("message", result);
                            if (response.statusCode == 404) {
                                errorMsg = "Resource not found";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);

                            } else if (response.statusCode == 401) {
                                errorMsg = message + " Unauthorized access";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 400) {
                                errorMsg = message + " Check your inputs";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 500) {
                                errorMsg = message + " Something is getting wrong";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 502) {
                                errorMsg = message + " Failed to connect server";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 426) {
                                // On 426 the app asks for an update: a non-cancelable dialog with
                                // its cancel button hidden and its item layout removed. Its update
                                // button opens this app's store listing through
                                // CommonMethod.openStore.
                                PackageManager m = getPackageManager();
                                String s = getPackageName();
                                PackageInfo p = null;
                                try {
                                    p = m.getPackageInfo(s, 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(RechargePaymentActivity.this);
                                final View dialogView = LayoutInflater.from(RechargePaymentActivity.this).inflate(R.layout.custom_update_box, null);
                                builder.setView(dialogView);
                                builder.setCancelable(false);
                                final AlertDialog alertDialog = builder.create();
                                // getWindow is taken after create and before show, so the
                                // DialogTheme window animation applies when the dialog appears.
                                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                                View cancelButton = dialogView.findViewById(R.id.btn_cancel);
                                View layout = dialogView.findViewById(R.id.llitem);
                                View update = dialogView.findViewById(R.id.btn_update);
                                final PackageInfo finalP = p;
                                cancelButton.setVisibility(View.INVISIBLE);
                                layout.setVisibility(View.GONE);
                                update.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // setPackage limits the market link to the store app's
                                        // package, so the intent goes to that app.
                                        intent.setPackage("com.android.vending");
                                        intent.setData(Uri.parse("market://details?id=" + finalP.packageName));
                                        CommonMethod.openStore(RechargePaymentActivity.this, intent);
                                    }
                                });
                                alertDialog.show();
                                // Also logged as Unknown error, since this code shows the dialog
                                // in place of a toast.
                                errorMsg = "Unknown error";
                            } else {
                                errorMsg = "Unknown error";
                            }
                        }
                        CommonMethod.showLog("Error " + errorMsg);
                        error.printStackTrace();
                    }
                }) {
            //sending header to server
            @Override
            public Map<String, String> getHeaders() {
                // Headers come from CommonMethod.gethead instead of being built inline, as the
                // catalogue and balance calls build theirs.
                return CommonMethod.gethead();
            }

            @Override
            public Response < JSONObject > parseNetworkResponse(NetworkResponse response) {
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);

            }

        };
        // Zero retries with the 200 s timeout, so a timed-out payment is not posted a second time;
        // the user sees Request timeout instead.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Receives BrowsePlanActivity's result for request code 71 and puts the chosen plan value into
     * amountInput. Any other outcome for that code empties the amount.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 71) {
            // With no result intent, message is null. equalsIgnoreCase(null) is false, so
            // setText(null) runs, and TextView shows null as empty.
            String message = data != null ? data.getStringExtra("planValue") : null;
            if (resultCode == RESULT_OK) {
                if (!"".equalsIgnoreCase(message)) {
                    amountInput.setText(message);
                } else {
                    amountInput.setText("");
                }
            } else if (resultCode == RESULT_CANCELED) {

                amountInput.setText("");
            }
        }
    }

    /**
     * Binds the views, starts the balance request, reads the service type and category from the
     * intent, sets per-type input limits and the fetch-bill block, and fills the circle list. It
     * queues the operator load last, after every view its callbacks touch is bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge_payment);
        // The receiver gets the root layout view and is registered for ACTION_TIME_TICK, which the
        // system delivers once a minute only to registered receivers.
        callReciever=new ApiCallReciever(findViewById(R.id.ll_rechargePayment));
        registerReceiver(callReciever,new IntentFilter(Intent.ACTION_TIME_TICK));

        operatorSpinner = (Spinner) findViewById(R.id.spn_operator);
        emailLabel = (TextView) findViewById(R.id.tv_email);
        emailInput = (EditText) findViewById(R.id.et_email);
        ll_email = (LinearLayout) findViewById(R.id.ll_email);
        browsePlanView = (TextView) findViewById(R.id.tv_browsePlan);
        idLabel = (TextView) findViewById(R.id.tv_id);
        amountLabel = (TextView) findViewById(R.id.tv_amount);
        idInput = (EditText) findViewById(R.id.et_id);
        amountInput = (EditText) findViewById(R.id.et_amount);
        payButton = (Button) findViewById(R.id.btn_paybill);
        walletBalanceView = (TextView) findViewById(R.id.tv_wallet_balance);
        fetchBillLayout=(LinearLayout)findViewById(R.id.llfetchBill);
        fetchView=(TextView)findViewById(R.id.tvFetch);
        circleSpinner = (Spinner) findViewById(R.id.spn_operator_circle);

        // Queued before serviceType is read because the balance request does not depend on it. Its
        // result lands in amount for validate.
        walletbalance();

        getIntent().getIntExtra("id", 0);
        // The intent must carry displayName. serviceType is dereferenced below for the title and
        // the filters, and a null value would throw there.
        serviceType = getIntent().getStringExtra("displayName");
        categoryId=getIntent().getStringExtra("categoryId");

        operatorSpinner.setOnItemSelectedListener(this);
        circleSpinner.setOnItemSelectedListener(this);
        browsePlanView.setOnClickListener(this);
        payButton.setOnClickListener(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        fetchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatefetchBill();
            }
        });
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        mTitle.setText(serviceType + " Service");
        mTitle.setVisibility(View.VISIBLE);
// Sets the initial caps on the id field: 10 characters for MOBILE, 20 for DTH and none otherwise.
// getProductDetail may replace them with its Mobile Number filter.
if(serviceType.equalsIgnoreCase("MOBILE")){
    idInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
}else if(serviceType.equalsIgnoreCase("DTH")){
    idInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
}
  // Only ELECTRICITY shows the fetch-bill block. The Fetch view inside it runs validatefetchBill.
  if(serviceType.equalsIgnoreCase("ELECTRICITY")){
      fetchBillLayout.setVisibility(View.VISIBLE);
  } else{
      fetchBillLayout.setVisibility(View.GONE);
  }

       //set data in circle spinner
        ArrayList

                <CircleDataModel> circleArrayList = new ArrayList <> ();
        circleArrayList.clear();

        // Position 0 is the placeholder. onItemSelected ignores it, and validatefetchBill rejects
        // it by the text Select Circle.
        circleArrayList.add(new CircleDataModel("0", "Select Circle"));
        circleArrayList.add(new CircleDataModel("1", "Andhra Pradesh"));
        circleArrayList.add(new CircleDataModel("2", "Assam"));
        circleArrayList.add(new CircleDataModel("3", "Bihar/jharkhand"));
        circleArrayList.add(new CircleDataModel("4", "Chennai"));
        circleArrayList.add(new CircleDataModel("5", "Delhi Ncr"));
        circleArrayList.add(new CircleDataModel("6", "Gujrat"));
        circleArrayList.add(new CircleDataModel("7", "haryana"));
        circleArrayList.add(new CircleDataModel("8", "Kolkata"));
        // The list order differs from the code order (this entry sits at position 9), so
        // circleCode is taken from the model and not from the position.
        circleArrayList.add(new CircleDataModel("20", "Rajasthan"));
        circleArrayList.add(new CircleDataModel("9", "Himachal Pradesh"));
        circleArrayList.add(new CircleDataModel("10", "Jammu & Kashmir"));
        circleArrayList.add(new CircleDataModel("11", "Karnataka"));
        circleArrayList.add(new CircleDataModel("12", "Kerela"));
        circleArrayList.add(new CircleDataModel("14", "Maharashtra & Goa (except Mumbai)"));
        circleArrayList.add(new CircleDataModel("15", "MP & Chattisgarh"));
        circleArrayList.add(new CircleDataModel("16", "Mumbai"));
        circleArrayList.add(new CircleDataModel("17", "North East"));
        circleArrayList.add(new CircleDataModel("18", "Odissa"));
        circleArrayList.add(new CircleDataModel("19", "Punjab"));
        circleArrayList.add(new CircleDataModel("21", "Tamilnadu"));
        circleArrayList.add(new CircleDataModel("22", "UP(EAST)"));
        circleArrayList.add(new CircleDataModel("23", "UP(WEST) & Uttarakhand"));
        // Codes are strings and not all of them are numeric, so nothing downstream may parse them
        // as integers.
        circleArrayList.add(new CircleDataModel("DEL", "West Bengal"));

        ArrayAdapter <
                CircleDataModel > circleDataModelAdapter = new ArrayAdapter < >(RechargePaymentActivity.this, R.layout.custom_spinner_text, circleArrayList);
        circleSpinner.setAdapter(circleDataModelAdapter);
        circleDataModelAdapter.notifyDataSetChanged();
        getOperator(serviceType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }
    /**
     * Dispatches on the spinner's view id. Picking an operator stores its product id and reloads
     * the form's attributes, and picking a circle stores its code for fetchBill. Position 0, the
     * placeholder in both lists, is ignored, so the fields keep the last real choice.
     */
    @Override
    public void onItemSelected(AdapterView < ? > parent, View view, int pos, long rowId) {
        // Reads the position from the parent instead of the callback's pos argument; both refer to
        // the current selection.
        int position = parent.getSelectedItemPosition();
        switch (parent.getId()) {
            case R.id.spn_operator:
                if (position > 0) {
                    // Clears any progress dialog still showing, for example from the catalogue
                    // call, before getProductDetail shows a new one.
                    CommonMethod.hideProgressDialog();
                    id = ((SubCategoriesModel) parent.getSelectedItem()).getId();
                    getProductDetail(id);
                }
                break;
            case R.id.spn_operator_circle:
                if (position > 0) {
                    CommonMethod.hideProgressDialog();
                    // circleCode takes the chosen entry's code, and fetchBill() sends it as
                    // circleCode.
                    circleCode = ((CircleDataModel) parent.getSelectedItem()).getId();
                    Toast.makeText(getApplicationContext(), "id" + circleCode, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView < ? > parent) {
    }

    /**
     * Handles browse plan and pay. Browse plan needs an operator (id not 0) and exactly 10
     * characters in idInput. It then clears the amount and either fetches plans for SUBSCRIPTION
     * and OTT or opens BrowsePlanActivity with request code 71, which onActivityResult matches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_browsePlan:
                if (id != 0) {
                    consumerNumber = idInput.getText().toString().trim();
                    // Exactly 10 characters are required for every service type here; for example,
                    // a 12-character DTH number is refused with the mobile-number toast.
                    if (consumerNumber.length() == 10) {
                        operatorName = operatorSpinner.getSelectedItem().toString().trim();
                        amountInput.setText("");
                        // For these types the plans come from fetchBill, which then opens the plan
                        // dialog in place of the bill dialog.
                        if(serviceType.equals("SUBSCRIPTION") || serviceType.equals("OTT")){
                            fetchBill();
                        }else {
                            Intent planIntent = new Intent(RechargePaymentActivity.this, BrowsePlanActivity.class);
                            planIntent.putExtra("id", id);
                            planIntent.putExtra("mobile", consumerNumber);
                            planIntent.putExtra("operator", operatorName);
                            startActivityForResult(planIntent, 71);
                        }
                    } else {
                        CommonMethod.showToast(RechargePaymentActivity.this, "Please Enter correct mobile number to check plans");
                    }
                } else {
                    CommonMethod.showToast(RechargePaymentActivity.this, "Select any operator to check plans");
                }
                break;
            case R.id.btn_paybill:
                validate();
                break;
            case R.id.backpress:
                onBackPressed();
                break;
        }
    }

    /*************Method to fetchBill values**************/
    public void fetchBill() {
        // Posts a search for bill or plan data, built from the current consumer number, product
        // id, circle code and category. On SUCCESS with rdata it either shows a bill dialog and
        // fills the amount, or, for SUBSCRIPTION and OTT, lists the plans found. Error handling
        // matches recharge's, including the 426 update dialog.
        CommonMethod.showProgressDialog(this);
        String fetchBillUrl = "https://api.example/megatron/fetchebill";
        System.out.println("URL fetch Bill --------->"+fetchBillUrl);
        JSONObject requestBody = new JSONObject();
        try{
            JSONObject searchObject = new JSONObject() ;
            JSONObject operatorNameObject;
            JSONObject pagingObject ;
            JSONObject sortingObject ;
            JSONObject category ;

             category = new JSONObject();
            category.put("id",categoryId);

            pagingObject = new JSONObject();
            // Paging and sorting are fixed: the first page of up to 20 entries, ordered by id
            // descending.
            pagingObject.put("pageNo",1);
            pagingObject.put("count",20);

            sortingObject = new JSONObject();
            sortingObject.put("field","id");
            sortingObject.put("value","desc");

            operatorNameObject= new JSONObject();
            operatorNameObject.put("id",id);

            searchObject.put("mobileNumber",consumerNumber);
            searchObject.put("planName","plan");
            searchObject.put("circleCode",circleCode);
            // The later put of category replaces this string, because JSONObject keeps one value
            // per key, so the body carries the category object.
            searchObject.put("category",String.valueOf(id));
            searchObject.put("productId",id);
            searchObject.put("category",category);
            // operatorSpinner is dereferenced here, so fetchBill expects a selection. Both callers
            // reach it only after an operator is selected.
            searchObject.put("strOperatorName",operatorSpinner.getSelectedItem().toString().trim());
            searchObject.put("operatorName",operatorNameObject);
            requestBody.put("searchObject", searchObject);
            requestBody.put("paging", pagingObject);
            requestBody.put("sortingOrder", sortingObject);
            System.out.println("Request Body For fetch Bill --------->"+requestBody.toString());

        }catch (JSONException e){
            e.printStackTrace();
        }
        // Cleared before queueing, so plans from an earlier fetch are gone by the time this
        // response is parsed.
        ottModelList.clear();
        final JsonObjectRequest fetchBillObjectReq = new JsonObjectRequest(Request.Method.POST,fetchBillUrl,requestBody,
                new Response.Listener< JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (statusCode == 200) {
                                JSONObject resultObj = response.getJSONObject("result");
                                System.out.println("Response Body For fetch Bill --------->"+resultObj.toString());
                                if (resultObj.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    JSONObject payload = resultObj.getJSONObject("payload");
                                    // Without rdata the user sees no data found; the progress
                                    // dialog was already hidden above.
                                    if(payload.has("rdata")){

                                        if(payload.has("operator")){
                                            fetchedOperator = payload.getString("operator");
                                        }
                                        String customerName = "";
                                        String billNumber="";
                                        String billAmount = "";
                                        String dueDate = "";
                                        JSONArray rdata = payload.getJSONArray("rdata");
                                        // Each entry overwrites the four bill values when it has
                                        // the key, so the last entry carrying a key wins. For
                                        // example, entries with billamount 199 and then 299 show
                                        // 299.
                                        for(int i =0;i<rdata.length();i++){
                                            JSONObject rdataObj = rdata.getJSONObject(i);
                                            if(rdataObj.has("customerName"))
                                                customerName = rdataObj.getString("customerName");
                                            if(rdataObj.has("billNumber"))
                                                billNumber = rdataObj.getString("billNumber");
                                            if(rdataObj.has("billamount"))
                                                billAmount = rdataObj.getString("billamount");
                                            if(rdataObj.has("duedate"))
                                                dueDate =rdataObj.getString("duedate");

                                            // An entry becomes a plan only when it has duration,
                                            // planId and planCode. It takes billAmount as it
                                            // stands after this entry, so an entry without
                                            // billamount reuses the previous entry's amount.
                                            if(rdataObj.has("duration") && rdataObj.has("planId") && rdataObj.has("planCode")) {
                                                ottModelList.add(new OttModel(rdataObj.getString("planId"),rdataObj.getString("planCode"),rdataObj.getString("duration"),billAmount,fetchedOperator));
                                            }

                                        }
                                        if(serviceType.equals("SUBSCRIPTION")|| serviceType.equals("OTT")) {
                                           showOttPlansDialog();
                                        }else {
                                            // The amount box takes the bill amount before the
                                            // dialog opens, so closing the dialog leaves the form
                                            // ready for pay.
                                            amountInput.setText(billAmount);
                                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(RechargePaymentActivity.this);
                                            builder.setView(R.layout.fetch_bill_data);
                                            builder.setCancelable(false);
                                            final androidx.appcompat.app.AlertDialog alertDialog = builder.create();

                                            // show comes before the findViewById calls because a
                                            // layout given by resource id is only inflated when
                                            // the dialog is shown. Earlier lookups return null.
                                            alertDialog.show();
                                            Button btnCheck=(Button) alertDialog.findViewById(R.id.btnclose);
                                            TextView tvName=(TextView) alertDialog.findViewById(R.id.tvName);
                                            TextView tvBillNo=(TextView) alertDialog.findViewById(R.id.tvBillNo);
                                            TextView tvAmount=(TextView) alertDialog.findViewById(R.id.tvAmount);
                                            TextView tvDueDate=(TextView) alertDialog.findViewById(R.id.tvDueDate);
                                            btnCheck.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alertDialog.dismiss();
                                                }
                                            });
                                            tvName.setText(customerName);
                                            tvBillNo.setText(billNumber);
                                            tvAmount.setText(billAmount);
                                            tvDueDate.setText(dueDate);
                                        }
                                    }
                                    else{
                                        Toast.makeText(getApplicationContext(),"no data found",Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Only SUBSCRIPTION and OTT show the server's reason. Other
                                    // types just lose the progress dialog with no message.
                                    if (serviceType.equals("SUBSCRIPTION")|| serviceType.equals("OTT")) {
                                        if (resultObj.has("responseMessage")) {
                                            showWarningAlertDialog(resultObj.getString("responseMessage"));
                                        }
                                    }

                                    CommonMethod.hideProgressDialog();
                                }
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(RechargePaymentActivity.this, "No response getting from operator. Please try again later.");
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommonMethod.hideProgressDialog();
                        String errorMsg = "";
                        NetworkResponse response = error.networkResponse;
                        if (response == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                // Show timeout error message
                                errorMsg = "Request timeout";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMsg = "Failed to connect server";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else {
                                errorMsg = "Unknown error";
                            }

                        } else {
                            String result = new String(response.data);
                            String message = CommonMethod.getErrorData("message", result);
                            if (response.statusCode == 404) {
                                errorMsg = "Resource not found";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);

                            } else if (response.statusCode == 401) {
                                errorMsg = message + " Unauthorized access";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 400) {
                                errorMsg = message + " Check your inputs";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 500) {
                                errorMsg = message + " Something is getting wrong";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 502) {
                                errorMsg = message + " Failed to connect server";
                                CommonMethod.showToast(RechargePaymentActivity.this, errorMsg);
                            } else if (response.statusCode == 426) {
                                PackageManager m = getPackageManager();
                                String s = getPackageName();
                                PackageInfo p = null;
                                try {
                                    p = m.getPackageInfo(s, 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(RechargePaymentActivity.this);
                                final View dialogView = LayoutInflater.from(RechargePaymentActivity.this).inflate(R.layout.custom_update_box, null);
                                builder.setView(dialogView);
                                builder.setCancelable(false);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                                View cancelButton = dialogView.findViewById(R.id.btn_cancel);
                                View layout = dialogView.findViewById(R.id.llitem);
                                View update = dialogView.findViewById(R.id.btn_update);
                                final PackageInfo finalP = p;
                                cancelButton.setVisibility(View.INVISIBLE);
                                layout.setVisibility(View.GONE);
                                update.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setPackage("com.android.vending");
                                        intent.setData(Uri.parse("market://details?id=" + finalP.packageName));
                                        CommonMethod.openStore(RechargePaymentActivity.this, intent);
                                    }
                                });
                                alertDialog.show();
                                errorMsg = "Unknown error";
                            } else {
                                errorMsg = "Unknown error";
                            }
                        }
                        CommonMethod.showLog("Error " + errorMsg);
                        error.printStackTrace();
                    }
                }) {
            //sending header to server
            @Override
            public Map<String, String> getHeaders() {
                return CommonMethod.gethead();
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);

            }
        };
        // Unlike recharge, this lookup keeps Volley's default retry count.
        fetchBillObjectReq.setRetryPolicy(new
                DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Appcontroller.getInstance().addToRequestQueue(fetchBillObjectReq);

    }

    /**
     * Shows the plans in ottModelList in a cancelable dialog titled with the fetched operator.
     * Tapping a row closes the dialog and copies that plan's amount, code and id into the form
     * fields that recharge sends.
     */
    private void showOttPlansDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setView(R.layout.choose_ott_plan);
        builder.setCancelable(true);
        final
        androidx.appcompat.app.AlertDialog dialog = builder.create();

        // Shown first so the views looked up below exist.
        dialog.show();

        RecyclerView recyclerView = dialog.findViewById(R.id.rv_ottPlan);
        TextView operatorName = dialog.findViewById(R.id.textView_operatorName);
        operatorName.setText(fetchedOperator);
        // With an empty list the dialog still opens with the operator name but no adapter, so the
        // list area stays empty.
        if (ottModelList != null && !ottModelList.isEmpty()) {

            // OttPlanAdapter reports taps through this callback with the row position, which
            // indexes ottModelList directly.
            rvClickListner rvClickListner = new rvClickListner(){

                @Override
                public void onRvClick(View v, int position) {
                    dialog.dismiss();
                    amountInput.setText(ottModelList.get(position).getBillamount());
                    planCode = ottModelList.get(position).getPlanCode();
                    planId= ottModelList.get(position).getPlanId();
                }
            };
            recyclerView.setAdapter(new OttPlanAdapter(this, ottModelList,rvClickListner));
        }
    }
    /**
     * Callback contract between OttPlanAdapter and this activity: position is the tapped row's
     * index in the list passed to the adapter.
     */
    public interface rvClickListner {
        void onRvClick(View v, int position);
    }

    /**
     * Shows the server's failure message for SUBSCRIPTION and OTT fetches in a non-cancelable
     * dialog that only OK closes.
     */
    private void showWarningAlertDialog(String message) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Warning !");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
