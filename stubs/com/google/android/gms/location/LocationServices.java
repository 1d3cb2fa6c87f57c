// Stand-in for Play services' location services (com.google.android.gms.location): API is the
// API token, FusedLocationApi the fused provider. There is no location service here: a request
// is kept and no update is delivered.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {
	public static final Api API = new Api();
	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	public static final class FusedLocationProviderApi {
		private LocationRequest request;

		public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
			this.request = request;
		}
	}
}
