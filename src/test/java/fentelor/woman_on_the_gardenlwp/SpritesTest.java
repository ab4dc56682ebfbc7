/*
 * Checks the sprite classes against a 64x32 bitmap: Item's parallax shift, Item's dying time and
 * Pop_Item's lifetime.
 */
package fentelor.woman_on_the_gardenlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpritesTest {
	private final Bitmap image = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);

	@Test
	public void itemDiesAfterItsDyingTimeAndShiftsWithParallax() {
		Item item = new Item(new PointF(10, 0), new PointF(0, 0), image);
		// Elapsed time 0 isolates the offset shift: the 0.5 ratio alone must move x from 10 to 42.
		item.update(0, 0.5f);
		assertEquals(42, item.getPos().x, 0.001);

		item.setDyingState(1);
		// With streak 1, the item is still DYING at 60 ms and DEAD by 120 ms.
		item.update(60);
		assertEquals(State.DYING, item.getState());
		item.update(60);
		assertEquals(State.DEAD, item.getState());
	}

	@Test
	public void popItemDiesWhenItsLifeIsSpent() {
		Pop_Item pop = new Pop_Item(image, new PointF(0, 0), 100);
		pop.update(99);
		assertTrue(pop.isAlive());
		// After 99 of 100 ms the pop is alive; one more millisecond reaches its life exactly and
		// ends it.
		pop.update(1);
		assertFalse(pop.isAlive());
	}
}
