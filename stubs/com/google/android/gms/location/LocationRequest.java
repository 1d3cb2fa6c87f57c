// Stand-in for Play services' location request (com.google.android.gms.location). It only keeps
// its settings: a(long) interval, b(long) fastest interval, a(int) priority.
package com.google.android.gms.location;

public final class LocationRequest {
	private long interval;
	private long fastestInterval;
	private int priority;

	public static LocationRequest a() {
		return new LocationRequest();
	}

	public LocationRequest a(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest b(long millis) {
		fastestInterval = millis;
		return this;
	}

	public LocationRequest a(int priority) {
		this.priority = priority;
		return this;
	}
}
