/*
 * Lets the user back up the current wallpaper to a file and restore it later. Two thumbnails show
 * the current wallpaper and the backup, and both are refreshed after each successful backup or
 * restore. The backup is written as a PNG to the file from AppUtils.getWallpaperBackupFile, the
 * same file the wallpaper screen reads.
 */
package breeze.app.camellia.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import breeze.app.camellia.BaseActivity;
import breeze.app.camellia.R;
import breeze.app.camellia.utils.AppUtils;

import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecoverWallpaperActivity extends BaseActivity {

    private MaterialToolbar toolbar;
    private ImageView imageView2;
    private ImageView imageView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_wallpaper);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);

        initImageView();
    }

    /**
     * The backup thumbnail changes only when the file decodes; otherwise it keeps its previous
     * image.
     */
    private void initImageView() {
        imageView3.setImageDrawable(AppUtils.getCurrentWallpaper(this));
        Bitmap bitmap = BitmapFactory.decodeFile(AppUtils.getWallpaperBackupFile(this).getAbsolutePath());
        if (bitmap != null) {
            imageView2.setImageBitmap(bitmap);
        }
    }

    /**
     * 恢复壁纸
     */
    public void recovery(View view) {
        // Existence is checked first so a missing backup gets its own message. If setWallpaper
        // fails, nothing is shown.
        if (AppUtils.getWallpaperBackupFile(this).exists()) {
            if (AppUtils.setWallpaper(this, AppUtils.getWallpaperBackupFile(this))) {
                initImageView();
                toast("恢复成功!");
            }
        } else {
            toast("没有发现已备份壁纸");
        }
    }

    public void backup(View view) {
        Drawable drawable = AppUtils.getCurrentWallpaper(this);
        File file = AppUtils.getWallpaperBackupFile(this);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // compress reports failure through its return value rather than an exception, so both
            // outcomes end in a toast.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            toast(saved ? "备份成功" : "备份失败");
            initImageView();
        } catch (IOException e) {
            e.printStackTrace();
            toast("备份失败:" + e.toString());
        }
    }
}
