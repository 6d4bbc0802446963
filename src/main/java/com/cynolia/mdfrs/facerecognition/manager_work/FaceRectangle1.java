package com.cynolia.mdfrs.facerecognition.manager_work;

/**
 * The face box drawn by the registration overlay: top-left (x1, y1) and bottom-right (x2, y2).
 */
class FaceRectangle1 {
	public int x1, y1, x2, y2;
}
