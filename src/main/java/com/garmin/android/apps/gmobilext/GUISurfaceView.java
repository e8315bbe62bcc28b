/*
 * Installs GUIRenderer as this GL view's renderer and consumes every touch event, calling native
 * pause only when a finger first goes down.
 */
package com.garmin.android.apps.gmobilext;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/*
 * GL surface drawn by the native GUI renderer
 */
class GUISurfaceView extends GLSurfaceView {
	GUIRenderer mRenderer;
	public GUISurfaceView(Context context) {
		super(context);
		mRenderer = new GUIRenderer();
		setRenderer(mRenderer);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			nativeGUIPause();
		}
		return true;
	}

	private static native void nativeGUIPause();
}
