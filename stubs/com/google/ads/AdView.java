/*
 * ScreensTest reads mRequest reflectively to check that loadAd ran.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner view, which no registry serves here. It shows no ad: it only
 * holds the request it was asked to load until it is destroyed.
 */
public class AdView extends View {
	private AdRequest mRequest;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		mRequest = request;
	}

	public void destroy() {
		mRequest = null;
	}
}
