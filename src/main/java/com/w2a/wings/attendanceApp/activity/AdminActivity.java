/*
 * Drives the administrator's dashboard screen. It wires tiles and menu items to other screens,
 * loads today's attendance into a pie chart and a four-row count list, keeps an unread-message
 * badge, and raises system notifications from socket events. onCreate binds views, starts socket
 * setup and greys out tiles by product type. onResume then runs setDataToGraph (which starts the
 * chart and count requests), getEmployeeMessageCount and connectRecieve each time the screen comes
 * back. The chart and count list share adminDashboardGraphModelsList, and a chart tap marks the
 * matching row only after the count request has finished. Every tile click first checks
 * connectivity and calls ApiClient.cancelAllCalls before acting.
 */
package com.w2a.wings.attendanceApp.activity;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.activity.LeadActivity.MainActivity;
import com.w2a.wings.attendanceApp.activity.LeadActivity.ViewLeadActivity;
import com.w2a.wings.attendanceApp.adapter.AdminDashboardGraphAdapter;
import com.w2a.wings.attendanceApp.model.AdminDashboardGraphModel;
import com.w2a.wings.attendanceApp.model.CountMessageModel;
import com.w2a.wings.attendanceApp.model.EmployeeStatusModel;
import com.w2a.wings.attendanceApp.model.PresentAbsentDetail;
import com.w2a.wings.attendanceApp.model.RetrieveMessageModel;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.rest.SocketManager;
import com.w2a.wings.attendanceApp.util.CheckInternet.CheckInternet;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalConfirmationDialog;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;
import com.w2a.wings.attendanceApp.util.PieValueFormatter;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens both to its own tiles and retry texts (View.OnClickListener) and to pie slice taps
 * (OnChartValueSelectedListener). Both callbacks are implemented near the bottom of the class.
 */
public class AdminActivity extends AppCompatActivity implements OnChartValueSelectedListener, View.OnClickListener {

    /**
     * Positions in the graph_colors resource array for the four slices. The order matches the
     * order entries are added in getGraphDataToSet (Present, Absent, Leave, Late), so slice i
     * takes graphColors[i].
     */
    public static final int INDEX_COLOR_PRESENT = 0;
    public static final int INDEX_COLOR_ABSENT = 1;
    public static final int INDEX_COLOR_LEAVE = 2;
    public static final int INDEX_COLOR_LATE = 3;
    /**
     * Badge container and its number text. The badge is shown only while messageCount is above
     * zero, or after a socket message has arrived.
     */
    private FrameLayout redCircle;
    private TextView countTextView;
    private APIInterFace messageAPIInterface;
    private List<CountMessageModel> countMessageModelList;
    /**
     * Set true after a successful count response and false on a non-success or failed request. It
     * gates both opening the messages screen and the socket-driven badge increments.
     */
    private boolean isMessagingAvailable;
    /**
     * Running unread total. It is reset to zero and rebuilt on each count request, then increased
     * by one per socket "received" event.
     */
    private int messageCount;
    private int[] gradColor = new int[]{R.color.critical_priority, R.color.high_priority,
            R.color.medium_priority, R.color.low_priority};
    private LinearLayout employeeTasksReportQueryLL, employeeDailyAttendance, attendanceSummaryLL,
            employeeSettingsLL, employeeLeaveStatus, adminAttendanceDistanceReport,
            leadReportViewRL, viewLeadRL, EmployeeTasksCreationLL, employeeGeofenceLL, liveLocationLL, createEmployeeLL;
    private PieChart mChart;
    private SharedPreferences prefs;
    private RelativeLayout progressBarRL;
    private TextView failMessageGraphApi, failMessageAttCountApi, view_lead_tag, lead_report_tag, live_location_tag,
            create_task_tag, geo_fence_tag, task_report_queries_tag;
    /**
     * Shared socket taken from SocketManager. It stays null until ifSocketNull obtains one, and
     * connectRecieve returns early while it is null.
     */
    private Socket mSocket;
    /**
     * Employee names from the latest non-empty startParticularLeadActivity response, kept as a
     * field between requests.
     */
    private ArrayList<String> employeeModels;
    private ImageView insertExcelDataButton, gradientLine, view_lead_iv, lead_report_iv, live_location_iv,
            create_task_iv, geo_fence_iv, task_report_queries_iv;
    private ProgressBar graphProgressBar, countProgressBar;
    private APIInterFace apiInterFace;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Last per-employee attendance detail list for today. Each entry may count toward several of
     * the four totals.
     */
    private List<PresentAbsentDetail> list;
    private RecyclerView attendance_count_rv;
    private AdminDashboardGraphAdapter adminDashboardGraphAdapter;
    /**
     * Four rows in fixed order Present, Absent, Leave, Late. They are rebuilt on each count load
     * and re-flagged as selected or not on chart taps.
     */
    private List<AdminDashboardGraphModel> adminDashboardGraphModelsList;
    /**
     * Slice colors read from resources in onCreate. Indices 0 to 3 are read, so the array needs at
     * least four entries.
     */
    private int[] graphColors;
    ImageView setInOutTimeButton;
    /**
     * Guard for the daily attendance tile. onCreate sets it to 1; a value of 0 would show a toast
     * instead of the option dialog.
     */
    private int inoutTimeDefined;
    /**
     * Holds the dialog built in showOptionToViewDailyAttendance. A new dialog replaces it on each
     * tap of the daily attendance tile.
     */
    private AlertDialog dailyAttendanceOptionAlertDialog;

    /**
     * Back never leaves the dashboard directly. It asks for log-out confirmation, and only the
     * confirm callback leaves; cancelling keeps this screen open.
     */
    @Override
    public void onBackPressed() {
        GlobalConfirmationDialog
                .showOptionDialog(this, "Log Out", getString(R.string.log_out_confirmation),
                        getString(R.string.confirmation), new GlobalConfirmationDialog.DoneCallBack() {
                            @Override
                            public void callback() {
                                // Stores the false flag first, then starts the login screen and
                                // finishes this activity so it is removed from the back stack.
                                GlobalFunctions.storesLogInLogOutId(false, AdminActivity.this);
                                startActivity(new Intent(AdminActivity.this, LoginActivity.class));
                                finish();
                            }
                        });
    }

    /**
     * Inflates the admin menu. Returning true makes the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin_menu, menu);
        return true;
    }

    /**
     * Each known item either starts a screen or reuses onBackPressed, so log-out from the menu
     * asks the same confirmation as the back key. Unknown ids fall through, and every path returns
     * the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_change_password_admin:
                // true and false select the password or the PIN flow of the same change screen.
                callChangePinPasswordActivity(true);
                break;
            case R.id.action_log_out:
                onBackPressed();
                break;
            case R.id.action_change_admin_pin:
                callChangePinPasswordActivity(false);
                break;
            case R.id.action_edit_haajri_plan:
                editHaajriPlan();
                break;
            case R.id.action_create_employee:
                startActivity(new Intent(AdminActivity.this, EmployeeSettings.class));
                break;
            case R.id.action_employee_usages:
                startActivity(new Intent(AdminActivity.this, UserRightsActivity.class));
                break;
            case R.id.action_holidays:
                startActivity(new Intent(AdminActivity.this, CreateEmployeeCalendarActivity.class));
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * callFor is passed as the call_for extra. The menu passes true for the password item and
     * false for the PIN item.
     */
    private void callChangePinPasswordActivity(boolean callFor) {
        Intent intent = new Intent(AdminActivity.this, ChangePasswordActivity.class);
        intent.putExtra("call_for", callFor);
        startActivity(intent);
    }

    private void editHaajriPlan() {
        startActivity(new Intent(AdminActivity.this, EditHaajriPlanActivity.class));
    }

    /**
     * Runs on first display and on each return, so the chart, counts, badge and socket listener
     * reload after any screen opened from here closes. If the socket wasn't ready during onCreate,
     * connectRecieve returns early here and the timer path in ifSocketNull attaches the listener
     * later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setDataToGraph();
        getEmployeeMessageCount(false);
        connectRecieve();
    }

    /**
     * Binds every view and registers this activity as click listener for the tiles and the two
     * retry messages. It builds the empty count adapter, starts socket setup, then disables tiles
     * by product type. Data loading is left to onResume, which runs right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        Toolbar toolbar = findViewById(R.id.toolbar_all);
        View heading = findViewById(R.id.sub_heading_tv);
        heading.setVisibility(View.VISIBLE);
        ImageView backButton = findViewById(R.id.action_bar_back_button);
        TextView pageTitle = findViewById(R.id.page_title);
        TextView employeeName = findViewById(R.id.employee_name);
        // Shows the stored userName, or an empty string when none is stored.
        employeeName.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("userName", ""));

        TextView selectedCompanyName = findViewById(R.id.selectedCompanyName);
        selectedCompanyName.setText(Constants.getLoggedInUserCompanyName());

        ImageView edit_haajri_plan = (ImageView) findViewById(R.id.edit_haajri_plan);
        // Trial plans hide the plan editing icon. Other plans show it and open the plan screen on
        // tap.
        if (Constants.isIsCurrentPlanIsTrial()) {
            edit_haajri_plan.setVisibility(View.GONE);
        } else {
            edit_haajri_plan.setVisibility(View.VISIBLE);
            edit_haajri_plan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editHaajriPlan();
                }
            });
        }
        View contact_admin = findViewById(R.id.contact_admin);
        redCircle = findViewById(R.id.view_alert_red_circle);
        countTextView = findViewById(R.id.view_alert_count_textview);
        graphProgressBar = findViewById(R.id.graph_progress_bar);
        countProgressBar = findViewById(R.id.count_progress_bar);
        mChart = findViewById(R.id.pie_chart_admin_dashboard);
        liveLocationLL = findViewById(R.id.live_location);
        employeeDailyAttendance = findViewById(R.id.employee_daily_attendance);
        viewLeadRL = findViewById(R.id.view_lead_admin);
        progressBarRL = findViewById(R.id.progress_bar);
        attendanceSummaryLL = findViewById(R.id.attendence_summary);
        employeeSettingsLL = findViewById(R.id.employee_settings);
        employeeGeofenceLL = findViewById(R.id.geo_fence_create_cv);
        leadReportViewRL = findViewById(R.id.admin_lead_report_view);
        view_lead_iv = findViewById(R.id.view_lead_iv);
        lead_report_iv = findViewById(R.id.lead_report_iv);
        live_location_iv = findViewById(R.id.live_location_iv);
        create_task_iv = findViewById(R.id.create_task_iv);
        geo_fence_iv = findViewById(R.id.geo_fence_iv);
        task_report_queries_iv = findViewById(R.id.task_report_queries_iv);

        view_lead_tag = findViewById(R.id.view_lead_tag);
        lead_report_tag = findViewById(R.id.lead_report_tag);
        live_location_tag = findViewById(R.id.live_location_tag);
        create_task_tag = findViewById(R.id.create_task_tag);
        geo_fence_tag = findViewById(R.id.geo_fence_tag);
        task_report_queries_tag = findViewById(R.id.task_and_query_tag);

        EmployeeTasksCreationLL = findViewById(R.id.employee_tasks);
        employeeTasksReportQueryLL = findViewById(R.id.employee_tasks_report_query);
        adminAttendanceDistanceReport = findViewById(R.id.admin_attendance_distance_report);
        employeeLeaveStatus = findViewById(R.id.employee_leave);
        createEmployeeLL = findViewById(R.id.create_employee_view);
        attendance_count_rv = findViewById(R.id.attendance_count_rv);
        failMessageGraphApi = findViewById(R.id.fail_message_graph_api);
        failMessageAttCountApi = findViewById(R.id.fail_message_att_count_api);

        employeeDailyAttendance.setOnClickListener(this);
        attendanceSummaryLL.setOnClickListener(this);
        employeeSettingsLL.setOnClickListener(this);
        employeeLeaveStatus.setOnClickListener(this);
        liveLocationLL.setOnClickListener(this);
        employeeGeofenceLL.setOnClickListener(this);
        adminAttendanceDistanceReport.setOnClickListener(this);
        viewLeadRL.setOnClickListener(this);
        leadReportViewRL.setOnClickListener(this);
        createEmployeeLL.setOnClickListener(this);
        EmployeeTasksCreationLL.setOnClickListener(this);
        employeeTasksReportQueryLL.setOnClickListener(this);
        // The two failure texts act as retry buttons: onClick routes each to re-run only its own
        // request.
        failMessageGraphApi.setOnClickListener(this);
        failMessageAttCountApi.setOnClickListener(this);

        setSupportActionBar(toolbar);
        backButton.setVisibility(View.GONE);
        pageTitle.setText("HAAJRI");
        contact_admin.setVisibility(View.VISIBLE);
        contact_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When messaging is unavailable, the tap retries the count request with the flag
                // true, so a toast announces it once the request succeeds.
                if (isMessagingAvailable) {
                    Intent intent = new Intent(AdminActivity.this, MessageActivity.class);
                    intent.putExtra("callFrom", true);
                    startActivity(intent);
                } else {
                    ShowToast.showToast(AdminActivity.this, "Messaging is not available right now");
                    getEmployeeMessageCount(true);
                }
            }
        });

        inoutTimeDefined = 1;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Socket setup runs once per creation. The listener for incoming messages is also
        // re-attached in every onResume.
        ifSocketNull();

        graphColors = getResources().getIntArray(R.array.graph_colors);
        // Request dates use this pattern: four-digit year, then two-digit month and day, joined by
        // dashes.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);
        // A one-column grid, so the four count rows stack vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);

        attendance_count_rv.setLayoutManager(layoutManager);
        adminDashboardGraphModelsList = new ArrayList<>();
        // Created before any load: a chart tap reaches it even when the tiles failed to load.
        adminDashboardGraphAdapter = new AdminDashboardGraphAdapter(this, adminDashboardGraphModelsList);
        attendance_count_rv.setAdapter(adminDashboardGraphAdapter);

        // Type 1 disables six tiles (view lead, lead report, task creation, task report, geofence,
        // live location). Type 2 disables only the four lead and task tiles. Any other value
        // leaves every tile enabled.
        switch (Constants.getHaajriProductType()) {
            case 1:
                // A disabled view no longer fires its click listener, so onClick is not reached.
                // The grey icon and label only mark the tile visually.
                viewLeadRL.setEnabled(false);
                view_lead_iv.setImageDrawable(getResources().getDrawable(R.drawable.view_lead_disable));
                view_lead_tag.setTextColor(getResources().getColor(R.color.darkGreyColor));
                leadReportViewRL.setEnabled(false);
                lead_report_iv.setImageDrawable(getResources().getDrawable(R.drawable.lead_report_disable));
                lead_report_tag.setTextColor(getResources().getColor(R.color.darkGreyColor));
                EmployeeTasksCreationLL.setEnabled(false);
                create_task_iv.setImageDrawable(getResources().getDrawable(R.drawable.create_task_disable));
                create_task_tag.setTextColor(getResources().getColor(R.color.darkGreyColor));
                employeeTasksReportQueryLL.setEnabled(false);
                task_report_queries_iv.setImageDrawable(getResources().getDrawable(R.drawable.task_reprt_and_query_disable));
                task_report_queries_tag.setTextColor(getResources().getColor(R.color.darkGreyColor));

                employeeGeofenceLL.setEnabled(false);
                geo_fence_iv.setImageDrawable(getResources().getDrawable(R.drawable.geo_fencing_disable));
                geo_fence_tag.setTextColor(getResources().getColor(R.color.darkGreyColor));
                live_location_iv.setImageDrawable(getResources().getDrawable(R.drawable.live_location_disable));
                liveLocationLL.setEnabled(false);
                live_location_tag.setTextColor(getResources().getColor(R.color.darkGreyColor));
                break;
            case 2:
                viewLeadRL.setEnabled(false);
                view_lead_iv.setImageDrawable(getResources().getDrawable(R.drawable.view_lead_disable));
                view_lead_tag.setTextColor(getResources().getColor(R.color.darkGreyColor));
                leadReportViewRL.setEnabled(false);
                lead_report_iv.setImageDrawable(getResources().getDrawable(R.drawable.lead_report_disable));
                lead_report_tag.setTextColor(getResources().getColor(R.color.darkGreyColor));
                EmployeeTasksCreationLL.setEnabled(false);
                create_task_iv.setImageDrawable(getResources().getDrawable(R.drawable.create_task_disable));
                create_task_tag.setTextColor(getResources().getColor(R.color.darkGreyColor));
                employeeTasksReportQueryLL.setEnabled(false);
                task_report_queries_iv.setImageDrawable(getResources().getDrawable(R.drawable.task_reprt_and_query_disable));
                task_report_queries_tag.setTextColor(getResources().getColor(R.color.darkGreyColor));
                break;

        }

    }

    /**
     * Resets messageCount, then asks the server for message counts for the admin's employee id and
     * sums them. A successful response turns messaging on and sets or hides the badge. A
     * non-success or failure turns messaging off and leaves the badge as it was.
     */
    private void getEmployeeMessageCount(final boolean callFromMessageButtonClick) {
        messageCount = 0;
        // Builds a fresh client interface on each call.
        messageAPIInterface = ApiClient.getClient(this).create(APIInterFace.class);
        messageAPIInterface.countMessages(Constants.getAdminEmpID(this)).enqueue(new Callback<List<CountMessageModel>>() {
            @Override
            public void onResponse(Call<List<CountMessageModel>> call, Response<List<CountMessageModel>> response) {
                if (response.isSuccessful()) {
                    countMessageModelList = response.body();
                    isMessagingAvailable = true;
                    if (callFromMessageButtonClick) {
                        ShowToast.showToast(AdminActivity.this, "Messaging is now available.");
                    }
                    // Null counts add nothing. For example, counts 3, null and 2 give 5, and the
                    // badge shows 5.
                    for (int i = 0; i < countMessageModelList.size(); i++) {
                        if (countMessageModelList.get(i).getMESSAGE_COUNT() != null) {
                            messageCount = messageCount + countMessageModelList.get(i).getMESSAGE_COUNT();
                        } else {
                            messageCount = messageCount + 0;
                        }
                    }
                    // A total of zero hides the badge, so the text is only updated when there is
                    // something to show.
                    if (messageCount > 0) {
                        redCircle.setVisibility(View.VISIBLE);
                        countTextView.setText(String.valueOf(messageCount));
                    } else {
                        redCircle.setVisibility(View.GONE);
                    }
                } else {
                    isMessagingAvailable = false;
                }
                // The shared overlay is hidden on any response here; onFailure does not touch it.
                progressBarRL.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<CountMessageModel>> call, Throwable t) {
                isMessagingAvailable = false;
            }
        });
    }

    /**
     * With isViewLeads true, the employee list is fetched and MainActivity opens with their names.
     * With false, the request and launch are done by startParticularLeadActivity(true, false)
     * instead.
     */
    private void getEmployeeListForLead(boolean isViewLeads) {

        if (isViewLeads) {
            progressBarRL.setVisibility(View.VISIBLE);
            APIInterFace apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);
            Call<JsonArray> call = apiInterFace.getEmployeeStatus();
            call.enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                    // A non-success response hides the overlay and shows the generic failure
                    // toast; nothing is launched.
                    if (!response.isSuccessful()) {
                        progressBarRL.setVisibility(View.GONE);
                        failToLoadDataMessage();
                        return;
                    }

                    JsonArray employeeArray = response.body();
                    // An empty array shows a dialog instead of opening the lead screen.
                    if (employeeArray.size() > 0) {

                        // TypeToken keeps the generic element type, so Gson builds
                        // EmployeeStatusModel objects rather than plain maps.
                        Type listType = new TypeToken<ArrayList<EmployeeStatusModel>>() {
                        }.getType();
                        ArrayList<EmployeeStatusModel> employeeStatusModels = new Gson().fromJson(employeeArray, listType);
                        ArrayList<String> employeeNameAl = new ArrayList<>();
                        // Only the name of each employee is passed on, in the order the server
                        // returned them.
                        for (EmployeeStatusModel employeeStatusModel : employeeStatusModels) {
                            employeeNameAl.add(employeeStatusModel.getEMPLOYEEVC());
                        }

                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AdminActivity.this);
                        // The lead screen opens only when a positive userId is stored; otherwise
                        // the overlay just closes.
                        if (pref.getInt("userId", -1) > 0) {
                            Intent intent = new Intent(AdminActivity.this, MainActivity.class);
                            intent.putExtra("callingFrom", true);
                            intent.putExtra("employeeNames", employeeNameAl);
                            startActivity(intent);
                        }
                        progressBarRL.setVisibility(View.GONE);
                    } else {
                        progressBarRL.setVisibility(View.GONE);
                        GlobalFunctions.dialogMessageShow("No Employee created yet", AdminActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {
                    progressBarRL.setVisibility(View.GONE);
                    failToLoadDataMessage();
                }
            });
        } else {
            startParticularLeadActivity(true, false);
        }
    }

    /**
     * Clears and reconfigures the pie chart, then starts two independent requests, one for slices
     * and one for count rows. Each request handles its own progress bar and failure text, so one
     * can fail while the other still shows.
     */
    private void setDataToGraph() {
        if (mChart != null) {
            mChart.clear();
        }

        // In percent mode each slice value is shown as its share of the total, e.g. 6 of 10
        // becomes 60, and PieValueFormatter then formats that number.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(0, 0, 0, 0);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        // A full pie without hole, rotation or center text. The legend and entry labels are off,
        // so colors and the count list identify the slices.
        mChart.setDrawHoleEnabled(false);
        mChart.setRotationEnabled(false);
        mChart.setDrawCenterText(false);
        mChart.setRotationAngle(0);

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuart);

        Legend l = mChart.getLegend();
        l.setEnabled(false);
        mChart.setDrawEntryLabels(false);
        getGraphDataToSet();
        getDataToShowAttendanceCount();
    }

    /**
     * Requests today's per-employee detail and counts how many entries have each of the four
     * values above zero. One entry can add to several totals: an entry with present and late both
     * positive adds one to Present and one to Late. While loading, the list is hidden and
     * countProgressBar shows; onValueSelected uses that bar to tell whether the rows are ready.
     */
    private void getDataToShowAttendanceCount() {
        countProgressBar.setVisibility(View.VISIBLE);
        attendance_count_rv.setVisibility(View.GONE);
        failMessageAttCountApi.setVisibility(View.GONE);
        Call<List<PresentAbsentDetail>> call = apiInterFace.getPresentAbsentDetail(simpleDateFormat.format(new Date()));
        call.enqueue(new Callback<List<PresentAbsentDetail>>() {
            @Override
            public void onResponse(Call<List<PresentAbsentDetail>> call, Response<List<PresentAbsentDetail>> response) {
                if (!response.isSuccessful()) {
                    countProgressBar.setVisibility(View.GONE);
                    attendance_count_rv.setVisibility(View.GONE);
                    failMessageAttCountApi.setVisibility(View.VISIBLE);
                    return;
                }
                list = response.body();
                // Rows are rebuilt only when the body is non-null.
                if (list != null) {
                    int present_count = 0;
                    int absent_count = 0;
                    int leave_count = 0;
                    int late_count = 0;

                    for (PresentAbsentDetail presentAbsentDetail : list) {
                        if (presentAbsentDetail.getPresent() > 0) {
                            present_count++;
                        }
                        if (presentAbsentDetail.getAbsent() > 0) {
                            absent_count++;
                        }
                        if (presentAbsentDetail.getLeave() > 0) {
                            leave_count++;
                        }
                        if (presentAbsentDetail.getLate() > 0) {
                            late_count++;
                        }
                    }

                    // Clears in place, so the adapter and the chart tap handlers keep working on
                    // the same list object. Rows are re-added in fixed order with nothing
                    // selected.
                    if (adminDashboardGraphModelsList != null) {
                        adminDashboardGraphModelsList.clear();
                    }
                    adminDashboardGraphModelsList.add(new AdminDashboardGraphModel("Present", present_count, false));
                    adminDashboardGraphModelsList.add(new AdminDashboardGraphModel("Absent", absent_count, false));
                    adminDashboardGraphModelsList.add(new AdminDashboardGraphModel("Leave", leave_count, false));
                    adminDashboardGraphModelsList.add(new AdminDashboardGraphModel("Late", late_count, false));

                    // The adapter is created once in onCreate, and each load passes it the refreshed list.
                    adminDashboardGraphAdapter.setGraphList(adminDashboardGraphModelsList);

                    countProgressBar.setVisibility(View.GONE);
                    attendance_count_rv.setVisibility(View.VISIBLE);
                    failMessageAttCountApi.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<List<PresentAbsentDetail>> call, Throwable t) {
                countProgressBar.setVisibility(View.GONE);
                attendance_count_rv.setVisibility(View.GONE);
                failMessageAttCountApi.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches today's totals and reads the first array element's present, absent, leave and late
     * numbers into four slices. Present is drawn as present minus late, so late arrivals are not
     * counted twice. For example, present 10, late 3, absent 2 and leave 1 give slices 7, 2, 1 and
     * 3, so Present covers 7 of 13.
     */
    private void getGraphDataToSet() {
        graphProgressBar.setVisibility(View.VISIBLE);
        mChart.setVisibility(View.GONE);
        failMessageGraphApi.setVisibility(View.GONE);
        Call<JsonArray> call = apiInterFace.getPresentAbsentCount(simpleDateFormat.format(new Date()));
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (!response.isSuccessful()) {
                    graphProgressBar.setVisibility(View.GONE);
                    mChart.setVisibility(View.GONE);
                    failMessageGraphApi.setVisibility(View.VISIBLE);
                    return;
                }

                JsonArray jsonArray = response.body();
                ArrayList<PieEntry> entries = new ArrayList<>();
                PieEntry pieEntry;

                // Expects element 0 to hold all four keys as numbers.
                JsonObject jsonObject = jsonArray.get(0).getAsJsonObject();
                long present = jsonObject.get("present").getAsLong();
                long absent = jsonObject.get("absent").getAsLong();
                long leave = jsonObject.get("leave").getAsLong();
                long late = jsonObject.get("late").getAsLong();

                pieEntry = new PieEntry((present - late));
                // Each slice carries its label as data. onValueSelected compares it, ignoring
                // case, with the tags of the count rows.
                pieEntry.setData("Present");
                entries.add(pieEntry);

                pieEntry = new PieEntry(absent);
                pieEntry.setData("Absent");
                entries.add(pieEntry);

                pieEntry = new PieEntry(leave);
                pieEntry.setData("Leave");
                entries.add(pieEntry);

                pieEntry = new PieEntry(late);
                pieEntry.setData("Late");
                entries.add(pieEntry);

                // The data set label is empty because the legend is disabled.
                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setDrawIcons(false);
                dataSet.setSliceSpace(0f);
                dataSet.setIconsOffset(new MPPointF(0, 40));
                // A tapped slice is shifted outward by 5 units.
                dataSet.setSelectionShift(5f);

                // adding colors
                ArrayList<Integer> colors = new ArrayList<>();

                colors.add(graphColors[INDEX_COLOR_PRESENT]);
                colors.add(graphColors[INDEX_COLOR_ABSENT]);
                colors.add(graphColors[INDEX_COLOR_LEAVE]);
                colors.add(graphColors[INDEX_COLOR_LATE]);

                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                data.setValueFormatter(new PieValueFormatter());
                data.setValueTextSize(10f);
                data.setValueTextColor(Color.BLACK);
                // Registered on each successful load. Taps are handled by onValueSelected and
                // onNothingSelected below.
                mChart.setOnChartValueSelectedListener(AdminActivity.this);
                mChart.setData(data);
                // Passing null clears any previous highlight, so no slice starts out selected
                // after a reload.
                mChart.highlightValues(null);
                mChart.invalidate();
                graphProgressBar.setVisibility(View.GONE);
                mChart.setVisibility(View.VISIBLE);
                failMessageGraphApi.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                graphProgressBar.setVisibility(View.GONE);
                mChart.setVisibility(View.GONE);
                failMessageGraphApi.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds a new dialog on each tap. The positive button opens the list view of attendance and
     * the neutral button opens the graph view.
     */
    private void showOptionToViewDailyAttendance() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Attendance");
        dailyAttendanceOptionAlertDialog = builder.create();
        dailyAttendanceOptionAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "By List View", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(AdminActivity.this, ActivityAdminTeacherAttendance.class));
            }
        });
        dailyAttendanceOptionAlertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "By Graph", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(AdminActivity.this, PresentAbsentGraphActivity.class));
            }
        });
        dailyAttendanceOptionAlertDialog.show();
    }

    /**
     * Builds the text from the socket payload. IS_MOCK_LOCATION "true" takes precedence over the
     * arrival type; otherwise TYPE "IN" reads as arrival and any other value as leaving. The
     * notification id is the parsed EMPLOYEE_ID, and any notification with that id is cancelled
     * first, so each employee has only the latest one showing.
     */
    public void showNotification(JSONObject data, String employeeName, String geoFenceLocationName) throws JSONException {
        String msg;
        boolean isMockLocation = (data.getString("IS_MOCK_LOCATION")).equals("true");
        boolean isArrival = (data.getString("TYPE")).equals("IN");
        if (isMockLocation) {
            msg = employeeName + " is using fake location.";
        } else {
            msg = employeeName + (isArrival ? " has arrived " : " has left ") + geoFenceLocationName;
        }
        NotificationCompat.Builder mNotifyBuilder;
        NotificationManagerCompat notificationManagerCompat;
        // On Android O and later the builder gets the channel id "channel_id"; older versions use
        // the constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifyBuilder = new NotificationCompat.Builder(this, "channel_id");
        } else {
            mNotifyBuilder = new NotificationCompat.Builder(this);
        }
        // ~0 sets every default flag, so sound, vibration and lights all use system defaults.
        mNotifyBuilder
                .setSmallIcon(R.drawable.ic_action_back)
                .setContentTitle("Haajri")
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(~0);
        notificationManagerCompat = NotificationManagerCompat.from(this);
        int employeeId = Integer.parseInt(data.getString("EMPLOYEE_ID"));
        notificationManagerCompat.cancel(employeeId);
        notificationManagerCompat.notify(employeeId, mNotifyBuilder.build());
    }


    /**
     * Acts only once the count request has finished (its progress bar is gone). It then marks the
     * row whose tag equals the tapped slice's label and clears the rest, so tapping the Late slice
     * selects the fourth row. While loading, a toast asks the user to wait.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (countProgressBar.getVisibility() == View.GONE) {
            for (int i = 0; i < adminDashboardGraphModelsList.size(); i++) {
                if (adminDashboardGraphModelsList.get(i).getTag().equalsIgnoreCase(e.getData().toString())) {
                    adminDashboardGraphModelsList.get(i).setSelected(true);
                } else {
                    adminDashboardGraphModelsList.get(i).setSelected(false);
                }
            }
            adminDashboardGraphAdapter.setGraphList(adminDashboardGraphModelsList);
        } else {
            ShowToast.showToast(this, "Loading Data, Please wait");
        }
    }

    /**
     * Called when a tap lands outside every slice. Every row is unselected and the adapter
     * refreshed.
     */
    @Override
    public void onNothingSelected() {
        for (int i = 0; i < adminDashboardGraphModelsList.size(); i++) {
            adminDashboardGraphModelsList.get(i).setSelected(false);
        }
        adminDashboardGraphAdapter.setGraphList(adminDashboardGraphModelsList);
    }

    /**
     * Loads employee names into the employeeModels field and, when there are any, opens the lead
     * viewer. The extras are forReport, onlyForReport, isAdmin true and the names. The shown
     * caller passes true and false. An empty array shows a dialog instead.
     */
    private void startParticularLeadActivity(final boolean forReport, final boolean onlyForReport) {
        progressBarRL.setVisibility(View.VISIBLE);
        Call<JsonArray> call = apiInterFace.getEmployeeStatus();
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Hides the overlay on any response, before the branches below.
                progressBarRL.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    failToLoadDataMessage();
                    return;
                }

                JsonArray employeeArray = response.body();
                if (employeeArray.size() > 0) {
                    Type listType = new TypeToken<ArrayList<EmployeeStatusModel>>() {
                    }.getType();
                    ArrayList<EmployeeStatusModel> employeeStatusModels = new Gson().fromJson(employeeArray, listType);
                    employeeModels = new ArrayList<>();
                    for (EmployeeStatusModel employeeStatusModel : employeeStatusModels) {
                        employeeModels.add(employeeStatusModel.getEMPLOYEEVC());
                    }
                } else {
                    progressBarRL.setVisibility(View.GONE);
                    GlobalFunctions.dialogMessageShow("No Employee created yet", AdminActivity.this);
                }

                // The launch requires employeeModels to be non-null and non-empty; it stays null
                // until a non-empty response has arrived.
                if (employeeModels == null) {
                    return;
                }
                if (employeeModels.size() == 0) {
                    return;
                }
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AdminActivity.this);
                Intent intent = new Intent(AdminActivity.this, ViewLeadActivity.class);
                intent.putExtra("forReport", forReport);
                intent.putExtra("isOnlyForReport", onlyForReport);
                intent.putExtra("isAdmin", true);
                intent.putExtra("employeeNames", employeeModels);
                AdminActivity.this.startActivity(intent);
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressBarRL.setVisibility(View.GONE);
                failToLoadDataMessage();
            }
        });
    }

    /**
     * Shared toast for every failed employee-list request.
     */
    private void failToLoadDataMessage() {
        ShowToast.showToast(this, "Fail to load data, please check your internet then try again");
    }

    /**
     * Joins the notification room named by the stored customerRegistrationId, sent as text and -1
     * when absent, and listens for geofence events. Each event carries JSON text, employee name
     * and location name as its first three arguments. Malformed JSON is only printed. Unlike
     * connectRecieve, this handler calls showNotification without switching to the UI thread.
     */
    private void setNotificationWithSocket(Socket mSocket) {
        mSocket.emit("joinnotificationroom", String.valueOf(prefs.getInt("customerRegistrationId", -1)));
        mSocket.on("geofencenotification", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject data = new JSONObject((String) args[0]);
                    String employeeName = (String) args[1];
                    String geoFenceLocationName = (String) args[2];
                    showNotification(data, employeeName, geoFenceLocationName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes every earlier "received" handler before adding a new one. Repeated calls from
     * onResume and ifSocketNull therefore leave one handler, and each message raises the badge
     * once. The handler moves to the UI thread because it changes views.
     */
    private void connectRecieve() {
        if (mSocket == null) {
            return;
        }

        mSocket.off("received");
        mSocket.on("received", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                AdminActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Messages that arrive while messaging is unavailable are not counted.
                        if (!isMessagingAvailable) {
                            return;
                        }
                        try {
                            // The increment comes after parsing, so any exception while parsing
                            // the payload into the message model skips it.
                            JSONObject data = new JSONObject(args[0].toString());
                            RetrieveMessageModel retrieveMessageModel = RetrieveMessageModel.fromJson(data);
                            messageCount++;
                            // Shows the badge on the first new message when it was hidden because
                            // the count was zero.
                            if (redCircle.getVisibility() == View.GONE) {
                                redCircle.setVisibility(View.VISIBLE);
                            }
                            countTextView.setText(String.valueOf(messageCount));
                        } catch (Exception exp) {
                        }
                    }
                });
            }
        });
    }

    /**
     * If SocketManager already has a socket, it is stored and both listeners are attached at once.
     * Otherwise a one-second timer retries on a background thread. If that attempt throws, for
     * example because the socket is still null when emit is called, ifSocketNull runs again and
     * schedules another timer. Retries repeat about once a second, each with its own Timer, until
     * one succeeds.
     */
    private void ifSocketNull() {
        if (SocketManager.get(this).getSocket() != null) {
            mSocket = SocketManager.get(this).getSocket();
            setNotificationWithSocket(mSocket);
            connectRecieve();
        } else {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        mSocket = SocketManager.get(AdminActivity.this).getSocket();
                        setNotificationWithSocket(mSocket);
                        connectRecieve();
                    } catch (Exception e) {
                        ifSocketNull();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Without a network it shows a failure dialog and does nothing else. Otherwise it calls
     * ApiClient.cancelAllCalls, then routes by view id to a screen, a dialog or a retry.
     */
    @Override
    public void onClick(View view) {

        if (!CheckInternet.isNetworkAvailable(this)) {
            GlobalFunctions.failDialogMessageShow("No Internet Connection", this);
            return;
        }
        ApiClient.cancelAllCalls();

        switch (view.getId()) {
            case R.id.employee_daily_attendance:
                // onCreate sets inoutTimeDefined to 1, so this branch shows the option dialog.
                if (inoutTimeDefined != 0) {
                    showOptionToViewDailyAttendance();
                } else {
                    Toast.makeText(this, "Set In Out Time first", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.admin_attendance_distance_report:
                Intent intentAttDistance = new Intent(AdminActivity.this, EmployeeAttendanceDistanceReport.class);
                intentAttDistance.putExtra("isAdmin", true);
                startActivity(intentAttDistance);
                break;

            case R.id.create_employee_view:
                Intent intent = new Intent(AdminActivity.this, CreateEmployeeActivity.class);
                intent.putExtra("isEdit", false);
                startActivity(intent);
                break;

            case R.id.employee_tasks:
                startActivity(new Intent(AdminActivity.this, TaskCreationActivity.class));
                break;

            case R.id.employee_tasks_report_query:
                Intent reportIntent = new Intent(AdminActivity.this, TaskReportAndQueryActivity.class);
                startActivity(reportIntent);
                break;

            case R.id.view_lead_admin:
                getEmployeeListForLead(true);
                break;

            case R.id.admin_lead_report_view:
                getEmployeeListForLead(false);
                break;

            case R.id.attendence_summary:
                startActivity(new Intent(AdminActivity.this, AttendanceSummary.class));
                break;
            case R.id.employee_leave:
                startActivity(new Intent(AdminActivity.this, AdminEmployeeLeaveActivity.class));
                break;
            case R.id.employee_settings:
                startActivity(new Intent(AdminActivity.this, EmployeeSettings.class));
                break;
            // Retries the chart request only; the count rows keep their current state.
            case R.id.fail_message_graph_api:
                getGraphDataToSet();
                break;
            case R.id.fail_message_att_count_api:
                getDataToShowAttendanceCount();
                break;
            case R.id.live_location:
                Intent liveLocation = new Intent(AdminActivity.this, LiveLocationActivity.class);
                startActivity(liveLocation);
                break;
            case R.id.geo_fence_create_cv:
                Intent geoFence = new Intent(AdminActivity.this, EmployeeGeofenceActivity.class);
                startActivity(geoFence);
                break;
        }
    }

}
