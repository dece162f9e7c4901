/*
 * Tests AppsSelectActivity against launcher apps that are registered through the shadow package
 * manager before each test. AsyncTask work runs inline unless a test redirects it. Rows are found
 * by the label text in each laid-out child of the RecyclerView. The tests cover the list order and
 * the toolbar button, a selection that is stored in AppManager and survives reopening, and a
 * reload that reaches the adapter only once its result is delivered on the main looper. Logged
 * analytics events are read back from ShadowLog.
 */
package com.jalmelor.lockscreen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.jalmelor.lockscreen.AppManager;
import com.jalmelor.lockscreen.R;

@RunWith(RobolectricTestRunner.class)
public class AppsSelectTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        // The labels mix case ("apple" is lowercase), so the order test can tell a sort that
        // ignores case from a plain string sort.
        for (String label : new String[] {"Zebra", "apple", "Mango"}) {
            install(label);
        }
        // The list loads on an AsyncTask: run it at once, as a quick phone would.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Registers a launcher activity for the label. For example, "Mango" gives the package
     * com.example.mango and the activity com.example.mango.Main. ResolveInfo.loadLabel returns
     * nonLocalizedLabel when it is set.
     */
    private void install(String label) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + label.toLowerCase();
        info.activityInfo.name = info.activityInfo.packageName + ".Main";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    private AppsSelectActivity open() {
        AppsSelectActivity activity = Robolectric.buildActivity(AppsSelectActivity.class).setup().get();
        // Idling delivers anything the load posts to the main looper, so the rows are bound before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Searches only the child views the RecyclerView has laid out, not the whole adapter, and
     * fails the test if the label isn't among them.
     */
    private View row(AppsSelectActivity activity, String label) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.mc);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.equals(((TextView) list.getChildAt(i).findViewById(R.id.hi)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(label + " is not listed");
    }

    /**
     * Returns the newest message logged under the "Analytics" tag; it throws
     * IndexOutOfBoundsException if none was logged.
     */
    private String lastEvent() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Analytics");
        return events.get(events.size() - 1).msg;
    }

    @Test
    public void listsTheAppsSortedByFirstLetter() {
        AppsSelectActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.mc);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.hi)).getText().toString());
        }
        // A plain string sort would put "apple" last, because uppercase letters come before
        // lowercase ones; here it comes first, so case is ignored. "Lock Screen" is listed as well
        // as the three installed apps.
        assertEquals(Arrays.asList("apple", "Lock Screen", "Mango", "Zebra"), labels);
        assertEquals(View.GONE, activity.findViewById(R.id.ho).getVisibility());

        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.gi);
        // Clicks every ImageButton directly inside the toolbar. The activity must then finish and
        // log "548 ", trailing space included.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals("548 ", lastEvent());
    }

    @Test
    public void aToggleIsSavedAndShownAgainAfterReopening() {
        AppsSelectActivity activity = open();
        // Clicking a row selects the app by its package name and logs "547 Selected".
        row(activity, "Mango").performClick();
        assertEquals(Collections.singletonList("com.example.mango"), AppManager.getInstance().getSelectedApps());
        assertEquals("547 Selected", lastEvent());

        // Back finishes the activity with a0 as the enter transition and a4 as the exit
        // transition.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.a0, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.a4, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

        // A new activity instance shows Mango still checked, so the selection outlives the first
        // activity. Clicking the CompoundButton itself then unselects it.
        AppsSelectActivity reopened = open();
        CompoundButton mango = (CompoundButton) row(reopened, "Mango").findViewById(R.id.hj);
        assertTrue(mango.isChecked());
        mango.performClick();
        assertEquals(Collections.emptyList(), AppManager.getInstance().getSelectedApps());
        assertEquals("547 Unselected", lastEvent());
    }

    @Test
    public void aReloadChangesTheShownListOnlyWhenItIsDone() {
        // This first load runs inline through the executor set in installApps.
        ActivityController<AppsSelectActivity> controller = Robolectric.buildActivity(AppsSelectActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Kiwi is added after the first load, so only a reload can list it.
        install("Kiwi");
        List<Runnable> background = new ArrayList<Runnable>();
        // From here on, background work is queued rather than run, so the test decides when the
        // load happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Restarting is expected to queue a load; get(0) throws if nothing was queued.
        controller.pause().stop().restart();
        background.get(0).run();

        // Loaded but not yet reported back: what the list shows must not have changed under it.
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.mc);
        // Three installed apps plus "Lock Screen" make 4; Kiwi would make 5.
        assertEquals(4, list.getAdapter().getItemCount());

        // Idling delivers the reload's result, after which Kiwi is laid out among 5 rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getChildCount());
        row(controller.get(), "Kiwi");
    }
}
