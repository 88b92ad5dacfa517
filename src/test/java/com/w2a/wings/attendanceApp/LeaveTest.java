/*
 * Robolectric tests for the employee's leave screen and the admin's leave-request list, run
 * against the stub server that AppTest provides. Each test seeds its own company, logs in, follows
 * the intents the home screen starts, and then checks toasts, dialogs, list rows and the leaves
 * the server stored. Holding the lock on server.store keeps the server from answering until the
 * block ends, which lets a test act while a request is still pending. Two kinds of state outlive a
 * test: the location statics in LocationUpdatesBroadcastReceiver and the static date-picker
 * dialog, so seed resets the location and fix sets it again where a test needs it.
 */
package com.w2a.wings.attendanceApp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.activity.AdminEmployeeLeaveActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeLeaveActivity;
import com.w2a.wings.attendanceApp.adapter.EmployeeLeaveListAdapter;
import com.w2a.wings.attendanceApp.reciever.LocationUpdatesBroadcastReceiver;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalDateAndTimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stub.server.LeaveTaskApi;
import stub.server.LeaveTaskApi.Leave;
import stub.server.Store;

import static com.w2a.wings.attendanceApp.AccountTest.expect;
import static com.w2a.wings.attendanceApp.AccountTest.ok;
import static com.w2a.wings.attendanceApp.TaskTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest extends AppTest {
    /**
     * Raised once per test, so each test gets a distinct key ("l1", "l2", …) and its company name
     * and e-mail addresses differ from those seeded by earlier tests in the run.
     */
    private static int company;
    private Store.User admin, ravi;
    private Application app;

    @Before
    public void seed() {
        String k = "l" + (++company);
        admin = server.store.addAdmin("Acme " + k, "Asha", "asha@" + k + ".test", "pw", 4321);
        ravi = server.store.addEmployee(server.store.customerOf(admin), "Ravi", "ravi@" + k + ".test", "pw", 5432);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Automatic time must be on, or the apply form stops at "Please check your Device Time",
        // as applyFormRefusesWhatItCannotSend shows by switching it off and on again.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // A new process has no fix yet; the receiver keeps it in statics, which outlive a test here.
        LocationUpdatesBroadcastReceiver.lat = LocationUpdatesBroadcastReceiver.lang = 0;
    }

    // Today is Ravi's weekly off, so the earliest start is tomorrow; 13 days reach the weekly off after next, so they end
    // past both. 6.55 days types as 6.5, which spans the next weekly off, so the leave ends a day later. It goes out with
    // the fix, and the list shows it pending with its half day.
    @Test
    public void employeeAppliesForLeave() {
        // weekday(0) is today's full English day name, so the employee's weekly off becomes
        // whatever day the test runs on; the same weekday recurs at days 7 and 14.
        ravi.weeklyOff = weekday(0);
        EmployeeLeaveActivity leave = leaveScreen();
        fix();
        Dialog form = openForm(leave);
        assertEquals(show(1), text(form, R.id.selected_from_date));
        assertEquals(View.GONE, form.findViewById(R.id.today_leave_message).getVisibility());
        ((EditText) form.findViewById(R.id.number_of_days_view)).append("13");
        // Worked case: the leave starts on day 1, and 13 working days plus the weekly offs on days
        // 7 and 14 reach day 15, so the count of weekly days is 2.
        assertEquals(show(15) + " 2", text(form, R.id.selected_to_date) + " " + text(form, R.id.weekly_days_count));
        ((EditText) form.findViewById(R.id.number_of_days_view)).setText("");
        // The value is typed a character at a time, as a keyboard would enter it, so the field's
        // input handling sees every keystroke: 6.5 days from day 1 pass the weekly off on day 7
        // and end on day 8.
        for (char c : "6.55".toCharArray()) ((EditText) form.findViewById(R.id.number_of_days_view)).append(String.valueOf(c));
        assertEquals(show(8) + " 1", text(form, R.id.selected_to_date) + " " + text(form, R.id.weekly_days_count));
        ((TextView) form.findViewById(R.id.reson_leave)).setText("  family \n function ");
        form.findViewById(R.id.done).performClick();

        expect("Leave Applied");
        Leave l = leaves().get(0);
        // The stored reason shows that the surrounding spaces are trimmed and the inner newline
        // and spaces become a single space; the coordinates are the fix that fix() simulated.
        assertEquals(show(1) + " " + show(8) + " 6.5 family function 12.97,77.59",
                fmt(l.from) + " " + fmt(l.to) + " " + l.days + " " + l.reason + " " + l.lat + "," + l.lng);
        ok();
        RecyclerView list = leave.findViewById(R.id.employee_leave_list);
        waitFor("list reloaded", () -> list.getAdapter() != null && leave.findViewById(R.id.progressContainer).getVisibility() == View.GONE);
        // The list is filtered by month, and the leave starts tomorrow, so the test picks
        // tomorrow's month; picking today's month would fail on the last day of a month.
        pickMonth(leave, day(1));
        waitFor("the new leave", () -> "6.5 Pending".equals(text(list, 0, R.id.numOfDaysLeave) + " " + text(list, 0, R.id.leave_status)));
    }

    // Past today's in-time the earliest start is tomorrow; a weekly off picked as the start moves a day on; days, reason
    // and automatic time are required in turn; and without a location fix nothing is sent.
    @Test
    public void applyFormRefusesWhatItCannotSend() {
        // An in-time of midnight means the current time is always past it, so today is never
        // offered; the weekly off is set to the day after tomorrow, which the picker then refuses.
        ravi.inTime = "00:00";
        ravi.weeklyOff = weekday(2);
        EmployeeLeaveActivity leave = leaveScreen();
        Dialog form = openForm(leave);
        assertEquals("Apply leave for current date before 00:00 " + show(1),
                text(form, R.id.today_leave_message) + " " + text(form, R.id.selected_from_date));
        form.findViewById(R.id.selected_from_date).performClick();
        Calendar off = day(2);
        ((DatePicker) GlobalDateAndTimePicker.datePickerDialog.findViewById(R.id.scroller_date_picker))
                .updateDate(off.get(Calendar.YEAR), off.get(Calendar.MONTH), off.get(Calendar.DAY_OF_MONTH));
        GlobalDateAndTimePicker.datePickerDialog.findViewById(R.id.done).performClick();
        expect("Selected Date is your weekly Off Day");
        assertEquals(show(3), text(form, R.id.selected_from_date));

        form.findViewById(R.id.done).performClick();
        expect("Please mention the number of days for leave");
        ((TextView) form.findViewById(R.id.number_of_days_view)).setText(".");
        form.findViewById(R.id.done).performClick();
        expect("Please mention the number of days for leave");
        ((TextView) form.findViewById(R.id.number_of_days_view)).setText("1");
        form.findViewById(R.id.done).performClick();
        expect("Please mention your reason for leave");
        ((TextView) form.findViewById(R.id.reson_leave)).setText("Fever");
        // The checks run in a fixed order, so the device-time refusal only shows up once days and
        // reason are filled; automatic time is switched back on before the last attempt.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        form.findViewById(R.id.done).performClick();
        expect("Please check your Device Time");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        form.findViewById(R.id.done).performClick();
        // seed reset the receiver's coordinates and this test never calls fix(), so the last check
        // finds no location and nothing reaches the server.
        waitFor("no fix", () -> "No Location Detected".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(leaves().isEmpty());
    }

    // A leave that overlaps an approved one is refused, and the one it clashes with opens read-only.
    @Test
    public void overlappingLeaveOpensTheExistingOneReadOnly() {
        ravi.weeklyOff = weekday(0);
        // The last argument marks the leave approved; it covers days 1 and 2, and the form's
        // default start of day 1 with one day falls inside it.
        LeaveTaskApi.addLeave(server, ravi, day(1).getTime(), day(2).getTime(), 2, "Exam", true);
        EmployeeLeaveActivity leave = leaveScreen();
        fix();
        Dialog form = openForm(leave);
        ((TextView) form.findViewById(R.id.number_of_days_view)).setText("1");
        ((TextView) form.findViewById(R.id.reson_leave)).setText("Trip");
        form.findViewById(R.id.done).performClick();

        expect("Leave already applied from");
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The clashing leave's read-only dialog is the one shown just before the latest dialog,
        // which is why the test takes the second entry from the end.
        Dialog shown = dialogs.get(dialogs.size() - 2);
        assertEquals("Approved Leave " + show(1) + " " + show(2) + " 2.0 Exam Close",
                text(shown, R.id.leave_dialog_title) + " " + text(shown, R.id.selected_from_date) + " " + text(shown, R.id.selected_to_date)
                        + " " + text(shown, R.id.number_of_days_view) + " " + text(shown, R.id.reson_leave) + " " + text(shown, R.id.cancel));
        assertFalse(shown.findViewById(R.id.reson_leave).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.done).getVisibility());
        assertEquals(1, leaves().size());
    }

    // The list opens on this month: a rejected leave and its reason; a month picked shows its rows once its filter is
    // done; another month shows the leave pending there.
    @Test
    public void ownLeavesFilterByMonthAndShowTheirReason() throws InterruptedException {
        // false stores the leave as rejected ("Not Approved") and null stores it as pending, as
        // the later rows show; the second leave lies about 40 days ahead, in a later month.
        LeaveTaskApi.addLeave(server, ravi, day(0).getTime(), day(0).getTime(), 1, "Wedding", false);
        LeaveTaskApi.addLeave(server, ravi, day(40).getTime(), day(41).getTime(), 2, "Travel", null);
        EmployeeLeaveActivity leave = leaveScreen();
        RecyclerView list = leave.findViewById(R.id.employee_leave_list);
        waitFor("this month", () -> "1".contentEquals(((TextView) leave.findViewById(R.id.number_of_leaves)).getText())
                && "Not Approved".equals(text(list, 0, R.id.leave_status)));
        row(list, 0).findViewById(R.id.showReson).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("Reason For Leave: Wedding", text(reason, R.id.dialog_heading) + ": " + text(reason, R.id.message));
        reason.findViewById(R.id.done).performClick();
        assertFalse(reason.isShowing());

        EmployeeLeaveListAdapter adapter = (EmployeeLeaveListAdapter) list.getAdapter();
        Calendar none = day(100);
        // The filter text is a dash, the two-digit month, a dash and the year, the tail of a
        // dd-MM-yyyy date. Day 100 falls in a month with no leave, so the count is still the old
        // single row until the filter publishes its result.
        assertEquals(1, countBeforePublish(adapter, adapter.getFilter(), String.format("-%02d-%d", none.get(Calendar.MONTH) + 1, none.get(Calendar.YEAR))));
        waitFor("a month without leave", () -> adapter.getItemCount() == 0);

        pickMonth(leave, day(40));
        waitFor("that month", () -> (show(40) + " Pending").equals(text(list, 0, R.id.fromDateLeave) + " " + text(list, 0, R.id.leave_status))
                && list.getAdapter().getItemCount() == 1);
    }

    // A month picked while the list is still on its way closes nothing; the list comes and opens on this month.
    @Test
    public void monthPickedWhileTheListLoads() {
        LeaveTaskApi.addLeave(server, ravi, day(0).getTime(), day(0).getTime(), 1, "Wedding", false);
        Activity home = logIn(ravi);
        home.findViewById(R.id.employee_leave_tile).performClick();
        Intent opened = nextStarted(home, EmployeeLeaveActivity.class);
        EmployeeLeaveActivity leave;
        synchronized (server.store) { // the server answers once this ends
            leave = launch(EmployeeLeaveActivity.class, opened);
            // The month is picked before the list has arrived; when the server answers, the screen
            // must ignore that pick and show this month.
            pickMonth(leave, day(40));
        }
        RecyclerView list = leave.findViewById(R.id.employee_leave_list);
        waitFor("this month", () -> "1".contentEquals(((TextView) leave.findViewById(R.id.number_of_leaves)).getText())
                && "Not Approved".equals(text(list, 0, R.id.leave_status)));
    }

    // Location switched off while applying asks to turn it on; refusing closes the app.
    @Test
    public void locationOffAsksToTurnItOn() {
        EmployeeLeaveActivity leave = leaveScreen();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are disabled, leaving the app no location source, and that triggers the
        // settings prompt.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        waitFor("prompt", () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(leave).getNextStartedActivityForResult();
            return next != null && Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(next.intent.getAction());
        });
        Intent prompt = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Returning RESULT_CANCELED from the settings screen stands for the user refusing to turn
        // location on.
        shadowOf(leave).receiveResult(prompt, Activity.RESULT_CANCELED, null);
        assertEquals("You can't use this app without turn ON location.", ShadowToast.getTextOfLatestToast());
        assertTrue(leave.isFinishing());
    }

    // The admin sees every request and approves a pending one: the dialog closes, the employee's leave is approved,
    // and the row shows it.
    @Test
    public void adminApprovesAPendingLeave() {
        // A null approval leaves the request pending, so the admin's status dialog can still
        // approve it.
        Leave l = LeaveTaskApi.addLeave(server, ravi, day(0).getTime(), day(1).getTime(), 2, "Exam", null);
        RecyclerView list = adminList();
        assertEquals("Ravi Pending", text(list, 0, R.id.emp_name) + " " + text(list, 0, R.id.leave_status));
        AlertDialog status = statusDialog(list);
        status.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        expect("Leave request approved");
        assertEquals(Boolean.TRUE, l.approved);
        assertFalse(status.isShowing());
        waitFor("approved row", () -> "approved".equals(text(list, 0, R.id.leave_status)));
        // Once a request is approved, its approve button is hidden but keeps its space in the row.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.approve_leave).getVisibility());
    }

    // A leave that has already begun cannot be approved, only rejected.
    @Test
    public void begunLeaveCanOnlyBeRejected() {
        // The leave started yesterday, so it has already begun: the dialog warns with its start
        // date and disables the approve button.
        Leave l = LeaveTaskApi.addLeave(server, ravi, day(-1).getTime(), day(1).getTime(), 3, "Fever", null);
        AlertDialog status = statusDialog(adminList());
        assertEquals("Leave was applied from " + show(-1), ShadowToast.getTextOfLatestToast());
        assertFalse(status.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        status.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        expect("Leave request rejected");
        assertEquals(Boolean.FALSE, l.approved);
    }

    /**
     * Logs the employee in, opens the leave tile and returns once the first list load has hidden
     * the progress view.
     */
    private EmployeeLeaveActivity leaveScreen() {
        Activity home = logIn(ravi);
        home.findViewById(R.id.employee_leave_tile).performClick();
        EmployeeLeaveActivity leave = launch(EmployeeLeaveActivity.class, nextStarted(home, EmployeeLeaveActivity.class));
        new android.app.Instrumentation().callActivityOnPause(home); // the home screen is behind now
        waitFor("leave list", () -> leave.findViewById(R.id.progressContainer).getVisibility() == View.GONE);
        return leave;
    }

    /**
     * Simulates a GPS fix and waits until the receiver's static latitude holds it, because the app
     * reads the location from there.
     */
    private void fix() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(12.97);
        l.setLongitude(77.59);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        waitFor("location fix", () -> LocationUpdatesBroadcastReceiver.lat == 12.97);
    }

    private static Dialog openForm(Activity leave) {
        leave.findViewById(R.id.add_employee_leave).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Calendar.MONTH counts January as 0 while the spinner's months begin at position 1; the year
     * is chosen by matching its text.
     */
    private static void pickMonth(Activity leave, Calendar c) {
        ((Spinner) leave.findViewById(R.id.month_selected_container)).setSelection(c.get(Calendar.MONTH) + 1);
        Spinner year = leave.findViewById(R.id.year_selected_container);
        for (int i = 0; i < year.getCount(); i++) if (String.valueOf(c.get(Calendar.YEAR)).equals(year.getItemAtPosition(i))) year.setSelection(i);
    }

    /**
     * Opens the admin's leave screen and waits for exactly one request, since every caller has
     * seeded a single leave.
     */
    private RecyclerView adminList() {
        Activity home = logIn(admin);
        home.findViewById(R.id.employee_leave).performClick();
        Activity leaves = launch(AdminEmployeeLeaveActivity.class, nextStarted(home, AdminEmployeeLeaveActivity.class));
        RecyclerView list = leaves.findViewById(R.id.employee_leave_admin_list);
        waitFor("requests", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        return list;
    }

    private static AlertDialog statusDialog(RecyclerView list) {
        row(list, 0).findViewById(R.id.approve_leave).performClick();
        // Waiting lets the dialog's onShow run before the test reads its buttons, which that
        // handler configures.
        waitFor("status dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog); // runs its onShow
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The read holds the store lock so it does not overlap a request the server is handling.
     */
    private List<Leave> leaves() {
        synchronized (server.store) {
            return LeaveTaskApi.leaves(server.store.customerOf(ravi));
        }
    }

    /**
     * Returns today's date shifted by the given number of days; negative values give past days.
     */
    private static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return c;
    }

    private static String show(int fromToday) {
        return fmt(day(fromToday).getTime());
    }

    /**
     * Uses the same day-month-year pattern the screens show, so assertions can compare the texts
     * directly.
     */
    private static String fmt(Date d) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(d);
    }

    /**
     * Gives the weekday's full English name, the form that the user's weeklyOff field takes.
     */
    private static String weekday(int fromToday) {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(day(fromToday).getTime());
    }
}
