/*
 * Draws the large home-screen battery widget from values kept in shared preferences. The standard
 * callbacks onEnabled and onUpdate draw nothing; they start UpdateService with ACTION_FOREGROUND.
 * Drawing happens only when a Utils.ACTION_WIDGET_UPDATE broadcast reaches onReceive, which
 * collects this provider's widget ids and runs updateAppWidget for each. updateAppWidget reads the
 * stored battery level and character choice, builds RemoteViews from widget_layout_2 and pushes
 * them to all instances of this provider.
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

public class BatteryAppWidgetLargeProvider extends AppWidgetProvider {

	/**
	 * Action set on the intent that starts UpdateService from onEnabled and onUpdate.
	 */
	static final String ACTION_FOREGROUND = "com.example.android.apis.FOREGROUND";

	// One image per 20% step of the battery level
	private int[] imageArray = {
			R.drawable.g5, R.drawable.g4, R.drawable.g3, R.drawable.g2, R.drawable.g1, R.drawable.g1
	};
	
	/** Called when the first widget is created. */
	@Override
    public void onEnabled(Context context) {
    	Log.d(Utils.TAG, "onEnabled");
        // The explicit class set below routes this intent to UpdateService whatever its action
        // string, so the service starts as soon as the first widget is placed.
        Intent intent = new Intent(ACTION_FOREGROUND);
        intent.setClass(context, UpdateService.class);
        context.startService(intent);
        super.onEnabled(context);
    }
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    	Log.d(Utils.TAG, "onDeleted");
    	super.onDeleted(context, appWidgetIds);
    }
    
    @Override
    public void onDisabled(Context context) {
    	Log.d(Utils.TAG, "onDisabled");
    	super.onDisabled(context);
    }

    /**
     * Called when we need to push an update out to the AppWidget surface.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	Log.d(Utils.TAG, "onUpdate");
        // No views are built here and the passed ids are not used; UpdateService is started
        // instead, so the widget shows data only after an ACTION_WIDGET_UPDATE broadcast arrives
        // in onReceive.
        Intent intent = new Intent(ACTION_FOREGROUND);
        intent.setClass(context, UpdateService.class);
        context.startService(intent);        
    }
    
    private void updateAppWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
		final int N = appWidgetIds.length;

		// Perform this loop procedure for each App Widget that belongs to this provider
		for (int i = 0; i < N; i++) {
		    int appWidgetId = appWidgetIds[i];
		    // Each call pushes the same views to every instance of this provider, because
		    // updateAppWidget targets the ComponentName rather than the single id.
		    updateAppWidget(context, appWidgetManager, appWidgetId);
		}
    }
    
    
    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2);
		
		SharedPreferences batteryPrefs = context.getSharedPreferences(Utils.PREFS_BATTERY_LEVEL,Context.MODE_PRIVATE);
        // A missing value reads as 0, so the widget shows 0% until a level has been stored.
        int batteryLevel = batteryPrefs.getInt(Utils.PREFS_BATTERY_LEVEL, 0);
        String strBatteryLevel = String.valueOf(batteryLevel) + "%";
        
        
		views.setTextViewText(R.id.widget_battery_textView, strBatteryLevel);
		
		SharedPreferences prefs = context.getSharedPreferences(Utils.PREFS_NAME,Context.MODE_PRIVATE);
        int color = prefs.getInt(Utils.PREFS_NAME, 0);
        switch (color) {
		case 0:
			// Only character choice 0 sets the battery image, and any other stored value leaves
			// the image as it was. The index is the level divided by 20 in integer math: 47 gives
			// 2 (g3), and 100 gives 5, which is why the array holds a sixth entry.
			views.setImageViewResource(R.id.widget_imageView, imageArray[batteryLevel/20]);
			break;

		default:
			break;
		}
        
       

        Intent i = new Intent(context, MainActivity.class);
        // Request code and flags are both 0; tapping the image opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 , i, 0);
        
        views.setOnClickPendingIntent(R.id.widget_imageView, pendingIntent);
		
  		ComponentName thisWidget = new ComponentName(context, BatteryAppWidgetLargeProvider.class);
  		appWidgetManager.updateAppWidget(thisWidget, views);
		
	}

@Override
	public void onReceive(Context context, Intent intent) {
		// Only the app's own update action triggers drawing here, while every intent, this one
		// included, still goes on to super.onReceive, which dispatches the standard widget
		// callbacks.
		if (intent != null && Utils.ACTION_WIDGET_UPDATE.equals(intent.getAction())) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), BatteryAppWidgetLargeProvider.class.getName());
			// If no widgets of this provider are placed, the array is empty and nothing is drawn.
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			updateAppWidgets(context, appWidgetManager, appWidgetIds );
		}
		super.onReceive(context, intent);
	}


}
