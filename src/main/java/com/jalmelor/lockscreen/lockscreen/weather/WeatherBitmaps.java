package com.jalmelor.lockscreen.lockscreen.weather;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.jalmelor.lockscreen.LockApplication;

/**
 * Decodes each weather drawable once and hands back the same bitmap after that.
 */
public class WeatherBitmaps {
	private static final SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

	public static synchronized Bitmap getBitmap(int resId) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(LockApplication.getContext().getResources(), resId);
			bitmaps.put(resId, bitmap);
		}
		return bitmap;
	}
}
