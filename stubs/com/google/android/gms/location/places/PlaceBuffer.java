// Stand-in for a Places place buffer (com.google.android.gms.location.places): get(i) is the
// i-th place or null.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class PlaceBuffer {
	private final Status status;
	private final List<Place> places;

	PlaceBuffer(Status status, List<Place> places) {
		this.status = status;
		this.places = places;
	}

	public Status getStatus() {
		return status;
	}

	public Place get(int index) {
		return index < places.size() ? places.get(index) : null;
	}
}
