/*
 * Registers a money-transfer sender and collects optional KYC document images. onCreateView reads
 * the mobile number, product id, channelMode, iskyc, valid and senderid from the arguments, and
 * getView applies them to the form. validation then picks one of three add requests from those
 * values, and each success handler routes by channelMode. The routes are the beneficiary list, an
 * OTP dialog (dmtPmSendOtp or otpalertIcici) followed by a verify request, or finishing the
 * activity. Picked images are parked in ImageViews chosen by docSlot or proofSlot and read back
 * from their drawables when a request is built. kycState, otpId, otpSentState and resendCount
 * carry state from the add response through OTP resend to verification.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.AppHelper;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.constant.VolleyMultipartRequest;

/**
 * The fragment is its own click and spinner listener, and most of its work runs in anonymous
 * Volley and dialog callbacks. Those callbacks reach fragment state through the public static
 * accessors further down. Every request built here records its HTTP status in statuscode from
 * parseNetworkResponse.
 */
public class DmtSenderRegistrationFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Relabelled "GET KYC" when valid is "1". Hidden for channelMode 4 KYC re-entry, where
     * documents go row by row through uploadDocuments.
     */
    public Button addSenderButton;
    /**
     * The visibility of firstDocImage and secondDocImage also serves as the "picked" flag.
     * validation needs at least one visible in modes 3, 5 and 6 with KYC. getDataParts decides
     * which parts to attach from the same visibility.
     */
    public ImageView firstDocImage;
    public ImageView secondDocImage;
    // which of the two KYC document images receives the next picked image
    public int docSlot;
    public ImageView proofImage1;
    public ImageView proofImage2;
    public ImageView proofImage3;
    public ImageView proofImage4;
    public ImageView proofImage5;
    /**
     * Filled by getDocumentContent when the payload is an array: each entry whose currentState is
     * "Pending" (any case) appends a comma and its docCode.
     */
    public String pendingDocument;
    public Uri outPutfileUri;
    public int selectedDocId;
    private EditText et_SenderMobileNo, et_sender_name;
    private String str_senderMobileNo, str_senderName, strProductId;
    /**
     * Read with getInt("channelMode"), so it is 0 when the argument is absent. It selects the
     * request body, the endpoint, the attached images and the route taken after success. Modes 1
     * to 6 are tested in this class.
     */
    private int channelMode;
    /**
     * Kept as a string and always compared by "true".equalsIgnoreCase(iskyc) or
     * "false".equalsIgnoreCase(...). That form also works when the argument is missing and the
     * field is null.
     */
    private String iskyc;
    private LinearLayout llchannel4kyc;
    /**
     * Defaults to "0" but is overwritten from the "valid" argument whenever a bundle exists, so it
     * can become null. "0" sends new senders through dmtAddSender or dmtAddSendernonkyc. "1"
     * prefills a locked name and sends KYC modes 3, 5 and 6 through dmtAddSenderReupload.
     */
    private String valid = "0";
    /**
     * senderid comes from the arguments and is sent by the re-upload request. username is read
     * only when valid is "1" and is shown in the locked name field.
     */
    private String senderid = "", username = "";
    private LinearLayout lldynamic4kyc, lldocument, lldoc;
    private Spinner mSpinner;
    private byte[] profileImage;
    /**
     * Written by the parseNetworkResponse override of every request here and read only by
     * channelMode5resend's listener. Because the field is shared, it holds the status of whichever
     * response was parsed last.
     */
    private int statuscode;
    private String userChoosenTask;
    /**
     * Cache file that receives the JPEG bytes of the last camera capture. It is replaced on each
     * capture.
     */
    private File destination;
    private Uri fileUri;
    /**
     * "state" from the add-sender payload in modes 3 and 6. otpalertIcici sends it as the OTP
     * state when no resend has happened.
     */
    public String kycState = "";
    public String otpId = "";
    /**
     * Set from the verify response payload in dmtICICISendOtp. It is passed as "state" to the
     * beneficiary list on the mode 3 and 6 success path.
     */
    public String verifiedState = "";
    /**
     * Set from the payload "state" of each successful dmtIciSendOtp reply. otpalertIcici uses it
     * in place of kycState once resendCount is above zero.
     */
    public String otpSentState = "";
    public String addressProofName = "";
    /**
     * Holds the text typed into otpalertIcici's field when Validate is tapped. dmtPmSendOtp uses
     * its own local variable of the same name.
     */
    public String enteredOtp = "";
    /**
     * Incremented by each resend tap in otpalertIcici, before the request is even sent. Any value
     * above zero switches the verify state from kycState to otpSentState.
     */
    public int resendCount = 0;
    /**
     * Request codes that onActivityResult matches to tell a camera result (0) from a gallery
     * result (1).
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Bitmap of the last picked or captured image. It is placed into the ImageView chosen by
     * docSlot and proofSlot.
     */
    private Bitmap thumbnail = null;
    // which of the five dynamic proof images receives the next picked image
    public int proofSlot = 10;
    public String defaultChoice = "Select";
    public String selectedKycCode = "";
    public String selectedDocCode = "";
    public String selectedDocType = "";

    /**
     * Static accessors and bridges such as this one let the anonymous listeners, and
     * DocumentListResponseListener (which is handed the fragment), read and change private state
     * or call private methods.
     */
    public static int getStatusCode(DmtSenderRegistrationFragment fragment) {
        return fragment.statuscode;
    }

    public static int setStatusCode(DmtSenderRegistrationFragment fragment, int statuscode) {
        fragment.statuscode = statuscode;
        return statuscode;
    }

    /**
     * No EXTRA_OUTPUT is given, so the camera app returns only a small bitmap in the "data" extra.
     * onCaptureImageResults reads that bitmap.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The crop activity is started against the host Activity. Its result is delivered to that
     * Activity's onActivityResult, not to this fragment's, and the output is compressed at quality
     * 50.
     */
    private void cropImage(Uri fileUri) {
        CropImage.activity(fileUri)
                .setOutputCompressQuality(50)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(getActivity());
    }

    /**
     * Reached from validation for modes 3, 5 and 6 with iskyc "true" and valid "0". It builds the
     * sender JSON, sends it as the multipart text field dmtaddsenderInfo together with up to two
     * image parts, and routes the reply by channelMode.
     */
    private void dmtAddSender() {
        CommonMethod.showProgressDialog(getContext());
        JSONObject senderObject = new JSONObject();
        // The KYC body is used for modes 3, 4 and 5 with iskyc "true". It adds fixed document
        // fields and puts isKyc as the boolean true. The non-KYC branch puts isKyc as the raw
        // string, and every other mode, 6 included, gets only the six base fields.
        if (channelMode == 3 || channelMode == 4 || channelMode == 5) {
            if ("true".equalsIgnoreCase(iskyc)) {
                try {
                    senderObject.put("name", str_senderName);
                    senderObject.put("mobileNumber", str_senderMobileNo);
                    // ownerId and ownerType come from stored preferences, falling back to "0" and
                    // "RETAILER". The same values are repeated in the request headers.
                    senderObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                    senderObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                    senderObject.put("productId", strProductId);
                    senderObject.put("isReUploaded", false);
                    senderObject.put("channelMode", channelMode);
                    senderObject.put("isKyc", true);
                    senderObject.put("documentName", "PAN");
                    senderObject.put("isRejected", false);
                    senderObject.put("isApproved", false);
                    senderObject.put("addressProofName", addressProofName);
                    senderObject.put("isUploaded", true);
                    senderObject.put("paymentProveDoc", "Test Doc");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    senderObject.put("name", str_senderName);
                    senderObject.put("mobileNumber", str_senderMobileNo);
                    senderObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                    senderObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                    senderObject.put("productId", strProductId);
                    senderObject.put("channelMode", channelMode);
                    senderObject.put("isKyc", iskyc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                senderObject.put("name", str_senderName);
                senderObject.put("mobileNumber", str_senderMobileNo);
                senderObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                senderObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                senderObject.put("productId", strProductId);
                senderObject.put("channelMode", channelMode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CommonMethod.showLog("Add sender" + senderObject);
        // The multipart listener receives the raw NetworkResponse, so the body is parsed by hand
        // below rather than by Volley.
        Request<NetworkResponse> multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://api.example/megatron/dmtaddsender-v2", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    CommonMethod.hideProgressDialog();
                    // The body bytes are decoded with the platform default charset before JSON
                    // parsing.
                    JSONObject responseJson = new JSONObject(new String(response.data));
                    CommonMethod.showLog(responseJson.toString());
                    // getJSONObject throws when "result" is absent. The catch below then hides the
                    // progress dialog and shows nothing.
                    final JSONObject result = responseJson.getJSONObject("result");
                    // An exact, case-sensitive match on "SUCCESS". The OTP methods below compare
                    // with equalsIgnoreCase instead.
                    if (result.getString("status").equals("SUCCESS")) {
                        CommonMethod.hideProgressDialog();
                        if (getChannelMode(DmtSenderRegistrationFragment.this) == 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("Success");
                            builder.setMessage("Add Sender successfully");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The beneficiary list gets mobile, productId and channelMode,
                                    // the last as a string rather than an int.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("mobile", getSenderMobile(DmtSenderRegistrationFragment.this));
                                    bundle.putString("productId", getProductId(DmtSenderRegistrationFragment.this));
                                    bundle.putString("channelMode", String.valueOf(getChannelMode(DmtSenderRegistrationFragment.this)));
                                    DmtBenificiaryListFragment dmtBenificiaryListFragment = new DmtBenificiaryListFragment();
                                    dmtBenificiaryListFragment.setArguments(bundle);
                                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                    // replace is committed without addToBackStack, so Back does
                                    // not return to this form.
                                    fragmentTransaction.replace(R.id.framelayout, dmtBenificiaryListFragment);
                                    fragmentTransaction.commit();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else if (getChannelMode(DmtSenderRegistrationFragment.this) == 2) {
                            // Mode 2 pulls mobileNumber, name and id from the payload, each
                            // defaulting to "" when missing, and continues with dmtPmSendOtp. A
                            // SUCCESS reply with no payload leaves the screen unchanged.
                            if (result.has("payload")) {
                                JSONObject jsonObject = result.getJSONObject("payload");
                                String mobileNumber = "";
                                String name = "";
                                String id = "";
                                if (jsonObject.has("mobileNumber")) {
                                    mobileNumber = jsonObject.getString("mobileNumber");
                                }
                                if (jsonObject.has("name")) {
                                    name = jsonObject.getString("name");
                                }
                                if (jsonObject.has("id")) {
                                    id = jsonObject.getString("id");
                                }
                                sendPmOtp(DmtSenderRegistrationFragment.this, name, mobileNumber, id);
                            }
                        } else if (getChannelMode(DmtSenderRegistrationFragment.this) == 3 || getChannelMode(DmtSenderRegistrationFragment.this) == 6) {
                            CommonMethod.showLog("aaa" + getIsKyc(DmtSenderRegistrationFragment.this));
                            CommonMethod.showLog("aaaaa" + getValid(DmtSenderRegistrationFragment.this));
                            // With KYC and valid "0", the reply leads to the OTP dialog. Any other
                            // combination shows the success dialog and opens the beneficiary list,
                            // passing verifiedState and iskyc along.
                            if ("true".equalsIgnoreCase(getIsKyc(DmtSenderRegistrationFragment.this)) && "0".equalsIgnoreCase(getValid(DmtSenderRegistrationFragment.this))) {
                                if (result.has("payload")) {
                                    JSONObject jsonObject = result.getJSONObject("payload");
                                    String mobileNumber = "";
                                    String name = "";
                                    String id = "";
                                    if (jsonObject.has("mobileNumber")) {
                                        mobileNumber = jsonObject.getString("mobileNumber");
                                    }
                                    if (jsonObject.has("name")) {
                                        name = jsonObject.getString("name");
                                    }
                                    if (jsonObject.has("id")) {
                                        id = jsonObject.getString("id");
                                    }
                                    // state and otpId are stored in fields rather than locals so
                                    // otpalertIcici's Validate handler can still read kycState
                                    // after the dialog has been built.
                                    if (jsonObject.has("state")) {
                                        kycState = jsonObject.getString("state");
                                    }
                                    if (jsonObject.has("otpId")) {
                                        otpId = jsonObject.getString("otpId");
                                    }
                                    otpalertIcici(name, mobileNumber, id, kycState, otpId);
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("Success");
                                builder.setMessage("Add Sender successfully");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("mobile", getSenderMobile(DmtSenderRegistrationFragment.this));
                                        bundle.putString("productId", getProductId(DmtSenderRegistrationFragment.this));
                                        bundle.putString("state", verifiedState);
                                        bundle.putString("iskyc", getIsKyc(DmtSenderRegistrationFragment.this));
                                        bundle.putString("channelMode", String.valueOf(getChannelMode(DmtSenderRegistrationFragment.this)));
                                        DmtBenificiaryListFragment dmtBenificiaryListFragment = new DmtBenificiaryListFragment();
                                        dmtBenificiaryListFragment.setArguments(bundle);
                                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.framelayout, dmtBenificiaryListFragment);
                                        fragmentTransaction.commit();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } else if (getChannelMode(DmtSenderRegistrationFragment.this) == 4 || getChannelMode(DmtSenderRegistrationFragment.this) == 5) {
                            // Modes 4 and 5 take the same payload fields as mode 2 and continue
                            // with dmtPmSendOtp.
                            if (result.has("payload")) {
                                JSONObject jsonObject = result.getJSONObject("payload");
                                String mobileNumber = "";
                                String name = "";
                                String id = "";
                                if (jsonObject.has("mobileNumber")) {
                                    mobileNumber = jsonObject.getString("mobileNumber");
                                }
                                if (jsonObject.has("name")) {
                                    name = jsonObject.getString("name");
                                }
                                if (jsonObject.has("id")) {
                                    id = jsonObject.getString("id");
                                }
                                sendPmOtp(DmtSenderRegistrationFragment.this, name, mobileNumber, id);
                            }
                        }

                    } else {
                        // On a non-SUCCESS status the toast shows the top-level responseMessage,
                        // not a field inside result.
                        CommonMethod.showToast(getContext(), responseJson.getString("responseMessage"));
                        CommonMethod.hideProgressDialog();
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                // the message built here is logged and shown to the user as a toast
                String message = "Unknown error";
                // A null networkResponse means no HTTP reply arrived. Only TimeoutError and
                // NoConnectionError get specific text, and because getClass().equals is an exact
                // class match, their subclasses keep "Unknown error".
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                    }
                } else {
                    // The error body must carry both "status" and "message", or the JSONException
                    // leaves "Unknown error". For example, a 401 body with message "Session
                    // expired" gives "Session expired Please login again". Status codes outside
                    // 400, 401, 404, 500 and 502 keep "Unknown error".
                    String result = new String(error.networkResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String message1 = jsonObject.getString("message");
                        CommonMethod.showLog("Error Status" + status);
                        CommonMethod.showLog("Error Message" + message1);
                        // For 404 the server message is ignored and a fixed text is shown.
                        if (error.networkResponse.statusCode == 404) {
                            message = "Resource not found";
                        } else if (error.networkResponse.statusCode == 401) {
                            message = message1 + " Please login again";
                        } else if (error.networkResponse.statusCode == 400) {
                            message = message1 + " Check your inputs";
                        } else if (error.networkResponse.statusCode == 500) {
                            message = message1 + " Something is getting wrong";
                        } else if (error.networkResponse.statusCode == 502) {
                            message = message1 + " Failed to connect server";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("Error", message);
                CommonMethod.showToast(getContext(), message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, DataPart> getDataParts() {
                Map<String, DataPart> params = new HashMap<>();
                // only channelMode 3, 5 or 6 with iskyc "true" attaches images. Visibility stands for "an
                // image was picked", since the image views are shown only after a pick. With both
                // picked the second goes as "addressProof" and the first as "file"; with one, that
                // one goes as "file"
                if (channelMode == 3 || channelMode == 5 || channelMode == 6) {
                    if ("true".equalsIgnoreCase(iskyc)) {
                        if (firstDocImage.getVisibility() == View.VISIBLE && secondDocImage.getVisibility() == View.VISIBLE) {
                            // Part file names are fixed. The bytes come from each ImageView's
                            // current drawable through AppHelper, so the upload carries whatever
                            // the preview shows.
                            DataPart imgPan = new DataPart("doc2.jpeg", AppHelper.getFileDataFromDrawable(getContext(), secondDocImage.getDrawable()));
                            params.put("addressProof", imgPan);
                            DataPart imgPan1 = new DataPart("doc1.jpeg", AppHelper.getFileDataFromDrawable(getContext(), firstDocImage.getDrawable()));
                            params.put("file", imgPan1);
                        } else if (firstDocImage.getVisibility() == View.VISIBLE) {
                            DataPart imgPan = new DataPart("doc1.jpeg", AppHelper.getFileDataFromDrawable(getContext(), firstDocImage.getDrawable()));
                            params.put("file", imgPan);
                        } else if (secondDocImage.getVisibility() == View.VISIBLE) {
                            DataPart imgPan = new DataPart("doc2.jpeg", AppHelper.getFileDataFromDrawable(getContext(), secondDocImage.getDrawable()));
                            params.put("file", imgPan);
                        }
                    }
                } else if (channelMode == 4) {
                    // For channelMode 4 this request attaches no image parts, even with KYC.
                    if ("true".equalsIgnoreCase(iskyc)) {
                    }
                }
                CommonMethod.showLog(params.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("dmtaddsenderInfo", senderObject.toString());
                return params;
            }

            @Override
            public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                // Runs before either listener is called and stores the HTTP status in the shared
                // statuscode field.
                DmtSenderRegistrationFragment.setStatusCode(DmtSenderRegistrationFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // timeout 200000 ms with no retry, so a timed-out POST is not sent a second time
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs asynchronously. The progress dialog shown at the start stays up until
        // one of the listeners hides it.
        Appcontroller.getInstance().addToRequestQueue(multipartRequest);
    }

    /**
     * same form-field layout as dmtAddSender but posted to the re-upload endpoint. Only
     * channelMode 3, 5 or 6 with iskyc "true" sends isReUploaded true together with the senderid received
     * in the arguments
     */
    private void dmtAddSenderReupload() {
        // Unlike dmtAddSender, this builds no KYC body for channelMode 4. Mode 4 falls to the base
        // six fields here.
        CommonMethod.showProgressDialog(getContext());
        JSONObject senderObject = new JSONObject();
        if (channelMode == 3 || channelMode == 5 || channelMode == 6) {
            if ("true".equalsIgnoreCase(iskyc)) {
                try {
                    senderObject.put("name", str_senderName);
                    senderObject.put("mobileNumber", str_senderMobileNo);
                    senderObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                    senderObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                    senderObject.put("productId", strProductId);
                    senderObject.put("isReUploaded", true);
                    senderObject.put("channelMode", channelMode);
                    // Here isKyc is put as the iskyc string, whereas dmtAddSender's KYC body puts
                    // the boolean true.
                    senderObject.put("isKyc", iskyc);
                    // If senderid is null because the argument was missing, put removes the key
                    // and the body carries no senderId.
                    senderObject.put("senderId", senderid);
                    senderObject.put("documentName", "PAN");
                    senderObject.put("isRejected", false);
                    senderObject.put("isApproved", false);
                    senderObject.put("addressProofName", addressProofName);
                    senderObject.put("isUploaded", true);
                    senderObject.put("paymentProveDoc", "Test Doc");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    senderObject.put("name", str_senderName);
                    senderObject.put("mobileNumber", str_senderMobileNo);
                    senderObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                    senderObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                    senderObject.put("productId", strProductId);
                    senderObject.put("channelMode", channelMode);
                    senderObject.put("isKyc", iskyc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                senderObject.put("name", str_senderName);
                senderObject.put("mobileNumber", str_senderMobileNo);
                senderObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                senderObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                senderObject.put("productId", strProductId);
                senderObject.put("channelMode", channelMode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CommonMethod.showLog("Add sender" + senderObject);
        // Same field name and part layout as dmtAddSender, but posted to the re-upload endpoint.
        Request<NetworkResponse> multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://api.example/megatron/dmtreupload/doc", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    CommonMethod.hideProgressDialog();
                    JSONObject responseJson = new JSONObject(new String(response.data));
                    CommonMethod.showLog(responseJson.toString());
                    final JSONObject result = responseJson.getJSONObject("result");
                    if (result.getString("status").equals("SUCCESS")) {
                        CommonMethod.hideProgressDialog();
                        // after a re-upload, mode 1 and the non-OTP path of modes 3, 5 and 6 finish the
                        // activity instead of opening the beneficiary list
                        if (getChannelMode(DmtSenderRegistrationFragment.this) == 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("Success");
                            builder.setMessage("Add Sender successfully");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else if (getChannelMode(DmtSenderRegistrationFragment.this) == 2) {
                            // Mode 2 continues with dmtPmSendOtp exactly as after a first add.
                            if (result.has("payload")) {
                                JSONObject jsonObject = result.getJSONObject("payload");
                                String mobileNumber = "";
                                String name = "";
                                String id = "";
                                if (jsonObject.has("mobileNumber")) {
                                    mobileNumber = jsonObject.getString("mobileNumber");
                                }
                                if (jsonObject.has("name")) {
                                    name = jsonObject.getString("name");
                                }
                                if (jsonObject.has("id")) {
                                    id = jsonObject.getString("id");
                                }
                                sendPmOtp(DmtSenderRegistrationFragment.this, name, mobileNumber, id);
                            }
                        } else if (getChannelMode(DmtSenderRegistrationFragment.this) == 3 || getChannelMode(DmtSenderRegistrationFragment.this) == 5 || getChannelMode(DmtSenderRegistrationFragment.this) == 6) {
                            CommonMethod.showLog("aaa" + getIsKyc(DmtSenderRegistrationFragment.this));
                            CommonMethod.showLog("aaaaa" + getValid(DmtSenderRegistrationFragment.this));
                            if ("true".equalsIgnoreCase(getIsKyc(DmtSenderRegistrationFragment.this)) && "0".equalsIgnoreCase(getValid(DmtSenderRegistrationFragment.this))) {
                                if (result.has("payload")) {
                                    JSONObject jsonObject = result.getJSONObject("payload");
                                    String mobileNumber = "";
                                    String name = "";
                                    String id = "";
                                    if (jsonObject.has("mobileNumber")) {
                                        mobileNumber = jsonObject.getString("mobileNumber");
                                    }
                                    if (jsonObject.has("name")) {
                                        name = jsonObject.getString("name");
                                    }
                                    if (jsonObject.has("id")) {
                                        id = jsonObject.getString("id");
                                    }
                                    if (jsonObject.has("state")) {
                                        kycState = jsonObject.getString("state");
                                    }
                                    if (jsonObject.has("otpId")) {
                                        otpId = jsonObject.getString("otpId");
                                    }
                                    otpalertIcici(name, mobileNumber, id, kycState, otpId);
                                }
                            } else {
                                // The non-OTP path shows a message saying the documents will be
                                // reviewed, then finishes the activity when Ok is tapped.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("Success");
                                builder.setMessage("Add Sender successfully.We will Review Your Documents to avail this service");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } else if (getChannelMode(DmtSenderRegistrationFragment.this) == 4) {

                        }
                    } else {
                        // On a non-SUCCESS status the top-level responseMessage is shown, matching
                        // dmtAddSender.
                        CommonMethod.showToast(getContext(), responseJson.getString("responseMessage"));
                        CommonMethod.hideProgressDialog();
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String message1 = jsonObject.getString("message");
                        CommonMethod.showLog("Error Status" + status);
                        CommonMethod.showLog("Error Message" + message1);
                        if (error.networkResponse.statusCode == 404) {
                            message = "Resource not found";
                        } else if (error.networkResponse.statusCode == 401) {
                            message = message1 + " Please login again";
                        } else if (error.networkResponse.statusCode == 400) {
                            message = message1 + " Check your inputs";
                        } else if (error.networkResponse.statusCode == 500) {
                            message = message1 + " Something is getting wrong";
                        } else if (error.networkResponse.statusCode == 502) {
                            message = message1 + " Failed to connect server";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("Error", message);
                CommonMethod.showToast(getContext(), message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, DataPart> getDataParts() {
                Map<String, DataPart> params = new HashMap<>();
                // Same image selection rule as dmtAddSender: both visible gives addressProof plus
                // file, and a single visible image goes as file.
                if (channelMode == 3 || channelMode == 5 || channelMode == 6) {
                    if ("true".equalsIgnoreCase(iskyc)) {
                        if (firstDocImage.getVisibility() == View.VISIBLE && secondDocImage.getVisibility() == View.VISIBLE) {
                            DataPart imgPan = new DataPart("doc2.jpeg", AppHelper.getFileDataFromDrawable(getContext(), secondDocImage.getDrawable()));
                            params.put("addressProof", imgPan);
                            DataPart imgPan1 = new DataPart("doc1.jpeg", AppHelper.getFileDataFromDrawable(getContext(), firstDocImage.getDrawable()));
                            params.put("file", imgPan1);
                        } else if (firstDocImage.getVisibility() == View.VISIBLE) {
                            DataPart imgPan = new DataPart("doc1.jpeg", AppHelper.getFileDataFromDrawable(getContext(), firstDocImage.getDrawable()));
                            params.put("file", imgPan);
                        } else if (secondDocImage.getVisibility() == View.VISIBLE) {
                            DataPart imgPan = new DataPart("doc2.jpeg", AppHelper.getFileDataFromDrawable(getContext(), secondDocImage.getDrawable()));
                            params.put("file", imgPan);
                        }
                    }
                }
                // Returns an empty map for every mode outside 3, 5 and 6, and for those modes
                // without KYC.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("dmtaddsenderInfo", senderObject.toString());
                return params;
            }

            @Override
            public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                DmtSenderRegistrationFragment.setStatusCode(DmtSenderRegistrationFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // Unlike the add requests, this one keeps Volley's default retry count, so a timed-out
        // upload can be sent again.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(multipartRequest);
    }

    /**
     * Sends a plain JSON POST with no images. validation uses it for channelMode 4 KYC with valid
     * "0" and for every case where iskyc is not "true", modes 1 and 2 included.
     */
    private void dmtAddSendernonkyc() {
        et_sender_name.clearFocus();
        CommonMethod.showProgressDialog(getContext());
        JSONObject senderObject = new JSONObject();
        // Only modes 3 and 4 add isKyc, as a string, and the KYC branch also adds isReUploaded
        // false. Every other mode sends the six base fields.
        if (channelMode == 3 || channelMode == 4) {
            if ("true".equalsIgnoreCase(iskyc)) {
                try {
                    senderObject.put("name", str_senderName);
                    senderObject.put("mobileNumber", str_senderMobileNo);
                    senderObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                    senderObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                    senderObject.put("productId", strProductId);
                    senderObject.put("isReUploaded", false);
                    senderObject.put("channelMode", channelMode);
                    senderObject.put("isKyc", iskyc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    senderObject.put("name", str_senderName);
                    senderObject.put("mobileNumber", str_senderMobileNo);
                    senderObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                    senderObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                    senderObject.put("productId", strProductId);
                    senderObject.put("channelMode", channelMode);
                    senderObject.put("isKyc", iskyc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                senderObject.put("name", str_senderName);
                senderObject.put("mobileNumber", str_senderMobileNo);
                senderObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                senderObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                senderObject.put("productId", strProductId);
                senderObject.put("channelMode", channelMode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CommonMethod.showLog("Add sender" + senderObject);
        // JsonObjectRequest sends senderObject as the JSON body and hands the listener a parsed
        // JSONObject.
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/dmtaddsender", senderObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.showLog(response.toString());
                        try {
                            JSONObject result = response.getJSONObject("result");
                            if (result.getString("status").equals("SUCCESS")) {
                                CommonMethod.hideProgressDialog();
                                // Routing matches dmtAddSender for modes 1, 2, 3 and 6. No branch
                                // here handles modes 4 or 5.
                                if (getChannelMode(DmtSenderRegistrationFragment.this) == 1) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle("Success");
                                    builder.setMessage("Add Sender successfully");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("mobile", getSenderMobile(DmtSenderRegistrationFragment.this));
                                            bundle.putString("productId", getProductId(DmtSenderRegistrationFragment.this));
                                            bundle.putString("channelMode", String.valueOf(getChannelMode(DmtSenderRegistrationFragment.this)));
                                            DmtBenificiaryListFragment dmtBenificiaryListFragment = new DmtBenificiaryListFragment();
                                            dmtBenificiaryListFragment.setArguments(bundle);
                                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                            fragmentTransaction.replace(R.id.framelayout, dmtBenificiaryListFragment);
                                            fragmentTransaction.commit();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                } else if (getChannelMode(DmtSenderRegistrationFragment.this) == 2) {
                                    if (result.has("payload")) {
                                        JSONObject jsonObject = result.getJSONObject("payload");
                                        String mobileNumber = "";
                                        String name = "";
                                        String id = "";
                                        if (jsonObject.has("mobileNumber")) {
                                            mobileNumber = jsonObject.getString("mobileNumber");
                                        }
                                        if (jsonObject.has("name")) {
                                            name = jsonObject.getString("name");
                                        }
                                        if (jsonObject.has("id")) {
                                            id = jsonObject.getString("id");
                                        }
                                        sendPmOtp(DmtSenderRegistrationFragment.this, name, mobileNumber, id);
                                    }
                                } else if (getChannelMode(DmtSenderRegistrationFragment.this) == 3 || getChannelMode(DmtSenderRegistrationFragment.this) == 6) {
                                    CommonMethod.showLog("aaa" + getIsKyc(DmtSenderRegistrationFragment.this));
                                    CommonMethod.showLog("aaaaa" + getValid(DmtSenderRegistrationFragment.this));
                                    // The OTP dialog needs iskyc "true" and valid "0". Otherwise
                                    // the success dialog opens the beneficiary list with
                                    // verifiedState and iskyc.
                                    if ("true".equalsIgnoreCase(getIsKyc(DmtSenderRegistrationFragment.this)) && "0".equalsIgnoreCase(getValid(DmtSenderRegistrationFragment.this))) {
                                        if (result.has("payload")) {
                                            JSONObject jsonObject = result.getJSONObject("payload");
                                            String mobileNumber = "";
                                            String name = "";
                                            String id = "";
                                            if (jsonObject.has("mobileNumber")) {
                                                mobileNumber = jsonObject.getString("mobileNumber");
                                            }
                                            if (jsonObject.has("name")) {
                                                name = jsonObject.getString("name");
                                            }
                                            if (jsonObject.has("id")) {
                                                id = jsonObject.getString("id");
                                            }
                                            if (jsonObject.has("state")) {
                                                kycState = jsonObject.getString("state");
                                            }
                                            if (jsonObject.has("otpId")) {
                                                otpId = jsonObject.getString("otpId");
                                            }
                                            otpalertIcici(name, mobileNumber, id, kycState, otpId);
                                        }
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setTitle("Success");
                                        builder.setMessage("Add Sender successfully");
                                        builder.setCancelable(false);
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("mobile", getSenderMobile(DmtSenderRegistrationFragment.this));
                                                bundle.putString("productId", getProductId(DmtSenderRegistrationFragment.this));
                                                bundle.putString("state", verifiedState);
                                                bundle.putString("iskyc", getIsKyc(DmtSenderRegistrationFragment.this));
                                                bundle.putString("channelMode", String.valueOf(getChannelMode(DmtSenderRegistrationFragment.this)));
                                                DmtBenificiaryListFragment dmtBenificiaryListFragment = new DmtBenificiaryListFragment();
                                                dmtBenificiaryListFragment.setArguments(bundle);
                                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                                fragmentTransaction.replace(R.id.framelayout, dmtBenificiaryListFragment);
                                                fragmentTransaction.commit();
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }
                            } else {
                                // responseMessage is read from the top level of the reply. If it
                                // is missing, the JSONException is caught below.
                                CommonMethod.showToast(getContext(), response.getString("responseMessage"));
                                CommonMethod.hideProgressDialog();
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String message1 = jsonObject.getString("message");
                        CommonMethod.showLog("Error Status" + status);
                        CommonMethod.showLog("Error Message" + message1);
                        if (error.networkResponse.statusCode == 404) {
                            message = "Resource not found";
                        } else if (error.networkResponse.statusCode == 401) {
                            message = message1 + " Please login again";
                        } else if (error.networkResponse.statusCode == 400) {
                            message = message1 + " Check your inputs";
                        } else if (error.networkResponse.statusCode == 500) {
                            message = message1 + " Something is getting wrong";
                        } else if (error.networkResponse.statusCode == 502) {
                            message = message1 + " Failed to connect server";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("Error", message);
                CommonMethod.showToast(getContext(), message);
                error.printStackTrace();
            }
        }) {
            // No Content-Type header is set here. JsonObjectRequest supplies the JSON content type
            // for its body itself.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                DmtSenderRegistrationFragment.setStatusCode(DmtSenderRegistrationFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // The timeout is 200000 ms with zero retries, like dmtAddSender, so a slow add request is
        // not repeated.
        request_json.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request_json);
    }

    /**
     * Asks the server to send a fresh OTP for a sender through a GET with senderId and type=s in
     * the query. The id is concatenated into the URL without encoding. On success the payload
     * "state" is stored in otpSentState for otpalertIcici's next Validate.
     */
    private void dmtIciSendOtp(String id) {
        CommonMethod.showProgressDialog(getContext());
        String url = "https://api.example/megatron/dmt/sendOtp/?senderId=" + id + "&type=s";
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            CommonMethod.hideProgressDialog();
                            // A reply without "status" does nothing further. The progress dialog
                            // is already hidden by this point.
                            if (response.has("status")) {
                                if ("SUCCESS".equalsIgnoreCase(response.getString("status"))) {
                                    if (response.has("payload")) {
                                        JSONObject payload = response.getJSONObject("payload");
                                        if (payload.has("state")) {
                                            otpSentState = payload.getString("state");
                                        }
                                        // The success toast is shown only when a payload is
                                        // present. A SUCCESS reply without a payload is reported
                                        // as "Something went wrong".
                                        Toast.makeText(getContext(), "OTP Sent SUCCESSFULLY", Toast.LENGTH_SHORT).show();
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                if (volleyError.networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                } else {
                    // The server text comes from CommonMethod.getErrorData under the key
                    // "message". Toasts are shown inside each branch, so a status such as 403 only
                    // logs "Error Unknown error" and shows nothing.
                    String error = CommonMethod.getErrorData("message", new String(volleyError.networkResponse.data));
                    if (volleyError.networkResponse.statusCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 401) {
                        message = error + " Unauthorized access";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 400) {
                        message = error + " Check your inputs";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 500) {
                        message = error + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 502) {
                        message = error + " Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                }
                CommonMethod.showLog("Error " + message);
                volleyError.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // A Content-Type header is set although this GET has no body.
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                DmtSenderRegistrationFragment.setStatusCode(DmtSenderRegistrationFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        getRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(getRequest);

    }

    /**
     * Requests an OTP for the new sender. The body reuses the sender fields plus senderId, type
     * "s", and the channel mode under the key "channel". A successful reply opens the otp_dailog
     * dialog, whose Submit hands the entered code, the payload state and this same body to
     * dmtPmValidateOtp.
     */
    private void dmtPmSendOtp(final String name, final String mobileNumber, String id) {
        CommonMethod.showProgressDialog(getContext());
        JSONObject otpObject = new JSONObject();
        try {
            otpObject.put("name", name);
            otpObject.put("mobileNumber", mobileNumber);
            otpObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            otpObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            otpObject.put("productId", strProductId);
            otpObject.put("senderId", id);
            otpObject.put("type", "s");
            otpObject.put("channel", channelMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("Add sender" + otpObject);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/pt/send/otp", otpObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.showLog(response.toString());
                        try {
                            CommonMethod.hideProgressDialog();
                            if (response.has("status")) {
                                // Status is compared ignoring case. The payload "state" defaults
                                // to "" and travels to verification as finalState.
                                if ("SUCCESS".equalsIgnoreCase(response.getString("status"))) {
                                    if (response.has("payload")) {
                                        JSONObject payload = response.getJSONObject("payload");
                                        String state = "";
                                        if (payload.has("state")) {
                                            state = payload.getString("state");
                                        }
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        LayoutInflater inflater = getLayoutInflater();
                                        View dialogLayout = inflater.inflate(R.layout.otp_dailog, null);
                                        builder.setView(dialogLayout);
                                        final EditText et_OtpNumber = (EditText) dialogLayout.findViewById(R.id.et_otp_number);
                                        final TextView tv_resend = dialogLayout.findViewById(R.id.tv_resend_otp);
                                        final ImageView iv_cross = dialogLayout.findViewById(R.id.iv_cross);

                                        // The listener is empty on purpose. The real handler is
                                        // set on the button after show(), which replaces the
                                        // dialog's default dismiss-on-click so an empty code keeps
                                        // the dialog open.
                                        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, int which) {
                                            }
                                        });

                                        builder.setCancelable(false);
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                        Button okBtton;
                                        // getButton returns null until the dialog is shown, so
                                        // this call must come after alert.show().
                                        okBtton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                                        // The close icon rebuilds a fresh registration fragment
                                        // with the same mobile, productId, channelMode, iskyc,
                                        // valid and senderid, plus the name as "username". It pops
                                        // the back stack and replaces this fragment.
                                        iv_cross.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("mobile", mobileNumber);
                                                bundle.putString("username", name);
                                                bundle.putString("productId", getProductId(DmtSenderRegistrationFragment.this));
                                                bundle.putInt("channelMode", getChannelMode(DmtSenderRegistrationFragment.this));
                                                bundle.putString("iskyc", getIsKyc(DmtSenderRegistrationFragment.this));
                                                bundle.putString("valid", getValid(DmtSenderRegistrationFragment.this));
                                                bundle.putString("senderid", senderid);
                                                DmtSenderRegistrationFragment senderregFragment = new DmtSenderRegistrationFragment();
                                                senderregFragment.setArguments(bundle);
                                                FragmentManager fragmentManager = getFragmentManager();
                                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                                fragmentTransaction.replace(R.id.framelayout, senderregFragment);
                                                fragmentManager.popBackStack();
                                                fragmentTransaction.commit();
                                                alert.dismiss();
                                            }
                                        });
                                        // Resend calls dmtPmSendOtp again, and each successful
                                        // resend builds and shows a new dialog with its own state
                                        // while this one stays open. The toast appears as soon as
                                        // the request is queued, before any reply.
                                        tv_resend.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dmtPmSendOtp(name, mobileNumber, id);
                                                Toast.makeText(getContext(), "OTP Resend SUCCESSFULLY", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        // The state is copied into a variable that is never
                                        // reassigned so the anonymous listener below can capture
                                        // it.
                                        String finalState = state;
                                        okBtton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                boolean wantToCloseDialog = false;
                                                String enteredOtp = et_OtpNumber.getText().toString().trim();
                                                if (!"".equalsIgnoreCase(enteredOtp)) {
                                                    wantToCloseDialog = true;

                                                } else {
                                                    et_OtpNumber.setError("Enter OTP");
                                                    et_OtpNumber.requestFocus();
                                                }
                                                if (wantToCloseDialog) {
                                                    alert.dismiss();
                                                    // The same otpObject is passed on, and
                                                    // dmtPmValidateOtp adds fields to it. The verify
                                                    // body therefore carries every send field as well.
                                                    startValidateOtp(DmtSenderRegistrationFragment.this, finalState, enteredOtp, otpObject, id);
                                                }
                                            }

                                        });
                                    } else {
                                        // A SUCCESS status without a payload shows the top-level
                                        // responseMessage.
                                        CommonMethod.showToast(getContext(), response.getString("responseMessage"));
                                        CommonMethod.hideProgressDialog();
                                    }
                                } else {
                                    CommonMethod.showToast(getContext(), response.getString("responseMessage"));
                                    CommonMethod.hideProgressDialog();
                                }
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                if (volleyError.networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                } else {
                    String error = CommonMethod.getErrorData("message", new String(volleyError.networkResponse.data));
                    if (volleyError.networkResponse.statusCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 401) {
                        message = error + " Unauthorized access";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 400) {
                        message = error + " Check your inputs";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 500) {
                        message = error + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 502) {
                        message = error + " Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                }
                CommonMethod.showLog("Error " + message);
                volleyError.printStackTrace();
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
                DmtSenderRegistrationFragment.setStatusCode(DmtSenderRegistrationFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        request_json.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request_json);
    }

    /**
     * Adds otpState and otpValue to the send body and rewrites senderId and channel with the same
     * values. It then posts to the verify endpoint and, on SUCCESS, opens the beneficiary list
     * with the sender id.
     */
    private void dmtPmValidateOtp(String finalState, String enteredOtp, JSONObject otpObject, final String id) {
        CommonMethod.showProgressDialog(getContext());
        try {
            otpObject.put("otpState", finalState);
            otpObject.put("otpValue", enteredOtp);
            otpObject.put("senderId", id);
            otpObject.put("channel", channelMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("Validate OTP" + otpObject);
        JsonObjectRequest request_json1 = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/pt/verify/sender", otpObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.showLog(response.toString());
                        try {
                            if (response.has("status")) {
                                String result = response.getString("status");
                                // Case-insensitive match. The server "message" is toasted before
                                // the success dialog appears.
                                if ("SUCCESS".equalsIgnoreCase(result)) {
                                    CommonMethod.showToast(getContext(), response.getString("message"));
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle("Success");
                                    builder.setMessage("Add Sender successfully");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("mobile", getSenderMobile(DmtSenderRegistrationFragment.this));
                                            bundle.putString("productId", getProductId(DmtSenderRegistrationFragment.this));
                                            bundle.putString("channelMode", String.valueOf(getChannelMode(DmtSenderRegistrationFragment.this)));
                                            bundle.putString("senderid", id);
                                            DmtBenificiaryListFragment dmtBenificiaryListFragment = new DmtBenificiaryListFragment();
                                            dmtBenificiaryListFragment.setArguments(bundle);
                                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                            fragmentTransaction.replace(R.id.framelayout, dmtBenificiaryListFragment);
                                            fragmentTransaction.commit();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                } else {
                                    CommonMethod.showToast(getActivity(), "Incorrect OTP");
                                }
                            }
                            // Placed after both branches, so the progress dialog is hidden on
                            // success, on failure, and when "status" is missing.
                            CommonMethod.hideProgressDialog();
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                if (volleyError.networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                } else {
                    String error = CommonMethod.getErrorData("message", new String(volleyError.networkResponse.data));
                    if (volleyError.networkResponse.statusCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 401) {
                        message = error + " Unauthorized access";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 400) {
                        message = error + " Check your inputs";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 500) {
                        message = error + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 502) {
                        message = error + " Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                }
                CommonMethod.showLog("Error " + message);
                volleyError.printStackTrace();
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
                DmtSenderRegistrationFragment.setStatusCode(DmtSenderRegistrationFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        request_json1.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request_json1);
    }

    /**
     * A chooser over ACTION_PICK on external images. The result comes back to onActivityResult
     * with request code SELECT_FILE (1).
     */
    private void galleryIntent() {
        Intent photo_picker = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(photo_picker, "Choose File to Upload.."), SELECT_FILE);
    }

    /**
     * Copies a stream into a byte array, reading in 1024-byte chunks until read returns -1. For
     * example, 2500 bytes are read as 1024, 1024 and 452. The stream is not closed here, so the
     * caller keeps ownership of it.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        return outputStream.toByteArray();

    }

    /**
     * Fetches the KYC documents recorded for a sender. The payload type decides the handling: an
     * object builds the dynamic upload rows, and an array is scanned for documents still in the
     * Pending state.
     */
    private void getDocumentContent(String id) {
        CommonMethod.showProgressDialog(getContext());
        String url = "https://api.example/megatron/dmt/get/oxy/docs?senderId=" + id;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog(response.toString());
                        try {
                            if (response.has("status")) {
                                if (response.getString("status").equalsIgnoreCase("SUCCESS")) {
                                    // get("payload") throws when the key is absent. The catch
                                    // below hides the dialog, which is already hidden by this
                                    // point.
                                    if (response.get("payload") instanceof JSONObject) {
                                        // the document list (kycCode, documents[]): one upload row
                                        // per document in the dynamic KYC layout
                                        new DocumentListResponseListener(DmtSenderRegistrationFragment.this, id).onResponse(response);
                                    } else if (response.has("payload")) {
                                        JSONArray jsonArray = response.getJSONArray("payload");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            String docCode = "", currentState = "";
                                            JSONObject jsondocObject = jsonArray.getJSONObject(i);
                                            if (jsondocObject.has("docCode")) {
                                                docCode = jsondocObject.getString("docCode");
                                            }
                                            if (jsondocObject.has("currentState")) {
                                                currentState = jsondocObject.getString("currentState");
                                            }
                                            // Only entries whose currentState equals "Pending",
                                            // ignoring case, are appended. Entries without a
                                            // docCode append an empty code after the comma.
                                            if ("Pending".equalsIgnoreCase(currentState)) {
                                                pendingDocument = pendingDocument + "," + docCode;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                if (volleyError.networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                } else {
                    String error = CommonMethod.getErrorData("message", new String(volleyError.networkResponse.data));
                    if (volleyError.networkResponse.statusCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 401) {
                        message = error + " Unauthorized access";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 400) {
                        message = error + " Check your inputs";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 500) {
                        message = error + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 502) {
                        message = error + " Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                }
                CommonMethod.showLog("Error " + message);
                volleyError.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                DmtSenderRegistrationFragment.setStatusCode(DmtSenderRegistrationFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        getRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(getRequest);

    }

    /**
     * Takes a View parameter, so it overloads, rather than overrides, Fragment's no-argument
     * getView. It must run after onCreateView has read the arguments, because it shows
     * str_senderMobileNo, username, valid, iskyc and channelMode on screen.
     */
    private void getView(View view) {
        Button btn_continue = (Button) view.findViewById(R.id.btn_continue);
        proofImage1 = (ImageView) view.findViewById(R.id.improof1);
        proofImage2 = (ImageView) view.findViewById(R.id.improof2);
        proofImage3 = (ImageView) view.findViewById(R.id.improof3);
        proofImage4 = (ImageView) view.findViewById(R.id.improof4);
        proofImage5 = (ImageView) view.findViewById(R.id.improof5);
        llchannel4kyc = (LinearLayout) view.findViewById(R.id.lldynamickyc);
        lldynamic4kyc = (LinearLayout) view.findViewById(R.id.llkycdynamic);
        lldocument = (LinearLayout) view.findViewById(R.id.lldoc);
        Button upload_file = (Button) view.findViewById(R.id.upload_file);
        TextView tv = (TextView) view.findViewById(R.id.fileloc);
        Button doc1 = (Button) view.findViewById(R.id.doc1);
        Button doc2 = (Button) view.findViewById(R.id.doc2);
        addSenderButton = (Button) view.findViewById(R.id.btnAddSender);
        firstDocImage = (ImageView) view.findViewById(R.id.imgdoc1);
        secondDocImage = (ImageView) view.findViewById(R.id.imgdoc2);
        lldoc = (LinearLayout) view.findViewById(R.id.lldocument);
        et_SenderMobileNo = (EditText) view.findViewById(R.id.et_sender_mobile_no);
        et_sender_name = (EditText) view.findViewById(R.id.et_sender_name);
        mSpinner = (Spinner) view.findViewById(R.id.spinner);
        mSpinner.setOnItemSelectedListener(this);
        // The spinner lists the address_proof string array with the platform's simple item
        // layouts.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.address_proof, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        view.findViewById(R.id.btnAddSender).setOnClickListener(this);
        view.findViewById(R.id.upload_file).setOnClickListener(this);
        view.findViewById(R.id.doc1).setOnClickListener(this);
        view.findViewById(R.id.doc2).setOnClickListener(this);
        view.findViewById(R.id.btn_continue).setOnClickListener(this);
        // The mobile number comes only from the arguments and cannot be edited. validation reads
        // it back from this field.
        et_SenderMobileNo.setText(str_senderMobileNo);
        et_SenderMobileNo.setEnabled(false);
        // For an existing sender the name is locked to the username argument and the button reads
        // "GET KYC".
        if ("1".equalsIgnoreCase(valid)) {
            et_sender_name.setBackgroundResource(R.drawable.edittextroundenddisable);
            et_sender_name.setText(username);
            et_sender_name.setTextColor(Color.parseColor("#000000"));
            et_sender_name.setEnabled(false);
            addSenderButton.setText("GET KYC");
        }
        // For channelMode 4 with KYC, valid "1" loads the sender's document list and shows the
        // dynamic KYC layout in place of the add button. With valid "0" this block changes
        // nothing.
        if ("true".equalsIgnoreCase(iskyc) && channelMode == 4) {
            if ("1".equalsIgnoreCase(valid)) {
                getDocumentContent(senderid);
                llchannel4kyc.setVisibility(View.VISIBLE);
                addSenderButton.setVisibility(View.GONE);
            }

        } else if (("true".equalsIgnoreCase(iskyc) && channelMode == 3) || ("true".equalsIgnoreCase(iskyc) && channelMode == 5) || ("true".equalsIgnoreCase(iskyc) && channelMode == 6)) {
            // KYC in modes 3, 5 and 6 shows the document section. Every other combination hides
            // it.
            lldoc.setVisibility(View.VISIBLE);
        } else {
            lldoc.setVisibility(View.GONE);
        }

    }

    /**
     * Records which picker action to resume once a permission request returns.
     */
    public static String setUserChoosenTask(DmtSenderRegistrationFragment fragment, String task) {
        fragment.userChoosenTask = task;
        return task;
    }

    public static void openCamera(DmtSenderRegistrationFragment fragment) {
        fragment.cameraIntent();
    }

    public static String getSenderName(DmtSenderRegistrationFragment fragment) {
        return fragment.str_senderName;
    }

    /**
     * Bridge used from the OTP dialog's Submit handler in dmtPmSendOtp to reach the private verify
     * request.
     */
    public static void startValidateOtp(DmtSenderRegistrationFragment fragment, String finalState, String enteredOtp, JSONObject otpObject, String id) {
        fragment.dmtPmValidateOtp(finalState, enteredOtp, otpObject, id);
    }

    private void onCaptureImageResults(Intent data, int index) {
        // Reads the small bitmap in the camera's "data" extra. data.getData() may be null for a
        // camera result, leaving fileUri null.
        thumbnail = (Bitmap) data.getExtras().get("data");
        fileUri = data.getData();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 JPEG. These bytes are written only to the cache file, and the preview uses
        // the bitmap itself.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // the file is named with the current time in milliseconds plus ".jpg" in the app's private
        // cache directory. A failed write is only printed and the preview is still shown
        destination = new File(getContext().getCacheDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // docSlot and proofSlot are checked independently, so a capture updates a document image
        // and a proof image if both fields hold matching values. The initial values, 0 for docSlot
        // and 10 for proofSlot, match neither chain.
        if (docSlot == 1) {
            firstDocImage.setImageBitmap(thumbnail);
            firstDocImage.setVisibility(View.VISIBLE);
        } else if (docSlot == 2) {
            secondDocImage.setImageBitmap(thumbnail);
            secondDocImage.setVisibility(View.VISIBLE);
        }
        if (proofSlot == 0) {
            proofImage1.setImageBitmap(thumbnail);
            proofImage1.setVisibility(View.VISIBLE);
        } else if (proofSlot == 1) {
            proofImage2.setImageBitmap(thumbnail);
            proofImage2.setVisibility(View.VISIBLE);
        } else if (proofSlot == 2) {
            proofImage3.setImageBitmap(thumbnail);
            proofImage3.setVisibility(View.VISIBLE);
        } else if (proofSlot == 3) {
            proofImage4.setImageBitmap(thumbnail);
            proofImage4.setVisibility(View.VISIBLE);
        } else if (proofSlot == 4) {
            proofImage5.setImageBitmap(thumbnail);
            proofImage5.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data, int index) {
        if (data != null) {
            try {
                fileUri = (data.getData());
                thumbnail = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), data.getData());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                byte[] byteArray = bytes.toByteArray();
                int imageSize = bytes.size() / 1024;
                CommonMethod.showLog("adadajadja" + imageSize);
                // Integer division by 2048 must stay below 1600. A 3276799-byte JPEG gives 1599
                // and is accepted, while 3276800 gives 1600 and shows the toast instead.
                if ((byteArray.length / 2048) < (float) 1600) {
                    if (docSlot == 1) {
                        firstDocImage.setImageBitmap(thumbnail);
                        firstDocImage.setVisibility(View.VISIBLE);
                    } else if (docSlot == 2) {
                        secondDocImage.setImageBitmap(thumbnail);
                        secondDocImage.setVisibility(View.VISIBLE);
                    }
                    if (proofSlot == 0) {
                        proofImage1.setImageBitmap(thumbnail);
                        proofImage1.setVisibility(View.VISIBLE);
                    } else if (proofSlot == 1) {
                        proofImage2.setImageBitmap(thumbnail);
                        proofImage2.setVisibility(View.VISIBLE);
                    } else if (proofSlot == 2) {
                        proofImage3.setImageBitmap(thumbnail);
                        proofImage3.setVisibility(View.VISIBLE);
                    } else if (proofSlot == 3) {
                        proofImage4.setImageBitmap(thumbnail);
                        proofImage4.setVisibility(View.VISIBLE);
                    } else if (proofSlot == 4) {
                        proofImage5.setImageBitmap(thumbnail);
                        proofImage5.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getContext(), "Upload image of size less than 500kb", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bridge for DocumentListResponseListener to reload the sender's documents.
     */
    public static void fetchDocumentContent(DmtSenderRegistrationFragment fragment, String id) {
        fragment.getDocumentContent(id);
    }

    /**
     * Exposes the dynamic KYC container so DocumentListResponseListener can add one row per
     * document.
     */
    public static LinearLayout getChannelKycLayout(DmtSenderRegistrationFragment fragment) {
        return fragment.llchannel4kyc;
    }

    public static void sendIciOtp(DmtSenderRegistrationFragment fragment, String id) {
        fragment.dmtIciSendOtp(id);
    }

    /**
     * Bridge for document rows: sets proofSlot and opens the camera or gallery chooser.
     */
    public static void selectImageForSlot(DmtSenderRegistrationFragment fragment, int slot) {
        fragment.selectImagedyn(slot);
    }

    /**
     * choose-file button of a KYC document row: picks the image for that row's slot; the upload
     * then reads the row's document type from the fields the type spinner set
     */
    public void choseFile(int slot, int proofNumber, String heading, String choice) {
        selectImagedyn(slot);
    }

    /**
     * The picker for the two fixed document slots. The caller sets docSlot first. userChoosenTask
     * is recorded before the permission check so onRequestPermissionsResult can resume the chosen
     * action once access is granted.
     */
    private void selectImage() {
        final CharSequence[] options = {"Camera", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Documents");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Camera")) {
                    boolean result = CommonMethod.checkPermission(getContext());
                    userChoosenTask = "Camera";
                    if (result)
                        openCamera(DmtSenderRegistrationFragment.this);
                } else if (options[item].equals("Choose from Gallery")) {
                    boolean result = CommonMethod.checkPermission(getContext());
                    userChoosenTask = "Choose from Gallery";
                    if (result)
                        openGallery(DmtSenderRegistrationFragment.this);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Same chooser as selectImage, but it first sets proofSlot to the row's slot (0 to 4) and
     * leaves docSlot unchanged.
     */
    private void selectImagedyn(int slot) {
        proofSlot = slot;
        final CharSequence[] options = {"Camera", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Documents");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Camera")) {
                    boolean result = CommonMethod.checkPermission(getContext());
                    userChoosenTask = "Camera";
                    if (result)
                        openCamera(DmtSenderRegistrationFragment.this);
                } else if (options[item].equals("Choose from Gallery")) {
                    boolean result = CommonMethod.checkPermission(getContext());
                    userChoosenTask = "Choose from Gallery";
                    if (result)
                        openGallery(DmtSenderRegistrationFragment.this);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public static void openGallery(DmtSenderRegistrationFragment fragment) {
        fragment.galleryIntent();
    }

    public static int getChannelMode(DmtSenderRegistrationFragment fragment) {
        return fragment.channelMode;
    }

    public static String getSenderMobile(DmtSenderRegistrationFragment fragment) {
        return fragment.str_senderMobileNo;
    }

    /**
     * Checks the form fields and picks the request. An empty mobile number or an empty name sets a
     * field error. Fewer than 10 characters, such as "98765", gives the digit error. There is no
     * upper length bound and no digit check.
     */
    private void validation() {
        str_senderMobileNo = et_SenderMobileNo.getText().toString().trim();
        str_senderName = et_sender_name.getText().toString().trim();
        if (str_senderMobileNo.equals(null) || str_senderMobileNo.equals("")) {
            et_SenderMobileNo.setError(getResources().getString(R.string.enter_mobile_number));
            et_SenderMobileNo.requestFocus();
        } else if (str_senderMobileNo.length() >= 10) {
            if (str_senderName.equals(null) || str_senderName.equals("")) {
                et_sender_name.setError(getResources().getString(R.string.enter_sender_name));
                et_sender_name.requestFocus();
            } else {
                // Modes 3, 5 and 6 with KYC need at least one document image visible. valid "0"
                // calls dmtAddSender, valid "1" calls dmtAddSenderReupload, and any other valid
                // value sends nothing.
                if ("true".equalsIgnoreCase(iskyc) && channelMode == 3) {
                    if (firstDocImage.getVisibility() == View.VISIBLE || secondDocImage.getVisibility() == View.VISIBLE) {
                        if ("0".equalsIgnoreCase(valid)) {
                            dmtAddSender();
                        } else if ("1".equalsIgnoreCase(valid)) {
                            dmtAddSenderReupload();
                        }
                    } else {
                        Toast.makeText(getContext(), "Please Upload a document for KYC", Toast.LENGTH_SHORT).show();
                    }
                } else if ("true".equalsIgnoreCase(iskyc) && channelMode == 6) {
                    if (firstDocImage.getVisibility() == View.VISIBLE || secondDocImage.getVisibility() == View.VISIBLE) {
                        if ("0".equalsIgnoreCase(valid)) {
                            dmtAddSender();
                        } else if ("1".equalsIgnoreCase(valid)) {
                            dmtAddSenderReupload();
                        }
                    } else {
                        Toast.makeText(getContext(), "Please Upload a document for KYC", Toast.LENGTH_SHORT).show();
                    }

                } else if ("true".equalsIgnoreCase(iskyc) && channelMode == 5) {
                    if (firstDocImage.getVisibility() == View.VISIBLE || secondDocImage.getVisibility() == View.VISIBLE) {
                        if ("0".equalsIgnoreCase(valid)) {
                            dmtAddSender();
                        } else if ("1".equalsIgnoreCase(valid)) {
                            dmtAddSenderReupload();
                        }
                    } else {
                        Toast.makeText(getContext(), "Please Upload a document for KYC", Toast.LENGTH_SHORT).show();
                    }
                } else if ("true".equalsIgnoreCase(iskyc) && channelMode == 4) {
                    // Mode 4 with KYC sends dmtAddSendernonkyc only for valid "0". With valid "1"
                    // its documents are uploaded row by row through uploadDocuments.
                    if ("0".equalsIgnoreCase(valid)) {
                        dmtAddSendernonkyc();
                    } else if ("1".equalsIgnoreCase(valid)) {

                    }

                } else {
                    // Every remaining case, including modes 1 and 2 and any mode where iskyc is
                    // not "true", goes to dmtAddSendernonkyc.
                    dmtAddSendernonkyc();
                }

            }
        } else {
            et_SenderMobileNo.setError(getResources().getString(R.string.enter_mobile_digit));
            et_SenderMobileNo.requestFocus();
        }

    }

    public static String getProductId(DmtSenderRegistrationFragment fragment) {
        return fragment.strProductId;
    }

    public static void sendPmOtp(DmtSenderRegistrationFragment fragment, String name, String mobileNumber, String id) {
        fragment.dmtPmSendOtp(name, mobileNumber, id);
    }

    public static String getIsKyc(DmtSenderRegistrationFragment fragment) {
        return fragment.iskyc;
    }

    public static String getValid(DmtSenderRegistrationFragment fragment) {
        return fragment.valid;
    }

    /**
     * Requests an OTP resend for a mobile number, with a fixed beneficiaryid of "1". Success needs
     * both a recorded statuscode of exactly 200 and a result status of "SUCCESS". A 201 reply
     * would therefore show the failure toast.
     */
    public void channelMode5resend(String mobileNumber) {
        CommonMethod.showProgressDialog(getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobileNumber", mobileNumber);
            jsonObject.put("beneficiaryid", "1");
            jsonObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            jsonObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            jsonObject.put("productId", strProductId);
            jsonObject.put("channelMode", channelMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("resend otp " + jsonObject);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/sender/resendotp", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // statuscode was set by this request's parseNetworkResponse before the
                            // listener runs. It could be overwritten by another request parsed in
                            // between.
                            if (DmtSenderRegistrationFragment.getStatusCode(DmtSenderRegistrationFragment.this) == 200) {
                                CommonMethod.hideProgressDialog();
                                final JSONObject result = response.getJSONObject("result");
                                CommonMethod.showLog(response.toString());
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                if (result.getString("status").equals("SUCCESS")) {
                                    CommonMethod.showToast(getActivity(), "Resend OTP successfully.");
                                } else {
                                    CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                if (volleyError.networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                } else {
                    String error = CommonMethod.getErrorData("message", new String(volleyError.networkResponse.data));
                    if (volleyError.networkResponse.statusCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 401) {
                        message = error + " Unauthorized access";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 400) {
                        message = error + " Check your inputs";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 500) {
                        message = error + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 502) {
                        message = error + " Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                }
                CommonMethod.showLog("Error " + message);
                volleyError.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                DmtSenderRegistrationFragment.setStatusCode(DmtSenderRegistrationFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        request_json.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request_json);
    }

    /**
     * Despite its name, this posts the entered OTP to the verify endpoint, together with the OTP
     * state chosen in otpalertIcici and the sender fields. The otpId argument is not put into the
     * body.
     */
    public void dmtICICISendOtp(final String name, final String mobileNumber, final String id, final String otpState, final String otpId, final String enteredOtp) {
        CommonMethod.showProgressDialog(getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("mobileNumber", mobileNumber);
            jsonObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            jsonObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            jsonObject.put("productId", strProductId);
            jsonObject.put("id", id);
            jsonObject.put("channelMode", channelMode);
            jsonObject.put("state", otpState);
            jsonObject.put("isKyc", iskyc);
            jsonObject.put("otpValue", enteredOtp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("Add sender" + jsonObject);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/icici/verify/sender", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.showLog(response.toString());
                        try {
                            JSONObject result = response.getJSONObject("result");
                            if (result.getString("status").equals("SUCCESS")) {
                                CommonMethod.hideProgressDialog();
                                if (result.has("payload")) {
                                    JSONObject payload = result.getJSONObject("payload");
                                    // A payload carrying errorCode counts as a failure: its
                                    // message is toasted and nothing navigates.
                                    if (payload.has("errorCode")) {
                                        CommonMethod.showToast(getContext(), payload.getString("message"));
                                    } else {
                                        if (payload.has("state")) {
                                            // The success dialog appears only when the payload has
                                            // "state". Its value is kept in verifiedState.
                                            verifiedState = payload.getString("state");
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setTitle("Success");
                                            builder.setMessage("false".equalsIgnoreCase(getIsKyc(DmtSenderRegistrationFragment.this)) ? "Add Sender successfully" : "Add Sender successfully.We will Review Your Documents for Kyc to avail this Service");
                                            builder.setCancelable(false);
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(final DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // iskyc "false" opens the beneficiary list. Any
                                                    // other value, including "true" or null, finishes
                                                    // the activity so the documents can be reviewed.
                                                    if ("false".equalsIgnoreCase(getIsKyc(DmtSenderRegistrationFragment.this))) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("mobile", getSenderMobile(DmtSenderRegistrationFragment.this));
                                                        bundle.putString("channelMode", String.valueOf(getChannelMode(DmtSenderRegistrationFragment.this)));
                                                        bundle.putString("productId", getProductId(DmtSenderRegistrationFragment.this));
                                                        bundle.putString("iskyc", getIsKyc(DmtSenderRegistrationFragment.this));
                                                        DmtBenificiaryListFragment dmtBenificiaryListFragment = new DmtBenificiaryListFragment();
                                                        dmtBenificiaryListFragment.setArguments(bundle);
                                                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                                        fragmentTransaction.replace(R.id.framelayout, dmtBenificiaryListFragment);
                                                        fragmentTransaction.commit();
                                                    } else {
                                                        getActivity().finish();
                                                    }
                                                }
                                            });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }
                                    }
                                    // Returns early because the progress dialog was already hidden
                                    // above. Both failure branches fall through to the hide below.
                                    return;
                                } else {
                                    // A SUCCESS status without a payload shows result's
                                    // responseMessage.
                                    CommonMethod.showToast(getContext(), result.getString("responseMessage"));
                                }
                            } else {
                                CommonMethod.showToast(getContext(), result.getString("responseMessage"));
                            }
                            CommonMethod.hideProgressDialog();
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                if (volleyError.networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                } else {
                    String error = CommonMethod.getErrorData("message", new String(volleyError.networkResponse.data));
                    if (volleyError.networkResponse.statusCode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 401) {
                        message = error + " Unauthorized access";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 400) {
                        message = error + " Check your inputs";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 500) {
                        message = error + " Something is getting wrong";
                        CommonMethod.showToast(getContext(), message);
                    } else if (volleyError.networkResponse.statusCode == 502) {
                        message = error + " Failed to connect server";
                        CommonMethod.showToast(getContext(), message);
                    }
                }
                CommonMethod.showLog("Error " + message);
                volleyError.printStackTrace();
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
                DmtSenderRegistrationFragment.setStatusCode(DmtSenderRegistrationFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        request_json.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request_json);
    }

    /**
     * Resolves a content URI to a file path. A null cursor falls back to uri.getPath(). Otherwise
     * the MediaStore DATA column of the first row is read and the cursor is closed.
     */
    public String getPath(Uri uri) {
        String path = null;
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
            cursor.close();
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data, docSlot);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResults(data, docSlot);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirmation only: Ok finishes the activity without sending any request, and No just
            // closes the dialog.
            case R.id.btn_continue:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Information");
                builder.setMessage("Have you sussceffully submitted all documets .If Yes then wait for sometime, we will review those documents. If No Kindly upload all Documents First.");
                builder.setCancelable(false);
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
                AlertDialog alert1 = builder.create();
                alert1.show();
                break;
            case R.id.btnAddSender:
                // Checks connectivity first. When offline, CommonMethod.InternetSetting is shown
                // and no validation runs.
                if (CommonMethod.isOnline(getContext())) {
                    validation();
                } else
                    CommonMethod.InternetSetting(getContext(), view);
                break;
            case R.id.doc1:
                // Sets the slot before opening the chooser so the result lands in firstDocImage.
                // doc2 does the same for secondDocImage.
                docSlot = 1;
                selectImage();
                break;
            case R.id.doc2:
                docSlot = 2;
                selectImage();
                break;
            case R.id.upload_file:
                // Modes 3 and 5 show the fixed document layout. Every other mode shows the dynamic
                // KYC layout. Both hide the section that held the upload button.
                if (channelMode == 3 || channelMode == 5) {
                    lldocument.setVisibility(View.VISIBLE);
                    lldoc.setVisibility(View.GONE);
                } else {
                    llchannel4kyc.setVisibility(View.VISIBLE);
                    lldoc.setVisibility(View.GONE);
                }
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dmt_sender_registration, container, false);
        // Arguments are read before getView runs, because getView displays and branches on these
        // fields. Missing string keys become null, and a missing channelMode becomes 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            str_senderMobileNo = bundle.getString("mobile");
            strProductId = bundle.getString("productId");
            channelMode = bundle.getInt("channelMode");
            iskyc = bundle.getString("iskyc");
            valid = bundle.getString("valid");
            senderid = bundle.getString("senderid");
            if ("1".equalsIgnoreCase(valid)) {
                username = bundle.getString("username");
            }

        }
        // Installs a VM policy built with no detections, replacing any VM policy set earlier in
        // the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        CommonMethod.checkForCameraPermission(getContext());
        getView(view);
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (CommonMethod.isOnline(getContext())) {
            int index = parent.getSelectedItemPosition();
            int codeId = parent.getId();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the read-storage request code is handled. A grant resumes the picker action saved
        // in userChoosenTask, and a denial shows a toast.
        switch (requestCode) {
            case CommonMethod.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Camera")) {
                        cameraIntent();
                    } else if (userChoosenTask.equals("Choose from Gallery")) {
                        galleryIntent();
                    }
                } else {
                    CommonMethod.showToast(getContext(), "Please Allow Permissions!");
                }
                break;
        }
    }

    /**
     * Builds the OTP dialog after a KYC add in modes 3 and 6. Validate sends the code through
     * dmtICICISendOtp, Resend calls dmtIciSendOtp, and Cancel opens DmtUnVerifiedSenderFragment.
     * The layout is set by resource id, so its views exist only after show(), which is why they
     * are looked up afterwards.
     */
    public void otpalertIcici(final String username, final String mobileNumber, final String id, String kycState, String otpId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(R.layout.custom_paytm_otp_dialog);
        builder.setCancelable(false);
        builder.setPositiveButton("Validate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The unverified-sender screen receives lowercase keys "productid", "kyc" and
                // "channelmode", which differ from the keys used for the other fragments here.
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobileNumber);
                bundle.putString("username", username);
                bundle.putString("id", id);
                bundle.putString("productid", getProductId(DmtSenderRegistrationFragment.this));
                bundle.putString("kyc", getIsKyc(DmtSenderRegistrationFragment.this));
                bundle.putString("channelmode", String.valueOf(getChannelMode(DmtSenderRegistrationFragment.this)));
                DmtUnVerifiedSenderFragment fragment = new DmtUnVerifiedSenderFragment();
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.framelayout, fragment);
                fragmentManager.popBackStack();
                fragmentTransaction.commit();
                dialog.dismiss();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
        // The positive button exists only after show(). Setting its listener here keeps the dialog
        // open when the field is empty.
        final Button okButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        final TextView tv_resend = alert.findViewById(R.id.tv_resend_otp);
        tv_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count rises before the resend request is sent, so it counts even a resend
                // that later fails.
                resendCount++;
                dmtIciSendOtp(id);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText et_otpNumber = (EditText) alert.findViewById(R.id.et_otp_number);
                enteredOtp = et_otpNumber.getText().toString().trim();
                if (!"".equalsIgnoreCase(enteredOtp)) {
                    alert.dismiss();
                    enteredOtp = et_otpNumber.getText().toString().trim();
                    // after a resend the state of the newest OTP is used
                    String stateOfOtp = otpSentState;
                    // With no resend, the state comes from the add-sender payload (kycState).
                    // After one or more resends, it is the state returned by the latest successful
                    // dmtIciSendOtp reply.
                    if (resendCount > 0) {
                        stateOfOtp = otpSentState;
                    } else {
                        stateOfOtp = kycState;
                    }
                    dmtICICISendOtp(username, mobileNumber, id, stateOfOtp, otpId, enteredOtp);
                } else {
                    et_otpNumber.setError("Enter OTP");
                    et_otpNumber.requestFocus();
                }
            }
        });
    }

    /**
     * Uploads one document row for channelMode 4: row metadata goes in the jsonData text field and
     * the row's proof image in the file part. On SUCCESS the row's button text becomes a check
     * mark. proofValue is not sent.
     */
    public void uploadDocuments(final int slot, String proofValue, int proofNumber, String docName, String docValue, String kycCode, String docCode, String senderId, final Button postImageButton, String docType) {
        CommonMethod.showProgressDialog(getContext());
        JSONObject parameterObject = new JSONObject();
        try {
            parameterObject.put("productId", strProductId);
            parameterObject.put("senderId", senderId);
            parameterObject.put("docValue", docValue);
            // The row's proofNumber is sent as docId.
            parameterObject.put("docId", proofNumber);
            parameterObject.put("kycCode", kycCode);
            parameterObject.put("docCode", docCode);
            parameterObject.put("docName", docName);
            parameterObject.put("docType", docType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("Add sender" + parameterObject);
        Request<NetworkResponse> multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://api.example/megatron/dmtupload/docs", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    CommonMethod.hideProgressDialog();
                    JSONObject responseJson = new JSONObject(new String(response.data));
                    CommonMethod.showLog(responseJson.toString());
                    JSONObject result = responseJson.getJSONObject("result");
                    if (result.getString("status").equals("SUCCESS")) {
                        // The check mark is the only record of a successful upload on screen.
                        // Failures leave the button text unchanged.
                        postImageButton.setText("✔");
                        postImageButton.setTextSize(15);
                        CommonMethod.hideProgressDialog();
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(getContext(), responseJson.getString("responseMessage"));
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other multipart error handlers, this one only logs the message. No
                // toast is shown.
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String message1 = jsonObject.getString("message");
                        CommonMethod.showLog("Error Status" + status);
                        CommonMethod.showLog("Error Message" + message1);
                        if (error.networkResponse.statusCode == 404) {
                            message = "Resource not found";
                        } else if (error.networkResponse.statusCode == 401) {
                            message = message1 + " Please login again";
                        } else if (error.networkResponse.statusCode == 400) {
                            message = message1 + " Check your inputs";
                        } else if (error.networkResponse.statusCode == 500) {
                            message = message1 + " Something is getting wrong";
                        } else if (error.networkResponse.statusCode == 502) {
                            message = message1 + " Failed to connect server";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("Error", message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("jsonData", parameterObject.toString());
                return params;
            }

            @Override
            public Map<String, DataPart> getDataParts() {
                Map<String, DataPart> params = new HashMap<>();
                // Only channelMode 4 attaches an image. Slots 0 to 4 map to proofImage1 to
                // proofImage5, all named doc1.jpeg, and any other slot sends no file part.
                if (getChannelMode(DmtSenderRegistrationFragment.this) == 4) {
                    if (slot == 0) {
                        DataPart imgPan = new DataPart("doc1.jpeg", AppHelper.getFileDataFromDrawable(getContext(), proofImage1.getDrawable()));
                        params.put("file", imgPan);
                    } else if (slot == 1) {
                        DataPart imgPan = new DataPart("doc1.jpeg", AppHelper.getFileDataFromDrawable(getContext(), proofImage2.getDrawable()));
                        params.put("file", imgPan);
                    } else if (slot == 2) {
                        DataPart imgPan = new DataPart("doc1.jpeg", AppHelper.getFileDataFromDrawable(getContext(), proofImage3.getDrawable()));
                        params.put("file", imgPan);
                    } else if (slot == 3) {
                        DataPart imgPan = new DataPart("doc1.jpeg", AppHelper.getFileDataFromDrawable(getContext(), proofImage4.getDrawable()));
                        params.put("file", imgPan);
                    } else if (slot == 4) {
                        DataPart imgPan = new DataPart("doc1.jpeg", AppHelper.getFileDataFromDrawable(getContext(), proofImage5.getDrawable()));
                        params.put("file", imgPan);
                    }
                }
                CommonMethod.showLog(params.toString());
                return params;
            }

            @Override
            public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                DmtSenderRegistrationFragment.setStatusCode(DmtSenderRegistrationFragment.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(multipartRequest);
    }
}
