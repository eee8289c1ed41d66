// Stand-in for the Baidu map: keeps target and zoom and lays markers and the info window out over the MapView (stubs/lib).
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private InfoWindow info;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        view = mapView;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapClickListener != null) {
                    // Reports the map's centre, not the tapped point as the Baidu SDK does, and
                    // onMapPoiClick is never called.
                    mapClickListener.onMapClick(target);
                }
            }
        });
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.status.target != null) {
            target = update.status.target;
        }
        if (update.status.zoom > 0) {
            zoom = update.status.zoom;
        }
        view.requestLayout();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Jumps straight to the new status with no animation.
        setMapStatus(update);
    }

    /**
     * Draws no location dot; this method and setMyLocationData do nothing here, unlike Baidu's
     * map.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public Overlay addOverlay(MarkerOptions options) {
        final Marker marker = new Marker(options.position);
        int size = (int) (32 * view.getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(view.getContext());
        icon.setImageResource(options.icon.resId);
        icon.setContentDescription("marker");
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        marker.view = icon;
        markers.add(marker);
        view.addView(icon, new FrameLayout.LayoutParams(size, size));
        return marker;
    }

    public void showInfoWindow(final InfoWindow infoWindow) {
        hideInfoWindow();
        info = infoWindow;
        infoWindow.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindow.listener != null) {
                    infoWindow.listener.onInfoWindowClick();
                }
            }
        });
        view.addView(infoWindow.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (info != null) {
            view.removeView(info.view);
            info = null;
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void layout() {
        for (Marker marker : markers) {
            place(marker.view, marker.position, 0);
        }
        if (info != null) {
            place(info.view, info.position, info.yOffset);
        }
    }

    // bottom centre of the child at the projected point, kept inside the view
    private void place(View child, LatLng p, int yOffset) {
        double scale = 256 * Math.pow(2, zoom) / 360;
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int x = (int) (view.getWidth() / 2 + (p.longitude - target.longitude) * scale) - w / 2;
        int y = (int) (view.getHeight() / 2 - (p.latitude - target.latitude) * scale) - h + yOffset;
        // Points off the view are clamped to its edge, so markers stay visible where Baidu's map
        // would hide them; the projection is linear, not Mercator.
        x = Math.max(0, Math.min(x, view.getWidth() - w));
        y = Math.max(0, Math.min(y, view.getHeight() - h));
        child.layout(x, y, x + w, y + h);
    }

    public interface OnMapClickListener {
        boolean onMapPoiClick(MapPoi mapPoi);

        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
