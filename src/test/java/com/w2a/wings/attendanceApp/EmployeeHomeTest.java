package com.w2a.wings.attendanceApp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.w2a.wings.attendanceApp.activity.AttendanceReportActivity;
import com.w2a.wings.attendanceApp.activity.ChangePasswordActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeAttendanceActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeAttendanceDistanceReport;
import com.w2a.wings.attendanceApp.activity.EmployeeLeaveActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeTodayTaskPendingTaskActivity;
import com.w2a.wings.attendanceApp.activity.LeadActivity.ViewLeadActivity;
import com.w2a.wings.attendanceApp.activity.LoginActivity;
import com.w2a.wings.attendanceApp.activity.MessageActivity;
import com.w2a.wings.attendanceApp.activity.TaskReportActivity;
import com.w2a.wings.attendanceApp.services.GeofenceTransitionsService;
import com.w2a.wings.attendanceApp.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import stub.server.AdminApi;
import stub.server.AttendanceApi;
import stub.server.Dates;
import stub.server.MessageLocationApi;
import stub.server.SocketHub;
import stub.server.Store;

import static com.w2a.wings.attendanceApp.AdminAttendanceTest.rows;
import static com.w2a.wings.attendanceApp.AdminAttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The employee's home and marking attendance: an employee the admin created logs in with the issued PIN, at an office
// with a 100 m geofence and office hours around now, on a device with location allowed and automatic time on.
@RunWith(RobolectricTestRunner.class)
public class EmployeeHomeTest extends AppTest {
    private static final double LAT = 28.6139, LNG = 77.2090;
    private static int seq;
    private Store.User emp;
    private Store.Customer company;
    private Application app;

    @Before
    public void employee() {
        Store.User admin = server.store.addAdmin("Acme Works", "Asha", "boss" + (++seq) + "@home.test", "pw", 1357);
        company = server.store.customerOf(admin);
        emp = AdminApi.of(server).addEmployee(company, "Ravi Kumar", "ravi" + seq + "@home.test", "9876500000");
        emp.designation = "Field Officer";
        emp.inTime = clock(10);
        emp.outTime = clock(90);
        emp.geoLat = LAT;
        emp.geoLng = LNG;
        emp.geoRadius = 100;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Constants.setEmployeeModuleViewRightsList(null); // a new device is a new process: no rights loaded yet
    }

    // 1. The home shows the employee and the company; each tile opens its screen, and logging out returns to login.
    @Test
    public void homeShowsEmployeeAndOpensEveryScreen() {
        Activity home = logIn(emp);
        assertEquals("Ravi Kumar Field Officer Acme Works Ravi Kumar Acme Works", text(home.getWindow().getDecorView(), R.id.employee_home_name,
                R.id.employee_home_designation, R.id.employee_home_company, R.id.employee_name, R.id.selectedCompanyName));
        open(home, R.id.mark_attendance_tile, EmployeeAttendanceActivity.class);
        open(home, R.id.employee_leave_tile, EmployeeLeaveActivity.class);
        assertTrue(open(home, R.id.today_task_tile, EmployeeTodayTaskPendingTaskActivity.class).getBooleanExtra("is_today", false));
        assertFalse(open(home, R.id.pending_task_tile, EmployeeTodayTaskPendingTaskActivity.class).getBooleanExtra("is_today", true));
        open(home, R.id.task_report_tile, TaskReportActivity.class);
        open(home, R.id.attendance_report_tile, AttendanceReportActivity.class);
        assertFalse(open(home, R.id.employee_message_tile, MessageActivity.class).getBooleanExtra("callFrom", true));
        assertFalse(open(home, R.id.employee_lead_tile, ViewLeadActivity.class).getBooleanExtra(ViewLeadActivity.EXTRA_IS_ADMIN, true));
        assertTrue(open(home, R.id.change_password_tile, ChangePasswordActivity.class).getBooleanExtra("call_for", false));
        assertFalse(open(home, R.id.change_pin_tile, ChangePasswordActivity.class).getBooleanExtra("call_for", true));
        home.findViewById(R.id.log_out_tile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        nextStarted(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals(emp.adminEmpId, app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).getInt("logoutid", -1));
    }

    // 2. At the office within the hours: check-in; checking out at once is refused, and allowed once half an hour has passed.
    @Test
    public void checksInAndOutAtTheOffice() {
        EmployeeAttendanceActivity mark = markScreen();
        TextView status = mark.findViewById(R.id.attendance_status), in = mark.findViewById(R.id.attendance_in_detail);
        fix(mark, LAT + 0.0003, LNG, false);
        mark.findViewById(R.id.check_in_button).performClick();
        expect("Checked in successfully");
        waitFor("checked in", () -> "You are checked in".contentEquals(status.getText()));
        AttendanceApi.Record day = AttendanceApi.records(server, emp.id).get(0);
        assertEquals(LAT + 0.0003 + " " + LNG, day.inLat + " " + day.inLng);
        mark.findViewById(R.id.check_out_button).performClick();
        expect("You can check out only 30 minutes after checking in.");
        day.in = new Date(day.in.getTime() - 31 * 60000); // half an hour goes by; the status reloads when tapped
        String inAt = "In: " + Dates.full(day.in);
        status.performClick();
        waitFor("reloaded", () -> in.getText().toString().startsWith(inAt));
        fix(mark, LAT - 0.0003, LNG, false);
        mark.findViewById(R.id.check_out_button).performClick();
        expect("Checked out successfully");
        waitFor("checked out", () -> "You have checked out for today".contentEquals(status.getText()));
        assertEquals(LAT - 0.0003 + " " + LNG, day.outLat + " " + day.outLng);
        assertFalse(mark.findViewById(R.id.check_in_button).isEnabled() || mark.findViewById(R.id.check_out_button).isEnabled());
    }

    // 3. Check-in is refused without automatic time and before half an hour ahead of the in-time.
    @Test
    public void checkInRefusedWithoutAutomaticTimeOrBeforeHours() {
        emp.inTime = clock(120);
        EmployeeAttendanceActivity mark = markScreen();
        fix(mark, LAT, LNG, false);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        mark.findViewById(R.id.check_in_button).performClick();
        expect("Please turn on automatic date and time to mark attendance.");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        mark.findViewById(R.id.check_in_button).performClick();
        expect("You can check in only from 30 minutes before your in time (" + emp.inTime + ").");
        assertTrue(AttendanceApi.records(server, emp.id).isEmpty());
    }

    // Check-in is refused 1 km from the office and on a mock location at the office.
    @Test
    public void checkInRefusedAwayFromOfficeOrOnMockLocation() {
        EmployeeAttendanceActivity mark = markScreen();
        fix(mark, LAT + 0.009, LNG, false);
        mark.findViewById(R.id.check_in_button).performClick();
        expect("You are not at your office location: 1000 m away, allowed 100 m.");
        fix(mark, LAT, LNG, true);
        mark.findViewById(R.id.check_in_button).performClick();
        expect("You are using a fake location. Turn off mock location to mark attendance.");
        assertTrue(AttendanceApi.records(server, emp.id).isEmpty());
    }

    // 4. A checked-out day shows in the year's attendance report and in the month's distance report, whose tapped day
    // opens a sheet with the in and out times and the distance between the two points.
    @Test
    public void checkedOutDayShowsInBothReports() {
        Date in = new Date(System.currentTimeMillis() - 3 * 3600000), out = new Date(System.currentTimeMillis() - 3600000);
        AttendanceApi.seed(server, emp.id, in, out, LAT, LNG, LAT + 0.0045, LNG);
        Activity home = logIn(emp);
        home.findViewById(R.id.attendance_report_tile).performClick();
        AttendanceReportActivity report = launch(AttendanceReportActivity.class, nextStarted(home, AttendanceReportActivity.class));
        RecyclerView months = report.findViewById(R.id.account_summary_recycler_view);
        waitFor("this month's row", () -> months.getChildCount() == 1);
        assertEquals("1 0 0 0", text(report.getWindow().getDecorView(), R.id.present_count, R.id.absent_count, R.id.leave_count, R.id.late_count));
        assertEquals(Dates.format("MMMM", in) + " 1 0  -  0", rows(months, R.id.month_name, R.id.present_count, R.id.absent_count, R.id.leave_days, R.id.late_day_count));
        shadowOf(report).clickMenuItem(R.id.action_distance_report);
        Intent open = nextStarted(report, EmployeeAttendanceDistanceReport.class);
        assertFalse(open.getBooleanExtra("isAdmin", true));
        EmployeeAttendanceDistanceReport distance = launch(EmployeeAttendanceDistanceReport.class, open);
        RecyclerView days = distance.findViewById(R.id.employee_distance_rv);
        waitFor("today's cell", () -> days.getChildCount() == 1);
        assertEquals("498.73 m", text(distance.getWindow().getDecorView(), R.id.total_distance));
        days.getChildAt(0).performClick();
        waitFor("day sheet", () -> distance.getSupportFragmentManager().findFragmentByTag("Distance Reprot") != null);
        Dialog sheet = ((DialogFragment) distance.getSupportFragmentManager().findFragmentByTag("Distance Reprot")).getDialog();
        assertEquals(Dates.full(in) + " " + Dates.full(out) + " 498.73 m", text(sheet.getWindow().getDecorView(),
                R.id.distance_info_in_time, R.id.distance_info_out_time, R.id.distance_info_distance));
    }

    // A distance report whose first load failed still asks again for a month picked once the server answers.
    @Test
    public void distanceReportAsksAgainAfterAFailedLoad() throws Exception {
        logIn(emp);
        server.stop();
        EmployeeAttendanceDistanceReport distance;
        try {
            distance = launch(EmployeeAttendanceDistanceReport.class, new Intent().putExtra("isAdmin", false));
            waitFor("error sheet", () -> distance.getSupportFragmentManager().findFragmentByTag("Error Message") != null);
        } finally {
            startServer(); // a new one, its store empty: no records for this employee
        }
        Spinner month = distance.findViewById(R.id.month_selected);
        month.setSelection(month.getSelectedItemPosition() == 1 ? 2 : 1, false);
        waitFor("no report message", () -> distance.findViewById(R.id.no_distance_report_found).getVisibility() == View.VISIBLE);
    }

    // 5. A product without tasks and leads, and the Attendance module switched off by the admin, leave only the account tiles.
    @Test
    public void productAndSwitchedOffModulesDisableTiles() {
        company.haajriType = 2;
        AdminApi.of(server).setModuleStatus(emp.id, 1, false);
        Activity home = logIn(emp);
        int[] off = {R.id.mark_attendance_tile, R.id.employee_leave_tile, R.id.attendance_report_tile, R.id.employee_message_tile,
                R.id.today_task_tile, R.id.pending_task_tile, R.id.task_report_tile, R.id.employee_lead_tile};
        waitFor("module tiles off", () -> !home.findViewById(R.id.employee_message_tile).isEnabled());
        for (int tile : off) assertFalse(home.getResources().getResourceEntryName(tile), home.findViewById(tile).isEnabled());
        for (int tile : new int[]{R.id.change_password_tile, R.id.change_pin_tile, R.id.log_out_tile})
            assertTrue(home.findViewById(tile).isEnabled());
    }

    // 6. A view right the admin withdrew is applied on its screen: without "Apply Leave" the leave screen's add button is off.
    @Test
    public void withdrawnViewRightIsAppliedOnTheLeaveScreen() {
        AdminApi.of(server).setViewStatus(emp.id, "add_employee_leave", false);
        Activity home = logIn(emp);
        waitFor("view rights", () -> Constants.getEmployeeModuleViewRightsList() != null);
        home.findViewById(R.id.employee_leave_tile).performClick();
        EmployeeLeaveActivity leave = launch(EmployeeLeaveActivity.class, nextStarted(home, EmployeeLeaveActivity.class));
        assertFalse(leave.findViewById(R.id.add_employee_leave).isEnabled());
        assertEquals(View.VISIBLE, leave.findViewById(R.id.employee_leave_list).getVisibility());
    }

    // 7. The home starts the location work: a fix on the device reaches the server as the employee's last location, and,
    // inside the office geofence, starts the geofence service with an enter.
    @Test
    public void homeSendsFixesToServerAndWatchesGeofence() {
        Activity home = logIn(emp);
        waitFor("socket", () -> joined(SocketHub.userRoom(emp.adminEmpId))); // a fix is sent once, on a connected socket
        fix(home, LAT, LNG + 0.0002, false);
        waitFor("last location on the server", () -> MessageLocationApi.of(server).lastLocation(emp.id) != null);
        MessageLocationApi.Fix f = MessageLocationApi.of(server).lastLocation(emp.id);
        assertEquals(LAT + " " + (LNG + 0.0002) + " false " + company.schema, f.lat + " " + f.lng + " " + f.mock + " " + f.schema);
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !GeofenceTransitionsService.class.getName().equals(service.getComponent().getClassName()))
            service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER, GeofencingEvent.fromIntent(service).getGeofenceTransition());
    }

    // ---- driving the screens ----

    // "HH:mm" the given minutes from now (AppTest keeps the device's clock near midday).
    private static String clock(int minutes) {
        return Dates.time(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    // The mark-attendance screen opened from the home tile, once today's state is loaded.
    private EmployeeAttendanceActivity markScreen() {
        Activity home = logIn(emp);
        home.findViewById(R.id.mark_attendance_tile).performClick();
        EmployeeAttendanceActivity mark = launch(EmployeeAttendanceActivity.class, nextStarted(home, EmployeeAttendanceActivity.class));
        waitFor("today's state", () -> "You have not checked in today".contentEquals(((TextView) mark.findViewById(R.id.attendance_status)).getText()));
        return mark;
    }

    private static Intent open(Activity home, int tile, Class<? extends Activity> screen) {
        home.findViewById(tile).performClick();
        return nextStarted(home, screen);
    }

    // A GPS fix on the device, delivered to whatever listens.
    private void fix(Activity screen, double lat, double lng, boolean mock) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        l.setMock(mock);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        TextView shown = screen.findViewById(R.id.attendance_location);
        waitFor("fix shown", () -> shown == null || shown.getText().toString().contains(mock ? "fake" : String.format("%.5f", lat)));
    }

    // Waits for the app's message sheet to show the text.
    private static void expect(String message) {
        String[] shown = {null};
        try {
            waitFor(message, () -> {
                Dialog d = ShadowDialog.getLatestDialog();
                TextView t = d != null && d.isShowing() ? d.findViewById(R.id.globalMessage) : null;
                return message.equals(shown[0] = t == null ? null : t.getText().toString());
            });
        } catch (AssertionError e) {
            assertEquals(message, shown[0]);
        }
    }
}
