/*
 * Builds the home screen from three independent network replies: a banner pager of marketplace
 * offers that rotates every three seconds, a three-column grid of service categories filtered by
 * the services the user may use, and a column of scrolling marquee texts. onCreateView starts the
 * offer request first, then getview finds the views, wires the grid and starts the category and
 * marquee requests, so the replies can arrive in any order. Tapping an offer banner opens a web
 * page, opens an in-app module, shows a purchase dialog whose total follows the typed quantity, or
 * enlarges the image. A purchase that succeeds starts a wallet-balance request whose amount is
 * pushed to MainActivity. Every Volley request sends the same auth-token, ownerId and ownerType
 * headers from preferences and records its HTTP status in one shared field, which the category and
 * wallet listeners read back.
 */
package www.paymonk.com.whitelabelaeps.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import www.paymonk.com.whitelabelaeps.MarqueModel;
import www.paymonk.com.whitelabelaeps.MatmModule.MatmActivity;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.adapter.CategoriesAdapter;
import www.paymonk.com.whitelabelaeps.bbpsModule.BbpsActivity;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.insuranceModule.InsuranceActivity;
import www.paymonk.com.whitelabelaeps.launchActivity.MainActivity;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;
import www.paymonk.com.whitelabelaeps.model.HomeOfferModel;

import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.parseDoubleSafe;
import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.parseIntSafe;

/**
 * Implements View.OnClickListener, but its onClick switch has no cases; every click that does
 * something is handled by anonymous listeners built in the pager adapter and in the dialogs.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ViewPager viewPager;
    private CategoriesAdapter adapter;
    /**
     * Index the auto-swipe tick shows next: the tick passes currentPage++ to setCurrentItem, so
     * the value is read and then advanced, and the check before it resets the index to 0 once it
     * equals NUM_PAGES. Page selections also write it.
     */
    private int currentPage = 0;
    /**
     * Page count the wrap check compares against: the number of offers in init, or the length of
     * the local banner array in init_no_image.
     */
    private int NUM_PAGES = 0;
    /**
     * Local banner drawables, used only when the offer reply has a result but no payload; their
     * count, five, becomes NUM_PAGES in that case.
     */
    private Integer[] IMAGES = {R.drawable.banner1, R.drawable.banner2,
            R.drawable.banner3, R.drawable.banner4, R.drawable.banner5};
    /**
     * List form of IMAGES that CustomPagerAdapterNoImage takes; init_no_image appends to it on
     * each call.
     */
    private ArrayList<Integer> ImagesArray = new ArrayList<>();
    private ArrayList<String> text = new ArrayList<>();
    private String[] textarray = {"1", "2", "3", "4", "5"};
    /**
     * HTTP status of the Volley response parsed most recently, written by the parseNetworkResponse
     * override of each of the four requests. Volley parses on a worker thread and then calls the
     * listener, so a listener that reads this field gets whatever the latest parse stored.
     */
    private int statuscode;
    /**
     * Grid items. getview creates the list empty before getCategories runs, and the reply adds
     * only categories whose displayName is a key of the allowService preference.
     */
    private ArrayList<CategoriesModel> catagories;
    /**
     * Offers parsed from the marketplace reply, appended in reply order; CustomPagerAdapter reads
     * this same list, so list positions map one to one onto pager pages.
     */
    public ArrayList<HomeOfferModel> offerList = new ArrayList<>();
    public ApiInterface apiService;
    /**
     * Parent to which getMarqueText adds one inflated row per marquee text; getview looks it up
     * before it sends that request.
     */
    public LinearLayout marqueeContainer;
    /**
     * Currently open purchase dialog, kept in a field so the success listener in requestfor can
     * dismiss it once the server confirms the purchase.
     */
    public AlertDialog offerDialog;
    private AlertDialog alertDialog;
    /**
     * Background timer that drives the banner auto-swipe; onDestroyView cancels it so ticks stop
     * posting page changes to a pager whose view is gone. Only the timer last assigned here is
     * cancelled.
     */
    private Timer swipeTimer;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getoffer is sent first and keeps v for its listener, which builds the pager inside that
        // view later; getview then finds the grid and marquee views and starts their requests, so
        // every view the listeners use is looked up before any reply is handled on this thread.
        View v = inflater.inflate(R.layout.fragment_home_updated_ui, container, false);
        getoffer(v);
        getview(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer exists only once an offer reply has built a pager, so it is still null if the
        // view is destroyed before that reply arrives.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }


    /**
     * Fetches the category catalogue, keeps the entries the user may use and shows them in the
     * grid. The progress dialog shown here is hidden on every listener path: success, a status
     * other than SUCCESS, a missing result, a status code other than 200, a JSON failure and a
     * network error.
     */
    private void getCategories() {
        CommonMethod.showProgressDialog(getContext());
        Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.GET, "https://api.example/megatron/catalogue/categories", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject result;
                        JSONArray categoryList;
                        try {
                            // Reads the status stored by parseNetworkResponse; a 2xx reply other
                            // than 200, such as 201, takes the generic-toast branch at the end.
                            if (getStatusCode() == 200) {
                                /*Checking for the status of the api call.*/
                                if (response.has("result")) {
                                    result = response.getJSONObject("result");
                                    if (result.getString("status").equals("SUCCESS")) {
                                        CommonMethod.hideProgressDialog();
                                        categoryList = result.getJSONArray("payload");
                                        // The preference holds JSON-object text whose keys are
                                        // category display names, and a category is kept only when
                                        // its displayName is one of those keys. If the stored text
                                        // is not a JSON object, the constructor throws and the
                                        // catch block shows the generic toast.
                                        JSONObject allowServiceObj=new JSONObject(CommonMethod.getPrefsData(getActivity(),"allowService",""));
                                        Log.d("AllowService",allowServiceObj.toString());
                                        for (int i = 0; i < categoryList.length(); i++) {
                                            JSONObject category = categoryList.getJSONObject(i);
                                            if(allowServiceObj.has(category.getString("displayName"))){
                                                String name = category.getString("name");
                                                // categoryName is overwritten for each allowed
                                                // category, so after the loop it holds the name of
                                                // the last allowed category in payload order.
                                                CommonMethod.setPrefsData(getActivity(), "categoryName", name);
                                                String display = category.getString("displayName");
                                                /*Checking whether JSONObject has the following key or not.*/
                                                String img = category.has("iconUrl") ? category.getString("iconUrl") : "";
                                                catagories.add(new CategoriesModel(name, display, img));
                                            }
                                        }
                                        // The adapter is created only after the loop, so the grid
                                        // is first filled with the complete filtered list.
                                        adapter = new CategoriesAdapter(getContext(), catagories);
                                        mRecyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                                        CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode()));
                                    }
                                } else {
                                    /*Checking for the '9999' error code to clear the session.*/
                                    CommonMethod.hideProgressDialog();
                                    // Without a result object the body is expected to carry
                                    // responseCode and responseMessage: code 9999 also calls
                                    // tokenExpire before the message is shown, and any other code
                                    // only shows the message. If either key is missing, getString
                                    // throws and the catch block shows the generic toast.
                                    if ("9999".equals(response.getString("responseCode"))) {
                                        CommonMethod.tokenExpire(getContext());
                                        String message = response.getString("responseMessage");
                                        CommonMethod.showToast(getContext(), message);
                                    } else {
                                        String message = response.getString("responseMessage");
                                        CommonMethod.showToast(getContext(), message);
                                    }
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                                CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode()));
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors become toasts. With no network response, only timeouts and no-connection
                // errors show one; with a response, only statuses 404, 401, 400, 500 and 502 do,
                // and the last four are prefixed with the server's message. Any other case shows
                // no toast and only logs Unknown error.
                String str_error = "Unknown error";
                CommonMethod.hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                /*Checking for the status code in case of any failure in api call.*/
                if (response == null) {
                    // getClass().equals matches the exact class, so a subclass of TimeoutError or
                    // NoConnectionError gets no toast.
                    if (error.getClass().equals(TimeoutError.class)) {
                        str_error = "Request timeout";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        str_error = "Failed to connect server";
                        CommonMethod.showToast(getContext(), str_error);
                    }
                } else {

                    // The body bytes are decoded with the platform default charset, and
                    // getErrorData then pulls their message field for the toast prefix.
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    if (response.statusCode == 404) {
                        str_error = "Resource not found";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 401) {
                        str_error = message + " Unauthorized access";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 400) {
                        str_error = message + " Check your inputs";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 500) {
                        str_error = message + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 502) {
                        str_error = message + " Failed to connect server";
                        CommonMethod.showToast(getContext(), str_error);
                    }
                }
                CommonMethod.showLog("Error " + str_error);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built each time Volley asks for them: auth-token from the token
                // preference, ownerId from identificationId with 0 as default, and ownerType with
                // RETAILER as default.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread before the success listener is called, which is
                // why that listener can compare statuscode with 200.
                setStatusCode(response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // The initial timeout is 200000 ms with one retry; the backoff multiplier of 1 adds the
        // current timeout to itself, so the retry waits up to 200000 + 200000 × 1 = 400000 ms.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                1,
                1));

        Appcontroller.getInstance().addToRequestQueue(jsObjRequest);
    }


    /**
     * Called only from the parseNetworkResponse overrides; getStatusCode returns whatever the
     * latest call stored.
     */
    private void setStatusCode(int statusCode) {
        statuscode = statusCode;
    }

    private int getStatusCode() {
        return statuscode;
    }

    /**
     * Builds the offer pager, attaches the dot indicator and starts the auto-swipe; getoffer's
     * listener calls it once the offers are parsed. The page listener is registered on the
     * indicator, which is bound to the pager by setViewPager and forwards page events to it.
     */
    private void init(ArrayList<HomeOfferModel> offerList, View v) {
        viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        viewPager.setAdapter(new CustomPagerAdapter(getContext(), offerList));
        CirclePageIndicator indicator = v.findViewById(R.id.layoutDots);
        indicator.setViewPager(viewPager);

        // The indicator radius is set in pixels, so 5 dp is scaled by the screen density: on a
        // density-3 screen the radius is 5 × 3 = 15 px.
        final float density = getResources().getDisplayMetrics().density;
//Set circle indicator radius
        indicator.setRadius(5 * density);

        // The wrap check compares against the offer count, so with four offers currentPage is
        // reset to 0 once it reaches 4.
        NUM_PAGES = offerList.size();

// Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            @Override
            public void run() {
                // Resetting before the increment keeps the index passed to setCurrentItem between
                // 0 and NUM_PAGES − 1 when NUM_PAGES is positive and currentPage starts in that
                // range.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // First tick after 3000 ms, then one every 3000 ms until onDestroyView cancels the timer.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage equal to the page last selected, whether by the user's swipe
                // or by setCurrentItem from a tick, so the next tick starts from the page on
                // screen.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Fallback pager for a reply that has no payload: the same indicator, radius and 3-second
     * auto-swipe as init, but over the local drawables and without any click handling on the
     * pages.
     */
    private void init_no_image(View v) {

        // Copies the drawable ids into the list type the adapter takes.
        for (int i = 0; i < IMAGES.length; i++)
            ImagesArray.add(IMAGES[i]);

        viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        viewPager.setAdapter(new CustomPagerAdapterNoImage(getContext(), ImagesArray));
        CirclePageIndicator indicator = v.findViewById(R.id.layoutDots);
        indicator.setViewPager(viewPager);

        final float density = getResources().getDisplayMetrics().density;
//Set circle indicator radius
        indicator.setRadius(5 * density);

        // The wrap check uses the array length, five, as the page count.
        NUM_PAGES = IMAGES.length;

// Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            @Override
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Pager pages over offerList: each page shows the offer image and gets a click listener that
     * opens a web link, an in-app module, a purchase dialog or an enlarged image. As an inner
     * class, its listeners use the fragment's startActivity, getContext, offerDialog and
     * requestfor.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private Context context;
        private LayoutInflater inflater;
        /**
         * Holds the fragment's own offerList, so getCount reads that list's size each time the
         * pager asks.
         */
        private ArrayList<HomeOfferModel> IMAGES;
        private ArrayList<String> text;


        public CustomPagerAdapter(Context context, ArrayList<HomeOfferModel> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as its key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            // The page is inflated without attaching, then added at child index 0 and returned as
            // the key that isViewFromObject compares against.
            View myImageLayout = inflater.inflate(R.layout.pager_item, view, false);
            HomeOfferModel model = IMAGES.get(position);
            model.getOfferName();
            model.getOfferType();
            String Appurl = model.getAppurl();
            String imgurl = model.getImgurl();
            String weblurl = model.getWeurlurl();
            String isbuy = model.getIsbuy();
            // Minimum quantity rounded to an int for the threshold test in the dialog; Math.round
            // rounds halves up, so a minQty of 2.5 gives 3 and 2.4 gives 2.
            final int min = (int) (Math.round(model.getMinQty()));


            ImageView myImage = (ImageView) myImageLayout.findViewById(R.id.imageView);
            // This load skips both the memory and the disk cache, so each newly built page fetches
            // the image again; a parallel half-size thumbnail request of the same URL can show
            // first, the placeholder shows until either arrives, and noimage shows on failure.
            Glide.with(context).load(imgurl)
                    .placeholder(R.drawable.placeholde)
                    .crossFade()
                    .thumbnail(Glide.with(context)
                            .load(imgurl)
                            .placeholder(R.drawable.placeholde)
                            .crossFade()
                            .thumbnail(0.5f))
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.noimage)
                    .into(myImage);


            myImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice runs in this order: a non-empty web URL wins, then a non-empty
                    // app URL, then the showBuyButton flag. The web URL opens through an
                    // ACTION_VIEW intent restricted to the Chrome package.
                    if (!"".equalsIgnoreCase(weblurl)) {
                        Intent browserIntent = new Intent("android.intent.action.VIEW");
                        browserIntent.setPackage("com.android.chrome");
                        browserIntent.setData(Uri.parse(weblurl));
                        startActivity(browserIntent);
                    } else {
                        if (!"".equalsIgnoreCase(Appurl)) {
                            Intent intent;
                            String name = null;
                            // The app URLs MATM, INSURANCE and BILLPAY match without regard to
                            // case and map to their activities, with the upper-case name as the
                            // name extra; any other value returns with no action, and the buy flag
                            // is then not consulted.
                            if ("MATM".equalsIgnoreCase(Appurl)) {
                                intent = new Intent(context, MatmActivity.class);
                                name = "MATM";
                            } else if ("INSURANCE".equalsIgnoreCase(Appurl)) {
                                intent = new Intent(context, InsuranceActivity.class);
                                name = "INSURANCE";
                            } else if ("BILLPAY".equalsIgnoreCase(Appurl)) {
                                intent = new Intent(context, BbpsActivity.class);
                                name = "BILLPAY";
                            } else {
                                return;
                            }
                            intent.putExtra("name", name);
                            // Started through the adapter's context, with name as the only extra.
                            context.startActivity(intent);

                        } else {
                            // Only the strings true and false, in any case, lead to a dialog; any
                            // other showBuyButton value, including the empty initial value from
                            // getoffer, does nothing.
                            if ("true".equalsIgnoreCase(isbuy)) {
                                // Stored in offerDialog so the success listener of requestfor can
                                // close it; opening another purchase dialog replaces the
                                // reference.
                                offerDialog = new AlertDialog.Builder(getContext()).create();
                                LayoutInflater inflater = (LayoutInflater) getContext()
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialogLayout = inflater.inflate(R.layout.offer_amount_custom_dialog_box, null);
                                final TextView tamount = dialogLayout.findViewById(R.id.tamnt);
                                TextView fixamount = dialogLayout.findViewById(R.id.bamnt);
                                TextView minQty = dialogLayout.findViewById(R.id.minqty);
                                final TextView title = dialogLayout.findViewById(R.id.offertext);
                                final TextView baseprice = dialogLayout.findViewById(R.id.baseprice);

                                final EditText quantity = dialogLayout.findViewById(R.id.minQty);
                                Button btnpurchase = dialogLayout.findViewById(R.id.moneysend);
                                Button btncancle = dialogLayout.findViewById(R.id.cancel);
                                // The initial total is base price × minimum quantity, so a base
                                // price of 5.0 and a minimum of 10.0 show 50.0; it is replaced as
                                // soon as the quantity text changes.
                                tamount.setText("" + model.getBprice() * model.getMinQty()
                                );
                                baseprice.setText("" + model.getBprice());
                                title.setText(model.getOfferName());
                                baseprice.setEnabled(false);
                                // The fixed amount and the base price are written into TextViews
                                // and read back from them in afterTextChanged, so the total is
                                // computed from their displayed text.
                                fixamount.setText("" + model.getAmount());
                                minQty.setText("" + model.getMinQty());
                                quantity.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        // The quantity text is read twice, as an int for the test
                                        // against min and as a double for the multiplier. With a
                                        // min of 10, a base price of 5.0 and a fixed amount of
                                        // 8.0, typing 12 shows 60.0 and typing 4 shows 32.0.
                                        int quantity1 = parseIntSafe(quantity.getText().toString());
                                        double baseprice1 = parseDoubleSafe(quantity.getText().toString());

                                        // From the minimum quantity on the base price applies, below it the fixed amount
                                        if (quantity1 >= min) {
                                            Double baseprice2 = parseDoubleSafe(baseprice.getText().toString());
                                            tamount.setText("" + (baseprice1 * baseprice2));
                                        } else if (quantity1 < min) {
                                            double fixamount1 = parseDoubleSafe(fixamount.getText().toString());
                                            tamount.setText("" + (baseprice1 * fixamount1));
                                        }
                                    }
                                });

                                btncancle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        offerDialog.dismiss();
                                    }
                                });

                                btnpurchase.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The total goes to the server as the text on screen, such
                                        // as 60.0, and the quantity as the raw typed string; the
                                        // request is made only when that string is non-empty and
                                        // its int value is positive, otherwise an error is set on
                                        // the quantity field.
                                        String tamount1 = tamount.getText().toString();
                                        String oferid = model.getOfferId();
                                        parseIntSafe(tamount1);

                                        String quty = quantity.getText().toString();
                                        int qty = parseIntSafe(quty);

                                        if (quty.isEmpty() || qty <= 0) {
                                            quantity.setError("enter quantity");
                                        } else {
                                            requestfor(tamount1, quty, oferid);
                                        }
                                    }
                                });

                                Animation mLoadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
                                mLoadAnimation.start();

                                // Taps outside the dialog do not close it; the cancel button and a
                                // successful purchase both call dismiss on it.
                                offerDialog.setView(dialogLayout);
                                offerDialog.show();
                                offerDialog.setCanceledOnTouchOutside(false);

                            } else if ("false".equalsIgnoreCase(isbuy)) {
                                Log.d("url", imgurl);
                                // A dialog layout given by resource id is inflated only when the
                                // dialog is created, so show() has to come before the findViewById
                                // calls for the image and close views.
                                AlertDialog imageDialog = new AlertDialog.Builder(context)
                                        .setView(R.layout.offer_image_enlarge).setCancelable(false).create();
                                imageDialog.show();
                                imageDialog.getWindow().getAttributes();


                                ImageView imageView = imageDialog.findViewById(R.id.imageView);
                                // Unlike the banner load, this one uses DiskCacheStrategy.ALL, so
                                // the enlarged image can be served from the disk cache.
                                Glide.with(context).load(imgurl)
                                        .placeholder(R.drawable.placeholde)
                                        .crossFade()
                                        .thumbnail(Glide.with(context)
                                                .load(imgurl)
                                                .placeholder(R.drawable.placeholde)
                                                .crossFade()
                                                .thumbnail(0.5f))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.drawable.noimage)
                                        .into(imageView);
                                // The dialog is built non-cancelable, so back presses and taps
                                // outside do nothing and this close view is the way to dismiss it.
                                View closeButton = imageDialog.findViewById(R.id.ivClose);
                                closeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                            }
                        }
                    }
                }
            });

            view.addView(myImageLayout, 0);
            return myImageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so a view matches only the object that
            // instantiateItem returned for it.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null saves no pager state, and restoreState ignores what it receives, so pages
         * are always rebuilt from the list.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Pager pages over the drawable ids in ImagesArray, each shown as a plain image without a
     * click listener; adding, removing and matching pages work as in CustomPagerAdapter.
     */
    public class CustomPagerAdapterNoImage extends PagerAdapter {

        private Context context;
        private LayoutInflater inflater;
        private ArrayList<Integer> IMAGES;
        private ArrayList<String> text;


        public CustomPagerAdapterNoImage(Context context, ArrayList<Integer> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            View myImageLayout = inflater.inflate(R.layout.pager_item, view, false);
            ImageView myImage = (ImageView) myImageLayout
                    .findViewById(R.id.imageView);
            // The drawable is set directly, so no network load, placeholder or cache is involved.
            myImage.setImageResource(IMAGES.get(position));


            view.addView(myImageLayout, 0);
            return myImageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Posts a marketplace purchase with ownerId, ownerType, the offer id, the quantity and the
     * total. The progress dialog shown here is hidden directly on every failure path; on success
     * walletbalance is started, the purchase dialog is dismissed and a toast is shown, and the
     * progress dialog stays up until the listener of walletbalance hides it.
     */
    private void requestfor(String tamount, String quantity, String offerid) {
        CommonMethod.showProgressDialog(getContext());
        JSONObject input = new JSONObject();
        try {
            input.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            input.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            input.put("marketPlaceOfferId", offerid);
            input.put("quantity", quantity);
            // quantity and totalAmount are put as String values, so they go out as JSON strings
            // such as "12" and "60.0".
            input.put("totalAmount", tamount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonMethod.showLog(input.toString());
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/purchaseMarketPlace", input,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject result;
                        if (response.has("result")) {
                            try {
                                result = response.getJSONObject("result");
                                if (result.has("status")) {
                                    // A result with no status, or with any status other than
                                    // SUCCESS compared without regard to case, counts as a failure
                                    // and gets the same toast.
                                    if (!"SUCCESS".equalsIgnoreCase(result.getString("status"))) {
                                        CommonMethod.hideProgressDialog();
                                        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    CommonMethod.showLog(response.toString());
                                    // walletbalance refreshes the balance shown in MainActivity,
                                    // and its listener also hides the progress dialog shown at the
                                    // start of this purchase.
                                    walletbalance();
                                    offerDialog.dismiss();
                                    Toast.makeText(getContext(), "success", Toast.LENGTH_SHORT).show();
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                CommonMethod.hideProgressDialog();
                                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Maps errors to toasts the same way as getCategories, but logs nothing
                // afterwards.
                String str_error;
                CommonMethod.hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        str_error = "Request timeout";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        str_error = "Failed to connect server";
                        CommonMethod.showToast(getContext(), str_error);
                    }
                } else {
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    if (response.statusCode == 404) {
                        str_error = "Resource not found";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 401) {
                        str_error = message + " Unauthorized access";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 400) {
                        str_error = message + " Check your inputs";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 500) {
                        str_error = message + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 502) {
                        str_error = message + " Failed to connect server";
                        CommonMethod.showToast(getContext(), str_error);
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // No retries: the purchase POST is sent once, and a timeout after 200000 ms goes to the
        // error listener instead of a resend.
        request.setRetryPolicy(new

                DefaultRetryPolicy(200000,
                0,
                1));
        Appcontroller.getInstance().

                addToRequestQueue(request);
    }

    /**
     * Finds the views the listeners use, sets up the grid and starts the category request now or
     * after a successful Retry. The marquee request is started at the end regardless of
     * connectivity, because getMarqueText runs its own online check.
     */
    private void getview(View view) {
        CommonMethod.checkForLocationPermission(getContext());
        marqueeContainer = view.findViewById(R.id.ll_marqueText);
        LinearLayout marqueeContainerHindi = view.findViewById(R.id.ll_marqueTextHindi);

        /*Instantiating RecyclerView and defining layout.*/
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes do not change its own size, so updates to the
        // grid contents need no relayout of the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        /*Instantiating list for the RecyclerView.*/
        catagories = new ArrayList<>();

        if (CommonMethod.isOnline(getContext())) {
            /*Calling api to get all categories*/
            getCategories();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle("No Internet Connection !");
            alertDialog.setMessage("Please make sure your internet connection is working properly.");
            alertDialog.setCancelable(false);
            // Retry dismisses the dialog and fetches only when the device is online again;
            // otherwise it shows a new dialog from the same builder. The dialog is not cancelable,
            // so the user stays on it until the connection returns.
            alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (CommonMethod.isOnline(getContext())) {
                        dialogInterface.dismiss();
                        getCategories();
                    } else {
                        alertDialog.create().show();
                    }
                }
            });
            alertDialog.create().show();
        }

        getMarqueText();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Fetches the merchant's wallet balance and shows it in MainActivity as ₹ plus the amount, so
     * an amount of 1500.00 appears as ₹ 1500.00. It runs after a successful purchase, and its
     * listener hides the progress dialog that requestfor left showing. The body names the owner as
     * merchantId and merchantType, while the headers carry the same owner values as the other
     * requests.
     */
    public void walletbalance() {
        JSONObject object = new JSONObject();
        try {
            object.put("merchantId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            object.put("merchantType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/checkwalletbalance", object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject result;
                        // Hidden first on every reply, so the progress dialog from the purchase
                        // closes even when the reply cannot be used.
                        CommonMethod.hideProgressDialog();
                        try {
                            if (getStatusCode() == 200) {
                                /*Checking for the status of the api call.*/
                                if (response.has("result")) {
                                    result = response.getJSONObject("result");
                                    // A result without status returns here with no toast and no
                                    // log.
                                    if (!result.has("status")) {
                                        return;
                                    }
                                    if (result.getString("status").equals("SUCCESS")) {

                                        // All five fields of response must be present: getString
                                        // and getInt throw JSONException for a missing key, and
                                        // the catch block then only logs, leaving the wallet text
                                        // unchanged.
                                        JSONObject payloadobj = result.getJSONObject("response");
                                        String amount = payloadobj.getString("amount");
                                        payloadobj.getString("currency");
                                        payloadobj.getString("isActive");
                                        payloadobj.getString("walletType");
                                        payloadobj.getInt("merchantId");
                                        CommonMethod.showLog(amount);
                                        CommonMethod.hideProgressDialog();
                                        // getActivity() is cast to MainActivity, so this fragment
                                        // has to be hosted by that activity for the balance to be
                                        // shown.
                                        MainActivity homeActivity = (MainActivity) getActivity();
                                        homeActivity.setwallet("₹ " + amount);
                                    } else {
                                        CommonMethod.showLog("Status Code error" + response);
                                        CommonMethod.showToast(getContext(), "Unable to fetch balance!");
                                    }
                                } else {
                                    /*Checking for the '9999' error code to clear the session.*/
                                    if ("9999".equals(response.getString("responseCode"))) {
                                        CommonMethod.tokenExpire(getContext());
                                        String message = response.getString("responseMessage");
                                        CommonMethod.showToast(getContext(), message);
                                    } else {
                                        String message = response.getString("responseMessage");
                                        CommonMethod.showToast(getContext(), message);
                                    }
                                }
                            } else {
                                CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode()));
                                CommonMethod.showToast(getContext(), "Unable to fetch balance!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonMethod.showLog("balance " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same mapping of errors to toasts as getCategories, except that a 400 reads
                // unable to fetch balance instead of Check your inputs.
                String str_error = "Unknown error";
                CommonMethod.hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                /*Checking for the status code in case of any failure in api call.*/
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        str_error = "Request timeout";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        str_error = "Failed to connect server";
                        CommonMethod.showToast(getContext(), str_error);
                    }
                } else {

                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    if (response.statusCode == 404) {
                        str_error = "Resource not found";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 401) {
                        str_error = message + " Unauthorized access";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 400) {
                        str_error = message + " unable to fetch balance";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 500) {
                        str_error = message + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 502) {
                        str_error = message + " Failed to connect server";
                        CommonMethod.showToast(getContext(), str_error);
                    }
                }
                CommonMethod.showLog("Error " + str_error);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                1,
                1));

        Appcontroller.getInstance().addToRequestQueue(jsObjRequest);

    }

    /*Method to get the buy offer and image banner*/
    private void getoffer(View v) {
        // Offers for the owner type: ownerType is appended as the last path segment, RETAILER when
        // the preference is absent. v is kept for the listener, which builds the pager inside that
        // view.
        String url = "https://api.example/megatron/marketPlaceSearch/" + CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER");

        Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply after onDestroyView would start a timer that nothing cancels.
                        if (getView() == null) {
                            return;
                        }
                        CommonMethod.showLog(response.toString());
                        // These are declared outside the loop: webUrl and appUrl are reset for
                        // each offer, but every other field keeps the previous offer's value when
                        // an offer lacks it, and starts as an empty string or 0.0 for the first
                        // offer.
                        String imgUrl = "", webUrl, Appurl, desc = "", isBuy = "";
                        String offerName = "";
                        Double amount = 0.0;
                        Double minimumQty = 0.0, basePrice = 0.0;
                        String offerId = "";
                        JSONObject payLoad;
                        JSONArray listArray;
                        JSONObject object;
                        JSONObject result;
                        try {
                            // Three outcomes: without a result a toast is shown and no pager
                            // adapter is set; a result without payload falls back to the local
                            // banners; a payload builds the offer pager, from an empty list when
                            // marketPlaceSearchObject is absent.
                            if (response.has("result")) {
                                result = response.getJSONObject("result");
                                if (result.has("payload")) {
                                    payLoad = result.getJSONObject("payload");
                                    if (payLoad.has("marketPlaceSearchObject")) {
                                        listArray = payLoad.getJSONArray("marketPlaceSearchObject");
                                        for (int i = 0; i < listArray.length(); i++) {
                                            object = listArray.getJSONObject(i);
                                            if (object.has("imgUrl")) {
                                                imgUrl = object.getString("imgUrl");
                                            }
                                            if (object.has("offerName")) {
                                                offerName = object.getString("offerName");
                                            }
                                            webUrl = object.has("webUrl") ? object.getString("webUrl") : "";
                                            Appurl = object.has("appUrl") ? object.getString("appUrl") : "";
                                            if (object.has("offerDescription")) {
                                                desc = object.getString("offerDescription");
                                            }
                                            // getString converts a JSON boolean to text, so true
                                            // becomes the string true, which the click handler
                                            // compares without regard to case.
                                            if (object.has("showBuyButton")) {
                                                isBuy = object.getString("showBuyButton");
                                            }
                                            if (object.has("amount")) {
                                                amount = object.getDouble("amount");
                                            }
                                            if (object.has("minimumQty")) {
                                                minimumQty = object.getDouble("minimumQty");
                                            }
                                            if (object.has("basePrice")) {
                                                basePrice = object.getDouble("basePrice");
                                            }
                                            if (object.has("id")) {
                                                offerId = object.getString("id");
                                            }
                                            // Appended to the fragment's offerList, which this
                                            // method never clears before adding.
                                            offerList.add(new HomeOfferModel(imgUrl, desc, webUrl, isBuy, amount, minimumQty, basePrice, offerName, offerId, Appurl));
                                        }
                                    }
                                    init(offerList, v);
                                } else {
                                    init_no_image(v);
                                }

                            } else {
                                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A JSON error ends the loop; offers added before it stay in
                            // offerList, but init is never reached, so no pager is set up.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This request showed no progress dialog, so its error listener only maps errors
                // to toasts and logs them.
                String str_error = "Unknown error";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        str_error = "Request timeout";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        str_error = "Failed to connect server";
                        CommonMethod.showToast(getContext(), str_error);
                    }
                } else {
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    if (response.statusCode == 404) {
                        str_error = "Resource not found";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 401) {
                        str_error = message + " Unauthorized access";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 400) {
                        str_error = message + " Check your inputs";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 500) {
                        str_error = message + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), str_error);
                    } else if (response.statusCode == 502) {
                        str_error = message + " Failed to connect server";
                        CommonMethod.showToast(getContext(), str_error);
                    }
                }
                CommonMethod.showLog("Error " + str_error);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(200000,
                1,
                1));

        Appcontroller.getInstance().addToRequestQueue(request);

    }


    /**
     * Fetches active marquee texts for the app and owner type through Retrofit instead of Volley,
     * and adds one selected, white, scrolling row per text to marqueeContainer. The URL is passed
     * as an argument to the call together with the parameter map built here.
     */
    private void getMarqueText() {
        String url = "https://api.example/megatron/searchmarqueetext";
        if (CommonMethod.isOnline(getContext())) {
            HashMap<String, Object> params = new HashMap<>();
            // Parameters for the search: the app id, the owner type from preferences, status
            // ACTIVE and history true, all as strings.
            params.put("appId", "YOUR_APP_ID");
            params.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            params.put("status", "ACTIVE");
            params.put("history", "true");
            // A new ApiInterface is created on each call and stored in apiService.
            apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
            Call<MarqueModel> call = apiService.getMarqueText(url, params);
            call.enqueue(new Callback<MarqueModel>() {
                @Override
                public void onResponse(Call<MarqueModel> call, retrofit2.Response<MarqueModel> response) {
                    // The status must equal SUCCESS exactly, with case counting, unlike the
                    // purchase check. An empty text list adds nothing and shows no toast, while a
                    // null body or a null result shows the generic toast.
                    if (response.body() != null && response.body().getResult() != null && response.body().getResult().getStatus().equals("SUCCESS")) {
                        if (response.body().getResult().getPayload().getMarqueeTextList() != null && !response.body().getResult().getPayload().getMarqueeTextList().isEmpty()) {
                            if (response.body().getResult().getPayload().getMarqueeTextList() != null) {
                                for (int i = 0; i < response.body().getResult().getPayload().getMarqueeTextList().size(); i++) {

                                    // Inflated without a parent, then added with MATCH_PARENT
                                    // width, WRAP_CONTENT height and 10 px margins on every side.
                                    View linearLayout = getLayoutInflater().inflate(R.layout.marque_textview, null);
                                    TextView textEnglish = linearLayout.findViewById(R.id.textView_english);

                                    // A TextView set to marquee ellipsizing scrolls only while it
                                    // is selected or focused; setSelected(true) gives it that
                                    // state without focus.
                                    textEnglish.setSelected(true);

                                    textEnglish.setTextColor(Color.WHITE);

                                    textEnglish.setText(response.body().getResult().getPayload().getMarqueeTextList().get(i).getMarqueeText());

                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(10, 10, 10, 10);
                                    marqueeContainer.addView(linearLayout, layoutParams);

                                }
                            }
                        }
                    } else {
                        CommonMethod.showToast(getContext(), "Something went wrong");
                    }
                }

                @Override
                public void onFailure(Call<MarqueModel> call, Throwable t) {
                    // Network and conversion failures show the throwable's message as the toast
                    // text.
                    CommonMethod.showToast(getContext(), "" + t.getMessage());
                }
            });

        } else {
            // When offline, the marquee is skipped with a toast and never retried, unlike the
            // category grid, which has a Retry dialog.
            CommonMethod.showToast(getContext(), "No Internet Connection");
        }

    }

}
