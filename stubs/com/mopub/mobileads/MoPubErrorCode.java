// Stand-in for the MoPub SDK's error code (com.mopub.mobileads). No ad network is reachable here.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL
}
