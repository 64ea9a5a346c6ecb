/*
 * Service that keeps a home-screen battery widget and an optional ongoing notification in step
 * with the battery level. onCreate looks up startForeground and stopForeground by reflection, then
 * registers three receivers: two for ACTION_BATTERY_CHANGED and one for ACTION_CHARACTER_CHANGED.
 * Each receiver turns the broadcast's level and scale into a percentage stored in the shared field
 * level. The battery receiver saves that percentage and rebroadcasts it as ACTION_WIDGET_UPDATE.
 * The notification receiver posts notification 1234 when the saved flag is true. The character
 * receiver rebuilds the widget views and pushes them to every BatteryAppWidgetProvider instance.
 * onStartCommand switches foreground mode by intent action.
 */
package com.qualetia.aurora.battery.animal.bum;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.qualetia.aurora.battery.animal.bum.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UpdateService extends Service  {
	/**
	 * The index is level/20, so 0–19 gives 0 (g5), 80–99 gives 4 (g1) and 100 gives 5. The sixth
	 * entry repeats g1 so a full charge stays in bounds.
	 */
	private int [] imageArray = new int[]{  R.drawable.g5, R.drawable.g4,R.drawable.g3,R.drawable.g2,R.drawable.g1, R.drawable.g1};
	/**
	 * Shared by all three receivers. When an intent lacks battery extras, it keeps the last
	 * computed percentage.
	 */
	private int level = 0;



	private BroadcastReceiver mNotiInfoReceiver = new BroadcastReceiver() {
		// Uses id 1234, like MainActivity, so each call replaces the existing notification.
		private void setNotification(int percent) {
			NotificationManager notiManager = (NotificationManager)UpdateService.this.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(UpdateService.this, MainActivity.class);
			PendingIntent pi = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);

			Notification noti = new Notification();
			noti.flags = Notification.FLAG_ONGOING_EVENT;
			noti.iconLevel = percent;
			String title = getResources().getString(R.string.battery_level) + percent + " %";
			noti.setLatestEventInfo(UpdateService.this, getResources().getString(R.string.app_name), title , pi);

			notiManager.notify(1234, noti);

		}
		private boolean loadNotiPref() {
			return getApplicationContext().getSharedPreferences(Utils.PREFS_NOTI_NAME, Context.MODE_PRIVATE).getBoolean(Utils.PREFS_NOTI_NAME, false);
		}

		@Override
		public void onReceive(Context context, Intent intent) {

            int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Skips the update when an extra is missing (-1) or the scale is 0, which avoids a
            // divide by zero. For example, raw 45 with scale 50 gives 4500/50 = 90.
            if(rawLevel >= 0 && scale > 0){
            	level = (rawLevel * 100) / scale;
            }

            // The flag is read on every broadcast, so a changed setting takes effect at the next
            // battery change without re-registering.
            boolean isNotitype = loadNotiPref();

            if( isNotitype) {
					setNotification(level);
            }

		}
	};



	private BroadcastReceiver mColorInfoReceiver = new BroadcastReceiver() {




		@Override
		public void onReceive(Context context, Intent intent) {
            int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // The ACTION_CHARACTER_CHANGED intent sent by MainActivity.saveColorPref carries no
            // battery extras, so this test fails and the last stored level is drawn.
            if(rawLevel >= 0 && scale > 0){
            	level = (rawLevel * 100) / scale;
            }

            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            String battery = String.valueOf(level) + "%";

            updateViews.setTextViewText(R.id.widget_battery_textView, battery);
    		updateViews.setTextColor(R.id.widget_battery_textView, Color.BLACK);

	        // This is the value written by MainActivity.saveColorPref. Only 0 sets an image here,
	        // so any other value leaves the layout's default image.
	        int character = context.getSharedPreferences(Utils.PREFS_NAME, Context.MODE_PRIVATE)
	                .getInt(Utils.PREFS_NAME, 0);

	      	switch(character) {
	      	case 0:
	      		updateViews.setImageViewResource(R.id.widget_imageView, imageArray[level/20]);
	      		break;
	      	}

	        Intent startActivityIntent = new Intent(context, MainActivity.class);
	        PendingIntent startActivityPendingIntent = PendingIntent.getActivity(context, 0,
	                startActivityIntent, 0);
	        updateViews.setOnClickPendingIntent(R.id.widget_imageView, startActivityPendingIntent);

	        AppWidgetManager manager = AppWidgetManager.getInstance(context);
			ComponentName thisWidget = new ComponentName(context, BatteryAppWidgetProvider.class);
			// Using a ComponentName updates every placed instance of the provider at once.
			manager.updateAppWidget(thisWidget, updateViews);
		}
	};


	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		private boolean loadNotiPref() {
			return getApplicationContext().getSharedPreferences(Utils.PREFS_NOTI_NAME, Context.MODE_PRIVATE).getBoolean(Utils.PREFS_NOTI_NAME, false);
		}
		private void saveBatteryLevel(int level) {
			// commit() writes synchronously, so the level is stored before the
			// ACTION_WIDGET_UPDATE broadcast below goes out.
			SharedPreferences.Editor prefs = getSharedPreferences(Utils.PREFS_BATTERY_LEVEL, Context.MODE_PRIVATE).edit();
			prefs.putInt(Utils.PREFS_BATTERY_LEVEL, level);
			prefs.commit();

		}
		private void setNotification(int percent) {
			NotificationManager notiManager = (NotificationManager)UpdateService.this.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(UpdateService.this, MainActivity.class);
			PendingIntent pi = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);

			Notification noti = new Notification();
			noti.flags = Notification.FLAG_ONGOING_EVENT;
			noti.iconLevel = percent;
			String title = getResources().getString(R.string.battery_level) + percent + " %";
			noti.setLatestEventInfo(UpdateService.this, getResources().getString(R.string.app_name), title , pi);

			notiManager.notify(1234, noti);

		}

		@Override
		public void onReceive(Context context, Intent intent) {

	        Log.d(Utils.TAG,"onReceive");
            int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            if(rawLevel >= 0 && scale > 0){
            	level = (rawLevel * 100) / scale;
            }
            saveBatteryLevel(level);
            Intent it = new Intent(Utils.ACTION_WIDGET_UPDATE);
            // Receivers read the percentage from the "level" extra.
            it.putExtra("level", level);
            context.sendBroadcast(it);
	    }
	};
    private Method mStartForeground;
    private Method mStopForeground;
    /**
     * These argument arrays are reused on each call and sized to match the two signatures below.
     */
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];

   private static final Class[] mStartForegroundSignature = new Class[] {
       int.class, Notification.class};
   private static final Class[] mStopForegroundSignature = new Class[] {
       boolean.class};

    /**
     * This is a wrapper around the new startForeground method, using the older
     * APIs if it is not available.
     */
    void startForegroundCompat(int id) {
        if (mStartForeground != null) {
            mStartForegroundArgs[0] = Integer.valueOf(id);
            // Builds a bare notification with the app icon, no ticker text and the current time.
            mStartForegroundArgs[1] = new Notification(R.drawable.icon, null, System.currentTimeMillis());
            try {
                // Invocation errors are only logged; once the method has been found, setForeground
                // is not tried.
                mStartForeground.invoke(this, mStartForegroundArgs);
            } catch (InvocationTargetException e) {
                Log.w("MyApp", "Unable to invoke startForeground", e);
            } catch (IllegalAccessException e) {
                Log.w("MyApp", "Unable to invoke startForeground", e);
            }
            return;
        }

        // Reached only when the lookup in onCreate found no startForeground.
        setForeground(true);
    }

    /**
     * This is a wrapper around the new stopForeground method, using the older
     * APIs if it is not available.
     */
    void stopForegroundCompat() {
        if (mStopForeground != null) {
            // TRUE also removes the foreground notification.
            mStopForegroundArgs[0] = Boolean.TRUE;
            try {
            	mStopForeground.invoke(this, mStopForegroundArgs);
            } catch (InvocationTargetException e) {
                Log.w("MyApp", "Unable to invoke stopForeground", e);
            } catch (IllegalAccessException e) {
                Log.w("MyApp", "Unable to invoke stopForeground", e);
            }
            return;
        }

        setForeground(false);
    }


	/**
	 * Compared with the start intent's action in handleStart; any other action leaves foreground
	 * state unchanged.
	 */
	static final String ACTION_FOREGROUND = "com.example.android.apis.FOREGROUND";
	static final String ACTION_BACKGROUND = "com.example.android.apis.BACKGROUND";
	


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

        handleStart(intent, startId);
        // START_STICKY makes the system restart the service after killing it, possibly with a null
        // intent, which handleStart checks.
        return START_STICKY;
	}




	@Override
	public void onCreate() {

        try {
            // getMethod also finds inherited public methods. On older platforms it throws
            // NoSuchMethodException and both fields stay null, so the compat wrappers fall back to
            // setForeground.
            mStartForeground = getClass().getMethod("startForeground",
                    mStartForegroundSignature);
            mStopForeground = getClass().getMethod("stopForeground",
                    mStopForegroundSignature);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
            mStartForeground = mStopForeground = null;
        }



        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once and level is filled immediately.
        registerReceiver(mBatInfoReceiver, new IntentFilter(
                       Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(mNotiInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(mColorInfoReceiver, new IntentFilter(Utils.ACTION_CHARACTER_CHANGED));

	}



	private void handleStart(Intent intent, int startid) {
	if (intent != null) {
        if (ACTION_FOREGROUND.equals(intent.getAction())) {
            startForegroundCompat(1);

        } else if (ACTION_BACKGROUND.equals(intent.getAction())) {
            stopForegroundCompat();
        }
	}
	
    registerReceiver(mBatInfoReceiver, new IntentFilter(
            Intent.ACTION_BATTERY_CHANGED));


	}

	@Override
	public void onDestroy() {
		
        Log.d(Utils.TAG,"[onDestroy]");

        super.onDestroy();

        unregisterReceiver(mBatInfoReceiver);
        
        stopSelf();
        stopForegroundCompat();

	}


	@Override
	public IBinder onBind(Intent intent) {
        Log.d(Utils.TAG, "[onBind]");
		// Returning null means clients cannot bind; the service is used only through startService.
		return null;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
        Log.d(Utils.TAG,"[onUnbind]");

		return super.onUnbind(intent);
	}

	

}
