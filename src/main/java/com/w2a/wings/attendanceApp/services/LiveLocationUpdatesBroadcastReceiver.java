/*
 * Receives batched fused-location results delivered by intent and uses the latest fix in each
 * batch. Every fix goes to the registered progress callback and refreshes the static lat/lang
 * pair, which is zeroed when the fix is mocked. At most once per five minutes per receiver
 * instance, it builds a payload with tenant names. It emits the payload on the "send location"
 * socket event, but only when GlobalFunctions.checkTimeValid accepts the current time against the
 * employee's out time and the product type is above 1. Any failure on the sending path is
 * swallowed.
 */
package com.w2a.wings.attendanceApp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.rest.SocketManager;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.Calendar;

public class LiveLocationUpdatesBroadcastReceiver extends BroadcastReceiver {
    public static double mockLat = 27.986065, mockLong = 86.922623;
    /**
     * Last coordinates from a non-mock fix, or 0.0 after a mocked one; static so other code can
     * read them without a receiver reference.
     */
    public static double lat, lang;
    private static ProgressBarCallback progressBarCallback;
    public Location location;
    public boolean isMockLocationOn = false;
    /**
     * Stays -1 until preferences supply a user id, and is re-read on each broadcast while it is
     * still -1.
     */
    public int uid = -1;
    private LocationResult locationResult;
    /**
     * Starts at 0 so the first fix this instance gets passes the throttle. The value is per
     * instance, so throttling only spans broadcasts handled by the same object.
     */
    private long lastCheckTime = 0;

    public static ProgressBarCallback getProgressBarCallback() {
        return progressBarCallback;
    }

    public static void setProgressBarCallback(ProgressBarCallback progressBarCallback) {
        LiveLocationUpdatesBroadcastReceiver.progressBarCallback = progressBarCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (uid == -1) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            uid = sp.getInt("userId", -1);
        }
        if (LocationResult.hasResult(intent)) {
            locationResult = LocationResult.extractResult(intent);
            // A result can carry several fixes; only the most recent one is used.
            location = locationResult.getLastLocation();

            if (location != null) {
                if (getProgressBarCallback() != null) {
                    // The callback gets every fix, mocked ones included, before any filtering.
                    getProgressBarCallback().callback(location);
                }

                if (!isMockLocationOn(location, context)) {
                    lat = location.getLatitude();
                    lang = location.getLongitude();
                    isMockLocationOn = false;
                } else {
                    isMockLocationOn = true;
                    lat = 0.0;
                    lang = 0.0;
                }

                try {
                    long currentTs = System.currentTimeMillis();
                    // send the location at most once every five minutes
                    if (currentTs > lastCheckTime + 5 * 60 * 1000) {
                        // Updated before the payload is built, so if a later step throws, the next
                        // attempt still waits five minutes.
                        lastCheckTime = currentTs;
                        JsonObject data = new JsonObject();
                        data.addProperty("uid", uid);
                        // The payload holds the raw coordinates even for a mocked fix; the server
                        // tells them apart by the isMockLocation flag.
                        data.addProperty("latitude", location.getLatitude());
                        data.addProperty("longitude", location.getLongitude());
                        data.addProperty("isMockLocation", isMockLocationOn);
                        try {
                            // Any exception while reading the token falls back to fixed database
                            // and schema names.
                            data.addProperty("databaseName", Constants.getToken().getDbName());
                            data.addProperty("schemaName", Constants.getToken().getSchema());
                        } catch (Exception e) {
                            data.addProperty("databaseName", "attendanceAppDB");
                            data.addProperty("schemaName", "dbo");
                        }

                        java.util.Calendar cal = java.util.Calendar.getInstance();
                        int h = cal.get(java.util.Calendar.HOUR_OF_DAY);
                        int m = cal.get(java.util.Calendar.MINUTE);
                        String outTimeVc = Constants.getOutTimeForEmployeeVc(context);
                        // The out time is read as "hours:minutes". For example, "18:30" gives 18
                        // and 30. Text without a colon or with non-numeric parts throws, and the
                        // outer catch then skips the send.
                        String[] outTimeParts = outTimeVc.split(":");
                        if (GlobalFunctions.checkTimeValid(h, m, Integer.parseInt(outTimeParts[0].trim()), Integer.parseInt(outTimeParts[1].trim()))) {
                            if (Constants.getHaajriProductType() > 1) {
                                // The emit happens only for product types above 1; a failure to
                                // get or use the socket ends in the outer catch.
                                SocketManager.get().getSocket().emit("send location", data);
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // Logged for every fix, whether or not it was sent.
                Log.d("Lockant", "accuracy: " + location.getAccuracy() + " lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            }
        }

    }

    /**
     * check mock location is on or off
     *
     * @param location location to check
     * @param context  context used to read the system setting
     * @return boolean type value for mock location on or off
     */
    private static boolean isMockLocationOn(Location location, Context context) {
        // On API 18 and later the answer comes from the fix itself; on older versions it comes
        // from the device-wide setting, where any value other than "0" counts as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return location.isFromMockProvider();
        } else {
            String mockLocation = "0";
            try {
                mockLocation = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return !mockLocation.equals("0");
        }
    }

    /**
     * Called from onReceive, so it runs on the thread that delivers the broadcast, which by
     * default is the main thread.
     */
    public interface ProgressBarCallback {
        void callback(Location location);
    }
}
