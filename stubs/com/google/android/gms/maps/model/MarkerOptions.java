// Stand-in for Play services' marker options (com.google.android.gms.maps.model): a(LatLng)
// position, a(String) title, b(String) snippet, a(boolean) info window, a(icon).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng position;
	String title;
	String snippet;

	public MarkerOptions a(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions a(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions b(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions a(boolean enabled) {
		return this;
	}

	public MarkerOptions a(BitmapDescriptor icon) {
		return this;
	}
}
