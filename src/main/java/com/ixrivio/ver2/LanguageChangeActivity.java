/*
 * Shows a portrait list of twelve languages, with no title bar, in a layout picked by screen size.
 * Each entry is a FoodItem holding a localized label, a 48-pixel icon and a zero value, and a
 * FoodAdapter binds the entries to the list. The result starts as RESULT_CANCELED, default shared
 * preferences are loaded into prefs, and clicks go to a LanguageClickListener built with this
 * activity.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;

public class LanguageChangeActivity extends Activity {

	SharedPreferences prefs;

	private ArrayList languageItems; 
	private FoodAdapter languageAdapter;
	private ListView languageList;

	/**
	 * A drawable from getResources has empty bounds until it is given some, so each icon is sized
	 * to a 48 by 48 pixel box before it is returned.
	 */
	private Drawable loadIcon(int resourceId) {
		Drawable icon = getResources().getDrawable(resourceId);
		icon.setBounds(0, 0, 48, 48);
		return icon;
	}

	/**
	 * The order of the adds fixes the list positions, from English at 0 to Russian at 11, so the
	 * position a click reports follows this order.
	 */
	private void populateLanguages(ArrayList languageItems) {		
		languageItems.add(new FoodItem(getString(R.string.in_english), loadIcon(R.drawable.btn_eng_canada), 0.0f));
		languageItems.add(new FoodItem(getString(R.string.in_chinese_simplified), loadIcon(R.drawable.btn_chinese), 0.0f));
		languageItems.add(new FoodItem(getString(R.string.in_chinese_traditional), loadIcon(R.drawable.btn_chinese_traditional), 0.0f));
		languageItems.add(new FoodItem(getString(R.string.in_korean), loadIcon(R.drawable.btn_korean), 0.0f));
		languageItems.add(new FoodItem(getString(R.string.in_french), loadIcon(R.drawable.btn_france), 0.0f));
		languageItems.add(new FoodItem(getString(R.string.in_spanish), loadIcon(R.drawable.btn_spain), 0.0f));
		languageItems.add(new FoodItem(getString(R.string.in_german), loadIcon(R.drawable.btn_germany), 0.0f));
		languageItems.add(new FoodItem(getString(R.string.in_japanese), loadIcon(R.drawable.btn_japan), 0.0f));
		languageItems.add(new FoodItem(getString(R.string.in_greek), loadIcon(R.drawable.btn_greece), 0.0f));
		languageItems.add(new FoodItem(getString(R.string.in_italian), loadIcon(R.drawable.btn_italy), 0.0f));
		languageItems.add(new FoodItem(getString(R.string.in_czech), loadIcon(R.drawable.btn_czech), 0.0f));
		languageItems.add(new FoodItem(getString(R.string.in_russian), loadIcon(R.drawable.btn_russian), 0.0f));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, which is why
		// this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Small and normal screens get the phone layout; large, extra-large and undefined sizes
		// fall through to the tablet layout.
		int screenSize = getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK;

		if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			setContentView(R.layout.item_select);
		}
		else {
			setContentView(R.layout.item_select_tablet);
		}	

		// A back press leaves the canceled result in place, and MainActivity restarts itself only
		// on RESULT_OK.
		setResult(RESULT_CANCELED);

		languageList = (ListView) findViewById(R.id.item_select_listview);
		languageItems = new ArrayList(); 
		populateLanguages(languageItems);
		languageAdapter = new FoodAdapter(this, languageItems);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		languageList.setAdapter(languageAdapter);
		languageList.setDividerHeight(3);
		languageList.setTextFilterEnabled(true);
		languageList.setOnItemClickListener(new LanguageClickListener(this));	
	}
}
