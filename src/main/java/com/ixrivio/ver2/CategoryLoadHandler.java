/*
 * Fills the category list once the loaded category data arrives on the UI thread. A non-null list
 * replaces itemDetails, and each entry becomes a FoodItem2 with the bundled category icon and the
 * entry's label and value. The adapter is then refreshed. A null result shows a loading error
 * toast and closes the screen.
 */
package com.ixrivio.ver2;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Handler to process the result of loading category elements
 */
class CategoryLoadHandler extends Handler {
	final ItemSelectActivity activity;

	CategoryLoadHandler(ItemSelectActivity activity){
		this.activity=activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			activity.itemDetails = (ArrayList<ItemDetail>) msg.obj;
			for(int i=0; i<activity.itemDetails.size(); i++){
				InputStream ims = null;
				// The icon asset is opened again for each entry, so every drawable is decoded from
				// its own stream; if opening fails, ims stays null.
				try {
					ims = activity.context.getResources().getAssets()
							.open("category/category.png");
				} catch (IOException e1) {
				}

				Drawable d = null;
				try {
					d = Drawable.createFromStream(ims, "src");
					if (ims != null) ims.close();
				}
				catch (Exception e2){
					// If decoding or closing throws, the icon is decoded again from a newly opened
					// stream; a second failure leaves d null.
					try {
						d = Drawable.createFromStream(activity.context.getResources().getAssets()
								.open("category/category.png"), "src");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// Rows are appended after whatever items already holds, and CategoryClickListener
				// reads items by tap position, so this order decides which category a tap opens.
				activity.items.add(new FoodItem2(activity.itemDetails.get(i).getLabel(), d,
						activity.itemDetails.get(i).getValue(), true));
			}
			
			// Hooray the data has been loaded ... update the adapter
			activity.adapter.notifyDataSetChanged();
			activity.progressDialog.dismiss();
		} else {
			android.widget.Toast.makeText(
					activity.context,
					activity.getString(R.string.database_loading_error),
					android.widget.Toast.LENGTH_LONG).show();
			activity.progressDialog.dismiss();
			// Close this activity
			activity.finish();
		}
	}
}
