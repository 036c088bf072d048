package breeze.app.camellia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import breeze.app.camellia.bean.TextNote;
import breeze.app.camellia.utils.settings.AppSettingsUtils;
import breeze.lib.carnation.utils.ThreadUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts screens the way Android does and waits for the app's background work.
 */
final class Screens {

    /**
     * What a new process starts with: settings read anew, and one worker thread, so that
     * awaitBackgroundWork knows when earlier work is done.
     */
    static void freshProcess() throws Exception {
        Field settings = AppSettingsUtils.class.getDeclaredField("utils");
        settings.setAccessible(true);
        settings.set(null, null);
        new ThreadUtils().setThreadPool(1);
    }

    static MainActivity launchApp() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("breeze.app.camellia");
        return (MainActivity) start(launch);
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the screen that the given one asked for last.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        return (T) start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Waits until the worker has run what was handed to it so far, then runs what it posted to
     * the main thread.
     */
    static void awaitBackgroundWork() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtils.execute(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("background work did not finish");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks what a user would tap to reach the view that shows the text.
     */
    static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            for (View tapped = view; tapped != null; tapped = tapped.getParent() instanceof View ? (View) tapped.getParent() : null) {
                if (tapped.isClickable()) {
                    tapped.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("nothing to tap shows " + text);
    }

    static TextNote saveNote(String title, String content, long createTime) {
        TextNote note = new TextNote();
        note.setTitle(title);
        note.setContent(content);
        note.setCreateTime(createTime);
        note.saveOrUpdate("id = ?", "0");
        return note;
    }
}
