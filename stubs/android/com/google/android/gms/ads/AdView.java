// Stand-in for the Google Mobile Ads banner view, which no registry here serves. It inflates from
// XML like the real view and loads nothing: the app shows no ads.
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
}
