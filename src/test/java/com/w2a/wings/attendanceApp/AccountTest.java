package com.w2a.wings.attendanceApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.activity.AdminActivity;
import com.w2a.wings.attendanceApp.activity.ChangePasswordActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeActivity;
import com.w2a.wings.attendanceApp.activity.ForgetPasswordActivity;
import com.w2a.wings.attendanceApp.activity.LoginActivity;
import com.w2a.wings.attendanceApp.activity.RegistrationActivity;
import com.w2a.wings.attendanceApp.activity.SplashActivity;
import com.w2a.wings.attendanceApp.database.AppDatabase;
import com.w2a.wings.attendanceApp.entity.TBL_M_DEVICE_NUMBER;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.concurrent.FutureTask;

import stub.server.Outbox;
import stub.server.SocketHub;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Register, log in, recover and change credentials, log out: each from the app's own screens against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
    private static int seq;

    // 1. Registration creates the company on an unpaid trial with its admin, shows and mails the login details, then opens login.
    @Test
    public void registerCreatesTrialCompanyAndMailsLogin() {
        String e = email("owner");
        RegistrationActivity r = registration();
        fill(r, "Acme Tools", "Asha Rao", "9876543210", e, "12 MG Road, Pune", "27aapfu0939f1zv");
        r.findViewById(R.id.register).performClick();
        expect("Greetings Haajri App");
        String shown = ((TextView) GlobalMessageDialog.globalMessageDialog.findViewById(R.id.globalMessage)).getText().toString();
        ok();
        assertFalse(launch(LoginActivity.class, nextStarted(r, LoginActivity.class)).isFinishing());
        Store.User u = server.store.userByEmail(e);
        Store.Customer c = server.store.customerOf(u);
        assertTrue(u.admin && c.trial && c.pricePaid == null);
        assertEquals("Acme Tools|9876543210|27AAPFU0939F1ZV", c.company + "|" + u.mobile + "|" + c.gst);
        Outbox.Item mail = server.outbox.to(e).get(0);
        assertTrue(mail.body, mail.body.contains("Password: " + u.password) && mail.body.contains("Haajri PIN: " + u.pin));
        assertTrue(shown, shown.contains("Haajri ID : " + e + "\nPassword : " + u.password + "\nHaajri PIN : " + u.pin));
    }

    // The form's own checks stop empty, malformed mobile, email and GST values before any call; a taken email gets the server's text.
    @Test
    public void registrationRefusesBadFieldsAndTakenEmail() {
        String taken = admin(email("taken"), 1111).email;
        RegistrationActivity r = registration();
        r.findViewById(R.id.register).performClick();
        assertEquals("Required", String.valueOf(((TextInputLayout) r.findViewById(R.id.compNameTil)).getError()));
        String e = email("new");
        fill(r, "Acme", "Asha", "98765", e, "Pune", "");
        assertEquals("Enter valid mobile number", registerError(r, R.id.mobileNumberTiLayout));
        fill(r, "Acme", "Asha", "9876543210", "asha.acme.example", "Pune", "");
        assertEquals("Enter valid email", registerError(r, R.id.emailTiLayout));
        fill(r, "Acme", "Asha", "9876543210", e, "Pune", "27AAPFU0939");
        r.findViewById(R.id.register).performClick();
        expect("Please enter valid GST Number");
        assertNull(server.store.userByEmail(e));
        fill(r, "Acme", "Asha", "9876543210", taken, "Pune", "");
        r.findViewById(R.id.register).performClick();
        expect("This email id is already registered");
    }

    // 2. The PIN's 4th digit logs in: the device is bound, the policy accepted, then the admin home opens with the socket joined.
    @Test
    public void adminLogsInWithPinBindingDeviceAndPolicy() throws Exception {
        Store.User u = server.store.addAdmin("Acme", "Asha", email("admin"), "secret1", 4321);
        LoginActivity a = logIn(loginScreen(), u.email, "4321");
        acceptPrivacy();
        nextStarted(a, AdminActivity.class);
        assertNotNull(u.deviceId);
        assertEquals(u.deviceId, storedDevice());
        assertTrue(u.privacyPolicy && u.lastSeen != null);
        waitFor("socket in the admin's room", () -> !server.sockets.io.getRoomOperations(SocketHub.userRoom(u.adminEmpId)).getClients().isEmpty());
    }

    // An employee mistypes the email, the PIN and the password (also in other letter case), then logs in with the password
    // and gets the employee home.
    @Test
    public void employeeLogsInWithPasswordAfterWrongTries() {
        Store.User emp = employee(admin(email("boss"), 1111), email("emp"), 2468);
        LoginActivity a = loginScreen();
        enterEmail(a, "nobody@acme.example");
        expect("User not found");
        logIn(a, emp.email, "1357");
        expect("Wrong PIN");
        a.findViewById(R.id.log_in_with_password_container).performClick();
        password(a, "pass999");
        expect("Wrong Passsword");
        ShadowDialog.getLatestDialog().dismiss();
        password(a, "PASS123");
        expect("Wrong Passsword");
        password(a, "pass123");
        Intent home = nextStarted(a, EmployeeActivity.class);
        assertEquals("Ravi|Employee|" + emp.id, home.getStringExtra("className") + "|" + home.getStringExtra("classSection") + "|" + home.getIntExtra("eId", -1));
    }

    // One device per account and one account per device.
    @Test
    public void oneDevicePerAccountAndOneAccountPerDevice() {
        Store.User elsewhere = admin(email("elsewhere"), 1111);
        elsewhere.deviceId = "other-phone";
        logIn(loginScreen(), elsewhere.email, "1111");
        expect("Please Contact Haajri.\nSend mail to info@company.example");
        Store.User first = admin(email("first"), 2222);
        nextStarted(logIn(loginScreen(), first.email, "2222"), AdminActivity.class);
        logIn(loginScreen(), admin(email("second"), 3333).email, "3333");
        expect("Already used this device for login by other email id");
        first.deviceId = "other-phone";
        logIn(loginScreen(), first.email, "2222");
        expect("Already logged in from other device");
    }

    // The admin's switches and the company's plan stop an employee with the app's own messages.
    @Test
    public void employeeStoppedWhenSuspendedRemovedDisabledOrPlanOver() {
        Store.User emp = employee(admin(email("boss"), 1111), email("emp"), 2468);
        emp.status = 0;
        logIn(loginScreen(), emp.email, "2468");
        expect("You are currently Suspended by your admin.\nPlease Contact your Admin.");
        emp.status = 2;
        logIn(loginScreen(), emp.email, "2468");
        expect("You are Removed by your admin as a Haajri User\nPlease Contact your Admin.");
        emp.status = 1;
        emp.enabled = false;
        logIn(loginScreen(), emp.email, "2468");
        expect("You are currently not allowed to use Haajri.\nPlease Contact your Admin.");
        emp.enabled = true;
        server.store.customerOf(emp).created = daysAgo(20);
        logIn(loginScreen(), emp.email, "2468");
        expect("Your access time for Haajri is over. Please Contact to your Admin");
    }

    // An admin whose trial is over gets the trial sheet; its Contact Us mails support.
    @Test
    public void expiredTrialOffersContactUsMail() {
        Store.User u = admin(email("late"), 1111);
        server.store.customerOf(u).created = daysAgo(20);
        logIn(loginScreen(), u.email, "1111");
        contactUs("Need more trial days");
        Outbox.Item mail = server.outbox.last();
        assertTrue(mail.to.equals("support@company.example") && mail.body.contains("Need more trial days"));
    }

    // 3. Forgot password: the mailed OTP typed back resets the password, which is mailed and logs in.
    @Test
    public void forgotPasswordMailsNewOneThatLogsIn() {
        Store.User u = admin(email("forgot"), 1111);
        ForgetPasswordActivity f = askOtp(helpScreen(), R.id.forget_password_opt, u.email);
        type(f, mailedOtp(u.email));
        expect("Your new Haajri: The Attendance App password sent to");
        assertFalse(u.password.equals("secret1"));
        assertTrue(server.outbox.last().subject.equals("Haajri App Password") && server.outbox.last().body.endsWith(u.password));
        ok();
        assertTrue(f.isFinishing());
        LoginActivity a = logIn(loginScreen(), u.email, null);
        a.findViewById(R.id.log_in_with_password_container).performClick();
        password(a, u.password);
        nextStarted(a, AdminActivity.class);
    }

    // Forgot PIN: resetUserPin gives a new PIN, mailed as such.
    @Test
    public void forgotPinMailsNewPin() {
        Store.User u = admin(email("pin"), 427);
        ForgetPasswordActivity f = askOtp(helpScreen(), R.id.forget_password_pin, u.email);
        type(f, mailedOtp(u.email));
        expect("Your new Haajri: The Attendance App PIN sent to");
        assertTrue(u.pin != 427 && server.outbox.last().subject.equals("Haajri App PIN") && server.outbox.last().body.endsWith("\n" + u.pin));
    }

    // The help screen: the device-change option's contact text, a wrong OTP, and an ended trial whose Contact Us mails the team.
    @Test
    public void helpScreenRefusesWrongOtpAndSendsContactMailWhenTrialIsOver() {
        Store.User u = admin(email("over"), 1111);
        server.store.customerOf(u).created = daysAgo(20);
        ForgetPasswordActivity f = helpScreen();
        f.findViewById(R.id.device_change).performClick();
        expect("Please Contact Haajri.\nSend mail to contact@helpdesk.example");
        askOtp(f, R.id.forget_password_opt, u.email);
        String otp = mailedOtp(u.email);
        type(f, otp.equals("1234") ? "4321" : "1234");
        expect("Wrong OTP");
        type(f, otp);
        contactUs("Trial over");
        assertEquals("team@helpdesk.example", server.outbox.last().to);
        assertEquals("secret1", u.password);
    }

    // 4. The admin menu's Change Password: current one verified, new one twice, and the next login takes it.
    @Test
    public void adminChangesPasswordFromMenuAndLogsInWithIt() {
        Store.User u = admin(email("chg"), 1111);
        AdminActivity home = (AdminActivity) logIn(u);
        shadowOf(home).clickMenuItem(R.id.action_change_password_admin);
        ChangePasswordActivity c = launch(ChangePasswordActivity.class, nextStarted(home, ChangePasswordActivity.class));
        change(c, "secret1", "newpass9", "newpass9");
        expect("Password Change Successfully");
        ok();
        assertTrue(c.isFinishing());
        LoginActivity a = logIn(loginScreen(), u.email, null);
        a.findViewById(R.id.log_in_with_password_container).performClick();
        password(a, "newpass9");
        nextStarted(a, AdminActivity.class);
    }

    // The employee home's Change PIN; a PIN with a leading zero is 4 digits too, and logs in.
    @Test
    public void employeeChangesPinFromHomeAndLogsInWithIt() {
        Store.User emp = employee(admin(email("boss"), 1111), email("emp"), 2468);
        Activity home = logIn(emp);
        home.findViewById(R.id.change_pin_tile).performClick();
        ChangePasswordActivity c = launch(ChangePasswordActivity.class, nextStarted(home, ChangePasswordActivity.class));
        change(c, "2468", "0427", "0427");
        expect("PIN Change Successfully");
        nextStarted(logIn(loginScreen(), emp.email, "0427"), EmployeeActivity.class);
    }

    // Wrong current values (also in other letter case), mismatched, too short and too long new ones are refused by the
    // change screen, and nothing is sent.
    @Test
    public void changeScreenRefusesWrongCurrentMismatchAndLength() {
        Store.User u = admin(email("rules"), 1111);
        AdminActivity home = (AdminActivity) logIn(u);
        shadowOf(home).clickMenuItem(R.id.action_change_password_admin);
        ChangePasswordActivity c = launch(ChangePasswordActivity.class, nextStarted(home, ChangePasswordActivity.class));
        assertEquals("Invalid Password", change(c, "secret2", null, null));
        assertEquals("Invalid Password", change(c, "Secret1", null, null));
        assertEquals("Password must contains minimum 6 characters", change(c, "secret1", "abc12", "abc12"));
        assertEquals("Password must be same", change(c, null, "abcdef1", "abcdef2"));
        shadowOf(home).clickMenuItem(R.id.action_change_admin_pin);
        c = launch(ChangePasswordActivity.class, nextStarted(home, ChangePasswordActivity.class));
        assertEquals("Invalid PIN", change(c, "9999", null, null));
        assertEquals("PIN must be of 4 digits", change(c, "1111", "123", "123"));
        assertEquals("PIN must be of 4 digits", change(c, null, "9876543210", "9876543210"));
        assertEquals("PIN must be same", change(c, null, "1234", "4321"));
        assertTrue(u.password.equals("secret1") && u.pin == 1111);
    }

    // 5. Log Out on the admin menu confirms, opens login, and the next login on this device goes straight home.
    @Test
    public void logOutFromMenuThenLogInAgainOnSameDevice() {
        Store.User u = admin(email("out"), 1111);
        u.privacyPolicy = null;
        LoginActivity first = logIn(loginScreen(), u.email, "1111");
        acceptPrivacy();
        AdminActivity home = launch(AdminActivity.class, nextStarted(first, AdminActivity.class));
        shadowOf(home).clickMenuItem(R.id.action_log_out);
        dialogWith(R.id.done).findViewById(R.id.done).performClick();
        LoginActivity again = launch(LoginActivity.class, nextStarted(home, LoginActivity.class));
        assertTrue(home.isFinishing());
        nextStarted(logIn(again, u.email, "1111"), AdminActivity.class);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.agree_privacy_check_box) != null).count());
    }

    // ---- helpers: the app's screens driven as a user would ----

    private static String email(String who) {
        return who + (++seq) + "@acme.example";
    }

    private static Date daysAgo(int days) {
        return new Date(System.currentTimeMillis() - days * 86400000L);
    }

    // A company's admin with password "secret1", the privacy policy already accepted.
    private static Store.User admin(String email, int pin) {
        Store.User u = server.store.addAdmin("Acme", "Asha", email, "secret1", pin);
        u.privacyPolicy = true;
        return u;
    }

    private static Store.User employee(Store.User admin, String email, int pin) {
        Store.User u = server.store.addEmployee(server.store.customerOf(admin), "Ravi", email, "pass123", pin);
        u.privacyPolicy = true;
        return u;
    }

    // The app's start: the splash finds the server and opens login, which sends a first run to registration.
    private static RegistrationActivity registration() {
        return launch(RegistrationActivity.class, nextStarted(started(), RegistrationActivity.class));
    }

    private static LoginActivity started() {
        return launch(LoginActivity.class, nextStarted(launch(SplashActivity.class, null), LoginActivity.class));
    }

    private static void fill(Activity r, String company, String person, String mobile, String email, String address, String gst) {
        int[] ids = {R.id.comp_name_et, R.id.contact_person_et, R.id.mobile_et, R.id.email_et, R.id.address_et, R.id.gst_et};
        String[] values = {company, person, mobile, email, address, gst};
        for (int i = 0; i < ids.length; i++) ((EditText) r.findViewById(ids[i])).setText(values[i]);
    }

    private static String registerError(Activity r, int layout) {
        r.findViewById(R.id.register).performClick();
        return String.valueOf(((TextInputLayout) r.findViewById(layout)).getError());
    }

    // The app started again; on its first run, registration's "Already registered? Login" leads to login.
    private static LoginActivity loginScreen() {
        LoginActivity login = started();
        if (!login.isFinishing()) return login;
        RegistrationActivity r = launch(RegistrationActivity.class, nextStarted(login, RegistrationActivity.class));
        r.findViewById(R.id.goToLogIn).performClick();
        return launch(LoginActivity.class, nextStarted(r, LoginActivity.class));
    }

    private static void enterEmail(LoginActivity a, String email) {
        ((EditText) a.findViewById(R.id.userid_et)).setText(email);
        a.findViewById(R.id.login_btn).performClick();
    }

    // Email, then (unless null) the PIN, whose 4th digit submits.
    private static LoginActivity logIn(LoginActivity a, String email, String pin) {
        enterEmail(a, email);
        waitFor("PIN boxes", () -> a.findViewById(R.id.opt_container).getVisibility() == View.VISIBLE);
        if (pin != null) type(a, pin);
        return a;
    }

    private static void password(LoginActivity a, String password) {
        ((EditText) a.findViewById(R.id.userid_password_et)).setText(password);
        a.findViewById(R.id.login_btn).performClick();
    }

    private static void type(Activity a, String code) {
        int[] boxes = {R.id.otp_one, R.id.otp_two, R.id.otp_third, R.id.otp_four};
        for (int i = 0; i < 4; i++) ((EditText) a.findViewById(boxes[i])).setText(code.substring(i, i + 1));
    }

    private static void acceptPrivacy() {
        Dialog p = dialogWith(R.id.agree_privacy_check_box);
        ((CheckBox) p.findViewById(R.id.agree_privacy_check_box)).setChecked(true);
        p.findViewById(R.id.next_privacy).performClick();
        expect("Privacy Policy Accepted");
        ok();
    }

    private static ForgetPasswordActivity helpScreen() {
        LoginActivity l = loginScreen();
        l.findViewById(R.id.forget_password_btn).performClick();
        return launch(ForgetPasswordActivity.class, nextStarted(l, ForgetPasswordActivity.class));
    }

    // Picks the option, asks the OTP for the email; the OTP boxes open once it is mailed.
    private static ForgetPasswordActivity askOtp(ForgetPasswordActivity f, int option, String email) {
        f.findViewById(option).performClick();
        ((EditText) f.findViewById(R.id.userid_et)).setText(email);
        f.findViewById(R.id.login_btn).performClick();
        waitFor("OTP boxes", () -> f.findViewById(R.id.opt_container).getVisibility() == View.VISIBLE);
        return f;
    }

    private static String mailedOtp(String email) {
        String body = null;
        for (Outbox.Item i : server.outbox.to(email)) if (i.subject.equals("Haajri APP OTP")) body = i.body;
        return body.substring(body.length() - 4);
    }

    // The trial sheet's Contact Us, filled and sent.
    private static void contactUs(String problem) {
        dialogWith(R.id.contact_us_button).findViewById(R.id.contact_us_button).performClick();
        Dialog form = dialogWith(R.id.problem);
        ((EditText) form.findViewById(R.id.problem)).setText(problem);
        ((EditText) form.findViewById(R.id.contact)).setText("9876543210");
        form.findViewById(R.id.send).performClick();
        expect("We will contact you soon");
    }

    // Fills the change screen's current value (then verifies) and the new value twice (then submits); returns its message.
    private static String change(ChangePasswordActivity c, String current, String next, String again) {
        if (current != null) {
            ((EditText) c.findViewById(R.id.current_password)).setText(current);
            c.findViewById(R.id.btn_verify).performClick();
        }
        if (next != null) {
            ((EditText) c.findViewById(R.id.verify_password)).setText(next);
            ((EditText) c.findViewById(R.id.verify_cnfrm_password)).setText(again);
            c.findViewById(R.id.btn_verify).performClick();
        }
        return ((TextView) c.findViewById(R.id.messagePassword)).getText().toString();
    }

    static Dialog dialogWith(int viewId) {
        waitFor("dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(viewId) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    // The app's message sheets (fail, info and global ones) all show their text in globalMessage.
    static void expect(String message) {
        waitFor(message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.globalMessage);
            return t != null && t.getText().toString().startsWith(message);
        });
    }

    static void ok() {
        GlobalMessageDialog.globalMessageDialog.findViewById(R.id.button_okOption).performClick();
    }

    private static String storedDevice() throws Exception {
        FutureTask<TBL_M_DEVICE_NUMBER> read = new FutureTask<>(() -> AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).deviceNumberDao().getDeviceNumber());
        new Thread(read).start();
        return read.get() == null ? null : read.get().getDeviceId();
    }
}
