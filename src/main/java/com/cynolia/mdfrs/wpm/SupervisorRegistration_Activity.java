/*
 * Lists the supervisors for the current department and user, lets each one be face-enrolled, and
 * uploads locally enrolled faces to the server. On creation, and on resume when online with
 * nothing pending, getstaff_datfile asks the server whether a staff data file must be downloaded.
 * If it must, DownloadService_Supervisors_File is started and ResponseReceiver shows the
 * percentage broadcasts; at 100 percent the staff count is posted back and, on success, showdata
 * runs. showdata shows the Supervisors_RegisteredList_local rows when offline or when uploads are
 * pending, and otherwise calls the list API, which also snapshots the server list into that table
 * when no row is enrolled yet. The sync icon runs sendData, which packs every pending row into one
 * multipart upload and, on success, clears their pending flag and repeats the data-file check.
 */
package com.cynolia.mdfrs.wpm;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.Supervisors_RegisteredList_local;
import com.cynolia.mdfrs.db.Supervisors_RegisteredList_local_Table;
import com.cynolia.mdfrs.facerecognition.filedownload.DownloadService_Supervisors_File;
import com.cynolia.mdfrs.facerecognition.managers.Face_Register_Supervisors;
import com.cynolia.mdfrs.pojo.datfiles.StaffDatFile;
import com.cynolia.mdfrs.pojo.staff.subjects.dashboards.Student_Attindece_Status;
import com.cynolia.mdfrs.pojo.userlist.RegisteredUser;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The receiver, the adapter and every Rx callback are inner classes, so they read this activity's
 * fields and preferences directly and run their UI work against it.
 */
public class SupervisorRegistration_Activity extends AppCompatActivity {

    private Toolbar toolBar;
    EditText search_content;
    Button btn_ok;
    RecyclerView rcv_userlist;
    /**
     * Source of USER_ID, edepartmentid, wp_id and IDENTIFIER, which key every local query and
     * server request here; it is created in onCreate, so nothing that reads it may run before
     * that.
     */
    MySharedPreference mySharedPreference;
    /**
     * Null until callUserListApi or show_Offlinedata builds one; each rebuild replaces it, and the
     * search box always filters whichever adapter is current.
     */
    UserListAdapter mUserListAdapter;
    /**
     * Static and shared with every adapter built here, which keep the same reference as their
     * unfiltered source; each reload puts a new list in its place, leaving a shown adapter's list
     * as it was.
     */
    public static List<RegisteredUser> registeredUsersList = new ArrayList<>();
    ImageView sync;
    // DownLoading
    ResponseReceiver receiver = new ResponseReceiver();
    Dialog dialog_edit, d_per_download;
    /**
     * progressBar_per and tv_id are views inside d_per_download and stay null until the first
     * progress broadcast builds that dialog.
     */
    ProgressBar progressBar_per;
    /**
     * Filled by getstaff_datfile's onNext from the server reply. A download_dat_status of "1" with
     * a non-empty path starts the download, and staff_count is posted back once it reaches 100
     * percent; the empty-string start values let the equalsIgnoreCase checks run before any reply.
     */
    String st_datfile_path = "", dat_file_version = "", staff_count = "", download_dat_status = "";
    TextView tv_id;

    /**
     * Fetches the supervisor list for the department and wp_id and shows it. onNext stores the
     * reply and onCompleted builds the adapter from it, so an empty or failed reply leaves the
     * previous adapter on screen.
     */
    private void callUserListApi() {

        registeredUsersList = new ArrayList<>();
        // Closes any progress dialog left open by an earlier call before opening a new one, so
        // only one shows; an exception from this step is ignored.
        try {
            Data.getdataInstance(this).mProgress.dismiss();
            Data.getdataInstance(this).mProgress.cancel();
        } catch (Exception e) {
        }
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) brings
        // each callback back to it, which the view and database work in those callbacks needs.
        Data.getdataInstance(this).getRestAdapter().getUserList_Sup(mySharedPreference.getPref("edepartmentid"), mySharedPreference.getPref("wp_id")).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<List<RegisteredUser>>() {
                    @Override
                    public void onCompleted() {
                        // A null or empty list skips both the snapshot and the adapter, but the
                        // progress dialog below is still closed.
                        if (registeredUsersList != null && registeredUsersList.size() > 0) {
                            // Looks for this user's rows already marked enrolled. Only when there
                            // are none is the table overwritten with the server list, so once any
                            // row is enrolled the local rows are kept.
                            List<Supervisors_RegisteredList_local> list_local = SQLite.select().from(Supervisors_RegisteredList_local.class)
                                    .where(Supervisors_RegisteredList_local_Table.is_enrolled.is("1")).and(Supervisors_RegisteredList_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).queryList();

                            if (list_local.size() == 0) {
                                setOfflineData();
                            }
                            // The adapter takes this list reference as both its shown and its
                            // unfiltered list, so the search filter works over this reply.
                            mUserListAdapter = new UserListAdapter(registeredUsersList, SupervisorRegistration_Activity.this);
                            rcv_userlist.setLayoutManager(new LinearLayoutManager(SupervisorRegistration_Activity.this));
                            rcv_userlist.setAdapter(mUserListAdapter);
                            mUserListAdapter.notifyDataSetChanged();
                        }
                        try {
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.cancel();
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.cancel();
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(List<RegisteredUser> users) {
                        // onNext replaces the list reference rather than filling it, so the new
                        // list made at the start of this method is dropped.
                        registeredUsersList = users;
                    }
                });
    }

    /**
     * Asks the server, with the department, USER_ID and IDENTIFIER, whether this device needs the
     * supervisors' data file. onNext copies the reply into the four string fields and onCompleted
     * reads them, so the decision is made only after the reply is stored.
     */
    private void getstaff_datfile() {

        try {
            Data.getdataInstance(this).mProgress.dismiss();
            Data.getdataInstance(this).mProgress.cancel();
        } catch (Exception e) {
        }
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Data.getdataInstance(this).getRestAdapter().getstaff_datfile_Sup(mySharedPreference.getPref("edepartmentid"), mySharedPreference.getPref("USER_ID"),
                mySharedPreference.getPref("IDENTIFIER") + "").subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<StaffDatFile>() {
                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.cancel();
                        } catch (Exception e) {
                        }

                        // With status "1" the download service is started with the file path in
                        // the videoUrl extra, and the list waits for ResponseReceiver to see 100
                        // percent and the count update to succeed. Any other status goes straight
                        // to showdata when online.
                        if (download_dat_status.equalsIgnoreCase("1")) {

                            // Status "1" with an empty path ends here: no download starts and
                            // showdata is not called.
                            if (!st_datfile_path.equalsIgnoreCase("")) {
                                Intent intent = new Intent(getApplicationContext(), DownloadService_Supervisors_File.class);
                                intent.putExtra("videoUrl", st_datfile_path + "");
                                startService(intent);
                            }
                        } else {
                            if (Data.isNetWorkAvailable()) {
                                showdata();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows "No Data" and does not fall back to showdata, so
                        // the list on screen stays as it was.
                        e.printStackTrace();
                        try {
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.cancel();
                        } catch (Exception e1) {

                        }
                        Data.getdataInstance(SupervisorRegistration_Activity.this).showMessage("No Data", SupervisorRegistration_Activity.this);
                    }

                    @Override
                    public void onNext(StaffDatFile s) {
                        st_datfile_path = s.getDatFile();
                        dat_file_version = s.getDatFileVersion();
                        download_dat_status = s.getDownload_dat();
                        staff_count = s.getStaff_count();
                    }
                });
    }

    /**
     * Rebuilds registeredUsersList from every local row for this USER_ID, enrolled or not, and
     * shows it without touching the network. Last name, school id, pstatus and Aadhar number are
     * set to empty strings, so the search can match on first name only.
     */
    private void show_Offlinedata() {
        registeredUsersList = new ArrayList<>();
        List<Supervisors_RegisteredList_local> list_local = SQLite.select().from(Supervisors_RegisteredList_local.class)
                .where(Supervisors_RegisteredList_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).queryList();
        for (int i = 0; i < list_local.size(); i++) {
            RegisteredUser registeredUser = new RegisteredUser();
            registeredUser.setEnrollmentNo(list_local.get(i).getEnrollmentNo());
            registeredUser.setFirstName(list_local.get(i).getFirstName());
            registeredUser.setGender(list_local.get(i).getGender());
            registeredUser.setImage(list_local.get(i).getImage());
            registeredUser.setLastName("");
            registeredUser.setIsEnrolled(list_local.get(i).getIs_enrolled());
            registeredUser.setSchoolId("");
            registeredUser.setPstatus("");
            registeredUser.setIsAadharVerified(list_local.get(i).getIs_aadhar_verified());
            registeredUser.setUtype(list_local.get(i).getUtype());
            registeredUser.setUuid(list_local.get(i).getUuid());
            registeredUser.setAdharNo("");
            registeredUser.setCamera_config(list_local.get(i).getCameraConfig());
            registeredUser.setIsReserved(list_local.get(i).getIs_reserved());
            registeredUser.setIsRelieved(list_local.get(i).getIs_relieved());
            registeredUsersList.add(registeredUser);
        }

        // Setting a new adapter makes the RecyclerView bind every row from scratch, so no separate
        // notifyDataSetChanged call follows.
        mUserListAdapter = new UserListAdapter(registeredUsersList, SupervisorRegistration_Activity.this);
        rcv_userlist.setLayoutManager(new LinearLayoutManager(SupervisorRegistration_Activity.this));
        rcv_userlist.setAdapter(mUserListAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_registration_);
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("" + getResources().getString(R.string.supervisorregistration));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Created before any listener or request, so the preference reads in getstaff_datfile and
        // in later callbacks find it.
        mySharedPreference = new MySharedPreference(this);
        search_content = findViewById(R.id.search_content);
        sync = findViewById(R.id.sync);
        rcv_userlist = findViewById(R.id.recycler_list);
        rcv_userlist.setLayoutManager(new LinearLayoutManager(this));

        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering is skipped while the shared list is empty, as it is during a reload
                // between the reset in callUserListApi and the reply. The Filter does its matching
                // on a worker thread and publishes on the main thread.
                if (registeredUsersList.size() != 0) {
                    mUserListAdapter.getFilter().filter(s.toString());
                }
            }
        });
        // Runs whether or not the network is up; a failed request ends in the "No Data" message
        // rather than the local list.
        getstaff_datfile();

        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads the pending local enrolments; with none it only shows a toast.
                sendData();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to preview activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending rows are this user's rows with both is_enrolled and is_enrolled_loacl at "1",
        // the same selection that sendData uploads and showdata checks.
        List<Supervisors_RegisteredList_local> list_local = SQLite.select().from(Supervisors_RegisteredList_local.class)
                .where(Supervisors_RegisteredList_local_Table.user_id.eq(mySharedPreference.getPref("USER_ID")))
                .and(Supervisors_RegisteredList_local_Table.is_enrolled.is("1")).and(Supervisors_RegisteredList_local_Table.is_enrolled_loacl.is("1")).queryList();

        // When offline or with uploads pending, showdata runs without asking about the data file.
        // Otherwise the data-file check runs first and reaches showdata itself when no download is
        // needed.
        if (!Data.isNetWorkAvailable() || list_local.size() > 0) {
            showdata();
        } else {
            getstaff_datfile();
        }

        // On API 26 and above the overload with a flags argument is used, marking the receiver not
        // exported so that broadcasts from other apps do not reach it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            registerReceiver(receiver, new IntentFilter(ResponseReceiver.ACTION_RESP), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(ResponseReceiver.ACTION_RESP));
        }
    }

    @Override
    protected void onStop() {
        // Unregisters the receiver that onResume registered; if it is not registered at this
        // point, the exception Android throws is caught and printed.
        super.onStop();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives broadcasts on ACTION_RESP that carry the download percentage in the "per" extra and
     * mirrors it in a non-cancelable dialog. At 100 percent it closes the dialog and reports the
     * staff count to the server.
     */
    public class ResponseReceiver extends BroadcastReceiver {
        public static final String ACTION_RESP =
                "com.rnitss.mdfrs";

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra gives -1, which falls into the zero-or-below branch below and sets
            // the text to "-1 %".
            int percentage = intent.getIntExtra("per", -1);

            // At zero or below, or on the first broadcast this screen gets, the dialog is created
            // once and kept in d_per_download; later downloads reuse it and hide and show it again
            // instead of building a new one.
            if (percentage <= 0 || d_per_download == null) {
                if (d_per_download == null) {

                    d_per_download = new Dialog(SupervisorRegistration_Activity.this);
                    if (!d_per_download.isShowing()) {
                        d_per_download.setContentView(R.layout.loading_progress_dialog);

                        btn_ok = (Button) d_per_download.findViewById(R.id.bt_id);
                        progressBar_per = (ProgressBar) d_per_download.findViewById(R.id.pb_id);
                        tv_id = d_per_download.findViewById(R.id.tv_id);

                        d_per_download.setCancelable(false);
                        d_per_download.setCanceledOnTouchOutside(false);

                        // If show throws, the dialog is dismissed and shown once more; an
                        // exception from that second show is not caught here.
                        try {
                            d_per_download.show();
                        } catch (Exception e) {
                            d_per_download.dismiss();
                            d_per_download.show();
                            e.printStackTrace();
                        }
                    }
                } else {
                    // For a later download starting at zero or below, the reused dialog is hidden
                    // first and then shown, so it ends up on screen whether or not it was showing
                    // already.
                    if (d_per_download != null) {
                        if (d_per_download.isShowing()) {
                            d_per_download.cancel();
                            d_per_download.dismiss();
                        }
                    }
                    d_per_download.show();
                }
            }
            try {
                // The branch above builds the dialog on the first broadcast, so these views exist
                // by the time they are set. For example, a "per" of 42 sets the bar to 42 and the
                // text to "42 %".
                progressBar_per.setProgress(percentage);
                tv_id.setText(percentage + " %");
            } catch (Exception e) {
                progressBar_per.setProgress(0);
                tv_id.setText("0 %");
                e.printStackTrace();
            }

            // Only exactly 100 ends the download; a value above 100 does not. The posted stcount
            // is the staff_count from the last getstaff_datfile reply, visor_id is USER_ID and
            // mac_address is IDENTIFIER.
            if (percentage == 100) {
                d_per_download.cancel();
                d_per_download.dismiss();
                JsonObject jsonObject_post = new JsonObject();
                jsonObject_post.addProperty("stcount", staff_count + "");
                jsonObject_post.addProperty("dept_id", mySharedPreference.getPref("edepartmentid") + "");
                jsonObject_post.addProperty("visor_id", mySharedPreference.getPref("USER_ID"));
                jsonObject_post.addProperty("mac_address", mySharedPreference.getPref("IDENTIFIER") + "");
                schoolclassdatcountupdate(jsonObject_post);
            }
        }
    }

    /**
     * Posts the staff count JSON built by ResponseReceiver. onNext and onError both close the
     * progress dialog; an error shows no message, and onCompleted does nothing.
     */
    public void schoolclassdatcountupdate(JsonObject jsonObject) {
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception e) {
        }

        Data.getdataInstance(this).getRestAdapter().schoolstaffdatcountupdate_Sup(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Student_Attindece_Status>() {
                    @Override
                    public void onCompleted() {

                    }


                    @Override
                    public void onError(Throwable e) {

                        try {
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.cancel();
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.dismiss();
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onNext(Student_Attindece_Status student_attindece_status) {
                        // Any status closes the progress dialog, before a reload opens its own;
                        // only a status of Success, in any case, reloads the list.
                        try {
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.cancel();
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.dismiss();
                        } catch (Exception e) {
                        }
                        if (student_attindece_status.getStatus().equalsIgnoreCase("Success")) {
                            showdata();
                        }
                    }
                });
    }


    /**
     * Binds RegisteredUser rows and filters them by name. users is the list on screen and
     * mOriginalValues the unfiltered source; each filter pass reads mOriginalValues and replaces
     * users, so a new search never narrows an already filtered list.
     */
    public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder>
            implements
            Filterable {
        private List<RegisteredUser> users;
        List<RegisteredUser> mOriginalValues = new ArrayList<RegisteredUser>();
        private Context mContext;

        public UserListAdapter(List<RegisteredUser> users, String img, Context context) {
            this.users = users;
            this.mContext = context;
        }

        /**
         * Uses the same list as the shown and the unfiltered source, so an empty search restores
         * exactly the list passed in.
         */
        public UserListAdapter(List<RegisteredUser> users, Context context) {
            this.users = users;
            this.mContext = context;
            this.mOriginalValues = users;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // Replaces the shown list with the filter's result and rebinds every row.
                    users = (ArrayList<RegisteredUser>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // An empty query returns the unfiltered list itself rather than a copy, so
                    // clearing the search box shows every row again.
                    if (constraint == null || constraint.length() == 0) {
                        results.values = mOriginalValues;
                        results.count = mOriginalValues.size();
                    } else {
                        // Matching is a case-insensitive substring test on first or last name,
                        // lowercased with the English locale so the device language does not
                        // change the result. For example, the query "Ra" becomes "ra" and matches
                        // a first name "Ravi".
                        String query = constraint.toString().toLowerCase(Locale.ENGLISH);
                        List<RegisteredUser> mFilteredList = new ArrayList<>();
                        for (RegisteredUser user : mOriginalValues) {
                            if (user.getFirstName().toLowerCase(Locale.ENGLISH).contains(query) || user.getLastName().toLowerCase(Locale.ENGLISH).contains(query)) {
                                mFilteredList.add(user);
                            }
                        }
                        results.values = mFilteredList;
                        results.count = mFilteredList.size();
                    }
                    return results;
                }
            };
        }

        @Override
        public int getItemCount() {
            // Counts the shown list, so after a search only the matching rows are bound.
            return users.size();
        }

        public RegisteredUser getItem(int i) {
            return users.get(i);

        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so RecyclerView reuses a
            // holder only for the same position.
            return position;
        }

        @Override
        public UserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userlist
                    , null);
            return new ViewHolder(convertview);
        }

        @Override
        public void onBindViewHolder(UserListAdapter.ViewHolder holder, int position) {
            final RegisteredUser item = getItem(position);
            // The first text shows first and last name joined by a space, and the second text
            // shows the uuid.
            holder.name.setText(item.getFirstName() + " " + item.getLastName());
            holder.enrollmentNumber.setText(getItem(position).getUuid());

            // An empty image path shows the default user11 picture.
            if (item.getImage().equalsIgnoreCase("") || item.getImage().equalsIgnoreCase("")) {
                holder.userPic.setImageResource(R.drawable.user11);
            } else {

                // A path containing "http" is loaded from the network. The front, back and other
                // camera_config branches make the same request, with memory and network caching
                // turned off, so every bind fetches the image again instead of reusing a cached
                // copy.
                if (item.getImage().contains("http")) {
                    if (item.getCamera_config().equalsIgnoreCase("front")) {
                        try {
                            Picasso.with(mContext).load(item.getImage())
                                    .error(R.drawable.user11)
                                    .fit()
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .placeholder(R.drawable.user11)
                                    .into(holder.userPic);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.getCamera_config().equalsIgnoreCase("back")) {
                        try {
                            Picasso.with(mContext).load(item.getImage())
                                    .error(R.drawable.user11)
                                    .fit()
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .placeholder(R.drawable.user11)
                                    .into(holder.userPic);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Picasso.with(mContext).load(item.getImage())
                                    .error(R.drawable.user11)
                                    .fit()
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .placeholder(R.drawable.user11)
                                    .into(holder.userPic);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (item.getImage().contains("storage")) {
                    try {
                        if (item.getCamera_config().equalsIgnoreCase("front")) {
                            Picasso.with(getApplicationContext())
                                    .load(new File(item.getImage()))
                                    .fit()
                                    .centerCrop()
                                    .error(R.drawable.user11)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .placeholder(R.drawable.user11)
                                    .into(holder.userPic);
                        } else {
                            Picasso.with(getApplicationContext())
                                    .load(new File(item.getImage()))
                                    .fit()
                                    .centerCrop()
                                    .error(R.drawable.user11)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .placeholder(R.drawable.user11)
                                    .into(holder.userPic);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // An is_enrolled of "1", in any case, shows the active face icon; any other value
            // shows the inactive one.
            if (item.getIsEnrolled().toString().equalsIgnoreCase("1")) {
                holder.face.setBackgroundResource(R.drawable.face_ac);
            } else {
                holder.face.setBackgroundResource(R.drawable.face_iac);
            }

            // Tapping the face icon stores "purgeid" and the row's uuid as UUID in the
            // preferences, then opens Face_Register_Supervisors. Coming back to this screen runs
            // onResume, which refreshes the list.
            holder.face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mySharedPreference.setPref("purgeid", "purgeid");
                    mySharedPreference.setPref("UUID", item.getUuid());
                    startActivity(new Intent(getApplicationContext(), Face_Register_Supervisors.class));
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView enrollmentNumber;
            ImageView userPic, face;

            public ViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.stu_name);
                enrollmentNumber = view.findViewById(R.id.stu_enroll);
                userPic = view.findViewById(R.id.imgg);
                face = view.findViewById(R.id.face);
            }
        }
    }

    /**
     * Uploads the multipart body built by sendData through the second REST adapter. list holds the
     * rows packed into that body, and their pending flag is cleared only when the reply status is
     * "success", in any case.
     */
    public void Send_Data_Servers(MultipartBody multipartBody, List<Supervisors_RegisteredList_local> list) {
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception e) {
        }
        Data.getdataInstance(this).getrestadapter2().supervisorenroll_ulb(multipartBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Student_Attindece_Status>() {

                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.cancel();
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure "No Data" is shown and no row is changed, so the same rows
                        // are selected again by the next sync.
                        Data.getdataInstance(SupervisorRegistration_Activity.this).showMessage("No Data", SupervisorRegistration_Activity.this);
                        try {
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.cancel();
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.dismiss();
                        } catch (Exception e1) {
                        }

                    }

                    @Override
                    public void onNext(Student_Attindece_Status student_attindece_status) {
                        try {
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(SupervisorRegistration_Activity.this).mProgress.cancel();
                        } catch (Exception e) {
                        }
                        // The server's message is shown as a toast whatever the status.
                        Toast.makeText(SupervisorRegistration_Activity.this, "" + student_attindece_status.getMessage(), Toast.LENGTH_SHORT).show();
                        if (student_attindece_status.getStatus().equalsIgnoreCase("success")) {
                            // Each uploaded row, matched by uuid and USER_ID, has
                            // is_enrolled_loacl set to "0" asynchronously, which takes it out of
                            // the pending selection. With network, getstaff_datfile then runs and
                            // may start a new data-file download.
                            for (int i = 0; i < list.size(); i++) {
                                SQLite.update(Supervisors_RegisteredList_local.class).
                                        set(Supervisors_RegisteredList_local_Table.is_enrolled_loacl.eq("0")).
                                        where(Supervisors_RegisteredList_local_Table.uuid.is(list.get(i).getUuid())).
                                        and(Supervisors_RegisteredList_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).async().execute();

                            }
                            if (Data.isNetWorkAvailable() == true) {
                                getstaff_datfile();
                            }

                        }
                    }
                });
    }

    /**
     * Collects this user's pending rows and sends them in one multipart form request: a content
     * part holding the JSON, one images[] part for each image, and one data-file part.
     */
    public void sendData() {
        List<Supervisors_RegisteredList_local> list_local = SQLite.select().from(Supervisors_RegisteredList_local.class)
                .where(Supervisors_RegisteredList_local_Table.user_id.eq(mySharedPreference.getPref("USER_ID")))
                .and(Supervisors_RegisteredList_local_Table.is_enrolled.is("1")).and(Supervisors_RegisteredList_local_Table.is_enrolled_loacl.is("1")).queryList();
        if (list_local.size() > 0) {
            MultipartBody.Builder multibuilder1 = new MultipartBody.Builder();
            multibuilder1.setType(MultipartBody.FORM);
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("visor_id", mySharedPreference.getPref("USER_ID"));
            jsonObject.addProperty("mac_address", mySharedPreference.getPref("IDENTIFIER") + "");
            jsonObject.addProperty("dept_id", mySharedPreference.getPref("edepartmentid"));
            // For example, three pending rows of which two have an image path give a data array of
            // three entries, two images[] parts, one file part from the first row's datfile, and
            // the content part.
            for (int i = 0; i < list_local.size(); i++) {
                JsonObject jsonObject1 = new JsonObject();
                // user_data is "1" followed by the COLLEGE_IS_OFFLINE preference as text; for example a
                // preference of "0" gives "10".
                jsonObject1.addProperty("user_data", "1" + mySharedPreference.getPref("COLLEGE_IS_OFFLINE"));
                jsonObject1.addProperty("user_id", list_local.get(i).getUuid() + "");
                jsonObject1.addProperty("camera_config", list_local.get(i).getCameraConfig() + "");
                jsonArray.add(jsonObject1);
                // A row with an empty image path still gets its entry in the data array but adds
                // no images[] part.
                if (!list_local.get(i).getImage().equalsIgnoreCase("")) {
                    File file = new File(list_local.get(i).getImage());
                    MediaType MEDIA_TYPE_FILE = MediaType.parse("image/*");
                    RequestBody requestBody = RequestBody.create(MEDIA_TYPE_FILE, file);
                    multibuilder1.addFormDataPart("images[]", file.getName(), requestBody);
                }
                // Only the first row's datfile is sent, under the part name "file"; the other
                // rows' datfile values are not read.
                if (i == 0) {
                    File file = new File(list_local.get(i).getDatfile());
                    MediaType MEDIA_TYPE_FILE = MediaType.parse("file/*");
                    RequestBody requestBody = RequestBody.create(MEDIA_TYPE_FILE, file);
                    multibuilder1.addFormDataPart("file", file.getName(), requestBody);
                }
            }
            jsonObject.add("data", jsonArray);
            // String concatenation turns the JSON object into its text form through toString(),
            // and that text is sent as the content field.
            multibuilder1.addFormDataPart("content", jsonObject + "");
            Send_Data_Servers(multibuilder1.build(), list_local);
        } else {
            // With nothing pending no request is made, and only the offlinedatamsg toast is shown.
            Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.offlinedatamsg), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Snapshots the server list into the local table for the current USER_ID, after deleting
     * that user's old rows.
     */
    public void setOfflineData() {

        // Deleting first keeps the table at one row per server entry for this user, so repeated
        // snapshots do not duplicate rows.
        SQLite.delete(Supervisors_RegisteredList_local.class).where(Supervisors_RegisteredList_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).execute();
        for (int i = 0; i < registeredUsersList.size(); i++) {

            Supervisors_RegisteredList_local registeredList_local = new Supervisors_RegisteredList_local();
            registeredList_local.setUser_id(mySharedPreference.getPref("USER_ID"));
            // EnrollmentNo is given the USER_ID, not a value from the server entry, and
            // show_Offlinedata reads it back as is.
            registeredList_local.setEnrollmentNo(mySharedPreference.getPref("USER_ID"));
            registeredList_local.setUuid(registeredUsersList.get(i).getUuid());
            registeredList_local.setFirstName(registeredUsersList.get(i).getFirstName());
            registeredList_local.setGender(registeredUsersList.get(i).getGender());
            registeredList_local.setImage(registeredUsersList.get(i).getImage());
            registeredList_local.setIs_enrolled(registeredUsersList.get(i).getIsEnrolled());
            registeredList_local.setIs_aadhar_verified(registeredUsersList.get(i).getIsAadharVerified() + "");
            registeredList_local.setUtype((registeredUsersList.get(i).getUtype()));
            registeredList_local.setIs_reserved(registeredUsersList.get(i).getIsReserved());
            registeredList_local.setIs_relieved(registeredUsersList.get(i).getIsRelieved());
            // Datfile starts empty and is_enrolled_loacl at "0", so a fresh snapshot adds nothing
            // to the pending selection that sendData uploads.
            registeredList_local.setDatfile("");
            registeredList_local.setCameraConfig(registeredUsersList.get(i).getCamera_config() + "");
            registeredList_local.setIs_enrolled_loacl("0");
            registeredList_local.save();
        }
    }

    /**
     * Chooses where the list comes from. With network it shows the local rows only when this user
     * has rows pending upload, and otherwise fetches from the server; without network it shows the
     * local rows, which may be none.
     */
    public void showdata() {
        if (Data.isNetWorkAvailable() == true) {
            List<Supervisors_RegisteredList_local> list_local = SQLite.select().from(Supervisors_RegisteredList_local.class)
                    .where(Supervisors_RegisteredList_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).queryList();
            List<Supervisors_RegisteredList_local> list_local1 = SQLite.select().from(Supervisors_RegisteredList_local.class)
                    .where(Supervisors_RegisteredList_local_Table.user_id.eq(mySharedPreference.getPref("USER_ID")))
                    .and(Supervisors_RegisteredList_local_Table.is_enrolled.is("1")).and(Supervisors_RegisteredList_local_Table.is_enrolled_loacl.is("1")).queryList();
            // list_local1 is a subset of list_local, so this test reduces to whether any row is
            // pending. For example, five rows with two pending show local data, while five rows
            // with none pending call the server.
            if (list_local.size() > 0 && list_local1.size() > 0) {
                show_Offlinedata();
            } else {
                callUserListApi();
            }
        } else {
            show_Offlinedata();
        }
    }

}
