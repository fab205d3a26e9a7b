/*
 * Stand-in for Google's ad banner, which is not served here: an empty view that holds the
 * banner's place in each layout. loadAd and destroy reach no network and show no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
