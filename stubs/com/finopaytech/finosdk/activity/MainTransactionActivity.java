// Stand-in for the Fino SDK's transaction screen (mATM): checks the request extras and returns a result built from them.
package com.finopaytech.finosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started for result with the extras "RequestData" (the encrypted request), "HeaderData" (the
 * encrypted header) and "ReturnTime". With both texts present the result has "ClientResponse";
 * otherwise it has "ErrorDtls" as "code|message". There is no card device or server here, so the
 * response is the client's encrypted request itself, which the caller decrypts under the same key
 * back into its own request fields.
 */
public class MainTransactionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String requestData = request.getStringExtra("RequestData");
        String headerData = request.getStringExtra("HeaderData");

        Intent result = new Intent();
        if (requestData == null || requestData.trim().isEmpty()) {
            result.putExtra("ErrorDtls", "1001|RequestData is missing");
        } else if (headerData == null || headerData.trim().isEmpty()) {
            result.putExtra("ErrorDtls", "1002|HeaderData is missing");
        } else {
            result.putExtra("ClientResponse", requestData);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
