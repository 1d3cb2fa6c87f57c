/*
 * Robolectric shadow for Geocoder: the lookup by coordinates and the lookup by name both throw the
 * stored IOException if one is set, or else return the shared static address list. Tests fill the
 * list with address() and call reset() before each test, so one test's addresses or failure never
 * carry into the next.
 */
package com.caldeza.free.minttbag;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A geocoder for the tests: the same addresses for every new Geocoder, or the failure it is given. */
@Implements(Geocoder.class)
public class TestGeocoder {
	/**
	 * Static, so every Geocoder built during a test sees the same list; tests add to it directly.
	 */
	public static List<Address> addresses = new ArrayList<Address>();
	public static IOException failure;

	public static void reset() {
		addresses = new ArrayList<Address>();
		failure = null;
	}

	/**
	 * Only index 0 of the address lines is set, in the default locale, along with the feature name
	 * and coordinates.
	 */
	public static Address address(String feature, String line, double latitude, double longitude) {
		Address address = new Address(Locale.getDefault());
		address.setFeatureName(feature);
		address.setAddressLine(0, line);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		return address;
	}

	/**
	 * maxResults is not applied, so every stored address comes back; a set failure takes
	 * precedence over the list.
	 */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		if (failure != null)
			throw failure;
		return addresses;
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
			double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) throws IOException {
		if (failure != null)
			throw failure;
		return addresses;
	}
}
