// Part of the backend stand-in (see BackendServer): the paths of start, login, dashboard,
// notifications, profile and support (launchActivity/, registration/, fragment/, adapter/,
// PushNotification/, inBuildNotification/, profileModule/, constant/CommonApis). It stands in for
// the app's user, catalogue and content server: it checks the seeded retailer's credentials, sends
// and checks OTPs (printed in place of SMS), keeps sessions, the service catalogue, offers and
// notifications, and answers the dashboard's balance from State.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class StartArea implements BackendServer.Area {

    /** The app version that the server offers; a test raises it to ask for an update. */
    public static int versionCode = 108;
    public static String appVersion = "2.0.7";
    /** The owner type of the seeded user's account (the app lets only RETAILER in). */
    public static String ownerType = "RETAILER";

    /**
     * Seed: the service catalogue. Each row: category name (what CategoriesAdapter routes on),
     * displayName (the key of the login's allowedServices and the tile's label; HistoryFragment
     * and the modules match some of them), then its subcategories as NAME:Display name.
     */
    static final String[][] CATEGORIES = {
            {"AEPS", "AEPS PAYMENT", "CASHWITHDRAWAL:Cash Withdrawal", "BALANCEENQUIRY:Balance Enquiry", "MINISTATEMENT:Mini Statement", "CASHDEPOSIT:Cash Deposit"},
            {"DMT", "MONEY TRANSFER", "BANKMONEYTRANSFER:Bank Money Transfer", "ACCOUNTVERIFICATION:Account Verification", "PTMONEYTRANSFER:Money Transfer 2", "ICICIMONEYTRANSFER_KYC:ICICI KYC", "ICICIMONEYTRANSFER_NONKYC:ICICI Non KYC", "FINOMONEYTRANSFER:Fino Money Transfer", "RZPMONEYTRANSFER_KYC:RZP KYC", "RZPMONEYTRANSFER_NONKYC:RZP Non KYC", "OXYMONEYTRANSFER_KYC:OXY KYC", "OXYMONEYTRANSFER_NONKYC:OXY Non KYC"},
            {"AADHAARPAY", "AADHAAR PAY", "AADHAARPAY:Aadhaar Pay"},
            {"MATM", "MATM", "MATMCASHWITHDRAWAL:Cash Withdrawal", "MATMBALANCEENQUIRY:Balance Enquiry"},
            {"RECHARGE", "RECHARGE", "MOBILE:Mobile", "DTH:DTH"},
            {"BILLPAY", "BILL PAYMENT", "ELECTRICITY:Electricity", "WATER:Water", "GAS:Gas", "BROADBAND:Broadband", "LANDLINE:Landline"},
            {"OTT", "OTT", "OTT:OTT Subscription"},
            {"DIGITALWALLET", "DIGITAL WALLET", "PAYTMWALLET:Paytm Wallet", "AIRTELWALLET:Airtel Wallet"},
            {"ECMS", "E CMS", "ECASH:E Cash"},
            {"E-KYC", "E-KYC", "ICICIEKYC:ICICI eKYC", "RBLEKYC:RBL eKYC", "FINOEKYC:Fino eKYC", "PAYSPEKYC:PaySprint eKYC"},
            {"INSURANCE", "INSURANCE", "BIKEINSURANCE:Bike Insurance", "CARINSURANCE:Car Insurance"},
            {"INSURANCEDEKHO", "INSURANCE DEKHO", "INSURANCEDEKHO:Insurance Dekho"},
            {"DEMATANDTRADING", "DEMAT AND TRADING", "DEMATANDTRADING:Demat and Trading"},
            {"CREDLINKS", "CRED LINKS", "CREDLINKS:Personal Loan"},
            {"CREDITCARD", "CREDIT CARD", "CREDITCARD:Credit Card Bill"},
            {"LICPREMIUMPAY", "LIC PREMIUM", "ONLINEMODE:Online", "OFFLINEMODE:Offline"},
            {"SCANANDPAY", "SCAN AND PAY", "UPIQR:UPI QR"},
            {"UBERCMS", "UBER CMS", "BILLERTYPE:Biller", "AGENTTYPE:Agent"},
            {"FINOCMS", "FINO CMS", "FINOCMS:Fino CMS"},
            {"NSDLPANCARD", "NSDL PAN CARD", "NSDLPANCARD:NSDL PAN"},
            {"PAN CARD", "PAN CARD", "PANCOUPON:PAN Coupon"},
            {"INSTANTTOPUP", "INSTANT TOPUP", "INSTANTTOPUP:Instant Topup"},
            {"E-STORE", "E-STORE", "ESTORE:E-Store"},
            {"AC OPENING", "AC OPENING", "ACOPENING:Account Opening"},
            {"INSTANT ACCOUNT OPENING", "INSTANT ACCOUNT OPENING", "KOTAK:Kotak Mahindra"},
            {"AXISBANKACCOUNTOPENING", "AXIS BANK ACCOUNT", "AXISBANKACCOUNTOPENING:Axis Bank"},
            {"IRCTC", "IRCTC", "IRCTC:Train Ticket"},
            {"AIR TICKET", "AIR TICKET", "AIRTICKET:Air Ticket"},
            {"BUS TICKET", "BUS TICKET", "BUSTICKET:Bus Ticket"},
            {"HOTEL BOOKING", "HOTEL BOOKING", "HOTELBOOKING:Hotel Booking"},
    };

    /** Seed: banks (CommonApis.getBankList). */
    static final String[] BANKS = {"State Bank of India", "Punjab National Bank", "Bank of Baroda", "HDFC Bank", "ICICI Bank", "Axis Bank"};

    /** Seed: marketplace offers: id, name, description, amount (below the minimum), minimum quantity, base price. */
    static final Object[][] MARKET_OFFERS = {
            {"MP1", "Thermal Paper Rolls", "Receipt rolls for the printer", 60.0, 10, 50.0},
            {"MP2", "Fingerprint Scanner", "Registered biometric device", 2500.0, 1, 2500.0},
    };

    /** Seed: marketplace banners that open a service's module (HomeFragment routes on appUrl): id, name, description, appUrl. */
    static final String[][] SERVICE_OFFERS = {
            {"MP3", "Pay Your Bills", "Electricity, water and gas bills at your counter", "BILLPAY"},
            {"MP4", "Micro ATM", "Card cash withdrawals with the mATM device", "MATM"},
            {"MP5", "Insurance", "Bike and car insurance in minutes", "INSURANCE"},
    };

    static final String[] MARQUEE = {"Welcome to the retailer app", "AEPS cash withdrawal is now open 24x7"};

    /** Per-user state kept by this area, in State.store under its own keys. */
    private static final String SESSIONS = "start.preLogin";        // token -> subToken
    private static final String DEVICES = "start.validatedDevices"; // x-fingerprint values
    private static final String RESETS = "start.resetStates";       // forgot-password state -> stage
    private static final String QUERIES = "start.queries";
    private static final String NOTIFICATIONS = "start.notifications";
    private static final String SIGNUPS = "start.signups";
    /** Aadhaar and PAN verification of the seeded retailer ("aadhaar"/"pan" -> Boolean). */
    public static final String AADHAAR_VERIFIED = "start.aadhaarVerified";
    public static final String PAN_VERIFIED = "start.panVerified";
    /** eKYC status per vendor (vendor name -> status); the e-KYC area's paths may change it. */
    public static final String KYC_STATUS = "kyc.vendorStatus";
    public static final String KYC_MANDATORY = "kyc.mandatory";

    @Override
    public void register(BackendServer server) {
        State s = server.state;
        server.on("GET", "/megatron/getappversion/*", call -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("appId", call.rest);
            payload.addProperty("appName", "AEPS Retailer");
            payload.addProperty("appType", "ANDROID");
            payload.addProperty("appVersion", appVersion);
            payload.addProperty("versionCode", versionCode);
            payload.addProperty("status", "ACTIVE");
            payload.addProperty("updateType", "OPTIONAL");
            payload.addProperty("cancel", "true");
            JsonArray features = new JsonArray();
            JsonObject feature = new JsonObject();
            feature.addProperty("feautre", "Version " + appVersion);
            features.add(feature);
            payload.add("feautres", features);
            JsonObject o = new JsonObject();
            o.addProperty("status", "SUCCESS");
            o.add("payload", payload);
            return o;
        });

        // ---- login (registration/LoginActivity); these answer at the top level, not under "result"
        server.on("POST", "/megatron/pre/login", call -> {
            JsonObject in = call.json();
            if (!credentialsOk(s, in)) {
                return flat("FAILURE", 1, "Invalid username or password", null);
            }
            if (s.store.containsKey("start.blocked")) {
                return flat("FAILURE", 1, "User is Temporarily Blocked", null);
            }
            String token = s.newId("PRE");
            String subToken = s.newId("SUB");
            sessions(s).put(token, subToken);
            boolean deviceKnown = devices(s).contains(String.valueOf(call.header("x-fingerprint")));
            JsonObject p = new JsonObject();
            p.addProperty("isLoginVerified", true);
            p.addProperty("mobileNumber", mask(State.MOBILE));
            p.addProperty("token", token);
            p.addProperty("subToken", subToken);
            p.addProperty("ownerId", State.RETAILER_ID);
            p.addProperty("aadharValidate", flag(s, AADHAAR_VERIFIED));
            p.addProperty("panValidate", flag(s, PAN_VERIFIED));
            p.addProperty("aadhaarEkycRequired", true);
            p.addProperty("aadharPanSubCategory", true);
            p.addProperty("otpRequired", deviceKnown ? "false" : "true");
            p.addProperty("deviceValidate", deviceKnown ? "true" : "false");
            if (!deviceKnown) {
                p.addProperty("otpState", token);
                mobiles(s).put(token, State.MOBILE);
                s.sendOtp(State.MOBILE);
                p.addProperty("validateOtpEngTxt", "Enter the OTP sent to " + mask(State.MOBILE));
                p.addProperty("validateOtpHndTxt", "OTP " + mask(State.MOBILE));
                p.addProperty("complaintEngTxt", "Not you? Report and block this id");
                p.addProperty("complaintHndTxt", "Report");
                p.addProperty("changeNumberEngTxt", "Changed your mobile number?");
                p.addProperty("changeNumberHndTxt", "Change number");
                p.addProperty("blockScreenEngTxt", "Block this id if you did not try to log in.");
                p.addProperty("blockScreenHndTxt", "Block");
                p.addProperty("blockScreenCnfrmEngTxt", "Are you sure you want to block this id?");
                p.addProperty("blockScreenCnfrmHndTxt", "Confirm");
                p.addProperty("mobileBoxEngTxt", "Enter your new mobile number");
                p.addProperty("mobileBoxHndTxt", "New number");
                p.addProperty("secondOtpScreenEngTxt", "Enter the OTP sent to your new number");
                p.addProperty("secondOtpScreenHndTxt", "OTP");
            }
            return flat("SUCCESS", 0, "Pre login successful", p);
        });
        server.on("POST", "/megatron/login/v2", call -> {
            JsonObject in = call.json();
            String token = str(in, "token");
            if (!credentialsOk(s, in) || !str(in, "subToken").equals(sessions(s).get(token))) {
                return flat("FAILURE", 1, "Invalid username or password", null);
            }
            String fingerprint = String.valueOf(call.header("x-fingerprint"));
            if (in.has("otpValue")) {
                String mobile = mobiles(s).get(str(in, "state"));
                if (mobile == null || !s.checkOtp(mobile, str(in, "otpValue"))) {
                    return flat("FAILURE", 1, "Invalid OTP", null);
                }
                devices(s).add(fingerprint);
            } else if (!devices(s).contains(fingerprint)) {
                return flat("FAILURE", 1, "OTP verification required for this device", null);
            }
            sessions(s).remove(token);
            return flat("SUCCESS", 0, "Login successful", loginPayload(s));
        });
        server.on("POST", "/megatron/resendOTP", call -> {
            JsonObject in = call.json();
            String state = str(in, "state");
            if (mobiles(s).containsKey(state)) {
                s.sendOtp(mobiles(s).get(state));
            } else if ("OTP".equals(resets(s).get(state))) {
                s.sendOtp(State.MOBILE);
            } else {
                return flat("FAILURE", 1, "Invalid state", null);
            }
            JsonObject p = new JsonObject();
            p.addProperty("state", state);
            return flat("SUCCESS", 0, "OTP sent", p);
        });
        server.on("POST", "/megatron/getotp/newmobile", call -> {
            JsonObject in = call.json();
            String mobile = str(in, "mobileNumber");
            if (!str(in, "subToken").equals(sessions(s).get(str(in, "token"))) || !mobile.matches("[6-9]\\d{9}")) {
                return flat("FAILURE", 1, "Invalid mobile number", null);
            }
            // The OTP goes to the new number, which the login's OTP is then checked against.
            mobiles(s).put(str(in, "token"), mobile);
            s.sendOtp(mobile);
            JsonObject p = new JsonObject();
            p.addProperty("state", str(in, "token"));
            return flat("SUCCESS", 0, "OTP sent to " + mask(mobile), p);
        });
        server.on("POST", "/megatron/blockid", call -> {
            JsonObject in = call.json();
            if (!str(in, "subToken").equals(sessions(s).get(str(in, "token")))) {
                return flat("FAILURE", 1, "Invalid request", null);
            }
            sessions(s).remove(str(in, "token"));
            s.store.put("start.blocked", Boolean.TRUE);
            return flat("SUCCESS", 0, "User is Temporarily Blocked", null);
        });
        server.on("POST", "/megatron/aadharekyc/send/otp", call -> {
            JsonObject in = call.json();
            if (!State.RETAILER_ID.equals(str(in, "ownerId"))) {
                return State.failure("Unknown retailer");
            }
            String refNo = s.newId("REF");
            if ("PAN".equals(str(in, "entitytype"))) {
                // The PAN is verified from the retailer's record, with no OTP.
                s.store.put(PAN_VERIFIED, Boolean.TRUE);
            } else {
                // The OTP goes to the mobile linked with the Aadhaar.
                resets(s).put(refNo, "AADHAAR");
                s.sendOtp(State.MOBILE);
            }
            JsonObject p = new JsonObject();
            p.addProperty("refNo", refNo);
            return State.success("OTP sent", p);
        });
        server.on("POST", "/megatron/aadharekyc/otp/validate", call -> {
            JsonObject in = call.json();
            if (!"AADHAAR".equals(resets(s).get(str(in, "clientId"))) || !s.checkOtp(State.MOBILE, str(in, "otp"))) {
                return State.failure("Invalid OTP");
            }
            resets(s).remove(str(in, "clientId"));
            s.store.put(AADHAAR_VERIFIED, Boolean.TRUE);
            return State.success("Aadhaar verified", null);
        });

        // ---- register, forgot password / username
        server.on("POST", "/megatron/signup", call -> {
            JsonObject in = call.json();
            if (str(in, "firstName").isEmpty() || !str(in, "mobileNumber").matches("\\d{10}")) {
                return State.failure("Name and a 10 digit mobile number are required");
            }
            in.addProperty("requestId", s.newId("REQ"));
            list(s, SIGNUPS).add(in);
            return State.success("Your request is registered. Our team will contact you shortly.", null);
        });
        server.on("POST", "/megatron/forgotPassword", call -> {
            if (!State.USERNAME.equals(str(call.json(), "userName"))) {
                return flat("FAILURE", 1, "User not found", null);
            }
            String state = s.newId("FP");
            resets(s).put(state, "OTP");
            s.sendOtp(State.MOBILE);
            JsonObject p = new JsonObject();
            p.addProperty("state", state);
            return flat("SUCCESS", 0, "OTP sent to your registered mobile number", p);
        });
        server.on("POST", "/megatron/validateOTP", call -> {
            JsonObject in = call.json();
            String state = str(in, "state");
            if (!"OTP".equals(resets(s).get(state)) || !s.checkOtp(State.MOBILE, str(in, "otpValue"))) {
                return flat("FAILURE", 1, "Invalid OTP", null);
            }
            resets(s).put(state, "VERIFIED");
            JsonObject p = new JsonObject();
            p.addProperty("state", state);
            return flat("SUCCESS", 0, "OTP verified", p);
        });
        server.on("POST", "/megatron/resetForgotPassword", call -> {
            JsonObject in = call.json();
            String state = str(in, "state");
            if (!"VERIFIED".equals(resets(s).get(state)) || str(in, "newPassword").length() < 6) {
                return flat("FAILURE", 1, "Password could not be reset", null);
            }
            resets(s).remove(state);
            s.store.put("start.password", str(in, "newPassword"));
            return flat("SUCCESS", 0, "Password changed successfully", null);
        });
        server.on("POST", "/megatron/forgotUsername", call -> {
            if (!State.MOBILE.equals(str(call.json(), "mobile"))) {
                return flat("FAILURE", 1, "No user is registered with this mobile number", null);
            }
            System.out.println("[backend] SMS to " + State.MOBILE + ": your user name is " + State.USERNAME);
            return flat("SUCCESS", 0, "User name sent to your registered mobile number and email", null);
        });

        // ---- offers, marquee, customizer
        server.on("GET", "/megatron/fetchdata/*", call -> {
            String screen = call.rest.startsWith("login") ? "login" : "home";
            JsonArray offers = new JsonArray();
            offers.add(offer(screen, "Zero charges on AEPS cash withdrawal this month", false, ""));
            JsonObject ekyc = offer(screen, "Complete your e-KYC to keep all services active", true, "E-KYC");
            // OfferAdapter takes a tap only on an offer's image: this one's is served below.
            ekyc.addProperty("imgUrl", "http://" + call.header("host") + "/megatron/offerimage/E-KYC.png");
            offers.add(ekyc);
            JsonObject p = new JsonObject();
            p.add("offerResponse", offers);
            return State.success("Offers", p);
        });
        server.on("GET", "/megatron/offerimage/*", call -> {
            // A small plain (one colour) PNG.
            BufferedImage image = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0x1565C0);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        });
        server.on("GET", "/megatron/marketPlaceSearch/*", call -> {
            JsonArray a = new JsonArray();
            for (Object[] m : MARKET_OFFERS) {
                JsonObject o = new JsonObject();
                o.addProperty("id", (String) m[0]);
                o.addProperty("offerName", (String) m[1]);
                o.addProperty("offerDescription", (String) m[2]);
                o.addProperty("amount", (Double) m[3]);
                o.addProperty("minimumQty", (Integer) m[4]);
                o.addProperty("basePrice", (Double) m[5]);
                o.addProperty("imgUrl", "");
                o.addProperty("webUrl", "");
                o.addProperty("appUrl", "");
                o.addProperty("showBuyButton", "true");
                a.add(o);
            }
            for (String[] m : SERVICE_OFFERS) {
                JsonObject o = new JsonObject();
                o.addProperty("id", m[0]);
                o.addProperty("offerName", m[1]);
                o.addProperty("offerDescription", m[2]);
                o.addProperty("imgUrl", "");
                o.addProperty("webUrl", "");
                o.addProperty("appUrl", m[3]);
                o.addProperty("showBuyButton", "false");
                a.add(o);
            }
            JsonObject p = new JsonObject();
            p.add("marketPlaceSearchObject", a);
            return State.success("Offers", p);
        });
        server.on("POST", "/megatron/purchaseMarketPlace", call -> {
            JsonObject in = call.json();
            Object[] offer = null;
            for (Object[] m : MARKET_OFFERS) {
                if (m[0].equals(str(in, "marketPlaceOfferId"))) {
                    offer = m;
                }
            }
            int qty;
            double total;
            try {
                qty = Integer.parseInt(str(in, "quantity"));
                total = Double.parseDouble(str(in, "totalAmount"));
            } catch (NumberFormatException e) {
                return State.failure("Invalid quantity or amount");
            }
            if (offer == null || qty <= 0) {
                return State.failure("Invalid offer or quantity");
            }
            double price = qty >= (Integer) offer[4] ? (Double) offer[5] : (Double) offer[3];
            if (Math.abs(price * qty - total) > 0.001) {
                return State.failure("Amount does not match the offer");
            }
            s.debit(total);
            JsonObject d = new JsonObject();
            d.addProperty("offerName", (String) offer[1]);
            d.addProperty("quantity", qty);
            JsonObject t = s.addTransaction("MARKETPLACE", total, "SUCCESS", d);
            notify(s, "Order placed", qty + " x " + offer[1] + " for Rs " + total + " (order " + t.get("orderId").getAsString() + ")");
            return State.success("Order placed", t);
        });
        server.on("POST", "/megatron/searchmarqueetext", call -> {
            JsonArray a = new JsonArray();
            for (int i = 0; i < MARQUEE.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i + 1);
                o.addProperty("marqueeText", MARQUEE[i]);
                o.addProperty("status", "ACTIVE");
                a.add(o);
            }
            JsonObject p = new JsonObject();
            p.add("marqueeTextList", a);
            return State.success("Marquee", p);
        });
        server.on("GET", "/megatron/app/customizer/data", call -> {
            JsonArray a = new JsonArray();
            for (String intent : new String[]{"AEPS", "MATM", "DMT", "RECHARGE", "DIGITALWALLET", "SCANANDPAY"}) {
                JsonObject o = new JsonObject();
                o.addProperty("appIntent", intent);
                o.addProperty("status", "ACTIVE");
                o.addProperty("isDialogVisible", true);
                a.add(o);
            }
            return State.success("Customizer", a);
        });

        // ---- dashboard
        server.on("POST", "/megatron/checkwalletbalance", call -> {
            if (!authorised(s, call)) {
                return expired();
            }
            JsonObject r = new JsonObject();
            r.addProperty("amount", String.format("%.2f", s.balance));
            r.addProperty("currency", "INR");
            r.addProperty("isActive", "true");
            r.addProperty("walletType", "MAIN");
            r.addProperty("merchantId", Integer.parseInt(State.RETAILER_ID));
            JsonObject result = new JsonObject();
            result.addProperty("status", "SUCCESS");
            result.add("response", r);
            JsonObject o = new JsonObject();
            o.add("result", result);
            o.addProperty("responseCode", "200");
            o.addProperty("responseMessage", "Balance");
            return o;
        });
        server.on("GET", "/megatron/catalogue/categories", call -> {
            if (!authorised(s, call)) {
                return expired();
            }
            return State.success("Categories", catalogue(s));
        });
        server.on("POST", "/megatron/serviceevent", call -> {
            JsonObject in = call.json();
            in.addProperty("at", State.now());
            list(s, "start.serviceEvents").add(in);
            return State.success("Event recorded", null);
        });
        server.on("POST", "/megatron/check/kyc/status", call -> {
            JsonObject in = call.json();
            if (!State.RETAILER_ID.equals(str(in, "ownerId"))) {
                return State.failure("Unknown retailer");
            }
            JsonArray a = new JsonArray();
            for (String vendor : new String[]{"ICICIEKYC", "RBLEKYC", "FINOEKYC", "PAYSPEKYC"}) {
                JsonObject v = new JsonObject();
                v.addProperty("vendorName", vendor);
                v.addProperty("status", kycStatus(s).getOrDefault(vendor, "NOTINITIATED"));
                v.addProperty("visible", true);
                v.addProperty("mandatory", flag(s, KYC_MANDATORY));
                a.add(v);
            }
            JsonObject p = new JsonObject();
            p.addProperty("ownerId", str(in, "ownerId"));
            p.addProperty("ownerType", str(in, "ownerType"));
            p.add("vendorEkycStatus", a);
            return State.success("KYC status", p);
        });
        server.on("POST", "/megatron/signout", call -> {
            if (!authorised(s, call) || !s.token.equals(str(call.json(), "token"))) {
                return flat("FAILURE", 1, "Invalid session", null);
            }
            s.token = "";
            return flat("SUCCESS", 0, "Logged out successfully", null);
        });

        // ---- notifications, support, profile
        server.on("GET", "/megatron/notification/list", call -> {
            JsonArray a = new JsonArray();
            List<JsonObject> list = notifications(s);
            for (int i = list.size() - 1; i >= 0; i--) {
                a.add(list.get(i));
            }
            return State.success("Notifications", a);
        });
        server.on("GET", "/megatron/query/category", call -> {
            JsonArray a = new JsonArray();
            String[] kinds = {"Transaction failed but amount debited", "Wallet top-up not credited", "Device issue", "Other"};
            for (int i = 0; i < kinds.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i + 1);
                o.addProperty("query", kinds[i]);
                o.addProperty("status", "ACTIVE");
                o.addProperty("createdAt", "2026-01-01 10:00:00");
                o.addProperty("updatedAt", "2026-01-01 10:00:00");
                a.add(o);
            }
            JsonObject result = new JsonObject();
            result.addProperty("status", "SUCCESS");
            result.add("listPayload", a);
            JsonObject o = new JsonObject();
            o.add("result", result);
            return o;
        });
        server.on("POST", "/megatron/query/create", call -> {
            if (!authorised(s, call)) {
                return State.failure("Invalid session");
            }
            String body = call.formField("requestBody");
            JsonObject q;
            try {
                q = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                return State.failure("requestBody is missing");
            }
            if (str(q, "description").isEmpty() || call.text().indexOf("name=\"file\"") < 0) {
                return State.failure("Description and an image are required");
            }
            q.addProperty("ticketId", s.newId("TKT"));
            q.addProperty("createdAt", State.now());
            list(s, QUERIES).add(q);
            return State.success("Your Query has submitted successfully", q);
        });
        server.on("GET", "/megatron/getRetailerById", call -> {
            if (!State.RETAILER_ID.equals(call.query.get("id"))) {
                return flat("FAILURE", 1, "Retailer not found", null);
            }
            return flat("SUCCESS", 0, "Retailer", retailer());
        });

        // ---- constant/CommonApis, adapter/DmtTransactionHistoryAdapter
        server.on("GET", "/megatron/getBankList", call -> {
            JsonArray a = new JsonArray();
            for (int i = 0; i < BANKS.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("bankId", i + 1);
                o.addProperty("bankName", BANKS[i]);
                a.add(o);
            }
            return a;
        });
        server.on("POST", "/megatron/dmt/claim/*", call -> {
            String orderId = str(call.json(), "orderId");
            JsonObject txn = null;
            for (JsonObject t : s.transactions) {
                if (orderId.equals(str(t, "orderId")) || orderId.equals(str(t, "id"))) {
                    txn = t;
                }
            }
            if (txn == null) {
                return State.failure("No claim found for order " + orderId);
            }
            // A refund is claimable on a failed transfer, a cashback on a successful one.
            boolean refund = call.rest.startsWith("refund");
            String status = txn.has("orderStatus") ? str(txn, "orderStatus") : str(txn, "status");
            JsonArray a = new JsonArray();
            if (refund == !"SUCCESS".equalsIgnoreCase(status)) {
                double amount = txn.get("amount").getAsDouble();
                JsonObject c = new JsonObject();
                if (refund) {
                    c.addProperty("refundAmt", amount);
                    c.addProperty("refundGstAmt", 0.0);
                } else {
                    c.addProperty("cashBackAmt", Math.round(amount * 0.5) / 100.0);
                    c.addProperty("cashTdsAmt", 0.0);
                }
                c.addProperty("createdAt", State.now());
                c.addProperty("status", "SUCCESS");
                a.add(c);
            }
            if (a.size() == 0) {
                return State.failure("No " + (refund ? "refund" : "cashback") + " for order " + orderId);
            }
            return State.success("Claims", a);
        });
    }

    // ---- helpers

    /** The seeded retailer's user name and password (the password a forgot-password reset set, once reset). */
    private static boolean credentialsOk(State s, JsonObject in) {
        return State.USERNAME.equals(str(in, "userName"))
                && s.store.getOrDefault("start.password", State.PASSWORD).equals(str(in, "password"));
    }

    /** The session check of the dashboard's paths: the token the login gave. */
    private static boolean authorised(State s, BackendServer.Call call) {
        String token = call.header("auth-token");
        return token != null && !token.isEmpty() && token.equals(s.token);
    }

    private static JsonObject expired() {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", "9999");
        o.addProperty("responseMessage", "Session expired. Please login again.");
        return o;
    }

    private static JsonObject loginPayload(State s) {
        JsonObject p = new JsonObject();
        p.addProperty("token", s.newToken());
        p.addProperty("tokenExpiry", 3600);
        p.addProperty("firstTimeLogin", false);
        p.addProperty("cnfId", "CNF" + State.RETAILER_ID);
        String[] names = State.RETAILER_NAME.split(" ", 2);
        JsonObject user = new JsonObject();
        user.addProperty("firstName", names[0]);
        user.addProperty("lastName", names.length > 1 ? names[1] : "");
        user.addProperty("userName", State.USERNAME);
        user.addProperty("emailId", State.EMAIL);
        user.addProperty("status", "ACTIVE");
        user.addProperty("identificationId", Integer.parseInt(State.RETAILER_ID));
        p.add("userInfo", user);
        JsonObject owner = new JsonObject();
        owner.addProperty("distributorId", 501);
        owner.addProperty("identificationId", Integer.parseInt(State.RETAILER_ID));
        owner.addProperty("ownerType", ownerType);
        owner.addProperty("mobileNumber", State.MOBILE);
        owner.addProperty("emailId", State.EMAIL);
        owner.addProperty("firstName", names[0]);
        owner.addProperty("lastName", names.length > 1 ? names[1] : "");
        p.add("ownerInfo", owner);
        JsonArray allowed = new JsonArray();
        for (JsonElement c : catalogue(s)) {
            allowed.add(allowedService(c.getAsJsonObject(), ownerType));
        }
        p.add("allowedServices", allowed);
        JsonArray permissions = new JsonArray();
        permissions.add("TRANSACTION");
        permissions.add("REPORT");
        p.add("permissions", permissions);
        return p;
    }

    /** The JSON stored under the login's pref "allowService" (keyed by displayName), as LoginActivity stores it. */
    public static String allowServicePref(State s) {
        JsonObject o = new JsonObject();
        for (JsonElement c : catalogue(s)) {
            JsonObject a = allowedService(c.getAsJsonObject(), "RETAILER");
            o.add(a.get("displayName").getAsString(), a);
        }
        return o.toString();
    }

    private static JsonObject allowedService(JsonObject category, String ownerType) {
        JsonObject a = new JsonObject();
        a.addProperty("id", category.get("id").getAsString());
        a.addProperty("serviceName", category.get("name").getAsString());
        a.addProperty("displayName", category.get("displayName").getAsString());
        a.addProperty("status", "ACTIVE");
        a.addProperty("ownerId", State.RETAILER_ID);
        a.addProperty("ownerType", ownerType);
        return a;
    }

    /**
     * The service catalogue: the seed above, where a category that another area keeps in the
     * shared store "catalogue" (with the subcategories its module reads) takes that entry's
     * subcategories; the displayName stays the seed's, the key of the login's allowedServices.
     */
    static JsonArray catalogue(State s) {
        return merge(s);
    }

    private static JsonArray merge(State s) {
        JsonArray shared = s.catalogue();
        JsonArray a = new JsonArray();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            JsonObject c = category(i);
            for (JsonElement e : shared) {
                JsonObject other = e.getAsJsonObject();
                if (CATEGORIES[i][0].equals(other.get("name").getAsString()) && other.has("subCategories")) {
                    c.add("subCategories", other.get("subCategories").deepCopy());
                }
            }
            names.add(CATEGORIES[i][0]);
            a.add(c);
        }
        for (JsonElement e : shared) {
            if (names.add(e.getAsJsonObject().get("name").getAsString())) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (!c.has("id")) {
                    c.addProperty("id", a.size() + 1);
                }
                a.add(c);
            }
        }
        return a;
    }

    private static JsonObject category(int i) {
        String[] c = CATEGORIES[i];
        JsonObject o = new JsonObject();
        o.addProperty("id", i + 1);
        o.addProperty("name", c[0]);
        o.addProperty("displayName", c[1]);
        o.addProperty("iconUrl", "");
        o.addProperty("status", "ACTIVE");
        JsonArray subs = new JsonArray();
        for (int j = 2; j < c.length; j++) {
            String[] nd = c[j].split(":", 2);
            JsonObject sub = new JsonObject();
            int id = (i + 1) * 100 + j - 1;
            sub.addProperty("id", id);
            sub.addProperty("serialNumber", id);
            sub.addProperty("subcategoryId", id);
            sub.addProperty("categoryId", String.valueOf(i + 1));
            sub.addProperty("name", nd[0]);
            sub.addProperty("displayName", nd[1]);
            sub.addProperty("status", "ACTIVE");
            sub.addProperty("iconUrl", "");
            sub.addProperty("message", "");
            subs.add(sub);
        }
        o.add("subCategories", subs);
        return o;
    }

    private static JsonObject retailer() {
        JsonObject p = new JsonObject();
        p.addProperty("id", Integer.parseInt(State.RETAILER_ID));
        p.addProperty("name", State.RETAILER_NAME);
        p.addProperty("dateOfBirth", "1985-04-12");
        p.addProperty("mobileNumber", State.MOBILE);
        p.addProperty("email", State.EMAIL);
        p.addProperty("gender", "FEMALE");
        p.addProperty("alternateMobileNumber", "9123456780");
        p.addProperty("aadharNumber", "XXXXXXXX4321");
        p.addProperty("panNumber", "abcpd1234k");
        p.addProperty("bankName", "State Bank of India");
        p.addProperty("accountType", "CURRENT");
        p.addProperty("accountNumber", "30012345678");
        p.addProperty("accountHolderName", State.RETAILER_NAME);
        p.addProperty("ifscCode", "SBIN0001234");
        // The retailer's own accounts, which send money to own bank pays out to.
        JsonArray accounts = new JsonArray();
        JsonObject account = new JsonObject();
        account.addProperty("accountNumber", "30012345678");
        account.addProperty("accountHolderName", State.RETAILER_NAME);
        account.addProperty("ifscCode", "SBIN0001234");
        account.addProperty("bankName", "State Bank of India");
        account.addProperty("encAccountNumber", "ENC30012345678");
        account.addProperty("status", "ACTIVE");
        account.addProperty("primaryBank", "true");
        accounts.add(account);
        p.add("bankDetailsObjects", accounts);
        JsonObject addr = new JsonObject();
        addr.addProperty("addressLine1", "12 Market Road");
        addr.addProperty("tehsil", 11);
        addr.addProperty("district", 21);
        addr.addProperty("outletCode", "OUT" + State.RETAILER_ID);
        addr.addProperty("state", 7);
        addr.addProperty("pincode", "452001");
        JsonArray states = new JsonArray();
        states.add(idName(7, "Madhya Pradesh"));
        addr.add("stateList", states);
        JsonArray districts = new JsonArray();
        JsonObject d = idName(21, "Indore");
        d.addProperty("pin", "452001");
        districts.add(d);
        addr.add("districtList", districts);
        JsonObject tehsil = new JsonObject();
        JsonArray pins = new JsonArray();
        pins.add("452001");
        tehsil.add("pincodeObject", pins);
        JsonArray tehsils = new JsonArray();
        tehsils.add(idName(11, "Indore"));
        tehsil.add("tehsilObject", tehsils);
        JsonArray tehsilList = new JsonArray();
        tehsilList.add(tehsil);
        addr.add("tehsilList", tehsilList);
        p.add("outletAddress", addr);
        return p;
    }

    private static JsonObject idName(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject offer(String screen, String text, boolean clickable, String appIntent) {
        JsonObject o = new JsonObject();
        o.addProperty("screen", screen);
        o.addProperty("displayFor", "ALL");
        o.addProperty("offerType", "TEXT");
        o.addProperty("imgUrl", "");
        o.addProperty("offerText", text);
        o.addProperty("isClickable", clickable);
        o.addProperty("isForcefull", clickable);
        o.addProperty("appIntent", appIntent);
        return o;
    }

    private static void notify(State s, String title, String body) {
        JsonObject n = new JsonObject();
        n.addProperty("messageId", s.newId("MSG"));
        n.addProperty("title", title);
        n.addProperty("body", body);
        n.addProperty("imageUrl", "");
        n.addProperty("pdfUrl", "");
        n.addProperty("youtube", "");
        n.addProperty("appName", "AEPS Retailer");
        n.addProperty("notStatus", "UNREAD");
        n.addProperty("createdDate", System.currentTimeMillis());
        notifications(s).add(n);
    }

    private static List<JsonObject> notifications(State s) {
        List<JsonObject> list = list(s, NOTIFICATIONS);
        if (list.isEmpty()) {
            // Seed: the welcome message every new retailer has.
            JsonObject n = new JsonObject();
            n.addProperty("messageId", "MSG1");
            n.addProperty("title", "Welcome");
            n.addProperty("body", "Your retailer account is active. Complete your e-KYC to use every service.");
            n.addProperty("imageUrl", "");
            n.addProperty("pdfUrl", "");
            n.addProperty("youtube", "");
            n.addProperty("appName", "AEPS Retailer");
            n.addProperty("notStatus", "UNREAD");
            n.addProperty("createdDate", 1796115600000L);
            list.add(n);
        }
        return list;
    }

    /** {"status","responseCode","responseMessage","payload"} at the top level, as the login screens read it. */
    private static JsonObject flat(String status, int code, String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("responseCode", code);
        o.addProperty("responseMessage", message);
        if (payload != null) {
            o.add("payload", payload);
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String mask(String mobile) {
        return "XXXXXX" + mobile.substring(mobile.length() - 4);
    }

    private static boolean flag(State s, String key) {
        Object v = s.store.get(key);
        return v == null ? !key.equals(KYC_MANDATORY) : (Boolean) v;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> sessions(State s) {
        return (Map<String, String>) s.store.computeIfAbsent(SESSIONS, k -> new HashMap<String, String>());
    }

    /** Login state (pre-login token) -> the mobile its OTP went to. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> mobiles(State s) {
        return (Map<String, String>) s.store.computeIfAbsent("start.otpMobiles", k -> new HashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> resets(State s) {
        return (Map<String, String>) s.store.computeIfAbsent(RESETS, k -> new HashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    private static Set<String> devices(State s) {
        return (Set<String>) s.store.computeIfAbsent(DEVICES, k -> new HashSet<String>());
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> kycStatus(State s) {
        return (Map<String, String>) s.store.computeIfAbsent(KYC_STATUS, k -> new HashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> list(State s, String key) {
        return (List<JsonObject>) s.store.computeIfAbsent(key, k -> new ArrayList<JsonObject>());
    }
}
