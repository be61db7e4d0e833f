/*
 * Runs a screen with two collapsible sections, one for buying PAN coupons and one for creating a
 * PAN card, plus shortcuts to coupon history and PAN card creation. Typing a coupon count fills in
 * the amount at a fixed price per coupon. Paying checks both fields, then POSTs the order with
 * owner details read from preferences and a stored token. A status code recorded in
 * parseNetworkResponse gates the success listener, which walks the nested JSON reply and shows a
 * dialog or toast. Closing any result dialog also closes the host activity.
 */
package www.paymonk.com.whitelabelaeps.panCardModule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * The fragment is its own click listener for every card and button wired in getView, and onClick
 * routes on the view id.
 */
public class PanCardBuyCouponFragment extends Fragment implements View.OnClickListener {

    /**
     * The two title views carry the arrow drawables that onClick swaps to show which section is
     * expanded.
     */
    private TextView tvCreatePan, tvBuyCoupon, tvUsernameNew, tvUserName;
    private LinearLayout llBuyCoupon, llCreatePanCard;
    private EditText etCouponNumber, etCouponAmount;
    private TextInputLayout telCouponNumber, telCuponAmount;
    /**
     * Taken from the fragment arguments in onCreateView and shown in upper case in both username
     * views.
     */
    private String userName = "";
    /**
     * One builder is shared by every result dialog; each branch sets its own title, message and
     * button before create(), so nothing from an earlier reply carries over.
     */
    private AlertDialog.Builder builder;

    /**
     * Written in parseNetworkResponse before Volley hands the parsed body to onResponse, so the
     * listener sees the status of the reply it is handling. It stays 0 until a response is parsed.
     */
    private int statuscode = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pancardbuycoupon_fragment, container, false);

        Bundle bundle = getArguments();
        // The arguments must be present and hold "userName", because getView calls toUpperCase on
        // this value.
        userName = bundle.getString("userName");

        getView(view);
        return view;
    }

    private void getView(View view) {
        view.findViewById(R.id.cvBuyCouponHistory).setOnClickListener(this);
        view.findViewById(R.id.cvBuyPanCardCoupon).setOnClickListener(this);
        view.findViewById(R.id.cvCreatePanCard).setOnClickListener(this);
        view.findViewById(R.id.btnCreatePanCard).setOnClickListener(this);
        view.findViewById(R.id.btnResetPassword).setOnClickListener(this);
        view.findViewById(R.id.btnCreatePanCardNew).setOnClickListener(this);

        llBuyCoupon = view.findViewById(R.id.llBuyPanCardCoupon);
        llCreatePanCard = view.findViewById(R.id.llCreatePanCard);
        // Both sections start collapsed; only the card headers are visible until the user taps
        // one.
        llCreatePanCard.setVisibility(View.GONE);
        llBuyCoupon.setVisibility(View.GONE);

        tvUsernameNew = view.findViewById(R.id.tvUsernameNew);
        tvUserName = view.findViewById(R.id.tvUsername);

        tvUserName.setText(userName.toUpperCase());
        // The same name is shown a second time with a fixed "ACTA199-" prefix.
        tvUsernameNew.setText("ACTA199-" + userName.toUpperCase());

        tvCreatePan = view.findViewById(R.id.tvCreatePan);
        tvBuyCoupon = view.findViewById(R.id.tvbuyPan);
        builder = new AlertDialog.Builder(getContext());
        // Non-cancelable, so a result dialog can only be left through its Ok button, which also
        // finishes the activity.
        builder.setCancelable(false);
        view.findViewById(R.id.btnCouponAmountPay).setOnClickListener(this);
        etCouponNumber = view.findViewById(R.id.etCouponNumber);
        etCouponAmount = view.findViewById(R.id.etCouponAmount);
        telCouponNumber = view.findViewById(R.id.tilCouponNumber);
        telCuponAmount = view.findViewById(R.id.tilCouponAmount);

        // Each field gets its own watcher instance; the watcher tells the fields apart by the id
        // of the view it was built with.
        etCouponNumber.addTextChangedListener(new Textwatcher(etCouponNumber));
        etCouponAmount.addTextChangedListener(new Textwatcher(etCouponAmount));
    }

    /**
     * Checks the count before the amount, so when both are empty only the count field shows an
     * error. The request is sent only when both trimmed values are non-empty.
     */
    private void validate() {
        String couponNumber = etCouponNumber.getText().toString().trim();
        String couponAmount = etCouponAmount.getText().toString().trim();

        if ("".equals(couponNumber) || couponNumber.equals(null)) {
            telCouponNumber.setError("Enter Coupon token value");
            telCouponNumber.setErrorEnabled(true);
        } else if ("".equals(couponAmount) || couponAmount.equals(null)) {
            telCuponAmount.setError("Enter Coupon Amount");
            telCuponAmount.setErrorEnabled(true);
        } else {
            // The values are passed on as the trimmed strings typed, not converted to numbers.
            buyCoupon(couponNumber, couponAmount);
        }


    }

    private void buyCoupon(String couponNumber, String couponAmount) {
        // The progress dialog stays up until one of the response or error branches hides it.
        CommonMethod.showProgressDialog(getContext());

        JSONObject jsonObject = new JSONObject();
        try {
            // The product id is a fixed string, while the owner id and type fall back to "0" and
            // "RETAILER" when preferences hold nothing.
            jsonObject.put("productID", "47");
            jsonObject.put("ownerID", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            jsonObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            // Count and amount go into the body as strings, exactly as typed or as filled in by
            // the watcher.
            jsonObject.put("numberOfCoupons", couponNumber);
            jsonObject.put("amount", couponAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley runs this request off the main thread and calls the success and error listeners
        // on the main thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://payments.example/megatron/getcouponofpanservice", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.showLog(response.toString());
                // Only a 200 status is handled; a reply parsed with any other status code reaches
                // none of the branches below.
                if (statuscode == 200) {
                    try {
                        // The reply must be nested as result.status, then
                        // result.payload.paymentStatus; a missing level at any depth ends in the
                        // same generic toast.
                        if (response.has("result")) {

                            JSONObject object = response.getJSONObject("result");
                            if (object.has("status")) {
                                String status = object.getString("status");
                                // The outer status reports whether the request was accepted, while
                                // paymentStatus inside the payload reports how the payment went.
                                if ("SUCCESS".equals(status)) {
                                    if (object.has("payload")) {
                                        JSONObject payload = object.getJSONObject("payload");
                                        if (payload.has("paymentStatus")) {

                                            String paymentStatus = payload.getString("paymentStatus");
                                            // Hidden before any dialog is built so the progress
                                            // spinner and the result dialog are never on screen
                                            // together.
                                            CommonMethod.hideProgressDialog();
                                            AlertDialog alertDialog;
                                            // The comparison ignores case, so "failure" and
                                            // "Failure" both take this branch.
                                            if ("FAILURE".equalsIgnoreCase(paymentStatus)) {
                                                builder.setTitle("FAILURE");
                                                if (payload.has("waletMsg")) {
                                                    builder.setMessage(payload.getString("waletMsg"));
                                                } else {
                                                    // Used only when the payload has no "waletMsg" key;
                                                    // when the key is present, its text is shown
                                                    // instead.
                                                    builder.setMessage("Your balance is insufficient for this request. Please load money in your wallet before proceeding.");
                                                }
                                                alertDialog = builder.setPositiveButton("Ok",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                // Finishing the activity closes this fragment as
                                                                // well, so the user must reopen the screen to buy
                                                                // again.
                                                                getActivity().finish();
                                                            }
                                                        }).create();

                                            } else if ("SUCCESS".equalsIgnoreCase(paymentStatus)) {
                                                builder.setTitle("SUCCESS");
                                                builder.setMessage("You have successfully purchased the Coupon");
                                                alertDialog = builder.setPositiveButton("Ok",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                getActivity().finish();
                                                            }
                                                        }).create();

                                            } else if ("INITIATED".equalsIgnoreCase(paymentStatus)) {
                                                // An INITIATED payment is reported under a FAILURE
                                                // title with the generic retry message.
                                                builder.setTitle("FAILURE");
                                                builder.setMessage("Something is getting wrong. Please try again later.");
                                                alertDialog = builder.setPositiveButton("Ok",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                getActivity().finish();
                                                            }
                                                        }).create();

                                            } else if ("PENDING".equalsIgnoreCase(paymentStatus)) {
                                                // PENDING is handled exactly like INITIATED.
                                                builder.setTitle("FAILURE");
                                                builder.setMessage("Something is getting wrong. Please try again later.");
                                                alertDialog = builder.setPositiveButton("Ok",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                getActivity().finish();
                                                            }
                                                        }).create();

                                            } else {
                                                // Any other paymentStatus, including an empty
                                                // string, gets a neutral "Status" title.
                                                builder.setTitle("Status");
                                                builder.setMessage("Something is getting wrong. Please try again later.");
                                                alertDialog = builder.setPositiveButton("Ok",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                getActivity().finish();
                                                            }
                                                        }).create();
                                            }

                                            // Every paymentStatus branch assigns alertDialog, so
                                            // it is always set here.
                                            alertDialog.show();
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            CommonMethod.showToast(getContext(),
                                                    "Something is getting wrong. Please try again later.");
                                        }
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(getContext(),
                                                "Something is getting wrong. Please try again later.");
                                    }
                                } else {
                                    // When the outer status is not SUCCESS, the server's
                                    // responseMessage is shown. If that key is missing, getString
                                    // throws and the catch below shows the generic toast.
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(getContext(),
                                            object.getString("responseMessage"));
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(getContext(),
                                        "Something is getting wrong. Please try again later.");
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(getContext(),
                                    "Something is getting wrong. Please try again later.");
                        }
                    } catch (JSONException e) {
                        // Any JSON read that fails, such as a key present but not an object, lands
                        // here and gets the generic message.
                        e.printStackTrace();
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(getContext(), "Something is getting wrong. Please try again later.");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Each error path hides the progress dialog first; the message is then toasted for
                // known cases and always logged at the end.
                String errorMessage = "";
                CommonMethod.hideProgressDialog();
                NetworkResponse networkResponse = error.networkResponse;
                // With no network response the failure happened before any HTTP status arrived, so
                // the error class decides the message.
                if (networkResponse == null) {
                    // getClass().equals matches the exact class only, so a subclass of these
                    // errors falls through to "Unknown error".
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(getContext(), errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(getContext(), errorMessage);
                    } else {
                        // This case is only logged, no toast is shown.
                        errorMessage = "Unknown error";
                    }
                } else {
                    // The body bytes are turned into a string with the platform default charset
                    // before the "message" field is looked up.
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    // For 401, 400, 500 and 502 the server message is put in front of a fixed
                    // hint; for example, a 400 whose message is "Invalid amount" shows "Invalid
                    // amount Check your inputs". A 404 ignores the server message.
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(getContext(), errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(getContext(), errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(getContext(), errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(getContext(), errorMessage);
                            break;
                        // Status codes not listed here are logged as "Unknown error" without any
                        // toast.
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            // The headers repeat the owner id and type from the body and add the stored auth
            // token, which defaults to an empty string.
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
                // Recorded here because JsonObjectRequest gives only the parsed body to
                // onResponse, not the HTTP status.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // 200000 ms is a 200-second timeout, with no retry, so the server receives this POST once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is added to the queue held by the application-wide controller singleton
        // instead of a queue owned by this fragment.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Inner, not static, so it can reach the fragment's fields and the other input when one field
     * changes.
     */
    public class Textwatcher implements TextWatcher {
        private View view;

        public Textwatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Ids of other views match no case, and the watcher does nothing for them.
            switch (view.getId()) {
                case R.id.etCouponNumber:
                    // The error is shown only while the field is empty and cleared as soon as a
                    // character is typed.
                    if (s.length() == 0) {
                        telCouponNumber.setError("Enter Coupon token number");
                        telCouponNumber.setErrorEnabled(true);
                    } else {
                        telCouponNumber.setErrorEnabled(false);
                    }
                    if (s.length() > 0) {
                        // each coupon token costs 107
                        BigInteger _tokenValue = new BigInteger(s.toString());
                        // BigInteger parses the whole text as a decimal integer, so a count of any
                        // length multiplies without overflow; for example, 3 coupons give 3 × 107
                        // = 321.
                        BigInteger totalAmount = _tokenValue.multiply(BigInteger.valueOf(107));
                        // Writing the amount fires the amount field's own watcher, which clears
                        // that field's error because the text is now non-empty.
                        etCouponAmount.setText("" + totalAmount);
                    } else {
                        // Clearing the amount when the count is emptied fires the amount watcher,
                        // so both fields then show their empty-field errors.
                        etCouponAmount.setText("");
                    }
                    break;
                // Reached both when the user types in the amount field and when the count watcher
                // rewrites it.
                case R.id.etCouponAmount:
                    if (s.length() == 0) {
                        telCuponAmount.setError("Enter Coupon Amount");
                        telCuponAmount.setErrorEnabled(true);
                    } else {
                        telCuponAmount.setErrorEnabled(false);
                    }
                    break;
            }
        }

    }

    /**
     * Every navigation case collapses both sections first, and each action that needs the network
     * checks connectivity before starting an activity or sending a request.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.cvBuyPanCardCoupon:
                // Opening this section removes the arrow from its own title and shows one on the
                // other title; collapsing puts arrows back on both.
                if (llBuyCoupon.getVisibility() == View.GONE) {
                    tvBuyCoupon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCreatePan.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_24dp, 0);
                    llBuyCoupon.setVisibility(View.VISIBLE);
                } else {
                    tvBuyCoupon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_24dp, 0);
                    tvCreatePan.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_24dp, 0);
                    llBuyCoupon.setVisibility(View.GONE);
                }
                // Opening or closing this section always collapses the other one, so at most one
                // section is expanded.
                llCreatePanCard.setVisibility(View.GONE);
                break;
            case R.id.cvCreatePanCard:
                if (llCreatePanCard.getVisibility() == View.GONE) {
                    tvCreatePan.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvBuyCoupon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_24dp, 0);
                    llCreatePanCard.setVisibility(View.VISIBLE);
                } else {
                    tvBuyCoupon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_24dp, 0);
                    tvCreatePan.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_24dp, 0);
                    llCreatePanCard.setVisibility(View.GONE);
                }
                llBuyCoupon.setVisibility(View.GONE);
                break;
            // Coupon history opens only when the device is online; otherwise the internet settings
            // helper is called with the amount field as its view argument.
            case R.id.cvBuyCouponHistory:
                llCreatePanCard.setVisibility(View.GONE);
                llBuyCoupon.setVisibility(View.GONE);
                if (CommonMethod.isOnline(getContext())) {
                    intent = new Intent(getContext(), CouponHistoryActivity.class);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(getContext(), etCouponAmount);
                }
                break;
            // Despite the button id, this opens CreatePanCardActivity, and unlike the two buttons
            // below it sends no "type" extra.
            case R.id.btnResetPassword:
                llCreatePanCard.setVisibility(View.GONE);
                llBuyCoupon.setVisibility(View.GONE);
                if (CommonMethod.isOnline(getContext())) {
                    intent = new Intent(getContext(), CreatePanCardActivity.class);
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(getContext(), etCouponAmount);
                }
                break;
            case R.id.btnCreatePanCardNew:
                llCreatePanCard.setVisibility(View.GONE);
                llBuyCoupon.setVisibility(View.GONE);
                if (CommonMethod.isOnline(getContext())) {
                    // The "type" extra is "new" here and "old" for btnCreatePanCard, so the same
                    // activity is started in one of two modes.
                    intent = new Intent(getContext(), CreatePanCardActivity.class).putExtra("type", "new");
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(getContext(), etCouponAmount);
                }
                break;
            case R.id.btnCreatePanCard:
                llCreatePanCard.setVisibility(View.GONE);
                llBuyCoupon.setVisibility(View.GONE);
                if (CommonMethod.isOnline(getContext())) {
                    intent = new Intent(getContext(), CreatePanCardActivity.class).putExtra("type", "old");
                    startActivity(intent);
                } else {
                    CommonMethod.InternetSetting(getContext(), etCouponAmount);
                }
                break;
            // Validation and the purchase request run only when the device is online.
            case R.id.btnCouponAmountPay:
                if (CommonMethod.isOnline(getContext())) {
                    validate();
                } else {
                    CommonMethod.InternetSetting(getContext(), etCouponAmount);
                }
                break;
        }
    }
}
