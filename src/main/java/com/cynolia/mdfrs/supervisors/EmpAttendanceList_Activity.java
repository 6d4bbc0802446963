/*
 * Runs the supervisor's staff attendance screen through REST calls that run on the io scheduler
 * and return results on the main thread. onCreate checks the staff dat file once and may start
 * DownloadService_Staff_File, whose progress broadcasts reach ResponseReceiver. Each onResume
 * loads twins and then, if that succeeds, the staff list, which fill the static al_twins and
 * staffDataList. The camera button stores the face key before recognition opens, and submit sends
 * every Staff_Attendance row, then deletes them and reloads the lists once the server reports
 * success.
 */
package com.cynolia.mdfrs.supervisors;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.cynolia.mdfrs.Login_Activity;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.Staff_Attendance;
import com.cynolia.mdfrs.facerecognition.filedownload.DownloadService_Staff_File;
import com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff;
import com.cynolia.mdfrs.pojo.Frkey;
import com.cynolia.mdfrs.pojo.datfiles.StaffDatFile;
import com.cynolia.mdfrs.pojo.staff.subjects.dashboards.Student_Attindece_Status;
import com.cynolia.mdfrs.pojo.stafflist.StaffData;
import com.cynolia.mdfrs.pojo.stafflist.StaffDataMain;
import com.cynolia.mdfrs.pojo.twins.Twin;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the supervisor's staff for attendance. It keeps the staff dat file in step with the
 * server, fetches the face key and liveness threshold before opening face recognition, and
 * submits attendance rows left in Staff_Attendance.
 */
public class EmpAttendanceList_Activity extends BaseActivity {

    private Toolbar toolBar;
    MySharedPreference mySharedPreference;
    TextView tv_id, submit;
    EditText search_content;
    ImageView camera;
    RecyclerView staffList;
    ProgressBar progressBar_per;
    Dialog d_per_download;
    StaffListAdapter staff_adapter;
    /**
     * One receiver for the activity's whole life: onResume registers it unless auto logout
     * applies, and onStop unregisters it.
     */
    ResponseReceiver receiver = new ResponseReceiver();
    /**
     * Read by FaceRecognition_Blink_Staff (and its overlay) for names, images and twin choices.
     */
    public static ArrayList<StaffData> staffDataList;
    /**
     * Starts empty and is replaced whole by each twin reply; a failed twin call keeps the last
     * list.
     */
    public static List<Twin> al_twins = new ArrayList<>();

    /**
     * Filled by getstaff_datfile's onNext and read in its onCompleted; the "" start lets
     * onCompleted tell that no path arrived. staff_count waits for the 100% broadcast, when
     * ResponseReceiver reports it.
     */
    String st_datfile_path = "", staff_count = "", download_dat_status = "", lastUpdated = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_attendance_list);
        toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("" + getResources().getString(R.string.empattendancelist));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mySharedPreference = new MySharedPreference(this);
        staffList = findViewById(R.id.staff_list);
        staffList.setLayoutManager(new LinearLayoutManager(this));
        search_content = findViewById(R.id.search_content);
        camera = findViewById(R.id.camera);
        submit = findViewById(R.id.submit);

        // The dat file is checked once per creation; the lists reload on every resume.
        getstaff_datfile();

        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the list arrives staff_adapter is null; the exception is caught.
                try {
                    // staffDataList is static and null before any list loads, which also throws
                    // here and is caught.
                    if (staffDataList.size() != 0) {
                        // Filter.filter does the matching off the main thread and delivers the
                        // result through publishResults back on it.
                        staff_adapter.getFilter().filter(s.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_frkey();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Staff_Attendance> list = new Select().from(Staff_Attendance.class).queryList();
                if (list.size() > 0) {
                    SaveAttendance(get_Submit_Data(list));
                } else {
                    Toast.makeText(getApplicationContext(), "please take atleast one person attendance", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When auto logout applies, the login screen opens and finishAffinity closes this task's
        // activities, and the reloads are skipped.
        if (isAutoLogoutEnabled(mySharedPreference)) {
            startActivity(new Intent(getApplicationContext(), Login_Activity.class));
            finishAffinity();
        } else {
            // Twins and staff are fetched again on every return to the screen, not just the first
            // time.
            getStudentTwins(mySharedPreference.getPref("USER_ID"));
            // The flags overload of registerReceiver exists from API 26, hence the version test;
            // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(receiver, new IntentFilter(ResponseReceiver.ACTION_RESP), RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, new IntentFilter(ResponseReceiver.ACTION_RESP));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Throws when onResume took the auto logout branch and never registered it.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Twins first; the staff list loads from its onCompleted.
     */
    public void getStudentTwins(String visor_id) {
        Data.getdataInstance(this).getRestAdapter().get_twin_details(visor_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Twin>>() {
            @Override
            public void onCompleted() {
                // The staff list loads only after the twin call succeeds; onError is empty, so a
                // failure leaves the shown list as it was.
                getStaff_List();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Twin> twins) {
                al_twins = twins;
            }
        });
    }

    private void getStaff_List() {
        try {
            // The shared progress dialog is closed first, so this call does not open a second one
            // over a dialog still up from an earlier request.
            Data.getdataInstance(this).mProgress.cancel();
            Data.getdataInstance(this).mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Data.getdataInstance(this).getRestAdapter().getStaffList_new(mySharedPreference.getPref("edepartmentid"), mySharedPreference.getPref("USER_ID"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StaffDataMain>() {
            @Override
            public void onCompleted() {
                try {
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.cancel();
                } catch (Exception ie) {
                }
                // An empty or missing reply keeps whatever adapter is already attached; a new
                // adapter replaces the old one and drops any active filter.
                if (staffDataList != null && staffDataList.size() > 0) {
                    staff_adapter = new StaffListAdapter(EmpAttendanceList_Activity.this, staffDataList);
                    staffList.setAdapter(staff_adapter);
                }
            }

            @Override
            public void onError(Throwable e) {
                Data.getdataInstance(EmpAttendanceList_Activity.this).showMessage("No Data", EmpAttendanceList_Activity.this);
                e.printStackTrace();
                try {
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.cancel();
                } catch (Exception ie) {
                }
            }

            @Override
            public void onNext(StaffDataMain staffDataMain) {
                // Replaced on every load; onCompleted then builds the adapter from it.
                staffDataList = staffDataMain.getData();
            }
        });
    }

    /**
     * Downloads the staff dat file when the server's stamp differs from the stored one, when the
     * local file is missing, or when the server flags download_dat "1".
     */
    private void getstaff_datfile() {
        // The dat file lives in the app data directory, out of other apps' reach.
        final File myDir = new File(getApplicationInfo().dataDir, "/MDFRS/MC/DATFILES/STAFF/" + mySharedPreference.getPref("USER_ID") + ".dat");
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The IDENTIFIER preference is sent here and later as mac_address with attendance and
        // count updates.
        Data.getdataInstance(this).getRestAdapter().getstaff_datfile(mySharedPreference.getPref("edepartmentid"), mySharedPreference.getPref("USER_ID"), mySharedPreference.getPref("IDENTIFIER") + "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StaffDatFile>() {
            @Override
            public void onCompleted() {
                try {
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.cancel();
                } catch (Exception e) {
                }
                // Nothing to compare without a server path (no reply, or no file on the server).
                if (!st_datfile_path.equalsIgnoreCase("")) {
                    // Same stored stamp as registration: "<visor>_<dat_last_updated>".
                    String visor = mySharedPreference.getPref("USER_ID");
                    // The stored stamp loses its "<visor>_" prefix before the compare. Example:
                    // with USER_ID "42" and stored "42_s1", a reply of "s1" compares equal and
                    // nothing is written; "s2" differs, so "42_s2" is stored and a download
                    // starts.
                    boolean changed = !lastUpdated.equalsIgnoreCase(mySharedPreference.getPref("LASTUPDATEDDATTIMEP").replace(visor + "_", ""));
                    if (changed) {
                        // Stored before the service starts, so the next check compares against
                        // this stamp.
                        mySharedPreference.setPref("LASTUPDATEDDATTIMEP", visor + "_" + lastUpdated);
                    }
                    // A missing local file, such as on first run or after deletion, or a
                    // download_dat of "1" forces a download even when the stamp matches.
                    if (changed || !myDir.exists() || download_dat_status.equalsIgnoreCase("1")) {
                        Intent intent = new Intent(getApplicationContext(), DownloadService_Staff_File.class);
                        // The service reads the server path from the "videoUrl" extra.
                        intent.putExtra("videoUrl", "" + st_datfile_path);
                        startService(intent);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                try {
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.cancel();
                } catch (Exception e1) {
                }
            }

            @Override
            public void onNext(StaffDatFile staffDatFile) {
                // Null fields become "" so the comparisons in onCompleted cannot throw; a null
                // download_dat becomes the text "null" through concatenation, which never equals
                // "1".
                st_datfile_path = staffDatFile.getDatFile() != null ? staffDatFile.getDatFile() : "";
                download_dat_status = "" + staffDatFile.getDownload_dat();
                // Kept for the count report after the download reaches 100%.
                staff_count = staffDatFile.getStaff_count();
                lastUpdated = staffDatFile.getDatLastUpdated() != null ? staffDatFile.getDatLastUpdated() : "";
            }
        });
    }

    /**
     * Stores the face key and the liveness threshold that the recognition overlay parses, then
     * opens face recognition.
     */
    private void get_frkey() {
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Data.getdataInstance(this).getRestAdapter().get_frkey()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Frkey>() {
            @Override
            public void onCompleted() {
                try {
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.cancel();
                } catch (Exception e) {
                }
                // Rx calls onCompleted after onNext, so both preferences are stored before the
                // recognition screen starts; on error that screen never opens.
                startActivity(new Intent(getApplicationContext(), FaceRecognition_Blink_Staff.class));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                try {
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.cancel();
                } catch (Exception e1) {
                }
            }

            @Override
            public void onNext(Frkey frkey) {
                // FACEURL is also the key Face_Register_Staff passes to FSDK.ActivateLibrary.
                mySharedPreference.setPref("FACEURL", frkey.getFr_key());
                mySharedPreference.setPref("LIVENESS", frkey.getLiveness());
            }
        });
    }

    /**
     * Builds an object with a "users" array, dept_id, visor_id, the location fields, mac_address,
     * version_name and app_domain. Each row becomes one users entry with its student id, its
     * datetime and a fixed utype of "2"; two saved rows give a two-element array.
     */
    private JsonObject get_Submit_Data(List<Staff_Attendance> list) {
        JsonObject object_main = new JsonObject();
        JsonArray parms = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject object = new JsonObject();
            object.addProperty("user_id", "" + list.get(i).getStudent_id());
            object.addProperty("date", "" + list.get(i).getDatetime());
            object.addProperty("utype", "2");
            parms.add(object);
        }
        object_main.add("users", parms);
        // Concatenating with "" turns a missing preference into the text "null" instead of a JSON
        // null.
        object_main.addProperty("dept_id", mySharedPreference.getPref("edepartmentid") + "");
        object_main.addProperty("visor_id", mySharedPreference.getPref("USER_ID"));
        // The last location read by the recognition screen that saved the rows.
        object_main.addProperty("latitude", "" + FaceRecognition_Blink_Staff.st_latitude);
        object_main.addProperty("longitude", "" + FaceRecognition_Blink_Staff.st_longitude);
        object_main.addProperty("state", "" + FaceRecognition_Blink_Staff.gps_state);
        object_main.addProperty("city", "" + FaceRecognition_Blink_Staff.city);
        object_main.addProperty("address", "" + FaceRecognition_Blink_Staff.address);
        object_main.addProperty("mac_address", "" + mySharedPreference.getPref("IDENTIFIER"));
        // Version and domain are fixed strings, not read from the build.
        object_main.addProperty("version_name", "1.0.2");
        object_main.addProperty("app_domain", "MDFRS");
        return object_main;
    }

    /**
     * Sends the stored rows; they are cleared only when the server answers "success".
     */
    public void SaveAttendance(JsonObject object) {
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Data.getdataInstance(this).getRestAdapter().satff_attedance(object)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Student_Attindece_Status>() {
            @Override
            public void onCompleted() {
                try {
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.cancel();
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a failed send the rows stay stored for a later submit.
                Data.getdataInstance(EmpAttendanceList_Activity.this).showMessage("No Data", EmpAttendanceList_Activity.this);
                try {
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpAttendanceList_Activity.this).mProgress.cancel();
                } catch (Exception e1) {
                }
            }

            @Override
            public void onNext(Student_Attindece_Status status) {
                // The status is matched ignoring case; any other status shows the server's message
                // and keeps the rows, so a later submit sends them again.
                if (status.getStatus().equalsIgnoreCase("success")) {
                    Toast.makeText(EmpAttendanceList_Activity.this, "Sent Successfully", Toast.LENGTH_SHORT).show();
                    // Clears the whole table, reports the returned batch id, and reloads twins and
                    // staff so the list reflects the submission.
                    Delete.table(Staff_Attendance.class);
                    send_attendance_data(status.getBatch_id() + "");
                    getStudentTwins(mySharedPreference.getPref("USER_ID"));
                } else {
                    Toast.makeText(EmpAttendanceList_Activity.this, status.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Every callback is empty, so neither the reply nor a failure reaches the user.
     */
    public void send_attendance_data(String batchid) {
        Data.getdataInstance(this).getRestAdapter().send_attendance_data(batchid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Student_Attindece_Status>() {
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
     * Shows the dat file download progress (0..100) and reports the staff count at 100.
     */
    public class ResponseReceiver extends BroadcastReceiver {
        /**
         * Must equal the action the download service broadcasts, or the filter never matches.
         */
        public static final String ACTION_RESP = "com.rnitss.mdfrs";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "per" extra reads as -1. Any value of 0 or less counts as a start signal:
            // the dialog is built once, kept for later downloads, and shown only when not already
            // showing, so repeated starts do not stack.
            int per = intent.getIntExtra("per", -1);
            if (per <= 0) {
                if (d_per_download == null) {
                    d_per_download = new Dialog(EmpAttendanceList_Activity.this);
                    d_per_download.setContentView(R.layout.loading_progress_dialog);
                    progressBar_per = d_per_download.findViewById(R.id.pb_id);
                    tv_id = d_per_download.findViewById(R.id.tv_id);
                    d_per_download.setCancelable(false);
                    d_per_download.setCanceledOnTouchOutside(false);
                }
                if (!d_per_download.isShowing()) {
                    d_per_download.show();
                }
            }
            // A progress broadcast before any start signal finds no dialog; it is caught.
            try {
                progressBar_per.setProgress(per);
                tv_id.setText(per + " %");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // At 100 the dialog closes, and the staff_count from the last dat file reply is
            // reported together with department, supervisor and identifier.
            if (per == 100 && d_per_download != null) {
                d_per_download.cancel();
                d_per_download.dismiss();
                JsonObject upd_jsonobt = new JsonObject();
                upd_jsonobt.addProperty("stcount", "" + staff_count);
                upd_jsonobt.addProperty("dept_id", "" + mySharedPreference.getPref("edepartmentid"));
                upd_jsonobt.addProperty("visor_id", mySharedPreference.getPref("USER_ID"));
                upd_jsonobt.addProperty("mac_address", "" + mySharedPreference.getPref("IDENTIFIER"));
                schoolclassdatcountupdate(upd_jsonobt);
            }
        }
    }

    /**
     * Only failures are shown; a successful reply is ignored.
     */
    public void schoolclassdatcountupdate(JsonObject upd_jsonobt) {
        Data.getdataInstance(this).getRestAdapter().schoolstaffdatcountupdate(upd_jsonobt)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Student_Attindece_Status>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Data.getdataInstance(EmpAttendanceList_Activity.this).showMessage("No Data", EmpAttendanceList_Activity.this);
            }

            @Override
            public void onNext(Student_Attindece_Status status) {
            }
        });
    }

    /**
     * list is what is shown; mOriginalValues is the full fetched list the filter searches.
     */
    public class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.MyViewHolder> implements Filterable {
        Context mContext;
        List<StaffData> list;
        List<StaffData> mOriginalValues;

        public StaffListAdapter(Context ctx, List<StaffData> staffDatas) {
            this.mContext = ctx;
            this.list = staffDatas;
            // Both fields start as the same list; filtering assigns a new list to list and never
            // changes mOriginalValues, so clearing the search brings back every entry.
            this.mOriginalValues = staffDatas;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_staff_name, uuid, tv_shift1, tv_shift2;
            CircleImageView img;
            ImageView intime_s1, intime_s2;

            public MyViewHolder(View itemView) {
                super(itemView);
                txt_staff_name = itemView.findViewById(R.id.name);
                uuid = itemView.findViewById(R.id.uuid);
                tv_shift1 = itemView.findViewById(R.id.tv_shift1);
                tv_shift2 = itemView.findViewById(R.id.tv_shift2);
                img = itemView.findViewById(R.id.profile_img);
                intime_s1 = itemView.findViewById(R.id.intime_s1);
                intime_s2 = itemView.findViewById(R.id.intime_s2);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff_list, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final StaffData mStaffData = list.get(position);
            // toUpperCase uses the device locale, unlike the filter's fixed Locale.ENGLISH.
            holder.txt_staff_name.setText(mStaffData.getName().toUpperCase());
            holder.uuid.setText(mStaffData.getUuid());
            // "---" means no in-time for that shift yet; a null time throws and is caught.
            try {
                holder.tv_shift1.setText("Shift-1 Time: " + mStaffData.getSHIFT1_IN_TIME());
                holder.tv_shift2.setText("Shift-2 Time: " + mStaffData.getSHIFT2_IN_TIME());
                // Example: a SHIFT1_IN_TIME of "---" shows per_close, and any recorded time shows
                // per_confirm.
                holder.intime_s1.setBackgroundResource(mStaffData.getSHIFT1_IN_TIME().toString().equalsIgnoreCase("---") ? R.drawable.per_close : R.drawable.per_confirm);
                holder.intime_s2.setBackgroundResource(mStaffData.getSHIFT2_IN_TIME().toString().equalsIgnoreCase("---") ? R.drawable.per_close : R.drawable.per_confirm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The placeholder shows while loading and the error image when loading fails; an
                // empty image path makes Picasso throw, and the catch absorbs that.
                Picasso.with(mContext).load(mStaffData.getImage()).error(R.drawable.user11).fit().placeholder(R.drawable.user11).into(holder.img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults oReturn = new FilterResults();
                    List<StaffData> results = new ArrayList<>();
                    // Case-insensitive match on name or UUID; an empty query restores the list.
                    if (constraint != null && constraint.length() != 0) {
                        // Lowercasing with Locale.ENGLISH keeps matching the same on devices whose
                        // locale has other case rules, such as Turkish.
                        String search = constraint.toString().toLowerCase(Locale.ENGLISH);
                        for (StaffData u : mOriginalValues) {
                            // A substring match on name or UUID: the query "ab" keeps both UUID
                            // "XAB12" and UUID "AB7".
                            if (u.getName().toLowerCase(Locale.ENGLISH).contains(search) || u.getUuid().toLowerCase(Locale.ENGLISH).contains(search)) {
                                results.add(u);
                            }
                        }
                        oReturn.values = results;
                        oReturn.count = results.size();
                    } else {
                        oReturn.values = mOriginalValues;
                        oReturn.count = mOriginalValues.size();
                    }
                    return oReturn;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread; notifyDataSetChanged redraws every row because no
                    // finer change set is computed.
                    list = (List<StaffData>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
}
