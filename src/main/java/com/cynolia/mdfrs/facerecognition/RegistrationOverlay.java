package com.cynolia.mdfrs.facerecognition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.luxand.FSDK;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.util.MySharedPreference;

import java.io.File;
import java.util.Arrays;

/**
 * Registration overlay of the face registration screens; each package's ProcessImageAndDrawResults1 ties it
 * to its screen. Each draw decodes the latest camera frame, feeds it to mTracker and outlines the faces.
 * The first frame with exactly one face decides:
 * - a face the tracker knows by no name is named with the UUID pref (LockID, SetName, UnlockID); the
 *   tracker memory is saved to templateFile(), the frame to imagesDir()/&lt;UUID&gt;.jpg, the screen's row of
 *   UUID and USER_ID is marked enrolled and pending upload (markEnrolled), and the screen closes. A face
 *   already named with UUID is saved and marked the same way.
 * - a face known under another uuid is a duplicate: the screen notes that uuid (duplicate) and a dialog asks
 *   for a photo (openCamera) that sendIdentical reports to the server.
 * Frames stop being processed once either has happened (mDecided).
 */
public abstract class RegistrationOverlay extends View {

	final int MAX_FACES = 5;
	final long[] mIDs = new long[MAX_FACES];
	public FSDK.HTracker mTracker;
	public int mImageWidth, mImageHeight;
	public byte[] mYUVData, mRGBData;
	public int mStopping, mStopped;
	public boolean rotated;
	boolean mDecided;
	protected Context mContext;
	Paint mPaintRed, mPaintBlueTransparent;

	/** density: the screen's text scale, for the warning text. */
	protected RegistrationOverlay(Context context, float density) {
		super(context);
		mContext = context;
		mPaintRed = new Paint();
		mPaintRed.setStyle(Paint.Style.FILL);
		mPaintRed.setColor(Color.RED);
		mPaintRed.setTextSize(25 * density);
		mPaintRed.setTextAlign(Paint.Align.CENTER);
		mPaintBlueTransparent = new Paint();
		mPaintBlueTransparent.setStyle(Paint.Style.STROKE);
		mPaintBlueTransparent.setStrokeWidth(8);
		mPaintBlueTransparent.setColor(Color.BLUE);
	}

	/** The screen's preferences (UUID, USER_ID, cameraconfig). */
	protected abstract MySharedPreference prefs();

	/** The tracker memory file the face is saved to. */
	protected abstract String templateFile();

	/** The folder the face's image is saved in. */
	protected abstract String imagesDir();

	/** Marks the screen's row of uuid and userId enrolled and pending upload, with its image, dat file and camera. */
	protected abstract void markEnrolled(String uuid, String userId, String image, String datfile, String camera);

	/** Notes in the screen's statics that the face is enrolled already, as name. */
	protected abstract void duplicate(String name);

	/** Hands the screen the duplicate dialog's photo views (imgg, ok, submit), which its photo result shows. */
	protected abstract void dialogViews(Dialog dialog);

	/** The duplicate dialog's ok: take a photo. */
	protected abstract void openCamera();

	/** The duplicate dialog's submit: report the duplicate and its photo. */
	protected abstract void sendIdentical();

	protected String enrolledMessage() {
		return "Enrolled Successfully";
	}

	/**
	 * NV21 (a full Y plane, then interleaved V,U at half resolution) to packed 24-bit RGB.
	 */
	static void decodeYUV420SP(byte[] rgb, byte[] yuv420sp, int width, int height) {
		final int frameSize = width * height;
		int yp = 0;
		for (int j = 0; j < height; j++) {
			int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
			for (int i = 0; i < width; i++, yp++) {
				int y = Math.max((yuv420sp[yp] & 0xff) - 16, 0) * 1192;
				if ((i & 1) == 0) {
					v = (yuv420sp[uvp++] & 0xff) - 128;
					u = (yuv420sp[uvp++] & 0xff) - 128;
				}
				rgb[yp * 3] = (byte) (Math.min(Math.max(y + 1634 * v, 0), 262143) >> 10);
				rgb[yp * 3 + 1] = (byte) (Math.min(Math.max(y - 833 * v - 400 * u, 0), 262143) >> 10);
				rgb[yp * 3 + 2] = (byte) (Math.min(Math.max(y + 2066 * u, 0), 262143) >> 10);
			}
		}
	}

	/**
	 * A square box around the face, from the two eye points scaled to the canvas.
	 */
	Rect faceFrame(FSDK.FSDK_Features eyes, float scale) {
		FSDK.TPoint p1 = eyes.features[0], p2 = eyes.features[1];
		float xc = (p1.x + p2.x) / 2.0f, yc = (p1.y + p2.y) / 2.0f;
		double d = Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y));
		double side = d * 1.6 * 0.9 * 2;
		int x1 = (int) ((xc - side / 2) * scale), y1 = (int) ((yc - d * 1.1 * 0.9) * scale);
		int x2 = (int) ((xc + side / 2) * scale);
		return new Rect(x1, y1, x2, y1 + (x2 - x1));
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

		decodeYUV420SP(mRGBData, mYUVData, mImageWidth, mImageHeight);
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
			FSDK.RotateImage90(image, prefs().getPref("cameraconfig").equalsIgnoreCase("front") ? -1 : 1, frame);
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
			canvas.drawRect(faceFrame(eyes, scale), mPaintBlueTransparent);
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
		String uuid = prefs().getPref("UUID");
		String[] names = new String[1];
		FSDK.GetAllNames(mTracker, id, names, 1024);
		boolean named = names[0] != null && names[0].length() > 0;
		if (named && !Arrays.asList(names[0].split(";")).contains(uuid)) {
			mDecided = true;
			String name = names[0].split(";")[0];
			duplicate(name);
			showDuplicateDialog(name);
			return;
		}
		if (!named) {
			FSDK.LockID(mTracker, id);
			FSDK.SetName(mTracker, id, uuid);
			FSDK.UnlockID(mTracker, id);
		}
		mDecided = true;

		String templatefile = templateFile();
		new File(templatefile).getParentFile().mkdirs();
		FSDK.SaveTrackerMemoryToFile(mTracker, templatefile);
		File imageFile = new File(imagesDir() + "/" + uuid + ".jpg");
		imageFile.getParentFile().mkdirs();
		FSDK.SaveImageToFile(frame, imageFile.getPath());
		markEnrolled(uuid, prefs().getPref("USER_ID"), imageFile.getPath(), templatefile, prefs().getPref("cameraconfig"));

		Toast.makeText(mContext, enrolledMessage(), Toast.LENGTH_SHORT).show();
		((Activity) mContext).finish();
	}

	/**
	 * The face belongs to name already: take a photo (ok), then report it (submit), or leave (cancel).
	 */
	void showDuplicateDialog(String name) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.face_register_duplicate);
		((TextView) dialog.findViewById(R.id.txt_duplicate)).setText(mContext.getString(R.string.face_already_enrolled, name));
		dialogViews(dialog);
		dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCamera();
			}
		});
		dialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sendIdentical();
			}
		});
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((Activity) mContext).finish();
			}
		});
		dialog.show();
	}
}
