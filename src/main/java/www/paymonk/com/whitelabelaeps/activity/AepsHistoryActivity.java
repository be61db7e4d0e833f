/*
 * Loads every AEPS record of the logged-in owner in one POST and shows them in a RecyclerView. The
 * list field is the adapter's backing store. getAepsHistory clears and refills it from the
 * response, then notifies the adapter and toggles the empty-state view. Each model carries the
 * whole response array, so a row tap takes the element at its own position from that array and
 * hands it as JSON text to the receipt screen. The owner id and type come from preferences and go
 * both into the search body and into the headers.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.adapter.AepsHistoryAdapter;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.constant.RecyclerTouchListener;
import www.paymonk.com.whitelabelaeps.model.AepsHistoryModel;

/**
 * AEPS transaction history (withdrawal, balance enquiry, mini statement, deposit), newest first.
 * Reached from the history hub and from the AEPS screen's history button. A row opens its
 * receipt in AepsTransactionReceiptActivity.
 */
public class AepsHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private LinearLayout tvNoData;
    /**
     * Shared with AepsHistoryAdapter by reference; it is changed only in onResponse, and
     * notifyDataSetChanged follows every change.
     */
    private final ArrayList<AepsHistoryModel> list = new ArrayList<>();
    private AepsHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_history);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ((TextView) mToolbar.findViewById(R.id.toolbartitle)).setText("AEPS History");
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);

        tvNoData = findViewById(R.id.tv_no_data);
        mRecyclerView = findViewById(R.id.recyclerView_aeps);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AepsHistoryAdapter(this, list);
        mRecyclerView.setAdapter(adapter);
        // RecyclerTouchListener reports taps by adapter position; the long-press callback does
        // nothing.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, mRecyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AepsHistoryActivity.this, AepsTransactionReceiptActivity.class);
                try {
                    // Every model holds the same full searchObjectList, so indexing it by position
                    // gives that row's raw record; for example, the third row sends element 2.
                    intent.putExtra("response", list.get(position).getJsonArrays().getJSONObject(position).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the receipt still opens, with the literal text null as
                    // its response extra.
                    intent.putExtra("response", "null");
                }
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        if (CommonMethod.isOnline(this)) {
            getAepsHistory();
        } else {
            CommonMethod.InternetSetting(this, mRecyclerView);
        }
    }

    /**
     * The body has three parts: searchObject is the owner filter, paging sets the page, and
     * sortingOrder id desc puts the newest records first.
     */
    private void getAepsHistory() {
        CommonMethod.showProgressDialog(this);
        JSONObject jobj = new JSONObject();
        try {
            JSONObject searchObject = new JSONObject();
            // Missing preferences fall back to the text null here, unlike the header defaults of 0
            // and RETAILER.
            searchObject.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "null"));
            searchObject.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "null"));
            JSONObject paging = new JSONObject();
            paging.put("pageNo", 1);
            // Page 1 with a count of ten million asks for all records in a single page.
            paging.put("count", 10000000);
            JSONObject sortingOrder = new JSONObject();
            sortingOrder.put("field", "id");
            sortingOrder.put("value", "desc");
            jobj.put("searchObject", searchObject);
            jobj.put("paging", paging);
            jobj.put("sortingOrder", sortingOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.backend.example/megatron/aepssearch", jobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.hideProgressDialog();
                        // The list is cleared before parsing, so a failed, non-SUCCESS or empty
                        // response leaves it empty and shows the no-data view.
                        list.clear();
                        try {
                            JSONObject result = response.getJSONObject("result");
                            if ("SUCCESS".equalsIgnoreCase(result.getString("status"))) {
                                JSONArray searchObjectList = result.getJSONObject("payload").getJSONArray("searchObjectList");
                                for (int i = 0; i < searchObjectList.length(); i++) {
                                    JSONObject objects = searchObjectList.getJSONObject(i);
                                    // Fields missing from a record become empty strings through
                                    // optString; only updatedDate becomes null when it is absent.
                                    list.add(new AepsHistoryModel(objects.optString("orderId"), objects.optString("consumerNo"),
                                            objects.optString("orderAmount"), objects.optString("orderStatus"),
                                            objects.optString("subCategoryName"), objects.has("updatedDate") ? objects.getString("updatedDate") : null,
                                            searchObjectList));
                                }
                            } else {
                                CommonMethod.showToast(AepsHistoryActivity.this, result.optString("responseMessage"));
                            }
                        } catch (JSONException e) {
                            // A malformed record stops the loop, and the records added before it
                            // stay in the list.
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                NetworkResponse networkResponse = error.networkResponse;
                CommonMethod.showToast(AepsHistoryActivity.this, networkResponse == null ? "Failed to connect server"
                        : CommonMethod.getResponseError(networkResponse.statusCode));
                // The list keeps its earlier contents on a network error, but the no-data view is
                // shown anyway.
                tvNoData.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(AepsHistoryActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }
        };
        // 200000 ms timeout with one retry, unlike the fund and transaction posts, which use none.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backpress) {
            finish();
        }
    }
}
