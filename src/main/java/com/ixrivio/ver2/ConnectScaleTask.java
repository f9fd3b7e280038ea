package com.ixrivio.ver2;

import android.os.AsyncTask;

import connection.BluetoothConnection;

/**
 * Reads the scale's bytes while the application's connection is up and shows each reading. The
 * bytes come in pairs, decoded as ConnectedReadThread does. When the link ends it is released and
 * the screen shows disconnected.
 */
class ConnectScaleTask extends AsyncTask<Void, Integer, Void> {
	final MainActivity activity;
	private final BluetoothConnection link;

	ConnectScaleTask(MainActivity activity) {
		this.activity = activity;
		this.link = activity.scaleConnection;
	}

	@Override
	protected void onPreExecute() {
		activity.statusText.setText(R.string.connected);
		activity.connectButton.setText(R.string.disconnect);
	}

	@Override
	protected Void doInBackground(Void... params) {
		while (true) {
			int firstByte = link.read();
			// a first byte without the top bit set can't start a pair: drop it alone
			if (firstByte >= 0 && firstByte < 128) continue;
			int secondByte = link.read();
			if (firstByte < 0 || secondByte < 0) return null;
			// low 5 bits of the first byte, then the second: 0x85 0x10 is 5*256 + 16 = 1296
			int reading = (firstByte % 32) * 256 + secondByte;
			// only pairs whose first byte has the top bit set and whose value is at most 5000
			if (firstByte >= 128 && reading <= 5000) publishProgress(reading);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		activity.rawReading = values[0];
		activity.selectUnit(activity.unitIndex);
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.releasePool();
		activity.resumeConnection();
	}
}
