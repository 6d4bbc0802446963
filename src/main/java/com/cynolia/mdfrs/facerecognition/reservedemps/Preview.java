package com.cynolia.mdfrs.facerecognition.reservedemps;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Camera preview of FaceRecognition_Blink_ReservedEmps. It opens the camera that the Settings screen chose (pref "cameraconfig":
 * "front", else back; the other one when only that exists), shows its picture, and hands each NV21
 * preview frame with its size to the overlay, which processes the frame in its next draw. Without a
 * surface or a camera (for example under Robolectric) no frame ever comes.
 */
@SuppressWarnings("deprecation")
class Preview extends SurfaceView implements SurfaceHolder.Callback {

	Camera mCamera;
	ProcessImageAndDrawResults mDraw;

	Preview(Context context, ProcessImageAndDrawResults draw) {
		super(context);
		mDraw = draw;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		boolean wantFront = FaceRecognition_Blink_ReservedEmps.mySharedPreference.getPref("cameraconfig").equalsIgnoreCase("front");
		int cameraId = -1;
		boolean matched = false;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
			if (front)
				FaceRecognition_Blink_ReservedEmps.frontCameraFound = true;
			else
				FaceRecognition_Blink_ReservedEmps.backCameraFound = true;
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
					// Size and buffers are set before mYUVData, which the overlay checks first.
					if (mDraw.mYUVData == null || mDraw.mYUVData.length != data.length) {
						Camera.Size size = camera.getParameters().getPreviewSize();
						mDraw.mImageWidth = size.width;
						mDraw.mImageHeight = size.height;
						mDraw.mRGBData = new byte[3 * size.width * size.height];
						mDraw.mYUVData = new byte[data.length];
					}
					System.arraycopy(data, 0, mDraw.mYUVData, 0, data.length);
					mDraw.invalidate();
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
		mDraw.rotated = portrait;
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
