/*
 * Checks a cold start from the launcher. Two notes are written straight to the database, then the
 * launch intent opens MainActivity, and the test asserts its count label, its two-span staggered
 * list, the second card's text and the first analytics log line. The whole decor view is then
 * drawn with native graphics into a bitmap and written as a PNG; the qualifiers fix a 360x640dp
 * xhdpi screen, so the picture has a known size.
 */
package breeze.app.camellia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: the launcher screen through App, with its picture left in
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void startListsEverySavedNote() throws Exception {
        // Clears cached settings and resets the worker pool before any screen starts.
        Screens.freshProcess();
        Screens.saveNote("购物", "牛奶、面包", 1000L);
        Screens.saveNote("读书", "每天三十页", 2000L);

        MainActivity main = Screens.launchApp();

        assertEquals("共 2 篇笔记", ((TextView) main.findViewById(R.id.textView2)).getText().toString());
        RecyclerView list = main.findViewById(R.id.main_recyclerView);
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        // getChildCount counts laid-out cards, so 2 means that both notes were bound on screen.
        assertEquals(2, list.getChildCount());
        // Child 1 shows the note saved second (createTime 2000), so the list keeps the saving
        // order.
        View card = list.getChildAt(1);
        assertEquals("读书", ((TextView) card.findViewById(R.id.textView4)).getText().toString());
        assertEquals("每天三十页", ((TextView) card.findViewById(R.id.textView5)).getText().toString());
        // The first log line under the Matomo tag must name /MainActivity.
        assertTrue(ShadowLog.getLogsForTag("Matomo").get(0).msg.contains("/MainActivity"));

        View screen = main.getWindow().getDecorView();
        // At xhdpi, 360x640dp is 720x1280 pixels, so the bitmap has that size when the decor view
        // fills the screen.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        // The path is relative to the working directory; try-with-resources closes the stream even
        // if compress throws.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
