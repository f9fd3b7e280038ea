package com.ixrivio.ver2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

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
}
