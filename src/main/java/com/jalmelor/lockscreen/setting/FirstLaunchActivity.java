/*
 * Decides at launch whether to start the lock service and whether to play a one-time intro, then
 * hands over to SettingMainActivity. onCreate calls checkLaunchState, which either sets the intro
 * layout and leaves the activity open, or starts settings and finishes at once. When the intro
 * layout is set, onResume schedules the intro through one Handler: a frame animation, a circle
 * animation with an animator set of text and icon fades, and a shadow animation. When the set
 * ends, settings open with a first-launch flag, and onDestroy drops any steps still pending.
 */
package com.jalmelor.lockscreen.setting;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmelor.lockscreen.LockService;
import com.jalmelor.lockscreen.R;
import com.jalmelor.lockscreen.utils.NotificationPrefs;
import com.jalmelor.lockscreen.utils.SettingsPrefs;
import com.jalmelor.lockscreen.setting.view.CircleView;
import com.jalmelor.lockscreen.setting.view.ShadowView;

public class FirstLaunchActivity extends com.ihs.app.framework.a.a_2 {

    /**
     * Created with the activity on the main thread, so every posted step runs on the UI thread.
     */
    private Handler handler = new Handler();

    private boolean introShowing = false;
    private boolean introFinished = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLaunchState();
    }

    private void checkLaunchState() {
        // On the very first run the flag is set and the service starts whatever the lock setting
        // is; on later runs it starts only when the lock is enabled.
        if (!SettingsPrefs.isServiceInitialized()) {
            SettingsPrefs.setServiceInitialized(true);
            startService(LockService.getServiceIntent());
        } else {
            if (SettingsPrefs.isLockEnabled()) {
                startService(LockService.getServiceIntent());
            }
        }

        // The flag is saved before the intro plays, so the intro appears at most once even if the
        // user leaves it mid-way; the next launch goes straight to settings.
        if (!SettingsPrefs.isFirstLaunchDone()) {
            SettingsPrefs.setFirstLaunchDone(true);
            SettingsPrefs.onFirstLaunch();

            setContentView(R.layout.b4);
            introShowing = true;
            // Returning here skips finish, so the activity stays open to play the intro.
            return;
        } else {
            startActivity(new Intent(this, SettingMainActivity.class));
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume of the launch that set the intro layout gets here, and the views
        // below exist only in that layout.
        if (introShowing) {
            introShowing = false;
            final CircleView circleView = (CircleView) findViewById(R.id.j6);
            final ImageView iconView = (ImageView) findViewById(R.id.j7);
            final ShadowView shadowView = (ShadowView) findViewById(R.id.j_);
            final TextView titleView = (TextView) findViewById(R.id.j8);
            final TextView subtitleView = (TextView) findViewById(R.id.j9);

            // Hardware layers are requested only on API 17 and above.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                circleView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                shadowView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            // The text starts 13% larger and 13 px higher, and the in animations bring it back to
            // normal size and place over 600 ms. Holders given a single value take the current
            // value as their start.
            titleView.setScaleX(1.13f);
            titleView.setScaleY(1.13f);
            titleView.setTranslationY(-13f);
            Animator inTitleAnim = ObjectAnimator.ofPropertyValuesHolder(titleView,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f));
            inTitleAnim.setDuration(600);

            Animator outTitleAnim = ObjectAnimator.ofPropertyValuesHolder(titleView,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 18f));
            outTitleAnim.setDuration(600);
            // Delays count from the set's start: the title and icon hold for 1550 ms before fading
            // out, and the subtitle for 1700 ms.
            outTitleAnim.setStartDelay(1100 + 450);

            subtitleView.setScaleX(1.1f);
            subtitleView.setScaleY(1.1f);
            subtitleView.setTranslationY(-13f);
            Animator inSubtitleAnim = ObjectAnimator.ofPropertyValuesHolder(subtitleView,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f));
            inSubtitleAnim.setDuration(650);
            inSubtitleAnim.setStartDelay(50);

            Animator outSubtitleAnim = ObjectAnimator.ofPropertyValuesHolder(subtitleView,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 18f));
            outSubtitleAnim.setDuration(600);
            outSubtitleAnim.setStartDelay(1150 + 550);

            Animator outIconAnim = ObjectAnimator.ofPropertyValuesHolder(iconView,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f));
            outIconAnim.setDuration(1000);
            outIconAnim.setInterpolator(new DecelerateInterpolator());
            outIconAnim.setStartDelay(1100 + 450);

            final AnimatorSet introAnimSet = new AnimatorSet();
            introAnimSet.playTogether(inTitleAnim, inSubtitleAnim, outTitleAnim, outSubtitleAnim, outIconAnim);

            iconView.setImageResource(R.drawable.d0);
            // The resource must be an animation-list drawable, otherwise this cast throws.
            final AnimationDrawable animationDrawable = (AnimationDrawable) iconView.getDrawable();

            // Timeline from onResume: the frames start at 500 ms, the circle and the set at 1200
            // ms, and the shadow at 2800 ms. That is 1600 ms into the set, 50 ms after the title
            // and icon begin to fade.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            }, 500);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    circleView.playAnimation();
                    introAnimSet.start();
                }

            }, 1200);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shadowView.playAnimation();
                }
            }, 1200 + 1150 + 450);


            // The set ends when its longest child, the icon fade, ends at 1550 + 1000 = 2550 ms
            // into the set, which is 3750 ms after resume; settings then open 100 ms later, near
            // 3850 ms.
            introAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Back may have closed the intro already; then settings stay closed.
                    if (isFinishing()) {
                        return;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            com.ihs.commons.f.e.e("isNotificationListeningEnabled " + NotificationPrefs.isNotificationListeningEnabled(FirstLaunchActivity.this));
                            openSettings();
                        }
                    }, 100);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending post, so none of the delayed intro steps, and not the settings
        // opening, runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void openSettings() {
        Intent intent = new Intent(FirstLaunchActivity.this, SettingMainActivity.class);
        // Marks the settings screen as reached from the intro; the plain launch path in
        // checkLaunchState starts it without this extra.
        intent.putExtra("EXTRA_IS_FIRST_LAUNCH", true);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing after the start keeps the intro out of the back stack, so Back from settings
        // does not return to it.
        finish();
    }
}
