package com.ixrivio.ver2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns the threads of a link made through the paired-device list: ConnectThread connects,
 * ConnectedReadThread then reads. Their news goes to the handler.
 */
class BluetoothSession {
	// Message codes for the handler. ConnectedReadThread's readings use 14 and 15.
	static final int MESSAGE_CONNECTED = 1;
	static final int MESSAGE_CONNECTION_FAILED = 2;
	static final int MESSAGE_CONNECTION_LOST = 3;

	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	final Handler handler;
	ConnectThread connectThread = null;
	private ConnectedReadThread readThread = null;
	OutputStream outputStream = null;
	int lastByte;
	final List<Integer> receivedBytes = new ArrayList<Integer>();

	BluetoothSession(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Cancels the running threads, then starts connecting to the device.
	 */
	synchronized void connect(BluetoothDevice device) {
		restart();
		connectThread = new ConnectThread(this, device);
		connectThread.start();
	}

	synchronized void connected(BluetoothSocket socket, BluetoothDevice device, String label) {
		readThread = new ConnectedReadThread(this, socket, label);
		readThread.start();
		handler.obtainMessage(MESSAGE_CONNECTED).sendToTarget();
	}

	void connectionFailed() {
		handler.obtainMessage(MESSAGE_CONNECTION_FAILED).sendToTarget();
	}

	void connectionLost() {
		handler.obtainMessage(MESSAGE_CONNECTION_LOST).sendToTarget();
	}

	/**
	 * Sends a frame to the scale over the link; false when the write fails.
	 */
	boolean write(byte[] frame) {
		try {
			outputStream.write(frame);
			outputStream.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Cancels both threads, so the link ends and no later byte is read, and clears the received
	 * bytes.
	 */
	synchronized void restart() {
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (readThread != null) {
			readThread.cancel();
			readThread.interrupt();
			readThread = null;
		}
		outputStream = null;
		receivedBytes.clear();
	}
}
