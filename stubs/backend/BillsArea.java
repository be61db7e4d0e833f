// Part of the backend stand-in (see BackendServer): the paths of bill payments, recharge, plans, LIC premium and credit-card bills (bbpsModule/, BbpsLatestModule/, recharge/, browsePlanModule/, licPremiumPay/, creditCardModule/).
// Seed data only: the service categories of these areas and their billers/operators/products, plans and circles.
// Everything else is computed: bills from the consumer number, payments debit the wallet and are recorded as
// transactions (services BBPS, RECHARGE, LIC, CREDITCARD) that the history, receipt, status and refund paths read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bills, recharges, LIC premiums and credit-card payments go through register's handlers, which
 * share the server's State: the catalogue, the wallet, the transaction list and the keyed store. A
 * fetched bill is kept in the store under its fetchBillId until paybill (or a quickpay that names
 * that id) removes it, and every BBPS payment marks the biller-and-consumer pair as paid, so any
 * later fetch for that pair fails. A credit-card payment must follow generateCreditCardOtp, whose
 * stored request payCreditCardBill consumes. generateCreditCardRefundOtp sends an OTP only for an
 * order with orderStatus FAILURE and paymentStatus SUCCESS. A claim with a valid OTP credits the
 * wallet and sets paymentStatus to REFUNDED.
 */
public class BillsArea implements BackendServer.Area {

    /** A product (biller/operator) of a sub-category: productId -> [category, sub-category, display name]. */
    static final Map<Integer, String[]> PRODUCTS = new LinkedHashMap<>();

    static {
        PRODUCTS.put(501, new String[]{"BILLPAY", "ELECTRICITY", "City Power", "M"});
        PRODUCTS.put(502, new String[]{"BILLPAY", "ELECTRICITY", "Metro Electric", "N"});
        PRODUCTS.put(511, new String[]{"BILLPAY", "WATER", "Jal Board", "M"});
        PRODUCTS.put(101, new String[]{"RECHARGE", "MOBILE", "Airtel"});
        PRODUCTS.put(102, new String[]{"RECHARGE", "MOBILE", "Jio"});
        PRODUCTS.put(111, new String[]{"RECHARGE", "DTH", "Tata Play"});
        PRODUCTS.put(121, new String[]{"RECHARGE", "ELECTRICITY", "State Electricity Board"});
        PRODUCTS.put(131, new String[]{"RECHARGE", "SUBSCRIPTION", "News Plus"});
        PRODUCTS.put(141, new String[]{"OTT", "OTT", "Movie Box"});
        PRODUCTS.put(301, new String[]{"LICPREMIUMPAY", "ONLINEMODE", "LIC Online"});
        PRODUCTS.put(302, new String[]{"LICPREMIUMPAY", "OFFLINEMODE", "LIC Offline"});
        PRODUCTS.put(401, new String[]{"CREDITCARD", "CREDITCARD", "Credit Card Bill"});
    }

    @Override
    public void register(BackendServer server) {
        State state = server.state;
        addCategories(state);

        // The catalogue of service categories (catalogue/categories) and the wallet balance (checkwalletbalance)
        // are shared paths that another area serves; this area's categories go into state.store "catalogue".

        // ---- products of a sub-category: catalogue/{category}/{sub-category name or display name}
        for (String category : new String[]{"BILLPAY", "RECHARGE", "OTT", "LICPREMIUMPAY", "CREDITCARD"}) {
            server.on("GET", "/megatron/catalogue/" + category + "/*", call -> {
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, String[]> p : PRODUCTS.entrySet()) {
                    String[] v = p.getValue();
                    if (v[0].equals(category) && (v[1].equalsIgnoreCase(call.rest) || displayName(v[1]).equalsIgnoreCase(call.rest))) {
                        list.add(product(p.getKey()));
                    }
                }
                return list.size() == 0 ? State.failure("No operator found for " + call.rest) : State.success("Operators", list);
            });
        }
        server.on("GET", "/megatron/catalogue/attribute/*", call -> attributes(call.rest));

        // ---- BBPS
        server.on("POST", "/megatron/bbps/fetch/parameters", call -> {
            String[] p = PRODUCTS.get(intOf(call.json().get("productId")));
            if (p == null || !p[0].equals("BILLPAY")) {
                return State.failure("Unknown biller");
            }
            JsonObject param = new JsonObject();
            param.addProperty("type", "NUMERIC");
            param.addProperty("lable", "Consumer Number");
            param.addProperty("isMandatory", true);
            param.addProperty("minLength", "6");
            param.addProperty("maxLength", "12");
            param.addProperty("regex", "^[0-9]{6,12}$");
            JsonArray params = new JsonArray();
            params.add(param);
            JsonObject payload = new JsonObject();
            payload.addProperty("billFetch", "M".equals(p[3]));
            payload.addProperty("billerDescription", p[2] + " accepts payments up to the due date");
            payload.add("customParams", params);
            return State.success("Biller parameters", payload);
        });
        server.on("POST", "/megatron/bbpsFetchBill", call -> {
            JsonObject body = call.json();
            Integer productId = body.has("productId") ? intOf(body.get("productId")) : productOfBiller(str(body, "billerId"));
            String consumer = firstParam(body);
            if (productId == null || !PRODUCTS.containsKey(productId)) {
                return State.failure("Unknown biller");
            }
            if (!consumer.matches("[0-9]{6,12}")) {
                return State.failure("Invalid consumer number");
            }
            if (state.store.containsKey("bills.paid." + productId + ":" + consumer)) {
                return State.failure("No bill due for consumer " + consumer);
            }
            double amount = billAmount(consumer);
            String fetchBillId = state.newId("FB");
            LocalTime start = LocalTime.now().withNano(0);
            LocalTime end = start.plusMinutes(10);
            String billDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String dueDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 15L * 86400000));
            JsonObject bill = new JsonObject();
            bill.addProperty("productId", productId);
            bill.addProperty("consumerNumber", consumer);
            bill.addProperty("customerMobileNumber", str(body, "customerMobileNumber"));
            bill.addProperty("amount", String.format("%.2f", amount));
            state.store.put("bills.fetch." + fetchBillId, bill);

            JsonObject details = new JsonObject();
            details.addProperty("customerName", customerName(consumer));
            details.addProperty("billNumber", "BN" + consumer);
            details.addProperty("billDate", billDate);
            details.addProperty("dueDate", dueDate);
            details.addProperty("billPeriod", "MONTHLY");
            JsonObject payload = new JsonObject();
            payload.addProperty("customerName", customerName(consumer));
            payload.addProperty("fetchBillId", fetchBillId);
            payload.addProperty("uniqueId", "U" + fetchBillId);
            payload.addProperty("billDate", billDate);
            payload.addProperty("dueDate", dueDate);
            payload.addProperty("amount", String.format("%.2f", amount));
            payload.addProperty("billerName", PRODUCTS.get(productId)[2]);
            payload.addProperty("responseStatus", "SU");
            payload.addProperty("responseDescription", "Bill fetched");
            payload.add("sessionStartAt", time(start));
            payload.add("sessionEndAt", time(end));
            payload.add("consumerDetailsMap", details);
            return State.success("Bill fetched", payload);
        });
        server.on("POST", "/megatron/bbps/paybill", call -> {
            JsonObject body = call.json();
            JsonObject bill = (JsonObject) state.store.get("bills.fetch." + str(body, "fetchBillId"));
            if (bill == null) {
                return State.failure("Invalid fetch bill id");
            }
            JsonObject payload = payBbps(state, bill.get("productId").getAsInt(), bill.get("consumerNumber").getAsString(),
                    bill.get("customerMobileNumber").getAsString(), bill.get("amount").getAsDouble());
            state.store.remove("bills.fetch." + str(body, "fetchBillId"));
            return State.success("Bill paid", payload);
        });
        server.on("POST", "/megatron/bbps/quickpay", call -> {
            JsonObject body = call.json();
            Integer productId = intOf(body.get("productId"));
            String consumer = firstParam(body);
            if (productId == null || !PRODUCTS.containsKey(productId) || !PRODUCTS.get(productId)[0].equals("BILLPAY")) {
                return State.failure("Unknown biller");
            }
            if (consumer.isEmpty()) {
                return State.failure("Invalid consumer number");
            }
            double amount;
            try {
                amount = Double.parseDouble(str(body, "billAmount"));
            } catch (NumberFormatException e) {
                return State.failure("Invalid amount");
            }
            if (body.has("fetchBillId")) {
                state.store.remove("bills.fetch." + str(body, "fetchBillId"));
            }
            String mobile = body.has("customerMobileNumber") ? str(body, "customerMobileNumber") : State.MOBILE;
            return State.success("Bill paid", payBbps(state, productId, consumer, mobile, amount));
        });
        server.on("POST", "/megatron/bbps/txnsearch", call -> {
            JsonObject body = call.json();
            JsonObject search = body.has("searchObject") ? body.getAsJsonObject("searchObject") : new JsonObject();
            JsonArray rows = new JsonArray();
            for (JsonElement e : state.transactionsOf("BBPS")) {
                JsonObject t = e.getAsJsonObject();
                if (matches(search, "customerMobileNo", t, "customerMobileNumber") && matches(search, "status", t, "orderStatus")
                        && matches(search, "id", t, "id") && matches(search, "referenceId", t, "refId")
                        && inRange(search, t.get("updatedAt").getAsLong())) {
                    rows.add(t);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("searchObjectList", page(rows, body));
            payload.addProperty("totalCount", rows.size());
            return State.success("Transactions", payload);
        });

        // ---- recharge and plans
        server.on("POST", "/megatron/recharge", call -> {
            state.requireCurrentApp();
            JsonObject body = call.json();
            Integer productId = intOf(body.get("productId"));
            String[] p = productId == null ? null : PRODUCTS.get(productId);
            if (p == null || !(p[0].equals("RECHARGE") || p[0].equals("OTT"))) {
                return State.failure("Select a valid operator");
            }
            String consumer = str(body, "consumerNo");
            if (consumer.isEmpty()) {
                return State.failure("Invalid consumer number");
            }
            double amount;
            try {
                amount = Double.parseDouble(str(body, "rechargeAmount"));
            } catch (NumberFormatException e) {
                return State.failure("Invalid amount");
            }
            state.debit(amount);
            JsonObject t = new JsonObject();
            t.addProperty("categoryName", p[0]);
            t.addProperty("subCategoryName", p[1]);
            t.addProperty("operatorName", p[2]);
            t.addProperty("consumerNo", consumer);
            t.addProperty("orderAmount", String.format("%.2f", amount));
            t.addProperty("paymentAmount", String.format("%.2f", amount));
            t.addProperty("clientTransactionId", str(body, "clientTransactionID"));
            t.addProperty("orderStatus", "SUCCESS");
            t.addProperty("paymentStatus", "SUCCESS");
            t.addProperty("responseMessage", "Recharge successful");
            t.addProperty("updatedDate", System.currentTimeMillis());
            t.addProperty("commissionAmt", "0.00");
            t.addProperty("gstAmt", "0.00");
            t.addProperty("tdsAmt", "0.00");
            if (body.has("planId")) {
                t.addProperty("planId", str(body, "planId"));
            }
            JsonObject rec = state.addTransaction("RECHARGE", amount, "SUCCESS", t);
            t.addProperty("orderId", rec.get("orderId").getAsString());
            return State.success("Recharge successful", t);
        });
        server.on("POST", "/megatron/fetchebill", call -> {
            state.requireCurrentApp();
            JsonObject search = call.json().has("searchObject") ? call.json().getAsJsonObject("searchObject") : new JsonObject();
            Integer productId = intOf(search.get("productId"));
            String[] p = productId == null ? null : PRODUCTS.get(productId);
            String number = str(search, "mobileNumber");
            if (p == null) {
                return State.failure("Select a valid operator");
            }
            if (!number.matches("[0-9]{6,12}")) {
                return State.failure("Invalid consumer number");
            }
            JsonArray rdata = new JsonArray();
            if (p[1].equals("OTT") || p[1].equals("SUBSCRIPTION")) {
                int[][] plans = {{1, 149}, {3, 399}, {12, 1299}};
                for (int[] plan : plans) {
                    JsonObject o = new JsonObject();
                    o.addProperty("planId", productId + "-" + plan[0]);
                    o.addProperty("planCode", "P" + plan[0] + "M");
                    o.addProperty("duration", plan[0] + (plan[0] == 1 ? " Month" : " Months"));
                    o.addProperty("billamount", String.valueOf(plan[1]));
                    rdata.add(o);
                }
            } else {
                JsonObject o = new JsonObject();
                o.addProperty("customerName", customerName(number));
                o.addProperty("billNumber", "BN" + number);
                o.addProperty("billamount", String.format("%.2f", billAmount(number)));
                o.addProperty("duedate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 15L * 86400000)));
                rdata.add(o);
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("operator", p[2]);
            payload.add("rdata", rdata);
            return State.success("Bill fetched", payload);
        });
        server.on("GET", "/megatron/recharge/circleCode/*", call -> {
            Integer productId = intOf(new com.google.gson.JsonPrimitive(call.rest));
            if (productId == null || !PRODUCTS.containsKey(productId)) {
                return State.failure("Unknown operator");
            }
            JsonArray circles = new JsonArray();
            String[][] seed = {{"5", "Delhi Ncr"}, {"16", "Mumbai"}, {"11", "Karnataka"}};
            for (String[] c : seed) {
                JsonObject o = new JsonObject();
                o.addProperty("circleId", c[0]);
                o.addProperty("circleName", c[1]);
                circles.add(o);
            }
            return State.success("Circles", circles);
        });
        server.on("POST", "/megatron/recharge/plans/search", call -> {
            JsonObject search = call.json().has("searchObject") ? call.json().getAsJsonObject("searchObject") : new JsonObject();
            Integer productId = search.has("operatorName") ? intOf(search.getAsJsonObject("operatorName").get("id")) : null;
            if (productId == null || !PRODUCTS.containsKey(productId)) {
                return State.failure("Unknown operator");
            }
            // Plans differ by operator (its id shifts the prices a little).
            int shift = productId % 10;
            JsonObject rdata = new JsonObject();
            rdata.add("Topup", plans(new int[]{10 + shift, 100 + shift}, "Talktime", "NA"));
            rdata.add("Data", plans(new int[]{199 + shift, 299 + shift}, "1.5 GB/day, unlimited calls", "28 days"));
            JsonObject payload = new JsonObject();
            payload.add("rdata", rdata);
            return State.success("Plans", payload);
        });

        // ---- LIC premium
        server.on("POST", "/megatron/fetchLicBill", call -> {
            JsonObject body = call.json();
            String number = str(body, "canumber");
            JsonObject payload = new JsonObject();
            if (!number.matches("[0-9]{9,10}")) {
                payload.addProperty("status", false);
                payload.addProperty("message", "Invalid policy number");
                return State.success("Bill fetch", payload);
            }
            double amount = billAmount(number);
            JsonObject billFetch = new JsonObject();
            billFetch.addProperty("acceptPartPay", false);
            billFetch.addProperty("acceptPayment", true);
            billFetch.addProperty("billAmount", String.format("%.2f", amount));
            billFetch.addProperty("billnetamount", String.format("%.2f", amount));
            billFetch.addProperty("cellNumber", number);
            billFetch.addProperty("maxBillAmount", (long) amount + 1);
            billFetch.addProperty("userName", customerName(number));
            payload.addProperty("status", true);
            payload.addProperty("message", "Bill fetched");
            payload.addProperty("name", customerName(number));
            payload.addProperty("amount", String.format("%.2f", amount));
            payload.addProperty("duedate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000)));
            payload.addProperty("ad2", str(body, "mode"));
            payload.addProperty("ad3", "LIC");
            payload.addProperty("responseCode", 1);
            payload.add("bill_fetch", billFetch);
            return State.success("Bill fetch", payload);
        });
        server.on("POST", "/megatron/payLicBill", call -> {
            JsonObject body = call.json();
            String number = str(body, "canumber");
            if (!number.matches("[0-9]{9,10}")) {
                return State.failure("Invalid policy number");
            }
            double amount;
            try {
                amount = Double.parseDouble(str(body, "amount"));
            } catch (NumberFormatException e) {
                return State.failure("Invalid amount");
            }
            double opening = state.balance;
            state.debit(amount);
            String refid = str(body, "referenceid").isEmpty() ? state.newId("LIC") : str(body, "referenceid");
            JsonObject t = new JsonObject();
            t.addProperty("canumber", number);
            t.addProperty("clintRefId", refid);
            t.addProperty("refid", refid);
            t.addProperty("orderAmount", String.format("%.2f", amount));
            t.addProperty("orderStatus", "SUCCESS");
            t.addProperty("createdDate", System.currentTimeMillis());
            t.addProperty("gstAmt", "0.00");
            t.addProperty("tdsamount", "0.00");
            t.addProperty("commissionAmt", String.format("%.2f", amount * 0.005));
            t.addProperty("ackno", (int) (state.transactions.size() + 700001));
            t.addProperty("txnid", "LT" + refid);
            JsonObject rec = state.addTransaction("LIC", amount, "SUCCESS", t);
            JsonObject payload = new JsonObject();
            payload.addProperty("ackno", t.get("ackno").getAsInt());
            payload.addProperty("amount", String.format("%.2f", amount));
            payload.addProperty("opening", String.format("%.2f", opening));
            payload.addProperty("closing", String.format("%.2f", state.balance));
            payload.addProperty("date", State.now());
            payload.addProperty("message", "Premium paid successfully");
            payload.addProperty("operatorid", "LT" + refid);
            payload.addProperty("orderId", Integer.parseInt(rec.get("orderId").getAsString().substring("LIC".length())));
            payload.addProperty("refid", refid);
            payload.addProperty("responseCode", 1);
            payload.addProperty("response_code", 1);
            payload.addProperty("status", "true");
            return State.success("Premium paid", payload);
        });
        server.on("POST", "/megatron/getLicBillStatus", call -> {
            String ref = str(call.json(), "referenceid");
            JsonObject payload = new JsonObject();
            for (JsonElement e : state.transactionsOf("LIC")) {
                JsonObject t = e.getAsJsonObject();
                if (ref.equals(str(t, "refid")) || ref.equals(str(t, "orderId"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("canumber", str(t, "canumber"));
                    data.addProperty("txnid", str(t, "txnid"));
                    data.addProperty("refid", str(t, "refid"));
                    data.addProperty("amount", str(t, "orderAmount"));
                    data.addProperty("status", "SUCCESS".equals(str(t, "orderStatus")) ? "1" : "0");
                    data.addProperty("refunded", "false");
                    data.addProperty("dateadded", str(t, "createdAt"));
                    payload.addProperty("status", true);
                    payload.addProperty("message", "Transaction found");
                    payload.add("data", data);
                    return State.success("Status", payload);
                }
            }
            payload.addProperty("status", false);
            payload.addProperty("message", "No transaction found for " + ref);
            return State.success("Status", payload);
        });
        server.on("POST", "/megatron/licHistory", call -> history(state, "LIC", call.json()));

        // ---- credit-card bills
        server.on("POST", "/megatron/generateCreditCardOtp", call -> {
            JsonObject body = call.json();
            String card = str(body, "card_number");
            if (card.length() < 16 || str(body, "mobile").length() != 10) {
                return State.failure("Invalid card or mobile number");
            }
            String refId = state.newId("CC");
            state.store.put("bills.cc." + refId, body);
            state.sendOtp("cc:" + str(body, "mobile"));
            JsonObject payload = new JsonObject();
            payload.addProperty("status", "true");
            payload.addProperty("refId", refId);
            payload.addProperty("message", "OTP sent to " + str(body, "mobile"));
            return State.success("OTP sent", payload);
        });
        server.on("POST", "/megatron/payCreditCardBill", call -> {
            JsonObject body = call.json();
            String refId = str(body, "refid");
            JsonObject started = (JsonObject) state.store.get("bills.cc." + refId);
            if (started == null) {
                return State.failure("Unknown reference id");
            }
            if (!state.checkOtp("cc:" + str(started, "mobile"), otp(body))) {
                return State.failure("Invalid OTP");
            }
            state.store.remove("bills.cc." + refId);
            double amount = Double.parseDouble(str(started, "amount"));
            state.debit(amount);
            String card = str(started, "card_number");
            // The card's bank declines cards ending in 0000; the wallet was debited, so the order can be refunded.
            boolean declined = card.endsWith("0000");
            String masked = "XXXXXXXXXXXX" + card.substring(card.length() - 4);
            JsonObject t = new JsonObject();
            t.addProperty("refId", refId);
            t.addProperty("clintRefId", refId);
            t.addProperty("ackno", String.valueOf(800000 + state.transactions.size() + 1));
            t.addProperty("name", str(started, "name"));
            t.addProperty("mobile", str(started, "mobile"));
            t.addProperty("cardNumber", masked);
            t.addProperty("consumerNo", masked);
            t.addProperty("network", str(started, "network"));
            t.addProperty("remarks", str(started, "remarks"));
            t.addProperty("orderAmount", String.format("%.2f", amount));
            t.addProperty("orderStatus", declined ? "FAILURE" : "SUCCESS");
            t.addProperty("paymentStatus", "SUCCESS");
            t.addProperty("bankResponseCode", declined ? "05" : "00");
            t.addProperty("bankResponseMessage", declined ? "Declined by bank" : "Approved");
            t.addProperty("message", declined ? "Payment declined by the card's bank" : "Bill paid successfully");
            t.addProperty("createdDate", System.currentTimeMillis());
            t.addProperty("gstAmt", "0.00");
            t.addProperty("tdsamount", "0.00");
            t.addProperty("commissionAmt", "0.00");
            JsonObject rec = state.addTransaction("CREDITCARD", amount, declined ? "FAILURE" : "SUCCESS", t);
            JsonObject payload = t.deepCopy();
            payload.addProperty("orderId", rec.get("orderId").getAsString());
            payload.addProperty("createdAt", t.get("createdDate").getAsLong());
            return State.success("Payment processed", payload);
        });
        server.on("POST", "/megatron/creditcardHistory", call -> history(state, "CREDITCARD", call.json()));
        server.on("POST", "/megatron/generateCreditCardRefundOtp", call -> {
            JsonObject body = call.json();
            JsonObject t = creditCardTxn(state, str(body, "refid"));
            JsonObject payload = new JsonObject();
            if (t == null || !str(t, "ackno").equals(str(body, "ackno"))) {
                payload.addProperty("status", "false");
                payload.addProperty("message", "No transaction found");
            } else if (!"FAILURE".equals(str(t, "orderStatus")) || !"SUCCESS".equals(str(t, "paymentStatus"))) {
                payload.addProperty("status", "false");
                payload.addProperty("message", "Transaction is not refundable");
            } else {
                state.sendOtp("ccrefund:" + str(t, "mobile"));
                payload.addProperty("status", "true");
                payload.addProperty("message", "OTP sent to " + str(t, "mobile"));
            }
            return State.success("Refund OTP", payload);
        });
        server.on("POST", "/megatron/claimCreditCardRefund", call -> {
            JsonObject body = call.json();
            JsonObject t = creditCardTxn(state, str(body, "refid"));
            JsonObject payload = new JsonObject();
            if (t == null || !"SUCCESS".equals(str(t, "paymentStatus"))) {
                payload.addProperty("status", "false");
                payload.addProperty("message", "Transaction is not refundable");
            } else if (!state.checkOtp("ccrefund:" + str(t, "mobile"), otp(body))) {
                payload.addProperty("status", "false");
                payload.addProperty("message", "Invalid OTP");
            } else {
                double amount = Double.parseDouble(str(t, "orderAmount"));
                state.credit(amount);
                t.addProperty("paymentStatus", "REFUNDED");
                payload.addProperty("status", "true");
                payload.addProperty("message", "Refund of Rs " + str(t, "orderAmount") + " credited to wallet");
            }
            return State.success("Refund", payload);
        });
        server.on("POST", "/megatron/creditCardStatusEnquiry", call -> {
            JsonObject t = creditCardTxn(state, str(call.json(), "refid"));
            JsonObject payload = new JsonObject();
            if (t == null) {
                payload.addProperty("status", "false");
                payload.addProperty("message", "No transaction found");
                return State.success("Status", payload);
            }
            JsonObject data = new JsonObject();
            data.addProperty("dateadded", str(t, "createdAt"));
            data.addProperty("txnid", str(t, "ackno"));
            data.addProperty("refid", str(t, "refId"));
            data.addProperty("amount", str(t, "orderAmount"));
            data.addProperty("status", str(t, "orderStatus"));
            data.addProperty("charge", "0.00");
            data.addProperty("name", str(t, "name"));
            data.addProperty("mobile", str(t, "mobile"));
            data.addProperty("card_number", str(t, "cardNumber"));
            data.addProperty("network", str(t, "network"));
            data.addProperty("remarks", str(t, "remarks"));
            payload.addProperty("status", "true");
            payload.addProperty("message", "Status found");
            payload.add("data", data);
            return State.success("Status", payload);
        });
    }

    // ---------------------------------------------------------------- seed

    private static void addCategories(State state) {
        JsonArray catalogue = state.catalogue();
        catalogue.add(category("BILLPAY", "Bill Payment", new String[][]{{"ELECTRICITY", "Electricity", "ACTIVE", "11"}, {"WATER", "Water", "ACTIVE", "12"}, {"GAS", "Gas", "INACTIVE", "13"}}));
        catalogue.add(category("RECHARGE", "Recharge", new String[][]{{"MOBILE", "Mobile", "ACTIVE", "1"}, {"DTH", "DTH", "ACTIVE", "2"}, {"ELECTRICITY", "Electricity", "ACTIVE", "3"}, {"SUBSCRIPTION", "Subscription", "ACTIVE", "4"}}));
        catalogue.add(category("OTT", "OTT", new String[][]{{"OTT", "OTT", "ACTIVE", "5"}}));
        catalogue.add(category("LICPREMIUMPAY", "LIC Premium", new String[][]{{"ONLINEMODE", "Online Mode", "ACTIVE", "21"}, {"OFFLINEMODE", "Offline Mode", "ACTIVE", "22"}}));
        catalogue.add(category("CREDITCARD", "Credit Card", new String[][]{{"CREDITCARD", "Credit Card Bill", "ACTIVE", "31"}}));
    }

    private static JsonObject category(String name, String displayName, String[][] subs) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < subs.length; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("serialNumber", i + 1);
            s.addProperty("name", subs[i][0]);
            s.addProperty("displayName", subs[i][1]);
            s.addProperty("status", subs[i][2]);
            s.addProperty("categoryId", subs[i][3]);
            s.addProperty("iconUrl", "");
            list.add(s);
        }
        return State.category(name, displayName, list);
    }

    private static String displayName(String sub) {
        return sub.charAt(0) + sub.substring(1).toLowerCase();
    }

    private static JsonObject product(int productId) {
        String[] p = PRODUCTS.get(productId);
        JsonObject operator = new JsonObject();
        operator.addProperty("id", productId);
        operator.addProperty("displayName", p[2]);
        operator.addProperty("name", p[2].toUpperCase().replace(' ', '_'));
        if (p[0].equals("BILLPAY")) {
            operator.addProperty("billerId", "BLR" + productId);
            operator.addProperty("billerName", p[2]);
            operator.addProperty("billerType", "BILLER");
            operator.addProperty("billCategory", displayName(p[1]));
            operator.addProperty("billFetchFlag", p[3]);
            operator.addProperty("billerCoverage", "IND");
            operator.addProperty("paymentMode", "Cash");
            JsonObject param = new JsonObject();
            param.addProperty("paramName", "Consumer Number");
            param.addProperty("dataType", "NUMERIC");
            param.addProperty("optional", "false");
            param.addProperty("minLength", 6);
            param.addProperty("maxLength", 12);
            JsonArray params = new JsonArray();
            params.add(param);
            operator.add("billerParams", params);
        }
        JsonObject o = new JsonObject();
        o.addProperty("productId", productId);
        o.add("operator", operator);
        JsonObject sub = new JsonObject();
        sub.addProperty("name", p[1]);
        o.add("subCategory", sub);
        return o;
    }

    /** The form of a recharge product: which inputs it takes and whether plans can be browsed. */
    private static JsonObject attributes(String id) {
        Integer productId = intOf(new com.google.gson.JsonPrimitive(id));
        String[] p = productId == null ? null : PRODUCTS.get(productId);
        if (p == null) {
            return State.failure("Unknown product");
        }
        JsonArray list = new JsonArray();
        switch (p[1]) {
            case "MOBILE":
                list.add(attribute("Mobile Number", "Enter 10 digit mobile number"));
                list.add(attribute("Browse Plan", "true"));
                break;
            case "DTH":
                list.add(attribute("Subscriber ID", "Enter subscriber id"));
                list.add(attribute("Browse Plan", "false"));
                break;
            case "ELECTRICITY":
                list.add(attribute("Consumer Number", "Enter consumer number"));
                list.add(attribute("Browse Plan", "false"));
                break;
            default:
                list.add(attribute("Mobile Number", "Enter registered mobile number"));
                list.add(attribute("Email", "Enter email"));
                list.add(attribute("Browse Plan", "true"));
        }
        list.add(attribute("Amount", "Enter amount"));
        list.add(attribute("Button", "PROCEED"));
        JsonObject payload = new JsonObject();
        payload.addProperty("productId", productId);
        payload.add("attributeDetailList", list);
        return State.success("Attributes", payload);
    }

    private static JsonObject attribute(String name, String special) {
        JsonObject o = new JsonObject();
        o.addProperty("attributeName", name);
        o.addProperty("attributeSpecialData", special);
        return o;
    }

    private static JsonArray plans(int[] amounts, String desc, String validity) {
        JsonArray a = new JsonArray();
        for (int rs : amounts) {
            JsonObject o = new JsonObject();
            o.addProperty("rs", String.valueOf(rs));
            o.addProperty("desc", desc);
            o.addProperty("validity", validity);
            a.add(o);
        }
        return a;
    }

    // ---------------------------------------------------------------- computed

    /** A bill's amount, computed from the consumer number (the same number always owes the same). */
    static double billAmount(String number) {
        long n = 0;
        for (char c : number.toCharArray()) {
            n = n * 31 + c;
        }
        return 100 + Math.floorMod(n, 490000) / 100.0;
    }

    static String customerName(String number) {
        return "Consumer " + number.substring(Math.max(0, number.length() - 4));
    }

    private static JsonObject time(LocalTime t) {
        JsonObject o = new JsonObject();
        o.addProperty("hour", t.getHour());
        o.addProperty("minute", t.getMinute());
        o.addProperty("second", t.getSecond());
        return o;
    }

    /** Debits the wallet, records a BBPS transaction and returns the payload both receipts read. */
    private static JsonObject payBbps(State state, int productId, String consumer, String mobile, double amount) {
        String[] p = PRODUCTS.get(productId);
        state.debit(amount);
        state.store.put("bills.paid." + productId + ":" + consumer, true);
        String refId = state.newId("BBPS");
        long now = System.currentTimeMillis();
        JsonObject t = new JsonObject();
        t.addProperty("refId", refId);
        t.addProperty("billerName", p[2]);
        t.addProperty("categoryName", displayName(p[1]));
        t.addProperty("billType", "BILLPAY");
        t.addProperty("billMobileNumber", consumer);
        t.addProperty("customerMobileNumber", mobile);
        t.addProperty("orderAmount", String.format("%.2f", amount));
        t.addProperty("commissionAmount", String.format("%.2f", amount * 0.002));
        t.addProperty("orderStatus", "SUCCESS");
        t.addProperty("responseMessage", "Bill paid successfully");
        t.addProperty("agentDetails", State.RETAILER_NAME);
        t.addProperty("url", "https://bbps.example/receipt/" + refId);
        t.addProperty("updatedAt", now);
        JsonObject rec = state.addTransaction("BBPS", amount, "SUCCESS", t);
        String id = rec.get("orderId").getAsString().substring("BBPS".length());
        rec.addProperty("id", id);
        t.addProperty("id", id);

        JsonObject receipt = new JsonObject();
        receipt.addProperty("ownerName", State.RETAILER_NAME);
        receipt.addProperty("ownerMobileNumber", State.MOBILE);
        receipt.addProperty("transactionId", refId);
        receipt.addProperty("transactionDate", State.now());
        receipt.addProperty("billerName", p[2]);
        receipt.addProperty("customerName", customerName(consumer));
        receipt.addProperty("consumerNumber", consumer);
        receipt.addProperty("billAmount", String.format("%.2f", amount));
        receipt.addProperty("paymentMode", "Cash");
        receipt.addProperty("status", "SUCCESS");
        t.add("receiptMap", receipt);
        return t;
    }

    private static JsonObject creditCardTxn(State state, String refId) {
        for (JsonElement e : state.transactionsOf("CREDITCARD")) {
            if (refId.equals(str(e.getAsJsonObject(), "refId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** LIC and credit-card history: filters by order id, status and date range, newest first, paged. */
    private static JsonObject history(State state, String service, JsonObject body) {
        JsonObject search = body.has("searchObject") ? body.getAsJsonObject("searchObject") : new JsonObject();
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.transactionsOf(service)) {
            JsonObject t = e.getAsJsonObject();
            if (matches(search, "orderId", t, "orderId") && matches(search, "orderStatus", t, "orderStatus")
                    && inRange(search, t.get("createdDate").getAsLong())) {
                rows.add(t);
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("searchObjectList", page(rows, body));
        payload.addProperty("totalCount", rows.size());
        return State.success("Transactions", payload);
    }

    private static boolean matches(JsonObject search, String key, JsonObject t, String field) {
        String want = str(search, key);
        return want.isEmpty() || want.equalsIgnoreCase(str(t, field));
    }

    /** startDate/endDate as "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy-M-d" or "dd-MM-yyyy". */
    private static boolean inRange(JsonObject search, long time) {
        Long start = date(str(search, "startDate"), false);
        Long end = date(str(search, "endDate"), true);
        return (start == null || time >= start) && (end == null || time <= end);
    }

    private static Long date(String s, boolean endOfDay) {
        if (s.isEmpty()) {
            return null;
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-M-d", "dd-MM-yyyy"}) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(f);
                sdf.setLenient(false);
                long t = sdf.parse(s).getTime();
                return endOfDay && !f.contains("HH") ? t + 86400000L - 1 : t;
            } catch (java.text.ParseException ignored) {
            }
        }
        return null;
    }

    private static JsonArray page(JsonArray rows, JsonObject body) {
        JsonObject paging = body.has("paging") ? body.getAsJsonObject("paging") : new JsonObject();
        int pageNo = paging.has("pageNo") ? paging.get("pageNo").getAsInt() : 1;
        int count = paging.has("count") ? paging.get("count").getAsInt() : 20;
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * count; i < Math.min(rows.size(), pageNo * count); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static Integer productOfBiller(String billerId) {
        for (Integer id : PRODUCTS.keySet()) {
            if (("BLR" + id).equals(billerId)) {
                return id;
            }
        }
        return null;
    }

    private static String firstParam(JsonObject body) {
        if (body.has("billerParam") && body.get("billerParam").isJsonArray() && body.getAsJsonArray("billerParam").size() > 0) {
            return str(body.getAsJsonArray("billerParam").get(0).getAsJsonObject(), "paramValue");
        }
        return "";
    }

    /** The OTP as the app sends it: the digits typed, leading zeros included. */
    private static String otp(JsonObject body) {
        return str(body, "otp").trim();
    }

    private static Integer intOf(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? null : Integer.valueOf(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
