package com.ixrivio.ver2;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

/**
 * The connect button: disconnects a connected scale, else asks to turn Bluetooth on, else opens
 * the paired-device list or, with no bonded devices, the scan list.
 */
class ConnectClickListener implements View.OnClickListener {
	final MainActivity activity;

	ConnectClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.connected) {
			activity.scaleDriver.restart();
			activity.releasePool();
			activity.resumeConnection();
		}
		else if (!activity.btAdapterDefault.isEnabled()) {
			activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
					MainActivity.REQUEST_ENABLE_BT);
		}
		else if (activity.btAdapterDefault.getBondedDevices().size() > 0) {
			activity.startActivityForResult(new Intent(activity, DeviceListActivity.class),
					MainActivity.REQUEST_CONNECT_DEVICE_SECURE);
		}
		else {
			activity.startActivityForResult(new Intent(activity, DiscoveryActivity.class),
					MainActivity.REQUEST_CONNECT_SCALE);
		}
	}
}
