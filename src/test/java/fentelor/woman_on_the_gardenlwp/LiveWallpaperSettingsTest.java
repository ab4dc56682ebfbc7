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
		speed.setValue("fast");
		assertEquals("fast", settings.getSharedPreferences("LiveWallpaperPrefs",
				Context.MODE_PRIVATE).getString("speed_settings", null));
	}
}
