package com.jalmelor.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part that the tests share: a fresh DataSyncClient for each test (the sandbox keeps
 * statics between tests), and binding DataSyncService the way the system would.
 */
final class TestHost {

    static void resetClient() throws Exception {
        Field instance = DataSyncClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the clock on a frame at a time, as a screen would (with ShadowChoreographer paused). */
    static void runFrames(long millis) {
        for (long ms = 0; ms < millis; ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Binds a newly created DataSyncService and connects DataSyncClient to it. */
    static DataSyncClient bindSyncService() throws Exception {
        resetClient();
        Application app = RuntimeEnvironment.getApplication();
        DataSyncService service = Robolectric.buildService(DataSyncService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataSyncService.class), service.onBind(null));
        DataSyncClient.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        return DataSyncClient.getInstance();
    }
}
