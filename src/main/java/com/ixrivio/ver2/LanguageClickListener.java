package com.ixrivio.ver2;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

/**
 * Click event of a language: saves and applies it, and tells MainActivity to restart.
 */
class LanguageClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Codes in the order of LanguageChangeActivity's list.
	 */
	private static final String[] CODES = {"en", "zh", "zh_TW", "ko", "fr", "es", "de", "ja", "el",
			"it", "cs", "ru"};

	final LanguageChangeActivity activity;

	LanguageClickListener(LanguageChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		String lang = CODES[position];
		activity.prefs.edit().putString("com.ixrivio.ver2_locale", lang).commit();
		// Applied the way DoorActivity applies the saved language at start.
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		activity.getBaseContext().getResources().updateConfiguration(config,
				activity.getBaseContext().getResources().getDisplayMetrics());
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
