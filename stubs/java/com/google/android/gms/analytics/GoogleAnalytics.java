// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics): hands out trackers and sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /**
     * The context is ignored in this stub, unlike the library, which builds its instance from it.
     */
    @NonNull
    public static synchronized GoogleAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    @NonNull
    public Tracker newTracker(@NonNull String trackingId) {
        return new Tracker(trackingId);
    }
}
