/*
 * Takes a picture on click, handing the JPEG data to the activity's picture callback; any
 * exception from the camera is logged and the click is otherwise ignored.
 */
package com.ixrivio.ver2;

import android.util.Log;
import android.view.View;

class ShutterClickListener implements View.OnClickListener {
	final TakePhotoActivity activity;
	
	ShutterClickListener(TakePhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try{
			activity.camera.takePicture(null, null, activity.pictureCallback); 
			Log.e("barcode", "take photo");
		}
		catch (Exception e){
			Log.e("barcode", "Error accessing file: " + e.getMessage());
		}
	}
}
