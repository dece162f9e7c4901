/*
 * Wraps a remote sync service behind a single shared client that binds to it once, in its
 * constructor, with BIND_AUTO_CREATE. The connection callback stores the typed proxy when the
 * service connects, clears it when the service disconnects, and tells every registered
 * ConnectionListener about each change. Each forwarding method checks the proxy first, so when the
 * client is unbound it returns a fallback value or does nothing. A RemoteException is printed and
 * swallowed, so the caller still gets the fallback. init must run before getInstance, which
 * returns null until then.
 */
package com.jalmelor.lockscreen;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.jalmelor.lockscreen.theme.ThemeInfo;
import com.ihs.commons.f.e;

public class DataSyncClient {

	private String key;
	/**
	 * Proxy to the bound service. It is null before onServiceConnected and again after
	 * onServiceDisconnected, and every binder call below branches on it.
	 */
	private SyncService service;
	private Context context;

	protected static final String TAG = DataSyncClient.class.getSimpleName();
	private static DataSyncClient instance;
	
	/**
	 * Listeners are notified in the order they were added. Duplicates are not filtered, so a
	 * listener added twice gets each callback twice.
	 */
	private List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();
	
	private ServiceConnection connection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			e.e("bind onServiceDisconnected");
			// Clearing the proxy sends later calls down their fallback path instead of using a
			// dead binder.
			service = null;
			
			if(listeners != null){
				for(ConnectionListener listener : listeners){
					e.e("listener == " +listener);
					if(listener != null){
						listener.onDisconnected();
					}
				}
			}
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			e.e("bind onServiceConnected binder == " + binder);
			// Standard AIDL conversion of the raw IBinder into the typed interface used by every
			// call below.
			service = SyncService.Stub.asInterface(binder);
			if(listeners != null){
				for(ConnectionListener listener : listeners){
					e.e("listener == " +listener);
					if(listener != null){
						listener.onConnected();
					}
				}
			}
		}
	};
	
	private DataSyncClient(Context context) {
		this.context = context;
		// Binding is asynchronous, so the proxy stays null until onServiceConnected arrives. Calls
		// made right after init fall back.
		this.context.bindService(DataSyncService.getBindIntent(), connection, Context.BIND_AUTO_CREATE);
		e.e("bind init");
	}
	
	//interfaces
	public interface ConnectionListener{
		public void onConnected();
		public void onDisconnected();
	}
	
	/**
	 * Only the first call creates the client and binds. Any later context passed in is ignored.
	 */
	public static void init(Context context){
		if(instance == null){
			instance = new DataSyncClient(context);
		}
	}
	public static DataSyncClient getInstance() {
		return instance;
	}
	
	public void addListener(ConnectionListener listener){
		e.b("add listener == " +listener);
		if(listener != null){
			listeners.add(listener);
			// Catch-up for late registrants: a listener added after the connection is made would
			// otherwise never receive onConnected.
			if(service != null){
				listener.onConnected();
			}
		}
	}
	public void removeListener(ConnectionListener listener){
		// List.remove(Object) drops only the first matching entry.
		listeners.remove(listener);
	}
	//binder calls
	public void setWallpaper(String jsonInfo){
		if(service !=null){
			try {
				service.setWallpaper(jsonInfo);
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}
		}else{
			e.e("setWallpaper failed");
		}
	}
	
	public String getCurrentWallpaperInfo(){
		String result = null;
		if(service != null){
			try {

				result = service.getCurrentWallpaperInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			e.e("syncCurrentWallpaperInfo failed");
		}
		return result;
	}
	
	/**
	 * Returns null both when unbound and when the remote call throws, so callers must check for
	 * null.
	 */
	public List<?> queryKeys(String... keys){
		List<?> list = null;
		if(service != null){
			try {
				list = service.queryKeys(keys);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		e.e("bind key == "+ key +  "  ret == "+ (list != null ? list.size() : "null"));
		return list;
	}
	
	/**
	 * Falls back to defaultValue when unbound or on failure; for example getIntValue(5, "a") while
	 * disconnected returns 5.
	 */
	public int getIntValue(int defaultValue, String... keys){
		int result = defaultValue;
		if(service != null){
			try {
				result = service.getIntValue(defaultValue, keys);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		e.e("bind key == "+ key +  "  ret == "+ result);
		return result;
	}
	
	/**
	 * The fallback is an empty string, so an unbound client looks the same as a stored empty
	 * value.
	 */
	public String getStringValue(String... keys){
		String result = "";
		if(service != null){
			try {
				result = service.getStringValue(keys);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		e.e("bind key == "+ key +  "  ret == "+ result);
		return result;
	}
	
	public void setTheme(String jsonInfo){
		if(service != null){
			try {
				service.setTheme(jsonInfo);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			e.e("setTheme failed");
		}
	}
	
	/**
	 * Returns null when unbound, when the remote call throws, or when the returned JSON cannot be
	 * parsed.
	 */
	public ThemeInfo getThemeInfo(){
		ThemeInfo result = null;
		if(service != null){
			try {
				result = ThemeInfo.fromJson(service.getThemeInfo());
			} catch (RemoteException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		e.e("bind getWeatherIconResID == "+ result);
		return result;
	}
	
	public int getWeatherIconResId(){
		// Fallback drawable used when unbound or when the remote call throws.
		int result = R.drawable.frame_theme_universal;
		if(service != null){
			try {
				result = service.getWeatherIconResId();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		e.e("bind getWeatherIconResID == "+ result);
		return result;
	}
	
	public String getWallpaperInfo(){
		e.e("setWallpaper binder == " + service);
		String result = "";
		if(service != null){
			try {
				result = service.getWallpaperInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	public void setWallpaperInfo(String jsonInfo){
		e.e("setWallpaper binder == " + service);
		if(service != null){
			try {
				service.setWallpaperInfo(jsonInfo);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void recordGAEvent(int keyID, String category, String action, String label){
		if(service != null){
			try {
				service.recordGAEvent(keyID, category, action, label);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			e.e("recordGAEvent binder == null, keyID == " + keyID);
		}
	}
	
	public void recordEvent(int keyID, String action, List<String> meta){
		if(service != null){
			try {
				service.recordEvent(keyID, action, meta);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			e.e("recordEvent binder == null, keyID == " + keyID);
		}
	}
	
	public void browseOrOpenApp(String pkgName){
		if(service != null){
			try {
				service.browseOrOpenApp(pkgName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			e.e("browseOrOpenApp failed");
		}
	}
	
	// sync
	public void sync() {
		if (service != null) {
			try {
				service.sync();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setNotificationAccess(int accessCode){
		if(service != null){
			try {
				service.setNotificationAccess(accessCode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			e.e("setNotificationAccess failed");
		}
	}
	
	public void removeItem(String key) {
		if (service != null) {
			try {
				service.removeItem(key);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void updateItem(String key) {
		if (service != null) {
			try {
				service.updateItem(key);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Null when unbound or on failure, so callers must check before iterating.
	 */
	public List<String> getList() {
		List<String> list = null;
		if (service != null) {
			try {
				list = service.getList();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public void setEnabled(boolean enabled) {
		if (service != null) {
			try {
				service.setEnabled(enabled);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
