/*
 * Tests the start-up activity, which makes sure the image file GIR and the text file GLR exist at
 * their built sizes before the main screen opens. When both already match Build.GIR_SIZE and
 * Build.GLR_SIZE, the main screen starts during setup and nothing is drawn. Otherwise a start-up
 * text view appears while a worker thread unpacks the files, and the main screen starts only if
 * unpacking succeeds. Host.waitFor polls the main looper because the worker thread finishes on its
 * own schedule.
 */
package com.garmin.android.apps.gmobilext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.apps.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class GMobileXTLaunchActivityTest {
	private static final File GIR = Host.GIR;
	private static final File GLR = Host.GLR;

	private Application app;

	@Before
	public void setUp() {
		Host.createFolders();
		app = RuntimeEnvironment.getApplication();
	}

	/** Leaves the file at the given size, or removes it for -1. */
	private static void sized(File file, long size) throws Exception {
		// Deleting first means a leftover file of another size never survives; setLength on the
		// new file gives exactly the requested length, which is all the size checks look at.
		file.delete();
		if (size >= 0) {
			file.getParentFile().mkdirs();
			try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
				f.setLength(size);
			}
		}
	}

	private ViewGroup content(Activity a) {
		return (ViewGroup) a.findViewById(android.R.id.content);
	}

	private void assertStartsMainScreen() throws Exception {
		assertTrue(Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		assertEquals(GMobileXTGUINativeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void missingFilesAreUnpackedThenMainScreenStarts() throws Exception {
		sized(GIR, -1);
		sized(GLR, -1);
		Activity a = Robolectric.buildActivity(GMobileXTLaunchActivity.class).setup().get();
		// While unpacking, the content view's only child is the text view showing the initing
		// string.
		assertEquals(app.getString(R.string.initing), ((TextView) content(a).getChildAt(0)).getText().toString());
		// Back is consumed during start-up, since onKeyDown returns true, and the main screen
		// still starts afterwards.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertStartsMainScreen();
		assertEquals(Build.GIR_SIZE, GIR.length());
		assertEquals(Build.GLR_SIZE, GLR.length());
	}

	@Test
	public void presentFilesStartMainScreenAtOnce() throws Exception {
		sized(GIR, Build.GIR_SIZE);
		sized(GLR, Build.GLR_SIZE);
		Activity a = Robolectric.buildActivity(GMobileXTLaunchActivity.class).setup().get();
		// With both files at the right size, no start-up view is added and the next activity is
		// already queued when setup returns, so no wait is needed.
		assertEquals(0, content(a).getChildCount());
		assertEquals(GMobileXTGUINativeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongSizedFileIsUnpackedAgain() throws Exception {
		sized(GIR, Build.GIR_SIZE);
		// GIR matches but GLR is only 10 bytes, so a size mismatch alone triggers unpacking; the
		// start-up view still appears and GLR ends at its full size.
		sized(GLR, 10);
		Activity a = Robolectric.buildActivity(GMobileXTLaunchActivity.class).setup().get();
		assertEquals(1, content(a).getChildCount());
		assertStartsMainScreen();
		assertEquals(Build.GLR_SIZE, GLR.length());
	}

	@Test
	public void failedUnpackKeepsStartUpScreen() throws Exception {
		sized(GIR, -1);
		sized(GLR, -1);
		GIR.mkdirs(); // a folder where the image file goes makes its unpacking fail
		try {
			Activity a = Robolectric.buildActivity(GMobileXTLaunchActivity.class).setup().get();
			// GLR reaching its full size shows that the worker ran; the sleep and idle that follow
			// give any late start request time to arrive before the null check.
			assertTrue(Host.waitFor(() -> GLR.length() == Build.GLR_SIZE));
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(app).getNextStartedActivity());
			assertFalse(a.isFinishing());
			assertEquals(1, content(a).getChildCount());
		} finally {
			// Removes the blocking folder so that later tests can create the image file there.
			GIR.delete();
		}
	}
}
