/*
 * Shows the signed-in owner's payout bank accounts in a list and keeps that list in step with add
 * and edit screens. onCreate builds the RecyclerView over one shared list, then calls
 * getPayoutBank if the device is online. getPayoutBank posts a paged search to the backend and
 * fills the list from the reply. parseNetworkResponse records the HTTP status in a field, and
 * onResponse reads it. A successful add result triggers a full refetch, while a successful update
 * result is patched into the matching rows by updateAdpater without a network call.
 */
package www.paymonk.com.whitelabelaeps.payoutBankModule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.payoutBankModule.adapter.PayoutBankAdapter;
import www.paymonk.com.whitelabelaeps.payoutBankModule.model.PayoutBankModel;

public class ShowPayoutBankActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public Button addBankButton;
    public PayoutBankAdapter adapter;
    private LinearLayout llNoData;
    /**
     * The adapter is handed this same list instance in onCreate, so the list must be changed in
     * place and then announced with notifyDataSetChanged; assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<PayoutBankModel> payoutBankModelList;
    /**
     * Written by parseNetworkResponse and read by onResponse for the same request, so it only
     * holds the status of the most recent reply.
     */
    private int statuscode;
    /**
     * Passed to startActivityForResult for the add screen and matched again in onActivityResult;
     * the update code below must differ from it so the two result paths stay apart.
     */
    public int addBankRequestCode = 500;
    public int updateBankRequestCode = 501;

    /**
     * Empties the list and hides the no-data panel before sending the request. Stale rows
     * therefore vanish while the progress dialog is up, and a refetch after an add starts from
     * nothing.
     */
    private void getPayoutBank() {
        llNoData.setVisibility(View.GONE);
        payoutBankModelList.clear();
        // The clear alone is invisible to the RecyclerView; without this call it could try to bind
        // rows that no longer exist.
        adapter.notifyDataSetChanged();
        CommonMethod.showProgressDialog(ShowPayoutBankActivity.this);
        JSONObject request = new JSONObject();
        try {
            JSONObject searchObjet = new JSONObject();
            // Falls back to owner "0" and type "RETAILER" when the preferences hold nothing; the
            // same defaults are sent again as headers in getHeaders.
            searchObjet.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
            searchObjet.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));

            JSONObject paging = new JSONObject();
            // Only the first page of 20 rows is requested, newest id first, so an owner with 25
            // banks sees only the 20 highest ids.
            paging.put("pageNo", 1);
            paging.put("count", 20);

            JSONObject sortingorder = new JSONObject();
            sortingorder.put("field", "id");
            sortingorder.put("value", "desc");

            request.put("searchObject", searchObjet);
            request.put("paging", paging);
            request.put("sortingOrder", sortingorder);
            Log.d("cmsBody--->", request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("payload " + request);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/megatron//fetch/payout/bank",
                request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("payoutBankResponse--->", response.toString());
                CommonMethod.hideProgressDialog();
                try {
                    // Anything other than exactly 200 takes the last branch, which toasts a
                    // generic message and leaves the no-data panel hidden.
                    if (statuscode == 200) {
                        JSONObject resultObjet = response.getJSONObject("result");
                        String status = resultObjet.getString("status");
                        if ("SUCCESS".equals(status)) {
                            if (resultObjet.has("payload")) {
                                JSONObject payload = resultObjet.getJSONObject("payload");
                                if (payload.has("searchObjectList")) {
                                    JSONArray searchObjectList = payload.getJSONArray("searchObjectList");
                                    if (searchObjectList.length() > 0) {
                                        CommonMethod.hideProgressDialog();
                                        // Each row is read key by key behind has() checks, because
                                        // getString throws on a missing key; an absent field
                                        // becomes "" instead of aborting the whole list.
                                        for (int i = 0; i < searchObjectList.length(); i++) {
                                            JSONObject object = searchObjectList.getJSONObject(i);
                                            String bankName = "";
                                            String accountHolderName = "";
                                            String ifscCode = "";
                                            String accountNumber = "";
                                            String accountType = "";
                                            String pstatus = "";
                                            String primaryBank = "";
                                            String ownerId = "";
                                            String ownerType = "";
                                            String id = "";
                                            if (object.has("bankName")) {
                                                bankName = object.getString("bankName");
                                            }
                                            if (object.has("accountHolderName")) {
                                                accountHolderName = object.getString("accountHolderName");
                                            }
                                            if (object.has("ifscCode")) {
                                                ifscCode = object.getString("ifscCode");
                                            }
                                            if (object.has("accountNumber")) {
                                                accountNumber = object.getString("accountNumber");
                                            }
                                            if (object.has("accountType")) {
                                                accountType = object.getString("accountType");
                                            }
                                            if (object.has("status")) {
                                                pstatus = object.getString("status");
                                            }
                                            if (object.has("primaryBank")) {
                                                primaryBank = object.getString("primaryBank");
                                            }
                                            if (object.has("ownerId")) {
                                                ownerId = object.getString("ownerId");
                                            }
                                            if (object.has("ownerType")) {
                                                ownerType = object.getString("ownerType");
                                            }
                                            if (object.has("id")) {
                                                id = object.getString("id");
                                            }
                                            // The list was cleared when the request started, so
                                            // index i equals the current size and each row is
                                            // appended in server order; for example, the third
                                            // object goes in at position 2.
                                            payoutBankModelList.add(
                                                    i, new PayoutBankModel(bankName,
                                                            accountHolderName,
                                                            ifscCode,
                                                            accountNumber,
                                                            accountType,
                                                            pstatus,
                                                            primaryBank, id, ownerId,
                                                            ownerType)
                                            );
                                        }
                                        // One notify after the loop redraws every row at once
                                        // rather than per insert.
                                        adapter.notifyDataSetChanged();
                                        return;
                                    } else {
                                        // An empty array, a missing searchObjectList or a missing
                                        // payload all end the same way: no rows and the no-data
                                        // panel visible.
                                        CommonMethod.hideProgressDialog();
                                        llNoData.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    llNoData.setVisibility(View.VISIBLE);
                                    return;
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        } else if (resultObjet.has("responseMessage")) {
                            String errorMessage = resultObjet.getString("responseMessage");
                            CommonMethod.hideProgressDialog();
                            llNoData.setVisibility(View.VISIBLE);
                            CommonMethod.showToast(ShowPayoutBankActivity.this, errorMessage);
                        } else {
                            CommonMethod.hideProgressDialog();
                            llNoData.setVisibility(View.VISIBLE);
                            CommonMethod.showToast(ShowPayoutBankActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(ShowPayoutBankActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path never shows the no-data panel. errorMessage starts as "Unknown
                // error" and is replaced only in the cases below, so any other failure is logged
                // without a toast.
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                String logmessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    // getClass().equals needs the exact class, so a subclass of either error type
                    // falls through to no toast.
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(ShowPayoutBankActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(ShowPayoutBankActivity.this, errorMessage);
                    }
                } else {
                    // The body is decoded as text and its "message" field is prefixed to most
                    // toasts. For example, a 400 whose body message is "Invalid owner" shows
                    // "Invalid owner Check your inputs". A 404 ignores that text, and codes not
                    // listed, such as 403, are only logged.
                    String result = new String(networkResponse.data);
                    String err = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(ShowPayoutBankActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = err + " Unauthorized access";
                            CommonMethod.showToast(ShowPayoutBankActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = err + " Check your inputs";
                            CommonMethod.showToast(ShowPayoutBankActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = err + " Something is getting wrong";
                            CommonMethod.showToast(ShowPayoutBankActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = err + " Failed to connect server";
                            CommonMethod.showToast(ShowPayoutBankActivity.this, errorMessage);
                            break;
                    }
                }
                logmessage = errorMessage;
                CommonMethod.showLog("Error " + logmessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The auth token comes from preferences with "" as fallback; ownerId and ownerType
                // repeat the values already placed in the body.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(ShowPayoutBankActivity.this,
                        "token", ""));
                headers.put("ownerId",
                        CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType",
                        CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            // Volley calls this on its worker thread before delivering onResponse on the main
            // thread, so statuscode is already set when onResponse checks it.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Remember the HTTP status so onResponse can check it
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Allows 200000 ms for the first attempt and one retry. A backoff multiplier of 1.0 makes
        // Volley add the current timeout again, so the retry waits up to 400000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                1,
                1.0f));
        // Enqueues on the app-wide queue and returns at once; all further work happens in the
        // listeners above.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Parses the updated fields and overwrites six of them on every row whose id equals the given
     * id. Status, owner and id are left as they were. If no row matches, nothing changes, but the
     * adapter is still notified.
     */
    private void updateAdpater(String payload, String id) {
        try {
            JSONObject object = new JSONObject(payload);
            for (int i = 0; i < payoutBankModelList.size(); i++) {
                if (payoutBankModelList.get(i).getId().equals(id)) {
                    // Each getString throws if its key is absent, and the catch skips the notify.
                    // If "ifscCode" is missing, the account number, holder, bank name and type are
                    // already changed on the model but not redrawn until the next notify.
                    payoutBankModelList.get(i).setAccountNumber(object.getString("accountNumber"));
                    payoutBankModelList.get(i).setAccountHolderName(object.getString("accountHolderName"));
                    payoutBankModelList.get(i).setBankName(object.getString("bankName"));
                    payoutBankModelList.get(i).setAccountType(object.getString("accountType"));
                    payoutBankModelList.get(i).setIfscCode(object.getString("ifscCode"));
                    payoutBankModelList.get(i).setPrimaryBank(object.getString("primaryBank"));
                }
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The two request codes are checked in separate ifs. Only a RESULT_OK result with non-null
        // data and status "SUCCESS" has any effect; any other status is ignored without a message.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == addBankRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String status = data.getStringExtra("status");
                    String msg = data.getStringExtra("responseMsg");
                    if (status.equals("SUCCESS")) {
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        // After an add, the whole list is fetched again so the new row arrives
                        // with its server-assigned id.
                        getPayoutBank();
                    }
                }
            }
        }
        if (requestCode == updateBankRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String status = data.getStringExtra("status");
                    String msg = data.getStringExtra("responseMsg");
                    // payload is a JSON string of the edited fields, and id selects the rows to
                    // patch, so the list is updated locally with no refetch.
                    String payload = data.getStringExtra("payload");
                    String selectedId = data.getStringExtra("id");
                    if (status.equals("SUCCESS")) {
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        updateAdpater(payload, selectedId);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_payout_bank);
        findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        llNoData = findViewById(R.id.nodata);
        addBankButton = findViewById(R.id.btn_Add_bank);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        payoutBankModelList = new ArrayList<>();
        adapter = new PayoutBankAdapter(ShowPayoutBankActivity.this, payoutBankModelList);
        recyclerView.setAdapter(adapter);
        // When offline, the fetch is skipped and the no-data panel is shown with a toast; nothing
        // retries later on this screen.
        if (CommonMethod.isOnline(ShowPayoutBankActivity.this)) {
            getPayoutBank();
        } else {
            CommonMethod.showToast(ShowPayoutBankActivity.this,
                    "No Internet Connection!");
            llNoData.setVisibility(View.VISIBLE);
        }
        addBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShowPayoutBankActivity.this, AddPayoutBankActivity.class);
                // The result comes back to onActivityResult under code 500, where a SUCCESS status
                // triggers a full reload.
                startActivityForResult(intent, addBankRequestCode);
            }
        });
    }
}
