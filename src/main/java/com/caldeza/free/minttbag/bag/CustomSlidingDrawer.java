/*
 * A SlidingDrawer that runs the normal layout and then shifts its handle sideways by a fixed gap
 * dimension, chosen by the handle's id. The item handle moves left when its right edge lies more
 * than 2 px right of the screen's horizontal middle. The photo handle moves right when its left
 * edge lies more than 2 px left of that middle.
 */
package com.caldeza.free.minttbag.bag;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.SlidingDrawer;

import com.caldeza.free.minttbag.R;

public class CustomSlidingDrawer extends SlidingDrawer {
	
	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
		
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {		
		super.onLayout(changed, left, top, right, bottom);
		
		View handle = getHandle();		
		int l = handle.getLeft();
		int width = handle.getWidth();
		int t = handle.getTop();
		int height = handle.getHeight();
		float gap = 2.0F;
		
		// Get screen display width in pixels		
		DisplayMetrics dm = getResources().getDisplayMetrics();
	    Configuration conf = getResources().getConfiguration();
	    // Dots per inch divided by the 160 dpi baseline. For example, 480 dpi gives 3.0, and
	    // screenWidthDp 360 then gives 1080 px, with the middle at 540.
	    float density = (float)dm.densityDpi / DisplayMetrics.DENSITY_DEFAULT;		    
	    float screenWidth = conf.screenWidthDp * density;
			
		int offset = 0;
		
		int id = handle.getId();
		if (id == R.id.itemview_handle) {			
			// With l = 400 and width = 200, 600 − 540 = 60, which is more than 2, so the handle
			// shifts left.
			if (l + width - screenWidth / 2.0F > gap) {
				offset = offset - this.getResources().getDimensionPixelSize(R.dimen.item_drawer_button_gap_size);	
			}
		} else if (id == R.id.photoview_handle) {
			if (screenWidth / 2.0F - l > gap) {				
				offset = offset + this.getResources().getDimensionPixelSize(R.dimen.item_drawer_button_gap_size);
			}
		}
		
		// Only the horizontal position changes. The handle keeps its width, height and top.
		handle.layout(l + offset, t, (l + width) + offset, t + height);
	}
}
