/*
 * Registers faces by running a Luxand FaceSDK tracker over a live camera preview, keeping the
 * tracker's face templates in a per-user .dat file under the app's data directory. onCreate reads
 * USER_ID and FACEURL from shared preferences, activates and initializes the SDK, then openCamera
 * loads or creates the tracker, applies its parameters and stacks the preview, drawing overlay and
 * bottom menu. onPause asks the frame loop to stop and saves the tracker memory, and onResume
 * clears the stop flags again. A separate path captures or picks a photo, compresses it, and
 * uploads it with duplicate-match details in two chained requests, closing the activity when the
 * server reports success. Most state lives in public static fields.
 */
package com.cynolia.mdfrs.facerecognition.managers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.luxand.FSDK;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.pojo.Sucess;
import com.cynolia.mdfrs.pojo.userlist.RegisteredUser;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.CameraUtills;
import com.cynolia.mdfrs.util.MySharedPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Date;
import java.util.List;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("deprecation")
public class Face_Register_Supervisors extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the compressed captured or picked photo; onActivityResult makes it visible and sets
     * its bitmap.
     */
    public static CircleImageView imgg;
    public static TextView ok;
    public static float sDensity = 1.0f;
    public static boolean timer_updatecompl;
    public static String FROM;
    /**
     * Absolute path of the camera target file chosen by setImageUri, or the resolved path of a
     * picked image; request code 2 compresses whatever this holds.
     */
    public static String path = "";
    public static List<RegisteredUser> registeredUsersList;
    /**
     * Compressed image path that sendIdentical_details_image uploads as the "image" part.
     */
    public static String filePath_twin_img = "";
    public static String st_id;
    /**
     * Sent as matching_uuid in both duplicate requests.
     */
    public static String st_name = "";
    public static String compresspath = "";
    /**
     * File name "<USER_ID>.dat", joined with DATFILE to form the tracker memory path used by both
     * openCamera and onPause.
     */
    public static String database;
    public static String DATFILE = "", IMAGES = "";
    public static ProgressBar progressbar;
    public static double squarelength;
    public static int flag_outofbox = 1, flag_toast;
    public static boolean named1, detected;
    public static boolean already_face_exit;
    public static boolean backCameraFound;
    public static int canvasHeight;
    public static ProcessImageAndDrawResults1 mDraw;
    public static MySharedPreference mySharedPreference;
    public static CountDownTimer mCountDownTimer;
    public static int tap, counttime, confidenceEyesOpenPercent;
    public static TextView submit;
    /**
     * Prefix of the FileProvider authority used in setImageUri; the result is
     * "com.luxand.md_iams.provider".
     */
    public static final String APPLICATION_ID = "com.luxand.md_iams";

    private FrameLayout mLayout;
    private Preview1 mPreview;
    /**
     * Set only when library activation fails, so onResume skips resuming frame processing.
     */
    private boolean mIsFailed = false;
    private boolean wasStopped = false;

    static {
        database = "";
        compresspath = "";
        filePath_twin_img = "";
        detected = false;
        named1 = false;
        flag_outofbox = 1;
        flag_toast = 0;
        progressbar = null;
        path = "";
        imgg = null;
        ok = null;
        st_name = "";
        submit = null;
    }

    /**
     * Must run after onCreate has created mLayout and set DATFILE and database. Views are added in
     * z-order: black background, camera preview, drawing overlay, then the bottom menu on top.
     */
    private void openCamera() {
        View bg = new View(this);
        bg.setBackgroundColor(Color.BLACK);

        mDraw = new ProcessImageAndDrawResults1(this);
        mPreview = new Preview1(this, mDraw);
        mDraw.mTracker = new FSDK.HTracker();

        // Example: with USER_ID 42 the file is <data dir>/MDFRS/MC/DATFILES/PM/42.dat.
        // DATFILE and database must be set in onCreate before this runs.
        String templatePath = new File(getApplicationInfo().dataDir, "" + DATFILE) + "/" + database;
        // A missing or unreadable memory file, as on a user's first run, falls back to a fresh
        // empty tracker; only a failure to create that tracker closes the app.
        if (FSDK.LoadTrackerMemoryFromFile(mDraw.mTracker, templatePath) != FSDK.FSDKE_OK) {
            int ret = FSDK.CreateTracker(mDraw.mTracker);
            if (ret != FSDK.FSDKE_OK) {
                showErrorAndClose("Error creating tracker", ret);
            }
        }

        // Applied on both paths, so a tracker loaded from file also runs with the thresholds set
        // below.
        resetTrackerParameters();

        // Replaces the window background with an empty ColorDrawable so the stacked views supply
        // everything drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        mLayout.setVisibility(View.VISIBLE);
        addContentView(bg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addContentView(mPreview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addContentView(mDraw, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.bottom_menu_register, null);

        v.findViewById(R.id.helpButton).setOnClickListener(this);
        v.findViewById(R.id.clearButton).setOnClickListener(this);
        // Published in the static progressbar field so it can be reached without a reference to
        // this activity.
        progressbar = (ProgressBar) v.findViewById(R.id.progressbar);
        addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Handshake with the drawing view: set mStopping, then poll mStopped up to 100 times at 10 ms,
     * so it waits at most about one second and returns even if the stop is never acknowledged.
     */
    private void pauseProcessingFrames() {
        mDraw.mStopping = 1;
        for (int i = 0; i < 100; i++) {
            if (mDraw.mStopped != 0) break;
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
    }

    /**
     * All settings go in one call as semicolon-separated name=value pairs; errpos receives a
     * position when a pair is rejected, and any non-zero position closes the app through
     * showErrorAndClose.
     */
    private void resetTrackerParameters() {
        int errpos[] = new int[1];
        String sParameters;
        sParameters =
                "RecognizeFaces=true;" +
                        "DetectFacialFeatures=true;" +
                        "ContinuousVideoFeed=true;" +
                        "RecognitionPrecision=1;" +
                        "Threshold=0.99;" +
                        "Threshold2=0.9995;" +
                        "ThresholdFeed=0.97;" +
                        "MemoryLimit=2000;" +
                        "HandleArbitraryRotations=false;" +
                        "DetermineFaceRotationAngle=false;" +
                        "InternalResizeWidth=150;" +
                        "FaceDetectionThreshold=3;" +
                        "DetectGender=false;" +
                        "DetectExpression=true"
        ;
        FSDK.SetTrackerMultipleParameters(mDraw.mTracker, sParameters, errpos);
        if (errpos[0] != 0) // should never be the case
        {
            showErrorAndClose("Error setting tracker parameters, position", errpos[0]);
        }
    }


    /**
     * Clears both flags in one chained assignment; the catch absorbs the NullPointerException if
     * mDraw was never created.
     */
    private void resumeProcessingFrames() {
        try {
            mDraw.mStopped = mDraw.mStopping = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * setImageUri runs first and stores the target file in path, which request code 2 then
     * compresses, because the camera writes the full image to that URI rather than returning it in
     * the result intent.
     */
    public void Open_Camera() {
        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        startActivityForResult(camera_intent, 2);

    }


    /**
     * Request code 1 is a picked image whose content URI is resolved to a file path; request code
     * 2 is a camera capture already written to path. Both compress the image, store the compressed
     * path for upload, show the photo and submit button, and hide ok; on an exception it is only
     * logged and the views stay as they were.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                Uri contentURI = data.getData();
                path = CameraUtills.getPath2(getApplicationContext(), contentURI);
                compresspath = CameraUtills.compressImage(path);
                filePath_twin_img = compresspath;

                Bitmap bitmap = BitmapFactory.decodeFile(compresspath);
                imgg.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
                ok.setVisibility(View.GONE);
                imgg.setImageBitmap(bitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK && path != null) {
            try {
                imgg.setVisibility(View.VISIBLE);
                compresspath = CameraUtills.compressImage(path);
                filePath_twin_img = compresspath;
                Bitmap bitmap = BitmapFactory.decodeFile(compresspath);
                imgg.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
                ok.setVisibility(View.GONE);
                imgg.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Passed on last so the base activity also sees every result after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The clear button resets already_face_exit and finishes the activity, which leads to onPause
     * saving the tracker memory.
     */
    @Override
    public void onClick(View vi) {
        switch (vi.getId()) {
            case R.id.clearButton:
                already_face_exit = false;
                finish();
                break;

        }

    }


    /**
     * requestWindowFeature must come before setContentView, which is why the window setup sits
     * between activation and view creation; openCamera is reached only after activation succeeds.
     */
    @SuppressLint("WrongViewCast")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sDensity = getResources().getDisplayMetrics().scaledDensity;
        mySharedPreference = new MySharedPreference(getApplicationContext());
        database = mySharedPreference.getPref("USER_ID") + ".dat";
        FROM = getIntent().getStringExtra("from");
        DATFILE = "/MDFRS/MC/DATFILES/" + "PM";
        IMAGES = "/MDFRS/MC/IMAGES/" + "PM";
        detected = false;

        int res = 0;
        // initialize Luxand Face SDK with a license key
        res = FSDK.ActivateLibrary("" + mySharedPreference.getPref("FACEURL"));
        if (res != FSDK.FSDKE_OK) {
            mIsFailed = true;
            showErrorAndClose("FaceSDK activation failed", res);
        } else {


            FSDK.Initialize();

            // full screen, no title, portrait orientation
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // creating views
            mLayout = new FrameLayout(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLayout.setLayoutParams(params);
            setContentView(mLayout);


            openCamera();
        }
    }

    /**
     * Rebuilds the same path openCamera loads from, so templates learned in this session are
     * picked up next time; saving follows pauseProcessingFrames so the frame loop has stopped or
     * timed out first.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mDraw != null) {
            pauseProcessingFrames();

            // saving tracker's face templates
            String templatePath = new File(getApplicationInfo().dataDir, "" + DATFILE) + "/" + database;
            FSDK.SaveTrackerMemoryToFile(mDraw.mTracker, templatePath);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsFailed)
            return;

        resumeProcessingFrames();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (wasStopped && mDraw == null) {
            wasStopped = false;
        }
    }

    /**
     * Cancels the countdown and zeroes counttime before the base class stops.
     */
    @Override
    protected void onStop() {

        counttime = 0;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onStop();
    }

    /**
     * First of two chained uploads. mContext must be an AppCompatActivity or the casts throw. The
     * progress dialog shown here stays open through both requests; the network call runs on the io
     * scheduler with callbacks on the main thread.
     */
    public void sendIdentical_details(final Context mContext) {
        JsonObject map = new JsonObject();
        try {
            map.addProperty("dept_id", mySharedPreference.getPref("edepartmentid"));
            map.addProperty("visor_id", mySharedPreference.getPref("USER_ID"));
            map.addProperty("duplicate_uuid", mySharedPreference.getPref("UUID"));
            map.addProperty("matching_uuid", st_name);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            Data.getdataInstance((AppCompatActivity) mContext).callCustomProgress((AppCompatActivity) mContext);
            Data.getdataInstance((AppCompatActivity) mContext).mProgress.show();
        } catch (Exception e) {

        }


        Data.getdataInstance((AppCompatActivity) mContext).getRestAdapter().getduplicateidmap(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Sucess>() {
                    @Override
                    public void onCompleted() {

                        // The image upload starts only after this request completes without error;
                        // onNext ignores the response body.
                        sendIdentical_details_image(mContext);
                    }


                    @Override
                    public void onError(Throwable e) {
                        // On failure the chain stops here: a "No Data" message is shown and the
                        // progress dialog is closed.
                        Data.getdataInstance((AppCompatActivity) mContext).showMessage("No Data", (AppCompatActivity) mContext);
                        try {
                            Data.getdataInstance((AppCompatActivity) mContext).mProgress.cancel();
                            Data.getdataInstance((AppCompatActivity) mContext).mProgress.dismiss();
                        } catch (Exception e2) {

                        }

                    }


                    @Override
                    public void onNext(Sucess sucess) {

                    }
                });

    }

    /**
     * Second upload: a multipart body with the same four JSON fields as a "data" string part and
     * the compressed photo as an "image" file part.
     */
    public void sendIdentical_details_image(final Context mContext) {
        JsonObject gsondumyobject = new JsonObject();
        try {
            gsondumyobject.addProperty("dept_id", mySharedPreference.getPref("edepartmentid"));
            gsondumyobject.addProperty("visor_id", mySharedPreference.getPref("USER_ID"));
            gsondumyobject.addProperty("duplicate_uuid", mySharedPreference.getPref("UUID"));
            gsondumyobject.addProperty("matching_uuid", st_name);
        } catch (Exception e) {
            e.printStackTrace();

        }

        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("data", new TypedString(gsondumyobject.toString()));
        try {
            // If building the file part throws, the exception is only logged and the request goes
            // out with just the data part.
            multipartTypedOutput.addPart("image", new TypedFile("image/*", new File(filePath_twin_img)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Data.getdataInstance((AppCompatActivity) mContext).getRestAdapter().duplicatesupimageupdate(multipartTypedOutput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Sucess>() {
                    // Closes the progress dialog opened by sendIdentical_details.
                    @Override
                    public void onCompleted() {


                        try {

                            Data.getdataInstance((AppCompatActivity) mContext).mProgress.cancel();
                            Data.getdataInstance((AppCompatActivity) mContext).mProgress.dismiss();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Data.getdataInstance((AppCompatActivity) mContext).showMessage("No Data", (AppCompatActivity) mContext);
                        try {
                            Data.getdataInstance((AppCompatActivity) mContext).mProgress.cancel();
                            Data.getdataInstance((AppCompatActivity) mContext).mProgress.dismiss();
                        } catch (Exception e2) {

                        }

                    }


                    @Override
                    public void onNext(Sucess sucess) {


                        // The check ignores case, so "SUCCESS" also matches; it finishes the
                        // activity passed in as mContext.
                        if (sucess.getStatus().equalsIgnoreCase("Success")) {
                            ((AppCompatActivity) mContext).finish();
                        }
                    }
                });
    }


    /**
     * Ensures DCIM/Profile exists with a single-level mkdir and names the file from the current
     * time in milliseconds, for example a time of 1000 gives image1000.png. API levels above
     * LOLLIPOP get a FileProvider content URI and older ones a file URI. path is set even when
     * building the URI failed and null is returned.
     */
    public Uri setImageUri() {
        File imgFile;

        if (new File(Environment.getExternalStorageDirectory() + "/DCIM/Profile/").exists()) {
            imgFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Profile/", "image" + new Date().getTime() + ".png");
        } else {
            new File(Environment.getExternalStorageDirectory() + "/DCIM/Profile/").mkdir();
            imgFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Profile/", "image" + new Date().getTime() + ".png");
        }
        Uri selectedImage = null;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                selectedImage = FileProvider.getUriForFile(Face_Register_Supervisors.this, APPLICATION_ID + ".provider", imgFile);
            } else {
                selectedImage = Uri.fromFile(imgFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        path = imgFile.getAbsolutePath();
        return selectedImage;
    }


    /**
     * Pressing Ok kills the whole process, not just this activity; the builder is left cancelable,
     * so dismissing the dialog another way leaves the process running.
     */
    public void showErrorAndClose(String error, int code) {
        android.app.AlertDialog.Builder dlgAlert = new android.app.AlertDialog.Builder(this);
        dlgAlert.setMessage(error + ": " + code);
        dlgAlert.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        dlgAlert.create().show();
    }


    /**
     * Non-cancelable dialog whose Ok button only dismisses it.
     */
    public void showMessage(String value) {
        android.app.AlertDialog.Builder dlgAlert = new android.app.AlertDialog.Builder(this);
        dlgAlert.setMessage(value);
        dlgAlert.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        dlgAlert.setCancelable(false);
        dlgAlert.create().show();
    }
}
