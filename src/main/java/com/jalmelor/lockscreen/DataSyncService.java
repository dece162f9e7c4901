/*
 * Answers DataSyncClient's calls through one binder. Wallpaper and theme strings go to the "sync"
 * preferences. Config lookups walk a JSON tree that is read once from res/raw/config.json. The
 * weather icon is worked out at creation and again on each sync(). App choice, lock and
 * notification calls are passed on to AppManager, LockService and NotificationPrefs. prefs and
 * config are set in onCreate, which Android runs before onBind hands out the binder.
 */
package com.jalmelor.lockscreen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalmelor.lockscreen.utils.NotificationPrefs;

import standin.analytics.Analytics;
import standin.weather.WeatherFeed;

/**
 * The bound service behind DataSyncClient. Wallpaper and theme values are kept in SharedPreferences,
 * config values are read from res/raw/config.json, and the chosen apps and the lock setting go
 * through AppManager and LockService.
 */
public class DataSyncService extends Service {

	private static final String CURRENT_WALLPAPER = "current_wallpaper";
	private static final String WALLPAPER_INFO = "wallpaper_info";
	private static final String THEME = "theme";

	private SharedPreferences prefs;
	private JSONObject config;
	/**
	 * Volatile so that a value written by readWeather on one thread is seen by getWeatherIconResId
	 * on another.
	 */
	private volatile int weatherIconResId;

	public static Intent getBindIntent() {
		return new Intent(LockApplication.getContext(), DataSyncService.class);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences("sync", Context.MODE_PRIVATE);
		// Read once here. Invalid JSON throws IllegalStateException, so the service fails to
		// create instead of answering lookups from a broken config.
		config = loadConfig();
		readWeather();
	}

	private JSONObject loadConfig() {
		InputStream in = getResources().openRawResource(R.raw.config);
		try {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// resource as a single token.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (JSONException e) {
			throw new IllegalStateException("res/raw/config.json is not valid JSON", e);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void readWeather() {
		// Any condition other than "wind", including null, gives the sunny icon.
		weatherIconResId = "wind".equals(WeatherFeed.currentCondition()) ? R.drawable.weather_icon_wind : R.drawable.weather_icon_sunny;
	}

	/**
	 * The config value at the end of the key path, or null when the path is not there.
	 */
	private Object find(String[] keys) {
		// Each key steps one level down, and a missing key or a node that is not an object makes
		// the rest of the walk null. For ["Application", "Version"] the walk ends at 1; an empty
		// path returns the whole config.
		Object node = config;
		for (String key : keys) {
			node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
		}
		return node;
	}

	private final SyncService.Stub binder = new SyncService.Stub() {
		@Override
		public void setWallpaper(String jsonInfo) {
			prefs.edit().putString(CURRENT_WALLPAPER, jsonInfo).apply();
		}

		@Override
		public String getCurrentWallpaperInfo() {
			// Defaults to null when nothing was set, while getWallpaperInfo defaults to an empty
			// string.
			return prefs.getString(CURRENT_WALLPAPER, null);
		}

		@Override
		public List queryKeys(String[] keys) {
			Object found = find(keys);
			if (!(found instanceof JSONArray)) {
				return null;
			}
			JSONArray array = (JSONArray) found;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(array.opt(i));
			}
			return list;
		}

		@Override
		public int getIntValue(int defaultValue, String[] keys) {
			Object found = find(keys);
			// Any JSON number is accepted and truncated by intValue, so 2.9 gives 2; every other
			// type, and a missing path, gives the caller's default.
			return found instanceof Number ? ((Number) found).intValue() : defaultValue;
		}

		@Override
		public String getStringValue(String[] keys) {
			Object found = find(keys);
			return found instanceof String ? (String) found : "";
		}

		@Override
		public void setTheme(String jsonInfo) {
			prefs.edit().putString(THEME, jsonInfo).apply();
		}

		@Override
		public String getThemeInfo() {
			return prefs.getString(THEME, "{}");
		}

		@Override
		public int getWeatherIconResId() {
			return weatherIconResId;
		}

		@Override
		public String getWallpaperInfo() {
			return prefs.getString(WALLPAPER_INFO, "");
		}

		@Override
		public void setWallpaperInfo(String jsonInfo) {
			prefs.edit().putString(WALLPAPER_INFO, jsonInfo).apply();
		}

		@Override
		public void recordGAEvent(int keyID, String category, String action, String label) {
			// Fields are joined with single spaces, so (12, "lock", "unlock", "swipe") is logged
			// as "12 lock unlock swipe".
			Analytics.logEvent(keyID + " " + category + " " + action + " " + label);
		}

		@Override
		public void recordEvent(int keyID, String action, List<String> meta) {
			Analytics.logEvent(keyID + " " + action + " " + meta);
		}

		@Override
		public void browseOrOpenApp(String pkgName) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(pkgName);
			if (intent == null) {
				// A null launch intent means no launcher entry exists for the package, so its
				// store page is opened instead.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
			}
			// Needed because a Service is not an activity and cannot start one inside an existing
			// task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		@Override
		public void sync() {
			readWeather();
		}

		@Override
		public void setNotificationAccess(int accessCode) {
			NotificationPrefs.setAccessCode(accessCode);
		}

		@Override
		public void removeItem(String key) {
			AppManager.getInstance().removeSelectedApp(key);
		}

		@Override
		public void updateItem(String key) {
			AppManager.getInstance().addSelectedApp(key);
		}

		@Override
		public List<String> getList() {
			return AppManager.getInstance().getSelectedApps();
		}

		@Override
		public void setEnabled(boolean enabled) {
			LockService.setLockEnabled(enabled);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
