/*
 * Runs the real engine on a 480x800 bitmap through WallpaperHost and checks pixels and engine
 * fields. Each test first idles two seconds of frames so the items are on screen. It then compares
 * item centres with the background's corner pixel, or taps and inspects the streak, the item state
 * and the pops. Preferences set before the host is built apply because the engine reads them when
 * shown.
 */
package fentelor.woman_on_the_gardenlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

	/**
	 * commit writes synchronously, so the value is in place before the engine reads it.
	 */
	private static void setPreference(String key, boolean value) {
		RuntimeEnvironment.getApplication()
				.getSharedPreferences("LiveWallpaperPrefs", Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}

	private static int pixelAtCentre(WallpaperHost host, Item item) {
		return host.bitmap.getPixel((int) (item.getPos().x + item.getWidth() / 2),
				(int) (item.getPos().y + item.getHeight() / 2));
	}

	private static int background() {
		// The mdpi variant matches what readSettings picks for the default background below high
		// density.
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
				R.drawable.wallpaper_mdpi).getPixel(0, 0);
	}

	@Test
	public void framesShowTheBackgroundAndMovingItems() {
		WallpaperHost host = new WallpaperHost(480, 800);
		host.run(2000);
		Item item = host.engine.mItems.get(0);
		float y = item.getPos().y;
		int background = background();
		// The bottom-right corner is expected to hold plain background with no item over it.
		assertEquals(background, host.bitmap.getPixel(479, 799));
		for (Item each : host.engine.mItems)
			assertNotEquals(background, pixelAtCentre(host, each));
		// Another 200 ms of frames must raise the first item's y, which matches the downward
		// branch of respawn.
		host.run(200);
		assertTrue(item.getPos().y > y);
	}

	@Test
	public void hiddenItemsLeaveTheBackgroundAlone() {
		setPreference("hide_items", true);
		WallpaperHost host = new WallpaperHost(480, 800);
		host.run(2000);
		int background = background();
		for (Item each : host.engine.mItems)
			assertEquals(background, pixelAtCentre(host, each));
	}

	@Test
	public void tapsPopItemsAndCountTheStreak() {
		WallpaperHost host = new WallpaperHost(480, 800);
		host.run(2000);
		Item item = host.engine.mItems.get(0);
		// Presetting the streak to 4 makes this tap the fifth hit.
		host.engine.mStreak = 4;
		host.tapCentre(item);
		assertEquals(State.DYING, item.getState());
		assertEquals(5, host.engine.mStreak);
		// the pop and, on the fifth hit, the streak number
		assertEquals(2, host.engine.mPops.size());
		// The corner hits no item, so the tap resets the streak.
		host.tap(479, 799);
		assertEquals(0, host.engine.mStreak);
	}

	@Test
	public void disabledInteractionIgnoresTaps() {
		setPreference("disable_interaction", true);
		WallpaperHost host = new WallpaperHost(480, 800);
		host.run(2000);
		Item item = host.engine.mItems.get(0);
		host.tapCentre(item);
		// The tap is ignored before any hit test, so the state, streak and pops stay unchanged.
		assertEquals(State.ALIVE, item.getState());
		assertEquals(0, host.engine.mStreak);
		assertTrue(host.engine.mPops.isEmpty());
	}
}
