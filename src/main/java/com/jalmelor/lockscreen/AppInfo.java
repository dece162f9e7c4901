package com.jalmelor.lockscreen;

import android.graphics.drawable.Drawable;

/**
 * One installed launcher app, and whether the user chose it.
 */
public class AppInfo {

	private final String packageName;
	private final String label;
	private final Drawable icon;
	private boolean selected;

	public AppInfo(String packageName, String label, Drawable icon) {
		this.packageName = packageName;
		this.label = label;
		this.icon = icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getLabel() {
		return label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The label's first letter in upper case, which the app list sorts by.
	 */
	public char getFirstLetter() {
		return Character.toUpperCase(label.charAt(0));
	}
}
