/*
 * Lazy singleton that reads the last known fix from every location provider, enabled or not. It
 * keeps the one with the latest timestamp and returns it as a TYLocationInfo. It never starts a
 * new location request, so the result can be old or missing.
 */
package app.utils.managers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.logic.pojo.TYLocationInfo;
import app.utils.common.AndroidFactory;

/**
 * 取系统记录的最近一次定位
 */
public class TYLocationManager {

	private static TYLocationManager shareManager;

	public static synchronized TYLocationManager getShareLocationManager() {
		if (shareManager == null) {
			shareManager = new TYLocationManager();
		}
		return shareManager;
	}

	/**
	 * 各定位源中最新的最近位置；没有位置或没有定位权限时为 null
	 */
	public TYLocationInfo getCurrLocationInfo() {
		Context context = AndroidFactory.getApplicationContext();
		// Returns null if AndroidFactory has no application context yet.
		if (context == null) {
			return null;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			// getProviders(false) also lists disabled providers, whose cached fixes may still be
			// present.
			for (String provider : lm.getProviders(false)) {
				Location l = lm.getLastKnownLocation(provider);
				// Keeps the fix with the greatest getTime; if two fixes have the same time, the
				// first one found stays.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			// Missing location permission makes getLastKnownLocation throw SecurityException,
			// which is treated as no location.
			return null;
		}
		if (best == null) {
			return null;
		}
		TYLocationInfo info = new TYLocationInfo();
		info.longitude = best.getLongitude();
		info.latitude = best.getLatitude();
		return info;
	}
}
