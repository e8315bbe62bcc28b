/*
 * Tests the manifest receiver's two jobs. On boot completed, it unpacks the image file and ends
 * its own process. On a card eject, it starts the card alert activity, which is then built to
 * check that it shows the sdcard_alert text.
 */
package com.garmin.android.apps.gmobilext.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.apps.Build;
import com.garmin.android.apps.gmobilext.GMobileXTSDInfo;
import com.garmin.android.apps.gmobilext.Host;
import com.garmin.android.apps.gmobilext.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;


@RunWith(RobolectricTestRunner.class)
public class GMobileXTReceiverTest {
	private Application app;

	@Before
	public void setUp() {
		Host.createFolders();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void bootCompletedUnpacksImageFile() {
		Host.GIR.delete();
		// The broadcast goes through the manifest registration, and the work is done once the main
		// looper idles; GIR then has its built size, and ShadowProcess records that the process
		// killed itself.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Build.GIR_SIZE, Host.GIR.length());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void mediaEjectShowsCardAlert() {
		// Robolectric registers manifest receivers by action alone, so an intent with the card's
		// file: data is handed to the receiver directly.
		new GMobileXTReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///mnt/sdcard")));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(GMobileXTSDInfo.class.getName(), started.getComponent().getClassName());
		// The alert activity is built from the intent the receiver started, and its first content
		// child holds the alert text.
		Activity info = Robolectric.buildActivity(GMobileXTSDInfo.class, started).setup().get();
		TextView text = (TextView) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(app.getString(R.string.sdcard_alert), text.getText().toString());
	}
}
