/*
 * Lists the packages that have a launcher activity, and keeps the user's chosen package names as a
 * string set in the "apps" preferences. loadInstalledApps replaces the list with fresh, unselected
 * entries, so loadSelectedApps must run after every reload to mark them from the stored set. The
 * add and remove methods change only the stored set, not the loaded entries.
 */
package com.jalmelor.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The installed launcher apps and the user's choice among them. The choice is kept in
 * SharedPreferences as a set of package names.
 */
public class AppManager {

	private static final String SELECTED_APPS = "selected_apps";
	private static AppManager instance;

	private List<AppInfo> apps = new ArrayList<AppInfo>();

	/**
	 * Created lazily, one per process; synchronized so two first callers cannot each build an
	 * instance.
	 */
	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return LockApplication.getContext().getSharedPreferences("apps", Context.MODE_PRIVATE);
	}

	/**
	 * Reads every package that has a launcher activity, once each.
	 */
	public void loadInstalledApps() {
		PackageManager pm = LockApplication.getContext().getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		List<AppInfo> loaded = new ArrayList<AppInfo>();
		Set<String> seen = new HashSet<String>();
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			String packageName = info.activityInfo.packageName;
			// A package with several launcher activities is listed once, with the label and icon
			// of the first activity the query returns.
			if (seen.add(packageName)) {
				loaded.add(new AppInfo(packageName, info.loadLabel(pm).toString(), info.loadIcon(pm)));
			}
		}
		// The field is replaced in one step, after the whole query has been read.
		apps = loaded;
	}

	/**
	 * Marks the loaded apps that the user chose.
	 */
	public void loadSelectedApps() {
		Set<String> selected = new HashSet<String>(getSelectedApps());
		for (AppInfo app : apps) {
			app.setSelected(selected.contains(app.getPackageName()));
		}
	}

	public List<AppInfo> getApps() {
		return apps;
	}

	public List<String> getSelectedApps() {
		// Copies the stored set, whose order is undefined, into a new list; the list is empty when
		// nothing has been stored yet.
		return new ArrayList<String>(prefs().getStringSet(SELECTED_APPS, new HashSet<String>()));
	}

	public void addSelectedApp(String packageName) {
		// A new set is written instead of the one read back. Adding a package already there, or
		// removing one that is absent, leaves the stored set unchanged.
		Set<String> selected = new HashSet<String>(getSelectedApps());
		selected.add(packageName);
		prefs().edit().putStringSet(SELECTED_APPS, selected).apply();
	}

	public void removeSelectedApp(String packageName) {
		Set<String> selected = new HashSet<String>(getSelectedApps());
		selected.remove(packageName);
		prefs().edit().putStringSet(SELECTED_APPS, selected).apply();
	}
}
