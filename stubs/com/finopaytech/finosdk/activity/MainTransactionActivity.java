// Stand-in for the Fino SDK's transaction screen (mATM): checks the request extras and returns a result built from them,
// which it also reports to the backend as the card switch's callback would.
package com.finopaytech.finosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.finopaytech.finosdk.encryption.AES_BC;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Started for result with the extras "RequestData" (the encrypted request), "HeaderData" (the
 * encrypted header) and "ReturnTime". Both are decrypted under the keys Fino issued to the
 * merchant (the ones the app is built with). A valid request is served by the card device paired
 * in the "BTConnection" preferences, and the result has "ClientResponse": the answer, encrypted
 * under the request key. Otherwise it has "ErrorDtls" as "code|message".
 * SERVICEID 171 withdraws the request's Amount from the card, 172 is a balance enquiry and 158
 * returns the answer given earlier for the request's ClientRefID. There is no card or bank here:
 * the card is the device's one test card and every withdrawal is approved. Like the card switch, it
 * reports each approved transaction to the backend (report).
 */
public class MainTransactionActivity extends Activity {

    static final String REQUEST_KEY = "YOUR_ENCRYPTION_KEY";
    static final String HEADER_KEY = "YOUR_HEADER_ENCRYPTION_KEY";
    private static final String CARD_NUMBER = "652150XXXXXX4417";
    private static final String ACCOUNT_NUMBER = "XXXXXXXX3021";

    /** Answers given so far, by ClientRefID, for the status enquiry (158). */
    private static final Map<String, String> answers = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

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
            String answer = answer(requestData, headerData);
            if (answer.startsWith("{")) {
                result.putExtra("ClientResponse", AES_BC.getInstance().encryptEncode(answer, REQUEST_KEY));
            } else {
                result.putExtra("ErrorDtls", answer);
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Tells the backend how the transaction ended, as the card switch's callback does: posts the
     * answer to matm/callback under the base the app's own requests go to (system property backend.url).
     */
    private static void report(String answer) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + "megatron/matm/callback").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(answer.getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
        } catch (IOException e) {
            // The switch's callback is its own business: the SDK's answer stands.
        }
    }

    /** The answer JSON, or "code|message" when the request can't be served. */
    private String answer(String requestData, String headerData) {
        try {
            String headerText = AES_BC.getInstance().decryptDecode(headerData, HEADER_KEY);
            JSONObject header = headerText == null ? null : new JSONObject(headerText);
            if (header == null || header.optString("AuthKey").isEmpty() || header.optString("ClientId").isEmpty()) {
                return "1003|Invalid HeaderData";
            }
            String requestText = AES_BC.getInstance().decryptDecode(requestData, REQUEST_KEY);
            if (requestText == null) {
                return "1004|Invalid RequestData";
            }
            JSONObject body = new JSONObject(requestText);
            String clientRefId = body.optString("ClientRefID");
            String serviceId = body.optString("SERVICEID");
            if (clientRefId.isEmpty()) {
                return "1005|ClientRefID is missing";
            }
            if ("158".equals(serviceId)) {
                String earlier = answers.get(clientRefId);
                return earlier != null ? earlier : "1006|No transaction for " + clientRefId;
            }
            if (!"171".equals(serviceId) && !"172".equals(serviceId)) {
                return "1007|Unknown SERVICEID " + serviceId;
            }
            SharedPreferences device = getSharedPreferences("BTConnection", 0);
            String terminal = device.getString("BT_NONPIN_NAME", null);
            if (terminal == null) {
                return "1008|mATM device is not paired";
            }
            String amount = "171".equals(serviceId) ? body.optString("Amount") : "0";
            double value;
            try {
                value = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                value = -1;
            }
            if ("171".equals(serviceId) && value <= 0) {
                return "1009|Invalid Amount";
            }
            JSONObject answer = new JSONObject();
            answer.put("clientRefId", clientRefId);
            answer.put("processingCode", "171".equals(serviceId) ? "CASHWITHDRAWAL" : "BALANCEENQUIRY");
            answer.put("paymentAmount", amount);
            answer.put("orderStatus", "SUCCESS");
            answer.put("rrn", String.format("%012d", Math.abs(random.nextLong()) % 1000000000000L));
            answer.put("terminalId", terminal);
            answer.put("cardNumber", CARD_NUMBER);
            answer.put("accNumber", ACCOUNT_NUMBER);
            answer.put("bankResponseCode", "00");
            answer.put("bankResponseMessage", "Approved");
            answer.put("createdDate", String.valueOf(System.currentTimeMillis()));
            answers.put(clientRefId, answer.toString());
            report(answer.toString());
            return answer.toString();
        } catch (JSONException e) {
            return "1004|Invalid RequestData";
        }
    }
}
