/*
 * A single Robolectric test that runs the app's start path end to end and prints what it finds
 * rather than asserting. It uses TestSupport to start the food server and to wait on background
 * work, and a GreenMail SMTP server on the fixed port 3025, whose address reaches the mail code
 * through system properties. Robolectric shadows catch the intent the splash starts, and that
 * intent builds MainActivity. The screen is then walked recursively by print and drawn into a PNG
 * file.
 */
package com.ixrivio.ver2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): Robolectric is the host. It starts the stub food server and an SMTP server
 * on this machine, launches DoorActivity as the launcher would, lets the splash hand over to
 * MainActivity, prints what the screen shows and writes target/start-screen.png. Not part of the
 * test run: `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestSupport.startFoodServer();
		// The port is fixed, so the run fails if 3025 is taken; both accounts take their passwords
		// from JVM system properties.
		GreenMail smtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
		smtp.setUser("sender@mail.example", "sender@mail.example", System.getProperty("mail.sender.password"));
		smtp.setUser("service@mail.example", "service@mail.example", System.getProperty("mail.service.password"));
		smtp.start();
		// Standard JavaMail keys, pointing mail at the local GreenMail server.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", "3025");

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.ixrivio.ver2", DoorActivity.class.getName());
		DoorActivity door = Robolectric.buildActivity(DoorActivity.class, launch).setup().get();
		System.out.println("Splash: " + door.getClass().getSimpleName());
		// The splash starts MainActivity some time after setup, so this polls until Robolectric
		// has recorded a started activity; that intent is then used to build MainActivity.
		TestSupport.waitFor(() -> shadowOf(door).peekNextStartedActivity() != null);
		Intent next = shadowOf(door).getNextStartedActivity();

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// A condition that is already true makes waitFor return after its own settling step; the
		// sleep and a second call give work started during setup a second chance to finish before
		// the screen is read.
		TestSupport.waitFor(() -> true);
		Thread.sleep(500);
		TestSupport.waitFor(() -> true);

		View screen = main.getWindow().getDecorView();
		System.out.println("Screen: " + main.getClass().getSimpleName());
		print(screen, "  ");
		// Only the latest dialog is printed, and only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog on top:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		File png = new File("target/start-screen.png");
		// mkdirs creates target/ if needed; the bitmap takes the decor view's laid-out size, and
		// createBitmap rejects a zero width or height.
		png.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality argument has no effect for lossless PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
		smtp.stop();
	}

	/**
	 * Prints a depth-first outline: an invisible view is skipped with its whole subtree, any
	 * TextView (Buttons and EditTexts included, as subclasses) shows its text, and the children of
	 * a ListView are indented by two more spaces.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		else if (view instanceof ListView) {
			System.out.println(indent + "List:");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), view instanceof ListView ? indent + "  " : indent);
			}
		}
	}
}
