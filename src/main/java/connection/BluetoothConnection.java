package connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.ixrivio.ver2.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The RFCOMM link to the scale at one address. Commands go out through writeThread, which writes
 * the queued frames in order. In mode 2, the default, raw bytes go each way; in another mode each
 * byte travels as its two hex characters.
 */
public class BluetoothConnection implements Runnable {
	public Thread writeThread = null;

	private final String address;
	private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();
	private BluetoothSocket socket = null;
	private InputStream input = null;
	private OutputStream output = null;
	private byte inputMode = 2;
	private byte outputMode = 2;

	public BluetoothConnection(String address) {
		this.address = address;
	}

	/**
	 * Connects to the device at the address and takes the socket's streams. False on failure.
	 */
	public boolean open() {
		try {
			socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
					.createRfcommSocketToServiceRecord(Constants.SPP_UUID);
			socket.connect();
			input = socket.getInputStream();
			output = socket.getOutputStream();
		} catch (IOException e) {
			close();
			return false;
		}
		checkThread(writeThread);
		return true;
	}

	public void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		if (writeThread != null) writeThread.interrupt();
	}

	public boolean isConnected() {
		return socket != null && socket.isConnected();
	}

	public void setInputMode(byte mode) {
		inputMode = mode;
	}

	public void setOutputMode(byte mode) {
		outputMode = mode;
	}

	/**
	 * Starts the writer again when the given thread is not alive and the link is up.
	 */
	public void checkThread(Thread thread) {
		if (isConnected() && (thread == null || !thread.isAlive())) {
			writeThread = new Thread(this, "BluetoothConnection writer");
			writeThread.start();
		}
	}

	/**
	 * Hands the frame, or in a mode other than 2 the hex string's text, to the writer. Returns the
	 * number of bytes queued, or -1 when not connected.
	 */
	public int sendCommand(String hex, byte[] frame) {
		if (!isConnected()) return -1;
		byte[] data = (outputMode == 2) ? frame : hex.getBytes(StandardCharsets.US_ASCII);
		frames.add(data);
		return data.length;
	}

	/**
	 * Blocks for the next byte from the scale, 0 to 255. Returns -1 once the link has ended, and
	 * closes it then.
	 */
	public int read() {
		try {
			int value = input.read();
			if (value >= 0 && inputMode != 2) {
				int low = input.read();
				value = (low < 0) ? -1 : Character.digit(value, 16) * 16 + Character.digit(low, 16);
			}
			if (value >= 0) return value;
		} catch (IOException e) {
		}
		close();
		return -1;
	}

	/**
	 * The writer: sends the queued frames until the link is closed or a write fails.
	 */
	@Override
	public void run() {
		try {
			while (true) {
				output.write(frames.take());
				output.flush();
			}
		} catch (InterruptedException e) {
		} catch (IOException e) {
		}
	}
}
