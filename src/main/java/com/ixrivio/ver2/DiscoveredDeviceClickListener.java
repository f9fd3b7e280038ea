/*
 * Turns a tap on a discovered-device row into the activity's result. It reads the MAC from the
 * row, copies that device's stored fields into an Intent and finishes the activity with RESULT_OK.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DiscoveredDeviceClickListener implements
AdapterView.OnItemClickListener {
    final DiscoveryActivity activity;

    DiscoveredDeviceClickListener(DiscoveryActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {

        // The MAC shown in the row must match a key in activity.devices exactly, because every
        // devices.get(mac) call below depends on that lookup.
        TextView tv_mac = (TextView)v.findViewById(R.id.device_item_ble_mac);
        //Get the textview and the address
        String mac = tv_mac.getText().toString();
        // Create the result Intent and include the MAC address
        Intent intent = new Intent();
        intent.putExtra("MAC", mac);
        intent.putExtra("RSSI",activity.devices.get(mac).get("RSSI"));
        intent.putExtra("NAME",activity.devices.get(mac).get("NAME"));
        intent.putExtra("COD",activity.devices.get(mac).get("COD"));
        intent.putExtra("BOND",activity.devices.get(mac).get("BOND"));
        // The stored type code, which is "-1" when the broadcast carried none, is turned into a
        // name by the activity before it is returned.
        intent.putExtra("DEVICE_TYPE", activity.getDeviceTypeName(activity.devices.get(mac).get("DEVICE_TYPE")));
        
        // Set result and finish this Activity
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
