/*
 * Wraps the default SharedPreferences of the context. A single editor, created in the constructor,
 * is reused by every setter, and each setter commits synchronously. The getters return "", 0 or
 * false for missing keys, so a missing key cannot be told apart from a stored default.
 */
package com.quavonex.waterqa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesConfig {
	private SharedPreferences mPref;
	private SharedPreferences.Editor editor;
	private Context mContext;

	public PreferencesConfig(Context context) {
		mContext = context;
		mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		editor = mPref.edit();
	}

	/**
	 * 键值储存用的（String 类型）
	 * 
	 * @param name
	 *            如：user_id
	 * @return
	 */
	public String getString(String name) {
		return mPref.getString(name, "");
	}

	public void setString(String name, String value) {
		editor.putString(name, value);
		editor.commit();
	}

	public int getInt(String name) {
		return mPref.getInt(name, 0);
	}
	
	public void setInt(String name, int value) {
		editor.putInt(name, value);
		editor.commit();
	}
	
	public void setBool(String name, boolean value){
		editor.putBoolean(name, value);
		editor.commit();
	}
	
	public boolean getBool(String name){
		return mPref.getBoolean(name, false);
	}
}
