/*
 * Stand-in for Google Maps' camera moves. A bounds move picks the largest zoom at which the box, in Web
 * Mercator at 256 px per tile, fits the given size less its padding.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return new CameraPosition(target, zoom, current.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                // Google Maps handles bounds that cross the 180th meridian; here a southwest
                // longitude above the northeast one gives a negative fraction, floored to 1e-9, so
                // a huge zoom, and no zoom is clamped to the map's range.
                double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
                double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
                double zoomForWidth = log2(Math.max(1, width - 2 * padding) / 256.0 / Math.max(lngFraction, 1e-9));
                double zoomForHeight = log2(Math.max(1, height - 2 * padding) / 256.0 / Math.max(latFraction, 1e-9));
                return new CameraPosition(bounds.getCenter(), (float) Math.min(zoomForWidth, zoomForHeight), 0);
            }
        };
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / 2;
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
