// Stand-in for Google Maps' CameraUpdate (play-services-maps): a camera move, applied to the position a GoogleMap holds.
package com.google.android.gms.maps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    @NonNull
    private final LatLng target;
    /** Null keeps the zoom the camera has. */
    @Nullable
    private final Float zoom;

    CameraUpdate(@NonNull LatLng target, @Nullable Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @NonNull
    CameraPosition applyTo(@NonNull CameraPosition position) {
        return new CameraPosition(target, zoom == null ? position.zoom : zoom);
    }
}
