package com.ixrivio.ver2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Collections;
import java.util.HashMap;

/**
 * Click event of a meal row: in select mode it marks or unmarks the row for deletion, otherwise
 * it opens the food selection for that row.
 */
class MealItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	MealItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Row 0 is the header.
		if (position == 0) {
			return;
		}
		if (activity.selectMode != 0) {
			HashMap row = (HashMap) activity.rows.get(position);
			Integer picked = Integer.valueOf(position);
			if (activity.selectedPositions.remove(picked)) {
				row.put("selected", "no");
			}
			else {
				// btDeleteClear needs the picks ascending.
				activity.selectedPositions.add(picked);
				Collections.sort(activity.selectedPositions);
				row.put("selected", "selected");
			}
			activity.mealAdapter.notifyDataSetChanged();
		}
		else {
			activity.currentRowIndex = position;
			Intent intent = new Intent(activity, ItemSelectActivity.class);
			activity.startActivityForResult(intent, MainActivity.REQUEST_SELECT_FOOD);
		}
	}
}
