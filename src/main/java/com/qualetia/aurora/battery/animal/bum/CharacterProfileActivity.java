/*
 * Shows the character profile screen with its ad banners, where tapping the back area shows or
 * hides a panel. The static saveColorPref stores the chosen character under Utils.PREFS_NAME, the
 * same value the widget providers read to pick their image, and then announces the change with a
 * broadcast.
 */
package com.qualetia.aurora.battery.animal.bum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualetia.aurora.battery.animal.bum.util.Utils;
import com.google.ads.AdView;

public class CharacterProfileActivity extends Activity {
	
	private com.cauly.android.ad.AdView mCaulyView;
	private AdView mAdmobView;
	private int mSelected = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setLayout needs the content view to find its views, and it must run before Utils.setAds
		// so that the ad fields passed there are already filled in.
		setContentView(R.layout.character_profile_layout);
		setLayout();
		Utils.setAds(this, mCaulyView, mAdmobView);
		super.onCreate(savedInstanceState);
	}

	static void saveColorPref(Context context, int appWidgetId, int color) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(Utils.PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        // commit writes synchronously, so the value is stored before the broadcast below goes out.
        prefs.putInt(Utils.PREFS_NAME, color);
        prefs.commit();
        
        context.sendBroadcast(new Intent(Utils.ACTION_CHARACTER_CHANGED));
	}
	
	private void saveExtras(int resultCode) {
		Bundle extra = new Bundle();
		Intent intent = new Intent();
		intent.putExtras(extra);
	}
	
	private void getExtraValues() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras mSelected keeps its default of 1; extras lacking character_select
			// give 0.
			mSelected = extras.getInt("character_select", 0);
		}
	}



	public void setLayout() {
		final RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.character_profile_relativeLayout1);
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.back);
		layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap on the back area flips the panel between visible and gone.
				if (layout2.getVisibility() == View.GONE) {
					layout2.setVisibility(View.VISIBLE);
				} else {
					layout2.setVisibility(View.GONE);
				}
			}
		});
		
		mCaulyView = (com.cauly.android.ad.AdView)findViewById(R.id.adcauly);
		mAdmobView = (AdView)findViewById(R.id.admobView);
	}
	
	// onDestroy() 함수는 엑티비티가 제거될 때 호출되는 함수이다.
    @Override 
    protected void onDestroy() {
        super.onDestroy();        
        // findViewById returns null when the layout has no admobView, hence the check before
        // releasing it.
        if(mAdmobView != null) {
        	mAdmobView.destroy(); 
        }
    }
}
