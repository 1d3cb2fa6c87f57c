// Stand-in for a Places autocomplete prediction (com.google.android.gms.location.places).
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public class AutocompletePrediction {
	private final String id;
	private final String primary;
	private final String secondary;

	AutocompletePrediction(String id, String primary, String secondary) {
		this.id = id;
		this.primary = primary;
		this.secondary = secondary;
	}

	public String getPlaceId() {
		return id;
	}

	/**
	 * The style argument is ignored here, while Places applies it to the matched parts of the
	 * text.
	 */
	public CharSequence getFullText(CharacterStyle style) {
		return primary + ", " + secondary;
	}

	public CharSequence getPrimaryText(CharacterStyle style) {
		return primary;
	}

	public CharSequence getSecondaryText(CharacterStyle style) {
		return secondary;
	}
}
