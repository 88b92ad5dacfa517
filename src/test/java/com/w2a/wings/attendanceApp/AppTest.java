package com.w2a.wings.attendanceApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.activity.AdminActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeActivity;
import com.w2a.wings.attendanceApp.activity.LoginActivity;
import com.w2a.wings.attendanceApp.activity.RegistrationActivity;
import com.w2a.wings.attendanceApp.activity.SplashActivity;
import com.w2a.wings.attendanceApp.rest.SocketManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stub.server.Store;
import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

// Shared by the tests: the stand-in server on the ports the app's url_directory names, and waits that run the main looper.
public abstract class AppTest {
    static {
        // Retrofit posts its callbacks to the main looper only on Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(8080, 8081);
    }

    // The socket lives in a static of the app's process; each test is a new device, so it gets its own connection.
    @After
    public void dropSocket() throws Exception {
        java.lang.reflect.Field f = SocketManager.class.getDeclaredField("manager");
        f.setAccessible(true);
        SocketManager m = (SocketManager) f.get(null);
        if (m != null && m.getSocket() != null) m.getSocket().disconnect();
        f.set(null, null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    // Runs the main looper until the condition holds; the app's network calls finish on other threads.
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Waits for the activity to start another one, and returns that intent.
    public static Intent nextStarted(Activity from, Class<?> expected) {
        waitFor(expected.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    // A registered user on a new device: splash, "Already registered? Login", the Haajri ID, then the PIN; returns the home screen.
    public static Activity logIn(Store.User u) {
        u.privacyPolicy = true; // accepted on an earlier device
        Activity splash = launch(SplashActivity.class, null);
        Activity first = launch(LoginActivity.class, nextStarted(splash, LoginActivity.class));
        Activity registration = launch(RegistrationActivity.class, nextStarted(first, RegistrationActivity.class));
        registration.findViewById(R.id.goToLogIn).performClick();
        LoginActivity login = launch(LoginActivity.class, nextStarted(registration, LoginActivity.class));
        ((TextView) login.findViewById(R.id.userid_et)).setText(u.email);
        login.findViewById(R.id.login_btn).performClick();
        waitFor("PIN field", () -> login.findViewById(R.id.opt_container).getVisibility() == View.VISIBLE);
        int[] digits = {R.id.otp_one, R.id.otp_two, R.id.otp_third, R.id.otp_four}; // the fourth digit logs in
        for (int i = 0; i < 4; i++) ((TextView) login.findViewById(digits[i])).setText(String.valueOf(u.pin).substring(i, i + 1));
        Class<? extends Activity> home = u.admin ? AdminActivity.class : EmployeeActivity.class;
        return launch(home, nextStarted(login, home));
    }
}
