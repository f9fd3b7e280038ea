/*
 * Each test runs against a fresh GreenMail SMTP server on a free port; its host and port reach the
 * mail code through JavaMail system properties, which are cleared afterwards. Tests build screens
 * by hand from the intents Robolectric records, fill the forms, find Submit by its label and then
 * read the messages the server received. Sending runs off the UI thread, so submit waits for the
 * result toast before any mail is checked. The photo test registers a back camera with
 * ShadowCamera and follows TakePhotoActivity's result back to the main screen's share chooser.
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
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/**
 * Mail and photos: the request forms and the data mail go to a GreenMail SMTP server on this
 * machine; the photos come from Robolectric's camera.
 */
@RunWith(RobolectricTestRunner.class)
public class MailPhotoTest {

	private GreenMail smtp;

	@Before
	public void startSmtp() throws Exception {
		TestSupport.nameNetworks();
		int port;
		// Port 0 lets the system choose a free port; the socket is closed at once so that
		// GreenMail can bind to the port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		// Set after the server starts, so the app's mail code connects to it; stopSmtp clears
		// them.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(port));
		// The accounts the app logs in with.
		smtp.setUser("service@mail.example", "service@mail.example", System.getProperty("mail.service.password"));
		smtp.setUser("sender@mail.example", "sender@mail.example", System.getProperty("mail.sender.password"));
	}

	@After
	public void stopSmtp() {
		smtp.stop();
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
	}

	@Test
	public void newCategoryRequestIsMailed() throws Exception {
		ItemSelectActivity list = categories();
		// Position 0 of the category list is the new-category entry.
		tap(list, 0);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(NewCategoryOrItemActivity.class.getName(), started.getComponent().getClassName());

		NewCategoryOrItemActivity form = Robolectric.buildActivity(NewCategoryOrItemActivity.class, started).setup().get();
		fill(form, "ann@user.example", "Smoothies");
		submit(form);

		MimeMessage[] mails = smtp.getReceivedMessages();
		// Exactly one mail, to the service account, with the sender's address in the subject and
		// the form fields as labelled blocks.
		assertEquals(1, mails.length);
		assertEquals("[Nutriplus] New Category From ann@user.example", mails[0].getSubject());
		assertEquals("service@mail.example", mails[0].getAllRecipients()[0].toString());
		String body = GreenMailUtil.getWholeMessage(mails[0]);
		// Each label is followed by CRLF, the line ending of SMTP text.
		assertTrue(body.contains("Sender:\r\nann@user.example"));
		assertTrue(body.contains("Description:\r\nSmoothies"));
		assertEquals(form.getString(R.string.email_sent_successfully), ShadowToast.getTextOfLatestToast());
		// A successful send closes the form.
		assertTrue(form.isFinishing());
	}

	@Test
	public void newItemRequestNamesTheCategory() throws Exception {
		ItemSelectActivity list = categories();
		// Position 2 is Fruits; its new-item form mails a subject that names that category.
		tap(list, 2);
		Intent fruits = shadowOf(list).getNextStartedActivity();
		ItemSelectActivity2 list2 = Robolectric.buildActivity(ItemSelectActivity2.class, fruits).setup().get();
		TestSupport.waitForTasks();
		tap(list2, 0);
		Intent started = shadowOf(list2).getNextStartedActivity();

		NewCategoryOrItemActivity form = Robolectric.buildActivity(NewCategoryOrItemActivity.class, started).setup().get();
		// The item form labels its field with the item-description string, not the category one.
		assertEquals(form.getString(R.string.item_description), ((TextView) form.findViewById(R.id.tv_description)).getText().toString());
		fill(form, "bob@user.example", "Dragon fruit");
		submit(form);

		assertEquals("[Nutriplus] New Fruits Item From bob@user.example", smtp.getReceivedMessages()[0].getSubject());
		assertTrue(form.isFinishing());
	}

	@Test
	public void requestWithoutNetworkShowsTheNotice() {
		NewCategoryOrItemActivity form = categoryForm();
		ConnectivityManager manager = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network is marked disconnected, so the form's check fails before any mail goes
		// out.
		for (NetworkInfo network : manager.getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		fill(form, "ann@user.example", "Smoothies");
		button(form, "Submit").performClick();

		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(form.getString(R.string.need_internet_connection), shadowOf(notice).getMessage().toString());
		assertEquals(0, smtp.getReceivedMessages().length);
		// After the notice the form stays open.
		assertFalse(form.isFinishing());
	}

	@Test
	public void refusedRequestKeepsTheForm() {
		// Resetting the service account's password after startSmtp makes the server refuse the
		// app's login.
		smtp.setUser("service@mail.example", "service@mail.example", "another password");
		NewCategoryOrItemActivity form = categoryForm();
		fill(form, "ann@user.example", "Smoothies");
		submit(form);

		assertEquals(form.getString(R.string.email_is_not_sent_successfully), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// The typed text is kept for another try.
		assertEquals("Smoothies", ((EditText) form.findViewById(R.id.et_description)).getText().toString());
	}

	@Test
	public void unknownBarcodePhotosAreOfferedByMail() throws Exception {
		MainActivity main = mainWithUnknownBarcode("4006381333931");
		// mainWithUnknownBarcode leaves the offer dialog showing; the neutral button accepts it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Idles the main looper so the work started by the click runs.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult photoRequest = shadowOf(main).getNextStartedActivityForResult();
		// Cleared so that getNextStartedActivity later returns the chooser, not this photo
		// request.
		shadowOf(main).clearNextStartedActivities();
		assertEquals(MainActivity.REQUEST_TAKE_PHOTO_2, photoRequest.requestCode);
		assertEquals("4006381333931", photoRequest.intent.getStringExtra(Constants.EXTRA_FOOD_PHOTO_NUMBER));
		assertEquals(TakePhotoActivity.class.getName(), photoRequest.intent.getComponent().getClassName());

		// Registers a back-facing camera with id 0 before TakePhotoActivity starts.
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class, photoRequest.intent).setup().get();
		photo.findViewById(R.id.button_capture).performClick();
		// The 1.1 s pause separates the two shots; the end of the test requires two distinct
		// files.
		Thread.sleep(1100);
		photo.findViewById(R.id.button_capture).performClick();
		assertTrue(photo.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());

		// The photo result makes main open a share chooser whose wrapped mail intent carries the
		// barcode as its subject and both photos as streams.
		shadowOf(main).receiveResult(photoRequest.intent, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("4006381333931", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		ArrayList<Uri> photos = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, photos.size());
		// Each photo must be a .jpg that exists in this folder under the public Pictures
		// directory.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "NutriplusToSend");
		for (Uri uri : photos) {
			File file = new File(uri.getPath());
			assertEquals(folder, file.getParentFile());
			assertTrue(file.getName().endsWith(".jpg") && file.exists());
		}
		// The two Uris differ, so the second shot did not overwrite the first.
		assertFalse(photos.get(0).equals(photos.get(1)));
	}

	@Test
	public void noThanksTakesNoPhotos() {
		MainActivity main = mainWithUnknownBarcode("4006381333931");
		// The negative button declines: nothing is started and main stays open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void dataMailCarriesTheSavedFiles() throws Exception {
		// One data file and one image file, sharing the base name built from the saved values.
		File data = savedFile(".txt");
		File image = savedFile(".jpg");
		EmailActivity screen = dataMailScreen();
		assertEquals("ann@user.example", ((EditText) screen.findViewById(R.id.et_email)).getText().toString());
		submit(screen);

		MimeMessage[] mails = smtp.getReceivedMessages();
		// Two mails: the developer's has three parts, the body plus the files, and must mention
		// the data file; the user's has the body and the image.
		assertEquals(2, mails.length);
		assertEquals("[Nutriplus] NFT Data From ann@user.example", mails[0].getSubject());
		assertEquals("developer@mail.example", mails[0].getAllRecipients()[0].toString());
		assertEquals(3, ((Multipart) mails[0].getContent()).getCount());
		assertTrue(GreenMailUtil.getWholeMessage(mails[0]).contains(data.getName()));
		assertEquals("[Nutriplus] Nutrition Facts Table", mails[1].getSubject());
		assertEquals("ann@user.example", mails[1].getAllRecipients()[0].toString());
		Multipart clientParts = (Multipart) mails[1].getContent();
		assertEquals(2, clientParts.getCount());
		assertEquals(image.getName(), clientParts.getBodyPart(1).getFileName());
		assertEquals(screen.getString(R.string.email_sent_successfully), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void dataMailGoesWithoutAMissingFile() throws Exception {
		File data = savedFile(".txt");
		EmailActivity screen = dataMailScreen();
		submit(screen);

		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(2, mails.length);
		Multipart developerParts = (Multipart) mails[0].getContent();
		// Without the image, the developer's mail has the body and the data file only, and the
		// user's mail has only its body.
		assertEquals(2, developerParts.getCount());
		assertEquals(data.getName(), developerParts.getBodyPart(1).getFileName());
		assertEquals(1, ((Multipart) mails[1].getContent()).getCount());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void failedDataMailShowsNotSent() throws Exception {
		savedFile(".txt");
		// Stopping the server before submit makes the send fail.
		smtp.stop();
		EmailActivity screen = dataMailScreen();
		submit(screen);

		assertEquals(screen.getString(R.string.email_is_not_sent_successfully), ShadowToast.getTextOfLatestToast());
		// On failure the screen stays open.
		assertFalse(screen.isFinishing());
	}

	/** Saves the address and the scale's file names as the main screen does, and writes one file. */
	private static File savedFile(String suffix) throws Exception {
		// The file name below matches these saved values: the address with colons turned to
		// dashes, an underscore, then the NFT_DATE value.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("NFT_EMAIL", "ann@user.example")
				.putString("MAC_ADDR", "00:11:22:33:44:55")
				.putString("NFT_DATE", "20240501").commit();
		File folder = new File(Environment.getExternalStorageDirectory(), "Nutriplus");
		folder.mkdirs();
		File file = new File(folder, "00-11-22-33-44-55_20240501" + suffix);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("saved".getBytes("UTF-8"));
		}
		return file;
	}

	/** The data-mail screen as the main screen's menu item opens it. */
	private static EmailActivity dataMailScreen() {
		// The send_data menu item opens EmailActivity, whose address field comes filled from
		// NFT_EMAIL.
		MainActivity main = TestSupport.startMain();
		shadowOf(main).clickMenuItem(R.id.send_data);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(EmailActivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(EmailActivity.class, opened).setup().get();
	}

	/** The category list as the main screen opens it, loaded from the food server. */
	private static ItemSelectActivity categories() {
		TestSupport.startFoodServer();
		// Built without an intent, since these tests need only its loaded list.
		ItemSelectActivity list = Robolectric.buildActivity(ItemSelectActivity.class).setup().get();
		TestSupport.waitForTasks();
		return list;
	}

	private static void tap(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.item_select_listview);
		// Waits until the row exists as a child; getChildAt takes the raw index, so this assumes
		// no rows are scrolled off.
		TestSupport.waitFor(() -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	private static NewCategoryOrItemActivity categoryForm() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCategoryOrItemActivity.class);
		intent.putExtra("CategoryOrItem", "category");
		return Robolectric.buildActivity(NewCategoryOrItemActivity.class, intent).setup().get();
	}

	private static void fill(Activity form, String address, String description) {
		((EditText) form.findViewById(R.id.et_email)).setText(address);
		((EditText) form.findViewById(R.id.et_description)).setText(description);
	}

	/** Taps Submit and waits for the toast that tells how the sending, off the UI thread, went. */
	private static void submit(Activity form) {
		// Submit is found by its label, so a change to that label breaks the lookup.
		button(form, "Submit").performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/** The button of the screen that carries the given word. */
	private static Button button(Activity activity, String word) {
		return find(activity.getWindow().getDecorView(), word);
	}

	/**
	 * Depth-first: returns the first Button whose text equals the word exactly, or null when none
	 * does.
	 */
	private static Button find(View view, String word) {
		if (view instanceof Button && word.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), word);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The main screen after a scanned barcode came back from the food list as unknown. */
	private static MainActivity mainWithUnknownBarcode(String barcode) {
		// Records with no reading, taps row 1 and answers the food request with
		// RESULT_FOOD_NOT_FOUND and the barcode, as the list screen would.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitForTasks();
		main.findViewById(R.id.button_record).performClick();
		// Waits for the recorded row to appear below the header.
		TestSupport.waitFor(() -> main.listView.getChildCount() > 1);
		main.listView.performItemClick(main.listView.getChildAt(1), 1, main.listView.getItemIdAtPosition(1));
		Intent foodRequest = shadowOf(main).getNextStartedActivityForResult().intent;
		// Cleared so that the next started activity is whatever the offer dialog starts.
		shadowOf(main).clearNextStartedActivities();
		assertEquals(ItemSelectActivity.class.getName(), foodRequest.getComponent().getClassName());
		shadowOf(main).receiveResult(foodRequest, MainActivity.RESULT_FOOD_NOT_FOUND,
				new Intent().putExtra(Constants.EXTRA_FOOD_BARCODE, barcode));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertTrue(shadowOf(offer).getMessage().toString().contains(barcode));
		return main;
	}
}
