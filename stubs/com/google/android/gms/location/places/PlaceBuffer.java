// Stand-in for a Places place buffer (com.google.android.gms.location.places): a() is its
// status, b(i) the i-th place or null.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class e {
	private final Status status;
	private final List<d> places;

	e(Status status, List<d> places) {
		this.status = status;
		this.places = places;
	}

	public Status a() {
		return status;
	}

	public d b(int index) {
		return index < places.size() ? places.get(index) : null;
	}
}
