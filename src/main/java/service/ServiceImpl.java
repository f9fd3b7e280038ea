package service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the app's SharedPreferences file named after the app. A key is stored as
 * section.key.
 */
public class ServiceImpl implements ServiceHandle {
	private final SharedPreferences preferences;

	public ServiceImpl(Context context, String appName) {
		preferences = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
	}

	@Override
	public int readInt(String section, String key) {
		return preferences.getInt(section + "." + key, 0);
	}
}
