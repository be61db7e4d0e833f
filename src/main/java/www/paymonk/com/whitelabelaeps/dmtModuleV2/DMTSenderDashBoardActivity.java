/*
 * Shows one money-transfer sender's dashboard: name, mobile, a priority star, auto-rotating KYC
 * and limit cards, and a searchable beneficiary list. From it the user can toggle priority and
 * add, edit, import or delete beneficiaries. Sender data arrives either as a JSON "payload" extra
 * or from a mobile-number search, and both paths end in setData, which fills the views and
 * rebuilds the beneficiary list. Every server call is a Volley JsonObjectRequest that stores the
 * HTTP status in the shared statuscode field before its listener reads it. Importing runs as a
 * chain: number dialog, search of the other sender, selection popup, import request, then a fresh
 * search of the current sender.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModule.DMTHistoryActivity;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.adapter.CustomPagerAdapter;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.adapter.DMTBeneficiaryImportListAdapter;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.adapter.DMTBeneficiaryListAdapter;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.events.BeneficieryCheckBoxListener;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.events.DeleteBenificieryLister;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.events.DmtKYCListener;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.events.EditBeneficieryListener;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.model.DMTBeneficiaryModel;

/**
 * Hands itself to the adapters it builds as their click, KYC, edit, check-box and delete
 * listeners, so those callbacks arrive as the overridden methods further down.
 */
public class DMTSenderDashBoardActivity extends AppCompatActivity implements View.OnClickListener, DmtKYCListener, EditBeneficieryListener, BeneficieryCheckBoxListener, DeleteBenificieryLister {

    private TextView tvSenderName, tvSenderMobile, tvSenderLimit;
    private ImageView ivPrority;
    private Button btnHistory, btnImportBeneficiry, btnAddBeneficiry;
    /**
     * Set only in getIntentData from the "payload" extra; later searches call setData with their
     * own object and do not update this field.
     */
    private JSONObject payload;
    private RecyclerView rvBeneficiaryList;
    /**
     * Backing list for the dashboard adapter, also handed to the import adapter; setData clears
     * and refills this same instance rather than assigning a new list, so the reference the
     * adapters were given stays the one being filled.
     */
    private List<DMTBeneficiaryModel> dmtBeneficiaryModelList;
    private DMTBeneficiaryListAdapter beneficiaryListAdapter;
    /**
     * Request codes that onActivityResult matches: 777 for adding a beneficiary and 779 for
     * editing one, alongside EKYC_REQUEST (778) for the KYC re-upload.
     */
    private static final int BENIFICIARY_REQUEST = 777;
    private static final int EDIT_BENEFICIARY_REQUEST = 779;
    private RelativeLayout rlBeneficiry;
    private TextView tvNoData;
    /**
     * HTTP status of the most recent response parsed by any request in this activity. Each
     * request's parseNetworkResponse writes it on Volley's worker thread, and the matching
     * listener reads it afterwards on the main thread. Volley routes statuses outside 200–299 to
     * the error listener, so inside the success listeners this only separates 200 from other 2xx
     * codes.
     */
    private int statuscode;
    /**
     * status carries the priority value ("ACTIVE" or "INACTIVE") from setPriority to its listener.
     * senderName, senderMobile and senderId describe the sender on screen, and a non-empty
     * senderMobile is what makes onResume refresh.
     */
    private String senderName, senderMobile, senderId, status = "";
    /**
     * Kept as the server's text and compared with "true" and "false"; it stays null until a sender
     * object carrying prioritySender has been loaded, and setPriority returns early while it is
     * null.
     */
    private String prioritySender;
    /**
     * Counter label that lives inside the import popup; showBeneficiaryListPopup assigns it, and
     * onBeneficiryCheckBoxClick writes the selection count into it.
     */
    private TextView tvRecordCount;
    /**
     * Beneficiaries ticked in the import popup, as the import adapter reports them.
     * importBeneficiaryRequest sends this array as "beneficiaryDetails"; closing the popup or a
     * successful import resets it to null.
     */
    private JSONArray selectBeneficiaryList;

    private EditText etSearchBenName;
    /**
     * One Timer per card slider. Each is cancelled before its slider is rebuilt and again in
     * onDestroy, so a refresh replaces the old timer instead of adding a second one.
     */
    private Timer swipeTimerKyc, swipeTimerLimit;
    /**
     * currentPage is the next KYC card the timer will show, and NUM_PAGES is the number of KYC
     * cards in the latest kycData array.
     */
    private int currentPage = 0, NUM_PAGES = 0;
    /**
     * Same pair for the limit slider, kept apart so the two pagers advance independently.
     */
    private int currentPageLimit = 0, NUM_PAGES_LIMIT = 0;
    /**
     * Request code for the KYC re-upload screen opened from onItemClick.
     */
    private int EKYC_REQUEST = 778;
    private int UPDATE_AFTER_TXN = 776;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmtsender_dash_board);
        // Must run before getIntentData, because a "payload" extra reaches setData synchronously,
        // and setData uses the views and the adapter that initView creates.
        initView();
        getIntentData();
    }

    /**
     * Chooses the sender source. A "payload" extra wins and is shown at once with no network call;
     * only when it is absent does a "mobile" extra start a server search. With neither extra the
     * screen stays empty and senderMobile stays null, so onResume sends nothing.
     */
    private void getIntentData() {
        if (getIntent().getStringExtra("payload") != null) {
            String payload = getIntent().getStringExtra("payload");
            try {
                this.payload = new JSONObject(payload);
                if (this.payload != null) {
                    setData(this.payload);
                }
            } catch (Exception e) {
                // A payload that fails to parse leaves the views unfilled, and because this path
                // never sets senderMobile, onResume sends no refresh either.
                e.getMessage();
            }
        } else if (getIntent().getStringExtra("mobile") != null) {
            senderMobile = getIntent().getStringExtra("mobile");
            searchByMobile(senderMobile);
        }
    }

    /**
     * Looks up the views, wires the click listeners and builds the beneficiary adapter over the
     * still-empty list. The adapter is only attached to the RecyclerView later, in setData, once a
     * non-empty beneficiary array arrives.
     */
    private void initView() {
        btnHistory = findViewById(R.id.btn_hitory_dmt);
        btnHistory.setOnClickListener(this);
        btnImportBeneficiry = findViewById(R.id.btnImportBeneficiry);
        btnAddBeneficiry = findViewById(R.id.btnAddBeneficiry);
        tvNoData = findViewById(R.id.tvNoData);
        etSearchBenName = findViewById(R.id.etSearchBenName);
        rlBeneficiry = findViewById(R.id.rlBeneficiry);
        ivPrority = findViewById(R.id.ivPrority);
        ivPrority.setOnClickListener(this);
        btnImportBeneficiry.setOnClickListener(this);
        btnAddBeneficiry.setOnClickListener(this);
        tvSenderName = findViewById(R.id.tvSenderName);
        tvSenderMobile = findViewById(R.id.tvSenderMobile);
        tvSenderLimit = findViewById(R.id.tvSenderLimit);
        rvBeneficiaryList = findViewById(R.id.rvBeneficiaryList);
        rvBeneficiaryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dmtBeneficiaryModelList = new ArrayList<>();
        // The list is still empty at this point, so the view cache size set here is 0.
        rvBeneficiaryList.setItemViewCacheSize(dmtBeneficiaryModelList.size());
        beneficiaryListAdapter = new DMTBeneficiaryListAdapter(this, dmtBeneficiaryModelList, this, this);
        findViewById(R.id.ivBackpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etSearchBenName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke against the full backing list, so deleting characters
                // widens the result again instead of narrowing an already filtered set.
                filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Case-insensitive substring match on the beneficiary name; for example, "ram" keeps both
     * "Ramesh" and "Sriram". An empty string is contained in every name, so clearing the search
     * box passes the whole list. The backing list is never changed; only the adapter receives the
     * matching subset.
     */
    private void filter(String text) {
        List<DMTBeneficiaryModel> filterList = new ArrayList<>();
        for (DMTBeneficiaryModel listObj : dmtBeneficiaryModelList) {
            if (listObj.getName().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(listObj);
            }
        }
        beneficiaryListAdapter.filterList(filterList);
    }

    @Override
    public void onClick(View v) {
        // History opens without expecting a result. Add-beneficiary waits for one under
        // BENIFICIARY_REQUEST and passes isForEditBen as the string "false". Import only opens the
        // mobile-number dialog; no request is sent at this step.
        switch (v.getId()) {
            case R.id.btn_hitory_dmt:
                startActivity(new Intent(this, DMTHistoryActivity.class));
                break;
            case R.id.ivPrority:
                setPriority();
                break;
            case R.id.btnAddBeneficiry:
                startActivityForResult(new Intent(this, DMTAddBeneficiaryActivity.class)
                        .putExtra("mobile", senderMobile)
                        .putExtra("senderId", senderId)
                        .putExtra("isForEditBen", "false"), BENIFICIARY_REQUEST);
                break;
            case R.id.btnImportBeneficiry:
                showMobileNumberDailog();
                break;
        }
    }

    private void refreshPage(String mobileNumber) {
        // Sends the same sender search as searchByMobile but never opens the progress dialog, so
        // the reload from onResume does not block the screen. The search body asks for a
        // mobile-wise lookup, page 1 with 20 entries sorted by id descending, plus owner id and
        // type, which are also repeated as headers.
        JSONObject mainObj = new JSONObject();
        JSONObject searchData = new JSONObject();
        JSONObject pagingObj = new JSONObject();
        JSONObject sortingOrderObj = new JSONObject();
        try {
            searchData.put("mobileWise", true);
            searchData.put("mobileNumber", mobileNumber);
            mainObj.put("searchObject", searchData);
            pagingObj.put("pageNo", 1);
            pagingObj.put("count", 20);
            mainObj.put("paging", pagingObj);
            sortingOrderObj.put("field", "id");
            sortingOrderObj.put("value", "desc");
            mainObj.put("sortingOrder", sortingOrderObj);
            mainObj.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            mainObj.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
        } catch (JSONException e) {

        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://dmt.example/megatron/search/sender/v2", mainObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Checks the status value that this request's parseNetworkResponse stored in
                    // the shared field; a 2xx response other than 200 skips all handling,
                    // including hiding the dialog.
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        Log.d("serchMobile", response.toString());
                        if (response.has("result")) {
                            JSONObject resultObj = response.getJSONObject("result");
                            if (resultObj.has("status")) {
                                if (resultObj.getString("status").equals("SUCCESS")) {
                                    if (resultObj.has("payload")) {
                                        JSONObject payloadObj = resultObj.getJSONObject("payload");
                                        if (payloadObj != null && payloadObj.has("searchObjectList")) {
                                            JSONArray searchObjectList = payloadObj.getJSONArray("searchObjectList");
                                            if (searchObjectList != null) {
                                                // Only the first sender found is used. An empty
                                                // searchObjectList makes getJSONObject(0) throw, and
                                                // the catch below turns that into the generic toast.
                                                JSONObject jsonObject = searchObjectList.getJSONObject(0);
                                                setData(jsonObject);
                                            }
                                        }
                                    }
                                } else {
                                    // A non-SUCCESS result shows the server's responseMessage when
                                    // the body has one, otherwise a fixed text.
                                    if (resultObj.has("responseMessage")) {
                                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, resultObj.getString("responseMessage"));
                                    } else {
                                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Something went wrong !!");
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception while reading the body, such as a missing key or index or a
                    // failure inside setData, lands here: the dialog is hidden and a generic toast
                    // is shown.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Maps Volley failures to toasts. With no HTTP response, only TimeoutError and
                // NoConnectionError get a toast; other error classes are just logged. With a
                // response, 400, 401, 500 and 502 append a fixed hint to the text
                // CommonMethod.getErrorData returns for "message". For example, a 400 whose
                // message is "Invalid mobile" shows "Invalid mobile Check your inputs". A 404
                // shows a fixed text, and other codes are only logged.
                CommonMethod.hideProgressDialog();
                String error1 = "Unknown error";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        error1 = "Request timeout";
                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        error1 = "Failed to connect server";
                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                    }
                } else {
                    // Decodes the error body with the platform default charset before the message
                    // is extracted.
                    String result = new String(error.networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 400:
                            error1 = message + " Check your inputs";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 500:
                            error1 = message + " Something is getting wrong";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 401:
                            error1 = message + " Unauthorized access";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 502:
                            error1 = message + " Failed to connect server";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 404:
                            error1 = "Resource not found";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        default:
                            error1 = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + error1);
                error.printStackTrace();
            }
        }) {

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // the listener only handles the body when the status was 200
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this when it sends the request, so the token and owner values are
                // read from stored preferences at send time, with the same fallbacks the body
                // uses.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "ownerType", "RETAILER"));
                return params;
            }
        };
        // The first attempt waits 200000 ms, with one retry. DefaultRetryPolicy adds timeout × 1.0
        // before retrying, so the retry waits 400 s, about 10 minutes in the worst case.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1.0f));
        // Queued on the shared Volley queue reached through Appcontroller; the call returns at
        // once, and results arrive through the listeners above.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sender lookup used when the screen opens from a "mobile" extra and again after a successful
     * import. It sends the same request as refreshPage, except that it shows the progress dialog
     * first.
     */
    private void searchByMobile(String mobileNumber) {
        JSONObject mainObj = new JSONObject();
        JSONObject searchData = new JSONObject();
        JSONObject pagingObj = new JSONObject();
        JSONObject sortingOrderObj = new JSONObject();
        try {
            searchData.put("mobileWise", true);
            searchData.put("mobileNumber", mobileNumber);
            mainObj.put("searchObject", searchData);
            pagingObj.put("pageNo", 1);
            pagingObj.put("count", 20);
            mainObj.put("paging", pagingObj);
            sortingOrderObj.put("field", "id");
            sortingOrderObj.put("value", "desc");
            mainObj.put("sortingOrder", sortingOrderObj);
            mainObj.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            mainObj.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
        } catch (JSONException e) {

        }
        // Opened before the request is queued; the 200 branch of the listener, its catch, and the
        // error listener each hide it.
        CommonMethod.showProgressDialog(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://dmt.example/megatron/search/sender/v2", mainObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Same status gate and SUCCESS path as refreshPage: the first sender found
                    // replaces everything on screen through setData.
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        Log.d("serchMobile", response.toString());
                        if (response.has("result")) {
                            JSONObject resultObj = response.getJSONObject("result");
                            if (resultObj.has("status")) {
                                if (resultObj.getString("status").equals("SUCCESS")) {
                                    if (resultObj.has("payload")) {
                                        JSONObject payloadObj = resultObj.getJSONObject("payload");
                                        if (payloadObj != null && payloadObj.has("searchObjectList")) {
                                            JSONArray searchObjectList = payloadObj.getJSONArray("searchObjectList");
                                            if (searchObjectList != null) {
                                                JSONObject jsonObject = searchObjectList.getJSONObject(0);
                                                setData(jsonObject);
                                            }
                                        }
                                    }
                                } else {
                                    if (resultObj.has("responseMessage")) {
                                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, resultObj.getString("responseMessage"));
                                    } else {
                                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Something went wrong !!");
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                CommonMethod.hideProgressDialog();
                String error1 = "Unknown error";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        error1 = "Request timeout";
                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        error1 = "Failed to connect server";
                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 400:
                            error1 = message + " Check your inputs";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 500:
                            error1 = message + " Something is getting wrong";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 401:
                            error1 = message + " Unauthorized access";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 502:
                            error1 = message + " Failed to connect server";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 404:
                            error1 = "Resource not found";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        default:
                            error1 = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + error1);
                error.printStackTrace();
            }
        }) {

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Stores the status before the body is parsed, so this request's listener can
                // compare it with 200.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "ownerType", "RETAILER"));
                return params;
            }
        };
        // Same 200 s first timeout and single retry as refreshPage.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Rebuilds the screen from one sender object. Each top-level key is optional and only
     * overwrites its field when present, so a missing "mobileNumber" keeps the number already
     * shown. Name, mobile and id are read before the beneficiary loop, and every
     * DMTBeneficiaryModel takes a copy of them. A JSONException stops at the failing key, leaving
     * everything before it applied.
     */
    private void setData(JSONObject payloadObj) {

        // Cleared and announced before any parsing, so even a sender without beneficiaries removes
        // the previous sender's rows.
        dmtBeneficiaryModelList.clear();
        beneficiaryListAdapter.notifyDataSetChanged();

        if (payloadObj != null) {
            try {
                if (payloadObj.has("name")) {
                    senderName = payloadObj.getString("name");
                    tvSenderName.setText(senderName);
                }
                if (payloadObj.has("mobileNumber")) {
                    senderMobile = payloadObj.getString("mobileNumber");
                    tvSenderMobile.setText(senderMobile);
                }
                // Each slider restarts only when its array is present; a sender object without
                // "limitData" or "kycData" leaves the old cards and timer running.
                if (payloadObj.has("limitData")) {
                    JSONArray limitDataArr = payloadObj.getJSONArray("limitData");
                    if (limitDataArr != null) {
                        initLimitSlider(limitDataArr);
                    }
                }
                if (payloadObj.has("kycData")) {
                    JSONArray kycDataArr = payloadObj.getJSONArray("kycData");
                    if (kycDataArr != null) {
                        initKycSlider(kycDataArr);
                    }
                }

                if (payloadObj.has("prioritySender")) {
                    prioritySender = payloadObj.getString("prioritySender");
                }
                if (payloadObj.has("senderId")) {
                    senderId = payloadObj.getString("senderId");
                }
                // Sets the star from the text value; any value other than "true" or "false" leaves
                // the current icon unchanged.
                if (prioritySender.equals("true")) {
                    ivPrority.setImageResource(R.drawable.ic_star);
                } else {
                    if (prioritySender.equals("false")) {
                        ivPrority.setImageResource(R.drawable.ic_star_blank);
                    }
                }
                if (payloadObj.has("beneficiaryDetailsList")) {
                    JSONArray beneficiaryDetailsList = payloadObj.getJSONArray("beneficiaryDetailsList");
                    // A non-empty array shows the list and hides tvNoData, and an empty array does
                    // the reverse. If the key is absent, this whole block is skipped and
                    // visibility keeps its last state, although the rows were already cleared
                    // above.
                    if (beneficiaryDetailsList != null && beneficiaryDetailsList.length() > 0) {
                        rvBeneficiaryList.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                        for (int i = 0; i < beneficiaryDetailsList.length(); i++) {
                            JSONObject jsonObject = beneficiaryDetailsList.getJSONObject(i);
                            // Every beneficiary field defaults to an empty string when its key is
                            // missing, so a model is still built from a partial entry. For
                            // example, an entry with only "name" and "beneficiaryId" gets empty
                            // account, bank, IFSC and verification values.
                            String name = "";
                            if (jsonObject.has("name")) {
                                name = jsonObject.getString("name");
                            }
                            String accountNumber = "";
                            if (jsonObject.has("accountNumber")) {
                                accountNumber = jsonObject.getString("accountNumber");
                            }
                            String bankName = "";
                            if (jsonObject.has("bankName")) {
                                bankName = jsonObject.getString("bankName");
                            }
                            String ifsc = "";
                            if (jsonObject.has("ifsc")) {
                                ifsc = jsonObject.getString("ifsc");
                            }
                            String accountVerification = "";
                            if (jsonObject.has("accountVerification")) {
                                accountVerification = jsonObject.getString("accountVerification");
                            }
                            String beneficiaryId = "";
                            if (jsonObject.has("beneficiaryId")) {
                                beneficiaryId = jsonObject.getString("beneficiaryId");
                            }
                            dmtBeneficiaryModelList.add(new DMTBeneficiaryModel(name, accountNumber, bankName, ifsc,
                                    accountVerification, senderName, senderMobile, senderId, beneficiaryId));
                        }
                        // The adapter is attached here, on every non-empty load, rather than in
                        // initView; attaching it again makes the RecyclerView rebind all rows.
                        rvBeneficiaryList.setAdapter(beneficiaryListAdapter);
                        beneficiaryListAdapter.notifyDataSetChanged();
                    } else {
                        rvBeneficiaryList.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the KYC card pager from kycDataArr and advances it every 3 s. A java.util.Timer
     * thread posts a Runnable to a Handler created here on the main thread, so setCurrentItem runs
     * on the UI thread. The old timer is cancelled first, so a refresh does not leave two timers
     * moving the same pager.
     */
    private void initKycSlider(JSONArray kycDataArr) {
        try {
            if (swipeTimerKyc != null) {
                swipeTimerKyc.cancel();
            }
        } catch (Exception e) {
        }
        final ViewPager mPager = findViewById(R.id.view_pager);
        // The adapter receives "KYC" as its mode and this activity as the DmtKYCListener, whose
        // onItemClick here opens the KYC re-upload screen.
        mPager.setAdapter(new CustomPagerAdapter(this, kycDataArr, "KYC", this));
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.layoutDots);
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        // A dot radius of 5 dp converted to pixels: on a screen with density 3.0, that is 15 px.
        indicator.setRadius(5 * density);
        NUM_PAGES = kycDataArr.length();
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {
                // Wraps the counter. With 3 cards, once currentPage reaches 3 it is set back to 0
                // before use, so setCurrentItem only ever receives 0, 1 or 2, and the
                // post-increment then points at the next card.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimerKyc = new Timer();
        // The first tick comes after 3000 ms, and then one every 3000 ms, each handing the page
        // change to the main-thread Handler.
        swipeTimerKyc.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, 3000, 3000);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Writes every selected position back into the counter, so after a manual swipe
                // the timer continues from the page the user chose.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Same auto-advancing pager as initKycSlider, but for the limit cards, with its own Timer,
     * counters and view ids so both sliders run independently.
     */
    private void initLimitSlider(JSONArray limitDataArr) {
        try {
            if (swipeTimerLimit != null) {
                swipeTimerLimit.cancel();
            }
        } catch (Exception e) {
        }
        final ViewPager mPager = findViewById(R.id.view_pager1);
        mPager.setAdapter(new CustomPagerAdapter(this, limitDataArr, "LIMIT", this));
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.layoutDots1);
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
        NUM_PAGES_LIMIT = limitDataArr.length();
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {
                if (currentPageLimit == NUM_PAGES_LIMIT) {
                    currentPageLimit = 0;
                }
                mPager.setCurrentItem(currentPageLimit++, true);
            }
        };
        swipeTimerLimit = new Timer();
        swipeTimerLimit.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, 3000, 3000);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPageLimit = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Toggles the sender's priority on the server. A sender currently marked "true" is sent status
     * "INACTIVE"; any other loaded value sends "ACTIVE". The chosen value is kept in the status
     * field because the listener uses it to update prioritySender and the star only after the
     * server confirms; on failure both stay unchanged.
     */
    private void setPriority() {
        // No sender object with prioritySender has been loaded yet, so no request is sent.
        if (prioritySender == null) {
            return;
        }
        if (prioritySender.equals("true")) {
            status = "INACTIVE";
        } else {
            status = "ACTIVE";
        }

        JSONObject mainObj = new JSONObject();
        JSONObject documentData = new JSONObject();
        JSONObject basicData = new JSONObject();
        try {
            // The document fields are sent as empty strings; only basicData carries the change,
            // identified by senderId and sent with the current name and mobile.
            documentData.put("identificationContentType", "");
            documentData.put("identificationImg", "");
            documentData.put("panCardContentType", "");
            documentData.put("pancardImg", "");
            mainObj.put("documentData", documentData);
            basicData.put("name", senderName);
            basicData.put("mobileNumber", senderMobile);
            basicData.put("id", senderId);
            basicData.put("status", status);
            mainObj.put("basicData", basicData);
            mainObj.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            mainObj.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showProgressDialog(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://dmt.example/megatron/priority/sender", mainObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Same status gate as the searches. The toggle is applied only in this 200
                    // branch and only when the result status is SUCCESS.
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        Log.d("priority", response.toString());
                        if (response.has("result")) {
                            JSONObject resultObj = response.getJSONObject("result");
                            if (resultObj.has("status")) {
                                if (resultObj.getString("status").equals("SUCCESS")) {
                                    // Example: the star is filled, prioritySender is "true", so
                                    // "INACTIVE" was sent; on SUCCESS the else branch sets "false"
                                    // and shows the blank star.
                                    if (status.equals("ACTIVE")) {
                                        prioritySender = "true";
                                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Added in priority list !!");
                                        ivPrority.setImageResource(R.drawable.ic_star);
                                    } else {
                                        if (status.equals("INACTIVE")) {
                                            prioritySender = "false";
                                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Removed from priority list !!");
                                            ivPrority.setImageResource(R.drawable.ic_star_blank);
                                        }
                                    }
                                } else {
                                    if (resultObj.has("responseMessage")) {
                                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, resultObj.getString("responseMessage"));
                                    } else {
                                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Something went wrong !!");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                CommonMethod.hideProgressDialog();
                String error1 = "Unknown error";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        error1 = "Request timeout";
                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        error1 = "Failed to connect server";
                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 400:
                            error1 = message + " Check your inputs";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 500:
                            error1 = message + " Something is getting wrong";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 401:
                            error1 = message + " Unauthorized access";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 502:
                            error1 = message + " Failed to connect server";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 404:
                            error1 = "Resource not found";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        default:
                            error1 = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + error1);
                error.printStackTrace();
            }
        }) {

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "ownerType", "RETAILER"));
                return params;
            }
        };
        // Same 200 s first timeout and single retry as the searches.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Opens the non-cancelable import dialog listing the other sender's beneficiaries.
     * mSparseBooleanArray starts with every index set to true and goes, together with the current
     * sender's list, to DMTBeneficiaryImportListAdapter. The adapter reports ticks through
     * onBeneficiryCheckBoxClick. The id, mobile and name passed in describe the source sender and
     * are forwarded unchanged to the import request.
     */
    private void showBeneficiaryListPopup(JSONArray beneficiaryDetailsList, String senderId, String senderMobile, String senderName) {
        SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();
        for (int i = 0; i < beneficiaryDetailsList.length(); i++) {
            mSparseBooleanArray.put(i, true);
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(R.layout.benefificiary_list_dailog_dmt);
        alert.setCancelable(false);
        AlertDialog alertDialog = alert.create();
        // With a transparent window background, only the layout's own drawing is visible around
        // the dialog content.
        alertDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        // The dialog is shown before the findViewById calls below, because AlertDialog only builds
        // its content view when it is created or shown; earlier lookups would return null.
        alertDialog.show();
        Button btnImport = (Button) alertDialog.findViewById(R.id.btnImport);
        RecyclerView rvBeneficiaryListPopup = (RecyclerView) alertDialog.findViewById(R.id.rvBeneficiaryListPopup);
        // Stored in a field because onBeneficiryCheckBoxClick, called back from the import
        // adapter, writes the selection count into this label.
        tvRecordCount = (TextView) alertDialog.findViewById(R.id.tvRecordCount);
        rvBeneficiaryListPopup.setLayoutManager(new LinearLayoutManager(this));
        rvBeneficiaryListPopup.setAdapter(new DMTBeneficiaryImportListAdapter(this, beneficiaryDetailsList, dmtBeneficiaryModelList
                , mSparseBooleanArray, this));

        (alertDialog.findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Closing discards the selection, so a later import cannot send beneficiaries
                // chosen in this popup.
                selectBeneficiaryList = null;
            }
        });
        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Import requires at least one selected beneficiary; the dialog stays open until
                // importBeneficiaryRequest succeeds and closes it.
                if (selectBeneficiaryList != null && selectBeneficiaryList.length() > 0) {
                    importBeneficiaryRequest(senderId, senderMobile, senderName, alertDialog);
                } else {
                    CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Please select beneficiaries before import !!");
                }
            }
        });
    }

    /**
     * Asks for the mobile number of the sender to import from. The checks run in order: empty
     * input, then format through isValidPhone, then equality with the current sender's number.
     * Only input that passes all three starts searchSenderBeneficiaryList, which closes this
     * dialog itself once beneficiaries are found.
     */
    private void showMobileNumberDailog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(R.layout.ecash_customer_number_dailog_dmt);
        alert.setCancelable(false);
        AlertDialog alertDialog = alert.create();
        alertDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        EditText etCustomerMobileNumber = (EditText) alertDialog.findViewById(R.id.etCustomerMobileNumber);
        Button btnSendOtp = (Button) alertDialog.findViewById(R.id.btnSendOtp);
        (alertDialog.findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etCustomerMobileNumber.getText().toString().isEmpty()) {
                    etCustomerMobileNumber.requestFocus();
                    etCustomerMobileNumber.setError("Please enter mobile number");
                } else {
                    if (!isValidPhone(etCustomerMobileNumber.getText().toString().trim())) {
                        etCustomerMobileNumber.requestFocus();
                        etCustomerMobileNumber.setError("Please enter valid mobile number");
                    } else {
                        // Compared after trimming, so " 9876543210 " with spaces still matches the
                        // current sender's number and is rejected.
                        if (etCustomerMobileNumber.getText().toString().trim().equals(senderMobile)) {
                            etCustomerMobileNumber.setError("Can not import with same mobile number !!");
                        } else {
                            searchSenderBeneficiaryList(etCustomerMobileNumber.getText().toString().trim(), alertDialog);
                        }
                    }

                }
            }
        });
    }

    /**
     * Accepts exactly ten digits whose first digit is 4 to 9. "9876543210" passes; "3876543210"
     * fails on the first digit; an 11-digit string fails the anchored pattern. The length check
     * only rejects short input early, since the regex alone would reject it too.
     */
    private boolean isValidPhone(String s) {
        if (s.length() < 10) {
            return false;
        } else {
            String regexStr = "^[4-9]\\d{9}$";
            if (s.matches(regexStr)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Looks up another sender by mobile for importing. It sends the same search body as
     * searchByMobile but leaves the screen untouched, feeding the selection popup instead of
     * setData. A sender with beneficiaries closes dailog and opens the popup. An empty beneficiary
     * array shows "No Beneficiary Found !!", and a payload without searchObjectList shows "No
     * Sender Registered !!".
     */
    private void searchSenderBeneficiaryList(String mobileNumber, AlertDialog dailog) {
        JSONObject mainObj = new JSONObject();
        JSONObject searchData = new JSONObject();
        JSONObject pagingObj = new JSONObject();
        JSONObject sortingOrderObj = new JSONObject();
        try {
            searchData.put("mobileWise", true);
            searchData.put("mobileNumber", mobileNumber);
            mainObj.put("searchObject", searchData);
            pagingObj.put("pageNo", 1);
            pagingObj.put("count", 20);
            mainObj.put("paging", pagingObj);
            sortingOrderObj.put("field", "id");
            sortingOrderObj.put("value", "desc");
            mainObj.put("sortingOrder", sortingOrderObj);
            mainObj.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            mainObj.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
        } catch (JSONException e) {

        }
        CommonMethod.showProgressDialog(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://dmt.example/megatron/search/sender/v2", mainObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        Log.d("serchMobile", response.toString());
                        if (response.has("result")) {
                            JSONObject resultObj = response.getJSONObject("result");
                            if (resultObj.has("status")) {
                                if (resultObj.getString("status").equals("SUCCESS")) {
                                    if (resultObj.has("payload")) {
                                        JSONObject payloadObj = resultObj.getJSONObject("payload");
                                        // An empty payload object is reported as no registered
                                        // sender, just like one without searchObjectList.
                                        if (payloadObj != null && payloadObj.length() > 0 && payloadObj.has("searchObjectList")) {
                                            JSONArray searchObjectList = payloadObj.getJSONArray("searchObjectList");
                                            if (searchObjectList != null) {
                                                JSONObject jsonObject = searchObjectList.getJSONObject(0);
                                                // These locals shadow the fields with the same
                                                // names. They hold the source sender's values, so
                                                // the sender shown on this screen is not
                                                // overwritten.
                                                String senderId = "";
                                                if (jsonObject.has("senderId")) {
                                                    senderId = jsonObject.getString("senderId");
                                                }
                                                String senderName = "";
                                                if (jsonObject.has("name")) {
                                                    senderName = jsonObject.getString("name");
                                                }
                                                String senderMobile = "";
                                                if (jsonObject.has("mobileNumber")) {
                                                    senderMobile = jsonObject.getString("mobileNumber");
                                                }
                                                if (jsonObject != null && jsonObject.length() > 0) {
                                                    // A sender object without the beneficiaryDetailsList
                                                    // key produces no message at all; only an empty
                                                    // array reports that no beneficiaries were found.
                                                    if (jsonObject.has("beneficiaryDetailsList")) {
                                                        JSONArray beneficiaryDetailsList = jsonObject.getJSONArray("beneficiaryDetailsList");
                                                        if (beneficiaryDetailsList != null && beneficiaryDetailsList.length() > 0) {
                                                            // The number dialog is closed only on this path, so
                                                            // after any other outcome the user can correct the
                                                            // number and search again.
                                                            dailog.dismiss();
                                                            showBeneficiaryListPopup(beneficiaryDetailsList, senderId, senderMobile, senderName);
                                                        } else {
                                                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, "No Beneficiary Found !!");
                                                        }
                                                    }
                                                } else {
                                                    CommonMethod.showToast(DMTSenderDashBoardActivity.this, "No Beneficiary Found !!");
                                                }
                                            }
                                        } else {
                                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, "No Sender Registered !!");
                                        }
                                    }
                                } else {
                                    if (resultObj.has("responseMessage")) {
                                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, resultObj.getString("responseMessage"));
                                    } else {
                                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Something went wrong !!");
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                CommonMethod.hideProgressDialog();
                String error1 = "Unknown error";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        error1 = "Request timeout";
                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        error1 = "Failed to connect server";
                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 400:
                            error1 = message + " Check your inputs";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 500:
                            error1 = message + " Something is getting wrong";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 401:
                            error1 = message + " Unauthorized access";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 502:
                            error1 = message + " Failed to connect server";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 404:
                            error1 = "Resource not found";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        default:
                            error1 = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + error1);
                error.printStackTrace();
            }
        }) {

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "ownerType", "RETAILER"));
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Copies the selected beneficiaries from one sender to the sender on this screen. The
     * parameters describe the source, sent as "fromSender", and the fields give the destination,
     * sent as "toSender".
     */
    private void importBeneficiaryRequest(String senderId, String mobileNumber, String name, AlertDialog alertDialog) {
        JSONObject mainObj = new JSONObject();
        JSONObject senderTo = new JSONObject();
        JSONObject senderFrom = new JSONObject();
        try {
            // The senderId parameter shadows the field, so this.senderId is needed for the
            // destination. senderMobile and senderName are not shadowed (the parameters are
            // mobileNumber and name), so they already read the fields.
            senderTo.put("senderId", this.senderId);
            senderTo.put("mobileNumber", senderMobile);
            senderTo.put("name", senderName);
            mainObj.put("toSender", senderTo);
            senderFrom.put("senderId", senderId);
            senderFrom.put("mobileNumber", mobileNumber);
            senderFrom.put("name", name);

            mainObj.put("fromSender", senderFrom);
            // The JSONArray from the import adapter is sent as-is; it is non-empty here because
            // the Import button checks that before calling.
            mainObj.put("beneficiaryDetails", selectBeneficiaryList);
            Log.d("body-->", mainObj.toString());
        } catch (JSONException e) {

        }

        CommonMethod.showProgressDialog(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://dmt.example/megatron/dmt/beneficiary/import", mainObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        Log.d("importBen", response.toString());
                        if (response.has("result")) {
                            JSONObject resultObj = response.getJSONObject("result");
                            if (resultObj.has("status")) {
                                if (resultObj.getString("status").equals("SUCCESS")) {
                                    // On success the popup is closed, the selection is dropped,
                                    // and the current sender is searched again so the imported
                                    // beneficiaries appear in the list.
                                    CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Beneficiaries added successfully !!");
                                    alertDialog.dismiss();
                                    selectBeneficiaryList = null;
                                    searchByMobile(senderMobile);
                                } else if (resultObj.has("responseMessage")) {
                                    CommonMethod.showToast(DMTSenderDashBoardActivity.this, resultObj.getString("responseMessage"));
                                } else {
                                    CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Something went wrong !!");
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DMTSenderDashBoardActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Same status-to-toast mapping as the searches. On failure the popup stays open
                // and the selection is kept, so Import can be pressed again.
                CommonMethod.hideProgressDialog();
                String error1 = "Unknown error";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        error1 = "Request timeout";
                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        error1 = "Failed to connect server";
                        CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 400:
                            error1 = message + " Check your inputs";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 500:
                            error1 = message + " Something is getting wrong";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 401:
                            error1 = message + " Unauthorized access";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 502:
                            error1 = message + " Failed to connect server";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        case 404:
                            error1 = "Resource not found";
                            CommonMethod.showToast(DMTSenderDashBoardActivity.this, error1);
                            break;
                        default:
                            error1 = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + error1);
                error.printStackTrace();
            }
        }) {

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(DMTSenderDashBoardActivity.this, "ownerType", "RETAILER"));
                return params;
            }
        };
        // The searches' 200 s timeout but no retry, so a timeout does not send this import body
        // once more.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                0,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * For each of the three request codes, only shows a confirmation toast, and only when the
     * child screen returns RESULT_OK with "response" equal to "SUCCESS". The list itself is
     * reloaded by onResume, which Android calls after this method when the activity returns to the
     * front.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BENIFICIARY_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String status = data.getStringExtra("response");
                if (status.equals("SUCCESS")) {
                    String mobile = data.getStringExtra("mobile");
                    CommonMethod.showToast(this, "Beneficiary added successfully !!");
                }
            }
        } else {
            if (requestCode == EKYC_REQUEST && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String status = data.getStringExtra("response");
                    if (status.equals("SUCCESS")) {
                        String mobile = data.getStringExtra("mobile");
                        CommonMethod.showToast(this, "Documents uploaded successfully !!");
                    }
                }
            } else {
                if (requestCode == EDIT_BENEFICIARY_REQUEST && resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String status = data.getStringExtra("response");
                        if (status.equals("SUCCESS")) {
                            String mobile = data.getStringExtra("mobile");
                            CommonMethod.showToast(this, "Beneficiary updated successfully !!");
                        }
                    }
                }
            }
        }
    }

    /**
     * DmtKYCListener callback. Opens DMTKYCActivity to re-upload the current sender's documents,
     * with isForReUpload sent as the string "true"; the result returns under EKYC_REQUEST.
     */
    @Override
    public void onItemClick() {
        startActivityForResult(new Intent(this, DMTKYCActivity.class)
                .putExtra("name", senderName)
                .putExtra("mobile", senderMobile)
                .putExtra("id", senderId)
                .putExtra("isForReUpload", "true"), EKYC_REQUEST);
    }

    /**
     * Opens the same screen used for adding, in edit mode, passing the row's values plus the
     * current sender's id and mobile. isForEditBen is the string "true" here, whereas the add path
     * sends "false".
     */
    @Override
    public void onEditBeneficiryClick(String benificieryName, String benificieryAccount, String ifsc, String bankName, String beneficiaryId) {
        startActivityForResult(new Intent(this, DMTAddBeneficiaryActivity.class)
                .putExtra("benName", benificieryName)
                .putExtra("benAccount", benificieryAccount)
                .putExtra("ifsc", ifsc)
                .putExtra("bankName", bankName)
                .putExtra("beneficiaryId", beneficiaryId)
                .putExtra("senderId", senderId)
                .putExtra("mobile", senderMobile)
                .putExtra("isForEditBen", "true"), EDIT_BENEFICIARY_REQUEST);
    }

    /**
     * Receives the current selection from the import adapter and keeps it for
     * importBeneficiaryRequest. The label shows the count against a fixed 10; for example, three
     * ticked rows read "Selected records 3 / 10".
     */
    @Override
    public void onBeneficiryCheckBoxClick(JSONArray selectBeneficiaryList, Integer selectedCount) {
        Log.d("SelectedBenLenght", String.valueOf(selectBeneficiaryList.length()));
        Log.d("SelectedBen", selectBeneficiaryList.toString());
        this.selectBeneficiaryList = selectBeneficiaryList;
        if (selectBeneficiaryList != null)
            tvRecordCount.setText("Selected records " + selectBeneficiaryList.length() + " / 10");
    }

    /**
     * Reloads the sender every time the screen comes to the front, including the first time right
     * after onCreate. When the screen opened with a "mobile" extra, that means both searchByMobile
     * and this refresh are sent at start-up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (senderMobile != null && !senderMobile.equals(""))
            refreshPage(senderMobile);
    }

    /**
     * Cancels both slider timers, so their threads stop posting page changes after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (swipeTimerKyc != null) {
            swipeTimerKyc.cancel();
        }
        if (swipeTimerLimit != null) {
            swipeTimerLimit.cancel();
        }
        super.onDestroy();
    }

    /**
     * Removes entries whose beneficiaryId equals the given id from the backing list; a null or
     * empty id is ignored.
     */
    @Override
    public void onDeleteBenificiery(String beneficiaryId) {
        if (beneficiaryId != null && !beneficiaryId.equals("")) {
            for (int i = 0; i < dmtBeneficiaryModelList.size(); i++) {
                if (dmtBeneficiaryModelList.get(i).getBeneficiaryId().equals(beneficiaryId)) {
                    dmtBeneficiaryModelList.remove(i);
                }
            }
        }
    }
}
