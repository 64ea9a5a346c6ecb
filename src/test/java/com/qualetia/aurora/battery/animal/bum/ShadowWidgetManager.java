/*
 * Shadow registered through @Config(shadows) in WidgetServiceTest that turns a provider-wide
 * updateAppWidget call into an update of each widget id placed for that provider.
 */
package com.qualetia.aurora.battery.animal.bum;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The host's part that Robolectric's shadow lacks: an update by provider name reaches every widget
 * placed for that provider, as the launcher does it.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetManager extends ShadowAppWidgetManager {
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		// If no widget was created for the provider, the array is empty and nothing is updated.
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
