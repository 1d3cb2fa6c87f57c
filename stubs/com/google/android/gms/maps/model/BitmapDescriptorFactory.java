// Stand-in for Play services' marker icon factory (com.google.android.gms.maps.model):
// defaultMarker(hue) is the default marker in that hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
	public static final float HUE_RED = 0f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
