// Stand-in for Google Maps' CameraPosition (play-services-maps): where the camera looks and how far it is zoomed in.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

public final class CameraPosition {

    @NonNull
    public final LatLng target;
    public final float zoom;

    public CameraPosition(@NonNull LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
