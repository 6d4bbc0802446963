/*
 * Shows a supervisor screen listing staff fetched for the stored department and workplace, with
 * each row showing name, uuid, in time, a status icon and a photo. On creation it asks for dat
 * file details and for the twins list without waiting for one before the other. When the twins
 * request completes it loads the staff list, and every resume loads the list again. A dat file
 * reply with download flag "1" and a path starts a download service, and broadcasts carrying
 * ACTION_RESP drive the receiver's progress dialog, which at 100 posts the saved staff count to
 * the server. Fields carry state between these steps: the static staffDataList feeds the adapter,
 * and the dat file values set in onNext are read later by onCompleted and by the receiver.
 */
package com.cynolia.mdfrs.wpm;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.facerecognition.filedownload.DownloadService_Supervisors_File;
import com.cynolia.mdfrs.facerecognition.managers.FaceRecognition_Blink_Supervisor;
import com.cynolia.mdfrs.pojo.datfiles.StaffDatFile;
import com.cynolia.mdfrs.pojo.staff.subjects.dashboards.Student_Attindece_Status;
import com.cynolia.mdfrs.pojo.stafflist.StaffData;
import com.cynolia.mdfrs.pojo.twins.Twin;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SupervisorsAttendance_Activity extends AppCompatActivity {

    /**
     * Source of the department, workplace, user and identifier values sent with every request; it
     * must be set before getstaff_datfile runs.
     */
    MySharedPreference mySharedPreference;
    RecyclerView staffList;
    ImageView camera;
    /**
     * Static, so every instance of this class shares it; each staff reply replaces the whole list,
     * and the adapter reads it directly instead of keeping a copy.
     */
    public static ArrayList<StaffData> staffDataList;
    private Toolbar toolBar;
    /**
     * Replaced wholesale by each twins reply. It keeps its last value if the request fails, which
     * onError only reports.
     */
    public static List<Twin> al_twins = new ArrayList<>();

    /**
     * Built by the receiver on the first broadcast and reused afterwards; btn_ok, progressBar_per
     * and tv_id are looked up from its layout at that point.
     */
    Dialog d_per_download;
    Button btn_ok;
    ProgressBar progressBar_per;
    TextView tv_id;

    /**
     * Filled by the dat file reply and empty until then; the download starts only when the path is
     * non-empty and the status is "1", and staff_count is what gets reported when the download
     * reaches 100.
     */
    String st_datfile_path = "";
    String dat_file_version = "";
    /**
     * Registered in onResume and unregistered in onStop, so broadcasts arrive only while the
     * screen is in the foreground.
     */
    ResponseReceiver receiver = new ResponseReceiver();
    String staff_count = "";
    String download_dat_status = "";

    /**
     * Loads the staff list for the stored department and workplace id and renders it. It runs from
     * onResume and again when the twins request completes, so a fresh start whose twins request
     * succeeds loads the list twice.
     */
    private void getStaff_List() {

        MySharedPreference sp = new MySharedPreference(SupervisorsAttendance_Activity.this);
        sp.getPref("edepartmentid");

        // Any progress dialog Data still holds is closed first; a failure here, such as there
        // being no dialog yet, is only logged.
        try {
            Data.getdataInstance(this).mProgress.cancel();
            Data.getdataInstance(this).mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Data.getdataInstance(SupervisorsAttendance_Activity.this).callCustomProgress(this);
            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request runs on the IO scheduler and its callbacks on the main thread, so they can
        // touch the views.
        Data.getdataInstance(SupervisorsAttendance_Activity.this).getRestAdapter()
                .getStaffList_Sup(sp.getPref("edepartmentid"), sp.getPref("wp_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<StaffData>>() {

                    @Override
                    public void onCompleted() {
                        // The adapter is attached only for a non-empty result, and the list shown
                        // again after a failed load. An empty reply tells the adapter shown before.
                        if (staffDataList.size() > 0) {
                            // A new adapter is built on every non-empty load; it reads
                            // staffDataList rather than a snapshot.
                            StaffListAdapter staffListAdapter = new StaffListAdapter(SupervisorsAttendance_Activity.this);
                            staffList.setLayoutManager(new LinearLayoutManager(SupervisorsAttendance_Activity.this));
                            staffList.setAdapter(staffListAdapter);
                            staffList.setVisibility(View.VISIBLE);
                        } else if (staffList.getAdapter() != null) {
                            staffList.getAdapter().notifyDataSetChanged();
                        }

                        // The progress dialog is closed only after rendering, and a failure to
                        // close it is ignored.
                        try {
                            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.cancel();
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is hidden until a later load fills it.
                        Data.getdataInstance(SupervisorsAttendance_Activity.this).showMessage("No Data", SupervisorsAttendance_Activity.this);
                        staffList.setVisibility(View.GONE);
                        e.printStackTrace();

                        try {
                            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.cancel();
                        } catch (Exception ew) {
                        }

                    }

                    @Override
                    public void onNext(ArrayList<StaffData> staff_data) {
                        // Only stores the reply; onCompleted decides what to show.
                        staffDataList = staff_data;
                    }
                });
    }

    /**
     * Asks for the dat file details keyed by department, user id and identifier, and starts a
     * download when the reply allows it. If getPref returns null, the "" + concatenation sends the
     * text "null".
     */
    private void getstaff_datfile() {

        try {
            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.dismiss();
            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.cancel();
        } catch (Exception e) {
        }

        try {
            Data.getdataInstance(SupervisorsAttendance_Activity.this).callCustomProgress(this);
            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Data.getdataInstance(SupervisorsAttendance_Activity.this).getRestAdapter()
                .getstaff_datfile_Sup(mySharedPreference.getPref("edepartmentid"),
                        mySharedPreference.getPref("USER_ID"),
                        "" + mySharedPreference.getPref("IDENTIFIER"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StaffDatFile>() {

                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.cancel();
                        } catch (Exception e) {
                        }

                        // Both checks ignore case. If onNext never ran, the fields are still ""
                        // and no download starts. Example: status "1" with a non-empty path starts
                        // the service; status "0" or an empty path does nothing.
                        if (download_dat_status.equalsIgnoreCase("1") && !st_datfile_path.equalsIgnoreCase("")) {

                            // The path is passed to the service in the "videoUrl" extra.
                            Intent intent = new Intent(getApplicationContext(), DownloadService_Supervisors_File.class);
                            intent.putExtra("videoUrl", "" + st_datfile_path);
                            startService(intent);

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        try {
                            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.cancel();
                        } catch (Exception ew) {
                        }

                    }

                    @Override
                    public void onNext(StaffDatFile staff_data) {

                        // Saved for onCompleted, which checks the path and status, and for the
                        // receiver, which sends staff_count once the download finishes.
                        st_datfile_path = staff_data.getDatFile();
                        dat_file_version = staff_data.getDatFileVersion();
                        download_dat_status = staff_data.getDownload_dat();
                        staff_count = staff_data.getStaff_count();

                    }
                });

    }

    /**
     * Fetches the twins for the given user into al_twins and, when that succeeds, loads the staff
     * list. After an error it shows "No Data" and loads nothing; onResume still loads the list on
     * its own.
     */
    public void getStudentTwins(String userId) {
        Data.getdataInstance(this).getRestAdapter().get_sup_twin_details(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Twin>>() {

                    @Override
                    public void onCompleted() {
                        getStaff_List();

                    }

                    @Override
                    public void onError(Throwable e) {
                        Data.getdataInstance(SupervisorsAttendance_Activity.this).showMessage("No Data", SupervisorsAttendance_Activity.this);
                    }

                    @Override
                    public void onNext(List<Twin> data) {
                        al_twins = data;
                    }
                });
    }

    /**
     * Sets up the toolbar with an up button, finds the views, starts both requests and links the
     * camera icon to the face recognition screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisors_attendance_);

        toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("" + getResources().getString(R.string.supervisorattendance));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Must come before getstaff_datfile, which reads preferences through this field.
        mySharedPreference = new MySharedPreference(this);
        staffList = (RecyclerView) findViewById(R.id.staff_list);
        camera = (ImageView) findViewById(R.id.camera);

        getstaff_datfile();
        getStudentTwins(mySharedPreference.getPref("USER_ID"));

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), FaceRecognition_Blink_Supervisor.class);
                startActivity(i);
            }
        });
    }

    /**
     * The up arrow closes this screen, and the item is still passed on to the superclass, whose
     * result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Reloads the staff list every time the screen comes back, for example after returning from
     * the face recognition screen, and starts listening for download progress.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getStaff_List();


        // From Android O onward the receiver is registered as not exported, so broadcasts from
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            registerReceiver(receiver, new IntentFilter(
                    ResponseReceiver.ACTION_RESP),
                    Context.RECEIVER_NOT_EXPORTED);

        } else {

            registerReceiver(receiver, new IntentFilter(
                    ResponseReceiver.ACTION_RESP));

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
    }


    /**
     * Binds rows straight from the static staffDataList; the context is used only to load images.
     */
    public class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.MyViewHolder> {

        Context context;

        public StaffListAdapter(Context context) {
            this.context = context;
        }

        /**
         * The item id is simply the row position.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            View layout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_staff_item, null);
            StaffListAdapter.MyViewHolder viewHolder = new StaffListAdapter.MyViewHolder(layout);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Set on every bind because row holders are reused.
            holder.intime.setVisibility(View.VISIBLE);

            StaffData data = staffDataList.get(position);

            // getName, getStatus and getCamera_config must be non-null, since methods are called
            // on each of them. The name is upper-cased using the default locale.
            holder.txt_staff_name.setText(data.getName().toUpperCase());
            // This field shows the staff uuid.
            holder.txt_count.setText(data.getUuid());
            holder.intime.setText("In Time: " + data.getINTIME());

            // A status of "present", in any case, shows the confirm icon; any other status shows
            // per_ic.
            if (data.getStatus().equalsIgnoreCase("present"))
                holder.undo_button.setBackgroundResource(R.drawable.per_confirm);
            else
                holder.undo_button.setBackgroundResource(R.drawable.per_ic);

            // Each of the three branches, "front", "back" or any other value, makes the same
            // Picasso call, showing user11 both while loading and when the load fails.
            if(data.getCamera_config().equalsIgnoreCase("front")){
                try {
                    Picasso.with(context).load(data.getImage())
                            .error(R.drawable.user11)
                            .fit()
                            .placeholder(R.drawable.user11)
                            .into(holder.img);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(data.getCamera_config().equalsIgnoreCase("back")){
                try {
                    Picasso.with(context).load(data.getImage())
                            .error(R.drawable.user11)
                            .fit()
                            .placeholder(R.drawable.user11)
                            .into(holder.img);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else{
                try {
                    Picasso.with(context).load(data.getImage())
                            .error(R.drawable.user11)
                            .fit()
                            .placeholder(R.drawable.user11)
                            .into(holder.img);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Read again on every call, so replacing the static list and notifying the adapter changes
         * the row count.
         */
        @Override
        public int getItemCount() {
            return staffDataList.size();
        }


        /**
         * Finds the row views once for each inflated row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_staff_name, txt_count, txt_staff_id, txt_uuid, intime;
            CircleImageView img;
            LinearLayout parentItem;
            RelativeLayout rel_parent;
            ImageView undo_button;

            public MyViewHolder(View v) {
                super(v);

                txt_staff_name = (TextView) v.findViewById(R.id.name);
                txt_count = (TextView) v.findViewById(R.id.subjects_count);
                intime = (TextView) v.findViewById(R.id.intime);
                img = (CircleImageView) v.findViewById(R.id.profile_img);
                parentItem = (LinearLayout) v.findViewById(R.id.parent_ll);
                undo_button = (ImageView) v.findViewById(R.id.undo_button);
                rel_parent = (RelativeLayout) v.findViewById(R.id.rel_parent);
            }
        }
    }

    // Shows the dat file download progress and reports the staff count once it reaches 100 %.
    public class ResponseReceiver extends BroadcastReceiver {
        /**
         * The filter in onResume matches this action, so only intents carrying it reach onReceive.
         */
        public static final String ACTION_RESP =
                "com.rnitss.mdfrs";

        @Override
        public void onReceive(Context context, Intent intent) {

            // -1 stands for a broadcast without a "per" extra.
            int percentage = intent.getIntExtra("per", -1);

            // A missing "per" extra (-1) or 0 opens the dialog, as does the first broadcast this
            // screen gets. The dialog is built only then and re-shown on later ones.
            if (percentage <= 0 || d_per_download == null) {

                if (d_per_download == null) {
                    d_per_download = new Dialog(SupervisorsAttendance_Activity.this);
                    if (!d_per_download.isShowing()) {

                        d_per_download.setContentView(R.layout.loading_progress_dialog);
                        btn_ok = (Button) d_per_download.findViewById(R.id.bt_id);
                        progressBar_per = (ProgressBar) d_per_download.findViewById(R.id.pb_id);
                        tv_id = (TextView) d_per_download.findViewById(R.id.tv_id);
                        d_per_download.setCancelable(false);
                        d_per_download.setCanceledOnTouchOutside(false);
                        // If showing throws, the dialog is dismissed and shown once more; a second
                        // failure is not caught.
                        try {
                            d_per_download.show();
                        } catch (Exception e) {
                            d_per_download.dismiss();
                            d_per_download.show();
                            e.printStackTrace();
                        }

                    }
                } else {

                    // A dialog that is already open is closed and shown again. Example: a
                    // broadcast with 0 while the dialog is open cancels it, dismisses it and shows
                    // it again.
                    if (d_per_download != null && d_per_download.isShowing()) {
                        d_per_download.cancel();
                        d_per_download.dismiss();
                    }

                    d_per_download.show();
                }

            }

            // progressBar_per and tv_id are assigned when the dialog is first built, above.
            try {
                // ProgressBar clamps the value to its range, so a missing extra sets the bar to 0
                // while the text reads "-1 %".
                progressBar_per.setProgress(percentage);
                tv_id.setText(percentage + " %");
            } catch (Exception e) {
                // Reached when a view is missing, for example if the dialog layout lacks these
                // ids; the display is reset to 0.
                progressBar_per.setProgress(0);
                tv_id.setText(0 + " %");
                e.printStackTrace();
            }

            // Only exactly 100 counts as finished: 99 keeps the dialog open, and each broadcast of
            // 100 closes it and posts the count again.
            if (percentage == 100) {

                d_per_download.cancel();
                d_per_download.dismiss();

                // The keys stcount, dept_id, visor_id and mac_address form the request body.
                // Values added with the "" + prefix become strings even when null, while a null
                // user id is added by Gson as JSON null.
                JsonObject property = new JsonObject();

                property.addProperty("stcount", "" + staff_count);
                property.addProperty("dept_id", "" + mySharedPreference.getPref("edepartmentid"));
                property.addProperty("visor_id", mySharedPreference.getPref("USER_ID"));
                property.addProperty("mac_address", "" + mySharedPreference.getPref("IDENTIFIER"));

                schoolclassdatcountupdate(property);

            }

        }
    }

    /**
     * Shows a progress dialog, posts the staff count body, and closes the dialog on completion, on
     * error, or when the reply status is "Success".
     */
    public void schoolclassdatcountupdate(JsonObject property) {

        try {
            Data.getdataInstance(SupervisorsAttendance_Activity.this).callCustomProgress(SupervisorsAttendance_Activity.this);
            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.show();
        } catch (Exception e) {

        }

        Data.getdataInstance(SupervisorsAttendance_Activity.this).getRestAdapter().schoolstaffdatcountupdate_Sup(property)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Student_Attindece_Status>() {

                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.cancel();
                            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.dismiss();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error shows the same "No Data" message used by the other requests,
                        // then closes the progress dialog.
                        Data.getdataInstance(SupervisorsAttendance_Activity.this).showMessage("No Data", SupervisorsAttendance_Activity.this);

                        try {
                            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.cancel();
                            Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.dismiss();
                        } catch (Exception e1) {

                        }
                    }

                    @Override
                    public void onNext(Student_Attindece_Status data) {
                        // getStatus must be non-null. Any status other than "Success", in any
                        // case, leaves the dialog to be closed by onCompleted.
                        if (data.getStatus().equalsIgnoreCase("Success")) {

                            try {
                                Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.cancel();
                                Data.getdataInstance(SupervisorsAttendance_Activity.this).mProgress.dismiss();
                            } catch (Exception e1) {

                            }

                        }
                    }
                });


    }

}
