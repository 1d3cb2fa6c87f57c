// Stand-in for Play services' GoogleMap (com.google.android.gms.maps). The map itself is a
// renderer, which is not rebuilt: its view is a plain text view listing the markers. The stand-in
// keeps the camera position, the markers and the listeners the activity registers. A tap on the
// view reports the point under it to the map-click listener; a touch that starts on a marker
// drags it and reports to the drag listener. The snapshot is a plain bitmap of the view's size.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class c implements com.google.android.gms.maps.model.c.Holder {

	/** OnMyLocationButtonClickListener. */
	public interface a {
		boolean a();
	}

	/** OnMapClickListener. */
	public interface b {
		void a(LatLng latlng);
	}

	/** OnMarkerClickListener. */
	public interface c_2 {
		boolean a(com.google.android.gms.maps.model.c marker);
	}

	/** OnMarkerDragListener: b start, c drag, d end. */
	public interface d {
		void b(com.google.android.gms.maps.model.c marker);
		void c(com.google.android.gms.maps.model.c marker);
		void d(com.google.android.gms.maps.model.c marker);
	}

	/** SnapshotReadyCallback. */
	public interface e {
		void a(Bitmap snapshot);
	}

	/** Pixels around a marker that start a drag. */
	private static final float MARKER_TOUCH_RADIUS = 24f;

	final TextView view;
	private CameraPosition camera = new CameraPosition.a().a(new LatLng(0, 0)).a(2f).a();
	private final List<com.google.android.gms.maps.model.c> markers = new ArrayList<com.google.android.gms.maps.model.c>();
	private b clickListener;
	private d dragListener;
	private com.google.android.gms.maps.model.c dragged;

	c(Context context) {
		view = new TextView(context);
		view.setBackgroundColor(Color.rgb(232, 240, 224));
		view.setTextColor(Color.BLACK);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return touch(event);
			}
		});
	}

	public void a(boolean myLocationEnabled) {
	}

	public void a(a listener) {
	}

	public void a(b listener) {
		clickListener = listener;
	}

	public void a(c_2 listener) {
	}

	public void a(d listener) {
		dragListener = listener;
	}

	public com.google.android.gms.maps.model.c a(MarkerOptions options) {
		com.google.android.gms.maps.model.c marker = new com.google.android.gms.maps.model.c(this, options);
		markers.add(marker);
		changed(marker, false);
		return marker;
	}

	public CameraPosition a() {
		return camera;
	}

	public void a(CameraUpdate update) {
		camera = update.position;
	}

	public void b(CameraUpdate update) {
		camera = update.position;
	}

	public void a(e callback) {
		callback.a(Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888));
	}

	@Override
	public void changed(com.google.android.gms.maps.model.c marker, boolean removed) {
		if (removed)
			markers.remove(marker);
		StringBuilder text = new StringBuilder();
		for (com.google.android.gms.maps.model.c each : markers)
			text.append(each).append('\n');
		view.setText(text.toString().trim());
	}

	/** Degrees per pixel at the camera's zoom, on a 256-pixel world at zoom 0. */
	private double degreesPerPixel() {
		return 360.0 / (256.0 * Math.pow(2, camera.b_3));
	}

	private LatLng pointAt(float x, float y) {
		double scale = degreesPerPixel();
		return new LatLng(camera.a.a - (y - view.getHeight() / 2f) * scale,
				camera.a.b + (x - view.getWidth() / 2f) * scale);
	}

	private boolean touch(MotionEvent event) {
		LatLng point = pointAt(event.getX(), event.getY());
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				double reach = MARKER_TOUCH_RADIUS * degreesPerPixel();
				for (com.google.android.gms.maps.model.c marker : markers) {
					if (Math.abs(marker.b().a - point.a) <= reach && Math.abs(marker.b().b - point.b) <= reach) {
						dragged = marker;
						if (dragListener != null)
							dragListener.b(marker);
						break;
					}
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (dragged != null) {
					dragged.a(point);
					if (dragListener != null)
						dragListener.c(dragged);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (dragged != null) {
					dragged.a(point);
					com.google.android.gms.maps.model.c marker = dragged;
					dragged = null;
					if (dragListener != null)
						dragListener.d(marker);
				} else if (clickListener != null) {
					clickListener.a(point);
				}
				return true;
			default:
				return false;
		}
	}
}
