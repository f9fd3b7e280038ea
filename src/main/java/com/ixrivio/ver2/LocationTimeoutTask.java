/*
 * Ends a LocationFinder search when its timer fires: stops updates from both providers, cancels
 * the timer, then reads the last known location of each provider that was enabled. When both exist
 * the newer fix by getTime wins, a single fix is passed on as is, and null is passed when neither
 * provider has one.
 */
package com.ixrivio.ver2;

import android.location.Location;
import android.location.LocationManager;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask {
	final LocationFinder owner;

	LocationTimeoutTask(LocationFinder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        owner.locationManager.removeUpdates(owner.gpsListener);
    	owner.locationManager.removeUpdates(owner.networkListener);
    	// This was the timer's only task, so its thread ends too.
    	owner.timeoutTimer.cancel();

    	Location gps_loc;
		if (owner.gpsEnabled) {
			gps_loc = owner.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} else {
			gps_loc = null;
		}
		
		Location network_loc;
		if (owner.networkEnabled) 
			network_loc = owner.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		else
			network_loc = null;

		if (gps_loc != null && network_loc != null) {
			// Equal times go to the network fix; for example GPS at 5000 ms and network at 5000 ms
			// picks network.
			if (gps_loc.getTime() > network_loc.getTime()) {
				owner.callback.onLocationFound(gps_loc);
			} else {
				owner.callback.onLocationFound(network_loc);
			}
			return;
		} else if (gps_loc != null) {
			owner.callback.onLocationFound(gps_loc);
			return;
		} else if (network_loc != null) {
			owner.callback.onLocationFound(network_loc);
			return;

		}
		owner.callback.onLocationFound(null);
	}
}
