/*
 * Robolectric tests drive MessageActivity as admin or as employee against an in-process server.
 * Each test seeds an admin and three employees under one customer. Messages are stored ahead of
 * login with addMessage or pushed while screens are open with send. Checks cover the admin badge,
 * per-employee unread counts, chat history, what the server stored and notifications. Stored
 * messages are read back with `between`, which returns a pair's conversation in stored order.
 */
package com.w2a.wings.attendanceApp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.activity.MessageActivity;
import com.w2a.wings.attendanceApp.rest.SocketManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.server.MessageLocationApi;
import stub.server.MessageLocationApi.Message;
import stub.server.SocketHub;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AppTest {
    /**
     * Static counter giving each test distinct names and addresses: keys m1, m2 and so on.
     */
    private static int company;
    private Store.User admin, ravi, sita, mohan;
    private MessageLocationApi chat;

    @Before
    public void seed() {
        String k = "m" + (++company);
        admin = server.store.addAdmin("Acme " + k, "Asha", "asha@" + k + ".test", "pw", 4321);
        // All three employees belong to the admin's customer, so all of them appear in the admin's
        // lists.
        Store.Customer c = server.store.customerOf(admin);
        ravi = server.store.addEmployee(c, "Ravi", "ravi@" + k + ".test", "pw", 5432);
        sita = server.store.addEmployee(c, "Sita", "sita@" + k + ".test", "pw", 6543);
        mohan = server.store.addEmployee(c, "Mohan", "mohan@" + k + ".test", "pw", 7654);
        chat = MessageLocationApi.of(server);
    }

    // Unread messages show on the admin's badge and on the employee's row; the chat shows the history, marks it read,
    // sends a reply and shows the employee's next message live; back on the list, a new message counts again.
    @Test
    public void adminChatsWithAnEmployee() {
        // Two messages to the admin are stored before login, so the badge must start at 2.
        chat.addMessage(ravi.adminEmpId, admin.adminEmpId, "Reached site", System.currentTimeMillis());
        chat.addMessage(ravi.adminEmpId, admin.adminEmpId, "Need keys", System.currentTimeMillis());
        Activity home = logIn(admin);
        TextView badge = home.findViewById(R.id.view_alert_count_textview);
        // Waiting for the room as well as the badge ensures the next live message has a listener.
        waitFor("badge of 2", () -> "2".contentEquals(badge.getText()) && joined(SocketHub.userRoom(admin.adminEmpId)));
        // A live message from a second employee raises the badge to 3.
        chat.send(sita.adminEmpId, admin.adminEmpId, "Sita", "Late today");
        waitFor("badge of 3", () -> "3".contentEquals(badge.getText()));

        home.findViewById(R.id.contact_admin).performClick();
        MessageActivity messages = launch(MessageActivity.class, nextStarted(home, MessageActivity.class));
        RecyclerView people = messages.findViewById(R.id.emp_list_recycler_view);
        // Row 0 counts only the unread messages from that one employee, 2, not the admin's total
        // of 3.
        waitFor("Ravi's unread count", () -> "2".contentEquals(text(people, 0, R.id.employee_msg_count_tv)));
        row(people, 0).performClick();
        RecyclerView history = messages.findViewById(R.id.chat_recycler_view);
        // Opening the chat must mark the stored messages seen; the check looks at the second one.
        waitFor("history, read", () -> history.getAdapter().getItemCount() == 3 && chat.between(ravi.adminEmpId, admin.adminEmpId).get(1).seen);
        assertEquals("Need keys", text(history, 2, R.id.messageTextView));

        ((TextView) messages.findViewById(R.id.message)).setText("On my way");
        messages.findViewById(R.id.sendFab).performClick();
        waitFor("reply stored", () -> chat.between(ravi.adminEmpId, admin.adminEmpId).size() == 3);
        Message reply = chat.between(ravi.adminEmpId, admin.adminEmpId).get(2);
        // The reply is addressed to the employee and signed "Admin".
        assertEquals("On my way|" + ravi.adminEmpId + "|Admin", reply.text + "|" + reply.to + "|" + reply.fromName);
        chat.send(ravi.adminEmpId, admin.adminEmpId, "Ravi", "Thanks");
        // The employee's live message must appear without reloading.
        waitFor("live message", () -> history.getAdapter().getItemCount() == 5);

        messages.onBackPressed();
        // The hidden progress view signals that the list has reloaded after leaving the chat.
        waitFor("list again", () -> messages.findViewById(R.id.progressContainer).getVisibility() == View.GONE);
        chat.send(ravi.adminEmpId, admin.adminEmpId, "Ravi", "One more");
        // The earlier messages were read, so a single new one makes the count 1.
        waitFor("new unread on the list", () -> "1".contentEquals(text(people, 0, R.id.employee_msg_count_tv)));
    }

    // A broadcast needs a selection; select-all then a tap on one row leaves that employee out, and each selected one
    // gets the text from "Admin".
    @Test
    public void broadcastReachesTheSelectedEmployees() {
        // This employee already has one message with the admin, so `between` for her starts at
        // size 1.
        chat.addMessage(sita.adminEmpId, admin.adminEmpId, "Hello", System.currentTimeMillis());
        Activity home = logIn(admin);
        TextView badge = home.findViewById(R.id.view_alert_count_textview);
        waitFor("messaging", () -> "1".contentEquals(badge.getText()) && joined(SocketHub.userRoom(admin.adminEmpId)));
        home.findViewById(R.id.contact_admin).performClick();
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class, nextStarted(home, MessageActivity.class)).setup();
        MessageActivity messages = screen.get();
        RecyclerView people = messages.findViewById(R.id.emp_list_recycler_view);
        waitFor("employees", () -> people.getAdapter() != null);
        // With the no-selection menu item, sending must be refused with a dialog.
        shadowOf(messages).clickMenuItem(R.id.menu_broadcast_not_selected);
        messages.findViewById(R.id.send_broadcast_message).performClick();
        waitFor("refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Please select Employees to send message", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.globalMessage)).getText().toString());

        // Select-all, then a tap on row 1 removes that employee from the selection.
        shadowOf(messages).clickMenuItem(R.id.menu_employee_selection);
        row(people, 1).performClick();
        messages.findViewById(R.id.send_broadcast_message).performClick();
        waitFor("sheet", () -> messages.getSupportFragmentManager().findFragmentByTag("BroadCast Message") != null);
        View sheet = ((BottomSheetDialogFragment) messages.getSupportFragmentManager().findFragmentByTag("BroadCast Message")).getView();
        ((TextView) sheet.findViewById(R.id.broadcast_message)).setText("Staff meeting at 5");
        sheet.findViewById(R.id.send_broadcast_message_to_employees).performClick();
        // The two employees still selected each receive exactly one message.
        waitFor("broadcast stored", () -> chat.between(admin.adminEmpId, ravi.adminEmpId).size() == 1
                && chat.between(admin.adminEmpId, mohan.adminEmpId).size() == 1);
        Message toRavi = chat.between(admin.adminEmpId, ravi.adminEmpId).get(0);
        assertEquals("Staff meeting at 5|Admin", toRavi.text + "|" + toRavi.fromName);
        // The deselected employee gets nothing new.
        assertEquals(1, chat.between(admin.adminEmpId, sita.adminEmpId).size()); // only her own "Hello"

        // The system recreates the screen (rotation) with the sheet open: the sheet has lost its callback and closes.
        messages.findViewById(R.id.send_broadcast_message).performClick();
        waitFor("sheet again", () -> messages.getSupportFragmentManager().findFragmentByTag("BroadCast Message") != null);
        // The activity is recreated with the sheet open, and draining the looper lets the sheet
        // close.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("BroadCast Message"));
    }

    // A message the employee sends before the chat history has arrived still reaches the admin.
    @Test
    public void employeeSendsBeforeTheHistoryArrives() {
        Activity home = logIn(ravi);
        waitFor("socket", () -> joined(SocketHub.userRoom(ravi.adminEmpId)) && SocketManager.get().getSocket().connected());
        home.findViewById(R.id.employee_message_tile).performClick();
        Intent open = nextStarted(home, MessageActivity.class);
        // The launch and send both happen while the store's monitor is held, so the send is issued
        // before any history can load; once released, the queued requests proceed.
        synchronized (server.store) { // the stand-in answers no request until the message is sent
            MessageActivity messages = launch(MessageActivity.class, open);
            ((TextView) messages.findViewById(R.id.message)).setText("Reached");
            messages.findViewById(R.id.sendFab).performClick();
        }
        // The message must still be stored after the monitor is released.
        waitFor("sent", () -> chat.between(admin.adminEmpId, ravi.adminEmpId).size() == 1);
    }

    // The employee's chat is with the admin; its message notifications stay muted while it is open, and back marks
    // the admin's messages read and closes it.
    @Test
    public void employeeChatsWithTheAdmin() {
        chat.addMessage(admin.adminEmpId, ravi.adminEmpId, "Come early", System.currentTimeMillis());
        Activity home = logIn(ravi);
        home.findViewById(R.id.employee_message_tile).performClick();
        MessageActivity messages = launch(MessageActivity.class, nextStarted(home, MessageActivity.class));
        RecyclerView history = messages.findViewById(R.id.chat_recycler_view);
        waitFor("history", () -> history.getAdapter().getItemCount() == 2);
        // Index 1 holds the admin's stored message.
        assertEquals("Come early", text(history, 1, R.id.messageTextView));

        // Sending waits until the socket is connected and the room joined.
        waitFor("socket", () -> joined(SocketHub.userRoom(ravi.adminEmpId)) && SocketManager.get().getSocket().connected());
        ((TextView) messages.findViewById(R.id.message)).setText("OK");
        messages.findViewById(R.id.sendFab).performClick();
        waitFor("sent", () -> chat.between(admin.adminEmpId, ravi.adminEmpId).size() == 2);
        Message sent = chat.between(admin.adminEmpId, ravi.adminEmpId).get(1);
        // Addressed to the admin and signed with the employee's name.
        assertEquals("OK|" + admin.adminEmpId + "|Ravi", sent.text + "|" + sent.to + "|" + sent.fromName);
        chat.send(admin.adminEmpId, ravi.adminEmpId, "Admin", "Bring the file");
        waitFor("live message", () -> history.getAdapter().getItemCount() == 4);

        messages.onBackPressed();
        // Back must both finish the screen and mark the admin's earlier message seen.
        waitFor("closed, read", () -> messages.isFinishing() && chat.between(admin.adminEmpId, ravi.adminEmpId).get(0).seen);
        chat.send(admin.adminEmpId, ravi.adminEmpId, "Admin", "Thanks");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // The " and more" suffix makes the assertion fail unless exactly one notification is
        // shown, and its text must be "Thanks".
        assertEquals("Thanks", shown.get(0).extras.getString(Notification.EXTRA_TEXT) + (shown.size() > 1 ? " and more" : ""));
    }

    /**
     * Returns "" while the row is not laid out yet, so callers' waits keep retrying instead of
     * failing.
     */
    private static CharSequence text(RecyclerView list, int i, int id) {
        View row = row(list, i);
        return row == null ? "" : ((TextView) row.findViewById(id)).getText();
    }
}
