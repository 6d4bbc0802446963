/*
 * Runs a full-screen portrait face-enrollment screen. It first activates and initializes the
 * Luxand FSDK with a key from shared preferences, then loads or creates a per-user face tracker
 * and stacks a black background, camera preview, drawing overlay and bottom bar in the window.
 * Frame processing is paused and resumed through two flags on the static overlay object, and
 * tracker memory is written back on every pause. A photo is either picked (request 1) or captured
 * to a FileProvider URI (request 2), then compressed, shown in a circular thumbnail and kept in
 * filePath_twin_img. Uploads go through the Data REST adapter with RxJava: network work runs on io
 * threads and results are handled on the main thread. The duplicate-report path chains a JSON call
 * into an image upload, which on success marks the local reserved-employee row as enrolled and
 * closes the screen.
 */
package com.cynolia.mdfrs.facerecognition.manager_work;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.luxand.FSDK;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.work.ReservedEmployess_local;
import com.cynolia.mdfrs.db.work.ReservedEmployess_local_Table;
import com.cynolia.mdfrs.pojo.Sucess;
import com.cynolia.mdfrs.pojo.staff.subjects.dashboards.Student_Attindece_Status;
import com.cynolia.mdfrs.pojo.userlist.RegisteredUser;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.CameraUtills;
import com.cynolia.mdfrs.util.MySharedPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Listens only to the bottom bar's buttons. onClick acts on clearButton alone, so helpButton
 * clicks fall through with no effect.
 */
public class Face_Register_Work extends BaseActivity implements View.OnClickListener {

	public static final String APPLICATION_ID = "com.luxand.md_iams";
	private FrameLayout mLayout;
	private Preview1 mPreview;
	/**
	 * Set only when library activation fails. It makes onPause skip the tracker save and onResume
	 * skip resuming frames.
	 */
	private boolean mIsFailed = false;
	/**
	 * Static, so it outlives this activity instance. onPause checks it for null before saving.
	 */
	static public ProcessImageAndDrawResults1 mDraw;
	public static String FROM;

	public static boolean detected;
	public static boolean named1;

	public static int tap;
	public static CountDownTimer mCountDownTimer;
	/**
	 * Reset to 0 in onStop at the same moment mCountDownTimer is cancelled.
	 */
	public static int counttime = 0;
	public static CircleImageView imgg;
	/**
	 * Holds the raw image path. setImageUri writes the capture target here before the camera
	 * starts, and the request-2 branch reads it back without looking at the returned Intent.
	 */
	public static String path = "";
	public static TextView ok;
	public static TextView submit;
	/**
	 * Written into the datfile column of the local row when the duplicate image upload succeeds.
	 */
	public static String filePath = "";
	public static String IMAGES = "";
	public static String compresspath;
	public static int canvasHeight;
	public static float sDensity = 1.0f;
	public static int confidenceEyesOpenPercent;
	public static boolean timer_updatecompl;
	public static String st_name = "";
	public static String st_id;
	public static boolean backCameraFound;
	public static boolean frontCameraFound;

	/**
	 * Relative folder set in onCreate, ending in the USER_ID preference. It is joined under the
	 * app data directory.
	 */
	public static String DATFILE = "";
	public static boolean already_face_exit;
	public static String image_status = "";
	public static String database = "";
	public static MySharedPreference mySharedPreference;
	public static List<RegisteredUser> registeredUsersList;
	public static double squarelength;
	/**
	 * Compressed image path set by either onActivityResult branch. It is uploaded by
	 * sendIdentical_details_image and stored in the image column.
	 */
	public static String filePath_twin_img;
	public static int flag = 0;

	public static int flag_outofbox = 1;


	private boolean wasStopped = false;

	public static ProgressBar progressbar;
	public static int flag_toast=0;

	/**
	 * Must run after setContentView(mLayout), since it makes mLayout visible and appends views
	 * with addContentView. Later views are drawn on top: background, then preview, then overlay,
	 * then bottom bar.
	 */
	private void openCamera() {


		View bg = new View(this);
		bg.setBackgroundColor(Color.BLACK);

		mDraw = new ProcessImageAndDrawResults1(this);
		mPreview = new Preview1(this, mDraw);

		// A fresh tracker handle is assigned first, and the file load below then fills it.
		mDraw.mTracker = new FSDK.HTracker();

		File sd = new File(getApplicationInfo().dataDir);
		String s = "" + DATFILE;
		File dir = new File(sd.getPath(), s);
		// For example, USER_ID 42 and UUID abc give
		// dataDir/MDFRS/MC/DATFILES/WORK/RESERVED/42/abc.dat.
		String templatefile = dir + "/" + database;
		int errpos[] = new int[1];

		// Tracker memory is kept per user: the app data directory, then DATFILE, then database, where
		// database is the UUID pref plus ".dat". onPause saves to the same path. If loading fails,
		// for example on the first run, an empty tracker is created instead, and the error dialog
		// shows only when that creation also fails.
		if (FSDK.LoadTrackerMemoryFromFile(mDraw.mTracker, templatefile) != FSDK.FSDKE_OK) {

			int res = FSDK.CreateTracker(mDraw.mTracker);
			// errpos[0] is reused as a status holder here: -1 means creation succeeded, and any
			// other value is the FSDK error code shown in the dialog.
			errpos[0] = -1;
			if (res != FSDK.FSDKE_OK)
				errpos[0] = res;
			if (errpos[0] != -1) {
				showErrorAndClose("Error creating tracker", errpos[0]);
			}
		}

		// Runs after both the load path and the create path, so either way the tracker ends up
		// with the same parameter string.
		resetTrackerParameters();

		// A ColorDrawable built with no argument has color 0, so the window background becomes
		// transparent behind the added views.
		getWindow().setBackgroundDrawable(new ColorDrawable());
		mLayout.setVisibility(View.VISIBLE);
		addContentView(bg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addContentView(mPreview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addContentView(mDraw, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View bottomBar = inflater.inflate(R.layout.bottom_menu_register, null);
		bottomBar.findViewById(R.id.helpButton).setOnClickListener(this);
		bottomBar.findViewById(R.id.clearButton).setOnClickListener(this);
		// Kept in a static field so code outside this method can show or hide the bar's progress
		// indicator.
		progressbar=bottomBar.findViewById(R.id.progressbar);
		addContentView(bottomBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}

	/**
	 * Sets mStopping and then polls mStopped every 10 ms, up to 100 times. It returns as soon as
	 * mStopped turns nonzero, or after roughly a second even if it never does.
	 */
	private void pauseProcessingFrames() {
		mDraw.mStopping = 1;

		// wait up to about a second for the frame processing to stop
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

		// Semicolon-separated name=value pairs. On failure errpos[0] receives a nonzero position,
		// which the dialog reports.
		String s = "RecognizeFaces=true;"
				+ "DetectFacialFeatures=true;"
				+ "ContinuousVideoFeed=true;"
				+ "RecognitionPrecision=1;"
				+ "Threshold=0.99;"
				+ "Threshold2=0.9995;"
				+ "ThresholdFeed=0.97;"
				+ "MemoryLimit=1000;"
				+ "HandleArbitraryRotations=false;"
				+ "DetermineFaceRotationAngle=false;"
				+ "InternalResizeWidth=150;"
				+ "FaceDetectionThreshold=3;"
				+ "DetectGender=false;"
				+ "DetectExpression=true";
		FSDK.SetTrackerMultipleParameters(mDraw.mTracker, s, errpos);
		if (errpos[0] != 0) {
			showErrorAndClose("Error setting tracker parameters, position", errpos[0]);
		}
	}

	/**
	 * Clears both handshake flags so processing can continue. A null mDraw lands in the catch
	 * block instead of crashing.
	 */
	private void resumeProcessingFrames() {
		try {
			mDraw.mStopped = 0;
			mDraw.mStopping = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 returns a content URI. CameraUtills.getPath2 turns it into a file path, which
		// is then compressed. Any exception is only printed, leaving the thumbnail and buttons
		// unchanged.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					try {
						Uri contentURI = data.getData();
						path = CameraUtills.getPath2(getApplicationContext(), contentURI);
						compresspath = CameraUtills.compressImage(path);
						filePath_twin_img=compresspath;
						Bitmap thumpnail = BitmapFactory.decodeFile(compresspath);
						// On success the thumbnail and submit button appear and ok is hidden, so
						// the user moves on to submitting.
						imgg.setVisibility(View.VISIBLE);
						submit.setVisibility(View.VISIBLE);
						ok.setVisibility(View.GONE);
						imgg.setImageBitmap(thumpnail);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Request 2 is the camera capture. The image was written to the file whose path
		// setImageUri stored in path, so data is not read here.
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				if (path != null) {
					imgg.setVisibility(View.VISIBLE);

					try {
						compresspath = CameraUtills.compressImage(path);
						filePath_twin_img=compresspath;
						Bitmap thumpnail = BitmapFactory.decodeFile(compresspath);
						imgg.setVisibility(View.VISIBLE);
						submit.setVisibility(View.VISIBLE);
						ok.setVisibility(View.GONE);
						imgg.setImageBitmap(thumpnail);
					} catch (Exception e) {
						e.printStackTrace();
					}


				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * setImageUri runs before the camera starts because it picks the output file and records it in
	 * path, which the result handler needs.
	 */
	public void Open_Camera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
		startActivityForResult(cameraIntent, 2);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.clearButton) {
			// Cleared before finishing, so the flag does not carry over to the next time this
			// screen opens.
			already_face_exit = false;

			finish();
		}
	}

	@SuppressLint("WrongViewCast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored statically so drawing code can scale text by the display's scaled density.
		sDensity = getResources().getDisplayMetrics().scaledDensity;

		mySharedPreference = new MySharedPreference(getApplicationContext());
		FROM =getIntent().getStringExtra("from");
		// Each of these per-user paths and names is built before openCamera, which reads DATFILE
		// and database.
		DATFILE = "/MDFRS/MC/DATFILES/WORK/RESERVED/" + mySharedPreference.getPref("USER_ID");
		IMAGES = "/MDFRS/MC/IMAGES/WORK";
		database = mySharedPreference.getPref("UUID") + ".dat";
		detected = false;
		int res = 0;

		res = FSDK.ActivateLibrary("" + mySharedPreference.getPref("FACEURL"));

		// On failure the dialog is shown and the layout is never built. mIsFailed then keeps
		// onPause and onResume from touching the tracker.
		if (res != FSDK.FSDKE_OK) {
			mIsFailed = true;
			showErrorAndClose("FaceSDK activation failed", res);
		} else {

			// Initialize runs only after activation succeeds.
			FSDK.Initialize();

			// Full screen without a window title.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Android requires window features to be requested before content is set, so this must
			// stay ahead of setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Disable screen rotation

			mLayout = new FrameLayout(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			mLayout.setLayoutParams(params);
			// openCamera adds its views on top of this content with addContentView, so
			// setContentView must come first.
			setContentView(mLayout);
			openCamera();

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!mIsFailed && mDraw != null) {
			pauseProcessingFrames();

			File sd = new File(getApplicationInfo().dataDir);
			String s = "" + DATFILE;
			File dir = new File(sd.getPath(), s);
			String templatefile = dir + "/" + database;


			// Saving happens only after frames are paused, so the tracker is not updated while it
			// is written. A failed activation skips this save: the static mDraw may still hold an
			// earlier screen's tracker.
			FSDK.SaveTrackerMemoryToFile(mDraw.mTracker, templatefile);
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
	protected void onStart() {
		super.onStart();
		if (wasStopped && mDraw == null) {
			wasStopped = false;
		}
	}

	@Override
	protected void onStop() {
		// Cancels any running countdown so it cannot fire while the screen is stopped, and
		// restarts the count from zero.
		counttime=0;
		if (mCountDownTimer != null)
			mCountDownTimer.cancel();
		super.onStop();
	}

	/**
	 * Builds a timestamp-named .png under external DCIM/Profile. The folder is created with mkdir
	 * if missing, which creates only the last level. Newer SDKs get a FileProvider URI, whose
	 * authority must match a provider declared for the app; older ones get a file URI. path is set
	 * even when URI creation throws, in which case null is returned.
	 */
	public Uri setImageUri() {

		Uri imgUri = null;
		File file;
		if (new File(Environment.getExternalStorageDirectory() + "/DCIM/Profile/").exists()) {
			file = new File(Environment.getExternalStorageDirectory()
					+ "/DCIM/Profile/", "image" + new Date().getTime() + ".png");

		} else {
			new File(Environment.getExternalStorageDirectory() + "/DCIM/Profile/").mkdir();
			file = new File(Environment.getExternalStorageDirectory()
					+ "/DCIM/Profile/", "image" + new Date().getTime() + ".png");

		}

		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				imgUri = FileProvider.getUriForFile(
						Face_Register_Work.this,
						"com.luxand.md_iams.provider",
						file);
			} else {
				imgUri = Uri.fromFile(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		path = file.getAbsolutePath();

		return imgUri;
	}

	/**
	 * Non-cancelable dialog whose Ok button only dismisses it.
	 */
	public void showMessage(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(Face_Register_Work.this).setMessage(message)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				}).setCancelable(false).show();

	}

	/**
	 * Shows "error: code". Ok kills the whole process, not just this activity. The dialog stays
	 * cancelable, so Back dismisses it without closing anything.
	 */
	public void showErrorAndClose(String error, int component) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(error + ": " + component).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}).show();
	}

	/**
	 * Sends a multipart request with a "data" JSON part and a "file" part. mContext must be an
	 * AppCompatActivity or the casts throw. A JSONException leaves params with whichever fields
	 * were added before it.
	 */
	public void Send_datfile(Context mContext, String filePath) {
		JSONObject params = new JSONObject();
		try {
			params.put("school_class_section_id", "" + mySharedPreference.getPref("class_section"));
			params.put("dept_id", mySharedPreference.getPref("edepartmentid"));
			params.put("visor_id",mySharedPreference.getPref("USER_ID"));

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
		multipartTypedOutput.addPart("data",new TypedString(params.toString()));

		try {
			multipartTypedOutput.addPart("file",new TypedFile("file/*",new File(filePath)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Data.getdataInstance((AppCompatActivity) mContext).getRestAdapter().staff_datfilesave(multipartTypedOutput).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Student_Attindece_Status>() {
			@Override
			public void onCompleted() {
				try {
					// The progress dialog is dismissed here and in onError, but is not shown by
					// this method. Exceptions are swallowed in case it was never created.
					Data.getdataInstance((AppCompatActivity) mContext).mProgress.cancel();
					Data.getdataInstance((AppCompatActivity) mContext).mProgress.dismiss();
				} catch (Exception e) {

				}
			}

			@Override
			public void onError(Throwable e) {
				Data.getdataInstance((AppCompatActivity) mContext).showMessage("No Data",(AppCompatActivity)mContext);
				try {
					Data.getdataInstance((AppCompatActivity) mContext).mProgress.cancel();
					Data.getdataInstance((AppCompatActivity) mContext).mProgress.dismiss();
				} catch (Exception ex) {

				}
			}

			@Override
			public void onNext(Student_Attindece_Status attendence_status) {
				// The status is matched case-insensitively. On success a toast appears, the
				// server-side data update fires, and the screen closes; otherwise the server's
				// message is toasted and the screen stays open.
				if (attendence_status.getStatus().equalsIgnoreCase("Success")) {
					Toast.makeText((AppCompatActivity) mContext, "Enrolled Successfully", Toast.LENGTH_SHORT).show();
					rtms_send_data_update(mySharedPreference.getPref("UUID"), mySharedPreference.getPref("USER_ID"));
					((AppCompatActivity) mContext).finish();
				} else
					Toast.makeText((AppCompatActivity) mContext, attendence_status.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Fire-and-forget call: the response and any error are ignored. It uses this activity, not a
	 * passed context, to reach Data.
	 */
	public void rtms_send_data_update(String uuid, String user_id) {
		Data.getdataInstance(this).getRestAdapter().rtms_send_data_update(uuid, user_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Student_Attindece_Status>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Student_Attindece_Status status) {

			}
		});
	}

	/**
	 * Reports a duplicate face, with duplicate_uuid as the current UUID preference and
	 * matching_uuid from st_name. Progress is shown before the call. Completion chains into the
	 * image upload, which dismisses the progress afterwards. An error shows a message, hides the
	 * progress and skips the image step.
	 */
	public void sendIdentical_details(final Context mContext) {
		JsonObject jsonObject = new JsonObject();
		try {
			jsonObject.addProperty("dept_id",mySharedPreference.getPref("edepartmentid"));
			jsonObject.addProperty("visor_id",mySharedPreference.getPref("USER_ID"));
			jsonObject.addProperty("duplicate_uuid",mySharedPreference.getPref("UUID"));
			jsonObject.addProperty("matching_uuid",st_name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Data.getdataInstance((AppCompatActivity) mContext).callCustomProgress((AppCompatActivity) mContext);
			Data.getdataInstance((AppCompatActivity) mContext).mProgress.show();
		} catch (Exception e) {

		}
		Data.getdataInstance((AppCompatActivity) mContext).getRestAdapter().getduplicateidmap(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Sucess>() {
			@Override
			public void onCompleted() {
				sendIdentical_details_image(mContext);

			}

			@Override
			public void onError(Throwable e) {
				Data.getdataInstance((AppCompatActivity) mContext).showMessage("No Data",(AppCompatActivity) mContext);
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
	 * Resends the same four fields plus an "image" part built from filePath_twin_img. A missing
	 * file only prints the exception, and the request is still sent.
	 */
	public void sendIdentical_details_image(final Context mContext) {
		JsonObject jsonObject = new JsonObject();
		try {
			jsonObject.addProperty("dept_id",mySharedPreference.getPref("edepartmentid"));
			jsonObject.addProperty("visor_id",mySharedPreference.getPref("USER_ID"));
			jsonObject.addProperty("duplicate_uuid",mySharedPreference.getPref("UUID"));
			jsonObject.addProperty("matching_uuid",st_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String data = jsonObject.toString();

		MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
		multipartTypedOutput.addPart("data", new TypedString(jsonObject.toString()));

		try {
			multipartTypedOutput.addPart("image",new TypedFile("image/*",new File(filePath_twin_img)));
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
				Data.getdataInstance((AppCompatActivity) mContext).showMessage("No Data",(AppCompatActivity) mContext);
				try {
					Data.getdataInstance((AppCompatActivity) mContext).mProgress.cancel();
					Data.getdataInstance((AppCompatActivity) mContext).mProgress.dismiss();
				} catch (Exception e1) {

				}
			}

			@Override
			public void onNext(Sucess sucess) {
				if (sucess.getStatus().equalsIgnoreCase("Success")) {
					String new_image_path = filePath_twin_img + "";
					// Updates every local row that matches both the UUID and USER_ID preferences.
					// is_enrolled is set to "1" and is_enrolled_loacl to "0", and the image path,
					// dat-file path and camera config are stored. The update is async, so finish
					// below may run before the write completes.
					SQLite.update(ReservedEmployess_local.class)
							.set(ReservedEmployess_local_Table.is_enrolled.eq("1"), ReservedEmployess_local_Table.is_enrolled_loacl.eq("0"),
									ReservedEmployess_local_Table.image.eq(filePath_twin_img),
									ReservedEmployess_local_Table.datfile.eq(filePath),
									ReservedEmployess_local_Table.cameraConfig.eq(mySharedPreference.getPref("cameraconfig")))
							.where(ReservedEmployess_local_Table.uuid.is(mySharedPreference.getPref("UUID")))
							.and(ReservedEmployess_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).async().execute();
					((AppCompatActivity) mContext).finish();
				}
			}
		});
	}


}
