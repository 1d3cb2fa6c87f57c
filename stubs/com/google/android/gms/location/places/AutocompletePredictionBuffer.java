// Stand-in for a Places prediction buffer (com.google.android.gms.location.places): a() is its
// status, d_() releases it.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class b implements Iterable<a> {
	private final Status status;
	private List<a> predictions;

	b(Status status, List<a> predictions) {
		this.status = status;
		this.predictions = predictions;
	}

	public Status a() {
		return status;
	}

	public void d_() {
		predictions = new ArrayList<a>();
	}

	@Override
	public Iterator<a> iterator() {
		return predictions.iterator();
	}
}
