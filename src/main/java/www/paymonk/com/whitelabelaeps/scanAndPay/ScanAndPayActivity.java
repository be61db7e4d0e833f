/*
 * Displays a UPI payment QR code for the signed-in owner and lets the user share a screenshot of
 * it. onCreate starts a chain of three GET requests: getCategories picks the active subcategory
 * name under SCANANDPAY, QrCodeProduct turns that name into a productId, and generateQR fetches
 * the upiUrl and encodes it into the bitmap shown in qrImageView. Each request's
 * parseNetworkResponse writes the shared statusCode field, and its listener checks that field
 * afterwards. QrName carries the result of the first call into the second and also decides whether
 * btnViewQr is shown. Both buttons capture the whole scroll view content as a bitmap, write it to
 * a file and pass that file to shareScreenshot.
 */
package www.paymonk.com.whitelabelaeps.scanAndPay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;
import androidmads.library.qrgenearator.QRGSaver;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class ScanAndPayActivity extends AppCompatActivity {

    /**
     * Built in generateQR from upiUrl and the computed side length, then read back through the
     * static getter to set colours and produce the bitmap.
     */
    private QRGEncoder qrgEncoder;
    /**
     * Last bitmap produced by qrgEncoder; it is what qrImageView shows and what save() writes.
     */
    private Bitmap bitmap;
    public ImageView qrImageView;
    /**
     * UPI link from the latest successful generateQR response; it stays null until that response
     * arrives, and save() passes it to QRGSaver as the file name.
     */
    public String upiUrl;
    /**
     * Folder used by save(), resolved from the external storage root when the activity object is
     * constructed.
     */
    private String savePath = Environment.getExternalStorageDirectory().getPath()+"/QRCode/";
    private Button btnDownload;
    private FileOutputStream fileOutputStream;
    private ScrollView scrollView;
    private File  setFolderLocation;
    /**
     * HTTP status of the most recent response, shared by all three requests. Volley calls
     * parseNetworkResponse before it delivers the parsed JSON, so each listener sees the code of
     * its own response.
     */
    public int statusCode;
    private Button btnViewQr;
    /**
     * Active subcategory name found by getCategories. It is appended to the QrCodeProduct path,
     * and an empty value hides btnViewQr both after the lookup and in onBackPressed.
     */
    private String QrName="";

    /**
     * Built in onCreate around the ll_cashWithdraw view. onCreate registers it for time ticks and
     * onDestroy unregisters it, so these two calls must stay paired.
     */
    private ApiCallReciever callReciever;
    @Override
    public void onStop() {
        super.onStop();



    }

    /**
     * The static accessors below take the activity explicitly and read or write its private
     * fields. Each setter returns the value it stored, so a call can be used inline.
     */
    public static String setQrName(ScanAndPayActivity scanAndPayActivity, String name) {
        scanAndPayActivity.QrName = name;
        return name;
    }

    public static Bitmap getBitmap(ScanAndPayActivity scanAndPayActivity) {
        return scanAndPayActivity.bitmap;
    }

    public static Bitmap setBitmap(ScanAndPayActivity scanAndPayActivity, Bitmap bitmap) {
        scanAndPayActivity.bitmap = bitmap;
        return bitmap;
    }

    public static QRGEncoder setQrgEncoder(ScanAndPayActivity scanAndPayActivity, QRGEncoder qrgEncoder) {
        scanAndPayActivity.qrgEncoder = qrgEncoder;
        return qrgEncoder;
    }

    public static QRGEncoder getQrgEncoder(ScanAndPayActivity scanAndPayActivity) {
        return scanAndPayActivity.qrgEncoder;
    }

    public static String getQrName(ScanAndPayActivity scanAndPayActivity) {
        return scanAndPayActivity.QrName;
    }

    /**
     * Forwards to the private shareScreenshot, so code that holds an instance can open the share
     * chooser for a file.
     */
    public static void shareScreenshotFor(ScanAndPayActivity scanAndPayActivity, File imageFile) {
        scanAndPayActivity. shareScreenshot(imageFile);
    }

    public static ScrollView getScrollView(ScanAndPayActivity scanAndPayActivity) {
        return scanAndPayActivity.scrollView;
    }

    public static Button getViewQrButton(ScanAndPayActivity scanAndPayActivity) {
        return scanAndPayActivity.btnViewQr;
    }

    /**
     * Binds the views, registers the receiver, wires both share buttons and then starts the
     * request chain. The buttons can be tapped before the QR exists; they then capture whatever
     * the scroll view holds at that moment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_and_pay);

        // The receiver needs the layout's ll_cashWithdraw view, so it can only be created after
        // setContentView.
        callReciever = new ApiCallReciever(findViewById(R.id.ll_cashWithdraw));

        qrImageView = findViewById(R.id.imageView);
        btnDownload = findViewById(R.id.btnDownload);
        scrollView=findViewById(R.id.SvWallet);
        btnViewQr=findViewById(R.id.btnViewQr);

        // ACTION_TIME_TICK fires once a minute and is delivered only to receivers registered in
        // code, so this registration has to be made at runtime.
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Uses the same SCANANDPAY key that getCategories searches for in the category list.
        CommonMethod.isEkycPopRequired("SCANANDPAY", this);


        btnViewQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides this button so it is not captured in the screenshot; shareScreenshot makes
                // it visible again.
                btnViewQr.setVisibility(View.INVISIBLE);
                // Passes the full height and width of the scroll view's single child rather than
                // the visible area, so content scrolled off screen, such as the QR below the fold,
                // is still captured.
                Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView,
                        scrollView.getChildAt(0).getHeight(),
                        scrollView.getChildAt(0).getWidth());

                if (bitmap != null) {
                    // Writes the capture as screenshot.jpg in the folder named by
                    // CommonMethod.getMainDirectoryName and shares the returned file.
                    File screenshotFile = CommonMethod.store(bitmap, "screenshot.jpg", CommonMethod.getMainDirectoryName(ScanAndPayActivity.this));
                     shareScreenshot(screenshotFile);
                } else {
                    Toast.makeText(ScanAndPayActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the same full content as the view button, but hides no button first.
                Bitmap bitmap1 = CommonMethod.getScreenShotFullView(scrollView,
                        scrollView.getChildAt(0).getHeight(),
                        scrollView.getChildAt(0).getWidth());

                if (bitmap1 != null) {
                    // The target is the external storage root with the fixed name
                    // Image-QRCODE.jpg. An older file with that name is deleted first, so each tap
                    // replaces it.
                    String mPath = Environment.getExternalStorageDirectory().toString();

                    File mfile=new File(mPath);
                    // When the root folder already exists, mkdirs makes no change and simply
                    // returns false.
                    mfile.mkdirs();
                    File imageFile=new File(mfile,"Image-QRCODE"+".jpg");
                    if (imageFile.exists())
                    {
                        imageFile.delete();
                    }

                    Log.i("LOAD", mPath+"Image-QRCODE"+".jpg");
                    try {
                        FileOutputStream fos = new FileOutputStream(imageFile);
                        // JPEG at quality 90. The stream is flushed and closed before sharing, so
                        // the receiving app reads a complete file. Any exception here ends in the
                        // same "failed" toast as a null capture.
                        bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                        fos.close();
                        shareScreenshot(imageFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ScanAndPayActivity.this, "failed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ScanAndPayActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // First link of the request chain. The progress dialog it opens is hidden on success or on
        // any error path.
        getCategories();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate for the same receiver instance.
        unregisterReceiver(callReciever);
    }

    /**
     * Returns the width and height in pixels and the diagonal in inches, truncated to an int. For
     * example, at 1080x2160 px and 480 dpi the sides are 2.25 and 4.5 inches, giving a diagonal of
     * about 5.03, which is stored as 5.
     */
    private int[] getScreenDimension(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double diagonal = Math.sqrt((wi * wi) + (hi * hi));

        /**
         * [0]=>width
         * [1]=>height
         * [2]=>diagonal
         * */
        return new int[]{width, height, (int) diagonal};
    }

    /**
     * Scales the first image to the full screen as a background, then draws the second image as a
     * square over it, plus a bold serif label. With the 1080x2160, diagonal 5 example the square
     * is 540+130 = 670 px, placed at x = 540-360 = 180 and y = (1080-270)+4 = 814.
     */
    private Bitmap createSingleImageFromMultipleImages(Bitmap firstImage, Bitmap secondImage){

        int[] screenDimension = getScreenDimension();

        int screenHeight = screenDimension[1];
        int screenWidth = screenDimension[0];

        Bitmap scaledFirstImage = Bitmap.createScaledBitmap(firstImage, screenWidth, screenHeight, false);
        secondImage = Bitmap.createScaledBitmap(secondImage, (screenWidth/2)+130, (screenWidth/2)+130, false);

        // Despite their names, these two values are passed to drawBitmap as the left and top
        // offsets of the square, not as its centre.
        float comboImageHeightCenter = ((screenHeight / 2) - (screenHeight / 8)) + 4;
        float comboImageWidthCenter = (screenWidth / 2) - (screenWidth / 3);

        int diagonal = screenDimension[2];

        // Text size grows 14 px per inch of diagonal, so a diagonal of 5 gives 70 px.
        int textSize = 14 * diagonal;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String textToDraw = "Acme";
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface tf = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        textPaint.setTypeface(tf);
        textPaint.setTextSize(textSize);
        Rect textRect = new Rect();
        textPaint.getTextBounds(textToDraw, 0, textToDraw.length(), textRect);
        int xCoOrdinate = (screenWidth - textRect.width()) / (int) comboImageWidthCenter;
        // The arithmetic is integer until the final assignment, so each division truncates. For a
        // 2160 px screen, a text height of 50 and diagonal 5: 2210/8 = 276, times 5 = 1380,
        // divided by 6 = 230.
        float yCoOrdinate = (screenHeight + textRect.height()) / 8 * diagonal / 6;

        // Setting results to canvas
        Bitmap resultBitmap = Bitmap.createBitmap(scaledFirstImage.getWidth(), scaledFirstImage.getHeight(), scaledFirstImage.getConfig());
        // The result has the background's size and pixel config. Drawing order matters: background
        // first, then the square, then the text, and each layer paints over the one before it.
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(scaledFirstImage, 0, 0, null);
        canvas.drawBitmap(secondImage, comboImageWidthCenter, comboImageHeightCenter, null);
        // With Align.CENTER the x value is the text's midpoint, so the label is centred
        // horizontally on the screen.
        canvas.drawText(textToDraw, screenWidth / 2, yCoOrdinate, textPaint);

        return resultBitmap;

    }

    /**
     * Step one of the chain: fetches the catalogue categories with the stored auth token and
     * derives QrName from the active SCANANDPAY subcategories.
     */
    private void getCategories(){
        String tokenid =CommonMethod.getPrefsData(this, "token", "");
        // Prints "****" when a token exists and nothing otherwise, so the log shows whether a
        // token is present without its value.
        System.out.println("Token ----------->"+ (tokenid.isEmpty() ? "" : "****"));
        String URL = "https://api.merchant.example/megatron/catalogue/categories";

        CommonMethod.showProgressDialog(this);

        JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Acts only when the status recorded in parseNetworkResponse is exactly 200.
                    if (statusCode == 200) {
                        JSONObject object = response.getJSONObject("result");
                        if (object.getString("status").equals("SUCCESS")) {
                            // The dialog is hidden as soon as the result status is SUCCESS, before
                            // the payload is walked. generateQR shows it again later.
                            CommonMethod.hideProgressDialog();
                            JSONArray payloadArray = object.getJSONArray("payload");
                            // Every category is scanned, and only those named SCANANDPAY are
                            // processed; each such match runs the subcategory pass and calls
                            // QrCodeProduct.
                            for (int i = 0; i < payloadArray.length(); i++) {
                                JSONObject categories = payloadArray.getJSONObject(i);
                                if ("SCANANDPAY".equals(categories.getString("name"))) {
                                    if (categories.has("subCategories")) {
                                        JSONArray jsonArray = categories.getJSONArray("subCategories");
                                        // Each ACTIVE subcategory that has a name overwrites
                                        // QrName, so the last one in array order wins. For
                                        // example, with [A ACTIVE, B INACTIVE, C ACTIVE], QrName
                                        // ends as C.
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject jsubCategories = jsonArray.getJSONObject(j);
                                                if (jsubCategories.has("status") && jsubCategories.getString("status")!=null&&jsubCategories.getString("status").equals("ACTIVE")) {
                                                    if(jsubCategories.has("name")) {
                                                        setQrName(ScanAndPayActivity.this,jsubCategories.getString("name"));

                                                    }
                                                }
                                            }
                                        // QrCodeProduct is still called when no active name was
                                        // found. In that case the request path ends right after
                                        // the SCANANDPAY segment, and only the button visibility
                                        // differs.
                                        if (getQrName(ScanAndPayActivity.this).equals("")){
                                            getViewQrButton(ScanAndPayActivity.this).setVisibility(View.GONE);
                                        }
                                        QrCodeProduct();

                                    } else {
                                        // A SCANANDPAY category without subCategories shows "No
                                        // data found", and the return stops the scan of any
                                        // remaining categories.
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(ScanAndPayActivity.this, "No data found");
                                        return;
                                    }
                                }

                            }

                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(ScanAndPayActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }

                } catch (JSONException e) {
                    // Any missing key or wrong type in the parsing above lands here with a generic
                    // toast.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(ScanAndPayActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // With no network response, the error class separates a timeout from a failed
                // connection; any other error is only logged, with no toast.
                CommonMethod.hideProgressDialog();
                String errorMessage;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    // The error body is decoded with the platform default charset, and its
                    // "message" field is put in front of the fixed text for 401, 400, 500 and 502.
                    // For example, a 401 carrying "Token expired" shows "Token expired
                    // Unauthorized access".
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                            break;
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                // Every branch above assigns errorMessage, so the log line always has a value,
                // including the branches that showed no toast.
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are read from preferences when Volley sends the request. The defaults
                // are an empty token, owner id "0" and owner type "RETAILER".
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(ScanAndPayActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the status for the success listener before handing off to the standard
                // JSON parsing.
                statusCode = response.statusCode;

                return super.parseNetworkResponse(response);
            }
        };
        // Initial timeout 200000 ms, one retry and backoff multiplier 1. The retry's timeout grows
        // by 200000 × 1, so a request that times out waits up to 200 s and then up to 400 s before
        // the error listener runs.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1));
        // Queued on the app-wide request queue; the response comes back on the main thread through
        // the listeners above.
        Appcontroller.getInstance().addToRequestQueue(mRequest);
    }

    /**
     * Step two: looks up the products of the SCANANDPAY subcategory named by QrName and passes the
     * first productId to generateQR. It opens no progress dialog of its own, but its failure paths
     * still hide one.
     */
    public void QrCodeProduct(){

        String URL = "https://api.merchant.example/megatron/catalogue/SCANANDPAY/"+QrName;

        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // Any status other than 200 logs the code, shows a generic toast and stops
                    // here.
                    if (statusCode!=200){
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Status Code error"+statusCode);
                        CommonMethod.showToast(ScanAndPayActivity.this,"Something is getting wrong. Please try again later.");
                        return;
                    }
                    if (response.has("result")) {
                        JSONObject object = response.getJSONObject("result");
                            if (object.getString("status").equals("SUCCESS")) {
                                JSONArray payload=object.getJSONArray("payload");
                                // Only the first product is used. An empty payload throws
                                // JSONException, which is caught below: it hides the dialog and
                                // prints the trace without a toast.
                                JSONObject object1 = payload.getJSONObject(0);
                                int productId = object1.getInt("productId");
                                // The integer id becomes the productId query value of the next
                                // request.
                                generateQR((String.valueOf(productId)));
                            }
                        else
                            {
                                CommonMethod.hideProgressDialog();
                                // The server's responseMessage is shown upper-cased; a missing key
                                // throws into the catch below.
                                CommonMethod.showToast(ScanAndPayActivity.this,object.getString("responseMessage").toUpperCase());

                            }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(ScanAndPayActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                // Same three header values as getCategories; order in a HashMap has no effect.
                headers.put("ownerId", CommonMethod.getPrefsData(ScanAndPayActivity.this,"identificationId","0"));
                headers.put("ownerType", CommonMethod.getPrefsData(ScanAndPayActivity.this,"ownerType","RETAILER"));
                headers.put("auth-token", CommonMethod.getPrefsData(ScanAndPayActivity.this, "token", ""));
                return headers;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Same timeout and retry settings as getCategories.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1));
        Appcontroller.getInstance().addToRequestQueue(mRequest);
    }

    /**
     * Step three: shows the progress dialog, fetches the top-up data for productId and renders its
     * upiUrl as a QR bitmap in qrImageView.
     */
    public void generateQR(String productId){
        CommonMethod.showProgressDialog(this);
       final String URL = "https://api.merchant.example/megatron/gettopupdata?productId=" + productId;
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    if (statusCode!=200){
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Status Code error"+statusCode);
                        CommonMethod.showToast(ScanAndPayActivity.this,"Something is getting wrong. Please try again later.");
                        return;
                    }
                    if (response.has("result"))
                    {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS"))

                        {
                            // The dialog is hidden before the payload is read. A payload without
                            // upiUrl then ends the step silently, leaving the image view
                            // unchanged.
                            CommonMethod.hideProgressDialog();
                            JSONObject payload = result.getJSONObject("payload");
                            if (payload.has("upiUrl"))
                            {
                                upiUrl = payload.getString("upiUrl");
                                // QR side is three quarters of the smaller screen dimension
                                WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
                                Display display = manager.getDefaultDisplay();
                                Point point = new Point();
                                display.getSize(point);
                                int width = point.x;
                                int height = point.y;
                                int smallerDimension = width < height ? width : height;
                                // Multiplying before dividing keeps the integer precise: a
                                // 1080x2160 display gives min 1080, then 3240/4 = 810 px per side.
                                smallerDimension = smallerDimension * 3 / 4;
                                // The upiUrl is encoded as plain text with no extra bundle, and
                                // the encoder is stored through the static setter so the getter
                                // below returns this same instance.
                                setQrgEncoder(ScanAndPayActivity.this, new QRGEncoder(upiUrl, null, QRGContents.Type.TEXT, smallerDimension));
                                // Dark modules are black on a white background, giving the highest
                                // contrast for scanners.
                                getQrgEncoder(ScanAndPayActivity.this).setColorBlack(Color.BLACK);
                                getQrgEncoder(ScanAndPayActivity.this).setColorWhite(Color.WHITE);
                                try {
                                    // Any exception while encoding is only printed, so qrImageView
                                    // keeps its earlier content.
                                    setBitmap(ScanAndPayActivity.this, getQrgEncoder(ScanAndPayActivity.this).getBitmap());
                                    qrImageView.setImageBitmap(getBitmap(ScanAndPayActivity.this));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                        else
                        {
                            CommonMethod.hideProgressDialog();
                            // Non-SUCCESS status shows the server's responseMessage in upper case.
                            CommonMethod.showToast(ScanAndPayActivity.this,result.getString("responseMessage").toUpperCase());

                        }

                    } else {
                        // A body without a result object gets the generic toast.
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(ScanAndPayActivity.this, "Something is getting wrong. Please try again later.");
                    }

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error mapping as the other two requests; only the log prefix and the toasts
                // are shown to the user.
                CommonMethod.hideProgressDialog();
                String errorMessage;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(ScanAndPayActivity.this, errorMessage);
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
            // Same headers as QrCodeProduct, read from preferences when the request is sent.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("ownerId", CommonMethod.getPrefsData(ScanAndPayActivity.this,"identificationId","0"));
                headers.put("ownerType", CommonMethod.getPrefsData(ScanAndPayActivity.this,"ownerType","RETAILER"));
                headers.put("auth-token", CommonMethod.getPrefsData(ScanAndPayActivity.this, "token", ""));
                return headers;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Stores the status for the listener above to compare with 200.
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Same 200 s / one retry policy, queued like the other requests.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1));
        Appcontroller.getInstance().addToRequestQueue(mRequest);

    }


    /**
     * After the default back handling, button visibility is synced with QrName: GONE when no
     * active subcategory was found, VISIBLE otherwise.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (QrName.equals("")){
            btnViewQr.setVisibility(View.GONE);
        }
        else {
            btnViewQr.setVisibility(View.VISIBLE);
        }
    }

    private void shareScreenshot(File imageFile) {

        Uri uri = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile);
        }else{
            uri = Uri.fromFile(imageFile);
        }

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The share carries the image as the stream, "SCAN AND PAY" as text and an empty subject.
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "SCAN AND PAY");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Request code 100 is the one onActivityResult checks for.
        startActivityForResult(Intent.createChooser(sharingIntent, "screenshot"), 100);
        // Shows the button right after the chooser opens, which undoes the hide done before the
        // view-button capture.
        btnViewQr.setVisibility(View.VISIBLE);

    }

    /**
     * When WRITE_EXTERNAL_STORAGE is granted, writes the current bitmap as a JPEG into savePath,
     * named after upiUrl, and reports the boolean result in a toast. Otherwise it only requests
     * the permission with request code 0 and saves nothing on this call.
     */
    private void save() {

        int permission= ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission==PackageManager.PERMISSION_GRANTED){
            try {
                QRGSaver qrgSaver=new QRGSaver();
                if (qrgSaver.save(savePath,upiUrl,bitmap, QRGContents.ImageType.IMAGE_JPEG)){
                    Toast.makeText(ScanAndPayActivity.this,"Image Saved",Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(ScanAndPayActivity.this,"Image Not Saved",Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            ActivityCompat.requestPermissions(this,new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            },0);
        }

    }

    /**
     * When the chooser started by shareScreenshot returns RESULT_OK, the view button is shown. Any
     * other result leaves the visibility set in shareScreenshot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==100){
            if (resultCode==RESULT_OK){
                btnViewQr.setVisibility(View.VISIBLE);
            }
        }

    }
}
