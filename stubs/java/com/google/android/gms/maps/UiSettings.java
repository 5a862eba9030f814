// Stand-in for Google Maps' UiSettings (play-services-maps): records which map controls are wanted; no controls are drawn.
package com.google.android.gms.maps;

public final class UiSettings {

    boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
