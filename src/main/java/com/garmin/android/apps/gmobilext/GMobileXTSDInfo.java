package com.garmin.android.apps.gmobilext;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown when the memory card is ejected: tells the user that the card was removed.
 */
public class GMobileXTSDInfo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdinfo_dlg);
	}
}
