/*
 * Draws one wind bitmap stretched to the full screen width, 80dp from the top; all three draw
 * modes paint the same still image, and no animator is used.
 */
package com.jalmelor.lockscreen.lockscreen.weather.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.jalmelor.lockscreen.R;
import com.jalmelor.lockscreen.utils.DimenUtils;
import com.jalmelor.lockscreen.lockscreen.weather.WeatherAnimView;
import com.jalmelor.lockscreen.lockscreen.weather.WeatherBitmaps;

public class WindWeatherAnim extends WeatherAnim {
    private Bitmap windBitmap;
    private int windY;
    private Rect windRect;

    public WindWeatherAnim(WeatherAnimView animationView) {
        super(animationView);
        windRect = new Rect();
        windY = DimenUtils.dpToPx(animationView.getContext(), 80f);
        windBitmap = WeatherBitmaps.getBitmap(R.drawable.weather_detail_wind_bg);
    }

    @Override
    public void drawRotated(Canvas canvas) {
        drawWind(canvas);
    }

    @Override
    public void drawCached(Canvas canvas) {
        drawWind(canvas);
    }

    @Override
    public void drawIdle(Canvas canvas) {
        drawWind(canvas);
    }

    // Scales the bitmap to the full screen width, keeping its aspect ratio.
    private void drawWind(Canvas canvas) {
        // The height follows the bitmap's aspect ratio: a 720×360 bitmap on a 1080 px wide screen
        // gives a rect from windY to windY + 540. The rect is rebuilt on each draw from the
        // inherited screenSize.
        windRect.set(0, windY, screenSize.x, windY + (int) (screenSize.x * ((float) windBitmap.getHeight() / windBitmap.getWidth())));
        // A recycled bitmap is skipped because drawing it would throw.
        if (!windBitmap.isRecycled()) {
            canvas.drawBitmap(windBitmap, null, windRect, paint);
        }
    }
}
