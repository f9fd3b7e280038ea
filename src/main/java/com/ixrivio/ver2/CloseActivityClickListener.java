/*
 * Finishes the item selection screen when a dialog button is pressed; the activity's context field
 * must be an Activity, or the cast throws.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Click event to close the activity
 */
class CloseActivityClickListener implements
		android.content.DialogInterface.OnClickListener {
	final ItemSelectActivity activity;
	
	CloseActivityClickListener(ItemSelectActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((Activity) activity.context).finish();

	}
}
