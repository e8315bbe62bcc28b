/*
 * Copies bundled assets into fixed paths on the device: a text resource copied byte for byte, an
 * image resource inflated from a gzip asset, and a voice file followed by a one-byte tag file.
 * checkGLR and checkGIR copy only when the target is missing or its length differs from the size
 * in Build, while checkTTS always copies and overwrites. Each check method creates the target
 * directories, sets their permissions through OSNative, streams the asset in 18192-byte chunks,
 * and returns false if any exception is thrown. The constructor stores the instance in a static
 * field, so getContext can return the application object once the platform has created it.
 */
package com.garmin.android.apps.gmobilext;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.garmin.android.apps.Build;
import com.garmin.android.apps.gmobilext.util.GarminUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GMobileXTApplication extends Application {

	private static String LOGTAG = "GMobileXTApplication";
	private static String SYSDIR = "/data/data/com.garmin.android.apps.gmobilext/system";
	private static String TTSDIR = "/data/gmxt/Voice";
	private static String SYSGIRDIR = "/data/data/com.garmin.android.apps.gmobilext/system/gir";
	private static String SYSGLRDIR = "/data/data/com.garmin.android.apps.gmobilext/system/Text";
	private static String GIRFILE = "/data/data/com.garmin.android.apps.gmobilext/system/gir/img_rsrc.gir";
	private static String GLRFILE = "/data/data/com.garmin.android.apps.gmobilext/system/Text/zh_TW.glr";
	private static String TTSFILE = "/data/gmxt/Voice/Chinese_Big5_MeiLing.vpm";
	private static String TTSFILE_TAG = "/data/data/com.garmin.android.apps.gmobilext/system/.tts";

	/**
	 * Set only by the constructor, so getContext returns null until the platform has instantiated
	 * the application.
	 */
	private static GMobileXTApplication mInstance = null;

	public GMobileXTApplication(){
		GMobileXTApplication.mInstance = this;
	}

	public static boolean hasTTS() {
		int ver = GarminUtils.getTTSVersion(TTSFILE);
		Log.d(LOGTAG, "TTS version: "+ ver);
		// Accepts a voice file only when GarminUtils.getTTSVersion reports a version of 210 or
		// higher.
		return ver>=210;
	}

	public static boolean hasGLR() {
		File glr;
		glr = new File(GLRFILE);
		// Only a file whose length exactly equals Build.GLR_SIZE counts as present, so a file of
		// any other length makes checkGLR copy it again.
		return glr.exists() && glr.length() == Build.GLR_SIZE;
	}

	public static boolean checkGLR(Context ctx) {
		boolean r = true;
		/*
		 * Check if glr exists.
		 */
		if (!hasGLR()) {
			File sys = new File(SYSDIR);
			File sysglr = new File(SYSGLRDIR);
			// Each read may return fewer bytes than this, so only the returned length is written.
			int sChunk = 18192; // Set a big number ;p

			// mkdir does not create missing parents, so SYSDIR must be created before SYSGLRDIR;
			// when the directory already exists it returns false, and the result is ignored so
			// repeated calls are harmless.
			sys.mkdir();
			OSNative.chmod(SYSDIR, 0775);
			sysglr.mkdir();
			OSNative.chmod(SYSGLRDIR, 0775);
			try {
				InputStream is;
				byte[] buffer;
				FileOutputStream out;
				int length;

				is = ctx.getAssets().open("zh_TW.glr");
				buffer = new byte[sChunk];
				// Opening the stream truncates any existing file, so a copy with the wrong size is
				// replaced rather than appended to.
				out = new FileOutputStream(GLRFILE);
				while ((length = is.read(buffer, 0, sChunk)) != -1) {
					out.write(buffer, 0, length);
				}
				is.close();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				r = false;
			}
		}
        return r;
	}

	public static boolean hasGIR() {
		File gir;
		gir = new File(GIRFILE);
		return gir.exists() && gir.length() == Build.GIR_SIZE;
	}

	/**
	 * Returns false on an exception before reaching the kill, so with fromboot true the process
	 * ends only after a successful unpack.
	 */
	public static boolean checkGIR(Context ctx, boolean fromboot) {
		File gir = new File(GIRFILE);
		boolean r = true;
		/*
		 * Check if gir exists.
		 */
		if (gir.exists() && gir.length() == Build.GIR_SIZE) {
			// Already unpacked, nothing to do.
		} else {
			File sys = new File(SYSDIR);
			File sysgir = new File(SYSGIRDIR);
			int sChunk = 18192; // Set a big number ;p

			sys.mkdir();
			OSNative.chmod(SYSDIR, 0775);
			sysgir.mkdir();
			OSNative.chmod(SYSGIRDIR, 0775);
			try {
				InputStream is;
				GZIPInputStream zipin;
				byte[] buffer;
				FileOutputStream out;
				int length;

				is = ctx.getAssets().open("img_rsrc.bin");
				// The asset is gzip-compressed, so GIRFILE receives the inflated bytes, and their
				// length is what hasGIR compares with Build.GIR_SIZE.
				zipin = new GZIPInputStream(new BufferedInputStream(is));
				buffer = new byte[sChunk];
				out = new FileOutputStream(GIRFILE);
				while ((length = zipin.read(buffer, 0, sChunk)) != -1) {
					out.write(buffer, 0, length);
				}
				out.close();
				is.close();
				zipin.close();
				OSNative.chmod(GIRFILE, 0775);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			if (fromboot) {
				// Ends the current process, so in this case the method never returns to its
				// caller.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
        return r;
	}

	public static boolean checkTTS(Context ctx) {
		boolean r = true;

		File ttsdir = new File(TTSDIR);
		int sChunk = 18192; // Set a big number ;p

		// Only TTSDIR itself is created; mkdir fails if its parent directory does not exist.
		ttsdir.mkdir();
		OSNative.chmod(TTSDIR, 0775);
		try {
			InputStream is;
			byte[] buffer;
			FileOutputStream out;
			int length;

			is = ctx.getAssets().open("Chinese_Big5_MeiLing.vpm");
			buffer = new byte[sChunk];
			out = new FileOutputStream(TTSFILE);
			while ((length = is.read(buffer, 0, sChunk)) != -1) {
				out.write(buffer, 0, length);
			}
			out.close();
			is.close();
			OSNative.chmod(TTSFILE, 0775);

			// The tag file is written only after the voice file has been fully copied and its
			// permissions set, so an exception earlier leaves no new tag.
			FileOutputStream f = new FileOutputStream(TTSFILE_TAG);
			byte []s = new byte[0x1];
			f.write(s, 0, 1);
			f.close();
		} catch (Exception e) {
			e.printStackTrace();
			r = false;
		}
        return r;
	}

	public static Context getContext() {
		return mInstance;
	}

}
