/*
 * Shows the settings screen, applying the AppSettingsActivity theme before inflating
 * activity_settings so the layout picks it up.
 */
package breeze.app.camellia.activity;

import android.os.Bundle;

import breeze.app.camellia.BaseActivity;
import breeze.app.camellia.R;

public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppSettingsActivity);
        setContentView(R.layout.activity_settings);
        setAppToolbar();
    }
}
