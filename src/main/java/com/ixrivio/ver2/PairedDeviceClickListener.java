package com.ixrivio.ver2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Handles taps on the paired-device list and returns the tapped device's address to the caller.
 */
class PairedDeviceClickListener implements AdapterView.OnItemClickListener {

    final DeviceListActivity activity;


    PairedDeviceClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }


    public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {

        // The placeholder rows shown when nothing is paired or nothing was found have no address,
        // so tapping one does nothing.
        String info = ((TextView) v).getText().toString();
        if (info.equalsIgnoreCase(this.activity.getString(R.string.none_paired))
                || info.equalsIgnoreCase(this.activity.getString(R.string.none_found))) {
            return;
        }
        // Cancel discovery if it is still running
        if (activity.mBtAdapter.isDiscovering()) {
            activity.mBtAdapter.cancelDiscovery();
        }

        // Get the device MAC address, which is the last 17 chars in the View
        // Each device row ends with a MAC in the form AA:BB:CC:DD:EE:FF, which is 6 pairs plus 5
        // colons, so 17 characters.
        String address = info.substring(info.length() - 17);

        // Create the result Intent and include the MAC address
        Intent intent = new Intent();
        intent.putExtra(Constants.EXTRA_DEVICE_ADDRESS, address);

        // Set result and finish this Activity
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
