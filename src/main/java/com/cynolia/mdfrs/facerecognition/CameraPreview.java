package com.cynolia.mdfrs.facerecognition;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cynolia.mdfrs.util.MySharedPreference;

/**
 * Camera preview of the face screens. It opens the camera that the Settings screen chose (pref "cameraconfig":
 * "front", else back; the other one when only that exists), shows its picture, and hands each NV21
 * preview frame with its size to the screen's overlay (frame), which processes it in its next draw. Without a
 * surface or a camera (for example under Robolectric) no frame ever comes.
 */
@SuppressWarnings("deprecation")
public abstract class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	Camera mCamera;
	boolean rotated;

	protected CameraPreview(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	/** Hands the overlay an NV21 frame of the given size, shown turned by 90 degrees when rotated. */
	protected abstract void frame(byte[] data, int width, int height, boolean rotated);

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		boolean wantFront = new MySharedPreference(getContext()).getPref("cameraconfig").equalsIgnoreCase("front");
		int cameraId = -1;
		boolean matched = false;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
			if (cameraId == -1 || (!matched && front == wantFront)) {
				cameraId = i;
				matched = front == wantFront;
			}
		}
		if (cameraId == -1)
			return;
		try {
			mCamera = Camera.open(cameraId);
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					frame(data, size.width, size.height, rotated);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			surfaceDestroyed(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera == null)
			return;
		Camera.Parameters parameters = mCamera.getParameters();
		// The preview size nearest to 640 pixels wide keeps the per-frame work small.
		Camera.Size best = null;
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			if (best == null || Math.abs(size.width - 640) < Math.abs(best.width - 640))
				best = size;
		}
		if (best != null)
			parameters.setPreviewSize(best.width, best.height);
		// In portrait the landscape camera frames are shown, and processed by the overlay, turned by 90 degrees.
		boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		rotated = portrait;
		mCamera.setDisplayOrientation(portrait ? 90 : 0);
		mCamera.setParameters(parameters);
		mCamera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
