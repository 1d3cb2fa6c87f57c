// Stand-in for a Play services map marker (com.google.android.gms.maps.model). The map stand-in
// always draws title and snippet, so showInfoWindow() only redraws. Each change redraws the map
// stand-in that holds it.
package com.google.android.gms.maps.model;

public final class Marker {

	/** What holds the marker: it redraws on a change and forgets a removed marker. */
	public interface Holder {
		void changed(Marker marker, boolean removed);
	}

	private final Holder holder;
	private LatLng position;
	private String title;
	private String snippet;

	public Marker(Holder holder, MarkerOptions options) {
		this.holder = holder;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
	}

	public void remove() {
		holder.changed(this, true);
	}

	public void setPosition(LatLng position) {
		this.position = position;
		holder.changed(this, false);
	}

	public void setTitle(String title) {
		this.title = title;
		holder.changed(this, false);
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
		holder.changed(this, false);
	}

	public LatLng getPosition() {
		return position;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		holder.changed(this, false);
	}

	/** The marker as the map stand-in draws it: its position, title and snippet. */
	@Override
	public String toString() {
		return ("(" + position.latitude + ", " + position.longitude + ") " + title + " " + snippet).replaceAll("\\s+", " ");
	}
}
