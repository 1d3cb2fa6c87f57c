// Stand-in for Google Mobile Ads' banner size (com.google.android.gms.ads): the size the exit
// banner asks for.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
