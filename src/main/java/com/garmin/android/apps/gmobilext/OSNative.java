package com.garmin.android.apps.gmobilext;

/*
 * This is a wrapper class to access garminos API in *.so files
 */
class OSNative {
	// low-level API(os)
	static native void chmod(String pathname, int mode);
	static native int init();
	
	// medium-level API(gui)
	static native boolean sendInputToNative(String str, int len, int flag);

	// high-level API
	static native void startSensorNative();
	static native void stopSensorNative();
	static native void onGPSAlertDialogCanceled();
	static native void onGPSLocationChanged(float fSpeed, double dbAltitude, float fBearing,
			float fAccuracy, long lGpsTimeStamp, boolean hasSpeed,
			boolean hasAltitude, boolean hasBearing, boolean hasAccuracy,
			double dbLatitude, double dbLongitude);
	public static native void onGPSSvStatusChanged(
			int iSatelliteCount,   //the number of satellites in the following arrays
			int[] prnArray,        //This is the PRN number, where a value of 0 means no satellite
			float[] snrArray,      //This is the signal to noise ratio for the given satellite.
			float[] elevArray,     //This is the elevation value for the given satellite
			float[] azimArray,     //This is the azimuth value for the given satellite
			int usedInFix,         //This is a bit mask where each bit represents the SVID position in this fix which is used to generate this sat/sv information.
			int visibleSatellites, //The number of satellites visible to the GPS antenna.
			int visibleEphemeris   //The number of ephemeris records available.
			);
	static native boolean isKeyboardPageOnTop();
	
	static native void setUiModeNative(int nMode);
	static native void enableTTSStream(String file);
	static native void screenRotationNative(int rotate);
	
	static {
		// Libraries load once, in this order, when the class is first used; if one is missing,
		// loading throws UnsatisfiedLinkError and no native method here can be called.
		System.loadLibrary("gmxt");
		System.loadLibrary("asusscreendict");
		System.loadLibrary("asusscreendictservice");
		System.loadLibrary("garminos");
	}
}
