/*
 * Lets the user pick a sub-category and then a biller within the payment group named by the
 * launching intent. On start it fetches the catalogue categories. It keeps the active
 * sub-categories of the matching group in categoriesModels and shows them in categoryList. A tap
 * on a sub-category returns through onClickRecyclerViewItem, which calls getOperator to fetch that
 * sub-category's billers and show them in billerNameList. The search box narrows the loaded
 * billers by name through filter, and a floating button scrolls the list back to its top.
 */
package www.paymonk.com.whitelabelaeps.eCashModule;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.Interface.RvOnItemClick;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eCashModule.adapter.BillerCategoryAdapter;
import www.paymonk.com.whitelabelaeps.eCashModule.adapter.BillerNameAdapter;
import www.paymonk.com.whitelabelaeps.eCashModule.model.ECashBillerModel;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;

public class EcashBillerSelectionActivity extends AppCompatActivity implements RvOnItemClick {

    /**
     * Group name from the "name" intent extra. getCategories compares it with each category's
     * "name" and expands only the one that matches.
     */
    private String prefrence = "";
    /**
     * Title from the "displayName" intent extra, shown in the toolbar.
     */
    private String prefrenceDisplayName = "";
    /**
     * Id of the last sub-category tapped. getOperator sets it before its request is sent, so it
     * changes even when that request later fails.
     */
    private String str_category = "";

    public RecyclerView billerNameList;
    public RecyclerView categoryList;
    public BillerNameAdapter billerNameAdapter;
    public BillerCategoryAdapter categoryAdapter;
    /**
     * Billers of the current sub-category. It stays null until getOperator gets a response, and
     * each response replaces the whole list instead of adding to it.
     */
    public ArrayList<ECashBillerModel> billerModels;
    /**
     * getCategories adds to this list through getCategoriesModels and never creates a new one.
     */
    private ArrayList<CategoriesModel> categoriesModels=new ArrayList<>();
    public EditText searchBox;
    public FloatingActionButton scrollUpButton;
    private ApiInterface apiInterface;
    private RadioGroup rgCategory;
    private Button checkHistory;

    private int statuscode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound here before initView runs, because initView attaches listeners
        // to them straight away.
        setContentView(R.layout.activity_ecash_biller_selection);

        searchBox = findViewById(R.id.etSearchBillerName);
        LinearLayout llMain = findViewById(R.id.llMain);
        rgCategory = findViewById(R.id.rg_trans_type);
        checkHistory = findViewById(R.id.btn_hitory_ecash);
        billerNameList = findViewById(R.id.rvBillerName);
        categoryList = findViewById(R.id.rvBillerCategory);
        scrollUpButton = findViewById(R.id.fabUp);

        initView();
    }

    private void initView() {

        // Both fields start as "", so the first call reads the intent extras and sets up the
        // toolbar. A later call finds them filled and skips this block.
        if(prefrence.equals("") && prefrenceDisplayName.equals("")){
               prefrence = getIntent().getStringExtra("name");
               prefrenceDisplayName = getIntent().getStringExtra("displayName");
               TextView toolbartitle = findViewById(R.id.toolbartitle);

               findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       onBackPressed();
                   }
               });

               toolbartitle.setText(prefrenceDisplayName);
               toolbartitle.setVisibility(View.VISIBLE);
        }

        // Every change to the text refilters the biller list. Until a biller list exists, filter
        // returns early, so typing has no effect.
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applyFilter(EcashBillerSelectionActivity.this, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // Show the scroll-up button while scrolling up, hide it again after a delay
        billerNameList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When scrolling stops, the button is hidden 4000 ms later.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    new Handler().postDelayed(new Runnable() {
                        @SuppressLint("RestrictedApi")
                        @Override
                        public void run() {
                            scrollUpButton.setVisibility(View.GONE);
                        }
                    }, 4000);
                }
            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the list moved toward its end, so the hide is scheduled for
                // 4000 ms later. A negative dy means it moved toward the top, so the button shows
                // at once.
                if (dy > 0) {

                    new Handler().postDelayed(new Runnable() {
                        @SuppressLint("RestrictedApi")
                        @Override
                        public void run() {
                            scrollUpButton.setVisibility(View.GONE);
                        }
                    }, 4000);

                } else if (dy < 0) {
                    scrollUpButton.setVisibility(View.VISIBLE);
                }
            }
        });

        scrollUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animates back to the first biller instead of jumping there.
                billerNameList.smoothScrollToPosition(0);
            }
        });


        checkHistory.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(EcashBillerSelectionActivity.this,EcashHistoryActivity.class));
        }
    });

        // Categories load only when CommonMethod.isOnline reports a connection. Otherwise a dialog
        // that cannot be cancelled offers Retry.
        if (CommonMethod.isOnline(EcashBillerSelectionActivity.this)) {
            getCategories();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(EcashBillerSelectionActivity.this);
            builder.setTitle("No Internet Connection !");
            builder.setMessage("Please make sure your internet connection is working properly.");
            builder.setCancelable(false);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button closes the dialog when tapped. If there is still no
                    // connection, a new dialog from the same builder is shown, so the screen stays
                    // blocked until the connection returns.
                    if (CommonMethod.isOnline(EcashBillerSelectionActivity.this)) {
                        dialog.dismiss();
                        reloadCategories(EcashBillerSelectionActivity.this);
                    } else {
                        builder.create().show();
                    }
                }
            }).create().show();
        }
    }

    /**
     * Static entry point that only passes the text to the instance's filter.
     */
    public static void applyFilter(EcashBillerSelectionActivity ecashBillerSelectionActivity, String text) {
        ecashBillerSelectionActivity.filter(text);
    }

    public static void reloadCategories(EcashBillerSelectionActivity ecashBillerSelectionActivity) {
        ecashBillerSelectionActivity.getCategories();
    }

    /**
     * The sub-category whose billers are listed, which the biller picker of EcashActivity lists
     * again.
     */
    public static String getCategory(EcashBillerSelectionActivity ecashBillerSelectionActivity) {
        return ecashBillerSelectionActivity.str_category;
    }

    /**
     * Returns the group name exactly as it was read from the intent.
     */
    public static String getPrefrence(EcashBillerSelectionActivity ecashBillerSelectionActivity) {
        return ecashBillerSelectionActivity.prefrence;
    }

    /**
     * Returns the field's own list instance, not a copy. That is why the add call in getCategories
     * fills categoriesModels itself.
     */
    public static ArrayList getCategoriesModels(EcashBillerSelectionActivity ecashBillerSelectionActivity) {
        return ecashBillerSelectionActivity.categoriesModels;
    }

    private void showInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard is requested only when a manager was
        // found.
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    @Override
    public void onClickRecyclerViewItem(String str_id) {
        // The id the category adapter reports is passed on as it is. It becomes the last path
        // segment of the operator URL.
        getOperator(str_id);
    }

    private void getCategories() {

        CommonMethod.showProgressDialog(EcashBillerSelectionActivity.this);
        // The Retrofit call is queued asynchronously. On Android, Retrofit delivers callbacks on
        // the main thread, so the callbacks below update views directly.
        apiInterface = ApiClient.getClient(EcashBillerSelectionActivity.this).create(ApiInterface.class);

        String categoryUrl = "https://api.payments.example/megatron/catalogue/categories";
        Call<ResponseBody> call = apiInterface.getCategories(categoryUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(EcashBillerSelectionActivity.this, t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONObject result = jsonObject.getJSONObject("result");
                            System.out.println("Response of categories ------------>"+ jsonObject.getJSONObject("result"));
                            // Only a status of exactly "SUCCESS" goes further. Any other status
                            // hides the dialog and shows a generic message.
                            if (result.getString("status").equals("SUCCESS")) {
                                CommonMethod.hideProgressDialog();

                                // org.json's getJSONArray throws when the key is missing, so a
                                // response without "payload" ends up in the JSONException handler
                                // below.
                                JSONArray payload = result.getJSONArray("payload");
                                if (payload != null) {
                                    for (int i = 0; i < payload.length(); i++) {
                                        JSONObject catJsonObject = payload.getJSONObject(i);
                                        String payType = catJsonObject.getString("name");

                                        // Only the category whose name equals prefrence is
                                        // expanded. For example, with prefrence "X" and a payload
                                        // naming A, X, B, only X's subCategories are read, and A
                                        // and B are skipped.
                                        if (getPrefrence(EcashBillerSelectionActivity.this).equals(payType)) {
                                            if (catJsonObject.has("subCategories")) {

                                                JSONArray subCategories = catJsonObject.getJSONArray("subCategories");
                                                for (int j = 0; j < subCategories.length(); j++) {
                                                    JSONObject subCatObj = subCategories.getJSONObject(j);

                                                    // Only sub-categories marked exactly "INACTIVE" are
                                                    // left out. Any other status value, including
                                                    // unknown ones, is kept.
                                                    if (!subCatObj.getString("status").equals("INACTIVE")) {
                                                        Log.d("status---->", subCatObj.getString("status")+" "+subCatObj.getString("name"));
                                                        String catId = subCatObj.getString("displayName");
                                                        String subCat = subCatObj.getString("name");
                                                        // iconUrl defaults to "" so that a sub-category
                                                        // without an icon still gets a model.
                                                        String iconUrl = "";

                                                        if(subCatObj.has("iconUrl")){
                                                            iconUrl = subCatObj.getString("iconUrl");
                                                        }

                                                        // The model receives the sub-category's name first,
                                                        // then its displayName, then its icon URL.
                                                        getCategoriesModels(EcashBillerSelectionActivity.this).add(new CategoriesModel(subCat, catId, iconUrl));
                                                    }
                                                }

                                                // The adapter is built after the sub-category loop.
                                                // The activity serves as both its context and its
                                                // click listener, which is how taps reach
                                                // onClickRecyclerViewItem.
                                                categoryAdapter = new BillerCategoryAdapter(EcashBillerSelectionActivity.getCategoriesModels(EcashBillerSelectionActivity.this), EcashBillerSelectionActivity.this, EcashBillerSelectionActivity.this);
                                                categoryList.setAdapter(categoryAdapter);
                                            } else {
                                                CommonMethod.hideProgressDialog();
                                                CommonMethod.showToast(EcashBillerSelectionActivity.this, "No data found");
                                                return;
                                            }
                                        }
                                    }
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(EcashBillerSelectionActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response or a missing required key hides the dialog, logs
                        // and shows a message.
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(EcashBillerSelectionActivity.this, "Something is getting wrong. Please try again later.");
                        e.printStackTrace();
                    } catch (IOException e) {
                        CommonMethod.hideProgressDialog();
                        e.printStackTrace();
                    }

                } else {
                    // A non-2xx HTTP status hides the dialog and shows a short error.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(EcashBillerSelectionActivity.this, "Something went wrong !!");
                }
            }
        });
    }

    private void getOperator(String str_id) {
        // Recorded first, so getCategory reports this sub-category as soon as a tap happens.
        str_category = str_id;

        CommonMethod.showProgressDialog(EcashBillerSelectionActivity.this);
        apiInterface = ApiClient.getClient(EcashBillerSelectionActivity.this).create(ApiInterface.class);
        // The id is appended to the path without encoding.
        String operatorUrl = "https://api.payments.example/megatron/catalogue/ECASH/"+str_id;

        Call<ResponseBody> call = apiInterface.getOperator(operatorUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showToast(EcashBillerSelectionActivity.this, t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {
                        if (response.body() != null) {

                            JSONObject jsonObject = new JSONObject(response.body().string());

                            // A body without "result" is treated as an error instead of being
                            // parsed further.
                            if (jsonObject.has("result")) {
                                JSONObject jsonObjectResult = jsonObject.getJSONObject("result");

                                if (jsonObjectResult.getString("status").equals("SUCCESS")) {
                                    Log.d("getBillerPayload--->", jsonObjectResult.toString());
                                    CommonMethod.hideProgressDialog();

                                    // A new list is built for each response, so billers from the
                                    // previously tapped sub-category never mix in.
                                    JSONArray jsonArray = jsonObjectResult.getJSONArray("payload");
                                    billerModels = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String displayName = "";
                                        String productId = "";
                                        String imgurl = "";

                                        JSONObject objProd = jsonArray.getJSONObject(i);
                                        // An entry without "operator" still adds a model, with
                                        // empty name, id and icon, so each payload entry yields
                                        // one list row. When "operator" is present, "productId"
                                        // must exist, or getProductId's JSONException ends the
                                        // parse.
                                        if (objProd.has("operator")) {
                                            productId = objProd.getString("productId");
                                            JSONObject operatorObj = objProd.getJSONObject("operator");
                                            // A missing displayName becomes "" instead of
                                            // throwing, so the entry is kept but never matches a
                                            // non-empty search.
                                            displayName = operatorObj.has("displayName") ? operatorObj.getString("displayName") : "";

                                            if (operatorObj.has("iconUrl")) {
                                                imgurl = operatorObj.getString("iconUrl");
                                            }
                                        }
                                        // The list grows by one on each pass, so inserting at i is
                                        // the same as appending. For example, payload entries 0, 1
                                        // and 2 land at positions 0, 1 and 2.
                                        billerModels.add(i, new ECashBillerModel(imgurl, displayName, productId));
                                    }

                                    // A fresh adapter replaces the earlier one, which also drops
                                    // any filter applied to the previous list.
                                    billerNameAdapter = new BillerNameAdapter(EcashBillerSelectionActivity.this, billerModels);
                                    billerNameList.setAdapter(billerNameAdapter);
                                    billerNameAdapter.notifyDataSetChanged();
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(EcashBillerSelectionActivity.this, "No Biller List found. Try again later!");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(EcashBillerSelectionActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error installs an empty list and adapter, so billers from an
                        // earlier sub-category disappear and filter then works on an empty list.
                        CommonMethod.hideProgressDialog();
                        billerModels = new ArrayList<>();
                        billerNameAdapter = new BillerNameAdapter(EcashBillerSelectionActivity.this, billerModels);
                        billerNameList.setAdapter(billerNameAdapter);
                        CommonMethod.showToast(EcashBillerSelectionActivity.this, "No Biller List found. Try again later!");
                        e.printStackTrace();
                    } catch (IOException e) {
                        CommonMethod.hideProgressDialog();
                        e.printStackTrace();
                    }
                } else {
                    // Any other HTTP status only hides the dialog and leaves the earlier biller
                    // list on screen.
                    CommonMethod.hideProgressDialog();
                }
            }
        });
    }

    private void filter(String text) {
        // No biller list loaded yet
        if (billerModels == null || billerNameAdapter == null) {
            return;
        }
        // Matching is a case-insensitive substring test. For example, "po" matches "Power Co", and
        // an empty search matches every biller because every string contains "".
        ArrayList<ECashBillerModel> filteredList = new ArrayList<>();
        for (ECashBillerModel item : billerModels) {
            if (item.getName().toLowerCase().contains(text.toLowerCase()))
            {
                filteredList.add(item);
            }
        }
        // The adapter receives a new list while billerModels stays whole, so deleting characters
        // from the search brings the hidden billers back.
        billerNameAdapter.filterList(filteredList);
    }
}
