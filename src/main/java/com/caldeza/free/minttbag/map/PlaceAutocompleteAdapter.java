package com.caldeza.free.minttbag.map;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.caldeza.free.minttbag.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Provides place suggestions using the Places Geo Data API.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter implements Filterable {

    /**
     * to fetch returned suggestion list.
     */
	private GoogleApiClient apiClient;
	
	/**
	 * Filter passed to the autocomplete query.
     */
	private AutocompleteFilter autocompleteFilter;
	/**
	 * Area the autocomplete query is biased to.
	 */
	private LatLngBounds bounds;
	
	// To handling user's input data.
	private boolean filterEnabled = true;

	// Resource for inflating individual list row views
	private int layoutResourceId;
	
	/** Used to highlight matching text in the TextViews that display 
	 * 	place title and description in suggestion list rows.
	 */
	private static final CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);	
	
	// Interface to be implemented by callers.
    // Receives the status message when an autocomplete query fails.
    public interface PlaceErrorListener {
    	/**
    	 * Receives the failed Status text. It is called from inside fetchPredictions, which runs
    	 * during the filter's background pass.
    	 */
    	public void onError(String error);
    }
    private PlaceErrorListener errorListener;


    /**
     * The filter may be null. The bounds may be replaced later through setBounds.
     */
    public PlaceAutocompleteAdapter( Context context, 
    								 int layoutResourceId, 
    								 LatLngBounds bounds,
                                     AutocompleteFilter filter, 
                                     PlaceErrorListener listener) {

		super(context, layoutResourceId);
        
        this.layoutResourceId = layoutResourceId;
        this.bounds = bounds;						// Google maps view window area square(rectangle) range.
        this.autocompleteFilter = filter;
        this.errorListener = listener;		
    }


    /**
     * A client is kept only when it is non-null and client.isConnected() is true. Otherwise it is
     * stored as null, and queries return null until a valid client is set.
     */
    public void setApiClient(GoogleApiClient client) {
    	
        if (client == null || !client.isConnected()) {			
            apiClient = null;
            
        } else {

            apiClient = client;
        }
    }    
    
    
    public void setFilterEnabled(boolean enable) {
    	
        this.filterEnabled = enable;
    }    
    

    /**
     * 다른 쪽 으로 이동할 때 자동 검색 범위 재설정 
     */
    public void setBounds( LatLngBounds bounds ) {
    	
        this.bounds = bounds;			// square area corner west-south position to east-north position 
    }    



    /**
     * Current autocomplete predictions.
     */
    private ArrayList<AutocompletePrediction> predictions;

    /**
     * This reads predictions, which is assigned only by publishResults and only when a pass
     * returned at least one item; before that there are none.
     */
    @Override
    public int getCount() {
    	
        return predictions == null ? 0 : predictions.size();
    }    
    

    public AutocompletePrediction getPrediction(int position) {
    	
        return predictions.get(position);
    }    


    @Override
    public Object getItem(int position) {
    	
        return getPrediction(position);
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

		/**
		 * 레이아웃 인플레이터 얻기 
		 */
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(layoutResourceId, parent, false);

        /**
		 * Retrieves the prediction for the specified position in the data set.
		 */
		AutocompletePrediction prediction = getPrediction(position);

		/** Sets the row text based on the TextView child of the row layout */
        TextView title = (TextView)row.findViewById(R.id.tv_address_title);
        TextView address = (TextView)row.findViewById(R.id.tv_address_data);
        
        /** The bold style highlights matched text */
        title.setText(prediction.getPrimaryText(boldStyle) );
        address.setText(prediction.getSecondaryText(boldStyle) );

        return row;
    }


    /**
     * Returns a filter that can be used to constrain data with a filtering
     * pattern.
     *  (callback mechanism.)
     *  This method uses callback mechanism to 
     *  return the results to the calling object whenever autocomplete results become available.
     */
    @Override
    public Filter getFilter() {

        // A new Filter is built on each call. performFiltering runs on the filter's worker thread,
        // which allows fetchPredictions to block for up to 60 seconds.
        Filter filter = new Filter() {

			@Override
        	/** performFiltering() : in background thread */
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = null;
                // This is a one-shot switch. A disabled pass returns null results and re-enables
                // filtering, so only one query is skipped after an error.
                if ( !filterEnabled ) {

                	filterEnabled = true;
                    return results;                    
                }
                
                results = new FilterResults();
                ArrayList<AutocompletePrediction> filterData = new ArrayList<AutocompletePrediction>();


                // A null constraint yields an empty list with a count of 0, and the API is not
                // queried.
                if (constraint != null) {
                	
                    // Query the autocomplete API for the entered constraint
                    filterData = fetchPredictions(constraint);
                }

                // Assign the data to the FilterResults
                results.values = filterData;
                // fetchPredictions returns null when there is no client or the status failed.
                // Either case counts as 0.
                if ( filterData != null ) {
                	
                    results.count = filterData.size();
                } else {
                	
                    results.count = 0;
                }
                
                return results;
            }//.performFiltering

            
            /**
             * Notifies the attached observers that the underlying data has
             * been changed and any View reflecting the data set should
             * refresh itself. .
             * 
             * UI thread.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            	
                // Null or empty results keep the previous predictions list and only invalidate the
                // view.
                if ( results != null && results.count > 0 ) {

                	predictions = (ArrayList<AutocompletePrediction>)results.values;
                    notifyDataSetChanged();                    
                } else {
                	
                    notifyDataSetInvalidated();
                }
            }


			/**
			 * Converts a selected prediction to its full text.
			 */
            @Override
            public CharSequence convertResultToString(Object resultValue) {
            	
                // This is the text placed in the search box when a suggestion is picked.
                if ( resultValue instanceof AutocompletePrediction ) {
					
                	return ((AutocompletePrediction)resultValue).getFullText(null);	// null - text data 만을 copy 한다.

                } else {
                	
                    return super.convertResultToString(resultValue);
                }
            }
        };
        
        return filter;
    }


	/**
	 * Queries the Places autocomplete API with the constraint
	 * and waits up to 60 seconds for the response.
	 */
	private ArrayList<AutocompletePrediction> fetchPredictions(CharSequence constraint) {

		ArrayList<AutocompletePrediction> predictions = null;

		if (apiClient != null) {

			// This blocks until the reply arrives, for at most 60 seconds, so it must stay off the
			// UI thread.
			AutocompletePredictionBuffer autocompletePredictions = Places.GeoDataApi.getAutocompletePredictions( apiClient	 		/* Google Place API client */
											, constraint.toString()			/* String query 입력 내용 */
											, bounds						/* LatLngBounds bounds 위치 boundery rectangle */
											, autocompleteFilter 			/* AutocompleteFilter filter */
			).await( 60L
			   , TimeUnit.SECONDS ); 


			Status status = autocompletePredictions.getStatus();

			// On failure the listener is told first, and then the buffer is released, so nothing
			// from it is kept.
			if ( !( status.isSuccess() ) ) {
				
				if (errorListener != null) {

					errorListener.onError(status.getStatusMessage());
				}

				// from Google PLAY SERVICE, release the buffer results.
				autocompletePredictions.release();
				
				predictions = null;
			} else {

				// On success the predictions are copied into an ArrayList, and the copy becomes
				// the next predictions list.
				predictions = DataBufferUtils.freezeAndClose( autocompletePredictions );
			}
		}

		return predictions;
	}
}
