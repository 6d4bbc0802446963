package com.cynolia.mdfrs.facerecognition.managers;

import android.content.Context;

import com.cynolia.mdfrs.facerecognition.CameraPreview;

/** Camera preview of FaceRecognition_Blink_Supervisor: hands each frame to its overlay. */
class Preview extends CameraPreview {

	ProcessImageAndDrawResults mDraw;

	Preview(Context context, ProcessImageAndDrawResults draw) {
		super(context);
		mDraw = draw;
	}

	@Override
	protected void frame(byte[] data, int width, int height, boolean rotated) {
		mDraw.rotated = rotated;
		// Size and buffers are set before mYUVData, which the overlay checks first.
		if (mDraw.mYUVData == null || mDraw.mYUVData.length != data.length) {
			mDraw.mImageWidth = width;
			mDraw.mImageHeight = height;
			mDraw.mRGBData = new byte[3 * width * height];
			mDraw.mYUVData = new byte[data.length];
		}
		System.arraycopy(data, 0, mDraw.mYUVData, 0, data.length);
		mDraw.invalidate();
	}
}
