/*
 * Shows the sender found for a mobile number together with that sender's saved beneficiaries, and
 * offers a way to add another one. onCreateView reads the mobile number, product id and channel
 * mode from the arguments, then getView binds the layout and, once the device is online, calls
 * dmtSearchSender. That method posts a JSON search through the shared Volley queue. The request's
 * parseNetworkResponse stores the HTTP status in statuscode, which onResponse checks before it
 * fills the sender text views and the beneficiary list. Channel modes 3 and 4 also carry state and
 * iskyc through the request, the list models and the add-beneficiary screen.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Acts as its own click listener for the add-beneficiary and change-number buttons, which onClick
 * tells apart by view id.
 */
public class DmtBenificiaryListFragment extends Fragment implements View.OnClickListener{
    private LinearLayout ll_add_beneficiary_field, ll_beneficiary_field;
    private RecyclerView recyclerView;
    private TextView tv_mobile_no, tv_limit, tv_name, tv_no_data;
    private String strSendermobNo;
    private String strProductId;
    /**
     * state and iskyc are read from the arguments, and passed on, only when channelMode is 3 or 4;
     * in other modes they stay null.
     */
    private String state;
    private String iskyc;
    /**
     * HTTP status of the latest search response, written in parseNetworkResponse before onResponse
     * runs; it stays 0 until a response has been parsed.
     */
    private int statuscode;
    private ArrayList<DmtBenificearyListModel> list;
    private DmtBenificearyListAdapter adapter;
    /**
     * Stays 0 when no arguments are passed; 0 matches none of the mode branches, so the heading
     * keeps the layout's text and the request is sent without isKyc.
     */
    private int channelMode = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dmt_beneificiary_list_fragment, container, false);
        Bundle b = getArguments();
        if (b!= null){
            strSendermobNo = b.getString("mobile");
            strProductId = b.getString("productId");
            try {
                // channelMode may arrive as a string or as an int; the string is parsed first, and
                // a null or non-numeric value throws NumberFormatException, which falls back to
                // getInt, giving 0 when the key is absent.
                channelMode = Integer.parseInt(b.getString("channelMode"));
                if (channelMode ==3 || channelMode ==4) {
                    state = b.getString("state");
                    iskyc = b.getString("iskyc");
                }
            } catch (NumberFormatException e){
                channelMode = b.getInt("channelMode");
                if (channelMode ==3 || channelMode ==4) {
                    state = b.getString("state");
                    iskyc = b.getString("iskyc");
                }
            }catch (ClassCastException e){
                channelMode = b.getInt("channelMode");
                if (channelMode ==3 || channelMode ==4) {
                    state = b.getString("state");
                    iskyc = b.getString("iskyc");
                }
            }
        }

        // Must run after the arguments are read, because getView uses channelMode and starts the
        // search with strSendermobNo.
        getView(view);
        return view;
    }

    private void getView(View view) {
        TextView textView = view.findViewById(R.id.text);
        // Sets a heading for modes 1 to 5; any other value leaves the layout's own text in place.
        if(channelMode==1){
            textView.setText("Beneficiary list for Option 1");
        }
        else if(channelMode==2){
            textView.setText("Beneficiary list for Option 2");
        }
        else if(channelMode==3){
            textView.setText("Beneficiary list for Option 3");
        }
        else if(channelMode==4){
            textView.setText("Beneficiary list for Option 4");
        } else if(channelMode==5){
            textView.setText("Beneficiary list for Option 5");
        }
        ll_add_beneficiary_field = view.findViewById(R.id.ll_add_benificiary_field);
        ll_beneficiary_field = view.findViewById(R.id.ll_benificiary_field);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        // The sender and beneficiary sections and the no-data text stay hidden until a successful
        // search response makes them visible.
        ll_add_beneficiary_field.setVisibility(View.GONE);
        ll_beneficiary_field.setVisibility(View.GONE);
        tv_no_data.setVisibility(View.GONE);
        tv_name = view.findViewById(R.id.tv_name);
        tv_mobile_no = view.findViewById(R.id.tv_mobile);
        tv_limit = view.findViewById(R.id.tv_limit);
        view.findViewById(R.id.btn_add_benificiary).setOnClickListener(this);
        view.findViewById(R.id.btn_change_number).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts empty; the search response handler inserts beneficiary models into it and hands
        // it to the adapter.
        list = new ArrayList<>();
        // The search is started only when online; otherwise a dialog that cannot be cancelled asks
        // the user to retry.
        if (CommonMethod.isOnline(getContext())){
            dmtSearchSender(strSendermobNo);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("No Internet Connection !");
            builder.setMessage("Please make sure your internet connection is working properly.");
            builder.setCancelable(false);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Retry checks connectivity again; while the device is still offline, a fresh
                    // dialog is built from the same builder and shown, so the prompt keeps coming
                    // back until a connection exists.
                    if (CommonMethod.isOnline(getContext())) {
                        dialogInterface.dismiss();
                        dmtSearchSender(strSendermobNo);
                    } else {
                        builder.create().show();
                    }
                }
            }).create().show();
        }
    }

    private void dmtSearchSender(final String mobileNumber) {
        // The progress dialog opened here is hidden in both the response path and the error path.
        CommonMethod.showProgressDialog(getContext());
        JSONObject aepsPayload = new JSONObject();
        // Modes 3 and 4 send the same search object plus isKyc; both branches ask for page 1 with
        // up to 1000 rows, sorted by id in descending order.
        if(channelMode==3 || channelMode ==4){
            try {
                JSONObject payloadSecod = new JSONObject();
                payloadSecod.put("mobileNumber", mobileNumber);
                // Owner id and owner type come from saved preferences, with "0" and "RETAILER" as
                // defaults, and the same values are sent again in the request headers.
                payloadSecod.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                payloadSecod.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                payloadSecod.put("productId", strProductId);
                payloadSecod.put("channelMode", channelMode);
                payloadSecod.put("isKyc", iskyc);

                JSONObject pagingObject = new JSONObject();
                pagingObject.put("pageNo", "1");
                pagingObject.put("count", "1000");

                JSONObject sortingObject = new JSONObject();
                sortingObject.put("field", "id");
                sortingObject.put("value", "desc");

                aepsPayload.put("searchObject", payloadSecod);
                aepsPayload.put("paging", pagingObject);
                aepsPayload.put("sortingOrder", sortingObject);
            } catch (JSONException e){
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject payloadSecod = new JSONObject();
                payloadSecod.put("mobileNumber", mobileNumber);
                payloadSecod.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                payloadSecod.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                payloadSecod.put("productId", strProductId);
                payloadSecod.put("channelMode", channelMode);

                JSONObject pagingObject = new JSONObject();
                pagingObject.put("pageNo", "1");
                pagingObject.put("count", "1000");

                JSONObject sortingObject = new JSONObject();
                sortingObject.put("field", "id");
                sortingObject.put("value", "desc");

                aepsPayload.put("searchObject", payloadSecod);
                aepsPayload.put("paging", pagingObject);
                aepsPayload.put("sortingOrder", sortingObject);
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        CommonMethod.showLog(aepsPayload.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://dmt.example/megatron/dmtsearch/b", aepsPayload, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    CommonMethod.hideProgressDialog();
                    JSONObject jsonObjectResult = response.getJSONObject("result");
                    int responseCode = jsonObjectResult.getInt("responseCode");
                    // The HTTP status captured in parseNetworkResponse, the body's status and its
                    // responseCode must all signal success; if any does not, nothing is displayed
                    // and the sections stay hidden.
                    if (statuscode == 200) {
                        if (jsonObjectResult.getString("status").equals("SUCCESS") && responseCode == 200) {
                            JSONObject jsonObjectPayload = jsonObjectResult.getJSONObject("payload");
                            JSONArray jsonArraySearchObjectList = jsonObjectPayload.getJSONArray("searchObjectList");
                            String senderId = "";
                            // These defaults are reset for each beneficiary, so a field missing
                            // from an entry shows as "--".
                            String name = "--", status = "--", ifscCode = "--", bankName = "--", accountNumber = "--", benificiaryId = "--";
                            // Each search object supplies the sender details and, where present,
                            // that sender's beneficiaries.
                            for (int i = 0; i < jsonArraySearchObjectList.length(); i++) {
                                JSONObject jsonObjectSearchObject = jsonArraySearchObjectList.getJSONObject(i);
                                JSONArray jsonArraySenderObject = jsonObjectSearchObject.getJSONArray("senderObject");
                                // When several sender entries appear, each one overwrites the text
                                // views, so the last entry is shown, and senderId keeps the last
                                // id found; for example, an entry with mobile and name but no
                                // remainingLimit shows the limit as "--".
                                for (int j = 0; j < jsonArraySenderObject.length(); j++) {
                                    JSONObject jsonObjectSender = jsonArraySenderObject.getJSONObject(j);
                                    if (jsonObjectSender.has("mobile")) {
                                        String mobile = jsonObjectSender.getString("mobile");
                                        tv_mobile_no.setText(mobile);
                                    } else {
                                        tv_mobile_no.setText("--");
                                    }
                                    if (jsonObjectSender.has("remainingLimit")) {
                                        String remainingLimit = jsonObjectSender.getString("remainingLimit");
                                        tv_limit.setText(remainingLimit);
                                    } else {
                                        tv_limit.setText("--");
                                    }
                                    if (jsonObjectSender.has("name")) {
                                        String senderName = jsonObjectSender.getString("name");
                                        tv_name.setText(senderName);
                                    } else {
                                        tv_name.setText("--");
                                    }
                                    if (jsonObjectSender.has("id")) {
                                        senderId = jsonObjectSender.getString("id");
                                    }
                                }

                                // Beneficiaries are listed only when the payload has searchCount
                                // and this search object has beneficieryObject; otherwise the
                                // no-data text appears instead.
                                if (jsonObjectPayload.has("searchCount") && jsonObjectSearchObject.has("beneficieryObject")){
                                    int searchCount = jsonObjectPayload.getInt("searchCount");
                                    JSONArray jsonArraybeneficiaryObject = jsonObjectSearchObject.getJSONArray("beneficieryObject");
                                    for (int j = 0; j < jsonArraybeneficiaryObject.length(); j++) {
                                        name = "--"; status = "--"; ifscCode = "--"; bankName = "--"; accountNumber = "--"; benificiaryId = "--";
                                        JSONObject jsonObjectSender = jsonArraybeneficiaryObject.getJSONObject(j);
                                        if (jsonObjectSender.has("status")) {
                                            status = jsonObjectSender.getString("status");
                                        }
                                        if (jsonObjectSender.has("name")) {
                                            name = jsonObjectSender.getString("name");
                                        }
                                        if (jsonObjectSender.has("ifscCode")) {
                                            ifscCode = jsonObjectSender.getString("ifscCode");
                                        }
                                        if (jsonObjectSender.has("bankName")) {
                                            bankName = jsonObjectSender.getString("bankName");
                                        }
                                        if (jsonObjectSender.has("accountNumber")) {
                                            accountNumber = jsonObjectSender.getString("accountNumber");
                                        }
                                        if (jsonObjectSender.has("id")) {
                                            benificiaryId = jsonObjectSender.getString("id");
                                        }
                                        // Modes 3 and 4 use the model constructor that also stores
                                        // iskyc and state, so both values travel with each row.
                                        if(channelMode==3 || channelMode ==4){
                                            list.add(j, new DmtBenificearyListModel(name, bankName, ifscCode, status, accountNumber, benificiaryId, senderId, strProductId, String.valueOf(channelMode), iskyc, state));
                                        } else {
                                            list.add(j, new DmtBenificearyListModel(name, bankName, ifscCode, status, accountNumber, benificiaryId, senderId, strProductId, String.valueOf(channelMode)));
                                        }
                                    }
                                    // A new adapter is built over the shared list each time,
                                    // together with the searched mobile number, and then attached
                                    // to the RecyclerView.
                                    adapter = new DmtBenificearyListAdapter(getContext(), list, mobileNumber);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                            // Shown after the loop whenever the search succeeds, including when no
                            // beneficiaries came back, so the add-beneficiary button is always
                            // reachable after a successful search.
                            ll_add_beneficiary_field.setVisibility(View.VISIBLE);
                            ll_beneficiary_field.setVisibility(View.VISIBLE);

                        }
                    }
                } catch (JSONException jsonException){
                    // A missing required key such as result, responseCode, status, payload,
                    // searchObjectList or senderObject ends up here, and the user sees a generic
                    // toast.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getContext(), "Something is getting wrong");
                    jsonException.printStackTrace();
                }
                // Runs after the try block, so the raw response is logged both on success and when
                // parsing fails.
                CommonMethod.showLog(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonMethod.hideProgressDialog();
                String message = null;
                NetworkResponse networkResponse = volleyError.networkResponse;
                // Without a network response, only timeouts and connection failures get a toast;
                // any other error is just logged as "Unknown error".
                if (networkResponse == null) {

                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(networkResponse.data);

                    // The server's message field is read from the error body first and then
                    // extended with a status-specific suffix; for example, a 401 body whose
                    // message is "Session expired" shows "Session expired Unauthorized access". A
                    // 404 replaces the message with fixed text, and codes not listed only log
                    // "Unknown error".
                    message = CommonMethod.getErrorData("message", result);

                    switch (networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 401:
                            message = message + " Unauthorized access";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 400:
                            message = message + " Check your inputs";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 500:
                            message = message + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        case 502:
                            message = message + " Failed to connect server";
                            CommonMethod.showToast(getContext(), message);
                            break;
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                volleyError.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The auth token comes from saved preferences and is sent empty when none is
                // stored.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            // Keeps the HTTP status so the response handler can check for 200
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Sets a 200000 ms timeout with one retry and a backoff multiplier of 1.0, so the retry
        // may wait up to 200000 + 200000 × 1.0 = 400000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));

        // Added to the application-wide Volley queue, which delivers the listener callbacks on the
        // main thread, where the views are updated.
        Appcontroller.getInstance().addToRequestQueue(jsonObjReq);
    }

    @Override
    public void onClick(View v) {
        // Handles the two buttons wired in getView.
        switch (v.getId()){
            case R.id.btn_add_benificiary:
                if (CommonMethod.isOnline(getContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", strSendermobNo);
                    // The sender name is taken from the displayed text, so it is "--" when the
                    // search returned no name, or the layout's text if the search has not filled
                    // it yet.
                    bundle.putString("senderName", tv_name.getText().toString().trim());
                    bundle.putString("productId", strProductId);
                    // channelMode is passed as a string, which is the form onCreateView tries to
                    // parse first.
                    bundle.putString("channelMode", String.valueOf(channelMode));
                    if (channelMode ==3 || channelMode ==4) {
                        bundle.putString("state", state);
                        bundle.putString("iskyc", iskyc);
                    }
                    Fragment fragmentAeps = new DmtAddBenificaryFragment();
                    fragmentAeps.setArguments(bundle);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Replaces the container's content and adds the transaction to the back stack,
                    // so pressing back returns to this list.
                    fragmentTransaction.replace(R.id.framelayout, fragmentAeps);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    CommonMethod.InternetSetting(getContext(), v);
                }
                break;
            case R.id.btn_change_number:
                // Goes back through the activity's back handling, the same as pressing the back
                // key.
                getActivity().onBackPressed();
                break;
        }
    }
}
