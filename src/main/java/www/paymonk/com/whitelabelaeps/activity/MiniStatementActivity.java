/*
 * Displays a mini statement passed in as the "response" Intent extra, a JSON array string of
 * entries. onCreate parses it, and getrrnlist turns each entry into a MiniStatementModel in a list
 * shared with MiniStatementAdapter. getrrnlist then attaches the adapter and refreshes it.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;

public class MiniStatementActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    public RecyclerView recyclerView;
    private ArrayList<MiniStatementModel> list;
    public MiniStatementAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_statement);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView mtoolbartitle = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mtoolbartitle.setText("Mini Statement");
        mtoolbartitle.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.rv_rrn);
        // The adapter keeps this same list object, so entries added by getrrnlist appear once
        // notifyDataSetChanged runs.
        list = new ArrayList<>();
        adapter = new MiniStatementAdapter(this, list);
        Intent intent = getIntent();
        String response = intent.getStringExtra("response");
        // With no extra, or with text that is not a JSON array, getrrnlist is never called and the
        // RecyclerView gets no adapter, so nothing is listed.
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                getrrnlist(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(MiniStatementActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Missing keys become empty strings; narration is stored as the model's statement and txnType
     * as its type. An element that is not a JSON object is skipped by the per-item catch while the
     * loop continues, so [{"amount":"100"}, 5] yields one row holding only the amount.
     */
    private void getrrnlist(JSONArray jsonObject) {
        for (int i = 0; i < jsonObject.length(); i++) {
            try {
                JSONObject object = jsonObject.getJSONObject(i);
                String amount = "";
                amount = object.has("amount") ? object.getString("amount") : "";
                String narration = "";
                narration = object.has("narration") ? object.getString("narration") : "";
                String txnType = "";
                txnType = object.has("txnType") ? object.getString("txnType") : "";
                String date = "";
                date = object.has("date") ? object.getString("date") : "";
                list.add(new MiniStatementModel(date, amount, narration, txnType));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter is attached after the loop, so the first layout already sees all parsed
        // rows.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
