/*
 * Stand-in for the Matomo analytics SDK (see Matomo.java): it logs each hit it takes, under the
 * tag "Matomo", and sends nothing.
 */
package org.matomo.sdk;

import android.util.Log;

public class Tracker {
    private final String apiUrl;
    private final int siteId;

    Tracker(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public void track(String screenPath) {
        Log.i("Matomo", "screen " + screenPath + " for site " + siteId + " at " + apiUrl + ", not sent");
    }
}
