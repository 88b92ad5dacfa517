/*
 * Stores and reads the REST base URL and the socket URL as plain strings in the app's default
 * shared preferences, logging the value on each read and write. The setters commit synchronously,
 * so a getter called right afterwards sees the new value. The getters return an empty string when
 * nothing has been stored yet.
 */
package com.w2a.wings.attendanceApp.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class PreferenceUtilsForURl {

    public static final String PREF_BASE_URL = "pref_base_url";
    public static final String PREF_SOCKET_URL = "pref_socket_url";

    public static void setBaseUrl(Context context, String baseUrl) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PREF_BASE_URL, baseUrl);
        Log.e("AlucarD BaseUrl", baseUrl);
        // commit() writes on the calling thread and returns only after the value is persisted,
        // unlike apply().
        editor.commit();
    }

    public static String getBaseUrl(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String baseUrl = sharedPreferences.getString(PREF_BASE_URL, "");
        Log.e("AlucarD BaseUrl", baseUrl);
        return baseUrl;
    }

    public static void setSocketUrl(Context context, String socket_url) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PREF_SOCKET_URL, socket_url);
        Log.e("AlucarD SockerUrl", socket_url);
        editor.commit();
    }

    /**
     * SocketManager opens its connection with this value, so an empty result here means it has no
     * real address to connect to.
     */
    public static String getSocketUrl(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String socketUrl = sharedPreferences.getString(PREF_SOCKET_URL, "");
        Log.e("AlucarD SockerUrl", socketUrl);
        return socketUrl;
    }
}
