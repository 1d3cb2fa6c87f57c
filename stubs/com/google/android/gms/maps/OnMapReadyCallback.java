// Stand-in for Play services' map-ready callback (com.google.android.gms.maps).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
