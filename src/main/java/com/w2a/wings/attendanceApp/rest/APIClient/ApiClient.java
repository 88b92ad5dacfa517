/*
 * Builds and caches the Retrofit and OkHttp clients used for network calls. getClient lazily
 * creates one shared Retrofit whose OkHttp client adds DB_NAME and SCHEMA_NAME query parameters
 * and auth headers to every request, reading them from Constants each time a request is sent.
 * cancelAllCalls reaches that same client through a static field. Two more cached Retrofit
 * instances point at fixed external hosts and have no interceptor. setUpGlideClient registers a
 * separate OkHttp client with Glide, so image loads carry the same query parameters and access
 * token.
 */
package com.w2a.wings.attendanceApp.rest.APIClient;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.rest.PreferenceUtilsForURl;
import com.w2a.wings.attendanceApp.util.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Shared instance for the app's own API, built once per process by getClient.
     */
    private static Retrofit retrofit = null;
    /**
     * Assigned only inside getClient, so it stays null until getClient has run once.
     */
    private static OkHttpClient client;
    private static APIInterFace apiInterface;
    private static Retrofit other_msg_retrofit;
    private static Retrofit go_msg_retrofit;

    /**
     * Cancels both queued and running calls on the main client. If getClient has not run yet,
     * client is null, and the resulting NullPointerException is caught and printed.
     */
    public static void cancelAllCalls(){
        try {
            client.dispatcher().cancelAll();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Built lazily on first use with Gson and OkHttp's default client, so its requests carry none
     * of the headers or query parameters.
     */
    public static Retrofit getOtherMessageClient(){
        if(other_msg_retrofit == null){
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl("http://sms6.routesms.com:8080/")
                    .addConverterFactory(GsonConverterFactory.create());
            other_msg_retrofit = builder.build();
        }
        return other_msg_retrofit;
    }
    public static Retrofit getGoMessageClient(){
        if(go_msg_retrofit == null){
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl("http://bhashsms.com/")
                    .addConverterFactory(GsonConverterFactory.create());
            go_msg_retrofit = builder.build();
        }
        return go_msg_retrofit;
    }

    /**
     * The Context matters only on the first call, when it supplies the base URL and is captured by
     * the interceptor. Later calls return the cached instance whatever Context they pass.
     */
    public static Retrofit getClient(final Context callingFrom) {
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            // Adds the database/schema query parameters and auth headers to every request
            builder.addInterceptor(new Interceptor() {
                @NonNull
                @Override
                public Response intercept(@NonNull Chain chain) throws IOException {
                    // Fixed fallback values, kept whenever a lookup below fails or returns null.
                    String deviceId_oneTimeToken = "afdawetqwr";
                    String dbName = "attendanceAppDB";
                    String token = "YOUR_DEFAULT_ACCESS_TOKEN";
                    String schema = "asdasdasd";
                    Request original = chain.request();
                    // Each lookup has its own try block, so one failing lookup leaves the values
                    // already resolved by the others.
                    try {
                        deviceId_oneTimeToken = Constants.getOneTimeToken() == null ?  "asdasfqwrqwt" :  Constants.getOneTimeToken();
                    } catch (Exception e){ }
                    try {
                        dbName = Constants.getToken().getDbName() == null ? "attendanceAppDB" : Constants.getToken().getDbName();
                    } catch (Exception e ){}
                    try {
                        token = Constants.getToken().getAuthenticationToken() == null ? "YOUR_DEFAULT_ACCESS_TOKEN" : Constants.getToken().getAuthenticationToken();
                    } catch (Exception e){}
                    try {
                        schema = Constants.getSchemaNameVc(callingFrom) == null ? "asdasdasd" : Constants.getSchemaNameVc(callingFrom);
                    } catch (Exception e){}
                    // A final null check so no null reaches header(). OkHttp rejects null header
                    // values.
                    try{
                        deviceId_oneTimeToken = deviceId_oneTimeToken == null ? "asdqweasda" : deviceId_oneTimeToken;
                        dbName = dbName == null ? "attendanceAppDB" : dbName;
                        token = token == null ? "ioqweoolsadl2das" : token;
                        schema = schema == null ? "asdasdasd": schema;
                    } catch (Exception e){}

                    HttpUrl originalHttpUrl = original.url();

                    // addQueryParameter appends rather than replaces. For example, ".../list?id=5"
                    // becomes ".../list?id=5&DB_NAME=attendanceAppDB&SCHEMA_NAME=…".
                    HttpUrl url = originalHttpUrl.newBuilder()
                            .addQueryParameter("DB_NAME", dbName)
                            .addQueryParameter("SCHEMA_NAME",schema)
                            .build();

                    // header() replaces any existing header with the same name. The method and
                    // body are copied unchanged, so POST payloads pass through.
                    Request.Builder requestBuilder = original.newBuilder()
                            .header("x-access-token", token)
                            .header("one-time-token", deviceId_oneTimeToken)
                            .url(url)
                            .method(original.method(), original.body());

                    Request request = requestBuilder.build();
                    // Logs the full URL, including the added query parameters.
                    Log.d("intercept",request.url().toString());
                    return chain.proceed(request);
                }
            });
            client = builder.build();
            Retrofit.Builder builder1 = new Retrofit.Builder()
                    .baseUrl(PreferenceUtilsForURl.getBaseUrl(callingFrom))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create());
            retrofit = builder1.build();
        }
        return retrofit;
    }

    /**
     * Any failure during setup is swallowed silently, and Glide then keeps its default loader.
     */
    public static void setUpGlideClient(final Context context){
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Unlike the main interceptor, this one sends no one-time-token and takes the schema
            // from the token object rather than from getSchemaNameVc.
            builder.addInterceptor(new Interceptor() {
                @NonNull
                @Override
                public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
                    String dbName = "attendanceAppDB";
                    String token = "YOUR_DEFAULT_ACCESS_TOKEN";
                    String schema = "asdasdasd";

                    Request original = chain.request();
                    // A single try block covers all three lookups. If getToken throws on the first
                    // line, all three keep their defaults. A failure on a later line keeps the
                    // values already assigned.
                    try {
                        dbName = Constants.getToken().getDbName() == null ? "attendanceAppDB" : Constants.getToken().getDbName();
                        token = Constants.getToken().getAuthenticationToken() == null ? "YOUR_DEFAULT_ACCESS_TOKEN" : Constants.getToken().getAuthenticationToken();
                        schema = Constants.getToken().getSchema() == null ? "asdasdasd" : Constants.getToken().getSchema();

                    } catch (Exception e){}

                    HttpUrl originalHttpUrl = original.url();

                    HttpUrl url = originalHttpUrl.newBuilder()
                            .addQueryParameter("DB_NAME", dbName)
                            .addQueryParameter("SCHEMA_NAME",schema)
                            .build();

                    Request.Builder requestBuilder = original.newBuilder()
                            .header("x-access-token", token)
                            .url(url)
                            .method(original.method(), original.body());

                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });
            // No timeouts are set here, so OkHttp's defaults apply instead of the 10 seconds used
            // in getClient.
            OkHttpClient glideClient = builder.build();

            // replace makes Glide fetch every GlideUrl as an InputStream through glideClient, so
            // image requests also pass through the interceptor above.
            Glide.get(context).getRegistry()
                    .replace(GlideUrl.class, InputStream.class,
                            new OkHttpUrlLoader.Factory(glideClient));
        } catch (Exception e){

        }
    }


}
