/*
 * Draws a sunny scene from four bitmaps: a sun fixed at the top right, plus a light beam and two
 * hexagons that turn around one point on the right screen edge. The constructor loads the bitmaps
 * and works out positions from the screen width and the sun height. It then hooks two inherited
 * animators, and on each frame they rebuild three shared matrices and invalidate the view. The
 * intro animator swings the group from 50° to 30° while the hexagons drift apart. The slow
 * animator starts from that end pose, swings to 45° and brings the hexagons back, and drawCached
 * and drawIdle replay whatever the matrices last held.
 */
package com.jalmelor.lockscreen.lockscreen.weather.animation;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jalmelor.lockscreen.R;
import com.jalmelor.lockscreen.utils.DimenUtils;
import com.jalmelor.lockscreen.lockscreen.weather.WeatherAnimView;
import com.jalmelor.lockscreen.lockscreen.weather.WeatherBitmaps;

public class SunnyWeatherAnim extends WeatherAnim {
    private Bitmap sunBitmap;
    private Bitmap lightBitmap;
    private Bitmap bigHexBitmap;
    private Bitmap smallHexBitmap;

    /**
     * Vertical coordinate of the shared rotation pivot, and also the top offset where the light
     * beam is placed; 20dp.
     */
    private int pivotY;

    private int centerX;
    private int sunWidth;
    private int sunLeft;

    private int lightWidth;
    private int lightLeft;

    /**
     * How far each hexagon drifts during either animator; in the intro the big one moves down and
     * the small one up, and the slow phase reverses this.
     */
    private int travelDistance;
    private int bigHexTop;
    private int smallHexTop;

    private float startAngle = 50;              // the intro animation rotates from startAngle down to startAngle - angleRange
    private float angleRange = 20;

    private float baseAngle = startAngle - angleRange;        // the slow animation rotates from baseAngle up to baseAngle + angleStep
    private float angleStep = 15;

    private Matrix lightMatrix;
    private Matrix bigHexMatrix;
    private Matrix smallHexMatrix;

    public SunnyWeatherAnim(WeatherAnimView animationView) {
        super(animationView);
        pivotY = DimenUtils.dpToPx(animationView.getContext(), 20f);
        travelDistance = DimenUtils.dpToPx(animationView.getContext(), 20f);

        // Holds the full screen width, so every x worked out from it is relative to the right
        // screen edge, and the pivot (centerX, pivotY) sits on that edge.
        centerX = DimenUtils.getScreenWidth(animationView.getContext());
        sunBitmap = WeatherBitmaps.getBitmap(R.drawable.weather_detail_sunny_bg_sun);
        lightBitmap = WeatherBitmaps.getBitmap(R.drawable.weather_detail_sunny_bg_light);
        bigHexBitmap = WeatherBitmaps.getBitmap(R.drawable.weather_detail_sunny_bg_hexagon_big);
        smallHexBitmap = WeatherBitmaps.getBitmap(R.drawable.weather_detail_sunny_bg_hexagon_small);

        sunWidth = sunBitmap.getWidth();
        // Puts the sun's right side flush with the screen's right edge: a 1080 px screen and a 400
        // px sun give a left of 680.
        sunLeft = centerX - sunWidth;

        lightWidth = lightBitmap.getWidth();
        // Centres the beam horizontally on the right edge; integer division drops the half pixel,
        // so a width of 301 gives 1080 - 150 = 930.
        lightLeft = centerX - lightWidth / 2;

        // The big hexagon's top sits 60dp above the sun's bottom and the small one's 80dp above
        // it, so the small one starts 20dp higher.
        bigHexTop = sunBitmap.getHeight() - DimenUtils.dpToPx(animationView.getContext(), 60f);
        smallHexTop = sunBitmap.getHeight() - DimenUtils.dpToPx(animationView.getContext(), 80f);

        lightMatrix = new Matrix();
        bigHexMatrix = new Matrix();
        smallHexMatrix = new Matrix();

        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float currentValue = (Float) animation.getAnimatedValue();
                lightMatrix.reset();
                bigHexMatrix.reset();
                smallHexMatrix.reset();

                // setTranslate replaces the whole matrix with the placement, and postRotate then
                // turns the placed bitmap about the screen pivot rather than its own corner.
                // Calling them the other way round would lose the rotation, because setTranslate
                // resets the matrix. A value of 0.5 gives 50 - 20 × 0.5 = 40°.
                lightMatrix.setTranslate(lightLeft, pivotY);
                lightMatrix.postRotate(startAngle - angleRange * currentValue, centerX, pivotY);
                // The big hexagon goes down by travelDistance × value while the small one goes up
                // by the same amount, and both rotate with the beam.
                bigHexMatrix.setTranslate(centerX - bigHexBitmap.getWidth() / 2, bigHexTop + travelDistance * currentValue);
                bigHexMatrix.postRotate(startAngle - angleRange * currentValue, centerX, pivotY);
                smallHexMatrix.setTranslate(centerX - smallHexBitmap.getWidth() / 2, smallHexTop - travelDistance * currentValue);
                smallHexMatrix.postRotate(startAngle - angleRange * currentValue, centerX, pivotY);

                // Each frame only updates the matrices; the bitmaps are painted on the view's next
                // draw, which this call requests.
                animationView.invalidate();
            }
        });
        // The intro takes 2.3 s and the slow swing 10 s; both ease in and out, so the pose changes
        // slowest near the ends.
        rotateAnimator.setDuration(2300);

        slowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slowAnimator.setDuration(10000);
        slowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float currentValue = (Float) animation.getAnimatedValue();
                lightMatrix.reset();
                bigHexMatrix.reset();
                smallHexMatrix.reset();

                lightMatrix.setTranslate(lightLeft, pivotY);
                // A value of 0 gives 30°, with the big hexagon at bigHexTop + travelDistance and
                // the small one at smallHexTop - travelDistance. That is exactly the intro's end
                // pose at value 1, so the slow phase continues without a jump. A value of 1 gives
                // 45° with both hexagons back at their base tops.
                lightMatrix.postRotate(baseAngle + angleStep * currentValue, centerX, pivotY);
                bigHexMatrix.setTranslate(centerX - bigHexBitmap.getWidth() / 2, bigHexTop + travelDistance - travelDistance * currentValue);
                bigHexMatrix.postRotate(baseAngle + angleStep * currentValue, centerX, pivotY);
                smallHexMatrix.setTranslate(centerX - smallHexBitmap.getWidth() / 2, smallHexTop - travelDistance + travelDistance * currentValue);
                smallHexMatrix.postRotate(baseAngle + angleStep * currentValue, centerX, pivotY);

                animationView.invalidate();
            }
        });
    }

    @Override
    public void startAnimation() {
        // A running intro is cancelled so that the new start begins again from its first frame.
        super.startAnimation();
        if (rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        rotateAnimator.start();
    }

    @Override
    public void drawRotated(Canvas canvas) {
        // All four bitmaps must be unrecycled, otherwise nothing is drawn, since drawing a
        // recycled bitmap throws.
        if (!sunBitmap.isRecycled() && !lightBitmap.isRecycled() && !bigHexBitmap.isRecycled() && !smallHexBitmap.isRecycled()) {
            canvas.drawBitmap(sunBitmap, sunLeft, 0, paint);

            // Rebuilds the shared matrices in the intro's starting pose (50°, hexagons at their
            // base tops). A later drawCached or drawIdle shows this pose until an animator frame
            // overwrites it.
            lightMatrix.setTranslate(lightLeft, pivotY);
            lightMatrix.postRotate(startAngle, centerX, pivotY);
            canvas.drawBitmap(lightBitmap, lightMatrix, paint);

            bigHexMatrix.setTranslate(centerX - bigHexBitmap.getWidth() / 2, bigHexTop);
            bigHexMatrix.postRotate(startAngle, centerX, pivotY);
            canvas.drawBitmap(bigHexBitmap, bigHexMatrix, paint);

            smallHexMatrix.setTranslate(centerX - smallHexBitmap.getWidth() / 2, smallHexTop);
            smallHexMatrix.postRotate(startAngle, centerX, pivotY);
            canvas.drawBitmap(smallHexBitmap, smallHexMatrix, paint);
        }
    }

    @Override
    public void drawCached(Canvas canvas) {
        if (!sunBitmap.isRecycled() && !lightBitmap.isRecycled() && !bigHexBitmap.isRecycled() && !smallHexBitmap.isRecycled()) {
            canvas.drawBitmap(sunBitmap, sunLeft, 0, paint);
            // Draws with the matrices as the last animator frame or drawRotated left them; before
            // either has run they are identity, which places the three bitmaps at the canvas
            // origin.
            canvas.drawBitmap(lightBitmap, lightMatrix, paint);
            canvas.drawBitmap(bigHexBitmap, bigHexMatrix, paint);
            canvas.drawBitmap(smallHexBitmap, smallHexMatrix, paint);
        }
    }

    @Override
    public void drawIdle(Canvas canvas) {
        if (!sunBitmap.isRecycled() && !lightBitmap.isRecycled() && !bigHexBitmap.isRecycled() && !smallHexBitmap.isRecycled()) {
            canvas.drawBitmap(sunBitmap, sunLeft, 0, paint);
            // Same drawing as drawCached: the idle state keeps the pose from the last matrix
            // update.
            canvas.drawBitmap(lightBitmap, lightMatrix, paint);
            canvas.drawBitmap(bigHexBitmap, bigHexMatrix, paint);
            canvas.drawBitmap(smallHexBitmap, smallHexMatrix, paint);
        }
    }

}
