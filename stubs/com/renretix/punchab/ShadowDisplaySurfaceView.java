package com.renretix.punchab;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the device's display surface, which the host gives a SurfaceView and Robolectric
 * does not: a shadow of SurfaceView whose holder locks a Canvas over a Bitmap of the screen's size,
 * keeps the last posted frame, and calls its callbacks' surfaceCreated and surfaceDestroyed when
 * the view is attached to and detached from its window, as a device does. Registered for every
 * run in robolectric.properties.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowView {
	@RealObject
	private SurfaceView surfaceView;
	private final DisplayHolder holder = new DisplayHolder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected void onAttachedToWindow() {
		for (SurfaceHolder.Callback callback : holder.callbacks) {
			callback.surfaceCreated(holder);
		}
	}

	@Implementation
	protected void onDetachedFromWindow() {
		for (SurfaceHolder.Callback callback : holder.callbacks) {
			callback.surfaceDestroyed(holder);
		}
		reflector(SurfaceViewReflector.class, surfaceView).onDetachedFromWindow();
	}

	/** The canvas of the frame posted last, or null before the first. */
	public Canvas getLastFrame() {
		return holder.lastFrame;
	}

	@ForType(SurfaceView.class)
	interface SurfaceViewReflector {
		@Direct
		void onDetachedFromWindow();
	}

	private class DisplayHolder implements SurfaceHolder {
		private final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();
		private volatile Canvas lastFrame;

		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		public Canvas lockCanvas() {
			Rect frame = getSurfaceFrame();
			return new Canvas(Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888));
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public void unlockCanvasAndPost(Canvas canvas) {
			lastFrame = canvas;
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Rect getSurfaceFrame() {
			DisplayMetrics dm = surfaceView.getResources().getDisplayMetrics();
			return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
		}

		public Surface getSurface() {
			return null;
		}
	}
}
