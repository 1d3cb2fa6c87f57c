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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap implements Marker.Holder {

	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latlng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);
		void onMarkerDrag(Marker marker);
		void onMarkerDragEnd(Marker marker);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	/** Pixels around a marker that start a drag. */
	private static final float MARKER_TOUCH_RADIUS = 24f;

	final TextView view;
	private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2f).build();
	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMapClickListener clickListener;
	private OnMarkerDragListener dragListener;
	private Marker dragged;

	GoogleMap(Context context) {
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

	public void setMyLocationEnabled(boolean myLocationEnabled) {
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		dragListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		changed(marker, false);
		return marker;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
	}

	public void animateCamera(CameraUpdate update) {
		camera = update.position;
	}

	public void snapshot(SnapshotReadyCallback callback) {
		callback.onSnapshotReady(Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888));
	}

	@Override
	public void changed(Marker marker, boolean removed) {
		if (removed)
			markers.remove(marker);
		StringBuilder text = new StringBuilder();
		for (Marker each : markers)
			text.append(each).append('\n');
		view.setText(text.toString().trim());
	}

	/** Degrees per pixel at the camera's zoom, on a 256-pixel world at zoom 0. */
	private double degreesPerPixel() {
		return 360.0 / (256.0 * Math.pow(2, camera.zoom));
	}

	private LatLng pointAt(float x, float y) {
		double scale = degreesPerPixel();
		return new LatLng(camera.target.latitude - (y - view.getHeight() / 2f) * scale,
				camera.target.longitude + (x - view.getWidth() / 2f) * scale);
	}

	private boolean touch(MotionEvent event) {
		LatLng point = pointAt(event.getX(), event.getY());
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				double reach = MARKER_TOUCH_RADIUS * degreesPerPixel();
				for (Marker marker : markers) {
					if (Math.abs(marker.getPosition().latitude - point.latitude) <= reach
							&& Math.abs(marker.getPosition().longitude - point.longitude) <= reach) {
						dragged = marker;
						if (dragListener != null)
							dragListener.onMarkerDragStart(marker);
						break;
					}
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (dragged != null) {
					dragged.setPosition(point);
					if (dragListener != null)
						dragListener.onMarkerDrag(dragged);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (dragged != null) {
					dragged.setPosition(point);
					Marker marker = dragged;
					dragged = null;
					if (dragListener != null)
						dragListener.onMarkerDragEnd(marker);
				} else if (clickListener != null) {
					clickListener.onMapClick(point);
				}
				return true;
			default:
				return false;
		}
	}
}
