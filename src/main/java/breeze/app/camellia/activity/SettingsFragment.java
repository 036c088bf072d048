/*
 * Builds the settings screen from the preference hierarchy in R.xml.settings.
 */
package breeze.app.camellia.activity;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import breeze.app.camellia.R;

/**
 * The preferences of res/xml/settings.xml, shown by SettingsActivity.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A null rootKey shows the whole file; a key shows only the nested screen with that key as
        // its root.
        setPreferencesFromResource(R.xml.settings, rootKey);
    }
}
