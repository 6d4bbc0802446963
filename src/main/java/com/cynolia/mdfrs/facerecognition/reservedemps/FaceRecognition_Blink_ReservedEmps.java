/*
 * Runs a full-screen camera face-recognition screen for reserved employees, built on the FSDK face
 * library, and sends the attendance it collects to the server. onCreate activates the library and
 * loads the tracker memory from a per-user .dat file, or creates a new tracker if loading fails.
 * It then applies the tracker parameters and stacks the preview, the result overlay and a bottom
 * menu. Each recognised person is saved as a ReservedEmps_Attendance row. Submit reads every row,
 * adds location and preference values, and posts the JSON; on success the sent rows are deleted.
 * When a person has twins, the server's Twin_uuid list is shown in a dialog, and the confirmed
 * choice is saved.
 */
package com.cynolia.mdfrs.facerecognition.reservedemps;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxand.FSDK;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.reserved.ReservedEmps_Attendance;
import com.cynolia.mdfrs.db.reserved.ReservedEmps_Attendance_Table;
import com.cynolia.mdfrs.pojo.staff.subjects.dashboards.Student_Attindece_Status;
import com.cynolia.mdfrs.pojo.stafflist.StaffData;
import com.cynolia.mdfrs.pojo.twins.Twin;
import com.cynolia.mdfrs.pojo.twins.Twin_uuid;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.supervisors.ReserveEmpAttendanceList_Activity;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.cynolia.mdfrs.util.StartLocationAlert;
import com.cynolia.mdfrs.util.TrackGPS;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * State lives mostly in public static fields, so it outlives one instance. flag, flag2, named1,
 * percent and flagtime are reset by hand after a local save, a twin choice, and a submit's error
 * or success.
 */
public class FaceRecognition_Blink_ReservedEmps extends BaseActivity implements OnClickListener {

    /**
     * The camera preview is the base content view. It is built with mDraw, which therefore has to
     * exist first.
     */
    private Preview mPreview;

    /**
     * The overlay that owns the tracker handle (mTracker, set in onCreate). Its mStopping and
     * mStopped fields are the pause handshake used by onPause and onResume.
     */
    private ProcessImageAndDrawResults mDraw;

    /**
     * Request code for the location permission request. onRequestPermissionsResult matches on it.
     */
    private static final int REQUEST_LOCATION = 1;
    /**
     * Replaced by the display's scaledDensity in onCreate. It is 1.0 until then.
     */
    public static float sDensity = (float) 1.0;
    /**
     * Set only when library activation fails. onResume then skips resuming frame processing.
     */
    private boolean mIsFailed = false;
    /**
     * Tracker memory file name, the "UUID" preference plus ".dat". The folder it is read from is
     * DATFILE.
     */
    private String database = "";
    public static MySharedPreference mySharedPreference;
    public static String knownName;
    public static String address;
    public static String city;
    public static String gps_state;
    public static String country;
    public static String postalCode;
    public static boolean frontCameraFound = false;
    public static boolean backCameraFound = false;
    public static boolean named1 = false;
    /**
     * These stay 0.0 until getLocation gets a fix. The st_ strings are the forms sent in the
     * submit payload, and they stay null until that fix.
     */
    public static double longitude = 0.0, latitude = 0.0;
    /**
     * Id that Saveattendance_local saves and getTwinsByUserid sends as the uuid. Each twin-dialog
     * action clears it.
     */
    public static String st_name = "";
    public static String st_longitude;
    public static String st_latitude;
    /**
     * Copied from ReserveEmpAttendanceList_Activity in onCreate. al_twins_uuid starts empty and is
     * replaced by the server's list in getTwinsByUserid.
     */
    public static List<Twin> al_twins;

    public static List<Twin_uuid> al_twins_uuid;
    /**
     * Paths relative to the app data directory. They are filled in onCreate, and DATFILE also
     * includes the "USER_ID" preference.
     */
    public static String IMAGES = "";
    public static String DATFILE = "";
    /**
     * Snapshot of every attendance row, refilled by each get_Submit_Data call. SaveAttendance uses
     * the same list to delete exactly the rows that were sent.
     */
    List<ReservedEmps_Attendance> list_attendance;
    public static Context mContext;

    public static String shift = "";
    public static long oldtime = 0;
    public static int oldeyes;
    /**
     * Guards the submit button against repeat taps while a request is running.
     */
    boolean buttonClick = true;


    /**
     * Starts at 60. Every reset below sets it to 50.
     */
    public static int percent = 60;
    public static int flag = 0;
    public static int flag2 = 0;
    public static int facenotdetect = 1;
    public static int flagtime = 0;
    public static int confidenceEyesOpenPercent = 0;
    public static String st_id;
    /**
     * Static so the adapter's row and button handlers can dismiss it. It is rebuilt by each
     * Dialog_Twins call.
     */
    public static Dialog dialog_Twins;
    /**
     * Taken from ReserveEmpAttendanceList_Activity.staffDataList in onCreate with an unchecked
     * cast to ArrayList.
     */
    public static ArrayList<StaffData> mstudentlist;

    /**
     * Formats the current time on a 24-hour clock as "yyyy-MM-dd HH:mm:ss". Each saved row stores
     * this string, and SaveAttendance matches on it together with student_id to delete sent rows.
     */
    private String getDateTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time_dat = sdf.format(cal.getTime());
        return time_dat;
    }

    /**
     * Refreshes the location first so the coordinates and address fields are current, then turns
     * each stored row into a "users" entry {user_id, date, utype "2"}. With an empty table,
     * "users" is an empty array. The call also refills list_attendance, which onClick checks
     * afterwards.
     */
    private JsonObject get_Submit_Data() {

        getLocation();


        MySharedPreference preference = new MySharedPreference(getApplicationContext());
        // Reads the whole table with no filter, so rows from earlier sessions that were never sent
        // are included.
        list_attendance = new Select().from(ReservedEmps_Attendance.class).queryList();


        JsonObject data = new JsonObject();
        JsonArray details = new JsonArray();
        for (int i = 0; i < list_attendance.size(); i++) {
            JsonObject detais = new JsonObject();
            detais.addProperty("user_id", "" + list_attendance.get(i).getStudent_id());
            detais.addProperty("date", "" + list_attendance.get(i).getDatetime());
            detais.addProperty("utype", "2");
            details.add(detais);
        }
        data.add("users", details);
        // Department and supervisor ids come from preferences saved elsewhere in the app.
        data.addProperty("dept_id", "" + preference.getPref("edepartmentid"));
        data.addProperty("visor_id", preference.getPref("USER_ID"));
        // String concatenation turns a null into the text "null". If no location fix was ever
        // obtained, latitude, longitude, state, city and address are all sent as "null".
        data.addProperty("latitude", "" + st_latitude);
        data.addProperty("longitude", "" + st_longitude);
        data.addProperty("state", "" + gps_state);
        data.addProperty("city", "" + city);
        data.addProperty("address", "" + address);
        data.addProperty("mac_address", "" + preference.getPref("IDENTIFIER"));

        return data;
    }


    /**
     * Sets mStopping, then polls mStopped every 10 ms up to 100 times, so it waits at most about
     * one second. It returns after that even if processing never reports stopped, and exceptions
     * from sleep are ignored.
     */
    private void pauseProcessingFrames() {
        mDraw.mStopping = 1;
        for (int i = 0; i < 100; ++i) {
            if (mDraw.mStopped != 0)
                break;
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Sends all tracker settings as one semicolon-separated "key=value" string. The tracker must
     * already be loaded or created, so onCreate calls this after that step.
     */
    private void resetTrackerParameters() {
        int[] error_pos = new int[1];
        FSDK.SetTrackerMultipleParameters(mDraw.mTracker, "RecognizeFaces=true;"

                + "DetectFacialFeatures=true;"
                + "ContinuousVideoFeed=true;"
                + "RecognitionPrecision=1;"
                + "Threshold=0.996;"
                + "Threshold2=0.9995;"
                + "ThresholdFeed=0.97;"
                + "MemoryLimit=2000;"
                + "HandleArbitraryRotations=false;"//  отключаем повороты
                + "DetermineFaceRotationAngle=false;"
                + "InternalResizeWidth=70;"
                + "FaceDetectionThreshold=3;"
                + "DetectGender=false;"
                + "DetectExpression=true"
                , error_pos);
        // A nonzero error_pos is the place in the string where a setting failed. The dialog shown
        // then ends the process when OK is tapped.
        if (error_pos[0] != 0) {
            showErrorAndClose("Error setting tracker parameters, position", error_pos[0]);
        }
    }


    /**
     * Clears both handshake flags so the overlay can start processing frames again.
     */
    private void resumeProcessingFrames() {
        mDraw.mStopped = 0;
        mDraw.mStopping = 0;
    }

    /**
     * The dialog is not cancelable, and its OK button only closes it.
     */
    public void showMessage(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setCancelable(false).show();
    }

    /**
     * Shows "error: code". Tapping OK kills the whole app process, not just this activity.
     */
    public void showErrorAndClose(String error, int code) {
        new AlertDialog.Builder(this).setMessage(error + ": " + code).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                android.os.Process.killProcess(android.os.Process.myPid());

            }
        }).show();
    }

    /**
     * Refreshes the location after any returned result, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getLocation();
    }

    /**
     * The back key is ignored. The screen is left through the clear button's confirmation or by
     * finish() after a successful submit.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The order matters here. The library must be activated and initialised before any tracker
     * call. The window feature is requested before any content view is set. The tracker is loaded
     * or created before resetTrackerParameters runs.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sDensity = getResources().getDisplayMetrics().scaledDensity;
        mySharedPreference = new MySharedPreference(getApplicationContext());
        // For example, a "UUID" preference of "u1" gives "u1.dat".
        database = mySharedPreference.getPref("UUID") + ".dat";
        DATFILE = "/MDFRS/MC/DATFILES/WORK/RESERVED/" + mySharedPreference.getPref("USER_ID");
        IMAGES = "/MDFRS/MC/IMAGES/STAFF";
        al_twins = ReserveEmpAttendanceList_Activity.al_twins;
        al_twins_uuid = new ArrayList<Twin_uuid>();

        // The activation key is read from the "FACEURL" preference. On failure onCreate returns
        // before any view or tracker is built, so mDraw stays null and onPause skips pausing.
        int res = FSDK.ActivateLibrary("" + mySharedPreference.getPref("FACEURL"));
        if (res != FSDK.FSDKE_OK) {
            mIsFailed = true;
            showErrorAndClose("FaceSDK activation failed", res);
            return;
        }


        FSDK.Initialize();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // gps
        if (ContextCompat.checkSelfPermission(FaceRecognition_Blink_ReservedEmps.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(FaceRecognition_Blink_ReservedEmps.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            // Permission already granted, so the location is read right away. Otherwise the read
            // happens in onRequestPermissionsResult.
            getLocation();
        } else {
            ActivityCompat.requestPermissions(FaceRecognition_Blink_ReservedEmps.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }

        mDraw = new ProcessImageAndDrawResults(this);

        mPreview = new Preview(this, mDraw);

        // The handle object must be assigned before it is loaded from the file or created.
        mDraw.mTracker = new FSDK.HTracker();


        File database_file = new File(getApplicationInfo().dataDir, "" + DATFILE);
        // For example, USER_ID "42" and UUID "u1" give
        // "<data dir>/MDFRS/MC/DATFILES/WORK/RESERVED/42/u1.dat".
        String database_path = database_file + "/" + database;
        // Any load result other than FSDKE_OK, such as a missing file on the first run, falls back
        // to creating an empty tracker. A creation failure shows the fatal dialog, but onCreate
        // keeps running.
        if (FSDK.LoadTrackerMemoryFromFile(mDraw.mTracker, database_path) != FSDK.FSDKE_OK) {
            int res1 = FSDK.CreateTracker(mDraw.mTracker);
            if (res1 != FSDK.FSDKE_OK) {
                showErrorAndClose("Error creating tracker", res1);
            }
        }

        mstudentlist = (ArrayList<StaffData>) ReserveEmpAttendanceList_Activity.staffDataList;

        resetTrackerParameters();

        getWindow().setBackgroundDrawable(new ColorDrawable());

        setContentView(mPreview);

        // Views added later sit on top. The result overlay is drawn over the preview, and the
        // full-size bottom menu is the top layer.
        addContentView(mDraw, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.bottom_menu_staff, null);

        // Both menu buttons are handled by this activity's onClick.
        popupView.findViewById(R.id.clearButton).setOnClickListener(this);
        popupView.findViewById(R.id.submit).setOnClickListener(this);

        addContentView(popupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit) {
            // buttonClick blocks repeat submits while a request is in flight. It is set back to
            // true when there are no rows and when the server answers.
            if (buttonClick) {
                buttonClick = false;
                // This first call refills list_attendance so its size can be checked. The call
                // inside SaveAttendance's argument reads the location and the table again to build
                // the payload.
                get_Submit_Data();
                if (list_attendance != null && list_attendance.size() > 0) {
                    SaveAttendance(get_Submit_Data());
                } else {
                    buttonClick = true;
                    Toast.makeText(getApplicationContext(), "please take atleast one person attendance", Toast.LENGTH_LONG).show();
                }

            }
        }
        // Asks for confirmation before leaving. OK only finishes the activity: stored rows are not
        // deleted and stay for a later submit.
        if (view.getId() == R.id.clearButton) {
            final Dialog d = new Dialog(FaceRecognition_Blink_ReservedEmps.this);
            d.setContentView(R.layout.dialog_face_detect_cancel);
            TextView ok = (TextView) d.findViewById(R.id.ok);
            TextView cancel = (TextView) d.findViewById(R.id.cancel);
            ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    d.cancel();


                }
            });
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.cancel();
                }
            });
            d.show();
        }


    }

    /**
     * mDraw is null when library activation failed in onCreate.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mDraw != null)
            pauseProcessingFrames();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsFailed)
            return;
        resumeProcessingFrames();
    }

    /**
     * Runs getLocation whether or not the permission was granted. getLocation checks only the
     * "GPS" preference and the tracker's ability to get a fix.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            getLocation();
        }
    }

    /**
     * Sends the batch id without waiting for an answer. All three callbacks are empty, so the
     * result and any error are dropped.
     */
    public void send_attendance_data(String batch_id) {
        Data.getdataInstance(this).getRestAdapter().send_attendance_data(batch_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Student_Attindece_Status>() {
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
     * Waits 2.5 seconds on a background thread before saving. The work is in finally, so the state
     * reset, the dialog cancel and the row save still happen if the sleep is interrupted.
     */
    public void Saveattendance_local(Dialog d) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                } finally {
                    flag = 0;
                    flag2 = 0;
                    named1 = false;
                    percent = 50;
                    flagtime = 0;
                    d.cancel();
                    ReservedEmps_Attendance reservedEmps_attendance = new ReservedEmps_Attendance();
                    // st_name is read when the delay ends, not when this method was called.
                    reservedEmps_attendance.setStudent_id("" + st_name);
                    reservedEmps_attendance.setDatetime("" + getDateTime());
                    // Every row gets an empty id. Rows are told apart by student_id and datetime
                    // instead.
                    reservedEmps_attendance.setId("");
                    reservedEmps_attendance.save();

                }
            }
        };
        thread.start();
    }

    /**
     * Does nothing unless the "GPS" preference equals "0". With a fix, it stores the coordinates
     * and fills the address fields from the first geocoder result. Without a fix, it starts
     * StartLocationAlert instead.
     */
    public void getLocation() {
        if (mySharedPreference.getPref("GPS").equalsIgnoreCase("0")) {
            TrackGPS gps = new TrackGPS(FaceRecognition_Blink_ReservedEmps.this);
            if (gps.canGetLocation()) {

                longitude = gps.getLongitude();
                latitude = gps.getLatitude();
                st_latitude = String.valueOf(latitude);
                st_longitude = String.valueOf(longitude);




                Geocoder geocoder = new Geocoder(FaceRecognition_Blink_ReservedEmps.this, Locale.getDefault());
                try {
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    // With no geocoder result, or on IOException, the address fields keep their
                    // earlier values.
                    if (addresses.size() != 0) {
                        // Each value is prefixed with "", so a missing address part is stored as
                        // the text "null".
                        address = "" + addresses.get(0).getAddressLine(0);
                        city = "" + addresses.get(0).getLocality();
                        gps_state = "" + addresses.get(0).getAdminArea();
                        country = "" + addresses.get(0).getCountryName();
                        postalCode = "" + addresses.get(0).getPostalCode();
                        knownName = "" + addresses.get(0).getFeatureName();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }



            } else {

                new StartLocationAlert(FaceRecognition_Blink_ReservedEmps.this);

            }
        }

    }


    /**
     * Shows a progress dialog, then posts the JSON. onNext does not inspect the returned status:
     * any reply clears the table and finishes the activity. An error shows "No Data" and resets
     * the recognition state.
     */
    public void Rtms_sync_attendance_data(JsonObject jsonObject) {
        try {
            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).callCustomProgress(FaceRecognition_Blink_ReservedEmps.this);
            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).mProgress.show();
        } catch (Exception e) {

        }
        Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).getRestAdapter().rtms_sync_attendance_data(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Student_Attindece_Status>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).showMessage("No Data", FaceRecognition_Blink_ReservedEmps.this);
                        flag = 0;
                        flag2 = 0;
                        named1 = false;
                        percent = 50;
                        flagtime = 0;
                        try {
                            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).mProgress.cancel();
                            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).mProgress.dismiss();
                        } catch (Exception e1) {

                        }

                    }

                    @Override
                    public void onNext(Student_Attindece_Status status) {
                        try {
                            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).mProgress.cancel();
                            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).mProgress.dismiss();
                        } catch (Exception e) {

                        }
                        Toast.makeText(FaceRecognition_Blink_ReservedEmps.this, "Sent Successfully", Toast.LENGTH_SHORT).show();

                        flag = 0;
                        flag2 = 0;
                        named1 = false;
                        percent = 50;
                        flagtime = 0;
                        // Deletes every row in the table, including rows that were not in the
                        // posted JSON.
                        Delete.table(ReservedEmps_Attendance.class);
                        finish();
                    }
                });
    }

    /**
     * First closes any existing progress dialog (the exception when none exists is only printed),
     * then shows a new one and posts the payload. onCompleted closes the dialog again after
     * onNext.
     */
    public void SaveAttendance(JsonObject jsonObject) {
        try {
            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).mProgress.cancel();
            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).callCustomProgress(FaceRecognition_Blink_ReservedEmps.this);
            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).getRestAdapter().satff_attedance(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Student_Attindece_Status>() {
                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).mProgress.cancel();
                            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).mProgress.dismiss();
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the rows stay stored and the submit button works again, so
                        // the same rows are sent on the next tap.
                        Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).showMessage("No Data", FaceRecognition_Blink_ReservedEmps.this);
                        flag = 0;
                        flag2 = 0;
                        named1 = false;
                        percent = 50;
                        flagtime = 0;
                        buttonClick = true;

                        try {
                            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).mProgress.cancel();
                            Data.getdataInstance(FaceRecognition_Blink_ReservedEmps.this).mProgress.dismiss();
                        } catch (Exception e1) {

                        }

                    }

                    @Override
                    public void onNext(Student_Attindece_Status status) {

                        // Matches "success" without regard to case. Any other status is shown: the
                        // local rows are kept and the submit button is enabled again.
                        if (status.getStatus().equalsIgnoreCase("success")) {

                            Toast.makeText(FaceRecognition_Blink_ReservedEmps.this, "Sent Successfully", Toast.LENGTH_SHORT).show();
                            flag = 0;
                            flag2 = 0;
                            named1 = false;
                            percent = 50;
                            flagtime = 0;
                            buttonClick = true;
                            // Only the rows sent are deleted, after the server reports success; a row
                            // saved while the request was in flight stays. The batch id is then sent
                            // in a separate call whose result is ignored, and finish() runs without
                            // waiting for it.
                            for (ReservedEmps_Attendance sent : list_attendance)
                                SQLite.delete(ReservedEmps_Attendance.class).where(ReservedEmps_Attendance_Table.student_id.is(sent.getStudent_id()),
                                        ReservedEmps_Attendance_Table.datetime.is(sent.getDatetime())).execute();
                            send_attendance_data("" + status.getBatch_id());
                            finish();
                        } else {
                            // A non-success reply leaves the recognition state as it was, and only
                            // re-enables submit.
                            Toast.makeText(FaceRecognition_Blink_ReservedEmps.this, status.getMessage(), Toast.LENGTH_SHORT).show();
                            buttonClick = true;
                        }
                    }
                });
    }


    /**
     * Lists the static al_twins_uuid at each count and bind, so it shows whatever list that field
     * holds at that moment.
     */
    public class adapter_twin extends RecyclerView.Adapter<adapter_twin.Myviewholder> {

        Dialog dialog_offline;
        Context nContext;

        adapter_twin(Context mContext) {
            this.nContext = mContext;
        }

        @Override
        public int getItemCount() {
            return al_twins_uuid.size();
        }

        public class Myviewholder extends RecyclerView.ViewHolder {

            TextView enrool_id, name;
            LinearLayout liner;

            public Myviewholder(View itemView) {
                super(itemView);

                name = (TextView) itemView.findViewById(R.id.name);
                enrool_id = (TextView) itemView.findViewById(R.id.enrool_id);
                liner = (LinearLayout) itemView.findViewById(R.id.liner);
            }
        }


        /**
         * Tapping a row closes the selection dialog and opens a non-cancelable confirmation
         * dialog. OK saves a row for that twin, and cancel only resets the state.
         */
        @Override
        public void onBindViewHolder(final Myviewholder holder, final int position) {

            holder.name.setText("Name: " + al_twins_uuid.get(position).getFirstName());
            holder.enrool_id.setText("ID: " + al_twins_uuid.get(position).getUuid());
            holder.liner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (dialog_Twins.isShowing()) {
                        dialog_Twins.dismiss();
                    }
                    // Cleared as soon as a row is tapped, so a later local save cannot reuse the
                    // recognised id.
                    st_name = "";
                    dialog_offline = new Dialog(nContext);
                    dialog_offline.setCancelable(false);
                    dialog_offline.getWindow().setGravity(Gravity.CENTER);
                    dialog_offline.setContentView(R.layout.twinse_conform_dialod);
                    TextView body_text = (TextView) dialog_offline.findViewById(R.id.txt_subject_body);
                    Button button_cancel = (Button) dialog_offline.findViewById(R.id.btn_cancel);
                    Button btn_ok = (Button) dialog_offline.findViewById(R.id.btn_ok);
                    RelativeLayout pare_layout = (RelativeLayout) dialog_offline.findViewById(R.id.parent_rl);
                    body_text.setText(nContext.getResources().getString(R.string.twins_conform_msg) + " " + al_twins_uuid.get(position).getFirstName());
                    btn_ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            st_name = "";
                            flag = 0;
                            flag2 = 0;
                            named1 = false;
                            percent = 50;
                            flagtime = 0;
                            if (dialog_Twins.isShowing()) {
                                dialog_Twins.dismiss();
                            }

                            ReservedEmps_Attendance reservedEmps_attendance = new ReservedEmps_Attendance();
                            // The chosen twin's uuid is stored as student_id in place of st_name,
                            // with the current time.
                            reservedEmps_attendance.setStudent_id("" + al_twins_uuid.get(position).getUuid());
                            reservedEmps_attendance.setId("");
                            reservedEmps_attendance.setDatetime(getDateTime());
                            reservedEmps_attendance.save();
                            dialog_offline.dismiss();
                        }
                    });
                    button_cancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            st_name = "";
                            flag = 0;
                            flag2 = 0;
                            named1 = false;
                            percent = 50;
                            flagtime = 0;
                            dialog_offline.dismiss();
                            dialog_Twins.dismiss();
                        }
                    });
                    // The animation is set before show() so that it applies when the dialog opens.
                    dialog_offline.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationOpen;
                    dialog_offline.show();


                }
            });


        }

        @Override
        public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent view.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.twinse_list_item, null);
            return new Myviewholder(itemView);
        }
    }


    /**
     * Builds a non-cancelable list dialog, so back and outside touches do not close it. It closes
     * through the adapter's row and cancel handlers.
     */
    public void Dialog_Twins(Context mContext) {
        dialog_Twins = new Dialog(mContext);
        dialog_Twins.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_Twins.setCancelable(false);
        dialog_Twins.setContentView(R.layout.twins_selection_dialog);
        RecyclerView twinse_list = (RecyclerView) dialog_Twins.findViewById(R.id.twinse_list);
        twinse_list.setLayoutManager(new LinearLayoutManager(mContext));
        twinse_list.setAdapter(new adapter_twin(mContext));

        dialog_Twins.show();
    }


    /**
     * Requests the twins of st_name for the current "USER_ID". The error path casts mContext to
     * Activity, so callers must pass an activity.
     */
    public void getTwinsByUserid(Context mContext) {
        Data.getdataInstance(mContext).getRestAdapter().get_twin_details_by_uuid(mySharedPreference.getPref("USER_ID"), st_name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Twin_uuid>>() {
                    @Override
                    public void onCompleted() {
                        // The selection dialog is built in onCompleted rather than onNext, so its
                        // adapter reads the list already replaced in onNext. If an error occurs,
                        // no dialog is shown: the error is reported and recognition starts again.
                        Dialog_Twins(mContext);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Data.getdataInstance(mContext).showMessage("No Data", (Activity) mContext);
                        flag = 0;
                        flag2 = 0;
                        named1 = false;
                        percent = 50;
                        flagtime = 0;
                    }

                    @Override
                    public void onNext(List<Twin_uuid> twinList) {
                        // Replaces the static list that the adapter reads. The dialog is only
                        // built afterwards, in onCompleted.
                        al_twins_uuid = twinList;
                    }
                });
    }


}
