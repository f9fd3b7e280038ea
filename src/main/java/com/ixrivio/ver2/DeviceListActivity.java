package com.ixrivio.ver2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.Set;

/**
 * Lists any paired devices and devices detected in the area after discovery.
 */
public class DeviceListActivity extends Activity 
{
    // Member fields
    BluetoothAdapter mBtAdapter;
    private ArrayAdapter mPairedDevicesArrayAdapter;
    ArrayAdapter mNewDevicesArrayAdapter;

    // Window feature for the indeterminate progress bar
    private static final int PROGRESS_BAR_SCANNING = Window.FEATURE_INDETERMINATE_PROGRESS;

    /**
     * Broadcast receiver to handle device discovery events
     */
    private final BroadcastReceiver mReceiver = new BluetoothDiscoveryReceiver(this);
    
    /**
     *  Click listener for the device lists
     */
    private AdapterView.OnItemClickListener mDeviceClickListener = new PairedDeviceClickListener(this);
    
    /**
     * Set up the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        //Force portrait mode
        this.setRequestedOrientation( android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

        // Check if the app is used on a tablet device. 
        requestWindowFeature(PROGRESS_BAR_SCANNING);
        // Window features must be requested before setContentView, so that request stays ahead of
        // this branch. Only the small and normal size buckets get the phone layout. Large, xlarge
        // and undefined sizes all fall through to the tablet layout.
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

        // Set result CANCELED (user hits the back button)
        setResult(Activity.RESULT_CANCELED);

        //Initialize the button to perform device discovery
        Button scanButton = (Button) findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new ScanClickListener(this));

        // Initialize array adapters. One for already paired devices and
        // one for newly discovered devices
        mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
        mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);

        // Find and set up the ListView for paired devices
        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        // Both lists share one listener, so a click on either list is handled the same way,
        // including a click on the "none paired" placeholder row.
        pairedListView.setOnItemClickListener(mDeviceClickListener);

        // Find and set up the ListView for newly discovered devices
        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
        newDevicesListView.setOnItemClickListener(mDeviceClickListener);

        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // One receiver is registered under two filters. The single unregisterReceiver in onDestroy
        // removes both registrations.
        this.registerReceiver(mReceiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mReceiver, filter);

        // Get the local Bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

        // If there are paired devices, add each one to the ArrayAdapter
        if (pairedDevices.size() > 0) 
        {
            // The paired-devices title is shown only when at least one bonded device exists.
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) 
            {
                // Each row is the name, a newline, then the address, so the address is always the
                // last line of the row.
                mPairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } 
        else 
        {
            String noDevices = getResources().getText(R.string.none_paired).toString();
            // The placeholder is an ordinary row in the same adapter, so it can be clicked like a
            // device row.
            mPairedDevicesArrayAdapter.add(noDevices);
        }
    }

    /**
     * Start device discover with the BluetoothAdapter
     */
    final void doDiscovery() 
    {
        // Indicate scanning in the title
        setProgressBarIndeterminateVisibility(true);
        // This replaces the activity title and it is not restored here.
        setTitle(R.string.scanning);

        // Turn on sub-title for new devices
        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

        // If we're already discovering, stop it
        if (mBtAdapter.isDiscovering()) 
        {
            // Cancelling first makes a second scan request restart discovery rather than overlap
            // the running one.
            mBtAdapter.cancelDiscovery();
        }

        // Request discover from BluetoothAdapter
        mBtAdapter.startDiscovery();
    }
    
    /**
     * Cancel device discovery process when exit discovery activity
     */
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();

        // Make sure we're not doing discovery anymore
        if (mBtAdapter != null) 
        {
            // Discovery runs adapter-wide and keeps going after this activity ends unless it is
            // cancelled here.
            mBtAdapter.cancelDiscovery();
        }

        // Unregister broadcast listeners
        this.unregisterReceiver(mReceiver);
    }
}
