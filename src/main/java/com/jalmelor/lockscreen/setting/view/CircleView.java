/*
 * Draws a circle centred in the view. Each playAnimation call grows its radius from zero to half
 * the view's smaller side over 800 ms, slowing near the end.
 */
package com.jalmelor.lockscreen.setting.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A light circle behind the intro icon. playAnimation() grows it from the centre to the view's
 * edge.
 */
public class CircleView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Starts at zero, so nothing shows until playAnimation runs; it stays at one after the
	 * animation ends.
	 */
	private float radiusFraction;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x55FFFFFF);
	}

	public void playAnimation() {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(800);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				radiusFraction = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For a 200 by 300 view the largest radius is 100, so at fraction 0.5 the circle has
		// radius 50 around (100, 150).
		float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * radiusFraction, paint);
	}
}
