// Stand-in for Play services' connection result (com.google.android.gms.common).
package com.google.android.gms.common;

public class ConnectionResult {
}
