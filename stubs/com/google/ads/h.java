// Stand-in for the ad service's banner view under its short name: no ad is fetched or shown.
package com.google.ads;

import android.app.Activity;

public class h {

	public h(Activity activity, g size, String unitId) {
	}

	/** Asks for an ad; the stand-in has none to fetch. */
	public void a(d_2 request) {
	}

	/** Releases the banner; the stand-in holds nothing. */
	public void a() {
	}
}
