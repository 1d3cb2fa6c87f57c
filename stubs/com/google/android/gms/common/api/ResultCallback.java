// Stand-in for Play services' result callback (com.google.android.gms.common.api).
package com.google.android.gms.common.api;

public interface h<R> {
	void a(R result);
}
