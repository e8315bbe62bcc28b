package com.garmin.android.apps.gmobilext;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part for the start commands and the tests: the folders that Android and the device
 * image would provide, and waiting for the app's worker threads.
 */
public final class Host {
	public static final File APP_DATA = new File("/data/data/com.garmin.android.apps.gmobilext");
	public static final File DEVICE_DATA = new File("/data/gmxt");
	public static final File GIR = new File(APP_DATA, "system/gir/img_rsrc.gir");
	public static final File GLR = new File(APP_DATA, "system/Text/zh_TW.glr");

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

	/**
	 * Taps the row, answers its confirmation with the button and waits until the dialog that
	 * follows is gone; returns the confirmation.
	 */
	public static AlertDialog tapRow(ListView list, int position, int button) throws InterruptedException {
		list.performItemClick(null, position, position);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(button).performClick();
		if (!waitFor(() -> !ShadowDialog.getLatestDialog().isShowing())) {
			throw new AssertionError("the list was not bound again");
		}
		return confirm;
	}
}
