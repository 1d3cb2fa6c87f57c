// Stand-in for Play services' camera position (com.google.android.gms.maps.model): a target,
// b_3 zoom; CameraPosition.a is its builder.
package com.google.android.gms.maps.model;

public final class CameraPosition {
	public final LatLng a;
	public final float b_3;

	CameraPosition(LatLng target, float zoom) {
		this.a = target;
		this.b_3 = zoom;
	}

	public static final class a {
		private LatLng target;
		private float zoom;

		public a a(LatLng target) {
			this.target = target;
			return this;
		}

		public a a(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public CameraPosition a() {
			return new CameraPosition(target, zoom);
		}
	}
}
