/*
 * Tests the application's voice-data handling and the small file readers in GarminUtils. setUp
 * creates the host folders and runs checkGLR first, so the system folder exists before checkTTS
 * writes its marker there. Each test then deletes, installs or rewrites the voice file in the
 * device data folder. The readers are expected to return 0 rather than throw for missing, short,
 * empty or non-numeric files.
 */
package com.garmin.android.apps.gmobilext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garmin.android.apps.gmobilext.util.GarminUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GMobileXTApplicationTest {
	/**
	 * Voice file in the device data folder that checkTTS installs and hasTTS inspects.
	 */
	static final File VOICE = new File(Host.DEVICE_DATA, "Voice/Chinese_Big5_MeiLing.vpm");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;

	@Before
	public void setUp() {
		Host.createFolders();
		context = GMobileXTApplication.getContext();
		// the start-up unpacking makes the system folder that holds the voice marker
		GMobileXTApplication.checkGLR(context);
	}

	@Test
	public void checkTTSInstallsVoiceDataThatCounts() {
		// Deleting first makes checkTTS install the file again; it returns true and leaves the
		// .tts marker in the app's system folder.
		VOICE.delete();
		assertTrue(GMobileXTApplication.checkTTS(context));
		assertTrue(new File(Host.APP_DATA, "system/.tts").exists());
		assertTrue(GMobileXTApplication.hasTTS());
	}

	@Test
	public void voiceDataBelowVersion210DoesNotCount() throws Exception {
		GMobileXTApplication.checkTTS(context);
		byte[] header = Files.readAllBytes(VOICE.toPath());
		// Rewrites header bytes 8 and 9 so that hasTTS must reject the file; the finally block
		// runs checkTTS again for the tests that follow.
		header[8] = 2;
		header[9] = 9;
		Files.write(VOICE.toPath(), header);
		try {
			assertFalse(GMobileXTApplication.hasTTS());
		} finally {
			GMobileXTApplication.checkTTS(context);
		}
	}

	@Test
	public void versionAndSystemReadersGiveZeroForMissingOrBadFiles() throws Exception {
		File missing = new File(tmp.getRoot(), "missing");
		File shortFile = tmp.newFile();
		Files.write(shortFile.toPath(), new byte[] {1, 2, 3});
		File number = tmp.newFile();
		Files.write(number.toPath(), "42\n7\n".getBytes(StandardCharsets.US_ASCII));
		File words = tmp.newFile();
		Files.write(words.toPath(), "on\n".getBytes(StandardCharsets.US_ASCII));
		assertEquals(0, GarminUtils.getTTSVersion(missing.getPath()));
		assertEquals(0, GarminUtils.getTTSVersion(shortFile.getPath()));
		// checkSYS reads the number on the first line, so "42\n7\n" gives 42, while a file holding
		// "on", an empty file or a missing file each give 0.
		assertEquals(42, GarminUtils.checkSYS(number.getPath()));
		assertEquals(0, GarminUtils.checkSYS(missing.getPath()));
		assertEquals(0, GarminUtils.checkSYS(words.getPath()));
		assertEquals(0, GarminUtils.checkSYS(tmp.newFile().getPath()));
	}
}
