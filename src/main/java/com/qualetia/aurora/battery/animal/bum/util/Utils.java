/*
 * Holds shared constants for a battery widget app (preference keys, intent action strings, request
 * codes and three twelve-entry zodiac arrays) plus ad setup that chooses between two ad views by
 * the device's country. setAds reads the locale from the context's resources and hands both views
 * to one of two private helpers. Each helper hides the other network's view if it is visible, and
 * only the AdMob path issues a load request.
 */
package com.qualetia.aurora.battery.animal.bum.util;

import java.util.Locale;

import android.content.Context;
import android.view.View;

import com.qualetia.aurora.battery.animal.bum.R;
import com.cauly.android.ad.AdView;
import com.google.ads.AdRequest;

public class Utils 
{
	public static String TAG = "bumBattery";
	public static final String PREFS_NAME = "com.qualetia.aurora.battery.animal.bum.BatteryAppWidgetProvider.character";
	public static final String PREFS_NOTI_NAME = "com.qualetia.aurora.battery.animal.bum.BatteryAppWidgetProvider.noti";
	public static final String PREFS_NOTI_COLOR = "com.qualetia.aurora.battery.animal.bum.BatteryAppWidgetProvider.noti.color";
	public static final String PREFS_BATTERY_LEVEL = "com.qualetia.aurora.battery.animal.bum.BatteryAppWidgetProvider.battery";
	public static final String PREFS_VERSION = "com.qualetia.aurora.battery.animal.bum.version";
	
	public static final String ACTIVITY_TYPE = "activity.type";
	public static final int CHARACTER_SELECT = 11;
	public static final int CHARACTER_CONFIRM = 12;
	public static final int COLOR_NOTIFICATION_SELECT = 13;
	
	public static String ACTION_CHARACTER_CHANGED = "intent.action.CHARACTER_CHANGED";
	public static String ACTION_COLOR_NOTIFICATION_CHANGED = "intent.action.NOTI_COLOR_CHANGED";
	public static String ACTION_WIDGET_UPDATE = "intent.action.ACTION_WIDGET_UPDATE_BUM";
	
	public static final int TYPE_SELECT_CHARACTER = 20; 
	public static final int TYPE_SELECT_NOTI_COLOR = 21;
	
	/**
	 * Entries line up by index with IMG_COLLECT and CATEGORIES, so index 0 is the rat in all
	 * three; the arrays must keep the same length and order.
	 */
	public static String[] CHINESE_ZODIAC = {"Rat","Ox","Tiger","Rabbit","Dragon","Snake","Horse","Sheep","Monkey","Rooster","Dog","Pig"};
	public static int[] IMG_COLLECT = {
		R.drawable.collect_rat,R.drawable.collect_ox,R.drawable.collect_tiger,R.drawable.collect_shad_rabbit,
		R.drawable.collect_shad_dragon,R.drawable.collect_shad_snake,R.drawable.collect_shad_horse,R.drawable.collect_shad_sheep,
		R.drawable.collect_shad_monkey,R.drawable.collect_shad_rooster,R.drawable.collect_shad_dog,R.drawable.collect_shad_pig
		
	};
	
	public static String[] CATEGORIES = {"com.qualetia.aurora.battery.animal.RAT","com.qualetia.aurora.battery.animal.OX","com.qualetia.aurora.battery.animal.TIGER","com.qualetia.aurora.battery.animal.RABBIT",
		"com.qualetia.aurora.battery.animal.DRAGON","com.qualetia.aurora.battery.animal.SNAKE","com.qualetia.aurora.battery.animal.HORSE","com.qualetia.aurora.battery.animal.SHEEP",
		"com.qualetia.aurora.battery.animal.MONKEY","com.qualetia.aurora.battery.animal.ROOSTER","com.qualetia.aurora.battery.animal.DOG","com.qualetia.aurora.battery.animal.PIG"
		};
	
	// Korean locale shows Cauly ads, every other locale shows AdMob
	public static void setAds(Context context,AdView cauly,com.google.ads.AdView admob)
	{
		// The choice follows the country part of the resource configuration's locale, not its
		// language.
		Locale locale = context.getResources().getConfiguration().locale;
		
		if(locale.getCountry().equals("KR"))
		{
			setCauly(cauly,admob);
		}
		
		else
		{
			setAdmob(cauly,admob);
		}
	}
	
	private static void setAdmob(AdView cauly,com.google.ads.AdView admob)
	{
		// Only a VISIBLE view is switched to GONE; a view already INVISIBLE is left as it is and
		// still takes layout space.
		if(cauly.getVisibility() == View.VISIBLE)
		{
			cauly.setVisibility(View.GONE);
		}
		
		// A default request with no targeting options; the load runs asynchronously on the AdMob
		// view.
		AdRequest adRequest = new AdRequest();
		admob.loadAd(adRequest);
	}
	
	private static void setCauly(AdView cauly,com.google.ads.AdView admob)
	{
		// This path makes no call on the Cauly view itself; it only hides AdMob, leaving the Cauly
		// view in whatever state it already has.
		if(admob.getVisibility() == View.VISIBLE)
		{
			admob.setVisibility(View.GONE);
		}
	}
	
	
	
}
