/*
 * Runs the RBL e-KYC screen. On creation it checks connectivity and fetches a list of stepper
 * steps, and shows them in a RecyclerView whose adapter reports row clicks back through
 * kycClickListener. A "Start" click fetches the catalogue with Volley to learn productId, then
 * posts that id to the requirement endpoint with Retrofit. On success EkycActivity opens; on
 * failure with an error list, a dialog builds one input per form parameter, then validates and
 * collects them into formParam and opens EkycActivity with both. An "OTP" click fetches a URL and
 * opens EkycVerficationActivity with it, and the shared fields productId, allEds, formParam and
 * selectedDate carry state between these callbacks.
 */
package www.paymonk.com.whitelabelaeps.eKycModule.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
import www.paymonk.com.whitelabelaeps.eKycModule.EkycVerficationActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.adapter.EkycStatusAdapter;
import www.paymonk.com.whitelabelaeps.eKycModule.model.EkycOtpModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.EkycStatusModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.GetRequirementModel;

public class RblEkycFragment extends Fragment {


    //***********initializing view*************/

    private RecyclerView recycler_viewKycStatus;


    /**
     * Rebuilt from ApiClient.getClient before every Retrofit call in this class, so each call uses
     * a fresh service instance.
     */
    private ApiInterface apiInterface;
    /**
     * Stays 0 until getOperator parses the catalogue payload. It is then sent in the requirement
     * request and passed to EkycActivity as the "productId" extra.
     */
    public int productId = 0;
    /**
     * Written in getOperator's parseNetworkResponse with the HTTP status of the last catalogue
     * response that reached parsing.
     */
    public int  lastStatusCode;
    /**
     * Replaced by the server payload when the stepper call succeeds with a non-empty list.
     */
    private List<EkycStatusModel.Payload> statusList;
    private EkycStatusAdapter adapter;
    public static boolean flag_check;
    /**
     * Holds the form dialog so the close button's listener can dismiss it. Each call to
     * showErrorFormListDialog replaces it with a new dialog.
     */
    public AlertDialog errorDialog = null;

    /**
     * The loop in showErrorFormListDialog reuses this field for each field it creates, so
     * afterwards it points at the last one built.
     */
    private AutoCompleteTextView ed;
    /**
     * Input fields in creation order. Index i lines up with index i of the form parameter list,
     * and both ValidateEkyEditText and getParamData rely on that alignment. Only the close button
     * empties it, so opening the dialog again appends new fields after any left from before.
     */
    private List<AutoCompleteTextView> allEds = new ArrayList<>();


    /**
     * Maps each form parameter key to the value entered. A resubmit overwrites existing keys, and
     * the whole map travels to EkycActivity as the "map" extra, which works because HashMap is
     * Serializable.
     */
    private HashMap<String, String> formParam = new HashMap<>();

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Null until the date picker sets it; afterwards it holds the chosen date as dd-MM-yyyy and is
     * what getParamData stores under the uiDob key.
     */
    public String selectedDate = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rbl_ekyc, container, false);

        // The recycler must be bound before getKycStatus runs, because the success callback sets
        // its adapter.
        initView(view);

        getKycStatus();


        return view;
    }

    private void initView(View view) {

        recycler_viewKycStatus = view.findViewById(R.id.recycler_viewKycStatus);

    }



    /**
     * Shows a progress dialog and enqueues the stepper status call. Each callback hides the dialog
     * first. A SUCCESS result with a non-empty payload fills the list; a SUCCESS with an empty
     * payload toasts the server message; any other outcome toasts a generic or failure message.
     */
    private void getEkyStepperStatus() {
        CommonMethod.showProgressDialog(getActivity());
        statusList = new ArrayList<>();
        apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);

        apiInterface.getKycStatus("https://api.example/megatron/get/status/stepper/RBLEKYC").enqueue(new Callback<EkycStatusModel>() {
            @Override
            public void onResponse(Call<EkycStatusModel> call, Response<EkycStatusModel> response) {

                CommonMethod.hideProgressDialog();

                if (response.body() != null) {
                    // getResult() is dereferenced straight away, so a body without a result object
                    // throws here.
                    if (response.body().getResult().getStatus().equals("SUCCESS")){

                        if (response.body().getResult().getPayload() != null && !response.body().getResult().getPayload().isEmpty()){

                            statusList = response.body().getResult().getPayload();

                            // The adapter is given the "RBLEKYC" tag and kycClickListener, which
                            // is how a tapped row flows back into getOperator or
                            // callGetOtpForEkyc.
                            adapter = new EkycStatusAdapter(getActivity(), statusList, "RBLEKYC",kycClickListener);

                            recycler_viewKycStatus.setAdapter(adapter);



                        }else {

                            CommonMethod.showToast(getContext(),response.body().getResult().getResponseMessage());

                        }


                    }else {
                        CommonMethod.showToast(getContext(),"Something went wrong");
                    }

                }else {

                    CommonMethod.showToast(getContext(),"Something went wrong");

                }

            }

            @Override
            public void onFailure(Call<EkycStatusModel> call, Throwable t) {

                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(getContext(),t.getMessage());

            }
        });

    }

    /**
     * Routes the label of the tapped step. The two checks are independent ifs, so any label other
     * than "Start" or "OTP" does nothing, and a null label throws because equals is called on it.
     */
    public EkycClickListner kycClickListener = new EkycClickListner() {
        @Override
        public void onKycClick(String kycStatus) {

            if (kycStatus.equals("Start")) {

                // Starts the chain catalogue → requirement → EkycActivity or form dialog; the
                // second argument decides which branches of getRequirementForIciciKyc act.
                getOperator("catalogue/E-KYC/RBLEKYC","RBLEKYC");

            }
            if (kycStatus.equals("OTP")){

                callGetOtpForEkyc();

            }
        }

    };

    /**
     * Checks connectivity before any request, so offline users get a toast and the list stays
     * empty.
     */
    private void getKycStatus() {

        if (CommonMethod.isOnline(getActivity())) {


            getEkyStepperStatus();
        } else {

            CommonMethod.showToast(getActivity(), "No Network Available");
        }
    }

    /**
     * Sends an authenticated GET to the base URL plus getUrl. On a SUCCESS result it walks every
     * payload item and assigns productId each time, so the last item wins: items with ids 5 then 9
     * leave 9. An empty payload leaves productId as it was (0 on first use) and the chain still
     * continues.
     */
    private void getOperator(String getUrl, String kycType) {
        CommonMethod.showProgressDialog(getActivity());
        String url = "https://api.example/megatron/" + getUrl;
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                {

                    try {

                        Log.d("chechk result", response.toString());

                        if (response.has("result")) {
                            JSONObject responseobj = response.getJSONObject("result");

                            System.out.print("Category Response ----------->" + responseobj.toString());
                            String status = responseobj.getString("status");
                            if (status.equals("SUCCESS")) {

                                // The progress dialog is hidden before the next step, because
                                // getRequirementForIciciKyc shows its own.
                                CommonMethod.hideProgressDialog();

                                JSONArray category = responseobj.getJSONArray("payload");
                                for (int i = 0; i < category.length(); i++) {
                                    JSONObject jsonObject = category.getJSONObject(i);

                                    productId = jsonObject.getInt("productId");
                                    Log.d("product", productId+"");

                                }

                                // The listener runs on the main thread, so the next Retrofit call
                                // and any UI it opens start from there.
                                getRequirementForIciciKyc(kycType);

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
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                CommonMethod.hideProgressDialog();


                String msg = null;

                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        msg = "Request timeout";
                        CommonMethod.showToast(getActivity(), msg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        msg = "Failed to connect server";
                        CommonMethod.showToast(getActivity(), msg);
                    } else {
                        msg = "Unknown error";
                    }
                } else {
                    // The error body is decoded with the platform default charset and passed to
                    // CommonMethod.getErrorData with the key "message". Its result is put in front
                    // of the status text: data "Token expired" with status 401 gives "Token
                    // expired Unauthorized access".
                    String result = new String(error.networkResponse.data);
                    String data = CommonMethod.getErrorData("message", result);

                    if (error.networkResponse.statusCode == 404) {
                        msg = "Resource not found";
                        CommonMethod.showToast(getActivity(), msg);
                    } else if (error.networkResponse.statusCode == 401) {
                        msg = data + " Unauthorized access";
                        CommonMethod.showToast(getActivity(), msg);
                    } else if (error.networkResponse.statusCode == 400) {
                        msg = data + " Check your inputs";
                        CommonMethod.showToast(getActivity(), msg);
                    } else if (error.networkResponse.statusCode == 500) {
                        msg = data + " Something is getting wrong";
                        CommonMethod.showToast(getActivity(), msg);
                    } else if (error.networkResponse.statusCode ==502){
                        msg = data + " Failed to connect server";
                        CommonMethod.showToast(getActivity(), msg);
                    } else {
                        msg = "Unknown error";
                    }

                }
                CommonMethod.showLog("Error " + msg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> m = new HashMap<String, String>();
                m.put("Content-Type", "application/json");
                m.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                m.put("ownerId", CommonMethod.getPrefsData(getActivity(), "identificationId", "0"));
                m.put("ownerType", CommonMethod.getPrefsData(getActivity(), "ownerType", "RETAILER"));
                return m;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                lastStatusCode = response.statusCode;

                return super.parseNetworkResponse(response);
            }
        };
        // The initial timeout is 200000 ms, with Volley's default retry count and backoff
        // multiplier applied on top of it.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Walks the fields in order and stops at the first failure, so each call shows at most one
     * toast. For each known key the empty test comes before the regex test; bankName has only the
     * empty test, and keys not named here always pass. Example: pan "" and mobile "98" gives
     * "Please enter PAN no." and returns false without reaching mobile. formParameters must be at
     * least as long as allEds, and String.matches throws on a null pattern.
     */
    private boolean ValidateEkyEditText(List<AutoCompleteTextView> allEds, List<GetRequirementModel.FormParameter> formParameters) {
        boolean flag = true;
        for (int i = 0; i < allEds.size(); i++) {
            // The empty test uses the untrimmed text, so a field of only spaces counts as
            // non-empty. It then reaches the regex test on the trimmed text, where matches needs
            // the whole string to fit the pattern.
            if (formParameters.get(i).getKey().equals("pan") && allEds.get(i).getText().toString().isEmpty()) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter PAN no.");
                break;

            } else if (formParameters.get(i).getKey().equals("pan") && !allEds.get(i).getText().toString().trim().matches(formParameters.get(i).getRegx())) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter valid PAN no.");
                break;

            }else if (formParameters.get(i).getKey().equals("mobile") && allEds.get(i).getText().toString().isEmpty()) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter Mobile no.");
                break;

            } else if (formParameters.get(i).getKey().equals("mobile") && !allEds.get(i).getText().toString().trim().matches(formParameters.get(i).getRegx())) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter valid Mobile no.");
                break;

            }else if (formParameters.get(i).getKey().equals("bankName") && allEds.get(i).getText().toString().isEmpty()) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter Bank Name");
                break;

            }else if (formParameters.get(i).getKey().equals("retailerName") && allEds.get(i).getText().toString().isEmpty()) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter Retailer Name");
                break;

            } else if (formParameters.get(i).getKey().equals("retailerName") && !allEds.get(i).getText().toString().trim().matches(formParameters.get(i).getRegx())) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter valid Retailer Name");
                break;

            } else if (formParameters.get(i).getKey().equals("email") && allEds.get(i).getText().toString().isEmpty()) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter Email");
                break;

            } else if (formParameters.get(i).getKey().equals("email") && !allEds.get(i).getText().toString().trim().matches(formParameters.get(i).getRegx())) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter valid Email");
                break;

            } else if (formParameters.get(i).getKey().equals("uiDob") && allEds.get(i).getText().toString().isEmpty()) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter DOB");
                break;

            }else if (formParameters.get(i).getKey().equals("uiDob") && !allEds.get(i).getText().toString().trim().matches(formParameters.get(i).getRegx())) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter valid DOB");
                break;

            }else if (formParameters.get(i).getKey().equals("ifscCode") && allEds.get(i).getText().toString().isEmpty()) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter IFSC code");
                break;

            } else if (formParameters.get(i).getKey().equals("ifscCode") && !allEds.get(i).getText().toString().trim().matches(formParameters.get(i).getRegx())) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter valid IFSC code");
                break;

            } else if (formParameters.get(i).getKey().equals("accountNumber") && allEds.get(i).getText().toString().isEmpty()) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter Account number");
                break;

            }else if (formParameters.get(i).getKey().equals("accountNumber") && !allEds.get(i).getText().toString().trim().matches(formParameters.get(i).getRegx())) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter valid Account number");
                break;

            } else if (formParameters.get(i).getKey().equals("aadharnumber") && allEds.get(i).getText().toString().isEmpty()) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter Aadhar number");
                break;

            } else if (formParameters.get(i).getKey().equals("aadharnumber") && !allEds.get(i).getText().toString().trim().matches(formParameters.get(i).getRegx())) {

                flag = false;
                CommonMethod.showToast(getContext(), "Please enter valid Aadhar number");
                break;

            }

        }
        return flag;
    }



    /**
     * Posts the current productId to the requirement endpoint. If the result is SUCCESS and
     * kycType is "RBLEKYC", EkycActivity opens with only the productId. If it is not SUCCESS, a
     * non-empty error list opens the form dialog; otherwise a non-null response message opens a
     * plain error dialog, and if neither is present nothing is shown.
     */
    private void getRequirementForIciciKyc(String kycType) {
        if (CommonMethod.isOnline(getActivity())) {

            CommonMethod.showProgressDialog(getActivity());

            apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);

            HashMap<String, Object> productKey = new HashMap<>();
            // productId is boxed at this moment, so a later change to the field does not affect a
            // request already sent.
            productKey.put("productId", productId);

            apiInterface.getRequirement("https://api.example/megatron/get/requrement", productKey).enqueue(new Callback<GetRequirementModel>() {
                @Override
                public void onResponse(Call<GetRequirementModel> call, Response<GetRequirementModel> response) {

                    CommonMethod.hideProgressDialog();
                    if (response.body() != null) {

                        if (response.body().getResult().getStatus().equals("SUCCESS")){


                            if (kycType.equals("RBLEKYC")){

                                startActivity(new Intent(getActivity(), EkycActivity.class)
                                        .putExtra("productId",productId));
                            }


                        }else {
                            if (response.body().getResult().getPayload() != null && response.body().getResult().getPayload().getErrorList() != null && !response.body().getResult().getPayload().getErrorList().isEmpty()) {

                                if (kycType.equals("RBLEKYC")){

                                    // The form dialog builds its inputs from the form parameters;
                                    // the error list is handed along with them.
                                    showErrorFormListDialog(response.body().getResult().getPayload().getErrorList(),response.body().getResult().getPayload().getFormParameters());
                                }

                            }else if (response.body().getResult().getResponseMessage() != null) {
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
     * Builds a non-cancellable dialog holding one AutoCompleteTextView per form parameter. Its
     * buttons close it, clear every field, or validate, collect and launch EkycActivity.
     * findViewById is only called after show(), because AlertDialog creates its custom view when
     * it is first shown and the lookups would return null before that.
     */
    private void showErrorFormListDialog(List<String> error,List<GetRequirementModel.FormParameter> formParameter) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());

        mBuilder.setView(R.layout.ekyc_error_form_dailog);
        mBuilder.setCancelable(false);

        errorDialog = mBuilder.create();

        // A transparent window background lets the dialog layout's own drawable be the visible
        // frame.
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        errorDialog.show();

        // Let the dynamically added fields receive focus and show the soft keyboard
        errorDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final LinearLayout ll_editTestList = errorDialog.findViewById(R.id.ll_editTestList);
        final Button btn_ok = errorDialog.findViewById(R.id.btn_ok);
        final Button btn_submit = errorDialog.findViewById(R.id.btn_submit);
        final Button btnClose = errorDialog.findViewById(R.id.btnClose);


        if (formParameter != null) {
            // Each field's view id is its index, so ids restart from 0 on every dialog build.
            for (int i = 0; i < formParameter.size(); i++) {

                ed = new AutoCompleteTextView(getActivity());
                allEds.add(ed);

                ed.setHint(formParameter.get(i).getFieldPH());
                ed.setId(i);

                // Any fieldType other than number, text or date keeps the widget's default input
                // type.
                if (formParameter.get(i).getFieldType().equals("number")){

                    ed.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                else if (formParameter.get(i).getFieldType().equals("text")){
                    ed.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if (formParameter.get(i).getFieldType().equals("date")){

                    ed.setInputType(InputType.TYPE_CLASS_DATETIME);

                }

                // Length caps are 10 for pan and mobile, 12 for aadharnumber and 11 for ifscCode.
                // setFilters replaces the filter array, and each key matches only one of these
                // branches.
                if (formParameter.get(i).getKey().equals("pan")||formParameter.get(i).getKey().equals("mobile")) {

                    ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

                }
                if (formParameter.get(i).getKey().equals("aadharnumber")){

                    ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

                }
                if(formParameter.get(i).getKey().equals("ifscCode")){
                    ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                }

                // Tapping the date field opens the picker through the shared datePicker listener,
                // and a calendar icon is drawn at its start.
                if(formParameter.get(i).getKey().equals("uiDob")){

                    ed.setFocusable(false);
                    ed.setClickable(true);
                    ed.setOnClickListener(datePicker);

                    Drawable img= ed.getContext().getResources().getDrawable(R.drawable.calendar);
                    ed.setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);

                }

                if (formParameter.get(i).getKey().equals("bankName")){
                    // Suggestions come from the server-supplied options. AutoCompleteTextView
                    // treats a threshold of 0 or less as 1, so the list drops down after one typed
                    // character.
                    ArrayAdapter<String> adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, formParameter.get(i).getOptions());
                    ed.setAdapter(adapter);
                    ed.setThreshold(0);

                }

                ed.setBackground(getResources().getDrawable(R.drawable.edittextroundend));
                ed.setFocusable(true);
                ed.setEnabled(true);
                ed.setClickable(true);

                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lparam.setMargins(10, 10, 10, 10);
                ll_editTestList.addView(ed, lparam);

            }
        }

        // Empties allEds and dismisses the dialog. The next dialog therefore starts with a list
        // whose indices line up with its own parameters again.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (allEds!=null){
                    allEds.clear();
                }

               errorDialog.dismiss();

            }
        });
        // Clears the text of every field but leaves the dialog open, and leaves selectedDate and
        // formParam unchanged.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allEds!=null){

                    for (AutoCompleteTextView ed: allEds) {

                        ed.getText().clear();

                    }
                }


            }
        });
        // Only a fully valid form reaches collection and launch. The dialog stays open behind the
        // new activity, so the user can come back and submit again.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (ValidateEkyEditText(allEds,formParameter)) {

                    getParamData(allEds,formParameter);

                    Intent intent = new Intent(getActivity(),EkycActivity.class);
                    intent.putExtra("productId",productId);
                    intent.putExtra("map",formParam);

                    startActivity(intent);


                }

            }
        });

    }


    /**
     * Copies values by matching indices into formParam. For uiDob the value is selectedDate, not
     * the field text, so the map and the screen differ. Picking 5 March 2000 shows "2000-3-5" in
     * the field but stores "05-03-2000".
     */
    private void getParamData(List<AutoCompleteTextView> allEds, List<GetRequirementModel.FormParameter> formParameters) {

            for (int i = 0; i < allEds.size(); i++) {

                if (formParameters.get(i).getKey().equals("uiDob")){

                    formParam.put(formParameters.get(i).getKey(), selectedDate);
                }
                else {
                    formParam.put(formParameters.get(i).getKey(), allEds.get(i).getText().toString());
                }

                // Logs the whole map after each field is added, so one submit writes as many log
                // lines as there are fields.
                Log.d("formParam----->",formParam.toString());

            }

    }



    /**
     * Shows a cancellable dialog with the message in txtSubHead; its OK button only dismisses it.
     */
    public void showErrorDialog(String message) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());

        mBuilder.setView(R.layout.digital_wallet_error);
        mBuilder.setCancelable(true);

        final AlertDialog popupDialog = mBuilder.create();

        popupDialog.show();

        final TextView txtSubHead = popupDialog.findViewById(R.id.txtSubHead);
        final Button btn_ok = popupDialog.findViewById(R.id.btn_ok);

        txtSubHead.setText(message);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupDialog.dismiss();


            }
        });

    }

    /**
     * Lists each error on its own inflated row, numbered from 1: errors "A" and "B" become "1.A"
     * and "2.B". The dialog can be closed only through its OK button.
     */
    private void showErrorListDialog(List<String> error) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());

        mBuilder.setView(R.layout.ekyc_error_dialog);
        mBuilder.setCancelable(false);

        final AlertDialog errorDialog = mBuilder.create();

        errorDialog.show();

        final LinearLayout ll_errorList = errorDialog.findViewById(R.id.ll_errorList);
        final Button btn_ok = errorDialog.findViewById(R.id.btn_ok);

        int no = 1;
        for (int i = 0; i < error.size(); i++) {

            View view = getLayoutInflater().inflate(R.layout.ekyc_error_text, null);

            TextView textView_errorList = view.findViewById(R.id.textView_errorList);


            textView_errorList.setText(no++ + "." + error.get(i));

            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lparam.setMargins(10, 10, 10, 10);
            ll_errorList.addView(view, lparam);

        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                errorDialog.dismiss();

            }
        });

    }

    /**
     * Requests the verification URL. The activity opens only when responseCode is 200 and status
     * is "SUCCESS"; any other body toasts the server message.
     */
    private void callGetOtpForEkyc(){

        if (CommonMethod.isOnline(getActivity())) {


            CommonMethod.showProgressDialog(getActivity());

            apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);

            apiInterface.sendOtpForEkyc("https://api.example/megatron/get/otpUrl").enqueue(new Callback<EkycOtpModel>() {

                @Override
                public void onResponse(Call<EkycOtpModel> call, Response<EkycOtpModel> response) {

                    CommonMethod.hideProgressDialog();

                    if (response.body()!=null){

                        if (response.body().getResult().getResponseCode()== 200 && response.body().getResult().getStatus().equals("SUCCESS")){

                            // The payload URL is passed as the "url" extra for
                            // EkycVerficationActivity to load.
                            startActivity(new Intent(getActivity(),EkycVerficationActivity.class).putExtra("url", response.body().getResult().getPayload().getUrl()));

                        }else {

                            Toast.makeText(getActivity(), response.body().getResult().getResponseMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }else {
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(Call<EkycOtpModel> call, Throwable t) {

                    CommonMethod.hideProgressDialog();

                    // The empty-string prefix turns a null throwable message into the text "null"
                    // rather than passing null to the toast.
                    Toast.makeText(getActivity(), ""+t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }else {

            Toast.makeText(getActivity(), "No Network Available" , Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Shared by every date field. The instanceof check guards the cast, which holds here because
     * only AutoCompleteTextViews receive this listener.
     */
    private View.OnClickListener datePicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {

                getDateFromDatePicker((AutoCompleteTextView)v);

            }
        }
    };

    /**
     * Opens a date picker set to today, with today as the latest date allowed. The chosen date is
     * written to two places in two formats.
     */
    private void getDateFromDatePicker(final AutoCompleteTextView tv) {

        Calendar cal = Calendar.getInstance();
        final int year1 = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // selectedDate is kept as zero-padded dd-MM-yyyy for the request
                if (dayOfMonth < 10){

                    selectedDate = "0" + dayOfMonth + "-" + (monthOfYear+1) + "-" + year;
                }
                // The four ifs run in sequence and the last one that matches wins. For day 5 in
                // March (monthOfYear 2), the first gives "05-3-2000", the second "5-03-2000" and
                // the third "05-03-2000", which stands; the fourth needs both values to be at
                // least 10.
                if (monthOfYear+1 < 10){

                    selectedDate = dayOfMonth + "-0" + (monthOfYear+1) + "-" + year;
                }
                if ((monthOfYear+1 < 10) && (dayOfMonth < 10)){

                    selectedDate = "0" + dayOfMonth + "-0" + (monthOfYear+1) + "-" + year;
                }
                if (monthOfYear+1 >= 10 && dayOfMonth >= 10){

                    selectedDate = dayOfMonth + "-" + (monthOfYear+1) + "-" + year;
                }


                Log.d("Date------>", selectedDate);

                // The field shows unpadded year-month-day, so 5 March 2000 appears as "2000-3-5",
                // and this is the text the uiDob regex is checked against.
                tv.setText(year + "-" + (monthOfYear+1) + "-"  + dayOfMonth);
            }
        }, year1, month, day);
        // The current time is used as the maximum, so no future birth date can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();


    }

}
