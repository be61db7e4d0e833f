// Part of the backend stand-in (see BackendServer): the paths of AEPS and the activity/ screens: withdrawal, balance, mini statement, deposit, wallet, payouts, recharge status and history.
// It stands in for the AEPS switch (the customer's bank answering a fingerprint-authenticated
// withdrawal, balance enquiry, mini statement or deposit), the wallet's
// top-up requests, passbook and bank transfers, and the recharge order lookups. Customers' bank
// accounts are kept per Aadhaar/VID number in State.store; each opens with OPENING_BALANCE.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers request handlers on the server; each reads its JSON body or query through the str, num
 * and obj helpers, which turn a missing or non-primitive value into an empty string, zero or an
 * empty object, and answers with a State.success or State.failure envelope. All handlers share one
 * State: wallet moves go through debit and credit, and results are appended with addTransaction
 * and read back by category through transactionsOf. Per-customer balances, pending OTP deposits,
 * the password and the AEPS preference are kept in State's store map. An OTP cash deposit needs
 * three calls in order: generate/otp records the request under a new fpTransactionId, validate/otp
 * marks it validated when the cdPkId and OTP match, and aepstransaction with viaOtp removes it and
 * debits the wallet. A fingerprint transaction instead checks the PID block and writes the
 * customer's new balance back only when the status is SUCCESS; a customer not yet stored starts
 * from OPENING_BALANCE.
 */
public class AepsArea implements BackendServer.Area {

    /** Seed: the balance each customer's bank account opens with. */
    public static final double OPENING_BALANCE = 15000.00;

    /** Seed: AEPS banks (iindata/get): id, name, IIN, maintenance message ("" when none). */
    static final Object[][] BANKS = {
            {1, "State Bank of India", "607094", ""},
            {2, "Punjab National Bank", "607027", ""},
            {3, "HDFC Bank", "607152", ""},
            {4, "Kotak Mahindra Bank", "990320", ""},
            {5, "Axis Bank", "607153", ""},
            {6, "Bank of Baroda", "606985", "Bank of Baroda AEPS is under maintenance"},
            {129, "ICICI Bank", "508534", ""},
    };

    /**
     * Seed: the category of the AEPS tile, which opens SubCategoriesActivity: name, displayName, categoryId, then
     * sub-categories as NAME:Display name:id. The money-transfer tile's category, with every channel's
     * sub-category, is StartArea's.
     */
    static final String[][] CATEGORIES = {
            {"AEPS", "AEPS PAYMENT", "51", "CASHWITHDRAWAL:Cash Withdrawal:511", "BALANCEENQUIRY:Balance Enquiry:512",
                    "MINISTATEMENT:Mini Statement:513", "CASHDEPOSIT:Cash Deposit:514"},
    };

    /** Seed: AEPS products (catalogue/AEPS/{sub-category}): productId, sub-category, operator name, operator displayName. */
    static final Object[][] PRODUCTS = {
            {301, "CASHWITHDRAWAL", "AEPSCW", "Cash Withdrawal"},
            {302, "BALANCEENQUIRY", "AEPSBE", "Balance Enquiry"},
            {303, "MINISTATEMENT", "AEPSMS", "Mini Statement"},
            {304, "CASHDEPOSIT", "AEPSCDAADHAAR", "Aadhaar"},
            {305, "CASHDEPOSIT", "AEPSCDOTP", "Otp"},
    };

    /** Seed: wallet-to-bank products (catalogue/DMT/WALLETTOBANK): productId, operator name (radio label), displayName, fee. */
    static final Object[][] BANK_TRANSFER_PRODUCTS = {
            {401, "IMPS", "IMPS", 5.0},
            {402, "NEFT", "NEFT", 2.5},
    };

    /** Seed: the partner's bank accounts that a retailer may deposit into (bankaccountdetail/partner). */
    static final Object[][] PARTNER_BANKS = {
            {11, "HDFC Bank - 50200012345678"},
            {12, "ICICI Bank - 000405012345"},
    };

    /** Seed: AEPS vendors offered on the AEPS screen (getall/option of the AEPS category); the retailer's e-KYC is VERIFIED with each. The daily 2FA paths are AadharPayArea's. */
    static final Object[][] VENDORS = {
            {1, "iciciaeps", "ICICI Bank"},
            {2, "rbl", "RBL Bank"},
            {3, "finoaeps", "Fino Payments Bank"},
    };

    /** Commission (percent of the amount) paid to the retailer on a withdrawal. */
    static final double WITHDRAWAL_COMMISSION = 0.5;

    private static final String ACCOUNTS = "aeps.accounts";       // aadhaar -> balance
    private static final String DEPOSITS = "aeps.otpDeposits";    // fpTransactionId -> JsonObject
    private static final String PREFERENCE = "aeps.preference";
    /** The retailer's password, under the key the login (StartArea) checks. */
    private static final String PASSWORD = "start.password";

    @Override
    public void register(BackendServer server) {
        State s = server.state;
        // ---- the shared catalogue of every area's categories (state.store "catalogue")
        JsonArray catalogue = s.catalogue();
        for (String[] c : CATEGORIES) {
            JsonArray subs = new JsonArray();
            for (int i = 3; i < c.length; i++) {
                String[] sub = c[i].split(":");
                JsonObject o = new JsonObject();
                o.addProperty("serialNumber", i - 2);
                o.addProperty("name", sub[0]);
                o.addProperty("displayName", sub[1]);
                o.addProperty("status", "ACTIVE");
                o.addProperty("categoryId", c[2]);
                o.addProperty("subcategoryId", sub[2]);
                o.addProperty("iconUrl", "");
                subs.add(o);
            }
            catalogue.add(State.category(c[0], c[1], subs));
        }

        // ---- AEPS by fingerprint and by OTP (SubCategoriesActivity, AuthenticateActivity)
        server.on("GET", "/megatron/catalogue/AEPS/*", call -> {
            JsonArray list = new JsonArray();
            for (Object[] p : PRODUCTS) {
                if (p[1].equals(call.rest)) {
                    list.add(State.product((int) p[0], (String) p[1], (String) p[2], (String) p[3]));
                }
            }
            return list.size() == 0 ? State.failure("No product found for " + call.rest) : State.success("Products", list);
        });
        server.on("GET", "/megatron/getall/option/" + CATEGORIES[0][2] + "/*", call -> {
            JsonArray list = new JsonArray();
            for (Object[] v : VENDORS) {
                JsonObject o = new JsonObject();
                o.addProperty("visual", true);
                o.addProperty("ekycstatus", "VERIFIED");
                o.addProperty("warningText", "Complete the daily e-KYC of " + v[2] + " before transacting");
                o.addProperty("vendorId", (int) v[0]);
                o.addProperty("vendorName", (String) v[1]);
                o.addProperty("vendorDisplayName", (String) v[2]);
                o.addProperty("imgUrl", "");
                o.addProperty("categoryName", "AEPS");
                list.add(o);
            }
            return State.success("Options", list);
        });
        server.on("GET", "/megatron/iindata/get", call -> {
            JsonArray list = new JsonArray();
            for (Object[] b : BANKS) {
                JsonObject o = new JsonObject();
                o.addProperty("id", (int) b[0]);
                o.addProperty("bankName", (String) b[1]);
                o.addProperty("iinCode", (String) b[2]);
                boolean down = !((String) b[3]).isEmpty();
                o.addProperty("maintenance", String.valueOf(down));
                if (down) {
                    o.addProperty("message", (String) b[3]);
                    o.addProperty("startDate", System.currentTimeMillis() - 3600000L);
                    o.addProperty("endDate", System.currentTimeMillis() + 3600000L);
                }
                list.add(o);
            }
            JsonObject o = State.success("Banks", null);
            o.getAsJsonObject("result").add("listPayload", list);
            return o;
        });
        server.on("POST", "/megatron/aeps/cd/generate/otp", call -> {
            JsonObject b = call.json();
            String mobile = str(b, "mobile"), accNo = str(b, "accNo");
            double amount = num(b, "amount");
            if (!mobile.matches("[0-9]{10}") || accNo.isEmpty() || amount <= 0) {
                return withPayload(State.failure("Invalid deposit details"), "FAILURE");
            }
            if (amount > s.balance) {
                return withPayload(State.failure("Insufficient wallet balance"), "FAILURE");
            }
            JsonObject d = new JsonObject();
            d.addProperty("mobile", mobile);
            d.addProperty("accNo", accNo);
            d.addProperty("amount", amount);
            d.addProperty("fpTransactionId", s.newId("FP"));
            d.addProperty("cdPkId", s.newId("CD"));
            d.addProperty("merchantTranId", s.newId("MT"));
            d.addProperty("beneficiaryName", "Account holder " + accNo.substring(Math.max(0, accNo.length() - 4)));
            d.addProperty("accountNumber", accNo);
            d.addProperty("validated", false);
            deposits(s).put(d.get("fpTransactionId").getAsString(), d);
            s.sendOtp("aeps-cd:" + mobile);
            JsonObject p = d.deepCopy();
            p.remove("validated");
            p.addProperty("orderStatus", "SUCCESS");
            return State.success("OTP sent to " + mobile, p);
        });
        server.on("POST", "/megatron/aeps/cd/validate/otp", call -> {
            JsonObject b = call.json();
            JsonObject d = deposits(s).get(str(b, "fpTransactionId"));
            JsonObject o;
            if (d == null || !d.get("cdPkId").getAsString().equals(str(b, "cdPkId"))) {
                o = withPayload(State.failure("Unknown deposit request"), "FAILURE");
                o.getAsJsonObject("result").addProperty("message", "Unknown deposit request");
                return o;
            }
            if (!s.checkOtp("aeps-cd:" + d.get("mobile").getAsString(), str(b, "otp"))) {
                o = withPayload(State.failure("Invalid OTP"), "FAILURE");
                o.getAsJsonObject("result").addProperty("message", "Invalid OTP");
                return o;
            }
            d.addProperty("validated", true);
            JsonObject p = new JsonObject();
            p.addProperty("orderStatus", "SUCCESS");
            p.addProperty("beneficiaryName", d.get("beneficiaryName").getAsString());
            p.addProperty("accountNumber", d.get("accountNumber").getAsString());
            o = State.success("OTP verified", p);
            o.getAsJsonObject("result").addProperty("message", "OTP verified");
            return o;
        });
        server.on("POST", "/megatron/aepstransaction", call -> aepsTransaction(s, call.json()));
        server.on("POST", "/megatron/aepssearch", call -> {
            JsonObject search = obj(call.json(), "searchObject");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.transactionsOf("AEPS")) {
                JsonObject t = e.getAsJsonObject();
                if (matches(t, search, "orderId", "orderId") && matches(t, search, "orderStatus", "orderStatus")
                        && matches(t, search, "consumerNo", "consumerNo")) {
                    list.add(t);
                }
            }
            return searchResult("payload", list);
        });

        // ---- recharge status and history (StatusActivity, OrderHistoryActivity, RechargeHistoryActivity)
        server.on("GET", "/megatron/rechargestatus", call -> {
            String orderId = call.query.getOrDefault("orderId", "");
            for (JsonElement e : s.transactionsOf("RECHARGE")) {
                if (orderId.equals(e.getAsJsonObject().get("orderId").getAsString())) {
                    return State.success("Recharge status", e);
                }
            }
            return State.failure("Order not found: " + orderId);
        });
        server.on("POST", "/megatron/recharge/transactionhistory", call -> {
            JsonObject body = call.json();
            JsonObject search = obj(body, "searchObject");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.transactionsOf("RECHARGE")) {
                JsonObject t = e.getAsJsonObject();
                if (matches(t, search, "consumerNo", "consumerNo") && matches(t, search, "orderId", "orderId")
                        && matches(t, search, "orderStatus", "orderStatus") && inRange((long) num(t, "updatedDate"), search)) {
                    rows.add(t);
                }
            }
            return searchResult("payload", page(rows, obj(body, "paging")));
        });

        // ---- wallet top-up requests (AddfundrequestActivity, WalletHistoryActivity)
        server.on("GET", "/megatron/bankaccountdetail/partner/*", call -> {
            JsonArray list = new JsonArray();
            for (Object[] b : PARTNER_BANKS) {
                JsonObject o = new JsonObject();
                o.addProperty("id", (int) b[0]);
                o.addProperty("bankName", (String) b[1]);
                list.add(o);
            }
            return State.success("Banks", list);
        });
        server.on("POST", "/megatron/addfundrequest", call -> {
            JsonObject b = call.json();
            double amount = num(b, "txnAmount");
            String ref = str(b, "txnRefID");
            if (amount <= 0) {
                return State.failure("Invalid amount");
            }
            if (ref.isEmpty()) {
                return State.failure("Reference number is required");
            }
            for (JsonElement e : s.transactionsOf("FUNDREQUEST")) {
                if (ref.equalsIgnoreCase(e.getAsJsonObject().get("txnRefID").getAsString())) {
                    return State.failure("A request with reference " + ref + " already exists");
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("addFundRequestId", s.newId("FR"));
            t.addProperty("addFundId", str(b, "bankId"));
            t.addProperty("payerId", str(b, "payerId"));
            t.addProperty("payerType", str(b, "payerType"));
            t.addProperty("payeeId", str(b, "payeeId"));
            t.addProperty("payeeType", str(b, "payeeType"));
            t.addProperty("bankName", str(b, "bankName"));
            t.addProperty("txnAmount", String.format("%.2f", amount));
            t.addProperty("txnRefID", ref);
            t.addProperty("requestComment", str(b, "requestComment"));
            t.addProperty("approveComment", "");
            t.addProperty("txnFlow", "NONE");
            t.addProperty("updatedDate", System.currentTimeMillis());
            JsonObject rec = s.addTransaction("FUNDREQUEST", amount, "INITIATED", t);
            rec.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
            return State.success("Fund request submitted for approval", rec);
        });
        server.on("POST", "/megatron/wallettxnhistory", call -> {
            JsonObject search = obj(call.json(), "searchObject");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.transactionsOf("FUNDREQUEST")) {
                JsonObject t = e.getAsJsonObject();
                if (matches(t, search, "txnRefID", "referenceId") && matches(t, search, "status", "txnStatus")
                        && inRange(t.get("updatedDate").getAsLong(), search)) {
                    list.add(t);
                }
            }
            return searchResult("payload", list);
        });

        // ---- wallet passbook (WalletPassbookAcitvity): every transaction that moved the wallet
        server.on("POST", "/megatron/walletpassbook/search", call -> {
            JsonObject search = obj(call.json(), "searchObject");
            JsonArray list = new JsonArray();
            for (int i = s.transactions.size() - 1; i >= 0; i--) {
                JsonObject t = s.transactions.get(i);
                String flow = t.has("txnFlow") ? t.get("txnFlow").getAsString() : "DR";
                if ("NONE".equals(flow)) {
                    continue;
                }
                flow = flow.startsWith("C") ? "CREDIT" : "DEBIT";
                JsonObject r = new JsonObject();
                r.addProperty("id", i + 1);
                r.addProperty("orderId", t.get("orderId").getAsString());
                r.addProperty("txnAmount", String.format("%.2f", t.get("amount").getAsDouble()));
                r.addProperty("status", t.get("status").getAsString());
                r.addProperty("txnDate", t.get("createdAt").getAsString());
                r.addProperty("txnFlow", flow);
                r.addProperty("txnType", flow);
                r.addProperty("message", t.get("status").getAsString());
                r.addProperty("comment", "Closing balance " + String.format("%.2f", t.get("balance").getAsDouble()));
                r.addProperty("tdsAmount", String.format("%.2f", num(t, "tdsAmt")));
                r.addProperty("commissionAmount", num(t, "commissionAmt"));
                r.addProperty("commissionGstAmount", num(t, "gstAmt"));
                r.addProperty("markUpAmount", "0.00");
                r.addProperty("markUpGstAmount", "0.00");
                r.addProperty("feesAmount", String.format("%.2f", num(t, "fee")));
                r.addProperty("feesGstAmount", "0.00");
                long when = num(t, "updatedDate") > 0 ? (long) num(t, "updatedDate") : System.currentTimeMillis();
                if ((!search.has("status") || matches(r, search, "status", "status")) && inRange(when, search)) {
                    list.add(r);
                }
            }
            JsonObject response = new JsonObject();
            response.add("searchObjectList", list);
            JsonObject o = State.success("Passbook", null);
            o.getAsJsonObject("result").add("response", response);
            return o;
        });

        // ---- send money to own bank (SendMoneyToBankActivity)
        server.on("GET", "/megatron/catalogue/DMT/WALLETTOBANK", call -> {
            JsonArray list = new JsonArray();
            for (Object[] p : BANK_TRANSFER_PRODUCTS) {
                JsonObject o = new JsonObject();
                o.addProperty("productId", (int) p[0]);
                JsonObject op = new JsonObject();
                op.addProperty("name", (String) p[1]);
                op.addProperty("displayName", (String) p[2]);
                o.add("operator", op);
                JsonObject sub = new JsonObject();
                sub.addProperty("name", "WALLETTOBANK");
                o.add("subCategory", sub);
                list.add(o);
            }
            return State.success("Products", list);
        });
        server.on("POST", "/megatron/banktransfer/request", call -> {
            JsonObject b = call.json();
            Object[] product = null;
            for (Object[] p : BANK_TRANSFER_PRODUCTS) {
                if (String.valueOf(p[0]).equals(str(b, "productId"))) {
                    product = p;
                }
            }
            double amount = num(b, "amount");
            if (product == null) {
                return State.failure("Select transfer mode");
            }
            if (str(b, "accountNumber").length() < 6 || !str(b, "ifscCode").toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) {
                return State.failure("Invalid bank account details");
            }
            if (amount <= 0) {
                return State.failure("Invalid amount");
            }
            double fee = (double) product[3];
            s.debit(amount + fee);
            JsonObject t = new JsonObject();
            t.addProperty("txnId", s.newId("BT"));
            t.addProperty("amount", String.format("%.2f", amount));
            t.addProperty("fee", String.format("%.2f", fee));
            t.addProperty("txnStatus", "SUCCESS");
            t.addProperty("paymentStatus", "SUCCESS");
            t.addProperty("accountNumber", str(b, "accountNumber"));
            t.addProperty("ifscCode", str(b, "ifscCode").toUpperCase());
            t.addProperty("transferBy", str(b, "transferBy"));
            t.addProperty("txnFlow", "DR");
            t.addProperty("updatedDate", System.currentTimeMillis());
            s.addTransaction("BANKTRANSFER", amount + fee, "SUCCESS", t);
            return State.success("Amount transferred to " + str(b, "holderName"), t);
        });

        // ---- payouts (PayoutViewActivity): the day's recharge commission, one row a day
        server.on("POST", "/megatron/payoutsearch", call -> {
            JsonObject search = obj(call.json(), "searchObject");
            String type = search.has("txnType") ? str(search, "txnType") : "RECHARGE";
            Map<String, double[]> byDay = new HashMap<>();
            Map<String, Long> last = new HashMap<>();
            List<String> days = new ArrayList<>();
            for (JsonElement e : s.transactionsOf(type)) {
                JsonObject t = e.getAsJsonObject();
                String day = t.get("createdAt").getAsString().substring(0, 10);
                if (!byDay.containsKey(day)) {
                    byDay.put(day, new double[2]);
                    days.add(day);
                    last.put(day, num(t, "updatedDate") > 0 ? (long) num(t, "updatedDate") : System.currentTimeMillis());
                }
                byDay.get(day)[0] += num(t, "commissionAmt");
                byDay.get(day)[1] += num(t, "gstAmt");
            }
            JsonArray list = new JsonArray();
            for (int i = 0; i < days.size(); i++) {
                String day = days.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("id", i + 1);
                o.addProperty("ownerId", State.RETAILER_ID);
                o.addProperty("ownerType", "RETAILER");
                o.addProperty("totalCommissionAmount", String.format("%.2f", byDay.get(day)[0]));
                o.addProperty("totalGstCommissionAmount", String.format("%.2f", byDay.get(day)[1]));
                o.addProperty("payoutDate", day);
                o.addProperty("status", "PENDING");
                o.addProperty("txnType", type);
                o.addProperty("lastUpdatedAt", String.valueOf(last.get(day)));
                list.add(o);
            }
            return searchResult("payload", list);
        });

        // ---- settings screens (ChangePasswordActivity, ChangeAepsPrefrencesActivity)
        server.on("POST", "/megatron/changePassword", call -> {
            JsonObject b = call.json();
            String current = (String) s.store.getOrDefault(PASSWORD, State.PASSWORD);
            JsonObject o = new JsonObject();
            if (!current.equals(str(b, "currentPassword"))) {
                o.addProperty("status", "FAILURE");
                o.addProperty("responseMessage", "Current password is wrong");
            } else if (str(b, "newPassword").length() < 8 || str(b, "newPassword").equals(current)) {
                o.addProperty("status", "FAILURE");
                o.addProperty("responseMessage", "Choose a new password of at least 8 characters");
            } else {
                s.store.put(PASSWORD, str(b, "newPassword"));
                o.addProperty("status", "SUCCESS");
                o.addProperty("responseMessage", "Password changed successfully");
            }
            return o;
        });
        server.on("GET", "/megatron/getpreference", call -> {
            JsonArray list = new JsonArray();
            if (s.store.containsKey(PREFERENCE)) {
                JsonObject p = new JsonObject();
                p.addProperty("preference", (String) s.store.get(PREFERENCE));
                p.addProperty("preferenceType", "ADMIN");
                p.addProperty("status", "ACTIVE");
                list.add(p);
            }
            JsonObject o = State.success("Preference", null);
            o.getAsJsonObject("result").add("listPayload", list);
            return o;
        });
        server.on("POST", "/megatron/set/preference", call -> {
            String pref = str(call.json(), "preference");
            if (pref.isEmpty()) {
                return State.failure("Select a preference");
            }
            s.store.put(PREFERENCE, pref);
            return State.success("Preference saved", null);
        });
    }

    /** One AEPS transaction: by OTP (cash deposit) or by the customer's fingerprint. */
    private static JsonObject aepsTransaction(State s, JsonObject b) {
        String type = str(b, "aepsTxnType");
        boolean viaOtp = b.has("viaOtp") && b.get("viaOtp").getAsBoolean();
        double amount = num(b, "amount");
        String bank = bankName(str(b, "bankName"));
        if (bank == null) {
            return State.failure("Unknown bank");
        }
        JsonObject p = new JsonObject();
        p.addProperty("isWalletFailed", false);
        p.addProperty("requestId", s.newId("REQ"));
        p.addProperty("stan", String.format("%06d", (int) (System.nanoTime() % 1000000)));
        p.addProperty("rrn", s.newId("6350"));
        p.addProperty("terminalId", "T" + State.RETAILER_ID);
        p.addProperty("agentId", "AG" + State.RETAILER_ID);
        p.addProperty("bankName", bank);
        p.addProperty("bankType", "RBL_AEPS_ENABLED");
        p.addProperty("dateTime", System.currentTimeMillis());
        p.addProperty("bcname", State.RETAILER_NAME);
        p.addProperty("bcaddress", "12 Market Road, Indore");
        p.addProperty("bankAuth", String.format("%06d", (int) (System.nanoTime() % 999983)));
        String aadhaar, mobile;
        if (viaOtp) {
            JsonObject d = deposits(s).get(str(b, "fpTransactionId"));
            if (d == null || !d.get("validated").getAsBoolean()) {
                return State.failure("Deposit OTP not verified");
            }
            if (!"CASHDEPOSIT".equals(type) || amount != d.get("amount").getAsDouble()
                    || !str(b, "accNo").equals(d.get("accNo").getAsString())) {
                return State.failure("Deposit details do not match the OTP request");
            }
            deposits(s).remove(str(b, "fpTransactionId"));
            aadhaar = "";
            mobile = d.get("mobile").getAsString();
            s.debit(amount);
            p.addProperty("accountNumber", d.get("accNo").getAsString());
            p.addProperty("bankType", "ICICI_AEPS_ENABLED");
            p.addProperty("paymentStatus", "SUCCESS");
            p.addProperty("statusCode", "00");
            p.addProperty("bankResponseMessage", "Deposit credited to account " + d.get("accNo").getAsString());
            p.addProperty("amount", String.format("%.2f", amount));
        } else {
            aadhaar = str(b, "aadharNumber");
            mobile = str(b, "mobile");
            if (!aadhaar.matches("[0-9]{12}|[0-9]{16}")) {
                return State.failure("Invalid Aadhaar number");
            }
            if (!mobile.matches("[0-9]{10}")) {
                return State.failure("Invalid mobile number");
            }
            Map<String, Double> accounts = accounts(s);
            double balance = accounts.getOrDefault(aadhaar, OPENING_BALANCE);
            String status = "SUCCESS", message;
            if (!pidOk(str(b, "xmlData"))) {
                status = "FAILURE";
                message = "Biometric authentication failed";
                p.addProperty("statusCode", "300");
            } else if ("CASHWITHDRAWAL".equals(type)) {
                if (amount <= 0 || amount > 10000) {
                    return State.failure("Invalid amount");
                }
                if (amount > balance) {
                    status = "FAILURE";
                    message = "Insufficient funds in customer account";
                    p.addProperty("statusCode", "51");
                } else {
                    balance -= amount;
                    double commission = Math.round(amount * WITHDRAWAL_COMMISSION) / 100.0;
                    s.credit(amount + commission);
                    p.addProperty("commissionAmt", commission);
                    message = "Withdrawal successful";
                }
            } else if ("CASHDEPOSIT".equals(type)) {
                if (amount <= 0) {
                    return State.failure("Invalid amount");
                }
                s.debit(amount);
                balance += amount;
                message = "Deposit successful";
            } else if ("BALANCEENQUIRY".equals(type) || "MINISTATEMENT".equals(type)) {
                amount = 0;
                message = "BALANCEENQUIRY".equals(type) ? "Balance fetched" : "Mini statement fetched";
                if ("MINISTATEMENT".equals(type)) {
                    p.add("miniStatementList", miniStatement(s, aadhaar));
                }
            } else {
                return State.failure("Unknown AEPS transaction type " + type);
            }
            if ("SUCCESS".equals(status)) {
                accounts.put(aadhaar, balance);
                p.addProperty("statusCode", "00");
            }
            p.addProperty("paymentStatus", status);
            p.addProperty("bankResponseMessage", message);
            p.addProperty("amount", String.format("%.2f", amount));
            p.addProperty("accountBalance", String.format("%.2f", balance));
            p.addProperty("aadharNumber", "XXXXXXXX" + aadhaar.substring(aadhaar.length() - 4));
        }
        // the history row (AepsHistoryActivity, AepsTransactionReceiptActivity) and the passbook's flow
        JsonObject t = p.deepCopy();
        t.addProperty("aadhaar", aadhaar);
        t.addProperty("consumerNo", mobile);
        t.addProperty("orderAmount", String.format("%.2f", amount));
        t.addProperty("orderStatus", p.get("paymentStatus").getAsString());
        t.addProperty("subCategoryName", type);
        t.addProperty("channel", viaOtp ? "OTP" : str(b, "deviceType"));
        t.addProperty("ownerOrderId", p.get("requestId").getAsString());
        t.addProperty("responseCode", p.get("statusCode").getAsString());
        t.addProperty("updatedDate", String.valueOf(System.currentTimeMillis()));
        t.addProperty("commissionAmt", p.has("commissionAmt") ? p.get("commissionAmt").getAsDouble() : 0);
        t.addProperty("gstAmt", 0);
        t.addProperty("tdsAmt", "0.00");
        t.addProperty("txnFlow", !"SUCCESS".equals(p.get("paymentStatus").getAsString()) || amount == 0 ? "NONE"
                : "CASHWITHDRAWAL".equals(type) ? "CR" : "DR");
        t.remove("miniStatementList");
        if (!aadhaar.isEmpty()) {
            t.addProperty("aadharNumber", aadhaar.substring(aadhaar.length() - 4));
        }
        JsonObject rec = s.addTransaction("AEPS", amount, p.get("paymentStatus").getAsString(), t);
        p.addProperty("orderId", rec.get("orderId").getAsString());
        return State.success(p.get("bankResponseMessage").getAsString(), p);
    }

    /** The customer's last AEPS transactions at this outlet, newest first (at most 10). */
    private static JsonArray miniStatement(State s, String aadhaar) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.transactionsOf("AEPS")) {
            JsonObject t = e.getAsJsonObject();
            String kind = t.get("subCategoryName").getAsString();
            if (list.size() < 10 && aadhaar.equals(t.get("aadhaar").getAsString()) && "SUCCESS".equals(t.get("status").getAsString())
                    && (kind.equals("CASHWITHDRAWAL") || kind.equals("CASHDEPOSIT"))) {
                JsonObject m = new JsonObject();
                m.addProperty("date", t.get("createdAt").getAsString().substring(0, 10));
                m.addProperty("amount", t.get("orderAmount").getAsString());
                m.addProperty("txnType", kind.equals("CASHWITHDRAWAL") ? "Dr" : "Cr");
                m.addProperty("narration", kind.equals("CASHWITHDRAWAL") ? "AEPS CASH WITHDRAWAL" : "AEPS CASH DEPOSIT");
                list.add(m);
            }
        }
        return list;
    }

    /** A PID block from an RD service, captured without a device error. */
    private static boolean pidOk(String pid) {
        return pid.contains("<PidData") && pid.replace('\'', '"').contains("errCode=\"0\"");
    }

    private static String bankName(String id) {
        for (Object[] b : BANKS) {
            if (String.valueOf(b[0]).equals(id)) {
                return (String) b[1];
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Double> accounts(State s) {
        return (Map<String, Double>) s.store.computeIfAbsent(ACCOUNTS, k -> new HashMap<String, Double>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> deposits(State s) {
        return (Map<String, JsonObject>) s.store.computeIfAbsent(DEPOSITS, k -> new HashMap<String, JsonObject>());
    }




    private static JsonObject withPayload(JsonObject o, String orderStatus) {
        JsonObject p = new JsonObject();
        p.addProperty("orderStatus", orderStatus);
        o.getAsJsonObject("result").add("payload", p);
        return o;
    }

    /** {"result":{status SUCCESS, <key>:{"searchObjectList":[...]}}} */
    private static JsonObject searchResult(String key, JsonArray list) {
        JsonObject inner = new JsonObject();
        inner.add("searchObjectList", list);
        inner.addProperty("totalCount", list.size());
        JsonObject o = State.success("Search", null);
        o.getAsJsonObject("result").add(key, inner);
        return o;
    }

    private static JsonArray page(List<JsonObject> rows, JsonObject paging) {
        int count = paging.has("count") ? (int) Math.min(Integer.MAX_VALUE, num(paging, "count")) : rows.size();
        int pageNo = paging.has("pageNo") ? (int) num(paging, "pageNo") : 1;
        JsonArray a = new JsonArray();
        for (int i = (pageNo - 1) * count; i >= 0 && i < rows.size() && a.size() < count; i++) {
            a.add(rows.get(i));
        }
        return a;
    }

    /** True when the search has no (or an empty) value under key, or the row's field equals it. */
    private static boolean matches(JsonObject row, JsonObject search, String field, String key) {
        String want = str(search, key);
        return want.isEmpty() || want.equalsIgnoreCase("ALL") || (row.has(field) && want.equalsIgnoreCase(row.get(field).getAsString()));
    }

    /** True when the time lies in the search's startDate..endDate (days, either y-M-d or d-M-y). */
    private static boolean inRange(long time, JsonObject search) {
        Long from = day(str(search, "startDate")), to = day(str(search, "endDate"));
        return (from == null || time >= from) && (to == null || time < to + 86400000L);
    }

    private static Long day(String text) {
        if (text.isEmpty()) {
            return null;
        }
        String pattern = text.matches("\\d{4}-.*") ? "yyyy-M-d" : "d-M-yyyy";
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString().trim() : "";
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
