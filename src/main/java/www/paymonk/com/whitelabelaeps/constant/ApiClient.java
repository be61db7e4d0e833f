/*
 * Builds the Retrofit instance for the app's REST calls. It sits on an OkHttp client with
 * two-minute timeouts, the Appcontroller.ROUTER and logging interceptors, and a network
 * interceptor. That interceptor stamps each outgoing request with session headers read from shared
 * preferences through the given Context. The returned Retrofit decodes bodies with Gson and
 * resolves relative endpoint paths against a fixed base URL.
 */
package www.paymonk.com.whitelabelaeps.constant;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit = null;
    public static Retrofit getClient(Context context){
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // This is an application interceptor, so it logs each request line before the network
        // interceptor below adds the session headers.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Application interceptors run in the order added, so ROUTER sees each call before the
        // logger does. callTimeout caps the whole call, so a one-minute connect plus a
        // ninety-second read still ends at the two-minute mark.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(2, TimeUnit.MINUTES)
                        .readTimeout(2, TimeUnit.MINUTES)
                        .writeTimeout(2, TimeUnit.MINUTES)
                        .callTimeout(2, TimeUnit.MINUTES)
                        .addInterceptor(Appcontroller.ROUTER)
                        .addInterceptor(httpLoggingInterceptor)
                        .addNetworkInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // Preferences are read on every request, so a token or location
                                // saved after login shows up on the next call. Absent keys fall
                                // back to the defaults shown, such as ownerType RETAILER and
                                // coordinates 0.0. addHeader appends, so a header the request
                                // already has is kept beside these.
                                return chain.proceed(chain.request().newBuilder()
                                        .addHeader("auth-token", CommonMethod.getPrefsData(context,"token",""))
                                        .addHeader("ownerId",CommonMethod.getPrefsData(context,"identificationId","0"))
                                        .addHeader("ownerType",CommonMethod.getPrefsData(context,"ownerType","RETAILER"))
                                        .addHeader("latitude",CommonMethod.getPrefsData(context,"dlat","0.0"))
                                        .addHeader("longitude",CommonMethod.getPrefsData(context,"dlong","0.0"))
                                        .addHeader("mac_address",CommonMethod.getPrefsData(context,"mac",""))
                                        .addHeader("android_app_version",CommonMethod.getPrefsData(context,"android_app_version",""))
                                        .addHeader("android_version_code",CommonMethod.getPrefsData(context,"android_version_code",""))
                                        .build());
                            }
                        })
                        .build();
        // the Retrofit instance is built once and reused; later calls keep the first client
        if(retrofit==null) {
            // Relative @Url values resolve against this base, which ends in a slash, so
            // getBankList becomes .../megatron/getBankList; absolute URLs replace it.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.service.example/megatron/")
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return retrofit;
    }
}
