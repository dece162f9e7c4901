/*
 * Keeps the lock active as a foreground service: while it runs, each screen-off broadcast opens
 * LockScreenActivity in a new task. setLockEnabled is the one switch that both stores the setting
 * and starts or stops the service.
 */
package com.jalmelor.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jalmelor.lockscreen.lockscreen.LockScreenActivity;
import com.jalmelor.lockscreen.utils.SettingsPrefs;

/**
 * Runs in the foreground with the lock notification, connects DataSyncClient, and shows the lock
 * screen each time the screen turns off.
 */
public class LockService extends Service {

	/**
	 * startForeground does not accept an id of zero.
	 */
	private static final int NOTIFICATION_ID = 1;

	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent lockIntent = new Intent(context, LockScreenActivity.class);
			// Needed because the receiver's context is not an activity.
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lockIntent);
		}
	};

	public static Intent getServiceIntent() {
		return new Intent(LockApplication.getContext(), LockService.class);
	}

	/**
	 * Saves the lock setting and starts or stops this service to match.
	 */
	public static void setLockEnabled(boolean enabled) {
		SettingsPrefs.setLockEnabled(enabled);
		if (enabled) {
			LockApplication.getContext().startService(getServiceIntent());
		} else {
			LockApplication.getContext().stopService(getServiceIntent());
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Goes foreground first, then connects DataSyncClient, then listens. The screen-off
		// broadcast reaches only receivers registered in code, like this one.
		startForeground(NOTIFICATION_ID, LockNotificationManager.create(this).getNotification());
		DataSyncClient.init(this);
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky: if the system kills the service it recreates it later and calls this method with
		// a null intent, which is ignored here.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
