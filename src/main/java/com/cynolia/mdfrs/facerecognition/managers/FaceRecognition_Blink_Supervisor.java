/*
 * Full-screen portrait activity that activates the face library, loads a per-user tracker template
 * or creates an empty tracker, and stacks the camera preview, a drawing view and a bottom menu.
 * Recognized supervisors are queued as Supervisor_Attendance rows, through the twin selection and
 * confirmation dialogs or through Saveattendance_local. The submit button sends all queued rows in
 * one JSON request together with the device location. Public static fields hold the recognition
 * state, the current name and the location, and several dialog and network callbacks reset that
 * state. Frame processing is paused in onPause and resumed in onResume through two flags on the
 * drawing view.
 */
package com.cynolia.mdfrs.facerecognition.managers;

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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luxand.FSDK;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.Supervisor_Attendance;
import com.cynolia.mdfrs.db.Supervisor_Attendance_Table;
import com.cynolia.mdfrs.pojo.staff.subjects.dashboards.Student_Attindece_Status;
import com.cynolia.mdfrs.pojo.stafflist.StaffData;
import com.cynolia.mdfrs.pojo.twins.Twin;
import com.cynolia.mdfrs.pojo.twins.Twin_uuid;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.cynolia.mdfrs.util.StartLocationAlert;
import com.cynolia.mdfrs.util.TrackGPS;
import com.cynolia.mdfrs.wpm.SupervisorsAttendance_Activity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FaceRecognition_Blink_Supervisor extends BaseActivity implements View.OnClickListener {

    /**
     * Set only when library activation fails. onResume then returns early, because the drawing
     * view and the tracker were never created.
     */
    private boolean mIsFailed = false;
    private Preview mPreview;
    /**
     * Scaled density from the display metrics, stored in onCreate. Being static, it keeps the
     * value set by the most recent instance.
     */
    public static float sDensity = 1.0f;

    public static MySharedPreference mySharedPreference;

    /**
     * Directory below the app data dir that holds tracker templates. onCreate joins it with
     * database to form the full template path.
     */
    public static String DATFILE;
    /**
     * Template file name for the current user, "<USER_ID>.dat"; for example, USER_ID 42 gives
     * "42.dat".
     */
    private String database = "";

    public static String knownName;
    public static boolean named1 = false;
    private static final int REQUEST_LOCATION = 5;
    /**
     * Shared recognition state. percent starts at 50 and the other values at 0. Twin confirm and
     * cancel, upload results and local save put these values back to these starting values and set
     * named1 to false.
     */
    public static int percent = 50, oldeyes = 0, confidenceEyesOpenPercent, flag = 0, flag2 = 0, flagtime = 0;
    public static long oldtime = 0L;
    /**
     * st_name is the lookup key for twin records, and Saveattendance_local stores it as the
     * supervisor id. Choosing a twin row clears it.
     */
    public static String st_name = "", st_id;
    /**
     * The location strings are filled by getLocation and sent on submit. Because they are static,
     * they keep values from earlier runs, and an unset one is sent as the text "null" through the
     * "" + concatenation.
     */
    public static String IMAGES, st_latitude, st_longitude, address, city, gps_state, country, postalCode;
    public static Context mContext;
    public static boolean backCameraFound = false, frontCameraFound = false;
    public static double latitude, longitude;

    public static ArrayList<StaffData> mstudentlist;

    /**
     * Twin records from the last successful twin lookup. The twin adapter reads this list directly
     * for both its row count and its row contents.
     */
    public static List<Twin_uuid> al_twins_uuid = new ArrayList<>();
    /**
     * onCreate replaces this with the list reference held by SupervisorsAttendance_Activity, so
     * both classes share one list object.
     */
    public static List<Twin> al_twins = new ArrayList<>();

    /**
     * Kept static so that click handlers inside the adapter can dismiss the twin list.
     */
    public static Dialog dialog_Twins;


    private ProcessImageAndDrawResults mDraw;

    /**
     * Asks the drawing view to stop by setting mStopping, then polls mStopped every 10 ms, up to
     * 100 times, so it waits roughly one second at most. If the view never reports that it
     * stopped, the method returns anyway. Exceptions from sleep are ignored.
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

    private void resetTrackerParameters() {
        // errpos receives the position in the parameter string where the library rejected a
        // setting. Zero means every setting was accepted.
        int[] errpos = new int[1];
        FSDK.SetTrackerMultipleParameters(mDraw.mTracker, "RecognizeFaces=true;DetectFacialFeatures=true;" +
                "ContinuousVideoFeed=true;RecognitionPrecision=1;Threshold=0.99;Threshold2=0.9995;ThresholdFeed=0.97;" +
                "MemoryLimit=2000;HandleArbitraryRotations=false;DetermineFaceRotationAngle=false;InternalResizeWidth=150;" +
                "FaceDetectionThreshold=3;DetectGender=false;DetectExpression=true", errpos);
        // A rejected parameter is fatal, because pressing Ok in the error dialog kills the whole
        // process.
        if (errpos[0] != 0) {
            showErrorAndClose("Error setting tracker parameters, position", errpos[0]);
        }
    }

    /**
     * Clears both handshake flags so the drawing view can process frames again after
     * pauseProcessingFrames.
     */
    private void resumeProcessingFrames() {
        mDraw.mStopped = 0;
        mDraw.mStopping = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sDensity = getResources().getDisplayMetrics().scaledDensity;

        mySharedPreference = new MySharedPreference(getApplicationContext());

        // Builds the per-user template file name, which is loaded from the DATFILE directory
        // further down.
        database = mySharedPreference.getPref("USER_ID") + ".dat";


        // These paths are relative to the app data directory, so the template path becomes
        // <data dir>/MDFRS/MC/DATFILES/PM/<USER_ID>.dat.
        DATFILE = "/MDFRS/MC/DATFILES/" + "PM";
        IMAGES = "/MDFRS/MC/IMAGES/" + "PM";


        // The activation key comes from the FACEURL preference. The "" + prefix passes the text
        // "null" instead of a null reference when the preference is missing.
        int res = FSDK.ActivateLibrary("" + mySharedPreference.getPref("FACEURL"));
        // On failure none of the views or the tracker are created. mDraw therefore stays null, and
        // onPause skips the pause step.
        if (res != FSDK.FSDKE_OK) {
            mIsFailed = true;
            showErrorAndClose("FaceSDK activation failed", res);
        } else {
            FSDK.Initialize();

            // The window flags and requestWindowFeature must run before setContentView, because
            // Android rejects feature requests once content has been set.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Location is read immediately only when both fine and coarse permissions are granted.
            // Otherwise the permission result callback calls getLocation, whatever the user chose.
            if (ContextCompat.checkSelfPermission(FaceRecognition_Blink_Supervisor.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(FaceRecognition_Blink_Supervisor.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                ActivityCompat.requestPermissions(FaceRecognition_Blink_Supervisor.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_LOCATION);
            }

            // mDraw must exist before the Preview that receives it is built, and before the
            // tracker is assigned into it.
            mDraw = new ProcessImageAndDrawResults(this);
            mPreview = new Preview(this, mDraw);

            mDraw.mTracker = new FSDK.HTracker();
            File val = new File(getApplicationInfo().dataDir, "" + DATFILE);
            String templatePath = val + "/" + database;
            // A stored template file restores the faces enrolled earlier. If the file cannot be
            // loaded, an empty tracker is created instead, and a failure to create it ends the
            // process.
            if (FSDK.LoadTrackerMemoryFromFile(mDraw.mTracker, templatePath) != FSDK.FSDKE_OK) {
                res = FSDK.CreateTracker(mDraw.mTracker);
                if (res != FSDK.FSDKE_OK) {
                    showErrorAndClose("Error creating tracker", res);
                }
            }

            // These are plain reference assignments, so changes made through either class show up
            // in both.
            al_twins = SupervisorsAttendance_Activity.al_twins;
            mstudentlist = SupervisorsAttendance_Activity.staffDataList;

            // Must run after the tracker exists, because it writes parameters into mDraw.mTracker.
            resetTrackerParameters();

            getWindow().setBackgroundDrawable(new ColorDrawable());

            // Layering: the preview fills the window, mDraw is added over it, and the bottom menu
            // is added last at full size on top. The menu's clear and submit buttons route to
            // onClick.
            setContentView(mPreview);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(
                    R.layout.bottom_menu_staff, null);
            view.findViewById(R.id.clearButton).setOnClickListener(this);
            view.findViewById(R.id.submit).setOnClickListener(this);

            addContentView(mDraw, new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));

            addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows the message followed by ": " and the code. Pressing Ok kills the process instead of
     * only finishing the activity.
     */
    public void showErrorAndClose(String error, int code) {
        new AlertDialog.Builder(this).setMessage(error + ": " + code).
                setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                int pid = android.os.Process.myPid();
                                android.os.Process.killProcess(pid);
                            }
                        }).show();
    }

    /**
     * Non-cancelable information dialog whose Ok button only dismisses it.
     */
    public void showMessage(String val) {
        new AlertDialog.Builder(this).setMessage(val).
                setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).setCancelable(false).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries the location lookup for any returned request code or result code.
        super.onActivityResult(requestCode, resultCode, data);
        getLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code triggers a retry, and getLocation runs even when
        // permission was denied.
        if (requestCode == REQUEST_LOCATION) {
            getLocation();
        }
    }

    /**
     * Reads location only when the GPS preference equals "0", ignoring case; any other value shows
     * StartLocationAlert instead. If there is no fix, or geocoding throws, the static location
     * fields keep their previous values.
     */
    public void getLocation() {
        String pref = mySharedPreference.getPref("GPS");
        if (pref.equalsIgnoreCase("0")) {
            TrackGPS gps = new TrackGPS(FaceRecognition_Blink_Supervisor.this);

            if (gps.canGetLocation()) {
                longitude = gps.getLongitude();
                latitude = gps.getLatitude();
                st_latitude = String.valueOf(latitude);
                st_longitude = String.valueOf(longitude);
                String latit = "" + st_latitude;
                String longi = "" + st_longitude;
                Geocoder coder = new Geocoder(FaceRecognition_Blink_Supervisor.this, Locale.getDefault());

                try {
                    // Asks the Geocoder for a single result on the calling thread. The first
                    // address supplies the address line, city, state, country, postal code and
                    // feature name.
                    List<Address> addresses = coder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0).getAddressLine(0);
                        city = addresses.get(0).getLocality();
                        gps_state = addresses.get(0).getAdminArea();
                        country = addresses.get(0).getCountryName();
                        postalCode = addresses.get(0).getPostalCode();
                        knownName = addresses.get(0).getFeatureName(); // Only if available else return NULL
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } else {
            new StartLocationAlert(FaceRecognition_Blink_Supervisor.this);
        }
    }

    /**
     * Loads twin records for the current user and st_name. The selection dialog opens only in
     * onCompleted, after onNext has stored the list. On error the error is reported and
     * recognition starts again.
     */
    public void getTwinsByUserid(final Context mContext) {
        // Sends the USER_ID preference and the current st_name as query values. The work runs on
        // an io thread, and callbacks arrive on the main thread, where dialogs can be shown.
        Data.getdataInstance(mContext).getRestAdapter().get_twin_details_by_uuid((mySharedPreference.getPref("USER_ID")), (st_name)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Twin_uuid>>() {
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
            public void onNext(List<Twin_uuid> twins) {
                al_twins_uuid = twins;


            }
        });

    }

    /**
     * Builds a new non-cancelable dialog on each call. Its list shows one row for each entry in
     * al_twins_uuid, so it reflects whatever onNext stored last.
     */
    public void Dialog_Twins(Context mContext) {
        dialog_Twins = new Dialog(mContext);
        dialog_Twins.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_Twins.setCancelable(false);
        dialog_Twins.setContentView(R.layout.twins_selection_dialog);

        RecyclerView mRecyclerviewTwins = (RecyclerView) dialog_Twins.findViewById(R.id.twinse_list);
        mRecyclerviewTwins.setLayoutManager(new LinearLayoutManager(mContext));

        adapter_twin pa = new adapter_twin(mContext);


        mRecyclerviewTwins.setAdapter(pa);


        dialog_Twins.show();
    }

    /**
     * Adapter for the twin list. It reads the outer static al_twins_uuid on each call instead of
     * keeping its own copy.
     */
    public class adapter_twin extends RecyclerView.Adapter<adapter_twin.Myviewholder> {
        Context nContext;
        /**
         * Confirmation dialog, replaced by a new one on every row click.
         */
        Dialog dialog_offline;

        adapter_twin(Context context) {
            nContext = context;


        }


        // This method creates views for the RecyclerView by inflating the layout
        // into the viewholders.
        @Override
        public Myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.twinse_list_item, null);


            return new adapter_twin.Myviewholder(view);
        }


        // This method is called when binding the data to the views being
        // created in RecyclerView
        @Override
        public void onBindViewHolder(final Myviewholder myviewholder, final int i) {
            // Row i shows the first name and the uuid of entry i in al_twins_uuid. The click
            // handler below captures the same index.
            myviewholder.name.setText("Name: " + al_twins_uuid.get(i).getFirstName());
            myviewholder.enrool_id.setText("ID: " + al_twins_uuid.get(i).getUuid());

            myviewholder.liner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row click closes the list, clears st_name and opens a non-cancelable
                    // confirmation dialog that names the chosen twin.
                    if (dialog_Twins.isShowing()) {
                        dialog_Twins.dismiss();
                    }
                    st_name = "";
                    dialog_offline = new Dialog(nContext);
                    dialog_offline.setCancelable(false);
                    dialog_offline.getWindow().setGravity(Gravity.CENTER);
                    dialog_offline.setContentView(R.layout.twinse_conform_dialod);

                    TextView txt_subject_body = (TextView) dialog_offline.findViewById(R.id.txt_subject_body);
                    Button btn_ok = (Button) dialog_offline.findViewById(R.id.btn_ok);
                    Button btn_cancel = (Button) dialog_offline.findViewById(R.id.btn_cancel);

                    RelativeLayout parent_rl = (RelativeLayout) dialog_offline.findViewById(R.id.parent_rl);

                    txt_subject_body.setText(nContext.getResources().getString(R.string.twins_conform_msg) + " " + al_twins_uuid.get(i).getFirstName());

                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            st_name = "";
                            flag = 0;
                            flag2 = 0;
                            named1 = false;
                            percent = 50;
                            flagtime = 0;
                            if (dialog_Twins.isShowing()) {
                                dialog_Twins.dismiss();
                            }

                            // Confirming queues one attendance row whose supervisor id is the
                            // twin's uuid and whose id is empty. The submit button sends it later.
                            Supervisor_Attendance mSupervisor_Attendance = new Supervisor_Attendance();
                            mSupervisor_Attendance.setSupervisor_id("" + al_twins_uuid.get(i).getUuid());
                            mSupervisor_Attendance.setId("");
                            mSupervisor_Attendance.save();
                            dialog_offline.dismiss();
                        }
                    });
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel resets the same state as Ok but queues no row.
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


                    // Sets the opening animation style on the confirmation window before it is
                    // shown.
                    WindowManager.LayoutParams wmlp = dialog_offline.getWindow().getAttributes();
                    wmlp.windowAnimations = R.style.DialogAnimationOpen;


                    dialog_offline.show();

                }
            });

        }

        @Override
        public int getItemCount() {
            return al_twins_uuid.size();
        }

        /**
         * Holds each row's name view, id view and clickable container, all found once when the
         * holder is created.
         */
        public class Myviewholder extends RecyclerView.ViewHolder {

            TextView name, enrool_id;
            LinearLayout liner;

            public Myviewholder(View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.name);
                enrool_id = itemView.findViewById(R.id.enrool_id);
                liner = itemView.findViewById(R.id.liner);

            }
        }


    }

    @Override
    public void onClick(View v) {
        // Submit refreshes the location first. getLocation runs synchronously, so the fields read
        // below already hold the new values.
        if (v.getId() == R.id.submit) {
            getLocation();
            MySharedPreference mySharedPreference = new MySharedPreference(FaceRecognition_Blink_Supervisor.this.getApplicationContext());
            // Reads every queued attendance row. An empty table still sends a request, with an
            // empty users array.
            List<Supervisor_Attendance> classList = new Select().from(Supervisor_Attendance.class).queryList();
            JsonObject obj = new JsonObject();
            JsonArray mjsonArray = new JsonArray();
            for (int i = 0; i < classList.size(); i++) {
                // Each row becomes one user entry. For example, rows with ids "7" and "9" give
                // [{"user_id":"7","utype":"2"},{"user_id":"9","utype":"2"}].
                JsonObject obj_jsonobject = new JsonObject();
                obj_jsonobject.addProperty("user_id", "" + classList.get(i).getSupervisor_id());
                obj_jsonobject.addProperty("utype", "2");
                mjsonArray.add(obj_jsonobject);
            }
            obj.add("users", mjsonArray);
            // Department, supervisor id and device identifier come from preferences, and the
            // location fields come from the statics that getLocation set.
            obj.addProperty("dept_id", "" + mySharedPreference.getPref("edepartmentid"));
            obj.addProperty("visor_id", mySharedPreference.getPref("USER_ID"));
            obj.addProperty("latitude", "" + st_latitude);
            obj.addProperty("longitude", "" + st_longitude);
            obj.addProperty("state", "" + gps_state);
            obj.addProperty("city", "" + city);
            obj.addProperty("address", "" + address);
            obj.addProperty("mac_address", "" + mySharedPreference.getPref("IDENTIFIER"));

            SaveAttendance(obj);

        } else if (v.getId() == R.id.clearButton) {
            // The clear button asks for confirmation before discarding anything.
            final Dialog d = new Dialog(FaceRecognition_Blink_Supervisor.this);
            d.setContentView(R.layout.dialog_face_detect_cancel);

            TextView ok = (TextView) d.findViewById(R.id.ok);
            TextView cancel = (TextView) d.findViewById(R.id.cancel);


            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // finish() does not stop this handler, so the delete below still runs.
                    // Confirming both closes the screen and drops every queued row.
                    FaceRecognition_Blink_Supervisor.this.finish();
                    Delete.table(Supervisor_Attendance.class);


                    d.cancel();

                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.cancel();

                }
            });


            d.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped after a failed activation, because no drawing view exists then.
        if (mIsFailed)
            return;
        resumeProcessingFrames();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Left empty, so Back does nothing. The screen closes through the clear confirmation or after
     * a successful upload.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // mDraw is null when activation failed, so there is nothing to pause.
        if (mDraw != null)
            pauseProcessingFrames();
    }


    /**
     * Closes any earlier progress dialog and shows a fresh one; exceptions from either step are
     * only logged. The rows sent are deleted and the screen closed only when the status equals
     * "success" (case-insensitive); any other status is shown.
     */
    public void SaveAttendance(JsonObject mJsonObject) {

        try {
            Data.getdataInstance(FaceRecognition_Blink_Supervisor.this).mProgress.cancel();
            Data.getdataInstance(FaceRecognition_Blink_Supervisor.this).mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Data.getdataInstance(FaceRecognition_Blink_Supervisor.this).callCustomProgress(FaceRecognition_Blink_Supervisor.this);
            Data.getdataInstance(FaceRecognition_Blink_Supervisor.this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


        Data.getdataInstance(FaceRecognition_Blink_Supervisor.this).getRestAdapter().satff_attedance_Sup(mJsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Student_Attindece_Status>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a network or parse error the queued rows stay, so a later submit sends them
                // again. The state is reset and the progress dialog is closed.
                Data.getdataInstance(FaceRecognition_Blink_Supervisor.this).showMessage("No Data", FaceRecognition_Blink_Supervisor.this);

                flag = 0;
                flag2 = 0;
                named1 = false;
                percent = 50;
                flagtime = 0;

                try {
                    Data.getdataInstance(FaceRecognition_Blink_Supervisor.this).mProgress.cancel();
                    Data.getdataInstance(FaceRecognition_Blink_Supervisor.this).mProgress.dismiss();
                } catch (Exception e1) {
                }
            }

            @Override
            public void onNext(Student_Attindece_Status mAttendece_status_response) {

                // The comparison ignores case, so "SUCCESS" also counts as success.
                if (mAttendece_status_response.getStatus().equalsIgnoreCase("success")) {
                    Toast.makeText(FaceRecognition_Blink_Supervisor.this, "Sent Successfully", Toast.LENGTH_SHORT).show();
                    flag = 0;
                    flag2 = 0;
                    named1 = false;
                    percent = 50;
                    flagtime = 0;
                    // only the rows sent: one queued while the request was in flight stays
                    for (JsonElement sent : mJsonObject.getAsJsonArray("users"))
                        SQLite.delete(Supervisor_Attendance.class).where(Supervisor_Attendance_Table.supervisor_id.is(sent.getAsJsonObject().get("user_id").getAsString())).execute();

                    try {
                        Data.getdataInstance(FaceRecognition_Blink_Supervisor.this).mProgress.cancel();
                        Data.getdataInstance(FaceRecognition_Blink_Supervisor.this).mProgress.dismiss();
                    } catch (Exception e) {
                    }
                    FaceRecognition_Blink_Supervisor.this.finish();
                } else {
                    // For any other status the server message is shown as a toast and the rows
                    // stay queued.
                    Toast.makeText(FaceRecognition_Blink_Supervisor.this, mAttendece_status_response.getMessage(), Toast.LENGTH_SHORT).show();
                    try {
                        Data.getdataInstance(FaceRecognition_Blink_Supervisor.this).mProgress.cancel();
                        Data.getdataInstance(FaceRecognition_Blink_Supervisor.this).mProgress.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Queues the current st_name as the supervisor id and st_id as the id after a two-second delay
     * on a new thread. Because the work sits in finally, the reset, the dialog cancel and the save
     * also run when the sleep is interrupted.
     */
    public void Saveattendance_local(final Dialog d) {

        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    flag = 0;
                    flag2 = 0;
                    named1 = false;
                    percent = 50;
                    flagtime = 0;
                    d.cancel();
                    Supervisor_Attendance mSupervisor_Attendance = new Supervisor_Attendance();
                    mSupervisor_Attendance.setSupervisor_id("" + FaceRecognition_Blink_Supervisor.st_name);
                    mSupervisor_Attendance.setId("" + FaceRecognition_Blink_Supervisor.st_id);
                    mSupervisor_Attendance.save();
                }
            }
        };

        t.start();

    }

}
