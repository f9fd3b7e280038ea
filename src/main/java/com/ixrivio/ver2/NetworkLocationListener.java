package com.ixrivio.ver2;

import android.location.Location;
import android.location.LocationListener;

/**
 * Network fix for LocationFinder: the first one stops the timeout and both listeners, and is
 * reported.
 */
class NetworkLocationListener implements LocationListener {
	final LocationFinder owner;

	NetworkLocationListener(LocationFinder owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		owner.timeoutTimer.cancel();
		owner.locationManager.removeUpdates(this);
		owner.locationManager.removeUpdates(owner.gpsListener);
		owner.callback.onLocationFound(location);
	}
}
