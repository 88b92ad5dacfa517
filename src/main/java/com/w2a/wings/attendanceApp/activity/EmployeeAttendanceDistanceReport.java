/*
 * Shows distance reports in two modes. An employee sees one month of attendance records in a
 * three-column grid, with the total in-to-out distance. An admin sees a list of employees for one
 * day, and tapping an entry opens that employee's monthly report on the same screen. onCreate
 * picks the mode from the isAdmin extra, and switchBetweenAdminEmployee builds the panels; their
 * spinner, date-picker and tap handlers all lead into getEmployeeDistanceReport. That method
 * builds a Retrofit request from forAdmin and the shared fields apiEmpId, SELECTED_MONTH,
 * SELECTED_YEAR and employeeReportDateSelected, then fills the matching adapter. isFirstLoadDone
 * keeps the spinner listeners quiet until the first response or failure arrives.
 */
package com.w2a.wings.attendanceApp.activity;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.AdminEmpDistanceAdapter;
import com.w2a.wings.attendanceApp.adapter.EmployeeDistanceReportAdapter;
import com.w2a.wings.attendanceApp.fragment.DistanceDiffInfoBottomFragment;
import com.w2a.wings.attendanceApp.model.EmployeeDistanceInOutModel;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalDateAndTimePicker;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeAttendanceDistanceReport extends AppCompatActivity {

    /**
     * Read once from the isAdmin extra. True enables the admin list and makes back return from an
     * employee's report to that list instead of closing the screen.
     */
    private boolean isCallingFromAdmin;
    private APIInterFace apiInterFace;
    private TextView totalDistance;
    private RecyclerView employeeDistanceRv;
    private EmployeeDistanceReportAdapter employeeDistanceReportAdapter;
    private List<EmployeeDistanceInOutModel> employeeDistanceInOutModelsList;
    private RelativeLayout progressContainer;
    private LinearLayout empPanelDistanceReportContainer,adminPanelDistanceReportContainer,adminReportDateSelectionContainer;
    private Spinner monthSelection,yearSelection;
    private CardView distanceCountContainer;
    List<String> months,years;
    /**
     * Spinner selections held as list entries, not indices. The request sends the month's list
     * index, which runs 1 to 12 because entry 0 is the hint.
     */
    private String SELECTED_MONTH,SELECTED_YEAR;
    /**
     * False until the first report request answers or fails; the month and year listeners ignore
     * selections while it is false.
     */
    private boolean isFirstLoadDone;
    private TextView noDistanceReport,dateSelectedForDistanceReport;
    private AdminEmpDistanceAdapter adminEmpDistanceAdapter;
    private List<EmployeeDistanceInOutModel>adminEmployeeDistanceInOutModelsList;
    private RecyclerView adminEmployeeDistanceRV;
    /**
     * Employee the next request is for: the logged-in employee, the tapped employee in admin mode,
     * or -1 for the admin's all-employee list.
     */
    private int apiEmpId;
    /**
     * One ImageView found by the same id in both panel setups, so enabling or disabling it from
     * the employee report also affects the admin date picker.
     */
    private ImageView datePickerForDistanceReport;
    /**
     * The admin's chosen day in the operating format from GlobalFunctions, sent only with admin
     * requests; the on-screen copy lives in dateSelectedForDistanceReport.
     */
    private String employeeReportDateSelected;

    @Override
    public void onBackPressed () {
        // In admin mode a hidden admin panel means an employee's report is showing, so back
        // returns to the list instead of leaving.
        if(isCallingFromAdmin){
            if(adminPanelDistanceReportContainer.getVisibility() ==  View.GONE){
                adminPanelDistanceReportContainer.setVisibility(View.VISIBLE);
                empPanelDistanceReportContainer.setVisibility(View.GONE);
                noDistanceReport.setVisibility(View.GONE);
                // An empty monthly report disabled the shared date picker; the admin list needs it.
                datePickerForDistanceReport.setEnabled(true);
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_attendance_distance_report);
        isFirstLoadDone = false;

        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.page_title)).setText("Distance Report");
        ImageView imageView=findViewById(R.id.action_bar_back_button);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView)findViewById(R.id.selectedCompanyName)).setText(Constants.getLoggedInUserCompanyName());
        // getExtras() must be non-null, so every caller has to pass an extras bundle; a missing
        // isAdmin key reads as false and opens the employee view.
        isCallingFromAdmin = getIntent().getExtras().getBoolean("isAdmin");
        apiInterFace = ApiClient.getClient(EmployeeAttendanceDistanceReport.this).create(APIInterFace.class);

        progressContainer = findViewById(R.id.progress_bar);
        empPanelDistanceReportContainer = findViewById(R.id.emp_panel_distance_report_container);
        adminPanelDistanceReportContainer = findViewById(R.id.admin_panel_distance_report_container);
        noDistanceReport = findViewById(R.id.no_distance_report_found);

        employeeDistanceInOutModelsList = new ArrayList<>();
        adminEmployeeDistanceInOutModelsList = new ArrayList<>();

        // -1 asks the server for all employees (admin view)
        if(!isCallingFromAdmin){
            apiEmpId =  Constants.getLoggedInEmployeeID();
        }else{
            apiEmpId = -1;
        }

        switchBetweenAdminEmployee();

    }

    /**
     * Admin mode builds both panels because tapping an employee reuses the employee panel. The
     * admin panel goes first so that employeeReportDateSelected is set before the employee setup
     * fires the initial admin request. Employee mode builds only its own panel.
     */
    private void switchBetweenAdminEmployee(){
        if(isCallingFromAdmin){
            adminPanelDistanceReportContainer.setVisibility(View.VISIBLE);
            empPanelDistanceReportContainer.setVisibility(View.GONE);
            isFirstLoadDone = false;
            setAdminPanelReportLayout();
            setEmployeePanelReportLayout();
        }else{
            adminPanelDistanceReportContainer.setVisibility(View.GONE);
            empPanelDistanceReportContainer.setVisibility(View.VISIBLE);
            setEmployeePanelReportLayout();
        }
    }
    private void setAdminPanelReportLayout(){

        adminEmployeeDistanceRV = findViewById(R.id.admin_employee_distance_report_rv);
        adminReportDateSelectionContainer = findViewById(R.id.admin_report_date_selection_container);
        dateSelectedForDistanceReport = findViewById(R.id.date_selected_for_distance_report);
        datePickerForDistanceReport = findViewById(R.id.date_picker_for_distance_report);

        // Both dates start at today. The shown text is parsed back later by the picker and the row
        // tap, so it must stay in the format getDateFormatSNDate reads.
        employeeReportDateSelected =  GlobalFunctions.getToOperateDateFromDate(Calendar.getInstance().getTime());
        dateSelectedForDistanceReport.setText(GlobalFunctions.getToShowDateFromDate(Calendar.getInstance().getTime()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(EmployeeAttendanceDistanceReport.this);
        adminEmployeeDistanceRV.setLayoutManager(layoutManager);

        adminEmpDistanceAdapter = new AdminEmpDistanceAdapter(adminEmployeeDistanceInOutModelsList,
                EmployeeAttendanceDistanceReport.this,
                new AdminEmpDistanceAdapter.AdminEmployeeDistanceReportClick() {
                    @Override
                    public void callback(EmployeeDistanceInOutModel employeeDistanceInOutModel) {

                        // Opens the tapped employee's monthly report on the same screen; apiEmpId
                        // keeps that employee until the date picker resets it.
                        apiEmpId = employeeDistanceInOutModel.getEMPLOYEE_ID();
                        adminPanelDistanceReportContainer.setVisibility(View.GONE);
                        empPanelDistanceReportContainer.setVisibility(View.VISIBLE);

                        // The report opens on the month of the admin's displayed date. For
                        // example, a date in March gives Calendar.MONTH 2, which maps to index 3
                        // of months after the hint.
                        Calendar  calendar  = Calendar.getInstance();
                        calendar.setTime(GlobalFunctions.getDateFormatSNDate(dateSelectedForDistanceReport.getText().toString()));
                        SELECTED_MONTH = months.get(calendar.get(Calendar.MONTH)+1);
                        SELECTED_YEAR = String.valueOf(calendar.get(Calendar.YEAR));

                        monthSelection.setSelection(months.indexOf(SELECTED_MONTH));
                        yearSelection.setSelection(years.indexOf(SELECTED_YEAR));
                        // Emptying the grid first keeps the previous employee's days from showing
                        // while the new request runs.
                        employeeDistanceInOutModelsList.clear();
                        employeeDistanceReportAdapter.setDistanceList(employeeDistanceInOutModelsList);
                        getEmployeeDistanceReport(false);
                    }
                });

        adminEmployeeDistanceRV.setAdapter(adminEmpDistanceAdapter);

        datePickerForDistanceReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker allows dates from the stored created date up to today and starts at
                // the date currently shown.
                GlobalDateAndTimePicker.showDatePickerDialog(
                        EmployeeAttendanceDistanceReport.this,
                        dateSelectedForDistanceReport,
                        Constants.getCreatedDate(EmployeeAttendanceDistanceReport.this),
                        Calendar.getInstance().getTime(),
                        GlobalFunctions.getDateFormatSNDate(dateSelectedForDistanceReport.getText().toString()),
                        new GlobalDateAndTimePicker.DateSelectionCallBack() {
                            @Override
                            public void dateSelectionCallBack(Calendar calendar) {

                                dateSelectedForDistanceReport.setText(GlobalFunctions.getToShowDateFromDate(calendar.getTime()));
                                employeeReportDateSelected = GlobalFunctions.getToOperateDateFromDate(calendar.getTime());

                                // A tapped row may have left apiEmpId set to one employee, so it
                                // goes back to -1 before asking for the whole list for the new
                                // day.
                                apiEmpId = -1;
                                getEmployeeDistanceReport(true);

                            }
                        });
            }
        });
    }

    private void setEmployeePanelReportLayout(){
        employeeDistanceRv = findViewById(R.id.employee_distance_rv);
        monthSelection = findViewById(R.id.month_selected);
        yearSelection = findViewById(R.id.year_selected);
        distanceCountContainer = findViewById(R.id.distance_count_container);
        datePickerForDistanceReport = findViewById(R.id.date_picker_for_distance_report);

        totalDistance = findViewById(R.id.total_distance);
        // Monthly records are laid out three per row.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(EmployeeAttendanceDistanceReport.this,3);
        employeeDistanceRv.setLayoutManager(gridLayoutManager);

        employeeDistanceReportAdapter = new EmployeeDistanceReportAdapter(employeeDistanceInOutModelsList,
                EmployeeAttendanceDistanceReport.this,
                new EmployeeDistanceReportAdapter.DistanceReportClick() {
                    @Override
                    public void callback(EmployeeDistanceInOutModel employeeDistanceInOutModel) {

                        // Tapping a record opens a bottom sheet built from that one record.
                        DistanceDiffInfoBottomFragment distanceDiffInfoBottomFragment =
                                DistanceDiffInfoBottomFragment
                                        .newInstance(employeeDistanceInOutModel);
                        distanceDiffInfoBottomFragment.show(getSupportFragmentManager(),"Distance Reprot");

                    }
                });

        employeeDistanceRv.setAdapter(employeeDistanceReportAdapter);


        // Both lists put a hint at entry 0. years is expected to hold the current year as text for
        // the initial selection below.
        months = Arrays.asList(getResources().getStringArray(R.array.month));
        years = Constants.getEmpYearList();

        // Entry 0 of each list is a hint and cannot be picked
        ArrayAdapter monthAdapter = new ArrayAdapter(EmployeeAttendanceDistanceReport.this, R.layout.spinner_drop_item_layout,months) {
            @Override
            public boolean isEnabled(int position){
                if(position == 0)
                    return false;
                else
                    return true;
            }
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view =  super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){

                    tv.setTextColor(Color.GRAY);
                }
                else {

                    tv.setGravity(Gravity.LEFT);
                    tv.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                return view;
            }
        };

        monthAdapter.setDropDownViewResource(R.layout.spinner_drop_down_view);

        monthSelection.setAdapter(monthAdapter);


        ArrayAdapter yearAdapter = new ArrayAdapter(EmployeeAttendanceDistanceReport.this, R.layout.spinner_drop_item_layout,years) {
            @Override
            public boolean isEnabled(int position){
                if(position == 0)
                    return false;
                else
                    return true;
            }
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view =  super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){

                    tv.setTextColor(Color.GRAY);
                }
                else {

                    tv.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                return view;
            }
        };

        yearAdapter.setDropDownViewResource(R.layout.spinner_drop_down_view);

        yearSelection.setAdapter(yearAdapter);


        monthSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The guard drops selections made before the first load and any hit on the hint
                // row. A real pick stores the entry and refetches the employee month.
                if(isFirstLoadDone && position >0){
                    SELECTED_MONTH = months.get(position);
                    getEmployeeDistanceReport(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        yearSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same guard as the month spinner; the year is kept as text and parsed to an int
                // when the request is built.
                if(isFirstLoadDone && position >0){
                    SELECTED_YEAR = years.get(position);
                    getEmployeeDistanceReport(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        Calendar  calendar  = Calendar.getInstance();
        // +1 skips the hint entry at index 0
        SELECTED_MONTH = months.get(calendar.get(Calendar.MONTH)+1);
        SELECTED_YEAR = String.valueOf(calendar.get(Calendar.YEAR));

        monthSelection.setSelection(months.indexOf(SELECTED_MONTH));
        yearSelection.setSelection(years.indexOf(SELECTED_YEAR));
        // In admin mode this first request fetches the day's employee list, using the date set in
        // setAdminPanelReportLayout; otherwise it fetches the logged-in employee's current month.
        getEmployeeDistanceReport(isCallingFromAdmin);
    }

    /**
     * Builds the request from shared fields. The employee form sends apiEmpId, the month index (1
     * to 12) and the year. The admin form sends -1 for month and year plus the chosen date. The
     * response lands in the list chosen by forAdmin, not by the screen's mode.
     */
    private void getEmployeeDistanceReport(final boolean forAdmin){

        Log.e("AlucarD","Distance Loki");
        progressContainer.setVisibility(View.VISIBLE);
        Call<List<EmployeeDistanceInOutModel>> call;
        if(!forAdmin){
             call = apiInterFace.getEmployeeDistanceReport(apiEmpId,months.indexOf(SELECTED_MONTH),Integer.parseInt(SELECTED_YEAR));
        }else {
             call = apiInterFace.getEmployeeDistanceReport(apiEmpId,-1,-1,employeeReportDateSelected);
        }
        call.enqueue(new Callback<List<EmployeeDistanceInOutModel>>() {
            @Override
            public void onResponse(Call<List<EmployeeDistanceInOutModel>> call, Response<List<EmployeeDistanceInOutModel>> response) {
              progressContainer.setVisibility(View.GONE);
              // A non-success response only hides the progress bar; lists, views and
              // isFirstLoadDone stay as they were. A success is expected to carry a non-null list.
              if(response.isSuccessful()){
                 if(!forAdmin){
                     employeeDistanceInOutModelsList = response.body();
                     employeeDistanceReportAdapter.setDistanceList(employeeDistanceInOutModelsList);
                     if(employeeDistanceInOutModelsList.size() == 0){
                         showNoReportMessage(true);
                         // Because this is the shared ImageView, an empty monthly report also
                         // disables the admin date picker until onBackPressed re-enables it.
                         datePickerForDistanceReport.setEnabled(false);
                     }else{
                         datePickerForDistanceReport.setEnabled(true);
                         showNoReportMessage(false);
                         // The sum is in metres from getDistance, and rows without check-out
                         // coordinates add 0.
                         double totalDisatnce =0;
                         for(int i =0;i<employeeDistanceInOutModelsList.size();i++){
                                totalDisatnce = totalDisatnce + getDistance(employeeDistanceInOutModelsList.get(i));
                         }

                         // Example: a total of 850.4 shows "850.40 m", and 2345 shows "2.35 km".
                         // String.format uses the default locale, so the decimal separator can
                         // vary.
                         if(totalDisatnce < 1000) {
                             totalDistance.setText(String.format("%.2f", totalDisatnce) + " m");
                         }else{
                             totalDistance.setText(String.format("%.2f", totalDisatnce/1000) + " km");
                         }

                     }
                 }else{
                     adminEmployeeDistanceInOutModelsList = response.body();
                     adminEmpDistanceAdapter.setAdminEmplDistanceList(adminEmployeeDistanceInOutModelsList);
                     if(adminEmployeeDistanceInOutModelsList.size() == 0){
                         showNoReportMessageAdmin(true);
                     }else{
                         showNoReportMessageAdmin(false);
                     }
                 }

                  // Arms the spinner listeners after the first successful load, whichever list
                  // that load filled.
                  if(!isFirstLoadDone){
                      isFirstLoadDone = true;
                  }

              }

            }

            @Override
            public void onFailure(Call<List<EmployeeDistanceInOutModel>> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                GlobalFunctions.failDialogMessageShow("Failed to connect to Server", EmployeeAttendanceDistanceReport.this);
                // A failed load arms the month and year listeners too, so a picked month asks again.
                isFirstLoadDone = true;
            }
        });
    }

    /**
     * Gives the straight-line distance in metres from check-in to check-out via
     * Location.distanceTo. A row lacking either out coordinate counts as 0, for example a day with
     * no check-out. The in coordinates are parsed without a null check, so they must be present,
     * and every coordinate must be numeric text or parseDouble throws.
     */
    private double getDistance(EmployeeDistanceInOutModel employeeDistanceInOutModel) {
        double distance = 0;
        if(employeeDistanceInOutModel.getOUT_LATITUDE() != null && employeeDistanceInOutModel.getOUT_LONGITUDE() != null){
            Location startingPoint = new Location("Starting Point");
            startingPoint.setLatitude(Double.parseDouble(employeeDistanceInOutModel.getIN_LATITIUDE()));
            startingPoint.setLongitude(Double.parseDouble(employeeDistanceInOutModel.getIN_LONGITUDE()));

            Location endPoint = new Location("Final Locaiton");
            endPoint.setLatitude(Double.parseDouble(employeeDistanceInOutModel.getOUT_LATITUDE()));
            endPoint.setLongitude(Double.parseDouble(employeeDistanceInOutModel.getOUT_LONGITUDE()));
             distance = startingPoint.distanceTo(endPoint);
        }
        return distance;
    }

    /**
     * An empty result hides the total card so an earlier total is not left on screen; a non-empty
     * one brings the card back.
     */
    private void showNoReportMessage(boolean isShow){
        if(isShow){
            noDistanceReport.setVisibility(View.VISIBLE);
            distanceCountContainer.setVisibility(View.GONE);
        }else{
            noDistanceReport.setVisibility(View.GONE);
            distanceCountContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same no-report text view as the employee panel but leaves the total card untouched.
     */
    private void showNoReportMessageAdmin(boolean isShow){
        if(isShow){
            noDistanceReport.setVisibility(View.VISIBLE);
        }else{
            noDistanceReport.setVisibility(View.GONE);
        }
    }
}
