/*
 * Shows a paged, newest-first list of digital wallet transactions. Records are fetched 20 at a
 * time from a remote service and appended to one list that backs the RecyclerView adapter.
 * getHistoryData builds each request from pageNo, filterKey and sortingValue. The scroll listener
 * raises pageNo when a drag reaches the bottom, and the callbacks lower it again through
 * rollBackPage when that page brings nothing back or fails. Filter search and menu reset both set
 * pageNo to 1 and empty the list before fetching, so rows from different filters are not stacked
 * together.
 */
package www.paymonk.com.whitelabelaeps.DigitalWallet;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.DigitalWallet.Adapter.WalletHistoryAdapter;
import www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel.DigitalWalletTransactionHistoryModel;
import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Serves as the click listener for the filter dialog's cancel, search and reset controls, which
 * are wired each time the dialog is built in onOptionsItemSelected.
 */
public class DigitalWalletTransactionHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbartitle;
    private ImageView backpress;
    private RecyclerView recyclerView;
    private ApiInterface apiInterface;
    private WalletHistoryAdapter adapter;
    /**
     * Created here and handed to the adapter by reference, so addAll or clear on it followed by
     * notifyDataSetChanged is how the rows on screen change.
     */
    private List<DigitalWalletTransactionHistoryModel.SearchObjectList> searchObjectLists;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set only when a touch drag starts and cleared when a page load fires, so one drag triggers
     * at most one load.
     */
    private boolean isSrolling;
    /**
     * Page of the latest request, starting at 1; the scroll listener raises it before fetching and
     * rollBackPage lowers it when that page yields nothing.
     */
    public long pageNo = 1;
    private ProgressBar progressBar;
    private ApiCallReciever callReciever;
    private Dialog dialog;
    private RadioButton selectedRadioButton;
    /**
     * Empty means no filter; the radio group sets it to mobileNumber or orderId, which are also
     * the JSON key names sent in searchObject.
     */
    private String filterKey="";
    /**
     * Holds the typed filter text, copied in only when the search button passes validation.
     */
    private String sortingValue="";
    private EditText edittext_sorting_value;
    private ImageView iv_cancel;
    private Button btn_search;
    private Button btn_reset;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_wallet_transaction_history);
        // The receiver listens for the system time tick, broadcast once a minute; the unregister
        // in onDestroy must stay paired with this call, or the receiver outlives the activity.
        callReciever = new ApiCallReciever(findViewById(R.id.DigitalWalletTransactionHistoryActivity));
        this.registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }
    private void initView() {
        recyclerView = findViewById(R.id.rvDigitalWalletHistory);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbartitle = findViewById(R.id.toolbartitle);
        backpress = toolbar.findViewById(R.id.backpress);
        toolbartitle.setText("Digital Wallet History");
        toolbartitle.setVisibility(View.VISIBLE);
        backpress.setVisibility(View.VISIBLE);
        // The list and adapter must exist before the scroll listener is attached and before the
        // first fetch, because both of them use the list.
        searchObjectLists = new ArrayList<>();
        adapter = new WalletHistoryAdapter(this, searchObjectLists);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // First load: page 1 with no filter.
        getHistoryData();
    }
    /**
     * Undoes the scroll listener's increment when that page fails or is empty, so the next drag
     * asks for the same page again. It acts only if pageNo still equals the page that was
     * requested, so a reset to page 1 made while the call was running is left alone. Example: page
     * 3 fails while pageNo is 3, pageNo drops to 2, and the next drag requests 3 again. Page 1 is
     * never lowered.
     */
    private void rollBackPage(long requestedPage) {
        if (pageNo == requestedPage && pageNo > 1) {
            pageNo -= 1;
        }
    }

    private void getHistoryData() {

        if (CommonMethod.isOnline(this)) {
            CommonMethod.showProgressDialog(this);
            // Captured so the asynchronous callbacks roll back the page this call asked for, not
            // whatever pageNo holds when they run.
            final long requestedPage = pageNo;
            JsonObject postObject = new JsonObject();
            JsonObject searchObject = new JsonObject();
            JsonObject paging = new JsonObject();
            JsonObject sortingOrder = new JsonObject();


            // With no filter chosen, all three search keys go out empty. With a filter, only the
            // chosen key goes out, holding sortingValue. Any other non-empty filterKey would send
            // an empty searchObject.
            if (filterKey.equals("") || filterKey.isEmpty()) {
                    searchObject.addProperty("mobileNumber", "");
                    searchObject.addProperty("orderAmount", "");
                    searchObject.addProperty("orderId", "");
            }else{
                if (filterKey.equals("mobileNumber") || filterKey.equals("orderId")) {
                    searchObject.addProperty(filterKey, sortingValue);
                }
            }
            // Twenty records per page, sorted by id descending, so page 1 holds the newest 20 and
            // page 2 the next 20.
            paging.addProperty("pageNo", pageNo);
            paging.addProperty("count", 20);
            sortingOrder.addProperty("field", "id");
            sortingOrder.addProperty("value", "desc");
            postObject.add("searchObject", searchObject);
            postObject.add("paging", paging);
            postObject.add("sortingOrder", sortingOrder);
            apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
            // The endpoint is passed as a full URL to the interface method rather than taken from
            // the client's base URL.
            Call<DigitalWalletTransactionHistoryModel> call = apiInterface.getDigitalWalletTransactionHistory("https://wallet.example/megatron/digitalwallet/transactionhistory", postObject);
            call.enqueue(new Callback<DigitalWalletTransactionHistoryModel>() {
                @Override
                public void onResponse(Call<DigitalWalletTransactionHistoryModel> call, Response<DigitalWalletTransactionHistoryModel> response) {
                    // Hidden first, so the progress dialog closes on every response path.
                    CommonMethod.hideProgressDialog();
                    if (response.body() != null) {
                        // A body with a non-200 code only rolls the page back; no toast is shown
                        // on this path.
                        if (!response.isSuccessful() || response.code() != 200) {
                            rollBackPage(requestedPage);
                            return;
                        }
                        // Only a SUCCESS status is read as data; any other status, or a null body,
                        // falls through to the "Something went wrong" toast below.
                        String status = response.body().getResult().getStatus();
                        if (status.equals("SUCCESS")) {
                            if ((response.body().getResult().getPayload().getSearchObjectList() != null)) {
                                // New rows are appended after the existing ones, so pages stack in
                                // arrival order.
                                searchObjectLists.addAll(response.body().getResult().getPayload().getSearchObjectList());
                                adapter.notifyDataSetChanged();
                                // An empty page means the end has been reached; rolling back makes
                                // later drags ask for the same page again instead of moving
                                // further ahead.
                                if (response.body().getResult().getPayload().getSearchObjectList().isEmpty()) {
                                    rollBackPage(requestedPage);
                                }
                            } else {
                                // A null list also ends paging, and in this case the user is told
                                // there is no more history.
                                rollBackPage(requestedPage);
                                CommonMethod.showToast(DigitalWalletTransactionHistoryActivity.this, "No More History Available");
                            }
                            return;
                        }
                    }
                    rollBackPage(requestedPage);
                    CommonMethod.showToast(DigitalWalletTransactionHistoryActivity.this, "Something went wrong");
                }
                @Override
                public void onFailure(Call<DigitalWalletTransactionHistoryModel> call, Throwable t) {
                    CommonMethod.hideProgressDialog();
                    // A network or conversion failure rolls the page back and shows the
                    // throwable's message.
                    rollBackPage(requestedPage);
                    CommonMethod.showToast(DigitalWalletTransactionHistoryActivity.this, t.getMessage());
                }
            });
        } else {
            // When offline, no request is sent and the toast is the only result.
            CommonMethod.showToast(this, "No Network Available !");
        }
    }

    // Loads the next page once a user scroll reaches the last item
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                isSrolling = true;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            long firstVisiblesItem = linearLayoutManager.findFirstVisibleItemPosition();
            long visibleItemCount = linearLayoutManager.getChildCount();
            long totalItemCount = linearLayoutManager.getItemCount();
            // The end is reached when the first visible position plus the visible child count
            // equals the item count. Example: 20 items, first visible 15 and 5 visible gives 15 +
            // 5 = 20, so page 2 is requested.
            if (isSrolling && (firstVisiblesItem + visibleItemCount == totalItemCount)) {
                // Cleared before fetching, so further onScrolled calls in the same fling do not
                // send duplicate requests.
                isSrolling = false;
                pageNo++;
                getHistoryData();
            }
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.filter: {
                // A new dialog and new view references are built on each tap, so earlier radio and
                // text choices are not shown again, while the filterKey and sortingValue fields
                // keep their values.
                dialog = new Dialog(this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setGravity(Gravity.CENTER);
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
                View mView = layoutInflaterAndroid.inflate(R.layout.custom_dailog_digital_filter, null);
                dialog.setContentView(mView);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                dialog.show();

                edittext_sorting_value = (EditText) mView.findViewById(R.id.et_sorting_value);
                RadioGroup radiogroup_sorting = (RadioGroup) mView.findViewById(R.id.radio_group_sorting);
                iv_cancel = (ImageView) mView.findViewById(R.id.iv_cancel);
                btn_search = (Button) mView.findViewById(R.id.btn_search);
                btn_reset = (Button) mView.findViewById(R.id.btn_reset);

                iv_cancel.setOnClickListener(this);
                btn_search.setOnClickListener(this);
                btn_reset.setOnClickListener(this);

                // Only a radio choice sets filterKey. With no choice, Search fetches the
                // unfiltered list.
                radiogroup_sorting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // A null lookup, such as for an id of -1 when the group is cleared, leaves
                        // filterKey unchanged.
                        selectedRadioButton = (RadioButton)group.findViewById(checkedId);
                        if (null != selectedRadioButton) {
                            switch (checkedId) {
                                case R.id.rb_mobile_number:
                                    // The value field becomes visible only after a filter type is
                                    // chosen.
                                    filterKey="mobileNumber";
                                    edittext_sorting_value.setHint("Enter Mobile Number");
                                    edittext_sorting_value.setVisibility(View.VISIBLE);
                                    break;
                                case R.id.rb_order_id:
                                    filterKey="orderId";
                                    edittext_sorting_value.setHint("Enter Order Id");
                                    edittext_sorting_value.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                });
            }
            break;

            case R.id.reset: {
                // Only filterKey is cleared. A leftover sortingValue has no effect, because an
                // empty filterKey sends all keys empty.
                CommonMethod.hideSoftKeyboard(this, edittext_sorting_value);

                filterKey="";

                if (CommonMethod.isOnline(this)) {
                    // Restarts at page 1 with an emptied list, so unfiltered rows are not appended
                    // below filtered ones.
                    pageNo = 1;
                    searchObjectLists.clear();
                    adapter.notifyDataSetChanged();
                    getHistoryData();
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
            }
            break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel: {
                // Cancel only closes the dialog; a filter type chosen in it stays in filterKey.
                dialog.dismiss();
            }
            break;
            case R.id.btn_search: {
                CommonMethod.hideSoftKeyboard(this, edittext_sorting_value);
                // The dialog closes before validation, so an invalid entry shows its toast after
                // the dialog is gone.
                dialog.dismiss();
                if (CommonMethod.isOnline(this)) {
                    String strErrorMsg="Please enter";
                    if (null!= edittext_sorting_value.getText().toString()) {

                        // Only the mobile number filter checks length, rejecting fewer than 10
                        // characters. Example: "98765" has 5, so the error toast shows and
                        // sortingValue keeps its old value. An order id or no filter accepts any
                        // text, including empty, and with no filter the text is stored but not
                        // sent.
                        if (!(filterKey.equals("mobileNumber") && edittext_sorting_value.getText().toString().length() < 10)) {
                            sortingValue = edittext_sorting_value.getText().toString();
                            // Uses the same restart as the menu reset: page 1, empty list, then a
                            // fresh fetch.
                            pageNo = 1;
                            searchObjectLists.clear();
                            adapter.notifyDataSetChanged();
                            getHistoryData();
                            return;

                        } else {
                            strErrorMsg = "Please enter a valid mobile number !";
                        }
                    }
                    // Reached only when the mobile number length check fails.
                    Toast.makeText(this, strErrorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
            }
            break;

            case R.id.btn_reset: {
                CommonMethod.hideSoftKeyboard(this, edittext_sorting_value);
                    // Clears the filter state without fetching; the list stays as it is until a
                    // search or the menu reset reloads it.
                    filterKey = "";
                    sortingValue = "";
                    edittext_sorting_value.setText("");
                // The value field is hidden only when a radio button was checked.
                if (selectedRadioButton != null && selectedRadioButton.isChecked()){
                    selectedRadioButton.setChecked(false);
                    edittext_sorting_value.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

}
