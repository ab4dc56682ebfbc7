/*
 * Builds the service with Robolectric, points the engine's surface holder at a Surface that draws
 * into a bitmap, and calls onCreate, onSurfaceCreated, onSurfaceChanged and onVisibilityChanged in
 * that order. Frames then run only when a test idles the main looper, and taps arrive as single
 * ACTION_DOWN events. Tests can then read pixels from the bitmap and fields from the engine.
 */
package fentelor.woman_on_the_gardenlwp;

import java.util.concurrent.TimeUnit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The system's part: starts the wallpaper's engine on a bitmap surface and hands it taps. */
class WallpaperHost {
	final Bitmap bitmap;
	final LiveWallpaperService.WallpaperEngine engine;

	WallpaperHost(int width, int height) {
		// Same size as the reported surface, so drawFrame's full-screen rect fills it exactly.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Surface surface = new Surface() {
			@Override
			public Canvas lockCanvas(Rect inOutDirty) {
				// Every frame gets a new Canvas on the same bitmap, so unlockCanvasAndPost has
				// nothing left to do.
				return new Canvas(bitmap);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
			}
		};
		engine = (LiveWallpaperService.WallpaperEngine) Robolectric
				.setupService(LiveWallpaperService.class).onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		// With no real window, these private framework fields are set by reflection.
		ReflectionHelpers.setField(holder, "mSurface", surface);
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		// onCreate must load images and paints, and the size must be set, before visibility
		// triggers readSettings and the first frame.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
	}

	void run(long millis) {
		// Advances the looper clock, running each frame posted in that span; 2000 ms is about 50
		// frames at 40 ms.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	void tap(float x, float y) {
		// Down and event times and meta state are 0; the engine reads only the action and the
		// coordinates.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	void tapCentre(Item item) {
		tap(item.getPos().x + item.getWidth() / 2, item.getPos().y + item.getHeight() / 2);
	}
}
