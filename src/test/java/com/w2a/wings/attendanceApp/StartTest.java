package com.w2a.wings.attendanceApp;

import android.content.Intent;
import android.os.Looper;

import com.w2a.wings.attendanceApp.activity.LoginActivity;
import com.w2a.wings.attendanceApp.activity.RegistrationActivity;
import com.w2a.wings.attendanceApp.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    // A new user: the splash asks the directory for the server, passes the version check, and login sends a first run to registration.
    @Test
    public void firstStartReachesRegistration() {
        SplashActivity splash = launch(SplashActivity.class, null);
        Intent login = nextStarted(splash, LoginActivity.class);
        LoginActivity loginActivity = launch(LoginActivity.class, login);
        nextStarted(loginActivity, RegistrationActivity.class);
        assertTrue(loginActivity.isFinishing());
    }

    // A server version above the app's own shows the update sheet and never opens login.
    @Test
    public void newerServerVersionStopsAtSplash() {
        server.store.versionCode = 89;
        try {
            SplashActivity splash = launch(SplashActivity.class, null);
            waitFor("update sheet", () -> splash.getWindow() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
            assertTrue(org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() == null);
        } finally {
            server.store.versionCode = 88;
        }
    }

    // A directory that keeps answering with an error is asked again only after a pause, and no more once the splash is closed.
    @Test
    public void failingDirectoryIsAskedAgainAfterPauseUntilSplashCloses() throws Exception {
        AtomicInteger asks = new AtomicInteger();
        answering("getBaseUrl", r -> {
            asks.incrementAndGet();
            return StubServer.Reply.json(500, StubServer.obj());
        }, () -> {
            SplashActivity splash = launch(SplashActivity.class, null);
            waitFor("the first ask", () -> asks.get() >= 1);
            waitMillis(2000); // the reply is handled; the app's clock stands still
            assertEquals(1, asks.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor("the second ask", () -> asks.get() >= 2);
            waitMillis(2000);
            splash.finish();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            waitMillis(1000);
            assertEquals(2, asks.get());
        });
    }

    // A directory reply without the server's URLs, or with no body, closes the splash instead of crashing the app.
    @Test
    public void directoryReplyWithoutUrlsClosesSplash() throws Exception {
        for (StubServer.Reply reply : new StubServer.Reply[]{StubServer.Reply.json(200, StubServer.obj()), new StubServer.Reply(204, "application/json", new byte[0])}) {
            answering("getBaseUrl", r -> reply, () -> {
                SplashActivity splash = launch(SplashActivity.class, null);
                waitFor("splash closed", splash::isFinishing);
                assertNull(shadowOf(splash).peekNextStartedActivity());
            });
        }
    }

    // Puts a handler in front of the stand-in's own one for a path while the body runs.
    @SuppressWarnings("unchecked")
    private static void answering(String path, StubServer.Handler handler, Runnable body) throws Exception {
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        List<Object> routes = (List<Object>) f.get(server);
        server.route(path, handler);
        routes.add(0, routes.remove(routes.size() - 1));
        try {
            body.run();
        } finally {
            routes.remove(0);
        }
    }

    // Runs the main looper for this long in real time, without moving the app's clock.
    private static void waitMillis(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(ms + " ms", () -> System.currentTimeMillis() > end);
    }
}
