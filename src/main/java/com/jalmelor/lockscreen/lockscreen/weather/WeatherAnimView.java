package com.jalmelor.lockscreen.lockscreen.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.jalmelor.lockscreen.R;
import com.jalmelor.lockscreen.lockscreen.weather.animation.SunnyWeatherAnim;
import com.jalmelor.lockscreen.lockscreen.weather.animation.WeatherAnim;
import com.jalmelor.lockscreen.lockscreen.weather.animation.WindWeatherAnim;

/**
 * Plays the animation of the weather icon it is given: sunny or wind. Other icons draw nothing.
 */
public class WeatherAnimView extends View {
	private WeatherAnim weatherAnim;
	private boolean started;

	public WeatherAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates the animation for the icon and starts it from the next frame on, so the first frame
	 * shows the starting pose.
	 */
	public void setWeather(int weatherIconResId) {
		// The slow swing repeats without end, so an animation that is replaced is stopped.
		if (weatherAnim != null) {
			weatherAnim.stopAnimation();
		}
		if (weatherIconResId == R.drawable.weather_icon_sunny) {
			weatherAnim = new SunnyWeatherAnim(this);
		} else if (weatherIconResId == R.drawable.weather_icon_wind) {
			weatherAnim = new WindWeatherAnim(this);
		} else {
			weatherAnim = null;
		}
		started = false;
		invalidate();
		if (weatherAnim != null) {
			final WeatherAnim anim = weatherAnim;
			post(new Runnable() {
				@Override
				public void run() {
					// A later setWeather replaces the animation before this one starts.
					if (anim == weatherAnim) {
						started = true;
						anim.startAnimation();
					}
				}
			});
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (weatherAnim != null) {
			weatherAnim.stopAnimation();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (weatherAnim == null) {
			return;
		}
		if (!started) {
			weatherAnim.drawRotated(canvas);
		} else if (weatherAnim.isRunning()) {
			weatherAnim.drawCached(canvas);
		} else {
			weatherAnim.drawIdle(canvas);
		}
	}
}
