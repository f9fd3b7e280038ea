/*
 * Runs when Bluetooth discovery ends. It sets the activity's discoveryFinished flag, which
 * ScanTask polls, then unregisters both scan receivers and tells the user whether any device was
 * found.
 */
package com.ixrivio.ver2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

class DiscoveryFinishedReceiver extends BroadcastReceiver {
    final DiscoveryActivity activity;

    DiscoveryFinishedReceiver(DiscoveryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
		//Bluetooth Scanning is Finished
        Log.d(activity.getString(R.string.nft_app_name), ">>Bluetooth scanning is finished");
        activity.discoveryFinished = true;
        // Both receivers are removed here, this one included, so they must not be unregistered
        // again after discovery finishes.
        activity.unregisterReceiver(activity.foundReceiver);
        activity.unregisterReceiver(activity.finishedReceiver);
        // At least one recorded device gets a short toast asking for a choice; a null or empty map
        // gets a longer not-found message.
        if(activity.devices != null && activity.devices.size() > 0){
        	Toast.makeText(activity,  activity.getString(R.string.bluetooth_msg_select_device),
        			Toast.LENGTH_SHORT).show();
        }else{
        	Toast.makeText(activity,  activity.getString(R.string.bluetooth_msg_not_find_device),
        			Toast.LENGTH_LONG).show();
        }
    }
}
