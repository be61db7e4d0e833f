// Part of the backend stand-in (see BackendServer): the paths of money transfer, dmtModule/.
// It stands in for the remittance switch: senders (registered by mobile, verified by OTP, with KYC
// documents), their beneficiaries (added and activated by OTP, deleted), paid account
// verification and money transfers, which debit the wallet, use up the sender's monthly limit
// and are recorded as "DMT" transactions that the history path lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DmtArea implements BackendServer.Area {

    /** The monthly limit of a sender; transfers use it up. */
    public static final double SENDER_LIMIT = 25000.00;
    /** What one account verification costs the retailer. */
    public static final double VERIFY_CHARGE = 1.00;

    /** Seed: the banks (id, as AepsArea's bank list has it, name, IFSC prefix). */
    static final String[][] BANKS = {
            {"1", "State Bank of India", "SBIN"},
            {"3", "HDFC Bank", "HDFC"},
            {"129", "ICICI Bank", "ICIC"},
            {"5", "Axis Bank", "UTIB"},
            {"2", "Punjab National Bank", "PUNB"}};

    /** Seed: the catalogue categories of money transfer; category i has the product ids 8 + 2i (IMPS) and 9 + 2i (NEFT). */
    static final String[] CATEGORIES = {"BANKMONEYTRANSFER", "PTMONEYTRANSFER", "ICICIMONEYTRANSFER", "ICICIMONEYTRANSFER_KYC",
            "ICICIMONEYTRANSFER_NONKYC", "FINOMONEYTRANSFER", "RZPMONEYTRANSFER_KYC", "RZPMONEYTRANSFER_NONKYC",
            "RAPIMONEYTRANSFER", "OXYMONEYTRANSFER_KYC", "OXYMONEYTRANSFER_NONKYC", "ACCOUNTVERIFICATION"};

    static int productBase(String category) {
        for (int i = 0; i < CATEGORIES.length; i++) {
            if (CATEGORIES[i].equalsIgnoreCase(category)) {
                return 8 + 2 * i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    static <T> T kept(State state, String key, T empty) {
        return (T) state.store.computeIfAbsent("dmt." + key, k -> empty);
    }

    static Map<String, JsonObject> senders(State s) {
        return kept(s, "senders", new LinkedHashMap<String, JsonObject>());
    }

    static List<JsonObject> beneficiaries(State s) {
        return kept(s, "beneficiaries", new ArrayList<JsonObject>());
    }

    /** OTP states handed out, each with what it stands for (a sender id or a pending beneficiary). */
    static Map<String, JsonObject> pending(State s) {
        return kept(s, "pending", new HashMap<String, JsonObject>());
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject senderById(State s, String id) {
        for (JsonObject o : senders(s).values()) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    static JsonObject beneficiary(State s, String id) {
        for (JsonObject o : beneficiaries(s)) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Success in both shapes the module reads: under "result" and at the top level. */
    static JsonObject both(String message, JsonElement payload) {
        JsonObject o = State.success(message, payload);
        o.addProperty("status", "SUCCESS");
        o.addProperty("responseMessage", message);
        o.addProperty("message", message);
        if (payload != null) {
            o.add("payload", payload);
        }
        return o;
    }

    static JsonObject bothFailure(String message) {
        JsonObject o = State.failure(message);
        o.addProperty("status", "FAILURE");
        o.addProperty("responseMessage", message);
        o.addProperty("message", message);
        return o;
    }

    /** A new sender OTP: its state stands for the sender. */
    static String senderOtp(State s, JsonObject sender) {
        String st = s.newId("ST");
        JsonObject p = new JsonObject();
        p.addProperty("senderId", str(sender, "id"));
        pending(s).put(st, p);
        s.sendOtp(st);
        return st;
    }

    static JsonObject addSender(State s, JsonObject info) {
        String mobile = str(info, "mobileNumber");
        String name = str(info, "name");
        if (mobile.length() < 10 || name.isEmpty()) {
            return bothFailure("Enter sender name and mobile number");
        }
        int mode = info.has("channelMode") ? info.get("channelMode").getAsInt() : 1;
        boolean kyc = "true".equalsIgnoreCase(str(info, "isKyc"));
        JsonObject sender = senders(s).get(mobile);
        if (sender == null) {
            sender = new JsonObject();
            sender.addProperty("id", s.newId(""));
            sender.addProperty("mobile", mobile);
            sender.addProperty("remainingLimit", String.format("%.2f", SENDER_LIMIT));
            senders(s).put(mobile, sender);
        }
        sender.addProperty("name", name);
        // Option 1 senders are verified at once; the other channels verify the sender by OTP.
        sender.addProperty("isValidate", mode == 1 ? "true" : "false");
        sender.addProperty("isKycValidate", mode == 1 ? "true" : "false");
        sender.addProperty("isKyc", kyc ? "true" : "false");
        sender.addProperty("isUploaded", kyc ? "true" : "false");
        sender.addProperty("isApproved", "false");
        sender.addProperty("isRejected", "false");
        JsonObject payload = new JsonObject();
        payload.addProperty("mobileNumber", mobile);
        payload.addProperty("name", name);
        payload.addProperty("id", str(sender, "id"));
        if (mode != 1) {
            payload.addProperty("state", senderOtp(s, sender));
            payload.addProperty("otpId", s.newId("OTP"));
        }
        return both("Sender added successfully", payload);
    }

    /** Checks a sender OTP given by its state (or, with no state, the sender's last one). */
    static JsonObject verifySender(State s, JsonObject body, String stateKey) {
        String st = str(body, stateKey);
        JsonObject p = pending(s).get(st);
        if (p == null || !s.checkOtp(st, str(body, "otpValue"))) {
            return bothFailure("Incorrect OTP");
        }
        pending(s).remove(st);
        JsonObject sender = senderById(s, str(p, "senderId"));
        if (sender == null) {
            return bothFailure("Unknown sender");
        }
        sender.addProperty("isValidate", "true");
        sender.addProperty("isKycValidate", "true");
        JsonObject payload = new JsonObject();
        payload.addProperty("state", st);
        payload.addProperty("id", str(sender, "id"));
        payload.addProperty("name", str(sender, "name"));
        return both("Sender verified successfully", payload);
    }

    @Override
    public void register(BackendServer server) {
        State s = server.state;

        server.on("GET", "/megatron/catalogue/dmt/*", call -> {
            int base = productBase(call.rest);
            if (base < 0) {
                return State.failure("No such category: " + call.rest);
            }
            JsonArray payload = new JsonArray();
            String[] ops = "ACCOUNTVERIFICATION".equalsIgnoreCase(call.rest) ? new String[]{"ACCOUNTVERIFICATION"} : new String[]{"IMPS", "NEFT"};
            for (int i = 0; i < ops.length; i++) {
                JsonObject op = new JsonObject();
                op.addProperty("name", ops[i]);
                op.addProperty("displayName", ops[i]);
                JsonObject p = new JsonObject();
                p.addProperty("productId", base + i);
                p.addProperty("productName", call.rest);
                p.add("operator", op);
                payload.add(p);
            }
            return State.success("Success", payload);
        });

        // Charges of a transfer of an amount: 1% markup (at least 10), 0.2% commission to the
        // retailer; the sender pays amount + markup.
        server.on("POST", "/megatron/testtransaction", call -> {
            JsonObject b = call.json();
            double amount;
            try {
                amount = Double.parseDouble(str(b, "amount"));
            } catch (NumberFormatException e) {
                return State.failure("Invalid amount");
            }
            if (amount <= 0) {
                return State.failure("Invalid amount");
            }
            double markUp = Math.max(10, Math.round(amount) / 100.0);
            JsonObject p = new JsonObject();
            p.addProperty("markUp", String.format("%.2f", markUp));
            p.addProperty("actulMarkupAmt", String.format("%.2f", markUp));
            p.addProperty("commission", String.format("%.2f", amount * 0.002));
            p.addProperty("totalAmount", String.format("%.2f", amount + markUp));
            p.addProperty("cashbackAmount", 0.0);
            return State.success("Success", p);
        });

        server.on("POST", "/megatron/dmtsearch/b", call -> {
            JsonObject so = call.json().has("searchObject") ? call.json().getAsJsonObject("searchObject") : new JsonObject();
            JsonObject sender = senders(s).get(str(so, "mobileNumber"));
            JsonArray list = new JsonArray();
            int count = 0;
            if (sender != null) {
                JsonObject entry = new JsonObject();
                JsonArray so1 = new JsonArray();
                so1.add(sender);
                entry.add("senderObject", so1);
                JsonArray bens = new JsonArray();
                for (JsonObject bn : beneficiaries(s)) {
                    if (str(bn, "senderId").equals(str(sender, "id"))) {
                        bens.add(bn);
                    }
                }
                count = bens.size();
                entry.add("beneficieryObject", bens);
                list.add(entry);
            }
            JsonObject p = new JsonObject();
            p.addProperty("searchCount", count);
            p.add("searchObjectList", list);
            return State.success("Success", p);
        });

        // Sender (type "s") or beneficiary (type "b") OTP.
        server.on("POST", "/megatron/pt/send/otp", call -> {
            JsonObject b = call.json();
            JsonObject p = new JsonObject();
            if ("b".equalsIgnoreCase(str(b, "type"))) {
                JsonObject bn = beneficiary(s, str(b, "beneficiaryid"));
                if (bn == null) {
                    return bothFailure("Unknown beneficiary");
                }
                s.sendOtp("ben:" + str(bn, "id"));
                p.addProperty("state", "BS" + str(bn, "id"));
                // "true": an OTP was sent for a beneficiary that awaits it; "false": it is verified
                p.addProperty("isValidate", "true".equals(str(bn, "isValidate")) ? "false" : "true");
                p.addProperty("id", str(bn, "id"));
                p.addProperty("name", str(bn, "name"));
            } else {
                JsonObject sender = senderById(s, str(b, "senderId"));
                if (sender == null) {
                    sender = senders(s).get(str(b, "mobileNumber"));
                }
                if (sender == null) {
                    return bothFailure("Sender not registered");
                }
                String st = senderOtp(s, sender);
                p.addProperty("otpState", st);
                p.addProperty("state", st);
            }
            return both("OTP sent successfully", p);
        });

        server.on("POST", "/megatron/pt/verify/sender", call -> verifySender(s, call.json(), "otpState"));
        server.on("POST", "/megatron/icici/verify/sender", call -> verifySender(s, call.json(), "state"));

        // A new OTP for a sender (type s) or a beneficiary (type b) by id.
        BackendServer.Handler resend = call -> {
            String id = call.query.getOrDefault("senderId", "");
            JsonObject p = new JsonObject();
            if ("b".equalsIgnoreCase(call.query.get("type"))) {
                if (beneficiary(s, id) == null) {
                    return bothFailure("Unknown beneficiary");
                }
                s.sendOtp("ben:" + id);
                p.addProperty("state", "BS" + id);
            } else {
                JsonObject sender = senderById(s, id);
                if (sender == null) {
                    return bothFailure("Unknown sender");
                }
                p.addProperty("state", senderOtp(s, sender));
            }
            p.addProperty("otpId", s.newId("OTP"));
            return both("OTP sent successfully", p);
        };
        server.on("GET", "/megatron/dmt/sendOtp", resend);
        server.on("GET", "/megatron/dmt/sendOtp/", resend);

        server.on("POST", "/megatron/dmtaddsender-v2", call -> addSender(s, JsonParser.parseString(String.valueOf(call.formField("dmtaddsenderInfo"))).getAsJsonObject()));
        server.on("POST", "/megatron/dmtaddsender", call -> addSender(s, call.json()));

        // KYC documents again, for a sender whose KYC was rejected or never uploaded.
        server.on("POST", "/megatron/dmtreupload/doc", call -> {
            JsonObject info = JsonParser.parseString(String.valueOf(call.formField("dmtaddsenderInfo"))).getAsJsonObject();
            JsonObject sender = senderById(s, str(info, "senderId"));
            if (sender == null) {
                sender = senders(s).get(str(info, "mobileNumber"));
            }
            if (sender == null) {
                return bothFailure("Unknown sender");
            }
            sender.addProperty("isKyc", "true");
            sender.addProperty("isUploaded", "true");
            sender.addProperty("isRejected", "false");
            sender.addProperty("isApproved", "false");
            JsonObject p = new JsonObject();
            p.addProperty("mobileNumber", str(sender, "mobile"));
            p.addProperty("name", str(sender, "name"));
            p.addProperty("id", str(sender, "id"));
            return both("Documents uploaded successfully", p);
        });

        // The KYC documents a sender still has to give (mode 4), one row each.
        server.on("GET", "/megatron/dmt/get/oxy/docs", call -> {
            JsonObject sender = senderById(s, call.query.getOrDefault("senderId", ""));
            if (sender == null) {
                return bothFailure("Unknown sender");
            }
            JsonObject uploaded = sender.has("docs") ? sender.getAsJsonObject("docs") : new JsonObject();
            String[][] docs = {{"POI", "Proof of identity", "PAN Card", "1", "Aadhaar Card", "2"},
                    {"POA", "Proof of address", "Voter ID", "3", "Passport", "4"}};
            JsonArray list = new JsonArray();
            for (String[] d : docs) {
                JsonObject o = new JsonObject();
                o.addProperty("name", d[0]);
                o.addProperty("docCode", d[0]);
                o.addProperty("description", d[1]);
                o.addProperty("docType", "IMAGE");
                o.addProperty("uploaded", uploaded.has(d[0]));
                JsonArray types = new JsonArray();
                for (int i = 2; i < d.length; i += 2) {
                    JsonObject t = new JsonObject();
                    t.addProperty("name", d[i]);
                    t.addProperty("id", d[i + 1]);
                    types.add(t);
                }
                o.add("oxymoneyDocTypes", types);
                list.add(o);
            }
            JsonObject p = new JsonObject();
            p.addProperty("kycCode", "KYC" + str(sender, "id"));
            p.addProperty("kycType", "FULL");
            p.add("documents", list);
            return both("Success", p);
        });

        server.on("POST", "/megatron/dmtupload/docs", call -> {
            JsonObject info = JsonParser.parseString(String.valueOf(call.formField("jsonData"))).getAsJsonObject();
            JsonObject sender = senderById(s, str(info, "senderId"));
            if (sender == null) {
                return bothFailure("Unknown sender");
            }
            if (str(info, "docValue").isEmpty() || !new String(call.body, java.nio.charset.StandardCharsets.ISO_8859_1).contains("name=\"file\"")) {
                return bothFailure("Document number and image are required");
            }
            if (!sender.has("docs")) {
                sender.add("docs", new JsonObject());
            }
            sender.getAsJsonObject("docs").addProperty(str(info, "docCode"), str(info, "docValue"));
            sender.addProperty("isUploaded", "true");
            return both("Document uploaded successfully", null);
        });

        server.on("GET", "/megatron/getBankList", call -> {
            JsonArray a = new JsonArray();
            for (String[] bank : BANKS) {
                JsonObject o = new JsonObject();
                o.addProperty("bankId", Integer.parseInt(bank[0]));
                o.addProperty("bankName", bank[1]);
                a.add(o);
            }
            return a;
        });

        // The IFSC of the branch that holds an account: the bank's prefix and the account's
        // last six digits.
        server.on("POST", "/megatron/ifscSearch/*", call -> {
            String[] parts = call.rest.split("/");
            for (String[] bank : BANKS) {
                if (parts.length == 2 && bank[0].equals(parts[0]) && parts[1].length() >= 6) {
                    JsonObject p = new JsonObject();
                    p.addProperty("ifscCode", bank[2] + "0" + parts[1].substring(parts[1].length() - 6));
                    return State.success("Success", p);
                }
            }
            return State.failure("IFSC not found");
        });

        // Adding a beneficiary: the request is kept under an OTP state until the OTP comes back.
        server.on("POST", "/megatron/predmtaddbeneficiary", call -> {
            JsonObject b = call.json();
            JsonObject sender = senders(s).get(str(b, "mobileNumber"));
            if (sender == null) {
                return State.failure("Sender not registered");
            }
            if (str(b, "accountNumber").isEmpty() || str(b, "ifscCode").isEmpty() || str(b, "name").isEmpty()) {
                return State.failure("Enter account number, IFSC and beneficiary name");
            }
            String st = s.newId("AB");
            JsonObject p = b.deepCopy();
            p.addProperty("senderId", str(sender, "id"));
            pending(s).put(st, p);
            s.sendOtp(st);
            JsonObject payload = new JsonObject();
            payload.addProperty("otpState", st);
            return State.success("OTP sent successfully", payload);
        });

        server.on("POST", "/megatron/dmtaddbeneficiary", call -> {
            JsonObject b = call.json();
            String st = str(b, "otpState");
            JsonObject req = pending(s).get(st);
            if (req == null || !s.checkOtp(st, str(b, "otpValue"))) {
                return State.failure("Invalid OTP");
            }
            pending(s).remove(st);
            JsonObject bn = new JsonObject();
            bn.addProperty("id", s.newId(""));
            bn.addProperty("senderId", str(req, "senderId"));
            bn.addProperty("name", str(req, "name"));
            bn.addProperty("accountNumber", str(req, "accountNumber"));
            bn.addProperty("ifscCode", str(req, "ifscCode").toUpperCase());
            bn.addProperty("bankName", str(req, "bankName"));
            // Option 1 adds the beneficiary active; the other channels verify it by an OTP first.
            boolean active = "1".equals(str(req, "channelMode"));
            bn.addProperty("status", active ? "ACTIVE" : "INACTIVE");
            bn.addProperty("isValidate", active ? "true" : "false");
            beneficiaries(s).add(bn);
            JsonObject payload = bn.deepCopy();
            if (!active) {
                s.sendOtp("ben:" + str(bn, "id"));
                payload.addProperty("state", "BS" + str(bn, "id"));
            }
            return State.success("Beneficiary added successfully", payload);
        });

        // Activating a beneficiary: an OTP for it, then the OTP back.
        server.on("POST", "/megatron/beneficiaryotp", call -> {
            JsonObject bn = beneficiary(s, str(call.json(), "beneficiaryid"));
            if (bn == null) {
                return State.failure("Unknown beneficiary");
            }
            s.sendOtp("ben:" + str(bn, "id"));
            return State.success("OTP sent successfully", null);
        });

        server.on("POST", "/megatron/validatebeneficiary", call -> {
            JsonObject b = call.json();
            JsonObject bn = beneficiary(s, str(b, "beneficiaryid"));
            if (bn == null) {
                return State.failure("Unknown beneficiary");
            }
            if (!s.checkOtp("ben:" + str(bn, "id"), str(b, "otpValue"))) {
                return State.failure("Invalid OTP");
            }
            bn.addProperty("status", "ACTIVE");
            bn.addProperty("isValidate", "true");
            return State.success("Beneficiary verified successfully", bn);
        });

        // Deleting a beneficiary: at once (v2), or by OTP (delete, then validate).
        server.on("POST", "/megatron/dmt/delete/beneficiary/v2", call -> deleteAtOnce(s, str(call.json(), "beneficiaryid")));
        server.on("POST", "/megatron/dmt/delete/beneficiary", call -> {
            JsonObject bn = beneficiary(s, str(call.json(), "beneficiaryid"));
            if (bn == null) {
                return State.failure("Unknown beneficiary");
            }
            s.sendOtp("del:" + str(bn, "id"));
            JsonObject p = new JsonObject();
            p.addProperty("beneficiaryid", str(bn, "id"));
            return State.success("OTP sent successfully", p);
        });
        server.on("POST", "/megatron/dmt/delete/validate", call -> {
            JsonObject b = call.json();
            JsonObject bn = beneficiary(s, str(b, "beneficiaryid"));
            if (bn == null) {
                return State.failure("Unknown beneficiary");
            }
            if (!s.checkOtp("del:" + str(bn, "id"), str(b, "otpValue"))) {
                return State.failure("0");
            }
            beneficiaries(s).remove(bn);
            return State.success("Beneficiary deleted successfully", new JsonObject());
        });

        // Paid account verification: the wallet pays the charge, the bank returns the holder's
        // name as the account's records have it (the name given, in capitals).
        server.on("POST", "/megatron/dmtaccountverfication", call -> {
            JsonObject b = call.json();
            String acc = b.has("accountnumber") ? str(b, "accountnumber") : str(b, "accountno");
            String ifsc = b.has("ifscode") ? str(b, "ifscode") : str(b, "ifsccode");
            if (acc.length() < 6 || ifsc.length() != 11) {
                return State.failure("Invalid account number or IFSC");
            }
            s.debit(VERIFY_CHARGE);
            String name = str(b, "beneficiaryname").isEmpty() ? "ACCOUNT HOLDER " + acc.substring(acc.length() - 4) : str(b, "beneficiaryname").toUpperCase();
            JsonObject details = new JsonObject();
            details.addProperty("accountNumber", acc);
            details.addProperty("ifscCode", ifsc);
            details.addProperty("beneficiaryName", name);
            JsonObject t = s.addTransaction("DMT-VERIFY", VERIFY_CHARGE, "SUCCESS", details);
            JsonObject res = new JsonObject();
            res.addProperty("beneName", name);
            res.addProperty("remarks", "Account verified");
            res.addProperty("description", "Transaction Successful");
            JsonObject p = new JsonObject();
            p.addProperty("message", "Account verified successfully");
            p.addProperty("orderStatus", "SUCCESS");
            p.addProperty("isWalletFailed", "false");
            p.addProperty("walletMessage", "Rs." + String.format("%.2f", VERIFY_CHARGE) + " debited");
            p.addProperty("reason", "");
            p.addProperty("orderId", str(t, "orderId"));
            p.addProperty("successAmount", String.format("%.2f", VERIFY_CHARGE));
            p.addProperty("failedAmount", "0.00");
            p.addProperty("pendingAmount", "0.00");
            p.addProperty("paymentStatus", "SUCCESS");
            p.add("accValidationRes", res);
            return State.success("Account verified successfully", p);
        });

        server.on("POST", "/megatron/dmt/getlimit", call -> {
            JsonObject sender = senders(s).get(str(call.json(), "mobileNumber"));
            if (sender == null) {
                return State.failure("Sender not registered");
            }
            JsonObject p = new JsonObject();
            p.addProperty("limit", str(sender, "remainingLimit"));
            p.addProperty("monthLimit", String.format("%.2f", SENDER_LIMIT));
            return State.success("Success", p);
        });

        // A transfer: the wallet pays amount + markup, the sender's limit goes down, and the order
        // is recorded (the receipt shows it, the history lists it).
        server.on("POST", "/megatron/dmtmoneytransfer", call -> {
            JsonObject b = call.json();
            JsonObject sender = senderById(s, str(b, "senderid"));
            JsonObject bn = beneficiary(s, str(b, "beneficiaryid"));
            if (sender == null || bn == null || !str(bn, "senderId").equals(str(sender, "id"))) {
                return State.failure("Unknown sender or beneficiary");
            }
            if (!"ACTIVE".equals(str(bn, "status"))) {
                return State.failure("Beneficiary is not active");
            }
            double amount;
            try {
                amount = Double.parseDouble(str(b, "amount"));
            } catch (NumberFormatException e) {
                return State.failure("Invalid amount");
            }
            double limit = Double.parseDouble(str(sender, "remainingLimit"));
            if (amount > limit) {
                return State.failure("Amount exceeds the sender's remaining limit");
            }
            double markup = Math.max(10, Math.round(amount) / 100.0);
            double gst = Math.round(markup * 18) / 100.0;
            int pid = str(b, "productId").isEmpty() ? 0 : Integer.parseInt(str(b, "productId"));
            String product = pid >= 8 && pid < 8 + 2 * CATEGORIES.length ? CATEGORIES[(pid - 8) / 2] : CATEGORIES[0];
            String mode = pid % 2 == 0 ? "IMPS" : "NEFT";
            // A NEFT transfer is queued and settled later: it stays PENDING.
            String status = mode.equals("IMPS") ? "SUCCESS" : "PENDING";
            s.debit(amount + markup);
            sender.addProperty("remainingLimit", String.format("%.2f", limit - amount));
            JsonObject o = new JsonObject();
            o.addProperty("orderAmount", String.format("%.2f", amount));
            o.addProperty("paymentAmount", String.format("%.2f", amount + markup));
            o.addProperty("orderStatus", status);
            o.addProperty("paymentStatus", "SUCCESS");
            o.addProperty("fulfilmentStatus", status);
            o.addProperty("successAmount", String.format("%.2f", status.equals("SUCCESS") ? amount : 0));
            o.addProperty("failedAmount", "0.00");
            o.addProperty("pendingAmount", String.format("%.2f", status.equals("SUCCESS") ? 0 : amount));
            o.addProperty("senderName", str(sender, "name"));
            o.addProperty("senderMobile", str(sender, "mobile"));
            o.addProperty("beneficiaryName", str(bn, "name"));
            o.addProperty("beneficiaryAccNo", str(bn, "accountNumber"));
            o.addProperty("ifsc", str(bn, "ifscCode"));
            o.addProperty("bankName", str(bn, "bankName"));
            o.addProperty("mode", mode);
            o.addProperty("productName", product);
            o.addProperty("markupAmount", markup);
            o.addProperty("gstMarkupAmount", gst);
            o.addProperty("agentName", State.RETAILER_NAME);
            o.addProperty("agentMobile", State.MOBILE);
            String message = status.equals("SUCCESS") ? "Transaction Successful" : "Transaction queued for NEFT settlement";
            o.addProperty("reason", message);
            o.add("dmtfulfilmentList", fulfilments(s, amount, status));
            JsonObject t = s.addTransaction("DMT", amount, status, o);
            t.addProperty("id", str(t, "orderId"));
            t.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
            JsonObject p = new JsonObject();
            p.addProperty("isWalletFailed", "false");
            p.addProperty("walletMessage", "");
            p.addProperty("message", message);
            for (String k : new String[]{"orderStatus", "paymentStatus", "successAmount", "failedAmount", "pendingAmount", "reason"}) {
                p.add(k, t.get(k));
            }
            // The receipt (the history record) for a settled transfer; the status screen shows the rest.
            if (status.equals("SUCCESS")) {
                p.add("dmtTxnHistoryResponseObject", t);
            }
            return State.success(message, p);
        });

        server.on("POST", "/megatron/dmthistory", call -> {
            JsonObject so = call.json().has("searchObject") ? call.json().getAsJsonObject("searchObject") : new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.transactionsOf("DMT")) {
                JsonObject t = e.getAsJsonObject();
                long at = Long.parseLong(str(t, "createdAt"));
                if (so.has("orderId") && !str(so, "orderId").equalsIgnoreCase(str(t, "id"))
                        || so.has("orderStatus") && !str(so, "orderStatus").equalsIgnoreCase(str(t, "orderStatus"))
                        || so.has("startDate") && at < Long.parseLong(str(so, "startDate"))
                        || so.has("endDate") && at > Long.parseLong(str(so, "endDate"))) {
                    continue;
                }
                list.add(t);
            }
            JsonObject p = new JsonObject();
            p.addProperty("searchCount", list.size());
            p.add("searchObjectList", list);
            return State.success("Success", p);
        });
    }

    /** The bank transactions of a transfer: one for each part of at most DmtV2Area.PART, each with its own RRN. */
    static JsonArray fulfilments(State s, double amount, String status) {
        JsonArray ff = new JsonArray();
        for (double left = amount; left > 0; left -= DmtV2Area.PART) {
            JsonObject f = new JsonObject();
            f.addProperty("rrn", s.newId("400000"));
            f.addProperty("fulfilmentAmount", String.format("%.2f", Math.min(DmtV2Area.PART, left)));
            f.addProperty("status", status);
            f.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
            ff.add(f);
        }
        return ff;
    }

    /** Deletes a beneficiary at once; the new money transfer's delete path hands on here too. */
    static JsonObject deleteAtOnce(State s, String id) {
        JsonObject bn = beneficiary(s, id);
        if (bn == null) {
            return State.failure("Unknown beneficiary");
        }
        beneficiaries(s).remove(bn);
        return State.success("Beneficiary deleted successfully", null);
    }
}
