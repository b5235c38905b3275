/*
 * Chooses once how a SharedPreferences editor's changes are written: on GINGERBREAD or later
 * through apply(), otherwise through commit(). Callers fill an editor and then hand it to save on
 * the shared instance.
 */
package com.utils.android.library.manager;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;

public abstract class PreferenceHelper {

	private static PreferenceHelper sHelper;

	public static PreferenceHelper getInstance() {
		if (sHelper == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				sHelper = new NewPreferenceHelper();
			} else {
				sHelper = new OlderPreferenceHelper();
			}
		}
		return sHelper;
	}

	public abstract void save(SharedPreferences.Editor editor);

	private static class NewPreferenceHelper extends PreferenceHelper {

		@SuppressLint("NewApi")
		@Override
		public void save(SharedPreferences.Editor editor) {
			// apply() updates memory at once and writes to disk in the background, returning
			// nothing.
			editor.apply();
		}
	}

	private static class OlderPreferenceHelper extends PreferenceHelper {

		@Override
		public void save(SharedPreferences.Editor editor) {
			editor.commit();
		}
	}
}
