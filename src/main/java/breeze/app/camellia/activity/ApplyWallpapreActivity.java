/*
 * Previews a wallpaper image generated from one note and sets it as the device wallpaper. The note
 * id arrives in the "id" extra set by startActivity. The note is loaded with LitePal and rendered
 * into target_bitmap by a CreateImage style: the default style first, with a dark one selectable
 * from a popup. Two thumbnails show the current wallpaper and the backed-up one. They are filled
 * only once storage permission is available, either at once or from the permission result. The
 * button saves the current wallpaper to the backup file.
 */
package breeze.app.camellia.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import breeze.app.camellia.BaseActivity;
import breeze.app.camellia.R;
import breeze.app.camellia.bean.TextNote;
import breeze.app.camellia.utils.AppUtils;
import breeze.app.camellia.utils.popupwindow.AppPopupWindowManager;
import breeze.app.camellia.utils.popupwindow.ChangeStylePopupManager;
import breeze.app.camellia.utils.styles.CreateImage;
import breeze.app.camellia.utils.styles.StyleDark;
import breeze.app.camellia.utils.styles.StyleDefault;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.litepal.LitePal;

public class ApplyWallpapreActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageView2;
    private ImageView imageView3;
    /**
     * Bitmap last produced by createWallpaper. It stays null when the note is not found, and then
     * apply does nothing.
     */
    private Bitmap target_bitmap;
    private Button button;
    private TextNote textNote;
    private ImageView imageView4;
    private ChangeStylePopupManager changeStylePopupManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_wallpapre);
        changeStylePopupManager = new ChangeStylePopupManager(this);
        setAppToolbar();
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        imageView4 = findViewById(R.id.imageView4);
        button = findViewById(R.id.button);
        // Below M the thumbnails load at once. On M and later they load here only if write
        // permission is already granted, otherwise after onRequestPermissionsResult with code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //未获取到权限
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.SET_WALLPAPER
                }, 100);
            } else {
                initImageView();
            }
        } else {
            initImageView();
        }
        // The extra defaults to 0. If no note matches the id, textNote is null and no preview is
        // generated.
        long id = getIntent().getLongExtra("id", 0);
        textNote = LitePal.find(TextNote.class, id);
        if (textNote != null) {
            //这里生成默认样式的壁纸
            createWallpaper(new StyleDefault(this));
        }
        //绑定监听器
        button.setOnClickListener(this);
    }

    private void createWallpaper(CreateImage createImage) {
        // Each call replaces the previous bitmap, so apply uses whichever style was picked last.
        target_bitmap = createImage.create(textNote);
        imageView4.setImageBitmap(target_bitmap);
    }

    private void initImageView() {
        imageView3.setImageDrawable(AppUtils.getCurrentWallpaper(this));
        // decodeFile returns null when the backup file is missing or cannot be decoded, which
        // leaves imageView2 as it was.
        Bitmap bitmap = BitmapFactory.decodeFile(AppUtils.getWallpaperBackupFile(this).getAbsolutePath());
        if (bitmap != null) {
            imageView2.setImageBitmap(bitmap);
        }
    }

    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, ApplyWallpapreActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Only the first result is checked, which belongs to WRITE_EXTERNAL_STORAGE, the first
            // entry in the request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initImageView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button) {
            Drawable drawable = AppUtils.getCurrentWallpaper(this);
            File file = AppUtils.getWallpaperBackupFile(this);
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // PNG is lossless, so the quality value 100 is ignored. compress reports failure
                // by returning false instead of throwing, hence the toast choosing on saved.
                boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
                toast(saved ? "备份成功" : "备份失败");
                // Refreshes the thumbnails so the new backup appears.
                initImageView();
            } catch (IOException e) {
                e.printStackTrace();
                toast("备份失败:" + e.toString());
            }
        }
    }

    /**
     * Two steps: write target_bitmap to the wallpaper path, then set the wallpaper from that path.
     * The screen closes only when both succeed; otherwise it stays open without a message.
     */
    public void apply(View view) {
        if (target_bitmap != null) {
            if (AppUtils.saveBitmap(target_bitmap, AppUtils.getWallpaperPath(this))) {
                if (AppUtils.setWallpaper(this, AppUtils.getWallpaperPath(this))) {
                    toast("设置成功!");
                    initImageView();
                    finish();
                }
            }
        }
    }

    /**
     * Each style button rebuilds the preview with its style and closes the style popup.
     */
    public void style1(View view) {
        createWallpaper(new StyleDefault(this));
        changeStylePopupManager.close();
    }

    public void style2(View view) {
        createWallpaper(new StyleDark(this));
        changeStylePopupManager.close();
    }

    public void changeStyle(View view) {
        changeStylePopupManager.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared popup through its static manager when this screen is destroyed.
        AppPopupWindowManager.closeWindow();
    }
}
