/*
 * Tests the language selector in Robolectric against a temporary folder. setUp points the static
 * SelectorActivity.GARDIR at a system/Text folder that does not exist yet. start builds the
 * activity and waits for its loading dialog to close, and each test then reads adapter rows or
 * taps them through Host.tapRow. Installed state is checked two ways: on each LanguageItem and in
 * the sorted file names in the folder.
 */
package com.fenrovan.selector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.apps.gmobilext.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectorActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;
	private SelectorActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		// The folder is not created here, so tests that need files in it call mkdirs first, and
		// the install test checks that the selector creates it itself.
		dir = new File(tmp.getRoot(), "system/Text");
		SelectorActivity.GARDIR = dir.getPath();
	}

	private void start() throws Exception {
		activity = Robolectric.buildActivity(SelectorActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.listViewMenu);
		// Right after setup the loading dialog is the latest dialog; its text is checked, then
		// waitFor runs the main looper for up to 30 seconds until the dialog is dismissed.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.loading), shadowOf(loading).getMessage());
		assertTrue(Host.waitFor(() -> !loading.isShowing()));
	}

	private LanguageItem item(int position) {
		return (LanguageItem) list.getAdapter().getItem(position);
	}

	private String[] installed() {
		// Needs the folder to exist, since File.list gives null for a missing folder; sorting
		// makes the comparison independent of file-system order.
		String[] names = dir.list();
		Arrays.sort(names);
		return names;
	}

	@Test
	public void listLeavesOutCompanionsSortsByLanguageAndMarksInstalled() throws Exception {
		dir.mkdirs();
		// Only ko.glx exists, so only the Korean row may read installed; the four rows come sorted
		// by language name, French first and Spanish last.
		new File(dir, "ko.glx").createNewFile();
		start();
		assertEquals(4, list.getAdapter().getCount());
		String[] languages = new String[4];
		for (int i = 0; i < 4; i++) {
			languages[i] = item(i).getLanguage() + " " + item(i).getCountry() + " " + item(i).getInstalled();
		}
		assertArrayEquals(new String[] {"French FR false", "German DE false", "Korean KR true", "Spanish ES false"}, languages);

		// An installed row draws its name in green with the delete icon, while a missing one,
		// French at row 0, uses white with the add icon.
		View korean = list.getAdapter().getView(2, null, list);
		TextView name = (TextView) korean.findViewById(R.id.textViewName);
		assertEquals("Korean (KR)", name.getText().toString());
		assertEquals(Color.GREEN, name.getCurrentTextColor());
		assertEquals(R.drawable.ikr, shadowOf(((ImageView) korean.findViewById(R.id.imageViewFlag)).getDrawable()).getCreatedFromResId());
		assertEquals(android.R.drawable.ic_delete, shadowOf(((ImageView) korean.findViewById(R.id.imageViewIcon)).getDrawable()).getCreatedFromResId());
		View french = list.getAdapter().getView(0, null, list);
		assertEquals(Color.WHITE, ((TextView) french.findViewById(R.id.textViewName)).getCurrentTextColor());
		assertEquals(android.R.drawable.ic_input_add, shadowOf(((ImageView) french.findViewById(R.id.imageViewIcon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void installWritesLanguageAndCompanionsOnYesOnly() throws Exception {
		start();
		assertTrue(dir.isDirectory());
		// Row 1 is German: answering No leaves the folder empty and the row uninstalled, and
		// answering Yes writes de_DE.glx together with its de_DE_PRX.prx companion.
		Host.tapRow(list, 1, DialogInterface.BUTTON_NEGATIVE);
		assertArrayEquals(new String[0], installed());
		assertFalse(item(1).getInstalled());
		Host.tapRow(list, 1, DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(new String[] {"de_DE.glx", "de_DE_PRX.prx"}, installed());
		assertTrue(item(1).getInstalled());
	}

	@Test
	public void deleteRemovesLanguageAndCompanions() throws Exception {
		dir.mkdirs();
		// fr_FR.glx is also present, so the final checks show that deleting touches only the
		// tapped language.
		for (String name : new String[] {"de_DE.glx", "de_DE_PRX.prx", "fr_FR.glx"}) {
			new File(dir, name).createNewFile();
		}
		start();
		assertTrue(item(1).getInstalled());
		// Yes on an installed row removes the language file together with its companion.
		Host.tapRow(list, 1, DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(new String[] {"fr_FR.glx"}, installed());
		assertFalse(item(1).getInstalled());
		assertTrue(item(0).getInstalled());
	}

	@Test
	public void exitItemClosesSelector() throws Exception {
		start();
		// The exit item is chosen through the options panel; the call returns true when the item
		// is handled, and the selector must then be finishing.
		assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_exit, 0));
		assertTrue(activity.isFinishing());
	}
}
