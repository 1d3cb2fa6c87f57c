// Stand-in for a Places place (com.google.android.gms.location.places).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A class holding three fields; the library's Place is an interface with more getters.
 */
public class Place {
	private final String name;
	private final String address;
	private final LatLng latLng;

	Place(String name, String address, LatLng latLng) {
		this.name = name;
		this.address = address;
		this.latLng = latLng;
	}

	public CharSequence getAddress() {
		return address;
	}

	public CharSequence getName() {
		return name;
	}

	public LatLng getLatLng() {
		return latLng;
	}
}
