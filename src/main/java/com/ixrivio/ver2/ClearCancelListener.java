package com.ixrivio.ver2;

import android.content.DialogInterface;

/**
 * No of the clear dialog: closes it and leaves the list as it is.
 */
class ClearCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ClearCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
