// Part of the backend stand-in (see BackendServer): what the server knows and remembers, from one
// seeded retailer on: the wallet balance that transactions change, the transactions that history
// paths list, and the OTPs it sends (printed on the console in place of an SMS).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {

    public static final String USERNAME = "retailer1";
    public static final String PASSWORD = "Retail@123";
    public static final String RETAILER_ID = "1001";
    public static String RETAILER_NAME = "Asha Stores";
    public static final String MOBILE = "9876543210";
    public static final String EMAIL = "asha.stores@mail.example";

    private final SecureRandom random = new SecureRandom();
    public double balance = 25000.00;
    public String token = "";
    public final List<JsonObject> transactions = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    /** Anything an area wants to keep between calls, by its own keys. */
    public final Map<String, Object> store = new HashMap<>();
    private long nextOrder = 100001;
    /** The server takes service requests only from the version it offers: they answer 426 (Upgrade Required). */
    public boolean updateRequired;

    public String newToken() {
        token = UUID.randomUUID().toString();
        return token;
    }

    /** Makes a 6-digit OTP for a key (a mobile, a state id), prints it in place of the SMS. */
    public String sendOtp(String key) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(key, otp);
        System.out.println("[backend] OTP for " + key + ": " + otp);
        return otp;
    }

    /** True once for the OTP last sent for the key. */
    public boolean checkOtp(String key, String otp) {
        if (otp != null && otp.trim().equals(otps.get(key))) {
            otps.remove(key);
            return true;
        }
        return false;
    }

    /** Refuses a service request with 426 while an update is required. */
    public void requireCurrentApp() {
        if (updateRequired) {
            throw new BackendServer.Reply(426, failure("Update the app to continue"));
        }
    }

    public String lastOtp(String key) {
        return otps.get(key);
    }

    public String newId(String prefix) {
        return prefix + (nextOrder++);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Takes an amount from the wallet; throws a FAILURE reply when the balance is short. */
    public void debit(double amount) {
        if (amount <= 0 || amount > balance) {
            throw new BackendServer.Reply(200, failure(amount <= 0 ? "Invalid amount" : "Insufficient wallet balance"));
        }
        balance -= amount;
    }

    public void credit(double amount) {
        balance += amount;
    }

    /** Records a transaction of a service and returns it (with orderId, amount, status, createdAt); the order id starts with the service's name. */
    public JsonObject addTransaction(String service, double amount, String status, JsonObject details) {
        JsonObject t = details == null ? new JsonObject() : details.deepCopy();
        t.addProperty("service", service);
        t.addProperty("orderId", newId(service));
        t.addProperty("amount", amount);
        t.addProperty("status", status);
        t.addProperty("createdAt", now());
        t.addProperty("balance", balance);
        transactions.add(t);
        return t;
    }

    public JsonArray transactionsOf(String service) {
        JsonArray a = new JsonArray();
        for (int i = transactions.size() - 1; i >= 0; i--) {
            if (transactions.get(i).get("service").getAsString().equals(service)) {
                a.add(transactions.get(i));
            }
        }
        return a;
    }

    /** {"result":{"status":"SUCCESS","responseCode":"200","responseMessage":message,"payload":payload}} */
    public static JsonObject success(String message, JsonElement payload) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "SUCCESS");
        result.addProperty("responseCode", "200");
        result.addProperty("responseMessage", message);
        if (payload != null) {
            result.add("payload", payload);
        }
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    /** {"result":{"status":"FAILURE","responseCode":"400","responseMessage":message}} */
    public static JsonObject failure(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "FAILURE");
        result.addProperty("responseCode", "400");
        result.addProperty("responseMessage", message);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    /** The service catalogue that the areas share and add their categories to (store "catalogue"). */
    public JsonArray catalogue() {
        return (JsonArray) store.computeIfAbsent("catalogue", k -> new JsonArray());
    }

    /** A category of the catalogue: name, displayName, ACTIVE, no icon, and its subcategories. */
    public static JsonObject category(String name, String displayName, JsonArray subCategories) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("displayName", displayName);
        c.addProperty("status", "ACTIVE");
        c.addProperty("iconUrl", "");
        c.add("subCategories", subCategories);
        return c;
    }

    /** A product: productId, subCategory.name and operator.name/displayName. */
    public static JsonObject product(int productId, String subCategory, String operator, String operatorDisplayName) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", productId);
        JsonObject sub = new JsonObject();
        sub.addProperty("name", subCategory);
        o.add("subCategory", sub);
        JsonObject op = new JsonObject();
        op.addProperty("name", operator);
        op.addProperty("displayName", operatorDisplayName);
        o.add("operator", op);
        return o;
    }
}
