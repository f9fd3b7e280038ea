/*
 * Handles taps in the food list screen. Any tap after position 0 puts the tapped row's name, kcal,
 * rank and id into the activity's intent field. That intent is returned with RESULT_OK, and the
 * screen closes.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Click event to set the behavior when a food item is clicked
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final ItemSelectActivity3 activity;

	ItemClickListener(ItemSelectActivity3 activity){
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Position 0 adds an item and reads the subcategory from the starting intent's extras.
		if (position == 0) {
			activity.intent = new Intent(activity.context, NewCategoryOrItemActivity.class);
			activity.intent.putExtra("CategoryOrItem", "item");
			activity.intent.putExtra("FoodCategory", activity.getIntent()
					.getExtras().getString(
							Constants.EXTRA_SELECTED_ITEM_SUBCATEGORY));
			activity.startActivity(activity.intent);
		} else {
			// This reuses the intent the activity already holds rather than creating one, so that
			// field must be non-null when a food row is tapped.
			activity.intent.putExtra(Constants.EXTRA_SELECTED_ITEM_NAME,
					activity.displayItems.get(position).getName());
			activity.intent.putExtra(Constants.EXTRA_SELECTED_ITEM_KCAL,
					activity.displayItems.get(position).getKcal());
			activity.intent.putExtra(Constants.EXTRA_SELECTED_ITEM_INDEX, activity.displayItems
					.get(position).getRank());
			// The id here is the record's food id, which ItemListLoadHandler stores in each row.
			activity.intent.putExtra(Constants.EXTRA_SELECTED_ITEM_FOOD_ID, activity.displayItems
					.get(position).getId());
			activity.setResult(Activity.RESULT_OK, activity.intent);
			activity.finish();
		}
	}
}
