package com.w2a.wings.attendanceApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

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
}
