// Stand-in for Play services' marker icon (com.google.android.gms.maps.model): a hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
