// Stand-in for Google Play services' BitmapDescriptorFactory: a(Bitmap) is fromBitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor a(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}
}
