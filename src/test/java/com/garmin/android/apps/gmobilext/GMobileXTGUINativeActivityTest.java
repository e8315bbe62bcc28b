/*
 * Builds the main screen with a Robolectric controller already set up to the resumed state. The
 * tests check three things: the ongoing status-bar notification with id 1 exists exactly while the
 * activity lives; keyboard broadcasts sent through GarminUtils.displayKeyboard reach the soft
 * keyboard once the main looper runs; and the GUISurfaceView consumes touches. The controller is
 * kept as a field so that a test can drive the activity through to destruction.
 */
package com.garmin.android.apps.gmobilext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.garmin.android.apps.gmobilext.util.GarminUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GMobileXTGUINativeActivityTest {
	private final ActivityController<GMobileXTGUINativeActivity> controller = Robolectric.buildActivity(GMobileXTGUINativeActivity.class).setup();
	private final GMobileXTGUINativeActivity activity = controller.get();

	@Test
	public void statusBarEntryLastsWhileMainScreenExists() {
		ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		// Id 1 must be the only notification posted; it is ongoing, uses custom_notification as
		// its view and reopens this activity.
		Notification n = notifications.getNotification(1);
		assertNotNull(n);
		assertEquals(1, notifications.size());
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(R.layout.custom_notification, n.contentView.getLayoutId());
		assertEquals(GMobileXTGUINativeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// Driving the lifecycle to destroy removes the entry, because onDestroy disables the
		// notifier.
		controller.pause().stop().destroy();
		assertNull(notifications.getNotification(1));
	}

	@Test
	public void keyboardBroadcastShowsAndHidesSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The broadcast is delivered only when the main looper runs, so idle comes before each
		// read; the mode and type arguments are 0 here and are not used by handleMessage.
		GarminUtils.displayKeyboard(true, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(imm).isSoftInputVisible());
		GarminUtils.displayKeyboard(false, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void surfaceConsumesTouches() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Index 1 is the surface, because addContentView places it after the layout set in
		// onCreate.
		GUISurfaceView surface = (GUISurfaceView) content.getChildAt(1);
		assertTrue(surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertTrue(surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 10, 0)));
	}
}
