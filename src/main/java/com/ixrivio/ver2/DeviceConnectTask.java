package com.ixrivio.ver2;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

/**
 * Opens the application's connection to the given address off the UI thread, then shows it.
 */
class DeviceConnectTask extends AsyncTask<String, Void, Boolean> {
	final MainActivity activity;
	private String address;

	DeviceConnectTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		address = params[0];
		return activity.pool.connect(address);
	}

	@Override
	protected void onPostExecute(Boolean connected) {
		if (connected) {
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("MAC_ADDR", address).commit();
		}
		// reads the scale, or shows disconnected after a failed connect
		activity.resumeConnection();
	}
}
