/*
 * Runs a staff attendance screen that checks camera and location permissions and, when the
 * geofence preference is on, waits for a location fix inside the configured radius. It then stacks
 * a camera preview and a face-tracking overlay, whose FaceSDK tracker is loaded from a per-user
 * template file under the app's data directory. Each recognized person is stored as a local
 * Staff_Attendance row, either directly or after a choice among twins fetched from the server. The
 * submit button sends all stored rows in one JSON request, together with location and device
 * details. On a success answer the sent rows are deleted, a follow-up call goes out with the
 * returned batch id, and the screen closes. The public static flags (flag, flag2, named1, percent,
 * flagtime) and st_name are reset together after each recording and after each failure.
 */
package com.cynolia.mdfrs.facerecognition.staff;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxand.FSDK;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.Staff_Attendance;
import com.cynolia.mdfrs.db.Staff_Attendance_Table;
import com.cynolia.mdfrs.pojo.staff.subjects.dashboards.Student_Attindece_Status;
import com.cynolia.mdfrs.pojo.stafflist.StaffData;
import com.cynolia.mdfrs.pojo.twins.Twin;
import com.cynolia.mdfrs.pojo.twins.Twin_uuid;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.supervisors.EmpAttendanceList_Activity;
import com.cynolia.mdfrs.util.GetUpdatedLocationListener;
import com.cynolia.mdfrs.util.LocationUpdate;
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
 * Implements OnClickListener for the submit and clear buttons of the bottom menu, and
 * GetUpdatedLocationListener so that a LocationUpdate started in requestLocation reports its fix
 * to getUpdatedLocation.
 */
public class FaceRecognition_Blink_Staff extends BaseActivity implements OnClickListener, GetUpdatedLocationListener {

    /**
     * Request code checked in onRequestPermissionsResult; a result carrying this code refreshes
     * the GPS fields through getLocation.
     */
    private static final int REQUEST_LOCATION = 1;
    //	atenndance marking
    public static int flag = 0;
    /**
     * named1, flag2, flagtime and flag are reset together with percent after every saved record,
     * twin choice or failed request. percent starts at 60, but every reset sets it to 50.
     */
    public static boolean named1 = false;
    public static int flag2 = 0;
    public static int percent = 60;
    public static long timerTimeFirst;
    public static long oldtime;
    public static int oldeyes;
    public static int flagtime = 0;
    public static int confidenceEyesOpenPercent;
    /**
     * Set in onCreate; DATFILE is a relative folder joined onto the app's data directory in
     * openCamera, and IMAGES is the matching images folder.
     */
    public static String DATFILE = "";
    public static String IMAGES = "";
    public static String shift = "";
    /**
     * Replaced in onCreate by the display's scaledDensity; 1.0 only holds until then.
     */
    public static float sDensity = 1.0f;
    public static double latitude;
    public static double longitude;
    /**
     * st_name holds the id of the person just recognized: it becomes the student_id of a saved row
     * and the key for the twins lookup, and is cleared to "" once a twin is tapped. The coordinate
     * strings are filled by getLocation or getUpdatedLocation. If they were never set, "" + null
     * puts the text "null" into the payload.
     */
    public static String st_name = "", st_latitude, st_longitude;
    public static String st_id;
    public static String address, city, country, postalCode, knownName, gps_state;
    public static MySharedPreference mySharedPreference;
    public static boolean frontCameraFound, backCameraFound;
    /**
     * al_twins is the same list object as EmpAttendanceList_Activity.al_twins. al_twins_uuid
     * starts empty in onCreate, is replaced by the server list in getTwinsByUserid, and backs the
     * twins adapter.
     */
    public static List<Twin> al_twins;
    public static List<Twin_uuid> al_twins_uuid;
    public static Context mContext;
    public static Dialog dialog_Twins;
    /**
     * mDraw stays null until openCamera runs, and the null check doubles as the "camera already
     * opened" marker in openCamera, onPause and the frame pause/resume methods.
     */
    private Preview mPreview;
    private FrameLayout mLayout;
    private ProcessImageAndDrawResults mDraw;
    public static ArrayList<StaffData> mstudentlist;
    /**
     * Set only when FaceSDK activation fails; onResume then returns before starting the permission
     * and camera flow.
     */
    private boolean mIsFailed = false;
    /**
     * Template file name, USER_ID plus ".dat"; a missing USER_ID pref gives "null.dat".
     */
    private String database = "";
    private boolean wasStopped = false;
    /**
     * Snapshot of all stored rows taken in get_Submit_Data. onClick uses it to decide whether to
     * send, and onNext uses it to decide which rows to delete, so rows saved after the snapshot
     * are kept.
     */
    List<Staff_Attendance> list_attendance;
    boolean buttonClick=true;

    /**
     * Uses the device's default time zone and locale, so a quarter past nine in the evening gives
     * "21:15:00" in the time part; the string is stored per row and sent as "date".
     */
    private String getDateTime() {
        // get date time in custom format
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(c.getTime());
    }

    /**
     * Refreshes location first, then reads every Staff_Attendance row and turns each into an
     * object {user_id, date, utype "2"} in the "users" array; two stored rows give a two-element
     * array. The location, device and department keys are written again after the loop, so they
     * are present even with zero rows. Because JsonObject keeps one value per key, a key written
     * again after the loop takes the later value.
     */
    private JsonObject get_Submit_Data() {
        // Only acts when the GPS pref is "0"; otherwise the coordinate strings from
        // getUpdatedLocation are sent unchanged.
        getLocation();
        MySharedPreference mySharedPreference = new MySharedPreference(getApplicationContext());
        list_attendance = (ArrayList<Staff_Attendance>) new Select().from(Staff_Attendance.class).queryList();
        JsonObject object_main = new JsonObject();
        JsonArray parms = new JsonArray();

        // Keys set on object_main inside the loop are the same for every row; only the per-row
        // objects added to parms differ.
        for (int i = 0; i < list_attendance.size(); i++) {
            JsonObject object = new JsonObject();
            object.addProperty("user_id", "" + list_attendance.get(i).getStudent_id());
            object.addProperty("date", "" + list_attendance.get(i).getDatetime());
            object.addProperty("utype", "2");
            object_main.addProperty("latitude", "" + st_latitude);
            object_main.addProperty("longitude", "" + st_longitude);
            object_main.addProperty("state", "" + gps_state);
            object_main.addProperty("city", "" + city);
            object_main.addProperty("address", "" + address);
            object_main.addProperty("app_name", "I/O");
            object_main.addProperty("mac_address", "" + Data.getMacAddr(this));
            object_main.addProperty("version_name", "1.0.2");
            object_main.addProperty("app_name", "MDFRS");
            parms.add(object);
        }
        object_main.add("users", parms);
        // The "" appended to dept_id turns a null pref into the text "null"; visor_id is added as
        // the raw pref value.
        object_main.addProperty("dept_id", mySharedPreference.getPref("edepartmentid") + "");
        object_main.addProperty("visor_id", mySharedPreference.getPref("USER_ID"));
        object_main.addProperty("latitude", "" + st_latitude);
        object_main.addProperty("longitude", "" + st_longitude);
        object_main.addProperty("state", "" + gps_state);
        object_main.addProperty("city", "" + city);
        object_main.addProperty("address", "" + address);
        object_main.addProperty("mac_address", "" + mySharedPreference.getPref("IDENTIFIER"));
        object_main.addProperty("version_name", "1.0.2");
        object_main.addProperty("app_domain", "MDFRS");
        return object_main;
    }

    /**
     * Builds the recognition views only once, because of the mDraw guard. It creates the tracker
     * handle, tries to load saved tracker memory from the per-user template, and falls back to an
     * empty new tracker when loading fails. A failing create or parameter call shows a dialog
     * whose OK kills the process. Callers are requestLocation when the geofence pref is not "1",
     * and getUpdatedLocation after a fix.
     */
    private void openCamera() {
        if (mDraw != null) {
            return; // opened already: a grant or location on a later resume keeps these views
        }
        View view = new View(this);
        view.setBackgroundColor(Color.BLACK);
        // Start time of this recognition session, stored statically.
        timerTimeFirst = System.currentTimeMillis();
        mDraw = new ProcessImageAndDrawResults(this);
        mPreview = new Preview(this, mDraw);

        // The handle object has to exist before LoadTrackerMemoryFromFile or CreateTracker can
        // fill it.
        mDraw.mTracker = new FSDK.HTracker();
        // The template file is read from the app's own data directory, out of other apps' reach:
        // the folder, then "/", then USER_ID plus ".dat", as set in onCreate.
        File folder = new File(this.getApplicationInfo().dataDir, "" + DATFILE);
        String templatePath = folder.getAbsolutePath() + "/" + database;

        // Any result other than FSDKE_OK from loading, for instance when the template file is
        // absent, leads to creating a fresh tracker instead.
        if (FSDK.LoadTrackerMemoryFromFile(mDraw.mTracker, templatePath) != FSDK.FSDKE_OK) {
            int res = FSDK.CreateTracker(mDraw.mTracker);
            if (res != FSDK.FSDKE_OK) {
                showErrorAndClose("Error creating tracker", res);
            }
        }

        // Parameters are applied after load or create, because both of those produce the tracker
        // that resetTrackerParameters reads from mDraw.mTracker.
        resetTrackerParameters();
        getWindow().setBackgroundDrawable(new ColorDrawable());
        mLayout.setVisibility(View.VISIBLE);
        // Views added later are drawn on top, so the order gives black background, camera preview,
        // the drawing overlay, then the bottom menu over everything.
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addContentView(mPreview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addContentView(mDraw, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View mView = inflater.inflate(R.layout.bottom_menu_staff, null);
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        mView.findViewById(R.id.submit).setOnClickListener(this);
        mView.findViewById(R.id.clearButton).setOnClickListener(this);
        addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Asks the drawing view to stop by setting mStopping to 1, then polls mStopped every 10 ms up
     * to 100 times. It therefore blocks the calling thread for at most about one second and
     * returns even if the view never acknowledges.
     */
    private void pauseProcessingFrames() {
        if (mDraw != null) {
            mDraw.mStopping = 1;
            for (int i = 0; i < 100; ++i) {
                if (mDraw.mStopped != 0) {
                    break;
                }
                try {
                    Thread.sleep(10);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Requests camera plus coarse and fine location together; a denial closes the activity. On a
     * grant, with ISGEOENABLE "1", it either opens the system location settings when location is
     * off or starts a location update. Otherwise it opens the camera at once. Since onResume calls
     * this every time, returning from the settings screen runs the check again.
     */
    private void requestLocation() {
        Permissions.check(this/*context*/, new String[]{android.Manifest.permission.CAMERA,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION},
                null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        if (mySharedPreference.getPref("ISGEOENABLE").equalsIgnoreCase("1")) {
                            if (!isLocationEnabled(FaceRecognition_Blink_Staff.this)) {
                                Intent e = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                startActivity(e);
                            } else {
                                // The object is not kept; the activity is passed in as the
                                // GetUpdatedLocationListener, and the geofence check and camera
                                // opening happen in getUpdatedLocation.
                                LocationUpdate locationUpdate = new LocationUpdate(FaceRecognition_Blink_Staff.this, FaceRecognition_Blink_Staff.this, true);
                            }
                        } else {
                            openCamera();
                        }
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        super.onDenied(context, deniedPermissions);
                        finish();
                    }

                });
    }

    /**
     * Sends all tracker settings as one semicolon-separated name=value string. The library writes
     * into errpos[0] the position of the first setting it rejects, so any non-zero value leads to
     * the error dialog and the process being killed.
     */
    private void resetTrackerParameters() {
        int[] errpos = new int[1];
        FSDK.SetTrackerMultipleParameters(mDraw.mTracker, "LivenessFramesCount=4;" +
                "DetectLiveness=true;" +
                "RecognizeFaces=true;" +
                "DetectFacialFeatures=true;" +
                "ContinuousVideoFeed=true;" +
                "RecognitionPrecision=1;" +
                "Threshold=0.996;" +
                "Threshold2=0.9995;" +
                "ThresholdFeed=0.97;" +
                "MemoryLimit=2000;" +
                "HandleArbitraryRotations=false;" +
                "DetermineFaceRotationAngle=false;" +
                "InternalResizeWidth=70;" +
                "FaceDetectionThreshold=3;" +
                "DetectGender=false;" +
                "DetectExpression=true"
                , errpos);
        if (errpos[0] != 0) {
            showErrorAndClose("Error setting tracker parameters, position", errpos[0]);
        }
    }

    /**
     * Clears both flags so the drawing view processes frames again. It runs on every resume before
     * the permission check and does nothing while the camera has not been opened.
     */
    private void resumeProcessingFrames() {
        if (mDraw != null) {
            mDraw.mStopped = 0;
            mDraw.mStopping = 0;
        }
    }

    /**
     * Builds a non-cancelable list of al_twins_uuid and keeps it in the static dialog_Twins so the
     * adapter's click handlers can dismiss it. It is called from getTwinsByUserid's onCompleted
     * with the context given there.
     */
    public void Dialog_Twins(Context mContext) {
        dialog_Twins = new Dialog(mContext);
        dialog_Twins.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_Twins.setCancelable(false);
        dialog_Twins.setContentView(R.layout.twins_selection_dialog);
        RecyclerView twinse_recycler = (RecyclerView) dialog_Twins.findViewById(R.id.twinse_list);
        twinse_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        twinse_recycler.setAdapter(new adapter_twin(mContext));
        dialog_Twins.show();
    }

    /**
     * Replaces any progress dialog with a fresh one; the first try block fails harmlessly when
     * none exists yet. It then posts the payload on an io thread and handles the answer on the
     * main thread. A network error re-enables submit and keeps the rows. A "success" status
     * deletes the sent rows, fires the batch follow-up and closes the screen. Any other status
     * shows the server's message and re-enables submit, keeping all rows.
     */
    public void SaveAttendance(JsonObject object) {
        try {
            Data.getdataInstance(this).mProgress.cancel();
            Data.getdataInstance(this).mProgress.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Data.getdataInstance(this).getRestAdapter().satff_attedance(object).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Student_Attindece_Status>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Data.getdataInstance(FaceRecognition_Blink_Staff.this).showMessage("No Data", FaceRecognition_Blink_Staff.this);
                        flag = 0;
                        flag2 = 0;
                        named1 = false;
                        percent = 50;
                        flagtime = 0;
                        buttonClick=true;
                        Data.getdataInstance(FaceRecognition_Blink_Staff.this).mProgress.cancel();
                        Data.getdataInstance(FaceRecognition_Blink_Staff.this).mProgress.dismiss();
                    }

                    @Override
                    public void onNext(Student_Attindece_Status status) {
                        // Compared case-insensitively, so "SUCCESS" also counts as success.
                        if (status.getStatus().equalsIgnoreCase("success")) {
                            Toast.makeText(FaceRecognition_Blink_Staff.this, "Sent Successfully", Toast.LENGTH_SHORT).show();
                            flag = 0;
                            flag2 = 0;
                            named1 = false;
                            percent = 50;
                            flagtime = 0;
                            buttonClick=true;
                            // Only the rows sent are cleared, after the server reports success. After
                            // a failed send they stay in the table and go out with the next
                            // submit, as does a row saved while the request was in flight.
                            for (Staff_Attendance sent : list_attendance)
                                SQLite.delete(Staff_Attendance.class).where(Staff_Attendance_Table.student_id.is(sent.getStudent_id()),
                                        Staff_Attendance_Table.datetime.is(sent.getDatetime())).execute();
                            // The batch id is turned into text, so a missing id is sent as "null";
                            // the call's outcome is not awaited before finish().
                            send_attendance_data(status.getBatch_id() + "");
                            Data.getdataInstance(FaceRecognition_Blink_Staff.this).mProgress.cancel();
                            Data.getdataInstance(FaceRecognition_Blink_Staff.this).mProgress.dismiss();
                            finish();
                        } else {
                            Toast.makeText(FaceRecognition_Blink_Staff.this, status.getMessage(), Toast.LENGTH_SHORT).show();
                            buttonClick=true;
                            Data.getdataInstance(FaceRecognition_Blink_Staff.this).mProgress.cancel();
                            Data.getdataInstance(FaceRecognition_Blink_Staff.this).mProgress.dismiss();
                        }
                    }

                });
    }

    /**
     * Keeps the given dialog up for about 2.5 seconds on a background thread, then saves a row for
     * st_name with the current time. Because the reset, dialog cancel and save sit in finally,
     * they run even if the sleep is interrupted. Until the save, st_name must still hold the
     * recognized id.
     */
    public void Saveattendance_local(final Dialog dialog) {
        Thread timer;
        timer = new Thread() {
            public void run() {
                try {

                    sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    flag = 0;
                    flag2 = 0;
                    named1 = false;
                    percent = 50;
                    flagtime = 0;
                    dialog.cancel();
                    Staff_Attendance staffAttendance=new Staff_Attendance();
                    staffAttendance.setStudent_id(st_name + "");
                    staffAttendance.setDatetime(getDateTime() + "");
                    // An empty id is stored; SaveAttendance's delete matches rows by student_id
                    // and datetime instead.
                    staffAttendance.setId("");
                    staffAttendance.save();
                }
            }
        };
        timer.start();

    }

    /**
     * Only runs when the GPS pref is "0". When TrackGPS has a position, it stores it as numbers
     * and strings and reverse-geocodes the first matching address into the static address fields.
     * When it has none, it shows the StartLocationAlert prompt. An IOException or an empty result
     * leaves the address fields as they were.
     */
    public void getLocation() {
        if (mySharedPreference.getPref("GPS").equalsIgnoreCase("0")) {
            TrackGPS gps = new TrackGPS(FaceRecognition_Blink_Staff.this);
            if (gps.canGetLocation()) {
                longitude = gps.getLongitude();
                latitude = gps.getLatitude();
                st_latitude = String.valueOf(latitude);
                st_longitude = String.valueOf(longitude);
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(this, Locale.getDefault());
                try {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses.size() != 0) {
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
                StartLocationAlert startLocationAlert = new StartLocationAlert(FaceRecognition_Blink_Staff.this);
            }
        }
    }

    /**
     * Asks the server for the twins registered for st_name under the current user. The context is
     * cast to Activity in onError, so callers must pass an Activity.
     */
    public void getTwinsByUserid(Context mContext) {
        Data.getdataInstance(mContext).getRestAdapter().get_twin_details_by_uuid(mySharedPreference.getPref("USER_ID"), st_name).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<List<Twin_uuid>>() {
                    // The twins dialog is built only after the stream completes, which is after
                    // onNext has stored the list. On error no dialog is shown: the error is
                    // reported and recognition starts again.
                    @Override
                    public void onCompleted() {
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
                    public void onNext(List<Twin_uuid> al_twins) {
                        al_twins_uuid = al_twins;
                    }
                });
    }

    /**
     * Stores the fix as strings, dismisses the progress shown in onCreate, then applies the
     * geofence. The distance in metres from the saved LATITUDE/LONGITUDE to the fix is compared
     * with GETFENCERADIUS. With a radius of 100, a fix 80 m away opens the camera, while one 150 m
     * away shows a blocking dialog whose OK closes the activity. Reverse geocoding of the fix runs
     * in every case.
     */
    @Override
    public void getUpdatedLocation(double latitude, double longitude) {
        st_latitude = String.valueOf(latitude);
        st_longitude = String.valueOf(longitude);
        Data.getdataInstance(FaceRecognition_Blink_Staff.this).mProgress.cancel();
        Data.getdataInstance(FaceRecognition_Blink_Staff.this).mProgress.dismiss();

        // A null ISGEOENABLE skips both branches, so no camera is opened from here; only the
        // geocoding below runs.
        if (mySharedPreference.getPref("ISGEOENABLE") != null)
            if (mySharedPreference.getPref("ISGEOENABLE").equalsIgnoreCase("1")) {
                // A new Location starts at 0,0, so without saved LATITUDE/LONGITUDE the distance
                // is measured from there.
                Location locationA = new Location("locationA");
                if (mySharedPreference.getPref("LATITUDE") != null && !mySharedPreference.getPref("LATITUDE").isEmpty() && mySharedPreference.getPref("LONGITUDE") != null && !mySharedPreference.getPref("LONGITUDE").isEmpty()) {
                    locationA.setLatitude(Double.valueOf(mySharedPreference.getPref("LATITUDE")));
                    locationA.setLongitude(Double.valueOf(mySharedPreference.getPref("LONGITUDE")));
                }
                Location locationB = new Location("locationB");
                locationB.setLatitude(Double.parseDouble(st_latitude));
                locationB.setLongitude(Double.parseDouble(st_longitude));
                float distance = locationA.distanceTo(locationB);
                if (distance <= mySharedPreference.getPrefInt("GETFENCERADIUS")) {
                    openCamera();
                } else {
                    final Dialog dialog = new Dialog(FaceRecognition_Blink_Staff.this);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setContentView(R.layout.distance_dialogue);
                    Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
                    btn_ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            dialog.cancel();
                            finish();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Consuming the back key's release stops the dialog's default back
                            // handling, so OK is the only way out.
                            return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);
                        }
                    });
                }

            } else {
                openCamera();
            }

        // The parameters shadow the static latitude/longitude fields, so those fields are not
        // updated here; only st_latitude and st_longitude are.
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() != 0) {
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
    }

    /**
     * Twin-specific fixes are not handled by this screen; the method does nothing.
     */
    @Override
    public void getUpdatedLocationForTwins(double latitude, double longitude, int attendce_id) {

    }

    /**
     * Lists al_twins_uuid by first name and uuid. Tapping a row closes the list and asks for
     * confirmation: OK saves an attendance row under that twin's uuid, and cancel only resets the
     * recognition state.
     */
    public class adapter_twin extends RecyclerView.Adapter<adapter_twin.Myviewholder> {

        Dialog dialog_offline;
        Context nContext;

        adapter_twin(Context Adap_Context) {
            nContext = Adap_Context;
        }

        @Override
        public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.twinse_list_item, null);
            Myviewholder view = new Myviewholder(convertView);
            return view;

        }

        @Override
        public void onBindViewHolder(Myviewholder holder, final int position) {
            // position indexes al_twins_uuid directly, so the list must not be replaced while the
            // dialog shows.
            holder.name.setText("Name: " + al_twins_uuid.get(position).getFirstName());
            holder.enrool_id.setText("ID: " + al_twins_uuid.get(position).getUuid());
            holder.liner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog_Twins.isShowing())
                        dialog_Twins.dismiss();
                    // st_name is cleared as soon as a row is tapped, before the user confirms or
                    // cancels, so the recognized id is not reused.
                    st_name = "";
                    dialog_offline = new Dialog(nContext);
                    dialog_offline.setCancelable(false);
                    dialog_offline.getWindow().setGravity(Gravity.CENTER);
                    dialog_offline.setContentView(R.layout.twinse_conform_dialod);
                    TextView txt_subject_body = (TextView) dialog_offline.findViewById(R.id.txt_subject_body);
                    Button btn_ok = (Button) dialog_offline.findViewById(R.id.btn_ok);
                    Button btn_cancel = (Button) dialog_offline.findViewById(R.id.btn_cancel);
                    RelativeLayout parent_rl = (RelativeLayout) dialog_offline.findViewById(R.id.parent_rl);
                    txt_subject_body.setText(nContext.getResources().getString(R.string.twins_conform_msg) + " " + al_twins_uuid.get(position).getFirstName());
                    btn_ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            st_name = "";
                            flag = 0;
                            flag2 = 0;
                            named1 = false;
                            percent = 50;
                            flagtime = 0;
                            if (dialog_Twins.isShowing())
                                dialog_Twins.dismiss();
                            // The stored id is the chosen twin's uuid, not the recognized st_name,
                            // and the row is sent with the next submit.
                            Staff_Attendance staff_attendance = new Staff_Attendance();
                            staff_attendance.setStudent_id("" + al_twins_uuid.get(position).getUuid());
                            staff_attendance.setId("");
                            staff_attendance.setDatetime(getDateTime());
                            staff_attendance.save();
                            dialog_offline.dismiss();
                        }
                    });
                    btn_cancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                    dialog_offline.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationOpen;
                    dialog_offline.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Count comes from the static list, which onCreate sets to an empty list, so the
            // dialog shows no rows until the server list arrives.
            return al_twins_uuid.size();
        }

        public class Myviewholder extends RecyclerView.ViewHolder {
            TextView name, enrool_id;
            LinearLayout liner;

            public Myviewholder(View convertView) {
                super(convertView);
                name = (TextView) convertView.findViewById(R.id.name);
                enrool_id = (TextView) convertView.findViewById(R.id.enrool_id);
                liner = (LinearLayout) convertView.findViewById(R.id.liner);
            }
        }
    }

    /**
     * Any returning activity result refreshes the location fields, which only has effect when the
     * GPS pref is "0".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getLocation();
    }

    @Override
    public void onClick(View v) {
        // buttonClick blocks repeat submits while a request is in flight. It is set back to true
        // on a network error, on any answer, or when there is nothing to send.
        if (v.getId() == R.id.submit && buttonClick) {
            buttonClick=false;
            // This call fills list_attendance, which the check below relies on.
            get_Submit_Data();
            if (list_attendance != null && list_attendance.size() > 0){
                SaveAttendance(get_Submit_Data());
            }else {
                buttonClick=true;
                Toast.makeText(getApplicationContext(), "please take atleast one person attendance", Toast.LENGTH_LONG).show();
            }
        }
        // Asks for confirmation before leaving. OK only finishes the activity: stored rows stay in
        // the table and are sent by a later submit.
        if (v.getId() == R.id.clearButton) {
            final Dialog dialog = new Dialog(FaceRecognition_Blink_Staff.this);
            dialog.setContentView(R.layout.dialog_face_detect_cancel);
            TextView ok = (TextView) dialog.findViewById(R.id.ok);
            TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
            ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    dialog.cancel();

                }
            });
            cancel.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    dialog.cancel();

                }
            });
            dialog.show();
        }
    }

    /**
     * Reads prefs and file names, then activates FaceSDK. A failure marks mIsFailed and shows the
     * killing error dialog. On success it initializes the library and sets up a fullscreen
     * portrait FrameLayout; with the geofence on, it also shows the progress dialog and a
     * "fetching location" hint until getUpdatedLocation runs. The camera itself is opened later,
     * from the onResume permission flow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sDensity = getResources().getDisplayMetrics().scaledDensity;
        mySharedPreference = new MySharedPreference(getApplicationContext());
        database = mySharedPreference.getPref("USER_ID") + ".dat";
        DATFILE = "/MDFRS/MC/DATFILES/STAFF";
        IMAGES = "/MDFRS/MC/IMAGES/STAFF";
        // Plain reference assignments: both fields share the list objects held statically by
        // EmpAttendanceList_Activity.
        al_twins = EmpAttendanceList_Activity.al_twins;
        al_twins_uuid = new ArrayList<>();

        int res = FSDK.ActivateLibrary("FACESDK_LICENSE_KEY_PLACEHOLDER");

        if (res != FSDK.FSDKE_OK) {
            mIsFailed = true;
            showErrorAndClose("FaceSDK activation failed", res);
        } else {
            FSDK.Initialize();

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // requestWindowFeature has to come before setContentView, or Android throws an
            // exception.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mLayout = new FrameLayout(this);
            mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(mLayout);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mySharedPreference.getPref("ISGEOENABLE").equalsIgnoreCase("1")) {
                Data.getdataInstance(this).callCustomProgress(this);
                Data.getdataInstance(this).mProgress.show();
                TextView tv = new TextView(this);
                tv.setLayoutParams(lp);
                tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
                tv.setGravity(Gravity.CENTER);
                tv.setText(getResources().getString(R.string.fetching_location_hint));
                mLayout.addView(tv);
            }

            mstudentlist = EmpAttendanceList_Activity.staffDataList;
        }
    }

    /**
     * Stops frame processing before the activity loses focus; before the camera opens, mDraw is
     * null and nothing is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mDraw != null) {
            pauseProcessingFrames();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            getLocation();
        }
    }

    /**
     * After a failed activation nothing starts. Otherwise frames resume and the permission and
     * location flow runs on every resume; the mDraw guard in openCamera keeps the views from being
     * added twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsFailed) {
            return;
        }
        resumeProcessingFrames();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            requestLocation();
        } else {
            requestLocation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (wasStopped && mDraw == null) {
            wasStopped = false;
        }
    }

    /**
     * Sends the batch id from a successful submit. All three callbacks are empty, so neither its
     * answer nor an error has any effect, and the activity has already finished by then.
     */
    public void send_attendance_data(String batchid) {
        Data.getdataInstance(FaceRecognition_Blink_Staff.this).getRestAdapter().send_attendance_data(batchid).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Student_Attindece_Status>() {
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
     * Shows "msg: code", for example "FaceSDK activation failed: -2" for a code of -2. Its OK
     * kills the whole app process, not just this activity.
     */
    public void showErrorAndClose(String msg, int code) {
        new AlertDialog.Builder(this)
                .setMessage(msg + ": " + code)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }).show();
    }

    /**
     * Non-cancelable notice whose OK button only closes it.
     */
    public void showMessage(String m) {
        new AlertDialog.Builder(this)
                .setMessage(m).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(false).show();
    }
}
