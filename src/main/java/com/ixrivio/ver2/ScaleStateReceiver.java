package com.ixrivio.ver2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The scale's link dropped: it is released and the screen shows disconnected.
 */
class ScaleStateReceiver extends BroadcastReceiver {
	final MainActivity activity;

	ScaleStateReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.releasePool();
		activity.resumeConnection();
	}
}
