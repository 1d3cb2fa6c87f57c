// Stand-in for Play services' data buffer utilities (com.google.android.gms.common.data):
// freezeAndClose(buffer) copies a buffer into an ArrayList.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class DataBufferUtils {
	public static <T> ArrayList<T> freezeAndClose(Iterable<T> buffer) {
		ArrayList<T> list = new ArrayList<T>();
		for (T item : buffer)
			list.add(item);
		return list;
	}
}
