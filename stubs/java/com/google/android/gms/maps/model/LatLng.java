// Stand-in for Google Maps' LatLng (play-services-maps): a latitude and longitude pair in degrees.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Stored as given, unlike Maps, which clamps latitude to ±90 and wraps longitude into [-180,
     * 180).
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LatLng
                && Double.compare(latitude, ((LatLng) other).latitude) == 0
                && Double.compare(longitude, ((LatLng) other).longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @NonNull
    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
