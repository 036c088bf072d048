/*
 * Turns a note into a wallpaper and backs up and restores the wallpaper, on a host whose
 * permissions are granted and whose wallpaper is a 40x60 blue bitmap. Before each test the backup
 * file and the saved wallpaper file are deleted, so decoding sees only files written during the
 * test. openApply opens a saved note in alter mode by its id and follows the apply menu to
 * ApplyWallpapreActivity; the tests then read pixels from its image views, from WallpaperManager
 * and from the saved files.
 */
package breeze.app.camellia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import breeze.app.camellia.activity.ApplyWallpapreActivity;
import breeze.app.camellia.activity.EditNoteActivity;
import breeze.app.camellia.activity.RecoverWallpaperActivity;
import breeze.app.camellia.bean.TextNote;
import breeze.app.camellia.utils.AppUtils;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A note as wallpaper, and wallpaper backup and restore, on a device that has a wallpaper and
 * whose user granted the permissions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperTest {
    private Application app;
    /**
     * Fetched once per test; the wallpaper() helper reads the last bitmap set through its shadow.
     */
    private WallpaperManager wallpaperManager;

    @Before
    public void deviceWithWallpaper() throws Exception {
        Screens.freshProcess();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        wallpaperManager = WallpaperManager.getInstance(app);
        // The starting wallpaper that the previews, backups and restores are compared to.
        wallpaperManager.setBitmap(solid(Color.BLUE));
        // delete returns false when a file is absent, which leaves nothing to clean up.
        AppUtils.getWallpaperBackupFile(app).delete();
        AppUtils.getWallpaperPath(app).delete();
    }

    private static Bitmap solid(int color) {
        // A single colour makes single-pixel checks and sameAs comparisons exact.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private Bitmap wallpaper() {
        return shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private static Bitmap shown(View activity, int id) {
        // The casts expect a BitmapDrawable; any other drawable throws a ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private ApplyWallpapreActivity openApply(TextNote note) throws Exception {
        // MODE_ALTER together with the saved id loads an existing note, which the apply menu
        // needs, as unsavedNoteIsNotApplied shows.
        Intent edit = new Intent(app, EditNoteActivity.class)
                .putExtra("mode", EditNoteActivity.MODE_ALTER).putExtra("id", note.getId());
        EditNoteActivity editor = (EditNoteActivity) Screens.start(edit);
        shadowOf(editor).clickMenuItem(R.id.menu_apply);
        return Screens.next(editor);
    }

    @Test
    public void noteBecomesWallpaperInChosenStyle() throws Exception {
        ApplyWallpapreActivity apply = openApply(Screens.saveNote("早起", "六点起床", 1000L));
        View screen = apply.getWindow().getDecorView();
        // In the default style, imageView4 is white at (5,5) and imageView3 shows the blue
        // wallpaper at (0,0).
        assertEquals(Color.WHITE, shown(screen, R.id.imageView4).getPixel(5, 5));
        assertEquals(Color.BLUE, shown(screen, R.id.imageView3).getPixel(0, 0));

        // changeStyle is called directly, with null as its view argument, and must open the style
        // popup.
        apply.changeStyle(null);
        PopupWindow styles = shadowOf(app).getLatestPopupWindow();
        assertTrue(styles.isShowing());
        Screens.click(styles.getContentView(), "深色样式");
        assertFalse(styles.isShowing());
        Bitmap dark = shown(screen, R.id.imageView4);
        // A red channel below 0x40 (64 of 255) at (5,5) marks the dark style, where white gives
        // 255.
        assertTrue(Color.red(dark.getPixel(5, 5)) < 0x40);

        Screens.click(screen, "设为壁纸");
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        // The wallpaper and the saved file must both match the dark preview pixel for pixel.
        assertTrue(wallpaper().sameAs(dark));
        assertTrue(BitmapFactory.decodeFile(AppUtils.getWallpaperPath(app).getPath()).sameAs(dark));
    }

    @Test
    public void unsavedNoteIsNotApplied() throws Exception {
        // Without a mode or an id the editor holds no saved note, so apply shows a toast and
        // starts nothing.
        EditNoteActivity editor = (EditNoteActivity) Screens.start(new Intent(app, EditNoteActivity.class));
        shadowOf(editor).clickMenuItem(R.id.menu_apply);
        assertEquals("请先保存笔记", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void applyScreenBacksUpCurrentWallpaper() throws Exception {
        ApplyWallpapreActivity apply = openApply(Screens.saveNote("早起", "六点起床", 1000L));
        // The backup from the apply screen must decode to the blue wallpaper, and imageView2 must
        // show that backup.
        apply.findViewById(R.id.button).performClick();
        assertEquals("备份成功", ShadowToast.getTextOfLatestToast());
        Bitmap backup = BitmapFactory.decodeFile(AppUtils.getWallpaperBackupFile(app).getPath());
        assertTrue(backup.sameAs(solid(Color.BLUE)));
        assertTrue(shown(apply.getWindow().getDecorView(), R.id.imageView2).sameAs(backup));
    }

    @Test
    public void backupAndRecoverWallpaper() throws Exception {
        RecoverWallpaperActivity recover = (RecoverWallpaperActivity) Screens.start(
                new Intent(app, RecoverWallpaperActivity.class));
        View screen = recover.getWindow().getDecorView();
        // Restoring before any backup must say that none was found and leave the wallpaper blue.
        Screens.click(screen, "恢复壁纸");
        assertEquals("没有发现已备份壁纸", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.BLUE, wallpaper().getPixel(0, 0));

        Screens.click(screen, "备份壁纸");
        assertEquals("备份成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(BitmapFactory.decodeFile(AppUtils.getWallpaperBackupFile(app).getPath()));
        // The wallpaper turns red after the backup, so a successful restore must bring the blue
        // back.
        wallpaperManager.setBitmap(solid(Color.RED));

        Screens.click(screen, "恢复壁纸");
        assertEquals("恢复成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(wallpaper().sameAs(solid(Color.BLUE)));
    }
}
