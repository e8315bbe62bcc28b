/*
 * Drives the main screen's hidden text field through an InputConnection, as a soft keyboard would,
 * and records the what code of each message it sends. setUp swaps in a handler that only collects
 * these codes, so the activity's handleMessage never sees them. Committed text must always leave
 * the field empty and send MESSAGE_SET_FILTER. commitSends reports whether MESSAGE_CLEAR_FILTER
 * was sent as well, which the tests take as the sign that the text went out.
 */
package com.garmin.android.apps.gmobilext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InvisibleEditTextTest {
	private final List<Integer> messages = new ArrayList<>();
	private InvisibleEditText field;
	private InputConnection input;

	@Before
	public void setUp() {
		GMobileXTGUINativeActivity activity = Robolectric.buildActivity(GMobileXTGUINativeActivity.class).setup().get();
		field = (InvisibleEditText) activity.findViewById(R.id.invisible_text);
		field.setMessageHandler(new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what)));
		input = field.onCreateInputConnection(new EditorInfo());
	}

	private boolean commitSends(String text) {
		messages.clear();
		input.commitText(text, 1);
		// Handler messages arrive only when the main looper runs, so the list is read after idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", field.getText().toString());
		assertTrue(messages.contains(InvisibleEditText.MESSAGE_SET_FILTER));
		return messages.contains(InvisibleEditText.MESSAGE_CLEAR_FILTER);
	}

	@Test
	public void committedTextIsSentOnceWithinFiveSeconds() {
		// Repeating the same text right away sends no clear message, while a different text sends
		// it again.
		assertTrue(commitSends("Taipei 101"));
		assertFalse(commitSends("Taipei 101"));
		assertTrue(commitSends("Tainan"));
	}

	@Test
	public void deleteRemovesOneCharacterThenClearsTheLast() {
		field.setText("ab");
		field.setSelection(2);
		KeyEvent delete = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
		// The first delete removes b by normal editing and must not leave the field in a batch
		// edit, which is checked through isInBatchEditMode by reflection.
		input.sendKeyEvent(delete);
		assertEquals("a", field.getText().toString());
		assertFalse("left in batch edit", (Boolean) ReflectionHelpers.callInstanceMethod(field, "isInBatchEditMode"));
		messages.clear();
		// Deleting the last character empties the field, and no MESSAGE_CLEAR_FILTER may follow.
		input.sendKeyEvent(delete);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", field.getText().toString());
		assertFalse("the deleted character went to the engine", messages.contains(InvisibleEditText.MESSAGE_CLEAR_FILTER));
	}
}
