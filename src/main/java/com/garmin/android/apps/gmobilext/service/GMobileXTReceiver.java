/*
 * Reacts to system broadcasts: a media-eject intent opens the GMobileXTSDInfo screen, and boot
 * completion runs GMobileXTApplication.checkGIR with the receiving context. The two actions are
 * separate equality checks on intent.getAction(), so an intent with any other action is only
 * logged.
 */
package com.garmin.android.apps.gmobilext.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garmin.android.apps.gmobilext.GMobileXTApplication;
import com.garmin.android.apps.gmobilext.GMobileXTSDInfo;

public class GMobileXTReceiver extends BroadcastReceiver {
	
	final static String LOGTAG = GMobileXTReceiver.class.getName();

	private Context mContext = null;
	@Override
	public void onReceive(final Context context, Intent intent) {
		mContext = context;
		Log.d(LOGTAG, "*Intent:" + intent.getAction());
		
		if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
			Intent in = new Intent(mContext, GMobileXTSDInfo.class);
			// NEW_TASK is required because a receiver's context is not an activity, and Android
			// refuses to start an activity from a non-activity context without this flag.
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(in);
		}
		
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
		{
			Log.d(LOGTAG,"GIR checking in size------------------------");
			Runnable gircheck = new Runnable() {
				public void run() {
					Log.d(LOGTAG,"running...");
					// The context passed in is used rather than mContext, so the check doesn't
					// depend on the field being set.
					GMobileXTApplication.checkGIR(context, true);
				}
			};
			// run() executes the check on the calling thread
            new Thread(gircheck).run();
		}
	}
}
