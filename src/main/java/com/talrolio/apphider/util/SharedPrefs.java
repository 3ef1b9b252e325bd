/*
 * Reads and writes ints in a preference file named after the app's own package and private to it.
 */
package com.talrolio.apphider.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Integer values in the app's own shared preferences.
 */
public final class SharedPrefs {

	private SharedPrefs() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return prefs(context).getInt(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		// apply() writes to disk in the background, but a getInt that follows in the same process
		// already sees the new value.
		prefs(context).edit().putInt(key, value).apply();
	}
}
