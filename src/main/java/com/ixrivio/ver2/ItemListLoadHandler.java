/*
 * Turns the downloaded food records into list rows and wheel entries on the UI thread. For a
 * non-null list, each record becomes a selected FoodItem2 with the food item icon, title, kcal and
 * food id. It is appended to displayItems and to the wheel at the record's index. A null result
 * shows a need-internet toast and closes the screen.
 */
package com.ixrivio.ver2;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Handler to process the result of loading the list of foods
 */
class ItemListLoadHandler extends Handler {
	final ItemSelectActivity3 activity;
	
	ItemListLoadHandler(ItemSelectActivity3 activity){
		super();
		this.activity=activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			activity.records = (ArrayList<NutritionRecord>) msg.obj;
			for (int i = 0; i < activity.records.size(); i++) {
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

				FoodItem2 f = new FoodItem2(activity.records.get(i).getTitle());
				f.setImage(d);
				// kcal is converted to a float through its string form, so 152.5 becomes 152.5f.
				f.setKcal(Float.valueOf(
						String.valueOf(activity.records.get(i).getKcal()))
						.floatValue());
				// The record's food id is returned as the food id on click.
				f.setId(Double.valueOf(activity.records.get(i).getFoodId()));
				f.setSelected(true);
				activity.displayItems.add(f);
				activity.addWheelItem(f.getName(), i);
			}
			// Added after the loop at index records.size(), one past the last food; three records
			// give indexes 0, 1 and 2, then 3 here.
			activity.addWheelItem("zzz", activity.records.size());

			activity.adapter.notifyDataSetChanged();
			activity.progressDialog.dismiss();
		} else {
			android.widget.Toast.makeText(
					activity.context,
					activity.getString(R.string.need_internet_connection),
					android.widget.Toast.LENGTH_LONG).show();
			activity.progressDialog.dismiss();
			activity.finish();
		}
	}
}
