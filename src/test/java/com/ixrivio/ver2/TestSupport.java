package com.ixrivio.ver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import foodserver.FoodServer;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared helpers of the tests: AsyncTasks run on real threads, so a test idles the main looper
 * until what it waits for shows.
 */
final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Starts the stand-in food database server on port 80, which the hosts file's names reach,
	 * unless it already runs; FoodServer.logLines() then gives the log lines it recorded.
	 */
	static void startFoodServer() {
		FoodServer.start();
	}

	/**
	 * Names the host's networks as a device does ("MOBILE", "WIFI"): the app's network checks read
	 * the type name, which Robolectric's default networks lack.
	 */
	static void nameNetworks() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : manager.getAllNetworkInfo()) {
			ReflectionHelpers.setField(network, "mTypeName",
					network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			}
			catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Idles the main looper until AsyncTask's pool has no task left, results delivered. */
	static void waitForTasks() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the main screen and waits for the tasks it starts (Bluetooth on). */
	static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForTasks();
		return main;
	}

	/** Row 1 of the category list asks the scanner app; its answer is handed back; the lookup ends the list. */
	static void scanBarcode(ItemSelectActivity list, String code) {
		ListView rows = list.findViewById(R.id.item_select_listview);
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Intent scan = shadowOf(list).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
		waitFor(() -> list.isFinishing());
	}
}
