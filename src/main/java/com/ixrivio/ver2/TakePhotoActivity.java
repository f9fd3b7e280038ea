package com.ixrivio.ver2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is for taking photos
 */
public class TakePhotoActivity extends Activity
{
    private CameraPreview preview;
    Camera camera;

    boolean captured;
    Intent intent;

    Intent resultIntent;
    /**
     * Static, so the count is shared by every instance and outlives a recreated activity for as
     * long as the process runs.
     */
    public static int photoCount = 0;
    private String barcodeValue;

    Camera.PictureCallback pictureCallback = new PhotoCaptureCallback(this);

    /**
     * check is camera available, if is available then return camera object
     * 
     * @return camera
     */
    public static Camera openCamera()
    {
        // camera object to get photo
        Camera camera;
        // Camera.open throws when the camera is held by another app or is absent. That case
        // returns null, so callers must cope with a null camera.
        try
        {
            // assign Camera instance to camera
            camera = Camera.open();

        }
        catch (Exception e)
        {
            // resource is busy or not available
            camera = null;
        }

        return camera;
    }

    /** Create a File for saving an image (type 1) or video (type 2) */
    static File createMediaFile(int type)
    {
        // Files go in a fixed subfolder of the shared public Pictures directory. Null is returned
        // when that folder cannot be created.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "NutriplusToSend");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists())
        {
            if (!mediaStorageDir.mkdirs())
            {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Null for any type other than 1 or 2. Names are stamped to the second, so two files of
        // the same type made within one second get the same path.
        File mediaFile = null;

        if (type == 1)
        {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        else if (type == 2)
        {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }

        return mediaFile;
    }

    /**
     * final set the title include step and text
     */
    final void setNutritionTitle()
    {
        // Title for the second step. onCreate sets the first step's title.
        setTitle("2. Take Nutrition Facts Table photo");
    }

    /**
     * final restart preview with camera
     */
    final void refreshPreview()
    {
        // Reuses the camera opened in onCreate, which may be null.
        preview.restartPreview(this, camera);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL)
        {
            setContentView(R.layout.take_photo);
        }
        else
        {
            setContentView(R.layout.take_photo_tablet);
        }

        // initialize captured flag
        captured = false;

        Log.e("barcode", "into TakePhotoActivity");

        // set title
        this.setTitle("1. Take Food Item Photo");

        // create the result intent
        resultIntent = new Intent();

        // Create an instance of Camera
        camera = openCamera();
        // The camera is opened before the preview is built, because CameraPreview receives it in
        // its constructor.
        intent = getIntent();
        barcodeValue = intent.getExtras().getString(Constants.EXTRA_FOOD_PHOTO_NUMBER);

        // Create the preview view and add it to the preview frame.
        preview = new CameraPreview(this, camera);
        FrameLayout cameraPreview = (FrameLayout) findViewById(R.id.camera_preview);
        cameraPreview.addView(preview);
        // The preview is attached to the frame before it is given the camera to start.
        preview.restartPreview(this, camera);

        // Add a listener to the capture button
        Button captureButton = (Button) findViewById(R.id.button_capture);
        captureButton.setOnClickListener(new ShutterClickListener(this));
    }
}
