package com.w2a.wings.attendanceApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.activity.AdminActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeActivity;
import com.w2a.wings.attendanceApp.activity.LoginActivity;
import com.w2a.wings.attendanceApp.activity.RegistrationActivity;
import com.w2a.wings.attendanceApp.activity.SplashActivity;
import com.w2a.wings.attendanceApp.database.AppDatabase;
import com.w2a.wings.attendanceApp.rest.SocketManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import stub.server.Store;
import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

// Shared by the tests: the stand-in server on the ports the app's url_directory names, and waits that run the main looper.
public abstract class AppTest {
    static {
        // Retrofit posts its callbacks to the main looper only on Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        // The device's clock reads between 12:00 and 13:00 whenever the tests run, so the times of a day (office hours
        // around now, a check-in half an hour back) stay within that day. Set before any date format is made.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - System.currentTimeMillis() / 3600000 % 24)));
    }

    protected static StubServer server;

    // The stand-in's netty reads the VM name once, at its first start: under "Dalvik" it takes Android paths and drops
    // every socket.io handshake reply, so it starts seeing a desktop VM.
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("java.vm.name", "OpenJDK");
        try {
            server = StubServer.start(8080, 8081);
        } finally {
            System.setProperty("java.vm.name", "Dalvik");
        }
    }

    // Each test is a new device: the app's process-wide singletons (socket, Room database, geofence flag) start afresh.
    @After
    public void endProcess() throws Exception {
        SocketManager m = SocketManager.get();
        if (m != null && m.getSocket() != null) m.getSocket().disconnect();
        setStatic(SocketManager.class, "manager", null);
        setStatic(AppDatabase.class, "INSTANCE", null);
        setStatic(EmployeeActivity.class, "isGeofenceAdded", false);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    // Runs the main looper until the condition holds; the app's network calls finish on other threads.
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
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

    // The next logIn happens on another phone, a new install: the app's local data (device record, preferences) is wiped.
    public static void otherPhone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CompletableFuture.runAsync(() -> AppDatabase.getAppDatabase(app).clearAllTables()).get(); // Room refuses the main thread
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        app.getSharedPreferences("FirstTime", 0).edit().clear().commit();
    }

    // A registered user on a new device: splash, "Already registered? Login", the Haajri ID, then the PIN; returns the home screen.
    public static Activity logIn(Store.User u) {
        u.privacyPolicy = true; // accepted on an earlier device
        Activity splash = launch(SplashActivity.class, null);
        Activity first = launch(LoginActivity.class, nextStarted(splash, LoginActivity.class));
        Activity registration = launch(RegistrationActivity.class, nextStarted(first, RegistrationActivity.class));
        registration.findViewById(R.id.goToLogIn).performClick();
        return logIn(launch(LoginActivity.class, nextStarted(registration, LoginActivity.class)), u);
    }

    // On an open login screen: the Haajri ID, then the PIN; returns the home screen.
    public static Activity logIn(LoginActivity login, Store.User u) {
        ((TextView) login.findViewById(R.id.userid_et)).setText(u.email);
        login.findViewById(R.id.login_btn).performClick();
        waitFor("PIN field", () -> login.findViewById(R.id.opt_container).getVisibility() == View.VISIBLE);
        int[] digits = {R.id.otp_one, R.id.otp_two, R.id.otp_third, R.id.otp_four}; // the fourth digit logs in
        for (int i = 0; i < 4; i++) ((TextView) login.findViewById(digits[i])).setText(String.valueOf(u.pin).substring(i, i + 1));
        Class<? extends Activity> home = u.admin ? AdminActivity.class : EmployeeActivity.class;
        return launch(home, nextStarted(login, home));
    }

    // Lays a list out (the test's looper draws no frames) and returns the view of row i, or null.
    public static View row(android.support.v7.widget.RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(i);
    }

    // Whether the app's socket is in this room of the stand-in server yet; what the server sends a room before that is lost.
    public static boolean joined(String room) {
        return !server.sockets.io.getRoomOperations(room).getClients().isEmpty();
    }

    // Starts a search as the search box does and gives the filter's worker thread time to build its result, without
    // running the main looper: the rows a list shows may change only when that result is published there. Robolectric's
    // Filter shadow runs both halves at once on the calling thread, so the framework's own filter(...) is called here.
    public static int countBeforePublish(android.support.v7.widget.RecyclerView.Adapter<?> adapter, android.widget.Filter filter, String query) throws InterruptedException {
        Shadow.directlyOn(filter, android.widget.Filter.class, "filter", ClassParameter.from(CharSequence.class, query),
                ClassParameter.from(android.widget.Filter.FilterListener.class, null));
        Thread.sleep(500);
        return adapter.getItemCount();
    }
}
