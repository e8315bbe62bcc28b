/*
 * Tests the static GarminUtils helpers under Robolectric: the broadcast senders, the activity
 * starters, the audio, network and GPS checks, and the helpers that run shell commands on the
 * host. The helpers take no context argument, yet their intents and effects appear on the test
 * application, which each test reads through its shadow or its system services.
 */
package com.garmin.android.apps.gmobilext.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.garmin.android.apps.gmobilext.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GarminUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// the helpers keep the first AudioManager they get; each test has an application of its own
		GarminUtils.mAudioManager = null;
	}

	@Test
	public void broadcastHelpersSendTheirRequests() {
		GarminUtils.displayKeyboard(true, 2, 3);
		GarminUtils.setVolume(7);
		GarminUtils.playSoundEffect(4);
		GarminUtils.startVoiceRecognition(5, "street");
		GarminUtils.forceExit();
		GarminUtils.doMTPScan("/sdcard/Garmin/route.gpx");
		// Six helpers each send one broadcast in call order, so index i matches the i-th call
		// above; doMTPScan sends the media-scanner action with the path turned into a file: URI.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(6, sent.size());
		assertEquals(GarminUtils.GARMIN_KEYBOARD_INTENT, sent.get(0).getAction());
		assertTrue(sent.get(0).getBooleanExtra(GarminUtils.GARMIN_KEYBOARD_INTENT_EXTRA_SHOW, false));
		assertEquals(2, sent.get(0).getIntExtra(GarminUtils.GARMIN_KEYBOARD_INTENT_EXTRA_MODE, 0));
		assertEquals(3, sent.get(0).getIntExtra(GarminUtils.GARMIN_KEYBOARD_INTENT_EXTRA_TYPE, 0));
		assertEquals(GarminUtils.GARMIN_VOLUME_INTENT, sent.get(1).getAction());
		assertEquals(7, sent.get(1).getIntExtra(GarminUtils.GARMIN_VOLUME_INTENT_EXTRA_VOLUME, 0));
		assertEquals(GarminUtils.GARMIN_PLAY_SOUND_INTENT, sent.get(2).getAction());
		assertEquals(4, sent.get(2).getIntExtra(GarminUtils.GARMIN_PLAY_SOUND_INTENT_EXTRA_EFFECT, 0));
		assertEquals(GarminUtils.GARMIN_VOICE_INTENT, sent.get(3).getAction());
		assertEquals(5, sent.get(3).getIntExtra(GarminUtils.GARMIN_VOICE_INTENT_EXTRA_RESULT, 0));
		assertEquals("street", sent.get(3).getStringExtra(GarminUtils.GARMIN_VOICE_INTENT_EXTRA_HINT));
		assertEquals(GarminUtils.GARMIN_FORCE_EXIT_INTENT, sent.get(4).getAction());
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(5).getAction());
		assertEquals("file:///sdcard/Garmin/route.gpx", sent.get(5).getDataString());
	}

	@Test
	public void phoneCallDialsPausesAsCommasAndWifiSettingOpensSettings() {
		// A p in the number becomes a comma, so "0223p15" dials "tel: 0223,15", including the
		// space after the scheme.
		GarminUtils.phoneCall("0223p15");
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel: 0223,15", call.getDataString());
		// The Wi-Fi helper opens the general settings screen, not a Wi-Fi-specific one.
		GarminUtils.launchWifiSetting();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void audioHelpersActOnMusicStream() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Mute and unmute act on the music stream, and getVolume then reads back the volume set
		// directly on the manager, 6 here.
		GarminUtils.setStreamMute(AudioManager.STREAM_MUSIC, true);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		GarminUtils.setStreamMute(AudioManager.STREAM_MUSIC, false);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		assertEquals(6, GarminUtils.getVolume());
	}

	@Test
	public void stateChecksFollowDevice() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile has no network info and Wi-Fi is disconnected, so checkNetworkState is false; a
		// connected Wi-Fi alone then makes it true.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(GarminUtils.checkNetworkState());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(GarminUtils.checkNetworkState());

		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// checkGPSEnabled follows the GPS provider's enabled flag in both directions.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(GarminUtils.checkGPSEnabled());
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(GarminUtils.checkGPSEnabled());
	}

	@Test
	public void commandHelpersRunOnHost() throws Exception {
		File touched = new File(tmp.getRoot(), "touched");
		// The test polls because doExec need not have finished when it returns.
		GarminUtils.doExec("touch " + touched.getPath());
		assertTrue(Host.waitFor(touched::exists));

		// The surefire run puts target/hostbin first on PATH; this script stands in for the host's am.
		File am = new File("target/hostbin/am");
		File args = new File(tmp.getRoot(), "am-args");
		am.getParentFile().mkdirs();
		// The script writes its arguments to a .part file and then renames it, so the file appears
		// complete in one step and waitFor never reads a half-written line.
		Files.write(am.toPath(), ("#!/bin/sh\necho \"$@\" > " + args.getAbsolutePath() + ".part && mv "
				+ args.getAbsolutePath() + ".part " + args.getAbsolutePath() + "\n").getBytes());
		am.setExecutable(true);
		// launchGPSSetting is expected to run am start for the location settings activity, and the
		// script captures its exact argument line.
		GarminUtils.launchGPSSetting();
		assertTrue(Host.waitFor(args::exists));
		assertEquals("start -n com.android.settings/.Settings$LocationSettingsActivity", new String(Files.readAllBytes(args.toPath())).trim());
	}
}
