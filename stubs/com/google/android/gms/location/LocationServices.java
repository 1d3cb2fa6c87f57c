// Stand-in for Play services' location services (com.google.android.gms.location): a is the API
// token, b the fused provider. There is no location service here: a request is kept and no
// update is delivered.
package com.google.android.gms.location;

import com.google.android.gms.common.api.c;

public final class e {
	public static final com.google.android.gms.common.api.a a = new com.google.android.gms.common.api.a();
	public static final Fused b = new Fused();

	public static final class Fused {
		private LocationRequest request;

		public void a(c client, LocationRequest request, d listener) {
			this.request = request;
		}
	}
}
