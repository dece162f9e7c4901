/*
 * Exercises DataSyncService through a bound DataSyncClient under Robolectric. The tests cover
 * storage round trips, config key paths, app choice and lock switching, app launching and
 * analytics, the weather refresh, and how calls fall back once the connection drops. Each test
 * gets a freshly bound client, and the weather property is cleared after each test so the next one
 * starts from the sunny default.
 */
package com.jalmelor.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.jalmelor.lockscreen.utils.SettingsPrefs;

@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DataSyncClient client;

    @Before
    public void bind() throws Exception {
        client = TestHost.bindSyncService();
    }

    @After
    public void clearWeather() {
        // Without this, a test that sets wind would leave later services reporting the wind icon.
        System.clearProperty("weather.condition");
    }

    @Test
    public void wallpapersAndThemesRoundTrip() {
        // Two passes show that a second write replaces the first value.
        for (String name : new String[] {"dark", "light"}) {
            client.setTheme("{\"name\":\"" + name + "\"}");
            assertEquals(name, client.getThemeInfo().getName());
            client.setWallpaper("{\"id\":\"" + name + "\"}");
            client.setWallpaperInfo("{\"info\":\"" + name + "\"}");
            assertEquals("{\"id\":\"" + name + "\"}", client.getCurrentWallpaperInfo());
            assertEquals("{\"info\":\"" + name + "\"}", client.getWallpaperInfo());
        }
        client.setTheme("not json");
        // The client reports a theme that is not valid JSON as null instead of throwing.
        assertNull(client.getThemeInfo());
    }

    @Test
    public void configKeyPathsAreWalked() {
        // These expectations follow the contents of res/raw/config.json: Application.Weather is an
        // array, Version is the number 1 and Name is the string "Lock Screen".
        assertEquals(Arrays.asList("sunny", "wind"), client.queryKeys("Application", "Weather"));
        assertNull(client.queryKeys("Application", "Missing"));
        assertEquals(1, client.getIntValue(7, "Application", "Version"));
        // Name is a string, so the walk reaches Deeper with null and the default 7 comes back; in
        // the same way, the number Version gives an empty string.
        assertEquals(7, client.getIntValue(7, "Application", "Name", "Deeper"));
        assertEquals("Lock Screen", client.getStringValue("Application", "Name"));
        assertEquals("", client.getStringValue("Application", "Version"));
    }

    @Test
    public void chosenAppsAndLockSettingGoThroughTheApp() {
        client.updateItem("com.example.mail");
        client.updateItem("com.example.maps");
        client.removeItem("com.example.mail");
        assertEquals(Collections.singletonList("com.example.maps"), client.getList());
        // The client and AppManager read the same stored set.
        assertEquals(Collections.singletonList("com.example.maps"), AppManager.getInstance().getSelectedApps());
        client.removeItem("com.example.maps");
        assertEquals(Collections.emptyList(), client.getList());

        client.setEnabled(false);
        assertFalse(SettingsPrefs.isLockEnabled());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Cleared so that the next started service seen is the one that setEnabled(true) starts.
        shadowOf(app).clearStartedServices();
        client.setEnabled(true);
        assertTrue(SettingsPrefs.isLockEnabled());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        client.setNotificationAccess(3);
        assertEquals(3, app.getSharedPreferences("notification", Context.MODE_PRIVATE).getInt("access_code", 0));
    }

    @Test
    public void appsOpenOrGoToTheStoreAndEventsReachAnalytics() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.mail");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.mail";
        info.activityInfo.name = "com.example.mail.Inbox";
        // Registering a launcher activity lets getLaunchIntentForPackage find one for
        // com.example.mail; com.example.absent has none and falls back to the store link.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);

        client.browseOrOpenApp("com.example.mail");
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Inbox"), shadowOf(app).getNextStartedActivity().getComponent());
        client.browseOrOpenApp("com.example.absent");
        assertEquals("market://details?id=com.example.absent", shadowOf(app).getNextStartedActivity().getDataString());

        client.recordGAEvent(12, "lock", "unlock", "swipe");
        client.recordEvent(13, "open", Arrays.asList("a", "b"));
        // Collected as a set because only the messages are checked, not their order; the meta list
        // prints as [a, b].
        HashSet<String> logged = new HashSet<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            logged.add(item.msg);
        }
        assertEquals(new HashSet<String>(Arrays.asList("12 lock unlock swipe", "13 open [a, b]")), logged);
    }

    @Test
    public void weatherChangesAreSeenAfterSync() {
        assertEquals(R.drawable.weather_icon_sunny, client.getWeatherIconResId());
        System.setProperty("weather.condition", "wind");
        // The icon is read only at service creation and on sync, so changing the condition alone
        // shows nothing yet.
        assertEquals(R.drawable.weather_icon_sunny, client.getWeatherIconResId());
        client.sync();
        assertEquals(R.drawable.weather_icon_wind, client.getWeatherIconResId());
    }

    @Test
    public void listenersHearTheConnectionAndCallsFallBackOnceItIsGone() {
        final int[] connected = {0};
        DataSyncClient.ConnectionListener listener = new DataSyncClient.ConnectionListener() {
            @Override
            public void onConnected() {
                connected[0]++;
            }

            @Override
            public void onDisconnected() {
                connected[0]--;
            }
        };
        client.addListener(listener);
        // Adding a listener to a client that is already connected calls onConnected at once.
        assertEquals(1, connected[0]);

        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // Disconnects through the connection the service was bound with, as the system does when a
        // bound service dies.
        connection.onServiceDisconnected(new ComponentName(app, DataSyncService.class));
        assertEquals(0, connected[0]);
        // With no service, the client returns null for these, the caller's default for ints and an
        // empty string for strings.
        assertNull(client.getCurrentWallpaperInfo());
        assertNull(client.getList());
        assertEquals(5, client.getIntValue(5, "Application", "Version"));
        assertEquals("", client.getStringValue("Application", "Name"));
        // The fallback icon loads as a drawable, as the service's icons do.
        assertNotNull(app.getDrawable(client.getWeatherIconResId()));
    }
}
