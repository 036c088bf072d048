package breeze.lib.carnation.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * 管理子线程，发送消息到UI线程
 */
public class ThreadUtils {
    /**
     * At most five tasks run at once; extra ones wait in the queue.
     */
    private static ExecutorService service = Executors.newFixedThreadPool(5);

    public static void execute(Runnable runnable) {
        service.execute(runnable);
    }

    public void setThreadPool(int num) {
        // Affects only later execute calls; tasks already queued still finish on the old pool,
        // whose threads then end.
        service.shutdown();
        service = Executors.newFixedThreadPool(num);
    }

    public static void executeUIThread(Runnable runnable) {
        // Always posts to the main looper, so the runnable runs later on the UI thread, even when
        // called from it.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                runnable.run();
            }
        }.sendEmptyMessage(0);
    }
}
