/*
 * Checks whether this app is an enabled notification listener, and stores the access code from
 * DataSyncService in the "notification" preferences.
 */
package com.jalmelor.lockscreen.utils;

import android.content.Context;
import android.provider.Settings;

import com.jalmelor.lockscreen.LockApplication;

public class NotificationPrefs {

	/**
	 * True when this app is among the system's enabled notification listeners.
	 */
	public static boolean isNotificationListeningEnabled(Context context) {
		String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
		// The setting is null when no listener is enabled. The trailing slash stops a longer
		// package name that begins with this one from matching.
		return listeners != null && listeners.contains(context.getPackageName() + "/");
	}

	public static void setAccessCode(int accessCode) {
		LockApplication.getContext().getSharedPreferences("notification", Context.MODE_PRIVATE).edit()
				.putInt("access_code", accessCode).apply();
	}
}
