// Part of the backend stand-in (see BackendServer): the paths of the embedded NSDL PAN SDK
// (com/evrevan): the agent's token, PAN applications (each charges the wallet the PAN fee),
// the report of a date range and an order's status.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PanSdkArea implements BackendServer.Area {

    static final double PAN_FEE = 107.0;

    @Override
    public void register(BackendServer server) {
        State state = server.state;
        server.on("POST", "/megatron/pansdk/token", call -> {
            JsonObject body = call.json();
            for (String key : new String[]{"UserName", "AuthKey", "MerchantID", "UniqueAgentID"}) {
                if (!body.has(key) || body.get(key).getAsString().isEmpty()) {
                    return answer("0", "Authentication failed: " + key + " is missing");
                }
            }
            String token = state.newId("PANTOKEN");
            state.store.put("pansdk.token", token);
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            data.addProperty("ekycdocUp", true);
            data.addProperty("adharEKYCPhoto", true);
            JsonObject o = answer("1", "Token generated");
            o.add("data", data);
            return o;
        });
        server.on("POST", "/megatron/pansdk/nsdl/request", call -> {
            JsonObject body = call.json();
            if (!validToken(state, body)) {
                return answer("0", "Invalid token");
            }
            for (String key : new String[]{"applicantType", "lastName", "dob", "gender", "nameOnPancard", "mobileNo", "emailAddress", "place"}) {
                if (!body.has(key) || body.get(key).getAsString().isEmpty()) {
                    return answer("0", key + " is required");
                }
            }
            state.debit(PAN_FEE);
            JsonObject order = state.addTransaction("PANSDK", PAN_FEE, "Pending", body);
            order.addProperty("id", order.get("orderId").getAsString());
            order.addProperty("refId", state.newId("PANREF"));
            order.addProperty("createdOn", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            order.addProperty("firstName", body.has("firstName") ? body.get("firstName").getAsString() : "");
            order.addProperty("nameOnCard", body.get("nameOnPancard").getAsString());
            order.addProperty("email", body.get("emailAddress").getAsString());
            order.addProperty("reason", "");
            order.addProperty("ackNo", "");
            JsonObject forEkycApp = new JsonObject();
            forEkycApp.addProperty("orderId", order.get("id").getAsString());
            forEkycApp.addProperty("refId", order.get("refId").getAsString());
            forEkycApp.addProperty("mode", body.has("appInMode") ? body.get("appInMode").getAsString() : "K");
            return answer("1", forEkycApp.toString());
        });
        server.on("POST", "/megatron/pansdk/report", call -> {
            JsonObject body = call.json();
            SimpleDateFormat picked = new SimpleDateFormat("M/d/yyyy");
            Date from;
            Date to;
            try {
                from = picked.parse(body.get("fromDate").getAsString());
                to = new Date(picked.parse(body.get("toDate").getAsString()).getTime() + 24L * 3600 * 1000 - 1);
            } catch (ParseException | RuntimeException e) {
                return answer(0, "Invalid date range");
            }
            JsonArray rows = new JsonArray();
            for (com.google.gson.JsonElement e : state.transactionsOf("PANSDK")) {
                Date created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(e.getAsJsonObject().get("createdOn").getAsString());
                if (!created.before(from) && !created.after(to)) {
                    rows.add(e);
                }
            }
            JsonObject o = answer(rows.size() > 0 ? 1 : 0, rows.size() > 0 ? "Success" : "No transactions found");
            o.add("transactions", rows);
            return o;
        });
        server.on("POST", "/megatron/pansdk/status", call -> {
            JsonObject body = call.json();
            String id = body.has("pancardOrderId") ? body.get("pancardOrderId").getAsString() : "";
            for (com.google.gson.JsonElement e : state.transactionsOf("PANSDK")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return answer(1, "PAN order " + id + " is " + e.getAsJsonObject().get("status").getAsString());
                }
            }
            return answer(0, "PAN order " + id + " not found");
        });
    }

    private static boolean validToken(State state, JsonObject body) {
        Object token = state.store.get("pansdk.token");
        return token != null && body.has("token") && token.equals(body.get("token").getAsString());
    }

    private static JsonObject answer(Object statusCode, String message) {
        JsonObject o = new JsonObject();
        if (statusCode instanceof Integer) {
            o.addProperty("statusCode", (Integer) statusCode);
        } else {
            o.addProperty("statusCode", (String) statusCode);
        }
        o.addProperty("message", message);
        return o;
    }
}
