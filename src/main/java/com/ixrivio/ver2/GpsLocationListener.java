package com.ixrivio.ver2;

import android.location.Location;
import android.location.LocationListener;

/**
 * GPS fix for LocationFinder: the first one stops the timeout and both listeners, and is reported.
 */
class GpsLocationListener implements LocationListener {
	final LocationFinder owner;

	GpsLocationListener(LocationFinder owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		owner.timeoutTimer.cancel();
		owner.locationManager.removeUpdates(this);
		owner.locationManager.removeUpdates(owner.networkListener);
		owner.callback.onLocationFound(location);
	}
}
