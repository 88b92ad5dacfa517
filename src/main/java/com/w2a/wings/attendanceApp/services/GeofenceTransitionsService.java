/*
 * Runs on the IntentService worker thread whenever a geofence event arrives and reports enter or
 * exit events to the server over the shared socket. For each event it reads tenant and user
 * identifiers from default shared preferences. It then builds a JSON record with the employee id,
 * the triggering coordinates and a mock-location flag, and emits it with a reverse-geocoded
 * address. Other transition types send nothing, and any exception ends the handling with no
 * report.
 */
package com.w2a.wings.attendanceApp.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.rest.SocketManager;

import io.socket.client.Socket;

import java.util.List;
import java.util.Locale;

public class GeofenceTransitionsService extends IntentService {

    /**
     * Loaded lazily on the first intent and then reused by later intents handled by this instance.
     */
    private SharedPreferences prefs;
    private Socket socket;

    public GeofenceTransitionsService() {
        super("Geo Fence Transition Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            socket = SocketManager.get(this).getSocket();
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            // A failed event is dropped without any report.
            if (geofencingEvent.hasError()) {
                return;
            }


            if (prefs == null)
                prefs = PreferenceManager.getDefaultSharedPreferences(this);

            Location location = geofencingEvent.getTriggeringLocation();

            // Missing keys give empty strings and -1 ids, and these are sent as they are.
            String databaseName = prefs.getString("databaseName", "");
            String schemaName = prefs.getString("schemaName", "");
            String userName = prefs.getString("userName", "");
            int customerRegistrationId = prefs.getInt("customerRegistrationId", -1);

            boolean isMockLocationOn = isMockLocationOn(location, this);
            int transition = geofencingEvent.getGeofenceTransition();


            JsonObject currentLocation = new JsonObject();
            currentLocation.addProperty("EMPLOYEE_ID", prefs.getInt("employeeId", -1));
            currentLocation.addProperty("LATITUDE", location.getLatitude());
            currentLocation.addProperty("LONGITUDE", location.getLongitude());
            currentLocation.addProperty("IS_MOCK_LOCATION", isMockLocationOn);

            if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                currentLocation.addProperty("TYPE", "In");
                if (socket != null) {
                    // The emit arguments go in a fixed order: registration id as text, the JSON
                    // record, database, schema, user name, address. The Geocoder lookup blocks,
                    // which is allowed here because the handler runs off the main thread.
                    socket.emit("emitgeofencelocation", String.valueOf(customerRegistrationId), currentLocation, databaseName, schemaName, userName, getAddressFromLatLong(location.getLatitude(), location.getLongitude()));
                }
            } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                currentLocation.addProperty("TYPE", "Out");
                if (socket != null) {
                    socket.emit("emitgeofencelocation", String.valueOf(customerRegistrationId), currentLocation, databaseName, schemaName, userName, getAddressFromLatLong(location.getLatitude(), location.getLongitude()));
                }
            }
        } catch (Exception ex) {

        }

    }

    /**
     * On API 18 and later the answer comes from the fix itself; on older versions it comes from
     * the device-wide setting, where any value other than "0" counts as on.
     */
    public static boolean isMockLocationOn(Location location, Context context) {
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
     * Takes the first geocoder match and joins address line, locality and admin area with " ,", so
     * parts A, B and C give "A ,B ,C". Any exception, including an empty result list, returns "".
     */
    private String getAddressFromLatLong(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        StringBuilder stringBuilder = new StringBuilder();
        try {
            List<Address> address = geocoder.getFromLocation(latitude, longitude, 1);
            stringBuilder.append(address.get(0).getAddressLine(0));
            stringBuilder.append(" ," + address.get(0).getLocality());
            stringBuilder.append(" ," + address.get(0).getAdminArea());
        } catch (Exception e) {
            return "";
        }

        if (TextUtils.isEmpty(stringBuilder.toString())) {
            return "";
        }

        return stringBuilder.toString();
    }
}
