/*
 * Each test starts the stub food server and a fresh MainActivity, then moves between screens by
 * hand. Robolectric records the intent a screen starts, the test builds the next activity from it,
 * taps list rows, and passes results back with receiveResult, since nothing travels between
 * activities on its own here. Meal rows are read by asking mealAdapter for a new view, so checks
 * see the adapter's data rather than whatever the ListView has laid out. Weights enter as handler
 * messages. The request field links openCategories to the later receiveResult calls, so
 * openCategories must run before a result is handed back.
 */
package com.ixrivio.ver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Meal list and food selection, driven from the main screen against the stand-in food server
 * (stubs/foodserver/foods.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class FoodSelectionTest {

	private MainActivity main;
	/** The intent with which the main screen opened the categories. */
	private Intent request;
	/**
	 * Captured when the test object is built, so restoreLocale can put back the default whatever a
	 * test changes.
	 */
	private final Locale before = Locale.getDefault();

	@Before
	public void startMain() {
		// Started before the activity so that anything it asks for during setup finds the server;
		// waitForTasks then lets that work finish.
		TestSupport.startFoodServer();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitForTasks();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	@Test
	public void recordAddsRowForWeightOnScale() {
		record(250);
		// Two rows: the header at position 0 plus the one recorded, which is why meal rows start
		// at 1.
		assertEquals(2, main.rows.size());
		assertEquals("1", text(mealRow(1), R.id.FirstText));
		// No food has been picked yet, so the name column is empty.
		assertEquals("250 g", text(mealRow(1), R.id.SecondText));
		assertEquals("", text(mealRow(1), R.id.ThirdText));
		// The header row picks nothing.
		tap(main.listView, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void foodPickedFromCategoryFillsTappedRow() {
		record(180);
		ItemSelectActivity list = openCategories();
		// The two fixed entries, new category and barcode scan, come first, so the server's
		// categories sit at positions 2, 3 and 4.
		assertEquals(List.of(main.getString(R.string.new_category), main.getString(R.string.scan_barcode),
				"Fruits", "Bread and grains", "Dairy and eggs"), names(list.items));

		// Position 3 is Bread and grains.
		tap(listOf(list), 3);
		Intent foods = shadowOf(list).getNextStartedActivity();
		ItemSelectActivity2 list2 = Robolectric.buildActivity(ItemSelectActivity2.class, foods).setup().get();
		// The foods load in the background; more than one entry means they have been added after
		// the fixed New item row.
		TestSupport.waitFor(() -> list2.displayItems.size() > 1);
		assertEquals(List.of(main.getString(R.string.new_item), "Bread, whole wheat", "Rice, white, cooked"),
				names(list2.displayItems));
		// Picks Bread, whole wheat.
		tap(listOf(list2), 1);

		// The pick goes back through the category screen, which must forward it to main.
		Intent picked = handBack(list, foods, list2);
		shadowOf(main).receiveResult(request, shadowOf(list).getResultCode(), picked);
		assertEquals("Bread, whole wheat", text(mealRow(1), R.id.ThirdText));
		// 450.00 kcal for 180 g works out to 2.5 kcal per gram; the expected text depends on the
		// stub data and on the weight recorded above.
		assertEquals("450.00 kcal", text(mealRow(1), R.id.FourthText));
	}

	@Test
	public void subcategoryWheelAndFoodsReturnThroughEveryScreen() {
		record(180);
		ItemSelectActivity list = openCategories();
		tap(listOf(list), 2);
		Intent fruits = shadowOf(list).getNextStartedActivity();
		ItemSelectActivity2 list2 = Robolectric.buildActivity(ItemSelectActivity2.class, fruits).setup().get();
		TestSupport.waitFor(() -> list2.displayItems.size() > 1);
		// Names marked with ** are subcategories; Citrus fruits sits at position 1, before the
		// plain foods.
		assertEquals(List.of(main.getString(R.string.new_item), "**Citrus fruits", "Apple, raw", "Banana, raw"),
				names(list2.displayItems));

		// "New item" names the category the screen was opened for.
		tap(listOf(list2), 0);
		assertEquals("Fruits", shadowOf(list2).getNextStartedActivity().getStringExtra("FoodCategory"));

		// Dragging the wheel up selects the row of the name it then shows.
		WheelView wheel = wheelOf(list2);
		// A 70-pixel upward drag, sent as down, move and up events.
		drag(wheel, -70);
		// After drag idles the looper, the wheel must no longer be scrolling.
		assertFalse(list2.scrolling);
		assertTrue(wheel.getCurrentItem() > 0);
		// List positions run one ahead of wheel indexes: wheel item 0 matches list position 1,
		// after the New item row.
		assertEquals(wheel.getCurrentItem() + 1, listOf(list2).getSelectedItemPosition());

		tap(listOf(list2), 1);
		Intent citrus = shadowOf(list2).getNextStartedActivity();
		// The subcategory id travels as a double extra; 11.0 is the id the stub data gives Citrus
		// fruits.
		assertEquals(11.0, citrus.getDoubleExtra(Constants.EXTRA_SELECTED_ITEM_SUBCATEGORY_ID, 0), 0);
		ItemSelectActivity3 list3 = Robolectric.buildActivity(ItemSelectActivity3.class, citrus).setup().get();
		TestSupport.waitFor(() -> list3.displayItems.size() > 1);
		assertEquals(List.of(main.getString(R.string.new_item), "Orange, raw", "Lemon, raw"), names(list3.displayItems));
		tap(listOf(list3), 0);
		// On the third screen New item names the subcategory, with its ** mark kept.
		assertEquals("**Citrus fruits", shadowOf(list3).getNextStartedActivity().getStringExtra("FoodCategory"));
		// Picks Orange, raw.
		tap(listOf(list3), 1);

		// The result climbs back up: third screen to second, second to first, then first to main;
		// each screen must finish and pass the same intent upward.
		handBack(list2, citrus, list3);
		Intent picked = handBack(list, fruits, list2);
		shadowOf(main).receiveResult(request, shadowOf(list).getResultCode(), picked);
		assertEquals("Orange, raw", text(mealRow(1), R.id.ThirdText));
		// 84.60 kcal for 180 g is 0.47 kcal per gram.
		assertEquals("84.60 kcal", text(mealRow(1), R.id.FourthText));
	}

	@Test
	public void knownBarcodeFillsRowAndUnknownOffersToSubmit() {
		record(180);
		ItemSelectActivity list = openCategories();
		// A known code fills row 1 straight from the scan, without going through the category
		// lists.
		TestSupport.scanBarcode(list, "2000000002019");
		shadowOf(main).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("Bread, whole wheat", text(mealRow(1), R.id.ThirdText));
		assertEquals("450.00 kcal", text(mealRow(1), R.id.FourthText));

		list = openCategories();
		TestSupport.scanBarcode(list, "1234567890123");
		// An unknown code ends the list with RESULT_FOOD_NOT_FOUND; main then offers to submit it,
		// and the offer's message must quote the code.
		assertEquals(MainActivity.RESULT_FOOD_NOT_FOUND, shadowOf(list).getResultCode());
		shadowOf(main).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertTrue(shadowOf(offer).getMessage().toString().contains("1234567890123"));
	}

	@Test
	public void failedLoadShowsErrorAndCloses() {
		// A category id that the stub data lacks, so the foods load fails.
		Intent unknown = new Intent(main, ItemSelectActivity2.class)
				.putExtra(Constants.EXTRA_SELECTED_ITEM_CATEGORY, "None").putExtra(Constants.EXTRA_SELECTED_ITEM_CATEGORY_ID, 99.0)
				.putExtra(Constants.EXTRA_LOCALE, "en");
		ItemSelectActivity2 list2 = Robolectric.buildActivity(ItemSelectActivity2.class, unknown).setup().get();
		TestSupport.waitFor(() -> list2.isFinishing());
		assertEquals(main.getString(R.string.database_loading_error), ShadowToast.getTextOfLatestToast());

		Intent unknownSub = new Intent(main, ItemSelectActivity3.class)
				.putExtra(Constants.EXTRA_SELECTED_ITEM_SUBCATEGORY_ID, 99.0).putExtra(Constants.EXTRA_LOCALE, "en");
		ItemSelectActivity3 list3 = Robolectric.buildActivity(ItemSelectActivity3.class, unknownSub).setup().get();
		TestSupport.waitFor(() -> list3.isFinishing());
		// The subcategory screen reports its failed load with the internet notice, not the loading
		// error.
		assertEquals(main.getString(R.string.need_internet_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkTheListAsksAndOkCloses() {
		ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the list finds no connection.
		shadowOf(manager).setActiveNetworkInfo(null);
		// Offline no categories arrive, so openCategories can only return through its
		// progressDialog == null case.
		ItemSelectActivity list = openCategories();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.need_internet_connection), shadowOf(dialog).getMessage().toString());
		// OK on the notice closes the list screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> true);
		assertTrue(list.isFinishing());
	}

	@Test
	public void deleteRemovesTappedRowsAndRenumbers() {
		record(100);
		record(200);
		record(300);
		// The first press enters select mode, where tapping rows marks them in red instead of
		// opening categories; the second press deletes the marked rows.
		main.findViewById(R.id.button_delete).performClick();
		// Rows 1 to 3 hold 100, 200 and 300 g; rows 3 and 1 are marked.
		tap(main.listView, 3);
		tap(main.listView, 1);
		assertEquals(Color.RED, ((TextView) mealRow(3).findViewById(R.id.SecondText)).getCurrentTextColor());
		assertEquals(Color.RED, ((TextView) mealRow(1).findViewById(R.id.SecondText)).getCurrentTextColor());
		main.findViewById(R.id.button_delete).performClick();
		assertEquals(2, main.rows.size());
		assertEquals("1", text(mealRow(1), R.id.FirstText));
		// Rows 1 and 3 are gone, so the 200 g row is now numbered 1.
		assertEquals("200 g", text(mealRow(1), R.id.SecondText));

		// Cancel (the clear button in select mode) removes nothing.
		main.findViewById(R.id.button_delete).performClick();
		tap(main.listView, 1);
		main.findViewById(R.id.button_clear).performClick();
		assertEquals(2, main.rows.size());
		// selectMode 0 is the normal mode that the list returns to after cancel.
		assertEquals(0, main.selectMode);
	}

	@Test
	public void clearAsksFirstAndOkEmptiesTheList() {
		record(100);
		record(200);
		main.findViewById(R.id.button_clear).performClick();
		// The negative button keeps the rows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> true);
		// Three rows: the header plus the two recorded.
		assertEquals(3, main.rows.size());
		main.findViewById(R.id.button_clear).performClick();
		// The neutral button empties the list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		TestSupport.waitFor(() -> true);
		assertEquals(1, main.rows.size());
		// Only the header remains, with # in its first column.
		assertEquals("#", text(mealRow(0), R.id.FirstText));
	}

	@Test
	public void chosenLanguageIsSavedRestartsMainAndGoesWithFoodRequests() {
		shadowOf(main).clickMenuItem(R.id.change_language);
		Intent languages = shadowOf(main).getNextStartedActivity();
		LanguageChangeActivity chooser = Robolectric.buildActivity(LanguageChangeActivity.class, languages).setup().get();
		// Twelve languages are offered; position 4 is saved as fr.
		assertEquals(12, listOf(chooser).getCount());
		tap(listOf(chooser), 4);
		assertTrue(chooser.isFinishing());
		assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("com.ixrivio.ver2_locale", null));
		shadowOf(main).receiveResult(languages, shadowOf(chooser).getResultCode(), null);
		// Main restarts itself: it finishes and starts a new MainActivity.
		assertTrue(main.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		ItemSelectActivity list = openCategories();
		tap(listOf(list), 2);
		// The category list passes fr as the locale extra on to the foods screen.
		assertEquals("fr", shadowOf(list).getNextStartedActivity().getStringExtra(Constants.EXTRA_LOCALE));
	}

	/** The scale's session reports the weight, then the record button is pressed. */
	private void record(int grams) {
		// Sends what 14 with the grams as arg1 to the main handler, then waits until the activity
		// holds them as rawReading, so the record button captures that weight.
		main.handler.obtainMessage(14, grams, 0).sendToTarget();
		TestSupport.waitFor(() -> main.rawReading == grams);
		main.findViewById(R.id.button_record).performClick();
	}

	/** Taps meal row 1 (recording one first if there is none) and opens the categories it asks for. */
	private ItemSelectActivity openCategories() {
		// Row 0 is the header, so fewer than two rows means there is no meal row to tap.
		if (main.rows.size() < 2) {
			record(100);
		}
		tap(main.listView, 1);
		// Kept in request so later receiveResult calls can name the intent main started.
		request = shadowOf(main).getNextStartedActivity();
		assertEquals(ItemSelectActivity.class.getName(), request.getComponent().getClassName());
		ItemSelectActivity list = Robolectric.buildActivity(ItemSelectActivity.class, request).setup().get();
		// Online, it waits for the server's categories.
		TestSupport.waitFor(() -> list.items.size() > 2 || list.progressDialog == null);
		return list;
	}

	/** Hands the finished screen's result to the one that opened it; returns what that one sends back. */
	private static Intent handBack(Activity opener, Intent request, Activity finished) {
		// Checks that the finished screen closed with OK, feeds its result to the opener, and
		// requires the opener to finish with that very intent; Intent does not override equals, so
		// assertEquals checks identity here.
		assertTrue(finished.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
		shadowOf(opener).receiveResult(request, Activity.RESULT_OK, shadowOf(finished).getResultIntent());
		assertTrue(opener.isFinishing());
		assertEquals(shadowOf(finished).getResultIntent(), shadowOf(opener).getResultIntent());
		return shadowOf(opener).getResultIntent();
	}

	private static ListView listOf(Activity activity) {
		// All list screens use the same list view id.
		return (ListView) activity.findViewById(R.id.item_select_listview);
	}

	private static WheelView wheelOf(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The wheel is taken to be the last child added to the content frame.
		return (WheelView) content.getChildAt(content.getChildCount() - 1);
	}

	private static void tap(ListView list, int position) {
		TestSupport.waitFor(() -> true);
		// getChildAt counts from the first visible row, so the position is shifted; the waitFor
		// before it lets the list lay out first.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static void drag(View view, float dy) {
		// All three events share one down time; move and up come 50 ms apart.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
		// lets the list lay out its new selection
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private View mealRow(int position) {
		// A new row view from the adapter, with no recycled view passed in, shows the adapter's
		// current data for that position.
		return main.mealAdapter.getView(position, null, main.listView);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Names in list order, for comparing with the expected lists.
	 */
	private static List<String> names(ArrayList<FoodItem2> items) {
		List<String> names = new ArrayList<String>();
		for (FoodItem2 item : items) {
			names.add(item.getName());
		}
		return names;
	}
}
