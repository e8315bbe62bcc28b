/*
 * Runs the main screen. The invisible text field's layout fills the window, and a full-size
 * GUISurfaceView is added over it. A status notification stays enabled from creation until
 * destruction. Keyboard broadcasts become MESSAGE_DISPLAY_KEYBOARD messages on the activity's own
 * Handler, and handleMessage then shows or hides the soft keyboard through the field. The surface
 * is paused and resumed together with the activity.
 */
package com.garmin.android.apps.gmobilext;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.ViewGroup.LayoutParams;

import com.garmin.android.apps.gmobilext.util.GarminUtils;

/**
 * Main screen: the native GUI draws into a GUISurfaceView, and the hidden InvisibleEditText takes
 * keyboard input for it.
 */
public class GMobileXTGUINativeActivity extends Activity implements Callback {
	private GUISurfaceView mGLView;
	private InvisibleEditText mEditText;
	private GMobileXTNotifier mNotifier;
	private Handler mHandler;

	/**
	 * Turns the keyboard request that GarminUtils.displayKeyboard broadcasts into a handler message.
	 */
	private final BroadcastReceiver mKeyboardReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Message msg = mHandler.obtainMessage(InvisibleEditText.MESSAGE_DISPLAY_KEYBOARD);
			Bundle bundle = new Bundle();
			// A missing show extra reads as false, so a broadcast without it hides the keyboard.
			bundle.putBoolean(InvisibleEditText.DATA_DISPLAY_KEYBOARD, intent.getBooleanExtra(GarminUtils.GARMIN_KEYBOARD_INTENT_EXTRA_SHOW, false));
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OSNative.init();
		setContentView(R.layout.gmxt_main);
		// The handler must exist before the field receives it and before the receiver is
		// registered, because onReceive uses mHandler directly.
		mHandler = new Handler(this);
		mEditText = (InvisibleEditText) findViewById(R.id.invisible_text);
		mEditText.setMessageHandler(mHandler);
		mGLView = new GUISurfaceView(this);
		addContentView(mGLView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mNotifier = new GMobileXTNotifier(this);
		mNotifier.enableNotification();
		registerReceiver(mKeyboardReceiver, new IntentFilter(GarminUtils.GARMIN_KEYBOARD_INTENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate is released here, and the notification is removed
		// with it, so the status-bar entry lasts only as long as this screen.
		unregisterReceiver(mKeyboardReceiver);
		mNotifier.disableNotification();
		super.onDestroy();
	}

	/**
	 * Callback for mHandler: returning true stops the Handler from passing the message on to its
	 * own handleMessage.
	 */
	public boolean handleMessage(Message msg) {
		if (msg.what == InvisibleEditText.MESSAGE_DISPLAY_KEYBOARD) {
			if (msg.getData().getBoolean(InvisibleEditText.DATA_DISPLAY_KEYBOARD)) {
				mEditText.showInputMethod();
			} else {
				mEditText.hideInputMethod();
			}
			return true;
		}
		// The filter messages from the field need nothing more here.
		return false;
	}
}
