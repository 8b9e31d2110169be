package com.quavonex.waterqa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Test support: the backend stand-in, started once per JVM on a free port, and waiting for answers on the main looper. */
public final class TestSupport {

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
}
