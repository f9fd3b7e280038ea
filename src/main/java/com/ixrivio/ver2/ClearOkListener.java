package com.ixrivio.ver2;

import android.content.DialogInterface;

/**
 * OK of the clear dialog: removes every meal row; the header row stays.
 */
class ClearOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ClearOkListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.rows.subList(1, activity.rows.size()).clear();
		activity.mealAdapter.notifyDataSetChanged();
	}
}
