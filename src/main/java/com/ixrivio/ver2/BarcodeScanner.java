package com.ixrivio.ver2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * Asks the barcode scanner app for a code. Its answer comes back to the activity's
 * onActivityResult under REQUEST_SCAN, with the code in the "SCAN_RESULT" extra.
 */
class BarcodeScanner {
	static final int REQUEST_SCAN = 23;

	final ItemSelectActivity activity;

	BarcodeScanner(ItemSelectActivity activity) {
		this.activity = activity;
	}

	void scan() {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		try {
			activity.startActivityForResult(intent, REQUEST_SCAN);
		}
		catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "There is no barcode scanner installed.", Toast.LENGTH_SHORT).show();
		}
	}
}
