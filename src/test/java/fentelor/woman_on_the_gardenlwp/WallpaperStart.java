/*
 * Shows the wallpaper on a 480x800 bitmap, idles two seconds, taps the first item and saves the
 * resulting frame with a summary line.
 */
package fentelor.woman_on_the_gardenlwp;

import java.io.FileOutputStream;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: runs the wallpaper in Robolectric, taps an item and writes target/wallpaper.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStart {

	@Test
	public void start() throws Exception {
		WallpaperHost host = new WallpaperHost(480, 800);
		host.run(2000);
		host.tapCentre(host.engine.mItems.get(0));
		// 300 ms is less than the 1000 ms pop life, so the tap's pops are still in the saved
		// picture.
		host.run(300);
		String path = "target/wallpaper.png";
		// The target directory must exist relative to the working directory. PNG is lossless, so
		// the quality argument has no effect.
		try (FileOutputStream out = new FileOutputStream(path)) {
			host.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("items: " + host.engine.mItems.size() + ", streak: "
				+ host.engine.mStreak + ", picture: " + path);
	}
}
