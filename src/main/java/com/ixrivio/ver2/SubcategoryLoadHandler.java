/*
 * Builds the subcategory screen's rows and wheel entries from loaded CategoryItems on the UI
 * thread. Subcategories come first, each as an unselected row with a "**" name prefix and the
 * subcategory icon. Foods follow as selected rows with the food item icon, kcal and food id. Row
 * and wheel indexes run on across both lists, and a final "zzz" wheel entry closes them. A null
 * result shows a loading error toast and closes the screen.
 */
package com.ixrivio.ver2;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handler to process the result of loading sub-category elements
 */
class SubcategoryLoadHandler extends Handler {
	final ItemSelectActivity2 activity;
	
	SubcategoryLoadHandler(ItemSelectActivity2 activity){
		super();
		this.activity=activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			activity.categoryItems = (CategoryItems) msg.obj;
			activity.categories = activity.categoryItems.getCategories();
			activity.items = activity.categoryItems.getItems();
			for (int i = 0; i < activity.categories.size(); i++) {
				InputStream ims = null;
				try {
					ims = activity.context.getResources().getAssets()
							.open("category/subcategory.png");
				} catch (IOException e1) {
				}

				Drawable d = Drawable.createFromStream(ims, "src");
				try {
					if (ims != null) ims.close();
				} catch (IOException e) {
				}

				FoodItem2 f = new FoodItem2(
						"**" + activity.categories.get(i).getLabel());
				f.setSelected(false);
				// The subcategory id is stored as the id and later passed on as its catid.
				f.setId(activity.categories.get(i).getValue());
				f.setImage(d);
				activity.displayItems.add(f);
				activity.addWheelItem(f.getName(), i);
			}
			// The food loop continues counting from categories.size(), so subtracting that size
			// picks the food; with 2 subcategories and 3 foods, i runs from 2 to 4 and reads foods
			// 0 to 2.
			for (int i = activity.categories.size(); i < activity.categories
					.size() + activity.items.size(); i++) {
				InputStream ims = null;
				try {
					ims = activity.context.getResources().getAssets()
							.open("category/fooditem.png");
				} catch (IOException e1) {
				}

				Drawable d = Drawable.createFromStream(ims, "src");
				try {
					if (ims != null) ims.close();
				} catch (IOException e) {
				}

				FoodItem2 f = new FoodItem2(
						activity.items.get(i - activity.categories.size())
								.getTitle());
				f.setImage(d);
				f.setKcal(Float.valueOf(
						String.valueOf(activity.items.get(
								i - activity.categories.size()).getKcal()))
						.floatValue());
				// The food id is returned as the food id on click.
				f.setId(Double.valueOf(
						String.valueOf(activity.items.get(
								i - activity.categories.size()).getFoodId())));
				f.setSelected(true);
				activity.displayItems.add(f);
				activity.addWheelItem(f.getName(), i);
			}
			// Placed at index categories.size() plus items.size(), one past the last food; that is
			// 5 in the example of 2 subcategories and 3 foods.
			activity.addWheelItem("zzz", activity.categories.size()
					+ activity.items.size());

			activity.adapter.notifyDataSetChanged();
			activity.progressDialog.dismiss();
		} else {
			android.widget.Toast.makeText(
					activity.context,
					activity.getString(R.string.database_loading_error),
					android.widget.Toast.LENGTH_LONG).show();
			activity.progressDialog.dismiss();
			activity.finish();
		}
	}
}
