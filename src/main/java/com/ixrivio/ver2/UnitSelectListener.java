package com.ixrivio.ver2;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * Shows the reading in the picked unit and remembers it for the next start.
 */
class UnitSelectListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	UnitSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectUnit(which);
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putInt("com.ixrivio.ver2_last_unit", which).commit();
	}
}
