// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps): told when a MapView's GoogleMap can be used.
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

public interface OnMapReadyCallback {
    void onMapReady(@NonNull GoogleMap map);
}
