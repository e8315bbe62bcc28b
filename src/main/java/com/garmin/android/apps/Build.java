/*
 * Compile-time constants: the selected build type among four type codes, and the expected byte
 * sizes of bundled resource files.
 */
package com.garmin.android.apps;

public class Build {
	public static final int BUILD_TYPE		= Build.OGL_DEV;
	public static final int GFX_DEV			= 0;
	public static final int OGL_DEV			= 1;
	public static final int GFX_REL			= 2;
	public static final int OGL_REL			= 3;
	public static final int TTS_SIZE		= 20133888;
	public static final int GIR_SIZE		= 75074264;
	public static final int GLR_SIZE		= 355184;
}
