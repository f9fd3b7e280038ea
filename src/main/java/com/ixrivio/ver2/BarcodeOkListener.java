package com.ixrivio.ver2;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK on the unknown-barcode dialog: takes the food's photos, named by the barcode.
 */
class BarcodeOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	BarcodeOkListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, TakePhotoActivity.class);
		intent.putExtra(Constants.EXTRA_FOOD_PHOTO_NUMBER, activity.barcodeName);
		activity.startActivityForResult(intent, MainActivity.REQUEST_TAKE_PHOTO_2);
	}
}
