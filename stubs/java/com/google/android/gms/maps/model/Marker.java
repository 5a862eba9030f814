// Stand-in for Google Maps' Marker (play-services-maps): a marker on a GoogleMap, with a caller's tag.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Marker {

    @Nullable
    private final LatLng position;
    @Nullable
    private final String title;
    @Nullable
    private Object tag;

    /** Made by GoogleMap.addMarker. */
    public Marker(@NonNull MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    @Nullable
    public LatLng getPosition() {
        return position;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public Object getTag() {
        return tag;
    }

    public void setTag(@Nullable Object tag) {
        this.tag = tag;
    }
}
