/*
 * Shows the current user's reserved employees in a searchable list and lets a row be assigned to a
 * cluster for a date range, unassigned, or sent to face enrollment. onResume picks the source:
 * when online with no rows waiting for upload, getstaff_datfile asks the server for dat files; a
 * "1" status starts DownloadService_Work_File, whose progress broadcasts drive ResponseReceiver,
 * which at completion calls schoolclassdatcountupdate and then showdata. Otherwise showdata runs
 * at once and loads from the server via callUserListApi or from the local ReservedEmployess_local
 * table via show_Offlinedata. Rows are waiting for upload when is_enrolled and is_enrolled_loacl
 * are both "1". The sync icon uploads those rows and clears their local flag on success. The
 * static lists, the chosen cluster and dates, and the open dialogs are fields shared between the
 * callbacks.
 */
package com.cynolia.mdfrs.wpm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.work.ReservedEmployess_local;
import com.cynolia.mdfrs.db.work.ReservedEmployess_local_Table;
import com.cynolia.mdfrs.facerecognition.filedownload.DownloadService_Work_File;
import com.cynolia.mdfrs.facerecognition.manager_work.Face_Register_Work;
import com.cynolia.mdfrs.pojo.Sucess;
import com.cynolia.mdfrs.pojo.staff.subjects.dashboards.Student_Attindece_Status;
import com.cynolia.mdfrs.pojo.userlist.RegisteredUser;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.cynolia.mdfrs.wpm.pojo.ClustersList;
import com.cynolia.mdfrs.wpm.pojo.DatUrl;
import com.cynolia.mdfrs.wpm.pojo.ReservedDatfiles;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReserveEmpEnrollList_Activity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * The list the adapter shows. It is replaced, not filled, by callUserListApi and
     * show_Offlinedata, and setOfflineData copies from it into the local table. Being static, it
     * outlives this activity instance.
     */
    public static List<RegisteredUser> registeredUsersList = new ArrayList<>();
    /**
     * Dat file URLs from the last download_dat_reserved response. Their count is both the progress
     * bar maximum and the "per" value that ResponseReceiver treats as finished.
     */
    public static List<DatUrl> datUrls = new ArrayList<>();
    private Toolbar toolBar;
    EditText search_content;
    RecyclerView rcv_userlist;
    UserListAdapter mUserListAdapter;
    MySharedPreference mySharedPreference;
    /**
     * Set only by onDateSet as "year/month/day" with a 1-based month. A null fdate means no range
     * has been picked in the current assign dialog, which the OK button checks.
     */
    String fdate, todate;
    /**
     * Rebound to the date field of each new assign dialog, so onDateSet always writes into the
     * dialog most recently built.
     */
    EditText et_date;
    TextView toolbar_name;
    ImageView imgv_menu_mainlandpage, sync;
    View v_staff, v_std, v_nonteaching;
    /**
     * Cluster chosen in the assign dialog's spinner. "Select Cluster" with id "" is the
     * placeholder at spinner position 0, and OK refuses to send while the name still equals it.
     */
    String st_cluster_id = "", st_cluster = "";
    /**
     * The assign dialog built on the last row tap. assign_reserve_employees dismisses it whether
     * the request succeeds or fails.
     */
    Dialog dialog_reserved;
    /**
     * Registered in onResume and unregistered in onStop, so download progress is only shown while
     * the screen is visible.
     */
    ResponseReceiver receiver = new ResponseReceiver();
    TextView tv_id;
    /**
     * download_dat_status holds the server's is-download flag, and only "1" starts the download
     * service. staff_count is parsed as an int in showdata when not empty.
     */
    String st_datfile_path = "", dat_file_version = "", staff_count = "", download_dat_status = "";
    /**
     * Filled by getClusters' onNext and read in its onCompleted to build the spinner entries.
     */
    public List<ClustersList> clustersLists = new ArrayList<>();
    /**
     * Kept in step with the spinner entries: index 0 is "" for the placeholder and index i holds
     * the visor id of spinner entry i.
     */
    public List<String> clusterArrayList_ids = new ArrayList<>();
    /**
     * Created on the first progress broadcast and kept for the rest of the activity, so later
     * downloads reuse the same dialog and bar.
     */
    Dialog d_per_download;
    ProgressBar progressBar_per;
    TextView tv_newuser;


    /**
     * @ methode use
     * @ when activity call
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_emp_);
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("" + getResources().getString(R.string.reservedemployees));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The preference store supplies the wp_id, USER_ID, IDENTIFIER and edepartmentid values
        // that every request and local query in this class reads.
        mySharedPreference = new MySharedPreference(ReserveEmpEnrollList_Activity.this);
        sync = (ImageView) findViewById(R.id.sync);


        // assign Views values
        search_content = (EditText) findViewById(R.id.search_content);
        rcv_userlist = (RecyclerView) findViewById(R.id.recycler_list);

        // set layout manager look of list
        rcv_userlist.setLayoutManager(new LinearLayoutManager(this));

        // Search Button
        search_content.addTextChangedListener(new TextWatcher() {
            // Filtering runs only when there are rows. The catch absorbs the exception raised if
            // the static list still has rows from an earlier screen but no adapter has been
            // created yet.
            public void afterTextChanged(Editable s) {
                try {
                    if (registeredUsersList.size() != 0)
                        mUserListAdapter.getFilter().filter(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // The sync icon is the upload path for rows enrolled on this device. onCreate loads
        // nothing itself, because the list is loaded in onResume.
        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();
            }
        });

    }

    /**
     * @ methode use assign the reserved employee to a cluster
     * @ Api parameter visor_id, enrollmentNo, from_date, to_date & uuid
     */
    private void assign_reserve_employees(final JsonObject obj) {
        // Any progress dialog already open is closed before a new one is built, so a single
        // spinner covers this request.
        try {
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).callCustomProgress(ReserveEmpEnrollList_Activity.this);
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body carries visor_id, enrollmentNo, from_date, to_date and uuid. The reply is
        // observed on the main thread because the callbacks touch dialogs and the list.
        Data.getdataInstance(ReserveEmpEnrollList_Activity.this).getRestAdapter().assign_reserve_employees(obj).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Sucess>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext only when no error occurred. It closes the
                        // assign dialog and reloads the list from the server whatever status came
                        // back, so the row's cluster label is refreshed.
                        dialog_reserved.dismiss();
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                        } catch (Exception e) {
                        }
                        callUserListApi("2");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure the dialogs close but the list is not reloaded, so rows keep
                        // showing their old assignment.
                        dialog_reserved.dismiss();
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onNext(Sucess splash) {
                        // The server message is toasted only when the status equals "Success",
                        // ignoring case.
                        if (splash.getStatus().equalsIgnoreCase("Success")) {
                            Toast.makeText(ReserveEmpEnrollList_Activity.this, "" + splash.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * @ methode use user list
     * @ Api parameter wp_id & user_id
     */
    private void callUserListApi(final String flag) {
        // A new empty list takes the place of the old one, which the shown adapter keeps, so a
        // failed request leaves this one empty.
        registeredUsersList = new ArrayList<>();
        try {
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).callCustomProgress(ReserveEmpEnrollList_Activity.this);
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the server for the reserved employees of the stored workplace and user. onNext
        // keeps the response and onCompleted binds it.
        Data.getdataInstance(ReserveEmpEnrollList_Activity.this).getRestAdapter().
                getReservedEmpsList(mySharedPreference.getPref("wp_id"), mySharedPreference.getPref("USER_ID")).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<RegisteredUser>>() {
                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // An empty or null response binds nothing, so the RecyclerView keeps
                        // whatever adapter it had before.
                        if (registeredUsersList != null && registeredUsersList.size() > 0) {
                            List<ReservedEmployess_local> list_users = new ArrayList<>();
                            // The local cache is refilled only when no cached row for this user
                            // has is_enrolled "1". Once any cached row is enrolled, setOfflineData
                            // is skipped and server changes are not written to the table.
                            list_users = SQLite.select().from(ReservedEmployess_local.class).where(ReservedEmployess_local_Table.is_enrolled.is("1")).and(ReservedEmployess_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).queryList();
                            if (list_users.size() == 0) {
                                setOfflineData();
                            }
                            // A new adapter is made over the response list, which also becomes its
                            // unfiltered source for searching.
                            mUserListAdapter = new UserListAdapter(registeredUsersList, ReserveEmpEnrollList_Activity.this);
                            rcv_userlist.setLayoutManager(new LinearLayoutManager(ReserveEmpEnrollList_Activity.this));
                            rcv_userlist.setAdapter(mUserListAdapter);
                            mUserListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only closes the spinner. The list made empty at the
                        // start of the call stays bound to nothing new.
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(List<RegisteredUser> userResponse) {
                        // The reference is replaced, not filled, so the list made before the
                        // request is not the one the adapter receives in onCompleted.
                        registeredUsersList = userResponse;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Leaving is blocked while any row for this user is waiting for upload: the sync reminder
        // is shown instead of finishing.
        List<ReservedEmployess_local> list_users = new ArrayList<>();
        list_users = SQLite.select().from(ReservedEmployess_local.class).where(ReservedEmployess_local_Table.user_id.eq(mySharedPreference.getPref("USER_ID"))).and(ReservedEmployess_local_Table.is_enrolled.is("1")).and(ReservedEmployess_local_Table.is_enrolled_loacl.is("1")).queryList();
        if (list_users.size() > 0) {
            syncDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // The picker gives 0-based months, so the pre-increment makes them 1-based. monthOfYear 0
        // with dayOfMonth 5 yields "year/1/5", and no zero padding is added.
        fdate = year + "/" + (++monthOfYear) + "/" + dayOfMonth;
        todate = yearEnd + "/" + (++monthOfYearEnd) + "/" + dayOfMonthEnd;
        et_date.setText(fdate + " to " + todate);
        // The field was disabled when it was touched to open the picker. It is enabled again here,
        // or in the picker's cancel listener.
        et_date.setEnabled(true);
    }

    /**
     * @ methode use
     * @ use toolbar menu item selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow applies the same pending-upload check as the back key. super is
        // still called, which leaves other menu items to the default handling.
        if (item.getItemId() == android.R.id.home) {
            List<ReservedEmployess_local> list_today = new ArrayList<>();
            list_today = SQLite.select().from(ReservedEmployess_local.class).where(ReservedEmployess_local_Table.user_id.eq(mySharedPreference.getPref("USER_ID"))).and(ReservedEmployess_local_Table.is_enrolled.is("1")).and(ReservedEmployess_local_Table.is_enrolled_loacl.is("1")).queryList();
            if (list_today.size() > 0) {
                syncDialog();
            } else {
                finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @use adapter users vithin the class
     */

    public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> implements Filterable {

        /**
         * users is the list being displayed and can be replaced by the filter. mOriginalValues is
         * the list every search starts from.
         */
        private Context mContext;
        private List<RegisteredUser> users;
        private String foregroundColor;
        List<RegisteredUser> mOriginalValues = new ArrayList<>();

        /**
         * Both fields point to the same list, so clearing the search shows exactly what was passed
         * in.
         */
        public UserListAdapter(List<RegisteredUser> users, Context c) {
            this.users = users;
            this.mContext = c;
            mOriginalValues = users;
        }

        /**
         * This form stores foregroundColor and logs it, and does not set mOriginalValues.
         */
        public UserListAdapter(List<RegisteredUser> users, String foregroundColor, Context c) {
            this.users = users;
            this.foregroundColor = foregroundColor;
            this.mContext = c;
            Log.e("in constructor", "" + foregroundColor);
        }

        public RegisteredUser getItem(int i) {
            return users.get(i);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they change when the filter reorders the rows.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports its own view type, so a recycled holder is reused only for
            // the same position.
            return position;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Rows are bound from the current, possibly filtered, list, so the click handlers
            // below capture the employee shown at this position.
            final RegisteredUser user = users.get(position);
            holder.name.setText(user.getFirstName() + " " + user.getLastName());
            holder.enrollmentNumber.setText(user.getUuid());
            holder.tv_assigned.setVisibility(View.VISIBLE);
            try {
                // An employee with is_assigned "1" shows its cluster name. A null flag throws
                // inside the try and leaves the label as it was.
                if (user.getIs_assigned().equalsIgnoreCase("1")) {
                    holder.tv_assigned.setText("Assigned to " + user.getCluster_name());
                } else {
                    holder.tv_assigned.setText("");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The photo source is chosen from the image string. An empty string gives the default
            // drawable, a string containing "http" is loaded as a URL, and one containing
            // "storage" is loaded as a local file. Any other string sets no image on the view.
            if (user.getImage().equalsIgnoreCase("") || user.getImage().equalsIgnoreCase("")) {
                holder.userPic.setImageResource(R.drawable.user11);
            } else if (user.getImage().contains("http")) {
                try {
                    if (user.getCamera_config().equalsIgnoreCase("front")) {
                        // Picasso's memory and network caches are bypassed, so every bind fetches
                        // the image afresh instead of reusing an earlier copy.
                        Picasso.with(mContext).load(user.getImage()).error(R.drawable.user11).fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.user11).into(holder.userPic);
                    } else if (user.getCamera_config().equalsIgnoreCase("back")) {
                        Picasso.with(mContext).load(user.getImage()).error(R.drawable.user11).fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.user11).into(holder.userPic);
                    } else {
                        Picasso.with(mContext).load(user.getImage()).error(R.drawable.user11).fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.user11).into(holder.userPic);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (user.getImage().contains("storage")) {
                try {
                    if (user.getCamera_config().equalsIgnoreCase("front")) {
                        // Local files are also center-cropped to fill the view.
                        Picasso.with(getApplicationContext()).load(new File(user.getImage())).fit().centerCrop().error(R.drawable.user11).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.user11).into(holder.userPic);
                    } else {
                        Picasso.with(getApplicationContext()).load(new File(user.getImage())).fit().centerCrop().error(R.drawable.user11).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.user11).into(holder.userPic);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            try {
                // The face icon shows the enrollment state: active for "1" and inactive otherwise.
                // A null value is caught and leaves the background as it was.
                if (user.getIsEnrolled().toString().equalsIgnoreCase("1")) {
                    holder.face.setBackgroundResource(R.drawable.face_ac);
                } else {
                    holder.face.setBackgroundResource(R.drawable.face_iac);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A tap builds a new assign dialog with its own spinner, date field and buttons, but
            // the branch at the end decides whether it is shown at all.
            holder.relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog_reserved = new Dialog(ReserveEmpEnrollList_Activity.this);
                    dialog_reserved.setContentView(R.layout.reserved_emp);
                    // Each dialog starts with no cluster and no range chosen.
                    st_cluster = "Select Cluster"; st_cluster_id = ""; fdate = null; todate = null;

                    Spinner sp_cluster = (Spinner) dialog_reserved.findViewById(R.id.sp_cluster);

                    TextView cancel = (TextView) dialog_reserved.findViewById(R.id.cancel);

                    TextView ok = (TextView) dialog_reserved.findViewById(R.id.ok);

                    et_date = (EditText) dialog_reserved.findViewById(R.id.date);

                    // Starts an asynchronous request that fills the spinner later. Until it
                    // finishes, the spinner has no entries.
                    getClusters(sp_cluster);

                    sp_cluster.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                            st_cluster = adapterView.getItemAtPosition(position).toString();
                            // The spinner position indexes the parallel id list: position 0 gives
                            // "" for the placeholder, and position 2 gives the visor id of the
                            // second cluster.
                            st_cluster_id = clusterArrayList_ids.get(position).toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });


                    // Disabling the field stops further touch events from reaching this listener,
                    // so a second picker cannot open. Returning false lets the touch continue to
                    // the view.
                    et_date.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            et_date.setEnabled(false);
                            et_date.setClickable(false);
                            Calendar now = Calendar.getInstance();
                            // The range picker opens at today's date and reports the chosen range
                            // to this activity's onDateSet.
                            com.borax12.materialdaterangepicker.date.DatePickerDialog dpd = com.borax12.materialdaterangepicker.date.DatePickerDialog.newInstance(ReserveEmpEnrollList_Activity.this,
                                    now.get(Calendar.YEAR),
                                    now.get(Calendar.MONTH),
                                    now.get(Calendar.DAY_OF_MONTH)
                            );
                            dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    et_date.setEnabled(true);
                                }
                            });
                            dpd.show(getFragmentManager(), "Datepicker dialog");
                            return false;
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog_reserved.dismiss();
                        }
                    });

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The cluster is checked first, then the dates. todate needs no
                            // separate check because onDateSet sets it together with fdate.
                            if (!st_cluster.equalsIgnoreCase("Select Cluster")) {
                                if (fdate == null) {
                                    Toast.makeText(ReserveEmpEnrollList_Activity.this, "Please select the dates", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                JsonObject mJsonObject = new JsonObject();

                                // The cluster is sent as visor_id, and the dates in the
                                // "year/month/day" form built by onDateSet.
                                mJsonObject.addProperty("visor_id", "" + st_cluster_id);
                                mJsonObject.addProperty("enrollmentNo", user.getEnrollmentNo());
                                mJsonObject.addProperty("from_date", fdate);
                                mJsonObject.addProperty("to_date", todate);
                                mJsonObject.addProperty("uuid", "" + user.getUuid());

                                assign_reserve_employees(mJsonObject);

                            } else {
                                Toast.makeText(ReserveEmpEnrollList_Activity.this, "Please select Cluster", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Order of checks: an employee who is not enrolled only gets a toast, an
                    // assigned one gets the unassign confirmation, and otherwise the assign dialog
                    // opens unless rows are waiting for upload.
                    if (user.getIsEnrolled().equalsIgnoreCase("0")) {
                        Toast.makeText(mContext, "Please Enrool the Employee", Toast.LENGTH_SHORT).show();
                    } else if (user.getIs_assigned() != null && user.getIs_assigned().equalsIgnoreCase("1")) {
                        AlertDialog.Builder ad = new AlertDialog.Builder(ReserveEmpEnrollList_Activity.this);
                        ad.setCancelable(false);
                        ad.setMessage(getResources().getString(R.string.unassignemp));
                        ad.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ad.create().cancel();
                                // Unassigns by enrollment number. The list is reloaded only when
                                // the server answers "Success".
                                unassign_reserve_employees(user.getEnrollmentNo());
                            }
                        });


                        ad.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ad.create().cancel();
                            }
                        });
                        ad.show();
                    } else {
                        List<ReservedEmployess_local> list_users = new ArrayList<>();
                        // Pending rows are those enrolled on this device and not yet uploaded
                        // (is_enrolled_loacl "1").
                        list_users = SQLite.select().from(ReservedEmployess_local.class).
                                where(ReservedEmployess_local_Table.user_id.eq(mySharedPreference.getPref("USER_ID"))).
                                and(ReservedEmployess_local_Table.is_enrolled.is("1")).
                                and(ReservedEmployess_local_Table.is_enrolled_loacl.is("1")).queryList();
                        // While uploads are pending, assigning is replaced by the sync reminder,
                        // so the built dialog is never shown.
                        if (list_users.size() > 0) {
                            syncDialog();
                        } else {
                            dialog_reserved.show();
                        }
                    }


                }
            });


            holder.face.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    // Stores the row's UUID under "UUID" in preferences before opening
                    // Face_Register_Work for this employee.
                    mySharedPreference.setPref("UUID", user.getUuid());
                    Intent intent = new Intent(getApplicationContext(), Face_Register_Work.class);
                    startActivity(intent);
                }
            });


        }

        @Override
        public UserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userlist, null);
            UserListAdapter.ViewHolder vh = new ViewHolder(v);
            return vh;
        }


        @Override
        public Filter getFilter() {
            // A new Filter is returned on each call. performFiltering runs off the main thread and
            // publishResults runs on it, where the shown list is swapped.
            return new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {

                    // Swapping users changes what getItemCount and onBindViewHolder read, while
                    // mOriginalValues stays untouched for the next search.
                    users = (ArrayList<RegisteredUser>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults result = new FilterResults();
                    // An empty or null search restores the full original list.
                    if (constraint == null || constraint.length() == 0) {

                        List<RegisteredUser> list = mOriginalValues;
                        result.values = list;
                        result.count = list.size();

                    } else {
                        // names are compared in lower case, so the search text is too
                        constraint = constraint.toString().toLowerCase(Locale.ENGLISH);
                        List<RegisteredUser> objects = new ArrayList<RegisteredUser>();

                        // A row matches when its first or last name contains the text in any case:
                        // "an" keeps a row whose first name has "An" or whose last name has "an".
                        for (RegisteredUser auction : mOriginalValues) {

                            if (auction.getFirstName().toLowerCase(Locale.ENGLISH).contains(constraint) || auction.getLastName().toLowerCase(Locale.ENGLISH).contains(constraint)) {
                                objects.add(auction);
                            }
                        }

                        result.values = objects;
                        result.count = objects.size();

                    }
                    return result;
                }
            };
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, enrollmentNumber,tv_assigned;
            ImageView userPic, face, reserved;
            RelativeLayout relative;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.stu_name);
                enrollmentNumber = (TextView) itemView.findViewById(R.id.stu_enroll);
                tv_assigned = (TextView) itemView.findViewById(R.id.tv_assigned);
                userPic = (ImageView) itemView.findViewById(R.id.imgg);
                face = (ImageView) itemView.findViewById(R.id.face);
                reserved = (ImageView) itemView.findViewById(R.id.reserved);
                relative = (RelativeLayout) itemView.findViewById(R.id.relative);
            }
        }
    }

    /**
     * Fetches the clusters of the stored workplace and fills the given spinner with a "Select
     * Cluster" entry followed by one entry per cluster.
     */
    private void getClusters(Spinner sp_cluster) {
        MySharedPreference mySharedPreference = new MySharedPreference(ReserveEmpEnrollList_Activity.this);
        mySharedPreference.getPref("edepartmentid");
        try {
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).callCustomProgress(ReserveEmpEnrollList_Activity.this);
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onNext only keeps the response. The spinner and the id list are built in onCompleted,
        // once the stream has ended.
        Data.getdataInstance(ReserveEmpEnrollList_Activity.this).getRestAdapter().getClusters(mySharedPreference.getPref("wp_id")).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Subscriber<List<ClustersList>>() {
                    @Override
                    public void onCompleted() {
                        List<String> classArrayList = new ArrayList<>();

                        // The ids are cleared and rebuilt in the same loop as the names, so index
                        // i of the spinner always matches index i of clusterArrayList_ids.
                        classArrayList.clear();
                        clusterArrayList_ids.clear();

                        classArrayList.add("Select Cluster");
                        clusterArrayList_ids.add("");
                        // With no clusters, no adapter is set and the spinner stays empty.
                        // st_cluster keeps "Select Cluster", so OK answers "Please select
                        // Cluster".
                        if (clustersLists != null && clustersLists.size() > 0) {
                            for (int i = 0; i < clustersLists.size(); i++) {

                                String class_names = "" + clustersLists.get(i).getCluster();
                                classArrayList.add(class_names);
                                String class_ids = "" + clustersLists.get(i).getVisorId();
                                clusterArrayList_ids.add(class_ids);
                            }
                            // Creating adapter for spinner
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ReserveEmpEnrollList_Activity.this, R.layout.autocomplete_text, classArrayList);
                            // Drop down layout style - list view with radio button
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            // attaching data adapter to spinner
                            sp_cluster.setAdapter(dataAdapter);
                        }
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // A failed request shows "No Data" and leaves the spinner without
                            // entries.
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).showMessage("No Data", ReserveEmpEnrollList_Activity.this);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onNext(List<ClustersList> clusters_list) {
                        clustersLists = clusters_list;

                    }
                });
    }

    /**
     * loads the list (downloads dat files when online and nothing is pending)
     * and registers the download progress receiver
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<ReservedEmployess_local> list_users = new ArrayList<>();
        // Rows waiting for upload decide the path: any such row keeps the screen away from the dat
        // download so local enrollments are not overwritten.
        list_users = SQLite.select().from(ReservedEmployess_local.class).where(ReservedEmployess_local_Table.user_id.eq(mySharedPreference.getPref("USER_ID"))).and(ReservedEmployess_local_Table.is_enrolled.is("1")).and(ReservedEmployess_local_Table.is_enrolled_loacl.is("1")).queryList();
        // Online with nothing pending goes through the dat download, which later ends in showdata.
        // Offline or with pending rows goes straight to showdata.
        if (Data.getdataInstance(getApplicationContext()).isNetWorkAvailable() && list_users.size() <= 0) {
            getstaff_datfile();
        } else {
            showdata();
        }
        // From API 26 the flag form is used, with RECEIVER_NOT_EXPORTED, so broadcasts from other
        // apps are not delivered to this receiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            registerReceiver(receiver, new IntentFilter(ResponseReceiver.ACTION_RESP), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(ResponseReceiver.ACTION_RESP));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The catch absorbs the exception thrown when the receiver is not currently
            // registered.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @ on  BroadCastReceiver
     * @ work for service update progress bar
     */
    public class ResponseReceiver extends BroadcastReceiver {
        /**
         * Broadcasts must use this exact action string to reach the receiver registered in
         * onResume.
         */
        public static final String ACTION_RESP =
                "com.rnitss.mdfrs";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "per" extra reads as -1. Any value of 0 or below (re)shows the progress
            // dialog, which is created once, on the first broadcast this screen gets, and sized to
            // datUrls.size(); with 5 dat URLs the bar runs from 0 to 5.
            int per = intent.getIntExtra("per", -1);
            if (per <= 0 || d_per_download == null) {
                if (d_per_download == null) {
                    d_per_download = new Dialog(ReserveEmpEnrollList_Activity.this);
                    // A dialog that was just created is never showing, so this block always builds
                    // the layout once.
                    if (!d_per_download.isShowing()) {
                        d_per_download.setContentView(R.layout.loading_progress_dialog);
                        progressBar_per = (ProgressBar) d_per_download.findViewById(R.id.pb_id);
                        progressBar_per.setMax(datUrls.size());
                        d_per_download.setCancelable(false);
                        d_per_download.setCanceledOnTouchOutside(false);
                        tv_id = (TextView) d_per_download.findViewById(R.id.tv_id);
                        d_per_download.show();
                    }
                } else {
                    if (d_per_download != null && !d_per_download.isShowing()) {
                        d_per_download.show();
                    }
                }
            }
            try {
                // The bar and label show how many files are done. The catch covers a broadcast
                // that arrives before the bar and label have been looked up.
                progressBar_per.setProgress(per);
                tv_id.setText("" + per);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The download is treated as done when "per" equals the URL count: with 3 URLs, a
            // broadcast with per 3 closes the dialog and reports the count to the server.
            if (per == datUrls.size()) {
                d_per_download.cancel();
                d_per_download.dismiss();
                schoolclassdatcountupdate();
            }

        }
    }

    /**
     * Reports the finished download to the server with USER_ID, IDENTIFIER and edepartmentid. On a
     * "Success" status it calls showdata to load the list.
     */
    public void schoolclassdatcountupdate() {
        try {
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
        } catch (Exception e) {
        }
        try {
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).callCustomProgress(ReserveEmpEnrollList_Activity.this);
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.show();
        } catch (Exception e) {
        }
        Data.getdataInstance(ReserveEmpEnrollList_Activity.this).getRestAdapter().schoolstaffdatcountupdate(mySharedPreference.getPref("USER_ID"), "" + mySharedPreference.getPref("IDENTIFIER"), mySharedPreference.getPref("edepartmentid")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Student_Attindece_Status>() {
                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure "No Data" is shown and the list is not loaded, so the screen
                        // stays as it was before the download.
                        Data.getdataInstance(ReserveEmpEnrollList_Activity.this).showMessage("No Data", ReserveEmpEnrollList_Activity.this);
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onNext(Student_Attindece_Status school_details_pojo) {
                        // Only a "Success" status, ignoring case, leads to showdata. Any other
                        // status ends with the spinner closed by onCompleted.
                        if (school_details_pojo.getStatus().equalsIgnoreCase("Success")) {
                            try {
                                Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                                Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                            } catch (Exception e) {
                            }
                            showdata();
                        }
                    }
                });
    }

    /**
     * @ on  sync click
     * @ work for send data to server
     */

    public void sendData() {
        // Collects this user's rows that were enrolled on this device and not yet uploaded.
        List<ReservedEmployess_local> list_users = new ArrayList<>();
        list_users = SQLite.select().from(ReservedEmployess_local.class).
                where(ReservedEmployess_local_Table.user_id.eq(mySharedPreference.getPref("USER_ID"))).
                and(ReservedEmployess_local_Table.is_enrolled.is("1")).
                and(ReservedEmployess_local_Table.is_enrolled_loacl.is("1")).queryList();
        if (list_users.size() > 0) {
            // The multipart form holds a "content" part with JSON of user_id, dept_id, mac_address
            // and a data array of uuid plus camera_config per row. Each non-empty image path is
            // added as an "images[]" part and each non-empty dat path as a "file[]" part. Two
            // pending rows, one with an image and a dat file and one with only an image, give a
            // data array of 2 entries, 2 "images[]" parts and 1 "file[]" part.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            JsonArray arr = new JsonArray();
            JsonObject jdata = new JsonObject();

            jdata.addProperty("user_id", mySharedPreference.getPref("USER_ID"));
            jdata.addProperty("dept_id", mySharedPreference.getPref("edepartmentid"));
            jdata.addProperty("mac_address", "" + mySharedPreference.getPref("IDENTIFIER"));

            for (int i = 0; i < list_users.size(); i++) {
                JsonObject jUser = new JsonObject();
                jUser.addProperty("uuid", "" + list_users.get(i).getUuid());
                jUser.addProperty("camera_config", "" + list_users.get(i).getCameraConfig());
                arr.add(jUser);
                // Empty paths add no part, so the data array can list more rows than there are
                // files.
                if (!list_users.get(i).getImage().equalsIgnoreCase("")) {
                    File file = new File(list_users.get(i).getImage());
                    builder.addFormDataPart("images[]", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                }
                if (!list_users.get(i).getDatfile().equalsIgnoreCase("")) {
                    File file = new File(list_users.get(i).getDatfile());
                    builder.addFormDataPart("file[]", file.getName(), RequestBody.create(MediaType.parse("file/*"), file));
                }
            }
            jdata.add("data", arr);
            // The JSON part is added after all file parts, once the data array is complete.
            builder.addFormDataPart("content", jdata.toString());
            MultipartBody requestBody = builder.build();
            Send_Data_Servers(requestBody, list_users);
        } else {
            // With nothing pending, only the offline-data message is shown and no request is made.
            Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.offlinedatamsg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @ work for send data to server
     * @ param requestBody MultipartBody
     */
    public void Send_Data_Servers(MultipartBody requestBody, final List<ReservedEmployess_local> list_users) {
        try {
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).callCustomProgress(ReserveEmpEnrollList_Activity.this);
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.show();
        } catch (Exception e) {
        }
        // The upload goes through getrestadapter2, a different adapter from the one used by the
        // other requests in this class.
        Data.getdataInstance(ReserveEmpEnrollList_Activity.this).getrestadapter2().reservedemps_enroll_ulb_list(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Student_Attindece_Status>() {
                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Data.getdataInstance(ReserveEmpEnrollList_Activity.this).showMessage("No Data", ReserveEmpEnrollList_Activity.this);
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onNext(Student_Attindece_Status sucess) {
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                        } catch (Exception e) {
                        }
                        // The server message is toasted whatever the status.
                        Toast.makeText(ReserveEmpEnrollList_Activity.this, "" + sucess.getMessage(), Toast.LENGTH_SHORT).show();
                        // On success, each uploaded row is matched by uuid and user_id and its
                        // local flag is set to "0", so it no longer counts as pending. When still
                        // online, the dat download then runs again. The updates are queued
                        // asynchronously.
                        if (sucess.getStatus().equalsIgnoreCase("success")) {
                            for (int i = 0; i < list_users.size(); i++) {
                                SQLite.update(ReservedEmployess_local.class).set(ReservedEmployess_local_Table.is_enrolled_loacl.eq("0"))
                                        .where(ReservedEmployess_local_Table.uuid.is(list_users.get(i).getUuid()))
                                        .and(ReservedEmployess_local_Table.user_id.is(mySharedPreference.getPref("USER_ID")))
                                        .async().execute();
                            }
                            if (Data.getdataInstance(getApplicationContext()).isNetWorkAvailable()) {
                                getstaff_datfile();
                            }
                        }
                    }
                });
    }

    /**
     * Asks the server whether dat files must be downloaded for this workplace, user, device
     * identifier and department. onNext stores the URL list and the status flag, and onCompleted
     * acts on them.
     */
    private void getstaff_datfile() {
        try {
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
        } catch (Exception e) {
        }
        try {
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).callCustomProgress(ReserveEmpEnrollList_Activity.this);
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Data.getdataInstance(ReserveEmpEnrollList_Activity.this).getRestAdapter().download_dat_reserved(mySharedPreference.getPref("wp_id"), mySharedPreference.getPref("USER_ID"), "" + mySharedPreference.getPref("IDENTIFIER"), mySharedPreference.getPref("edepartmentid")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<ReservedDatfiles>() {
                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                        } catch (Exception e) {
                        }
                        // Status "1" with URLs starts the download service and leaves the rest to
                        // ResponseReceiver. Status "1" with an empty list does nothing further, so
                        // no list is loaded. Any other status loads the list through showdata when
                        // online.
                        if (download_dat_status.equalsIgnoreCase("1")) {
                            if (datUrls.size() > 0) {
                                Intent mIntent = new Intent(getApplicationContext(), DownloadService_Work_File.class);
                                mIntent.putExtra("videoUrl", "" + st_datfile_path);
                                startService(mIntent);
                            }
                        } else {
                            if (Data.getdataInstance(getApplicationContext()).isNetWorkAvailable()) {
                                showdata();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only closes the spinner, and the list is not loaded on
                        // this path.
                        e.printStackTrace();
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onNext(ReservedDatfiles splash) {
                        datUrls = splash.getDatUrl();
                        download_dat_status = splash.getIsDownloadDat();
                    }
                });
    }


    /**
     * Replaces this user's cached rows with the current server list. Every inserted row has an
     * empty dat path and is_enrolled_loacl "0", so none counts as pending upload. Last names are
     * not stored.
     */
    public void setOfflineData() {
        // All rows for this user are deleted first, so employees missing from the server list also
        // leave the cache.
        SQLite.delete(ReservedEmployess_local.class).where(ReservedEmployess_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).execute();
        for (int i = 0; i < registeredUsersList.size(); i++) {
            ReservedEmployess_local table_local = new ReservedEmployess_local();
            table_local.setUser_id(mySharedPreference.getPref("USER_ID"));
            table_local.setEnrollmentNo(registeredUsersList.get(i).getEnrollmentNo());
            table_local.setUuid(registeredUsersList.get(i).getUuid());
            table_local.setFirstName(registeredUsersList.get(i).getFirstName());
            table_local.setGender(registeredUsersList.get(i).getGender());
            table_local.setImage(registeredUsersList.get(i).getImage());
            table_local.setIs_enrolled(registeredUsersList.get(i).getIsEnrolled());
            table_local.setIs_aadhar_verified("" + registeredUsersList.get(i).getIsAadharVerified());
            table_local.setUtype(registeredUsersList.get(i).getUtype());
            table_local.setIs_reserved(registeredUsersList.get(i).getIsReserved());
            table_local.setIs_relieved(registeredUsersList.get(i).getIsRelieved());
            table_local.setDatfile("");
            table_local.setCameraConfig("" + registeredUsersList.get(i).getCamera_config());
            table_local.setIs_enrolled_loacl("0");
            table_local.save();
        }

    }

    /**
     * Online, the cache is shown only when it holds rows and at least one of them is pending
     * upload. Otherwise the server list is fetched. Offline always shows the cache. For example,
     * 10 cached rows with 0 pending, online, fetch from the server; 10 with 2 pending show the
     * cache.
     */
    public void showdata() {
        if (Data.getdataInstance(getApplicationContext()).isNetWorkAvailable()) {
            List<ReservedEmployess_local> list_today_total = new ArrayList<>();
            list_today_total = SQLite.select().from(ReservedEmployess_local.class).
                    where(ReservedEmployess_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).queryList();
            int total_count2 = 0;
            if (!staff_count.equalsIgnoreCase("")) {
                total_count2 = Integer.parseInt(staff_count);
            }
            int total_count1 = list_today_total.size();
            List<ReservedEmployess_local> list_offline_data = new ArrayList<>();
            list_offline_data = SQLite.select().from(ReservedEmployess_local.class).
                    where(ReservedEmployess_local_Table.user_id.eq(mySharedPreference.getPref("USER_ID"))).
                    and(ReservedEmployess_local_Table.is_enrolled.is("1")).
                    and(ReservedEmployess_local_Table.is_enrolled_loacl.is("1")).queryList();
            if (total_count1 > 0 && list_offline_data.size() > 0) {
                show_Offlinedata();
            } else {
                callUserListApi("2");
            }
        } else {
            show_Offlinedata();
        }
    }

    /**
     * Rebuilds display rows from the local table. Fields the cache does not hold, such as last
     * name, school id and Aadhaar number, are set to "" so the name search and the bind code read
     * empty text.
     */
    private void show_Offlinedata() {
        registeredUsersList = new ArrayList<>();
        List<ReservedEmployess_local> list_today = new ArrayList<>();
        // is_assigned is not copied, so a tap on one of these rows passes the unassign branch.
        list_today = SQLite.select().from(ReservedEmployess_local.class).where(ReservedEmployess_local_Table.user_id.is(mySharedPreference.getPref("USER_ID"))).queryList();

        for (int i = 0; i < list_today.size(); i++) {
            RegisteredUser student1 = new RegisteredUser();
            student1.setEnrollmentNo(list_today.get(i).getEnrollmentNo());
            student1.setFirstName(list_today.get(i).getFirstName());
            student1.setGender(list_today.get(i).getGender());
            student1.setImage(list_today.get(i).getImage());
            student1.setLastName("");
            student1.setIsEnrolled(list_today.get(i).getIs_enrolled());
            student1.setSchoolId("");
            student1.setPstatus("");
            student1.setIsAadharVerified(list_today.get(i).getIs_aadhar_verified());
            student1.setUtype(list_today.get(i).getUtype());
            student1.setUuid(list_today.get(i).getUuid());
            student1.setAdharNo("");
            student1.setCamera_config(list_today.get(i).getCameraConfig());
            student1.setIsReserved(list_today.get(i).getIs_reserved());
            student1.setIsRelieved(list_today.get(i).getIs_relieved());
            registeredUsersList.add(student1);
        }
        // The new adapter is bound directly, so no change notification is needed for the first
        // display.
        mUserListAdapter = new UserListAdapter(registeredUsersList, ReserveEmpEnrollList_Activity.this);
        rcv_userlist.setLayoutManager(new LinearLayoutManager(ReserveEmpEnrollList_Activity.this));
        rcv_userlist.setAdapter(mUserListAdapter);
    }

    /**
     * Reminds the user to sync first. Its OK button only closes the dialog and uploads nothing.
     */
    void syncDialog() {
        final Dialog dialog1 = new Dialog(ReserveEmpEnrollList_Activity.this);
        dialog1.setContentView(R.layout.syncdialog);
        dialog1.show();
        CardView ok = (CardView) dialog1.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
    }

    /**
     * Unassigns the employee by enrollment number. Unlike the assign request, the list is reloaded
     * only from onNext when the status is "Success", so a failed or non-success reply leaves the
     * list unchanged.
     */
    public void unassign_reserve_employees(final String enrollmentNo) {
        try {
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
        } catch (Exception e) {
        }
        try {
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).callCustomProgress(ReserveEmpEnrollList_Activity.this);
            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.show();
        } catch (Exception e) {
        }
        Data.getdataInstance(ReserveEmpEnrollList_Activity.this).getRestAdapter().unassign_reserve_employees(enrollmentNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Sucess>() {
                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                            Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onNext(Sucess school_details_pojo) {
                        if (school_details_pojo.getStatus().equalsIgnoreCase("Success")) {
                            try {
                                Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.cancel();
                                Data.getdataInstance(ReserveEmpEnrollList_Activity.this).mProgress.dismiss();
                                Toast.makeText(ReserveEmpEnrollList_Activity.this, "" + school_details_pojo.getMsg(), Toast.LENGTH_SHORT).show();
                                callUserListApi("2");
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }
}
