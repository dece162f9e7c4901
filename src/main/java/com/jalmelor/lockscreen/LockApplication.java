package com.jalmelor.lockscreen;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the static helpers (SettingsPrefs, AppManager, WeatherBitmaps
 * and the service intents).
 */
public class LockApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	public static Context getContext() {
		return context;
	}
}
