/*
 * Checks connectivity in two stages: isNetworkAvailable asks the system whether any network is
 * connected, and hasActiveInternetConnection uses that as a quick gate before a real HTTP request
 * to the server. Results always reach the callback through a main-looper handler, so valueGet may
 * touch views. errorMessage is null exactly when isConnected is true.
 */
package com.w2a.wings.attendanceApp.util.CheckInternet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.rest.PreferenceUtilsForURl;

import java.net.HttpURLConnection;
import java.net.URL;

public class CheckInternet {

    public interface Callback {
        void valueGet(boolean isConnected, String errorMessage);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and that case is treated as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Probes the server's base URL off the main thread and answers on the main thread.
     */
    public static void hasActiveInternetConnection(Context context, final Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (!isNetworkAvailable(context)) {
            // Posted rather than called directly, so the callback always comes later on the main
            // thread, the same as on the HTTP path.
            handler.post(() -> callback.valueGet(false, "No internet connection"));
            return;
        }
        String baseUrl = PreferenceUtilsForURl.getBaseUrl(context);
        // Uses the URL directory string when no base URL has been stored yet.
        final String url = TextUtils.isEmpty(baseUrl) ? context.getString(R.string.url_directory) : baseUrl;
        new Thread(() -> {
            boolean connected;
            String message = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setUseCaches(false);
                // Any HTTP status, even an error code such as 500, counts as connected, and only
                // an exception counts as failure. With both timeouts at 10000 ms, a stalled server
                // can delay the answer by about 20 seconds.
                connection.getResponseCode();
                connection.disconnect();
                connected = true;
            } catch (Exception e) {
                connected = false;
                message = "Unable to reach the server, check your internet connection";
            }
            // Copied into final locals because the lambda can capture only effectively final
            // variables, and connected is assigned in two branches.
            final boolean isConnected = connected;
            final String errorMessage = message;
            handler.post(() -> callback.valueGet(isConnected, errorMessage));
        }).start();
    }
}
