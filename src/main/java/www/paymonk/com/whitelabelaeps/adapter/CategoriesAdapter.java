/*
 * Binds a list of service tiles to a RecyclerView, each showing a label and a network icon, and
 * turns a tap on a tile into a gated launch of the matching screen. When a tile is bound, the
 * "allowService" JSON stored in prefs is parsed and captured by that tile's click listener. A tap
 * checks connectivity, looks the tile's display name up in that JSON and branches on the entry's
 * status. Active services are reported through validateAllowService and then routed by the tile's
 * name to an activity, or for the name "OTT" resolved first by a catalogue request in getOttData.
 * Both network methods queue Volley requests that record the response status in
 * parseNetworkResponse, which runs before the success listener that checks it.
 */
package www.paymonk.com.whitelabelaeps.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.evrevan.activities.PanSDKNSDL_PAN_Activity_1;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.AadharPayModule.AadharPayActivity;
import www.paymonk.com.whitelabelaeps.BbpsLatestModule.BbpsLatestActivity;
import www.paymonk.com.whitelabelaeps.DigitalWallet.DigitalWalletListActivity;
import www.paymonk.com.whitelabelaeps.MatmModule.MatmActivity;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.AddfundrequestActivity;
import www.paymonk.com.whitelabelaeps.activity.SubCategoriesActivity;
import www.paymonk.com.whitelabelaeps.axisAccountOpening.AxisAccountOpeningActivity;
import www.paymonk.com.whitelabelaeps.bankAccountOpeningModule.BankAccountOpeningActivity;
import www.paymonk.com.whitelabelaeps.bankAccountOpeningModule.KotakMahindraActivity;
import www.paymonk.com.whitelabelaeps.combo.ComboOfferServiceActivity;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.creditCardModule.CreditCardActivity;
import www.paymonk.com.whitelabelaeps.creditLinks.CreditLinksActivity;
import www.paymonk.com.whitelabelaeps.dematModule.DematWebActivity;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashWebViewActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycStatusActivity;
import www.paymonk.com.whitelabelaeps.eStore.eStoreActivity;
import www.paymonk.com.whitelabelaeps.finoCmsModule.FinoCmsWebActivity;
import www.paymonk.com.whitelabelaeps.insuranceDekho.IsuranceDekhoActivity;
import www.paymonk.com.whitelabelaeps.insuranceModule.InsuranceActivity;
import www.paymonk.com.whitelabelaeps.licPremiumPay.LicFetchBillActivity;
import www.paymonk.com.whitelabelaeps.model.CategoriesModel;
import www.paymonk.com.whitelabelaeps.panCardModule.PancardActivity;
import www.paymonk.com.whitelabelaeps.recharge.RechargeActivity;
import www.paymonk.com.whitelabelaeps.recharge.RechargePaymentActivity;
import www.paymonk.com.whitelabelaeps.scanAndPay.ScanAndPayActivity;
import www.paymonk.com.whitelabelaeps.travelModule.TravelActivity;
import www.paymonk.com.whitelabelaeps.uberCms.UberCmsActivity;

/**
 * Reads items by position from the list it was given and never changes that list. Each bind looks
 * up the tile's service entry and sets a click listener. Within this class the two request methods
 * are called only from those listeners.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoriesAdapterHolder> {
    // Status code of the latest response, set in parseNetworkResponse
    public int lastStatusCode = 0;

    /**
     * Used for prefs, image loading, dialogs and starting activities; every startActivity call
     * below goes through this one object.
     */
    private Context context;
    /**
     * Held by reference, not copied, so a caller that changes the list must notify the adapter for
     * the grid to follow. getItemCount and onBindViewHolder both read it.
     */
    private ArrayList<CategoriesModel> catagories;

    /**
     * Neither argument is checked; a null list fails at the first getItemCount call.
     */
    public CategoriesAdapter(Context context, ArrayList<CategoriesModel> catagories) {

        this.context = context;
        this.catagories = catagories;
    }

    /**
     * Each tile inflates R.layout.home_screen_user_options without attaching it, because
     * RecyclerView attaches the view itself. viewType is ignored, so every item shares one layout.
     */
    @Override
    public CategoriesAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_screen_user_options, parent, false);
        return new CategoriesAdapterHolder(itemView);
    }

    /**
     * Looks up the three views once per inflated layout, so binding a reused holder needs no
     * findViewById calls.
     */
    public class CategoriesAdapterHolder extends RecyclerView.ViewHolder {

        private TextView tv_dashboard;
        private ImageView iv_dashboard;
        /**
         * ll_categories is the clickable container. The listener set on it in onBindViewHolder
         * replaces any listener left from the holder's previous position.
         */
        private LinearLayout ll_categories;

        public CategoriesAdapterHolder(View itemView) {
            super(itemView);
            tv_dashboard = (TextView) itemView.findViewById(R.id.tv_dashboard);
            iv_dashboard = (ImageView) itemView.findViewById(R.id.iv_dashboard);
            ll_categories = (LinearLayout) itemView.findViewById(R.id.ll_categories);
        }

    }

    /**
     * Called when a position is first shown and again whenever a holder is reused. The label,
     * image and listener are set on every call, so none of them carries over from the item the
     * holder showed before.
     */
    @Override
    public void onBindViewHolder(final CategoriesAdapterHolder holder, int position) {

        // position comes from RecyclerView and lies within 0..getItemCount()-1 for the current
        // list.
        final CategoriesModel categoriesModel = catagories.get(position);

        // name picks the shake animation and the target screen. displayName is both the shown
        // label and the key into the allowService JSON. iconUrl is loaded into the image and
        // forwarded as the "icon" extra by some branches.
        final String name = categoriesModel.getName();
        final String displayName = categoriesModel.getDisplayname();
        final String iconUrl = categoriesModel.getIconUrl();


        // A null or empty display name shows the literal text "null" rather than a blank label.
        if (displayName == null || displayName.equals("")) {
            holder.tv_dashboard.setText("null");
        } else {
            holder.tv_dashboard.setText(categoriesModel.getDisplayname());
            // Only the shown label changes here. The listener still looks up the unchanged "CRED
            // LINKS" string in allowService, so the pref key must stay the original display name.
            if (displayName.equals("CRED LINKS")) {
                holder.tv_dashboard.setText("PERSONAL LOAN");
            }
        }

        // An empty URL shows the noimage drawable and starts no Glide request.
        if (iconUrl.equals(null) || iconUrl.equals("")) {
            holder.iv_dashboard.setImageResource(R.drawable.noimage);
        } else {

            // The main request skips both Glide's memory and disk caches, so every bind fetches
            // the icon again. The thumbnail request for the same URL sets neither option and so
            // uses default caching, which lets a cached copy show while the main load runs. A
            // failed load falls back to noimage.
            Glide.with(context).load(iconUrl)
                    .placeholder(R.drawable.placeholde)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .crossFade()
                    .thumbnail(Glide.with(context)
                            .load(iconUrl)
                            .placeholder(R.drawable.placeholde)
                            .crossFade())
                    .error(R.drawable.noimage)
                    .into(holder.iv_dashboard);
        }
        // The animation is loaded on every bind but started only for six tile names. They are
        // compared against name, not displayName, and case is ignored.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
        if ("IRCTC".equalsIgnoreCase(name) || "INSURANCE CARD".equalsIgnoreCase(name) ||
                "AIR TICKET".equalsIgnoreCase(name) || "HOTEL BOOKING".equalsIgnoreCase(name)
                || "BILLPAY".equalsIgnoreCase(name) || "AXISBANKACCOUNTOPENING".equalsIgnoreCase(name)) {
            holder.iv_dashboard.startAnimation(animation);
        }
        try {
            // allowService is read when the tile is bound, not when it is clicked. A change to the
            // pref is seen only after the item is bound again. If the stored value is not a JSON
            // object, the constructor throws and the catch below sets a listener that shows the
            // dialog on click.
            JSONObject allowService = new JSONObject(CommonMethod.getPrefsData(context, "allowService", ""));
            // Logs the whole parsed pref on each bind.
            Log.d("allowService", allowService.toString());
            // The listener captures allowService, name, displayName and iconUrl as they were at
            // bind time. A tap therefore routes by the item that was bound, not by the holder's
            // current adapter position.
            holder.ll_categories.setOnClickListener(new View.OnClickListener() {
                // These fields belong to the listener instance and are overwritten on each tap
                // before use. They carry the entry's values from parsing to the calls that report
                // or route.
                String serviceid;
                String serviceName;
                String status;
                String ownertype;
                String ownerid;

                @Override
                public void onClick(View v) {
                    // An offline tap only shows the internet-settings prompt anchored on the tile.
                    // No event is reported and no screen opens.
                    if (CommonMethod.isOnline(getContext(CategoriesAdapter.this))) {
                        // Entries are keyed by display name. A tile with no entry is reported with
                        // service id "0", the stored identification id (default "0") and owner
                        // type (default "RETAILER"), then blocked with the allow-services dialog.
                        if (allowService.has(displayName)) {

                            try {
                                // serviceName is optional and defaults to an empty string. status,
                                // id, ownerId and ownerType are required; a missing one, or an
                                // entry that is not an object, throws into the catch below.
                                JSONObject objectService = allowService.getJSONObject(displayName);
                                if (objectService.has("serviceName")) {
                                    serviceName = objectService.getString("serviceName");
                                } else {
                                    serviceName = "";
                                }
                                status = objectService.getString("status");
                                serviceid = objectService.getString("id");
                                ownerid = objectService.getString("ownerId");
                                ownertype = objectService.getString("ownerType");
                                // This check is case-sensitive while the PAYMENTREQUIRED check is
                                // not. So "active" falls to the last branch and is blocked, but
                                // "paymentrequired" opens the offer screen.
                                if ("ACTIVE".equals(status)) {
                                    // The service event is queued before the screen starts and its
                                    // outcome is not awaited, so the launch happens whether or not
                                    // the report succeeds.
                                    validateAllowService(name, serviceid, ownerid, ownertype);
                                    // Routing compares name ignoring case, with one branch per
                                    // service, and the first match wins. Most branches pass name
                                    // and displayName as extras. The branches from UBERCMS onward
                                    // also pass iconUrl as "icon", and the E-STORE branch passes
                                    // none.
                                    if ("BILLPAY".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), BbpsLatestActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("PAN CARD".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), PancardActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("IRCTC".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), TravelActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("RECHARGE".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), RechargeActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("INSURANCE".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), InsuranceActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("AADHAARPAY".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), AadharPayActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("AC OPENING".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), BankAccountOpeningActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("AIR TICKET".equalsIgnoreCase(name)) {
                                        Intent intent = new Intent(getContext(CategoriesAdapter.this), TravelActivity.class).putExtra("name", name)
                                                .putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(intent);
                                    } else if ("BUS TICKET".equalsIgnoreCase(name)) {
                                        Intent intent = new Intent(getContext(CategoriesAdapter.this), TravelActivity.class).putExtra("name", name)
                                                .putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(intent);
                                    } else if ("ECMS".equalsIgnoreCase(name)) {
                                        Intent intent = new Intent(getContext(CategoriesAdapter.this), EcashWebViewActivity.class).putExtra("name", name)
                                                .putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(intent);
                                    } else if ("HOTEL BOOKING".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), TravelActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("MATM".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), MatmActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("E-STORE".equalsIgnoreCase(name)) {
                                        // No extras are added here, unlike every other branch.
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), eStoreActivity.class);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("DIGITALWALLET".equalsIgnoreCase(name)) {
                                        getContext(CategoriesAdapter.this).startActivity(
                                                new Intent(getContext(CategoriesAdapter.this), DigitalWalletListActivity.class)
                                                        .putExtra("name", name).putExtra("displayName", displayName));
                                    } else if ("SCANANDPAY".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), ScanAndPayActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("INSTANTTOPUP".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), AddfundrequestActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("E-KYC".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), EkycStatusActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("INSTANT ACCOUNT OPENING".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), KotakMahindraActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("AEPS".equalsIgnoreCase(name)) {
                                        // AEPS and DMT both open SubCategoriesActivity, and differ
                                        // only in the name and displayName extras.
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), SubCategoriesActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("DMT".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), SubCategoriesActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("AXISBANKACCOUNTOPENING".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), AxisAccountOpeningActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("UBERCMS".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), UberCmsActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        in.putExtra("icon", iconUrl);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("FINOCMS".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), FinoCmsWebActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        in.putExtra("icon", iconUrl);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("CREDITCARD".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), CreditCardActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        in.putExtra("icon", iconUrl);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("NSDLPANCARD".equalsIgnoreCase(name)) {
                                        // The embedded NSDL PAN SDK's screen, with the extras it reads.
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), PanSDKNSDL_PAN_Activity_1.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        in.putExtra("icon", iconUrl);
                                        // IsFromApp and Type are passed as strings, not booleans.
                                        // The user name and token come from prefs and default to
                                        // empty strings.
                                        in.putExtra("IsFromApp", "True").putExtra("Type", "PAN");
                                        in.putExtra("UserName", CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "username", ""));
                                        in.putExtra("AuthKey", CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "token", ""));
                                        // The same stored identification id, default "0", is sent
                                        // as both AgentId and MerchantId.
                                        in.putExtra("AgentId", CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "identificationId", "0"));
                                        in.putExtra("MerchantId", CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "identificationId", "0"));
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("DEMATANDTRADING".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), DematWebActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        in.putExtra("icon", iconUrl);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("INSURANCEDEKHO".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), IsuranceDekhoActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        in.putExtra("icon", iconUrl);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("LICPREMIUMPAY".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), LicFetchBillActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        in.putExtra("icon", iconUrl);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else if ("CREDLINKS".equalsIgnoreCase(name)) {
                                        Intent in = new Intent(getContext(CategoriesAdapter.this), CreditLinksActivity.class);
                                        in.putExtra("name", name);
                                        in.putExtra("displayName", displayName);
                                        in.putExtra("icon", iconUrl);
                                        getContext(CategoriesAdapter.this).startActivity(in);
                                    } else {
                                        // An active service whose name matched no branch ends
                                        // here. OTT starts the catalogue lookup, and any other
                                        // name gets the maintenance warning. In both cases the
                                        // event was already reported above.
                                        if ("OTT".equalsIgnoreCase(name)) {
                                            getOttData(name, displayName);
                                        } else {
                                            showWarningAlertDialog("App Error : 001. The Bank Server is under maintainence");
                                        }
                                    }

                                } else if ("PAYMENTREQUIRED".equalsIgnoreCase(status)) {
                                    // A service awaiting payment opens the combo offer screen with
                                    // serviceName, which is empty when the entry had none. No
                                    // service event is reported on this path.
                                    Intent intent = new Intent(getContext(CategoriesAdapter.this), ComboOfferServiceActivity.class);
                                    intent.putExtra("name", name);
                                    intent.putExtra("serviceName", serviceName);
                                    intent.putExtra("displayName", displayName);
                                    getContext(CategoriesAdapter.this).startActivity(intent);
                                } else {
                                    // Any other status, including a lowercase "active", is
                                    // reported and then blocked with the dialog.
                                    validateAllowService(name, serviceid, ownerid, ownertype);
                                    CommonMethod.allowServicesDialog(getContext(CategoriesAdapter.this));
                                }

                            } catch (JSONException e) {
                                // Reached when the entry exists but is malformed. The dialog shows
                                // first, then the event is reported with service id "0" and the
                                // stored owner values, the same fallback used for a missing entry.
                                CommonMethod.allowServicesDialog(context);
                                validateAllowService(name, "0", CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "identificationId", "0"), CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "ownerType", "RETAILER"));
                                e.printStackTrace();
                            }
                        } else {
                            validateAllowService(name, "0", CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "identificationId", "0"), CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "ownerType", "RETAILER"));
                            CommonMethod.allowServicesDialog(getContext(CategoriesAdapter.this));
                        }

                    } else {
                        CommonMethod.InternetSetting(getContext(CategoriesAdapter.this), holder.ll_categories);
                    }
                }
            });
        } catch (JSONException e) {
            // A pref that does not parse gives the tile a listener that only shows the dialog,
            // with no connectivity check and no event reported.
            holder.ll_categories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonMethod.allowServicesDialog(context);
                }
            });
            e.printStackTrace();
        }

    }

    /**
     * Static accessor that the anonymous listeners and requests use to reach the adapter; it
     * returns the same object as the context field.
     */
    private static Context getContext(CategoriesAdapter categoriesAdapter) {
        return categoriesAdapter.context;
    }

    /**
     * Fetches the service catalogue. When the catalogue's entry named "OTT" has an active first
     * subcategory, it opens RechargePaymentActivity for that subcategory. The progress dialog
     * shown first is hidden on the success, error and parse-failure paths noted below.
     */
    private void getOttData(final String name, final String displayName) {
        CommonMethod.showProgressDialog(context);
        // A one-element array lets the anonymous request write an int that the listener reads,
        // since captured locals must be effectively final. It belongs to this call, unlike
        // lastStatusCode.
        final int[] ottStatusCode = {0};
        // The body is null, so this is a plain GET; the auth headers come from getHeaders below.
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.example/megatron/catalogue/categories",
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // ottStatusCode is set in parseNetworkResponse, which Volley runs before it
                    // delivers this callback for the same request. On any status other than 200
                    // this listener does nothing.
                    if (ottStatusCode[0] == 200) {
                        // Expected shape: {"result": {"status": ..., "payload": [{"name": ...,
                        // "subCategories": [...]}, ...]}}. A missing key throws JSONException,
                        // which is caught at the end.
                        JSONObject object = jsonObject.getJSONObject("result");
                        if (object.getString("status").equals("SUCCESS")) {
                            // The progress dialog is hidden before the payload is walked, so it is
                            // gone by the time a screen opens.
                            CommonMethod.hideProgressDialog();
                            JSONArray jsonArray = object.getJSONArray("payload");
                            // Every payload entry is scanned. Entries whose name is not exactly
                            // "OTT" are skipped; the match here is case-sensitive, unlike the tile
                            // routing.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                final String cname = jsonObject1.getString("name");
                                if ("OTT".equals(cname)) {
                                    if (jsonObject1.has("subCategories")) {
                                        JSONArray subCat = jsonObject1.getJSONArray("subCategories");
                                        // Only the first subcategory is considered. An empty array
                                        // throws JSONException and ends in the generic toast.
                                        JSONObject jsonObject2 = subCat.getJSONObject(0);
                                        // has() guards the status lookup. The subcategory must be
                                        // exactly "ACTIVE" to open the screen; otherwise the
                                        // allow-services dialog shows.
                                        if (jsonObject2.has("status") && (jsonObject2.getString("status") != null && jsonObject2.getString("status").equals("ACTIVE"))) {
                                            // Optional fields fall back to defaults: 0 for
                                            // serialNumber and "" for the strings. A subcategory
                                            // holding only status ACTIVE still opens the screen,
                                            // with id "0" and an empty categoryId.
                                            int serialNumber = 0;
                                            if (jsonObject2.has("serialNumber"))
                                                serialNumber = jsonObject2.getInt("serialNumber");
                                            String displayName = "";
                                            if (jsonObject2.has("displayName"))
                                                displayName = jsonObject2.getString("displayName");
                                            String srvName = "";
                                            if (jsonObject2.has("name"))
                                                srvName = jsonObject2.getString("name");

                                            String iconUrl = "";
                                            if (jsonObject2.has("iconUrl"))
                                                iconUrl = jsonObject2.getString("iconUrl");
                                            String categoryKey = "";
                                            if (jsonObject2.has("categoryId"))
                                                categoryKey = jsonObject2.getString("categoryId");

                                            Intent oIntent = new Intent(getContext(CategoriesAdapter.this), RechargePaymentActivity.class);
                                            // The extra named displayName carries the
                                            // subcategory's "name" field (srvName), not its
                                            // displayName field.
                                            oIntent.putExtra("displayName", srvName);
                                            // "id" is read as a string by the receiver.
                                            oIntent.putExtra("id", String.valueOf(serialNumber));
                                            oIntent.putExtra("categoryId", categoryKey);
                                            getContext(CategoriesAdapter.this).startActivity(oIntent);

                                        } else {
                                            CommonMethod.allowServicesDialog(getContext(CategoriesAdapter.this));
                                        }
                                    } else {
                                        // An OTT entry without subCategories stops the scan at
                                        // once with a "No data found" toast.
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(getContext(CategoriesAdapter.this), "No data found");
                                        return;
                                    }
                                }
                            }
                        } else {
                            // A 200 response whose result status is not SUCCESS only shows a
                            // generic toast.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(getContext(CategoriesAdapter.this), "Something is getting wrong. Please try again later.");
                        }
                    }
                } catch (JSONException jsone) {
                    // Covers any missing or mistyped field in the catalogue response, including an
                    // empty subCategories array.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getContext(CategoriesAdapter.this), "Something is getting wrong. Please try again later.");
                    jsone.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Volley calls this once it gives up on the request, including for non-2xx responses.
            // The progress dialog is hidden first.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String err = "Unknown error";
                NetworkResponse response = error.networkResponse;
                // With no response, only a timeout or a failed connection gets a toast. The class
                // is matched exactly, so subclasses of those errors and all other causes only log
                // "Error Unknown error".
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        err = "Request timeout";
                        CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        err = "Failed to connect server";
                        CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                    }
                } else {
                    // The body is decoded with the platform default charset, and getErrorData
                    // extracts its "message" field to prefix the toast. For example, a 401 whose
                    // message is "Token expired" shows "Token expired Unauthorized access". Codes
                    // outside the five cases show no toast and log "Error Unknown error".
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 404:
                            err = "Resource not found";
                            CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                            break;
                        case 401:
                            err = message + " Unauthorized access";
                            CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                            break;
                        case 400:
                            err = message + " Check your inputs";
                            CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                            break;
                        case 500:
                            err = message + " Something is getting wrong";
                            CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                            break;
                        case 502:
                            err = message + " Failed to connect server";
                            CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + err);
                error.printStackTrace();
            }
        }) {
            // Headers are built when Volley sends the request, so they use the token and owner
            // values in prefs at that moment, including on a retry.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json");
                // Missing prefs give an empty token, owner id "0" and owner type "RETAILER".
                map.put("auth-token", CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "token", ""));
                map.put("ownerId", CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "identificationId", "0"));
                map.put("ownerType", CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "ownerType", "RETAILER"));
                return map;
            }

            // Runs on a Volley worker thread before the success listener is delivered. It records
            // the status in both the per-call array and the shared field, then lets
            // JsonObjectRequest parse the body.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                lastStatusCode = response.statusCode;
                ottStatusCode[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Initial timeout 200000 ms, one retry, backoff multiplier 1.0. On a retry Volley adds
        // timeout × multiplier to the timeout, so the second attempt waits up to 400000 ms, for at
        // most two attempts.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        // Queued on the app-wide queue from Appcontroller, so the call returns at once and results
        // arrive through the listeners above.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Shows msg in a dialog that back press and outside taps cannot dismiss; only OK closes it.
     */
    private void showWarningAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Warning !");
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public int getItemCount() {
        // The current size of the list held by reference, so it follows any change the caller
        // makes to that list.
        return catagories.size();

    }

    /**
     * Posts a service-use event carrying servicename, ownerid, ownertype and serviceid. Nothing is
     * returned and callers do not wait, so it only reports and never decides whether a screen
     * opens. On success it only logs the response body, and only when lastStatusCode is 200.
     */
    public void validateAllowService(final String servicename, String serviceid, String ownerid, String ownertype) {
        JSONObject json = new JSONObject();

        // With string values, a null argument removes its key from the object instead of failing,
        // so an event can go out without that field.
        try {
            json.put("servicename", servicename)
                    .put("ownerid", ownerid)
                    .put("ownertype", ownertype)
                    .put("serviceid", serviceid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The POST body is the json built above; getHeaders adds the same headers as the catalogue
        // request.
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/serviceevent",
                json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // lastStatusCode is the adapter-wide field, so it holds the status of whichever
                // response was parsed last by either request method.
                if (lastStatusCode == 200) {
                    CommonMethod.showLog(response.toString());
                }
            }
        }, new Response.ErrorListener() {
            // Same handling as the catalogue request's error listener, but with no progress dialog
            // to hide. A failed report only shows a toast or logs, and does not undo a launch that
            // already happened.
            @Override
            public void onErrorResponse(VolleyError error) {
                String err = "Unknown error";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        err = "Request timeout";
                        CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        err = "Failed to connect server";
                        CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                    }
                } else {
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 404:
                            err = "Resource not found";
                            CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                            break;
                        case 401:
                            err = message + " Unauthorized access";
                            CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                            break;
                        case 400:
                            err = message + " Check your inputs";
                            CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                            break;
                        case 500:
                            err = message + " Something is getting wrong";
                            CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                            break;
                        case 502:
                            err = message + " Failed to connect server";
                            CommonMethod.showToast(getContext(CategoriesAdapter.this), err);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + err);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(CategoriesAdapter.this), "ownerType", "RETAILER"));
                return headers;
            }

            // Records the status in the shared field only; unlike getOttData, there is no per-call
            // copy.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                lastStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Same timeout and retry settings as the catalogue request: at most two attempts, the
        // second waiting up to 400000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
