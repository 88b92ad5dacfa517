/*
 * Drives the admin's dashboard, menu and daily attendance screens under Robolectric against a stub
 * server whose store each test seeds before it logs in. seed() gives each test a company and its
 * admin; the test then adds employees and check-ins, opens a screen and compares drawn texts,
 * colours, visibilities and started intents with expected strings. Reads of drawn views go through
 * until(), which lays the window out on every try, so child counts and sizes are current. The
 * static seeding and reading helpers are shared with AdminReportsTest, and the shared seq counter
 * keeps every seeded email distinct however often names repeat.
 */
package com.w2a.wings.attendanceApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Filterable;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.w2a.wings.attendanceApp.activity.ActivityAdminTeacherAttendance;
import com.w2a.wings.attendanceApp.activity.AdminActivity;
import com.w2a.wings.attendanceApp.activity.CreateEmployeeCalendarActivity;
import com.w2a.wings.attendanceApp.activity.EditHaajriPlanActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeAttendanceDistanceReport;
import com.w2a.wings.attendanceApp.activity.EmployeeSettings;
import com.w2a.wings.attendanceApp.activity.LoginActivity;
import com.w2a.wings.attendanceApp.activity.MapsActivity;
import com.w2a.wings.attendanceApp.activity.ParticularEmployeeActivity;
import com.w2a.wings.attendanceApp.activity.PresentAbsentGraphActivity;
import com.w2a.wings.attendanceApp.activity.UserRightsActivity;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalDateAndTimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.AdminApi;
import stub.server.AttendanceApi;
import stub.server.Dates;
import stub.server.LeaveTaskApi;
import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// The admin's dashboard and daily attendance (list and graph) against seeded check-ins; the helpers serve AdminReportsTest too.
@RunWith(RobolectricTestRunner.class)
public class AdminAttendanceTest extends AppTest {
    /**
     * Never reset: each company() and employee() call bumps it, so two tests that both seed
     * "Lalit" still get different login emails.
     */
    private static int seq;
    private Store.User admin;
    private Store.Customer company;

    /**
     * Runs before every test, so each test has its own admin and company record to attach
     * employees to.
     */
    @Before
    public void seed() {
        admin = company(server);
        company = server.store.customerOf(admin);
    }

    // 1. Today's pie (Present less Late, Absent, Leave, Late) and the four count tiles; a tapped slice lights its tile, a second tap clears it.
    @Test
    public void dashboardPieTilesAndSliceHighlight() {
        // With the default 09:30 in-time and 15 min grace the limit is 09:45: Prem at 09:00 and
        // Pooja at 09:45 are on time and Lalit at 09:46 is one minute late. The pie therefore
        // shows Present 2 (present less late) while the Present tile counts all three check-ins.
        AttendanceApi.seed(server, employee(company, "Prem", "1").id, at(0, 9, 0), null);
        AttendanceApi.seed(server, employee(company, "Pooja", "2").id, at(0, 9, 45), null);
        AttendanceApi.seed(server, employee(company, "Lalit", "3").id, at(0, 9, 46), null);
        // Amit never checks in and is the one Absent; Vijay's one-day leave covering today is the
        // one Leave.
        employee(company, "Amit", "4");
        LeaveTaskApi.addLeave(server, employee(company, "Vijay", "5"), new Date(), new Date(), 1, "Fever", true);
        Activity home = logIn(admin);
        PieChart chart = home.findViewById(R.id.pie_chart_admin_dashboard);
        RecyclerView tiles = home.findViewById(R.id.attendance_count_rv);
        // The pie and tiles load asynchronously; waiting for four bound tiles also makes sure the
        // chart has been measured before its size is used below.
        until(home, "pie and tiles", () -> chart.getVisibility() == View.VISIBLE && tiles.getChildCount() == 4);
        assertEquals("Present 2, Absent 1, Leave 1, Late 1", slices(chart));
        assertEquals("Present 3 | Absent 1 | Leave 1 | Late 1", rows(tiles, R.id.graph_tag_name, R.id.graph_tag_count));
        // Five people make each person 72°, so Late, the fourth slice with one person, runs 288°
        // to 360° and 324° is its middle. A radius of a quarter of the chart's smaller side keeps
        // the point well inside the circle.
        float r = Math.min(chart.getWidth(), chart.getHeight()) / 4f, late = (float) Math.toRadians(324); // Late spans 288°-360°
        // Screen y grows downwards and sin 324° is negative, so the point lies above and right of
        // the centre.
        float x = chart.getWidth() / 2f + r * (float) Math.cos(late), y = chart.getHeight() / 2f + r * (float) Math.sin(late);
        tap(home, chart, x, y);
        // Only the tapped slice's tile is drawn selected.
        assertEquals("Late", lit(tiles));
        // A second tap on the same point deselects it and no tile stays lit.
        tap(home, chart, x, y);
        assertEquals("", lit(tiles));
    }

    // The menu opens the admin's screens. Plan type 1 greys leads, tasks, geofence and live location; after Log Out
    // and a login on type 2, only leads and tasks.
    @Test
    public void menuOpensScreensAndPlanTypeGreysTiles() {
        // Set on the store before logIn so the plan type is in force when the dashboard first
        // draws its tiles.
        company.haajriType = 1;
        Activity home = logIn(admin);
        assertEquals("view_lead_admin admin_lead_report_view employee_tasks employee_tasks_report_query geo_fence_create_cv live_location", greyed(home));
        // Each menu item id is paired with the screen it must start; every click is checked right
        // after it, so one wrong target fails at its own item.
        Object[][] menu = {{R.id.action_create_employee, EmployeeSettings.class}, {R.id.action_employee_usages, UserRightsActivity.class},
                {R.id.action_holidays, CreateEmployeeCalendarActivity.class}, {R.id.action_edit_haajri_plan, EditHaajriPlanActivity.class}};
        for (Object[] item : menu) {
            shadowOf(home).clickMenuItem((Integer) item[0]);
            nextStarted(home, (Class<?>) item[1]);
        }
        // Changed while still logged in; the open dashboard keeps type 1's greying, and only the
        // next login sees type 2.
        company.haajriType = 2;
        shadowOf(home).clickMenuItem(R.id.action_log_out);
        // Log Out asks for confirmation first; Done in that dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        // The login screen is launched from the very intent the dashboard started, then the admin
        // logs in on it.
        home = logIn(launch(LoginActivity.class, nextStarted(home, LoginActivity.class)), admin);
        assertEquals("view_lead_admin admin_lead_report_view employee_tasks employee_tasks_report_query", greyed(home));
    }

    // The server out of reach: the dashboard's pie and tiles give their retry texts and messaging is off, the daily list,
    // the history and the distance report say so, the last one dropping its overlay. Back online, each retry text
    // reloads its part.
    @Test
    public void unreachableServerThenRetry() throws Exception {
        // Ravi only supplies the id and extras for the history screen's intent.
        Store.User ravi = employee(company, "Ravi", "1");
        // The login happens while the server is up; every screen after the stop fails on its first
        // request.
        logIn(admin);
        server.stop();
        Activity home;
        try {
            home = launch(AdminActivity.class, null);
            waitFor("retry texts", () -> home.findViewById(R.id.fail_message_graph_api).getVisibility() == View.VISIBLE
                    && home.findViewById(R.id.fail_message_att_count_api).getVisibility() == View.VISIBLE);
            home.findViewById(R.id.contact_admin).performClick();
            assertEquals("Messaging is not available right now", ShadowToast.getTextOfLatestToast());
            launch(ActivityAdminTeacherAttendance.class, null);
            assertEquals("Failed to connect to Server", message());
            // The history screen gives up by toasting and finishing itself, which is what the next
            // wait checks.
            Activity history = launch(ParticularEmployeeActivity.class, history(ravi));
            waitFor("history closed", history::isFinishing);
            assertEquals("Fail to load data, please check your internet then try again", ShadowToast.getTextOfLatestToast());
            AppCompatActivity distance = launch(EmployeeAttendanceDistanceReport.class, new Intent().putExtra("isAdmin", true));
            waitFor("overlay gone and message", () -> distance.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                    && distance.getSupportFragmentManager().findFragmentByTag("Error Message") != null);
        } finally {
            startServer(); // a new one, its store empty
        }
        // These run after the finally block, against the fresh server, so each retry text's own
        // click is what brings its part back.
        home.findViewById(R.id.fail_message_graph_api).performClick();
        PieChart chart = home.findViewById(R.id.pie_chart_admin_dashboard);
        until(home, "pie back", () -> chart.getVisibility() == View.VISIBLE && home.findViewById(R.id.fail_message_graph_api).getVisibility() == View.GONE);
        // The centre tap lands while the tile list has not reloaded; tap() waits only once, so
        // just a crash here would fail the test.
        tap(home, chart, chart.getWidth() / 2f, chart.getHeight() / 2f); // the tiles are still missing
        home.findViewById(R.id.fail_message_att_count_api).performClick();
        waitFor("tiles back", () -> home.findViewById(R.id.attendance_count_rv).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.fail_message_att_count_api).getVisibility() == View.GONE);
    }

    // 2. By list: today's rows with each one's lateness past its own in-time plus grace; the map icons open the in and out points.
    @Test
    public void dailyListShowsLatenessAndOpensMapPoints() {
        // Esha keeps the defaults (limit 09:45); Lalit's 10:00 in-time plus 5 min gives a 10:05
        // limit.
        Store.User esha = employee(company, "Esha", "1"), lalit = employee(company, "Lalit", "2");
        lalit.inTime = "10:00";
        lalit.graceTime = "5 min";
        // Esha checks in at 09:45 exactly, so her lateness is 09:45 − 09:45 = 00:00.
        AttendanceApi.seed(server, esha.id, at(0, 9, 45), at(0, 18, 0), 28.61, 77.20, 28.62, 77.21);
        // Lalit checks in at 11:10 with no check-out: 11:10 − 10:05 = 01:05 late, his out time
        // shows " -- " and the zero out-coordinates stand for no out point.
        AttendanceApi.seed(server, lalit.id, at(0, 11, 10), null, 28.55, 77.25, 0, 0);
        // Yesterday's record must not add a row to today's list, which is why exactly two rows are
        // expected.
        AttendanceApi.seed(server, lalit.id, at(1, 9, 0), at(1, 18, 0));
        Activity home = logIn(admin);
        home.findViewById(R.id.employee_daily_attendance).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Launching with the intent the dashboard started keeps the app's own extras.
        Activity list = launch(ActivityAdminTeacherAttendance.class, nextStarted(home, ActivityAdminTeacherAttendance.class));
        RecyclerView rows = list.findViewById(R.id.usr_att_recycler_view);
        until(list, "today's rows", () -> rows.getChildCount() == 2);
        assertEquals("Esha 15 min 09:45 18:00 00:00 | Lalit 5 min 11:10  --  01:05",
                rows(rows, R.id.emp_name, R.id.grace_time, R.id.in_out_in_time, R.id.in_out_out_time, R.id.in_out_late));
        // The second row is Lalit's, who has no check-out, so his out-map icon is hidden.
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.in_out_outmap).getVisibility());
        rows.getChildAt(1).findViewById(R.id.in_out_inmap).performClick();
        // The map intent carries the name and the IN_ latitude and longitude extras that point()
        // reads.
        assertEquals("Lalit 28.55 77.25", point(nextStarted(list, MapsActivity.class), "IN"));
        rows.getChildAt(0).findViewById(R.id.in_out_outmap).performClick();
        assertEquals("Esha 28.62 77.21", point(nextStarted(list, MapsActivity.class), "OUT"));
    }

    // By list: a picked branch lists only its employees (or says nobody is in), also on another date.
    @Test
    public void dailyListForABranchAndAnotherDate() {
        AdminApi org = AdminApi.of(server);
        Store.User nina = employee(company, "Nina", "1");
        // addBranch returns the new branch's id, which puts Nina in North; Omar has no branch and
        // South has nobody.
        nina.branchId = org.addBranch(company, "North");
        org.addBranch(company, "South");
        AttendanceApi.seed(server, nina.id, at(0, 9, 0), null);
        AttendanceApi.seed(server, nina.id, at(2, 9, 10), at(2, 17, 0));
        Store.User omar = employee(company, "Omar", "2");
        AttendanceApi.seed(server, omar.id, at(0, 9, 5), null);
        AttendanceApi.seed(server, omar.id, at(2, 9, 20), null);
        logIn(admin);
        Activity list = launch(ActivityAdminTeacherAttendance.class, null);
        RecyclerView rows = list.findViewById(R.id.usr_att_recycler_view);
        until(list, "today's rows", () -> rows.getChildCount() == 2);
        branch(list, "South");
        // South has no employees, so the app shows its message sheet and the adapter holds no rows
        // at all.
        assertEquals("No record found for selected branch", message());
        assertEquals(0, rows.getAdapter().getItemCount());
        branch(list, "North");
        // The exact string match also proves Omar's row is gone, not only that Nina's is present.
        until(list, "North's row", () -> "Nina 09:00".equals(rows(rows, R.id.emp_name, R.id.in_out_in_time)));
        pickDate(list.findViewById(R.id.date_selected_container), at(2, 0, 0));
        String day = Dates.show(at(2, 0, 0)) + " 09:10 17:00";
        // On a picked day the in_out_in view holds that day's shown date, followed by Nina's 09:10
        // in and 17:00 out.
        until(list, "that day's North row", () -> day.equals(rows(rows, R.id.in_out_in, R.id.in_out_in_time, R.id.in_out_out_time)));
    }

    // 3. By graph: the pie and its list; the Late slice keeps only the late rows; a number dials, the GPS icon maps the point.
    @Test
    public void graphSliceFiltersListDialsAndMaps() throws Exception {
        // Ten-digit mobiles because the dial intent below carries the row's number as its tel:
        // URI.
        Store.User lalit = employee(company, "Lalit", "9000000001"), lata = employee(company, "Lata", "9000000002");
        employee(company, "Amit", "9000000003");
        // Lalit at 10:00 and Lata at 10:30 are both past the 09:45 limit, and Amit never checks
        // in: pie Present 0, Absent 1, Leave 0, Late 2.
        AttendanceApi.seed(server, lalit.id, at(0, 10, 0), null, 28.55, 77.25, 0, 0);
        AttendanceApi.seed(server, lata.id, at(0, 10, 30), null);
        Activity home = logIn(admin);
        home.findViewById(R.id.employee_daily_attendance).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Activity graph = launch(PresentAbsentGraphActivity.class, nextStarted(home, PresentAbsentGraphActivity.class));
        PieChart chart = graph.findViewById(R.id.pie_chart);
        RecyclerView list = graph.findViewById(R.id.recycler_view);
        // getData() is null until the chart receives its counts; three rows means every employee
        // is listed.
        until(graph, "pie and list", () -> chart.getData() != null && list.getChildCount() == 3);
        assertEquals("Present 0, Absent 1, Leave 0, Late 2", slices(chart));
        // The Present count is 2 although the Present slice is 0, because the count includes late
        // arrivals.
        assertEquals("2 1 0 2", text(graph.getWindow().getDecorView(), R.id.present_count, R.id.absent_count, R.id.leave_count, R.id.late_count));
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.gps_iv).getVisibility());
        // Filtering on "Absent" starts from all three rows; once published the list narrows to
        // Amit's single row.
        assertEquals(3, countBeforePublish(list.getAdapter(), ((Filterable) list.getAdapter()).getFilter(), "Absent"));
        until(graph, "absent row", () -> list.getChildCount() == 1);
        // Absent spans 0°-120° and Late 120°-360°: the upper half is Late wherever the legend puts the centre.
        tap(graph, chart, chart.getWidth() / 2f - 20 * graph.getResources().getDisplayMetrics().density, chart.getHeight() / 4f);
        // Tapping Late replaces the Absent filter with the two late rows.
        until(graph, "late rows", () -> list.getChildCount() == 2);
        assertEquals("Lalit Late | Lata Late", rows(list, R.id.emp_name, R.id.attendance_status));
        list.getChildAt(0).findViewById(R.id.mobile_no).performClick();
        Intent dial = shadowOf(graph).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:9000000001", dial.getAction() + " " + dial.getData());
        list.getChildAt(0).findViewById(R.id.gps_iv).performClick();
        assertEquals("Lalit 28.55 77.25", point(nextStarted(graph, MapsActivity.class), "IN"));
    }

    // ---- seeding ----

    // A company's admin (PIN 1357), the company on its trial for 70 of 100 days, so past months and dates can be picked.
    static Store.User company(StubServer s) {
        // Every call adds a new "Acme" customer; seq makes the admin's login email unique.
        Store.User admin = s.store.addAdmin("Acme", "Asha", "asha" + (++seq) + "@att.test", "secret1", 1357);
        Store.Customer c = s.store.customerOf(admin);
        // Seventy days back reaches every date the tests pick: at most three days ago, and the 2nd
        // and 3rd of last month, which are never more than about 61 days back.
        c.created = Dates.daysAgo(70);
        c.expDays = 100;
        return admin;
    }

    // An employee with the default 09:30 in-time and 15 min grace, no weekly off, on the books for 70 days.
    static Store.User employee(Store.Customer c, String name, String mobile) {
        // The email derives from the lower-cased name plus seq; PIN 2468 is fixed for every
        // employee.
        Store.User u = server.store.addEmployee(c, name, name.toLowerCase() + (++seq) + "@att.test", "pw", 2468);
        u.mobile = mobile;
        // With no weekly off every day of a month is a working day, so an employee with no records
        // has as many absent days as the month has days.
        u.weeklyOff = "";
        // On the books for 70 days, so last month's days count for the employee.
        u.created = Dates.daysAgo(70);
        return u;
    }

    // hh:mm on the day `days` days back.
    static Date at(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years: two days back from March 1st is February 27th
        // or 28th.
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Seconds and millis are zeroed so the seeded instant matches the shown hh:mm exactly.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    // The intent the monthly summary builds for an employee's history.
    static Intent history(Store.User u) {
        // The same three extras the summary test reads off the intent the app builds; eid goes as
        // an Integer so getIntExtra can read it.
        return new Intent(RuntimeEnvironment.getApplication(), ParticularEmployeeActivity.class)
                .putExtra("eid", Integer.valueOf(u.id)).putExtra("grace", u.graceTime).putExtra("eName", u.name);
    }

    // ---- driving and reading the screens ----

    // Waits for the condition, laying the screen out on each try: the test's looper draws no frames.
    static void until(Activity a, String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            layout(a.getWindow().getDecorView());
            return condition.getAsBoolean();
        });
    }

    /**
     * A window that has not been sized yet has width 0; the 480×800 fallback gives views such as
     * the chart a real size to measure against.
     */
    static void layout(View root) {
        int w = Math.max(root.getWidth(), 480), h = Math.max(root.getHeight(), 800);
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    static void tap(Activity a, View v, float x, float y) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; a down and
        // an up at the same point and time make a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The always-true condition lays the window out once so the tap's effects are drawn before
        // the caller reads them.
        until(a, "tap handled", () -> true);
    }

    static String slices(PieChart chart) {
        PieDataSet set = chart.getData().getDataSet();
        List<String> out = new ArrayList<>();
        // Each entry's data object supplies the label and its Y the count, cast to int: e.g. "Late
        // 1".
        for (int i = 0; i < set.getEntryCount(); i++) out.add(set.getEntryForIndex(i).getData() + " " + (int) set.getEntryForIndex(i).getY());
        return String.join(", ", out);
    }

    // The names of the tiles drawn selected (white text).
    private static String lit(RecyclerView tiles) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView name = tiles.getChildAt(i).findViewById(R.id.graph_tag_name);
            // Only tiles whose name text is pure white count as selected; with none, the result is
            // the empty string.
            if (name.getCurrentTextColor() == Color.WHITE) out.add(name.getText().toString());
        }
        return String.join(", ", out);
    }

    // The dashboard tiles that are disabled with a grey label, by id name.
    private static String greyed(Activity home) {
        // Each pair is a tile card and its label; the expected strings list tile ids in this
        // array's order.
        int[][] tiles = {{R.id.view_lead_admin, R.id.view_lead_tag}, {R.id.admin_lead_report_view, R.id.lead_report_tag},
                {R.id.employee_tasks, R.id.create_task_tag}, {R.id.employee_tasks_report_query, R.id.task_and_query_tag},
                {R.id.geo_fence_create_cv, R.id.geo_fence_tag}, {R.id.live_location, R.id.live_location_tag}};
        int grey = home.getResources().getColor(R.color.darkGreyColor);
        List<String> out = new ArrayList<>();
        // A tile counts only when it is disabled and its label is darkGreyColor, so either alone
        // is not enough.
        for (int[] t : tiles)
            if (!home.findViewById(t[0]).isEnabled() && ((TextView) home.findViewById(t[1])).getCurrentTextColor() == grey)
                out.add(home.getResources().getResourceEntryName(t[0]));
        return String.join(" ", out);
    }

    // Name and coordinates a map intent carries, for "IN" or "OUT".
    static String point(Intent map, String which) {
        // A missing coordinate reads as 0; the doubles print as Java formats them, e.g. 28.55.
        return map.getStringExtra("attendanceUserName") + " " + map.getDoubleExtra(which + "_ATT_LATITUDE", 0) + " " + map.getDoubleExtra(which + "_ATT_LONGITUDE", 0);
    }

    // The texts of the given views, space separated.
    static String text(View parent, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(((TextView) parent.findViewById(id)).getText().toString());
        return String.join(" ", out);
    }

    // Each shown row's texts, rows separated by " | ".
    static String rows(RecyclerView rv, int... ids) {
        List<String> out = new ArrayList<>();
        // Only attached children are read, so callers lay the list out first through until().
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), ids));
        return String.join(" | ", out);
    }

    // Picks a day in the app's date dialog opened by the field, then Done.
    static void pickDate(View field, Date day) {
        field.performClick();
        // Clicking the field stores the dialog in GlobalDateAndTimePicker's static field, which is
        // read here.
        AlertDialog d = GlobalDateAndTimePicker.datePickerDialog;
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        ((DatePicker) d.findViewById(R.id.scroller_date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.findViewById(R.id.done).performClick();
    }

    // The branch picker opened from the screen, then the named branch.
    private static void branch(Activity list, String name) {
        list.findViewById(R.id.branch_selected_container).performClick();
        // The picker's rows appear later, so this waits until the latest dialog shows and its
        // list, laid out, has rows.
        waitFor("branch list", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing() || d.findViewById(R.id.item_list_rec) == null) return false;
            layout(d.getWindow().getDecorView());
            return ((RecyclerView) d.findViewById(R.id.item_list_rec)).getChildCount() > 0;
        });
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.item_list_rec);
        for (int i = 0; i < items.getChildCount(); i++)
            if (name.equals(text(items.getChildAt(i), R.id.branch_name))) items.getChildAt(i).performClick();
    }

    // The text of the app's message sheet once it shows.
    static String message() {
        // The message sheet is the latest dialog that has a globalMessage view; its text is
        // returned once it shows.
        waitFor("message sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.globalMessage) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.globalMessage)).getText().toString();
    }
}
