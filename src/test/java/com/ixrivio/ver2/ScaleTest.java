/*
 * Runs the main screen against a simulated Bluetooth scale. Each test starts MainActivity,
 * connects it through a scan-list or paired-list result, feeds bytes into the scale's socket, and
 * checks the reading, unit, status and the frames the app writes back. setUp sends every AsyncTask
 * to a shared thread pool and counts the ones still running, so waitForTasks can block until
 * connection and reading tasks are done. endLink tears a connection down by closing the socket's
 * input and resetting the simulated devices. Tests call it before connecting again, so the next
 * connection gets a fresh socket.
 */
package com.ixrivio.ver2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The scale is Robolectric's Bluetooth device at MAC: its socket's input feeder carries the
 * scale's bytes, its output sink shows the frames the app sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleTest {

	private static final String MAC = "00:11:22:33:AA:BB";
	/**
	 * A cached pool gives every task its own thread, so a reading task that stays on the socket
	 * does not hold up later tasks. It is static and shared by all tests.
	 */
	private static final ExecutorService THREADS = Executors.newCachedThreadPool();

	/** AsyncTasks started and not yet done, so a test can wait for every one. */
	private final AtomicInteger running = new AtomicInteger();

	/** An adapter that refuses to be turned on. */
	@Implements(BluetoothAdapter.class)
	public static class RefusingAdapter extends ShadowBluetoothAdapter {
		@Implementation
		protected boolean enable() {
			// Returning false makes every enable() call fail, so the app sees Bluetooth stay off.
			return false;
		}
	}

	@Before
	public void setUp() {
		// Each task is counted up before it is queued and counted down in finally, so running
		// stays accurate even when a task throws.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			running.incrementAndGet();
			THREADS.execute(() -> {
				try {
					task.run();
				}
				finally {
					running.decrementAndGet();
				}
			});
		});
		// Stores the licence as accepted, so the main screens started here open past that prompt.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrivio.ver2.eula", Context.MODE_PRIVATE)
				.edit().putBoolean("com.ixrivio.ver2.eula.accepted", true).commit();
	}

	@Test
	public void bluetoothTurnedOnAtStartAndOffAtCloseUnlessItWasOn() {
		// Off at first, so this start is the one that turns Bluetooth on.
		assertFalse(adapter().isEnabled());
		ActivityController<MainActivity> first = start();
		assertTrue(adapter().isEnabled());
		// Closing the screen that turned Bluetooth on turns it off again.
		first.pause().stop().destroy();
		assertFalse(adapter().isEnabled());

		// Already on before start, so after close it must still be on.
		adapter().enable();
		start().pause().stop().destroy();
		assertTrue(adapter().isEnabled());
	}

	@Test
	@Config(shadows = RefusingAdapter.class)
	public void bluetoothThatCannotBeTurnedOnClosesTheApp() {
		MainActivity main = start().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.bt_not_enabled_leaving), shadowOf(dialog).getMessage().toString());
		// Nothing closes the screen until the dialog's button is pressed.
		assertFalse(main.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Runs the work the click posted to the main thread, so finish() has been reached before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void connectThroughScanListBondsThenConnects() throws Exception {
		adapter().enable();
		BluetoothDevice scale = adapter().getRemoteDevice(MAC);
		shadowOf(scale).setName("Scale");
		// Lets the app's bond request succeed, so the device ends up BOND_BONDED below.
		shadowOf(scale).setCreatedBond(true);
		MainActivity main = start().get();

		main.findViewById(R.id.button_connect_channel).performClick();
		IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(DiscoveryActivity.class.getName(), scan.intent.getComponent().getClassName());
		DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class, scan.intent).setup().get();
		// BluetoothClass is built by reflection with a raw value; the row is expected to show it
		// as lower-case hex, "1f00".
		BluetoothClass cod = ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, 0x1F00));
		broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scale)
				.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60).putExtra(BluetoothDevice.EXTRA_CLASS, cod)
				.putExtra("android.bluetooth.device.extra.DEVICE_TYPE", BluetoothDevice.DEVICE_TYPE_CLASSIC));
		// Ending discovery and then waiting for tasks lets the list fill before its first row is
		// read.
		broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		waitForTasks();

		ListView list = discovery.findViewById(R.id.paired_devices);
		View row = list.getAdapter().getView(0, null, list);
		// The bond column still reads none here: the device bonds only after the main screen acts
		// on the pick, as checked further down.
		assertEquals(Arrays.asList("Scale", MAC, "1f00", "-60", main.getString(R.string.device_type_bredr),
				main.getString(R.string.bluetooth_bond_nothing)), Arrays.asList(text(row, R.id.device_item_ble_name),
				text(row, R.id.device_item_ble_mac), text(row, R.id.device_item_ble_cod), text(row, R.id.device_item_ble_rssi),
				text(row, R.id.device_item_ble_device_type), text(row, R.id.device_item_ble_bond)));
		list.performItemClick(row, 0, 0);
		assertTrue(discovery.isFinishing());

		// Hands the discovery screen's result back to main, as the system would after it finishes.
		shadowOf(main).receiveResult(scan.intent, shadowOf(discovery).getResultCode(), shadowOf(discovery).getResultIntent());
		// Connecting runs on the pool, so the status is polled rather than read once.
		TestSupport.waitFor(() -> status(main).equals(main.getString(R.string.connected)));
		assertEquals(BluetoothDevice.BOND_BONDED, scale.getBondState());
		// A successful connect stores the scale's address under MAC_ADDR.
		assertEquals(MAC, PreferenceManager.getDefaultSharedPreferences(main).getString("MAC_ADDR", null));
		// Closes the link so the reading task ends before the next test.
		endLink();
	}

	@Test
	public void connectThroughPairedListReadsThroughTheSession() throws Exception {
		adapter().enable();
		BluetoothDevice scale = adapter().getRemoteDevice(MAC);
		shadowOf(scale).setName("Scale");
		shadowOf(scale).setBondState(BluetoothDevice.BOND_BONDED);
		// Only the scale is bonded, so the paired list has one row; Other turns up only through a
		// scan.
		shadowOf(adapter()).setBondedDevices(Collections.singleton(scale));
		BluetoothDevice other = adapter().getRemoteDevice("00:11:22:33:CC:DD");
		shadowOf(other).setName("Other");
		MainActivity main = start().get();

		main.findViewById(R.id.button_connect_channel).performClick();
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(DeviceListActivity.class.getName(), pick.intent.getComponent().getClassName());
		DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
		ListView paired = devices.findViewById(R.id.paired_devices);
		// Paired rows read name, a newline, then the address.
		assertEquals("Scale\n" + MAC, paired.getAdapter().getItem(0));
		devices.findViewById(R.id.button_scan).performClick();
		assertTrue(adapter().isDiscovering());
		// a scan that finds nothing shows its placeholder row; a tap on it leaves the list open
		broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		ListView found = devices.findViewById(R.id.new_devices);
		assertEquals(main.getString(R.string.none_found), found.getAdapter().getItem(0));
		// Tapping the placeholder must neither finish the screen nor set a result.
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		assertFalse(devices.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(devices).getResultCode());
		assertNull(shadowOf(devices).getResultIntent());
		devices.findViewById(R.id.button_scan).performClick();
		broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
		// Other is expected at position 1, behind the earlier row.
		assertEquals("Other\n00:11:22:33:CC:DD", found.getAdapter().getItem(1));

		paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
		// Passes the paired pick back to main.
		shadowOf(main).receiveResult(pick.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
		TestSupport.waitFor(() -> status(main).equals(main.getString(R.string.connected)));
		// Connecting stops the discovery started above.
		assertFalse(adapter().isDiscovering());
		assertEquals(main.getString(R.string.disconnect), connectButton(main));

		// a stray low byte first: the next byte starts the pair
		feed(0x10, 0x85, 0x10);
		// The expected readings fit the first byte with its top bit cleared, times 256, plus the
		// second byte. Here 0x85, 0x10 gives 5 * 256 + 16 = 1296, and elsewhere 0x83, 0xE8 gives
		// 1000.
		TestSupport.waitFor(() -> reading(main).equals("1296"));
		// unit and tare frames go out over the session's link, as over the scan list's
		assertEquals("2.8572 lb", pickUnit(main, 2));
		main.findViewById(R.id.button_tare).performClick();
		// Ten bytes: one five-byte frame for the unit pick, then tare's frame.
		assertArrayEquals(frames("FBFBFD3C00", "FBFA003C00"), readSink(10));

		// Connect now disconnects; the session's reader is gone, so a later reading doesn't show
		main.findViewById(R.id.button_connect_channel).performClick();
		assertEquals(main.getString(R.string.disconnected), status(main));
		assertEquals(main.getString(R.string.connect), connectButton(main));
		// Waits before feeding, so the bytes arrive after the disconnect has taken effect.
		Thread.sleep(100);
		try {
			// Writing may fail once the socket is closed. Either way the bytes must not reach the
			// display, so the exception is ignored.
			feed(0x83, 0xE8);
		}
		catch (IOException readerGone) {
		}
		TestSupport.waitFor(() -> true);
		// Still the 0 that tare left; 1000 would show if a reader were still running.
		assertEquals("0", reading(main));
		assertEquals(main.getString(R.string.connect), connectButton(main));
	}

	@Test
	public void liveWeightShowsOnlyValidPairs() throws Exception {
		MainActivity main = connectedMain();
		List<String> shown = new ArrayList<String>();
		((TextView) main.findViewById(R.id.reading)).addTextChangedListener(new Recorder(shown));
		// a stray low byte, dropped alone; 1296 g; a first byte below 128; 5257, over 5000; then 100 g
		feed(0x64, 0x85, 0x10, 0x05, 0x10, 0x94, 0x89, 0x80, 0x64);
		TestSupport.waitFor(() -> reading(main).equals("100"));
		// Exactly two changes were seen, so the stray, low and over-limit bytes never reached the
		// display.
		assertEquals(Arrays.asList("1296", "100"), shown);
		endLink();
	}

	@Test
	public void unitsConvertSendTheirFramesAndAreRemembered() throws Exception {
		MainActivity main = connectedMain();
		feed(0x83, 0xE8);
		TestSupport.waitFor(() -> reading(main).equals("1000"));
		assertEquals("g", unit(main));

		main.findViewById(R.id.button_unit).performClick();
		// The dialog lists five units; pickUnit clicks by index in this order.
		assertArrayEquals(new CharSequence[] {"g", "kg", "lb", "oz", "ml"},
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		// 1000 g converts to 1.000 kg, 2.2046 lb and 35.274 oz, while ml keeps the gram number.
		assertEquals("1.000 kg", pickUnit(main, 1));
		assertEquals("2.2046 lb", pickUnit(main, 2));
		assertEquals("2.2046 lb", pickUnit(main, 2));
		assertEquals("35.274 oz", pickUnit(main, 3));
		assertEquals("1000 ml", pickUnit(main, 4));
		assertEquals("1000 g", pickUnit(main, 0));
		assertEquals("2.2046 lb", pickUnit(main, 2));
		// lb picked again above and a reading shown in lb send nothing; tare marks the end
		feed(0x81, 0xF4);
		// 500 g is 1.1023 lb, shown in the unit picked last.
		TestSupport.waitFor(() -> reading(main).equals("1.1023"));
		main.findViewById(R.id.button_tare).performClick();
		// Six five-byte frames, 30 bytes, in the order sent; the last one is tare's frame, as in
		// the tare test.
		assertArrayEquals(frames("FBFBFD3C00", "FBFBFE3C00", "FBFBF93C00", "FBFBFB3C00", "FBFBFD3C00", "FBFA003C00"),
				readSink(30));
		// Ends the link before a new screen starts, so that screen gets a fresh socket.
		endLink();

		// A new screen starts in lb, the last unit picked.
		assertEquals("lb", unit(start().get()));
	}

	@Test
	public void tareZeroesSendsItsFrameAndFadesTheHint() throws Exception {
		MainActivity main = connectedMain();
		feed(0x83, 0xE8);
		TestSupport.waitFor(() -> reading(main).equals("1000"));
		TextView hint = main.findViewById(R.id.tare);

		main.findViewById(R.id.button_tare).performClick();
		// Tare zeroes the shown reading at once.
		assertEquals("0", reading(main));
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertArrayEquals(frames("FBFA003C00"), readSink(5));
		// Two and a half seconds in, the hint's alpha must be close to half.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue(hint.getAlpha() < 0.6f && hint.getAlpha() > 0.4f);
		// Five point one seconds in all, the hint must be hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		assertEquals(View.INVISIBLE, hint.getVisibility());
		endLink();
	}

	@Test
	public void disconnectByButtonAdapterOffOrDroppedLink() throws Exception {
		MainActivity main = connectedMain();
		main.findViewById(R.id.button_connect_channel).performClick();
		assertEquals(main.getString(R.string.disconnected), status(main));
		// The connect button's label goes back to Connect.
		assertEquals(main.getString(R.string.connect), ((TextView) main.findViewById(R.id.button_connect_channel)).getText().toString());
		endLink();

		// Reconnects on the same screen with the fresh socket endLink left.
		connect(main);
		adapter().disable();
		// Bluetooth is turned off and the off-state broadcast is delivered; that alone must drop
		// the connection.
		broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		assertEquals(main.getString(R.string.disconnected), status(main));
		endLink();
		// with Bluetooth off the connect button asks to turn it on
		main.findViewById(R.id.button_connect_channel).performClick();
		// With Bluetooth off, tapping connect asks the system to enable it instead of opening a
		// device list.
		IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
		// The enable request is only checked, not answered, so Bluetooth is turned back on
		// directly.
		adapter().enable();

		connect(main);
		// The scale's link dropping alone must leave the screen disconnected.
		broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter().getRemoteDevice(MAC)));
		assertEquals(main.getString(R.string.disconnected), status(main));
		endLink();
	}

	@Test
	public void failedBondOrConnectLeavesItDisconnected() throws Exception {
		adapter().enable();
		MainActivity main = start().get();
		((TextView) main.findViewById(R.id.status)).setText("");
		// the device refuses to bond
		deliverScanResult(main, R.string.bluetooth_bond_nothing);
		// Nothing here lets the bond request succeed, so the attempt must fail.
		waitForTasks();
		assertEquals(main.getString(R.string.disconnected), status(main));

		((TextView) main.findViewById(R.id.status)).setText("");
		// the scale is out of reach: its socket can't connect
		adapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(Constants.SPP_UUID).close();
		deliverScanResult(main, R.string.bluetooth_bond_bonded);
		waitForTasks();
		assertEquals(main.getString(R.string.disconnected), status(main));
		// A failed connect stores no address.
		assertNull(PreferenceManager.getDefaultSharedPreferences(main).getString("MAC_ADDR", null));
	}

	private ActivityController<MainActivity> start() {
		// Builds through setup and then waits for any AsyncTasks its start-up launched.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitForTasks();
		return controller;
	}

	/** A started main screen connected to the scale through the scan list's result. */
	private MainActivity connectedMain() {
		adapter().enable();
		MainActivity main = start().get();
		connect(main);
		return main;
	}

	private void connect(MainActivity main) {
		deliverScanResult(main, R.string.bluetooth_bond_bonded);
		// Connecting runs on the pool, so the status is polled.
		TestSupport.waitFor(() -> status(main).equals(main.getString(R.string.connected)));
	}

	/** Taps connect and hands back the scan list's pick of the scale, as DiscoveryActivity does. */
	private void deliverScanResult(MainActivity main, int bond) {
		main.findViewById(R.id.button_connect_channel).performClick();
		IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		// Extras under the keys DiscoveryActivity returns. bond is a string resource id, and its
		// text goes in BOND.
		Intent picked = new Intent().putExtra("MAC", MAC).putExtra("NAME", "Scale").putExtra("COD", "1f00")
				.putExtra("RSSI", "-60").putExtra("DEVICE_TYPE", "Classic").putExtra("BOND", main.getString(bond));
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, picked);
	}

	/** The scale ends the link; the reading task ends and a new socket is ready for the next. */
	private void endLink() throws IOException {
		// Closing the feeder ends the app's input stream, so its reading task can finish.
		feeder().close();
		waitForTasks();
		// Clears the simulated devices, so the next socket asked for MAC is a new one.
		ShadowBluetoothDevice.reset();
	}

	private void waitForTasks() {
		TestSupport.waitFor(() -> running.get() == 0);
	}

	/**
	 * Opens the unit dialog, clicks the item at index, and returns reading and unit as shown, e.g.
	 * "2.2046 lb".
	 */
	private static String pickUnit(MainActivity main, int index) {
		main.findViewById(R.id.button_unit).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		return reading(main) + " " + unit(main);
	}

	private static ShadowBluetoothSocket socket() throws IOException {
		// The same socket the app connected with: the test relies on repeated calls for MAC
		// returning one socket until endLink resets the devices.
		return shadowOf(adapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(Constants.SPP_UUID));
	}

	private static OutputStream feeder() throws IOException {
		// Bytes written here are what the app's input stream reads.
		return socket().getInputStreamFeeder();
	}

	/** The scale sends these bytes. */
	private static void feed(int... bytes) throws IOException {
		OutputStream out = feeder();
		for (int b : bytes) {
			out.write(b);
		}
		// Flushes so the app can read all the bytes at once.
		out.flush();
	}

	/** What the app sent: waits at most two seconds for count bytes, then takes any more. */
	private static byte[] readSink(int count) throws Exception {
		InputStream sink = socket().getOutputStreamSink();
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		// The deadline bounds the wait when the app sends fewer bytes than count.
		long end = System.currentTimeMillis() + 2000;
		while (sent.size() < count && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			sent.write(sink.readNBytes(sink.available()));
		}
		// A last short wait collects anything sent past count, so an extra frame makes the array
		// comparison fail.
		Thread.sleep(100);
		sent.write(sink.readNBytes(sink.available()));
		return sent.toByteArray();
	}

	private static byte[] frames(String... hex) {
		// Joins the hex strings, then parses two characters per byte: "FBFA003C00" gives five
		// bytes. If the total length is odd, its last character is left out.
		StringBuilder all = new StringBuilder();
		for (String h : hex) {
			all.append(h);
		}
		byte[] bytes = new byte[all.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(all.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	private static void broadcast(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling the main looper runs the receivers before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static BluetoothAdapter adapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String status(MainActivity main) {
		// Read from the decor view, the same way as the reading, button and unit below.
		return text(main.getWindow().getDecorView(), R.id.status);
	}

	private static String reading(MainActivity main) {
		return text(main.getWindow().getDecorView(), R.id.reading);
	}

	private static String connectButton(MainActivity main) {
		return text(main.getWindow().getDecorView(), R.id.button_connect_channel);
	}

	private static String unit(MainActivity main) {
		return text(main.getWindow().getDecorView(), R.id.unit);
	}

	/** Records each text the reading display shows. */
	private static final class Recorder implements TextWatcher {
		private final List<String> shown;

		Recorder(List<String> shown) {
			this.shown = shown;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only this callback records, once per change, with the text as it stands after the
			// change.
			shown.add(s.toString());
		}
	}
}
