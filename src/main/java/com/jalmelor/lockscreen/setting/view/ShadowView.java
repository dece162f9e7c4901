/*
 * Fills the view's bounds with an oval whose alpha playAnimation raises from 0 to SHADOW_ALPHA
 * over 600 ms.
 */
package com.jalmelor.lockscreen.setting.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An oval shadow under the intro icon. playAnimation() fades it in.
 */
public class ShadowView extends View {
	private static final int SHADOW_ALPHA = 0x60;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ShadowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF000000);
		// Must come after setColor, which also sets the alpha; the oval stays invisible until
		// playAnimation runs.
		paint.setAlpha(0);
	}

	public void playAnimation() {
		ValueAnimator animator = ValueAnimator.ofInt(0, SHADOW_ALPHA);
		animator.setDuration(600);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				paint.setAlpha((Integer) animation.getAnimatedValue());
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Recomputed on every draw so that the oval follows the view's current size.
		oval.set(0, 0, getWidth(), getHeight());
		canvas.drawOval(oval, paint);
	}
}
