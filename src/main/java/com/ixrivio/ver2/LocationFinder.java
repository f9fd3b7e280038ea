/*
 * Starts a location search over the GPS and network providers and hands one result to a
 * LocationCallback. startLocating records the callback, checks which providers are enabled, asks
 * each enabled one for updates and schedules a LocationTimeoutTask. That task reads the manager,
 * flags, listeners, timer and callback straight from this object.
 */
package com.ixrivio.ver2;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.Timer;

public class LocationFinder {
	LocationManager locationManager = null;
	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	
	LocationCallback callback;
	Timer timeoutTimer;
	
	LocationListener gpsListener = new GpsLocationListener(this);
	LocationListener networkListener = new NetworkLocationListener(this);
	
	
	public boolean startLocating(Context context, LocationCallback callback) {
		this.callback = callback;
		
		// The manager is fetched once and reused on later calls.
		if (locationManager == null)
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		try {
	        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	    } catch (Exception ex) {}
	    try {
	        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	    } catch (Exception ex) {}
		
  	    // With neither provider enabled, no listener or timer is set up, false is returned and the
  	    // callback is not called.
  	    if (gpsEnabled || networkEnabled) 
		{
	    	if (gpsEnabled)
	    		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
	  	    if (networkEnabled)
	  	    	locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
	    	
	  	    timeoutTimer = new Timer();
	  	    // 20000 ms is 20 seconds; the task runs on the Timer's own background thread, so the
	  	    // callback does too.
	  	    timeoutTimer.schedule(new LocationTimeoutTask(this), 20000);
	  	    
			return true;
		}
		
		return false;
	}
}
