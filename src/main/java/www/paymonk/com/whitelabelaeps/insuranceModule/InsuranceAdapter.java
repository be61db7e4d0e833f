/*
 * Binds InsuranceModel rows to cards showing a label and an icon, and turns a tap on a card into
 * navigation. onCreateViewHolder inflates the card layout, the holder caches its three views, and
 * onBindViewHolder fills them and, when the device is online at bind time, attaches a click
 * listener. Bike and car insurance names open InsuranceRedirectionActivity with the row's name,
 * label and a vehicle type; other names only show a coming-soon toast. The list belongs to the
 * caller and is read directly for counts and positions.
 */
package www.paymonk.com.whitelabelaeps.insuranceModule;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class InsuranceAdapter extends RecyclerView.Adapter<InsuranceAdapter.InsuranceAdapterHolder> {

    /**
     * The caller's list itself, not a copy; rows the caller adds appear only after the caller
     * notifies the adapter.
     */
    private ArrayList<InsuranceModel> insuranceModels;
    /**
     * Used to load images, check connectivity and start activities; InsuranceActivity passes
     * itself here.
     */
    private Context context;
    private int statuscode = 0;
    /**
     * Caches the label, icon and card of one grid cell so binding does no view lookups; the card
     * is the click target.
     */
    public class InsuranceAdapterHolder extends RecyclerView.ViewHolder {

        private TextView tv_dashboard;
        private ImageView iv_dashboard;
        private CardView ll_categories;

        public InsuranceAdapterHolder(View itemView) {
            super(itemView);
            tv_dashboard = (TextView) itemView.findViewById(R.id.tv_dashboard);
            iv_dashboard = (ImageView) itemView.findViewById(R.id.iv_dashboard);
            ll_categories = (CardView) itemView.findViewById(R.id.ll_categories);
        }
    }

    public InsuranceAdapter(Context context, ArrayList<InsuranceModel> insuranceModel) {
        this.context = context;
        this.insuranceModels = insuranceModel;
    }

    private void getAccessTokenForInsurance() {
        CommonMethod.showProgressDialog(context);
        String url = "https://api.example/megatron/insurance/getAccessToken";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (statuscode == 200) {
                        if (response.has("result")) {
                            JSONObject result = response.getJSONObject("result");
                            String status = result.getString("status");
                            if (status.equals("SUCCESS")) {
                                if (result.has("payload")) {
                                    JSONObject payload = result.getJSONObject("payload");
                                    String outletCode = "";
                                    String merchantId = "";
                                    String ssoToken = "";
                                    if (payload.has("outletCode")) {
                                        outletCode = payload.getString("outletCode");
                                    }
                                    if (payload.has("merchantId")) {
                                        merchantId = payload.getString("merchantId");
                                    }
                                    if (payload.has("ssoToken")) {
                                        ssoToken = payload.getString("ssoToken");
                                    }
                                    CommonMethod.hideProgressDialog();
                                    Intent intent = new Intent(context, InsuranceRedirectionActivity.class);
                                    intent.putExtra("name", "Insurance");
                                    intent.putExtra("outletCode", outletCode);
                                    intent.putExtra("merchantId", merchantId);
                                    intent.putExtra("ssoToken", ssoToken);
                                    context.startActivity(intent);
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            String message = response.getString("responseMessage").toString();
                            CommonMethod.showToast(context, message);
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(context, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = null;
                if (error.networkResponse == null) {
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
                    String result = new String(error.networkResponse.data);
                    String json_message = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(context, message);
                            break;
                        case 401:
                            message = json_message + " Unauthorized access";
                            CommonMethod.showToast(context, message);
                            break;
                        case 400:
                            message = json_message + " Check your inputs";
                            CommonMethod.showToast(context, message);
                            break;
                        case 500:
                            message = json_message + " Something is getting wrong";
                            CommonMethod.showToast(context, message);
                            break;
                        case 502:
                            message = json_message + " Failed to connect server";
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

                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(context, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(context, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(context, "ownerType", "RETAILER"));
                return params;
            }

            // Keep the HTTP status so the response listener can check it
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 1, (float) 1.0));
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    @Override
    public int getItemCount() {
        // Follows the shared list's size at the moment RecyclerView asks.
        return insuranceModels.size();
    }

    @Override
    public void onBindViewHolder(InsuranceAdapterHolder holder, int position) {
        // position indexes the same list that getItemCount measures.
        InsuranceModel item = insuranceModels.get(position);
        final String insuranceName = item.getInsuranceName();
        final String displayName = item.getDisplayName();
        final String insuranceImage = item.getInsuranceImage();
        // A missing or empty label shows the literal text "null" instead of a blank cell.
        if (displayName == null || displayName.equals("")) {
            holder.tv_dashboard.setText("null");
        } else {
            holder.tv_dashboard.setText(item.getDisplayName());
        }
        // With a URL, Glide shows the placeholder while loading, uses a second request for the
        // same URL (itself with a half-size thumbnail) as the thumbnail, and falls back to the
        // no-image drawable on failure.
        if (insuranceImage != null && !insuranceImage.equals("")) {
            Glide.with(context).load(insuranceImage)
                    .placeholder(R.drawable.placeholde)
                    .crossFade()
                    .thumbnail(Glide.with(context).load(insuranceImage)
                            .placeholder(R.drawable.placeholde)
                            .crossFade()
                            .thumbnail(0.5f))
                    .error(R.drawable.noimage)
                    .into(holder.iv_dashboard);
        } else {
            // Setting the image explicitly means a recycled cell does not keep the previous row's
            // picture.
            holder.iv_dashboard.setImageResource(R.drawable.noimage);
        }
        // Connectivity is checked when the row is bound, not when it is tapped; offline rows are
        // passed to CommonMethod.InternetSetting with the card instead of getting this listener.
        if (CommonMethod.isOnline(context)) {
            holder.ll_categories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    String vehicleType;
                    // Matching ignores case, e.g. "bikeinsurance" still opens the redirection
                    // screen, while the vehicleType extra is set to the upper-case constant.
                    if ("BIKEINSURANCE".equalsIgnoreCase(insuranceName)) {
                        intent = new Intent(context, InsuranceRedirectionActivity.class);
                        vehicleType = "BIKEINSURANCE";
                    } else if ("CARINSURANCE".equalsIgnoreCase(insuranceName)) {
                        intent = new Intent(context, InsuranceRedirectionActivity.class);
                        vehicleType = "CARINSURANCE";
                    } else {
                        // Any other name, including null, stops here without navigating.
                        CommonMethod.showToast(context, "Coming Soon ...");
                        return;
                    }
                    // Extras for InsuranceRedirectionActivity: the name as stored, the label and
                    // the normalised vehicle type.
                    intent.putExtra("name", insuranceName);
                    intent.putExtra("displayName", displayName);
                    intent.putExtra("vehicleType", vehicleType);
                    context.startActivity(intent);
                }
            });
        } else {
            CommonMethod.InternetSetting(context, holder.ll_categories);
        }
    }

    @Override
    public InsuranceAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; passing the parent
        // still applies its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.insurance_raw, parent, false);
        return new InsuranceAdapterHolder(v);
    }
}
