/*
 * Gives each widget's list a WidgetItemFactory built from the intent WidgetProvider passed to
 * setRemoteAdapter.
 */
package com.caldeza.free.minttbag.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new WidgetItemFactory(getApplicationContext(), intent);
	}
}
