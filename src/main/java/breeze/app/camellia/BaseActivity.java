/*
 * Common base for the app's screens: after the library base setup it switches to a light status
 * bar and loads the settings object that subclasses read through the protected field.
 */
package breeze.app.camellia;

import android.os.Bundle;

import breeze.app.camellia.utils.settings.AppSettingsUtils;
import breeze.app.camellia.utils.settings.IAppSettings;
import breeze.lib.carnation.activity.AppBaseActivity;

public class BaseActivity extends AppBaseActivity {

    protected IAppSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lightStatusBar();
        settings = AppSettingsUtils.getInstance(this);
    }

    /**
     * Shortcut for layouts whose toolbar uses the shared id toolbar.
     */
    protected void setAppToolbar() {
        setAppToolbar(R.id.toolbar);
    }

}
