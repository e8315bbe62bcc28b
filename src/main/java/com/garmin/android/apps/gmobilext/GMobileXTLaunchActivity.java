/*
 * Startup screen that makes sure the image and text resources are installed before handing over to
 * the native GUI activity. If both are already valid it boots at once. Otherwise it shows the
 * start-up layout and copies them on a worker thread, which then posts MSG_GIR_CHECKED to a
 * main-looper Handler whose callback is this activity. boot starts GMobileXTGUINativeActivity and
 * then kills the current process.
 */
package com.garmin.android.apps.gmobilext;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class GMobileXTLaunchActivity extends Activity implements Callback {
	private static final String LOGTAG 							= "launch";
	static final String ACTION_MOBILEXT_BOOT 				= "com.garmin.android.apps.gmobilext.BOOT";
	private Activity mInstance;
	private Intent mIntent;
	private ProgressDialog mProgressDialog;
	private Handler mHandler;

	private int MSG_FIRST_ID	= 9000;
	private int MSG_GIR_CHECKED = MSG_FIRST_ID + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        super.onCreate(savedInstanceState);
		mInstance = this;
		// Bound to the main looper, so handleMessage and boot run on the UI thread even though the
		// message is sent from the worker thread.
		mHandler = new Handler(Looper.getMainLooper(), this);
        if (GMobileXTApplication.hasGIR() == true && GMobileXTApplication.hasGLR() == true) {
            boot();
        } else {
            setContentView(R.layout.start_up_layout);
            updateGIR();
        }
		getIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is swallowed while starting up
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	public void post(Runnable aRunnable) {
		mHandler.post(aRunnable);
	}

	/**
	 * Checks both files again. If either is still missing or the wrong size after the worker's
	 * copy, nothing is started and the start-up layout stays on screen.
	 */
	private void boot() {
		Intent intent = new Intent(mInstance, GMobileXTGUINativeActivity.class);
		if (true == GMobileXTApplication.hasGIR() && true == GMobileXTApplication.hasGLR()) {
			mInstance.startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private void updateGIR() {
		new Thread(new Runnable() {
			public void run() {
				// fromboot is false so the worker does not kill the process; boot does that after
				// the message arrives.
				GMobileXTApplication.checkGIR(getApplicationContext(), false);
				GMobileXTApplication.checkGLR(getApplicationContext());
				mHandler.sendEmptyMessage(MSG_GIR_CHECKED);
			}
		}).start();
	}

	/**
	 * Returning false for any other message code lets the Handler fall back to its own
	 * handleMessage.
	 */
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_GIR_CHECKED) {
			boot();
			return true;
		}
		return false;
	}
}
