/*
 * Stand-in for the Matomo analytics SDK, which no registry here serves. An analytics service is
 * not rebuilt: the tracker takes the hits that the app hands it and sends nothing.
 */
package org.matomo.sdk;

import android.content.Context;

public class Matomo {
    private static Matomo instance;

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            instance = new Matomo();
        }
        return instance;
    }
}
