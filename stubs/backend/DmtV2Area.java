// Part of the backend stand-in (see BackendServer): the paths of new money transfer (dmtModuleV2/), payout banks (payoutBankModule/), combo offers (combo/).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers handlers on the BackendServer for sender, beneficiary, transfer, payout-bank and
 * combo-offer paths, each wrapped by on, which answers 401 unless the auth-token header equals
 * server.state.token. Its data lives in State.store under "dmtv2." keys: senders keyed by mobile
 * number, pending OTP requests keyed by state id, payout banks in a list, and bought combos keyed
 * by owner and service. Adding or updating a beneficiary takes two calls: the pre path checks the
 * request and parks it under a new OTP state, and the second path applies it only after checkOtp
 * accepts that state and OTP. A transfer debits the wallet by amount plus fee, where fee is
 * max(10, ceil(amount)/100), so 2500 costs 25, and adds the amount to the sender's used total
 * against MONTHLY_LIMIT.
 */
public class DmtV2Area implements BackendServer.Area {

    /** What a sender may send in a month without full KYC. */
    public static final double MONTHLY_LIMIT = 25000;
    /** Charged to the retailer's wallet for a penny-drop account verification. */
    public static final double VERIFICATION_FEE = 3;
    /** A transfer is paid out in parts of at most this much; each part is one bank transaction (a fulfilment with its own RRN). */
    public static final double PART = 5000;

    @Override
    public void register(BackendServer server) {
        State st = server.state;

        on(server, "POST", "/megatron/servicewise/marquee", call -> {
            JsonArray texts = new JsonArray();
            String service = str(call.json(), "service");
            for (String t : new String[]{service + " transfers are paid out by IMPS round the clock.",
                    "Verify a beneficiary's account before the first transfer."}) {
                JsonObject o = new JsonObject();
                o.addProperty("text", t);
                texts.add(o);
            }
            return State.success("Marquee", texts);
        });

        on(server, "GET", "/megatron/fetch/sender/config", call -> {
            JsonObject box = new JsonObject();
            box.addProperty("show", "true");
            box.addProperty("heading", "Sender KYC");
            box.addProperty("message", "Upload the sender's PAN to raise the monthly limit.&&&&&Without KYC the limit stays at Rs " + (long) MONTHLY_LIMIT + ".");
            JsonObject payload = new JsonObject();
            payload.add("senderPopupBox", box);
            JsonObject o = new JsonObject();
            o.addProperty("status", "SUCCESS");
            o.add("payload", payload);
            return o;
        });

        on(server, "POST", "/megatron/search/sender/v2", call -> {
            JsonObject search = obj(call.json(), "searchObject");
            JsonArray list = new JsonArray();
            if (search.has("priorityWise") && search.get("priorityWise").getAsBoolean()) {
                for (JsonObject s : senders(st).values()) {
                    if ("true".equals(str(s, "prioritySender"))) {
                        list.add(view(st, s));
                    }
                }
            } else {
                JsonObject s = senders(st).get(str(search, "mobileNumber"));
                if (s != null) {
                    JsonObject v = view(st, s);
                    if (!"true".equals(str(s, "isValidate"))) {
                        JsonObject otpData = new JsonObject();
                        otpData.addProperty("state", newOtpState(st, "SENDER", str(s, "senderId")));
                        v.add("otpData", otpData);
                    }
                    list.add(v);
                }
            }
            JsonObject payload = new JsonObject();
            if (list.size() > 0) {
                payload.add("searchObjectList", list);
            }
            return State.success(list.size() > 0 ? "Sender found" : "No sender found", payload);
        });

        on(server, "POST", "/megatron/verify/sender/v2", call -> {
            JsonObject b = call.json();
            JsonObject otpData = obj(b, "otpData");
            JsonObject pending = pending(st).get(str(otpData, "state"));
            if (pending == null || !st.checkOtp(str(otpData, "state"), str(otpData, "otpValue"))) {
                return State.failure("Invalid OTP");
            }
            pending(st).remove(str(otpData, "state"));
            JsonObject s = senderById(st, str(pending, "id"));
            s.addProperty("isValidate", "true");
            return State.success("Sender verified", view(st, s));
        });

        on(server, "POST", "/megatron/sender/registration/v2", call -> {
            JsonObject info = parse(call.formField("dmtaddsenderInfo"));
            JsonObject basic = obj(info, "basicData");
            String name = str(basic, "name").trim();
            String mobile = str(basic, "mobileNumber").trim();
            if (name.isEmpty() || !mobile.matches("^[4-9]\\d{9}$")) {
                return multipartFailure("Enter the sender's name and a valid mobile number");
            }
            JsonObject s = senders(st).get(mobile);
            if (s != null && "true".equals(str(s, "isValidate"))) {
                return multipartFailure("Sender " + mobile + " is already registered");
            }
            if (s == null) {
                s = addSender(st, name, mobile, false);
            } else {
                s.addProperty("name", name);
            }
            if (call.formField("pancardImg") != null) {
                kyc(s).addProperty("isUploaded", "true");
            }
            JsonObject otpData = new JsonObject();
            otpData.addProperty("state", newOtpState(st, "SENDER", str(s, "senderId")));
            JsonObject details = new JsonObject();
            details.addProperty("senderId", str(s, "senderId"));
            details.addProperty("mobileNumber", mobile);
            JsonObject payload = new JsonObject();
            payload.add("otpData", otpData);
            payload.add("senderDetails", details);
            return State.success("OTP sent to the sender's mobile", payload);
        });

        on(server, "POST", "/megatron/sender/modify/v2", call -> {
            JsonObject basic = obj(parse(call.formField("dmtaddsenderInfo")), "basicData");
            JsonObject s = senderById(st, str(basic, "id"));
            if (s == null) {
                return multipartFailure("Unknown sender");
            }
            if (call.formField("pancardImg") == null) {
                return multipartFailure("Upload the PAN image");
            }
            JsonObject kyc = kyc(s);
            kyc.addProperty("isUploaded", "true");
            kyc.addProperty("isRejected", "false");
            return State.success("Documents submitted", view(st, s));
        });

        on(server, "POST", "/megatron/priority/sender", call -> {
            JsonObject basic = obj(call.json(), "basicData");
            JsonObject s = senderById(st, str(basic, "id"));
            if (s == null) {
                return State.failure("Unknown sender");
            }
            String status = str(basic, "status");
            if (!status.equals("ACTIVE") && !status.equals("INACTIVE")) {
                return State.failure("Status must be ACTIVE or INACTIVE");
            }
            s.addProperty("prioritySender", status.equals("ACTIVE") ? "true" : "false");
            return State.success(status.equals("ACTIVE") ? "Added to the priority list" : "Removed from the priority list", null);
        });

        on(server, "POST", "/megatron/search/beneficiary/v2", call -> {
            String account = str(obj(call.json(), "searchObject"), "accountNumber").trim();
            JsonArray list = new JsonArray();
            for (JsonObject s : senders(st).values()) {
                for (JsonElement e : s.getAsJsonArray("beneficiaryDetailsList")) {
                    JsonObject ben = e.getAsJsonObject();
                    if (str(ben, "accountNumber").equals(account)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("senderName", str(s, "name"));
                        row.addProperty("senderId", str(s, "senderId"));
                        row.addProperty("senderLimit", money(remaining(st, s)));
                        row.addProperty("senderMobileNumber", str(s, "mobileNumber"));
                        row.addProperty("beneficiaryName", str(ben, "name"));
                        row.addProperty("beneficiaryAccountNumber", str(ben, "accountNumber"));
                        row.addProperty("beneficiaryifsc", str(ben, "ifsc"));
                        row.addProperty("beneficiaryBankName", str(ben, "bankName"));
                        row.addProperty("beneficiaryAccountVerification", str(ben, "accountVerification"));
                        row.addProperty("beneficiaryId", str(ben, "beneficiaryId"));
                        list.add(row);
                    }
                }
            }
            JsonObject payload = new JsonObject();
            if (list.size() > 0) {
                payload.add("searchObjectList", list);
            }
            return State.success(list.size() > 0 ? "Beneficiaries found" : "No beneficiary found", payload);
        });

        on(server, "POST", "/megatron/dmt/beneficiary/import", call -> {
            JsonObject b = call.json();
            JsonObject to = senderById(st, str(obj(b, "toSender"), "senderId"));
            JsonObject from = senderById(st, str(obj(b, "fromSender"), "senderId"));
            JsonArray picked = b.has("beneficiaryDetails") && b.get("beneficiaryDetails").isJsonArray() ? b.getAsJsonArray("beneficiaryDetails") : new JsonArray();
            if (to == null || from == null) {
                return State.failure("Unknown sender");
            }
            if (picked.size() == 0 || picked.size() > 10) {
                return State.failure("Select 1 to 10 beneficiaries");
            }
            int added = 0;
            for (JsonElement e : picked) {
                JsonObject src = findBeneficiary(from, str(e.getAsJsonObject(), "beneficiaryId"));
                if (src != null && findAccount(to, str(src, "accountNumber")) == null) {
                    JsonObject copy = addBeneficiary(st, to, str(src, "name"), str(src, "accountNumber"), str(src, "bankName"), str(src, "ifsc"));
                    copy.addProperty("accountVerification", str(src, "accountVerification"));
                    added++;
                }
            }
            if (added == 0) {
                return State.failure("No new beneficiary to import");
            }
            return State.success(added + " beneficiaries imported", null);
        });

        on(server, "POST", "/megatron/pre/dmt/addbeneficiary/v2", call -> {
            JsonObject b = call.json();
            JsonObject s = senderById(st, str(obj(b, "senderDetails"), "senderId"));
            JsonObject acc = obj(b, "accountDetails");
            if (s == null) {
                return State.failure("Unknown sender");
            }
            String bad = checkAccount(acc);
            if (bad != null) {
                return State.failure(bad);
            }
            if (findAccount(s, str(acc, "accountNumber")) != null) {
                return State.failure("This account is already a beneficiary of the sender");
            }
            return preRequest(st, "ADD", str(s, "senderId"), null, acc);
        });

        on(server, "POST", "/megatron/dmt/addbeneficiary/v2", call -> {
            JsonObject p = confirm(st, call.json(), "ADD");
            JsonObject s = senderById(st, str(p, "senderId"));
            JsonObject acc = obj(p, "accountDetails");
            JsonObject ben = addBeneficiary(st, s, str(acc, "holderName"), str(acc, "accountNumber"), str(acc, "bankName"), str(acc, "ifscCode"));
            return State.success("Beneficiary added", ben);
        });

        on(server, "POST", "/megatron/pre/dmt/beneficiary/update/v2", call -> {
            JsonObject b = call.json();
            String id = str(b, "beneficiaryId");
            JsonObject s = senderById(st, str(obj(b, "senderDetails"), "senderId"));
            if (s == null || findBeneficiary(s, id) == null) {
                return State.failure("Unknown beneficiary");
            }
            JsonObject acc = obj(b, "accountDetails");
            String bad = checkAccount(acc);
            if (bad != null) {
                return State.failure(bad);
            }
            JsonObject same = findAccount(s, str(acc, "accountNumber"));
            if (same != null && !str(same, "beneficiaryId").equals(id)) {
                return State.failure("This account is already a beneficiary of the sender");
            }
            return preRequest(st, "UPDATE", str(s, "senderId"), id, acc);
        });

        on(server, "POST", "/megatron/dmt/beneficiary/update/v2", call -> {
            JsonObject p = confirm(st, call.json(), "UPDATE");
            JsonObject ben = findBeneficiary(senderById(st, str(p, "senderId")), str(p, "beneficiaryId"));
            if (ben == null) {
                return State.failure("Unknown beneficiary");
            }
            JsonObject acc = obj(p, "accountDetails");
            if (!str(ben, "accountNumber").equals(str(acc, "accountNumber")) || !str(ben, "ifsc").equals(str(acc, "ifscCode"))) {
                ben.addProperty("accountVerification", "false");
            }
            ben.addProperty("name", str(acc, "holderName"));
            ben.addProperty("accountNumber", str(acc, "accountNumber"));
            ben.addProperty("bankName", str(acc, "bankName"));
            ben.addProperty("ifsc", str(acc, "ifscCode"));
            return State.success("Beneficiary updated", ben);
        });

        on(server, "POST", "/megatron/dmt/delete/beneficiary/v2", call -> {
            String id = str(call.json(), "beneficiaryid");
            for (JsonObject s : senders(st).values()) {
                JsonArray list = s.getAsJsonArray("beneficiaryDetailsList");
                for (int i = 0; i < list.size(); i++) {
                    if (str(list.get(i).getAsJsonObject(), "beneficiaryId").equals(id)) {
                        list.remove(i);
                        return State.success("Beneficiary deleted", null);
                    }
                }
            }
            return DmtArea.deleteAtOnce(st, id);
        });

        on(server, "POST", "/megatron/dmt/accountverfication/v2", call -> {
            JsonObject b = call.json();
            JsonObject s = senderById(st, str(obj(b, "senderDetails"), "senderId"));
            JsonObject ben = findBeneficiary(s, str(obj(b, "beneficiaryDetails"), "beneficiaryId"));
            if (ben == null) {
                return State.failure("Unknown beneficiary");
            }
            st.debit(VERIFICATION_FEE);
            // The bank answers with the name it holds for the account: the holder's name in capitals.
            ben.addProperty("name", str(ben, "name").trim().toUpperCase());
            ben.addProperty("accountVerification", "true");
            JsonArray txns = transaction(st, "DMT-VERIFY", VERIFICATION_FEE, 0, "IMPS", s, ben, "Account verified");
            txns.get(0).getAsJsonObject().addProperty("accountVerificationStatus", "SUCCESS");
            return State.success("Account verified", receipt(call, s, ben, txns));
        });

        on(server, "POST", "/megatron/dmt/fetch/option", call -> {
            JsonObject b = call.json();
            JsonObject s = senderById(st, str(obj(b, "senderDetails"), "senderId"));
            double amount = number(str(b, "transferAmount"));
            if (s == null || amount < 100) {
                return State.failure(s == null ? "Unknown sender" : "Amount should be at least 100");
            }
            JsonArray options = new JsonArray();
            String mode = str(b, "mode").isEmpty() ? "IMPS" : str(b, "mode");
            options.add(option("61", "1", mode + " - instant, one transaction", fee(amount), "0", amount <= PART));
            options.add(option("64", "4", mode + " - split in parts of Rs " + (long) PART, fee(amount), money(Math.floor(amount / 1000)), true));
            return State.success("Options", options);
        });

        on(server, "POST", "/megatron/dmt/do/transaction/v2", call -> {
            JsonObject b = call.json();
            JsonObject s = senderById(st, str(obj(b, "senderDetails"), "senderId"));
            JsonObject ben = findBeneficiary(s, str(obj(b, "beneficiaryDetails"), "beneficiaryId"));
            double amount = number(str(b, "amount"));
            String channel = str(b, "channel");
            if (ben == null) {
                return State.failure("Unknown beneficiary");
            }
            if (amount < 100) {
                return State.failure("Amount should be at least 100");
            }
            if (!channel.equals("1") && !channel.equals("4")) {
                return State.failure("Unknown option");
            }
            if (channel.equals("1") && amount > PART) {
                return State.failure("This option allows at most Rs " + (long) PART);
            }
            if (channel.equals("4") && amount % 100 != 0) {
                return State.failure("Amount should be a multiple of 100 in option 4");
            }
            if (amount > remaining(st, s)) {
                return State.failure("Sender's monthly limit left is Rs " + money(remaining(st, s)));
            }
            double fee = Double.parseDouble(fee(amount));
            st.debit(amount + fee);
            JsonArray txns = transaction(st, "DMT", amount, fee, "IMPS", s, ben, "Transfer to " + str(ben, "name"));
            s.addProperty("used", s.get("used").getAsDouble() + amount);
            return State.success("Transfer done", receipt(call, s, ben, txns));
        });

        on(server, "POST", "/megatron/fetch/payout/bank", call -> {
            String owner = str(obj(call.json(), "searchObject"), "ownerId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject bank : payoutBanks(st)) {
                if (str(bank, "ownerId").equals(owner)) {
                    mine.add(0, bank);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = 0; i < mine.size() && i < 20; i++) {
                list.add(mine.get(i));
            }
            JsonObject payload = new JsonObject();
            payload.add("searchObjectList", list);
            return State.success("Payout banks", payload);
        });

        on(server, "POST", "/megatron/create/payout/bank/request", call -> {
            JsonObject b = call.json();
            String bad = checkPayoutBank(b);
            if (bad != null) {
                return State.failure(bad);
            }
            String owner = call.header("ownerId");
            for (JsonObject bank : payoutBanks(st)) {
                if (str(bank, "ownerId").equals(owner) && str(bank, "accountNumber").equals(str(b, "accountNumber"))) {
                    return State.failure("This account is already added");
                }
            }
            return State.success("Bank added", addPayoutBank(st, b, owner, call.header("ownerType")));
        });

        on(server, "POST", "/megatron/update/payout/bank/request", call -> {
            JsonObject b = call.json();
            JsonObject bank = null;
            for (JsonObject x : payoutBanks(st)) {
                if (str(x, "id").equals(str(b, "id")) && str(x, "ownerId").equals(call.header("ownerId"))) {
                    bank = x;
                }
            }
            if (bank == null) {
                return State.failure("Unknown bank");
            }
            String bad = checkPayoutBank(b);
            if (bad != null) {
                return State.failure(bad);
            }
            copyPayoutFields(b, bank);
            bank.addProperty("status", "PENDING");
            return State.success("Bank updated", bank);
        });

        on(server, "POST", "/megatron/servicecatalogue", call -> {
            JsonObject b = call.json();
            String service = str(b, "serviceName");
            if (!serviceNames(st).contains(service)) {
                serviceNames(st).add(service);
            }
            JsonObject payload = new JsonObject();
            JsonObject order = combos(st).get(str(b, "ownerId") + "/" + service);
            if (order != null) {
                JsonObject userInfo = new JsonObject();
                userInfo.addProperty("paymentStatus", "SUCCESS");
                JsonArray statuses = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("serviceName")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("serviceStatus", "PENDING");
                    row.addProperty("displayName", e.getAsString());
                    row.addProperty("serviceType", str(order, "serviceType"));
                    statuses.add(row);
                }
                userInfo.add("serviceStatus", statuses);
                payload.add("userInfo", userInfo);
            }
            payload.add("catalogeInfo", catalogue(service));
            return State.success("Service catalogue", payload);
        });

        on(server, "POST", "/megatron/serviceactivation/order/create", call -> {
            JsonObject b = call.json();
            int id = b.has("serviceId") ? b.get("serviceId").getAsInt() : -1;
            for (String service : new ArrayList<>(serviceNames(st))) {
                for (JsonElement e : catalogue(service)) {
                    JsonObject offer = e.getAsJsonObject();
                    if (offer.get("id").getAsInt() == id) {
                        return buyCombo(st, str(b, "ownerId"), service, offer);
                    }
                }
            }
            return State.failure("Unknown offer");
        });
    }

    /** Serves a path for a signed-in retailer only: any other token gets 401, as the app's login expects. */
    private static void on(BackendServer server, String method, String path, BackendServer.Handler handler) {
        server.on(method, path, call -> {
            String token = call.header("auth-token");
            if (token == null || token.isEmpty() || !token.equals(server.state.token)) {
                JsonObject o = State.failure("Session expired");
                o.addProperty("message", "Session expired.");
                throw new BackendServer.Reply(401, o);
            }
            return handler.handle(call);
        });
    }

    // ---- senders and beneficiaries ----

    @SuppressWarnings("unchecked")
    static Map<String, JsonObject> senders(State st) {
        return (Map<String, JsonObject>) st.store.computeIfAbsent("dmtv2.senders", k -> new LinkedHashMap<String, JsonObject>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> pending(State st) {
        return (Map<String, JsonObject>) st.store.computeIfAbsent("dmtv2.pending", k -> new LinkedHashMap<String, JsonObject>());
    }

    /** Registers a sender (validated or still waiting for the OTP) with a KYC entry not yet uploaded. */
    public static JsonObject addSender(State st, String name, String mobile, boolean validated) {
        JsonObject s = new JsonObject();
        s.addProperty("senderId", st.newId("SND"));
        s.addProperty("name", name);
        s.addProperty("mobileNumber", mobile);
        s.addProperty("isValidate", validated ? "true" : "false");
        s.addProperty("prioritySender", "false");
        s.addProperty("used", 0.0);
        JsonObject kyc = new JsonObject();
        kyc.addProperty("channel", "IMPS");
        kyc.addProperty("fullKyc", "false");
        kyc.addProperty("isEligible", "true");
        kyc.addProperty("isUploaded", "false");
        kyc.addProperty("isApproved", "false");
        kyc.addProperty("isRejected", "false");
        JsonArray kycData = new JsonArray();
        kycData.add(kyc);
        s.add("kycData", kycData);
        s.add("beneficiaryDetailsList", new JsonArray());
        senders(st).put(mobile, s);
        return s;
    }

    public static JsonObject addBeneficiary(State st, JsonObject sender, String name, String account, String bankName, String ifsc) {
        JsonObject ben = new JsonObject();
        ben.addProperty("name", name);
        ben.addProperty("accountNumber", account);
        ben.addProperty("bankName", bankName);
        ben.addProperty("ifsc", ifsc);
        ben.addProperty("accountVerification", "false");
        ben.addProperty("beneficiaryId", st.newId("BEN"));
        sender.getAsJsonArray("beneficiaryDetailsList").add(ben);
        return ben;
    }

    static JsonObject senderById(State st, String id) {
        for (JsonObject s : senders(st).values()) {
            if (str(s, "senderId").equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject kyc(JsonObject s) {
        return s.getAsJsonArray("kycData").get(0).getAsJsonObject();
    }

    private static double remaining(State st, JsonObject s) {
        return Math.max(0, MONTHLY_LIMIT - s.get("used").getAsDouble());
    }

    /** The sender as the search answers it: stored fields plus the limit left this month. */
    private static JsonObject view(State st, JsonObject s) {
        JsonObject v = s.deepCopy();
        v.remove("used");
        JsonObject limit = new JsonObject();
        limit.addProperty("channel", "IMPS");
        limit.addProperty("limit", money(remaining(st, s)));
        JsonArray limitData = new JsonArray();
        limitData.add(limit);
        v.add("limitData", limitData);
        return v;
    }

    private static JsonObject findBeneficiary(JsonObject sender, String id) {
        if (sender == null) {
            return null;
        }
        for (JsonElement e : sender.getAsJsonArray("beneficiaryDetailsList")) {
            if (str(e.getAsJsonObject(), "beneficiaryId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject findAccount(JsonObject sender, String account) {
        for (JsonElement e : sender.getAsJsonArray("beneficiaryDetailsList")) {
            if (str(e.getAsJsonObject(), "accountNumber").equals(account)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String checkAccount(JsonObject acc) {
        if (str(acc, "holderName").trim().isEmpty()) {
            return "Enter the beneficiary's name";
        }
        if (!str(acc, "accountNumber").matches("\\d{9,18}")) {
            return "Invalid account number";
        }
        if (!str(acc, "ifscCode").matches("^[A-Z]{4}0[A-Z0-9]{6}$")) {
            return "Invalid IFSC code";
        }
        return null;
    }

    /** Sends an OTP for a state id that remembers what it confirms. */
    private static String newOtpState(State st, String type, String id) {
        String state = st.newId("ST");
        JsonObject p = new JsonObject();
        p.addProperty("type", type);
        p.addProperty("id", id);
        pending(st).put(state, p);
        st.sendOtp(state);
        return state;
    }

    private static JsonObject preRequest(State st, String type, String senderId, String beneficiaryId, JsonObject acc) {
        String state = newOtpState(st, type, senderId);
        JsonObject p = pending(st).get(state);
        p.addProperty("senderId", senderId);
        if (beneficiaryId != null) {
            p.addProperty("beneficiaryId", beneficiaryId);
        }
        p.add("accountDetails", acc);
        JsonObject payload = new JsonObject();
        payload.addProperty("otpState", state);
        return State.success("OTP sent to the retailer's mobile", payload);
    }

    /** The pending request of an OTP state, once its OTP is right; else a FAILURE reply. */
    private static JsonObject confirm(State st, JsonObject b, String type) {
        String state = str(b, "otpState");
        JsonObject p = pending(st).get(state);
        if (p == null || !str(p, "type").equals(type)) {
            throw new BackendServer.Reply(200, State.failure("Unknown request"));
        }
        if (!st.checkOtp(state, str(b, "otpValue"))) {
            throw new BackendServer.Reply(200, State.failure("Invalid OTP"));
        }
        pending(st).remove(state);
        return p;
    }

    // ---- transfers ----

    /** The charge for a transfer: 1% with a minimum of Rs 10. */
    private static String fee(double amount) {
        return money(Math.max(10, Math.ceil(amount) / 100));
    }

    private static JsonObject option(String productId, String order, String label, String markup, String cashBack, boolean active) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", productId);
        o.addProperty("order", order);
        o.addProperty("lable", label);
        o.addProperty("markupAmount", markup);
        o.addProperty("cashBackAmt", cashBack);
        o.addProperty("status", active ? "ACTIVE" : "INACTIVE");
        return o;
    }

    /**
     * Records a transfer or verification and returns its receipt rows, one for each of its bank
     * transactions (parts of at most PART). A transfer is recorded as "DMT" in the shape the DMT
     * history path (DmtArea) lists.
     */
    private static JsonArray transaction(State st, String service, double amount, double fee, String mode, JsonObject s, JsonObject ben, String remark) {
        String date = State.now();
        JsonObject d = new JsonObject();
        d.addProperty("senderId", str(s, "senderId"));
        d.addProperty("beneficiaryId", str(ben, "beneficiaryId"));
        for (String k : new String[]{"orderStatus", "paymentStatus", "fulfilmentStatus"}) {
            d.addProperty(k, "SUCCESS");
        }
        d.addProperty("orderAmount", String.format("%.2f", amount));
        d.addProperty("paymentAmount", String.format("%.2f", amount + fee));
        d.addProperty("markupAmount", fee);
        d.addProperty("gstMarkupAmount", 0);
        d.addProperty("successAmount", String.format("%.2f", amount));
        d.addProperty("failedAmount", "0.00");
        d.addProperty("pendingAmount", "0.00");
        d.addProperty("senderName", str(s, "name"));
        d.addProperty("senderMobile", str(s, "mobileNumber"));
        d.addProperty("beneficiaryName", str(ben, "name"));
        d.addProperty("beneficiaryAccNo", str(ben, "accountNumber"));
        d.addProperty("ifsc", str(ben, "ifsc"));
        d.addProperty("bankName", str(ben, "bankName"));
        d.addProperty("mode", mode);
        d.addProperty("productName", "DMT V2");
        d.addProperty("agentName", State.RETAILER_NAME);
        d.addProperty("agentMobile", State.MOBILE);
        d.addProperty("reason", remark);
        d.add("dmtfulfilmentList", DmtArea.fulfilments(st, amount, "SUCCESS"));
        JsonObject t = st.addTransaction(service, amount, "SUCCESS", d);
        t.addProperty("id", str(t, "orderId"));
        t.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
        JsonArray rows = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("dmtfulfilmentList")) {
            JsonObject part = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("amount", money(Double.parseDouble(str(part, "fulfilmentAmount"))));
            row.addProperty("date", date);
            row.addProperty("mode", mode);
            row.addProperty("orderId", str(t, "orderId"));
            row.addProperty("remark", remark);
            row.addProperty("rrn", str(part, "rrn"));
            row.addProperty("status", "SUCCESS");
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject receipt(BackendServer.Call call, JsonObject s, JsonObject ben, JsonArray txns) {
        JsonObject owner = new JsonObject();
        owner.addProperty("name", State.RETAILER_NAME);
        owner.addProperty("mobileNumber", State.MOBILE);
        owner.addProperty("id", call.header("ownerId") == null ? State.RETAILER_ID : call.header("ownerId"));
        JsonObject sender = new JsonObject();
        sender.addProperty("name", str(s, "name"));
        sender.addProperty("mobileNumber", str(s, "mobileNumber"));
        JsonObject beneficiary = new JsonObject();
        beneficiary.addProperty("name", str(ben, "name"));
        beneficiary.addProperty("accountNumber", str(ben, "accountNumber"));
        beneficiary.addProperty("ifsc", str(ben, "ifsc"));
        beneficiary.addProperty("bankName", str(ben, "bankName"));
        JsonObject p = new JsonObject();
        p.add("ownerDetails", owner);
        p.add("senderDetails", sender);
        p.add("beneficiaryDetails", beneficiary);
        p.add("transactionDetails", txns);
        return p;
    }

    // ---- payout banks ----

    @SuppressWarnings("unchecked")
    private static List<JsonObject> payoutBanks(State st) {
        return (List<JsonObject>) st.store.computeIfAbsent("dmtv2.payoutBanks", k -> new ArrayList<JsonObject>());
    }

    /** Adds an owner's payout bank, pending the bank's check; the owner's first one is primary. */
    public static JsonObject addPayoutBank(State st, JsonObject b, String owner, String ownerType) {
        JsonObject bank = new JsonObject();
        copyPayoutFields(b, bank);
        bank.addProperty("status", "PENDING");
        bank.addProperty("primaryBank", payoutBanks(st).stream().noneMatch(x -> str(x, "ownerId").equals(owner)) ? "true" : "false");
        bank.addProperty("ownerId", owner);
        bank.addProperty("ownerType", ownerType);
        bank.addProperty("id", st.newId(""));
        payoutBanks(st).add(bank);
        return bank;
    }

    private static String checkPayoutBank(JsonObject b) {
        if (str(b, "accountType").isEmpty() || str(b, "bankName").trim().isEmpty() || str(b, "accountHolderName").trim().isEmpty()) {
            return "Enter the account type, bank and holder name";
        }
        if (!str(b, "accountNumber").matches("\\d{9,18}")) {
            return "Invalid account number";
        }
        if (!str(b, "ifscCode").matches("^[A-Z]{4}0[A-Z0-9]{6}$")) {
            return "Invalid IFSC code";
        }
        return null;
    }

    private static void copyPayoutFields(JsonObject from, JsonObject to) {
        for (String k : new String[]{"accountType", "bankName", "accountNumber", "accountHolderName", "ifscCode"}) {
            to.addProperty(k, str(from, k).trim());
        }
    }

    // ---- combo offers ----

    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> combos(State st) {
        return (Map<String, JsonObject>) st.store.computeIfAbsent("dmtv2.combos", k -> new LinkedHashMap<String, JsonObject>());
    }

    @SuppressWarnings("unchecked")
    private static List<String> serviceNames(State st) {
        return (List<String>) st.store.computeIfAbsent("dmtv2.comboServices", k -> new ArrayList<String>());
    }

    /** Seed: the offers that unlock a service, each with the services it activates. */
    private static JsonArray catalogue(String service) {
        JsonArray list = new JsonArray();
        int base = Math.abs(service.hashCode() % 10000) * 10;
        list.add(offer(base + 1, service + " Starter", new String[]{service}, 499, "Activates " + service + " for a year."));
        list.add(offer(base + 2, service + " Combo", new String[]{service, "DMT", "BBPS"}, 999, "Activates " + service + ", DMT and BBPS for a year."));
        return list;
    }

    private static JsonObject offer(int id, String name, String[] services, double amount, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("displayName", name);
        JsonArray names = new JsonArray();
        for (String s : services) {
            names.add(s);
        }
        o.add("serviceName", names);
        o.addProperty("serviceType", "ANNUAL");
        o.addProperty("amount", money(amount));
        o.addProperty("discription", description);
        o.addProperty("message", "Paid from the wallet; activation takes 24-48 hrs.");
        return o;
    }

    private static JsonObject buyCombo(State st, String ownerId, String service, JsonObject offer) {
        double amount = number(str(offer, "amount"));
        JsonObject payload = new JsonObject();
        if (amount > st.balance) {
            payload.addProperty("paymentStatus", "FAILURE");
            payload.addProperty("walletMsg", "Insufficient wallet balance");
            return State.success("Payment failed", payload);
        }
        st.debit(amount);
        JsonObject d = new JsonObject();
        d.addProperty("offerId", offer.get("id").getAsInt());
        d.addProperty("serviceName", service);
        JsonObject t = st.addTransaction("COMBO", amount, "SUCCESS", d);
        combos(st).put(ownerId + "/" + service, offer);
        payload.addProperty("paymentStatus", "SUCCESS");
        payload.addProperty("orderId", str(t, "orderId"));
        payload.addProperty("walletMsg", "Rs " + money(amount) + " debited");
        return State.success("Order created", payload);
    }

    // ---- helpers ----

    /** The multipart paths' FAILURE: the app reads responseMessage at the top level there. */
    private static JsonObject multipartFailure(String message) {
        JsonObject o = State.failure(message);
        o.addProperty("responseMessage", message);
        return o;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonObject parse(String json) {
        try {
            return com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }
}
