// Part of the backend stand-in (see BackendServer): the paths of e-KYC onboarding (eKycModule/) and eCash collections (eCashModule/).
//
// e-KYC: each vendor's onboarding state is kept in State.store under "kyc.vendorStatus", a
// Map<String, String> of vendor (ICICIEKYC, RBLEKYC, FINOEKYC, PAYSPEKYC) to NOTINITIATED (none
// stored), CSP_ONBOARDING_SUCCESS (RBL after the biometric upload) or VERIFIED, the map that
// check/kyc/status (StartArea) answers from; the RBL profile that the requirement form filled is
// kept under "ekyc.rbl.profile". eCash: billers, sessions, customers, OTPs and payments; payments debit the wallet
// and are recorded as transactions of the service "ECASH", which the history path lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EkycEcashArea implements BackendServer.Area {

    /** e-KYC products of the catalogue's E-KYC sub-categories. */
    static final Map<String, Integer> EKYC_PRODUCTS = new LinkedHashMap<>();
    /** eCash billers by sub-category: {productId, name, icon, highest amount ("0": no limit but the wallet)}. */
    static final Map<String, String[][]> ECASH_BILLERS = new LinkedHashMap<>();
    /** Loan accounts the eCash billers know: account -> {customer name, due amount, mobile}. */
    static final Map<String, String[]> ECASH_CUSTOMERS = new LinkedHashMap<>();

    static {
        EKYC_PRODUCTS.put("ICICIEKYC", 501);
        EKYC_PRODUCTS.put("RBLEKYC", 502);
        EKYC_PRODUCTS.put("FINOEKYC", 503);
        EKYC_PRODUCTS.put("PAYSPEKYC", 504);
        ECASH_BILLERS.put("ECASH", new String[][]{
                {"801", "Sahyog Microfinance", "https://cdn.example/ecash/sahyog.png", "50000"},
                {"802", "Grameen Credit Co-op", "https://cdn.example/ecash/grameen.png", "50000"},
                {"803", "Pragati Finance", "https://cdn.example/ecash/pragati.png", "0"}});
        ECASH_CUSTOMERS.put("LN100234", new String[]{"Ravi Kumar", "1500", "9812345670"});
        ECASH_CUSTOMERS.put("LN100567", new String[]{"Sunita Devi", "2750", "9898989898"});
    }

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(BackendServer server) {
        State state = server.state;
        addCategories(state);

        // ---------------- e-KYC ----------------
        server.on("GET", "/megatron/get/status/stepper/*", call -> {
            String vendor = call.rest;
            if (!EKYC_PRODUCTS.containsKey(vendor)) {
                return State.failure("Unknown e-KYC vendor " + vendor);
            }
            JsonArray steps = new JsonArray();
            steps.add(step("Registration", "INACTIVE", "NOTINITIATED", "Retailer account registered", "Text", "ACTIVE"));
            String status = ekycStatus(state, vendor);
            steps.add(step("e-KYC", "ACTIVE", status, "VERIFIED".equals(status) ? "e-KYC verified"
                    : "CSP_ONBOARDING_SUCCESS".equals(status) ? "Onboarded: verify the OTP sent by the bank" : "Complete biometric e-KYC", "Button", "INACTIVE"));
            return State.success("Stepper status", steps);
        });

        server.on("GET", "/megatron/catalogue/E-KYC/*", call -> {
            Integer productId = EKYC_PRODUCTS.get(call.rest);
            if (productId == null) {
                return State.failure("No product for " + call.rest);
            }
            JsonArray products = new JsonArray();
            JsonObject product = new JsonObject();
            product.addProperty("productId", productId);
            product.addProperty("productName", call.rest);
            products.add(product);
            return State.success("Products", products);
        });

        server.on("POST", "/megatron/get/requrement", call -> {
            String vendor = vendorOf(call.json().has("productId") ? call.json().get("productId").getAsInt() : 0);
            JsonObject payload = new JsonObject();
            payload.add("errorList", new JsonArray());
            if (vendor == null) {
                JsonObject o = State.failure("Invalid product");
                o.getAsJsonObject("result").add("payload", payload);
                return o;
            }
            payload.addProperty("productId", EKYC_PRODUCTS.get(vendor));
            payload.addProperty("ownerId", State.RETAILER_ID);
            payload.addProperty("ownerType", "RETAILER");
            if (vendor.equals("RBLEKYC") && !state.store.containsKey("ekyc.rbl.profile")) {
                JsonArray errors = new JsonArray();
                JsonArray form = new JsonArray();
                String[][] fields = {
                        {"pan", "PAN Number", "text", "^[A-Z]{5}[0-9]{4}[A-Z]$"},
                        {"mobile", "Mobile Number", "number", "^[6-9][0-9]{9}$"},
                        {"accountNumber", "Account Number", "number", "^[0-9]{9,18}$"},
                        {"ifscCode", "IFSC Code", "text", "^[A-Z]{4}0[A-Z0-9]{6}$"}};
                for (String[] f : fields) {
                    errors.add(f[1] + " is missing in the profile");
                    JsonObject p = new JsonObject();
                    p.addProperty("key", f[0]);
                    p.addProperty("fieldLable", f[1]);
                    p.addProperty("fieldPH", f[1]);
                    p.addProperty("fieldType", f[2]);
                    p.addProperty("regx", f[3]);
                    p.addProperty("mandatory", true);
                    form.add(p);
                }
                payload.add("errorList", errors);
                payload.add("formParameters", form);
                JsonObject o = State.failure("Profile details required for RBL e-KYC");
                o.getAsJsonObject("result").add("payload", payload);
                return o;
            }
            payload.addProperty("status", "SUCCESS");
            return State.success("Requirements met", payload);
        });

        server.on("POST", "/megatron/send/otp", call -> {
            JsonObject body = call.json();
            String vendor = vendorOf(body.has("productId") ? body.get("productId").getAsInt() : 0);
            if (vendor == null) {
                return State.failure("Invalid product");
            }
            JsonObject txn = new JsonObject();
            txn.addProperty("token", UUID.randomUUID().toString());
            txn.addProperty("encodeFPTxnId", "FPTXN" + (100000 + random.nextInt(900000)));
            txn.addProperty("primaryKeyId", state.newId("PK"));
            txn.addProperty("vendor", vendor);
            txn.addProperty("description", "OTP sent to the registered mobile ******" + State.MOBILE.substring(6));
            txn.addProperty("responsemessage", txn.get("description").getAsString());
            state.store.put("ekyc.txn." + txn.get("token").getAsString(), txn);
            otp(state, "ekyc:" + txn.get("token").getAsString(), 7);
            return State.success("OTP sent", txn);
        });

        server.on("POST", "/megatron/resend/otp", call -> {
            JsonObject txn = (JsonObject) state.store.get("ekyc.txn." + text(call.json(), "token"));
            if (txn == null) {
                return State.failure("Invalid e-KYC session");
            }
            otp(state, "ekyc:" + txn.get("token").getAsString(), 7);
            return State.success("OTP sent again", txn);
        });

        server.on("POST", "/megatron/ekyc/otp/validate", call -> {
            JsonObject body = call.json();
            JsonObject txn = (JsonObject) state.store.get("ekyc.txn." + text(body, "token"));
            if (txn == null) {
                return State.failure("Invalid e-KYC session");
            }
            if (!checkOtp(state, "ekyc:" + txn.get("token").getAsString(), text(body, "otp"))) {
                return State.failure("Invalid OTP");
            }
            txn.addProperty("otpVerified", true);
            return State.success("OTP verified", txn);
        });

        server.on("GET", "/megatron/getall/option/*", call -> {
            JsonArray payload = new JsonArray();
            for (String vendor : new String[]{"iciciekyc", "finoekyc", "rblekyc"}) {
                JsonObject v = new JsonObject();
                v.addProperty("vendorName", vendor);
                v.addProperty("categoryName", "E-KYC");
                JsonArray devices = new JsonArray();
                for (String device : new String[]{"MANTRA", "MORPHO", "STARTEK"}) {
                    JsonObject d = new JsonObject();
                    d.addProperty("value", device);
                    d.addProperty("type", "DEVICE");
                    JsonArray params = new JsonArray();
                    String[][] p = {{"fType", "2"}, {"fCount", "1"}, {"timeOut", "10000"}, {"env", "P"}, {"format", "0"}, {"wadh", ""}};
                    for (String[] kv : p) {
                        JsonObject param = new JsonObject();
                        param.addProperty("paramName", kv[0]);
                        param.addProperty("paramValue", kv[1]);
                        params.add(param);
                    }
                    d.add("additionalDetailes", params);
                    devices.add(d);
                }
                v.add("vendorAdditionalDetailes", devices);
                payload.add(v);
            }
            return State.success("Options", payload);
        });

        server.on("POST", "/megatron/bio/kyc", call -> {
            JsonObject body = call.json();
            String vendor = call.header("productName");
            if (!goodPid(text(body, "fingerprint"))) {
                return State.failure("Biometric data could not be verified");
            }
            if ("ICICIEKYC".equals(vendor)) {
                JsonObject txn = (JsonObject) state.store.get("ekyc.txn." + text(body, "token"));
                if (txn == null || !txn.has("otpVerified") || !text(body, "primaryKeyId").equals(txn.get("primaryKeyId").getAsString())) {
                    return State.failure("OTP not verified for this e-KYC");
                }
                state.store.remove("ekyc.txn." + text(body, "token"));
            } else if (!"FINOEKYC".equals(vendor) || !vendor.equals(vendorOf(body.has("productId") ? body.get("productId").getAsInt() : 0))) {
                return State.failure("Invalid product");
            }
            kycStatus(state).put(vendor, "VERIFIED");
            JsonObject payload = new JsonObject();
            payload.addProperty("description", "e-KYC completed successfully");
            payload.addProperty("vendorRespons", "VERIFIED");
            return State.success("e-KYC completed", payload);
        });

        server.on("POST", "/megatron/doEkyc", call -> {
            if (!state.token.equals(call.header("auth-token")) || !State.RETAILER_ID.equals(call.header("ownerId"))) {
                throw new BackendServer.Reply(401, State.failure("Unauthorized"));
            }
            String mData = call.formField("mData");
            JsonObject data = mData == null ? new JsonObject() : JsonParser.parseString(mData).getAsJsonObject();
            String vendor = vendorOf(data.has("productId") ? data.get("productId").getAsInt() : 0);
            if (!"RBLEKYC".equals(vendor)) {
                return State.failure("Invalid product");
            }
            if (!goodPid(text(data, "fingerprint"))) {
                return State.failure("Biometric data could not be verified");
            }
            if (data.has("pan")) {
                state.store.put("ekyc.rbl.profile", data.deepCopy());
            }
            if (!state.store.containsKey("ekyc.rbl.profile")) {
                return State.failure("Profile details required for RBL e-KYC");
            }
            kycStatus(state).put("RBLEKYC", "CSP_ONBOARDING_SUCCESS");
            JsonObject o = State.success("Onboarding submitted", null);
            o.getAsJsonObject("result").addProperty("responseCode", 200);
            o.getAsJsonObject("result").addProperty("payload", "https://ekyc.example/rbl/verify/" + state.newId("RBL"));
            return o;
        });

        server.on("GET", "/megatron/get/otpUrl", call -> {
            if (!"CSP_ONBOARDING_SUCCESS".equals(ekycStatus(state, "RBLEKYC"))) {
                return State.failure("Complete the RBL onboarding first");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("url", "https://ekyc.example/rbl/otp/" + State.RETAILER_ID);
            return State.success("OTP page", payload);
        });

        server.on("POST", "/megatron/paysp/kyc/statuscheck", call -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("ownerId", text(call.json(), "ownerId"));
            payload.addProperty("pipe", text(call.json(), "pipe"));
            payload.addProperty("ekycStatus", ekycStatus(state, "PAYSPEKYC"));
            return State.success("PaySprint e-KYC status", payload);
        });

        // ---------------- eCash ----------------
        server.on("GET", "/megatron/genrate/url/cms", call -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("url", "https://cms.example/portal?agent=" + State.RETAILER_ID + "&session=" + UUID.randomUUID());
            return State.success("CMS url", payload);
        });

        server.on("GET", "/megatron/catalogue/ECASH/*", call -> {
            String[][] billers = ECASH_BILLERS.get(call.rest);
            if (billers == null) {
                return State.failure("No billers for " + call.rest);
            }
            JsonArray payload = new JsonArray();
            for (String[] b : billers) {
                JsonObject product = new JsonObject();
                product.addProperty("productId", b[0]);
                JsonObject operator = new JsonObject();
                operator.addProperty("displayName", b[1]);
                operator.addProperty("iconUrl", b[2]);
                product.add("operator", operator);
                payload.add(product);
            }
            return State.success("Billers", payload);
        });

        server.on("POST", "/megatron/fetchbillerdetails", call -> {
            String productId = text(call.json(), "productid");
            String[] biller = biller(productId);
            if (biller == null) {
                return State.failure("Invalid biller");
            }
            LocalTime start = LocalTime.now().withNano(0);
            JsonObject session = new JsonObject();
            session.addProperty("productId", productId);
            session.addProperty("billerName", biller[1]);
            session.addProperty("endsAt", System.currentTimeMillis() + 10 * 60 * 1000);
            String key = UUID.randomUUID().toString();
            state.store.put("ecash.session." + key, session);
            JsonArray fields = new JsonArray();
            JsonObject account = new JsonObject();
            account.addProperty("label", "Loan Account Number");
            account.addProperty("postKey", "loanAccountNo");
            account.addProperty("type", "AN");
            account.addProperty("orderId", 1);
            JsonObject validation = new JsonObject();
            validation.addProperty("regex", "^[A-Z0-9]{6,16}$");
            account.add("validation", validation);
            fields.add(account);
            JsonObject fetch = new JsonObject();
            fetch.addProperty("label", "Get Details");
            fetch.addProperty("postKey", "fetch");
            fetch.addProperty("type", "FETCH");
            fetch.addProperty("orderId", 2);
            fields.add(fetch);
            JsonObject response = new JsonObject();
            response.addProperty("id", 1);
            response.addProperty("productid", productId);
            response.add("fields", fields);
            JsonArray responses = new JsonArray();
            responses.add(response);
            JsonObject payload = new JsonObject();
            payload.add("sessionStartAt", time(start));
            payload.add("sessionEndAt", time(start.plusMinutes(10)));
            payload.addProperty("uniqueSession", key);
            payload.add("responses", responses);
            return State.success("Biller details", payload);
        });

        server.on("POST", "/megatron/fetchCustomerdetails", call -> {
            JsonObject body = call.json();
            JsonObject session = session(state, text(body, "sessionKey"));
            if (session == null) {
                return State.failure("Your session is expired. Please try again !");
            }
            String account = param(body, "loanAccountNo");
            String[] customer = ECASH_CUSTOMERS.get(account);
            if (customer == null) {
                return State.failure("No customer found for account " + account);
            }
            session.addProperty("account", account);
            JsonArray visible = new JsonArray();
            visible.add(field("AN", "Customer Name", "customerName", false, customer[0], null));
            visible.add(field("AN", "Loan Account Number", "loanAccountNo", false, account, null));
            visible.add(field("N", "Due Amount", "dueAmount", false, customer[1], null));
            JsonObject validation = new JsonObject();
            validation.addProperty("minAmt", "1");
            validation.addProperty("maxAmt", biller(session.get("productId").getAsString())[3]);
            validation.addProperty("regex", "^[0-9]+$");
            validation.addProperty("max", "6");
            visible.add(field("N", "Amount", "amount", true, customer[1], validation));
            visible.add(field("SUBMIT", "Pay", "submit", false, null, null));
            JsonObject payload = new JsonObject();
            payload.addProperty("authRequired", true);
            payload.addProperty("uniqueSession", text(body, "sessionKey"));
            payload.add("visibleData", visible);
            return State.success("Customer details", payload);
        });

        server.on("GET", "/megatron/paymentservices/generateotp/*", call -> {
            String mobile = call.rest;
            if (!mobile.matches("[6-9][0-9]{9}")) {
                return State.failure("Invalid mobile number");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("id", state.newId("OTP"));
            payload.addProperty("state", "OTP_SENT");
            payload.addProperty("mobile", mobile);
            state.store.put("ecash.otp." + payload.get("id").getAsString(), payload);
            otp(state, "ecash:" + payload.get("id").getAsString(), 4);
            return State.success("OTP sent to " + mobile, payload);
        });

        server.on("POST", "/megatron/otp/validate/paymentservices", call -> {
            JsonObject body = call.json();
            JsonObject otp = (JsonObject) state.store.get("ecash.otp." + text(body, "id"));
            if (otp == null || !checkOtp(state, "ecash:" + text(body, "id"), text(body, "otpValue"))) {
                return State.failure("Invalid OTP");
            }
            otp.addProperty("state", "VERIFIED");
            state.store.put("ecash.verified." + otp.get("mobile").getAsString(), true);
            return State.success("OTP verified", otp);
        });

        server.on("POST", "/megatron/completePayment", call -> {
            JsonObject body = call.json();
            JsonObject session = session(state, text(body, "sessionKey"));
            if (session == null || !session.has("account")) {
                return State.failure("Your session is expired. Please try again !");
            }
            String mobile = text(body, "assistMobileNumber");
            if (state.store.remove("ecash.verified." + mobile) == null) {
                return State.failure("Customer mobile number not verified");
            }
            double amount;
            try {
                amount = Double.parseDouble(param(body, "amount"));
            } catch (RuntimeException e) {
                return State.failure("Invalid amount");
            }
            state.debit(amount);
            state.store.remove("ecash.session." + text(body, "sessionKey"));
            String account = session.get("account").getAsString();
            JsonObject details = new JsonObject();
            details.addProperty("operatorName", session.get("billerName").getAsString());
            details.addProperty("depositorNumber", mobile);
            details.addProperty("account", account);
            details.addProperty("vendortTxnId", "VTX" + (1000000 + random.nextInt(9000000)));
            details.addProperty("createdDate", System.currentTimeMillis());
            JsonObject t = state.addTransaction("ECASH", amount, "SUCCESS", details);
            JsonArray visible = new JsonArray();
            visible.add(receiptRow("orderId", "Order Id", t.get("orderId").getAsString()));
            visible.add(receiptRow("billerName", "Biller", session.get("billerName").getAsString()));
            visible.add(receiptRow("customerName", "Customer Name", ECASH_CUSTOMERS.get(account)[0]));
            visible.add(receiptRow("loanAccountNo", "Loan Account Number", account));
            visible.add(receiptRow("amount", "Amount", param(body, "amount")));
            visible.add(receiptRow("paidAmount", "Amount Paid", String.format("%.2f", amount)));
            visible.add(receiptRow("depositorNumber", "Depositor Mobile", mobile));
            visible.add(receiptRow("txnDate", "Date", State.now()));
            JsonObject fetchBill = new JsonObject();
            fetchBill.add("visibleData", visible);
            JsonObject payload = new JsonObject();
            payload.addProperty("bankLogo", "https://cdn.example/ecash/bank.png");
            payload.addProperty("status", "SUCCESS");
            payload.addProperty("description", "Payment of Rs " + String.format("%.2f", amount) + " received for " + account);
            payload.add("fetchBill", fetchBill);
            return State.success("Payment successful", payload);
        });

        server.on("POST", "/megatron/searchpaymentBankHistory", call -> {
            JsonObject body = call.json();
            JsonObject search = body.has("searchObject") ? body.getAsJsonObject("searchObject") : new JsonObject();
            JsonObject paging = body.has("paging") ? body.getAsJsonObject("paging") : new JsonObject();
            int pageNo = paging.has("pageNo") ? paging.get("pageNo").getAsInt() : 1;
            int count = paging.has("count") ? paging.get("count").getAsInt() : 20;
            String orderId = text(search, "orderId");
            String orderStatus = text(search, "orderStatus");
            long from = day(text(search, "startDate"), false);
            long to = day(text(search, "endDate"), true);
            JsonArray all = new JsonArray();
            for (JsonElement e : state.transactionsOf("ECASH")) {
                JsonObject t = e.getAsJsonObject();
                long created = t.get("createdDate").getAsLong();
                if ((!orderId.isEmpty() && !orderId.equals(t.get("orderId").getAsString()))
                        || (!orderStatus.isEmpty() && !orderStatus.equals(t.get("status").getAsString()))
                        || created < from || created > to) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("orderId", t.get("orderId").getAsString());
                row.addProperty("requestId", t.get("vendortTxnId").getAsString());
                row.addProperty("vendortTxnId", t.get("vendortTxnId").getAsString());
                row.addProperty("paymentAmount", t.get("amount").getAsDouble());
                row.addProperty("orderStatus", t.get("status").getAsString());
                row.addProperty("operatorName", t.get("operatorName").getAsString());
                row.addProperty("depositorNumber", t.get("depositorNumber").getAsString());
                row.addProperty("createdDate", created);
                row.addProperty("gstAmt", 0.0);
                row.addProperty("tdsAmt", 0.0);
                row.addProperty("commissionAmt", 0.0);
                all.add(row);
            }
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * count; i < Math.min(all.size(), pageNo * count); i++) {
                page.add(all.get(i));
            }
            if (page.size() == 0) {
                return State.failure("No transactions found");
            }
            JsonObject payload = new JsonObject();
            payload.add("searchObjectList", page);
            payload.addProperty("totalCount", all.size());
            return State.success("History", payload);
        });
    }

    // ---------------- helpers ----------------

    /**
     * Seed: this area's service categories, in the catalogue that the areas share (state.store
     * "catalogue", served by catalogue/categories): E-KYC with one sub-category per vendor, and
     * ECMS (the eCash collections, "E CMS") with its sub-category ECASH.
     */
    private static void addCategories(State state) {
        JsonArray catalogue = state.catalogue();
        for (JsonElement c : catalogue) {
            if (text(c.getAsJsonObject(), "name").equals("E-KYC")) {
                return;
            }
        }
        String[][] ekyc = {{"ICICIEKYC", "ICICI eKYC"}, {"RBLEKYC", "RBL eKYC"}, {"FINOEKYC", "Fino eKYC"}, {"PAYSPEKYC", "PaySprint eKYC"}};
        catalogue.add(category(60, "E-KYC", "E-KYC", ekyc));
        catalogue.add(category(61, "ECMS", "E CMS", new String[][]{{"ECASH", "E Cash"}}));
    }

    private static JsonObject category(int id, String name, String displayName, String[][] subs) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < subs.length; i++) {
            JsonObject sub = new JsonObject();
            sub.addProperty("name", subs[i][0]);
            sub.addProperty("displayName", subs[i][1]);
            sub.addProperty("status", "ACTIVE");
            sub.addProperty("categoryId", String.valueOf(id));
            sub.addProperty("subcategoryId", String.valueOf(id * 10 + i + 1));
            sub.addProperty("serialNumber", i + 1);
            sub.addProperty("iconUrl", "");
            list.add(sub);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", name);
        c.addProperty("displayName", displayName);
        c.addProperty("status", "ACTIVE");
        c.addProperty("iconUrl", "");
        c.add("subCategories", list);
        return c;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> kycStatus(State state) {
        return (Map<String, String>) state.store.computeIfAbsent("kyc.vendorStatus", k -> new HashMap<String, String>());
    }

    private static String ekycStatus(State state, String vendor) {
        return kycStatus(state).getOrDefault(vendor, "NOTINITIATED");
    }

    private static String vendorOf(int productId) {
        for (Map.Entry<String, Integer> e : EKYC_PRODUCTS.entrySet()) {
            if (e.getValue() == productId) {
                return e.getKey();
            }
        }
        return null;
    }

    private static JsonObject step(String title, String status, String ekycStatus, String description, String fieldVisible, String completStatus) {
        JsonObject s = new JsonObject();
        s.addProperty("title", title);
        s.addProperty("status", status);
        s.addProperty("ekycStatus", ekycStatus);
        s.addProperty("kycDescription", description);
        s.addProperty("statusIcon", "https://cdn.example/ekyc/step.png");
        s.addProperty("fieldVisible", fieldVisible);
        s.addProperty("completStatus", completStatus);
        return s;
    }

    /** A PID block from an RD service that reports a good capture (Resp errCode 0) with data. */
    private static boolean goodPid(String pid) {
        return pid.contains("<PidData") && pid.replace(" ", "").contains("errCode=\"0\"") && pid.contains("<Data");
    }

    /** Makes an OTP of the given length (no leading zero), printed in place of the SMS. */
    private void otp(State state, String key, int digits) {
        int low = (int) Math.pow(10, digits - 1);
        String otp = String.valueOf(low + random.nextInt(9 * low));
        state.store.put("otp." + key, otp);
        System.out.println("[backend] OTP for " + key + ": " + otp);
    }

    private static boolean checkOtp(State state, String key, String otp) {
        if (otp != null && otp.equals(state.store.get("otp." + key))) {
            state.store.remove("otp." + key);
            return true;
        }
        return false;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The value of a metaData entry [{paramKey, paramValue}]. */
    private static String param(JsonObject body, String key) {
        if (body.has("metaData")) {
            for (JsonElement e : body.getAsJsonArray("metaData")) {
                if (key.equals(text(e.getAsJsonObject(), "paramKey"))) {
                    return text(e.getAsJsonObject(), "paramValue");
                }
            }
        }
        return "";
    }

    private static String[] biller(String productId) {
        for (String[][] billers : ECASH_BILLERS.values()) {
            for (String[] b : billers) {
                if (b[0].equals(productId)) {
                    return b;
                }
            }
        }
        return null;
    }

    private static JsonObject session(State state, String key) {
        JsonObject s = (JsonObject) state.store.get("ecash.session." + key);
        return s == null || s.get("endsAt").getAsLong() < System.currentTimeMillis() ? null : s;
    }

    private static JsonObject time(LocalTime t) {
        JsonObject o = new JsonObject();
        o.addProperty("hour", t.getHour());
        o.addProperty("minute", t.getMinute());
        o.addProperty("second", t.getSecond());
        o.addProperty("nano", 0);
        return o;
    }

    private static JsonObject field(String type, String label, String postKey, boolean editable, String value, JsonObject validation) {
        JsonObject f = new JsonObject();
        f.addProperty("type", type);
        f.addProperty("label", label);
        f.addProperty("postKey", postKey);
        f.addProperty("isEditable", String.valueOf(editable));
        if (value != null) {
            f.addProperty("value", value);
        }
        if (validation != null) {
            f.add("validation", validation);
        }
        return f;
    }

    private static JsonObject receiptRow(String postKey, String label, String value) {
        JsonObject r = new JsonObject();
        r.addProperty("postKey", postKey);
        r.addProperty("label", label);
        r.addProperty("value", value);
        return r;
    }

    /** A history filter date (the app sends yyyy-M-d) as epoch ms; no date means no bound. */
    private static long day(String date, boolean end) {
        if (date.isEmpty()) {
            return end ? Long.MAX_VALUE : 0;
        }
        try {
            Date d = new SimpleDateFormat("yyyy-M-d").parse(date);
            return d.getTime() + (end ? 24L * 3600 * 1000 - 1 : 0);
        } catch (Exception e) {
            return end ? Long.MAX_VALUE : 0;
        }
    }
}
