package com.ixrivio.ver2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * Scans for nearby devices and lists each one by name, MAC, class, RSSI, type and bond state. The
 * list is rebuilt from the devices table on every refresh.
 */
public class DiscoveryActivity extends Activity
{
    // Window feature for the indeterminate progress bar
    private static final int PROGRESS_BAR_SCANNING = Window.FEATURE_INDETERMINATE_PROGRESS;
    
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    // Listview displaying found devices
    private ListView listView = null;

    // Found devices, keyed by MAC address.
    Hashtable<String, Hashtable<String, String>> devices = null;

    // Found devices container.
    private ArrayList deviceList = null;

    // Adapter backing the list view.
    private SimpleAdapter adapter = null;
    
    // Set when the scan has finished or was cancelled, reset when a scan starts
    boolean discoveryFinished;
    
    /**
     * Broadcast receiver to handle device discovery events
     */
    BroadcastReceiver foundReceiver = new DeviceFoundReceiver(this);
    
    /**
     * Broadcast receiver to handle the end of discovery.
     */
    BroadcastReceiver finishedReceiver = new DiscoveryFinishedReceiver(this);
    
	/**
	 * Transforms the device type into more user friendly text.
	 *
	 * @param deviceType Device Type string.
	 * @return User-friendly device type.
	 */
	final String getDeviceTypeName(String deviceType)
	{
	    // Only numeric type strings are translated.
	    if (Pattern.compile("^[-\\+]?[\\d]+$").matcher(deviceType).matches())
	    {
    	    // Strings that are not whole numbers are returned unchanged. The pattern accepts a
    	    // leading sign, so "+9" maps like "9".
    	    switch(Integer.valueOf(deviceType))
    	    {
	    	    // Code 8 and any unlisted number (see default) both map to the same BR/EDR label.
	    	    case 8:
	    	    {
	    	        deviceType = getString(R.string.device_type_bredr);
	    	    }
	    	    break;
	    	        
	    	    case 9:
	    	    {
	    	        deviceType = getString(R.string.device_type_ble);
	    	    }
		        break;
	    	    
	    	    case 16:
	    	    {
	                deviceType = getString(R.string.device_type_dumo);
	            }
	            break;
	    	    
	    	    // Unknown numeric codes fall back to the BR/EDR label rather than showing the raw
	    	    // number.
	    	    default:
	    	    {
	    	        deviceType = getString(R.string.device_type_bredr);
	    	    }
	    	    break;
    	    }
	    }
	   
	    return deviceType;
	}
	
    /**
     * Start device discover with the BluetoothAdapter
     */
    final void startScan()
    {
        // The flag is reset at every scan start.
        discoveryFinished = false;
        
        if (devices == null)
        {
            devices = new Hashtable();
        }
        else
        {
            // The table is reused and emptied, so a rescan never shows devices from an earlier
            // scan.
            devices.clear();
        }
        
        IntentFilter intent = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(finishedReceiver, intent);

        // This string equals BluetoothDevice.ACTION_FOUND.
        intent = new IntentFilter("android.bluetooth.device.action.FOUND");
        registerReceiver(foundReceiver, intent);
        
        bluetoothAdapter.startDiscovery();
        
        // The table was just emptied, so this first refresh clears the visible list.
        refreshList();
    }

    /**
     * Refresh the list when new devices are added.
     */
    protected void refreshList()
    {
        if (deviceList == null)
        {
            deviceList = new ArrayList();
        }

        if (adapter == null)
        {
            // Keys and view ids pair up by position. Both arrays must stay in the same order.
            adapter = new SimpleAdapter(this, deviceList, R.layout.list_view_item_devices,
                    new String[]{"NAME", "MAC", "COD", "RSSI", "DEVICE_TYPE", "BOND"},
                    new int[]{R.id.device_item_ble_name,
                            R.id.device_item_ble_mac,
                            R.id.device_item_ble_cod,
                            R.id.device_item_ble_rssi,
                            R.id.device_item_ble_device_type,
                            R.id.device_item_ble_bond});

            // listView must already be set by onCreate before the first refresh.
            listView.setAdapter(adapter);
        }

        // Rows come from Hashtable key order, not discovery order, so they may reorder between
        // refreshes.
        deviceList.clear();

        Enumeration e = devices.keys();
        while (e.hasMoreElements())
        {
            HashMap map = new HashMap();

            // Keys are MAC strings. Each value is a Hashtable holding NAME, RSSI, COD, BOND and
            // DEVICE_TYPE.
            String key = (String) e.nextElement();

            map.put("MAC", key);
            map.put("NAME", ((Hashtable) devices.get(key)).get("NAME"));
            map.put("RSSI", ((Hashtable) devices.get(key)).get("RSSI"));
            map.put("COD", ((Hashtable) devices.get(key)).get("COD"));
            map.put("BOND", ((Hashtable) devices.get(key)).get("BOND"));
            // DEVICE_TYPE must be stored as a String for this cast to succeed.
            map.put("DEVICE_TYPE", getDeviceTypeName((String) ((Hashtable) devices.get(key)).get("DEVICE_TYPE")));

            deviceList.add(map);
        }

        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // Check if the app is used on a tablet device. 
        requestWindowFeature(PROGRESS_BAR_SCANNING);
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if ((screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL)
                || (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL)) 
        { // Smart phone or small screen
            setContentView(R.layout.device_list);
        } 
        else 
        { // Tablet
            setContentView(R.layout.device_list_tablet);
        }

        // Find and set up the ListView for paired devices
        listView = (ListView) findViewById(R.id.paired_devices);
        listView.setOnItemClickListener(new DiscoveredDeviceClickListener(this));
        
        // Start the scan task
        new ScanTask(this).execute("");
    }

    /**
     * Cancel device discovery process when exit discovery activity
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Make sure we're not doing discovery anymore
        if (bluetoothAdapter.isDiscovering())
        {
            bluetoothAdapter.cancelDiscovery();
        }

        // Until the scan finishes its receivers are still registered, so they are released here.
        if (!discoveryFinished)
        {
            unregisterReceiver(foundReceiver);
            unregisterReceiver(finishedReceiver);
        }
    }
}
