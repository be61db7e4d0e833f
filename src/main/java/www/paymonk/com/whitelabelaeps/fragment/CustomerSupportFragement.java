/*
 * Collects a customer-support ticket from a form, attaches a receipt image taken with the camera
 * or picked from the gallery, and posts both in one multipart request. When the view is built,
 * getview binds the widgets, fills agent id, mobile and email from preferences, and loads the
 * ticket categories into the spinner with a GET. Submit runs validate, which copies the form into
 * the str* fields and then calls customerquery, which sends those fields with the preview image's
 * bytes. Both requests store the HTTP status in the shared statuscode field inside
 * parseNetworkResponse, and their success listeners read it afterwards. Picker results arrive
 * through onActivityResult, which fills iv_preview and tvpic, the two values the submit path
 * depends on.
 */
package www.paymonk.com.whitelabelaeps.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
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

public class CustomerSupportFragement extends Fragment implements View.OnClickListener{


    /**
     * Form inputs bound in getview; et_agentId, et_mobile_no and et_email_id are filled from saved
     * preferences there.
     */
    private EditText et_agentId, et_mobile_no, et_alt_mobile_no, et_email_id, et_description , et_txnid;
    private Spinner spn_tkt_type;
    /**
     * Snapshot of the form taken by validate; customerquery reads these rather than the widgets,
     * so validate must run first or stale values are sent.
     */
    private String strAgentId = "", strMobile = "", strAltmobile = "",
                   strEmailid = "", strDesc = "", strTkttype = "",
                  strtxnid="";
    /**
     * tvpic holds the chosen image's path as text, and validate treats empty text as no receipt
     * attached.
     */
    private TextView tvpic;
    /**
     * The drawable shown here is the image that gets uploaded.
     */
    private ImageView iv_preview;
    /**
     * Written by the parseNetworkResponse override of each request and read by that request's
     * success listener. It is 0 until a first response is parsed.
     */
    private int statuscode;
    private Button btnpic;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 0 for the
     * camera, 1 for the gallery.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * userChoosenTask holds "Camera" or "Choose from Gallery" so that a permission grant can
     * reopen the same picker.
     */
    private String userChoosenTask, selectedFilePath;
    /**
     * Uri of the last picked image; the camera path takes it from the result intent as well.
     */
    private Uri fileUri;
    private Bitmap thumbnail = null;
    /**
     * File the camera bitmap is written to. Its path is what tvpic shows after a capture.
     */
    private File destination;
    private static final int PICK_FILE_REQUEST = 1;
    /**
     * The only request code that onRequestPermissionsResult acts on.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;


    public CustomerSupportFragement(){

    }

    /**
     * Checks the form in a fixed order: spinner has an item, ticket type is not the placeholder,
     * description is not empty, a receipt path is present. The first failing check shows its error
     * and stops, and only a form that passes all of them is sent. For example, with type "Select"
     * and an empty description, only the spinner error appears; the description error shows on the
     * next tap.
     */
    private void validate() {

        strAltmobile = et_alt_mobile_no.getText().toString().trim();
        strDesc = et_description.getText().toString().trim();
        // The selected item is null while the spinner has no adapter, that is, before the category
        // list has loaded, so nothing can be sent until then.
        if (spn_tkt_type.getSelectedItem() == null) {
            CommonMethod.showToast(getActivity(), "Select Ticket Type");
            return;
        }
        strTkttype = spn_tkt_type.getSelectedItem().toString().trim();

        strAgentId = et_agentId.getText().toString().trim();
        strMobile = et_mobile_no.getText().toString().trim();
        strEmailid = et_email_id.getText().toString().trim();
        strtxnid = et_txnid.getText().toString().trim();

        // Path text written by the image result handlers; it stays empty until an image has been
        // chosen.
        String pic = tvpic.getText().toString();


        if(strAltmobile.equals(null) || strAltmobile.equals(""))
        {
            et_alt_mobile_no.setText("");
        }

        // This only marks the field; it is outside the else-if chain below, so an empty
        // transaction id is still sent as "" when the other checks pass.
        if(strtxnid.equals(null) || strtxnid.equals("")){
            et_txnid.setError("Enter transaction Id");
        }


        // "Select" is the placeholder that getqueryCategories puts at index 0, so choosing it
        // counts as no ticket type.
        if (spn_tkt_type.getSelectedItem().toString().trim().equals("Select")) {
            ((TextView) spn_tkt_type.getSelectedView()).setError("Select Ticket Type");
            CommonMethod.showToast(getActivity(), "Select Ticket Type");
            spn_tkt_type.requestFocus();
        } else if (strDesc.equals(null) || strDesc.equals("")) {
            et_description.setError(getResources().getString(R.string.enter_description));
            et_description.requestFocus();
        } else if(pic.equalsIgnoreCase(""))
            tvpic.setError("Please Attach Reciept Pic");
        else{
            // Reached only after all three checks in this chain pass.
            customerquery();
        }

    }

    /**
     * Binds the widgets, routes the submit, reset and photo buttons to onClick, fills the identity
     * fields, then loads the categories. It must run before any other method here touches a
     * widget.
     */
    private void getview(View view) {

        et_agentId = (EditText) view.findViewById(R.id.et_agentId);
        et_mobile_no = (EditText) view.findViewById(R.id.et_mobile_no);
        et_alt_mobile_no = (EditText) view.findViewById(R.id.et_alt_mobile_no);
        et_email_id = (EditText) view.findViewById(R.id.et_email_id);
        et_description = (EditText) view.findViewById(R.id.et_description);
        et_txnid = (EditText) view.findViewById(R.id.et_txn_reference);
        spn_tkt_type = (Spinner) view.findViewById(R.id.spn_tkt_type);
        btnpic = (Button)view.findViewById(R.id.btn_add_photo);
        tvpic=(TextView)view.findViewById(R.id.tv_photo);
        iv_preview = (ImageView)view.findViewById(R.id.iv_preview);


        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        view.findViewById(R.id.btn_reset).setOnClickListener(this);
        btnpic.setOnClickListener(this);

        // setting into fields
        et_agentId.setText(CommonMethod.getPrefsData(getActivity(), "identificationId", "0"));
        // With no saved value the fallback "0" is shown in the field and would be sent as the
        // mobile number.
        et_mobile_no.setText(CommonMethod.getPrefsData(getActivity(), "mobileNumber", "0"));
        et_email_id.setText(CommonMethod.getPrefsData(getActivity(), "emailId", "0"));

        // When offline, no category request is made here and the spinner keeps no adapter, so
        // validate blocks submission.
        if(CommonMethod.isOnline(getContext())){
            getqueryCategories();
        }else {
            CommonMethod.showToast(getContext(),"No Internet Connection!");
        }
    }

    /**
     * Shows the progress dialog, builds the ticket JSON from the snapshot fields, and posts it as
     * a multipart request: the JSON string goes in form field "requestBody" and the image goes in
     * part "file". Each branch of both listeners hides the dialog.
     */
    private void customerquery() {

        CommonMethod.showProgressDialog(getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            // These key names are what the endpoint receives, so keep them exactly as written.
            jsonObject.put("retailerId", strAgentId);
            jsonObject.put("retailerName", CommonMethod.getPrefsData(getActivity(), "ownerfullname", "0"));
            jsonObject.put("primiaryMobile", strMobile);
            jsonObject.put("alternateMobile", strAltmobile);
            jsonObject.put("emailId", strEmailid);
            jsonObject.put("querycategory", strTkttype);
            jsonObject.put("description", strDesc);
            jsonObject.put("txnId", strtxnid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("Data For Customer Query 0------------->" + jsonObject.toString());

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                "https://portal.example/megatron/query/create",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // The body is decoded with the platform default charset and must hold
                            // a "result" object, or the JSONException branch closes the dialog
                            // and shows the generic toast.
                            JSONObject result = new JSONObject(new String(response.data) );

                            JSONObject data = result.getJSONObject("result");


                                // Volley passes a response to this listener only for 2xx statuses,
                                // so statuscode here is a 2xx code; only exactly 200 opens the
                                // dialog, and 201 for example falls to the toast.
                                if (statuscode == 200) {
                                    CommonMethod.hideProgressDialog();
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    String status = data.getString("status");
                                    // The match with "SUCCESS" is exact and case-sensitive; any
                                    // other status text shows the failure message in the same
                                    // dialog.
                                    String m=status.equals("SUCCESS") ? "Your Query has submitted successfully" : "Your Request Failed. Try Again !";
                                    alertDialog.setMessage(m);
                                    // Ok clears the alternate mobile and the description and sets
                                    // the spinner back to the "Select" placeholder. tvpic and the
                                    // preview keep the old image, so a next ticket sends it again
                                    // unless a new one is picked.
                                    alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            et_alt_mobile_no.setText("");
                                            et_description.setText("");
                                            spn_tkt_type.setSelection(0);
                                        }
                                    });
                                    alertDialog.show();
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showLog("Status Code error" + statuscode);
                                    CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                                }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommonMethod.hideProgressDialog();

                        String Message;
                        String errorData ;

                        // A null networkResponse means no HTTP answer arrived. Only timeout and
                        // no-connection show a toast, and the class check uses exact equality, so
                        // a subclass of either falls to "Unknown error", which is only logged.
                        NetworkResponse response = error.networkResponse;
                        if (response == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                Message = "Request timeout";
                                CommonMethod.showToast(getContext(), Message);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                Message = "Failed to connect server";
                                CommonMethod.showToast(getContext(), Message);
                            } else {
                                Message = "Unknown error";
                            }

                        } else {
                            errorData = new String(response.data);
                            // errorData becomes whatever CommonMethod.getErrorData returns for key
                            // "message", and it prefixes the toasts below. A 400 whose extracted
                            // message is "bad id" shows "bad id Check your inputs".
                            errorData = CommonMethod.getErrorData("message", errorData);
                            switch (response.statusCode) {
                                case 404:
                                    Message = "Resource not found";
                                    CommonMethod.showToast(getContext(), Message);
                                    break;
                                case 401:
                                    Message = errorData + " Unauthorized access";
                                    CommonMethod.showToast(getContext(), Message);
                                    break;
                                case 400:
                                    Message = errorData + " Check your inputs";
                                    CommonMethod.showToast(getContext(), Message);
                                    break;
                                case 500:
                                    Message = errorData + " Something is getting wrong";
                                    CommonMethod.showToast(getContext(), Message);
                                    break;
                                case 502:
                                    Message = errorData + " Failed to connect server";
                                    CommonMethod.showToast(getContext(), Message);
                                    break;
                                // Any other status, such as 403, is only logged and no toast is
                                // shown.
                                default:
                                    Message = "Unknown error";
                                    break;
                            }
                        }
                        CommonMethod.showLog("Error " + Message);
                        error.printStackTrace();
                    }
                })
        {

             @Override
             public Map<String, DataPart> getByteData() {

                 Map<String, DataPart> params = new HashMap<>();
                 // The bytes come from the drawable currently in iv_preview, not from the file on
                 // disk. The part name "file" and the file name "cash.jpeg" stay the same
                 // whichever picker produced the image.
                 params.put("file", new DataPart("cash.jpeg", AppHelper.getFileDataFromDrawable(getContext(), iv_preview.getDrawable())));
                 System.out.println("Data For Customer Query 3 ------------->" + params.toString());
                 return params;
             }

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> params = new HashMap<>();
                // The token falls back to "" when none is stored, so the header is still sent.
                params.put("auth-token",CommonMethod.getPrefsData(getActivity(), "token", ""));
                params.put("ownerId",CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                params.put("ownerType",CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Map<String, String> getParams()  {

                Map<String, String> params = new HashMap<>();
                // The whole ticket travels as one string field, built from the jsonObject filled
                // before the request was created.
                params.put("requestBody", jsonObject.toString());
                System.out.println("Data For Customer Query ------------->" + params.toString());
                return params;
            }

            @Override
            public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response)
            {
                 // Stores the status before the base parsing, so the success listener can compare
                 // it with 200.
                 statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

                };

        /* Add your Requests to the RequestQueue to execute */
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(200000,0, 1.0f));
        // The policy set just before gives 200000 ms and no retry, so a slow answer cannot
        // create the same ticket twice.
        Appcontroller.getInstance().addToRequestQueue(multipartRequest);
    }

    /**
     * Loads the full bitmap through the content resolver, then writes the resolved path into tvpic
     * and shows the preview. Any exception is printed and skips the remaining steps, so when
     * loading the bitmap fails, tvpic stays as it was.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {

                fileUri = data.getData();
                thumbnail = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.PNG, 50, bytes);
                // getPath runs before the preview is set, so if it throws, the new image is not
                // shown either.
                tvpic.setText(getPath(fileUri));
                iv_preview.setImageBitmap(thumbnail);
                iv_preview.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the bitmap from the "data" extra, which the camera returns when no output Uri is
     * given, encodes it as JPEG at quality 90, and saves it to external storage. A failed write is
     * only printed, and tvpic still gets the path.
     */
    @SuppressWarnings("deprecation")
    private void onCaptureImageResults(Intent data) {
        thumbnail = (Bitmap) data.getExtras().get("data");
        fileUri = data.getData();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The name is the current time in milliseconds, so a clock value of 123456 gives
        // "123456.jpg" in the external storage root.
        destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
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
        iv_preview.setImageBitmap(thumbnail);
        tvpic.setText(destination.getAbsolutePath());
        iv_preview.setVisibility(View.VISIBLE);
    }


    /**
     * Shows a three-item dialog. Camera and gallery first record the choice, then open the picker
     * only when the permission helper returns true; otherwise onRequestPermissionsResult opens it
     * after a grant.
     */
    private void selectImage() {
        final CharSequence[] items = {"Camera", "Choose from Gallery", "Cancel"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Add Payment Slip Image ?");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    boolean result = CommonMethod.checkForCameraPermission(getActivity());
                    userChoosenTask = "Camera";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Gallery")) {
                    boolean result = CommonMethod.checkPermission(getActivity());
                    userChoosenTask = "Choose from Gallery";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The result comes back to onActivityResult with REQUEST_CAMERA.
        startActivityForResult(cameraintent, REQUEST_CAMERA);
    }

    private void galleryIntent() {
        // Picks from external images inside a chooser; the result returns with SELECT_FILE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), SELECT_FILE);
    }

    /**
     * Queries the Uri and returns the DATA column of the first row. When no cursor is returned, it
     * falls back to the Uri's own path. The cursor is closed in finally even when reading the
     * column throws.
     */
    public String getPath(Uri uri) {
        String result;
        Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(uri,
                null, null, null, null);
        if (cursor == null) {
            result = uri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                result = cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored and leave the previous image and path in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            }
            else if (requestCode == REQUEST_CAMERA) {
                    // Runs only on RESULT_OK, so the result intent handed on is the one the camera
                    // returned.
                    onCaptureImageResults(data);
            }
        }
    }

    @Override
    public void onClick(View view) {

        // When offline, submit calls CommonMethod.InternetSetting instead of validate.
        switch (view.getId()) {
            case R.id.btn_submit:
                if(CommonMethod.isOnline(getContext()))
                {validate();}
                else {
            CommonMethod.InternetSetting(getContext(),view);
                }
                break;
            case R.id.btn_reset:
                et_alt_mobile_no.setText("");
                et_description.setText("");
                spn_tkt_type.setSelection(0);
                // falls through: reset also opens the image picker
            case R.id.btn_add_photo:
                selectImage();
                break;


        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getview runs each time the view is built, so every recreation sends the category request
        // again when online.
        View v = inflater.inflate(R.layout.customer_support_fragement, container, false);
        getview(v);


        return v;
    }



    /**
     * GETs the category list. On status 200 with "SUCCESS", it fills the spinner with the
     * placeholder followed by each item's "query" value; on any JSON error it hides the dialog and
     * shows the generic toast.
     */
    private void getqueryCategories() {

        CommonMethod.showProgressDialog(getContext());

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,"https://portal.example/megatron/query/category",null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (statuscode == 200) {
                                JSONObject responseObject = response.getJSONObject("result");
                            if (responseObject.getString("status").equals("SUCCESS")) {
                                CommonMethod.hideProgressDialog();
                                JSONArray listPayload = responseObject.getJSONArray("listPayload");
                                ArrayList<String> listSpinner = new ArrayList<String>();
                                // The placeholder at index 0 is what validate rejects and what
                                // setSelection(0) restores. A payload with entries "A" and "B"
                                // gives ["Select", "A", "B"].
                                listSpinner.add(0, "Select");
                                for (int i = 0; i < listPayload.length(); i++) {
                                    JSONObject job = listPayload.getJSONObject(i);
                                    String queryCatName = job.getString("query");
                                    // the remaining fields are only read; a missing one fails the whole list
                                    job.getString("status");
                                    job.getString("id");
                                    job.getString("createdAt");
                                    job.getString("updatedAt");

                                    listSpinner.add(queryCatName);

                                }
                                ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.custom_spinner_text, listSpinner);
                                // Setting the adapter here is what makes the spinner's selected
                                // item non-null for validate.
                                spn_tkt_type.setAdapter(arrayAdapter);

                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                            }
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommonMethod.hideProgressDialog();
                        String Message;

                        NetworkResponse response = error.networkResponse;
                        if (response == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                Message = "Request timeout";
                                CommonMethod.showToast(getContext(), Message);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                Message = "Failed to connect server";
                                CommonMethod.showToast(getContext(), Message);
                            } else {
                                Message = "Unknown error";
                            }

                        } else {
                            String errorData = new String(response.data);
                            errorData = CommonMethod.getErrorData("message", errorData);
                            switch (response.statusCode) {
                                case 404:
                                    Message = "Resource not found";
                                    CommonMethod.showToast(getContext(), Message);
                                    break;
                                case 401:
                                    Message = errorData + " Unauthorized access";
                                    CommonMethod.showToast(getContext(), Message);
                                    break;
                                case 400:
                                    Message = errorData + " Check your inputs";
                                    CommonMethod.showToast(getContext(), Message);
                                    break;
                                case 500:
                                    Message = errorData + " Something is getting wrong";
                                    CommonMethod.showToast(getContext(), Message);
                                    break;
                                case 502:
                                    Message = errorData + " Failed to connect server";
                                    CommonMethod.showToast(getContext(), Message);
                                    break;
                                default:
                                    Message = "Unknown error";
                                    break;
                            }
                        }
                        CommonMethod.showLog("Error " + Message);
                        error.printStackTrace();
                    }
                }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> headers = new HashMap<>();
                // Sets the JSON content type alongside the same auth and owner headers that the
                // multipart request sends.
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                headers.put("ownerId",CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                headers.put("ownerType",CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response)
            {
                // Same pattern as the multipart request, so the success listener can compare with
                // 200.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // 200000 ms, then one retry at 400000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(200000,1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    /**
     * Acts only on request code 123, and only the first grant result is checked. After a grant, it
     * reopens whichever picker selectImage recorded in userChoosenTask; after a denial, it asks
     * the user to allow permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Camera"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Gallery"))
                        galleryIntent();
                } else {
                    CommonMethod.showToast(getActivity(), "Please Allow Permissions!");
                }
                break;
            }
        }
    }

}
