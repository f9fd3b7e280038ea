/*
 * Covers start-up: the splash screen's timed hand-off to MainActivity in the saved language, the
 * licence dialog's accept, refuse and cancel paths, and the store button's link. The splash test
 * changes the default locale, so restoreLocale puts back the one captured when the test instance
 * was made.
 */
package com.ixrivio.ver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Locale before = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	@Test
	public void splashOpensMainOnceAfterAboutTwoSecondsInSavedLanguage() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("com.ixrivio.ver2_locale", "fr").commit();
		long start = System.currentTimeMillis();
		DoorActivity door = Robolectric.buildActivity(DoorActivity.class).setup().get();
		TestSupport.waitFor(() -> shadowOf(door).peekNextStartedActivity() != null);
		long elapsed = System.currentTimeMillis() - start;
		// About two seconds: at least 2000 ms, with up to 2000 ms more allowed for a slow run.
		assertTrue("after " + elapsed + " ms", elapsed >= 2000 && elapsed < 4000);
		assertEquals(MainActivity.class.getName(),
				shadowOf(door).getNextStartedActivity().getComponent().getClassName());
		// the splash is gone, so a main screen that closes itself leaves the app
		assertTrue(door.isFinishing());
		// The default locale has been switched to the saved language.
		assertEquals("fr", Locale.getDefault().getLanguage());
		// Waits well past the hand-off, so a second, late start of MainActivity would show up in
		// the check below.
		Thread.sleep(700);
		TestSupport.waitFor(() -> true);
		assertNull(shadowOf(door).getNextStartedActivity());
	}

	@Test
	public void eulaAcceptedWithBoxTickedIsNotShownAgain() {
		MainActivity first = TestSupport.startMain();
		// EulaDialog.dialog holds the dialog last shown, so comparing it across starts tells
		// whether a new one was made.
		assertTrue(EulaDialog.dialog.isShowing());
		((CheckBox) EulaDialog.dialog.findViewById(R.id.checkBox1)).setChecked(true);
		EulaDialog.dialog.findViewById(R.id.button_eula_accept).performClick();
		assertFalse(EulaDialog.dialog.isShowing());
		assertFalse(first.isFinishing());
		AlertDialog shown = EulaDialog.dialog;
		TestSupport.startMain();
		// The same object: the second start showed no new dialog.
		assertEquals(shown, EulaDialog.dialog);
	}

	@Test
	public void eulaAcceptedUntickedShowsAgainAndRefuseOrCancelCloseMain() {
		TestSupport.startMain();
		// Accepted with the box left unticked.
		EulaDialog.dialog.findViewById(R.id.button_eula_accept).performClick();
		AlertDialog shown = EulaDialog.dialog;
		MainActivity second = TestSupport.startMain();
		// A different dialog, showing: unticked acceptance is asked again on the next start.
		assertTrue(EulaDialog.dialog != shown && EulaDialog.dialog.isShowing());
		EulaDialog.dialog.findViewById(R.id.button_eula_refuse).performClick();
		assertTrue(second.isFinishing());
		MainActivity third = TestSupport.startMain();
		EulaDialog.dialog.cancel();
		// Cancelling closes main too, possibly through posted work, so the test waits for it.
		TestSupport.waitFor(() -> third.isFinishing());
	}

	@Test
	public void storeButtonOpensStorePage() {
		MainActivity main = TestSupport.startMain();
		((Button) main.findViewById(R.id.button_store)).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://www.store.example"), intent.getData());
	}
}
