/*
 * Tests what happens around start and in settings: the first-start notice and its permission
 * request, the start-time update popup and its off switch, the settings entries, About's manual
 * check, failed or garbled answers, and the crash log handler. serve() writes the reply into a
 * temp file and starts UpdateServer once, on the port parsed from AppConfiguration.STATE_HOST;
 * later calls only swap the file. laterStart marks the app as opened before, so a launch runs the
 * update check instead of showing the notice.
 */
package breeze.app.camellia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import breeze.app.camellia.activity.AboutActivity;
import breeze.app.camellia.activity.RecoverWallpaperActivity;
import breeze.app.camellia.activity.SettingsActivity;
import breeze.app.camellia.utils.AppConfiguration;
import breeze.app.camellia.utils.AppUtils;
import breeze.app.camellia.utils.ExceptionCather;
import breeze.app.camellia.utils.settings.AppSettingsUtils;
import breeze.lib.carnation.utils.update.AppUpdateChecker;
import breeze.lib.carnation.utils.update.OnCheckUpdateCallback;
import breeze.lib.carnation.utils.update.UpdateInfoBean;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

/**
 * First-start notice, update check at start, settings, About with its manual update check, and
 * the crash log; the update server stand-in runs on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndUpdateTest {
    /**
     * A reply with appVersion 2 and name 2.0; tests compare the popup text and the opened link
     * with these fields, and change 2 to 1 to get an answer that is not newer.
     */
    private static final String NEWER = "{\"appName\":\"笔记\",\"appVersion\":2,\"appVersionName\":\"2.0\","
            + "\"updateContent\":\"修复了若干问题\",\"downLink\":\"http://127.0.0.1/notes.apk\"}";
    private Application app;
    /**
     * The body that the server returns; each serve call overwrites it.
     */
    private Path answer;
    /**
     * Created by the first serve call and stopped after each test; a test that never serves has no
     * server, so its requests fail.
     */
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        Screens.freshProcess();
        app = RuntimeEnvironment.getApplication();
        answer = Files.createTempFile("update", ".json");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String json) throws Exception {
        Files.write(answer, json.getBytes(StandardCharsets.UTF_8));
        // Only the first call binds the port; aboutChecksForUpdateByHand relies on the next
        // request seeing the rewritten file.
        if (server == null) {
            server = new UpdateServer(URI.create(AppConfiguration.STATE_HOST.getValue()).getPort(), answer);
        }
    }

    private MainActivity laterStart() throws Exception {
        // Marks the first start as done before launching, so no notice is shown.
        AppSettingsUtils.getInstance(app).setNotFirstOpen();
        MainActivity main = Screens.launchApp();
        // Advances the main clock by 500 ms so that delayed start work runs, then waits for the
        // worker and for what it posted back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Screens.awaitBackgroundWork();
        return main;
    }

    private PopupWindow popup() {
        // Returns the last PopupWindow shown in the app, or null if none was shown.
        return shadowOf(app).getLatestPopupWindow();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsNoticeOnce() throws Exception {
        MainActivity main = Screens.launchApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PopupWindow notice = popup();
        assertTrue(notice.isShowing());
        // A fresh start shows the notice and asks only for WRITE_EXTERNAL_STORAGE.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        // Two of the notice's views each open an ACTION_VIEW intent with a configured URL;
        // textView3 closes the notice.
        notice.getContentView().findViewById(R.id.textView2).performClick();
        Intent protocol = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, protocol.getAction());
        assertEquals(AppConfiguration.URL_PROTOCOL.getValue(), protocol.getDataString());
        notice.getContentView().findViewById(R.id.textView).performClick();
        assertEquals(AppConfiguration.URL_PRIVACY.getValue(), shadowOf(main).getNextStartedActivity().getDataString());
        notice.getContentView().findViewById(R.id.textView3).performClick();
        assertFalse(notice.isShowing());

        // A second simulated process start with no server shows no new popup, because the latest
        // popup is still the closed notice.
        Screens.freshProcess();
        Screens.launchApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Screens.awaitBackgroundWork();
        assertSame(notice, popup());
    }

    @Test
    public void laterStartOffersNewerVersion() throws Exception {
        serve(NEWER);
        MainActivity main = laterStart();

        PopupWindow update = popup();
        assertTrue(update.isShowing());
        View view = update.getContentView();
        assertEquals("最新版本: 2.0", text(view, R.id.textView15));
        assertEquals("修复了若干问题", text(view, R.id.textView16));
        // button6 opens the download link from the reply, and button5 closes the popup.
        view.findViewById(R.id.button6).performClick();
        assertEquals("http://127.0.0.1/notes.apk", shadowOf(main).getNextStartedActivity().getDataString());
        view.findViewById(R.id.button5).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void startShowsNoUpdateWhenSwitchedOff() throws Exception {
        serve(NEWER);
        // With sp_close_update set to true in the default preferences, even a newer reply shows no
        // popup at start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sp_close_update", true).commit();
        laterStart();
        assertNull(popup());
    }

    @Test
    public void settingsSwitchAndEntries() throws Exception {
        MainActivity main = Screens.launchApp();
        main.findViewById(R.id.imageView).performClick();
        SettingsActivity settings = Screens.next(main);
        View screen = settings.getWindow().getDecorView();

        // Screens.click taps the nearest clickable ancestor of the view showing the text; the
        // setting is read back right after the tap.
        Screens.click(screen, "关闭更新提示");
        assertTrue(AppSettingsUtils.getInstance(app).isUpdateClosed());
        Screens.click(screen, "壁纸备份与恢复");
        // Each entry starts a screen that is recorded on the settings activity, so next(settings)
        // picks it up.
        Activity recover = Screens.next(settings);
        assertTrue(recover instanceof RecoverWallpaperActivity);
        Screens.click(screen, "关于");
        AboutActivity about = Screens.next(settings);
        // About shows the installed version name after the prefix "Ver :".
        assertEquals("Ver :1.0", text(about.getWindow().getDecorView(), R.id.textView12));

        ((androidx.appcompat.widget.Toolbar) about.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        // Tapping the toolbar's first child must finish About.
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutChecksForUpdateByHand() throws Exception {
        AboutActivity about = (AboutActivity) Screens.start(new Intent(app, AboutActivity.class));
        View screen = about.getWindow().getDecorView();
        // The server only has to exist when the button is tapped, so it starts after the screen is
        // up.
        serve(NEWER);
        Screens.click(screen, "检查更新");
        Screens.awaitBackgroundWork();
        assertEquals("最新版本: 2.0", text(popup().getContentView(), R.id.textView15));
        assertTrue(popup().isShowing());
        popup().dismiss();

        // The same reply with appVersion 1 is not newer and yields a toast instead of a popup.
        serve(NEWER.replace("\"appVersion\":2", "\"appVersion\":1"));
        Screens.click(screen, "检查更新");
        Screens.awaitBackgroundWork();
        assertEquals("当前已是最新版", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutSaysCurrentWhenServerFailsOrAnswersNonsense() throws Exception {
        AboutActivity about = (AboutActivity) Screens.start(new Intent(app, AboutActivity.class));
        View screen = about.getWindow().getDecorView();
        // No serve call yet, so the request fails, and the failure still ends in the up-to-date
        // toast.
        Screens.click(screen, "检查更新");
        Screens.awaitBackgroundWork();
        assertEquals("当前已是最新版", ShadowToast.getTextOfLatestToast());

        // A body that is not JSON also ends in that toast, the second one shown, and opens no
        // popup.
        serve("<html>维护中</html>");
        Screens.click(screen, "检查更新");
        Screens.awaitBackgroundWork();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(popup());
    }

    @Test
    public void failedCheckAnswersNoneOnMainThread() throws Exception {
        // Each URL fails: the configured update URL because no server is running, and the second
        // because it is not a valid URL.
        for (String url : new String[]{AppConfiguration.UPDATE_URL.getValue(), "notes host"}) {
            List<Thread> answered = new ArrayList<>();
            AppUpdateChecker.checkUpdate(app, url, new OnCheckUpdateCallback() {
                @Override
                public void update(UpdateInfoBean infoBean) {
                }

                @Override
                public void none() {
                    answered.add(Thread.currentThread());
                }
            });
            Screens.awaitBackgroundWork();
            // none() must run exactly once, on the main looper's thread, even after such a
            // failure.
            assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), answered);
        }
    }

    private static void crash(RuntimeException e) throws InterruptedException {
        // A real thread dies from the exception, so the default uncaught handler runs; join waits
        // until that handler has returned.
        Thread crashing = new Thread(() -> {
            throw e;
        });
        crashing.start();
        crashing.join();
    }

    @Test
    public void uncaughtExceptionIsWrittenToErrorLogAndPassedOn() throws Exception {
        // The handler installed at app start writes the trace, headed by the exception's type and
        // message, into the exception file.
        crash(new IllegalStateException("笔记崩溃"));
        String log = new String(Files.readAllBytes(AppUtils.getExceptionFile(app).toPath()), StandardCharsets.UTF_8);
        assertTrue(log.startsWith("java.lang.IllegalStateException: 笔记崩溃"));
        assertTrue(log.contains("at breeze.app.camellia.SettingsAndUpdateTest"));

        // Installed as App does, over the handler that ends the process.
        List<Throwable> passedOn = new ArrayList<>();
        // Order matters: ExceptionCather is built while the recording handler is the default, and
        // the test expects it to pass each exception on to that handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionCather(app));
        IllegalStateException again = new IllegalStateException("再次崩溃");
        crash(again);
        assertEquals(Collections.singletonList(again), passedOn);
    }
}
