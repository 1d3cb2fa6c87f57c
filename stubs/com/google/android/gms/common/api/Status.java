// Stand-in for Play services' call status (com.google.android.gms.common.api): d() is success,
// c() the message.
package com.google.android.gms.common.api;

public final class Status {
	private final boolean success;
	private final String message;

	public Status(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean d() {
		return success;
	}

	public String c() {
		return message;
	}
}
