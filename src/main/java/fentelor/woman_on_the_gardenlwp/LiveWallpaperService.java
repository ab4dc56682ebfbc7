/*
 * Runs a live wallpaper whose engine draws a background, a set of moving item sprites and
 * short-lived pops. While the wallpaper is visible, the engine redraws itself through a Handler
 * every FRAME_DELAY milliseconds. Becoming visible rereads the preferences, rebuilds the items at
 * their spawn edge and starts the loop. Hiding the wallpaper, losing the surface or destroying the
 * engine removes the pending frame. Each frame moves items and pops by the real elapsed time,
 * respawns items that died or left the screen, and drops expired pops. A down tap on a live item
 * swaps in its action image, starts its dying state, adds pops and grows the streak; a tap that
 * hits nothing resets the streak.
 */
package fentelor.woman_on_the_gardenlwp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class LiveWallpaperService extends WallpaperService {

	/**
	 * Gives about 25 frames per second, but movement uses the measured elapsed time rather than
	 * this constant.
	 */
	private static final long FRAME_DELAY = 40;
	/**
	 * Lifetime in milliseconds given to every pop a tap creates.
	 */
	private static final int POP_LIFE = 1000;

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	class WallpaperEngine extends Engine {
		/**
		 * Bound to the looper of the thread that builds the engine, so drawFrame runs there.
		 * mDrawRunner is the one callback both posted and removed, so removeCallbacks cancels
		 * exactly the pending frame.
		 */
		private final Handler mHandler = new Handler();
		private final Runnable mDrawRunner = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		private final Random mRandom = new Random();

		/**
		 * Package-visible so tests can read and tap the items; readSettings rebuilds the list each
		 * time the wallpaper is shown.
		 */
		final List<Item> mItems = new ArrayList<Item>();
		final List<Pop_Item> mPops = new ArrayList<Pop_Item>();
		/**
		 * Counts consecutive hits. It is also passed to setDyingState and drawn by the counter.
		 */
		int mStreak = 0;

		private Bitmap mBackground;
		/**
		 * These are parallel arrays: a tapped item's action image is taken at the index its screen
		 * image has in mScreenImages. Both resource arrays must list their images in the same
		 * order.
		 */
		private Bitmap[] mScreenImages, mActionImages;
		private String[] mPopText;
		private Paint mStreakPaint, mPopPaint, mStreakPopPaint;
		/**
		 * Holds the minimum and maximum spawn speed; respawn reads only indexes 0 and 1.
		 */
		private int[] mSpeed;
		private String mDirection;
		private boolean mVisible, mShowCounter, mHideItems, mDisableInteraction;
		private int mWidth, mHeight;
		/**
		 * mXOffset is the launcher's latest page offset, and mLastXOffset is the offset already
		 * applied at the previous frame.
		 */
		private float mXOffset, mLastXOffset;
		private long mLastTime;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			// Images and paints load once per engine and are reused across every show.
			mScreenImages = loadImages(R.array.screen_items);
			mActionImages = loadImages(R.array.action_items);
			mPopText = getResources().getStringArray(R.array.pop_text);
			mStreakPaint = createPaint(R.string.font_name_streak, R.integer.font_size_streak,
					R.color.font_color_streak);
			mPopPaint = createPaint(R.string.font_name_pop, R.integer.font_size_pop,
					R.color.font_color_pop);
			mStreakPopPaint = createPaint(R.string.font_name_streakPop,
					R.integer.font_size_streakPop, R.color.font_color_streakPop);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Clears mVisible and removes the queued frame, so the loop stops with the engine.
			onVisibilityChanged(false);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mWidth = width;
			mHeight = height;
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			onVisibilityChanged(false);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// drawFrame reschedules itself only while this flag is true.
			mVisible = visible;
			if (visible) {
				// Rereading here applies settings-screen changes on the next show; it also
				// recreates every item.
				readSettings();
				// Resets the clock so the first frame's elapsed time is near zero, not the whole
				// time spent hidden.
				mLastTime = SystemClock.uptimeMillis();
				drawFrame();
			} else
				mHandler.removeCallbacks(mDrawRunner);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			// Only stored here; drawFrame turns the change since its previous frame into the
			// parallax shift.
			mXOffset = xOffset;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Only the initial press counts, so moves and releases neither hit nor reset. With
			// interaction disabled, the streak is left untouched.
			if (event.getAction() != MotionEvent.ACTION_DOWN || mDisableInteraction)
				return;
			float x = event.getX(), y = event.getY();
			for (Item item : mItems) {
				PointF pos = item.getPos();
				// Hit test on the bounding box, with the left and top edges inclusive and the
				// right and bottom exclusive. Dying items can't be hit again, and hidden items
				// can't be hit at all; the first match in list order wins.
				if (!mHideItems && item.getState() == State.ALIVE && x >= pos.x
						&& x < pos.x + item.getWidth() && y >= pos.y
						&& y < pos.y + item.getHeight()) {
					mStreak++;
					// An ALIVE item always carries a screen image, because respawn sets the image
					// and the alive state together. A tap sets the action image only together with
					// the dying state.
					Bitmap action = mActionImages[Arrays.asList(mScreenImages).indexOf(
							item.getBitmap())];
					item.setImage(action);
					item.setDyingState(mStreak);
					PointF at = new PointF(x, y);
					// If pop_style is "image", the pop shows the action image. Any other value
					// gives a random pop_text line drawn with its own copy of the pop paint.
					if (getString(R.string.pop_style).equals("image"))
						mPops.add(new Pop_Item(action, at, POP_LIFE));
					else
						mPops.add(new Pop_Item(mPopText[mRandom.nextInt(mPopText.length)], at,
								POP_LIFE, new Paint(mPopPaint)));
					// If show_streak_every is 5, the 5th, 10th and 15th hits add a second pop
					// showing the streak. The resource must be nonzero for this modulo.
					if (mStreak % getResources().getInteger(R.integer.show_streak_every) == 0)
						mPops.add(new Pop_Item(String.valueOf(mStreak), at, POP_LIFE,
								new Paint(mStreakPopPaint)));
					// A single tap affects at most one item.
					return;
				}
			}
			// Reached only when no item was hit.
			mStreak = 0;
		}

		void drawFrame() {
			long now = SystemClock.uptimeMillis();
			long elapsedTime = now - mLastTime;
			mLastTime = now;
			// Paging right raises xOffset; a negative ratio shifts the items left.
			float xOffsetRatio = mLastXOffset - mXOffset;
			// Storing the applied offset makes the ratio a per-frame delta, so frames without
			// paging pass 0.
			mLastXOffset = mXOffset;

			for (Item item : mItems) {
				item.update(elapsedTime, xOffsetRatio);
				PointF pos = item.getPos();
				// Respawn points sit exactly on these limits, for example y = mHeight when moving
				// up or x = -width when moving right. The strict comparisons keep such items from
				// respawning at once.
				if (!item.isAlive() || pos.x > mWidth || pos.y > mHeight
						|| pos.x + item.getWidth() < 0 || pos.y + item.getHeight() < 0)
					respawn(item);
			}
			// The iterator's remove avoids the ConcurrentModificationException a for-each loop
			// would throw.
			for (Iterator<Pop_Item> it = mPops.iterator(); it.hasNext();) {
				Pop_Item pop = it.next();
				pop.update(elapsedTime);
				if (!pop.isAlive())
					it.remove();
			}

			SurfaceHolder holder = getSurfaceHolder();
			// When no canvas is available the drawing is skipped, but the state update and the
			// rescheduling still happen.
			Canvas c = holder.lockCanvas();
			if (c != null) {
				c.drawBitmap(mBackground, null, new Rect(0, 0, mWidth, mHeight), null);
				if (!mHideItems)
					for (Item item : mItems)
						item.draw(c);
				for (Pop_Item pop : mPops)
					pop.draw(c);
				// The baseline is offset by the text size so the counter's top sits near y = 10.
				if (mShowCounter)
					c.drawText(String.valueOf(mStreak), 10, 10 + mStreakPaint.getTextSize(),
							mStreakPaint);
				holder.unlockCanvasAndPost(c);
			}

			// Removing before posting keeps at most one frame queued, even when
			// onVisibilityChanged calls drawFrame while a frame is already pending.
			mHandler.removeCallbacks(mDrawRunner);
			if (mVisible)
				mHandler.postDelayed(mDrawRunner, FRAME_DELAY);
		}

		private void readSettings() {
			SharedPreferences prefs = getSharedPreferences("LiveWallpaperPrefs", MODE_PRIVATE);
			// densityDpi of 240 or more picks "_hdpi", so the default background at 320 dpi
			// resolves to "wallpaper_hdpi".
			String density = getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH
					? "_hdpi" : "_mdpi";
			mBackground = BitmapFactory.decodeResource(getResources(), getIdentifier(
					prefs.getString("background_settings", "wallpaper") + density, "drawable"));
			// The speed preference names an int array resource, "standard" by default, with at
			// least two entries.
			mSpeed = getResources().getIntArray(
					getIdentifier(prefs.getString("speed_settings", "standard"), "array"));
			mDirection = prefs.getString("direction_settings", getString(R.string.direction));
			mShowCounter = prefs.getString("counter_settings", "show").equals("show");
			mHideItems = prefs.getBoolean("hide_items", false);
			// Interaction is off if either the user preference or the build's disableInteraction
			// string says so.
			mDisableInteraction = prefs.getBoolean("disable_interaction", false)
					|| getString(R.string.disableInteraction).equals("true");

			mItems.clear();
			for (int i = 0; i < getResources().getInteger(R.integer.num_of_items); i++) {
				// The empty vectors are placeholders; respawn sets the image, position and speed.
				Item item = new Item(new PointF(), new PointF(), mScreenImages[0]);
				respawn(item);
				mItems.add(item);
			}
		}

		// puts the item back at the edge the items come from, alive, with a random screen image
		private void respawn(Item item) {
			item.setImage(mScreenImages[mRandom.nextInt(mScreenImages.length)]);
			item.setAliveState();
			// Speed is uniform in [mSpeed[0], mSpeed[1]), so {2, 6} gives a value from 2 up to 6.
			float speed = mSpeed[0] + mRandom.nextFloat() * (mSpeed[1] - mSpeed[0]);
			// The cross-axis position keeps the item fully on screen. It becomes negative if the
			// item is larger than the screen.
			float alongX = mRandom.nextFloat() * (mWidth - item.getWidth());
			float alongY = mRandom.nextFloat() * (mHeight - item.getHeight());
			// "up", "left" and "right" each start just outside their edge. Any other value falls
			// to the last branch, moving down from just above the top.
			if (mDirection.equals("up")) {
				item.setPosition(alongX, mHeight);
				item.setSpeed(new PointF(0, -speed));
			} else if (mDirection.equals("left")) {
				item.setPosition(mWidth, alongY);
				item.setSpeed(new PointF(-speed, 0));
			} else if (mDirection.equals("right")) {
				item.setPosition(-item.getWidth(), alongY);
				item.setSpeed(new PointF(speed, 0));
			} else {
				item.setPosition(alongX, -item.getHeight());
				item.setSpeed(new PointF(0, speed));
			}
		}

		private int getIdentifier(String name, String type) {
			// Resources.getIdentifier returns 0 when the name has no resource of that type.
			return getResources().getIdentifier(name, type, getPackageName());
		}

		private Bitmap[] loadImages(int arrayId) {
			// The TypedArray is recycled once its ids are read.
			TypedArray ids = getResources().obtainTypedArray(arrayId);
			Bitmap[] images = new Bitmap[ids.length()];
			for (int i = 0; i < images.length; i++)
				images[i] = BitmapFactory.decodeResource(getResources(), ids.getResourceId(i, 0));
			ids.recycle();
			return images;
		}

		private Paint createPaint(int fontName, int fontSize, int fontColor) {
			Paint paint = new Paint();
			paint.setTypeface(Typeface.create(getString(fontName), Typeface.BOLD));
			paint.setTextSize(getResources().getInteger(fontSize));
			paint.setColor(getResources().getColor(fontColor));
			paint.setAntiAlias(true);
			return paint;
		}
	}
}
