/*
 * Exercises the summary path end to end. Meals are recorded from scale readings on MainActivity,
 * and the summary button exports them to a text file and opens FoodDbActivity. That screen loads
 * each food's details from the food server, logs a request per food with user and position,
 * updates the daily/weekly log file and opens ReportActivity with the totals. holdNetwork blocks
 * AsyncTask's serial executor until a position fix has been given, and writeLog and log seed and
 * read the five-line log file: stamp, weekday, header, day row, week row.
 */
package com.ixrivio.ver2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import foodserver.FoodServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/**
 * Summary and report: the meal list goes to the stub food server for each food's details, one log
 * request per food is recorded there, and the totals reach the daily/weekly log and the report.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryReportTest {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, since Sunday is 1.
	 */
	private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

	private Context app;
	private LocationManager locations;

	@Before
	public void setUp() {
		// Fixes the locale for the text and number assertions below.
		Locale.setDefault(Locale.US);
		TestSupport.startFoodServer();
		TestSupport.nameNetworks();
		app = RuntimeEnvironment.getApplication();
		locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The export file's name is built from this address with dashes in place of colons.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("MAC_ADDR", "00:11:22:33:44:55").commit();
	}

	@Test
	public void summaryExportsLoadsLogsAndOpensReportWithTotals() throws Exception {
		// a device name with a space, as most phones have
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("GT-I9300");
		MainActivity main = TestSupport.startMain();
		// kcal per 100 g is 47 for the orange and 52 for the apple; the egg's values come from the
		// server.
		addMeal(main, 180, 1101, "Orange, raw", 47);
		addMeal(main, 100, 1001, "Apple, raw", 52);
		addMealByBarcode(main, 60, "2000000003023");
		Intent toDb = summary(main);
		File[] exported = new File(Environment.getExternalStorageDirectory(), "Nutriplus")
				.listFiles((dir, name) -> name.startsWith("00-11-22-33-44-55_") && name.endsWith(".txt"));
		assertEquals(1, exported.length);
		// The header, then one line per meal: name, two zero ids and grams.
		assertEquals(List.of("ITEM/SHEET_ID/ROW_ID/MASS_IN_G", "Orange, raw/0/0/180", "Apple, raw/0/0/100",
				"Egg, whole, boiled/0/0/60"), Files.readAllLines(exported[0].toPath()));

		// Longitude 2.35 and latitude 48.85 become the position in each log request.
		Intent toReport = runFoodDb(toDb, 2.35, 48.85);
		Bundle totals = toReport.getBundleExtra("Final Total Values");
		// the egg picked by barcode counts too: 60 g
		assertEquals(340, totals.getInt("total_mass"));
		// Each food's per-100 g value times grams / 100: kcal is 47 * 1.8 + 52 + 155 * 0.6 = 84.6
		// + 52 + 93 = 229.6.
		assertEquals(47 * 1.8 + 52 + 155 * 0.6, totals.getFloat("kcal"), 0.01);
		assertEquals(0.94 * 1.8 + 0.26 + 12.58 * 0.6, totals.getFloat("protein"), 0.001);
		assertEquals(86.75 * 1.8 + 85.56 + 74.62 * 0.6, totals.getFloat("water"), 0.01);
		// Only the orange and the apple add vitamin C here.
		assertEquals(53.2 * 1.8 + 4.6, totals.getFloat("vitamin_c"), 0.01);
		assertEquals(0.025 * 1.8 + 0.051 + 1.414 * 0.6, totals.getFloat("fat_polyunsaturated"), 0.001);
		// user, sheet (empty: the client drops the empty segment), longitude, latitude, food, mass
		assertTrue(FoodServer.logLines().containsAll(List.of("Samsung GT-I9300/2.35/48.85/Orange,_raw/180",
				"Samsung GT-I9300/2.35/48.85/Apple,_raw/100")));
		// Index 3 of the log is the day row; its first field is mass.
		assertEquals(340, Integer.parseInt(log().get(3).split("\\|")[0]));

		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, toReport).setup().get();
		assertEquals(report.getString(R.string.mass) + ": 340 g", text(report, R.id.summary_text1));
		// The calorie bar shows the total as an int: 229 for 229.6.
		assertEquals((int) totals.getFloat("kcal"), ((ProgressBar) report.findViewById(R.id.progressBar2)).getProgress());
	}

	@Test
	public void emptyListOpensReportAtOnceAndNoNetworkDialogClosesScreen() {
		MainActivity main = TestSupport.startMain();
		// With no meals, FoodDbActivity opens the report straight away and finishes.
		FoodDbActivity db = Robolectric.buildActivity(FoodDbActivity.class, summary(main)).setup().get();
		Intent next = shadowOf(db).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(db.isFinishing());
		fix(0, 0);

		addMeal(main, 120, 1002, "Banana, raw", 89);
		// Marks every network disconnected, so the next details load sees no connection.
		for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(false);
		}
		FoodDbActivity offline = Robolectric.buildActivity(FoodDbActivity.class, summary(main)).setup().get();
		fix(0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(offline.getString(R.string.need_internet_connection), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> offline.isFinishing());
		// Leaving through the dialog opens no report.
		assertNull(shadowOf(offline).getNextStartedActivity());
	}

	@Test
	public void reportShowsDailyAndWeeklyTotalsDetailsAndFeedback() throws Exception {
		// Today's stamp and weekday; the day row has 1000 kcal and 25 g protein, the week row 2800
		// kcal and 70 g.
		writeLog(stamp(0), DAYS[today().get(Calendar.DAY_OF_WEEK) - 1], row(500, 1000, 25), row(3500, 2800, 70));
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
		ProgressBar kcalBar = report.findViewById(R.id.progressBar2);
		assertEquals(report.getString(R.string.calorie) + ": 1000.0 kcal", text(report, R.id.summary_text2));
		// The daily calorie maximum is 2000; the weekly one is 14000, seven times that.
		assertEquals(2000, kcalBar.getMax());
		assertEquals(1000, kcalBar.getProgress());
		// Row 3 is calories: 1000 of 2000 gives 50.000 percent.
		assertEquals("50.000", detail(report, 3));

		report.findViewById(R.id.radioTab1Weekly).performClick();
		assertEquals(report.getString(R.string.calorie) + ": 2800.0 kcal", text(report, R.id.summary_text2));
		assertEquals(14000, kcalBar.getMax());
		assertEquals(2800, kcalBar.getProgress());
		assertEquals(report.getString(R.string.protein) + ": 70.0 g", text(report, R.id.summary_text3));
		report.findViewById(R.id.radioTab2Weekly).performClick();
		// Weekly, 2800 of 14000 kcal gives 20.000, and 70 g protein also giving 20.000 puts the
		// weekly protein reference at 350 g.
		assertEquals("20.000", detail(report, 3));
		assertEquals("20.000", detail(report, 4));
		report.findViewById(R.id.radioTab2Daily).performClick();
		// Daily, 25 g protein gives 50.000, so the daily reference is 50 g.
		assertEquals("50.000", detail(report, 4));

		// The third tab holds the report and e-mail buttons.
		report.getTabHost().setCurrentTab(2);
		report.findViewById(R.id.bt_report).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(report.getString(R.string.the_report_will_be_available_soon), shadowOf(dialog).getMessage().toString());
		report.findViewById(R.id.bt_email).performClick();
		Intent mail = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"feedback@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		report.findViewById(R.id.button_back).performClick();
		assertTrue(report.isFinishing());
		// a log cut short after its header shows zeros
		Files.write(logFile().toPath(), List.of(stamp(0), "Monday", "mass|water|kcal"));
		ReportActivity again = Robolectric.buildActivity(ReportActivity.class).setup().get();
		// Zeros, not an error, when the day and week rows are missing.
		assertEquals(report.getString(R.string.mass) + ": 0 g", text(again, R.id.summary_text1));
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}

	@Test
	public void withoutFixLogRequestsCarryLastKnownPositionAfterTimeout() throws Exception {
		Location last = new Location(LocationManager.GPS_PROVIDER);
		last.setLongitude(-1.5);
		last.setLatitude(47.25);
		last.setTime(System.currentTimeMillis());
		// The only position the app can use here, since no fix is ever simulated.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
		MainActivity main = TestSupport.startMain();
		addMeal(main, 50, 3001, "Milk, whole", 61);
		Intent toDb = summary(main);
		// a slow network: the food's details come after the 20 s location timeout
		CountDownLatch network = holdNetwork();
		FoodDbActivity db = Robolectric.buildActivity(FoodDbActivity.class, toDb).setup().get();
		// Sleeps past the 20 s timeout while the food's details are held back.
		Thread.sleep(20500);
		network.countDown();
		TestSupport.waitFor(() -> shadowOf(db).peekNextStartedActivity() != null);
		TestSupport.waitForTasks();
		List<String> logged = FoodServer.logLines();
		// The logged position is the last known one, because no fix came.
		assertTrue(logged.toString(), logged.contains("Robolectric/-1.5/47.25/Milk,_whole/50"));
	}

	@Test
	public void secondSummaryOfTheDayAddsToDayAndWeek() throws Exception {
		Intent toDb = oneFood();
		runFoodDb(toDb, 1, 1);
		// Runs the same 200 g meal a second time on the same day.
		runFoodDb(toDb, 1, 1);
		List<String> log = log();
		assertEquals(stamp(0), log.get(0));
		// Two runs of 200 g: the day row reads 400.
		assertEquals("400", log.get(3).split("\\|")[0]);
		// on a Monday too, the week that began today goes on
		assertEquals("400", log.get(4).split("\\|")[0]);
		// kcal is the third field: 2 * 130 * 200 / 100 = 520.
		assertEquals(130 * 4, Float.parseFloat(log.get(3).split("\\|")[2]), 0.01);
	}

	@Test
	public void anotherWeekdayRestartsDayAndWeekAddsUntilSevenDaysOn() throws Exception {
		Intent toDb = oneFood();
		Calendar yesterday = today();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		// Yesterday's stamp and weekday, with a week row already at 700 g.
		writeLog(stamp(-1), DAYS[yesterday.get(Calendar.DAY_OF_WEEK) - 1], row(100, 10, 1), row(700, 70, 7));
		runFoodDb(toDb, 1, 1);
		List<String> log = log();
		// The day row restarts at this run's 200.
		assertEquals("200", log.get(3).split("\\|")[0]);
		// The week restarts on a Monday or when yesterday fell in last year. Otherwise it adds up
		// to 700 + 200 = 900 and keeps yesterday's stamp.
		boolean restart = today().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
				|| yesterday.get(Calendar.YEAR) != today().get(Calendar.YEAR);
		assertEquals(restart ? "200" : "900", log.get(4).split("\\|")[0]);
		assertEquals(restart ? stamp(0) : stamp(-1), log.get(0));

		// seven days on is the same weekday, but neither the day nor the week goes on
		writeLog(stamp(-7), DAYS[today().get(Calendar.DAY_OF_WEEK) - 1], row(100, 10, 1), row(700, 70, 7));
		runFoodDb(toDb, 1, 1);
		// Stamp, day mass and week mass after the run.
		assertEquals(List.of(stamp(0), "200", "200"), List.of(log().get(0), log().get(3).split("\\|")[0], log().get(4).split("\\|")[0]));
	}

	@Test
	public void newYearRestartsWeek() throws Exception {
		Intent toDb = oneFood();
		Calendar now = today();
		// Last year's same day of year with today's weekday, so only the year tells it apart.
		writeLog((now.get(Calendar.YEAR) - 1) + "|" + now.get(Calendar.DAY_OF_YEAR),
				DAYS[now.get(Calendar.DAY_OF_WEEK) - 1], row(0, 0, 0), row(700, 70, 7));
		runFoodDb(toDb, 1, 1);
		assertEquals(stamp(0), log().get(0));
		// The new year restarts the week at 200 instead of 700 + 200.
		assertEquals("200", log().get(4).split("\\|")[0]);
	}

	/** The scale shows grams; record adds the row, tapping it picks the food as ItemSelectActivity answers. */
	private static void addMeal(MainActivity main, int grams, double foodId, String name, float kcalPer100g) {
		Intent pick = recordAndTap(main, grams);
		// Extras under the keys ItemSelectActivity answers with.
		Intent picked = new Intent().putExtra("selected_item_name", name).putExtra("selected_item_food_id", foodId)
				.putExtra("selected_item_name_kcalorie_per_100g", kcalPer100g).putExtra("selected_item_index", 0);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
	}

	/** As addMeal, but the food is scanned: the category list's scan row, the scanner app answering the code. */
	private static void addMealByBarcode(MainActivity main, int grams, String code) {
		Intent pick = recordAndTap(main, grams);
		ItemSelectActivity categories = Robolectric.buildActivity(ItemSelectActivity.class, pick).setup().get();
		// Waits until the category list has loaded more than two items before scanning.
		TestSupport.waitFor(() -> categories.items.size() > 2);
		TestSupport.scanBarcode(categories, code);
		shadowOf(main).receiveResult(pick, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
	}

	/** The scale shows grams, record adds the row and a tap on it asks ItemSelectActivity for its food. */
	private static Intent recordAndTap(MainActivity main, int grams) {
		// Message 14 carries the grams in arg1; the handler handles it later, so rawReading is
		// polled.
		main.handler.obtainMessage(14, grams, 0).sendToTarget();
		TestSupport.waitFor(() -> main.rawReading == grams);
		main.findViewById(R.id.button_record).performClick();
		ListView list = main.findViewById(R.id.listview);
		// The last row is the one just recorded.
		int position = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(ItemSelectActivity.class.getName(), pick.getComponent().getClassName());
		return pick;
	}

	private static Intent summary(MainActivity main) {
		main.findViewById(R.id.button_summary).performClick();
		Intent toDb = shadowOf(main).getNextStartedActivity();
		assertEquals(FoodDbActivity.class.getName(), toDb.getComponent().getClassName());
		return toDb;
	}

	/** A meal of 200 g of cooked rice (130 kcal per 100 g), as the summary button hands it on. */
	private Intent oneFood() {
		MainActivity main = TestSupport.startMain();
		addMeal(main, 200, 2002, "Rice, white, cooked", 130);
		return summary(main);
	}

	/** Runs FoodDbActivity with a position fix before the details load; returns the report's intent. */
	private Intent runFoodDb(Intent toDb, double longitude, double latitude) {
		CountDownLatch network = holdNetwork();
		FoodDbActivity db = Robolectric.buildActivity(FoodDbActivity.class, toDb).setup().get();
		// The fix comes while the details are still held, so it is in place first.
		fix(longitude, latitude);
		network.countDown();
		TestSupport.waitFor(() -> shadowOf(db).peekNextStartedActivity() != null);
		// The report intent can appear before the remaining tasks, such as logging, have finished.
		TestSupport.waitForTasks();
		Intent next = shadowOf(db).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(db.isFinishing());
		return next;
	}

	/** Holds AsyncTask's serial executor, which the loaders use, until the latch is counted down. */
	private static CountDownLatch holdNetwork() {
		CountDownLatch network = new CountDownLatch(1);
		// Queued first, this blocking job keeps the later serial tasks waiting until countDown.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				network.await();
			}
			catch (InterruptedException e) {
				// An interrupt fails the run rather than releasing the queue silently.
				throw new AssertionError(e);
			}
		});
		return network;
	}

	private void fix(double longitude, double latitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		location.setTime(System.currentTimeMillis());
		// Delivers the fix to the app's location listeners.
		shadowOf(locations).simulateLocation(location);
		TestSupport.waitFor(() -> true);
	}

	private static Calendar today() {
		return Calendar.getInstance();
	}

	private static String stamp(int daysFromToday) {
		Calendar day = today();
		day.add(Calendar.DAY_OF_YEAR, daysFromToday);
		// "year|day of year". For example, -1 on 1 January gives last year's final day, since add
		// rolls the year.
		return day.get(Calendar.YEAR) + "|" + day.get(Calendar.DAY_OF_YEAR);
	}

	/** A log row: mass, water 0, kcal, protein, then zeros (22 fields). */
	private static String row(int mass, float kcal, float protein) {
		// Four leading fields plus 18 copies of "|0.0" make 22; the float fields print as, for
		// example, 1000.0.
		return mass + "|0.0|" + kcal + "|" + protein + "|0.0".repeat(18);
	}

	private static File logFile() {
		return new File(new File(Environment.getExternalStorageDirectory(), "Nutriplus"), "com.ixrivio.ver2_daily_weekly");
	}

	private static void writeLog(String stamp, String weekday, String day, String week) throws Exception {
		logFile().getParentFile().mkdirs();
		// Index 3 is the day row and index 4 the week row, as log() reads them.
		Files.write(logFile().toPath(), List.of(stamp, weekday, "mass|water|kcal", day, week));
	}

	private static List<String> log() throws Exception {
		return Files.readAllLines(logFile().toPath());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The percent column of a row of the details list (0 is its header, 3 calories, 4 protein). */
	private static String detail(ReportActivity report, int row) {
		ListView list = report.findViewById(R.id.listview222);
		// Each row is a map, and its "Third" entry is the percent text.
		return (String) ((HashMap) list.getAdapter().getItem(row)).get("Third");
	}
}
