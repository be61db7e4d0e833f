// Part of the backend stand-in (see BackendServer): the paths of other services: digital wallet, insurance, loans, PAN, travel, account opening, CMS, scan and pay, IFSC, demat.
// It stands in for the partners behind them (wallet issuers, insurers, lenders, the PAN and travel
// portals, banks, the CMS switch): wallet users and OTPs, loads that debit the retailer's balance,
// PAN coupons bought with it, registrations, leads and the histories that list them. Orders placed
// on a partner's own site (policies, loans disbursed, PAN applications, tickets) are seeded.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServicesArea implements BackendServer.Area {

    /** Seed: product ids of the catalogue entries of this area, by "CATEGORY/SUBCATEGORY". */
    static final Map<String, Integer> PRODUCTS = new LinkedHashMap<>();

    static {
        PRODUCTS.put("DIGITALWALLET/PAYTMWALLET", 301);
        PRODUCTS.put("DIGITALWALLET/AIRTELWALLET", 302);
        PRODUCTS.put("INSURANCEDEKHO/INSURANCEDEKHO", 311);
        PRODUCTS.put("CREDLINKS/CREDLINKS", 321);
        PRODUCTS.put("SCANANDPAY/UPIQR", 331);
        PRODUCTS.put("UBERCMS/BILLERTYPE", 341);
        PRODUCTS.put("UBERCMS/AGENTTYPE", 342);
        PRODUCTS.put("DEMATANDTRADING/DEMATANDTRADING", 351);
        PRODUCTS.put("FINOCMS/FINOCMS", 361);
    }

    /** Seed: this area's catalogue categories: name, display name, then subcategories as NAME:Display name. */
    static final String[][] CATEGORIES = {
            {"DIGITALWALLET", "DIGITAL WALLET", "PAYTMWALLET:Paytm Wallet", "AIRTELWALLET:Airtel Wallet"},
            {"INSURANCE", "INSURANCE", "BIKEINSURANCE:Bike Insurance", "CARINSURANCE:Car Insurance"},
            {"INSURANCEDEKHO", "INSURANCE DEKHO", "INSURANCEDEKHO:Insurance Dekho"},
            {"CREDLINKS", "CRED LINKS", "CREDLINKS:Personal Loan"},
            {"SCANANDPAY", "SCAN AND PAY", "UPIQR:UPI QR"},
            {"UBERCMS", "UBER CMS", "BILLERTYPE:Biller", "AGENTTYPE:Agent"},
            {"DEMATANDTRADING", "DEMAT AND TRADING", "DEMATANDTRADING:Demat and Trading"},
            {"FINOCMS", "FINO CMS", "FINOCMS:Fino CMS"},
    };

    /** Seed: account-opening links of the banks with their own tiles. */
    static final Map<String, String> ACCOUNT_OPENING = new LinkedHashMap<>();

    static {
        ACCOUNT_OPENING.put("KOTAK", "https://kotak.bank.example/811/open-account");
        ACCOUNT_OPENING.put("AXIS", "https://axis.bank.example/digital/savings-account");
    }

    /** Seed: IFSC directory rows: bank id (the bank lists' ids: AepsArea's, DmtArea's), state, city, branch, IFSC. */
    static final String[][] IFSC = {
            {"1", "MAHARASHTRA", "MUMBAI", "FORT", "SBIN0000300"},
            {"1", "MAHARASHTRA", "MUMBAI", "ANDHERI EAST", "SBIN0005347"},
            {"1", "MAHARASHTRA", "PUNE", "SHIVAJINAGAR", "SBIN0001110"},
            {"1", "KARNATAKA", "BENGALURU", "MG ROAD", "SBIN0000813"},
            {"3", "MAHARASHTRA", "MUMBAI", "FORT", "HDFC0000060"},
            {"3", "DELHI", "NEW DELHI", "CONNAUGHT PLACE", "HDFC0000003"},
            {"129", "MAHARASHTRA", "MUMBAI", "BANDRA KURLA", "ICIC0000104"},
            {"5", "GUJARAT", "AHMEDABAD", "NAVRANGPURA", "UTIB0000003"},
    };

    /** Seed: vehicle makers and models, and insurers, for the insurance details form. */
    static final String[][] MAKERS = {{"1", "Hero", "Splendor", "Passion"}, {"2", "Maruti Suzuki", "Swift", "Baleno"}, {"3", "Honda", "Activa", "City"}};
    static final String[] INSURERS = {"National Insurance", "New India Assurance", "ICICI Lombard"};

    static final double PAN_COUPON_PRICE = 107;

    private static final String WALLET_USERS = "services.walletUsers";   // productId|mobile -> email
    private static final String WALLET_ORDERS = "services.walletOrders";
    private static final String COUPONS = "services.panCoupons";
    private static final String PAN_REGISTERED = "services.panServiceRegistered";
    private static final String IRCTC = "services.irctcRegistration";
    private static final String INSURANCE_REG = "services.insuranceRegistrations";
    private static final String DEKHO_TOKENS = "services.insuranceDekhoTokens";
    private static final String DEKHO_ORDERS = "services.insuranceDekhoOrders";
    private static final String CREDIT_LEADS = "services.creditLinks";
    private static final String PAN_ORDERS = "services.nsdlPanOrders";
    private static final String TRAVEL = "services.travelBookings";
    private static final String UBER = "services.uberCmsRequests";

    @Override
    public void register(BackendServer server) {
        State s = server.state;
        seed(s);

        // ---- the service catalogue (served by StartArea), shared by the areas in state.store "catalogue": this area's tiles
        // join it (unless an area registered before already put a category of the same name)
        JsonArray catalogue = s.catalogue();
        for (String[] c : CATEGORIES) {
            boolean present = false;
            for (JsonElement e : catalogue) {
                present |= c[0].equals(str(e.getAsJsonObject(), "name"));
            }
            if (!present) {
                catalogue.add(category(c));
            }
        }

        // ---- catalogue entries of this area's tiles: catalogue/{CATEGORY}/{SUBCATEGORY}
        for (String category : new String[]{"DIGITALWALLET", "INSURANCEDEKHO", "CREDLINKS", "SCANANDPAY", "UBERCMS", "DEMATANDTRADING", "FINOCMS"}) {
            server.on("GET", "/megatron/catalogue/" + category + "/*", call -> {
                Integer id = PRODUCTS.get(category + "/" + call.rest.replace("/", ""));
                if (id == null) {
                    return State.failure("No product found for " + call.rest);
                }
                JsonObject p = new JsonObject();
                p.addProperty("productId", id);
                p.addProperty("productName", call.rest);
                p.addProperty("status", "ACTIVE");
                JsonArray a = new JsonArray();
                a.add(p);
                return State.success("Products", a);
            });
        }

        // ---- digital wallet (DigitalWallet/)
        server.on("POST", "/megatron/check/existing/user", call -> {
            JsonObject in = call.json();
            String mobile = str(in, "mobileNumber");
            if (walletName(str(in, "productId")) == null) {
                return State.failure("Invalid product");
            }
            if (!map(s, WALLET_USERS).containsKey(str(in, "productId") + "|" + mobile)) {
                return State.failure("No Wallet Account is associated with specified cell");
            }
            JsonObject p = new JsonObject();
            p.addProperty("existingUser", true);
            p.addProperty("mobilNumber", mobile);
            p.addProperty("status", "ACTIVE");
            p.addProperty("description", "Wallet account found");
            return State.success("Wallet account found", p);
        });
        server.on("POST", "/megatron/wallet/otp/generate", call -> {
            JsonObject in = call.json();
            String mobile = str(in, "mobileNumber");
            if (walletName(str(in, "productId")) == null || !mobile.matches("[6-9]\\d{9}")) {
                return State.failure("Invalid mobile number or product");
            }
            s.sendOtp("wallet:" + str(in, "productId") + ":" + mobile);
            JsonObject p = new JsonObject();
            p.addProperty("description", "OTP sent to " + mobile);
            return State.success("OTP sent", p);
        });
        server.on("POST", "/megatron/wallet/create/user", call -> {
            JsonObject in = call.json();
            String key = str(in, "productId") + "|" + str(in, "mobileNumber");
            if (!s.checkOtp("wallet:" + str(in, "productId") + ":" + str(in, "mobileNumber"), str(in, "otp"))) {
                return State.failure("Invalid OTP");
            }
            if (!str(in, "userEmail").contains("@")) {
                return State.failure("Invalid email");
            }
            map(s, WALLET_USERS).put(key, str(in, "userEmail"));
            JsonObject p = new JsonObject();
            p.addProperty("mobilNumber", str(in, "mobileNumber"));
            p.addProperty("status", "ACTIVE");
            p.addProperty("description", "Wallet created");
            return State.success("Wallet account created", p);
        });
        server.on("POST", "/megatron/load/money/towallet", call -> {
            JsonObject in = call.json();
            String productId = str(in, "productId");
            String mobile = str(in, "mobileNumber");
            if (!map(s, WALLET_USERS).containsKey(productId + "|" + mobile)) {
                return State.failure("No Wallet Account is associated with specified cell");
            }
            double amount = amount(str(in, "amount"));
            s.debit(amount);
            JsonObject o = new JsonObject();
            o.addProperty("orderId", Integer.parseInt(s.newId("")));
            o.addProperty("orderAmount", amount);
            o.addProperty("orderStatus", "SUCCESS");
            o.addProperty("mobileNumber", mobile);
            o.addProperty("createdDate", System.currentTimeMillis());
            o.addProperty("subCategoryName", walletName(productId));
            o.addProperty("categoryName", "DIGITALWALLET");
            o.addProperty("paymentMode", "WALLET");
            o.addProperty("commissionAmt", round(amount * 0.005));
            o.addProperty("tdsAmt", round(amount * 0.005 * 0.05));
            o.addProperty("gstAmt", 0.0);
            o.addProperty("markupAmount", 0.0);
            o.addProperty("ownerId", Integer.parseInt(State.RETAILER_ID));
            o.addProperty("ownerType", "RETAILER");
            o.addProperty("comment", str(in, "comment"));
            list(s, WALLET_ORDERS).add(o);
            s.addTransaction("DIGITALWALLET", amount, "SUCCESS", o);
            return State.success("Money loaded to wallet", null);
        });
        server.on("POST", "/megatron/digitalwallet/transactionhistory", call -> {
            JsonObject search = obj(call.json(), "searchObject");
            List<JsonObject> rows = new ArrayList<>();
            for (int i = list(s, WALLET_ORDERS).size() - 1; i >= 0; i--) {
                JsonObject o = list(s, WALLET_ORDERS).get(i);
                if (matches(search, "mobileNumber", o) && matches(search, "orderId", o)) {
                    rows.add(o);
                }
            }
            return page(call.json(), rows);
        });

        // ---- vehicle insurance (insuranceModule/)
        server.on("POST", "/megatron/policyBoss", call -> {
            JsonObject in = call.json();
            for (String k : new String[]{"name", "mobile", "email", "vehicleNo", "insuranceType"}) {
                if (str(in, k).isEmpty()) {
                    return State.failure("Missing " + k);
                }
            }
            if (!str(in, "mobile").matches("[6-9]\\d{9}")) {
                return State.failure("Invalid mobile number");
            }
            String ref = s.newId("PB");
            JsonObject p = new JsonObject();
            p.addProperty("url", "https://quote.policyboss.example/" + str(in, "insuranceType").toLowerCase()
                    + "?ref=" + ref + "&vehicleNo=" + str(in, "vehicleNo").replace(" ", ""));
            return State.success("Quote link created", p);
        });
        server.on("GET", "/megatron/insurance/coverfox/getAccessToken", call -> {
            JsonObject p = new JsonObject();
            p.addProperty("username", State.USERNAME);
            p.addProperty("accessToken", UUID.randomUUID().toString());
            p.addProperty("mobile", State.MOBILE);
            return State.success("Access token", p);
        });
        server.on("POST", "/megatron/fetchmanufacforinsurance", call -> {
            JsonArray makers = new JsonArray();
            for (String[] m : MAKERS) {
                makers.add(idName(Integer.parseInt(m[0]), m[1]));
            }
            JsonArray insurers = new JsonArray();
            for (int i = 0; i < INSURERS.length; i++) {
                insurers.add(idName(i + 1, INSURERS[i]));
            }
            JsonObject p = new JsonObject();
            p.add("manufacturerList", makers);
            p.add("insurerList", insurers);
            return State.success("Manufacturers", p);
        });
        server.on("POST", "/megatron/fetchmodelsofmanufac", call -> {
            String id = str(call.json(), "id");
            for (String[] m : MAKERS) {
                if (m[0].equals(id)) {
                    JsonArray a = new JsonArray();
                    for (int j = 2; j < m.length; j++) {
                        a.add(idName(Integer.parseInt(m[0]) * 10 + j - 1, m[j]));
                    }
                    return State.success("Models", a);
                }
            }
            return State.failure("Unknown manufacturer");
        });
        server.on("POST", "/megatron/checkinsureduser", call -> {
            for (JsonObject r : list(s, INSURANCE_REG)) {
                if (str(r, "registrationNumber").equalsIgnoreCase(str(call.json(), "id"))) {
                    return State.failure("Vehicle already registered for insurance");
                }
            }
            return State.success("Not registered", null);
        });
        server.on("POST", "/megatron/registerforinsurance", call -> {
            JsonObject in = call.json();
            if (str(in, "registrationNumber").isEmpty() || str(in, "manufacturerId").isEmpty() || str(in, "modelId").isEmpty()) {
                return State.failure("Registration number, manufacturer and model are required");
            }
            for (JsonObject r : list(s, INSURANCE_REG)) {
                if (str(r, "registrationNumber").equalsIgnoreCase(str(in, "registrationNumber"))) {
                    return State.failure("Vehicle already registered for insurance");
                }
            }
            list(s, INSURANCE_REG).add(in);
            return State.success("Registered for insurance", null);
        });

        // ---- InsuranceDekho (insuranceDekho/)
        server.on("POST", "/megatron/genrate/token/insurance-dekho", call -> {
            JsonObject in = call.json();
            if (!String.valueOf(PRODUCTS.get("INSURANCEDEKHO/INSURANCEDEKHO")).equals(str(in, "productId"))) {
                return State.failure("Invalid product");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            map(s, DEKHO_TOKENS).put(token, str(in, "ownerId"));
            JsonObject p = new JsonObject();
            p.addProperty("oneToken", token);
            return State.success("Token generated", p);
        });
        server.on("POST", "/megatron/insurance-dekho/history", call -> {
            JsonObject search = obj(call.json(), "searchObject");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : list(s, DEKHO_ORDERS)) {
                if (matches(search, "orderId", o) && matches(search, "orderStatus", o) && inDates(search, o.get("created_at").getAsLong())) {
                    rows.add(o);
                }
            }
            return page(call.json(), rows);
        });

        // ---- personal loans (creditLinks/)
        server.on("POST", "/megatron/credit-links/generateUrl", call -> {
            JsonObject in = call.json();
            if (!String.valueOf(PRODUCTS.get("CREDLINKS/CREDLINKS")).equals(str(in, "productId"))) {
                return State.failure("Invalid product");
            }
            String orderId = s.newId("");
            JsonObject lead = new JsonObject();
            lead.addProperty("ownerId", Long.parseLong(State.RETAILER_ID));
            lead.addProperty("orderId", Long.parseLong(orderId));
            lead.addProperty("status", "INITIATED");
            lead.addProperty("currentStatus", "Link generated");
            lead.addProperty("customerMobileNo", "");
            lead.addProperty("knockoutLender", "");
            lead.addProperty("lenderSelected", "");
            lead.addProperty("outletName", State.RETAILER_NAME);
            lead.addProperty("disbursedValue", 0L);
            lead.addProperty("disbursedDate", System.currentTimeMillis());
            lead.addProperty("applicationDate", System.currentTimeMillis());
            list(s, CREDIT_LEADS).add(0, lead);
            JsonObject p = new JsonObject();
            p.addProperty("url", "https://apply.lending.example/personal-loan?ref=" + orderId);
            return State.success("Link generated", p);
        });
        server.on("POST", "/megatron/credit-links/credLink/history", call -> {
            JsonObject search = obj(call.json(), "searchObject");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : list(s, CREDIT_LEADS)) {
                if (matches(search, "orderId", o) && (str(search, "orderStatus").isEmpty() || str(search, "orderStatus").equals(str(o, "status")))
                        && inDates(search, o.get("applicationDate").getAsLong())) {
                    rows.add(o);
                }
            }
            return page(call.json(), rows);
        });

        // ---- NSDL PAN history and status (NSDLPanModule/)
        server.on("POST", "/megatron/panHistory", call -> {
            JsonObject search = obj(call.json(), "searchObject");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : list(s, PAN_ORDERS)) {
                if (matches(search, "orderId", o) && matches(search, "orderStatus", o) && inDates(search, Long.parseLong(str(o, "createdDate")))) {
                    rows.add(o);
                }
            }
            return page(call.json(), rows);
        });
        server.on("POST", "/megatron/panStatusCheck", call -> {
            String ref = str(call.json(), "pancardrefId");
            for (JsonObject o : list(s, PAN_ORDERS)) {
                if (str(o, "requestId").equals(ref)) {
                    JsonObject p = new JsonObject();
                    boolean done = "SUCCESS".equals(str(o, "orderStatus"));
                    p.addProperty("statusCode", done ? "1" : "0");
                    p.addProperty("message", done ? "PAN application processed" : "PAN application is " + str(o, "orderStatus").toLowerCase());
                    p.addProperty("ackNo", str(o, "ackNo"));
                    p.addProperty("txnId", str(o, "clintRefId"));
                    p.addProperty("pan", str(o, "pan"));
                    return State.success("Status", p);
                }
            }
            return State.failure("No PAN application found for " + ref);
        });

        // ---- travel (travelModule/)
        server.on("GET", "/megatron/genrate/url/travel", call -> {
            JsonObject p = new JsonObject();
            p.addProperty("url", "https://www.irctc.travel.example/agent/login?token=" + UUID.randomUUID());
            return State.success("Travel link", p);
        });
        server.on("POST", "/megatron/travel/history", call -> {
            JsonObject search = obj(call.json(), "searchObject");
            if (!State.RETAILER_ID.equals(str(search, "ownerId"))) {
                return State.failure("Unknown retailer");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : list(s, TRAVEL)) {
                if (matches(search, "paymentTxnId", o) && inDates(search, o.get("bookedAt").getAsLong())) {
                    rows.add(o);
                }
            }
            return page(call.json(), rows);
        });

        // ---- PAN coupons and the PAN portal (panCardModule/)
        server.on("POST", "/megatron/getcouponofpanservice", call -> {
            JsonObject in = call.json();
            int count;
            try {
                count = Integer.parseInt(str(in, "numberOfCoupons"));
            } catch (NumberFormatException e) {
                return State.failure("Invalid number of coupons");
            }
            double amount = amount(str(in, "amount"));
            if (count <= 0 || amount != count * PAN_COUPON_PRICE) {
                return State.failure("Amount must be " + PAN_COUPON_PRICE + " for each coupon");
            }
            JsonObject p = new JsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("numberOfCoupons", String.valueOf(count));
            c.addProperty("amount", String.valueOf(amount));
            c.addProperty("createdAt", System.currentTimeMillis());
            if (amount > s.balance) {
                c.addProperty("couponStatus", "FAILURE");
                p.addProperty("paymentStatus", "FAILURE");
                p.addProperty("waletMsg", "Insufficient wallet balance. Please load money in your wallet before proceeding.");
            } else {
                s.debit(amount);
                c.addProperty("couponStatus", "ACTIVE");
                p.addProperty("paymentStatus", "SUCCESS");
                s.addTransaction("PANCOUPON", amount, "SUCCESS", c);
            }
            list(s, COUPONS).add(0, c);
            return State.success("Coupon order", p);
        });
        server.on("POST", "/megatron/pancouponsearch", call -> {
            if (!State.RETAILER_ID.equals(str(obj(call.json(), "searchObject"), "ownerId"))) {
                return State.failure("Unknown retailer");
            }
            return page(call.json(), list(s, COUPONS));
        });
        server.on("POST", "/megatron/registerpanservice", call -> {
            JsonObject p = new JsonObject();
            p.addProperty("serviceStatus", "INACTIVE");
            if (s.store.containsKey(PAN_REGISTERED)) {
                p.addProperty("paymentStatus", "SUCCESS");
            } else if (s.balance < PAN_COUPON_PRICE) {
                p.addProperty("paymentStatus", "FAILURE");
                p.addProperty("waletMsg", "Insufficient wallet balance for the registration fee");
            } else {
                s.debit(PAN_COUPON_PRICE);
                s.addTransaction("PANREGISTRATION", PAN_COUPON_PRICE, "SUCCESS", null);
                s.store.put(PAN_REGISTERED, State.now());
                p.addProperty("paymentStatus", "INITIATED");
            }
            return State.success("PAN service registration", p);
        });
        server.on("GET", "/megatron/genrate/url/pancard", call -> {
            String type = call.query.getOrDefault("type", "");
            if (!type.equals("new") && !type.equals("old") && !type.equals("reset")) {
                return State.failure("Unknown PAN request type");
            }
            if (!type.equals("reset") && activeCoupons(s) == 0) {
                return State.failure("No PAN coupon available. Please buy a coupon first.");
            }
            JsonObject p = new JsonObject();
            p.addProperty("url", "https://psa.pan.example/" + type + "?psaId=ACTA199-" + State.USERNAME.toUpperCase());
            return State.success("PAN portal link", p);
        });

        // ---- account opening and e-store (bankAccountOpeningModule/, axisAccountOpening/, eStore/)
        server.on("GET", "/megatron/accountopening/url/*", call -> {
            String url = ACCOUNT_OPENING.get(call.rest);
            if (url == null) {
                return State.failure("No account opening link for " + call.rest);
            }
            JsonObject p = new JsonObject();
            p.addProperty("url", url + "?agent=" + State.RETAILER_ID);
            return State.success("Account opening link", p);
        });
        server.on("GET", "/megatron/genrate/url/estore", call -> {
            JsonObject p = new JsonObject();
            p.addProperty("url", "https://store.example/retailer/" + State.RETAILER_ID + "?token=" + UUID.randomUUID());
            return State.success("E-store link", p);
        });

        // ---- uberCMS (uberCms/)
        server.on("POST", "/megatron/uberCms/request", call -> {
            JsonObject in = call.json();
            String productId = str(in, "productId");
            if (!PRODUCTS.containsValue(parseInt(productId)) || !PRODUCTS.entrySet().stream().anyMatch(e -> e.getKey().startsWith("UBERCMS/") && e.getValue() == parseInt(productId))) {
                return State.failure("Invalid product");
            }
            double amount = amount(str(in, "amount"));
            if (amount < 0) {
                return State.failure("Invalid amount");
            }
            JsonObject r = new JsonObject();
            r.addProperty("clientRefId", s.newId("UCMS"));
            r.addProperty("merchantUserId", "UCM" + State.RETAILER_ID);
            r.addProperty("superMerchantId", "SM1001");
            r.addProperty("password", UUID.randomUUID().toString().substring(0, 8));
            r.addProperty("secretKey", UUID.randomUUID().toString());
            JsonObject kept = r.deepCopy();
            kept.addProperty("uberCmsTxnType", str(in, "uberCmsTxnType"));
            kept.addProperty("amount", amount);
            list(s, UBER).add(kept);
            return State.success("Request created", r);
        });

        // ---- IRCTC agent registration (irctcModule/)
        server.on("POST", "/megatron/checkforirctcservice", call -> {
            if (!State.RETAILER_ID.equals(str(call.json(), "ownerID"))) {
                return State.failure("Unknown retailer");
            }
            if (s.store.containsKey(IRCTC)) {
                return State.failure("You are already registered for the IRCTC service");
            }
            return State.success("Not registered", null);
        });
        server.on("POST", "/megatron/registerforirctc", call -> {
            JsonObject in = call.json();
            for (String k : new String[]{"name", "bussinessName", "email", "panNumber", "address", "city", "state", "aadhaarNumber", "mobileNumber"}) {
                if (str(in, k).isEmpty()) {
                    return State.failure("Missing " + k);
                }
            }
            if (!str(in, "panNumber").matches("[A-Z]{5}\\d{4}[A-Z]") || !str(in, "aadhaarNumber").matches("\\d{12}")) {
                return State.failure("Invalid PAN or Aadhaar number");
            }
            if (s.store.containsKey(IRCTC)) {
                return State.failure("You are already registered for the IRCTC service");
            }
            s.store.put(IRCTC, in);
            return State.success("Registered for the IRCTC service", null);
        });

        // ---- scan and pay (scanAndPay/)
        server.on("GET", "/megatron/gettopupdata", call -> {
            if (!String.valueOf(PRODUCTS.get("SCANANDPAY/UPIQR")).equals(call.query.get("productId"))) {
                return State.failure("Invalid product");
            }
            JsonObject p = new JsonObject();
            p.addProperty("upiUrl", "upi://pay?pa=" + State.USERNAME + "." + State.RETAILER_ID + "@upi.example&pn="
                    + State.RETAILER_NAME.replace(" ", "%20") + "&tr=" + s.newId("TOPUP") + "&cu=INR");
            return State.success("Top-up data", p);
        });

        // ---- IFSC lookup (ifscModule/): bank -> states -> cities -> branches -> IFSC
        server.on("POST", "/megatron/ifsccodes", call -> {
            JsonObject in = call.json();
            String bank = str(in, "bankId");
            String state = str(in, "state");
            String city = str(in, "city");
            String branch = str(in, "branch");
            List<String> out = new ArrayList<>();
            for (String[] r : IFSC) {
                if ((!bank.isEmpty() && !r[0].equals(bank)) || (!state.isEmpty() && !r[1].equalsIgnoreCase(state))
                        || (!city.isEmpty() && !r[2].equalsIgnoreCase(city)) || (!branch.isEmpty() && !r[3].equalsIgnoreCase(branch))) {
                    continue;
                }
                String v = state.isEmpty() ? r[1] : city.isEmpty() ? r[2] : branch.isEmpty() ? r[3] : r[4];
                if (!out.contains(v)) {
                    out.add(v);
                }
            }
            if (out.isEmpty()) {
                return State.failure("No records found");
            }
            JsonArray a = new JsonArray();
            out.forEach(a::add);
            JsonObject p = new JsonObject();
            p.addProperty("searchCount", out.size());
            p.add("searchObjectList", a);
            return State.success("IFSC", p);
        });

        // ---- demat and Fino CMS redirections (dematModule/, finoCmsModule/)
        server.on("POST", "/megatron/getDemateRidirectionUrl", call -> {
            if (!String.valueOf(PRODUCTS.get("DEMATANDTRADING/DEMATANDTRADING")).equals(str(call.json(), "productId"))) {
                return State.failure("Invalid product");
            }
            JsonObject p = new JsonObject();
            p.addProperty("redirectURL", "https://open.demat.example/account?partner=" + State.RETAILER_ID + "&ref=" + s.newId("DM"));
            return State.success("Redirect", p);
        });
        server.on("POST", "/megatron/fino/cms/redirection/url", call -> {
            if (!String.valueOf(PRODUCTS.get("FINOCMS/FINOCMS")).equals(str(call.json(), "productId"))) {
                return State.failure("Invalid product");
            }
            JsonObject p = new JsonObject();
            p.addProperty("url", "https://cms.fino.example/collect?agent=" + State.RETAILER_ID + "&session=" + UUID.randomUUID());
            return State.success("Redirect", p);
        });
    }

    /** Seed: orders placed on the partners' own sites before the session (policies, loans, PAN applications, tickets). */
    private static void seed(State s) {
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        String[][] policies = {
                {"9001", "ID-REF-7781", "Ravi Kumar", "New India Assurance", "9812345670", "MH01AB1234", "POL-2026-0081", "2150.00", "SUCCESS", "MOTOR", "BIKE"},
                {"9002", "ID-REF-7790", "Meena Shah", "ICICI Lombard", "9822334455", "MH02CD5678", "", "7420.00", "PENDING", "MOTOR", "CAR"},
        };
        for (int i = 0; i < policies.length; i++) {
            String[] p = policies[i];
            JsonObject o = new JsonObject();
            o.addProperty("orderId", Integer.parseInt(p[0]));
            o.addProperty("clintRefId", p[1]);
            o.addProperty("customerName", p[2]);
            o.addProperty("insurer", p[3]);
            o.addProperty("mobile", p[4]);
            o.addProperty("regNo", p[5]);
            o.addProperty("policyNumber", p[6]);
            o.addProperty("txnAmount", p[7]);
            o.addProperty("orderStatus", p[8]);
            o.addProperty("serviceType", p[9]);
            o.addProperty("subServiceType", p[10]);
            o.addProperty("commissionPoints", "15");
            o.addProperty("created_at", now - (i + 2) * day);
            o.addProperty("modeOfPayment", "ONLINE");
            o.addProperty("ownerId", Long.parseLong(State.RETAILER_ID));
            o.addProperty("ownerType", "RETAILER");
            o.addProperty("policyStartDate", "2026-12-0" + (i + 1));
            o.addProperty("policyEndDate", "2027-11-3" + i);
            list(s, DEKHO_ORDERS).add(o);
        }
        JsonObject loan = new JsonObject();
        loan.addProperty("ownerId", Long.parseLong(State.RETAILER_ID));
        loan.addProperty("orderId", 8001L);
        loan.addProperty("status", "SUCCESS");
        loan.addProperty("currentStatus", "Disbursed");
        loan.addProperty("customerMobileNo", "9811122233");
        loan.addProperty("knockoutLender", "");
        loan.addProperty("lenderSelected", "Lender One Finance");
        loan.addProperty("outletName", State.RETAILER_NAME);
        loan.addProperty("disbursedValue", 50000L);
        loan.addProperty("disbursedDate", now - 3 * day);
        loan.addProperty("applicationDate", now - 6 * day);
        list(s, CREDIT_LEADS).add(loan);
        String[][] pans = {{"7001", "NSDL-REQ-5501", "SUCCESS", "881234567890123", "ABCPK1234F"}, {"7002", "NSDL-REQ-5502", "PENDING", "881234567890456", ""}};
        for (int i = 0; i < pans.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("orderId", pans[i][0]);
            o.addProperty("requestId", pans[i][1]);
            o.addProperty("clintRefId", "TXN" + pans[i][0]);
            o.addProperty("orderStatus", pans[i][2]);
            o.addProperty("ackNo", pans[i][3]);
            o.addProperty("pan", pans[i][4]);
            o.addProperty("ownerId", State.RETAILER_ID);
            o.addProperty("ownerType", "RETAILER");
            o.addProperty("paymentMode", "WALLET");
            o.addProperty("createdDate", String.valueOf(now - (i + 1) * day));
            o.addProperty("updatedDate", String.valueOf(now - i * day));
            o.addProperty("orderAmount", "107.0");
            o.addProperty("commissionAmt", "10.0");
            o.addProperty("gstAmt", "0.0");
            o.addProperty("tdsamount", "0.5");
            list(s, PAN_ORDERS).add(o);
        }
        String[][] trips = {{"TRV5001", "1245.50", "SUCCESS", "SUCCESS", "", "0"}, {"TRV5002", "860.00", "CANCELLED", "SUCCESS", "REFUNDED", "820.00"}};
        for (int i = 0; i < trips.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("paymentTxnId", trips[i][0]);
            o.addProperty("amount", trips[i][1]);
            o.addProperty("orderStatus", trips[i][2]);
            o.addProperty("paymentStatus", trips[i][3]);
            o.addProperty("refundStatus", trips[i][4]);
            o.addProperty("refundAmount", trips[i][5]);
            o.addProperty("bookedAt", now - (i + 1) * day);
            list(s, TRAVEL).add(o);
        }
    }

    private static JsonObject category(String[] c) {
        JsonArray subs = new JsonArray();
        for (int j = 2; j < c.length; j++) {
            String[] nd = c[j].split(":", 2);
            JsonObject sub = new JsonObject();
            sub.addProperty("serialNumber", j - 1);
            sub.addProperty("name", nd[0]);
            sub.addProperty("displayName", nd[1]);
            sub.addProperty("status", "ACTIVE");
            sub.addProperty("categoryId", c[0]);
            sub.addProperty("iconUrl", "");
            subs.add(sub);
        }
        return State.category(c[0], c[1], subs);
    }

    private static String walletName(String productId) {
        for (Map.Entry<String, Integer> e : PRODUCTS.entrySet()) {
            if (e.getKey().startsWith("DIGITALWALLET/") && String.valueOf(e.getValue()).equals(productId)) {
                return e.getKey().substring("DIGITALWALLET/".length());
            }
        }
        return null;
    }

    private static int activeCoupons(State s) {
        int n = 0;
        for (JsonObject c : list(s, COUPONS)) {
            if ("ACTIVE".equals(str(c, "couponStatus"))) {
                n += Integer.parseInt(str(c, "numberOfCoupons"));
            }
        }
        return n;
    }

    /** A search's optional filter: absent or empty matches every row. */
    private static boolean matches(JsonObject search, String key, JsonObject row) {
        String want = str(search, key);
        return want.isEmpty() || want.equalsIgnoreCase(str(row, key));
    }

    /** The optional startDate/endDate of a search (the screens send several date forms) around a time. */
    private static boolean inDates(JsonObject search, long at) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(at));
        String from = day(str(search, "startDate"));
        String to = day(str(search, "endDate"));
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    private static String day(String text) {
        if (text.isEmpty()) {
            return "";
        }
        String[] forms = {"yyyy-MM-dd HH:mm:ss", "yyyy-M-d", "dd-MM-yyyy", "d-M-yyyy", "M/d/yyyy"};
        for (String f : forms) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(f);
                in.setLenient(false);
                Date d = in.parse(text);
                if (new SimpleDateFormat("yyyy").format(d).compareTo("1900") > 0) {
                    return new SimpleDateFormat("yyyy-MM-dd").format(d);
                }
            } catch (java.text.ParseException ignored) {
            }
        }
        throw new BackendServer.Reply(200, State.failure("Invalid date " + text));
    }

    /** {"result":{..., "payload":{"searchCount": n, "searchObjectList": [the page's rows]}}} per paging{pageNo,count}. */
    private static JsonObject page(JsonObject request, List<JsonObject> rows) {
        JsonObject paging = obj(request, "paging");
        int pageNo = Math.max(1, parseInt(str(paging, "pageNo")));
        long count = str(paging, "count").isEmpty() ? rows.size() : Long.parseLong(str(paging, "count"));
        JsonArray a = new JsonArray();
        for (long i = (pageNo - 1) * count; i < rows.size() && i < pageNo * count; i++) {
            a.add(rows.get((int) i));
        }
        JsonObject p = new JsonObject();
        p.addProperty("searchCount", rows.size());
        p.add("searchObjectList", a);
        return State.success("Search results", p);
    }

    private static JsonObject idName(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new BackendServer.Reply(200, State.failure("Invalid amount"));
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> list(State s, String key) {
        return (List<JsonObject>) s.store.computeIfAbsent(key, k -> new ArrayList<JsonObject>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> map(State s, String key) {
        return (Map<String, String>) s.store.computeIfAbsent(key, k -> new HashMap<String, String>());
    }
}
