/*
 * Stand-in for the Matomo analytics SDK (see ../Matomo.java): hands a screen view to a tracker.
 */
package org.matomo.sdk.extra;

import android.app.Activity;

import org.matomo.sdk.Tracker;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(Activity activity) {
        return new Screen("/" + activity.getClass().getSimpleName());
    }

    public static class Screen {
        private final String path;

        Screen(String path) {
            this.path = path;
        }

        public void with(Tracker tracker) {
            tracker.track(path);
        }
    }
}
