package com.jalmelor.lockscreen.lockscreen.weather.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.jalmelor.lockscreen.lockscreen.weather.WeatherAnimView;

/**
 * Base of the weather animations. rotateAnimator plays the intro; when it ends (not when it is
 * cancelled) slowAnimator swings back and forth until the next startAnimation().
 */
public abstract class WeatherAnim {
	protected ValueAnimator rotateAnimator = ValueAnimator.ofFloat(0f, 1f);
	protected ValueAnimator slowAnimator = ValueAnimator.ofFloat(0f, 1f);
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	protected Point screenSize = new Point();

	public WeatherAnim(WeatherAnimView animationView) {
		DisplayMetrics metrics = animationView.getResources().getDisplayMetrics();
		screenSize.set(metrics.widthPixels, metrics.heightPixels);

		slowAnimator.setRepeatCount(ValueAnimator.INFINITE);
		slowAnimator.setRepeatMode(ValueAnimator.REVERSE);
		rotateAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationStart(Animator animation) {
				cancelled = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					slowAnimator.start();
				}
			}
		});
	}

	/**
	 * Stops the slow swing; subclasses start their intro after this.
	 */
	public void startAnimation() {
		slowAnimator.cancel();
	}

	/**
	 * Stops both animators; a cancelled intro does not hand on to the slow swing.
	 */
	public void stopAnimation() {
		rotateAnimator.cancel();
		slowAnimator.cancel();
	}

	public boolean isRunning() {
		return rotateAnimator.isRunning() || slowAnimator.isRunning();
	}

	/** Draws the first pose, before the animation starts. */
	public abstract void drawRotated(Canvas canvas);

	/** Draws the pose of the latest animator update, while an animator runs. */
	public abstract void drawCached(Canvas canvas);

	/** Draws the last pose, once the animators have stopped. */
	public abstract void drawIdle(Canvas canvas);
}
