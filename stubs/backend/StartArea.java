// Part of the backend stand-in (see BackendServer): the paths of start, login, dashboard,
// notifications, profile and support (launchActivity/, registration/, fragment/, adapter/,
// PushNotification/, inBuildNotification/, profileModule/).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class StartArea implements BackendServer.Area {

    /** The app version that the server offers; a test raises it to ask for an update. */
    public static int versionCode = 108;
    public static String appVersion = "2.0.7";

    @Override
    public void register(BackendServer server) {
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
    }
}
