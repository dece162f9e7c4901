// Stand-in for the outside log helper under its shrunk name: each call goes to android.util.Log.
package com.ihs.commons.f;

import android.util.Log;

public class e {
	private static final String TAG = "LockScreen";

	public static void b(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void c(String tag, String msg) {
		Log.i(tag, msg);
	}
}
