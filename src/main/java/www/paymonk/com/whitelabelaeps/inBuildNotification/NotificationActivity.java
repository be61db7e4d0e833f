/*
 * Fetches the notification list from the server each time this screen is created and shows it.
 * onCreate wires a vertical RecyclerView to an FCMNotificationAdapter built on the list field and
 * sets up the toolbar. It then calls getnotificationdata1, which clears the list, shows a progress
 * dialog and queues a Volley GET. parseNetworkResponse records the HTTP status in statuscode
 * before the success listener reads it. That listener either turns each payload entry into an
 * FCMNotificationModel or swaps the list for the no-data view, and the error listener turns the
 * failure into a toast and a log line.
 */
package www.paymonk.com.whitelabelaeps.inBuildNotification;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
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

public class NotificationActivity extends AppCompatActivity{
    private Toolbar mToolbar;
    private LinearLayout llnodata;
    private RecyclerView mRecyclerView;
    /**
     * The adapter is constructed with this list. getnotificationdata1 clears it before each
     * request, adds one model per payload entry and then calls notifyDataSetChanged.
     */
    private ArrayList<FCMNotificationModel> list;
    public FCMNotificationAdapter adapter;
    /**
     * Holds the HTTP status of the latest parsed response. parseNetworkResponse writes it on
     * Volley's worker thread and the success listener reads it. It stays 0 until a response has
     * been parsed.
     */
    private int statuscode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // The RecyclerView's own size does not change when rows are added or removed.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(NotificationActivity.this, RecyclerView.VERTICAL, false));
        // The list must exist before the adapter is constructed with it on the next line.
        list = new ArrayList<>();
        adapter = new FCMNotificationAdapter(this,list);
        mRecyclerView.setAdapter(adapter);
        llnodata = findViewById(R.id.tv_no_data);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbar_title = mToolbar.findViewById(R.id.toolbartitle);
        // The back arrow is hidden by default in the toolbar layout, so it is made visible here,
        // and it simply closes the screen.
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_title.setText("Notifications");
        toolbar_title.setVisibility(View.VISIBLE);
        // Fetching starts only after every view is found, because both listeners use
        // mRecyclerView, llnodata and adapter.
        getnotificationdata1();

    }


    private void getnotificationdata1() {
        // The dialog shown here is hidden in every branch of both listeners below, so any new
        // branch must also call hideProgressDialog.
        CommonMethod.showProgressDialog(NotificationActivity.this);
        // Emptying the list first makes list.add(i, …) below, with i starting at 0, put each model
        // at the same position as its payload entry.
        list.clear();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, "https://api.appserver.example/megatron/notification/list", null,
                response -> {
                    try {
                        Log.d("notification",response.toString());
                        // Only an exact 200 goes on to parse the body. Any other status that
                        // reaches this listener, such as 204, ends in the toast branch at the
                        // bottom.
                        if (statuscode == 200) {
                            if (response.has("result")) {
                                JSONObject result = response.getJSONObject("result");
                                if (result.has("status")) {
                                    // The status must equal "SUCCESS" exactly, including case. The
                                    // dialog is hidden before parsing, so an empty payload also
                                    // clears it.
                                    if (result.getString("status").equals("SUCCESS")) {
                                        CommonMethod.hideProgressDialog();
                                        JSONArray payload = result.getJSONArray("payload");
                                        // An empty payload array hides the list and shows the
                                        // no-data view. No toast is shown, because the call itself
                                        // succeeded.
                                        if (payload.length() > 0) {
                                            for (int i = 0; i < payload.length(); i++) {
                                                JSONObject object = payload.getJSONObject(i);
                                                // Absent keys leave fields empty and createdDate
                                                // null. A createdDate that is present but not
                                                // numeric throws, and control goes to the catch
                                                // below, which hides the dialog and reports it.
                                                String title = "", body = "", campaignid = "", imageurl = "", pdfurl = "", appname = "", youtube = "", messageid = "";
                                                Long createdDate=null;
                                                if (object.has("title")) {
                                                    title = object.getString("title");
                                                }
                                                if (object.has("body")) {
                                                    body = object.getString("body");
                                                }
                                                if (object.has("imageUrl")) {
                                                    imageurl = object.getString("imageUrl");
                                                }
                                                if (object.has("pdfUrl")) {
                                                    pdfurl = object.getString("pdfUrl");
                                                }
                                                if (object.has("appName")) {
                                                    appname = object.getString("appName");
                                                }
                                                if (object.has("youtube")) {
                                                    youtube = object.getString("youtube");
                                                }
                                                if (object.has("messageId")) {
                                                    messageid = object.getString("messageId");
                                                }
                                                if (object.has("notStatus")) {
                                                    // notStatus is stored in campaignid, which is passed
                                                    // as the eighth constructor argument.
                                                    campaignid = object.getString("notStatus");
                                                }
                                                if (object.has("createdDate")) {
                                                    createdDate = object.getLong("createdDate");
                                                }
                                                // For a payload of two entries, models go in at
                                                // index 0 and then 1, keeping the server's order.
                                                list.add(i, new FCMNotificationModel(title, body, imageurl, pdfurl, appname, youtube,messageid,campaignid,createdDate));
                                            }
                                            // Setting the adapter again and notifying it makes the
                                            // RecyclerView rebind every row from the refilled
                                            // list.
                                            mRecyclerView.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            mRecyclerView.setVisibility(View.GONE);
                                            llnodata.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        mRecyclerView.setVisibility(View.GONE);
                                        llnodata.setVisibility(View.VISIBLE);
                                        CommonMethod.showToast(NotificationActivity.this, "Something went wrong");
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(NotificationActivity.this, "Something went wrong");
                                }
                            } else {
                                // A body without "result" only hides the dialog. No toast appears,
                                // and the list stays visible and empty.
                                CommonMethod.hideProgressDialog();
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(NotificationActivity.this, "Something went wrong");
                        }

                    } catch (JSONException e) {
                        // A malformed field ends the loop at that entry. For example, if entry 2
                        // of 3 fails, entry 1 is still shown, and the no-data view appears only
                        // when nothing was added.
                        CommonMethod.hideProgressDialog();
                        adapter.notifyDataSetChanged();
                        if (list.isEmpty()) {
                            mRecyclerView.setVisibility(View.GONE);
                            llnodata.setVisibility(View.VISIBLE);
                        }
                        CommonMethod.showToast(NotificationActivity.this, "Something went wrong");
                        e.printStackTrace();
                        CommonMethod.showLog("balance " + e.toString());
                    }

                },
                error -> {
                    CommonMethod.hideProgressDialog();
                    String message = null;
                    // A null networkResponse means no HTTP reply arrived. Classes are compared
                    // exactly, so only TimeoutError and NoConnectionError themselves raise a
                    // toast. Any other error of this kind is only logged as "Unknown error".
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            message="Request timeout";
                            CommonMethod.showToast(NotificationActivity.this,message);
                        } else if (error.getClass().equals(NoConnectionError.class)) {
                            message="Failed to connect server";
                            CommonMethod.showToast(NotificationActivity.this,message);
                        } else {
                            message = "Unknown error";
                        }
                    }else {
                        // The raw body is decoded with the platform default charset and passed
                        // with the key "message" to CommonMethod.getErrorData. Its result is
                        // placed before the fixed text in the 401, 400, 500 and 502 toasts, so a
                        // 401 reads as that result followed by " Unauthorized access".
                        String result = new String(error.networkResponse.data);
                        result = CommonMethod.getErrorData("message",result);
                        switch (error.networkResponse.statusCode){
                            case 404:
                                message = "Resource not found";
                                CommonMethod.showToast(NotificationActivity.this,message);
                                break;
                            case 401 :
                                message = result+" Unauthorized access";
                                CommonMethod.showToast(NotificationActivity.this,message);
                                break;
                            case 400 :
                                message = result+" unable to fetch balance";
                                CommonMethod.showToast(NotificationActivity.this,message);
                                break;
                            case 500 :
                                message = result+" Something is getting wrong";
                                CommonMethod.showToast(NotificationActivity.this,message);
                                break;
                            case 502 :
                                message = result+" Failed to connect server";
                                CommonMethod.showToast(NotificationActivity.this,message);
                                break;
                            // A 404 gets a fixed toast with no server text. Codes not listed here
                            // are logged as "Unknown error" without a toast.
                            default:
                                message = "Unknown error";
                                break;
                        }
                    }
                    CommonMethod.showLog("Error " + message);
                    error.printStackTrace();
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap();
                params.put("Content-Type", "application/json");
                String token = CommonMethod.getPrefsData(NotificationActivity.this,"token","");
                params.put("auth-token", token);
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Each attempt may wait up to 200000 ms (200 s) before timing out. The retry count and
        // backoff multiplier are Volley's defaults.
        req.setRetryPolicy(new DefaultRetryPolicy(200000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(req);
    }
}
