/*
 * Drives the admin's screens under Robolectric against the StubServer that AppTest starts, and
 * checks both what the screens show and what the server's Store and AdminApi then hold. Before
 * each test, newCompany makes a fresh admin and company. A test seeds employees, branches and
 * holidays straight into the server, logs in through the UI, and walks each screen by tapping
 * views. Between steps it runs the main looper with waitFor and launches each started activity
 * with nextStarted and launch. The private helpers at the end reach dialogs, popup menus and list
 * rows by view id or by the text they show, so the tests read as a sequence of taps.
 */
package com.w2a.wings.attendanceApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.w2a.wings.attendanceApp.activity.AdminActivity;
import com.w2a.wings.attendanceApp.activity.CreateEmployeeActivity;
import com.w2a.wings.attendanceApp.activity.CreateEmployeeCalendarActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeLeaveActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeSettings;
import com.w2a.wings.attendanceApp.activity.MapsActivity;
import com.w2a.wings.attendanceApp.activity.UserRightsActivity;
import com.w2a.wings.attendanceApp.fragment.CreateEmployeeHolidayFragment;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMessageDialog;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stub.server.AdminApi;
import stub.server.Dates;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The admin's employees, user rights, holidays and employee-limit renewal, on the app's screens against the stand-in.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall phone: every row of the lists is on screen
public class EmployeeAdminTest extends AppTest {
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), used to place the paid date of a plan.
     */
    private static final long DAY = 86400000L;
    private static int seq;
    /**
     * Built once per test instance from the shared server, which the class-level setup in AppTest
     * has started before JUnit creates any instance.
     */
    private final AdminApi api = AdminApi.of(server);
    private Store.User admin;
    private Store.Customer company;

    /**
     * A new company and admin for each test. The admin's PIN 4321 is what logIn later types digit
     * by digit into the four PIN fields.
     */
    @Before
    public void newCompany() {
        seq++;
        admin = server.store.addAdmin("Acme " + seq, "Boss", "boss" + seq + "@acme.test", "Secret1", 4321);
        company = server.store.customerOf(admin);
        GlobalFunctions.setBranchList(null); // a fresh app process has no cached branch list
    }

    // Counts and lists per status, search by name, Suspend, Activate and Remove from the row menu with the lists and
    // counts following, and the add button at a trial's limit.
    @Test
    public void employeeSettingsListsSearchesAndChangesStatus() throws Exception {
        // With empCount set to 3 and three employees made below, the add button at the end of this
        // test meets the limit. The created count still includes removed employees.
        company.empCount = 3;
        // Statuses map onto the counts line (created, active, not active, removed): 1 is active, 0
        // not active, 2 removed. Asha, Bala and Chetan therefore give "3 1 1 1".
        Store.User asha = employee("Asha", 1);
        Store.User bala = employee("Bala", 0);
        employee("Chetan", 2);
        EmployeeSettings s = employeeSettings();
        RecyclerView list = s.findViewById(R.id.employee_settings_list);
        assertEquals("3 1 1 1", counts(s));
        // A removed employee's row hides its options button, so none of the row actions can reach
        // Chetan.
        assertEquals(View.GONE, row(list, "Chetan").findViewById(R.id.tv_Options_editEmployee).getVisibility());
        // The adapter still reports all three rows after the filter has worked off the main
        // thread. The next wait runs the looper, which publishes the result and leaves Chetan
        // alone.
        assertEquals(3, countBeforePublish(list.getAdapter(), ((Filterable) list.getAdapter()).getFilter(), "chet"));
        waitFor("Chetan alone", () -> names(list).equals("Chetan"));
        MenuItem search = ((Toolbar) s.findViewById(R.id.toolbar_all)).getMenu().findItem(R.id.action_search);
        // The query typed below has a leading space and mixed case, yet the list must narrow to
        // Bala alone. Setting it with submit false runs the same filtering the search box does on
        // each keystroke.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(" bAL", false);
        waitFor("search", () -> names(list).equals("Bala"));
        // Collapsing the search view has to bring back the full list in its original order.
        search.collapseActionView();
        waitFor("all again", () -> names(list).equals("Asha Bala Chetan"));

        // Suspending Asha moves her from active to not active, giving counts 3 0 2 1. Her record
        // on the server becomes status 0, the last number in the string.
        act(list, "Asha", "Suspend");
        assertEquals("3 0 2 1 0", counts(s) + " " + asha.status);
        // Switches the list to the not-active employees, which now holds both Asha and Bala.
        s.findViewById(R.id.suspendedLinearContainer).performClick();
        waitFor("suspended list", () -> names(list).equals("Asha Bala"));
        // Activating Bala drops her from the not-active list that is still shown.
        act(list, "Bala", "Activate");
        waitFor("Bala gone from the list", () -> names(list).equals("Asha"));
        // Removing Asha gives counts 3 1 0 2. Bala is back at status 1 and Asha at 2, and the
        // created count stays at 3.
        act(list, "Asha", "Remove");
        assertEquals("3 1 0 2 1 2", counts(s) + " " + bala.status + " " + asha.status);

        s.findViewById(R.id.fab_addEmp).performClick();
        waitFor("limit message", () -> message() != null);
        assertTrue(message().startsWith("You have reached your employee creation limit for Trial package"));
    }

    // At a paid plan's limit the dialog prices a removed employee's slot at half and a new one in full for the days
    // left, adds 18% GST, and mails the payment link; no payment is taken, so the limit stays.
    @Test
    public void increaseLimitMailsPaymentLinkOnly() {
        // Off trial, the add button opens the limit-increase flow instead of the trial message.
        company.trial = false;
        // Paid 65 days ago less half a day: 365 − 64.5 leaves 300.5 days, which the dialog shows
        // as 300.
        company.paid = new Date(System.currentTimeMillis() - 65 * DAY + DAY / 2); // 300.5 of its 365 days left
        company.expDays = 365;
        company.empCount = 2;
        employee("Asha", 1);
        employee("Bala", 2);
        EmployeeSettings s = employeeSettings();
        s.findViewById(R.id.fab_addEmp).performClick();
        confirm();
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming before any employee is added is refused with this message.
        assertEquals("Add Employee First", refusal(d.findViewById(R.id.confirm_increment_bt)));
        // Two taps raise the count from 2 to 4. One new slot is priced at half, for Bala's removed
        // slot, and one at full.
        d.findViewById(R.id.iv_plusOneEmp).performClick();
        d.findViewById(R.id.iv_plusOneEmp).performClick();
        // The traced figures: the full price for 300 days is ₹493.15, and half of it rounds to
        // ₹246.58. Their sum is ₹739.73, 18% GST on that is ₹133.15, and the total comes to
        // ₹872.88.
        assertEquals("300 4 1 \u20b9 246.58 1 \u20b9 493.15 \u20b9 739.73 \u20b9 133.15 \u20b9 872.88", texts(d, R.id.tv_remaining_days,
                R.id.tv_EditUserEmpCount, R.id.tv_emp_with_half_price, R.id.tv_emp_amt_with_half_price, R.id.tv_emp_with_full_price,
                R.id.tv_emp_amt_with_full_price, R.id.tv_totalAmt, R.id.tv_totalAmt_gst, R.id.tv_totalAmt_after_gst));
        d.findViewById(R.id.confirm_increment_bt).performClick();
        d.findViewById(R.id.confirm_increment_bt).performClick();
        // The admin's address shows masked to its first letter and five asterisks before the
        // domain.
        waitFor("link sent", () -> message() != null && message().startsWith("Payment Link sent to b*****@acme.test"));
        // The first mail the server's outbox holds for the admin carries the payment link.
        String mail = server.outbox.to(admin.email).get(0).body;
        // The link's q parameter runs to the next double quote. Decoded from Base64, it holds the
        // request as #name==value# fields, which are checked for the amount and the new count.
        String link = mail.substring(mail.indexOf("?q=") + 3, mail.indexOf('"', mail.indexOf("?q=")));
        String request = new String(Base64.getDecoder().decode(link));
        assertTrue(request, request.contains("#amount==872.88#") && request.contains("#haajriEmpCountRenew==4#"));
        // Only mailing the link leaves the company's limit and the screen's total at 2.
        assertEquals(2, company.empCount);
        assertEquals("2", texts(s.getWindow().getDecorView(), R.id.tv_empSettingTotalEmp));
    }

    // A new employee with a new department, a picked branch, times, grace, weekly off and a geofence from the map;
    // the list grows, and the employee logs in on another phone with the PIN the server returned.
    @Test
    public void createEmployeeWhoThenLogsIn() throws Exception {
        // A branch on the server, so the branch picker has "Head Office" to offer.
        api.addBranch(company, "Head Office");
        EmployeeSettings s = employeeSettings();
        s.findViewById(R.id.fab_addEmp).performClick();
        // The intent is kept because it is handed back with the result once the form closes.
        Intent opened = nextStarted(s, CreateEmployeeActivity.class);
        CreateEmployeeActivity c = launch(CreateEmployeeActivity.class, opened);
        String email = "deepa" + seq + "@acme.test";
        // The name has extra and surrounding spaces. The record checked below holds "Deepa Rao",
        // so the app trims the name and collapses its inner spaces.
        fill(c, "  Deepa   Rao ", "Clerk", "9876543210", email);
        c.findViewById(R.id.select_department).performClick();
        waitFor("departments", () -> dialogWith(R.id.item_list_rec) != null);
        // Adding a department opens a second dialog on top of the list, so the newest dialog is
        // the one with the new item field.
        dialogWith(R.id.item_list_rec).findViewById(R.id.add_new).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.newItem)).setText("Sales");
        add.findViewById(R.id.done).performClick();
        waitFor("department added", () -> "Department Added".equals(ShadowToast.getTextOfLatestToast()));
        pick("Sales");
        c.findViewById(R.id.branch_option_spinner).performClick();
        pick("Head Office");
        // Times are picked as hours and minutes and stored zero-padded, e.g. 9:30 becomes "09:30".
        setTime(c, R.id.select_in_time, 9, 30);
        setTime(c, R.id.select_out_time, 18, 0);
        // The grace list is a list of views, so the "10 min" row is found by its text and tapped.
        row(c.findViewById(R.id.select_late_time_grace), "10 min").performClick();
        weeklyOff(c, "Sunday");

        c.findViewById(R.id.geo_fence_create_tv).performClick();
        Intent toMap = nextStarted(c, MapsActivity.class);
        MapsActivity map = launch(MapsActivity.class, toMap);
        // A long press on the centre of the map view drops the pin the geofence is made from.
        longPress(map.getSupportFragmentManager().findFragmentById(R.id.map).getView());
        ((EditText) map.findViewById(R.id.radius_et)).setText("75");
        // The pin button sets the map's result. The separately built form only receives it when it
        // is passed on by hand in the next line.
        map.findViewById(R.id.pin_fab).performClick();
        shadowOf(c).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        c.findViewById(R.id.basic_info_submit_button).performClick();
        // The submit button asks for confirmation before the employee is sent to the server.
        confirm();
        waitFor("created", () -> "Employee Created".equals(message()));
        Store.User deepa = server.store.userByEmail(email);
        assertEquals("Deepa Rao Clerk 9876543210 Sales Head Office 09:30 18:00 10 min Sunday 75", deepa.name + " " + deepa.designation
                + " " + deepa.mobile + " " + deepa.department + " " + deepa.branch + " " + deepa.inTime + " " + deepa.outTime + " "
                + deepa.graceTime + " " + deepa.weeklyOff + " " + deepa.geoRadius);
        // A nonzero latitude shows that the map's location reached the server with the employee.
        assertTrue(deepa.geoLat != 0);
        ok("Employee Created");
        // Closing the success message finishes the form.
        assertTrue(c.isFinishing());
        // Even a cancelled result makes the settings screen reload its list, which then counts the
        // one new active employee.
        shadowOf(s).receiveResult(opened, Activity.RESULT_CANCELED, null);
        waitFor("list reloaded", () -> counts(s).equals("1 1 0 0"));

        // The local device record and preferences are wiped, so the login goes through the full
        // new-device path with the PIN the server stored for Deepa.
        otherPhone();
        assertTrue(logIn(deepa) instanceof EmployeeActivity);
    }

    // The form refuses empty fields, a bad email and mobile, missing or reversed times, a missing weekly off or branch,
    // and an email already in use, each with the app's message.
    @Test
    public void createEmployeeRefusesIncompleteInput() {
        api.addBranch(company, "Head Office");
        EmployeeSettings s = employeeSettings();
        s.findViewById(R.id.fab_addEmp).performClick();
        CreateEmployeeActivity c = launch(CreateEmployeeActivity.class, nextStarted(s, CreateEmployeeActivity.class));
        View submit = c.findViewById(R.id.basic_info_submit_button);
        // An empty form is stopped on the client with an error on the name field, before any other
        // check.
        submit.performClick();
        assertNotNull(((TextInputLayout) c.findViewById(R.id.empNameTil)).getError());
        // Both format errors are listed in one message, each on its own line, email first.
        fill(c, "Deepa", "Clerk", "12345", "deepa@");
        assertEquals("Invalid email Id\nInvalid mobile number\n", refusal(submit));
        // The admin's own email passes the format check and is only refused by the server at the
        // end.
        fill(c, "Deepa", "Clerk", "9876543210", admin.email);
        assertEquals("IN-TIME Required", refusal(submit));
        // The out-time field refuses to open until an in-time is set.
        assertEquals("Set In Time first", refusal(c.findViewById(R.id.select_out_time)));
        setTime(c, R.id.select_in_time, 9, 30);
        assertEquals("OUT-TIME Required", refusal(submit));
        // An out-time of 8:00 after an in-time of 9:30 is refused while the time picker stays
        // open. Its cancel button closes it before a valid time is set.
        setTime(c, R.id.select_out_time, 8, 0);
        assertEquals("OUT Time must be after IN Time", message());
        dialogWith(R.id.scroller_time_picker).findViewById(R.id.cancel).performClick();
        setTime(c, R.id.select_out_time, 18, 0);
        assertEquals("Select Weekly Off", refusal(submit));
        weeklyOff(c, "Sunday");
        assertEquals("Select Branch", refusal(submit));
        c.findViewById(R.id.branch_option_spinner).performClick();
        pick("Head Office");
        submit.performClick();
        confirm();
        waitFor("refused", () -> "This email id is already registered".equals(message()));
        // The refused form leaves the company without any employee.
        assertEquals(0, server.store.employees(company).size());
    }

    // Edit from the row menu: the email stays fixed, updateEmployee saves the changes, grace, weekly off and branch are kept.
    @Test
    public void editEmployeeSavesChanges() {
        Store.User asha = employee("Asha", 1);
        // The branch id is set directly on the record, and the check below reads it back as the
        // branch's name.
        asha.branchId = api.addBranch(company, "Head Office");
        asha.graceTime = "20 min";
        asha.weeklyOff = "Monday";
        EmployeeSettings s = employeeSettings();
        row(s.findViewById(R.id.employee_settings_list), "Asha").findViewById(R.id.tv_Options_editEmployee).performClick();
        popupItem("Edit");
        CreateEmployeeActivity c = launch(CreateEmployeeActivity.class, nextStarted(s, CreateEmployeeActivity.class));
        // In edit mode the email cannot be changed.
        assertFalse(c.findViewById(R.id.signup_email_et).isEnabled());
        ((EditText) c.findViewById(R.id.signup_Designation_et)).setText("Manager");
        ((EditText) c.findViewById(R.id.signup_mobile_et)).setText("9123456780");
        c.findViewById(R.id.basic_info_submit_button).performClick();
        confirm();
        ok("Employee Updated");
        // Closing the message starts the settings screen again. Waiting for it also lets the
        // update finish.
        nextStarted(c, EmployeeSettings.class);
        assertEquals("Asha Manager 9123456780 20 min Monday Head Office", asha.name + " " + asha.designation + " " + asha.mobile
                + " " + asha.graceTime + " " + asha.weeklyOff + " " + asha.branch);
    }

    // The admin disables a whole module, enables a child module and withdraws one action; the employee's home and leave
    // screen then follow the same data.
    @Test
    public void userRightsReachTheEmployee() throws Exception {
        Store.User asha = employee("Asha", 1);
        // Module 5 starts disabled on the server, and the rights screen must turn it back on.
        api.setModuleStatus(asha.id, 5, false); // Messages
        AdminActivity home = adminHome();
        shadowOf(home).clickMenuItem(R.id.action_employee_usages);
        UserRightsActivity r = launch(UserRightsActivity.class, nextStarted(home, UserRightsActivity.class));
        waitFor("employees", () -> r.findViewById(R.id.select_employee_for_user_rights).isEnabled());
        r.findViewById(R.id.select_employee_for_user_rights).performClick();
        pick("Asha");
        RecyclerView modules = r.findViewById(R.id.employee_module_list_rv);
        // Only the three top-level modules show as rows. Child modules sit inside the expandable
        // Attendance row.
        waitFor("modules", () -> names(modules, R.id.model_name).equals("Attendance Leads Tasks"));

        // The tag on a top-level row toggles the whole module. After confirming, the row reads
        // DISABLED.
        row(modules, "Tasks").findViewById(R.id.complete_module_status_tag).performClick();
        confirm();
        ok("Status Change Successfully");
        waitFor("tasks disabled", () -> "DISABLED".equals(((TextView) row(modules, "Tasks").findViewById(R.id.model_status)).getText().toString()));
        row(modules, "Attendance").findViewById(R.id.show_hide_list).performClick();
        waitFor("children", () -> names(attendance(modules), R.id.model_name).equals("Mark Attendance Leave Attendance Report Messages"));
        row(attendance(modules), "Messages").findViewById(R.id.sub_module_change_status).performClick();
        confirm();
        ok("Status Change Successfully");
        // The child's button shows the action now available, so DISABLE means Messages is enabled
        // again.
        waitFor("messages enabled", () -> "DISABLE".equals(texts(row(attendance(modules), "Messages"), R.id.sub_module_change_status)));
        // Waits until the view rights have reloaded after the change, so tapping Leave opens its
        // actions with current data.
        waitFor("view rights reloaded", () -> r.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        row(attendance(modules), "Leave").performClick();
        waitFor("actions", () -> ShadowDialog.getLatestDialog().findViewById(R.id.action_button_list) != null);
        RecyclerView actions = ShadowDialog.getLatestDialog().findViewById(R.id.action_button_list);
        // The action sheet's list fills asynchronously. It is used only once both action rows are
        // laid out.
        waitFor("action rows", () -> actions.getChildCount() == 2);
        row(actions, "Apply Leave").findViewById(R.id.action_button_status).performClick();
        confirm();
        ok("Status Change Successfully");
        // The server now holds module 9 off, module 5 on, and the add_employee_leave right off.
        assertFalse(api.moduleStatus(asha.id, 9));
        assertTrue(api.moduleStatus(asha.id, 5));
        assertEquals(false, right(asha, "add_employee_leave"));

        otherPhone();
        EmployeeActivity e = (EmployeeActivity) logIn(asha);
        // The employee's home reads the same module data, so the Tasks tile is disabled while
        // Messages stays enabled.
        waitFor("tasks tile off", () -> !e.findViewById(R.id.today_task_tile).isEnabled());
        assertTrue(e.findViewById(R.id.employee_message_tile).isEnabled());
        // The leave screen is opened only after the rights list has its entry at index 3 loaded
        // with its first right not viewable. Before that, the add button's state would not reflect
        // the withdrawn right.
        waitFor("view rights", () -> Constants.getEmployeeModuleViewRightsList() != null && Constants.getEmployeeModuleViewRightsList().get(3) != null
                && !Constants.getEmployeeModuleViewRightsList().get(3).get(0).isViewStatus());
        e.findViewById(R.id.employee_leave_tile).performClick();
        EmployeeLeaveActivity leave = launch(EmployeeLeaveActivity.class, nextStarted(e, EmployeeLeaveActivity.class));
        assertFalse(leave.findViewById(R.id.add_employee_leave).isEnabled());
    }

    // On plan type 1 the rights list shows an employee's first four module rows, or fewer when there are fewer, and
    // none for an employee with no modules. An action sheet that the system recreates closes itself.
    @Test
    public void userRightsForFewOrNoModules() {
        // Plan type 1, under which the rights list shows at most an employee's first four module
        // rows.
        company.haajriType = 1;
        employee("Asha", 1);
        Store.User ben = employee("Ben", 1), cara = employee("Cara", 1);
        // Ben keeps fewer modules than Asha, and Cara keeps fewer still, so each case of the
        // list's size is reached.
        api.dropModules(ben.id, 3, 4, 5, 6, 7, 9, 10, 11, 12);
        api.dropModules(cara.id, 1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12);
        AdminActivity home = adminHome();
        shadowOf(home).clickMenuItem(R.id.action_employee_usages);
        // The controller is kept so the activity can be recreated mid-test.
        ActivityController<UserRightsActivity> c = Robolectric.buildActivity(UserRightsActivity.class, nextStarted(home, UserRightsActivity.class)).setup();
        RecyclerView modules = pickForRights(c.get(), "Asha");
        waitFor("Asha's modules and view rights", () -> names(modules, R.id.model_name).equals("Attendance")
                && c.get().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        row(modules, "Attendance").findViewById(R.id.show_hide_list).performClick();
        waitFor("children", () -> names(attendance(modules), R.id.model_name).equals("Mark Attendance Leave Attendance Report"));
        row(attendance(modules), "Leave").performClick();
        waitFor("actions", () -> c.get().getSupportFragmentManager().findFragmentByTag("View Rights") != null);
        // Recreating the activity must close the action sheet tagged "View Rights" rather than
        // restore it.
        c.recreate();
        waitFor("sheet closed", () -> c.get().getSupportFragmentManager().findFragmentByTag("View Rights") == null);

        // The employee picker is used again on the recreated activity.
        RecyclerView again = pickForRights(c.get(), "Ben");
        waitFor("Ben's modules", () -> names(again, R.id.model_name).equals("Attendance"));
        row(again, "Attendance").findViewById(R.id.show_hide_list).performClick();
        waitFor("Ben's children", () -> names(attendance(again), R.id.model_name).equals("Mark Attendance"));
        pickForRights(c.get(), "Cara");
        // Picking Cara empties the module list once loading ends.
        waitFor("no modules", () -> c.get().findViewById(R.id.progress_bar).getVisibility() == View.GONE && again.getChildCount() == 0);
    }

    // Holidays from the admin's menu: a form the system recreates closes itself; the list, a refused empty form, and a
    // new holiday for a branch.
    @Test
    public void holidaysListedAndCreatedForABranch() {
        int branch = api.addBranch(company, "Head Office");
        // A holiday 30 days back for branch 0, which the list must show first.
        api.addHoliday(company, "Founders Day", "Office closed", Dates.daysAgo(30), Dates.daysAgo(30), 0);
        AdminActivity home = adminHome();
        shadowOf(home).clickMenuItem(R.id.action_holidays);
        // The controller is kept so the holiday screen can be recreated with its form open.
        ActivityController<CreateEmployeeCalendarActivity> c = Robolectric.buildActivity(CreateEmployeeCalendarActivity.class, nextStarted(home, CreateEmployeeCalendarActivity.class)).setup();
        c.get().findViewById(R.id.add_new_holiday).performClick();
        waitFor("form", () -> c.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CreateEmployeeHolidayFragment));
        c.recreate();
        waitFor("form closed", () -> c.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof CreateEmployeeHolidayFragment));
        CreateEmployeeCalendarActivity h = c.get();
        RecyclerView list = h.findViewById(R.id.holiday_list);
        waitFor("holidays", () -> names(list, R.id.holiday_title).equals("Founders Day"));

        h.findViewById(R.id.add_new_holiday).performClick();
        waitFor("form", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.create_holiday) != null);
        Dialog form = ShadowDialog.getLatestDialog();
        // An empty form is refused before anything is sent.
        assertEquals("Please enter all required field", refusal(form.findViewById(R.id.create_holiday)));
        form.findViewById(R.id.select_branch).performClick();
        // The branch picker is the shared list dialog, titled for branches here.
        assertEquals("Available Branches", texts(dialogWith(R.id.item_list_rec).getWindow().getDecorView(), R.id.listTag));
        pick("Head Office");
        // The holiday runs from three days ago to two days ago.
        setDate(form.findViewById(R.id.from_date_container), -3);
        setDate(form.findViewById(R.id.to_date_container), -2);
        ((EditText) form.findViewById(R.id.holiday_title)).setText("Harvest");
        ((EditText) form.findViewById(R.id.holiday_description)).setText("Two days off");
        form.findViewById(R.id.create_holiday).performClick();
        waitFor("created", () -> "Holiday Created".equals(message()));
        waitFor("listed", () -> names(list, R.id.holiday_title).equals("Founders Day Harvest"));
        // The new holiday is the second the server holds, after Founders Day.
        Map<String, Object> made = api.holidays(company).get(1);
        assertEquals(branch, made.get("BRANCH_ID"));
        // Both dates are stored at the start of their day, in the server's creation format.
        assertEquals(Dates.created(Dates.startOfDay(Dates.daysAgo(3))), made.get("FROM_DATE"));
        assertEquals(Dates.created(Dates.startOfDay(Dates.daysAgo(2))), made.get("TO_DATE"));
    }

    /**
     * Adds the employee through the server, with a lowercase email tagged by seq and a fixed
     * mobile. The status is then set straight on the Store record, without going through the app.
     */
    private Store.User employee(String name, int status) {
        Store.User u = api.addEmployee(company, name, name.toLowerCase() + seq + "@acme.test", "9876543210");
        u.status = status;
        return u;
    }

    /**
     * Each call runs the full new-device login as the company's admin.
     */
    private AdminActivity adminHome() {
        return (AdminActivity) logIn(admin);
    }

    /**
     * Opens the settings screen from the admin's home. It is returned only once the progress view
     * is gone and the employee list and counts are filled.
     */
    private EmployeeSettings employeeSettings() {
        AdminActivity home = adminHome();
        home.findViewById(R.id.employee_settings).performClick();
        EmployeeSettings s = launch(EmployeeSettings.class, nextStarted(home, EmployeeSettings.class));
        waitFor("employees", () -> s.findViewById(R.id.progressContainer).getVisibility() == View.GONE);
        return s;
    }

    // Picks an employee on the user rights screen once its employee list is in; returns the module list.
    private static RecyclerView pickForRights(UserRightsActivity r, String name) {
        waitFor("employees", () -> r.findViewById(R.id.select_employee_for_user_rights).isEnabled());
        r.findViewById(R.id.select_employee_for_user_rights).performClick();
        pick(name);
        return r.findViewById(R.id.employee_module_list_rv);
    }

    /**
     * The nested list inside the Attendance row. It has rows only after that row has been expanded
     * with its show_hide_list button.
     */
    private static RecyclerView attendance(RecyclerView modules) {
        return row(modules, "Attendance").findViewById(R.id.sub_module_list);
    }

    /**
     * Scans the employee's view rights on the server for the entry whose ANDROID_VIEW_ID_VC
     * matches. Returns its STATUS, or null if no entry matches.
     */
    private Boolean right(Store.User u, String view) {
        for (Map<String, Object> r : api.viewRights(u.id)) if (view.equals(r.get("ANDROID_VIEW_ID_VC"))) return (Boolean) r.get("STATUS");
        return null;
    }

    // Chooses an action from an employee's row menu, confirms it, and closes the app's reply.
    private static void act(RecyclerView list, String name, String action) {
        row(list, name).findViewById(R.id.tv_Options_editEmployee).performClick();
        popupItem(action);
        confirm();
        ok("Status Change Successfully");
    }

    /**
     * The four counts in the order created, active, not active, removed, joined by single spaces.
     */
    private static String counts(Activity s) {
        return texts(s.getWindow().getDecorView(), R.id.tv_empSettingCreatedEmp, R.id.tv_empSettingActiveEmp,
                R.id.tv_empSettingNotActiveEmp, R.id.tv_empSettingRemovedEmp);
    }

    private static String texts(Dialog d, int... ids) {
        return texts(d.getWindow().getDecorView(), ids);
    }

    /**
     * Joins the text of each id's TextView in the order given.
     */
    private static String texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(((TextView) root.findViewById(id)).getText().toString());
        return String.join(" ", out);
    }

    /**
     * Fills the four text fields of the employee form, replacing what they held.
     */
    private static void fill(Activity c, String name, String designation, String mobile, String email) {
        ((EditText) c.findViewById(R.id.signup_name_et)).setText(name);
        ((EditText) c.findViewById(R.id.signup_Designation_et)).setText(designation);
        ((EditText) c.findViewById(R.id.signup_mobile_et)).setText(mobile);
        ((EditText) c.findViewById(R.id.signup_email_et)).setText(email);
    }

    /**
     * Opens the time dialog behind the field, which is then the newest dialog, and sets the
     * picker. A wait whose condition already holds just runs the main looper once, so the done
     * tap's effects land before the next step.
     */
    private static void setTime(Activity c, int field, int hour, int minute) {
        c.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TimePicker picker = d.findViewById(R.id.scroller_time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        d.findViewById(R.id.done).performClick();
        waitFor("time", () -> true);
    }

    /**
     * The day is counted from today in the default time zone that AppTest fixes, e.g. −3 is three
     * days back.
     */
    private static void setDate(View field, int daysFromToday) {
        field.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        ((DatePicker) d.findViewById(R.id.scroller_date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.findViewById(R.id.done).performClick();
        waitFor("date", () -> true);
    }

    /**
     * Waits until all seven day rows are laid out, taps the named day, and then confirms with the
     * dialog's positive button.
     */
    private static void weeklyOff(Activity c, String day) {
        c.findViewById(R.id.select_weekly_off_day).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView days = d.findViewById(R.id.select_week_off_date_list);
        waitFor("days", () -> days.getChildCount() == 7);
        row(days, day).performClick();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("weekly off", () -> true);
    }

    /**
     * Holds the touch for one second of the main looper's clock, longer than the platform's
     * long-press timeout, before lifting it at the same point.
     */
    private static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    // The topmost showing dialog that holds this view.
    private static Dialog dialogWith(int id) {
        // Newest first. Dialogs that were dismissed stay in Robolectric's list, so they are
        // skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    // Picks an entry of the open list dialog (branches, departments or employees).
    private static void pick(String item) {
        // The list fills from the server, so the wait lasts until a row with exactly this text
        // exists.
        waitFor("list with " + item, () -> dialogWith(R.id.item_list_rec) != null && has(dialogWith(R.id.item_list_rec).findViewById(R.id.item_list_rec), item));
        row(dialogWith(R.id.item_list_rec).findViewById(R.id.item_list_rec), item).performClick();
        waitFor("picked", () -> true);
    }

    /**
     * Taps done on the newest dialog once it has one, as on the app's confirmation dialogs.
     */
    private static void confirm() {
        waitFor("confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.done) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        waitFor("confirmed", () -> true);
    }

    // Waits for the app's message sheet with this text and taps its button.
    private static void ok(String text) {
        // The app keeps its message sheet in a static field, which is checked for showing and for
        // the exact text.
        waitFor(text, () -> GlobalMessageDialog.globalMessageDialog != null && GlobalMessageDialog.globalMessageDialog.isShowing()
                && text.equals(((TextView) GlobalMessageDialog.globalMessageDialog.findViewById(R.id.globalMessage)).getText().toString()));
        GlobalMessageDialog.globalMessageDialog.findViewById(R.id.button_okOption).performClick();
        waitFor("closed", () -> true);
    }

    /**
     * Taps the button and returns the first message that appears.
     */
    private static String refusal(View button) {
        button.performClick();
        waitFor("message", () -> message() != null);
        return message();
    }

    // The text of the message dialog on top, if one is showing.
    private static String message() {
        // Only dialogs holding a globalMessage view count. Any other dialog on top gives null.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.globalMessage);
        return t == null ? null : t.getText().toString();
    }

    // Taps an item of the popup menu that is showing.
    private static void popupItem(String title) {
        // Runs the looper so the popup's window is attached before the windows are searched.
        waitFor("popup", () -> true);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // A popup menu is a window rather than a dialog, so every root view is searched for a list
        // whose items are menu items.
        for (String name : windows.getViewRootNames()) {
            ListView menu = find(windows.getRootView(name), ListView.class);
            if (menu == null) continue;
            ListAdapter items = menu.getAdapter();
            for (int i = 0; i < items.getCount(); i++)
                if (title.equals(String.valueOf(((MenuItem) items.getItem(i)).getTitle()))) {
                    // Tapping through the list view sends the click to the menu's item listener as
                    // a tap on the item would.
                    menu.performItemClick(null, i, items.getItemId(i));
                    waitFor("menu item", () -> true);
                    return;
                }
        }
        // Fails when no window shows an item with this title.
        throw new AssertionError("no popup item " + title);
    }

    /**
     * Depth-first, and the view itself is checked before its children. Returns the first match, or
     * null.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text matches exactly, including the view itself.
     */
    private static boolean has(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    // The row of a list that shows this text.
    private static View row(ViewGroup list, String text) {
        // Only attached children are searched, so the row must already be laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    /**
     * The employee list's rows show the name in employee_name.
     */
    private static String names(RecyclerView list) {
        return names(list, R.id.employee_name);
    }

    /**
     * The texts of the rows, in their order on screen and joined by spaces. An empty list gives
     * "".
     */
    private static String names(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return String.join(" ", out);
    }
}
