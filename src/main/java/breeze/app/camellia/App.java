/*
 * Sets up process-wide state when the app starts: the LitePal database, a default handler for
 * uncaught exceptions, and a Matomo tracker that is built on first request and then shared by
 * activities.
 */
package breeze.app.camellia;

import android.app.Application;

import breeze.app.camellia.utils.AppConfiguration;
import breeze.app.camellia.utils.ExceptionCather;

import org.litepal.LitePal;
import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;

public class App extends Application {

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        LitePal.getDatabase();
        //这里注册一个异常捕获器
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionCather(this));
    }

    /**
     * Synchronized so that two first calls at once still build only one tracker; later calls
     * return the cached instance. The 6 is passed to createDefault as the Matomo site id.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = TrackerBuilder.createDefault(AppConfiguration.MATOMO_URL.getValue(), 6).build(Matomo.getInstance(this));
        }
        return tracker;
    }
}
