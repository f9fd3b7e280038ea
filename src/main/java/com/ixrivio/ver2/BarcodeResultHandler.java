/*
 * Handles the result of a barcode lookup on the UI thread and ends the selection screen to match.
 * The message object becomes the activity's current food item, then one of three cases runs. With
 * no item, a toast is shown and only the progress dialog is dismissed, so the screen stays open. A
 * named item is returned with its name, kcal, code and food id under RESULT_OK. An item without a
 * name returns only its barcode under MainActivity.RESULT_FOOD_NOT_FOUND.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Handler to process the result of barcode reading
 */
class BarcodeResultHandler extends Handler {
	final ItemSelectActivity activity;
	
	BarcodeResultHandler(ItemSelectActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.foodItem = (FoodItem) msg.obj;
		if (activity.foodItem == null) {
			android.widget.Toast.makeText(
					activity.getApplicationContext(),
					activity.getString(R.string.no_food_for_barcode),
					android.widget.Toast.LENGTH_LONG).show();
			activity.progressDialog.dismiss();
		} else if (activity.foodItem.getName() != null) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra(Constants.EXTRA_SELECTED_ITEM_NAME,
					activity.foodItem.getName());
			returnIntent.putExtra(Constants.EXTRA_SELECTED_ITEM_KCAL,
					activity.foodItem.getKcal());
			returnIntent.putExtra(Constants.EXTRA_SELECTED_ITEM_INDEX,
					activity.foodItem.getCode());
			returnIntent.putExtra(Constants.EXTRA_SELECTED_ITEM_FOOD_ID,
					activity.foodItem.getFoodId());
			// setResult must come before finish so that the caller receives this intent and result
			// code.
			activity.setResult(Activity.RESULT_OK, returnIntent);
			activity.progressDialog.dismiss();
			activity.finish();
		} else {
			android.widget.Toast.makeText(
					activity.getApplicationContext(),
					activity.getString(R.string.no_food_for_barcode)
							+ activity.foodItem.getBarcode(),
					android.widget.Toast.LENGTH_LONG).show();
			// MainActivity offers to send in the unknown food.
			Intent returnIntent = new Intent();
			returnIntent.putExtra(Constants.EXTRA_FOOD_BARCODE, activity.foodItem.getBarcode());
			activity.setResult(MainActivity.RESULT_FOOD_NOT_FOUND, returnIntent);
			activity.progressDialog.dismiss();
			activity.finish();
		}
	}
}
