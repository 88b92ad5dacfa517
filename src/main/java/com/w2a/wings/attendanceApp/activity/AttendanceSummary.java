/*
 * Shows a per-employee attendance summary for a chosen month and year. On create it sets up two
 * spinners whose entry 0 is a disabled gray hint, defaults the period to the current month and
 * year, and asks the server for that period through Retrofit. Each real pick in either spinner
 * clears the search box and repeats the request. Gson parses the returned JSON array into a list,
 * and a new adapter is built over it; the toolbar search filters that adapter, and tapping a name
 * opens a per-employee screen. SELECTED_MONTH and SELECTED_YEAR are shared state read by the
 * request and by the day-counting helpers.
 */
package com.w2a.wings.attendanceApp.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.AttendanceSummaryAdapter;
import com.w2a.wings.attendanceApp.model.AllDATA;
import com.w2a.wings.attendanceApp.model.AttendanceSummaryAPIModel;
import com.w2a.wings.attendanceApp.model.AttendanceSummaryModel;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceSummary extends AppCompatActivity {

    private Spinner yearSelection;
    private SearchView searchView;
    private Spinner monthSelection;
    /**
     * Month names from resources with the hint at index 0, so a month's index in this list is its
     * 1-based number, which is what the request sends.
     */
    List<String> months;
    List<String> years;
    private RecyclerView accountSummaryList;
    /**
     * Stays null until the first successful response, and is replaced by each later one; the
     * search listeners check it before filtering.
     */
    private List<AttendanceSummaryAPIModel> attendanceSummaryAPIModels;
    private LinearLayout progressContainer;
    /**
     * Rebuilt by every setRecyclerViewAdapter call, so the search filter always works on the
     * adapter for the latest data.
     */
    private AttendanceSummaryAdapter summaryAdapter;
    private List<AttendanceSummaryModel> attendanceSummaryModels;
    private List<AllDATA> allDATA;
    /**
     * SELECTED_MONTH holds a month name from the months list, and SELECTED_YEAR holds a year as
     * text; the request parses SELECTED_YEAR with Integer.parseInt, which throws
     * NumberFormatException on non-numeric text.
     */
    private String SELECTED_MONTH, SELECTED_YEAR;
    /**
     * Check-in date-time strings collected from the all-data response; countPALDaysCount reads the
     * month and year from them by fixed character positions.
     */
    List<String> inDAteTimeForEmployee;
    private boolean isFirstTime = true;
    int positionMonthSelected, positionYearSelected;
    private AlertDialog monthSelectionDialog;
    private AlertDialog yearSelectionDialog;
    private final static int MAX_YEAR = 2099;

    @Override
    public void onBackPressed() {
        // Back first dismisses an open month dialog, then an open year dialog, and closes the
        // activity only when neither is showing; a null dialog counts as not showing.
        if (monthSelectionDialog != null && monthSelectionDialog.isShowing())
            monthSelectionDialog.dismiss();
        else if (yearSelectionDialog != null && yearSelectionDialog.isShowing())
            yearSelectionDialog.dismiss();
        else
            finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Binds the menu's SearchView to this activity's searchable configuration and keeps it in
        // the searchView field, which the spinner listeners also use to reset the query.
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchViewItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search box take the full toolbar width instead of
        // the default cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.search_text));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The adapter only has rows after a non-empty response has been shown, so filtering
                // is skipped until data is loaded. Returning false keeps the SearchView's default
                // handling.
                if (attendanceSummaryAPIModels != null && attendanceSummaryAPIModels.size() > 0)
                    summaryAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke, under the same guard as submit, so the list narrows
                // while typing.
                if (attendanceSummaryAPIModels != null && attendanceSummaryAPIModels.size() > 0)
                    summaryAdapter.getFilter().filter(newText);
                return false;
            }
        });
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_summary);
        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.page_title)).setText("Attendance Summary");
        // The name comes from the default shared preferences under "userName"; if the key is
        // absent it falls back to an empty string.
        final String employeeName = PreferenceManager.getDefaultSharedPreferences(this).getString("userName", "");
        ((TextView) findViewById(R.id.employee_name)).setText(employeeName);
        ((TextView) findViewById(R.id.selectedCompanyName)).setText(Constants.getLoggedInUserCompanyName());
        ImageView backButton = findViewById(R.id.action_bar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        monthSelection = findViewById(R.id.month_selected);
        yearSelection = findViewById(R.id.year_selected);
        progressContainer = findViewById(R.id.progressContainer);
        accountSummaryList = findViewById(R.id.account_summary_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        accountSummaryList.setLayoutManager(linearLayoutManager);

        months = Arrays.asList(getResources().getStringArray(R.array.month));
        // Year entries also start with a hint at index 0, matching the position 0 checks in the
        // year adapter and listener.
        years = Constants.getEmpYearList();
        inDAteTimeForEmployee = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Entry 0 of the month list is the hint, so months are shifted by one
        SELECTED_MONTH = months.get(calendar.get(Calendar.MONTH) + 1);
        SELECTED_YEAR = String.valueOf(calendar.get(Calendar.YEAR));
        // Draws drop-down row 0 gray and makes isEnabled false for it, so the hint shows in the
        // list but can't be chosen; the other rows are left-aligned in the primary dark color.
        ArrayAdapter arrayAdapter = new ArrayAdapter(AttendanceSummary.this, R.layout.spinner_drop_item_layout, months) {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setGravity(Gravity.LEFT);
                    textView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        arrayAdapter.setDropDownViewResource(R.layout.spinner_drop_down_view);
        monthSelection.setAdapter(arrayAdapter);

        // Same hint handling as the month adapter, but year rows keep their default gravity.
        ArrayAdapter arrayAdapter1 = new ArrayAdapter(AttendanceSummary.this, R.layout.spinner_drop_item_layout, years) {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        arrayAdapter1.setDropDownViewResource(R.layout.spinner_drop_down_view);
        yearSelection.setAdapter(arrayAdapter1);

        monthSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner also reports its first selection during layout, and that one is position
                // 0, the hint, so only a real month pick triggers a request.
                if (position > 0) {
                    SELECTED_MONTH = months.get(position);
                    // Clearing the query without submitting keeps an old filter from carrying over
                    // to the new period's list.
                    searchView.setQuery("", false);
                    searchView.clearFocus();
                    getEmployeeAttendanceAPI();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        yearSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // As with months, the hint at position 0 is ignored and a real year pick clears
                // the search and reloads.
                if (position > 0) {
                    SELECTED_YEAR = years.get(position);
                    searchView.setQuery("", false);
                    searchView.clearFocus();
                    getEmployeeAttendanceAPI();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The spinners start on their hints, so this direct call loads the current month and year
        // that were set above.
        getEmployeeAttendanceAPI();
    }

    /**
     * Shows the message in a dialog through GlobalFunctions, unlike the network errors, which use
     * toasts.
     */
    private void showMessage(String message) {
        GlobalFunctions.dialogMessageShow(message, AttendanceSummary.this);
    }

    /**
     * Sends the month's index in the months list and the parsed year. For example, "March" is sent
     * as 3 because the hint sits at index 0. The call is asynchronous and Retrofit on Android runs
     * the callbacks on the main thread. Quick successive picks each start their own call, and each
     * response replaces the list when it arrives.
     */
    private void getEmployeeAttendanceAPI() {
        // The spinner overlay stays visible until one of the callbacks hides it.
        progressContainer.setVisibility(View.VISIBLE);
        allDATA = new ArrayList<>();
        ApiClient.getClient(this).create(APIInterFace.class)
                .getAttendanceSummary(months.indexOf(SELECTED_MONTH), Integer.parseInt(SELECTED_YEAR))
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        progressContainer.setVisibility(View.GONE);
                        // On a non-success HTTP status the screen closes. An empty array empties
                        // the list, so no earlier period's rows stay, and shows a message.
                        if (response.isSuccessful()) {
                            JsonArray jsonArray = response.body();
                            if (jsonArray.size() > 0) {
                                // The anonymous TypeToken subclass keeps the generic list type, so
                                // Gson builds AttendanceSummaryAPIModel objects rather than
                                // untyped maps.
                                Type type = new TypeToken<ArrayList<AttendanceSummaryAPIModel>>() {
                                }.getType();
                                // The list is replaced before the adapter is rebuilt, so the
                                // search guard and the adapter both see the new rows.
                                attendanceSummaryAPIModels = new Gson().fromJson(jsonArray, type);
                                setRecyclerViewAdapter();
                            } else {
                                attendanceSummaryAPIModels = new ArrayList<>();
                                setRecyclerViewAdapter();
                                showMessage("No record found");
                            }
                        } else {
                            // Any non-2xx status shows a toast and then closes the screen.
                            Toast.makeText(AttendanceSummary.this, "Network Problem", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        // On failure the progress indicator is hidden and the user is told; whatever
                        // list was shown before remains.
                        progressContainer.setVisibility(View.GONE);
                        Toast.makeText(AttendanceSummary.this, "Network Problem", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches all raw attendance records, adds each record's check-in date-time to
     * inDAteTimeForEmployee, and then hands the records to countPALDaysCount to work out present,
     * absent and late counts.
     */
    private void getAllEmployeeData() {
        progressContainer.setVisibility(View.VISIBLE);
        allDATA = new ArrayList<>();
        ApiClient.getClient(this).create(APIInterFace.class)
                .getAllData().enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressContainer.setVisibility(View.GONE);
                JsonArray responseData = response.body();
                // An empty array only hides the progress indicator and leaves the stored records
                // and counts as they were.
                if (responseData.size() > 0) {
                    Type type = new TypeToken<ArrayList<AllDATA>>() {
                    }.getType();
                    allDATA = new Gson().fromJson(responseData, type);
                    for (int i = 0; i < allDATA.size(); i++) {
                        inDAteTimeForEmployee.add(allDATA.get(i).getINDATETIMEVC());
                    }
                    countPALDaysCount(allDATA);
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // A failed call hides the progress indicator without showing any message.
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    private void setRecyclerViewAdapter() {
        // Builds a new adapter over attendanceSummaryAPIModels each time. A name tap starts
        // ParticularEmployeeActivity with the employee id under "eid", the grace time under
        // "grace" and the name under "eName".
        summaryAdapter = new AttendanceSummaryAdapter(attendanceSummaryAPIModels, AttendanceSummary.this, new AttendanceSummaryAdapter.EmployeeNameOnClickListener() {
            @Override
            public void onEmployeeNameCallBack(AttendanceSummaryAPIModel attendanceSummaryAPIModel) {
                Intent intent = new Intent(AttendanceSummary.this, ParticularEmployeeActivity.class);
                intent.putExtra("eid", attendanceSummaryAPIModel.getEMPLOYEEID());
                intent.putExtra("grace", attendanceSummaryAPIModel.getGRACETIMEVC());
                intent.putExtra("eName", attendanceSummaryAPIModel.getEMPLOYEEVC());
                startActivity(intent);
            }
        });
        accountSummaryList.setAdapter(summaryAdapter);
    }

    /**
     * For each record it builds an AttendanceSummaryModel from the working days in the selected
     * month: absent = dayCount − weekOffCount − presentCount. For example, 30 days with 4 weekly
     * offs and 20 present gives 6 absent. When all records are done the list is shown again.
     */
    private void countPALDaysCount(List<AllDATA> dataList) {
        attendanceSummaryModels = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            Calendar calendar = Calendar.getInstance();
            String todayDate = GlobalFunctions.getFullToOperateDateFromDate(calendar.getTime());
            // Builds a date string from the first three letters of the month name, " 01, ", the
            // year, and today's formatted string from character 13 onward. The parsed date then
            // seeds the calendar for the weekday walk.
            String firstDay = SELECTED_MONTH.substring(0, 3) + " 01, " + SELECTED_YEAR + " " + todayDate.substring(13);
            Date dat = GlobalFunctions.getFullToOperateDate(firstDay);
            calendar.setTime(dat);
            // Converts the record's weekly-off name to a Calendar weekday constant; 0 means no
            // name matched.
            int weekOff = getWDOff(dataList.get(i).getWEEKLYOFFVC());
            int dayCount = getNumberOfDaysInMonth(SELECTED_MONTH, SELECTED_YEAR);
            Calendar calendar1 = Calendar.getInstance();
            // If SELECTED_MONTH is the same String object as the months entry at today's
            // Calendar.MONTH index, dayCount becomes today's day of the month.
            if (SELECTED_MONTH == months.get(calendar1.get(Calendar.MONTH))) {
                dayCount = calendar1.get(Calendar.DAY_OF_MONTH);
            }
            int weekOffCount = 0;
            // Each pass sets the day field to j and compares the weekday with weekOff; a match
            // adds one to weekOffCount. With weekOff 0, no day ever matches.
            for (int j = 1; j <= dayCount; j++) {
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_MONTH) - 1, j);
                if (calendar.get(Calendar.DAY_OF_WEEK) == weekOff || calendar.get(Calendar.DAY_OF_WEEK) == weekOff) {
                    ++weekOffCount;
                }
            }
            int presentCount = 0;
            int lateCount = 0;
            for (int k = 0; k < inDAteTimeForEmployee.size(); k++) {
                // Check-in strings are laid out as a three-letter month, a space, a two-digit day,
                // a comma, a space and a four-digit year. So characters 0–3 hold the month and
                // 8–12 the year, and each string matching both the selected month and year counts
                // as one present day.
                if (SELECTED_MONTH.trim().substring(0, 3).equalsIgnoreCase(inDAteTimeForEmployee.get(k).substring(0, 3)) &&
                        SELECTED_YEAR.trim().equalsIgnoreCase(inDAteTimeForEmployee.get(k).substring(8, 12))) {
                    ++presentCount;
                    // Lateness is worked out from the outer record's in time, check-in date-time
                    // and grace time, and any result other than "00:00" counts as one late day.
                    String lateTime = GlobalFunctions.CountTheLateTime(dataList.get(i).getINTIMEVC(), dataList.get(i).getINDATETIMEVC(),
                            dataList.get(i).getGRACETIMEVC());
                    if (!lateTime.equalsIgnoreCase("00:00")) {
                        ++lateCount;
                    }
                }
            }
            attendanceSummaryModels.add(new AttendanceSummaryModel(dataList.get(i).getEMPLOYEEID(), dataList.get(i).getEMPLOYEEVC(), presentCount, dayCount - weekOffCount - presentCount, lateCount));
        }
        setRecyclerViewAdapter();
    }

    /**
     * Maps a full English month name to its length, with February's length set by the leap-year
     * check on the trimmed year. A name that matches no case returns 0, which makes dayCount 0.
     */
    private int getNumberOfDaysInMonth(String month, String year) {
        int numberOfDays = 0;
        switch (month) {
            case "January":
                numberOfDays = 31;
                break;
            case "February":
                if (GlobalFunctions.checkForLeapYear(Integer.parseInt(year.trim()))) {
                    numberOfDays = 29;
                } else {
                    numberOfDays = 28;
                }
                break;
            case "March":
                numberOfDays = 31;
                break;
            case "April":
                numberOfDays = 30;
                break;
            case "May":
                numberOfDays = 31;
                break;
            case "June":
                numberOfDays = 30;
                break;
            case "July":
                numberOfDays = 31;
                break;
            case "August":
                numberOfDays = 31;
                break;
            case "September":
                numberOfDays = 30;
                break;
            case "October":
                numberOfDays = 31;
                break;
            case "November":
                numberOfDays = 30;
                break;
            case "December":
                numberOfDays = 31;
                break;
        }
        return numberOfDays;
    }

    /**
     * Maps a weekday name to its Calendar constant (SUNDAY is 1 through SATURDAY 7). The text must
     * match a case label exactly, and anything else gives 0, which no DAY_OF_WEEK value equals.
     */
    private int getWDOff(String WDOff) {
        int weekOff;
        switch (WDOff) {
            case "Sunday":
                weekOff = Calendar.SUNDAY;
                break;
            case "Monday":
                weekOff = Calendar.MONDAY;
                break;
            case "Tuesday":
                weekOff = Calendar.TUESDAY;
                break;
            case "Wednesday":
                weekOff = Calendar.WEDNESDAY;
                break;
            case "Thrusday":
                weekOff = Calendar.THURSDAY;
                break;
            case "Friday":
                weekOff = Calendar.FRIDAY;
                break;
            case "Saturday":
                weekOff = Calendar.SATURDAY;
                break;
            default:
                weekOff = 0;
                break;
        }
        return weekOff;
    }
}
