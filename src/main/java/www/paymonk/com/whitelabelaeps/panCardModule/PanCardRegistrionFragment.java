/*
 * Sends a PAN card service registration request when its button is tapped, then shows the outcome
 * to the user. onCreateView inflates the layout and calls the private getView helper, which builds
 * a shared non-cancelable AlertDialog.Builder and makes the fragment the button's click listener.
 * A click checks connectivity and then queues a Volley POST through Appcontroller.
 * parseNetworkResponse stores the HTTP status in statuscode, and the response listener reads it
 * before walking the result, status and payload JSON. Success ends in an Ok dialog that finishes
 * the host activity or in a toast, and the error listener maps failures to toasts by status code
 * or error class.
 */
package www.paymonk.com.whitelabelaeps.panCardModule;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class PanCardRegistrionFragment extends Fragment implements View.OnClickListener{
    /**
     * Written by parseNetworkResponse on Volley's worker thread and read by onResponse on the main
     * thread; it holds the status of the latest response and starts at 0.
     */
    private int statuscode = 0;
    /**
     * Shared by all three outcome dialogs; each branch sets title, message and positive button
     * again before create, so an earlier dialog's settings never carry into a later one.
     */
    private AlertDialog.Builder builder;
    private String name = "";
    /**
     * Must run before any click, because the response listener uses builder; cancelable is set
     * once here and applies to every dialog built later, so the Ok button is the way to close
     * them.
     */
    private void getView(View view) {
        builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        view.findViewById(R.id.btnPanCardService).setOnClickListener(this);
    }
    /**
     * Builds the JSON body, attaches the listener pair and header override, then hands the request
     * to the app-wide queue; it returns at once and all results arrive through the callbacks.
     */
    private void panCardRegistrationService() {
        JSONObject jsonBody = new JSONObject();
        try {
            // productId is the fixed value 46; ownerId and ownerType come from saved preferences
            // with defaults 0 and RETAILER, and the same two values are sent again as headers.
            jsonBody.put("productId", "46").put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"))
                    .put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));

        } catch (JSONException e) {
            // The exception is only printed, so the request still goes out with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://pancard.example/megatron/registerpanservice", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.showLog(response.toString());
                // Only a status of exactly 200 is handled; any other status that reaches this
                // listener is logged above and nothing more is shown.
                if (statuscode == 200) {

                    try {
                        // Each missing level of result, status or payload falls through to the
                        // same generic toast, with the progress dialog hidden first.
                        if (response.has("result")) {
                            JSONObject result = response.getJSONObject("result");
                            if (result.has("status")) {
                                String status = result.getString("status");

                                if ("SUCCESS".equals(status)) {
                                    if (result.has("payload")) {
                                        JSONObject payload = result.getJSONObject("payload");
                                        // Both fields are required; if either is missing the
                                        // generic toast is shown instead of a dialog.
                                        if (payload.has("serviceStatus") && payload.has("paymentStatus")) {
                                            String serviceStatus = payload.getString("serviceStatus");
                                            String paymentStatus = payload.getString("paymentStatus");
                                            // Hidden once here for all four outcomes that follow,
                                            // including the fallback toast.
                                            CommonMethod.hideProgressDialog();

                                            // Comparisons ignore case, so a payload with
                                            // serviceStatus inactive and paymentStatus Initiated
                                            // takes this branch.
                                            if ("INACTIVE".equalsIgnoreCase(serviceStatus) && "INITIATED".equalsIgnoreCase(paymentStatus)) {
                                                builder.setTitle("Status");
                                                builder.setMessage("Thanks for your Interest with us. Our support team will contact soon");
                                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // Closing the host activity ends the flow once the
                                                        // user acknowledges; the fragment must still be
                                                        // attached when Ok is pressed for getActivity to
                                                        // return it.
                                                        getActivity().finish();
                                                    }
                                                });
                                                Dialog alertDialog = builder.create();
                                                alertDialog.show();
                                            } else if ("INACTIVE".equalsIgnoreCase(serviceStatus) && ("FAILURE".equalsIgnoreCase(paymentStatus) || "PENDING".equalsIgnoreCase(paymentStatus))) {
                                                builder.setTitle("Status");
                                                if (payload.has("waletMsg")) {
                                                    String msg = payload.getString("waletMsg");
                                                    builder.setMessage(msg);
                                                } else {
                                                    builder.setMessage("Your balance is insufficient for this request. Please load money in your wallet before proceeding.");
                                                }
                                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        getActivity().finish();
                                                    }
                                                });
                                                Dialog alertDialog = builder.create();
                                                alertDialog.show();
                                            } else if ("INACTIVE".equalsIgnoreCase(serviceStatus) && "SUCCESS".equalsIgnoreCase(paymentStatus)) {
                                                builder.setTitle("Status");
                                                builder.setMessage("Your request for Pan Card services has been submitted for VLE. It will be activated within 24-48 hrs.");
                                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        getActivity().finish();
                                                    }
                                                });
                                                Dialog alertDialog = builder.create();
                                                alertDialog.show();
                                            } else {
                                                // Reached for any other pair, such as serviceStatus
                                                // ACTIVE; no dialog is shown and the fragment stays
                                                // open.
                                                CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                                            }
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                                        }
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                                    }
                                } else {
                                    // A status other than SUCCESS, for example FAILURE, is handled
                                    // the same way as a reply with missing fields.
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                        }
                    } catch (JSONException e) {
                        // A type mismatch, such as result not being an object, lands here with the
                        // same cleanup as the missing-field branches.
                        e.printStackTrace();
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stays Unknown error when no case below matches; then nothing is toasted and the
                // text is only logged.
                String message = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                // A null networkResponse means no HTTP reply arrived; only timeout and
                // no-connection errors get a toast, matched by exact class, so subclasses of those
                // errors fall through.
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                } else {
                    // The body bytes are decoded with the platform default charset; message1 is
                    // whatever CommonMethod.getErrorData returns for the message key, and it
                    // prefixes the text for 401, 400, 500 and 502 but not for 404.
                    String result = new String(networkResponse.data);

                    String message1 = CommonMethod.getErrorData("message", result);
                    int errorcode = networkResponse.statusCode;
                    // Example: a 400 whose body yields message1 Invalid owner shows Invalid owner
                    // Check your inputs, while a 403 matches no case and is only logged.
                    if (errorcode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(getContext(), message);
                    } else if (errorcode == 401) {
                        message = message1 + " Unauthorized access";
                        CommonMethod.showToast(getContext(), message);
                    } else if (errorcode == 400) {
                        message = message1 + " Check your inputs";
                        CommonMethod.showToast(getContext(), message);
                    } else if (errorcode == 500) {
                        message = message1 + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), message);
                    } else if (errorcode == 502) {
                        message = message1 + " Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                }


                CommonMethod.showLog("Error " + message);
                error.printStackTrace();

            }

        })
        {  @Override
        public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            // Keep the HTTP status for the response listener
            statuscode = response.statusCode;
            // JSON parsing is left to JsonObjectRequest; a body that is not a JSON object becomes
            // a ParseError and goes to the error listener instead of onResponse.
            return super.parseNetworkResponse(response);
        }

            @Override
            public Map<String, String> getHeaders() {
                // Rebuilt on every call, so the latest saved token and owner values are sent;
                // auth-token comes from the token preference.
                HashMap<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json");
                header.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                header.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                header.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return header;
            }

        };
        // Timeout is 200000 ms with no retry, so a silent server gives a TimeoutError after 200 s
        // and the paid registration is not sent again.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, 1.0f));
        // The request runs asynchronously, and each tap made before a reply arrives queues its own
        // registration request.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public void onClick(View v) {
        // Only the registration button is routed here; any other id is ignored.
        switch (v.getId()) {
            case R.id.btnPanCardService:
                // The connectivity check runs first, so no request is queued while offline.
                if (!CommonMethod.isOnline(getContext())) {
                    CommonMethod.showToast(getContext(), "No Internet Connection Available");
                } else {
                    panCardRegistrationService();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pancardregistration_fragment, container, false);
        // getArguments must be non-null when this fragment is created, since the name value is
        // read from it without a check.
        name = getArguments().getString("name");
        getView(view);
        return view;
    }
}
