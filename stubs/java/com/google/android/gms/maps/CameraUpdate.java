// Stand-in for Google Play services' CameraUpdate: a camera move, made by CameraUpdateFactory and
// worked out against the map's size when the in-memory GoogleMap applies it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
	private static final float MIN_ZOOM = 2f;
	private static final float MAX_ZOOM = 21f;
	/** Width of the whole world at zoom 0, in density-independent pixels. */
	private static final double WORLD_DP = 256;

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int width;
	private final int height;
	private final int padding;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = null;
		this.width = this.height = this.padding = 0;
	}

	/** Fits the bounds into width x height pixels (0 x 0: the map's own size) less the padding. */
	CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
		this.target = null;
		this.zoom = 0;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
		this.padding = padding;
	}

	CameraPosition apply(int mapWidth, int mapHeight, float density) {
		if (bounds == null)
			return new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
		int w = (width > 0 ? width : mapWidth) - 2 * padding;
		int h = (height > 0 ? height : mapHeight) - 2 * padding;
		if (w <= 0 || h <= 0)
			throw new IllegalStateException("Map size too small for the padding");
		double south = mercatorY(bounds.southwest.latitude), north = mercatorY(bounds.northeast.latitude);
		double lngSpan = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
		double latSpan = (north - south) / (2 * Math.PI);
		double zoomX = log2(w / density / WORLD_DP / lngSpan);
		double zoomY = log2(h / density / WORLD_DP / latSpan);
		double centerLat = Math.toDegrees(Math.atan(Math.sinh((south + north) / 2)));
		double centerLng = (bounds.southwest.longitude + bounds.northeast.longitude) / 2;
		return new CameraPosition(new LatLng(centerLat, centerLng),
				(float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY))));
	}

	private static double mercatorY(double latitude) {
		double phi = Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude)));
		return Math.log(Math.tan(Math.PI / 4 + phi / 2));
	}

	private static double log2(double x) {
		return Math.log(x) / Math.log(2);
	}
}
