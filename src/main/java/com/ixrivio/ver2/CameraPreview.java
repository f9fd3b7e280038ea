/*
 * Shows a live camera preview on a SurfaceView and keeps the preview's rotation matched to the
 * screen. The constructor registers this view as its own surface callback. surfaceCreated then
 * starts the preview once the surface exists, and surfaceChanged stops and restarts it on each
 * change. restartPreview does the same stop-and-start but also reapplies the display orientation,
 * which the static setCameraDisplayOrientation works out from the screen rotation and the camera's
 * mounting angle.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	
	private SurfaceHolder holder;
	private Camera camera;
    
    @SuppressWarnings("deprecation")
	public CameraPreview(Context context, Camera camera) 
	{
		super(context);
	    this.camera = camera;
	    
		holder = getHolder();
		holder.addCallback(this);
		// SURFACE_TYPE_PUSH_BUFFERS is deprecated, which the annotation on this constructor
		// covers; older platforms need it for a camera preview surface.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
    
    public static void setCameraDisplayOrientation(Activity activity, 
    												Camera camera) 
    {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        int cameraId = 0;

        //Search for the front facing camera
        for(int i =0; i < Camera.getNumberOfCameras();i++)
        {
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, camInfo);
            if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                cameraId = i;
            }
        }
        // cameraId is the last front-facing camera found in the loop, or 0 when there is none;
        // that camera's info picks the formula below.
        Camera.getCameraInfo(cameraId, info);
        switch (rotation) {
        	case Surface.ROTATION_270:
        		degrees = 270;
        		break;
        	case Surface.ROTATION_180:
        		degrees = 180;
        		break;
        	case Surface.ROTATION_90:
        		degrees = 90;
        		break;
	        default: 
	        	degrees = 0;            
	    }
		
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
		    // Front camera example: orientation 270 and screen rotation 90 give (270 + 90) % 360 =
		    // 0, then (360 - 0) % 360 = 0; the second step reverses direction because the front
		    // preview is mirrored.
		    result = (info.orientation + degrees) % 360;
		    result = (360 - result) % 360;  // compensate the mirror
		} else { // back-facing
		    // Back camera example: orientation 90 and rotation 270 give (90 - 270 + 360) % 360 =
		    // 180; adding 360 keeps the value non-negative before the modulo.
		    result = (info.orientation - degrees + 360) % 360;
		}
		
		camera.setDisplayOrientation(result);
	}
    
    public void restartPreview(Activity activity, Camera camera) 
    {
      // camera preview surface does not exist
      if (holder.getSurface() == null){
        return;
      }

      // stop preview before making changes
      try {
          this.camera.stopPreview();
      } catch (Exception e){
        // ignore: tried to stop a non-existent preview
      }

      setCameraDisplayOrientation(activity, camera);
      // start preview with new settings
      try  {
          this.camera.setPreviewDisplay(holder);
          this.camera.startPreview();
      } 
      catch (Exception e)
      {   	  
      }
    }
 
	@Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
    {
        if (this.holder.getSurface() == null){
          return;
        }

        // stop preview before making changes
        try {
            camera.stopPreview();
        } catch (Exception e){
          // ignore: tried to stop a non-existent preview
        }

        // start preview with new settings
        try {
            this.camera.setPreviewDisplay(this.holder);
            this.camera.startPreview();
        } catch (Exception e){   
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
           camera.setPreviewDisplay(surfaceHolder);
           camera.startPreview();
        } 
        catch (IOException e){
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

}
