package com.ixrivio.ver2;

import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;
import android.os.SystemClock;

/**
 * Bonds the device at the given address, then connects to it. Waits at most thirty seconds for
 * the bond.
 */
class BondDeviceTask extends AsyncTask<String, Void, Boolean> {
	final MainActivity activity;

	BondDeviceTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		BluetoothDevice device = activity.btAdapterDefault.getRemoteDevice(params[0]);
		if (device.createBond()) {
			for (int i = 0; i < 300 && device.getBondState() != BluetoothDevice.BOND_BONDED; i++) {
				SystemClock.sleep(100);
			}
		}
		return device.getBondState() == BluetoothDevice.BOND_BONDED;
	}

	@Override
	protected void onPostExecute(Boolean bonded) {
		if (bonded) {
			activity.connectSelectedDevice();
		}
		else {
			// not connected: shows disconnected
			activity.resumeConnection();
		}
	}
}
