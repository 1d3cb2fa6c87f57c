// Stand-in for Google Mobile Ads' initialisation (com.google.android.gms.ads). No ad network is
// reachable here, so there is nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
	public static void initialize(Context context, String appId) {
	}
}
