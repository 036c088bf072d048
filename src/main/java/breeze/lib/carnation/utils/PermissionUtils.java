/*
 * Checks runtime permissions and requests only the missing ones in a single prompt. Returns true
 * only if every listed permission is already granted.
 */
package breeze.lib.carnation.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/***
 *  快捷申请运行时权限
 */
public class PermissionUtils {
    public static final String PERM_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String PERM_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERM_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    public static boolean checkAndRequestPermission(Activity activity, int code, String... permissions) {
        boolean passed = true;
        // Below API 23 permissions are granted at install time, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needRequest = new ArrayList<>();
            for (String permission : permissions) {
                // Only denied permissions are collected, e.g. with read granted and write denied,
                // just write is requested.
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    passed = false;
                    needRequest.add(permission);
                }
            }
            if (!needRequest.isEmpty()) {
                // The user's answer arrives later in onRequestPermissionsResult with this code;
                // the return value is already false.
                activity.requestPermissions(needRequest.toArray(new String[]{}), code);
            }
        }
        // An empty permission list yields true.
        return passed;
    }
}
