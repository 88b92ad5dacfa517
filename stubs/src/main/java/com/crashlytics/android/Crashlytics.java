// Stand-in for the Crashlytics crash reporter: log(String) and logException(Throwable) write to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "logException", t);
    }
}
