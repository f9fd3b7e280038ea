/*
 * Builds the third food-selection list, with row 0 fixed ahead of the loaded foods, and lays a
 * WheelView of their names over the right edge. FoodListLoader starts at once with the subcategory
 * id and locale from the starting intent and the description search mode; this step makes no
 * network check. addWheelItem and updateWheelSelection link wheel positions to list rows with an
 * offset of one.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

/**
 * Third step of the food selection: a subcategory's foods, with a wheel of their names beside the
 * list. Row 0 asks for a new item.
 */
public class ItemSelectActivity3 extends Activity {

	Context context = this;
	Intent intent = null;
	SharedPreferences preferences;
	ArrayList<FoodItem2> displayItems;
	FoodDialogueAdapter adapter;
	ProgressDialog progressDialog = null;
	boolean scrolling = false;
	ArrayList<NutritionRecord> records;
	private ListView listView;
	private WheelView wheel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		int screenSize = getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK;
		// Small and normal screens get the phone layout, every other size the tablet layout.
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			setContentView(R.layout.item_select);
		}
		else {
			setContentView(R.layout.item_select_tablet);
		}

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		intent = getIntent();

		// Row 0 comes first, so each loaded food's row is one past its wheel index.
		displayItems = new ArrayList<FoodItem2>();
		displayItems.add(new FoodItem2(getString(R.string.new_item)));
		adapter = new FoodDialogueAdapter(this, displayItems);

		listView = (ListView) findViewById(R.id.item_select_listview);
		listView.setAdapter(adapter);
		listView.setDividerHeight(3);
		listView.setOnItemClickListener(new ItemClickListener(this));

		// The wheel stands at the right edge, over the list.
		wheel = new WheelView(this);
		// Only a changing listener is attached here; no scrolling listener is registered on this
		// wheel.
		wheel.addChangingListener(new ItemWheelChangeListener(this));
		addContentView(wheel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

		// The loading dialog is shown before the loader starts, whether or not a network is
		// available.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.loading_data), true);
		// A missing subcategory id becomes 0 and a missing locale becomes null.
		new FoodListLoader(new ItemListLoadHandler(this),
				intent.getDoubleExtra(Constants.EXTRA_SELECTED_ITEM_SUBCATEGORY_ID, 0),
				intent.getStringExtra(Constants.EXTRA_LOCALE),
				Constants.EXTRA_SEARCH_BY_DESCRIPTION).execute();
	}

	/** Wheel item index is list row index - 1, since row 0 is not on the wheel. */
	void addWheelItem(String name, int index) {
		// The position is given to the wheel as received, with no offset.
		wheel.addItem(index, name);
	}

	void updateWheelSelection(int index) {
		// Wheel index n selects list row n + 1; wheel 0, for example, selects row 1.
		listView.setSelection(index + 1);
	}
}
