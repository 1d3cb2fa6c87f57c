// Stand-in for Play services' Places API (com.google.android.gms.location.places): GEO_DATA_API is
// the API token, GeoDataApi the geo data API. It does the work with the platform's
// android.location.Geocoder: predictions are the geocoder's addresses for the typed text within the bounds (primary text
// the feature name, secondary the address line), and a prediction's id gives back that address.
// A geocoder IOException gives a failed Status with its message. Results are delivered at once.
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class Places {
	public static final Api GEO_DATA_API = new Api();
	public static final GeoData GeoDataApi = new GeoData();

	/** A pending result: setResultCallback(callback) hands it over, await(time, unit) returns it. */
	public static final class PendingResult<R> {
		private final R value;

		PendingResult(R value) {
			this.value = value;
		}

		public void setResultCallback(ResultCallback<R> callback) {
			callback.onResult(value);
		}

		public R await(long time, TimeUnit unit) {
			return value;
		}
	}

	public static final class GeoData {
		private final Map<String, Address> found = new ConcurrentHashMap<String, Address>();

		/** Place details for a prediction's id. */
		public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String placeId) {
			List<Place> places = new ArrayList<Place>();
			Address address = found.get(placeId);
			if (address != null)
				places.add(new Place(featureName(address), addressLine(address),
						new LatLng(address.getLatitude(), address.getLongitude())));
			return new PendingResult<PlaceBuffer>(new PlaceBuffer(new Status(true, null), places));
		}

		/** Autocomplete predictions for the text within the bounds. */
		public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String text,
				LatLngBounds bounds, AutocompleteFilter filter) {
			List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
			try {
				Geocoder geocoder = new Geocoder(client.context, Locale.getDefault());
				List<Address> addresses = bounds == null
						? geocoder.getFromLocationName(text, 5)
						: geocoder.getFromLocationName(text, 5, bounds.southwest.latitude, bounds.southwest.longitude,
								bounds.northeast.latitude, bounds.northeast.longitude);
				for (int i = 0; addresses != null && i < addresses.size(); i++) {
					Address address = addresses.get(i);
					String id = text + "#" + i + "@" + address.getLatitude() + "," + address.getLongitude();
					found.put(id, address);
					predictions.add(new AutocompletePrediction(id, featureName(address), addressLine(address)));
				}
			} catch (IOException ex) {
				return new PendingResult<AutocompletePredictionBuffer>(
						new AutocompletePredictionBuffer(new Status(false, ex.getMessage()), predictions));
			}
			return new PendingResult<AutocompletePredictionBuffer>(
					new AutocompletePredictionBuffer(new Status(true, null), predictions));
		}

		private static String addressLine(Address address) {
			String line = address.getAddressLine(0);
			return line == null ? "" : line;
		}

		private static String featureName(Address address) {
			String name = address.getFeatureName();
			return name == null ? addressLine(address) : name;
		}
	}
}
