/*
 * Shows today's attendance state loaded from the server and lets the employee check in or out with
 * the current location. While the screen is in front it requests one-second high-accuracy fixes
 * through a broadcast receiver that calls hasLocationResult, which keeps the latest fix; onPause
 * removes the updates and the callback. A tap runs getRefusal's ordered checks, then sends an
 * insert for check-in or an update for check-out with the time, coordinates and an address, and
 * reloads the state on success. The settings dialog, permission request, request codes and the
 * isResolving flag come from EmployeeActivity's static helpers.
 */
package com.w2a.wings.attendanceApp.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.UserAttendanceModel;
import com.w2a.wings.attendanceApp.reciever.LocationUpdatesBroadcastReceiver;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.services.GeofenceTransitionsService;
import com.w2a.wings.attendanceApp.services.GpsLocationReceiver;
import com.w2a.wings.attendanceApp.util.CheckInternet.CheckInternet;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Check-in and check-out for today with the current location. Marking is refused without
 * automatic device time, outside the office time window, without a real (non-mock) fix, and
 * outside the employee's geofence radius.
 */
public class EmployeeAttendanceActivity extends AppCompatActivity implements LocationUpdatesBroadcastReceiver.ReceiverCallback {

    private SharedPreferences prefs;
    private APIInterFace apiInterFace;
    private int employeeId;
    private TextView statusTV, inTV, outTV, locationTV;
    private View checkInButton, checkOutButton, progressContainer;
    /**
     * Today's attendance row; null until loaded or when the employee has not checked in.
     */
    private UserAttendanceModel todayAttendance;
    /**
     * Last fix received while this screen is open.
     */
    private Location currentLocation;
    /**
     * A single instance, so onResume and onPause register and unregister the same object.
     */
    private final GpsLocationReceiver gpsLocationReceiver = new GpsLocationReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_attendance);
        setSupportActionBar(findViewById(R.id.toolbar_all));
        // The back button simply closes this screen.
        findViewById(R.id.action_bar_back_button).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.page_title)).setText("Mark Attendance");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ((TextView) findViewById(R.id.employee_name)).setText(prefs.getString("userName", ""));
        ((TextView) findViewById(R.id.selectedCompanyName)).setText(Constants.getLoggedInUserCompanyName());
        ((TextView) findViewById(R.id.attendance_office_time)).setText("Office time: "
                + Constants.getInTimeForEmployeeVc(this) + " - " + Constants.getOutTimeForEmployeeVc(this));

        statusTV = findViewById(R.id.attendance_status);
        inTV = findViewById(R.id.attendance_in_detail);
        outTV = findViewById(R.id.attendance_out_detail);
        locationTV = findViewById(R.id.attendance_location);
        checkInButton = findViewById(R.id.check_in_button);
        checkOutButton = findViewById(R.id.check_out_button);
        progressContainer = findViewById(R.id.progressContainer);
        checkInButton.setOnClickListener(v -> markAttendance(true));
        checkOutButton.setOnClickListener(v -> markAttendance(false));
        // Tapping the status reloads it, e.g. after a failed load.
        statusTV.setOnClickListener(v -> loadTodayAttendance());

        // Unlike the home screen, no intent extra is read: the stored id is used, falling back to
        // Constants' logged-in employee id.
        employeeId = prefs.getInt("employeeId", Constants.getLoggedInEmployeeID());
        apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);
        // Not loaded yet, so both buttons stay disabled until the first answer.
        showStatus(false);
        loadTodayAttendance();
        // Only asks here; the fixes start from onResume or from the permission result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            EmployeeActivity.requestLocationPermission(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the receiver call settingsrequest on this instance while it is in front; set to
        // null again in onPause.
        GpsLocationReceiver.setEmployeeAttendanceActivity(this);
        registerReceiver(gpsLocationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Runs on every resume, including the return from the settings dialog or the permission
        // prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            settingsrequest();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GpsLocationReceiver.setEmployeeAttendanceActivity(null);
        unregisterReceiver(gpsLocationReceiver);
        // Stops the high-rate updates when the screen leaves the front; currentLocation keeps its
        // last fix.
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(getPendingIntent());
        // Clearing the callback stops later broadcasts from reaching this paused instance.
        LocationUpdatesBroadcastReceiver.setCallback(null);
    }

    /**
     * Asks to turn location on when it is off (also called by GpsLocationReceiver), then requests
     * frequent high-accuracy fixes while the screen is open.
     */
    public void settingsrequest() {
        final LocationRequest request = LocationRequest.create();
        // High accuracy with interval and fastest interval of 1000 ms, a fix about every second
        // while marking.
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(1000);
        request.setFastestInterval(1000);
        // Runs only when the settings already satisfy the request; the dialog's answer comes to
        // onActivityResult below.
        EmployeeActivity.checkLocationSettings(this, request, () -> {
            try {
                // The callback is set before updates are requested so the first fix has a
                // listener.
                LocationUpdatesBroadcastReceiver.setCallback(EmployeeAttendanceActivity.this);
                // Without permission a SecurityException is caught, no fix arrives, and marking
                // stays refused with "Fetching Location".
                LocationServices.getFusedLocationProviderClient(EmployeeAttendanceActivity.this).requestLocationUpdates(request, getPendingIntent());
            } catch (SecurityException ignored) {
            }
        });
    }

    /**
     * The same broadcast target and action as EmployeeLeaveActivity's updates.
     */
    private PendingIntent getPendingIntent() {
        // Same component, action and request code 0 on every call, so the removal in onPause
        // matches this registration.
        Intent intent = new Intent(this, LocationUpdatesBroadcastReceiver.class);
        intent.setAction("com.google.android.gms.location.sample.backgroundlocationupdates.action.PROCESS_UPDATES");
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void hasLocationResult(LocationResult result) {
        // A null result or one with no last fix keeps the previous fix.
        if (result == null || result.getLastLocation() == null) {
            return;
        }
        currentLocation = result.getLastLocation();
        // Mock fixes are still stored; getRefusal rejects them at tap time. Example: latitude
        // 12.345678 shows as 12.34568.
        locationTV.setText(GeofenceTransitionsService.isMockLocationOn(currentLocation, this) ? "Location: fake location detected"
                : String.format("Location: %.5f, %.5f", currentLocation.getLatitude(), currentLocation.getLongitude()));
    }

    @Override
    public void hasLocationAvailability(LocationAvailability availability) {
    }

    private void loadTodayAttendance() {
        progressContainer.setVisibility(View.VISIBLE);
        // Asks for today's rows, with today's date formatted by getToOperateDateFromDate.
        apiInterFace.checkTodayInAttend(employeeId, GlobalFunctions.getToOperateDateFromDate(new Date())).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressContainer.setVisibility(View.GONE);
                // On failure todayAttendance keeps its previous value, so the buttons keep their
                // state and the status text offers a retry.
                if (!response.isSuccessful() || response.body() == null) {
                    onLoadFailed();
                    return;
                }
                // An empty array gives an empty list, which leaves todayAttendance null.
                List<UserAttendanceModel> rows = new Gson().fromJson(response.body(), new TypeToken<List<UserAttendanceModel>>() {
                }.getType());
                // The latest row of the day decides the state.
                todayAttendance = rows.isEmpty() ? null : rows.get(rows.size() - 1);
                // Marks the state as loaded, enabling check-in only when there is no row.
                showStatus(true);
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                onLoadFailed();
            }
        });
    }

    private void onLoadFailed() {
        statusTV.setText("Could not load today's attendance. Tap here to retry.");
        GlobalFunctions.failDialogMessageShow("Fail to load today's attendance, please check your internet and try again", this);
    }

    /**
     * Before today's state is known both buttons stay off. Then check-in is on until the employee
     * checks in and check-out until the employee checks out.
     */
    private void showStatus(boolean isLoaded) {
        boolean isIn = todayAttendance != null;
        // Check-out is known from a non-null out time. Example: a row with an in time and no out
        // time shows "You are checked in", with check-in off and check-out on.
        boolean isOut = isIn && todayAttendance.getOUTDATETIMEVC() != null;
        statusTV.setText(!isLoaded ? "Loading today's attendance" : !isIn ? "You have not checked in today"
                : isOut ? "You have checked out for today" : "You are checked in");
        inTV.setText(isIn ? "In: " + todayAttendance.getINDATETIMEVC() + "\n" + todayAttendance.getINADDRESSVC() : "In: -");
        outTV.setText(isOut ? "Out: " + todayAttendance.getOUTDATETIMEVC() + "\n" + todayAttendance.getOUTADDRESSVC() : "Out: -");
        // Check-in needs a finished load and no row; check-out needs a row with no out time.
        checkInButton.setEnabled(isLoaded && !isIn);
        checkOutButton.setEnabled(isIn && !isOut);
    }

    /**
     * Returns why marking is refused now, or null when it is allowed.
     */
    private String getRefusal(boolean isCheckIn) {
        // The checks run in order and the first failing one wins; offline with a mock fix shows
        // only "No Internet Connection".
        if (!CheckInternet.isNetworkAvailable(this)) {
            return "No Internet Connection";
        }
        if (!GlobalFunctions.isTimeAutomatic(this)) {
            return "Please turn on automatic date and time to mark attendance.";
        }
        // Any exception from the time-window helpers becomes the office-time message.
        try {
            // Only the check-in window applies to check-in, and only the check-out window to
            // check-out.
            if (isCheckIn && !GlobalFunctions.checkInAttendanceValidation(this)) {
                return "You can check in only from 30 minutes before your in time (" + Constants.getInTimeForEmployeeVc(this) + ").";
            }
            if (!isCheckIn && !GlobalFunctions.checkOutAttendanceValidaiton(this)) {
                return "Check out is allowed only until 45 minutes after your out time (" + Constants.getOutTimeForEmployeeVc(this) + ").";
            }
        } catch (Exception e) {
            return "Your office time is not set. Please contact your Admin.";
        }
        // The check-out button is enabled only when todayAttendance is non-null, so its in time
        // can be read here.
        if (!isCheckIn) {
            Date inDate = GlobalFunctions.getFullToOperateDate(todayAttendance.getINDATETIMEVC());
            // Compares the milliseconds since check-in with
            // Constants.MARK_ATTENDNACE_DIFF_VALIDATION; an in time that does not parse skips this
            // check.
            if (inDate != null && new Date().getTime() - inDate.getTime() < Constants.MARK_ATTENDNACE_DIFF_VALIDATION) {
                return "You can check out only 30 minutes after checking in.";
            }
        }
        // No fix has arrived since the updates started.
        if (currentLocation == null) {
            return "Fetching Location, please wait.";
        }
        if (GeofenceTransitionsService.isMockLocationOn(currentLocation, this)) {
            return "You are using a fake location. Turn off mock location to mark attendance.";
        }
        // The same geofence preferences as the home screen; radius 0 or both coordinates 0 skip
        // the distance check, so marking is allowed anywhere.
        int radius = prefs.getInt("geoFenceRadius", 0);
        double latitude = EmployeeActivity.parseCoordinate(prefs.getString("geoFenceLatitude", null));
        double longitude = EmployeeActivity.parseCoordinate(prefs.getString("geoFenceLongitude", null));
        if (radius > 0 && (latitude != 0 || longitude != 0)) {
            // Coordinates are passed as floats. Example: radius 100 and a distance of 250.4 m
            // refuses with "250 m away, allowed 100 m."
            double distance = GlobalFunctions.meterDistanceBetweenPoints((float) currentLocation.getLatitude(),
                    (float) currentLocation.getLongitude(), (float) latitude, (float) longitude);
            // NaN (same point) passes.
            if (distance > radius) {
                return "You are not at your office location: " + Math.round(distance) + " m away, allowed " + radius + " m.";
            }
        }
        // Null means every check passed and marking may proceed.
        return null;
    }

    private void markAttendance(final boolean isCheckIn) {
        String refusal = getRefusal(isCheckIn);
        if (refusal != null) {
            GlobalFunctions.failDialogMessageShow(refusal, this);
            return;
        }
        progressContainer.setVisibility(View.VISIBLE);
        Date now = new Date();
        // Both calls send the full date-time and the coordinates of the same fix used in the
        // checks.
        String dateTime = GlobalFunctions.getFullToOperateDateFromDate(now);
        String latitude = String.valueOf(currentLocation.getLatitude());
        String longitude = String.valueOf(currentLocation.getLongitude());
        // The address comes from reverse geocoding the same fix.
        String address = GlobalFunctions.getAddressFromLatLong(currentLocation.getLatitude(), currentLocation.getLongitude(), this);
        // Check-in inserts a row; check-out updates one and also sends today's date.
        Call<JsonObject> call = isCheckIn
                ? apiInterFace.insertEmployeeAttendance(employeeId, dateTime, latitude, longitude, address)
                : apiInterFace.updateEmployeeAttendance(employeeId, dateTime, latitude, longitude, address, GlobalFunctions.getToOperateDateFromDate(now));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressContainer.setVisibility(View.GONE);
                // Stays the shown text when the response is unsuccessful or its body lacks a
                // readable "message"; any parse exception keeps it too.
                String message = "Response Unsuccessful";
                try {
                    if (response.isSuccessful()) {
                        message = response.body().get("message").getAsString();
                    }
                } catch (Exception ignored) {
                }
                // Only "success", in any letter case, counts; the reload then moves the buttons on
                // to the next state.
                if (message.equalsIgnoreCase("success")) {
                    GlobalFunctions.dialogMessageShow(isCheckIn ? "Checked in successfully" : "Checked out successfully", EmployeeAttendanceActivity.this);
                    loadTodayAttendance();
                } else {
                    // Otherwise the server's own message, or the default, is shown.
                    GlobalFunctions.failDialogMessageShow(message, EmployeeAttendanceActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                GlobalFunctions.failDialogMessageShow("Attendance not marked, please check your internet and try again", EmployeeAttendanceActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is shared with the home screen, which started the dialog through the
        // common helper.
        if (requestCode == EmployeeActivity.REQUEST_CHECK_SETTINGS) {
            // Cleared so later checks can open the dialog again.
            EmployeeActivity.isResolving = false;
            // On OK or with a provider on the screen stays, and onResume requests the fixes again.
            if (resultCode != RESULT_OK && !EmployeeActivity.isLocationOn(this)) {
                // Without location nothing can be marked; leaving also stops the prompt repeating.
                ShowToast.showToast(this, "You can't mark attendance without turning ON location.");
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes are ignored.
        if (requestCode != EmployeeActivity.REQUEST_CODE_LOCATION_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant starts the fixes at once; a denial closes the screen, since nothing can be
            // marked without location.
            settingsrequest();
        } else {
            ShowToast.showToast(this, "Require location permission to function this App.");
            finish();
        }
    }
}
