/*
 * Receives the result of a LocationFinder search; the location passed is null when no fix was
 * found.
 */
package com.ixrivio.ver2;

import android.location.Location;

public abstract class LocationCallback {
	public abstract void onLocationFound(Location location);

}
