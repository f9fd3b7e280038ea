/*
 * Saves each picture the camera delivers to a new file and builds the activity's result from two
 * captures. The first picture's URI goes into the result intent as photo 1, marks the activity as
 * captured, updates its title and restarts the preview for a second shot. The second picture's URI
 * goes in as photo 2, and the activity returns RESULT_OK and finishes. A write error sets
 * RESULT_CANCELED but leaves the activity open.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class PhotoCaptureCallback implements Camera.PictureCallback {
	final TakePhotoActivity activity;

	PhotoCaptureCallback(TakePhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		FileOutputStream outStream = null;

		File pictureFile = TakePhotoActivity.createMediaFile(1);
		// When no file can be created the picture is dropped and the activity's state is left
		// unchanged.
		if (pictureFile == null) {
			Log.e("barcode", "Error creating media file, check storage permissions: ");
			return;
		}
		try {
			outStream = new FileOutputStream(pictureFile);
			outStream.write(data);
			outStream.close();
			Log.e("barcode", "successfully make file");
			
			if (!activity.captured){
				Log.e("barcode","first file");
				activity.resultIntent.putExtra(Constants.EXTRA_FOOD_PHOTO_1, Uri.fromFile(pictureFile));
				activity.captured = true;
				activity.setNutritionTitle();
				activity.refreshPreview();
			}
			else {
				Log.e("barcode","second file");
				activity.resultIntent.putExtra(Constants.EXTRA_FOOD_PHOTO_2, Uri.fromFile(pictureFile));
				activity.setResult(Activity.RESULT_OK, activity.resultIntent);
				activity.finish();
			}
		} catch (FileNotFoundException e) {
			Log.e("barcode", "File not found: " + e.getMessage());
			activity.setResult(Activity.RESULT_CANCELED, activity.resultIntent);
		} catch (IOException e) {
			Log.e("barcode", "Error accessing file: " + e.getMessage());
			activity.setResult(Activity.RESULT_CANCELED, activity.resultIntent);
			// A failed write still releases the file.
			try { if (outStream != null) outStream.close(); } catch (IOException e2) {}
		}
	}
}
