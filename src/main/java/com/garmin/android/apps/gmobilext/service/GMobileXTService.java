/*
 * A started, unbindable service that logs its lifecycle and keeps a receiver registered from
 * onCreate until onDestroy. The receiver is registered with a filter that has no actions, and its
 * onReceive has no body. Registration and unregistration must stay paired in these two callbacks,
 * because unregistering a receiver that was never registered throws IllegalArgumentException.
 */
package com.garmin.android.apps.gmobilext.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class GMobileXTService extends Service {
	
	public String TAG = "GMobileXTService";

	public GMobileXTService() {
		Log.e(TAG, "MobileXT Service cosntructor is called");
	}
	
	public static int UPDATE_TIME = 1000;
	
	private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		 public void onReceive(Context context, Intent intent) {
		 }
	};


	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(TAG, "MobileXT Service created");
		IntentFilter intentFilter = new IntentFilter();
		registerReceiver(mIntentReceiver, intentFilter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service can only be started.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// Called on each start request; it only logs and doesn't call super.
		Log.e(TAG, "MobileXT Service Started");
	}
	
	
	@Override
    public void onDestroy() {
        // Must come before super.onDestroy() while the context is still valid; it relies on
        // onCreate having registered the receiver.
        unregisterReceiver(mIntentReceiver);
        super.onDestroy();
    }
	
	
    private Runnable mServiceTask = new Runnable() {
        public void run() {
        }
    };
}
