/*
 * Opens the activity's unit dialog on each tap; the dialog is built elsewhere, not here.
 */
package com.ixrivio.ver2;

import android.view.View;

class UnitButtonListener implements View.OnClickListener {
	final MainActivity activity;

	UnitButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.unitDialog.show();
	}
}
