package com.jalmelor.lockscreen;

// The calls DataSyncClient makes on the bound DataSyncService.
interface SyncService {
	void setWallpaper(String jsonInfo);
	String getCurrentWallpaperInfo();
	List queryKeys(in String[] keys);
	int getIntValue(int defaultValue, in String[] keys);
	String getStringValue(in String[] keys);
	void setTheme(String jsonInfo);
	String getThemeInfo();
	int getWeatherIconResId();
	String getWallpaperInfo();
	void setWallpaperInfo(String jsonInfo);
	void recordGAEvent(int keyID, String category, String action, String label);
	void recordEvent(int keyID, String action, in List<String> meta);
	void browseOrOpenApp(String pkgName);
	void sync();
	void setNotificationAccess(int accessCode);
	void removeItem(String key);
	void updateItem(String key);
	List<String> getList();
	void setEnabled(boolean enabled);
}
