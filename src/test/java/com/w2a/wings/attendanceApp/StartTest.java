package com.w2a.wings.attendanceApp;

import android.content.Intent;

import com.w2a.wings.attendanceApp.activity.LoginActivity;
import com.w2a.wings.attendanceApp.activity.RegistrationActivity;
import com.w2a.wings.attendanceApp.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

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
}
