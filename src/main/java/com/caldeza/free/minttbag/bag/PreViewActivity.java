package com.caldeza.free.minttbag.bag;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.caldeza.free.minttbag.R;

public class PreViewActivity extends Activity implements MoPubInterstitial.InterstitialAdListener {
	private String travelName;
	private String[] members;
	/**
	 * Starts as the intent's message. onCreate replaces it with the full body, which the send
	 * action reuses.
	 */
	private String message;	
	
	EditText titleEditText;
	TextView contentTextView;
	EditText messageEditText;
	/**
	 * Member names joined by ", ".
	 */
	String memberSummary = "";
	
	// declare MoPub Ad.
	private MoPubView bannerAdView;	
    private MoPubInterstitial interstitialAd;
	private LinearLayout bannerAdLayout;
	private LinearLayout fullAdProgressLayout;
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before the content view is inflated, or the views would not use
		// it.
		setTheme(R.style.bag_ab_Theme);		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		
		// Load MoPub full-sreen ad.
		fullAdProgressLayout = (LinearLayout)this.findViewById(R.id.ll_full_ad_progressBar);
		SharedPreferences preference = this.getSharedPreferences("caldeza_defalut_pref", 0);
		int displayCount = preference.getInt("ad_count_preview_activity", 0);	
		// The counter goes 0, 1, 2, 3, 4 across openings. On the opening that reads 4 the
		// interstitial loads and the count resets to 0, so one opening in five shows it.
		if (displayCount >= 4) {		
			fullAdProgressLayout.setVisibility(View.VISIBLE);			
			interstitialAd = new MoPubInterstitial(this, this.getString(R.string.mopub_ad_unit_id_preview_fullscreen));
			interstitialAd.setInterstitialAdListener(this);
			interstitialAd.load();
			
			displayCount = 0;
		} else {
			displayCount++;
		}
		// save the ad display count.
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("ad_count_preview_activity", displayCount);								
		// apply writes in the background, so onCreate does not wait for the disk write.
		editor.apply();		
		
		// MoPub banner-ad 
		bannerAdLayout = (LinearLayout)this.findViewById(R.id.ll_ad_minttbag);
		bannerAdLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens the store page through a market: URI. This row is the fallback shown when
				// the banner fails.
				intent.setData(Uri.parse("market://details?id=com.example.travelchecklist"));				
				startActivity(intent);
			}
		});		
		bannerAdView = (MoPubView)this.findViewById(R.id.adview_preview);
		bannerAdView.setAdUnitId(this.getString(R.string.mopub_ad_unit_id_preview));
		bannerAdView.loadAd();
		bannerAdView.setBannerAdListener(new MoPubView.BannerAdListener() {
			
			@Override
			public void onBannerLoaded(MoPubView banner) {}
			
			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
				Log.e("PreViewActivity-MoPub", errorCode.toString());
				// Swaps the failed banner for the fallback row.
				bannerAdView.setVisibility(View.GONE);
				bannerAdLayout.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onBannerClicked(MoPubView banner) {}
			
			@Override
			public void onBannerExpanded(MoPubView banner) {}
			
			@Override
			public void onBannerCollapsed(MoPubView banner) {}
		});
			
		titleEditText = (EditText)findViewById(R.id.preview_et_title);		
		contentTextView = (TextView)findViewById(R.id.preview_tv_content);		
		messageEditText = (EditText)findViewById(R.id.preview_add_message);		
		
		// get travel name and  members from intent, and set title and members
		Intent intent = getIntent();
		if (intent != null) {
			travelName = intent.getStringExtra("travel_name");
			members = intent.getStringArrayExtra("travel_memvers");
			message = intent.getStringExtra("send_message");
		}
		
		// travel_name and travel_memvers must be present in the intent, because these lines read
		// them without null checks.
		titleEditText.setText(travelName);
		titleEditText.setSelection(travelName.length());		
		// For example, {"Ann", "Bo"} gives "Ann, Bo".
		for (int loop=0; loop<members.length; loop++){
			if (loop > 0) {
				memberSummary += ", ";
			}
			memberSummary += members[loop];
		}
		
		// With zero or one member the body is the supply label plus the message. With more, it is
		// the people label, the names, a blank line and then the message.
		if(members.length <=1){
			message = getResources().getString(R.string.prev_supply)+": "+ message;
		} else{
			message = getResources().getString(R.string.prev_people)+": "+ memberSummary + "\r\n\r\n" + message;
		}
		
		contentTextView.setText(message);		
		
		setupActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.preview, menu);
		return true;		
	}

	private void setupActionBar() {
        final ActionBar actionBar = getActionBar();
		actionBar.setTitle(getResources().getString(R.string.preview_title)); 
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Turns on the up arrow, and the next call clears DISPLAY_SHOW_HOME, so the arrow appears
        // without the app icon.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_HOME_AS_UP); 
        actionBar.setDisplayOptions(0,ActionBar.DISPLAY_SHOW_HOME);	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow behaves the same as the back button.
			case android.R.id.home:
				goBack();
				break;
			case R.id.action_bag_send:
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				emailIntent.setType("text/*");
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, titleEditText.getText().toString());
				// The body is a blank line, the preview text, two blank lines, then the user's
				// note.
				emailIntent.putExtra(Intent.EXTRA_TEXT, "\r\n"+ message +"\r\n\r\n\r\n"+messageEditText.getText().toString());
				
				startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.prev_send_title)));
				break;
				
			default: break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	private void goBack() {
		super.onBackPressed();		
	}	
	
	@Override
	protected void onDestroy() {		
		// Destroying both ads in onDestroy releases them along with the activity.
		if (bannerAdView != null) {
			bannerAdView.destroy();
			bannerAdView = null;
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		} 
		super.onDestroy();
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		// The interstitial has been successfully loaded.
		if (interstitial.isReady()) {
			// The ad is shown only if it reports ready, but the progress overlay is hidden either
			// way.
			interstitialAd.show();
		}
		
		fullAdProgressLayout.setVisibility(View.GONE);
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		// Called when an the interstitial has failed to load for any reason.
		fullAdProgressLayout.setVisibility(View.GONE);
		
		// A failed interstitial only hides the overlay and logs the error, so the preview remains
		// usable.
		Log.e("AdFullScreenActivity", errorCode.toString());
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		// The interstitial was shown.
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		// The interstitial was clicked.
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		// The interstitial has been dismissed.
	}
}
