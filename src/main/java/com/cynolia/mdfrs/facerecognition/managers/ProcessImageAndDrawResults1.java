package com.cynolia.mdfrs.facerecognition.managers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.luxand.FSDK;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.Supervisors_RegisteredList_local;
import com.cynolia.mdfrs.db.Supervisors_RegisteredList_local_Table;

import java.io.File;
import java.util.Arrays;

/**
 * Registration overlay of Face_Register_Supervisors. Each draw decodes the latest camera frame, feeds it to mTracker
 * and outlines the faces. The first frame with exactly one face decides:
 * - a face the tracker knows by no name is named with the UUID pref (LockID, SetName, UnlockID); the
 *   tracker memory is saved to DATFILE/database, the frame to IMAGES/&lt;UUID&gt;.jpg, the Supervisors_RegisteredList_local row
 *   of UUID and USER_ID is marked enrolled and pending upload (is_enrolled and is_enrolled_loacl "1"),
 *   and the screen closes. A face already named with UUID is saved and marked the same way.
 * - a face known under another uuid is a duplicate: st_name takes that uuid and a dialog asks for a
 *   photo (Open_Camera) that sendIdentical_details reports to the server.
 * Frames stop being processed once either has happened (mDecided; the activity's statics detected and
 * already_face_exit tell which).
 */
class ProcessImageAndDrawResults1 extends View {

	final int MAX_FACES = 5;
	final FaceRectangle1[] mFacePositions = new FaceRectangle1[MAX_FACES];
	final long[] mIDs = new long[MAX_FACES];
	public FSDK.HTracker mTracker;
	int mImageWidth, mImageHeight;
	byte[] mYUVData, mRGBData;
	int mStopping, mStopped;
	boolean rotated, mDecided;
	Context mContext;
	Paint mPaintRed, mPaintBlueTransparent;

	public ProcessImageAndDrawResults1(Context context) {
		super(context);
		mContext = context;
		mStopping = 0;
		mStopped = 0;
		rotated = false;
		mPaintRed = new Paint();
		mPaintRed.setStyle(Paint.Style.FILL);
		mPaintRed.setColor(Color.RED);
		mPaintRed.setTextSize(25 * Face_Register_Supervisors.sDensity);
		mPaintRed.setTextAlign(Paint.Align.CENTER);
		mPaintBlueTransparent = new Paint();
		mPaintBlueTransparent.setStyle(Paint.Style.STROKE);
		mPaintBlueTransparent.setStrokeWidth(8);
		mPaintBlueTransparent.setColor(Color.BLUE);
		mYUVData = null;
		mRGBData = null;
	}

	/**
	 * A square box around the face, from the two eye points scaled to the canvas.
	 */
	FaceRectangle1 faceFrame(FSDK.FSDK_Features eyes, float scale) {
		FSDK.TPoint p1 = eyes.features[0], p2 = eyes.features[1];
		float xc = (p1.x + p2.x) / 2.0f, yc = (p1.y + p2.y) / 2.0f;
		double d = Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y));
		double side = d * 1.6 * 0.9 * 2;
		FaceRectangle1 r = new FaceRectangle1();
		r.x1 = (int) ((xc - side / 2) * scale);
		r.y1 = (int) ((yc - d * 1.1 * 0.9) * scale);
		r.x2 = (int) ((xc + side / 2) * scale);
		r.y2 = r.y1 + (r.x2 - r.x1);
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mStopping == 1) {
			mStopped = 1;
			super.onDraw(canvas);
			return;
		}
		if (mYUVData == null || mDecided) {
			super.onDraw(canvas);
			return;
		}

		ProcessImageAndDrawResults.decodeYUV420SP(mRGBData, mYUVData, mImageWidth, mImageHeight);
		FSDK.HImage image = new FSDK.HImage();
		FSDK.FSDK_IMAGEMODE mode = new FSDK.FSDK_IMAGEMODE();
		mode.mode = FSDK.FSDK_IMAGEMODE.FSDK_IMAGE_COLOR_24BIT;
		FSDK.LoadImageFromBuffer(image, mRGBData, mImageWidth, mImageHeight, mImageWidth * 3, mode);
		FSDK.MirrorImage(image, false);
		FSDK.HImage frame = new FSDK.HImage();
		FSDK.CreateEmptyImage(frame);
		int width = mImageWidth;
		if (rotated) {
			width = mImageHeight;
			FSDK.RotateImage90(image, Face_Register_Supervisors.mySharedPreference.getPref("cameraconfig").equalsIgnoreCase("front") ? -1 : 1, frame);
		} else {
			FSDK.CopyImage(image, frame);
		}
		FSDK.FreeImage(image);
		float scale = canvas.getWidth() * 1.0f / width;

		long[] faceCount = new long[1];
		FSDK.FeedFrame(mTracker, 0, frame, faceCount, mIDs);
		int faces = (int) Math.min(faceCount[0], MAX_FACES);
		for (int i = 0; i < faces; ++i) {
			FSDK.FSDK_Features eyes = new FSDK.FSDK_Features();
			FSDK.GetTrackerEyes(mTracker, 0, mIDs[i], eyes);
			mFacePositions[i] = faceFrame(eyes, scale);
			canvas.drawRect(mFacePositions[i].x1, mFacePositions[i].y1, mFacePositions[i].x2, mFacePositions[i].y2, mPaintBlueTransparent);
		}
		if (faces == 1) {
			enrol(mIDs[0], frame);
		} else if (faces > 1) {
			canvas.drawText("Only one face, please", canvas.getWidth() / 2f, canvas.getHeight() / 4f, mPaintRed);
		}
		FSDK.FreeImage(frame);
		super.onDraw(canvas);
	}

	/**
	 * Acts on the single face of a frame: ID id, frame the turned camera image.
	 */
	void enrol(long id, FSDK.HImage frame) {
		String uuid = Face_Register_Supervisors.mySharedPreference.getPref("UUID");
		Face_Register_Supervisors.st_id = "" + id;
		String[] names = new String[1];
		FSDK.GetAllNames(mTracker, id, names, 1024);
		boolean named = names[0] != null && names[0].length() > 0;
		if (named && !Arrays.asList(names[0].split(";")).contains(uuid)) {
			mDecided = true;
			Face_Register_Supervisors.named1 = true;
			Face_Register_Supervisors.already_face_exit = true;
			Face_Register_Supervisors.st_name = names[0].split(";")[0];
			showDuplicateDialog();
			return;
		}
		if (!named) {
			FSDK.LockID(mTracker, id);
			FSDK.SetName(mTracker, id, uuid);
			FSDK.UnlockID(mTracker, id);
		}
		mDecided = true;
		Face_Register_Supervisors.detected = true;

		String templatefile = new File(Environment.getExternalStorageDirectory().getPath(), "" + Face_Register_Supervisors.DATFILE) + "/" + Face_Register_Supervisors.database;
		new File(templatefile).getParentFile().mkdirs();
		FSDK.SaveTrackerMemoryToFile(mTracker, templatefile);
		File imageFile = new File(new File(Environment.getExternalStorageDirectory().getPath(), "" + Face_Register_Supervisors.IMAGES) + "/" + uuid + ".jpg");
		imageFile.getParentFile().mkdirs();
		FSDK.SaveImageToFile(frame, imageFile.getPath());
		SQLite.update(Supervisors_RegisteredList_local.class)
				.set(Supervisors_RegisteredList_local_Table.is_enrolled.eq("1"), Supervisors_RegisteredList_local_Table.is_enrolled_loacl.eq("1"),
						Supervisors_RegisteredList_local_Table.image.eq(imageFile.getPath()),
						Supervisors_RegisteredList_local_Table.datfile.eq(templatefile),
						Supervisors_RegisteredList_local_Table.cameraConfig.eq(Face_Register_Supervisors.mySharedPreference.getPref("cameraconfig")))
				.where(Supervisors_RegisteredList_local_Table.uuid.is(uuid))
				.and(Supervisors_RegisteredList_local_Table.user_id.is(Face_Register_Supervisors.mySharedPreference.getPref("USER_ID"))).async().execute();

		Toast.makeText(mContext, "Enrolled Successfully", Toast.LENGTH_SHORT).show();
		((Activity) mContext).finish();
	}

	/**
	 * The face belongs to st_name already: take a photo (ok), then report it (submit), or leave (cancel).
	 * The views go to the activity's statics, which its onActivityResult shows the photo in.
	 */
	void showDuplicateDialog() {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.face_register_duplicate);
		((TextView) dialog.findViewById(R.id.txt_duplicate)).setText(mContext.getString(R.string.face_already_enrolled, Face_Register_Supervisors.st_name));
		Face_Register_Supervisors.imgg = dialog.findViewById(R.id.imgg);
		Face_Register_Supervisors.ok = dialog.findViewById(R.id.ok);
		Face_Register_Supervisors.submit = dialog.findViewById(R.id.submit);
		Face_Register_Supervisors.ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Face_Register_Supervisors) mContext).Open_Camera();
			}
		});
		Face_Register_Supervisors.submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((Face_Register_Supervisors) mContext).sendIdentical_details(mContext);
			}
		});
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Face_Register_Supervisors.already_face_exit = false;
				((Activity) mContext).finish();
			}
		});
		dialog.show();
	}
}
