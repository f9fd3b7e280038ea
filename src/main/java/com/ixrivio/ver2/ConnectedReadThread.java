package com.ixrivio.ver2;

import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ConnectedReadThread extends Thread {
	final BluetoothSession owner;
	
	private final BluetoothSocket socket;
	private InputStream input;

	/**
	 * Also gives the socket's output stream to the session. If fetching a stream throws, that
	 * stream and any not yet fetched stay null.
	 */
	public ConnectedReadThread(BluetoothSession owner, BluetoothSocket socket, String socketType) {
		this.owner = owner;
		this.socket = socket;
		InputStream tmpIn = null;
		OutputStream tmpOut = null;

		// Get the BluetoothSocket input and output streams
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} catch (IOException e) {
		}

		input = tmpIn;
		owner.outputStream = tmpOut;
	}

	public void cancel() {	
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	public void run() {
    	String hex;

		while (true) {
			try {
				// Reads one byte per pass and appends it to receivedBytes as an unsigned value
				// from 0 to 255.
				byte[] buffer = new byte[1];
				input.read(buffer, 0, 1);
				
				for (int i = 0; i < buffer.length; i++){
                 	// The hex round trip yields the unsigned value. For example, byte -1 gives
                 	// "ff" and then 255.
                 	hex = Integer.toHexString(buffer[i] & 0xFF);
  	                owner.lastByte = Integer.parseInt(hex, 16);
                    owner.receivedBytes.add(owner.lastByte);
				}
	
                // Bytes are taken from the front in pairs. With fewer than two queued, message 15
                // is sent instead. A first byte without the top bit set can't start a pair, so it
                // is dropped alone and the next byte starts the pair.
                if (owner.receivedBytes.size() >= 2){
                 	int firstByte = owner.receivedBytes.get(0);
                 	int secondByte = owner.receivedBytes.get(1);
                    owner.receivedBytes.remove(0);
                    if (firstByte >= 128) owner.receivedBytes.remove(0);
                    
             		// Example: firstByte = 133 gives 133 - 4*32 = 5. With secondByte = 16, reading =
             		// 5*256 + 16 = 1296.
             		int highBits = firstByte - (int)(Math.floor(firstByte/32)*32);  // low 5 bits of the first byte (0-31)
             		int reading = highBits*256 + secondByte;
             		
                 	// Only pairs whose first byte has the top bit set and whose value is at most
                 	// 5000 are reported. They go out as message 14 with the value in arg1.
                 	if (firstByte >= 128 && reading<=5000 && reading>=0){
                     	Message msg = owner.handler.obtainMessage(14);
                        msg.arg1 = reading;
        			    // The bundle holds only the most recently read single byte decoded as
        			    // UTF-8, not the pair.
        			    String receiving = new String(buffer, "UTF8");
        		     	Bundle data = new Bundle();
        		     	data.putString("key", receiving);
        		     	msg.setData(data);
        		     	owner.handler.sendMessage(msg);
                    }
                 }
                 else {
            		Message msg = owner.handler.obtainMessage(15);
                    owner.handler.sendMessage(msg);
                 }
				
				
			} catch (IOException e) {
				// On a read error the session is notified and restarted, and this thread ends.
				owner.connectionLost();
				owner.restart();
				break;
			}
		}
	}
}
