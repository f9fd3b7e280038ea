package com.ixrivio.ver2;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Adapter turned off: the scale's link is released and the screen shows disconnected.
 */
class BluetoothStateReceiver extends BroadcastReceiver {
	final MainActivity activity;

	BluetoothStateReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
			activity.releasePool();
			activity.resumeConnection();
		}
	}
}
