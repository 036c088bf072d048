package breeze.app.camellia;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Completes the test host: Robolectric's WallpaperManager keeps the wallpaper that was set but
 * returns no drawable for it, where a device returns the current wallpaper.
 */
@Implements(WallpaperManager.class)
public class ShadowCurrentWallpaper extends ShadowWallpaperManager {

    @Implementation
    protected Drawable getDrawable() {
        Bitmap current = getBitmap(WallpaperManager.FLAG_SYSTEM);
        return current == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), current);
    }
}
