/*
 * Shows the employee's home tiles, switches them on or off by product type and by module status
 * fetched from the server, and opens the matching screen when a tile is tapped. On each resume it
 * also fetches the employee's view rights, groups them by module id and caches them in Constants.
 * When fine location is granted and the location settings satisfy the request, it starts periodic
 * fused location updates delivered to a broadcast receiver and registers one circular office
 * geofence whose transitions go to a service. The static helpers, request codes and the
 * isResolving flag are shared with EmployeeAttendanceActivity, so both screens route the
 * turn-location-on dialog and the permission prompt the same way. Logging out removes both
 * location registrations and clears the geofence flag and the cached view rights.
 */
package com.w2a.wings.attendanceApp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.activity.LeadActivity.ViewLeadActivity;
import com.w2a.wings.attendanceApp.model.EmployeeModuleStatusModel;
import com.w2a.wings.attendanceApp.model.EmployeeViewDisableModel;
import com.w2a.wings.attendanceApp.model.EmployeeViewRightsModel;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.services.GeofenceTransitionsService;
import com.w2a.wings.attendanceApp.services.GpsLocationReceiver;
import com.w2a.wings.attendanceApp.services.LiveLocationUpdatesBroadcastReceiver;
import com.w2a.wings.attendanceApp.util.CheckInternet.CheckInternet;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalConfirmationDialog;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The employee's home: tiles for every employee screen, the employee's user rights, and the
 * background location work (live location updates and the office geofence) that feeds the admin.
 */
public class EmployeeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code given to startResolutionForResult; both activities compare against it in
     * onActivityResult, so it is package-private rather than private.
     */
    static final int REQUEST_CHECK_SETTINGS = 2;
    /**
     * Request code for the location permission prompt; each activity's onRequestPermissionsResult
     * acts only on this code.
     */
    static final int REQUEST_CODE_LOCATION_PERMISSION = 3;
    /**
     * True while the turn-location-on dialog is open, so later checks do not stack another one.
     * Cleared by the activity that receives the dialog's result.
     */
    static boolean isResolving;

    /**
     * One minute in milliseconds; settingsrequest uses it as the update interval and half of it,
     * 30 000 ms, as the fastest interval.
     */
    private static final long LIVE_UPDATE_INTERVAL = 60 * 1000;

    /**
     * Every tile listed here gets this activity as its click listener and is reset by loadRights
     * on each resume; a tile missing from this list gets neither.
     */
    private static final int[] TILES = {R.id.mark_attendance_tile, R.id.employee_leave_tile, R.id.today_task_tile,
            R.id.pending_task_tile, R.id.task_report_tile, R.id.attendance_report_tile, R.id.employee_message_tile,
            R.id.employee_lead_tile, R.id.change_password_tile, R.id.change_pin_tile, R.id.log_out_tile};

    /**
     * Pairs of (module id of getEmployeeModuleStatus, tile it switches). 3 (leave), 10 (today's
     * tasks) and 11 (pending tasks) are the ids the screens' view rights use; the others are the
     * ids the stand-in server gives: parent 1 attendance (children 2 mark attendance, 3, 4
     * attendance report, 5 messages), parent 6 leads (7 view leads), parent 9 tasks (10, 11, 12
     * task report). A parent switched off switches off its children's tiles.
     */
    private static final int[] MODULE_TILES = {
            1, R.id.mark_attendance_tile, 1, R.id.employee_leave_tile, 1, R.id.attendance_report_tile, 1, R.id.employee_message_tile,
            2, R.id.mark_attendance_tile, 3, R.id.employee_leave_tile, 4, R.id.attendance_report_tile,
            5, R.id.employee_message_tile, 6, R.id.employee_lead_tile, 7, R.id.employee_lead_tile,
            9, R.id.today_task_tile, 9, R.id.pending_task_tile, 9, R.id.task_report_tile,
            10, R.id.today_task_tile, 11, R.id.pending_task_tile, 12, R.id.task_report_tile};

    /**
     * Default shared preferences, read for the user name, the stored employee id and the geofence
     * radius and coordinates.
     */
    private SharedPreferences prefs;
    private APIInterFace apiInterFace;
    /**
     * Comes from the "eId" extra, else the stored "employeeId" preference, else -1; both rights
     * requests send it.
     */
    private int employeeId;
    /**
     * The office geofence is added once per process, so later checks (e.g. after a GPS
     * switch-off) do not repeat its initial enter event.
     */
    private static boolean isGeofenceAdded;
    /**
     * A single instance, so the object registered in onResume is the same one unregistered in
     * onPause.
     */
    private final GpsLocationReceiver gpsLocationReceiver = new GpsLocationReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee);
        setSupportActionBar(findViewById(R.id.toolbar_all));
        findViewById(R.id.action_bar_back_button).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.page_title)).setText("HAAJRI");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ((TextView) findViewById(R.id.employee_name)).setText(prefs.getString("userName", ""));
        ((TextView) findViewById(R.id.selectedCompanyName)).setText(Constants.getLoggedInUserCompanyName());

        Intent intent = getIntent();
        // Example: launched with no "eId" extra and a stored id of 42, the id is 42; with neither,
        // the rights requests go out with -1.
        employeeId = intent.getIntExtra("eId", prefs.getInt("employeeId", -1));
        ((TextView) findViewById(R.id.employee_home_name)).setText(intent.getStringExtra("className"));
        ((TextView) findViewById(R.id.employee_home_designation)).setText(intent.getStringExtra("classSection"));
        ((TextView) findViewById(R.id.employee_home_company)).setText(Constants.getLoggedInUserCompanyName());
        // All tiles share one listener; onClick tells them apart by view id.
        for (int tile : TILES) {
            findViewById(tile).setOnClickListener(this);
        }
        // Built once per creation and reused by loadRights on every resume.
        apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);

        // With fine location already granted the settings check runs now; otherwise the prompt's
        // answer arrives in onRequestPermissionsResult, which calls settingsrequest on a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            settingsrequest();
        } else {
            requestLocationPermission(this);
        }
    }

    /**
     * Registered only while this screen is in front, so a GPS switch-off prompts on the visible
     * screen alone. The receiver is also registered at runtime because implicit broadcasts no
     * longer reach manifest receivers from API 26.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Gives the receiver this instance to call settingsrequest on; set to null in onPause so a
        // paused screen is not called.
        GpsLocationReceiver.setEmployeeActivity(this);
        registerReceiver(gpsLocationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Reloaded on every return, so rights the admin changed meanwhile apply.
        loadRights();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GpsLocationReceiver.setEmployeeActivity(null);
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(gpsLocationReceiver);
    }

    /**
     * Back asks to log out, as on the admin home. Logging out also stops the location work.
     */
    @Override
    public void onBackPressed() {
        GlobalConfirmationDialog.showOptionDialog(this, "Log Out", getString(R.string.log_out_confirmation),
                getString(R.string.confirmation), new GlobalConfirmationDialog.DoneCallBack() {
                    @Override
                    public void callback() {
                        // The pending intents are rebuilt with the same component, request code 0
                        // and flags, so they match the registered ones and the removal finds them.
                        LocationServices.getFusedLocationProviderClient(EmployeeActivity.this).removeLocationUpdates(getLivePendingIntent());
                        LocationServices.getGeofencingClient(EmployeeActivity.this).removeGeofences(getGeofencePendingIntent());
                        // Reset so that the next login in the same process registers the geofence
                        // again.
                        isGeofenceAdded = false;
                        // Drops the cached view rights so the next user starts without them.
                        Constants.setEmployeeModuleViewRightsList(null);
                        GlobalFunctions.storesLogInLogOutId(false, EmployeeActivity.this);
                        startActivity(new Intent(EmployeeActivity.this, LoginActivity.class));
                        // Finishing removes this screen, so Back on the login screen does not
                        // return here.
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Log out is handled before the network check, so it works offline.
        if (view.getId() == R.id.log_out_tile) {
            onBackPressed();
            return;
        }
        // Every other tile needs a connection; with none, no screen opens.
        if (!CheckInternet.isNetworkAvailable(this)) {
            GlobalFunctions.failDialogMessageShow("No Internet Connection", this);
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.mark_attendance_tile:
                intent = new Intent(this, EmployeeAttendanceActivity.class);
                break;
            case R.id.employee_leave_tile:
                intent = new Intent(this, EmployeeLeaveActivity.class);
                break;
            case R.id.today_task_tile:
            case R.id.pending_task_tile:
                intent = new Intent(this, EmployeeTodayTaskPendingTaskActivity.class);
                // One screen serves both lists; "is_today" is true for today's tasks and false for
                // pending ones.
                intent.putExtra("is_today", view.getId() == R.id.today_task_tile);
                break;
            case R.id.task_report_tile:
                intent = new Intent(this, TaskReportActivity.class);
                break;
            case R.id.attendance_report_tile:
                intent = new Intent(this, AttendanceReportActivity.class);
                break;
            case R.id.employee_message_tile:
                intent = new Intent(this, MessageActivity.class);
                intent.putExtra("callFrom", false);
                break;
            case R.id.employee_lead_tile:
                intent = new Intent(this, ViewLeadActivity.class);
                // Opens the lead screen with the admin flag set to false.
                intent.putExtra(ViewLeadActivity.EXTRA_IS_ADMIN, false);
                break;
            case R.id.change_password_tile:
            case R.id.change_pin_tile:
                intent = new Intent(this, ChangePasswordActivity.class);
                // One screen handles both changes; "call_for" is true for the password tile and
                // false for the PIN tile.
                intent.putExtra("call_for", view.getId() == R.id.change_password_tile);
                break;
            // Any id not listed opens nothing.
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Tiles first follow the product type as the admin's do (types 1 and 2 have no tasks or
     * leads), then every module switched off for this employee disables its tiles. The view
     * rights are grouped by module id for GlobalFunctions.disableRightsForEmployee.
     */
    private void loadRights() {
        // Example: product type 1 or 2 disables today's tasks, pending tasks, task report and
        // leads at alpha 0.4; type 3 leaves every tile enabled until the server answers.
        int productType = Constants.getHaajriProductType();
        for (int tile : TILES) {
            boolean tasksOrLeads = tile == R.id.today_task_tile || tile == R.id.pending_task_tile
                    || tile == R.id.task_report_tile || tile == R.id.employee_lead_tile;
            // Every tile is reset here first because the server responses below can only disable,
            // so a module the admin switched back on re-enables its tile on the next resume.
            setTileEnabled(tile, !(tasksOrLeads && (productType == 1 || productType == 2)));
        }
        // The module status and view rights requests run independently; neither callback waits for
        // the other.
        apiInterFace.getEmployeeModuleStatus(employeeId).enqueue(new Callback<List<EmployeeModuleStatusModel>>() {
            @Override
            public void onResponse(Call<List<EmployeeModuleStatusModel>> call, Response<List<EmployeeModuleStatusModel>> response) {
                // An unsuccessful response, an empty body or a failure leaves the tiles as the
                // product type set them.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                for (EmployeeModuleStatusModel module : response.body()) {
                    // Only an explicit false disables; a null status or null module id skips the
                    // entry, and Boolean.FALSE.equals avoids unboxing a null.
                    if (Boolean.FALSE.equals(module.getSTATUS()) && module.getMODULE_ID() != null) {
                        // MODULE_TILES is a flat list of pairs, module id at even indexes and tile
                        // at the next index; the loop does not stop at the first match, so module
                        // 9 switched off disables today's tasks, pending tasks and task report.
                        for (int i = 0; i < MODULE_TILES.length; i += 2) {
                            // The module id is unboxed here, which the null check above makes
                            // possible.
                            if (MODULE_TILES[i] == module.getMODULE_ID()) {
                                setTileEnabled(MODULE_TILES[i + 1], false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<EmployeeModuleStatusModel>> call, Throwable t) {
            }
        });
        apiInterFace.getEmployeeModuleViewStatus(employeeId).enqueue(new Callback<List<EmployeeViewRightsModel>>() {
            @Override
            public void onResponse(Call<List<EmployeeViewRightsModel>> call, Response<List<EmployeeViewRightsModel>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                // Keyed by module id; each list keeps that module's rights in response order.
                SparseArray<List<EmployeeViewDisableModel>> rights = new SparseArray<>();
                for (EmployeeViewRightsModel right : response.body()) {
                    if (right.getMODULE_ID() == null) {
                        continue;
                    }
                    // The first right seen for a module creates its list.
                    List<EmployeeViewDisableModel> list = rights.get(right.getMODULE_ID());
                    if (list == null) {
                        list = new ArrayList<>();
                        rights.put(right.getMODULE_ID(), list);
                    }
                    // A missing status counts as granted.
                    list.add(new EmployeeViewDisableModel(right.getUSER_VIEW_RIGHTS_ID(), right.getACTIVITY_NAME(),
                            right.getFRAGMENT_NAME(), right.getANDROID_VIEW_ID_VC(), right.getACTION_NAME_VC(),
                            right.getVIEW_VC(), !Boolean.FALSE.equals(right.getSTATUS())));
                }
                // Replaces the whole cached map; when a request fails, the map from the last
                // successful load stays.
                Constants.setEmployeeModuleViewRightsList(rights);
            }

            @Override
            public void onFailure(Call<List<EmployeeViewRightsModel>> call, Throwable t) {
            }
        });
    }

    /**
     * A disabled view does not pass taps to onClick, and alpha 0.4 greys it out; enabling restores
     * full opacity.
     */
    private void setTileEnabled(int tile, boolean enabled) {
        View view = findViewById(tile);
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Asks to turn location on when it is off (GpsLocationReceiver calls this when GPS goes off),
     * then starts the live location updates and registers the office geofence.
     */
    public void settingsrequest() {
        // Balanced power accuracy with a 60 s interval and a 30 s fastest interval, suited to
        // background tracking.
        final LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        request.setInterval(LIVE_UPDATE_INTERVAL);
        request.setFastestInterval(LIVE_UPDATE_INTERVAL / 2);
        // startLocationWork runs only when the settings already satisfy the request; otherwise the
        // dialog's answer reaches onActivityResult, which calls settingsrequest again.
        checkLocationSettings(this, request, new Runnable() {
            @Override
            public void run() {
                startLocationWork(request);
            }
        });
    }

    /**
     * Live location and geofence exist from product type 2 on (LiveLocationUpdatesBroadcastReceiver
     * sends only then). A radius of 0 or less means the employee has no geofence.
     */
    private void startLocationWork(LocationRequest request) {
        // Product type 1 or lower starts no location work at all, not even the live updates.
        if (Constants.getHaajriProductType() <= 1) {
            return;
        }
        try {
            // Re-requesting with the same PendingIntent replaces the earlier request instead of
            // adding a second one, so repeated settingsrequest calls do not stack updates.
            LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(request, getLivePendingIntent());
            // Coordinates are stored as strings; a missing or unparsable value becomes 0.
            int radius = prefs.getInt("geoFenceRadius", 0);
            double latitude = parseCoordinate(prefs.getString("geoFenceLatitude", null));
            double longitude = parseCoordinate(prefs.getString("geoFenceLongitude", null));
            // Live updates have already started when these checks run. Example: radius 100 with
            // coordinates "12.9" and "77.6" and no geofence yet registers one; radius 0, or both
            // coordinates 0, registers none.
            if (isGeofenceAdded || radius <= 0 || (latitude == 0 && longitude == 0)) {
                return;
            }
            // A fixed request id, so adding again replaces the existing fence with that id.
            Geofence geofence = new Geofence.Builder()
                    .setRequestId(Constants.GEOFENCE_UUID)
                    .setCircularRegion(latitude, longitude, radius)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build();
            GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
            // With an enter initial trigger, an employee already inside the circle at registration
            // gets an enter event at once.
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
            builder.addGeofences(Collections.singletonList(geofence));
            LocationServices.getGeofencingClient(this).addGeofences(builder.build(), getGeofencePendingIntent());
            // Set as soon as the add call is issued; the asynchronous result of the add is not
            // checked.
            isGeofenceAdded = true;
        } catch (SecurityException ignored) {
        }
    }

    /**
     * Double.parseDouble throws on null or on text such as "abc", and both cases yield 0; "12.5"
     * yields 12.5. Callers treat only both coordinates being 0 as no office location.
     */
    static double parseCoordinate(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Broadcast to the live receiver with request code 0; the same intent on every call lets the
     * logout removal match the registration.
     */
    private PendingIntent getLivePendingIntent() {
        return PendingIntent.getBroadcast(this, 0, new Intent(this, LiveLocationUpdatesBroadcastReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Service target for geofence transitions, built the same way each time so removal matches the
     * registration.
     */
    private PendingIntent getGeofencePendingIntent() {
        return PendingIntent.getService(this, 0, new Intent(this, GeofenceTransitionsService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            // Cleared first so that a later check may open the dialog again.
            isResolving = false;
            // On OK, or when a provider is on anyway, the check runs again to start the location
            // work; otherwise only a toast is shown and the work stays off until another
            // settingsrequest call.
            if (resultCode == RESULT_OK || isLocationOn(this)) {
                settingsrequest();
            } else {
                ShowToast.showToast(this, "You can't use this app without turn ON location.");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            // Only the first result, fine location as ordered in requestPermissions, decides.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                settingsrequest();
            } else {
                ShowToast.showToast(this, "Require location permission to function this App.");
            }
        }
    }

    /**
     * The settings screen opened to turn location on answers RESULT_CANCELED even when the user
     * did turn it on, so the result is checked against the providers too.
     */
    static boolean isLocationOn(Context context) {
        // A null LocationManager counts as location off; either GPS or network counts as on.
        LocationManager manager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    static void requestLocationPermission(Activity activity) {
        // Asks for fine and coarse together; the answer comes to the activity's
        // onRequestPermissionsResult with REQUEST_CODE_LOCATION_PERMISSION.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION_PERMISSION);
    }

    /**
     * Shared with EmployeeAttendanceActivity: runs onReady when the location settings satisfy the
     * request, otherwise shows the turn-location-on dialog, whose answer comes to the activity's
     * onActivityResult with REQUEST_CHECK_SETTINGS.
     */
    static void checkLocationSettings(final Activity activity, LocationRequest request, final Runnable onReady) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request);
        // Always show makes the dialog appear without a "never" choice.
        builder.setAlwaysShow(true);
        LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build()).addOnCompleteListener(task -> {
            try {
                // Throws the ApiException when the settings do not satisfy the request; on success
                // onReady runs.
                task.getResult(ApiException.class);
                onReady.run();
            } catch (ApiException e) {
                // Status codes other than RESOLUTION_REQUIRED end here without a dialog, and an
                // open dialog prevents a second.
                if (isResolving || e.getStatusCode() != LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    return;
                }
                try {
                    // Set before the dialog starts, so a check that completes meanwhile does not
                    // open another.
                    isResolving = true;
                    ((ResolvableApiException) e).startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException | ClassCastException ignored) {
                    // If the dialog cannot start, the flag is cleared so a later check can try
                    // again.
                    isResolving = false;
                }
            }
        });
    }
}
