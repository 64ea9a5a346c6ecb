/*
 * Shows the info screen with its ad banners and holds an email action for contacting support.
 * setLayout fills the ad fields before Utils.setAds receives them, and onDestroy releases the
 * AdMob view.
 */
package com.qualetia.aurora.battery.animal.bum;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.qualetia.aurora.battery.animal.bum.util.Utils;
import com.google.ads.AdView;

public class InfoActivity extends Activity {
	
	private com.cauly.android.ad.AdView mCaulyView;
	private AdView mAdmobView;
	private EditText mKakaoEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.info_layout);
		setLayout();
		Utils.setAds(this, mCaulyView, mAdmobView);
		super.onCreate(savedInstanceState);
	}
	
	private void sendEmail() {
		// ACTION_SENDTO with a mailto URI limits the choice to email apps and fills in the
		// recipient.
		Uri uri = Uri.parse("mailto:support@mail.example");
		
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		startActivity(it);
	}
	
	private void setLayout() {
		
		mCaulyView = (com.cauly.android.ad.AdView)findViewById(R.id.adcauly);
		mAdmobView = (AdView)findViewById(R.id.admobView);
	}
	
	// onDestroy() 함수는 엑티비티가 제거될 때 호출되는 함수이다.
    @Override 
    protected void onDestroy() {
        // Here the ad view is released before super.onDestroy, the reverse of the order on the
        // other screens.
        if(mAdmobView != null) {
        	mAdmobView.destroy(); 
        }
        super.onDestroy();
    }


}
