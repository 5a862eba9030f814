// Stand-in for Google Maps' MapView (play-services-maps): a plain FrameLayout that draws no map and hands out one GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(@NonNull Context context) {
        super(context);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Calls back on the main thread, after the current message, as the map is always ready. */
    public void getMapAsync(@NonNull final OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }
}
