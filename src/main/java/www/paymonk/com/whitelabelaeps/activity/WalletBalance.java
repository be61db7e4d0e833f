/*
 * Keeps the merchant's wallet balance in a static field shared by every caller. It refreshes that
 * balance by POSTing the merchant id and type to a wallet-balance endpoint through the app's
 * Volley queue. getWalletBalance builds the request body from stored preferences, adds an
 * auth-token header and queues the request. The response listener stores the amount with
 * setBalance only when the result status is SUCCESS. Because the request is asynchronous, readers
 * see the previous value until a response arrives.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class WalletBalance {

    /**
     * Null until the first SUCCESS response is stored.
     */
    private static String balance;

    public static String getBalance() {
        return balance;
    }


    /**
     * Returns the value it was given, so a caller can set the balance and use it in one
     * expression.
     */
    public static String setBalance(String balance) {
        WalletBalance.balance = balance;
        return balance;
    }

    // Starts an asynchronous refresh and returns the last known balance
    public static String balance (Context context){
        getWalletBalance(context);
return balance;
    }

        public static void getWalletBalance(final Context context) {

            JSONObject object = null;
            try {
                Map<String, String> map = new HashMap<>();
                // When these preference keys are unset, the lookups fall back to the literal
                // defaults shown.
                map.put("merchantId", CommonMethod.getPrefsData(context, "identificationId", "10024"));
                map.put("merchantType", CommonMethod.getPrefsData(context, "ownerType", "RETAILER"));
                // If building the body throws a NullPointerException, object stays null and the
                // request is still built and queued.
                object = new JSONObject(map);
                CommonMethod.showLog("Object : " + object);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://wallet.example/megatron/checkwalletbalance",
                    object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A missing result, status or response key throws a JSONException, which
                        // is only logged, so the stored balance keeps its old value.
                        JSONObject result = response.getJSONObject("result");
                        String status = result.getString("status");
                        if (status.equals("SUCCESS")) {
                            JSONObject responseObject = result.getJSONObject("response");
                            String amount = responseObject.getString("amount");
                            String currency = responseObject.getString("currency");
                            String isActive = responseObject.getString("isActive");
                            String walletType = responseObject.getString("walletType");
                            // All five reads happen before setBalance. If any of these keys is
                            // missing, or merchantId cannot be read as an int, the balance is not
                            // updated even when amount is present.
                            int merchantId = responseObject.getInt("merchantId");

                            setBalance(amount);
                            CommonMethod.showLog("My wallet balance is : " + getBalance());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonMethod.showLog("Error" + error.toString());
                    // The branches are checked in order and only the first matching type runs.
                    // AuthFailureError and ParseError are only logged, and error types not listed
                    // get no toast.
                    if (error instanceof NetworkError) {
                        CommonMethod.showToast(context, "No Internet Connection! Connect Internet with your device");
                        CommonMethod.showLog("Error" + error.toString());
                    } else if (error instanceof ServerError) {
                        CommonMethod.showToast(context, "Token Expired! Please Login Again");
                    } else if (error instanceof AuthFailureError) {
                        CommonMethod.showLog("Error" + error.toString());
                    } else if (error instanceof ParseError) {
                        CommonMethod.showLog("Error" + error.toString());
                    } else if (error instanceof NoConnectionError) {
                        CommonMethod.showToast(context, "No Internet Connection! Connect Internet with your device");
                    } else if (error instanceof TimeoutError) {
                        CommonMethod.showToast(context, "Oops. Timeout error!");
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json");
                    // An unset token sends an empty auth-token header.
                    params.put("auth-token", CommonMethod.getPrefsData(context, "token", ""));
                    return params;
                }

                @Override
                public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }
            };
            // The request goes on the app-wide queue, and the listeners above run when it
            // completes.
            Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
        }
    }
