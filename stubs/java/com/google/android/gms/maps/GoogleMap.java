// Stand-in for Google Maps' GoogleMap (play-services-maps): keeps markers, padding, settings, the marker listener and the camera position; a tap on a marker MapView shows tells the marker click listener; no map tiles.
package com.google.android.gms.maps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(@NonNull Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    final int[] padding = new int[4];
    boolean myLocationEnabled;
    @Nullable
    OnMarkerClickListener onMarkerClickListener;
    @NonNull
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    /** Set by the MapView that shows this map: redraws its markers. */
    @Nullable
    Runnable onChange;

    GoogleMap() {
    }

    /** Callers check the location permission first, as the real map demands. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    @NonNull
    public Marker addMarker(@NonNull MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        changed();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        changed();
    }

    @NonNull
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(@NonNull CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        changed();
    }

    /** Moves at once (nothing is drawn to animate), then tells [callback] the move finished. */
    public void animateCamera(@NonNull CameraUpdate update, @Nullable CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    /** A tap on [marker]: the listener may take it; the real map's own reaction (its info window) is not shown. */
    void clickMarker(@NonNull Marker marker) {
        if (onMarkerClickListener != null) onMarkerClickListener.onMarkerClick(marker);
    }

    private void changed() {
        if (onChange != null) onChange.run();
    }

    public void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }
}
