/*
 * Lets the logged-in employee list, filter and apply for leave, and keeps a location fix available
 * because an application is sent only with coordinates. onCreate loads the leave list from the
 * server into a RecyclerView adapter, and the month and year spinners filter that adapter. The add
 * button opens a dialog that works out an end date from a start date and a day count, then checks
 * connectivity and posts the leave with the latest latitude and longitude. Those coordinates
 * arrive through a broadcast PendingIntent from the fused location client and are read from static
 * fields of LocationUpdatesBroadcastReceiver. Location updates start after a settings check once
 * the API client exists, stop in onPause and restart in onResume.
 */
package com.w2a.wings.attendanceApp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.EmployeeLeaveListAdapter;
import com.w2a.wings.attendanceApp.model.EmployeeLeaveListModel;
import com.w2a.wings.attendanceApp.reciever.GpsStatusListener;
import com.w2a.wings.attendanceApp.reciever.LocationUpdatesBroadcastReceiver;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.CheckInternet.CheckInternet;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalDateAndTimePicker;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMessageDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMonthAndYearPicker;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;
import com.w2a.wings.attendanceApp.util.HaajriEmojiExcludeLengthFilter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeLeaveActivity extends AppCompatActivity implements LocationUpdatesBroadcastReceiver.ReceiverCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Leave count shown above the list; it is static and public so other code can write it, and
     * enableFiltering(false) resets it to "0".
     */
    public static TextView numberOfLeavesTV;

    private Spinner monthSpinner, yearSpinner;
    private TextView addEmployeeLeaveFB;
    private RecyclerView employeeLeavListRV;

    /**
     * Spinner contents: months come from a string array resource, while years come from Constants
     * and are searched for the current year after each load.
     */
    public List<String> months, years;

    /**
     * Starts as an empty list so enableFiltering(false) can clear it even before any load; a
     * non-empty server response replaces it with a Gson-parsed list.
     */
    private List<EmployeeLeaveListModel> employeeLeaveListModels;

    private APIInterFace apiInterFace;

    private LinearLayout progressContainer, monthLeaveFilterContainer, yearLeaveFilterContainer;

    /**
     * Stays null until the first non-empty load, and both spinner callbacks return early while it
     * is null.
     */
    private EmployeeLeaveListAdapter employeeLeaveListAdapter;
    /**
     * Last choice of each spinner, kept so a change in one spinner can be combined with the
     * other's current value into a single filter string.
     */
    private String selectedMonth = null, selectedYear = null;

    /**
     * The leave form or read-only leave dialog that is currently open;
     * checkInternetBeforeCallingAPI and the Cancel button dismiss it through this field.
     */
    private AlertDialog insertEmployeeLeaveDialog;

    /**
     * Shared builder reused by showResonAlertDialog; each call sets a new view on it before
     * create().
     */
    private AlertDialog.Builder builder;

    private AlertDialog confirmationDialog;

    /**
     * Set to true after the first successful list response.
     */
    private boolean isAPIRunOneTime = false;

    /**
     * Leave record returned by the server after a rejected application;
     * openFullScreenAlertDialog(false) reads it, so it must be assigned before that call.
     */
    private JsonObject leaveDetails;

    //--------------------------location variables-------------------------
    private Snackbar snackbar;

    /**
     * Requested interval between location updates in milliseconds.
     */
    private static final long UPDATE_INTERVAL = 1000;  /* 1 sec */

    /**
     * Fastest rate, in milliseconds, at which location updates are accepted from other sources.
     */
    private static final long FASTEST_UPDATE_INTERVAL = 1000 * 2; /* 2 sec */

    /**
     * Request code that links requestPermissions to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 3;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 2;

    private LocationRequest locationRequest;

    /**
     * True while a settings resolution dialog is on screen, so repeated checks from onResume or
     * the GPS listener do not open a second dialog; onActivityResult clears it.
     */
    private boolean wasResolutionRequiredCalled;

    /**
     * Created in onCreate only when the add button is still enabled; when it is null, neither
     * onPause nor onResume touches receiver registration.
     */
    private GpsStatusListener gpsStatusListener;

    @Override
    protected void onPause() {
        // Stops the broadcast PendingIntent updates while the screen is hidden; onResume starts
        // them again through settingsRequest.
        super.onPause();
        // Remove location updates.
        if (mGoogleApiClient != null) {
            removeLocationUpdates();
        }

        if (gpsStatusListener != null) {
            // Paired with the registerReceiver call in onResume, which always runs before a pause.
            unregisterReceiver(gpsStatusListener);
        }
    }

    //BACK PRESSED DESIGNE
    @Override
    public void onBackPressed() {
        // A back press first closes an open reason dialog and only finishes the activity when none
        // is showing.
        if (confirmationDialog != null && confirmationDialog.isShowing()) {
            confirmationDialog.dismiss();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static callback that getPendingIntent installed so the receiver no longer
        // calls into this destroyed activity.
        LocationUpdatesBroadcastReceiver.setCallback(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGoogleApiClient != null) {
            // Re-checks location settings on each resume; this also requests updates again after
            // onPause removed them.
            settingsRequest();
        }

        if (gpsStatusListener != null) {
            // Watches provider changes so that switching location off while the screen is visible
            // triggers another settings check.
            registerReceiver(gpsStatusListener, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_leave);

        ImageView leftToolbarHomeBtn = findViewById(R.id.action_bar_back_button);
        TextView pageTitle = findViewById(R.id.page_title);

        ImageView toolbarBackBtn = findViewById(R.id.action_bar_back_button);
        // Stored in the static field so the count can be updated outside this method.
        numberOfLeavesTV = findViewById(R.id.number_of_leaves);

        monthSpinner = findViewById(R.id.month_selected_container);
        yearSpinner = findViewById(R.id.year_selected_container);
        addEmployeeLeaveFB = findViewById(R.id.add_employee_leave);
        progressContainer = findViewById(R.id.progressContainer);
        monthLeaveFilterContainer = findViewById(R.id.month_leave_filter);
        yearLeaveFilterContainer = findViewById(R.id.year_leave_filter);
        employeeLeavListRV = findViewById(R.id.employee_leave_list);

        // Invisible or Disable the View whose rights are not given
        GlobalFunctions.disableRightsForEmployee(3, "EmployeeLeaveActivity", EmployeeLeaveActivity.this, new GlobalFunctions.ViewEnableDisable() {
            @Override
            public void disableViews(int viewId, boolean isInvisiblity, boolean isEnableOrDisableFab) {
                if (isInvisiblity) {
                    // The callback either hides the view, hides it as a FloatingActionButton with
                    // an animation, or leaves it visible but disabled, depending on the two flags.
                    findViewById(viewId).setVisibility(View.INVISIBLE);
                } else {
                    if (isEnableOrDisableFab) {
                        FloatingActionButton tempView = findViewById(viewId);
                        tempView.hide();
                    } else {
                        findViewById(viewId).setEnabled(false);
                    }
                }
            }

            @Override
            public void updateMenuTitles(int menuItemId) {

            }

        });

        //location
        if (addEmployeeLeaveFB.isEnabled()) {
            // Only a loss of location triggers a new settings check; the check is skipped until
            // the API client exists.
            gpsStatusListener = new GpsStatusListener(isConnected -> {
                if (!isConnected) {
                    if (mGoogleApiClient != null) {
                        settingsRequest();
                    }
                }
            });
        }

        setSupportActionBar(findViewById(R.id.toolbar_all));

        leftToolbarHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmployeeLeaveActivity.this.finish();
            }
        });

        toolbarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmployeeLeaveActivity.this.finish();
            }
        });

        pageTitle.setText("Leave Details");

        TextView employeeNameTV = findViewById(R.id.employee_name);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(EmployeeLeaveActivity.this);
        // Falls back to an empty name when no user name was saved.
        String employeeName = sharedPreferences.getString("userName", "");
        employeeNameTV.setText(employeeName);

        TextView companyNameTV = findViewById(R.id.selectedCompanyName);
        companyNameTV.setText(Constants.getLoggedInUserCompanyName());

        // Both static coordinates still at zero means no fix has arrived yet, so an indefinite
        // "Fetching Location" bar and the progress overlay stay up until hasLocationResult
        // dismisses them.
        if (LocationUpdatesBroadcastReceiver.lang == 0 && LocationUpdatesBroadcastReceiver.lat == 0) {
            try {
                snackbar = Snackbar.make(findViewById(android.R.id.content), "Fetching Location", Snackbar.LENGTH_INDEFINITE);
                View view = snackbar.getView();
                FrameLayout.LayoutParams mAttributes = (FrameLayout.LayoutParams) view.getLayoutParams();
                mAttributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                mAttributes.width = FrameLayout.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(mAttributes);
                snackbar.show();
                progressContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }

        //RecyclerView initialized
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        employeeLeavListRV.setLayoutManager(linearLayoutManager);

        //we can get API IntrFace after creating retrofit builder class below which will create retrofit builder which we need for api connection
        apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);

        //getting months list & year list
        months = Arrays.asList(getResources().getStringArray(R.array.month));
        years = Constants.getEmpYearList();

        employeeLeaveListModels = new ArrayList<>();

        //month spinner filters the leave list by the selected month
        monthSpinner.setAdapter(GlobalMonthAndYearPicker.MonthAndYearSelectionAdapter(EmployeeLeaveActivity.this, monthSpinner, months, new GlobalMonthAndYearPicker.MonthOrYearSelectedCallback() {
            @Override
            public void monthOrYearSelectedCallback(String selectedString) {
                // employeeLeaveListAdapter is created only when the leave list loads with at least
                // one record; until then the choice is only kept.
                selectedMonth = selectedString;
                // Before the first non-empty load there is nothing to filter, so only the choice
                // is stored.
                if (employeeLeaveListAdapter == null) return;
                String monthString = GlobalFunctions.getMonthNumber(selectedMonth.trim());
                //here we can call filtering method the month is selected
                if (selectedYear == null) {
                    // The filter string is built from the month number wrapped in dashes, for
                    // example "-<month>-" alone or "-<month>-<year>" when a year is also chosen,
                    // and it is matched against the list's dates.
                    employeeLeaveListAdapter.getFilter().filter("-" + monthString + "-");
                } else {
                    employeeLeaveListAdapter.getFilter().filter("-" + monthString + "-" + selectedYear);
                }
            }
        }));

        //year spinner filters the leave list by the selected year
        yearSpinner.setAdapter(GlobalMonthAndYearPicker.MonthAndYearSelectionAdapter(EmployeeLeaveActivity.this, yearSpinner, years, new GlobalMonthAndYearPicker.MonthOrYearSelectedCallback() {
            @Override
            public void monthOrYearSelectedCallback(String selectedString) {
                selectedYear = selectedString;
                if (employeeLeaveListAdapter == null) return;
                //calling filtering method the year is selected
                if (selectedMonth == null) {
                    // With no month chosen, only "-<year>" is used, so every date in that year
                    // passes.
                    employeeLeaveListAdapter.getFilter().filter("-" + selectedYear);
                } else {
                    String monthString = GlobalFunctions.getMonthNumber(selectedMonth.trim());
                    employeeLeaveListAdapter.getFilter().filter("-" + monthString + "-" + selectedYear);
                }
            }
        }));

        // Builder for the reason dialog is created once here and reused.
        builder = new AlertDialog.Builder(EmployeeLeaveActivity.this);

        // The list load starts before the location client is built, so the request does not wait
        // for a location fix.
        getEmployeeLeavesList();

        addEmployeeLeaveFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFullScreenAlertDialog(true);
            }
        });

        // On API 23 and above, fine location must already be granted before the client is built;
        // otherwise the permission is requested, and the client is built later in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(EmployeeLeaveActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                buildGoogleApiClient();
            } else {
                checkLocationPermission();
            }
        } else {
            buildGoogleApiClient();
        }
    }

    //checks whether the current time is still before the employee's in-time, so leave for the current date can be applied
    private boolean checkForLeaveValidation() {
        //current date time
        Calendar instance = Calendar.getInstance();
        // Taken before the hour and minute are changed, so this keeps the real current time.
        Date currentDate = instance.getTime();

        String getRefrenceTime = Constants.getInTimeForEmployeeVc(EmployeeLeaveActivity.this);
        String[] refrenceTimeSplitArray = getRefrenceTime.split(":");

        int hour = Integer.parseInt(GlobalFunctions.formatString(refrenceTimeSplitArray[0]));
        int minute = Integer.parseInt(GlobalFunctions.formatString(refrenceTimeSplitArray[1]));

        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, minute);

        Date refTime = instance.getTime();

        // Zero or positive means the in-time has not yet passed today.
        long validationTime = refTime.getTime() - currentDate.getTime();

        if (validationTime >= 0) {
            return true;
        } else {
            return false;
        }
    }

    //opening alert dialog
    private void openFullScreenAlertDialog(boolean isPendingMode) {
        //it is basic of Alert dialog in which we have to call Alert dialog builder and then call builder object
        AlertDialog.Builder builderforDialog = new AlertDialog.Builder(this, R.style.DialogTheme);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.insert_employee_leave_dialog_layout, null);

        TextView leaveDialogTitle = dialogView.findViewById(R.id.leave_dialog_title);
        TextView todayLeaveMsgTV = dialogView.findViewById(R.id.today_leave_message);
        TextView selectedFromDateTV = dialogView.findViewById(R.id.selected_from_date);
        EditText numberOfDaysTV = dialogView.findViewById(R.id.number_of_days_view);
        TextView selectedToDateTV = dialogView.findViewById(R.id.selected_to_date);
        EditText reasonLV = dialogView.findViewById(R.id.reson_leave);
        // Applies the project's input filter to the reason field.
        reasonLV.setFilters(new InputFilter[]{new HaajriEmojiExcludeLengthFilter()});
        TextView weekDaysCountTV = dialogView.findViewById(R.id.weekly_days_count);
        TextView doneTV = dialogView.findViewById(R.id.done);
        TextView cancelTV = dialogView.findViewById(R.id.cancel);

        // Cancel, and Close in read-only mode, dismiss through the field that is assigned only at
        // the end of this method, after the listener has been set.
        cancelTV.setOnClickListener(view -> {
            insertEmployeeLeaveDialog.dismiss();
        });

        List<String> numberOfDaysList = new ArrayList<>();
        numberOfDaysList = Arrays.asList(getResources().getStringArray(R.array.number_of_days_list));

        // Limits the day count field with the decimal filter, so values such as "1.5" can be
        // typed.
        GlobalFunctions.setFilterDecimalFilter(numberOfDaysTV);

        if (isPendingMode) {
            // Each edit of the day count recomputes the end date from the start date that is
            // currently shown.
            numberOfDaysTV.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    getToDate(selectedToDateTV, numberOfDaysTV, charSequence, selectedFromDateTV.getText().toString(), weekDaysCountTV);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            Calendar tCalendar = Calendar.getInstance();

            //check if current date is weeklyOff, otherwise check the reference time
            if (Constants.getWeeklyOffVc().trim().equalsIgnoreCase(GlobalFunctions.getDayOfWeek(tCalendar))) {
                tCalendar.add(Calendar.DATE, 1);
            } else {
                boolean isBeforeInTime = checkForLeaveValidation();
                if (!isBeforeInTime) {
                    todayLeaveMsgTV.setText("Apply leave for current date before " + Constants.getInTimeForEmployeeVc(EmployeeLeaveActivity.this));
                    todayLeaveMsgTV.setVisibility(View.VISIBLE);
                    // Setting the day of month to one past today lets Calendar roll into the next
                    // month or year when needed.
                    tCalendar.set(tCalendar.get(Calendar.YEAR), tCalendar.get(Calendar.MONTH), tCalendar.get(Calendar.DAY_OF_MONTH) + 1);
                }
            }

            // This default date is also passed to the date picker below, so the picker opens on
            // it.
            selectedFromDateTV.setText(GlobalFunctions.getToShowDateFromDate(tCalendar.getTime()));

            selectedFromDateTV.setOnClickListener(view -> {
                Calendar currentCal = Calendar.getInstance();
                // One year from now, passed to the picker together with the default start date.
                currentCal.set(Calendar.YEAR, currentCal.get(Calendar.YEAR) + 1);
                GlobalDateAndTimePicker.showDatePickerDialog(EmployeeLeaveActivity.this, selectedFromDateTV, tCalendar.getTime(), currentCal.getTime(), tCalendar.getTime(), new GlobalDateAndTimePicker.DateSelectionCallBack() {
                    @Override
                    public void dateSelectionCallBack(Calendar calendars) {
                        // A picked weekly off day is moved to the next day and the user is told;
                        // the end date is recomputed only when a day count is already filled in.
                        if (Constants.getWeeklyOffVc().trim().equalsIgnoreCase(GlobalFunctions.getDayOfWeek(calendars))) {
                            calendars.add(Calendar.DATE, 1);
                            GlobalFunctions.dialogMessageShow("Selected Date is your weekly Off Day", EmployeeLeaveActivity.this);
                        }

                        selectedFromDateTV.setText(GlobalFunctions.getToShowDateFromDate(calendars.getTime()));
                        if (!TextUtils.isEmpty(numberOfDaysTV.getText().toString())) {
                            getToDate(selectedToDateTV, numberOfDaysTV, numberOfDaysTV.getText().toString(), selectedFromDateTV.getText().toString(), weekDaysCountTV);
                        }
                    }
                });
            });

            doneTV.setOnClickListener(view -> {

                // Checks run in order and stop at the first failure: start date, a day count that
                // is not empty or just dots and is above zero, then a reason.
                if (!TextUtils.isEmpty(selectedFromDateTV.getText().toString().trim())) {
                    // Removing dots before the emptiness test rejects an entry of only "." before
                    // parseDouble is reached.
                    if (!TextUtils.isEmpty(numberOfDaysTV.getText().toString().replace(".", "").trim()) && (Double.parseDouble(numberOfDaysTV.getText().toString().trim()) > 0)) {
                        if (!TextUtils.isEmpty(reasonLV.getText().toString().trim())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if ((ContextCompat.checkSelfPermission(EmployeeLeaveActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                                    // On API 23 and above the request is sent only when location
                                    // permission is granted and the device time is set
                                    // automatically; the reason's inner runs of whitespace are
                                    // collapsed to single spaces.
                                    if (GlobalFunctions.isTimeAutomatic(EmployeeLeaveActivity.this)) {
                                        String reason = reasonLV.getText().toString().trim().replaceAll("\\s+", " ");
                                        checkInternetBeforeCallingAPI(selectedFromDateTV.getText().toString(), selectedToDateTV.getText().toString(), Double.parseDouble(numberOfDaysTV.getText().toString().trim()), reason);
                                    } else {
                                        showMessage("Please check your Device Time");
                                    }
                                } else {
                                    // Missing permission asks for it again instead of sending; the
                                    // user must press Done once more after granting.
                                    checkLocationPermission();
                                }
                            } else {
                                checkInternetBeforeCallingAPI(selectedFromDateTV.getText().toString(), selectedToDateTV.getText().toString(), Double.parseDouble(numberOfDaysTV.getText().toString()), reasonLV.getText().toString());
                            }
                        } else {
                            showMessage("Please mention your reason for leave");
                        }
                    } else {
                        showMessage("Please mention the number of days for leave");
                    }
                } else {
                    showMessage("Please enter the starting date for your leave");
                }
            });

        } else {
            leaveDialogTitle.setTextColor(getResources().getColor(R.color.white));
            // A JSON null approval status means the leave is still pending; otherwise the boolean
            // value picks approved or rejected.
            if (leaveDetails.get("LEAVE_APPROVAL_STATUS").isJsonNull()) {
                leaveDialogTitle.setBackgroundColor(getResources().getColor(R.color.darkyellow));
                leaveDialogTitle.setText("Pending Applied Leave");
            } else {
                if (leaveDetails.get("LEAVE_APPROVAL_STATUS").getAsBoolean()) {
                    leaveDialogTitle.setBackgroundColor(getResources().getColor(R.color.darkgreen));
                    leaveDialogTitle.setText("Approved Leave");
                } else {
                    if (!leaveDetails.get("LEAVE_APPROVAL_STATUS").getAsBoolean()) {
                        leaveDialogTitle.setBackgroundColor(getResources().getColor(R.color.darkred));
                        leaveDialogTitle.setText("Rejected Leave");
                    }
                }
            }

            // The server dates are plain dates, so midnight is appended before converting them
            // into the on-screen format.
            selectedFromDateTV.setText(GlobalFunctions.getToShowDateFromString(leaveDetails.get("LEAVE_DATE").getAsString() + " 00:00:00", 1));
            selectedToDateTV.setText(GlobalFunctions.getToShowDateFromString(leaveDetails.get("LEAVE_TO_DATE").getAsString() + " 00:00:00", 1));
            reasonLV.setText(leaveDetails.get("REASON_VC").getAsString());
            numberOfDaysTV.setText(leaveDetails.get("NUM_OF_DAYS").getAsString());
            // Every field is disabled and Done is hidden, so in this mode the dialog can only be
            // closed.
            selectedFromDateTV.setEnabled(false);
            selectedToDateTV.setEnabled(false);
            numberOfDaysTV.setEnabled(false);
            reasonLV.setEnabled(false);
            cancelTV.setBackgroundColor(getResources().getColor(R.color.darkGreyColor));
            cancelTV.setText("Close");
            doneTV.setVisibility(View.GONE);
        }

        builderforDialog.setView(dialogView);
        insertEmployeeLeaveDialog = builderforDialog.create();
        insertEmployeeLeaveDialog.show();
    }

    private void showMessage(String message) {
        GlobalFunctions.dialogMessageShow(message, EmployeeLeaveActivity.this);
    }

    //calling api after some process conditions
    private void checkInternetBeforeCallingAPI(String fromDate, String toDate, double numberOfDays, String reason) {
        // The form is closed before the connectivity check, so on failure the user has to reopen
        // it and type the entries again.
        insertEmployeeLeaveDialog.dismiss();
        progressContainer.setVisibility(View.VISIBLE);

        CheckInternet.hasActiveInternetConnection(EmployeeLeaveActivity.this, new CheckInternet.Callback() {
            @Override
            public void valueGet(boolean isConnected, String errorMessage) {
                // The overlay is hidden in both outcomes; insertEmployeeLeave shows it again for
                // the request itself.
                progressContainer.setVisibility(View.GONE);

                if (!isConnected) {
                    ShowToast.showToast(EmployeeLeaveActivity.this, errorMessage);
                } else {
                    insertEmployeeLeave(fromDate, toDate, numberOfDays, reason);
                }
            }
        });
    }

    /**
     * Sets the end date shown in the form and the number of weekly off days inside the range. The
     * day count is rounded up and reduced by one, because the start day counts as the first day,
     * and the range is then pushed past each off day it contains. For example, with Sunday off, a
     * Friday start and 3 days, Friday plus 2 is Sunday; the range Friday to Sunday has one off
     * day, so the end becomes Monday and the count shown is 1.
     */
    private void getToDate(TextView selectedToDateTV, EditText numberOfDaysTV, CharSequence numberOfDays, String fromDate, TextView weekDaysCountTV) {
        Calendar toDate = Calendar.getInstance();
        Date toRealFromDate = GlobalFunctions.getDateFormatSNDate(fromDate);
        toDate.setTime(toRealFromDate);

        int numberOfDayInt = 0;

        try {
            // Reads the field itself rather than the charSequence argument; a value such as "1.5"
            // rounds up to 2 days.
            numberOfDayInt = (int) Math.ceil(Double.parseDouble(numberOfDaysTV.getText().toString()));
        } catch (Exception e) {
            try {
                numberOfDayInt = (int) Math.ceil(Double.parseDouble(numberOfDaysTV.getText().toString().split(".")[0]));
            } catch (Exception e1) {
            }
        }

        // Zero, empty or unparsable entries clear the end date and the off-day count.
        if (numberOfDayInt > 0) {
            --numberOfDayInt;
            if (numberOfDays.toString().length() > 0) {
                String toDateString = numberOfDays.toString();
                char lastCharDot = '.';
                if (toDateString.lastIndexOf(lastCharDot) != (numberOfDays.toString().length() - 1)) {
                    toDate.add(Calendar.DATE, numberOfDayInt);
                } else {
                    toDate.add(Calendar.DATE, numberOfDayInt);
                }

                int weekDaysCount = getNumberOfWeekDays(toRealFromDate, toDate.getTime(), Constants.getWeeklyOffVc());
                // The added days can hold or end on off days of their own, so the range is
                // counted again, extended, until the count stops growing.
                for (int counted = 0; counted < weekDaysCount; ) {
                    counted = weekDaysCount;
                    Calendar extendedDate = (Calendar) toDate.clone();
                    extendedDate.add(Calendar.DATE, counted);
                    weekDaysCount = getNumberOfWeekDays(toRealFromDate, extendedDate.getTime(), Constants.getWeeklyOffVc());
                }
                // The end date moves forward by the final off-day count, so the number of working
                // days in the range matches the requested count.
                if (weekDaysCount > 0) {
                    weekDaysCountTV.setText(String.valueOf(weekDaysCount));
                    toDate.add(Calendar.DATE, weekDaysCount);
                } else {
                    weekDaysCountTV.setText("0");
                }

                selectedToDateTV.setText(GlobalFunctions.getToShowDateFromDate(toDate.getTime()));

            } else {
                toDate.setTime(Calendar.getInstance().getTime());
                selectedToDateTV.setText("");
                weekDaysCountTV.setText("");
            }
        } else {
            toDate.setTime(Calendar.getInstance().getTime());
            selectedToDateTV.setText("");
            weekDaysCountTV.setText("");
        }
    }

    /**
     * Turns an English day name into a Calendar day constant through an intermediate code, for
     * example "Thursday" to 6 to Calendar.THURSDAY. Names are matched exactly, so other spellings
     * or case give 0, which matches no Calendar day. In that case getNumberOfWeekDays counts no
     * off days.
     */
    private int getCalendarWeekDay(String dayName) {
        Calendar tCalendar = Calendar.getInstance();
        int day = -1;

        switch (dayName) {
            case "Monday":
                day = 1;
                break;

            case "Tuesday":
                day = 2;
                break;

            case "Wednesday":
                day = 3;
                break;

            case "Thursday":
                day = 6;
                break;

            case "Friday":
                day = 4;
                break;

            case "Saturday":
                day = 5;
                break;

            case "Sunday":
                day = 0;
                break;

            default:
                day = -1;
        }

        switch (day) {
            case 0:
                return Calendar.SUNDAY;

            case 1:
                return Calendar.MONDAY;

            case 2:
                return Calendar.TUESDAY;

            case 3:
                return Calendar.WEDNESDAY;

            case 4:
                return Calendar.FRIDAY;

            case 5:
                return Calendar.SATURDAY;

            case 6:
                return Calendar.THURSDAY;
            default:
                return 0;
        }
    }

    /**
     * Counts how often the off day occurs from fromDate to toDate, both included. The loop checks
     * every day strictly before the end, and the end day is checked once after it. Both dates keep
     * their time of day, and the loop is correct only when the two share the same time, which
     * holds here because toDate is derived from fromDate.
     */
    private int getNumberOfWeekDays(Date fromDate, Date toDate, String weeklyOff) {
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(toDate);

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(fromDate);

        int dayCount = 0;

        int weekDay = getCalendarWeekDay(weeklyOff);

        while (endDate.after(startDate)) {
            if (startDate.get(Calendar.DAY_OF_WEEK) == weekDay) {
                dayCount++;
            }
            startDate.add(Calendar.DATE, 1);
        }

        if (endDate.get(Calendar.DAY_OF_WEEK) == weekDay) {
            dayCount++;
        }

        return dayCount;
    }

    private void insertEmployeeLeave(String fromDate, String toDate, double numberOfDays, String reason) {
        progressContainer.setVisibility(View.VISIBLE);

        // Turns the displayed dates back into the format the server expects.
        String fromDateString = GlobalFunctions.getToOperateDateFromDate(GlobalFunctions.getDateFormatSNDate(fromDate));
        String toDateString = GlobalFunctions.getToOperateDateFromDate(GlobalFunctions.getDateFormatSNDate(toDate));

        // The application needs a fix: if either static coordinate is still zero, nothing is sent
        // and a toast is shown.
        if (LocationUpdatesBroadcastReceiver.lang != 0 && LocationUpdatesBroadcastReceiver.lat != 0) {
            Call<JsonObject> insertEmployeeCall = apiInterFace.insertEmployeeLeave(Constants.getLoggedInEmployeeID(), fromDateString,
                    toDateString, numberOfDays, reason.trim(), String.valueOf(LocationUpdatesBroadcastReceiver.lat),
                    String.valueOf(LocationUpdatesBroadcastReceiver.lang), Constants.getAdminAdminEmpId(EmployeeLeaveActivity.this), Constants.getLoggedInEmployeeName());

            insertEmployeeCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressContainer.setVisibility(View.GONE);

                    if (response.isSuccessful()) {
                        JsonObject leaveMessageResponse = response.body();
                        // A "message" of "success", in any letter case, means the leave was saved;
                        // any other value is shown to the user as the reason it was refused.
                        String status_message = leaveMessageResponse.get("message").getAsString();

                        if (status_message.equalsIgnoreCase("success")) {
                            GlobalMessageDialog.globalMessageDialog(EmployeeLeaveActivity.this, "Leave Applied", new GlobalMessageDialog.DialogCallBack() {
                                @Override
                                public void callBackToClose(BottomSheetDialog globalMessageDialog) {
                                    globalMessageDialog.dismiss();
                                    // After a successful application both filters go back to their
                                    // first position and the list is loaded again.
                                    monthSpinner.setSelection(0);
                                    yearSpinner.setSelection(0);
                                    getEmployeeLeavesList();
                                }
                            }, "OK");
                        } else {
                            GlobalFunctions.dialogMessageShow(status_message, EmployeeLeaveActivity.this);

                            // When the refusal includes a "leavedetail" record, that record is
                            // shown in the read-only dialog.
                            if (leaveMessageResponse.has("leavedetail")) {
                                leaveDetails = leaveMessageResponse.get("leavedetail").getAsJsonObject();
                                openFullScreenAlertDialog(false);
                            }
                        }
                    } else {
                        GlobalFunctions.failDialogMessageShow("Response is not Successful", EmployeeLeaveActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure only hides the overlay; no message is shown.
                    progressContainer.setVisibility(View.GONE);
                }
            });
        } else {
            progressContainer.setVisibility(View.GONE);
            Toast.makeText(EmployeeLeaveActivity.this, "No Location Detected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads all of the employee's leaves. A non-empty result rebuilds the adapter and selects the
     * current month and year, which triggers the spinner filters. An empty result disables
     * filtering and shows a notice.
     */
    private void getEmployeeLeavesList() {
        progressContainer.setVisibility(View.VISIBLE);

        Call<JsonArray> employeeLeavesCall = apiInterFace.getEmployeeLeaves(Constants.getLoggedInEmployeeID());
        employeeLeavesCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressContainer.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    JsonArray employeeLeaveListArray = response.body();
                    if (employeeLeaveListArray.size() > 0) {
                        enableFiltering(true);

                        Type employeeLeaveListModelType = new TypeToken<ArrayList<EmployeeLeaveListModel>>() {
                        }.getType();

                        // Replaces the list with a new Gson-parsed one; the adapter built below
                        // holds this new list.
                        employeeLeaveListModels = new Gson().fromJson(employeeLeaveListArray, employeeLeaveListModelType);

                        for (int i = 0; i < employeeLeaveListModels.size(); i++) {
                            // Server dates are converted once here into the displayed format, so
                            // the spinner filter strings are matched against that format.
                            employeeLeaveListModels.get(i).setLEAVEDATE(GlobalFunctions.getToShowDateFromString(employeeLeaveListModels.get(i).getLEAVEDATE() + " 00:00:00", 1));
                            employeeLeaveListModels.get(i).setLEAVETODATE(GlobalFunctions.getToShowDateFromString(employeeLeaveListModels.get(i).getLEAVETODATE() + " 00:00:00", 1));
                        }

                        //here calling adapter which recyclerView object and inflate it using that object
                        employeeLeaveListAdapter = new EmployeeLeaveListAdapter(EmployeeLeaveActivity.this, false, employeeLeaveListModels, new EmployeeLeaveListAdapter.ReasonShowCallback() {
                            @Override
                            public void reasonCallBack(String reason) {
                                showResonAlertDialog(reason);
                            }
                        }, null);

                        employeeLeavListRV.setAdapter(employeeLeaveListAdapter);

                        // Calendar.MONTH counts from zero, so adding one makes January position 1
                        // of the month spinner, one place after the first entry.
                        monthSpinner.setSelection(Calendar.getInstance().get(Calendar.MONTH) + 1);

                        yearSpinner.setSelection(years.indexOf(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
                    } else {
                        enableFiltering(false);
                    }

                    if (!isAPIRunOneTime) {
                        isAPIRunOneTime = true;
                    }
                } else {
                    GlobalFunctions.failDialogMessageShow("Failed to get Response from server", EmployeeLeaveActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Enables or disables both spinners and restyles their containers. Disabling also empties the
     * list and its adapter, sets the count to "0" and tells the user no records exist.
     */
    private void enableFiltering(boolean isEnableFiltering) {
        if (isEnableFiltering) {
            monthLeaveFilterContainer.setBackgroundResource(R.drawable.white_filled_rectangle);
            yearLeaveFilterContainer.setBackgroundResource(R.drawable.white_filled_rectangle);

            monthSpinner.setEnabled(true);
            yearSpinner.setEnabled(true);
        } else {
            monthLeaveFilterContainer.setBackgroundResource(R.drawable.grey_backgroud_filled);
            yearLeaveFilterContainer.setBackgroundResource(R.drawable.grey_backgroud_filled);

            monthSpinner.setEnabled(false);
            yearSpinner.setEnabled(false);
            numberOfLeavesTV.setText("0");
            employeeLeaveListModels.clear();

            if (employeeLeaveListAdapter != null) {
                employeeLeaveListAdapter.notifyDataSetChanged();
            }
            GlobalFunctions.dialogMessageShow("No Leave record found", EmployeeLeaveActivity.this);
        }
    }

    /**
     * Shows a leave reason in a one-button dialog that reuses the shared builder; any reason
     * dialog already open is closed first, so at most one is shown at a time.
     */
    private void showResonAlertDialog(String reason) {
        if (confirmationDialog != null && confirmationDialog.isShowing()) {
            confirmationDialog.dismiss();
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.confiration_dialog_layout, null);

        TextView confirmationTV = dialogView.findViewById(R.id.dialog_heading);
        confirmationTV.setText("Reason For Leave");

        TextView messageTV = dialogView.findViewById(R.id.message);
        messageTV.setText(reason);

        TextView cancelButton = dialogView.findViewById(R.id.cancel);
        cancelButton.setVisibility(View.GONE);

        TextView doneButton = dialogView.findViewById(R.id.done);

        doneButton.setOnClickListener(view -> {
            confirmationDialog.dismiss();
        });

        builder.setView(dialogView);
        confirmationDialog = builder.create();
        confirmationDialog.show();
    }

    //Check Location Permission
    private void checkLocationPermission() {
        // Asks only when the permission is missing; the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(EmployeeLeaveActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    EmployeeLeaveActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_LOCATION_PERMISSION
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the location-settings dialog opened in settingsRequest; the flag is cleared so
        // later checks may prompt again.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            wasResolutionRequiredCalled = false;

            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The user turned location on, so updates can begin.
                    requestLocationUpdates();
                    break;

                case Activity.RESULT_CANCELED:
                    // Declining closes the activity and the ones below it in the task; if that
                    // call throws, the home screen is opened instead.
                    try {
                        Toast.makeText(EmployeeLeaveActivity.this, "You can't use this app without turn ON location.", Toast.LENGTH_SHORT).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        }
                    } catch (Exception e) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    break;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        try {
            if (grantResults.length > 0) {

                boolean permissionGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                    }
                }

                if (permissionGranted) {
                    switch (requestCode) {
                        case REQUEST_CODE_LOCATION_PERMISSION:
                            // Always true here, because the permissionGranted check above already
                            // requires every result to be granted.
                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                if (mGoogleApiClient == null) {
                                    buildGoogleApiClient();
                                }
                            } else {
                                ShowToast.showToast(EmployeeLeaveActivity.this, "Require location permission to function this App.");
                                finish();
                                openAppSettings();
                            }
                            break;
                    }
                } else {
                    //permanent off deney case
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            } else {
                GlobalFunctions.failDialogMessageShow("No Permission asked", EmployeeLeaveActivity.this);
            }
        } catch (Exception e) {
            Log.e("LeaveLog, selected code", "e", e);
        }

    }

    void openAppSettings() {
        // Opens this app's details page in system settings as a new task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    //Location service communication part
    //RequestUpdates method request for location update
    public void requestLocationUpdates() {
        try {
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, getPendingIntent());
        } catch (SecurityException e) {}
    }

    //remove location update
    public void removeLocationUpdates() {
        // Builds an equal PendingIntent, so removal matches the one used in
        // requestLocationUpdates.
        FusedLocationProviderClient tFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        tFusedLocationProviderClient.removeLocationUpdates(getPendingIntent());
    }

    //---------------------------------------------------------------
    // Broadcast PendingIntent that delivers location updates to LocationUpdatesBroadcastReceiver.
    private PendingIntent getPendingIntent() {
        // Same class, action and request code 0 on every call, so each call refers to the same
        // PendingIntent; FLAG_UPDATE_CURRENT keeps it and only updates its extras.
        Intent intent = new Intent(this, LocationUpdatesBroadcastReceiver.class);
        intent.setAction("com.google.android.gms.location.sample.backgroundlocationupdates.action.PROCESS_UPDATES");
        // Side effect: every call, including the one made while removing updates, makes this
        // activity the receiver's callback again; onDestroy clears it.
        LocationUpdatesBroadcastReceiver.setCallback(EmployeeLeaveActivity.this);
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    //Checks the location settings and starts location updates, asking the user to enable location if needed
    public void settingsRequest() {
        // Create the location request to start receiving updates
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Asks that the settings dialog be shown whenever location is needed.
        builder.setAlwaysShow(true);

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        Task<LocationSettingsResponse> locationSettingsResponseTask = settingsClient.checkLocationSettings(builder.build());

        locationSettingsResponseTask.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // Throws ApiException when the settings do not allow the request; that case
                    // goes to the catch block.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    requestLocationUpdates();
                } catch (ApiException apiE) {
                    // While a resolution dialog is already open, further failed checks do nothing.
                    if (wasResolutionRequiredCalled) {
                        return;
                    }
                    switch (apiE.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                wasResolutionRequiredCalled = true;
                                ResolvableApiException resolvableApiException = (ResolvableApiException) apiE;
                                resolvableApiException.startResolutionForResult(EmployeeLeaveActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sendIntentEx) {
                            } catch (ClassCastException e) {
                                //will ignore this exception.
                            }
                            break;
                    }
                }
            }
        });
    }

    // Builds a GoogleApiClient. Uses the {@code #addApi} method to request the LocationServices API.
    private void buildGoogleApiClient() {
        // Guards against a second client, because both onCreate and the permission result can call
        // this.
        if (mGoogleApiClient != null) {
            return;
        }

        // enableAutoManage ties the client's connection to this activity's lifecycle.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(EmployeeLeaveActivity.this)
                .enableAutoManage(this, EmployeeLeaveActivity.this)
                .addApi(LocationServices.API)
                .build();

        // The settings check does not wait for onConnected, which is empty, because the fused and
        // settings clients are used directly.
        settingsRequest();
    }

    ///--------------------------------------------location method-------------------------------------------------------------------
    //from location brodcast reciever

    @Override
    public void hasLocationResult(LocationResult locationResult) {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }

        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public void hasLocationAvailability(LocationAvailability locationAvailability) {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
