// Stand-in for Play services' Places API (com.google.android.gms.location.places): c is the API
// token, e the geo data API. It does the work with the platform's android.location.Geocoder:
// predictions are the geocoder's addresses for the typed text within the bounds (primary text
// the feature name, secondary the address line), and a prediction's id gives back that address.
// A geocoder IOException gives a failed Status with its message. Results are delivered at once.
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c;
import com.google.android.gms.common.api.h;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class k {
	public static final com.google.android.gms.common.api.a c = new com.google.android.gms.common.api.a();
	public static final GeoData e = new GeoData();

	/** A pending result: a(callback) hands it over, a(time, unit) returns it. */
	public static final class Result<R> {
		private final R value;

		Result(R value) {
			this.value = value;
		}

		public void a(h<R> callback) {
			callback.a(value);
		}

		public R a(long time, TimeUnit unit) {
			return value;
		}
	}

	public static final class GeoData {
		private final Map<String, Address> found = new ConcurrentHashMap<String, Address>();

		/** Place details for a prediction's id. */
		public Result<com.google.android.gms.location.places.e> a(c client, String placeId) {
			List<d> places = new ArrayList<d>();
			Address address = found.get(placeId);
			if (address != null)
				places.add(new d(featureName(address), addressLine(address),
						new LatLng(address.getLatitude(), address.getLongitude())));
			return new Result<com.google.android.gms.location.places.e>(
					new com.google.android.gms.location.places.e(new Status(true, null), places));
		}

		/** Autocomplete predictions for the text within the bounds. */
		public Result<b> a(c client, String text, LatLngBounds bounds, AutocompleteFilter filter) {
			List<a> predictions = new ArrayList<a>();
			try {
				Geocoder geocoder = new Geocoder(client.context, Locale.getDefault());
				List<Address> addresses = bounds == null
						? geocoder.getFromLocationName(text, 5)
						: geocoder.getFromLocationName(text, 5, bounds.southwest.a, bounds.southwest.b,
								bounds.northeast.a, bounds.northeast.b);
				for (int i = 0; addresses != null && i < addresses.size(); i++) {
					Address address = addresses.get(i);
					String id = text + "#" + i + "@" + address.getLatitude() + "," + address.getLongitude();
					found.put(id, address);
					predictions.add(new a(id, featureName(address), addressLine(address)));
				}
			} catch (IOException ex) {
				return new Result<b>(new b(new Status(false, ex.getMessage()), predictions));
			}
			return new Result<b>(new b(new Status(true, null), predictions));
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
