/*
 * Holds one static Context that setApplicationContext stores and getApplicationContext returns; it
 * is null until first set.
 */
package app.utils.common;

import android.content.Context;

/**
 * 保存应用 Context，供其他类获取
 * 
 */
public class AndroidFactory {
	private static Context context = null;


	public static Context getApplicationContext() {
		return context;
	}

	public static void setApplicationContext(Context context) {
		AndroidFactory.context = context;
	}
}
