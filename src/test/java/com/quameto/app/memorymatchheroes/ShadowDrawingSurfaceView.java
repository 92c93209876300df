package com.quameto.app.memorymatchheroes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's drawing surface, which Robolectric does not give: the holder hands out
 * a valid Surface and a Canvas over a Bitmap of the view's size, keeps a copy of each posted frame,
 * and, as the device does once the view is laid out, calls surfaceCreated and surfaceChanged with
 * the view's width and height. Registered for every run in robolectric.properties.
 */
@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {

	@RealObject
	private SurfaceView view;
	private final Holder holder = new Holder();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		// Only a change of size resizes the surface. The first layout, from 0x0, creates it.
		view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
				holder.resize(right - left, bottom - top);
			}
		});
	}

	public static class Holder extends FakeSurfaceHolder {
		/**
		 * volatile, because the draw thread reads it while the test thread sets it.
		 */
		public volatile boolean valid = true;
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return valid;
			}
		};
		private Bitmap bitmap;
		public final List<Bitmap> frames = new ArrayList<Bitmap>();

		/** As the device does when the screen is left: the surface goes. */
		public void destroy() {
			valid = false;
			// The surface is marked invalid before the callbacks hear that it is destroyed.
			for (Callback callback : getCallbacks()) {
				callback.surfaceDestroyed(this);
			}
		}

		/** As the device does when the screen comes back: a new surface of the same size. */
		public void recreate() {
			valid = true;
			Bitmap old = bitmap;
			// With no bitmap, resize calls surfaceCreated again, as for a new surface.
			bitmap = null;
			resize(old.getWidth(), old.getHeight());
		}

		private void resize(int width, int height) {
			// surfaceCreated comes only when there was no bitmap. surfaceChanged comes on every
			// resize.
			boolean created = bitmap != null;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if (!created) {
				for (Callback callback : getCallbacks()) {
					callback.surfaceCreated(this);
				}
			}
			emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
		}

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			// Every lock draws on the same bitmap, so a frame keeps what earlier frames drew
			// unless it is cleared.
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Each frame is kept as a copy, so later drawing cannot change it.
			frames.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
		}
	}
}
