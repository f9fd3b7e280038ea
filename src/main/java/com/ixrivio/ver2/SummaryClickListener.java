/*
 * Runs on each tap: the activity first exports and rebuilds its lists, then four of its lists are
 * stored in its savedState bundle, which goes as one extra to FoodDbActivity.
 */
package com.ixrivio.ver2;

import android.content.Intent;
import android.view.View;

/**
 * Summary button: saves the meal list, then hands the foods to FoodDbActivity for their totals.
 */
class SummaryClickListener implements View.OnClickListener {
	final MainActivity activity;

	SummaryClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exportRecords();
		activity.rebuildLists();
		// savedState is the activity's own bundle, so each tap overwrites these four keys in it
		// before it is sent.
		activity.savedState.putStringArrayList("index", activity.indexes);
		activity.savedState.putStringArrayList("mass", activity.masses);
		activity.savedState.putStringArrayList("name_arr", activity.names);
		activity.savedState.putStringArrayList("foodid", activity.foodIds);
		Intent intent = new Intent(activity.context, FoodDbActivity.class);
		intent.putExtra("Final Food List", activity.savedState);
		activity.startActivity(intent);
	}
}
