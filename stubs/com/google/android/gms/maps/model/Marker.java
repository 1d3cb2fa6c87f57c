// Stand-in for a Play services map marker (com.google.android.gms.maps.model): a() removes it,
// a(LatLng) moves it, a(String) title, b(String) snippet, b() position, c() snippet, d() opens
// its info window (the stand-in always draws title and snippet). Each change redraws the map stand-in that holds it.
package com.google.android.gms.maps.model;

public final class c {

	/** What holds the marker: it redraws on a change and forgets a removed marker. */
	public interface Holder {
		void changed(c marker, boolean removed);
	}

	private final Holder holder;
	private LatLng position;
	private String title;
	private String snippet;

	public c(Holder holder, MarkerOptions options) {
		this.holder = holder;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
	}

	public void a() {
		holder.changed(this, true);
	}

	public void a(LatLng position) {
		this.position = position;
		holder.changed(this, false);
	}

	public void a(String title) {
		this.title = title;
		holder.changed(this, false);
	}

	public void b(String snippet) {
		this.snippet = snippet;
		holder.changed(this, false);
	}

	public LatLng b() {
		return position;
	}

	public String c() {
		return snippet;
	}

	public void d() {
		holder.changed(this, false);
	}

	/** The marker as the map stand-in draws it: its position, title and snippet. */
	@Override
	public String toString() {
		return ("(" + position.a + ", " + position.b + ") " + title + " " + snippet).replaceAll("\\s+", " ");
	}
}
