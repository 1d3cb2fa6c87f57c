// Stand-in for Google Mobile Ads' banner size (com.google.android.gms.ads); e is the size the
// exit banner asks for.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize e = new AdSize();
}
