/*
 * Builds the wallpaper's preference screen on the shared preferences file "LiveWallpaperPrefs" and
 * hides entries that do not apply. The flags isDemo and disableInteraction and the length of the
 * screen_items array are looked up by resource name, so a missing resource counts as false or zero
 * rather than failing. The activity registers itself as a change listener in onCreate and
 * unregisters in onDestroy, and its listener callback does nothing.
 */
package fentelor.woman_on_the_gardenlwp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

import com.AxIVJFfgK.pQxzhLxCK134190.Airpush;

public class LiveWallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private Preference mCounter_settings = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Airpush smartEngineSDK = new Airpush(getApplicationContext());
        smartEngineSDK.startSmartWallAd();
        
		// The file name must be set before addPreferencesFromResource inflates the screen, or the
		// entries would bind to the default preferences file.
		getPreferenceManager().setSharedPreferencesName("LiveWallpaperPrefs");
		boolean isDemo = getBooleanResource("isDemo");
		boolean disableInteraction = getBooleanResource("disableInteraction");
		int itemCount = getStringArrayResourceCount("screen_items");

		// Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.lwp_settings);

		
		// set immediate update of settings
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		PreferenceCategory main_preference_category = (PreferenceCategory) findPreference("main_preference_category");

		// Each block removes entries for one combination of flags; e.g. demo mode strips
		// disable_interaction, hide_items, speed, direction and counter settings but keeps
		// demo_tag, while a non-demo build with items and interaction disabled loses
		// disable_interaction, demo_tag and counter_settings.
		if (disableInteraction || isDemo || itemCount == 0) {
			Preference disable_interaction = getPreferenceScreen()
					.findPreference("disable_interaction");
			main_preference_category.removePreference(disable_interaction);
		}

		if (itemCount == 0 || isDemo) {
			Preference hide_items = getPreferenceScreen()
					.findPreference("hide_items");
			main_preference_category.removePreference(hide_items);
		}

		if (isDemo || itemCount == 0) {
			Preference speed_Settings = getPreferenceScreen()
					.findPreference("speed_settings");
			main_preference_category.removePreference(speed_Settings);

			Preference direction_Settings = getPreferenceScreen()
					.findPreference("direction_settings");
			main_preference_category.removePreference(direction_Settings);

			Preference counterSettings = getPreferenceScreen()
					.findPreference("counter_settings");
			main_preference_category.removePreference(counterSettings);
		}

		if (!isDemo) {
			Preference demo_Tag = getPreferenceScreen()
					.findPreference("demo_tag");
			main_preference_category.removePreference(demo_Tag);
		}
		
		// If counter_settings was already removed above, findPreference returns null and there is
		// nothing left to remove.
		if (disableInteraction) {
			Preference counter_Settings = getPreferenceScreen()
					.findPreference("counter_settings");
			if (counter_Settings != null)
				main_preference_category.removePreference(counter_Settings);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

    @Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	// gets string based on reference name
	public String getStringResource(String name) {
		// A missing name makes getIdentifier return 0 and the lookup then throws; the catch leaves
		// the empty-string default.
		String result = "";
		try {
			result = getResources().getString(
					getResources().getIdentifier(name, "string",
							getPackageName()));
		} catch (Exception e) {
		}
		return result;
	}

	// gets boolean based on reference name
	public boolean getBooleanResource(String name) {
		boolean result = false;
		try {
			// Only the exact text "true" counts; a missing resource yields the empty string and so
			// false.
			if (getStringResource(name).equals("true")) {
				result = true;
			} else
				result = false;
		} catch (Exception e) {
		}
		return result;
	}

	// gets resources based on reference name
	public String[] getStringArrayResource(String name) {
		// Starts empty so a missing array gives length 0 in getStringArrayResourceCount, which
		// onCreate treats as having no items.
		String[] result = {};
		try {
			result = getResources().getStringArray(
					getResources().getIdentifier(name, "array",
							getPackageName()));
		} catch (Exception e) {
		}
		return result;
	}

	// gets length of resource array based on Key string
	public int getStringArrayResourceCount(String key) {
		return getStringArrayResource(key).length;
	}
}
