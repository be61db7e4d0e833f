package www.paymonk.com.whitelabelaeps.constant;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;

/**
 * The application: holds the one Volley request queue that every screen adds its requests to.
 * When the system property backend.url is set, requests for the backend's *.example hosts go to
 * that base instead, with their path kept; unset, URLs go out as written.
 */
public class Appcontroller extends Application {

    private static final Pattern BACKEND_HOST = Pattern.compile("^https?://[^/]+\\.example(/.*)?$");
    private static Appcontroller mInstance;
    private RequestQueue mRequestQueue;

    /** Sends OkHttp (Retrofit) requests through the same rule as Volley's. */
    public static final Interceptor ROUTER = chain -> {
        String url = chain.request().url().toString();
        String routed = route(url);
        return chain.proceed(routed.equals(url) ? chain.request() : chain.request().newBuilder().url(routed).build());
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // CommonMethod.gethead() and getheadVolley() read the prefs through the context its
        // constructor stores; the process's start gives it the application's.
        new CommonMethod(this);
    }

    public static synchronized Appcontroller getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(Appcontroller::route));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public static String route(String url) {
        String base = System.getProperty("backend.url");
        Matcher m = url == null ? null : BACKEND_HOST.matcher(url);
        if (base == null || base.isEmpty() || m == null || !m.matches()) {
            return url;
        }
        return base.replaceAll("/+$", "") + (m.group(1) == null ? "/" : m.group(1));
    }
}
