/*
 * Static helpers for wallpaper work: getCurrentWallpaper reads the system wallpaper,
 * createViewBitmap renders a view at full screen size using getWindowMetrics, saveBitmap writes it
 * as PNG, and setWallpaper installs an image file as the wallpaper. The path helpers name files in
 * the app's external files directory, and error.log is also where ExceptionCather writes crash
 * traces. No state is kept between calls.
 */
package breeze.app.camellia.utils;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;

import breeze.app.camellia.R;
import breeze.lib.carnation.utils.PermissionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppUtils {

    public static Drawable getCurrentWallpaper(Activity activity){
        WallpaperManager wallpaperManager=WallpaperManager.getInstance(activity);
        // When the check reports no permission, a bundled close icon drawable is returned instead
        // of the wallpaper.
        boolean granted=PermissionUtils.checkAndRequestPermission(activity,0,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return granted?wallpaperManager.getDrawable():
                activity.getResources().getDrawable(R.drawable.ic_baseline_close_24);
    }

    public static File getExceptionFile(Context context){
        return new File(context.getExternalFilesDir("/") + "/error.log");
    }


    public static File getWallpaperPath(Context context){
        return new File(context.getExternalFilesDir("/") + "/wallpaper_current.png");
    }

    public static File getWallpaperBackupFile(Context context){
        return new File(context.getExternalFilesDir("/") + "/wallpaper_backup.png");
    }

    public static Bitmap createViewBitmap(Context context, View view){
        DisplayMetrics dm=getWindowMetrics(context);
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;
        // An unattached view has no size, so it is measured to exactly the screen size and laid
        // out at the origin before drawing; otherwise it would draw at zero size.
        view.measure(MeasureSpec.makeMeasureSpec(mScreenWidth,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mScreenHeight,MeasureSpec.EXACTLY));
        view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());
        // ARGB_8888 uses 4 bytes per pixel, e.g. a 1080 by 2340 screen gives 1080*2340*4 =
        // 10,108,800 bytes.
        Bitmap bitmap=Bitmap.createBitmap(mScreenWidth,mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static boolean saveBitmap(Bitmap bitmap,File file){
        try {
            FileOutputStream fileOutputStream=new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 is ignored; false from compress or any
            // exception becomes a false return.
            boolean compressed=bitmap.compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
            fileOutputStream.close();
            if (!compressed) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static DisplayMetrics getWindowMetrics(Context context){
        WindowManager windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics=new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static boolean setWallpaper(Context context,File file){
        WallpaperManager wallpaperManager=WallpaperManager.getInstance(context);
        // try-with-resources closes the stream whether setStream succeeds or throws.
        try (FileInputStream fileInputStream=new FileInputStream(file)) {
            wallpaperManager.setStream(fileInputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
