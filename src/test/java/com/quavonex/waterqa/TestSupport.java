package com.quavonex.waterqa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.MeasureSpec;

import com.quavonex.waterqa.app.MyApplication;

import host.media.MediaStoreStandIn;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.BackendServer;

/**
 * Test support: the backend stand-in, started once per JVM on a free port; the app as the host creates it
 * (robolectric.properties names {@link HostApplication}); and waiting for answers on the main looper.
 */
public final class TestSupport {

	/** The app with the host's providers: the media provider stand-in, registered once the app exists, for every test. */
	public static final class HostApplication extends MyApplication {
		@Override
		public void onCreate() {
			super.onCreate();
			Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		}
	}

	public static final BackendServer SERVER = startServer();

	private static BackendServer startServer() {
		BackendServer server = BackendServer.start(0);
		System.setProperty("waterqa.server", "http://127.0.0.1:" + server.getPort() + "/");
		return server;
	}

	/** Idles the main looper until the condition holds (answers come from background threads), at most 10 s. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the view out again where it is, as a scroll does: a list then calls its scroll listener. */
	public static void relayout(View v) {
		v.requestLayout();
		v.measure(MeasureSpec.makeMeasureSpec(v.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(v.getHeight(), MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}

	/**
	 * Makes the default time zone a fixed offset in which it is now about midday, so that a booking's
	 * same-day, minutes-ahead window never meets midnight or the booked hour; returns the zone to restore.
	 */
	public static TimeZone setMiddayZone() {
		TimeZone before = TimeZone.getDefault();
		long utcMinute = System.currentTimeMillis() / 60000 % (24 * 60);
		TimeZone.setDefault(new SimpleTimeZone((int) (12 * 60 - utcMinute) * 60000, "Midday"));
		return before;
	}
}
