/*
 * Checks the admin's report screens (monthly summary, one employee's history and the admin
 * distance report) against the stub server, using AdminAttendanceTest's seeding and reading
 * helpers through static imports. Each test seeds a company, employees and check-ins, logs in,
 * opens a report and compares row texts, then narrows the rows by filter, search, spinner or date
 * and compares again. choose() drives the month and year spinners and waits for the reload overlay
 * to clear. The distance tests swap the platform geocoder for Places so each point's locality text
 * is known.
 */
package com.w2a.wings.attendanceApp;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filterable;
import android.widget.Spinner;

import com.w2a.wings.attendanceApp.activity.AttendanceSummary;
import com.w2a.wings.attendanceApp.activity.EmployeeAttendanceDistanceReport;
import com.w2a.wings.attendanceApp.activity.ParticularEmployeeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stub.server.AttendanceApi;
import stub.server.Dates;
import stub.server.Store;

import static com.w2a.wings.attendanceApp.AdminAttendanceTest.at;
import static com.w2a.wings.attendanceApp.AdminAttendanceTest.employee;
import static com.w2a.wings.attendanceApp.AdminAttendanceTest.pickDate;
import static com.w2a.wings.attendanceApp.AdminAttendanceTest.rows;
import static com.w2a.wings.attendanceApp.AdminAttendanceTest.text;
import static com.w2a.wings.attendanceApp.AdminAttendanceTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The admin's reports: monthly summary, one employee's history, and the distance report in admin mode.
@RunWith(RobolectricTestRunner.class)
public class AdminReportsTest extends AppTest {
    private Store.User admin;
    private Store.Customer company;

    /**
     * Each test gets its own admin and company from the shared seeding helper.
     */
    @Before
    public void seed() {
        admin = AdminAttendanceTest.company(server);
        company = server.store.customerOf(admin);
    }

    // 4. Monthly summary: present, absent and late days per employee for a picked month and year; a name search; a name opens the history.
    @Test
    public void monthlySummarySearchAndOpenHistory() throws Exception {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        Store.User priya = employee(company, "Priya", "1");
        employee(company, "Quinn", "2");
        // Last month's 2nd is a full day and the 3rd a 10:00 check-in past the 09:45 limit: Priya
        // has 2 present days, 1 late and n − 2 absent; Quinn has none present and n absent.
        AttendanceApi.seed(server, priya.id, day(last, 2, 9, 0), day(last, 2, 18, 0));
        AttendanceApi.seed(server, priya.id, day(last, 3, 10, 0), null);
        Activity home = logIn(admin);
        home.findViewById(R.id.attendence_summary).performClick();
        Activity summary = launch(AttendanceSummary.class, nextStarted(home, AttendanceSummary.class));
        RecyclerView rows = summary.findViewById(R.id.account_summary_recycler_view);
        until(summary, "this month's rows", () -> rows.getChildCount() == 2);
        // The year is picked before the month, so in January the December pick falls in the
        // previous year.
        choose(summary, R.id.year_selected, String.valueOf(last.get(Calendar.YEAR)));
        choose(summary, R.id.month_selected, Dates.format("MMMM", last.getTime()));
        // The month's length, 28 to 31; for a 30-day month the rows read "Priya 2 28 1 | Quinn 0
        // 30 0".
        int n = last.getActualMaximum(Calendar.DAY_OF_MONTH);
        until(summary, "last month's rows", () -> rows.getChildCount() == 2);
        assertEquals("Priya 2 " + (n - 2) + " 1 | Quinn 0 " + n + " 0",
                rows(rows, R.id.emp_name_summary, R.id.present_count, R.id.absent_count, R.id.late_day_count));
        // The lower-case "quinn" finds Quinn, and the filter starts from both rows.
        assertEquals(2, countBeforePublish(rows.getAdapter(), ((Filterable) rows.getAdapter()).getFilter(), "quinn"));
        until(summary, "Quinn alone", () -> "Quinn".equals(rows(rows, R.id.emp_name_summary)));
        MenuItem search = ((Toolbar) summary.findViewById(R.id.toolbar_all)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("pRI", false);
        until(summary, "Priya alone", () -> "Priya".equals(rows(rows, R.id.emp_name_summary)));
        rows.getChildAt(0).findViewById(R.id.emp_name_summary).performClick();
        Intent history = nextStarted(summary, ParticularEmployeeActivity.class);
        // "15 min" is the default grace every employee() gets.
        assertEquals(priya.id + " Priya 15 min", history.getIntExtra("eid", -1) + " " + history.getStringExtra("eName") + " " + history.getStringExtra("grace"));
    }

    // 5. One employee's history, newest first; a picked date keeps that day, on a reused row that shows its out-map icon again.
    @Test
    public void historyNewestFirstThenOneDate() throws Exception {
        Store.User ravi = employee(company, "Ravi", "1");
        AttendanceApi.seed(server, ravi.id, at(2, 9, 0), at(2, 18, 0));
        // Today's row has a 10:00 check-in and no check-out, so it shows " -- " and heads the
        // newest-first list.
        AttendanceApi.seed(server, ravi.id, at(0, 10, 0), null);
        logIn(admin);
        Activity history = launch(ParticularEmployeeActivity.class, AdminAttendanceTest.history(ravi));
        RecyclerView rows = history.findViewById(R.id.usr_att_recycler_view);
        until(history, "two rows", () -> rows.getChildCount() == 2);
        String today = Dates.show(new Date()), before = Dates.show(at(2, 0, 0));
        assertEquals(today + " 10:00  --  | " + before + " 09:00 18:00", rows(rows, R.id.in_out_in, R.id.in_out_in_time, R.id.in_out_out_time));
        // Filtering on today's shown date keeps one of the two rows.
        assertEquals(2, countBeforePublish(rows.getAdapter(), ((Filterable) rows.getAdapter()).getFilter(), today));
        until(history, "today", () -> rows.getChildCount() == 1);
        pickDate(history.findViewById(R.id.date_container), at(2, 0, 0));
        until(history, "that day", () -> before.equals(rows(rows, R.id.in_out_in)));
        assertEquals(before + " 09:00 18:00", rows(rows, R.id.in_out_in, R.id.in_out_in_time, R.id.in_out_out_time));
        // Today's row had hidden its out-map icon; the same view, now bound to a day with an 18:00
        // check-out, must show it again.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.in_out_outmap).getVisibility());
    }

    // A period the server lists nobody for empties the list; with the server out of reach, picking a period says so.
    @Test
    public void summaryEmptiedOrUnreachable() throws Exception {
        Store.User priya = employee(company, "Priya", "1");
        logIn(admin);
        Activity summary = launch(AttendanceSummary.class, null);
        RecyclerView rows = summary.findViewById(R.id.account_summary_recycler_view);
        until(summary, "this month's row", () -> rows.getChildCount() == 1);
        priya.status = 2; // removed: the server lists nobody
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        choose(summary, R.id.month_selected, Dates.format("MMMM", last.getTime()));
        until(summary, "no rows", () -> rows.getChildCount() == 0);
        // Stopped only after the empty list is seen, so the next pick is the one that meets no
        // server.
        server.stop();
        try {
            choose(summary, R.id.month_selected, Dates.format("MMMM", new Date()));
            assertEquals("Network Problem", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarted even when the assertion fails, so the tests after this one have a server.
            startServer();
        }
    }

    // 6. Distance report (admin): everyone today with in/out localities and distance; a row opens that employee's month, Back returns.
    @Test
    @Config(shadows = Places.class)
    public void distanceReportForEveryoneThenOneMonth() {
        Store.User dev = employee(company, "Dev", "1");
        employee(company, "Zoya", "2");
        AttendanceApi.seed(server, dev.id, at(0, 9, 0), at(0, 18, 0), 0.0, 77.2, 0.0, 77.218); // 0.018° on the equator: 2003.75 m
        Activity home = logIn(admin);
        home.findViewById(R.id.admin_attendance_distance_report).performClick();
        Activity report = launch(EmployeeAttendanceDistanceReport.class, nextStarted(home, EmployeeAttendanceDistanceReport.class));
        RecyclerView everyone = report.findViewById(R.id.admin_employee_distance_report_rv);
        until(report, "everyone", () -> everyone.getChildCount() == 2);
        // Places names every point "lat/lng" in Pune, so each area reads "0.0/77.2 ,Pune". Zoya
        // has no records and gets the no-attendance texts and " - " for distance.
        assertEquals("Dev 0.0/77.2 ,Pune 0.0/77.218 ,Pune 2.00 km | Zoya No In Attendance No Out Attendance  - ",
                rows(everyone, R.id.emp_dis_name, R.id.emp_dis_in_area, R.id.emp_dis_out_area, R.id.emp_dis));
        everyone.getChildAt(0).performClick();
        RecyclerView days = report.findViewById(R.id.employee_distance_rv);
        until(report, "Dev's month", () -> days.getChildCount() == 1);
        // The one day row is labelled with today's day of month, and the month's total equals that
        // one day's 2.00 km.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " 2.00 km 2.00 km",
                text(days.getChildAt(0), R.id.date, R.id.in_out_distance) + " " + text(report.getWindow().getDecorView(), R.id.total_distance));
        // Back leaves Dev's month and shows the everyone list again without closing the screen.
        report.onBackPressed();
        assertEquals(View.VISIBLE, report.findViewById(R.id.admin_panel_distance_report_container).getVisibility());
    }

    // An employee with no records this month gets the no-report text; Back brings the admin list with its date
    // picker usable again, and a picked date lists that day.
    @Test
    public void distanceReportEmptyMonthThenAnotherDate() {
        Store.User dev = employee(company, "Dev", "1");
        employee(company, "Zoya", "2");
        // Dev's record is three days back, so today's list has nothing for him until that date is
        // picked.
        AttendanceApi.seed(server, dev.id, at(3, 9, 0), at(3, 18, 0), 0.0, 77.2, 0.0, 77.2045); // 500.94 m
        logIn(admin);
        Activity report = launch(EmployeeAttendanceDistanceReport.class, new Intent().putExtra("isAdmin", true));
        RecyclerView everyone = report.findViewById(R.id.admin_employee_distance_report_rv);
        until(report, "everyone", () -> everyone.getChildCount() == 2);
        // The second row is Zoya, who has no records in this month.
        everyone.getChildAt(1).performClick();
        View none = report.findViewById(R.id.no_distance_report_found), overlay = report.findViewById(R.id.progress_bar);
        long start = System.currentTimeMillis();
        until(report, "Zoya's empty month", () -> none.getVisibility() == View.VISIBLE && overlay.getVisibility() == View.GONE
                && System.currentTimeMillis() - start > 500); // the month spinners' first layout asks once more
        report.onBackPressed();
        View picker = report.findViewById(R.id.date_picker_for_distance_report);
        // The date picker must be usable again after leaving the empty month.
        assertTrue(picker.isEnabled());
        pickDate(picker, at(3, 0, 0));
        // Only the first row, Dev's, is compared; Zoya's row follows after the " | ".
        until(report, "that day", () -> "Dev 500.94 m".equals(rows(everyone, R.id.emp_dis_name, R.id.emp_dis).split(" \\| ")[0]));
        assertEquals(Dates.show(at(3, 0, 0)), text(report.getWindow().getDecorView(), R.id.date_selected_for_distance_report));
    }

    // A geocoder that names each point: its coordinates as the address line, in Pune.
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.ENGLISH);
            a.setAddressLine(0, lat + "/" + lng);
            a.setLocality("Pune");
            return Collections.singletonList(a);
        }
    }

    // hh:mm on the given day of the calendar's month.
    private static Date day(Calendar month, int day, int hour, int minute) {
        // Cloned so the caller's Calendar stays on its month; days 2 and 3 exist in every month.
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    // Picks the item in the screen's spinner and waits for the reload it starts.
    private static void choose(Activity a, int spinner, String item) {
        Spinner s = a.findViewById(spinner);
        // Selects without animation, and only when an item's text matches exactly; an unknown item
        // selects nothing.
        for (int i = 0; i < s.getCount(); i++) if (item.equals(s.getItemAtPosition(i))) s.setSelection(i, false);
        // Idling the main looper runs the selection listener, which starts the reload before the
        // overlay is checked.
        shadowOf(Looper.getMainLooper()).idle();
        until(a, "reload", () -> a.findViewById(R.id.progressContainer).getVisibility() == View.GONE);
    }
}
