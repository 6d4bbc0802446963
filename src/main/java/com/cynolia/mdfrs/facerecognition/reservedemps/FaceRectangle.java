package com.cynolia.mdfrs.facerecognition.reservedemps;

/**
 * A face box on the overlay: top-left (x1, y1) and bottom-right (x2, y2), in canvas pixels once scaled.
 */
class FaceRectangle {
	public int x1, y1, x2, y2;
}
