// Stand-in for Play services' call status (com.google.android.gms.common.api).
package com.google.android.gms.common.api;

public final class Status {
	private final boolean success;
	private final String message;

	/**
	 * Takes a success flag, where Play services' Status takes an integer status code.
	 */
	public Status(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getStatusMessage() {
		return message;
	}
}
