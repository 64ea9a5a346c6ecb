/*
 * Shows a collection grid of twelve items plus ads, and offers a purchase panel for items not yet
 * collected. For each category in Utils.CATEGORIES, setCollectImages checks whether any installed
 * activity answers ACTION_MAIN with that category. If one does, the item shows its collected
 * image; otherwise the item becomes clickable. Tapping an uncollected item shows an app name from
 * the appnames array or opens the buy panel, whose buy button opens the store page and whose
 * cancel button hides the panel. setLayout must run first, because onClick relies on appNames and
 * mBuyLayout.
 */
package com.qualetia.aurora.battery.animal.bum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualetia.aurora.battery.animal.bum.util.Utils;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CollectActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Grid slot views, in the same order as Utils.CATEGORIES and Utils.IMG_COLLECT; the loop in
	 * setCollectImages indexes all three with the same i, so neither this array nor IMG_COLLECT
	 * may be shorter than CATEGORIES.
	 */
	private static final int[] RES_COLLECT = {
		R.id.collect1, R.id.collect2, R.id.collect3, R.id.collect4, R.id.collect5, R.id.collect6,
		R.id.collect7, R.id.collect8, R.id.collect9, R.id.collect10, R.id.collect11, R.id.collect12 
	};
	
	private String[] appNames;
	private com.cauly.android.ad.AdView mCaulyView;
	private AdView mAdmobView;
	private Button mCancelButton;
	private Button mBuyButton;
	private RelativeLayout mBuyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.collect_layout);
		setLayout();
		Utils.setAds(this, mCaulyView, mAdmobView);
		// Runs after setLayout because the click listener it attaches needs the fields that
		// setLayout fills.
		setCollectImages();
		super.onCreate(savedInstanceState);
	}
	
	private void setCollectImages() {
		for (int i = 0; i < Utils.CATEGORIES.length; i++) {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Utils.CATEGORIES[i]);
			
			if (isAvailableIntent(intent)) {
				ImageView view = (ImageView)findViewById(RES_COLLECT[i]);
				// A resolving app marks the item collected and swaps in its image; such a view
				// gets no click listener.
				view.setImageResource(Utils.IMG_COLLECT[i]);
			} else {
				ImageView view = (ImageView)findViewById(RES_COLLECT[i]);
				// A missing item keeps its layout image and responds to taps through onClick.
				view.setOnClickListener(this);
			}
			
		}
		
	}
	
	private void setLayout() {
		mCaulyView = (com.cauly.android.ad.AdView)findViewById(R.id.adcauly);
		mAdmobView = (AdView)findViewById(R.id.admobView);
		appNames = getResources().getStringArray(R.array.appnames);
		
		mBuyLayout = (RelativeLayout) findViewById(R.id.buyPro_relativeLayout);
		mBuyButton = (Button) findViewById(R.id.buy_button);
		mCancelButton = (Button) findViewById(R.id.cancel_button);
		
		mBuyButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
	}
	
	private void getUpdateVersion() {
		try {
		  // Reads the text line by line and only logs each line; nothing is parsed or stored, and
		  // a malformed URL or I/O error ends the read silently.
		  URL url = new URL("http://updates.example/czodiac/update.txt");
		  BufferedReader in = new BufferedReader(
		  new InputStreamReader(url.openStream()));

		  String str;
		  while ((str = in.readLine()) != null) {
			Log.d(Utils.TAG, "updated version : " + str);
		  }
		  in.close();
		}catch (MalformedURLException e) {
		}catch (IOException e) {
		}
	}

	private void setVersionPreference(int version) {
	        SharedPreferences.Editor prefs = getApplicationContext().getSharedPreferences(Utils.PREFS_VERSION, 
                Context.MODE_PRIVATE).edit();
        // Stored in the file and key both named PREFS_VERSION; getVersionPreference returns 0
        // until something is written.
        prefs.putInt(Utils.PREFS_VERSION, version);
        prefs.commit();
	}
	
	private int getVersionPreference(){
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(Utils.PREFS_VERSION,Context.MODE_PRIVATE);
        return prefs.getInt(Utils.PREFS_VERSION, 0);
	}
	
	private boolean isAvailableIntent(Intent intent) {
		List<ResolveInfo> list = getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
		// True when at least one activity resolves the intent; this decides whether a category
		// counts as collected.
		return list != null && list.size() > 0;
	}

	private class DownloadFilesTask extends AsyncTask<URL, Integer, Long> {
	     @Override
	     protected Long doInBackground(URL... urls) {
	         int count = urls.length;
	         long totalSize = 0;
	         return totalSize;
	     }
	     
	     @Override
	     protected void onPostExecute(Long result) {
	  
	     }
	     
	     protected void getUpdateVersion() {
			try {
			  URL url = new URL("http://updates.example/czodiac/update.txt");
			  BufferedReader in = new BufferedReader(
			  new InputStreamReader(url.openStream()));
	
			  String str;
			  while ((str = in.readLine()) != null) {
				Log.d(Utils.TAG, "updated version : " + str);
			  }
			  in.close();
			}catch (MalformedURLException e) {
			}catch (IOException e) {
			}
		}
	     
	 }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.collect1:
			// The first three slots show the matching name from appnames (slot 1 uses index 0);
			// these cases fire only while the item is uncollected.
			Toast.makeText(getApplicationContext(), appNames[0], Toast.LENGTH_SHORT).show();
			break;
		case R.id.collect2:
			Toast.makeText(getApplicationContext(), appNames[1], Toast.LENGTH_SHORT).show();
			break;
		case R.id.collect3:
			Toast.makeText(getApplicationContext(), appNames[2], Toast.LENGTH_SHORT).show();
			break;
		case R.id.collect4:
		case R.id.collect5:
		case R.id.collect6:
		case R.id.collect7:
		case R.id.collect8:
		case R.id.collect9:
		case R.id.collect10:
		case R.id.collect11:
		case R.id.collect12:
			// Slots four to twelve open the purchase panel instead of naming an app.
			mBuyLayout.setVisibility(View.VISIBLE);
			break;
			
		case R.id.buy_button:
			Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
            // Opens the store page for the full package through the market scheme.
            marketLaunch.setData(Uri.parse("market://details?id=com.qualetia.aurora.battery.animal.full"));
            startActivity(marketLaunch);
			break;
			
		case R.id.cancel_button:
			// INVISIBLE hides the panel but keeps its space in the layout.
			mBuyLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	// onDestroy() 함수는 엑티비티가 제거될 때 호출되는 함수이다.
    @Override 
    protected void onDestroy() {
        super.onDestroy();        
        // The ad view may be absent from the layout, so it is released only when it was found.
        if(mAdmobView != null) {
        	mAdmobView.destroy(); 
        }
    }
}
