/*
 * Stores three booleans in the "settings" preferences. Each reads false until it is written, so a
 * new install reports the lock as disabled until onFirstLaunch runs.
 */
package com.jalmelor.lockscreen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmelor.lockscreen.LockApplication;

/**
 * The app's launch and lock flags, kept in SharedPreferences.
 */
public class SettingsPrefs {

	private static final String SERVICE_INITIALIZED = "service_initialized";
	private static final String FIRST_LAUNCH_DONE = "first_launch_done";
	private static final String LOCK_ENABLED = "lock_enabled";

	private static SharedPreferences prefs() {
		return LockApplication.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static boolean isServiceInitialized() {
		return prefs().getBoolean(SERVICE_INITIALIZED, false);
	}

	public static void setServiceInitialized(boolean initialized) {
		prefs().edit().putBoolean(SERVICE_INITIALIZED, initialized).apply();
	}

	public static boolean isFirstLaunchDone() {
		return prefs().getBoolean(FIRST_LAUNCH_DONE, false);
	}

	public static void setFirstLaunchDone(boolean done) {
		prefs().edit().putBoolean(FIRST_LAUNCH_DONE, done).apply();
	}

	public static boolean isLockEnabled() {
		return prefs().getBoolean(LOCK_ENABLED, false);
	}

	/**
	 * Only stores the flag; LockService.setLockEnabled calls this and also starts or stops the
	 * service.
	 */
	public static void setLockEnabled(boolean enabled) {
		prefs().edit().putBoolean(LOCK_ENABLED, enabled).apply();
	}

	/**
	 * Writes the first-run defaults: the lock starts enabled.
	 */
	public static void onFirstLaunch() {
		// Writes the flag without starting the service, so the lock works only once something
		// starts LockService.
		setLockEnabled(true);
	}
}
