// Stand-in for a Places place (com.google.android.gms.location.places): b() address, c() name,
// d() position.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class d {
	private final String name;
	private final String address;
	private final LatLng latLng;

	d(String name, String address, LatLng latLng) {
		this.name = name;
		this.address = address;
		this.latLng = latLng;
	}

	public CharSequence b() {
		return address;
	}

	public CharSequence c() {
		return name;
	}

	public LatLng d() {
		return latLng;
	}
}
