/*
 * Builds the first food-selection list, whose two fixed rows come before any category, and fills
 * it through CategoryListTask when a network is up, else only a notice dialog appears. A barcode
 * scan, started elsewhere through the scanner field, returns to onActivityResult and starts
 * FoodDetailLoader with the scanned code. A request-22 result from further on is handed back
 * unchanged to the activity that started this one, which then closes.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * First step of the food selection: row 0 asks for a new category, row 1 scans a barcode, and the
 * food database's categories follow.
 */
public class ItemSelectActivity extends Activity {

	Context context = this;
	Intent intent = null;
	SharedPreferences preferences;
	ArrayList<FoodItem2> items;
	ArrayList<ItemDetail> itemDetails;
	FoodItem foodItem;
	FoodDialogueAdapter adapter;
	ProgressDialog progressDialog = null;
	BarcodeScanner scanner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The mask keeps only the screen-size bits: small and normal screens get the phone layout,
		// and every other size, undefined included, gets the tablet layout.
		int screenSize = getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			setContentView(R.layout.item_select);
		}
		else {
			setContentView(R.layout.item_select_tablet);
		}

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		scanner = new BarcodeScanner(this);

		// These two rows are added before anything else, so positions 0 and 1 of the list always
		// belong to them.
		items = new ArrayList<FoodItem2>();
		items.add(new FoodItem2(getString(R.string.new_category)));
		items.add(new FoodItem2(getString(R.string.scan_barcode)));
		adapter = new FoodDialogueAdapter(this, items);

		ListView listView = (ListView) findViewById(R.id.item_select_listview);
		listView.setAdapter(adapter);
		listView.setDividerHeight(3);
		listView.setOnItemClickListener(new CategoryClickListener(this));

		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// before isConnected.
		NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			// The code saved by the language screen, or "en" when none is saved, is sent to the
			// task as the locale string.
			Locale locale = new Locale(preferences.getString("com.ixrivio.ver2_locale", "en"));
			// The last argument makes the dialog indeterminate; it is shown before the task starts
			// and kept in the field.
			progressDialog = ProgressDialog.show(this, "", getString(R.string.loading_data), true);
			new CategoryListTask(new CategoryLoadHandler(this), locale.toString()).execute();
		}
		else {
			// With no network no task starts, so the list keeps just its two fixed rows.
			AlertDialog.Builder offlineDialog = new AlertDialog.Builder(this);
			offlineDialog.setTitle(getString(R.string.notice));
			offlineDialog.setMessage(getString(R.string.need_internet_connection));
			offlineDialog.setPositiveButton(getString(R.string.okay), new CloseActivityClickListener(this));
			offlineDialog.setNegativeButton(getString(R.string.cancel), new NoOpClickListener(this));
			offlineDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 22 with RESULT_OK closes this screen; a cancelled result leaves it open.
		if (requestCode == 22 && resultCode == RESULT_OK) {
			// The food picked further on goes back to MainActivity as it came.
			setResult(RESULT_OK, data);
			finish();
		}
		else if (requestCode == BarcodeScanner.REQUEST_SCAN && resultCode == RESULT_OK) {
			// FoodDetailLoader reads the barcode from the food's category.
			String barcode = data.getStringExtra("SCAN_RESULT");
			// The food carries nothing but the barcode, which is also passed on as the search
			// value together with the barcode search mode.
			FoodItem food = new FoodItem();
			food.setBarcode(barcode);
			progressDialog = ProgressDialog.show(this, "", getString(R.string.loading_data), true);
			new FoodDetailLoader(new BarcodeResultHandler(this), food, Constants.EXTRA_SEARCH_BY_BARCODE, barcode).execute();
		}
	}
}
