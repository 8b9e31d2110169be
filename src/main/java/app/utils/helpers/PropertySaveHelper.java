/*
 * Lazy singleton over one private SharedPreferences file. Reads return null for missing keys; save
 * stores Gson JSON and saveString stores raw text.
 */
package app.utils.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import app.utils.common.AndroidFactory;

import com.google.gson.Gson;

/**
 * 本地键值存储（应用 Context 的 SharedPreferences）
 */
public class PropertySaveHelper {

	/**
	 * Every key from both save methods goes into this one file, so the same key in save and
	 * saveString overwrites the earlier value.
	 */
	private static final String PREFS_NAME = "property_save_helper";
	private static PropertySaveHelper helper;

	/**
	 * synchronized, so two threads calling first at the same time still share one instance.
	 */
	public static synchronized PropertySaveHelper getHelper() {
		if (helper == null) {
			helper = new PropertySaveHelper();
		}
		return helper;
	}

	/**
	 * 每次都从 AndroidFactory 当前的应用 Context 取
	 */
	private SharedPreferences prefs() {
		return AndroidFactory.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return 保存的字符串，没有时为 null
	 */
	public String stringForKey(String key) {
		return prefs().getString(key, null);
	}

	/**
	 * 以 Gson 的 JSON 保存（字符串会带上引号）
	 */
	public void save(Object obj, String key) {
		// commit writes synchronously. For example, save("abc", k) stores "\"abc\"" with the
		// quotes, which stringForKey then returns as they are.
		prefs().edit().putString(key, new Gson().toJson(obj)).commit();
	}

	/**
	 * 原样保存字符串
	 */
	public void saveString(String value, String key) {
		prefs().edit().putString(key, value).commit();
	}
}
