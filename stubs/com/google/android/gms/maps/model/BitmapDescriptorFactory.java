// Stand-in for Play services' marker icon factory (com.google.android.gms.maps.model): a(hue) is
// the default marker in that hue.
package com.google.android.gms.maps.model;

public final class b {
	public static BitmapDescriptor a(float hue) {
		return new BitmapDescriptor(hue);
	}
}
