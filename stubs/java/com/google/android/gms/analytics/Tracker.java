// Stand-in for Google Analytics' Tracker (play-services-analytics): records its settings and sends nothing.
package com.google.android.gms.analytics;

import androidx.annotation.NonNull;

public class Tracker {

    final String trackingId;
    boolean advertisingIdCollection;

    Tracker(@NonNull String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }
}
