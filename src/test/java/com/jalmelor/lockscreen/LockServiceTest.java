/*
 * Tests LockService and LockScreenActivity under Robolectric. The first test creates the service,
 * checks its foreground notification and the first service it starts, then sends screen-off
 * broadcasts before and after destroying it. The weather tests set the weather.condition property,
 * connect a fresh DataSyncClient, build LockScreenActivity and draw its weather view into
 * DrawnBitmaps. DrawnBitmaps records the last matrix or destination rectangle each bitmap was
 * drawn with. advance runs the main looper on in 16 ms frames and then draws again, so angles and
 * sizes can be read at chosen times.
 */
package com.jalmelor.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

import com.jalmelor.lockscreen.lockscreen.LockScreenActivity;
import com.jalmelor.lockscreen.lockscreen.weather.WeatherBitmaps;
import com.jalmelor.lockscreen.setting.SettingMainActivity;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearWeather() {
        // System properties are shared by the whole test JVM, so a condition left set here would
        // carry into later tests.
        System.clearProperty("weather.condition");
    }

    @Test
    public void serviceRunsInForegroundAndShowsTheLockScreenWhenTheScreenTurnsOff() throws Exception {
        // Clears DataSyncClient's static instance so this test doesn't reuse a client connected in
        // an earlier test.
        TestHost.resetClient();
        ServiceController<LockService> controller = Robolectric.buildService(LockService.class).create();
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.es), shadowOf(notification).getContentTitle());
        assertEquals(app.getString(R.string.er), shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SettingMainActivity.class.getName(), tap.getComponent().getClassName());
        // getNextStartedService removes the oldest recorded start, so DataSyncService must be the
        // first service start recorded once create has run.
        assertEquals(DataSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The screen-off broadcast is delivered through the main looper; idling runs the receiver
        // so the activity start gets recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        controller.destroy();
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        // The earlier activity start was already taken from the queue, so a null here means the
        // destroyed service no longer reacts to screen-off.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sunnyLightSwingsInThenSwingsSlowly() throws Exception {
        // With the choreographer paused, frames run only as runFrames moves the clock, so the test
        // sets how much animation time passes.
        ShadowChoreographer.setPaused(true);
        DrawnBitmaps drawn = drawLockScreen("sunny");
        Bitmap light = WeatherBitmaps.getBitmap(R.drawable.weather_detail_sunny_bg_light);
        // Before any frame has run, the light is drawn at about 50 degrees, within half a degree.
        assertEquals(50f, drawn.angleOf(light), 0.5f);

        // runFrames steps 16 ms while its count is below 1200, which is 75 frames or 1200 ms, so
        // the swing-in must be partway: strictly between 31 and 49 degrees.
        drawn.advance(Duration.ofMillis(1200));
        float midIntro = drawn.angleOf(light);
        assertTrue("mid-intro angle " + midIntro, midIntro < 49f && midIntro > 31f);

        // 1500 ms gives 94 frames (1504 ms) and 3000 ms gives 188 frames (3008 ms). After about
        // 2.7 s the angle must be below 31. After about 5.7 s it must have moved more than a
        // degree past that, but no further than 45.
        drawn.advance(Duration.ofMillis(1500));
        float introEnd = drawn.angleOf(light);
        drawn.advance(Duration.ofMillis(3000));
        float swinging = drawn.angleOf(light);
        assertTrue("intro ends near 30, was " + introEnd, introEnd < 31f);
        assertTrue("slow swing moves on from 30, was " + swinging, swinging > introEnd + 1f && swinging <= 45f);
    }

    @Test
    public void windSpansTheScreenAndATapCloses() throws Exception {
        DrawnBitmaps drawn = drawLockScreen("wind");
        // 100 ms is 7 frames (112 ms) before the second draw records the wind bitmap's destination
        // rectangle.
        drawn.advance(Duration.ofMillis(100));
        Rect wind = drawn.rects.get(WeatherBitmaps.getBitmap(R.drawable.weather_detail_wind_bg));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, wind.width());

        // Clicking the weather view is expected to finish the activity.
        drawn.activity.findViewById(R.id.weather_view).performClick();
        assertTrue(drawn.activity.isFinishing());
    }

    private DrawnBitmaps drawLockScreen(String condition) throws Exception {
        // The property is set before the sync service and the activity are built, so the condition
        // is in place during setup.
        System.setProperty("weather.condition", condition);
        TestHost.bindSyncService();
        DrawnBitmaps drawn = new DrawnBitmaps(Robolectric.buildActivity(LockScreenActivity.class).setup().get());
        // View.draw sends the view's bitmap draws to the overrides below; nothing is painted,
        // because they don't call super.
        drawn.activity.findViewById(R.id.weather_view).draw(drawn);
        return drawn;
    }

    /** A canvas that keeps where the lock screen's view drew each bitmap. */
    private static class DrawnBitmaps extends Canvas {
        final LockScreenActivity activity;
        /**
         * Keyed by bitmap. Each new draw of a bitmap replaces its entry, so only its latest
         * placement is kept.
         */
        final Map<Bitmap, Matrix> matrices = new HashMap<Bitmap, Matrix>();
        final Map<Bitmap, Rect> rects = new HashMap<Bitmap, Rect>();

        DrawnBitmaps(LockScreenActivity activity) {
            this.activity = activity;
        }

        void advance(Duration time) {
            TestHost.runFrames(time.toMillis());
            activity.findViewById(R.id.weather_view).draw(this);
        }

        /**
         * For a rotation θ with scale s, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so atan2 gives
         * θ whatever s is. For example, s = 2 and θ = 30° give 1.732 and 1, and atan2(1, 1.732) =
         * 30°. A bitmap not yet drawn with a matrix causes a NullPointerException.
         */
        float angleOf(Bitmap bitmap) {
            float[] values = new float[9];
            matrices.get(bitmap).getValues(values);
            return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
            // The matrix is copied so that later changes to the caller's matrix don't alter what
            // was recorded.
            matrices.put(bitmap, new Matrix(matrix));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            // Only the destination is kept; the source rectangle is ignored.
            rects.put(bitmap, new Rect(dst));
        }
    }
}
