/*
 * Lists RRN entries from a JSON array string passed in the intent's "response" extra. onCreate
 * sets up a toolbar with a back button and creates the list and its adapter. getrrnlist turns each
 * array element into an RrnModel, then attaches the adapter and notifies it. The RecyclerView gets
 * its vertical layout manager after the data has been loaded.
 */
package www.paymonk.com.whitelabelaeps.activity;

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
import www.paymonk.com.whitelabelaeps.adapter.RrnAdapter;
import www.paymonk.com.whitelabelaeps.model.RrnModel;

public class ViewRrnActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private ArrayList<RrnModel> list;
    public RrnAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * The try sits inside the loop, so an element that is not a JSON object is skipped and the
     * rest still load. Any key missing from an element becomes an empty string.
     */
    private void getrrnlist(JSONArray val) {
        for (int i = 0; i < val.length(); i++)
            try {
                JSONObject obj = val.getJSONObject(i);
                String partnerId = obj.has("fulfilmentAmount") ? obj.getString("fulfilmentAmount") : "",
                        requestId = obj.has("rrn") ? obj.getString("rrn") : "",
                        createdAt = obj.has("createdAt") ?obj.getString("createdAt") : "";

                // Arguments go in the order rrn, createdAt, fulfilmentAmount.
                list.add(new RrnModel(requestId, createdAt, partnerId));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        // Runs even for an empty array, which attaches the adapter with no rows.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_rrn);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbarText = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbarText.setText("RRN");
        toolbarText.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.rv_rrn);
        list = new ArrayList<>();
        adapter = new RrnAdapter(this, list);
        // If the extra is absent or not a JSON array, getrrnlist never runs and no adapter is
        // attached.
        String RespListStr = getIntent().getStringExtra("response");
        if (RespListStr != null)
            try {
                getrrnlist(new JSONArray(RespListStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }
}
