/*
 * Launches FirstLaunchActivity with the package's own launcher intent and checks where each launch
 * leads. On a first launch it starts LockService, shows the R.id.j7 view, and after three to four
 * seconds opens SettingMainActivity with EXTRA_IS_FIRST_LAUNCH set and finishes. Later launches
 * finish at once and open settings without that extra. They start LockService only until the
 * settings' lock switch is clicked, which stops it.
 */
package com.jalmelor.lockscreen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jalmelor.lockscreen.LockService;
import com.jalmelor.lockscreen.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity launch() {
        // The intent comes from the package manager, so the activity sees what a tap on the home
        // screen icon would send.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(FirstLaunchActivity.class, launcher).setup().get();
    }

    private String classOf(Intent intent) {
        // A null intent gives null, so assertNull can check that nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchPlaysTheIntroThenOpensSettings() {
        Activity intro = launch();
        assertEquals(LockService.class.getName(), classOf(shadowOf(app).getNextStartedService()));
        assertFalse(intro.isFinishing());
        assertTrue(intro.findViewById(R.id.j7).isShown());

        // Nothing is started at 3 s, but one more second starts settings, so the intro ends
        // between 3 and 4 s after launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingMainActivity.class.getName(), classOf(settings));
        assertTrue(settings.getBooleanExtra("EXTRA_IS_FIRST_LAUNCH", false));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterLaunchesGoStraightToSettingsAndStartTheServiceOnlyWhileTheLockIsOn() {
        launch();
        // Plays the first launch through its 4 s intro. The recorded starts are then cleared, so
        // the assertions below see only what later launches start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();

        // isFinishing is checked straight after setup, so a later launch finishes without waiting.
        assertTrue(launch().isFinishing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingMainActivity.class.getName(), classOf(settings));
        assertFalse(settings.hasExtra("EXTRA_IS_FIRST_LAUNCH"));
        assertEquals(LockService.class.getName(), classOf(shadowOf(app).getNextStartedService()));

        Activity settingsScreen = Robolectric.buildActivity(SettingMainActivity.class, settings).setup().get();
        // The service was running, so clicking the switch turns the lock off and stops
        // LockService.
        settingsScreen.findViewById(R.id.lock_switch).performClick();
        assertEquals(LockService.class.getName(), classOf(shadowOf(app).getNextStoppedService()));

        assertTrue(launch().isFinishing());
        assertEquals(SettingMainActivity.class.getName(), classOf(shadowOf(app).getNextStartedActivity()));
        // With the lock off, a launch starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void settingsEntryOpensTheAppChooser() {
        Activity settingsScreen = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        settingsScreen.findViewById(R.id.choose_apps).performClick();
        // Clicking the choose_apps view opens AppsSelectActivity.
        assertEquals(AppsSelectActivity.class.getName(), classOf(shadowOf(app).getNextStartedActivity()));
    }
}
