// Part of the backend stand-in (see BackendServer): the paths of Aadhaar Pay (AadharPayModule/) and mATM (MatmModule/).
// It stands in for the Aadhaar Pay switch (the customer's bank paying the retailer on a fingerprint),
// the vendors' daily e-KYC 2FA and the Fino 2FA registration, and the mATM order book (which the
// card switch's callback settles).
// Seed data only: the categories AADHAARPAY and MATM with their products, and the Aadhaar Pay
// vendors. Customers' bank accounts are kept per Aadhaar number in State.store (the same store as
// AEPS); each opens with OPENING_BALANCE. An Aadhaar Pay payment moves the amount from the
// customer's account to the retailer's wallet, less the charge that testtransaction quotes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AadharPayArea implements BackendServer.Area {

    /** Seed: the balance each customer's bank account opens with. */
    public static final double OPENING_BALANCE = 15000.00;

    /** Seed: the category ids that the catalogue gives Aadhaar Pay and mATM (the same as StartArea's). */
    static final String AADHAARPAY_CATEGORY = "3";
    static final String MATM_CATEGORY = "4";

    /** Seed: products: productId, category, sub-category, operator name, operator displayName. */
    static final Object[][] PRODUCTS = {
            {701, "AADHAARPAY", "AADHAARPAY", "AADHAARPAY", "Aadhaar Pay"},
            {702, "AADHAARPAY", "BALANCEENQUIRY", "AADHAARPAYBE", "Balance Enquiry"},
            {711, "MATM", "MATMCASHWITHDRAWAL", "MATMCW", "Cash Withdrawal"},
            {712, "MATM", "MATMBALANCEENQUIRY", "MATMBE", "Balance Enquiry"},
    };

    /** Seed: Aadhaar Pay vendors (getall/option): id, vendor code, display name, shown in the app. */
    static final Object[][] VENDORS = {
            {31, "finoaeps", "Fino Payments Bank", true},
            {32, "iciciaeps", "ICICI Bank", true},
            {33, "nsdlaeps", "NSDL Payments Bank", true},
            {34, "rbl", "RBL Bank", false},
    };

    /** Seed: banks by the id that the bank picker returns (the AEPS bank list). */
    static final Object[][] BANKS = {
            {1, "State Bank of India"},
            {2, "Punjab National Bank"},
            {3, "HDFC Bank"},
            {4, "Kotak Mahindra Bank"},
            {5, "Axis Bank"},
            {6, "Bank of Baroda"},
            {129, "ICICI Bank"},
    };

    private static final String ACCOUNTS = "aeps.accounts";       // aadhaar -> balance, shared with AEPS
    private static final String TWO_FA = "aeps.twoFA";            // e-KYC vendor -> date of the last 2FA, shared with AEPS
    private static final String TWO_FR = "aadharpay.twoFR";       // e-KYC vendors the retailer registered with

    private static final SecureRandom random = new SecureRandom();

    @Override
    public void register(BackendServer server) {
        State s = server.state;
        JsonArray catalogue = s.catalogue();
        catalogue.add(category("AADHAARPAY", "Aadhaar Pay", AADHAARPAY_CATEGORY,
                new String[][]{{"AADHAARPAY", "Aadhaar Pay", "301"}, {"BALANCEENQUIRY", "Balance Enquiry", "302"}}));
        catalogue.add(category("MATM", "Micro ATM", MATM_CATEGORY,
                new String[][]{{"MATMCASHWITHDRAWAL", "Cash Withdrawal", "401"}, {"MATMBALANCEENQUIRY", "Balance Enquiry", "402"}}));

        // ---- products of the two categories, which go into the catalogue of every area's categories
        // (state.store "catalogue") that catalogue/categories serves
        for (String category : new String[]{"AADHAARPAY", "MATM"}) {
            server.on("GET", "/megatron/catalogue/" + category + "/*", call -> {
                JsonArray list = new JsonArray();
                for (Object[] p : PRODUCTS) {
                    if (p[1].equals(category) && p[2].equals(call.rest)) {
                        list.add(product(p));
                    }
                }
                return list.size() == 0 ? State.failure("No product found for " + call.rest) : State.success("Products", list);
            });
        }

        // ---- Aadhaar Pay vendors: getall/option/{categoryId}/{subCategoryId}/{productId}; with the
        // category ids left empty the path ends in option/{productId}
        server.on("GET", "/megatron/getall/option/" + AADHAARPAY_CATEGORY + "/*", call -> options(s, call.rest.substring(call.rest.lastIndexOf('/') + 1)));
        for (Object[] p : PRODUCTS) {
            if (p[1].equals("AADHAARPAY")) {
                server.on("GET", "/megatron/getall/option/" + p[0], call -> options(s, String.valueOf(p[0])));
            }
        }

        // ---- Aadhaar Pay payment and balance enquiry (AuthenticateAadharPayActivity)
        server.on("POST", "/megatron/do/aadharpay/txn", call -> aadhaarPay(s, call.json()));
        server.on("POST", "/megatron/aadhaarpaysearch", call -> aadhaarPaySearch(s, call.json()));

        // ---- daily e-KYC of the vendors and Fino 2FA registration (VendorSelectionActivity,
        // FinoTwoFactorRegistrationActivity; DailyEkycActivity reads the same answers)
        server.on("POST", "/megatron/check/daily/kyc/status", call -> {
            String vendor = str(call.json(), "vendorName");
            if (!vendor.matches("finoekyc|rblekyc|iciciekyc")) {
                return State.failure("Unknown vendor " + vendor);
            }
            JsonObject p = new JsonObject();
            p.addProperty("twoFAStatus", today().equals(twoFa(s).get(vendor)) ? "ACTIVE" : "INACTIVE");
            p.addProperty("twoFRStatus", !vendor.equals("finoekyc") || twoFr(s).contains(vendor) ? "ACTIVE" : "INACTIVE");
            return State.success("Daily e-KYC status", p);
        });
        server.on("POST", "/megatron/do2FA", call -> {
            JsonObject b = call.json();
            String vendor = str(b, "vendorName");
            JsonObject p = new JsonObject();
            if (!vendor.matches("finoekyc|rblekyc|iciciekyc")) {
                p.addProperty("twoFAStatus", "FAILURE");
                p.addProperty("description", "Unknown vendor " + vendor);
            } else if (vendor.equals("finoekyc") && !twoFr(s).contains(vendor)) {
                p.addProperty("twoFAStatus", "FAILURE");
                p.addProperty("description", "Register with Fino before the daily e-KYC");
            } else if (!pidOk(str(b, "fingerprint"))) {
                p.addProperty("twoFAStatus", "FAILURE");
                p.addProperty("description", "Biometric data did not match");
            } else {
                twoFa(s).put(vendor, today());
                p.addProperty("twoFAStatus", "SUCCESS");
                p.addProperty("description", "Daily e-KYC completed");
            }
            return State.success("2FA", p);
        });
        server.on("POST", "/megatron/do2fa-registration", call -> {
            JsonObject b = call.json();
            String vendor = str(b, "vendorName");
            if (!vendor.equals("finoekyc")) {
                return State.failure("Registration is not offered for " + vendor);
            }
            JsonObject p = new JsonObject();
            if (str(b, "deviceType").isEmpty() || !pidOk(str(b, "fingerprint"))) {
                p.addProperty("status", "FAILURE");
                p.addProperty("responsemessage", "Biometric data did not match");
            } else {
                twoFr(s).add(vendor);
                p.addProperty("status", "SUCCESS");
                p.addProperty("responsemessage", "Registered with Fino");
            }
            return State.success("2FA registration", p);
        });

        // ---- mATM: an order for the SDK transaction, and the order book
        server.on("POST", "/megatron/matm/request", call -> {
            JsonObject b = call.json();
            String type = str(b, "matmTxnType");
            Object[] product = productOf(str(b, "productId"));
            if (product == null || !product[1].equals("MATM") || !product[2].equals("MATM" + type)) {
                return State.failure("Invalid product " + str(b, "productId") + " for " + type);
            }
            double amount = num(b, "amount");
            if (type.equals("CASHWITHDRAWAL") && amount <= 0) {
                return State.failure("Invalid amount");
            }
            JsonObject t = new JsonObject();
            t.addProperty("clientRefId", s.newId("MATM"));
            t.addProperty("paymentAmount", type.equals("CASHWITHDRAWAL") ? String.format("%.2f", amount) : "0");
            t.addProperty("processingCode", type);
            t.addProperty("orderStatus", "PENDING");
            t.addProperty("responseMessage", "Awaiting the mATM device");
            t.addProperty("createdDate", String.valueOf(System.currentTimeMillis()));
            t = s.addTransaction("MATM", amount, "PENDING", t);
            JsonObject p = new JsonObject();
            p.addProperty("clientRefId", str(t, "clientRefId"));
            p.addProperty("orderId", str(t, "orderId"));
            return State.success("Order created", p);
        });
        // The card switch's callback with how a device transaction ended (the Fino SDK stand-in sends the SDK's answer).
        server.on("POST", "/megatron/matm/callback", call -> {
            JsonObject b = call.json();
            for (com.google.gson.JsonElement e : s.transactionsOf("MATM")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "clientRefId").equals(str(b, "clientRefId"))) {
                    for (String k : new String[]{"orderStatus", "rrn", "terminalId", "cardNumber", "accNumber", "bankResponseCode", "bankResponseMessage"}) {
                        t.addProperty(k, str(b, k));
                    }
                    t.addProperty("status", str(b, "orderStatus"));
                    t.addProperty("responseMessage", str(b, "bankResponseMessage"));
                    return State.success("Recorded", null);
                }
            }
            return State.failure("No order " + str(b, "clientRefId"));
        });
        server.on("POST", "/megatron/matmsearch", call -> {
            JsonObject so = searchObject(call.json());
            JsonArray list = new JsonArray();
            for (com.google.gson.JsonElement e : s.transactionsOf("MATM")) {
                JsonObject t = e.getAsJsonObject();
                String id = str(so, "orderId");
                if ((!id.isEmpty() && !id.equals(str(t, "orderId")) && !id.equals(str(t, "clientRefId")))
                        || (!str(so, "orderStatus").isEmpty() && !str(so, "orderStatus").equalsIgnoreCase(str(t, "orderStatus")))
                        || !inDays(Long.parseLong(str(t, "createdDate")), millis(str(so, "startDate")), millis(str(so, "endDate")))) {
                    continue;
                }
                list.add(t);
            }
            return searchResult(list);
        });
    }

    // ---------------------------------------------------------------- Aadhaar Pay

    private static JsonObject options(State s, String productId) {
        Object[] product = productOf(productId);
        if (product == null || !product[1].equals("AADHAARPAY")) {
            return State.failure("No product " + productId);
        }
        JsonArray list = new JsonArray();
        for (Object[] v : VENDORS) {
            JsonObject o = new JsonObject();
            o.addProperty("visual", (boolean) v[3]);
            o.addProperty("ekycstatus", "VERIFIED");
            o.addProperty("warningText", "Complete the daily e-KYC of " + v[2] + " before transacting");
            o.addProperty("vendorId", (int) v[0]);
            o.addProperty("vendorName", (String) v[1]);
            o.addProperty("vendorDisplayName", (String) v[2]);
            o.addProperty("imgUrl", "https://cdn.example/vendors/" + v[1] + ".png");
            o.addProperty("categoryName", "AADHAARPAY");
            list.add(o);
        }
        return State.success("Options", list);
    }

    private static JsonObject aadhaarPay(State s, JsonObject b) {
        String type = str(b, "aepsTxnType");
        Object[] product = productOf(str(b, "productId"));
        if (product == null || !product[1].equals("AADHAARPAY") || !product[2].equals(type)) {
            return State.failure("Invalid product " + str(b, "productId") + " for " + type);
        }
        String aadhaar = str(b, "aadharNumber");
        if (!aadhaar.matches("\\d{12}")) {
            return State.failure("Invalid Aadhaar number");
        }
        if (!str(b, "mobile").matches("\\d{10}")) {
            return State.failure("Invalid mobile number");
        }
        String bank = bankName(str(b, "bankName"));
        if (bank == null) {
            return State.failure("Unknown bank " + str(b, "bankName"));
        }
        if (!pidOk(str(b, "xmlData"))) {
            return State.failure("Biometric data did not match");
        }
        String vendor = vendorCode(str(b, "vendorName"));
        String ekycVendor = vendor.equals("finoaeps") ? "finoekyc" : vendor.equals("rbl") ? "rblekyc" : vendor.equals("iciciaeps") ? "iciciekyc" : "";
        if (!ekycVendor.isEmpty() && !today().equals(twoFa(s).get(ekycVendor))) {
            return State.failure("Daily e-KYC of " + vendor + " is not done today");
        }
        Map<String, Double> accounts = accounts(s);
        double balance = accounts.computeIfAbsent(aadhaar, k -> OPENING_BALANCE);
        double amount = 0;
        double charge = 0;
        if (type.equals("AADHAARPAY")) {
            amount = num(b, "amount");
            if (amount < 100 || amount > 10000) {
                return State.failure("Invalid amount");
            }
            if (amount > balance) {
                return State.failure("Insufficient balance in the customer's account");
            }
            charge = Math.max(10, Math.round(amount) / 100.0);
            balance -= amount;
            accounts.put(aadhaar, balance);
            s.credit(amount - charge);
        }
        JsonObject t = new JsonObject();
        t.addProperty("orderAmount", String.format("%.2f", amount));
        t.addProperty("consumerNo", str(b, "mobile"));
        t.addProperty("orderStatus", "SUCCESS");
        t.addProperty("paymentStatus", "SUCCESS");
        t.addProperty("subCategoryName", type);
        t.addProperty("updatedDate", String.valueOf(System.currentTimeMillis()));
        t.addProperty("stan", String.format("%06d", random.nextInt(1000000)));
        t.addProperty("rrn", String.format("%012d", Math.abs(random.nextLong()) % 1000000000000L));
        // The history receipt puts "**** **** " in front of the last four digits.
        t.addProperty("aadharNumber", aadhaar.substring(8));
        t.addProperty("bankName", bank);
        t.addProperty("terminalId", "AP" + State.RETAILER_ID);
        t.addProperty("agentId", State.RETAILER_ID);
        t.addProperty("bankResponseMessage", type.equals("AADHAARPAY") ? "Payment successful" : "Balance fetched");
        t.addProperty("statusCode", "00");
        t.addProperty("responseCode", "00");
        t.addProperty("commissionAmt", "0.00");
        t.addProperty("gstAmt", "0.00");
        t.addProperty("tdsAmt", "0.00");
        t.addProperty("markupAmt", String.format("%.2f", charge));
        t.addProperty("vendorName", vendor);
        t = s.addTransaction("AADHAARPAY", amount, "SUCCESS", t);
        t.addProperty("ownerOrderId", str(t, "orderId"));

        JsonObject p = new JsonObject();
        p.addProperty("isWalletFailed", false);
        p.addProperty("bankType", vendor.equals("iciciaeps") ? "ICICI_AEPS_ENABLED" : "RBL_AEPS_ENABLED");
        p.addProperty("paymentStatus", "SUCCESS");
        p.addProperty("amount", str(t, "orderAmount"));
        p.addProperty("requestId", str(t, "orderId"));
        for (String k : new String[]{"stan", "rrn", "terminalId", "agentId", "bankName", "statusCode", "bankResponseMessage"}) {
            p.addProperty(k, str(t, k));
        }
        p.addProperty("aadharNumber", "XXXXXXXX" + aadhaar.substring(8));
        p.addProperty("accountBalance", String.format("%.2f", balance));
        p.addProperty("dateTime", Long.parseLong(str(t, "updatedDate")));
        p.addProperty("bcname", State.RETAILER_NAME);
        p.addProperty("bcaddress", "Retail outlet " + State.RETAILER_ID);
        p.addProperty("bankAuth", String.format("%06d", random.nextInt(1000000)));
        return State.success(type.equals("AADHAARPAY") ? "Payment successful" : "Balance enquiry successful", p);
    }

    private static JsonObject aadhaarPaySearch(State s, JsonObject body) {
        JsonObject so = searchObject(body);
        JsonArray list = new JsonArray();
        for (com.google.gson.JsonElement e : s.transactionsOf("AADHAARPAY")) {
            JsonObject t = e.getAsJsonObject();
            if ((!str(so, "consumerNo").isEmpty() && !str(so, "consumerNo").equals(str(t, "consumerNo")))
                    || (!str(so, "orderId").isEmpty() && !str(so, "orderId").equals(str(t, "orderId")))
                    || (!str(so, "orderStatus").isEmpty() && !str(so, "orderStatus").equalsIgnoreCase(str(t, "orderStatus")))
                    || !inDays(Long.parseLong(str(t, "updatedDate")), day(str(so, "startDate")), day(str(so, "endDate")))) {
                continue;
            }
            list.add(t);
        }
        JsonObject paging = body.has("paging") ? body.getAsJsonObject("paging") : new JsonObject();
        int count = (int) Math.min(Integer.MAX_VALUE, Math.max(1, num(paging, "count") > 0 ? num(paging, "count") : list.size() + 1));
        int from = (int) Math.max(0, (num(paging, "pageNo") - 1) * count);
        JsonArray page = new JsonArray();
        for (int i = from; i < list.size() && i < (long) from + count; i++) {
            page.add(list.get(i));
        }
        return searchResult(page);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject searchResult(JsonArray list) {
        JsonObject p = new JsonObject();
        p.add("searchObjectList", list);
        p.addProperty("totalCount", list.size());
        return State.success(list.size() == 0 ? "No record found" : "Records found", p);
    }

    private static JsonObject searchObject(JsonObject body) {
        return body.has("searchObject") ? body.getAsJsonObject("searchObject") : new JsonObject();
    }

    /** True when the time falls on or after the start day and on or before the end day (-1: open). */
    private static boolean inDays(long time, long startDay, long endDay) {
        return (startDay < 0 || time >= startDay) && (endDay < 0 || time < endDay + 24L * 3600 * 1000);
    }

    /** The local midnight of a "yyyy-M-d" date, or -1. */
    private static long day(String date) {
        try {
            return date.isEmpty() ? -1 : new SimpleDateFormat("yyyy-M-d").parse(date).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Epoch milliseconds given as text, or -1. */
    private static long millis(String text) {
        try {
            return text.isEmpty() ? -1 : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject category(String name, String displayName, String categoryId, String[][] subs) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < subs.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("serialNumber", i + 1);
            o.addProperty("name", subs[i][0]);
            o.addProperty("displayName", subs[i][1]);
            o.addProperty("status", "ACTIVE");
            o.addProperty("categoryId", categoryId);
            o.addProperty("subcategoryId", subs[i][2]);
            o.addProperty("iconUrl", "");
            list.add(o);
        }
        return State.category(name, displayName, list);
    }

    private static JsonObject product(Object[] p) {
        return State.product((int) p[0], (String) p[2], (String) p[3], (String) p[4]);
    }

    private static Object[] productOf(String productId) {
        for (Object[] p : PRODUCTS) {
            if (String.valueOf(p[0]).equals(productId)) {
                return p;
            }
        }
        return null;
    }

    /** A vendor's code for what the app sends: the code, or (from VendorSelectionActivity) its display name. */
    private static String vendorCode(String sent) {
        for (Object[] v : VENDORS) {
            if (v[2].equals(sent)) {
                return (String) v[1];
            }
        }
        return sent;
    }

    private static String bankName(String id) {
        for (Object[] b : BANKS) {
            if (String.valueOf(b[0]).equals(id)) {
                return (String) b[1];
            }
        }
        return null;
    }

    /** A capture the RD service reported as good: a PidData whose Resp has errCode 0. */
    private static boolean pidOk(String pid) {
        return pid.contains("<PidData") && pid.replace('\'', '"').contains("errCode=\"0\"");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Double> accounts(State s) {
        return (Map<String, Double>) s.store.computeIfAbsent(ACCOUNTS, k -> new HashMap<String, Double>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> twoFa(State s) {
        return (Map<String, String>) s.store.computeIfAbsent(TWO_FA, k -> new HashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    private static Set<String> twoFr(State s) {
        return (Set<String>) s.store.computeIfAbsent(TWO_FR, k -> new HashSet<String>());
    }

    private static String today() {
        return State.now().substring(0, 10);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
