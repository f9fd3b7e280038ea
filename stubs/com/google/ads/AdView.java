// Stand-in for the ad service's banner view: no ad is fetched or shown.
package com.google.ads;

import android.app.Activity;

public class AdView {

	public AdView(Activity activity, AdSize size, String unitId) {
	}

	/** Asks for an ad; the stand-in has none to fetch. */
	public void loadAd(AdRequest request) {
	}

	/** Releases the banner; the stand-in holds nothing. */
	public void destroy() {
	}
}
