/*
 * Application-wide holder for one Bluetooth connection and a service handle built in onCreate.
 * connect opens a connection only when none is held and returns true if one already exists,
 * whatever the address. A failed open leaves none and returns false. disconnect closes and clears
 * the connection so a later connect opens a new one.
 */
package com.ixrivio.ver2;

import android.app.Application;

import connection.BluetoothConnection;
import service.ServiceHandle;
import service.ServiceImpl;

public class globalPool extends Application {
	public BluetoothConnection connection = null;
	
	public ServiceHandle serviceHandle = null;
	
	public void disconnect() {
		if(connection != null){
			connection.close();
			connection = null;
		}
	}
	
	public boolean connect(String address) {	
		boolean result = true;
		if(connection == null){
			connection = new BluetoothConnection(address);
			if(!connection.open()) {
				connection = null;
				result = false;
			}
		}
		
		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		serviceHandle = new ServiceImpl(this, getString(R.string.nft_app_name));
	}
}
