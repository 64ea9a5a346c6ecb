/*
 * Draws the standard-size battery widget from widget_layout, following the same flow as the large
 * provider. onEnabled and onUpdate only start UpdateService, and the views are built when
 * Utils.ACTION_WIDGET_UPDATE reaches onReceive. updateAppWidget reads the stored battery level and
 * character choice from shared preferences and sends one RemoteViews to all instances of this
 * provider.
 */
package com.qualetia.aurora.battery.animal.bum;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import com.qualetia.aurora.battery.animal.bum.util.Utils;

public class BatteryAppWidgetProvider extends AppWidgetProvider {

	static final String ACTION_FOREGROUND = "com.example.android.apis.FOREGROUND";

	// One image per 20% step of the battery level
	private int[] imageArray = {
			
			R.drawable.g5, R.drawable.g4, R.drawable.g3, R.drawable.g2, R.drawable.g1, R.drawable.g1
	};

	/** Called when the first widget is created. */
	@Override
	public void onEnabled(Context context) {
		Log.d(Utils.TAG, "onEnabled");
		// The explicit class makes this intent reach UpdateService regardless of its action.
		Intent intent = new Intent(ACTION_FOREGROUND);
		intent.setClass(context, UpdateService.class);
		context.startService(intent);
		super.onEnabled(context);
	}


	/**
	 * Called when we need to push an update out to the AppWidget surface.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Periodic updates redraw nothing directly; they start UpdateService again, and the widget
		// changes only when an update broadcast arrives in onReceive.
		Intent intent = new Intent(ACTION_FOREGROUND);
		intent.setClass(context, UpdateService.class);
		context.startService(intent);        
	}

	private void updateAppWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
		final int N = appWidgetIds.length;

		// Perform this loop procedure for each App Widget that belongs to this provider
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			// updateAppWidget addresses the provider's ComponentName, so each pass of the loop
			// redraws every instance.
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}


	public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		
		SharedPreferences batteryPrefs = context.getSharedPreferences(Utils.PREFS_BATTERY_LEVEL,Context.MODE_PRIVATE);
        // Read from the preference file and key both named PREFS_BATTERY_LEVEL; an absent value
        // gives 0 and shows 0%.
        int batteryLevel = batteryPrefs.getInt(Utils.PREFS_BATTERY_LEVEL, 0);
        String strBatteryLevel = String.valueOf(batteryLevel) + "%";
        
        
		views.setTextViewText(R.id.widget_battery_textView, strBatteryLevel);
		
		SharedPreferences prefs = context.getSharedPreferences(Utils.PREFS_NAME,Context.MODE_PRIVATE);
        int color = prefs.getInt(Utils.PREFS_NAME, 0);
        switch (color) {
		case 0:
			// Integer division maps the level to a 20% band: 0 to 19 gives index 0 (g5), 85 gives
			// 4 (g1), and 100 gives 5. Stored choices other than 0 skip this step.
			views.setImageViewResource(R.id.widget_imageView, imageArray[batteryLevel/20]);
			break;

		default:
			break;
		}
        
       

        Intent i = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 , i, 0);
        
        views.setOnClickPendingIntent(R.id.widget_imageView, pendingIntent);
		
  		ComponentName thisWidget = new ComponentName(context, BatteryAppWidgetProvider.class);
  		appWidgetManager.updateAppWidget(thisWidget, views);
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive below runs for every intent, so the standard enable, update and delete
		// callbacks are still dispatched.
		if (intent != null && Utils.ACTION_WIDGET_UPDATE.equals(intent.getAction())) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), BatteryAppWidgetProvider.class.getName());
			// An empty array here means no widgets are placed, and the loop does nothing.
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			updateAppWidgets(context, appWidgetManager, appWidgetIds );
		}
		super.onReceive(context, intent);
	}


}
