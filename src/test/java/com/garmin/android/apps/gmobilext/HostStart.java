/*
 * Runs one launcher entry inside Robolectric from a plain main method and prints a text picture of
 * what appears instead of asserting. main passes its arguments through the host.start system
 * property, runs the single test Entry.start, prints each failure's stack trace and exits with 0
 * or 1. Entry.start creates the host folders and dispatches on the first word. "navigation" runs
 * the start-up activity and then the main screen. "selector" opens the language selector, applies
 * each later word as a tap or menu choice, and prints the rows after every step.
 */
package com.garmin.android.apps.gmobilext;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrovan.selector.SelectorActivity;
import com.garmin.android.apps.Build;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * Starts one launcher entry in Robolectric, doing the host's part alone, and prints what the
 * screen shows. Not a test: the README's start commands run it as
 * "navigation", or "selector" followed by taps such as tap:2:yes, tap:0:no and menu:exit.
 */
public class HostStart {
	public static void main(String[] args) {
		// A system property carries the words because JUnit builds the test class itself; they are
		// joined with single spaces here and split again on whitespace in start.
		System.setProperty("host.start", String.join(" ", args));
		Result result = JUnitCore.runClasses(Entry.class);
		for (Failure failure : result.getFailures()) {
			failure.getException().printStackTrace(System.out);
		}
		// Any failure, including an unknown first word that throws inside the test, exits with 1.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Entry {
		@Test
		public void start() throws Exception {
			Host.createFolders();
			System.out.println("host folders: " + Host.APP_DATA + ", " + Host.DEVICE_DATA);
			// An empty argument list gives an empty first word, which ends in the
			// IllegalArgumentException below.
			String[] words = System.getProperty("host.start").trim().split("\\s+");
			if (words[0].equals("navigation")) {
				navigation();
			} else if (words[0].equals("selector")) {
				selector(Arrays.copyOfRange(words, 1, words.length));
			} else {
				throw new IllegalArgumentException("start navigation or selector, not " + words[0]);
			}
		}

		private void navigation() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			// Sizes are printed before and after the start-up activity so the output shows whether
			// unpacking changed them; each line gives the length or "missing", next to the size
			// needed.
			showFile(Host.GIR, Build.GIR_SIZE);
			showFile(Host.GLR, Build.GLR_SIZE);
			show(Robolectric.buildActivity(GMobileXTLaunchActivity.class).setup().get());
			// Waits up to 30 seconds for the start-up activity to request the next screen; if it
			// never does, that is reported and nothing else runs.
			boolean started = Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
			showFile(Host.GIR, Build.GIR_SIZE);
			showFile(Host.GLR, Build.GLR_SIZE);
			if (!started) {
				System.out.println("nothing started: the start-up screen stays");
				return;
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			System.out.println("started next: " + next.getComponent().getClassName());
			// The main screen is built from the exact intent the start-up activity sent, and
			// notification id 1 is then read back from the shadow manager.
			show(Robolectric.buildActivity(GMobileXTGUINativeActivity.class, next).setup().get());
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification n = shadowOf(nm).getNotification(1);
			System.out.println("status-bar entry 1: ongoing " + ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
					+ ", layout " + app.getResources().getResourceEntryName(n.contentView.getLayoutId())
					+ ", opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName());
		}

		private void showFile(File file, int expected) {
			System.out.println(file + ": " + (file.exists() ? file.length() + " bytes" : "missing") + " (needs " + expected + ")");
		}

		private void selector(String[] taps) throws Exception {
			Activity a = Robolectric.buildActivity(SelectorActivity.class).setup().get();
			System.out.println("shows: " + shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
			Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			showRows(a);
			for (String tap : taps) {
				// Words split on colons: "menu:exit" picks the options item with the id resource
				// menu_exit, and "tap:2:yes" taps row 2 and answers yes; any third part other than
				// yes selects the negative button.
				String[] part = tap.split(":");
				if (part[0].equals("menu")) {
					// getIdentifier gives 0 when no id resource with that name exists.
					int item = a.getResources().getIdentifier("menu_" + part[1], "id", a.getPackageName());
					System.out.println("menu item menu_" + part[1] + " chosen: " + a.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0));
					System.out.println("selector finishing: " + a.isFinishing());
					continue;
				}
				ListView lv = (ListView) a.findViewById(com.fenrovan.selector.R.id.listViewMenu);
				// Integer.parseInt throws on a non-numeric row index, which ends the run as a
				// failure.
				AlertDialog alert = Host.tapRow(lv, Integer.parseInt(part[1]),
						part[2].equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
				// Newlines in the confirmation message are replaced so that each step prints on
				// one line.
				System.out.println("asks: " + shadowOf(alert).getMessage().toString().replace('\n', ' ') + " -> " + part[2]);
				showRows(a);
			}
		}

		private void showRows(Activity a) {
			ListView lv = (ListView) a.findViewById(com.fenrovan.selector.R.id.listViewMenu);
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				// Each row is built fresh from the adapter with no convert view; any colour other
				// than green prints as white, and any icon other than delete prints as the add
				// icon.
				View row = lv.getAdapter().getView(i, null, lv);
				ImageView flag = (ImageView) row.findViewById(com.fenrovan.selector.R.id.imageViewFlag);
				TextView name = (TextView) row.findViewById(com.fenrovan.selector.R.id.textViewName);
				ImageView icon = (ImageView) row.findViewById(com.fenrovan.selector.R.id.imageViewIcon);
				System.out.println("  row " + i + ": [" + a.getResources().getResourceEntryName(shadowOf(flag.getDrawable()).getCreatedFromResId())
						+ "] " + name.getText() + ", " + (name.getCurrentTextColor() == Color.GREEN ? "green" : "white")
						+ (shadowOf(icon.getDrawable()).getCreatedFromResId() == android.R.drawable.ic_delete ? ", delete icon" : ", add icon"));
			}
			// File names are printed in file-system order, unsorted, and a missing folder prints
			// as null.
			System.out.println("  in " + SelectorActivity.GARDIR + ": " + Arrays.toString(new File(SelectorActivity.GARDIR).list()));
		}

		private static void show(Activity a) {
			System.out.println(a.getClass().getSimpleName() + " shows:");
			show(a.findViewById(android.R.id.content), "  ");
		}

		/**
		 * Prints one line per view, depth-first, indenting two more spaces per level, with the
		 * id's entry name when the view has an id and the text of any TextView.
		 */
		private static void show(View v, String indent) {
			String line = indent + v.getClass().getSimpleName();
			if (v.getId() != View.NO_ID) {
				line += " " + v.getResources().getResourceEntryName(v.getId());
			}
			if (v instanceof TextView) {
				line += " \"" + ((TextView) v).getText() + "\"";
			}
			System.out.println(line);
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					show(((ViewGroup) v).getChildAt(i), indent + "  ");
				}
			}
		}
	}
}
