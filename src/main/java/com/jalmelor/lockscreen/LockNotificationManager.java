/*
 * Builds and caches one notification through a lazily created shared manager. create makes the
 * single instance, and getInstance returns null until create has run. Below API 18,
 * getNotification makes a bare notification with icon 0 that cannot be cleared. On newer versions
 * it builds a minimum-priority one with the launcher icon that opens the settings screen.
 */
package com.jalmelor.lockscreen;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.jalmelor.lockscreen.setting.SettingMainActivity;
import com.ihs.commons.f.e;

@SuppressLint("NewApi")
public class LockNotificationManager {
	
	private static LockNotificationManager instance;
	
	private Notification notification;
	private Context context;
	
	/**
	 * Synchronized so that concurrent first calls still produce a single instance.
	 */
	public synchronized static LockNotificationManager create(Context context) {
		if (instance == null) {
			instance = new LockNotificationManager(context);
		}
		return instance;
	}
	
	public static LockNotificationManager getInstance(){
		 return instance;
	}
	
	private LockNotificationManager(Context context) {
		this.context = context;
	}
	
	public Notification getNotification(){
		// Built only once, so later calls return the same object and later string or setting
		// changes are not reflected.
		if(notification == null){
			
			if(Build.VERSION.SDK_INT < 18){
        		notification = new Notification(0, null, System.currentTimeMillis());
            	notification.flags |= Notification.FLAG_NO_CLEAR;
        	}else{
            	Intent settingsIntent = new Intent(context, SettingMainActivity.class );
            	settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and
            	// replaces its extras.
            	PendingIntent settingPendingIntent = PendingIntent.getActivity(context, 0, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            	// The -1 showTime and -1 largeIcon skip setWhen and the large icon. A null sound
            	// with needBeep false adds no default sound.
            	notification = createNotification(context.getString(R.string.es), context.getString(R.string.er), null, -1, null, false, Notification.PRIORITY_MIN, R.mipmap.ic_launcher, -1, settingPendingIntent);
            }
		}
		return notification;
	}
	
	@SuppressLint("NewApi")
	private Notification createNotification(String title, String body, String ticker, long showTime, Uri sound, boolean needBeep,
			int priority, int smallIcon, int largeIcon, PendingIntent pendingIntent) {

		e.c("LockNotificationMgr", "createNotification(), title = " + title + ", content = " + body
				+ ", ticker = " + ticker + ", date = " + showTime + ", sound uri = " + sound
				+ ", pending intent = " + pendingIntent);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(smallIcon);
		// Only positive resource ids are decoded, so the -1 passed above skips the large icon.
		if (largeIcon > 0) {
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), largeIcon);
			builder.setLargeIcon(icon);
		}

		if (!TextUtils.isEmpty(ticker)) {
			builder.setTicker(ticker);
		}
		builder.setContentTitle(title);
		builder.setContentText(body);
		builder.setContentIntent(pendingIntent);
		builder.setAutoCancel(true);
		if (showTime > 0) {
			builder.setWhen(showTime);
		}

		if (sound != null) {
			builder.setSound(sound);
		}

		// Priority is only set on Jelly Bean and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			builder.setPriority(priority);
		}

		Notification notification = builder.getNotification();
		// DEFAULT_SOUND is added only when no explicit sound was given, so an explicit URI takes
		// precedence over needBeep.
		if (sound == null && needBeep) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		return notification;
	}

}
