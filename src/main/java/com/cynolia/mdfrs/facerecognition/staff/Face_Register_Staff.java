/*
 * Runs the staff face-registration screen. It activates the face library with the stored key,
 * loads or creates a tracker, stacks the camera preview, the overlay and the bottom bar, and saves
 * the tracker memory on every pause. Preview1 passes camera frames to the overlay, which reads
 * this class's static fields (density, preferences, DATFILE, database, dialog views), so onCreate
 * sets them before openCamera builds it. For a duplicate face, the overlay's dialog takes a photo
 * through Open_Camera and onActivityResult, and sendIdentical_details then sends the mapping and
 * chains sendIdentical_details_image for the photo.
 */
package com.cynolia.mdfrs.facerecognition.staff;

import android.app.Activity;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.luxand.FSDK;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.Userslist_local;
import com.cynolia.mdfrs.db.Userslist_local_Table;
import com.cynolia.mdfrs.pojo.Sucess;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.CameraUtills;
import com.cynolia.mdfrs.util.MySharedPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Date;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Face registration of one staff member, the one whose uuid is in pref "UUID" (set by
 * EmployeeEnroollList_Activity). The face is named into the supervisor's staff tracker memory,
 * STAFF/<USER_ID>.dat, by the overlay ProcessImageAndDrawResults1, which also saves the image and marks
 * the Userslist_local row pending upload. Files live under the app's data directory, where
 * EmployeeEnroollList_Activity and FaceRecognition_Blink_Staff read them.
 */
public class Face_Register_Staff extends BaseActivity implements View.OnClickListener {

	/**
	 * Forms the FileProvider authority "<APPLICATION_ID>.provider" in setImageUri; when no
	 * provider with that authority is declared, getUriForFile throws and the URI stays null.
	 */
	public static final String APPLICATION_ID = "com.luxand.md_iams";
	/**
	 * Relative to the storage root; EmployeeEnroollList_Activity reads it before this screen starts.
	 */
	public static String IMAGES = Data.IMAGES + "/" + Data.STAFF_IMAGES;
	/**
	 * Relative to storageRoot; templatePath joins the two with database, giving
	 * <dataDir>/<DATFILE>/<USER_ID>.dat.
	 */
	public static String DATFILE = Data.DATFILE + "/" + Data.STAFF_DATFILE;
	/**
	 * Empty until onCreate sets it to "<USER_ID>.dat", so no path built from it is usable before
	 * then.
	 */
	public static String database = "";
	/**
	 * True when the employee was enrolled before (extra IS_ENROLLED "1").
	 */
	public static boolean isRenorlling;
	/**
	 * Static so that the overlay's callbacks and Preview1 share one instance; openCamera replaces
	 * it on each creation, and the pause and resume helpers work through its stop flags.
	 */
	static public ProcessImageAndDrawResults1 mDraw;
	public static MySharedPreference mySharedPreference;
	public static float sDensity = 1.0f;
	/**
	 * Written by the overlay's duplicate() with the matching face's name, and sent as
	 * matching_uuid by duplicateDetails.
	 */
	public static String st_name = "";
	/**
	 * Set by the overlay's dialogViews from its duplicate dialog; onActivityResult shows the
	 * captured photo and swaps ok for submit.
	 */
	public static CircleImageView imgg;
	public static TextView ok, submit;
	/**
	 * path holds the raw capture file from setImageUri; compresspath and filePath_twin_img both
	 * hold the compressed copy, which is previewed, uploaded and stored in the row.
	 */
	public static String path = "", compresspath = "", filePath_twin_img = "";

	private FrameLayout mLayout;
	private Preview1 mPreview;
	/**
	 * When this is set, onResume returns early, because openCamera never ran in this instance.
	 */
	private boolean mIsFailed = false;

	static String storageRoot(Context context) {
		return context.getApplicationInfo().dataDir;
	}

	/**
	 * The same path is loaded in openCamera and saved in onPause.
	 */
	private String templatePath() {
		return new File(storageRoot(this), "" + DATFILE) + "/" + database;
	}

	private void openCamera() {
		View bg = new View(this);
		bg.setBackgroundColor(Color.BLACK);

		// The overlay exists before Preview1, which keeps it to receive frames, and its tracker
		// handle is set before any load.
		mDraw = new ProcessImageAndDrawResults1(this);
		mPreview = new Preview1(this, mDraw);
		mDraw.mTracker = new FSDK.HTracker();

		// The staff file holds every enrolled face of this supervisor; a new one starts empty.
		if (FSDK.LoadTrackerMemoryFromFile(mDraw.mTracker, templatePath()) != FSDK.FSDKE_OK) {
			int res = FSDK.CreateTracker(mDraw.mTracker);
			if (res != FSDK.FSDKE_OK) {
				showErrorAndClose("Error creating tracker", res);
			}
		}
		resetTrackerParameters();

		getWindow().setBackgroundDrawable(new ColorDrawable());
		mLayout.setVisibility(View.VISIBLE);
		// addContentView stacks views in call order: the black backdrop, then the camera preview,
		// then the overlay drawn over it, and last the bottom bar on top.
		addContentView(bg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addContentView(mPreview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addContentView(mDraw, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View bottomBar = inflater.inflate(R.layout.bottom_menu_register, null);
		bottomBar.findViewById(R.id.helpButton).setOnClickListener(this);
		bottomBar.findViewById(R.id.clearButton).setOnClickListener(this);
		addContentView(bottomBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Raises mStopping and then checks mStopped every 10 ms, up to 100 times (about one second).
	 * It returns after that even if the overlay never acknowledged, so callers cannot count on
	 * frames having stopped.
	 */
	private void pauseProcessingFrames() {
		mDraw.mStopping = 1;
		for (int i = 0; i < 100; ++i) {
			if (mDraw.mStopped != 0) {
				break;
			}
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
	}

	private void resetTrackerParameters() {
		int errpos[] = new int[1];
		FSDK.SetTrackerMultipleParameters(mDraw.mTracker, "RecognizeFaces=true;"
				+ "DetectFacialFeatures=true;"
				+ "ContinuousVideoFeed=true;"
				+ "RecognitionPrecision=1;"
				+ "Threshold=0.99;"
				+ "Threshold2=0.9995;"
				+ "ThresholdFeed=0.97;"
				+ "MemoryLimit=2000;"
				+ "HandleArbitraryRotations=false;"
				+ "DetermineFaceRotationAngle=false;"
				+ "InternalResizeWidth=150;"
				+ "FaceDetectionThreshold=3;"
				+ "DetectGender=false;"
				+ "DetectExpression=true", errpos);
		// A nonzero errpos[0] is reported as the position of the failing setting in the parameter
		// string.
		if (errpos[0] != 0) {
			showErrorAndClose("Error setting tracker parameters, position", errpos[0]);
		}
	}

	private void resumeProcessingFrames() {
		// Clearing both flags lets the overlay process frames again; onResume calls this on first
		// start too.
		mDraw.mStopped = 0;
		mDraw.mStopping = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sDensity = getResources().getDisplayMetrics().scaledDensity;
		mySharedPreference = new MySharedPreference(getApplicationContext());
		// Example: USER_ID "42" gives "42.dat", so each supervisor keeps a separate staff tracker
		// file.
		database = mySharedPreference.getPref("USER_ID") + ".dat";
		isRenorlling = "1".equals(getIntent().getStringExtra("IS_ENROLLED"));

		// The same FACEURL preference that EmpAttendanceList_Activity stores from its get_frkey
		// reply.
		int res = FSDK.ActivateLibrary("" + mySharedPreference.getPref("FACEURL"));
		if (res != FSDK.FSDKE_OK) {
			mIsFailed = true;
			showErrorAndClose("FaceSDK activation failed", res);
		} else {
			FSDK.Initialize();

			// Window flags and requestWindowFeature must come before setContentView; requesting a
			// feature after it throws.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			mLayout = new FrameLayout(this);
			mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			setContentView(mLayout);
			openCamera();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Skipped when no overlay exists; pausing first lets the overlay stop before the tracker
		// memory is written.
		if (mDraw != null) {
			pauseProcessingFrames();
			FSDK.SaveTrackerMemoryToFile(mDraw.mTracker, templatePath());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsFailed) {
			return;
		}
		resumeProcessingFrames();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.clearButton) {
			finish();
		}
	}

	/**
	 * The duplicate dialog's photo: request 2 is the camera capture into the file setImageUri chose.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 matches Open_Camera. A cancelled capture changes nothing, and the dialog
		// keeps its ok button.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK && path != null) {
			try {
				compresspath = CameraUtills.compressImage(path);
				filePath_twin_img = compresspath;
				Bitmap thumbnail = BitmapFactory.decodeFile(compresspath);
				imgg.setVisibility(View.VISIBLE);
				submit.setVisibility(View.VISIBLE);
				ok.setVisibility(View.GONE);
				imgg.setImageBitmap(thumbnail);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void Open_Camera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
		startActivityForResult(cameraIntent, 2);
	}

	/**
	 * A new capture file DCIM/Profile/image<millis>.png; path is set even when no URI can be built.
	 */
	public Uri setImageUri() {
		// Captures go to DCIM/Profile under external storage; mkdirs does nothing when the folder
		// already exists.
		File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Profile/");
		dir.mkdirs();
		File file = new File(dir, "image" + new Date().getTime() + ".png");
		Uri imgUri = null;
		try {
			imgUri = FileProvider.getUriForFile(this, APPLICATION_ID + ".provider", file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		path = file.getAbsolutePath();
		return imgUri;
	}

	/**
	 * Pressing Ok ends the whole process, as on the other face screens.
	 */
	public void showErrorAndClose(String error, int code) {
		new AlertDialog.Builder(this).setMessage(error + ": " + code).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Killing the process ends every activity of the app, not just this screen.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}).show();
	}

	/**
	 * Both duplicate uploads use this, so they describe the same mapping: duplicate_uuid is the
	 * employee being registered and matching_uuid is the enrolled face the overlay matched.
	 * st_name is read at call time, so it must already be set.
	 */
	private JsonObject duplicateDetails() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("dept_id", mySharedPreference.getPref("edepartmentid"));
		jsonObject.addProperty("visor_id", mySharedPreference.getPref("USER_ID"));
		jsonObject.addProperty("duplicate_uuid", mySharedPreference.getPref("UUID"));
		jsonObject.addProperty("matching_uuid", st_name);
		return jsonObject;
	}

	/**
	 * Reports that the face of UUID is already enrolled as st_name; the photo follows when this completes.
	 */
	public void sendIdentical_details(final Context mContext) {
		try {
			Data.getdataInstance((AppCompatActivity) mContext).callCustomProgress((AppCompatActivity) mContext);
			Data.getdataInstance((AppCompatActivity) mContext).mProgress.show();
		} catch (Exception e) {
		}
		// The call runs on the io scheduler and reports on the main thread. Rx calls onCompleted
		// only after a successful reply, so the photo is sent only when the mapping was accepted;
		// onNext ignores the reply body.
		Data.getdataInstance((AppCompatActivity) mContext).getRestAdapter().getduplicateidmap(duplicateDetails()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Sucess>() {
			@Override
			public void onCompleted() {
				sendIdentical_details_image(mContext);
			}

			@Override
			public void onError(Throwable e) {
				// On failure the photo is not sent, and the progress dialog is closed here.
				Data.getdataInstance((AppCompatActivity) mContext).showMessage("No Data", (AppCompatActivity) mContext);
				try {
					Data.getdataInstance((AppCompatActivity) mContext).mProgress.cancel();
					Data.getdataInstance((AppCompatActivity) mContext).mProgress.dismiss();
				} catch (Exception e1) {
				}
			}

			@Override
			public void onNext(Sucess sucess) {
			}
		});
	}

	/**
	 * The same details with the photo as "image". On success the Userslist_local row is marked enrolled and
	 * not pending (the server has the mapping) and the screen closes.
	 */
	public void sendIdentical_details_image(final Context mContext) {
		MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
		// The data part holds the same JSON as the first call, sent as a string beside the image
		// file part.
		multipartTypedOutput.addPart("data", new TypedString(duplicateDetails().toString()));
		try {
			multipartTypedOutput.addPart("image", new TypedFile("image/*", new File(filePath_twin_img)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Data.getdataInstance((AppCompatActivity) mContext).getRestAdapter().updateduplicateimage(multipartTypedOutput)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Sucess>() {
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
				} catch (Exception e1) {
				}
			}

			@Override
			public void onNext(Sucess sucess) {
				// The status is compared ignoring case. Any other status leaves the row untouched
				// and the screen open, and onCompleted closes the progress dialog.
				if (sucess.getStatus().equalsIgnoreCase("Success")) {
					// Marks the row enrolled with the local flag set to "0", unlike the overlay's
					// markEnrolled, which sets "1"; the stored datfile equals templatePath. The
					// update is asynchronous, so finish can run before it lands.
					SQLite.update(Userslist_local.class)
							.set(Userslist_local_Table.is_enrolled.eq("1"), Userslist_local_Table.is_enrolled_loacl.eq("0"),
									Userslist_local_Table.image.eq(filePath_twin_img),
									Userslist_local_Table.datfile.eq(new File(storageRoot(mContext), "" + DATFILE) + "/" + database),
									Userslist_local_Table.cameraConfig.eq(mySharedPreference.getPref("cameraconfig")))
							.where(Userslist_local_Table.uuid.is(mySharedPreference.getPref("UUID")))
							.and(Userslist_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).async().execute();
					((AppCompatActivity) mContext).finish();
				}
			}
		});
	}
}
