package com.ixrivio.ver2;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.SystemClock;

/**
 * Turns Bluetooth on at start when it is off. bluetoothWasOn records that it was already on, so
 * onDestroy leaves it on. When it can't be turned on, a dialog closes the app.
 */
class ExitDialog extends AsyncTask<String, Void, Boolean> {
	final MainActivity activity;

	ExitDialog(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.bluetoothWasOn = activity.btAdapterDefault.isEnabled();
	}

	/**
	 * Waits at most ten seconds for the adapter to come on.
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		if (!activity.bluetoothWasOn && activity.btAdapterDefault.enable()) {
			for (int i = 0; i < 100 && !activity.btAdapterDefault.isEnabled(); i++) {
				SystemClock.sleep(100);
			}
		}
		return activity.btAdapterDefault.isEnabled();
	}

	@Override
	protected void onPostExecute(Boolean enabled) {
		if (!enabled) {
			new AlertDialog.Builder(activity)
					.setMessage(R.string.bt_not_enabled_leaving)
					.setCancelable(false)
					.setNeutralButton(R.string.okay, new ExitDialogListener(this))
					.show();
		}
	}
}
