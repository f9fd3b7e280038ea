/*
 * Copies each location fix into FoodDbActivity's longitude and latitude, which the log requests
 * send as strings; a null fix keeps the previous values.
 */
package com.ixrivio.ver2;

import android.location.Location;

class FoodDbLocationListener extends LocationCallback {
    final FoodDbActivity activity;

    FoodDbLocationListener(FoodDbActivity foodDbActivity)
    {
        super();
        activity = foodDbActivity;
    }

    @Override
    public void onLocationFound(Location location)
    {
        if (location != null)
        {
            activity.longitude = location.getLongitude();
            activity.latitude = location.getLatitude();
        }
    }
}
