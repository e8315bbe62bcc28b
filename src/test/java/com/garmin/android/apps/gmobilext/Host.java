package com.garmin.android.apps.gmobilext;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the start commands and the tests: the folders that Android and the device
 * image would provide, and waiting for the app's worker threads.
 */
public final class Host {
	public static final File APP_DATA = new File("/data/data/com.garmin.android.apps.gmobilext");
	public static final File DEVICE_DATA = new File("/data/gmxt");

	private Host() {
	}

	public static void createFolders() {
		APP_DATA.mkdirs();
		DEVICE_DATA.mkdirs();
	}

	/** Runs the main looper until done holds, for 30 s at most; tells whether it holds. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}
}
