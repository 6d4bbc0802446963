/*
 * Turns each stored camera frame into RGB, mirrors it, rotates or copies it, feeds it to an FSDK
 * face tracker and draws a box and a prompt under every tracked face. A blink is found when a
 * face's eye-open confidence moves far enough from a stored baseline. Liveness is checked against
 * a threshold read from preferences, and names come from the tracker. Blink, naming and timing
 * state is kept in static fields of FaceRecognition_Blink_Staff and shared with that class. Once a
 * blink, liveness and a name occur together, a dialog shows the matching mstudentlist entry and
 * saves attendance, or hands the match to the twin handling.
 */
package com.cynolia.mdfrs.facerecognition.staff;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.luxand.FSDK;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.pojo.twins.Twin_uuid;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.al_twins;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.al_twins_uuid;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.confidenceEyesOpenPercent;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.flag;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.flag2;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.flagtime;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.mstudentlist;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.mySharedPreference;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.named1;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.oldeyes;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.oldtime;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.percent;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.sDensity;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.st_id;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.st_name;
import static com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff.timerTimeFirst;

class ProcessImageAndDrawResults extends View {

	/**
	 * When true, the frame is turned 90 degrees before tracking, and the image height serves as
	 * the width for scaling. The turn goes -1 for the "front" cameraconfig and +1 otherwise.
	 */
	boolean rotated;
	Context mContext;

	Paint mPaintBlueTransparent;
	Paint mPaintGreenTransparent;

	Paint mPaintGreen;
	Paint mPaintBlue;
	Paint mPaintRed;


	long mTouchedID;
	/**
	 * Any value other than -1 makes onDraw skip all processing; the constructor starts it at -1.
	 */
	int mTouchedIndex;
	/**
	 * A stop handshake: with mStopping at 1, the next onDraw sets mStopped to 1 and returns
	 * without touching the frame.
	 */
	int mStopping;
	int mStopped;

    public FSDK.HTracker mTracker;

	/**
	 * The caller must set these before frames are drawn; mRGBData needs at least
	 * mImageWidth*mImageHeight*3 bytes.
	 */
	int mImageWidth, mImageHeight;
	byte []mYUVData;
	byte []mRGBData;

	boolean first_frame_saved;
	long mEyesID = -1; // tracker ID of the face whose eye-open reading is the blink baseline

	/**
	 * Bounds the per-face arrays and the ID buffer handed to FeedFrame, so at most five faces are
	 * handled per frame.
	 */
	final int MAX_FACES = 5;
	final String []mAttributeValues = new String[MAX_FACES];
	final FSDK.FSDK_Features []mFacialFeatures = new FSDK.FSDK_Features[MAX_FACES];
	final FaceRectangle []mFacePositions = new FaceRectangle[MAX_FACES];
	final long []mIDs = new long[MAX_FACES];

	/**
	 * Guards mFacePositions and mIDs while onDraw rebuilds them; it is released before any drawing
	 * starts.
	 */
	final Lock faceLock = new ReentrantLock();


	/**
	 * One-element out-parameters reused across frames for the tracker's Liveness attribute and its
	 * confidence.
	 */
	final String[] mAttributeValue = new String[1];
	final float[] mScore = new float[1];


	public ProcessImageAndDrawResults(Context context) {
		super(context);
		mTouchedIndex = -1;

		// Preallocated because GetTrackerFacialFeatures fills these objects in place rather than
		// returning new ones.
		for(int i = 0; i < MAX_FACES; ++i)
			mFacialFeatures[i] = new FSDK.FSDK_Features();


		mStopping = 0;
		mStopped = 0;
		rotated = false;
		mContext = context;
        mPaintGreen = new Paint();
        mPaintGreen.setStyle(Paint.Style.FILL);
        mPaintGreen.setColor(Color.GREEN);
        // Text sizes scale with sDensity, so 25 becomes 50 pixels at density 2.
        mPaintGreen.setTextSize(25 * sDensity);
        mPaintGreen.setTextAlign(Paint.Align.CENTER);
        mPaintBlue = new Paint();
        mPaintBlue.setStyle(Paint.Style.FILL);
        mPaintBlue.setColor(Color.BLUE);
        mPaintBlue.setTextSize(25 * sDensity);
        mPaintBlue.setTextAlign(Paint.Align.CENTER);

        mPaintRed = new Paint();
        mPaintRed.setStyle(Paint.Style.FILL);
        mPaintRed.setColor(Color.RED);
        mPaintRed.setTextSize(25 * sDensity);
        mPaintRed.setTextAlign(Paint.Align.CENTER);

        mPaintBlueTransparent = new Paint();
        mPaintBlueTransparent.setStyle(Paint.Style.STROKE);
        mPaintBlueTransparent.setStrokeWidth(8);
        mPaintBlueTransparent.setColor(Color.BLUE);
        mPaintBlueTransparent.setTextSize(25 * sDensity);
        mPaintGreenTransparent = new Paint();
        mPaintGreenTransparent.setStyle(Paint.Style.STROKE);
        mPaintGreenTransparent.setStrokeWidth(10);
        mPaintGreenTransparent.setColor(Color.GREEN);
        mPaintGreenTransparent.setTextSize(25 * sDensity);
        mYUVData = null;
		mRGBData = null;
		first_frame_saved = false;
	}

	/**
	 * Decodes a YUV420SP frame with V before U (the NV21 layout) into packed 3-byte RGB using
	 * fixed-point math scaled by 1024. Channels are clamped to 0..262143 and shifted right by 10
	 * to get 0..255. Example: Y=235 and U=V=128 give 1192*219=261048, and 261048>>10=254 for r, g
	 * and b.
	 */
	static public void decodeYUV420SP(byte[] rgb, byte[] yuv420sp, int width, int height)  {
		final int frameSize = width * height;

		int yp = 0;
		int u = 0, v = 0;
		int y1192 = 0;
		int r = 0, g = 0, b = 0;

		for (int j = 0; j < height; j++) {
			// the interleaved V/U plane follows the Y plane; each chroma row serves two image rows
			int uvp = frameSize + (j >> 1) * width;
			u = 0;
			v = 0;
			boolean even = true;
			for (int i = 0; i < width; i++) {
				// Luma below 16 is clamped to 0, so those pixels decode as black.
				y1192 = (yuv420sp[yp] & 0xff) - 16;
				if (y1192 < 0) y1192 = 0;

				// One V/U pair is read on even columns and reused for the next pixel, since chroma
				// is shared by two horizontal pixels.
				if (even) {
					v = (yuv420sp[uvp++] & 0xff) - 128;
					u = (yuv420sp[uvp++] & 0xff) - 128;
				}
				even = !even;

				y1192 = 1192 * y1192;
				r = (y1192 + 1634 * v);
				g = (y1192 - 833 * v - 400 * u);
				b = (y1192 + 2066 * u);

				if (r < 0) r = 0; else if (r > 262143) r = 262143;
				if (g < 0) g = 0; else if (g > 262143) g = 262143;
				if (b < 0) b = 0; else if (b > 262143) b = 262143;

				// yp counts pixels, so each pixel's RGB bytes begin at three times that index.
				int offset = yp * 3;  // calculate the array offset for byte formation

				rgb[offset] = (byte) ((r>>10) & 0xff);
				rgb[offset+1] = (byte) ((g>>10) & 0xff);
				rgb[offset+2] = (byte) ((b>>10) & 0xff);

				yp++;
			}
		}
	}

/**
 * Uses the absolute gap, so argument order does not matter, and integer division truncates: 20999
 * ms yields 20.
 */
private long getTimeDifferenceInSeconds(long currentTimeMillis, long lastTimeMillis) {
	long timeDifferenceMillis = Math.abs(currentTimeMillis - lastTimeMillis);
	return timeDifferenceMillis / 1000; // Convert milliseconds to seconds
}

	/**
	 * Builds a face box from the first two feature points, the eye centres, using w, their
	 * distance. Example: eyes at (100,100) and (140,100) give w=40 and centre (120,100), so x1=62,
	 * x2=177, y1=60, y2=175. Width and height are both 115, so squaring keeps the box. Returns
	 * FSDKE_INVALID_ARGUMENT on a null argument, otherwise 0.
	 */
	int GetFaceFrame(FSDK.FSDK_Features features, FaceRectangle fr)
	{
		if (features == null || fr == null)
			return FSDK.FSDKE_INVALID_ARGUMENT;

		float x1 = features.features[0].x;
		float x2 = features.features[1].x;
		float y1 = features.features[0].y;
		float y2 = features.features[1].y;

		int w = (int)Math.pow((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2), 0.5);

		// The factors work out to 1.44*w on each side, 0.99*w above the eye line and 1.89*w below
		// it.
		fr.x1 = (int)((x1 + x2)/2.0f - w * 1.6 * 0.9);
		fr.y1 = (int)((y1 + y2)/2.0f - w * 1.1 * 0.9);
		fr.x2 = (int)((x1 + x2)/2.0f + w * 1.6 * 0.9);
		fr.y2 = (int)((y1 + y2)/2.0f + w * 2.1 * 0.9);

		// make the frame square, using the shorter side
		if(fr.x2 - fr.x1 > fr.y2 - fr.y1)
		{
			fr.x2 = fr.x1 + fr.y2 - fr.y1;
		}else
		{
			fr.y2 = fr.y1 + fr.x2 - fr.x1;
		}

		return 0;
	}

	@SuppressLint("DrawAllocation")
	@Override protected void onDraw(Canvas canvas) {
		if (mStopping == 1) {
			mStopped = 1;
			super.onDraw(canvas);
			return;
		}
		// Nothing is processed until a frame has arrived, or while mTouchedIndex holds an index.
		if (mYUVData == null || mTouchedIndex != -1) {
			super.onDraw(canvas);
			return;
		}

		int canvas_width = canvas.getWidth();
		int canvas_height = canvas.getHeight();

		decodeYUV420SP(mRGBData, mYUVData, mImageWidth, mImageHeight);
		FSDK.HImage Image = new FSDK.HImage();
		FSDK.FSDK_IMAGEMODE im = new FSDK.FSDK_IMAGEMODE();
		im.mode = FSDK.FSDK_IMAGEMODE.FSDK_IMAGE_COLOR_24BIT;
		// The buffer row stride is mImageWidth*3 because decodeYUV420SP writes three bytes per
		// pixel.
		FSDK.LoadImageFromBuffer(Image, mRGBData, mImageWidth, mImageHeight, mImageWidth*3, im);

		FSDK.MirrorImage(Image,false);

		FSDK.HImage rotated_image = new FSDK.HImage();
		FSDK.CreateEmptyImage(rotated_image);

		int actual_width = mImageWidth;
		// A 90-degree turn swaps the axes, so the source height becomes the width the canvas must
		// fit.
		if (rotated)
		{
			actual_width = mImageHeight;

			if(mySharedPreference.getPref("cameraconfig").equalsIgnoreCase("front"))
			FSDK.RotateImage90(Image, -1, rotated_image);
			else
			FSDK.RotateImage90(Image, +1, rotated_image);


		}
		else
		{
			FSDK.CopyImage(Image, rotated_image);
		}
		// The source image is freed once rotated or copied; rotated_image itself is freed right
		// after FeedFrame.
		FSDK.FreeImage(Image);

		// Maps tracker coordinates to canvas pixels; for example, a 480-wide frame on a 1080-wide
		// canvas gives 2.25.
		float zoom_image = 1.0f*canvas_width/actual_width;

		// Saves one frame per view instance, to a file in the app's private storage named after
		// the configured camera.
		if (!first_frame_saved) {
			first_frame_saved = true;
			String path;
			if(mySharedPreference.getPref("cameraconfig").equalsIgnoreCase("front"))
			path = new File(mContext.getFilesDir(), "front_cam.jpg").getAbsolutePath();
			else
				path = new File(mContext.getFilesDir(), "back_cam.jpg").getAbsolutePath();

			FSDK.SaveImageToFile(rotated_image, path);
		}


		// FeedFrame writes up to MAX_FACES tracker IDs into detected and the number found into
		// face_count[0].
		long []detected = new long[MAX_FACES];
		long[] face_count = new long[1];
		FSDK.FeedFrame(mTracker, 0, rotated_image, face_count, detected);

		FSDK.FreeImage(rotated_image);

		faceLock.lock();
		// Every slot is reset, so boxes from faces that left the frame are cleared, and mIDs takes
		// all the slots from detected.
		for(int i = 0; i < MAX_FACES; ++i) {
			mFacePositions[i] = new FaceRectangle();
			mFacePositions[i].x1 = mFacePositions[i].x2 = 0;
			mFacePositions[i].y1 = mFacePositions[i].y2 = 0;
			mIDs[i] = detected[i];
		}

		for(int i = 0; i < (int)face_count[0]; ++i) {
			FSDK.FSDK_Features eyes = new FSDK.FSDK_Features();
			FSDK.GetTrackerEyes(mTracker, 0, mIDs[i], eyes);
			GetFaceFrame(eyes, mFacePositions[i]);
			mFacePositions[i].x1 *= zoom_image;
			mFacePositions[i].y1 *= zoom_image;
			mFacePositions[i].x2 *= zoom_image;
			mFacePositions[i].y2 *= zoom_image;
			eyes.features[0].x *= zoom_image;
			eyes.features[0].y *= zoom_image;
			eyes.features[1].x *= zoom_image;
			eyes.features[1].y *= zoom_image;

			FSDK.GetTrackerFacialFeatures(mTracker, 0, detected[i], mFacialFeatures[i]);

			String[] attribute = new String[1];
			FSDK.GetTrackerFacialAttribute(mTracker, 0, detected[i], "Expression", attribute, 1024);
			float[] confidence_smile = new float[1];
			float[] confidence_eyes_open = new float[1];
			FSDK.GetValueConfidence(attribute[0], "Smile", confidence_smile);
			FSDK.GetValueConfidence(attribute[0], "EyesOpen", confidence_eyes_open);
			int smile_percent = (int)(confidence_smile[0]*100);
			// This shared static is overwritten for each face, so after the loop it holds the last
			// face's reading.
			confidenceEyesOpenPercent = (int)(confidence_eyes_open[0]*100);
			mAttributeValues[i] = String.format("Smile:%d%%\nEyes open:%d%%\n", smile_percent, confidenceEyesOpenPercent);

			// The first eye-open reading becomes the baseline that later readings of the same
			// face are compared against; another face first in the frame takes a new baseline.
			if (flag == 0 || flag == 1 && i == 0 && mIDs[i] != mEyesID) {
				flag = 1;
				oldeyes = confidenceEyesOpenPercent;
				mEyesID = mIDs[i];
			}

			// A blink counts when the reading moves more than percent from the baseline in either
			// direction. For example, a baseline of 90 with percent 40 is met by a reading of 45,
			// since 45>40, and flag then becomes 3.
			if (flag == 1 && mIDs[i] == mEyesID && (oldeyes-confidenceEyesOpenPercent>percent || confidenceEyesOpenPercent-oldeyes>percent))
			{
				flag = 3;
			}

		}
		faceLock.unlock();

		// Places the prompt text 22 density-scaled pixels below each box.
		int attr_offset = (int)(22 * sDensity);
		// Liveness is judged per face, so a name is taken only for a face that passed it itself.
		boolean livenessState = false;
		for(int i = 0; i < face_count[0]; ++i) {
			// Reset for each face, so after the loop livenessState reflects only the last face,
			// and the dialog check below depends on it.
			livenessState = false;
			canvas.drawRect(mFacePositions[i].x1, mFacePositions[i].y1, mFacePositions[i].x2, mFacePositions[i].y2,
					mPaintBlueTransparent);
			long time = android.os.SystemClock.uptimeMillis(); // Getting system uptime

			boolean named = false;
			if( detected[i] != -1) //Face was found this frame
			{
				{

					// A non-zero return means liveness is still being evaluated over several
					// frames, so the user is prompted to blink.
					if (FSDK.GetTrackerFacialAttribute(mTracker, 0, mIDs[i], "Liveness", mAttributeValue, 1024) != 0) // Retrieving Liveness value
					 //Cannot retrieve liveness value yet: liveness is being evaluated, few frames required
					{

						canvas.drawText(
								" Slowly Blink your EYES ",
								(mFacePositions[i].x1 + mFacePositions[i].x2)/2,
								mFacePositions[i].y2 + attr_offset,
								mPaintGreen);

					} else // If the liveness was evaluated before
					{
						FSDK.GetValueConfidence(mAttributeValue[0], //For that pass result returned by
												// GetTrackerFacialAttribute("Liveness") on previous step
								"Liveness", //The second parameter is "Liveness" or "NoLiveness",
											// that specifying on what we want to get the confidence
								mScore); //Result
						float livenessThreshold;
						// The LIVENESS preference must hold a parseable float, or parseFloat
						// throws here.
						livenessThreshold = Float.parseFloat(mySharedPreference.getPref("LIVENESS"));

					// A score above the threshold passes; a score below 0.3 ends the activity with
					// a spoof toast; a score in between does neither.
					if (mScore[0] > livenessThreshold) {
						livenessState = true;

					} else if (mScore[0] < 0.3) {
						Toasty.error(mContext, "SPOOF DETECTED", Toast.LENGTH_LONG).show();
						((AppCompatActivity)mContext).finish();
					}
					}




				st_id = ""+detected[i];
				String names[] = new String[1];
				// An empty or null first name means the tracker has not recognised this face.
				FSDK.GetAllNames(mTracker, detected[i], names, 1024);

				if (names[0] != null && names[0].length() > 0){

				long currentTimeMillis = System.currentTimeMillis();

					if (livenessState) {
						// Each live frame restarts the timer. A recognised face that stays
						// not-live for over 20 whole seconds, meaning at least 21000 ms, ends the
						// activity.
						timerTimeFirst = currentTimeMillis;
						canvas.drawText(
								" IDENTIFYING USER .. ",
								(mFacePositions[i].x1 + mFacePositions[i].x2) / 2,
								mFacePositions[i].y2 + attr_offset,
								mPaintGreen);
					}else {
						if (getTimeDifferenceInSeconds(currentTimeMillis,timerTimeFirst)>20){

							((AppCompatActivity)mContext).finish();
						}
					}


					named = true;
                              st_name = names[0];

					// The clock starts once, when a named face first appears. After that the blink
					// threshold drops to 50, 40 and then 30 past 500, 1000 and 1500 ms; for
					// example, 1200 ms gives 40, so a smaller eye change will count.
					if (flagtime == 0 )
					{
						oldtime = time;
						flagtime = 1;
					}

					if (time - oldtime > 500)
						percent = 50;
					if (time - oldtime > 1000)
						percent = 40;

					if (time - oldtime > 1500)
						percent = 30;

					named1 = true;

				}

				}


			}

			// named1 is rewritten for every face, so the last face in the loop decides its value.
			if (named == false)
			{
				named1 = false;
			}

		}

		// flag becomes 4 and flag2 becomes 1, so this block runs only once while those statics
		// keep those values.
		if(flag==3 && flag2==0 && livenessState && named1) {

			flag = 4;
			flag2 = 1;

				Dialog dialog = new Dialog(mContext);
				dialog.setContentView(R.layout.face_detect);
				TextView id = (TextView) dialog.findViewById(R.id.id);
				TextView t11 = (TextView) dialog.findViewById(R.id.name);
				CircleImageView imageView = dialog.findViewById(R.id.imgg);
				TextView ok = (TextView) dialog.findViewById(R.id.ok);

				// A name containing ';' holds several uuids. Each mstudentlist entry whose uuid
				// matches one of the parts, ignoring case, is collected into al_twins_uuid for
				// Dialog_Twins.
				if (st_name.contains(";")) {

					List l1 = Arrays.asList(st_name.split(";"));


					if (l1.size() > 0) {

						al_twins_uuid.clear();

						for (int twin = 0; twin < mstudentlist.size(); twin++) {

							for (int taskidposi = 0; taskidposi < l1.size(); taskidposi++) {
								if ((String.valueOf(mstudentlist.get(twin).getUuid())).equalsIgnoreCase((String) l1.get(taskidposi))) {

									String name = mstudentlist.get(twin).getName();
									String image =mstudentlist.get(twin).getImage();
									String camera_config =mstudentlist.get(twin).getCamera_config();
									Twin_uuid twin_uuid = new Twin_uuid();

									twin_uuid.setUuid(mstudentlist.get(twin).getUuid().toString());
									twin_uuid.setFirstName(mstudentlist.get(twin).getName());

									al_twins_uuid.add(twin_uuid);
								}
							}


						}


						FaceRecognition_Blink_Staff facerecognition = new FaceRecognition_Blink_Staff();
						facerecognition.Dialog_Twins(mContext);

					}


				} else {
					// Single-uuid path: the name, image and camera_config of the matching entry
					// are looked up.
					al_twins_uuid.clear();
					String name = "", image = "", camera_config = "";

					try {

						if (mstudentlist != null && mstudentlist.size() > 0) {
							for (int staff = 0; staff < mstudentlist.size(); staff++) {

								// If several entries share the uuid the last one wins. If none
								// match, name stays empty and image null (the placeholder shows).
								if (mstudentlist.get(staff).getUuid().equalsIgnoreCase(st_name)) {

									name = mstudentlist.get(staff).getName();
									image = "" + mstudentlist.get(staff).getImage();

									camera_config = "" + mstudentlist.get(staff).getCamera_config();

								}

							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (image.isEmpty()) image = null; // Picasso refuses an empty path

					// When the uuid appears in al_twins, the twin lookup handles it in place of
					// this dialog.
					if (al_twins.size()>0){

						boolean check_twins_uuid = false;

						for (int i=0;i<al_twins.size();i++){

							if (st_name.equalsIgnoreCase(al_twins.get(i).getUuid())){
								check_twins_uuid=true;
							}
						}

						if (check_twins_uuid==true){
							FaceRecognition_Blink_Staff facerecognition = new FaceRecognition_Blink_Staff();
							facerecognition.getTwinsByUserid(mContext);
						}else {
							id.setText(""+st_name);
							t11.setText(""+name);

							if (camera_config.equalsIgnoreCase("front")) {
								try {

									// The image is loaded without Picasso's memory cache or HTTP
									// cache, and user11 is shown while loading or when the path is
									// null.
									Picasso.with(mContext).load(image).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
											.networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE).
											placeholder(R.drawable.user11).into(imageView);

								} catch (Exception e) {
									e.printStackTrace();
								}

							} else if (camera_config.equalsIgnoreCase("back")) {
								try {
									Picasso.with(mContext).load(image).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
											networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE).placeholder(R.drawable.user11).into(imageView);
								} catch (Exception e) {
									e.printStackTrace();
								}



							} else {
								try {
									Picasso.with(mContext).load(image).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
											networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE).placeholder(R.drawable.user11).into(imageView);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// The dialog cannot be dismissed by tapping outside it, and it is
							// passed to Saveattendance_local before it is shown.
							dialog.setCanceledOnTouchOutside(false);

							FaceRecognition_Blink_Staff facerecognition = new FaceRecognition_Blink_Staff();
							facerecognition.Saveattendance_local(dialog);

							dialog.show();

						}

					}else {

						// With no twin list, the dialog is filled and the attendance is saved the
						// same way as above.
						id.setText(""+st_name);
						t11.setText(""+name);

						if (camera_config.equalsIgnoreCase("front")) {
							try {

								Picasso.with(mContext).load(image).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
										.networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE).
										placeholder(R.drawable.user11).into(imageView);

							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (camera_config.equalsIgnoreCase("back")) {
							Picasso.with(mContext).load(image).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
									networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE).placeholder(R.drawable.user11).into(imageView);

						} else {
							Picasso.with(mContext).load(image).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
									networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE).placeholder(R.drawable.user11).into(imageView);
						}
						dialog.setCanceledOnTouchOutside(false);

						FaceRecognition_Blink_Staff facerecognition = new FaceRecognition_Blink_Staff();
						facerecognition.Saveattendance_local(dialog);

						dialog.show();

					}




				}
		}




		// The framework's own drawing runs after the overlay work for this frame.
		super.onDraw(canvas);
	}


}
