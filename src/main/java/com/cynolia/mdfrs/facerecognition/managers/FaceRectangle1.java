/*
 * Same four public int coordinate fields as FaceRectangle, in a separate class.
 */
package com.cynolia.mdfrs.facerecognition.managers;

class FaceRectangle1 {
	public int x1, y1, x2, y2;
}
