/*
 * Lists priority senders and gives each row two network actions sent through the shared Volley
 * queue. The login button posts a mobile-number search and, on success, opens the sender dashboard
 * with the first matching sender as a JSON string extra. The priority icon posts the sender's data
 * with status INACTIVE and, on success, removes that sender from the displayed array. Both
 * requests add auth and owner headers from stored preferences and show a progress dialog while
 * pending. Each also records the HTTP code into the shared statuscode field in
 * parseNetworkResponse, and its success handler checks that field for 200.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTSenderDashBoardActivity;

public class DMTPrioritySenderAdapter extends RecyclerView.Adapter<DMTPrioritySenderAdapter.DMTPrioritySenderViewHolder> {
    public Context context;
    public JSONArray senderList;
    /**
     * HTTP status of the most recently parsed response from either request. It is written in
     * parseNetworkResponse before the success listener runs and read there, so overlapping
     * requests both write this one field.
     */
    private int statuscode;

    public DMTPrioritySenderAdapter(Context context, JSONArray senderList){
        this.context = context;
        this.senderList = senderList;
    }

    /**
     * Keeps the given array reference itself, so later removals after a priority change alter the
     * caller's array too; the whole list is then redrawn.
     */
    public void filterList(JSONArray filteredlist){
        senderList = filteredlist;
        notifyDataSetChanged();
    }

    //    Search By Mobile
    private void searchByMobile(final String mobileNumber){
        // The body below asks for page 1 with up to 20 results, sorted by id descending, and
        // repeats the owner id and type that also go out as headers.
        String api_searchMobile = "https://dmt-api.example/megatron/search/sender/v2";
        JSONObject request = new JSONObject();
        JSONObject searchObject = new JSONObject();
        JSONObject pagingObject = new JSONObject();
        JSONObject sortingObject = new JSONObject();
        try {
            searchObject.put("mobileWise",true);
            searchObject.put("mobileNumber",mobileNumber);
            request.put("searchObject",searchObject);

            pagingObject.put("pageNo",1);
            pagingObject.put("count",20);
            request.put("paging",pagingObject);

            sortingObject.put("field","id");
            sortingObject.put("value","desc");
            request.put("sortingOrder",sortingObject);

            // Uses the stored owner id and type, falling back to "0" and "RETAILER" when nothing
            // is saved; the headers use the same defaults.
            request.put("ownerId", CommonMethod.getPrefsData(context,"identificationId","0"));
            request.put("ownerType",CommonMethod.getPrefsData(context,"ownerType","RETAILER"));
        } catch (JSONException e) {
        }

        // The dialog is hidden only in the error listener, in the catch block, or once statuscode
        // is 200.
        CommonMethod.showProgressDialog(context);

        JsonObjectRequest senderByMobileRequest = new JsonObjectRequest(Request.Method.POST, api_searchMobile, request, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    // statuscode was set by parseNetworkResponse when this response was parsed, so
                    // this branch only proceeds for an exact 200.
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        Log.d("serchMobile",response.toString());
                        if (response.has("result")) {
                            JSONObject resjsonObject = response.getJSONObject("result");
                            if (resjsonObject.has("status")) {
                                if (resjsonObject.getString("status").equals("SUCCESS")) {
                                    if (resjsonObject.has("payload")) {
                                        JSONObject jsonObjectList = resjsonObject.getJSONObject("payload");
                                        if (jsonObjectList!=null && jsonObjectList.has("searchObjectList")){
                                            JSONArray senderList = jsonObjectList.getJSONArray("searchObjectList");
                                            if (senderList!=null){
                                                // An empty searchObjectList makes getJSONObject(0)
                                                // throw, which lands in the catch below and shows
                                                // the generic retry toast. With several matches,
                                                // only the first is opened.
                                                JSONObject senderObject = senderList.getJSONObject(0);
                                                if (senderObject!=null){
                                                    // The dashboard receives the sender as a JSON string
                                                    // under the "payload" extra.
                                                    context.startActivity(new Intent(context, DMTSenderDashBoardActivity.class)
                                                            .putExtra("payload",senderObject.toString())
                                                    );
                                                }
                                            }
                                        }

                                    }

                                } else {

                                    // When the status is anything other than SUCCESS, the server's
                                    // responseMessage is shown if present.
                                    if (resjsonObject.has("responseMessage")) {
                                        CommonMethod.showToast(context, resjsonObject.getString("responseMessage"));
                                    } else {
                                        CommonMethod.showToast(context, "Something went wrong !!");
                                    }

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;
                String errorresponse = null;
                // networkResponse is null when no HTTP reply arrived, so only the exception type
                // is available. Timeouts and connection failures get a toast, while other such
                // errors are only logged.
                NetworkResponse networkResponse = error.networkResponse;
                CommonMethod.hideProgressDialog();
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(context, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(context, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    // Decodes the error body with the platform default charset and passes it with
                    // the key "message" to CommonMethod.getErrorData, whose result prefixes most
                    // toasts below. For example, if that call returns "Invalid mobile", a 400
                    // shows "Invalid mobile Check your inputs".
                    String result = new String(networkResponse.data);
                    errorresponse = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(context, message);
                            break;
                        case 401:

                            message = errorresponse + " Unauthorized access";
                            CommonMethod.showToast(context, message);
                            break;
                        case 400:
                            message = errorresponse + " Check your inputs";
                            CommonMethod.showToast(context, message);

                            break;
                        case 500:
                            message = errorresponse + " Something is getting wrong";
                            CommonMethod.showToast(context, message);
                            break;
                        case 502:
                            message = errorresponse + " Failed to connect server";
                            CommonMethod.showToast(context, message);

                            break;
                        // Codes not listed, such as 403, produce no toast and are only logged as
                        // "Unknown error".
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> parems = new HashMap<>();
                parems.put("Content-Type", "application/json");
                parems.put("auth-token", CommonMethod.getPrefsData(context,"token",""));
                parems.put("ownerId",CommonMethod.getPrefsData(context,"identificationId","0"));
                parems.put("ownerType",CommonMethod.getPrefsData(context,"ownerType","RETAILER"));
                return parems;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread before the listener is called. This is how
                // onResponse learns the HTTP code, which JsonObjectRequest does not pass to it.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Sets a 200000 ms (200 s) initial timeout with Volley's default retry count. The backoff
        // multiplier of 1 makes each retry's timeout double, so a single retry waits up to 400 s.
        senderByMobileRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        Appcontroller.getInstance().addToRequestQueue(senderByMobileRequest);
    }

//    Set Priority
    private void setPriority(final String name, final String mobileNumber, final String id, final int position){
        // The body pairs empty document fields with the sender's basic data marked INACTIVE; the
        // success toast reports this as removal from the priority list.
        String api_priority = "https://dmt-api.example/megatron/priority/sender";

        JSONObject request = new JSONObject();
        JSONObject documentsData = new JSONObject();
        JSONObject basicData = new JSONObject();
        try {
            documentsData.put("identificationContentType","");
            documentsData.put("identificationImg","");
            documentsData.put("panCardContentType","");
            documentsData.put("pancardImg","");
            request.put("documentData",documentsData);

            basicData.put("name",name);
            basicData.put("mobileNumber",mobileNumber);
            basicData.put("id",id);
            basicData.put("status","INACTIVE");
            request.put("basicData",basicData);

            request.put("ownerId", CommonMethod.getPrefsData(context,"identificationId","0"));
            request.put("ownerType",CommonMethod.getPrefsData(context,"ownerType","RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonMethod.showProgressDialog(context);

        JsonObjectRequest setPriorityRequest = new JsonObjectRequest(Request.Method.POST, api_priority, request, new Response.Listener<JSONObject>() {
            // JSONArray.remove, used in this handler, exists only from API level 19 (KitKat),
            // which this annotation declares.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        Log.d("priority",response.toString());
                        if (response.has("result")) {
                            JSONObject resjsonObject = response.getJSONObject("result");
                            if (resjsonObject.has("status")) {
                                if (resjsonObject.getString("status").equals("SUCCESS")) {
                                    CommonMethod.showToast(context,"Sender removed from priority list successfully !!");
                                    // Removing an element shifts later elements down by one. The
                                    // row is looked up by sender id, as the bound position may be stale.
                                    int index = -1;
                                    for (int i = 0; i < senderList.length(); i++) {
                                        JSONObject item = senderList.optJSONObject(i);
                                        if (item != null && id.equals(item.optString("senderId"))) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    // When no row carries this senderId, for example because
                                    // filterList swapped in an array without it, the list is left
                                    // unchanged; the progress dialog was already hidden above.
                                    if (index < 0) {
                                        return;
                                    }
                                    // Mutates the array in place, which may be the one passed to
                                    // the constructor or to filterList. notifyItemRemoved animates
                                    // just that row, and notifyItemRangeChanged rebinds the rows
                                    // from index onward so their click listeners capture their new
                                    // positions.
                                    senderList.remove(index);
                                    notifyItemRemoved(index);
                                    notifyItemRangeChanged(index,senderList.length());

                                } else {

                                    if (resjsonObject.has("responseMessage")) {
                                        CommonMethod.showToast(context, resjsonObject.getString("responseMessage"));
                                    } else {
                                        CommonMethod.showToast(context, "Something went wrong !!");
                                    }

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading the result, such as a missing field, hides the
                    // dialog and shows a generic toast.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;
                String errorresponse = null;
                NetworkResponse networkResponse = error.networkResponse;
                CommonMethod.hideProgressDialog();
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(context, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(context, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(networkResponse.data);
                    errorresponse = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(context, message);
                            break;
                        case 401:

                            message = errorresponse + " Unauthorized access";
                            CommonMethod.showToast(context, message);
                            break;
                        case 400:
                            message = errorresponse + " Check your inputs";
                            CommonMethod.showToast(context, message);

                            break;
                        case 500:
                            message = errorresponse + " Something is getting wrong";
                            CommonMethod.showToast(context, message);
                            break;
                        case 502:
                            message = errorresponse + " Failed to connect server";
                            CommonMethod.showToast(context, message);

                            break;
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> parems = new HashMap<>();
                parems.put("Content-Type", "application/json");
                parems.put("auth-token", CommonMethod.getPrefsData(context,"token",""));
                parems.put("ownerId",CommonMethod.getPrefsData(context,"identificationId","0"));
                parems.put("ownerType",CommonMethod.getPrefsData(context,"ownerType","RETAILER"));
                return parems;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        setPriorityRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        Appcontroller.getInstance().addToRequestQueue(setPriorityRequest);
    }

    @Override
    public int getItemCount() {
        // Counts whatever array is current; after a removal the count drops by one, matching the
        // notifyItemRemoved call.
        return senderList.length();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull DMTPrioritySenderAdapter.DMTPrioritySenderViewHolder holder, final int position) {
        if (senderList!=null){
            try {
                // The sender object is captured final, so both click listeners read its fields at
                // click time. If this element is not an object, the row is left unbound.
                final JSONObject sender = senderList.getJSONObject(position);

                if (sender.has("name")){
                    holder.nameText.setText(sender.getString("name"));
                }
                if (sender.has("mobileNumber")){
                    holder.mobileText.setText(sender.getString("mobileNumber"));
                }

                holder.loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // getString throws when mobileNumber is missing, and then no search is
                            // sent.
                            searchByMobile(sender.getString("mobileNumber"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.priorityIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // name, mobileNumber and senderId must all be present; if any is
                            // missing, getString throws and no request goes out. The senderId is
                            // what the success handler later matches to find the row to remove.
                            setPriority(sender.getString("name"),sender.getString("mobileNumber"),sender.getString("senderId"),position);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @NotNull
    @Override
    public DMTPrioritySenderAdapter.DMTPrioritySenderViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's; attachToRoot is false
        // because RecyclerView attaches the item view itself.
        View priorityItem = LayoutInflater.from(context).inflate(R.layout.dmt_sender_priority_list,parent,false);
        return new DMTPrioritySenderViewHolder(priorityItem);
    }

    /**
     * Holds the four row views, found once when the row is created.
     */
    public class DMTPrioritySenderViewHolder extends RecyclerView.ViewHolder {

        public ImageView priorityIcon;
        public TextView nameText;
        public TextView mobileText;
        public Button loginButton;

        public DMTPrioritySenderViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            priorityIcon = itemView.findViewById(R.id.ivPriority);
            nameText = itemView.findViewById(R.id.tvName);
            mobileText = itemView.findViewById(R.id.tvMobile);
            loginButton = itemView.findViewById(R.id.btnLoginDmt);
        }

    }
}
