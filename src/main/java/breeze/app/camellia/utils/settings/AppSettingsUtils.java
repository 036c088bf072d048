/*
 * Lazily created singleton over the default SharedPreferences. It reads the update-closed and
 * first-open flags and writes first-open as false.
 */
package breeze.app.camellia.utils.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class AppSettingsUtils implements IAppSettings {
    private static AppSettingsUtils utils;
    private Context context;
    private SharedPreferences sharedPreferences;

    private AppSettingsUtils(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppSettingsUtils getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed later are ignored.
        if (utils == null) {
            utils = new AppSettingsUtils(context);
        }
        return utils;
    }

    @Override
    public boolean isUpdateClosed() {
        return sharedPreferences
                .getBoolean("sp_close_update", false);
    }

    @Override
    public boolean isFirstOpen() {
        // A missing key reads as true, so a fresh install counts as a first open.
        return sharedPreferences
                .getBoolean("isFirstOpen", true);
    }

    @Override
    public void setNotFirstOpen() {
        // apply updates the in-memory value at once and writes to disk in the background.
        sharedPreferences.edit().putBoolean("isFirstOpen", false).apply();
    }
}
