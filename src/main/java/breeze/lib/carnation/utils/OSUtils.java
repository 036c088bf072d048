/*
 * Reads the app's own version name and version code from the package manager; both public methods
 * share one lookup of the package info for the context's own package name.
 */
package breeze.lib.carnation.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/***
 * 读取应用版本信息
 */
public class OSUtils {

    // 版本名，来自清单的versionName
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    // 版本号，来自清单的versionCode
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no optional sections; versionName and versionCode are part of every
            // PackageInfo.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
