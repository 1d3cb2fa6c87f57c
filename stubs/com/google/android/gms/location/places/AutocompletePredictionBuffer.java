// Stand-in for a Places prediction buffer (com.google.android.gms.location.places).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps a plain list, unlike the library's buffer, which is backed by a DataHolder.
 */
public class AutocompletePredictionBuffer implements Iterable<AutocompletePrediction> {
	private final Status status;
	private List<AutocompletePrediction> predictions;

	AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
		this.status = status;
		this.predictions = predictions;
	}

	public Status getStatus() {
		return status;
	}

	public void release() {
		predictions = new ArrayList<AutocompletePrediction>();
	}

	@Override
	public Iterator<AutocompletePrediction> iterator() {
		return predictions.iterator();
	}
}
