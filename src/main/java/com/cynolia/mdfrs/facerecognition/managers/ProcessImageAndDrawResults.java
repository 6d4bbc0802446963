/*
 * Overlays live face tracking on a camera preview and runs a blink check that leads to an
 * attendance dialog. Each redraw decodes the pending YUV frame to packed RGB with decodeYUV420SP,
 * optionally turns it 90 degrees, and feeds it to the FSDK tracker. Each tracked face's eye points
 * become a square box via GetFaceFrame, scaled to the canvas. One face's eyes-open confidence is
 * compared with a baseline kept in static fields of FaceRecognition_Blink_Supervisor, whose flag
 * is 0 before a baseline, 1 once one is taken, 3 on a blink and 4 when the dialog step runs. A
 * blink by a face with a tracker name either fills a dialog from the supervisor's student list and
 * saves attendance, or hands off to that class's twin handling.
 */
package com.cynolia.mdfrs.facerecognition.managers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.luxand.FSDK;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.pojo.twins.Twin_uuid;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class ProcessImageAndDrawResults extends View {

    /**
     * Fill paints for centred text; mPaintGreen draws the blink prompt under a named face's box.
     */
    Paint mPaintGreen, mPaintBlue;
    /**
     * Latest camera frame in YUV 4:2:0 semi-planar layout: a full Y plane, then interleaved V/U
     * pairs, one pair per 2x2 block of pixels.
     */
    byte[] mYUVData;
    /**
     * Decoded copy of mYUVData at three bytes per pixel; it must hold at least 3 * width * height
     * bytes and is overwritten on every processed frame.
     */
    byte[] mRGBData;


    /**
     * Size of the frame in mYUVData before any rotation; decodeYUV420SP takes its loop bounds from
     * these and LoadImageFromBuffer its stride.
     */
    int mImageWidth, mImageHeight;
    /**
     * Slot count for every per-face array, including the ID array passed to FeedFrame.
     */
    final int MAX_FACES = 5;
    long mTouchedID;
    /**
     * -1 means no face is selected; onDraw processes frames only while it stays -1.
     */
    int mTouchedIndex;
    /**
     * Per-slot results of the last frame, indexed like the tracker's ID list: slot i holds the
     * text, features, canvas box and tracker ID of the i-th face.
     */
    final String[] mAttributeValues = new String[MAX_FACES];
    final FSDK.FSDK_Features[] mFacialFeatures = new FSDK.FSDK_Features[MAX_FACES];
    final FaceRectangle[] mFacePositions = new FaceRectangle[MAX_FACES];
    final long[] mIDs = new long[MAX_FACES];
    Context mContext;

    Paint mPaintBlueTransparent;
    Paint mPaintGreenTransparent;

    /**
     * Stop handshake: once mStopping is 1, the next onDraw sets mStopped to 1 and skips all frame
     * work, so the owner can tell drawing has ceased.
     */
    int mStopping;
    int mStopped;
    /**
     * Tracker handle passed to every FSDK tracker call in onDraw; it has to be set before a frame
     * is supplied.
     */
    public FSDK.HTracker mTracker;

    /**
     * Held while onDraw rewrites mFacePositions, mIDs and the per-face results, so readers taking
     * the same lock never see a half-updated frame.
     */
    final Lock faceLock = new ReentrantLock();
    /**
     * When true the frame is turned 90 degrees before tracking, in a direction chosen by the
     * camera setting.
     */
    boolean rotated;
    /**
     * Set once the first processed frame is written to storage, so each view saves a single
     * snapshot.
     */
    boolean first_frame_saved;
    long mEyesID = -1; // tracker ID of the face whose eyes-open reading is the blink baseline

    /**
     * Converts the semi-planar frame to packed RGB using fixed-point BT.601 coefficients scaled by
     * 1024 (1192 is about 1.164 × 1024). Each chroma row serves two luma rows through j >> 1, and
     * each V,U pair, read V first on even columns, serves two pixels. Sums are clamped to
     * 0..262143 (18 bits) so that >> 10 leaves 0..255. Example: Y=235 with U=V=128 gives y1=219,
     * 1192 × 219 = 261048, and 261048 >> 10 = 254 for all three channels; Y=16 gives black.
     */
    public static void decodeYUV420SP(byte[] rgba, byte[] yuv420sp, int width, int height) {
        final int frameSize = width * height;

        int y1192, r, g, b;
        int yp = 0;
        for (int j = 0; j < height; j++) {
            // uvp starts at this row's chroma row after the Y plane; rows 2k and 2k+1 both read
            // the same one.
            int uvp = frameSize + (j >> 1) * width, u1 = 0, v1 = 0;
            for (int i = 0; i < width; i++) {
                int y1 = (yuv420sp[yp] & 0xff) - 16;
                // Luma below the studio floor of 16 is treated as black instead of going negative.
                if (y1 < 0) y1 = 0;

                if ((i & 1) == 0) {
                    v1 = (yuv420sp[uvp++] & 0xff) - 128;
                    u1 = (yuv420sp[uvp++] & 0xff) - 128;
                }

                y1192 = 1192 * y1;
                r = (y1192 + 1634 * v1);
                g = (y1192 - 833 * v1 - 400 * u1);
                b = (y1192 + 2066 * u1);

                if (r < 0) r = 0;
                else if (r > 262143) r = 262143;
                if (g < 0) g = 0;
                else if (g > 262143) g = 262143;
                if (b < 0) b = 0;
                else if (b > 262143) b = 262143;

                // Pixel yp is written at 3 * yp in R, G, B order, so the output needs 3 × width ×
                // height bytes.
                rgba[3 * yp] = (byte) ((r >> 10) & 0xff);
                rgba[3 * yp + 1] = (byte) ((g >> 10) & 0xff);
                rgba[3 * yp + 2] = (byte) ((b >> 10) & 0xff);
                ++yp;
            }
        }
    }

    /**
     * Derives a square face box from the two eye points in features[0] and features[1]. The box is
     * centred horizontally on the eye midpoint and reaches 1.44 eye distances to each side, 0.99
     * above the midpoint and 1.89 below; the longer side is then cut to the shorter. Example: eyes
     * at (100,200) and (160,200) give distance 60, so x1=43, x2=216, y1=140, y2=313, already 173
     * on each side. Returns 0 on success, and the box stays axis-aligned even for a tilted head.
     */
    int GetFaceFrame(FSDK.FSDK_Features Features, FaceRectangle facerect) {

        // -4: invalid argument
        if ((Features == null) || (facerect == null))
            return FSDK.FSDKE_INVALID_ARGUMENT;

        FSDK.TPoint[] p = Features.features;
        float w, h, xc, yc;

        float eye1_x = p[0].x, eye1_y = p[0].y;
        float eye2_x = p[1].x, eye2_y = p[1].y;

        w = eye2_x - eye1_x;
        h = eye2_y - eye1_y;

        // Eye distance is truncated to whole pixels before any extent is computed from it.
        int eye_dist_initial = (int) Math.pow(w * w + h * h, 0.5);
        double coefficient = 1.6;
        xc = (eye1_x + eye2_x) / 2;
        yc = (eye1_y + eye2_y) / 2;

        int eye_dist = eye_dist_initial;
        double face1_10th = eye_dist * coefficient * 0.9;
        double face2_10th = eye_dist * 1.1 * 0.9;
        double x1 = xc - face1_10th;
        facerect.x1 = (int) (x1);
        double y1 = (yc - face2_10th);
        facerect.y1 = (int) (y1);
        double x2 = (xc + face1_10th);
        facerect.x2 = (int) (x2);
        double y2 = (yc + eye_dist * 2.1 * 0.9);
        facerect.y2 = (int) (y2);
        // make the frame square
        if (facerect.x2 - facerect.x1 > facerect.y2 - facerect.y1) {
            facerect.x2 = facerect.x1 + (facerect.y2 - facerect.y1);
        } else
            facerect.y2 = facerect.y1 + (facerect.x2 - facerect.x1);
        return 0;
    }

    /**
     * Prepares paints and per-face feature holders; onDraw checks mYUVData for null, so no frame
     * is processed until one is supplied.
     */
    public ProcessImageAndDrawResults(Context context) {
        super(context);

        mTouchedIndex = -1;

        // Each slot gets its own features object because GetTrackerFacialFeatures fills it in
        // place every frame.
        for (int i = 0; i < MAX_FACES; ++i)
            mFacialFeatures[i] = new FSDK.FSDK_Features();

        mStopping = 0;
        mStopped = 0;

        rotated = false;

        mContext = context;

        // Text paints scale with the supervisor's density; the two stroke paints below use fixed
        // pixel sizes.
        mPaintGreen = new Paint();
        mPaintGreen.setStyle(Paint.Style.FILL);
        mPaintGreen.setColor(Color.GREEN);
        mPaintGreen.setTextSize(25 * FaceRecognition_Blink_Supervisor.sDensity);
        mPaintGreen.setTextAlign(Paint.Align.CENTER);
        mPaintBlue = new Paint();
        mPaintBlue.setStyle(Paint.Style.FILL);
        mPaintBlue.setColor(Color.BLUE);
        mPaintBlue.setTextSize(25 * FaceRecognition_Blink_Supervisor.sDensity);
        mPaintBlue.setTextAlign(Paint.Align.CENTER);

        mPaintBlueTransparent = new Paint();
        // mPaintBlueTransparent outlines every tracked face box in onDraw.
        mPaintBlueTransparent.setStyle(Paint.Style.STROKE);
        mPaintBlueTransparent.setStrokeWidth(7);
        mPaintBlueTransparent.setColor(Color.BLUE);

        mPaintBlueTransparent.setTextSize(25);

        mPaintGreenTransparent = new Paint();
        mPaintGreenTransparent.setStyle(Paint.Style.STROKE);
        mPaintGreenTransparent.setStrokeWidth(10);
        mPaintGreenTransparent.setColor(Color.GREEN);

        mPaintGreenTransparent.setTextSize(25);

        mYUVData = null;
        mRGBData = null;

        first_frame_saved = false;


    }

    /**
     * Runs the whole per-frame pipeline on the UI thread during drawing: decode, track, lay out
     * boxes, update blink state, draw labels and, while flag2 is 0, raise the result dialog. When
     * stopping, when no frame has arrived, or while a face is touched, it only draws the base
     * view.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (mStopping == 1) {
            mStopped = 1;
            super.onDraw(canvas);
            return;
        }
        if ((mYUVData != null) && (mTouchedIndex == -1)) {
            float canvasWidth = canvas.getWidth();
            float canvasHeight = canvas.getHeight();


            decodeYUV420SP(mRGBData, mYUVData, mImageWidth, mImageHeight);

            long[] IDs = new long[MAX_FACES];

            FSDK.HImage Image = new FSDK.HImage();

            FSDK.FSDK_IMAGEMODE imageMode = new FSDK.FSDK_IMAGEMODE();
            // 24-bit color
            imageMode.mode = FSDK.FSDK_IMAGEMODE.FSDK_IMAGE_COLOR_24BIT;

            // Stride is 3 × width because decodeYUV420SP packs three bytes per pixel with no row
            // padding.
            FSDK.LoadImageFromBuffer(Image, mRGBData, mImageWidth, mImageHeight, 3 * mImageWidth, imageMode);
            // The frame is mirrored before tracking, so every coordinate drawn later is in
            // mirrored-frame space.
            FSDK.MirrorImage(Image, false);

            FSDK.HImage ResizedImage = new FSDK.HImage();
            FSDK.CreateEmptyImage(ResizedImage);
            int ResizedWidth;


            // A 90-degree turn swaps the axes, so the tracked image is mImageHeight wide; a front
            // camera setting turns it by -1, any other value by 1.
            if (rotated == true) {
                ResizedWidth = mImageHeight;
                if ((FaceRecognition_Blink_Supervisor.mySharedPreference.getPref("cameraconfig").equalsIgnoreCase("front"))) {
                    FSDK.RotateImage90(Image, -1, ResizedImage);
                } else {
                    FSDK.RotateImage90(Image, 1, ResizedImage);
                }
            } else {
                ResizedWidth = mImageWidth;
                FSDK.CopyImage(Image, ResizedImage);
            }

            // The source image is freed once copied or rotated; ResizedImage is freed right after
            // FeedFrame.
            FSDK.FreeImage(Image);
            // Maps tracked-image pixels to canvas pixels by width alone, and the same factor is
            // applied to both axes; a 1080-wide canvas over a 480-wide image gives 2.25.
            float ZoomFactor = canvasWidth * 1.0f / ResizedWidth;
            if (first_frame_saved == false)
            //the first frame is saved to storage
            {
                first_frame_saved = true;

                String fileName = (FaceRecognition_Blink_Supervisor.mySharedPreference.getPref("cameraconfig").equalsIgnoreCase("front")) ? "front_cam.jpg" : "back_cam.jpg";
                String path = new File(mContext.getFilesDir(), fileName).getAbsolutePath();
                FSDK.SaveImageToFile(ResizedImage, path);
            }

            long[] face_count = new long[1];
            // Camera index 0 is the only stream fed; face_count[0] receives how many leading
            // entries of IDs are valid.
            FSDK.FeedFrame(mTracker, 0, ResizedImage, face_count, IDs);

            FSDK.FreeImage(ResizedImage);


            faceLock.lock();

            // All MAX_FACES slots are reset, so slots past face_count keep zero boxes alongside
            // this frame's IDs.
            for (int i = 0; i < MAX_FACES; ++i) {
                mFacePositions[i] = new FaceRectangle();
                mFacePositions[i].x1 = mFacePositions[i].y1 = mFacePositions[i].x2 = mFacePositions[i].y2 = 0;
                mIDs[i] = IDs[i];
            }

            for (int i = 0; i < (int) face_count[0]; ++i) {
                FSDK.FSDK_Features Features = new FSDK.FSDK_Features();
                FSDK.GetTrackerEyes(mTracker, 0, mIDs[i], Features);
                GetFaceFrame(Features, mFacePositions[i]);

                mFacePositions[i].x1 *= ZoomFactor;
                mFacePositions[i].y1 *= ZoomFactor;
                mFacePositions[i].x2 *= ZoomFactor;
                mFacePositions[i].y2 *= ZoomFactor;
                Features.features[0].x *= ZoomFactor;
                Features.features[0].y *= ZoomFactor;
                Features.features[1].x *= ZoomFactor;
                Features.features[1].y *= ZoomFactor;


                // Expression comes back as a value/confidence string that GetValueConfidence
                // parses for Smile and EyesOpen; both are scaled by 100 and truncated to whole
                // percentages.
                FSDK.GetTrackerFacialFeatures(mTracker, 0, IDs[i], mFacialFeatures[i]);
                String[] ExpressionValue = new String[1];
                FSDK.GetTrackerFacialAttribute(mTracker, 0, IDs[i], "Expression", ExpressionValue, 1024);

                float[] smile = new float[1];
                float[] eyes_open = new float[1];
                FSDK.GetValueConfidence(ExpressionValue[0], "Smile", smile);
                FSDK.GetValueConfidence(ExpressionValue[0], "EyesOpen", eyes_open);

                int confidence_smile = (int) (smile[0] * 100);
                // confidenceEyesOpenPercent is shared and overwritten per face, so after the loop
                // it holds the last face's value.
                FaceRecognition_Blink_Supervisor.confidenceEyesOpenPercent = (int) (eyes_open[0] * 100);



                mAttributeValues[i] = String.format("Smile:%d%%\nEyes open:%d%%\n", confidence_smile, FaceRecognition_Blink_Supervisor.confidenceEyesOpenPercent);

                // the baseline is one face's reading: another face first in the frame takes a new one
                if(FaceRecognition_Blink_Supervisor.flag==0 || FaceRecognition_Blink_Supervisor.flag == 1 && i == 0 && mIDs[i] != mEyesID)
                {
                    // Because && binds tighter than ||, a baseline is taken when none exists or
                    // when the first slot now holds a tracker ID other than mEyesID; with flag 0,
                    // only the first face processed sets it.
                    FaceRecognition_Blink_Supervisor.flag = 1;
                    FaceRecognition_Blink_Supervisor.oldeyes = FaceRecognition_Blink_Supervisor.confidenceEyesOpenPercent;
                    mEyesID = mIDs[i];
                }
                // a change of the same face's eyes-open confidence beyond the threshold counts as a blink
                if(FaceRecognition_Blink_Supervisor.flag == 1 && mIDs[i] == mEyesID
                        && ((FaceRecognition_Blink_Supervisor.oldeyes - FaceRecognition_Blink_Supervisor.confidenceEyesOpenPercent) > FaceRecognition_Blink_Supervisor.percent
                        || (FaceRecognition_Blink_Supervisor.confidenceEyesOpenPercent - FaceRecognition_Blink_Supervisor.oldeyes) > FaceRecognition_Blink_Supervisor.percent))
                {
                    // Example: baseline 90 and current 55 differ by 35, above a percent of 30, so
                    // flag becomes 3; the test is symmetric, so eyes opening wider counts too.
                    FaceRecognition_Blink_Supervisor.flag = 3;
                }
            }

            faceLock.unlock();

            // 22 density-independent units below the box bottom, converted to pixels.
            int text_margin = (int) (22 * FaceRecognition_Blink_Supervisor.sDensity);

            for (int i = 0; i < face_count[0]; ++i) {
                canvas.drawRect(mFacePositions[i].x1, mFacePositions[i].y1, mFacePositions[i].x2, mFacePositions[i].y2, mPaintBlueTransparent);

                long close_time = SystemClock.uptimeMillis();



                boolean hasName = false;
                // A -1 slot is skipped; st_id ends up holding the last tracker ID in the loop that
                // is not -1.
                if (IDs[i] != -1) {
                    String[] names = new String[1];
                    FaceRecognition_Blink_Supervisor.st_id = IDs[i] + "";

                    // The name holds an enrollee uuid, or several joined by ';', since the dialog
                    // code below matches it against student uuids.
                    FSDK.GetAllNames(mTracker, IDs[i], names, 1024);
                    if ((names[0] != null) && (names[0].length() > 0)) {
                        hasName = true;
                        canvas.drawText(" Slowly Blink your EYES ", (mFacePositions[i].x1 + mFacePositions[i].x2) / 2, mFacePositions[i].y2 + text_margin, mPaintGreen);
                        FaceRecognition_Blink_Supervisor.named1 = true;
                        FaceRecognition_Blink_Supervisor.st_name = names[0];

                        // flagtime latches the time a named face was first seen; the threshold
                        // steps below count from it.
                        if (FaceRecognition_Blink_Supervisor.flagtime == 0) {
                            FaceRecognition_Blink_Supervisor.oldtime = close_time;
                            FaceRecognition_Blink_Supervisor.flagtime = 1;
                        }
                        // the blink threshold gets lower the longer a face is recognized
                        if ((close_time - FaceRecognition_Blink_Supervisor.oldtime) > 500) {
                            FaceRecognition_Blink_Supervisor.percent = 30;

                        }

                        // The checks run in order, so the longest elapsed step wins: 1200 ms sets
                        // 30 and then 20, leaving 20.
                        if ((close_time - FaceRecognition_Blink_Supervisor.oldtime) > 1000) {
                            FaceRecognition_Blink_Supervisor.percent = 20;

                        }
                        if ((close_time - FaceRecognition_Blink_Supervisor.oldtime) > 1500) {
                            FaceRecognition_Blink_Supervisor.percent = 10;

                        }


                    }
                }
                // Every face sets named1 one way or the other, so it reflects the last face in the
                // loop; with no faces it keeps its previous value.
                if (!hasName)
                {
                    FaceRecognition_Blink_Supervisor.named1 = false;
                }
            }



            // Needs a blink (flag 3), no earlier dialog (flag2 0) and a named last face; flag and
            // flag2 advance first so later frames skip this block.
            if(FaceRecognition_Blink_Supervisor.flag==3 && FaceRecognition_Blink_Supervisor.flag2 ==0 && FaceRecognition_Blink_Supervisor.named1) {
                FaceRecognition_Blink_Supervisor.flag =4;
                FaceRecognition_Blink_Supervisor.flag2=1;
                Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.face_detect);
                CircleImageView profile_pic = (CircleImageView) dialog.findViewById(R.id.imgg);
                TextView ok = (TextView) dialog.findViewById(R.id.ok);
                TextView id = (TextView) dialog.findViewById(R.id.id);
                TextView name = (TextView) dialog.findViewById(R.id.name);

                File imgFile = new File(FaceRecognition_Blink_Supervisor.IMAGES);


                // A name with ';' means several enrollees share this face: every matching student
                // is copied into al_twins_uuid for Dialog_Twins to choose from, and this dialog is
                // not shown.
                if(FaceRecognition_Blink_Supervisor.st_name.contains(";")){
                    List<String> enrolled_ids = Arrays.asList(FaceRecognition_Blink_Supervisor.st_name.split(";"));
                    // Splitting drops trailing empty strings, so a name of just ';' yields an
                    // empty list and nothing happens.
                    if(enrolled_ids.size()>0){
                        FaceRecognition_Blink_Supervisor.al_twins_uuid.clear();
                        for (int i = 0; i < FaceRecognition_Blink_Supervisor.mstudentlist.size(); i++) {
                            for (int j = 0; j < enrolled_ids.size(); j++) {
                                // Uuids are compared case-insensitively, and a student matching
                                // two ids is added twice.
                                if (String.valueOf(FaceRecognition_Blink_Supervisor.mstudentlist.get(i).getUuid()).equalsIgnoreCase(enrolled_ids.get(j))) {
                                    String emp_name = FaceRecognition_Blink_Supervisor.mstudentlist.get(i).getName();
                                    String image = FaceRecognition_Blink_Supervisor.mstudentlist.get(i).getImage();
                                    String camera_type = FaceRecognition_Blink_Supervisor.mstudentlist.get(i).getCamera_config();
                                    Twin_uuid twin_uuid = new Twin_uuid();
                                    twin_uuid.setUuid(FaceRecognition_Blink_Supervisor.mstudentlist.get(i).getUuid().toString());
                                    twin_uuid.setFirstName(FaceRecognition_Blink_Supervisor.mstudentlist.get(i).getName());
                                    FaceRecognition_Blink_Supervisor.al_twins_uuid.add(twin_uuid);

                                }
                            }
                        }

                        new FaceRecognition_Blink_Supervisor().Dialog_Twins(mContext);

                    }
                }else {
                    FaceRecognition_Blink_Supervisor.al_twins_uuid.clear();
                    String emp_name = "";
                    String image = "";
                    String camera_type = "";

                    try
                    {

                        // The whole list is scanned, so if uuids repeat, the last match supplies
                        // name, image and camera setting; any exception keeps the empty defaults.
                        if(FaceRecognition_Blink_Supervisor.mstudentlist !=null && FaceRecognition_Blink_Supervisor.mstudentlist.size()>0) {
                            for (int i = 0; i < FaceRecognition_Blink_Supervisor.mstudentlist.size(); i++) {
                                if (FaceRecognition_Blink_Supervisor.mstudentlist.get(i).getUuid().equalsIgnoreCase(FaceRecognition_Blink_Supervisor.st_name)) {
                                    emp_name=(FaceRecognition_Blink_Supervisor.mstudentlist.get(i).getName());
                                    image=(""+FaceRecognition_Blink_Supervisor.mstudentlist.get(i).getImage());
                                    camera_type=(""+FaceRecognition_Blink_Supervisor.mstudentlist.get(i).getCamera_config());
                                }
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (image.isEmpty()) image = null; // Picasso refuses an empty path; null shows the placeholder


                    // A uuid listed in al_twins goes to getTwinsByUserid instead of the dialog.
                    if (FaceRecognition_Blink_Supervisor.al_twins.size() > 0) {
                        boolean val = false;

                        for (int k = 0; k < FaceRecognition_Blink_Supervisor.al_twins.size(); k++) {
                            if (FaceRecognition_Blink_Supervisor.st_name.equalsIgnoreCase(FaceRecognition_Blink_Supervisor.al_twins.get(k).getUuid())) {
                                val = true;
                            }
                        }
                        if (val) {
                            new FaceRecognition_Blink_Supervisor().getTwinsByUserid(mContext);
                        } else {
                            id.setText(""+FaceRecognition_Blink_Supervisor.st_name);
                            name.setText(""+emp_name);
                            if ((camera_type.equalsIgnoreCase("front"))) {
                                // The photo is fetched bypassing Picasso's memory and network
                                // caches, so a changed image is not served stale; user11 shows
                                // until it loads.
                                Picasso.with(mContext).load(image).
                                        memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                                        networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).
                                        placeholder(R.drawable.user11).into(profile_pic);

                            } else if (camera_type.equalsIgnoreCase("back")) {
                                Picasso.with(mContext).load(image).
                                        memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                                        networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)

                                        .placeholder(R.drawable.user11).into(profile_pic);

                            } else {
                                Picasso.with(mContext).load(image).
                                        memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                                        networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).
                                        placeholder(R.drawable.user11).into(profile_pic);
                            }
                            // The dialog cannot be dismissed by tapping outside, and attendance is
                            // saved with it before it is shown.
                            dialog.setCanceledOnTouchOutside(false);
                            FaceRecognition_Blink_Supervisor ss = new FaceRecognition_Blink_Supervisor();
                            ss. Saveattendance_local(dialog);
                            dialog.show();
                        }

                    }else{
                        // The same dialog path runs when al_twins is empty.
                        id.setText(""+FaceRecognition_Blink_Supervisor.st_name);
                        name.setText(""+emp_name);
                        if ((camera_type.equalsIgnoreCase("front"))) {
                            Picasso.with(mContext).load(image).
                                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                                    networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                                   .placeholder(R.drawable.user11).into(profile_pic);

                        } else if (camera_type.equalsIgnoreCase("back")) {
                            Picasso.with(mContext).load(image).
                                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                                    networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)

                                    .placeholder(R.drawable.user11).into(profile_pic);

                        } else {
                            Picasso.with(mContext).load(image).
                                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                                    networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).
                                    placeholder(R.drawable.user11).into(profile_pic);
                        }
                        dialog.setCanceledOnTouchOutside(false);

                        FaceRecognition_Blink_Supervisor ss = new FaceRecognition_Blink_Supervisor();
                        ss.Saveattendance_local(dialog);
                        dialog.show();
                    }
                }
            }


            super.onDraw(canvas);
            return;
        }

        super.onDraw(canvas);
    }
}
