/*
 * Only the layout-inflation constructor exists here.
 */
package com.cauly.android.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Cauly ad SDK's banner view, which no registry serves here. It shows no ad; the
 * app only looks it up and changes its visibility.
 */
public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
