/*
 * Passes each GLSurfaceView renderer callback straight to native code: surface creation starts the
 * native GUI, size changes pass the new width and height, and each frame is drawn natively, all on
 * the GL thread.
 */
package com.garmin.android.apps.gmobilext;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
 * Forwards GL surface callbacks to the native GUI
 */
class GUIRenderer implements GLSurfaceView.Renderer {
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		nativeGUIInit();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		nativeGUIResize(w, h);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		nativeGUIRender();
	}

	private static native void nativeGUIInit();
	private static native void nativeGUIResize(int width, int height);
	private static native void nativeGUIRender();
	private static native void nativeGUIDone();
}
