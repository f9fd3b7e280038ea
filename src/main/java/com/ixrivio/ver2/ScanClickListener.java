/*
 * Starts device discovery on the activity when the scan button is tapped, then hides the button by
 * setting it to GONE.
 */
package com.ixrivio.ver2;

import android.view.View;

class ScanClickListener implements View.OnClickListener {

    final DeviceListActivity activity;

    ScanClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.doDiscovery();
        v.setVisibility(View.GONE);
    }
}
