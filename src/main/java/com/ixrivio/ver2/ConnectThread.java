package com.ixrivio.ver2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * This thread runs while attempting to make an outgoing connection with a
 * device. It runs straight through; the connection either succeeds or fails.
 */
class ConnectThread extends Thread {
	final BluetoothSession owner;
	
	private final BluetoothSocket socket;
	private final BluetoothDevice device;
	private String label;

	public ConnectThread(BluetoothSession owner, BluetoothDevice device) {
		this.owner = owner;
		this.device = device;
		BluetoothSocket tmp = null;

		// Get a BluetoothSocket for a connection with the given BluetoothDevice
		try {
			// If creation throws, socket stays null, and run reports the attempt as failed.
			tmp = device.createRfcommSocketToServiceRecord(Constants.SPP_UUID);
		} catch (IOException e) {
		}
		socket = tmp;
	}

	public void cancel() {
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
		}
	}

	public void run() {
		setName("ConnectThread" + label);

		// Always cancel discovery because it will slow down a connection
		if (owner.adapter.isDiscovering()) {
			// Discovery is cancelled first because it slows down the connection attempt.
			owner.adapter.cancelDiscovery();
		}

		if (socket == null) {
			owner.connectionFailed();
			return;
		}

		// On failure the socket is closed before the session is notified. The method then returns
		// without handing the socket over.
		try {
			// This is a blocking call and will only return on a
			// successful connection or an exception
			socket.connect();
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException e2) {
			}
			owner.connectionFailed();
			return;
		}

		// Clear the connect thread reference because we're done
		synchronized (owner) {
			// Cleared while holding the session's monitor, so code synchronized on the session
			// sees the change. The handover below happens only after connect() succeeded.
			owner.connectThread = null;
		}

		// Hand the connected socket over to the session
		owner.connected(socket, device, label);
	}
}
