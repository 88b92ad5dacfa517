/*
 * Shows the logged-in employee's attendance for a chosen year. A year spinner's selection callback
 * calls getAttendanceReport, which fetches that year's rows for the employee id stored in
 * preferences. It sums the present, absent, leave and late counts into the header totals and shows
 * the rows in a new AttendanceReportAdapter. onCreate assigns prefs before setting the spinner
 * selection, because getAttendanceReport reads the employee id from prefs. A menu entry opens the
 * distance report in non-admin mode.
 */
package com.w2a.wings.attendanceApp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.AttendanceReportAdapter;
import com.w2a.wings.attendanceApp.model.AttendanceReport;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMonthAndYearPicker;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceReportActivity extends AppCompatActivity {

    /**
     * Year strings from Constants; their positions in this list are the spinner positions used
     * with setSelection.
     */
    public List<String> years;
    private ImageView actionBarBackButton;
    private APIInterFace apiInterface;
    private TextView pageTitle;
    private TextView employeeName;
    private Spinner yearSelected,yearFilter;
    private TextView branchSelected;
    private LinearLayout progressContainer;
    private TextView presentCount;
    private TextView absentCount;
    private TextView lateCount;
    private RecyclerView accountSummaryRecyclerView;
    private AttendanceReportAdapter adapter;
    private List<AttendanceReport> attendanceReports;
    private SharedPreferences prefs;
    private TextView leaveCount;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.emp_attendance_report_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the distance-report item is handled here, and it opens the report with isAdmin
        // false. Every item still falls through to the superclass.
        if (item.getItemId() == R.id.action_distance_report) {
            Intent distanceReportIntent = new Intent(this, EmployeeAttendanceDistanceReport.class);
            distanceReportIntent.putExtra("isAdmin", false);
            startActivity(distanceReportIntent);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_report);

        apiInterface = ApiClient.getClient(AttendanceReportActivity.this).create(APIInterFace.class);
        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);

        actionBarBackButton = findViewById(R.id.action_bar_back_button);
        actionBarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pageTitle = findViewById(R.id.page_title);
        pageTitle.setText("Attendance Report");
        ((TextView) findViewById(R.id.selectedCompanyName)).setText(Constants.getLoggedInUserCompanyName());
        employeeName = findViewById(R.id.employee_name);
        yearSelected = findViewById(R.id.year_selected);
        branchSelected = findViewById(R.id.branch_selected);
        accountSummaryRecyclerView = findViewById(R.id.account_summary_recycler_view);
        progressContainer = findViewById(R.id.progressContainer);
        yearFilter = findViewById(R.id.year_selected_container);
        presentCount = findViewById(R.id.present_count);
        absentCount = findViewById(R.id.absent_count);
        lateCount = findViewById(R.id.late_count);
        leaveCount = findViewById(R.id.leave_count);

        years = Constants.getEmpYearList();
        // The callback receives the selected year as a string and parses it into the int the
        // report request needs.
        yearFilter.setAdapter(GlobalMonthAndYearPicker.MonthAndYearSelectionAdapter(this, yearFilter, years, new GlobalMonthAndYearPicker.MonthOrYearSelectedCallback() {
            @Override public void monthOrYearSelectedCallback(String yearName) {
                getAttendanceReport(Integer.parseInt(yearName));
            }
        }));

        // Assigned before the spinner selection below, because getAttendanceReport reads the
        // employee id from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        employeeName.setText(prefs.getString("userName", ""));

        accountSummaryRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);

        // Selects the spinner position whose string equals the current calendar year. For example,
        // if that year is the third entry in years, position 2 is selected.
        yearFilter.setSelection(years.indexOf(String.valueOf(currentYear)));
    }

    /**
     * Fetches one year of attendance rows, recomputes all four totals from zero, and replaces the
     * list adapter.
     */
    public void getAttendanceReport(int year){
        progressContainer.setVisibility(View.VISIBLE);
        // Falls back to -1 when no employee id is stored, and that value is sent unchanged.
        int employeeId = prefs.getInt("employeeId", -1);
        Call<List<AttendanceReport>> call = apiInterface.getAttendanceReport(year, employeeId);
        call.enqueue(new Callback<List<AttendanceReport>>() {
            @Override
            public void onResponse(Call<List<AttendanceReport>> call, Response<List<AttendanceReport>> response) {
                progressContainer.setVisibility(View.GONE);
                // A non-2xx response is reported and returns, leaving the totals and list from the
                // previous year on screen.
                if(!response.isSuccessful()) {
                    GlobalFunctions.failDialogMessageShow("Failed to get Response from server", AttendanceReportActivity.this);
                    return;
                }

                attendanceReports = response.body();

                // Totals start from zero on each fetch, so switching years does not add to the
                // previous year's figures.
                int presentDays = 0;
                int absentDays = 0;
                int totalLeaveDays = 0;
                int totalLate = 0;
                for(int i=0;i<attendanceReports.size();i++){
                    AttendanceReport attendanceReport = attendanceReports.get(i);

                    // Present, absent and leave counts arrive as strings and are parsed, while
                    // LATECOUNT is added directly. A null field is skipped for that row. For
                    // example, present values "20", null and "18" sum to 38.
                    if(attendanceReport.getPRESENTDAYVC()!=null) {
                        presentDays += Integer.parseInt(attendanceReport.getPRESENTDAYVC());
                    }
                    if(attendanceReport.getABSENTDAYS()!=null) {
                        absentDays += Integer.parseInt(attendanceReport.getABSENTDAYS());
                    }
                    if(attendanceReport.getLATECOUNT()!=null) {
                        totalLate += attendanceReport.getLATECOUNT();
                    }
                    if(attendanceReport.getLeaveDays()!=null) {
                        totalLeaveDays += Integer.parseInt(attendanceReport.getLeaveDays());
                    }
                }

                presentCount.setText(String.valueOf(presentDays));
                absentCount.setText(String.valueOf(absentDays));
                leaveCount.setText(String.valueOf(totalLeaveDays));
                lateCount.setText(String.valueOf(totalLate));

                // A new adapter is created on every successful fetch rather than updating the old
                // one.
                adapter = new AttendanceReportAdapter(attendanceReports, AttendanceReportActivity.this);
                accountSummaryRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<List<AttendanceReport>> call, Throwable t) {
                // On a network failure only the overlay is hidden; the previous totals and rows
                // stay on screen.
                progressContainer.setVisibility(View.GONE);
            }
        });
    }
}
