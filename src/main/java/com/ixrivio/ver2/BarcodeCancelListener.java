package com.ixrivio.ver2;

import android.content.DialogInterface;

/**
 * "No Thanks" on the unknown-barcode dialog: the food is not sent.
 */
class BarcodeCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	BarcodeCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
