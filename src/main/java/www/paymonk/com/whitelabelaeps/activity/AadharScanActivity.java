/*
 * Scans an Aadhaar QR code with the camera and returns the number to the caller. The scan text is
 * parsed as XML and converted to JSON, and the uid of its PrintLetterBarcodeData element becomes
 * aadharNumber. A valid result goes back with RESULT_OK plus the extras "type" set to "scanner"
 * and "aadharno", while back navigation returns RESULT_CANCELED. The camera runs between
 * onPostResume and onPause, and a minute-tick ApiCallReciever can show the KYC snackbar here until
 * onDestroy unregisters it.
 */
package www.paymonk.com.whitelabelaeps.activity;

import static android.Manifest.permission.CAMERA;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class AadharScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    public ZXingScannerView scannerView;
    public ImageView closeButton;
    /**
     * Stays empty until a scan parses, and handleResult treats the empty string as an invalid
     * code.
     */
    public String aadharNumber = "";
    private static final int PERMISSION_REQUEST_CODE = 200;
    private ApiCallReciever callReciever;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar_scan);
        // The root layout view is the anchor for KYC reminder snackbars on this screen.
        callReciever = new ApiCallReciever(findViewById(R.id.AadharScanActivity));
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));

        scannerView = (ZXingScannerView) findViewById(R.id.mscanner);
        closeButton = (ImageView) findViewById(R.id.close_scan);

        // Permission is requested only when missing; the answer arrives in
        // onRequestPermissionsResult.
        if (!checkPermission()) {
            requestPermission();
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // On denial, Android M and above show a dialog whose OK asks for the permission again,
            // while Cancel just closes it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        showMessageOKCancel("You need to allow access permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermission();
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(AadharScanActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startCamera in onPostResume so the camera is held only while the screen is in
        // front.
        scannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Register ourselves as a handler for scan results.
        scannerView.setResultHandler(this);

        // Start camera on resume
        scannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        // getdata sets aadharNumber only on a successful parse and leaves it unchanged otherwise.
        getdata(result.getText());

        if (aadharNumber.equalsIgnoreCase("")) {
            CommonMethod.showToast(AadharScanActivity.this, "Invalid Aadhaar QR Code Format");
            // Calling onPostResume again re-attaches this handler and restarts the camera, so the
            // user can scan again after the toast.
            onPostResume();
        } else {
            // The launching intent is reused as the result, so extras the caller put in come back
            // alongside "type" and "aadharno".
            Intent intentObj = getIntent();
            intentObj.putExtra("type", "scanner");
            intentObj.putExtra("aadharno", aadharNumber);

            setResult(RESULT_OK, intentObj);
            finish();
        }
    }

    public void getdata(String message) {
        JSONObject jsonObject = null;
        try {
            // XML.toJSONObject maps element attributes to keys, so a PrintLetterBarcodeData
            // element with a uid attribute becomes an object with a "uid" key. Non-XML text, or a
            // missing element or key, throws JSONException, which is caught and leaves
            // aadharNumber as it was.
            jsonObject = XML.toJSONObject(message);
            jsonObject.toString(0);
            JSONObject jsonObject1 = jsonObject.getJSONObject("PrintLetterBarcodeData");
            aadharNumber = jsonObject1.getString("uid");
        } catch (JSONException e) {

        }
    }

    /**
     * True only when CAMERA is already granted to this app.
     */
    public boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(AadharScanActivity.this, CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onBackPressed() {
        // The launching intent goes back, so the caller gets its "number" extra again.
        Intent intent = getIntent();
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }
}
