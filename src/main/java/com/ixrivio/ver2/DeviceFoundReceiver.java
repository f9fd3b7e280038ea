/*
 * Handles a Bluetooth device-found broadcast. It builds a table of string fields for that device
 * and stores it in the activity's devices map under the device's MAC address. It then asks the
 * activity to redraw its list, so a device found again replaces its earlier entry.
 */
package com.ixrivio.ver2;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Hashtable;

class DeviceFoundReceiver extends BroadcastReceiver {
    final DiscoveryActivity activity;

    DeviceFoundReceiver(DiscoveryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	Hashtable<String, String> device_info = new Hashtable<String, String>();

        Log.d(activity.getString(R.string.nft_app_name), ">>Scan for Bluetooth devices");

        // Get the BluetoothDevice object from the Intent
        final BluetoothDevice device =
        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        
        final Bundle bundle = intent.getExtras();
        
        // If the RSSI extra is missing, String.valueOf turns the null into the text "null" and
        // does not throw.
        device_info.put("RSSI", String.valueOf(bundle.get(BluetoothDevice.EXTRA_RSSI)));
        if(device.getName() == null){
        	device_info.put("NAME","Null");
        }else{
        	device_info.put("NAME", device.getName());
        }
        device_info.put("COD", String.valueOf(bundle.get(BluetoothDevice.EXTRA_CLASS)));
        
        if(device.getBondState() == BluetoothDevice.BOND_BONDED){
        	device_info.put("BOND", activity.getString(R.string.bluetooth_bond_bonded));
        }else{
        	device_info.put("BOND", activity.getString(R.string.bluetooth_bond_nothing));
        }
        // The device type is read by its literal extra key; when it is absent, String.valueOf
        // gives "null", which is stored as "-1" below.
        String device_type = String.valueOf(bundle.get("android.bluetooth.device.extra.DEVICE_TYPE"));
        if(!device_type.equals("null")){
        	device_info.put("DEVICE_TYPE", device_type);
        }else{
        	device_info.put("DEVICE_TYPE", "-1");        	
        }
        // Keying by address means a repeat broadcast for the same device overwrites its table
        // instead of adding a second row.
        activity.devices.put(device.getAddress(),device_info);
        activity.refreshList();
        
    }
}
