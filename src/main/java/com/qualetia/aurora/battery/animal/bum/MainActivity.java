/*
 * Main screen of the battery widget app. onCreate reads the widget id from the launch extras,
 * inflates the layout and lets setLayout wire the character image, which opens
 * CharacterProfileActivity for a result, and find the two ad views, which are then passed to
 * Utils.setAds. The options menu opens the collection and info screens. Static helpers save and
 * load the chosen character in one shared-preferences entry, the same entry UpdateService reads.
 * Saving that value broadcasts ACTION_CHARACTER_CHANGED, and UpdateService answers by redrawing
 * the widget.
 */
package com.qualetia.aurora.battery.animal.bum;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.qualetia.aurora.battery.animal.bum.util.Utils;
import com.google.ads.AdView;

public class MainActivity extends Activity {
    private static final String PREF_PREFIX_KEY = "prefix_";
    private AdView mAdmobView;
    private com.cauly.android.ad.AdView mCaulyView;
    /**
     * Starts as INVALID_APPWIDGET_ID and keeps that value when the activity is launched without
     * extras.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private ImageView mCurrentCharacterImageView = null;
    private int mCurrentCharacter = 0;
    private int mCurrentNotiType = 0;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Intent launchIntent = getIntent();
        Bundle extras = launchIntent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        setContentView(R.layout.main);
        // setLayout must run after setContentView so findViewById finds the inflated views. It
        // must also run before Utils.setAds, because it assigns the two ad fields passed there,
        // which are null until then.
        setLayout();
        Utils.setAds(this,mCaulyView,mAdmobView );


    }

    private void setNotification() {
        NotificationManager notiManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
        // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything. The level is -1 when that extra is absent.
        int battLevel = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                .getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        Notification noti = new Notification();
        noti.flags = Notification.FLAG_ONGOING_EVENT;
        noti.iconLevel = battLevel;
        String title = getResources().getString(R.string.battery_level) + battLevel + " %";
        Log.d(Utils.TAG,"batterylevel : "+battLevel);
        noti.setLatestEventInfo(this, getResources().getString(R.string.app_name), title , pi);

        // Id 1234 is also used by UpdateService and cancelNotification, so each post replaces the
        // previous notification and one cancel removes it.
        notiManager.notify(1234, noti);
    }


    private void cancelNotification() {
        NotificationManager notiManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.cancel(1234);
    }

    private int getCurrentColor() {
        String PREFS_NAME = "com.qualetia.aurora.battery.mini.BatteryAppWidgetProvider";
        SharedPreferences sp = this.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The key is the same string as the preferences file name. The result is 0 when nothing
        // has been stored.
        return sp.getInt(PREFS_NAME, 0);

    }

    private void setLayout() {
        mCurrentCharacterImageView = (ImageView)this.findViewById(R.id.select_charactor_imageView);

        mCurrentCharacterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, CharacterProfileActivity.class);
                i.putExtra(Utils.ACTIVITY_TYPE, Utils.TYPE_SELECT_CHARACTER);
                // The result comes back with the request code Utils.CHARACTER_SELECT.
                startActivityForResult(i, Utils.CHARACTER_SELECT);
            }

        });

        // This is 0 when no notification colour has been saved.
        mCurrentNotiType = loadNotiColorPref();

        mCaulyView = (com.cauly.android.ad.AdView)findViewById(R.id.adcauly);
        mAdmobView = (AdView)findViewById(R.id.admobView);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 2 are the values matched in onOptionsItemSelected.
        menu.add(0, 0, 0, R.string.collection).setIcon(android.R.drawable.ic_menu_gallery);
        menu.add(0, 2, 0, R.string.information).setIcon(android.R.drawable.ic_menu_info_details);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case 0:
            startActivityForResult(new Intent(this, CollectActivity.class),   11);
            break;
        case 2:
            startActivity(new Intent(this, InfoActivity.class));
            break;
        }
        // super is called for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }



    /**
     * One app-wide value: the key ignores appWidgetId. commit() writes synchronously before the
     * broadcast, so listeners for ACTION_CHARACTER_CHANGED read the new value.
     */
    static void saveColorPref(Context context, int appWidgetId, int colorType) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(Utils.PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.putInt(Utils.PREFS_NAME, colorType);
        prefs.commit();
        context.sendBroadcast(new Intent(Utils.ACTION_CHARACTER_CHANGED));
    }


    private void saveNotiPref(boolean type) {
        SharedPreferences.Editor prefs = getApplicationContext().getSharedPreferences(Utils.PREFS_NOTI_NAME, Context.MODE_PRIVATE).edit();
        // The key is the same string as the preferences file name.
        prefs.putBoolean(Utils.PREFS_NOTI_NAME, type);
        prefs.commit();
    }
    private boolean loadNotiPref() {
        return getApplicationContext().getSharedPreferences(Utils.PREFS_NOTI_NAME, Context.MODE_PRIVATE).getBoolean(Utils.PREFS_NOTI_NAME, false);
    }
    private void saveNotiColorPref(int type) {
        SharedPreferences.Editor prefs = getApplicationContext().getSharedPreferences(Utils.PREFS_NOTI_COLOR, Context.MODE_PRIVATE).edit();
        prefs.putInt(Utils.PREFS_NOTI_COLOR, type);
        prefs.commit();

        // This is sent after commit() so listeners read the stored value.
        getApplicationContext().sendBroadcast(new Intent(Utils.ACTION_COLOR_NOTIFICATION_CHANGED));

    }
    private int loadNotiColorPref() {
        return getApplicationContext().getSharedPreferences(Utils.PREFS_NOTI_COLOR, Context.MODE_PRIVATE).getInt(Utils.PREFS_NOTI_COLOR, 0);
    }


    /**
     * appWidgetId is ignored and every widget shares this one entry, the one saveColorPref writes.
     * The result is 0 when unset.
     */
    static int loadColorPref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(Utils.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(Utils.PREFS_NAME, 0);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is assigned in setLayout and may be null if the layout had no such view.
        // destroy() releases the ad view.
        if(mAdmobView != null)
            mAdmobView.destroy();

    }
}
