package com.ixrivio.ver2;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the readings and the link news of the BluetoothSession on the main screen.
 */
class MainHandler extends Handler {
	final MainActivity activity;
	private boolean disabled = false;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every message after this is ignored.
	 */
	void disable() {
		disabled = true;
	}

	@Override
	public void handleMessage(Message msg) {
		if (disabled) return;
		switch (msg.what) {
		case 14:
			// a reading in grams, shown in the chosen unit
			activity.rawReading = msg.arg1;
			activity.selectUnit(activity.unitIndex);
			break;
		case BluetoothSession.MESSAGE_CONNECTED:
			activity.statusText.setText(R.string.connected);
			activity.connectButton.setText(R.string.disconnect);
			activity.connected = true;
			break;
		case BluetoothSession.MESSAGE_CONNECTION_FAILED:
		case BluetoothSession.MESSAGE_CONNECTION_LOST:
			activity.statusText.setText(R.string.disconnected);
			activity.connectButton.setText(R.string.connect);
			activity.connected = false;
			break;
		default:
			// 15: no full reading yet
			break;
		}
	}
}
