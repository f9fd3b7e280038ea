/*
 * Routes taps in the category list by position. Position 0 opens the screen for adding a new
 * category, and position 1 starts a barcode scan. Any other position opens the subcategory screen
 * for the tapped category and waits for its result under request code 22. Each navigation replaces
 * the activity's shared intent field.
 */
package com.ixrivio.ver2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

/**
 * Click event to set the behavior when a category is clicked
 */
class CategoryClickListener implements AdapterView.OnItemClickListener {
	final ItemSelectActivity activity;

	CategoryClickListener(ItemSelectActivity activity){
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		switch (position) {
		case 0: {
			activity.intent = new Intent(activity.context, NewCategoryOrItemActivity.class);
			activity.intent.putExtra("CategoryOrItem", "category");
			activity.startActivity(activity.intent);
			break;
		}
			
		case 1:
			activity.scanner.scan();
			break;
		default: {

			// The locale comes from the stored preference, or "en" when it is unset, and is passed
			// on in its string form.
			Locale locale = new Locale(activity.preferences.getString(
					"com.ixrivio.ver2_locale", "en"));
			activity.intent = new Intent(activity.context,
					ItemSelectActivity2.class);
			activity.intent.putExtra("selected_item_category",
					activity.items.get(position).getName());
			// getId holds the category id here.
			activity.intent.putExtra("selected_item_category_catid",
					activity.items.get(position).getId());

			activity.intent.putExtra("locale", locale.toString());
			activity.startActivityForResult(activity.intent, 22);
		}
		}
	}
}
