// Stand-in for Play services' autocomplete filter (com.google.android.gms.location.places).
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
