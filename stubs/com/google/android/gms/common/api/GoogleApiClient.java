// Stand-in for Play services' API client (com.google.android.gms.common.api), under the short
// names the map screen calls: b() connects and then reports onConnected, c() disconnects, d()
// tells whether it is connected. There is no Play services process here; the client only keeps
// its state.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

public class c {

	/** ConnectionCallbacks: a(Bundle) on connect, b_(int) on suspension. */
	public interface b {
		void a(Bundle bundle);
		void b_(int cause);
	}

	/** OnConnectionFailedListener. */
	public interface c_2 {
		void a(com.google.android.gms.common.ConnectionResult result);
	}

	/** Builder. */
	public static class a {
		private final c client = new c();

		public a(Context context) {
			client.context = context;
		}

		public a a(com.google.android.gms.common.api.a api) {
			return this;
		}

		public a a(b callbacks) {
			client.callbacks = callbacks;
			return this;
		}

		public a a(c_2 listener) {
			return this;
		}

		public a a(android.support.v4.app.j activity, int clientId, c_2 listener) {
			return this;
		}

		public c b() {
			return client;
		}
	}

	private b callbacks;
	/** The context the builder was given; the Places stand-in geocodes with it. */
	public android.content.Context context;
	private boolean connected = false;

	public void b() {
		connected = true;
		if (callbacks != null)
			callbacks.a(null);
	}

	public void c() {
		connected = false;
	}

	public boolean d() {
		return connected;
	}

	public void a(android.support.v4.app.j activity) {
	}
}
