// Stand-in for a Places autocomplete prediction (com.google.android.gms.location.places): b() is
// its id, b(style) the primary text, c(style) the secondary text and a(style) the full text.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public class a {
	private final String id;
	private final String primary;
	private final String secondary;

	a(String id, String primary, String secondary) {
		this.id = id;
		this.primary = primary;
		this.secondary = secondary;
	}

	public String b() {
		return id;
	}

	public CharSequence a(CharacterStyle style) {
		return primary + ", " + secondary;
	}

	public CharSequence b(CharacterStyle style) {
		return primary;
	}

	public CharSequence c(CharacterStyle style) {
		return secondary;
	}
}
