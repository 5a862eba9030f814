// Stand-in for Google Maps' MapView (play-services-maps): a plain FrameLayout that hands out one GoogleMap and shows its markers as
// tappable labels where the camera puts them (Web Mercator, as the real map projects); it draws no map tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(@NonNull Context context) {
        this(context, null);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
        map.onChange = this::showMarkers;
    }

    /** The lifecycle calls that the real map needs forwarded: this one keeps no tiles, location or state to start or release. */
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /** Calls back on the main thread, after the current message, as the map is always ready. */
    public void getMapAsync(@NonNull final OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    private void showMarkers() {
        removeAllViews();
        for (Marker marker : map.markers) {
            TextView label = new TextView(getContext());
            label.setText(marker.getTitle());
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
            label.setPadding(12, 6, 12, 6);
            label.setTag(marker);
            label.setOnClickListener(view -> map.clickMarker(marker));
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    /** Puts each marker's label where its place falls relative to the camera, its bottom centre on the place. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        CameraPosition camera = map.getCameraPosition();
        double scale = 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            LatLng place = ((Marker) getChildAt(i).getTag()).getPosition();
            if (place == null) continue;
            getChildAt(i).setTranslationX((float) ((x(place) - x(camera.target)) * scale + (getWidth() - getChildAt(i).getWidth()) / 2.0));
            getChildAt(i).setTranslationY((float) ((y(place) - y(camera.target)) * scale + getHeight() / 2.0 - getChildAt(i).getHeight()));
        }
    }

    private static double x(LatLng place) {
        return place.longitude / 360;
    }

    private static double y(LatLng place) {
        return -Math.log(Math.tan(Math.PI / 4 + Math.toRadians(place.latitude) / 2)) / (2 * Math.PI);
    }
}
