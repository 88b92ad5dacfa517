/*
 * Robolectric tests that drive the task screens against a server whose store the test reaches
 * directly. They cover admin task creation, the employee's today and pending lists with status
 * updates, queries and replies, attachments, a pushed task, and the employee and admin reports.
 * Each test plants tasks through task(), which back-dates them, and logs a user in through a
 * helper. The helper clicks a home tile, launches the activity from the intent that home started,
 * and waits for it to load. Option and date pickers are driven through static dialog fields of
 * GlobalDialog, and outcomes are checked on screen and in the store.
 */
package com.w2a.wings.attendanceApp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.w2a.wings.attendanceApp.activity.EmployeeTodayTaskPendingTaskActivity;
import com.w2a.wings.attendanceApp.activity.TaskCreationActivity;
import com.w2a.wings.attendanceApp.activity.TaskReportActivity;
import com.w2a.wings.attendanceApp.activity.TaskReportAndQueryActivity;
import com.w2a.wings.attendanceApp.rest.SocketManager;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalDateAndTimePicker;
import com.w2a.wings.attendanceApp.util.GlobalDialog.ShowOptionSelectionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stub.server.LeaveTaskApi;
import stub.server.LeaveTaskApi.Query;
import stub.server.LeaveTaskApi.Task;
import stub.server.SocketHub;
import stub.server.Store;

import static com.w2a.wings.attendanceApp.AccountTest.dialogWith;
import static com.w2a.wings.attendanceApp.AccountTest.expect;
import static com.w2a.wings.attendanceApp.AccountTest.ok;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.LeaveTaskApi.COMPLETED;
import static stub.server.LeaveTaskApi.IN_PROGRESS;
import static stub.server.LeaveTaskApi.TODO;

@RunWith(RobolectricTestRunner.class)
public class TaskTest extends AppTest {
    /**
     * Static, so the count keeps rising across the fresh instance JUnit makes for each test
     * method, and every seed gets its own company key and emails.
     */
    private static int company;
    private Store.User admin, ravi, sita;

    @Before
    public void seed() {
        String k = "t" + (++company);
        admin = server.store.addAdmin("Acme " + k, "Asha", "asha@" + k + ".test", "pw", 4321);
        Store.Customer c = server.store.customerOf(admin);
        // Back-dated ten days, which puts the company before every task the tests plant (the
        // oldest is three days old).
        c.created = daysAgo(10);
        ravi = server.store.addEmployee(c, "Ravi", "ravi@" + k + ".test", "pw", 5432);
        sita = server.store.addEmployee(c, "Sita", "sita@" + k + ".test", "pw", 6543);
        // Granted when login asked for them.
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application so the location and storage checks pass without a
        // prompt; the file pick and download tests depend on the storage ones.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // The admin picks Sita, sees her current task, and creates one with type, priority, title and description.
    @Test
    public void adminCreatesATask() {
        // Sita's existing task, which should appear in the form's current-task list once she is
        // picked.
        task(sita, "Count stock", TODO, 0);
        TaskCreationActivity form = taskForm();
        // The title is padded with spaces and a newline; the assertion below expects it stored as
        // "Visit client".
        fillTask(form, "Sita", "Meeting", "High", "  Visit \n client ", "Show the demo");
        RecyclerView current = form.findViewById(R.id.employeeTasksList);
        // Picking an employee loads their tasks asynchronously, and text() yields "" until a row
        // exists, so this waits rather than asserts.
        waitFor("Sita's tasks", () -> "Count stock".equals(text(current, 0, R.id.taskTitle)));
        row(current, 0).performClick();
        Dialog details = dialogWith(R.id.task_title);
        assertEquals("Count stock", text(details, R.id.task_title));
        details.dismiss();
        form.findViewById(R.id.create_task).performClick();

        expect("Task Created for Sita");
        // Index 1 because the planted "Count stock" task was added to this company first.
        Task t = tasks().get(1);
        // Meeting and High arrive as type 2 and priority 2, the reporter is the admin, and "No
        // File" is what is stored when nothing was attached.
        assertEquals("Visit client|Show the demo|2|2|" + admin.id + "|No File",
                t.title + "|" + t.description + "|" + t.typeId + "|" + t.priorityId + "|" + t.reporterId + "|" + t.file);
        ok();
        // The form is checked for finishing only after ok() has run.
        assertTrue(form.isFinishing());
    }

    // Missing fields are refused in order; a pdf and a file of 2.5 MB or more are refused; a csv goes up with the task.
    @Test
    public void taskFormRefusesMissingFieldsAndWrongFiles() {
        TaskCreationActivity form = taskForm();
        form.findViewById(R.id.create_task).performClick();
        // With nothing filled in, the employee check comes first.
        expect("Please select an employee to assign the task");
        // Priority is passed as null so fillTask skips it, leaving priority as the next missing
        // field.
        fillTask(form, "Ravi", "Support", null, "Fix printer", "Paper jam");
        form.findViewById(R.id.create_task).performClick();
        expect("Please give priority to the task");

        // A pdf is refused with a toast, read from ShadowToast rather than through expect().
        attach(form, "plan.pdf", new byte[10]);
        assertEquals("Invalid format.", ShadowToast.getTextOfLatestToast());
        // 2,500,000 bytes, exactly 2.5 MB counted in thousands, is already refused, so the limit
        // allows only smaller files.
        attach(form, "photo.png", new byte[2_500_000]);
        expect("File is larger than 2.5MB");
        attach(form, "hours.csv", "day,hours\nMon,8\n".getBytes());
        // An accepted file shows its name, taken from the Uri built by attach().
        assertEquals("hours.csv", ((TextView) form.findViewById(R.id.seleceted_file_name_tv)).getText().toString());
        form.findViewById(R.id.priority_option_tv).performClick();
        // Priority is set only now, so the earlier submit failed on priority even with a file
        // chosen.
        pick("Low");
        form.findViewById(R.id.create_task).performClick();
        expect("Task Created for Ravi");
        // This company's only task, because seed() gives each test a new company.
        Task t = tasks().get(0);
        // The upload is stored under uploads/tasks/ with the picked name.
        assertEquals("Fix printer uploads/tasks/hours.csv", t.title + " " + t.file);
        // The stored bytes must equal the picked content exactly.
        assertArrayEquals("day,hours\nMon,8\n".getBytes(), server.store.files.get(t.file));
    }

    // Ravi's task of today opens, is set to Completed with the time it took, and the list shows the new status.
    @Test
    public void employeeCompletesTodaysTask() {
        Task t = task(ravi, "Call client", TODO, 0);
        // Two days old and In Progress, so the today list must leave it out.
        task(ravi, "Old survey", IN_PROGRESS, 2);
        Activity screen = taskList(true);
        RecyclerView list = screen.findViewById(R.id.employeeTasksList);
        waitFor("today's task", () -> list.getAdapter() != null);
        // One row proves the older task was left out.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        Dialog sheet = dialogWith(R.id.update_task_TV);
        assertEquals("Call client High To Do", text(sheet, R.id.task_title) + " " + text(sheet, R.id.task_priority) + " " + text(sheet, R.id.task_status));
        sheet.findViewById(R.id.task_status_container).performClick();
        pick("Completed");
        sheet.findViewById(R.id.time_taken).performClick();
        Dialog clock = dialogWith(R.id.scroller_time_picker);
        ((TimePicker) clock.findViewById(R.id.scroller_time_picker)).setHour(2);
        ((TimePicker) clock.findViewById(R.id.scroller_time_picker)).setMinute(30);
        // 2 h 30 min is chosen on the picker and confirmed with its done button.
        clock.findViewById(R.id.done).performClick();
        sheet.findViewById(R.id.update_task_TV).performClick();
        Dialog confirm = dialogWith(R.id.t_confirm);
        // Hours and minutes are zero-padded to two digits on the confirmation.
        assertEquals("Completed 02 hrs 30 min", text(confirm, R.id.statusT) + " " + text(confirm, R.id.time_takenT));
        confirm.findViewById(R.id.t_confirm).performClick();

        expect("Task Updated");
        // The server receives the time as "02:30", in the same padded form.
        assertEquals(COMPLETED + " 02:30", t.statusId + " " + t.timeTaken);
        ok();
        // The open list refreshes in place to show the new status.
        waitFor("new status", () -> "Completed".equals(text(list, 0, R.id.taskStatus)));
    }

    // Completed needs a time; another status goes without one, and the pending list reloads.
    @Test
    public void pendingTaskUpdatesWithoutTimeUnlessCompleted() {
        Task t = task(ravi, "Old survey", IN_PROGRESS, 2);
        // A Completed task, which the pending list must leave out.
        task(ravi, "Done already", COMPLETED, 1);
        Activity screen = taskList(false);
        RecyclerView list = screen.findViewById(R.id.pendingEmployeeTasksList);
        waitFor("pending task", () -> "Old survey In Progress".equals(text(list, 0, R.id.taskTitle) + " " + text(list, 0, R.id.taskStatus)));
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        Dialog sheet = dialogWith(R.id.update_task_TV);
        sheet.findViewById(R.id.task_status_container).performClick();
        pick("Completed");
        sheet.findViewById(R.id.update_task_TV).performClick();
        // Completed without a time is refused before any confirmation opens.
        expect("Please mention time taken to complete this task");
        sheet.findViewById(R.id.task_status_container).performClick();
        // Switching to To Do on the same sheet needs no time.
        pick("To Do");
        sheet.findViewById(R.id.update_task_TV).performClick();
        dialogWith(R.id.t_confirm).findViewById(R.id.t_confirm).performClick();
        expect("Task Updated");
        assertEquals(TODO, t.statusId);
        // No time was given, so none is stored.
        assertNull(t.timeTaken);
        ok();
        // The pending list reloads and shows the new status in the same row.
        waitFor("reloaded", () -> "To Do".equals(text(list, 0, R.id.taskStatus)));
    }

    // The query thread of a task shows the answered query; an empty query is refused, a new one reaches the manager.
    @Test
    public void employeeAsksAQuery() {
        Task t = task(ravi, "Call client", TODO, 0);
        // The reply is written straight onto the stored query, so the thread shows it as already
        // answered.
        Query answered = LeaveTaskApi.addQuery(server, t, "Which number?");
        answered.reply = "The new one";
        answered.replied = new Date();
        RecyclerView list = taskList(true).findViewById(R.id.employeeTasksList);
        waitFor("task", () -> list.getAdapter() != null);
        row(list, 0).findViewById(R.id.ask_query_ll).performClick();
        Dialog thread = dialogWith(R.id.ask_query_et);
        RecyclerView queries = thread.findViewById(R.id.query_list);
        // Row 0 of the thread carries both the question and its reply.
        assertEquals("Which number? The new one", text(queries, 0, R.id.query_description) + " " + text(queries, 0, R.id.particular_query_reply));
        thread.findViewById(R.id.ask_tv).performClick();
        // Sending with an empty field is refused.
        expect("Please enter your query");
        ((TextView) thread.findViewById(R.id.ask_query_et)).setText("Before noon?");
        thread.findViewById(R.id.ask_tv).performClick();
        expect("Your query sent to your reporting manager");
        List<Query> all = LeaveTaskApi.queries(server.store.customerOf(ravi));
        // The newest query of the company is the last in the list.
        assertEquals("Before noon?", all.get(all.size() - 1).comment);
    }

    // A task's attachment downloads to the storage root under its own name.
    @Test
    public void employeeDownloadsTheAttachment() throws Exception {
        Task t = task(ravi, "Call client", TODO, 0);
        // The name contains a space, and the download must keep it unchanged.
        t.file = LeaveTaskApi.putFile(server, "uploads/tasks/site plan.png", new byte[]{1, 2, 3});
        RecyclerView list = taskList(true).findViewById(R.id.employeeTasksList);
        waitFor("task", () -> list.getAdapter() != null);
        row(list, 0).performClick();
        TextView file = dialogWith(R.id.file_attached).findViewById(R.id.file_attached);
        assertEquals("File Found", file.getText().toString());
        file.performClick();
        // The download runs asynchronously, and an AlertDialog appears once it is done; its
        // positive button is pressed.
        waitFor("download", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The file name and "File Downloaded" are joined with no space between them.
        expect("site plan.pngFile Downloaded");
        // The file lands in the external storage root under the name after the last slash of the
        // stored path.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "site plan.png").toPath()));
    }

    // A task pushed to Ravi while his pending list is open shows up in it.
    @Test
    public void pushedTaskShowsInTheOpenPendingList() {
        RecyclerView list = taskList(false).findViewById(R.id.pendingEmployeeTasksList);
        // The socket must be connected first, or the notify below would reach no listener.
        waitFor("socket", () -> SocketManager.get().getSocket().connected());
        // The task is stored before the push so the reload it triggers finds it.
        task(ravi, "Urgent call", TODO, 0);
        // The push is addressed by Ravi's adminEmpId and carries the task-created kind.
        server.sockets.notify(ravi.adminEmpId, "New Task", "Urgent call (High)", SocketHub.TASK_CREATED);
        waitFor("pushed task", () -> "Urgent call".equals(text(list, 0, R.id.taskTitle)));
    }

    // The report counts tasks per day; a count opens its tasks, and a task's queries open from there.
    @Test
    public void employeeReportShowsTasksBehindACount() {
        task(ravi, "Call client", TODO, 0);
        Task done = task(ravi, "Send quote", COMPLETED, 0);
        // Three days old, so the report holds two day rows: today and three days ago.
        task(ravi, "Old survey", IN_PROGRESS, 3);
        LeaveTaskApi.addQuery(server, done, "Which price list?");
        Activity report = taskReport();
        RecyclerView days = report.findViewById(R.id.task_report_rv);
        assertEquals(2, days.getAdapter().getItemCount());
        // The totals read To Do, In Progress, Completed: one of each across both days.
        assertEquals("1 1 1", totals(report));
        // Row 0 is today, formatted as show() formats it, with its one completed task.
        assertEquals(show(0) + " 1", text(days, 0, R.id.task_report_date) + " " + text(days, 0, R.id.completed_task_count));
        row(days, 0).findViewById(R.id.completed_task_count).performClick();
        RecyclerView tasks = dialogWith(R.id.particular_status_task_RV).findViewById(R.id.particular_status_task_RV);
        assertEquals("Send quote", text(tasks, 0, R.id.taskTitle));
        // The completed task opens its own query thread from inside the dialog.
        row(tasks, 0).findViewById(R.id.ask_query_ll).performClick();
        assertEquals("Which price list?", text(dialogWith(R.id.ask_query_et).findViewById(R.id.query_list), 0, R.id.query_description));
    }

    // A date range keeps only its days and totals; a zero count opens nothing.
    @Test
    public void employeeReportNarrowsToADateRange() {
        task(ravi, "Call client", TODO, 0);
        task(ravi, "Old survey", IN_PROGRESS, 3);
        Activity report = taskReport();
        pickDate(report.findViewById(R.id.from_date_tv), 4);
        // The range runs from four days ago to yesterday, so today's To Do task drops out and only
        // the three-day-old In Progress task stays.
        pickDate(report.findViewById(R.id.to_date_tv), 1);
        RecyclerView days = report.findViewById(R.id.task_report_rv);
        waitFor("range", () -> days.getAdapter().getItemCount() == 1 && "0 1 0".equals(totals(report)));
        assertEquals(show(3), text(days, 0, R.id.task_report_date));
        // That day has no To Do task, so its zero count is clicked.
        row(days, 0).findViewById(R.id.to_do_task_count).performClick();
        // A zero count gives a message instead of opening a list.
        expect("0 Todo Tasks");
    }

    // The admin's report counts per employee; To Do lists Ravi's tasks, a task opens its queries, and a reply goes back.
    @Test
    public void adminRepliesToAQuery() {
        Task t = task(ravi, "Fix door", TODO, 1);
        Query q = LeaveTaskApi.addQuery(server, t, "Which door?");
        Activity screen = adminReport();
        RecyclerView people = screen.findViewById(R.id.task_report_rv);
        // Ravi is row 0, with one To Do task and one query.
        assertEquals("Ravi 1 1", text(people, 0, R.id.emp_name) + " " + text(people, 0, R.id.emp_task_todo_count) + " " + text(people, 0, R.id.emp_task_queries_count));
        row(people, 0).findViewById(R.id.todo_task_admin_container).performClick();
        RecyclerView tasks = screen.findViewById(R.id.employeeTasksListRV);
        // The task list appears on the same screen, not in a new activity, so this waits for its
        // visibility and first row.
        waitFor("Ravi's to-dos", () -> tasks.getVisibility() == View.VISIBLE && "Fix door".equals(text(tasks, 0, R.id.emp_task_title)));
        row(tasks, 0).performClick();
        RecyclerView thread = dialogWith(R.id.query_list).findViewById(R.id.query_list);
        ((TextView) row(thread, 0).findViewById(R.id.reply_query)).setText("The back door");
        row(thread, 0).findViewById(R.id.query_reply).performClick();
        expect("Reply sent Successfully");
        // The reply reaches the stored query object itself.
        assertEquals("The back door", q.reply);
    }

    // The Queries count lists all of Ravi's tasks and Back returns to the counts; a zero count is refused.
    @Test
    public void adminQueriesColumnListsAllTasks() {
        LeaveTaskApi.addQuery(server, task(ravi, "Fix door", TODO, 1), "Which door?");
        // A completed task, so the Queries list (all tasks) counts 2 while To Do would count 1.
        task(ravi, "Paint wall", COMPLETED, 2);
        Activity screen = adminReport();
        RecyclerView people = screen.findViewById(R.id.task_report_rv);
        // Row 1 is Sita, who has no tasks, so her To Do count is refused.
        row(people, 1).findViewById(R.id.todo_task_admin_container).performClick();
        expect("0 To Do Tasks");
        row(people, 0).findViewById(R.id.query_task_admin_container).performClick();
        RecyclerView tasks = screen.findViewById(R.id.employeeTasksListRV);
        waitFor("all tasks", () -> tasks.getVisibility() == View.VISIBLE && tasks.getAdapter().getItemCount() == 2);
        // Back swaps the task list for the counts instead of leaving the activity.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, people.getVisibility());
        assertFalse(screen.isFinishing());
    }

    // A task without queries opens nothing, also in the row that last showed one with queries.
    @Test
    public void adminTaskWithoutQueriesOpensNothing() {
        LeaveTaskApi.addQuery(server, task(ravi, "Fix door", TODO, 1), "Which door?");
        // Sita's task has no query.
        task(sita, "Mop floor", TODO, 1);
        Activity screen = adminReport();
        RecyclerView people = screen.findViewById(R.id.task_report_rv);
        RecyclerView tasks = screen.findViewById(R.id.employeeTasksListRV);
        // Ravi's list opens first so the same rows then show Sita's task.
        row(people, 0).findViewById(R.id.todo_task_admin_container).performClick();
        waitFor("Ravi's to-dos", () -> tasks.getVisibility() == View.VISIBLE && "Fix door".equals(text(tasks, 0, R.id.emp_task_title)));
        screen.onBackPressed();
        row(people, 1).findViewById(R.id.todo_task_admin_container).performClick();
        waitFor("Sita's to-dos", () -> tasks.getVisibility() == View.VISIBLE && "Mop floor".equals(text(tasks, 0, R.id.emp_task_title)));
        // Kept so the assertion can show that no new dialog appeared.
        Dialog shown = ShadowDialog.getLatestDialog();
        row(tasks, 0).performClick();
        // Any query load would show the progress bar; waiting until it is gone lets the click
        // finish first.
        waitFor("no query load", () -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    private Task task(Store.User who, String title, int status, int daysAgo) {
        // Type 1 and priority 2, with the description made from the title; status and date are
        // then overwritten on the returned object.
        Task t = LeaveTaskApi.addTask(server, who, admin, title, title + " soon", 1, 2);
        t.statusId = status;
        t.created = daysAgo(daysAgo);
        return t;
    }

    private List<Task> tasks() {
        // The server's handlers lock the store too, so reading the task list under that lock keeps
        // it from changing mid-read.
        synchronized (server.store) {
            return LeaveTaskApi.tasks(server.store.customerOf(admin));
        }
    }

    private TaskCreationActivity taskForm() {
        Activity home = logIn(admin);
        // The admin reaches the form through the employee_tasks tile; the intent it started is
        // launched by hand.
        home.findViewById(R.id.employee_tasks).performClick();
        TaskCreationActivity form = launch(TaskCreationActivity.class, nextStarted(home, TaskCreationActivity.class));
        // The form loads its options (employees, types, priorities) first, and the progress bar
        // hides when that is done.
        waitFor("options", () -> form.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return form;
    }

    private static void fillTask(Activity form, String employee, String type, String priority, String title, String description) {
        form.findViewById(R.id.assigned_to_option_tv).performClick();
        pick(employee);
        form.findViewById(R.id.task_type_option_tv).performClick();
        pick(type);
        // Null skips priority, so the form can be tested without it.
        if (priority != null) {
            form.findViewById(R.id.priority_option_tv).performClick();
            pick(priority);
        }
        ((TextView) form.findViewById(R.id.title_task)).setText(title);
        ((TextView) form.findViewById(R.id.description_task)).setText(description);
        // Picking the employee starts a load of their tasks; this waits so the form is idle before
        // the caller continues.
        waitFor("employee's tasks", () -> form.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    // The user picks a file in the system picker, which hands back a content Uri.
    private static void attach(Activity form, String name, byte[] data) {
        // The name is encoded into the last path segment, where the form reads the file name shown
        // after picking.
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/" + Uri.encode(name));
        // The shadow resolver serves these bytes for the Uri, standing in for the provider.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(data));
        form.findViewById(R.id.open_file_picker_iv).performClick();
        // The click must start an ACTION_GET_CONTENT picker for result, and that intent is
        // answered with RESULT_OK and the Uri.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static void pick(String name) {
        // The options dialog is a static field, so only the most recently opened option list is
        // searched.
        RecyclerView options = ShowOptionSelectionDialog.showOptionItemListDialog.findViewById(R.id.item_list_rv);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++)
            if (name.equals(text(options, i, R.id.option_item_name))) {
                row(options, i).performClick();
                return;
            }
        // An absent option fails the test instead of silently skipping the choice.
        throw new AssertionError("no option " + name);
    }

    private Activity taskList(boolean today) {
        Activity home = logIn(ravi);
        // The today tile and the pending tile open the same activity, which then shows a different
        // list.
        home.findViewById(today ? R.id.today_task_tile : R.id.pending_task_tile).performClick();
        Activity screen = launch(EmployeeTodayTaskPendingTaskActivity.class, nextStarted(home, EmployeeTodayTaskPendingTaskActivity.class));
        // progressContainer hides once the list request finishes, including when it returns no
        // tasks.
        waitFor("tasks", () -> screen.findViewById(R.id.progressContainer).getVisibility() == View.GONE);
        return screen;
    }

    private Activity taskReport() {
        Activity home = logIn(ravi);
        home.findViewById(R.id.task_report_tile).performClick();
        Activity report = launch(TaskReportActivity.class, nextStarted(home, TaskReportActivity.class));
        RecyclerView days = report.findViewById(R.id.task_report_rv);
        // The report is ready once its adapter is set.
        waitFor("report", () -> days.getAdapter() != null);
        return report;
    }

    private static String totals(Activity report) {
        // The three totals are read in the order To Do, In Progress, Completed and joined with
        // spaces.
        return ((TextView) report.findViewById(R.id.todo_count)).getText() + " " + ((TextView) report.findViewById(R.id.in_progress_count)).getText()
                + " " + ((TextView) report.findViewById(R.id.completed_count)).getText();
    }

    private static void pickDate(View field, int daysAgo) {
        field.performClick();
        Calendar c = Calendar.getInstance();
        // The date keeps today's time of day; only the calendar day is passed to the picker.
        c.setTime(daysAgo(daysAgo));
        ((DatePicker) GlobalDateAndTimePicker.datePickerDialog.findViewById(R.id.scroller_date_picker))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The done button applies the date, and the report refetches for the new range.
        GlobalDateAndTimePicker.datePickerDialog.findViewById(R.id.done).performClick();
    }

    private Activity adminReport() {
        Activity home = logIn(admin);
        home.findViewById(R.id.employee_tasks_report_query).performClick();
        Activity screen = launch(TaskReportAndQueryActivity.class, nextStarted(home, TaskReportAndQueryActivity.class));
        RecyclerView people = screen.findViewById(R.id.task_report_rv);
        waitFor("counts", () -> people.getAdapter() != null);
        return screen;
    }

    /**
     * Calendar.add rolls over month and year boundaries, so for example 3 days before 2 March
     * lands in February.
     */
    private static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return c.getTime();
    }

    private static String show(int daysAgo) {
        // Fixed to the English locale with dd-MM-yyyy, matching the date column of the report
        // rows.
        return new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ENGLISH).format(daysAgo(daysAgo));
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static String text(RecyclerView list, int i, int id) {
        View row = row(list, i);
        // A row not laid out yet gives "" instead of throwing, so waitFor conditions can poll
        // before data arrives.
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }
}
