/*
 * Tests the settings screen. The normal build lists all six preference keys and no "demo_tag", and
 * choosing a list value writes it to the LiveWallpaperPrefs file the engine reads. A subclass that
 * reports every boolean resource as true opens the demo layout instead.
 */
package fentelor.woman_on_the_gardenlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {

	@Test
	public void screenListsTheSettingsAndSavesAChoice() {
		LiveWallpaperSettings settings = Robolectric.setupActivity(LiveWallpaperSettings.class);

		for (String key : new String[] { "background_settings", "speed_settings",
				"direction_settings", "counter_settings", "hide_items", "disable_interaction" })
			assertNotNull(key, settings.findPreference(key));
		assertNull(settings.findPreference("demo_tag"));

		ListPreference speed = (ListPreference) settings.findPreference("speed_settings");
		// The test expects setValue to persist at once to the shared preferences file.
		speed.setValue("fast");
		assertEquals("fast", settings.getSharedPreferences("LiveWallpaperPrefs",
				Context.MODE_PRIVATE).getString("speed_settings", null));
	}

	// The build's flags, as a demo build with interaction disabled would give them.
	public static class DemoWithoutInteraction extends LiveWallpaperSettings {
		@Override
		public boolean getBooleanResource(String name) {
			return true;
		}
	}

	@Test
	public void demoWithoutInteractionOpensWithoutTheItemSettings() {
		// In this layout "demo_tag" appears and "counter_settings" is gone.
		LiveWallpaperSettings settings = Robolectric.setupActivity(DemoWithoutInteraction.class);

		assertNotNull(settings.findPreference("demo_tag"));
		assertNull(settings.findPreference("counter_settings"));
	}
}
