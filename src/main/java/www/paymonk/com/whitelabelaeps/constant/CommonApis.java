/*
 * Loads bank lists with Volley and binds them to a caller's Spinner. Each method shows the shared
 * progress dialog and queues a GET through Appcontroller's request queue, with auth-token, ownerId
 * and ownerType headers read from preferences. It records the HTTP status in parseNetworkResponse,
 * which Volley runs before calling the response listener that checks it. Success builds a list
 * headed by a Select entry with id 0 and sets it on the spinner through an ArrayAdapter. Failures
 * hide the dialog and show a toast chosen by status code or error type, or only log it.
 */
package www.paymonk.com.whitelabelaeps.constant;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;

/**
 * Both methods write lastStatusCode, so when their requests overlap it holds whichever response
 * was parsed last.
 */
public class CommonApis {

    // HTTP status code of the most recent response, set in parseNetworkResponse
    public static int lastStatusCode;

    /**
     * Fills spinner_bank from a JSON array of bankId and bankName rows; the method returns at once
     * and the spinner changes later, when the response arrives.
     */
    public static void getBankName(Context context, Spinner spinner_bank) {
        CommonMethod.showProgressDialog(context);
        // A one-element array lets the request subclass and the listener share a status that
        // changes, since captured locals must be effectively final. Each call gets its own array,
        // unlike lastStatusCode.
        final int[] statusCode = new int[1];
        // Passing null as the body makes this a plain GET; the listener receives the parsed
        // top-level JSON array.
        final JsonArrayRequest jsonObj_package = new JsonArrayRequest(Request.Method.GET, "https://api.service.example/megatron/getBankList", null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                CommonMethod.hideProgressDialog();
                try {
                    // parseNetworkResponse below stores the status before Volley delivers the
                    // parsed array here. Only 200, or 304 for a revalidated cached entry, counts,
                    // so a 201 carrying a valid array is still rejected.
                    if (statusCode[0] == 200 || statusCode[0] == 304) {

                        List<SubCategoriesModel> subCategoriesModels = new ArrayList<>();
                        // The placeholder sits at index 0 with id 0, so an empty array from the
                        // server still leaves the spinner one entry, Select.
                        subCategoriesModels.add(new SubCategoriesModel(0,"Select"));
                        for (int k = 0; k < response.length(); k++) {
                            JSONObject jsonObject = response.getJSONObject(k);
                            // getInt and getString throw JSONException when a key is missing or
                            // cannot be converted. That drops to the catch below and discards the
                            // whole list, not just that row.
                            int id = jsonObject.getInt("bankId");
                            String name = jsonObject.getString("bankName");
                            subCategoriesModels.add(new SubCategoriesModel(id,name));
                        }

                        // ArrayAdapter shows each item through its toString, so the spinner text
                        // comes from SubCategoriesModel.toString.
                        ArrayAdapter<SubCategoriesModel> array_package = new ArrayAdapter<SubCategoriesModel>(context, R.layout.custom_spinner_text, subCategoriesModels);
                        spinner_bank.setAdapter(array_package);
                        array_package.notifyDataSetChanged();

                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(context, "www.example.com.sampleaeps. Please try again later.");

                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(context, "www.example.com.sampleaeps. Please try again later.");
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "";
                // Volley fills networkResponse only when the server answered; null means the
                // request failed in transport, such as a timeout or no connection.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    // connection error, show connection error to user
                    if (error.getClass().equals(TimeoutError.class)) {

                        errorMessage = "Request timeout";
                        CommonMethod.showToast(context, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(context, errorMessage);
                    } else {
                        // Other transport errors, including the ParseError described at
                        // parseNetworkResponse, are only logged and show no toast.
                        errorMessage = "Unknown error";
                    }
                } else {
                    // new String decodes with the platform default charset, UTF-8 on Android, and
                    // the text goes to getErrorData with the key message.
                    String result = new String(networkResponse.data);

                    String message = CommonMethod.getErrorData("message", result);
                    // Only 400, 401, 404, 500 and 502 show a toast, and only the four other than
                    // 404 include the server message; a 403, for example, falls to default and is
                    // only logged.
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(context, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(context, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(context, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(context, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(context, errorMessage);
                            break;
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(context,"token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(context,"identificationId","0"));
                headers.put("ownerType", CommonMethod.getPrefsData(context,"ownerType","RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // The status is stored before super parses the bytes, so it is recorded even when
                // parsing fails. A body that is not a JSON array then reaches onErrorResponse as a
                // ParseError whose networkResponse is null, landing in the Unknown error branch.
                statusCode[0] = response.statusCode;
                lastStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        // The policy sets a 200000 ms first timeout, one retry and a multiplier of 1.0. The
        // retry's timeout grows by 200000 × 1.0 to 400000 ms, so a server that never answers can
        // keep the dialog up for about 600 s over both attempts.
        jsonObj_package.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObj_package);
    }

    /**
     * Same flow as getBankName, but the rows come from a partner bank-account endpoint keyed by
     * the stored cnfId, nested as result.payload, and carry their key in id.
     */
    public static void getWalletBankList(Context context, Spinner spinner_bank) {
        CommonMethod.showProgressDialog(context);

        // request the bank list from the server
        List<SubCategoriesModel> subCategoriesModels = new ArrayList<>();
        // The list is made before the request and captured by the listener, which appends after
        // the Select entry.
        subCategoriesModels.add(new SubCategoriesModel(0,"Select"));
        // A missing cnfId gives the default 0, so the path ends in /CNF/0.
        String bank_url = "https://api.service.example/megatron/bankaccountdetail/partner//CNF/"+ CommonMethod.getPrefsData(context,"cnfId","0");
        final int[] statusCode = new int[1];
        final JsonObjectRequest jsonObj_package = new JsonObjectRequest(Request.Method.GET, bank_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (statusCode[0] == 200 || statusCode[0] == 304) {
                        // Each level is checked with has: no result shows a generic error, while
                        // no payload or an empty payload shows No Bank list found. Every branch
                        // hides the dialog itself.
                        if (response.has("result")){
                            JSONObject jsonObject1 = response.getJSONObject("result");
                            if (jsonObject1.has("payload")){
                                JSONArray jsonArray = jsonObject1.getJSONArray("payload");
                                if (jsonArray.length()>0) {
                                    CommonMethod.hideProgressDialog();
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(k);
                                        // Rows here use id rather than bankId; a missing id or
                                        // bankName throws and discards the list as in getBankName.
                                        int id = jsonObject.getInt("id");
                                        String bankName = jsonObject.getString("bankName");

                                        subCategoriesModels.add(new SubCategoriesModel(id,bankName));
                                    }

                                    ArrayAdapter<SubCategoriesModel> array_package = new ArrayAdapter<SubCategoriesModel>(context, R.layout.custom_spinner_text, subCategoriesModels);
                                    spinner_bank.setAdapter(array_package);
                                    array_package.notifyDataSetChanged();
                                }else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(context,"No Bank list found");
                                }
                            }else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(context,"No Bank list found");
                            }

                        }else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(context, "Something is getting wrong");
                        }

                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(context, "Something is getting wrong");

                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(context, "Something is getting wrong");
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error mapping as in getBankName: only the listed status codes and the two
                // named transport errors show a toast.
                CommonMethod.hideProgressDialog();
                String errorMessage = "";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    // connection error, show connection error to user
                    if (error.getClass().equals(TimeoutError.class)) {

                        errorMessage = "Request timeout";
                        CommonMethod.showToast(context, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(context, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    String result = new String(networkResponse.data);

                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(context, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(context, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(context, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(context, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(context, errorMessage);
                            break;
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(context,"token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(context,"identificationId","0"));
                headers.put("ownerType", CommonMethod.getPrefsData(context,"ownerType","RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // As in getBankName, the status is stored before parsing, so a body that is not a
                // JSON object reaches the error listener as a ParseError.
                statusCode[0] = response.statusCode;
                lastStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        // Same 200 s first timeout and single retry as in getBankName.
        jsonObj_package.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObj_package);
    }
}
