/*
 * Reacts to location-provider change broadcasts. When the GPS provider is off, it asks every
 * screen currently registered through the static setters to run its settings request. A screen is
 * left out when its field is null, so each screen should register itself and later pass null to
 * stop receiving prompts.
 */
package com.w2a.wings.attendanceApp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.w2a.wings.attendanceApp.activity.EmployeeActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeAttendanceActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeLeaveActivity;

public class GpsLocationReceiver extends BroadcastReceiver {
    /**
     * Static so that a screen registered through a setter is visible to whichever receiver
     * instance handles the broadcast.
     */
    public static EmployeeAttendanceActivity employeeAttendanceActivity;
    public static EmployeeActivity employeeActivity;
    public static EmployeeLeaveActivity employeeLeaveActivity;


    public static EmployeeLeaveActivity getEmployeeLeaveActivity() {
        return employeeLeaveActivity;
    }

    public static void setEmployeeLeaveActivity(EmployeeLeaveActivity employeeLeaveActivity) {
        GpsLocationReceiver.employeeLeaveActivity = employeeLeaveActivity;
    }

    public static EmployeeActivity getEmployeeActivity() {
        return employeeActivity;
    }

    public static void setEmployeeActivity(EmployeeActivity employeeActivity) {
        GpsLocationReceiver.employeeActivity = employeeActivity;
    }

    public static EmployeeAttendanceActivity getEmployeeAttendanceActivity() {
        return employeeAttendanceActivity;
    }

    public static void setEmployeeAttendanceActivity(EmployeeAttendanceActivity employeeAttendanceActivity) {
        GpsLocationReceiver.employeeAttendanceActivity = employeeAttendanceActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only provider-change broadcasts are acted on; any other action is ignored.
        if(intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isEnabled = false;
            try {
                // If the query throws, the provider counts as disabled, so the screens are still
                // prompted.
                isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ignored) {
            }
            if(!isEnabled){
                // gps is off
                if (employeeAttendanceActivity != null) {
                    employeeAttendanceActivity.settingsrequest();
                }

                if(employeeActivity!=null){
                    employeeActivity.settingsrequest();
                }

                // The leave screen's method is named settingsRequest, unlike the other two
                // screens.
                if (employeeLeaveActivity != null) {
                    employeeLeaveActivity.settingsRequest();
                }

            }
        }
    }
}
