package com.ixrivio.ver2;

import android.view.View;

import java.util.HashMap;

/**
 * Click event of the record button: adds a meal row for the weight now on the scale. Its food is
 * picked later by tapping the row.
 */
class RecordClickListener implements View.OnClickListener {
	final MainActivity activity;

	RecordClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The same keys as the header row; the row number follows the rows already listed.
		HashMap row = new HashMap();
		row.put("First", Integer.toString(activity.rows.size()));
		row.put("Second", activity.rawReading + " g");
		row.put("Third", "");
		row.put("Fourth", "");
		row.put("visibility", "invisible");
		row.put(Constants.EXTRA_SHEET_ID, Integer.toString(0));
		row.put(Constants.EXTRA_ROW_ID, Integer.toString(0));
		row.put("mass_in_g", Integer.toString(activity.rawReading));
		row.put("selected", "no");
		row.put("foodid", Integer.toString(0));
		activity.rows.add(row);
		activity.mealAdapter.notifyDataSetChanged();
	}
}
