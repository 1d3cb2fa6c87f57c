// Stand-in for a Play services API token (com.google.android.gms.common.api), which the map
// screen hands to the client builder.
package com.google.android.gms.common.api;

public final class Api {
}
