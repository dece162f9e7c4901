package com.jalmelor.lockscreen.theme;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A theme as DataSyncService keeps it: {"name": "..."}.
 */
public class ThemeInfo {

	private final String name;

	private ThemeInfo(String name) {
		this.name = name;
	}

	/**
	 * Throws JSONException when the JSON is bad or has no name.
	 */
	public static ThemeInfo fromJson(String json) throws JSONException {
		return new ThemeInfo(new JSONObject(json).getString("name"));
	}

	public String getName() {
		return name;
	}
}
