/*
 * Runs face tracking and a blink check on each camera preview frame, draws the results over the
 * preview, and opens an identification dialog. Each onDraw converts the latest YUV frame to RGB,
 * rotates or copies it into a Luxand image, and feeds it to the tracker. It then builds square
 * face boxes from the eye points, scaled to the canvas. The eyes-open confidence drives a state
 * machine held in static fields of FaceRecognition_Blink_ReservedEmps (flag, oldeyes, percent,
 * flagtime, flag2), so that state is shared with that class and outlives a single frame. Once a
 * named face shows a large enough change, the view looks the person up in mstudentlist and either
 * shows a dialog and saves attendance, or hands over to the twin flows.
 */
package com.cynolia.mdfrs.facerecognition.reservedemps;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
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

/**
 * All processing happens inside onDraw, so one frame is handled each time the view is drawn. Until
 * mYUVData is set, the view only draws the base View.
 */
class ProcessImageAndDrawResults extends View {
    /**
     * Upper bound on faces per frame; it sizes every per-face array here and the ID buffer passed
     * to FeedFrame.
     */
    final int MAX_FACES = 5;
    /**
     * One "Smile/Eyes open" text per face slot, written under faceLock; slots past the current
     * face count keep text from earlier frames.
     */
    final String[] mAttributeValues = new String[MAX_FACES];
    final FSDK.FSDK_Features[] mFacialFeatures = new FSDK.FSDK_Features[MAX_FACES];
    final FaceRectangle[] mFacePositions = new FaceRectangle[MAX_FACES];
    /**
     * Tracker IDs of the current frame, copied from the FeedFrame output buffer; slots past the
     * face count stay 0 unless the tracker wrote them.
     */
    final long[] mIDs = new long[MAX_FACES];
    /**
     * Held while onDraw rewrites mFacePositions, mIDs, mFacialFeatures and mAttributeValues, so
     * other code taking the same lock sees one frame's values together.
     */
    final Lock faceLock = new ReentrantLock();
    /**
     * Must be assigned before the first frame is processed, since every tracker call in onDraw
     * passes it.
     */
    public FSDK.HTracker mTracker;
    long mTouchedID;
    /**
     * An mTouchedIndex of -1 means no face is selected; any other value makes onDraw skip
     * processing. mImageWidth and mImageHeight describe the raw camera frame before any rotation.
     */
    int mTouchedIndex = -1, mImageWidth, mImageHeight;
    Paint mPaintGreen, mPaintBlue, mPaintBlueTransparent, mPaintGreenTransparent;
    /**
     * mYUVData holds the camera frame in the layout decodeYUV420SP reads. mRGBData must hold
     * mImageWidth*mImageHeight*3 bytes, because the decoder writes three bytes per pixel into it.
     */
    byte[] mYUVData, mRGBData;
    /**
     * Once mStopping is 1, each onDraw only sets mStopped to 1 and returns, so a caller can poll
     * mStopped to learn that frame processing has ceased.
     */
    int mStopping, mStopped;
    /**
     * When true, the frame is turned 90 degrees before tracking, and its height becomes the width
     * used for the canvas scale.
     */
    boolean rotated;
    Context mContext;
    /**
     * Set by the first processed frame so the snapshot is written to storage only once per view.
     */
    boolean first_frame_saved;
    long mEyesID = -1; // tracker ID of the face whose eyes-open reading is the blink baseline

    public ProcessImageAndDrawResults(Context context) {
        super(context);

        // Each slot needs an existing Features object because GetTrackerFacialFeatures fills the
        // object passed to it.
        for (int i = 0; i < MAX_FACES; ++i) {
            mFacialFeatures[i] = new FSDK.FSDK_Features();
        }

        mStopping = 0;
        mStopped = 0;

        rotated = false;
        mContext = context;
        mPaintGreen = new Paint();
        mPaintGreen.setStyle(Style.FILL);
        mPaintGreen.setColor(Color.GREEN);
        // Text sizes are 25 scaled by the static sDensity, so that value has to be set before this
        // view is built.
        mPaintGreen.setTextSize(25 * FaceRecognition_Blink_ReservedEmps.sDensity);
        mPaintGreen.setTextAlign(Paint.Align.CENTER);

        mPaintBlue = new Paint();
        mPaintBlue.setStyle(Style.FILL);
        mPaintBlue.setColor(Color.BLUE);
        mPaintBlue.setTextSize(25 * FaceRecognition_Blink_ReservedEmps.sDensity);
        mPaintBlue.setTextAlign(Paint.Align.CENTER);

        mPaintBlueTransparent = new Paint();
        // The "Transparent" paints are stroke-only outlines; mPaintBlueTransparent draws the face
        // boxes.
        mPaintBlueTransparent.setStyle(Style.STROKE);
        mPaintBlueTransparent.setStrokeWidth(8);
        mPaintBlueTransparent.setColor(Color.BLUE);
        mPaintBlueTransparent.setTextSize(25 * FaceRecognition_Blink_ReservedEmps.sDensity);

        mPaintGreenTransparent = new Paint();
        mPaintGreenTransparent.setStyle(Style.STROKE);
        mPaintGreenTransparent.setStrokeWidth(10);
        mPaintGreenTransparent.setColor(Color.GREEN);
        mPaintGreenTransparent.setTextSize(25 * FaceRecognition_Blink_ReservedEmps.sDensity);

        // Both buffers stay null until supplied; onDraw checks mYUVData before touching either.
        mYUVData = null;
        mRGBData = null;
        first_frame_saved = false;
    } // ProcessImageAndDrawResults()

    /**
     * Converts a semi-planar YUV 4:2:0 frame to packed 24-bit RGB using integer math. The first
     * width*height bytes are luma. After them, each chroma row holds interleaved V,U pairs, one
     * pair per two pixels, shared by two image rows. yuv420sp needs frameSize bytes plus width
     * bytes per two rows, and rgb needs 3*width*height bytes.
     */
    public static void decodeYUV420SP(byte[] rgb, byte[] yuv420sp, int width, int height) {
        final int frameSize = width * height;
        int yp = 0;

        for (int j = 0; j < height; ++j) {
            // (j >> 1) maps rows 0 and 1 to the first chroma row, rows 2 and 3 to the second, and
            // so on. u and v restart at each row.
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;

            for (int i = 0; i < width; ++i) {
                // Luma is offset by 16 and floored at 0, so bytes below 16 all decode as black
                // luma.
                int y = (0xff & ((int) yuv420sp[yp])) - 16;
                if (y < 0) {
                    y = 0;
                }

                // A new pair is read only at even columns, so each V,U pair colors two
                // neighbouring pixels; V precedes U in the stream.
                if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp++]) - 128;
                    u = (0xff & yuv420sp[uvp++]) - 128;
                }

                // Coefficients carry 10 fractional bits, which the later shift by 10 removes.
                // Worked: luma 235 with U=V=128 gives y=219, y1192=261048, and each channel
                // becomes 261048>>10 = 254.
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);

                // clip to the 18-bit range before scaling down to 8 bits
                r = (r < 0) ? 0 : ((r > 262143) ? 262143 : r);
                g = (g < 0) ? 0 : ((g > 262143) ? 262143 : g);
                b = (b < 0) ? 0 : ((b > 262143) ? 262143 : b);

                // Pixel yp occupies rgb bytes 3*yp to 3*yp+2 in R,G,B order, matching the 24-bit
                // color mode used when onDraw loads the buffer.
                rgb[yp * 3] = (byte) ((r >> 10) & 0xff);
                rgb[yp * 3 + 1] = (byte) ((g >> 10) & 0xff);
                rgb[yp * 3 + 2] = (byte) ((b >> 10) & 0xff);

                ++yp;
            }
        }
    } // decodeYUV420SP()

    /**
     * Builds a square face box from the two eye points. Worked: eyes at (100,100) and (140,100)
     * give IOD 40, centre (120,100) and half width 57.6, so x1=62, y1=60, x2=177, y2=175; both
     * sides are 115, so the box is already square. Returns FSDK.FSDKE_INVALID_ARGUMENT on null
     * input and 0 otherwise; onDraw ignores the value.
     */
    int GetFaceFrame(FSDK.FSDK_Features features, FaceRectangle frect) {
        FSDK.TPoint p1, p2;

        if (features == null || frect == null) {
            return FSDK.FSDKE_INVALID_ARGUMENT;
        }

        // left and right eye
        p1 = features.features[0];
        p2 = features.features[1];

        float dx = (p2.x - p1.x), dy = (p2.y - p1.y);
        // The distance is truncated to int, so eyes less than one pixel apart give IOD 0 and a
        // zero-size box.
        int IOD = (int) Math.pow((dx * dx + dy * dy), 0.5);

        double xc = (p1.x + p2.x) / 2.0f;
        double yc = (p1.y + p2.y) / 2.0f;
        double alpha = 0.9;
        // Horizontally the box spans 1.6*IOD*alpha either side of the eye midpoint; vertically it
        // spans 1.1*IOD*alpha above and 2.1*IOD*alpha below.
        double face_w = 1.6 * IOD * alpha;

        frect.x1 = (int) (xc - face_w);
        frect.y1 = (int) (yc - 1.1 * IOD * alpha);
        frect.x2 = (int) (xc + face_w);
        frect.y2 = (int) (yc + IOD * 2.1 * alpha);

        dx = frect.x2 - frect.x1;
        dy = frect.y2 - frect.y1;

        // The longer side is cut to the shorter one, keeping the top-left corner fixed, so the box
        // becomes square.
        if (dx > dy) {
            frect.x2 = frect.x1 + (int) dy;
        } else {
            frect.y2 = frect.y1 + (int) dx;
        }

        return 0;
    } // GetFaceFrame()

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {

        // This check runs before any frame work, so setting mStopping stops tracker calls from the
        // next draw onward.
        if (mStopping == 1) {
            mStopped = 1; // posting to parent thread
            super.onDraw(canvas);
            return;
        }
        // While a face is selected, or before the first frame arrives, nothing is tracked or drawn
        // beyond the base View.
        if (mYUVData == null || mTouchedIndex != -1) {
            super.onDraw(canvas);
            return;
        }

// 1. convert the camera frame and feed it to the tracker
        int canvWidth = canvas.getWidth();

        // mRGBData is reused for every frame and overwritten in full on each call.
        decodeYUV420SP(mRGBData, mYUVData, mImageWidth, mImageHeight);
        FSDK.HImage img = new FSDK.HImage();
        FSDK.FSDK_IMAGEMODE mode = new FSDK.FSDK_IMAGEMODE();
        mode.mode = FSDK.FSDK_IMAGEMODE.FSDK_IMAGE_COLOR_24BIT;
        // The stride is mImageWidth*3 bytes per row, matching the packed buffer the decoder just
        // filled.
        FSDK.LoadImageFromBuffer(img, mRGBData, mImageWidth, mImageHeight, mImageWidth * 3, mode);
        FSDK.MirrorImage(img, false);
        FSDK.HImage img2 = new FSDK.HImage();
        FSDK.CreateEmptyImage(img2);
        int width = mImageWidth;
        // The front camera is turned left and any other setting right. width becomes the
        // post-rotation width, so the scale maps tracker coordinates onto the canvas.
        if(rotated){
            width = mImageHeight;
            if(FaceRecognition_Blink_ReservedEmps.mySharedPreference.getPref("cameraconfig").equalsIgnoreCase("front")) {
                FSDK.RotateImage90(img, -1, img2); // 1 = right 90 degrees   // -1 = left 90 degrees
            }else{
                FSDK.RotateImage90(img, 1, img2); // 1 = right 90 degrees   // -1 = left 90 degrees
            }
        }else{
            FSDK.CopyImage(img, img2);
        }
        // img is freed once it has been copied or rotated into img2; img2 is freed right after
        // FeedFrame.
        FSDK.FreeImage(img);
        // Worked: a 640x480 frame with rotated true gives width 480; on a 1080-pixel-wide canvas
        // the scale is 2.25. The same factor is applied to y coordinates.
        float scale = canvWidth * 1.0f / (width);
        // The first frame this view processes is written to a file in the app's private storage,
        // named after the camera setting. This happens once per view instance.
        if(first_frame_saved == false)
        {
            first_frame_saved = true;
            if(FaceRecognition_Blink_ReservedEmps.mySharedPreference.getPref("cameraconfig").equalsIgnoreCase("front")) {
                FSDK.SaveImageToFile(img2, new File(mContext.getFilesDir(), "front_cam.jpg").getAbsolutePath());
            }else {
                FSDK.SaveImageToFile(img2, new File(mContext.getFilesDir(), "back_cam.jpg").getAbsolutePath());
            }
        }
        // FeedFrame writes up to MAX_FACES tracker IDs into faces and the number found into
        // face_count[0].
        long faces[] = new long[MAX_FACES];
        long[] face_count = new long[1];
        FSDK.FeedFrame(mTracker, 0, img2, face_count, faces);
        FSDK.FreeImage(img2);
// 2. compute the face rectangles and expression attributes
        faceLock.lock();

        // Each frame every slot gets a fresh zero box, so slots past the face count never keep an
        // earlier box.
        for (int i = 0; i < MAX_FACES; ++i) {
            mFacePositions[i] = new FaceRectangle();
            mFacePositions[i].x1 = 0;
            mFacePositions[i].y1 = 0;
            mFacePositions[i].x2 = 0;
            mFacePositions[i].y2 = 0;

            // keep the current tracker IDs
            mIDs[i] = faces[i];
        } // for i

        for (int i = 0; i < (int) face_count[0]; ++i) {
            FSDK.FSDK_Features TempFeatures = new FSDK.FSDK_Features();
            FSDK.GetTrackerEyes(mTracker, 0, mIDs[i], TempFeatures);
            GetFaceFrame(TempFeatures, mFacePositions[i]);
            // Compound assignment on the int fields truncates the float product; for example, 62 *
            // 2.25 = 139.5 is stored as 139.
            mFacePositions[i].x1 *= scale;
            mFacePositions[i].y1 *= scale;
            mFacePositions[i].x2 *= scale;
            mFacePositions[i].y2 *= scale;
            TempFeatures.features[0].x *= scale;
            TempFeatures.features[0].y *= scale;
            TempFeatures.features[1].x *= scale;
            TempFeatures.features[1].y *= scale;

            FSDK.GetTrackerFacialFeatures(mTracker, 0, faces[i], mFacialFeatures[i]);

            String[] value = new String[1];
            // GetValueConfidence then reads each named confidence from this string as a fraction.
            // Truncation turns it into a whole percent, so 0.876 becomes 87.
            FSDK.GetTrackerFacialAttribute(mTracker, 0, faces[i], "Expression", value, 1024);

            float sm = 0.f;
            float[] gend = new float[1];
            FSDK.GetValueConfidence(value[0], "Smile", gend);
            sm = gend[0];

            float sm1 = 0.f;
            float[] gend1 = new float[1];
            FSDK.GetValueConfidence(value[0], "EyesOpen", gend1);
            sm1 = gend1[0];

            int percent1 = (int) (sm * 100);
            // This static value is overwritten for each face, so after the loop it holds the last
            // face's reading.
            FaceRecognition_Blink_ReservedEmps.confidenceEyesOpenPercent = (int) (sm1 * 100);

            mAttributeValues[i] = String.format("Smile:%d%%\nEyes open:%d%%\n", percent1, FaceRecognition_Blink_ReservedEmps.confidenceEyesOpenPercent);

            // The first eyes-open reading after flag is 0 becomes the baseline oldeyes; while flag
            // is 1, another face first in the frame takes a new baseline.
            if (FaceRecognition_Blink_ReservedEmps.flag == 0 || FaceRecognition_Blink_ReservedEmps.flag == 1 && i == 0 && mIDs[i] != mEyesID)
            {
                // Reached when flag is 0, or when flag is 1, this is the first face and its ID
                // differs from mEyesID; && binds tighter than ||.
                FaceRecognition_Blink_ReservedEmps.flag = 1;
                FaceRecognition_Blink_ReservedEmps.oldeyes = FaceRecognition_Blink_ReservedEmps.confidenceEyesOpenPercent;
                mEyesID = mIDs[i];
            }

            // A drop or a rise of more than percent from the same face's baseline counts only while
            // flag is 1. Both values are whole percentages.
            if ((FaceRecognition_Blink_ReservedEmps.flag == 1) && mIDs[i] == mEyesID && (((FaceRecognition_Blink_ReservedEmps.oldeyes - FaceRecognition_Blink_ReservedEmps.confidenceEyesOpenPercent) > FaceRecognition_Blink_ReservedEmps.percent)
                    || (( FaceRecognition_Blink_ReservedEmps.confidenceEyesOpenPercent - FaceRecognition_Blink_ReservedEmps.oldeyes ) > FaceRecognition_Blink_ReservedEmps.percent )))
            {
                // Worked: with percent 30 and baseline 90, a reading of 55 differs by 35 and sets
                // flag to 3, while a reading of 62 differs by 28 and does not. With flag at 3,
                // neither branch above runs again until flag returns to 0 or 1.
                FaceRecognition_Blink_ReservedEmps.flag = 3;
            }

        } // for i

        // The lock is released before drawing, and the drawing loop reads mFacePositions without
        // it.
        faceLock.unlock();

        // Vertical offset of the prompt text below the box, scaled by sDensity.
        final int dy = (int) (22 * FaceRecognition_Blink_ReservedEmps.sDensity);
        for (int i = 0; i < face_count[0]; ++i) {

            // face rectangle
            canvas.drawRect(mFacePositions[i].x1,
                    mFacePositions[i].y1,
                    mFacePositions[i].x2,
                    mFacePositions[i].y2, mPaintBlueTransparent);
            //for name
            long now = SystemClock.uptimeMillis();
            boolean named = false;
            if (faces[i] != -1) {
                // get the name
                String[] names = new String[1];
                // Holds, as text, the tracker ID of the last face examined.
                FaceRecognition_Blink_ReservedEmps.st_id = "" + faces[i];
                // A non-empty result means this tracker ID carries a stored name. The code below
                // treats that name as a uuid, or as several uuids joined by ";".
                FSDK.GetAllNames(mTracker, faces[i], names, 1024);

                if (names[0] != null && names[0].length() > 0) {
                    canvas.drawText(" Slowly Blink your EYES ",
                            (mFacePositions[i].x1 + mFacePositions[i].x2) / 2,
                            mFacePositions[i].y2 + dy,
                            mPaintGreen);
                    named = true;
                    FaceRecognition_Blink_ReservedEmps.named1 = true;
                    FaceRecognition_Blink_ReservedEmps.st_name = names[0];
                    // the blink threshold gets lower the longer a named face is seen
                    if (FaceRecognition_Blink_ReservedEmps.flagtime == 0) {
                        // flagtime makes oldtime mark only the first frame in which a named face
                        // appeared.
                        FaceRecognition_Blink_ReservedEmps.oldtime = now;
                        FaceRecognition_Blink_ReservedEmps.flagtime = 1;
                    }

                    // The thresholds are checked in ascending order, so the last one passed wins.
                    // At 1200 ms percent is set to 50 and then 40; before 500 ms it keeps its
                    // earlier value.
                    if ( now - FaceRecognition_Blink_ReservedEmps.oldtime > 500 )
                    {
                        FaceRecognition_Blink_ReservedEmps.percent = 50;
                    }

                    if (  now- FaceRecognition_Blink_ReservedEmps.oldtime > 1000 )
                    {
                        FaceRecognition_Blink_ReservedEmps.percent = 40;
                    }

                    if (now - FaceRecognition_Blink_ReservedEmps.oldtime > 1500 )
                    {
                        FaceRecognition_Blink_ReservedEmps.percent = 30;
                    }


                } // if
            } // if

            // named1 is rewritten for each face, so after the loop it reflects only the last face
            // in the frame.
            if ( named == false )
            {
                FaceRecognition_Blink_ReservedEmps.named1 = false;
            }

        } // for i
        // Runs once per blink: flag becomes 4 and flag2 becomes 1, so no later frame takes this
        // branch while flag2 stays 1.
        if (FaceRecognition_Blink_ReservedEmps.flag == 3 && FaceRecognition_Blink_ReservedEmps.flag2 == 0 && FaceRecognition_Blink_ReservedEmps.named1) {
            FaceRecognition_Blink_ReservedEmps.flag = 4;
            FaceRecognition_Blink_ReservedEmps.flag2 = 1;
            final Dialog dialog = new Dialog(mContext);
            dialog.setContentView(R.layout.face_detect);
            TextView id=(TextView) dialog.findViewById(R.id.id);
            TextView name=(TextView) dialog.findViewById(R.id.name);
            CircleImageView imageView=(CircleImageView) dialog.findViewById(R.id.imgg);
            TextView ok = (TextView) dialog.findViewById(R.id.ok);

            if(FaceRecognition_Blink_ReservedEmps.st_name.contains(";")){
                // Worked: "a;b" yields [a, b]. A bare ";" yields an empty list because split drops
                // trailing empty strings, and the size check then skips the twin flow.
                List<String> myTwinList = Arrays.asList(FaceRecognition_Blink_ReservedEmps.st_name.split(";"));
                if(myTwinList.size()>0){
                    FaceRecognition_Blink_ReservedEmps.al_twins_uuid.clear();
                    // Collects every mstudentlist entry whose uuid matches any listed uuid,
                    // ignoring case, into al_twins_uuid. Dialog_Twins then takes over, and this
                    // view's dialog is never shown on this path.
                    for(int i =0;i<FaceRecognition_Blink_ReservedEmps.mstudentlist.size();i++) {
                        for(int j= 0;j<myTwinList.size();j++)
                        if(String.valueOf(FaceRecognition_Blink_ReservedEmps.mstudentlist.get(i).getUuid()).equalsIgnoreCase(myTwinList.get(j))){
                            Twin_uuid mTwin_uuid = new Twin_uuid();
                            mTwin_uuid.setUuid(FaceRecognition_Blink_ReservedEmps.mstudentlist.get(i).getUuid().toString());
                            mTwin_uuid.setFirstName(FaceRecognition_Blink_ReservedEmps.mstudentlist.get(i).getName());
                            FaceRecognition_Blink_ReservedEmps.al_twins_uuid.add(mTwin_uuid);
                        }
                    }
                    FaceRecognition_Blink_ReservedEmps mclass = new FaceRecognition_Blink_ReservedEmps();
                    mclass.Dialog_Twins(mContext);
                }
            }
            else{
                FaceRecognition_Blink_ReservedEmps.al_twins_uuid.clear();
                // If the list is empty or no uuid matches, the fields stay "", so the dialog shows
                // the id with an empty name and, as Picasso refuses an empty path, a null image
                // source (the placeholder). An exception during the lookup leaves whatever was
                // filled so far.
                String image = "",NAme = "",camera_config="";
                try{
                    if(FaceRecognition_Blink_ReservedEmps.mstudentlist != null && FaceRecognition_Blink_ReservedEmps.mstudentlist.size()>0){
                        for(int i =0;i<FaceRecognition_Blink_ReservedEmps.mstudentlist.size();i++) {
                            // Matching ignores case, and if several entries share the uuid, the
                            // last one wins.
                            if(FaceRecognition_Blink_ReservedEmps.mstudentlist.get(i).getUuid().equalsIgnoreCase(FaceRecognition_Blink_ReservedEmps.st_name)){
                                NAme = FaceRecognition_Blink_ReservedEmps.mstudentlist.get(i).getName();
                                image = ""+ FaceRecognition_Blink_ReservedEmps.mstudentlist.get(i).getImage();
                                camera_config = ""+FaceRecognition_Blink_ReservedEmps.mstudentlist.get(i).getCamera_config();
                            }
                        }
                    }else{
                        image = "";
                        NAme = "";
                        camera_config="";
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (image.isEmpty()) image = null;

                // If st_name is one of the uuids in al_twins, getTwinsByUserid takes over and this
                // dialog is not shown.
                if(FaceRecognition_Blink_ReservedEmps.al_twins.size()>0){
                    boolean aBoolean = false;
                    for(int i=0;i<FaceRecognition_Blink_ReservedEmps.al_twins.size();i++){
                        if(FaceRecognition_Blink_ReservedEmps.st_name.equalsIgnoreCase(FaceRecognition_Blink_ReservedEmps.al_twins.get(i).getUuid())){
                            aBoolean = true;
                        }
                    }
                    if(aBoolean == true) {
                        FaceRecognition_Blink_ReservedEmps mclass = new FaceRecognition_Blink_ReservedEmps();
                        mclass.getTwinsByUserid(mContext);
                    }else {
                        id.setText(""+FaceRecognition_Blink_ReservedEmps.st_name);
                        name.setText("" + NAme);
                        // Whatever camera_config holds, the same uncached load with the
                        // placeholder runs; only the front branch catches and logs an exception
                        // from it.
                        if (camera_config.equalsIgnoreCase("front")) {
                            try {
                                // NO_CACHE and NO_STORE on both the memory and network policies
                                // make each dialog fetch the image afresh instead of from a cache.
                                Picasso.with(mContext).load(image)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                                        .placeholder(R.drawable.user11).into(imageView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (camera_config.equalsIgnoreCase("back")) {
                            Picasso.with(mContext).load(image)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                                    .placeholder(R.drawable.user11).into(imageView);
                        } else {
                            Picasso.with(mContext).load(image)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                                    .placeholder(R.drawable.user11).into(imageView);
                        }
                        // The dialog cannot be dismissed by touching outside it. It is handed to
                        // Saveattendance_local before it is shown.
                        dialog.setCanceledOnTouchOutside(false);

                        FaceRecognition_Blink_ReservedEmps mclass = new FaceRecognition_Blink_ReservedEmps();
                        mclass.Saveattendance_local(dialog);

                        dialog.show();
                    }
                }else {
                    // Same dialog fill as above, used when the twin list is empty.
                    id.setText(""+FaceRecognition_Blink_ReservedEmps.st_name);
                    name.setText("" + NAme);
                    if (camera_config.equalsIgnoreCase("front")) {
                        try {
                            Picasso.with(mContext).load(image)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                                    .placeholder(R.drawable.user11).into(imageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (camera_config.equalsIgnoreCase("back")) {
                        Picasso.with(mContext).load(image)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                                .placeholder(R.drawable.user11).into(imageView);
                    } else {
                        Picasso.with(mContext).load(image)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                                .placeholder(R.drawable.user11).into(imageView);
                    }
                    dialog.setCanceledOnTouchOutside(false);

                    FaceRecognition_Blink_ReservedEmps mclass = new FaceRecognition_Blink_ReservedEmps();
                    mclass.Saveattendance_local(dialog);

                    dialog.show();
                }
            }
        }
        // Reached on every processing path, so the base View is drawn after the boxes and text.
        super.onDraw(canvas);
    } // onDraw()
} // ProcessImageAndDrawResults
