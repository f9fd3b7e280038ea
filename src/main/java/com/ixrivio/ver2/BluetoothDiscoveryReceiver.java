package com.ixrivio.ver2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothDiscoveryReceiver extends BroadcastReceiver {
	final DeviceListActivity activity;

	BluetoothDiscoveryReceiver(DeviceListActivity activity) {
		super();
		this.activity = activity;
	}
    
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// When discovery finds a device
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// Get the BluetoothDevice object from the Intent
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Skip devices that are already paired
			if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
				// Only unpaired devices are listed, as name and address on two lines. Each
				// ACTION_FOUND adds an entry, so a repeated broadcast adds a duplicate.
				activity.mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			}
	    // When discovery is finished, change the Activity title
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			activity.setProgressBarIndeterminateVisibility(false);
			activity.setTitle(R.string.select_a_device_to_connect);
			// The placeholder is added only when nothing was found, so the list is never empty
			// after discovery ends.
			if (activity.mNewDevicesArrayAdapter.getCount() == 0) {
				String noDevices = activity.getResources().getText(R.string.none_found).toString();
				activity.mNewDevicesArrayAdapter.add(noDevices);
			}
		}
	}
	
}
