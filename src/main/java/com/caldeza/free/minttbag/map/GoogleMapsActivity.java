/*
 * Shows a map on which the user picks a location. The launching intent supplies the start
 * coordinates, an address, an item title and a mode. Once the map is ready, a marker is placed
 * there. The user can then move the marker by tapping the map, by dragging it, or by choosing a
 * Places autocomplete suggestion. Taps and drags go through reverseGeocode and suggestions through
 * placeResultCallback; both end in showPlace, which updates the shared marker and the
 * latitude/longitude fields. Save writes a map snapshot as JPEG to the "output" Uri and returns
 * the marker's snippet and position as result extras.
 */
package com.caldeza.free.minttbag.map;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.caldeza.free.minttbag.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GoogleMapsActivity
	extends FragmentActivity 
	implements AdapterView.OnItemClickListener
			 , GoogleApiClient.ConnectionCallbacks
			 , GoogleApiClient.OnConnectionFailedListener
			 , LocationListener
			 , GoogleMap.OnMyLocationButtonClickListener
			 , GoogleMap.OnMapClickListener
			 , GoogleMap.OnMarkerClickListener
			 , GoogleMap.OnMarkerDragListener
			 , OnMapReadyCallback
			 , PlaceAutocompleteAdapter.PlaceErrorListener
{
	/**
	 * Requests high-accuracy fused updates every 5 seconds, accepting them as often as every 16
	 * ms. onConnected registers this request, but onLocationChanged has an empty body, so the
	 * fixes are not used for the camera.
	 */
	private final static LocationRequest locationRequest = LocationRequest.create()
																	  .setInterval(5000L)
																	  .setFastestInterval(16L)
																	  .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	
	/**
	 * Fallback camera target when there are neither intent coordinates nor a last known location.
	 * It is also the centre of the initial ±4 degree autocomplete bounds built in onCreate.
	 */
	public static LatLng defaultLocation = new LatLng(37.5665, 126.9780);							// 서울 시청 
	
	private GoogleMap googleMap = null;

	private GoogleApiClient apiClient = null;
	
	/**
	 * The pair 0.0/0.0 means "no position" to moveCamera. The intent extras default to it, and
	 * showPlace overwrites both fields with each newly chosen point.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;

	/**
	 * The single marker on the map. moveCamera or showPlace creates it on first use, later calls
	 * move it, and every lookup failure removes it and sets it back to null.
	 */
	private Marker marker;

	private LinearLayout searchFrame;
	private AutoCompleteTextView searchEdit;
	private PlaceAutocompleteAdapter placeAdapter;

	private Uri outputUri;	
	private String address;
	private String itemTitle;		
	/**
	 * Mode 2 is view-only: search and save are hidden, no notice toast appears, the marker is not
	 * draggable, and no output Uri is read. Mode 2 is also the default when the extra is missing.
	 */
	private int usedType;
	
	
	/**
	 * Receives the result of getPlaceById started in onItemClick. A failed status removes the
	 * marker and shows the network-failure alert; otherwise the first place in the buffer is
	 * shown.
	 */
	private ResultCallback<PlaceBuffer> placeResultCallback = new ResultCallback<PlaceBuffer>() {

		@Override
		public void onResult(PlaceBuffer places) {
			
			// 1. network error 
			if ( !(places.getStatus().isSuccess()) ) {

				if ( marker != null ) {
					marker.remove();
					marker = null;
				}
				
				new AlertDialog.Builder(GoogleMapsActivity.this)	 
				.setTitle(R.string.error)
				.setMessage(R.string.maps_alert_location_fail_network_message)				// message.
				.setNeutralButton(R.string.ok, 
								  new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											/** 메시지 창 클리어*/
										}
								  })
				.show();
				return;
			}
			

			// 2. place not found.
			Place place = places.get(0);
			if ( place != null ) {
				String name = place.getName().toString();
				String address = place.getAddress().toString();
				LatLng latlng = place.getLatLng();
				
				// The place name becomes the info window title and its address the snippet;
				// returnResult later reads that snippet as the address.
				showPlace(name, address, latlng);
				
			} else {
	
				 
				// A null place is handled like a network failure, with the same marker removal and
				// the same alert message.
				if ( marker != null ) {
					marker.remove();
					marker = null;
				}
				
				new AlertDialog.Builder(GoogleMapsActivity.this)
				.setTitle(R.string.error)
				.setMessage(R.string.maps_alert_location_fail_network_message)
				.setNeutralButton(R.string.ok, 
								  new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											/** 메시지 창 클리어*/
										}
								  })
				.show();				
			}
		}
	};
	
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {

		// The theme is set before super.onCreate and setContentView so that it applies to the
		// views inflated from the layout.
		setTheme(R.style.map_ab_Theme);
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.google_maps);

		/**
		 * maps search clear button
		 */
		ImageButton clearTextButton = (ImageButton)findViewById(R.id.ib_map_search_clear_text);
		clearTextButton.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {
	        	
	        	 /* clears the search text */
	        	searchEdit.setText("");
	        }
		});
				
		//(1). 구글 map 객체 생성 
		SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
		// The map arrives later in onMapReady; until then googleMap stays null.
		mapFragment.getMapAsync(this);
		
		//(2). loaction manager client 객체 생성.
		apiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
												   .addApi(Places.GEO_DATA_API)
												   .addConnectionCallbacks(this)
												   .addOnConnectionFailedListener(this)
												   .enableAutoManage(this, 100, this)
												   .build();
		
		
		setupActionBar();
		
		searchFrame = (LinearLayout)findViewById(R.id.rl_maps_search_frame);
		searchEdit = (AutoCompleteTextView)findViewById(R.id.et_map_search_edit);
		searchEdit.setOnItemClickListener(this);
		

		// A ±4 degree box around the default location, e.g. latitude 33.5665–41.5665 and longitude
		// 122.978–130.978. It biases suggestions until the search menu re-centres it.
		LatLngBounds bounds = new LatLngBounds(
	        new LatLng(defaultLocation.latitude - 4, defaultLocation.longitude - 4),
	        new LatLng(defaultLocation.latitude + 4, defaultLocation.longitude + 4));
				
		// A null AutocompleteFilter is passed, so suggestions are limited only by the bounds.
		placeAdapter = new PlaceAutocompleteAdapter( this, 
												     R.layout.map_place_item_view, 
												     bounds, 
												     null, 
												     this/*error listener*/);
		
		searchEdit.setAdapter(placeAdapter);
		
		// (Optional Code)
		Intent sender = getIntent();

		// Missing extras read as 0.0, which moveCamera treats as no position. returnResult sends
		// the result back under these same keys, including the mixed capitalisation.
		this.latitude = sender.getDoubleExtra("map_coordinate_Latitude", 0.0);
		this.longitude = sender.getDoubleExtra("map_coordinate_longitude", 0.0);
		
		this.usedType = sender.getIntExtra("map_used_type", 2);
		this.address = sender.getStringExtra("map_address");
        this.itemTitle = sender.getStringExtra("item_title");

        // Every type except 2 shows save, so each reads the "output" extra. saveSnapshot writes the
        // JPEG to that Uri's path.
        if ( usedType != 2 ) {
        	
            this.outputUri = Uri.parse( sender.getStringExtra( "output" ) );
        }
        
      
        String notices = null;		
		// Every mode except 2 shows the notices toast once, when the activity is created.
		switch ( usedType ) {
		case 2:
			break;
			
		default:
			notices = this.getString(R.string.maps_notices);
			break;
		}
		
		if ( notices != null && notices.length() > 0 ) {
			Toast.makeText( this.getApplicationContext(), notices, Toast.LENGTH_LONG).show();
		}
	}	
	

	private void setupActionBar() {
		
		// The Up button is enabled by OR-ing DISPLAY_HOME_AS_UP into the current options. The
		// second setDisplayOptions call uses DISPLAY_SHOW_HOME as a mask, clearing only that bit
		// and hiding the icon.
		ActionBar actionBar = getActionBar();
        actionBar.setTitle(this.getString(R.string.maps_title));
        actionBar.setNavigationMode( ActionBar.NAVIGATION_MODE_STANDARD );
        actionBar.setDisplayOptions( actionBar.getDisplayOptions() | ActionBar.DISPLAY_HOME_AS_UP );		// Up 버튼 보여주기
		
		// hide the home icon
		actionBar.setDisplayOptions( 0, ActionBar.DISPLAY_SHOW_HOME );
        
	}
	
	
	/**
	 * 메뉴를 만들어 화면에 표시한다.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Inflate the menu items for use in the action bar
		getMenuInflater().inflate(R.menu.google_maps, menu);
		
		// 처음 비즤블 상태 설정
		MenuItem item_searchButton = menu.findItem(R.id.action_maps_search);
		MenuItem item_saveButton = menu.findItem(R.id.action_maps_save);
		
		// Menu visibility follows the mode: both actions are hidden in mode 2 and shown in every
		// other mode.
		switch ( usedType ) {

		case 2:
			item_searchButton.setVisible(false);
			item_saveButton.setVisible(false);
			break;

		default:
			item_saveButton.setVisible(true);
			item_searchButton.setVisible(true);
			break;
		}
		
	    return true;
	}
	
	
	/**
	 * (Optional Code)
	 * 메뉴 아이템을 선택하였을 때, 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();

		switch ( id ) {

		// Up cancels through super.onBackPressed, bypassing this class's override, so the activity
		// closes even while the search frame is visible.
		case android.R.id.home:

			// cancel and close, without hiding the search frame first
			setResult( RESULT_CANCELED );
			super.onBackPressed();
			break;

		case R.id.action_maps_search:

			searchFrame.setVisibility(View.VISIBLE);

			// Re-centres the suggestion bounds on the current camera target at ±4 degrees. For
			// example, a target of (35.0, 129.0) gives a box from (31, 125) to (39, 133). The soft
			// keyboard is then opened for the search field.
			LatLng latlng = googleMap.getCameraPosition().target;
	        LatLngBounds bounds = new LatLngBounds(new LatLng(latlng.latitude - 4, latlng.longitude - 4),
	        									   new LatLng(latlng.latitude + 4, latlng.longitude + 4));

	        placeAdapter.setBounds( bounds );
	        
	        InputMethodManager imm = ( (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE) ); 
	        imm.showSoftInput(searchEdit, 0);
			break;
			
		case R.id.action_maps_save:
			
			saveSnapshot();
			break;

		default:
			break;
		}

		// The superclass result is returned for every item, including those handled here.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 백 버튼을 눌렀을 때, 
	 * 		검색창이 보이면 숨기고, 아니면 화면을 닫는다.
	 */
	@Override
	public void onBackPressed() {

		// Back first closes a visible search frame and only closes the activity when the frame is
		// already hidden.
		if ( searchFrame.getVisibility() == View.VISIBLE ) {
			
			searchFrame.setVisibility(View.INVISIBLE);

		} else {
			
			super.onBackPressed();		// call finish();
		}
	}	
	
	
	/**
	 * Takes a snapshot of <code>this</code>' <code>GoogleMap</code> and stores it as JPEG into <code>outputUri</code>'s path;
	 * then returns the marker's address and position to the caller.
	 */
	public void saveSnapshot() {

		// The snapshot is delivered asynchronously. If writing succeeds, returnResult sets
		// RESULT_OK and closes the activity. If any exception occurs, only RESULT_CANCELED is set
		// and the activity stays open.
		GoogleMap.SnapshotReadyCallback snapshotCallback = new GoogleMap.SnapshotReadyCallback() {
			 
            @Override
            public void onSnapshotReady(Bitmap snapshot) {

            	try {
					// The file is opened at the filesystem path taken from the "output" Uri.
					FileOutputStream out = new FileOutputStream(outputUri.getPath());
					// Encodes the bitmap as JPEG at quality 90 into the file stream.
					snapshot.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
					returnResult();
				} catch (Exception e) {
					e.printStackTrace();
					setResult( RESULT_CANCELED );
				}
            }
        };
		googleMap.snapshot(snapshotCallback);
	}
	
	
	/**
	 * The marker snippet carries the address that moveCamera or showPlace last set.
	 * super.onBackPressed closes the activity without going through the search-frame check.
	 */
	private void returnResult() {
		
		Intent returnIntent = new Intent();
		
		returnIntent.putExtra("map_address", marker.getSnippet() );
		returnIntent.putExtra("map_coordinate_Latitude", marker.getPosition().latitude );
		returnIntent.putExtra("map_coordinate_longitude", marker.getPosition().longitude );
		returnIntent.putExtra("item_title", itemTitle);
		
		setResult( RESULT_OK, returnIntent );
		
		super.onBackPressed();
	}
	
	
	/**
	 * 상태 저장 중 발생하는 예외는 출력만 하고 무시한다.
	 */
	@Override
	public void onSaveInstanceState( Bundle outstate ) {
		
		try {
			super.onSaveInstanceState(outstate);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Each resume reconnects the client, which leads to onConnected re-registering location
		// updates and handing the client to the adapter again. onPause disconnects it.
		if ( apiClient != null ) {
		
			apiClient.connect();
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		
		if ( apiClient != null ) {
		
			apiClient.disconnect();
			apiClient.stopAutoManage(this);
		}
	}


	@Override
	public void onMapReady(GoogleMap map) {

		// With the map ready, this enables the my-location layer, registers this activity for
		// marker, click and my-location events, and then positions the camera using the intent's
		// address.
		googleMap = map;
		
		googleMap.setMyLocationEnabled(true);									// 치도 위치추적 여부
		
		googleMap.setOnMarkerDragListener(this);
		googleMap.setOnMyLocationButtonClickListener(this);	// 내 위치 버튼 클릭시 Listener 
		
		googleMap.setOnMapClickListener(this);
		googleMap.setOnMarkerClickListener(this);				// Marker Listener

		this.moveCamera(true, address);
	}
	

	/**
	 * 저장된 위치로 카메라를 이동한다.
	 * 	1. 위치 정보가 없을 경우, 현재 내 위치로 설정
	 * 	2. 그래도 위치정보가 없을 경우, 서울 시청으로 설정 
	 * 	3. 위치 정보가 있으면 marker를 붙이고 info window를 연다.
	 */
	private void moveCamera(boolean isCalledByListener, String addr) {
		
		// There are three cases. With coordinates 0.0/0.0, the camera goes to the last known
		// location, or to the default location if that is null or has a zero coordinate. With any
		// other coordinates, the marker is placed with addr as its snippet. Every case uses zoom
		// 10.
		LatLng latlng = new LatLng(this.latitude, this.longitude);
		
		CameraPosition camera = null;
		if ( (this.latitude == 0.0) && (this.longitude == 0.0) ) {
			
			LocationManager locationManager  = (LocationManager)getSystemService(LOCATION_SERVICE);	
			
			Criteria criteria = new Criteria();		 
			// Passing false lets getBestProvider also return providers that are currently
			// disabled.
			String provider = locationManager.getBestProvider(criteria, false);
			
			Location location = locationManager.getLastKnownLocation(provider);
			
			double myLatitude = 0.0;
			double myLongitude = 0.0;
			// case internet is not connected, last known location is not available.
			if ( (location != null) 
			 &&  (location.getLatitude() != 0)
			 &&  (location.getLongitude() != 0) ) {
					 
				myLatitude = location.getLatitude();
				myLongitude = location.getLongitude();
				
				LatLng mylatlng = new LatLng(myLatitude, myLongitude);
				camera = new CameraPosition.Builder().target(mylatlng).zoom(10.0f).build();
				
			} else {
				
				camera = new CameraPosition.Builder().target(defaultLocation).zoom(10.0f).build();
			}
			
		} else {
			
			if ( marker != null ) {
				
				marker.setPosition(latlng);					// google service map 에 draw.		
			} else {
								
				// The marker is draggable in every mode except 2, so dragging only triggers
				// reverse geocoding in editable modes.
				boolean isDraggable = this.usedType == 2 ? false : true;
				marker = googleMap.addMarker(new MarkerOptions().position(latlng)		
				 									   .title("")				// Windows Title
				 									   .snippet("")			// Window Body
				 									   .draggable( isDraggable )
				 									   );
				
			}//if-else-marker

			// The title is a single space rather than empty, matching what reverseGeocode passes
			// to showPlace.
			marker.setTitle(" ");
			marker.setSnippet(addr);
			
			marker.showInfoWindow();									// Window 를 Open한다.
			
			camera = new CameraPosition.Builder().target(latlng).zoom(10.0f).build();
		}
		
		// moveCamera's only shown caller is onMapReady, after googleMap has been assigned.
		if ( googleMap != null ) {
		
			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera));		
		}
	}

	
	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * The client is handed to the adapter only after connecting. setApiClient keeps it only when
	 * client.isConnected() is true, and until then the suggestion queries return null.
	 */
	@Override
	public void onConnected(Bundle bundle) {

		/** Location Listener */
		LocationServices.FusedLocationApi.requestLocationUpdates( apiClient
											,  locationRequest
											,  this 	
											 );
		
        placeAdapter.setApiClient(apiClient);
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}
	
	@Override
	public boolean onMyLocationButtonClick() {
		
		return false;
	}

	@Override
	public void onMapClick(LatLng latlng) {
		
        // A tap resolves the tapped point to an address and moves the marker there.
        reverseGeocode(latlng);
	}
	
   private void reverseGeocode( LatLng latlng ) {
		
		String addressesLine = "";
		
		// The call is synchronous and asks for at most one result. An empty or null list is
		// rethrown as an IOException so that it shares the catch path, which removes the marker
		// and shows the network-failure alert.
		Geocoder geocoder = new Geocoder( this/*Context*/, Locale.getDefault() );
		List<Address> addresses = null;
		Address address = null;
		
		try {

			if ( geocoder != null ) {

				addresses = geocoder.getFromLocation(latlng.latitude, latlng.longitude, 1);
				if ( !(addresses != null && addresses.size() > 0) ) {
					// error notice !
					throw new IOException( this.toString() + " no search Address" );
				}
				
				address = addresses.get(0);
				// Only the first address line is shown; the title stays a single space.
				addressesLine = address.getAddressLine(0).toString();		
			}	
			
			// set the Window to disply. Address Line and info window is displayed.
			showPlace(" ", addressesLine, latlng);
			
		} catch ( IOException e ) {
			 e.printStackTrace();
			 
			 if ( marker != null ) {
				 marker.remove();
				 marker = null;
			 }
			 
			 new AlertDialog.Builder(this/*.GoogleMapsActivity*/)	 
			 				.setTitle(R.string.error)
			 				.setMessage(R.string.maps_alert_location_fail_network_message)				// message.
							.setNeutralButton(R.string.ok, 
							 				  new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int whichButton) {
														// 메시지 창 클리어
													}
							 				  })
			.show();
		}
	}
	
   
    private void showPlace(String locality, String addressLine, LatLng latlng) {
    	
		// Stores the chosen point so the fields match the marker. If no marker exists yet, a red
		// default marker is created, draggable unless the mode is 2.
		latitude = latlng.latitude;  
		longitude = latlng.longitude;
        
    	if ( marker != null ) {
    		marker.setPosition(latlng);			// marker 위치		
    		marker.setSnippet(addressLine);		// marker window message 
    	} else {
    		    		
    		boolean isDraggable = this.usedType == 2 ? false : true; 
    		marker = googleMap.addMarker(new MarkerOptions()						
    							 	   .position(latlng)				// set the marker position.
    							 	   .title(" ")				// set marker icon title
    							 	   .snippet("")							// set market icon window body 
                        			   .icon( BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED) )
                        			  .draggable( isDraggable )
            						);
    	}
    	
        marker.setTitle(locality);				// String title, The window title
        marker.setSnippet(addressLine); 			// window body: addressLine.    
    	marker.showInfoWindow();						// open info window.
    		
    	// The current zoom is kept while the camera animates to the new point; for example, zoom
    	// 14 stays at 14.
    	float zoomValue = googleMap.getCameraPosition().zoom;
    	
    	CameraPosition cp = new CameraPosition.Builder()
    									.target(latlng)
    									.zoom(zoomValue)
    									.build();
    	
    	googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
		
	}
    

    @Override
	public void onMarkerDragEnd(Marker marker) {

		// The new position is reverse geocoded, which also updates the snippet and the
		// latitude/longitude fields.
		reverseGeocode(marker.getPosition());
	}


	@Override
	public void onMarkerDrag(Marker marker) {
		
	}


	@Override
	public void onMarkerDragStart(Marker marker) {
		
	}


	@Override
	public boolean onMarkerClick(Marker marker) {

		// Returning false lets the map apply its default marker-click behaviour as well: centring
		// on the marker and opening its info window.
		if ( this.marker != null ) {
			this.marker.showInfoWindow();
		}
		return false;
	}


	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

		// The position indexes the adapter's current predictions. The place lookup runs
		// asynchronously through apiClient and reports to placeResultCallback.
		final AutocompletePrediction item = placeAdapter.getPrediction(position);
		final String placeId = item.getPlaceId();
		
		Places.GeoDataApi.getPlaceById(apiClient, placeId).setResultCallback(placeResultCallback);
	}


	@Override
	public void onError(String error) {
		
        // Disabling the filter makes the adapter's next filtering pass return no results and
        // switch itself back on, so exactly one query is skipped after each error.
        placeAdapter.setFilterEnabled(false);
    }

}
