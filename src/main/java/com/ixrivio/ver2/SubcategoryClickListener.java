package com.ixrivio.ver2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

/**
 * Click event to set the behavior when a sub-category is clicked
 */
class SubcategoryClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Position 0 adds an item, low positions open subcategories, and the rest return a food.
	 */
	final ItemSelectActivity2 activity;

	SubcategoryClickListener(ItemSelectActivity2 activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Reads the category from the extras of the intent that started the activity.
		if (position == 0) {
			activity.intent = new Intent(activity.context,
					NewCategoryOrItemActivity.class);
			activity.intent.putExtra("CategoryOrItem", "item");
			activity.intent.putExtra("FoodCategory", activity.getIntent()
					.getExtras().getString(
							Constants.EXTRA_SELECTED_ITEM_CATEGORY));
			activity.startActivity(activity.intent);
		} else if (position <= activity.categoryItems.getCategories().size()) {
			Locale locale = new Locale(activity.preferences.getString(
					"com.ixrivio.ver2_locale", "fr"));
			activity.intent = new Intent(activity.context,
					ItemSelectActivity3.class);
			activity.intent.putExtra(
					"selected_item_subcategory",
					activity.displayItems.get(position).getName());
			activity.intent
					.putExtra(
							"selected_item_subcategory_catid",
							activity.displayItems.get(position).getId());

			activity.intent.putExtra("locale", locale.toString());
			activity.startActivityForResult(activity.intent, 22);
		} else {
			// Returns the chosen food through activity.intent with RESULT_OK and closes the
			// activity. The food id comes from the id field.
			activity.intent.putExtra(Constants.EXTRA_SELECTED_ITEM_NAME,
					activity.displayItems.get(position).getName());
			activity.intent.putExtra(Constants.EXTRA_SELECTED_ITEM_KCAL,
					activity.displayItems.get(position).getKcal());
			activity.intent.putExtra(Constants.EXTRA_SELECTED_ITEM_INDEX, activity.displayItems
					.get(position).getRank());
			activity.intent.putExtra(Constants.EXTRA_SELECTED_ITEM_FOOD_ID, activity.displayItems
					.get(position).getId());
			activity.setResult(Activity.RESULT_OK, activity.intent);
			activity.finish();
		}
	}
}
