/*
 * Plain mutable holder of four public int coordinates: x1, y1, x2, y2.
 */
package com.cynolia.mdfrs.facerecognition.managers;

class FaceRectangle {
	public int x1, y1, x2, y2;
}
