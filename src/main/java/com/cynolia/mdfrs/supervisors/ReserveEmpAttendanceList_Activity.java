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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.cynolia.mdfrs.Login_Activity;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.db.Staff_Attendance;
import com.cynolia.mdfrs.facerecognition.filedownload.DownloadService_Reserved_File;
import com.cynolia.mdfrs.facerecognition.reservedemps.FaceRecognition_Blink_ReservedEmps;
import com.cynolia.mdfrs.pojo.Sucess;
import com.cynolia.mdfrs.pojo.staff.subjects.dashboards.Student_Attindece_Status;
import com.cynolia.mdfrs.pojo.stafflist.StaffData;
import com.cynolia.mdfrs.pojo.twins.Twin;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.cynolia.mdfrs.wpm.pojo.ClustersAbsenteesList;
import com.cynolia.mdfrs.wpm.pojo.DatUrl;
import com.cynolia.mdfrs.wpm.pojo.ReservedDatfiles;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every request here takes its parameters from the USER_ID, wp_id, IDENTIFIER and edepartmentid
 * preferences, so those must hold the current user's values when this screen opens.
 */
public class ReserveEmpAttendanceList_Activity extends BaseActivity {

private Toolbar toolBar;
MySharedPreference mySharedPreference;
TextView tv_id, submit;
EditText search_content;
RecyclerView staffList;
/**
 * Static, so a list loaded by one instance outlives it; onNext of the staff request replaces it,
 * and each new adapter searches this same list, so a filter runs over the latest full load.
 */
public static List<StaffData> staffDataList;
/**
 * Files named by the last data-file reply; its size is both the progress bar maximum and the
 * progress value that closes the download dialog.
 */
public static List<DatUrl> datUrls = new ArrayList<>();
/**
 * Download progress dialog, built once on the first broadcast with a progress of zero or less and
 * shown again by later ones if it was closed.
 */
Dialog d_per_download;
/**
 * Replaced with the twins reply in getStudentTwins; it keeps its old value if that call fails.
 */
public static List<Twin> al_twins = new ArrayList<>();
String str_date;
StaffListAdapter staff_adapter;
/**
 * Every Staff_Attendance row in the local database, re-read on each onResume that does not log
 * out.
 */
List<Staff_Attendance> list_staff_present;
/**
 * st_employee and st_emp_id hold the name and UUID picked in the absentee spinner.
 */
String st_employee, st_emp_id, userType;
/**
 * Created with the activity and reused, so onResume registers and onStop unregisters the same
 * instance.
 */
ResponseReceiver receiver = new ResponseReceiver();
/**
 * Called from the twins request's onCompleted, so the staff list loads after the twins response
 * has been stored. If the twins call fails, it still runs, from onError.
 */
private void getStaff_List() {
    // A local helper, separate from the field, supplies wp_id and USER_ID for the request.
    MySharedPreference mySharedPreference = new MySharedPreference(this);
    try {
        // Any progress dialog still shown is closed before a new one is made; exceptions from
        // closing are printed and ignored so the request still goes out.
        Data.getdataInstance(this).mProgress.cancel();
        Data.getdataInstance(this).mProgress.dismiss();
    }
    catch (Exception e) {
        e.printStackTrace();
    }
    try {
        Data.getdataInstance(this).callCustomProgress(this);
        Data.getdataInstance(this).mProgress.show();
    } catch (Exception e) {
        e.printStackTrace();
    }
    // Results are delivered on the main thread, so onNext and onCompleted may touch views
    // directly.
    Data.getdataInstance(this).getRestAdapter().get_reverve_assigned(mySharedPreference.getPref("wp_id"),mySharedPreference.getPref("USER_ID")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<StaffData>>() {
                @Override
                public void onCompleted() {
                    try {
                        Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.dismiss();
                        Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.cancel();
                    } catch (Exception ie) {
                    }
                    // A load that fails hides the list; a later one that succeeds shows it again.
                    staffList.setVisibility(View.VISIBLE);
                    try {
                        // The adapter is rebuilt for every list that arrives, so an empty one
                        // clears the rows shown before.
                        if (staffDataList != null) {
                            staff_adapter = new StaffListAdapter(ReserveEmpAttendanceList_Activity.this, staffDataList);
                            staffList.setLayoutManager(new LinearLayoutManager(ReserveEmpAttendanceList_Activity.this));
                            staffList.setAdapter(staff_adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the list is hidden and staffDataList keeps whatever the last
                    // successful load put there.
                    Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).showMessage("No Data", ReserveEmpAttendanceList_Activity.this);
                    staffList.setVisibility(View.GONE);
                    e.printStackTrace();
                    try {
                        Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.dismiss();
                        Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.cancel();
                    } catch (Exception ie) {
                    }

                }

                @Override
                public void onNext(List<StaffData> staffDatas) {
                    // Only stores the list; onCompleted, which follows onNext, builds the adapter
                    // from it.
                    staffDataList = staffDatas;
                }
            });
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reserve_emp_list_);
    toolBar = findViewById(R.id.toolbar);
    setSupportActionBar(toolBar);
    if (getSupportActionBar() != null) {
        getSupportActionBar().setTitle("" + getResources().getString(R.string.reservedattendancelist));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    staffList = findViewById(R.id.staff_list);
    submit = findViewById(R.id.submit);
    search_content = findViewById(R.id.search_content);
    mySharedPreference = new MySharedPreference(this);
    // The data-file request runs once per creation, unlike the staff list, which is reloaded on
    // every resume.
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

            // staffDataList is null until the first staff reply, and staff_adapter until
            // onCompleted builds it; the NullPointerException either raises is caught, so typing
            // before then does nothing.
            try {
                if (staffDataList.size() != 0) {
                    // The filter works off the main thread and swaps the adapter's shown rows when
                    // it publishes.
                    staff_adapter.getFilter().filter(s.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });

}

@Override
public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    // The toolbar's up arrow closes this screen; the event still goes on to the superclass.
    if (id == android.R.id.home) {
        finish();
    }

    return super.onOptionsItemSelected(item);
}

@Override
protected void onResume() {
    super.onResume();
    // When auto logout applies, the login screen opens and finishAffinity closes this activity
    // with the ones below it in the task, so nothing is loaded and the receiver is not registered.
    if(isAutoLogoutEnabled(mySharedPreference)==true){
        startActivity(new Intent(getApplicationContext(),Login_Activity.class));
        finishAffinity();
    }else
        {
        list_staff_present = new Select().from(Staff_Attendance.class).queryList();
        // The staff list is not requested here directly; it follows the twins request.
        getStudentTwins(mySharedPreference.getPref("USER_ID"));
        // The receiver listens only for ACTION_RESP and stays registered until onStop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, new IntentFilter(ResponseReceiver.ACTION_RESP), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(ResponseReceiver.ACTION_RESP));
        }
    }

}

/**
 * Stores the twins for the given employee id in the static al_twins and, whether the call
 * completes or fails, goes on to getStaff_List, so the staff request never runs alongside the
 * twins request.
 */
public void getStudentTwins(final String emp_int_id) {
    Data.getdataInstance(this).getRestAdapter().get_twin_details(emp_int_id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Twin>>() {
        @Override
        public void onCompleted() {
            getStaff_List();
        }

        @Override
        public void onError(Throwable e) {
            getStaff_List();
        }

        @Override
        public void onNext(List<Twin> alPlan) {
            al_twins = alPlan;


        }
    });


}

@Override
protected void onStop() {
    super.onStop();
    // unregisterReceiver throws IllegalArgumentException when the receiver is not registered, as
    // after an onResume that logged out; the catch keeps onStop from failing.
    try {
        if (receiver != null)
            unregisterReceiver(receiver);
    } catch (Exception e) {
        e.printStackTrace();
    }

}

/**
 * An inner, non-static class, so it reaches the activity's dialog and views; one instance is held
 * in the receiver field.
 */
public class ResponseReceiver extends BroadcastReceiver {

    public static final String ACTION_RESP =
            "com.rnitss.mdfrs";


    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without a per extra reads as -1, which takes the same branch as zero.
        int per = intent.getIntExtra("per", -1);

        // Zero or less marks the start: the dialog is built on first use, with the bar's maximum
        // set to the number of files, and later start broadcasts only reshow it if it was closed.
        if (per <= 0) {
            if (d_per_download == null) {
                d_per_download = new Dialog(ReserveEmpAttendanceList_Activity.this);
                if (!d_per_download.isShowing()) {
                    d_per_download.setContentView(R.layout.loading_progress_dialog);
                    progressBar_per = d_per_download.findViewById(R.id.pb_id);
                    progressBar_per.setMax(datUrls.size());
                    d_per_download.setCancelable(false);
                    d_per_download.setCanceledOnTouchOutside(false);
                    tv_id = d_per_download.findViewById(R.id.tv_id);
                    d_per_download.show();
                }

            } else if (d_per_download != null)
            {
                if (!d_per_download.isShowing()) {
                    d_per_download.show();
                }
            }
        }
        // Until a start broadcast has built the dialog, progressBar_per and tv_id are null; the
        // exception is printed and the update skipped.
        try {
            progressBar_per.setProgress(per);
            tv_id.setText(per + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: with three files, per values 1 and 2 just advance the bar, and 3 closes the
        // dialog and reports the status. With no files, a first broadcast of 0 opens and closes
        // the dialog at once and reports.
        if(per==datUrls.size() ) {
            d_per_download.cancel();
            d_per_download.dismiss();
            schoolclassdatcountupdate();
        }
    }
}
/**
 * Sends the reserved data status for USER_ID, IDENTIFIER and edepartmentid; whatever the reply,
 * the only effect here is closing the progress dialog, plus a No Data message on error.
 */
public void schoolclassdatcountupdate() {
    try {
        Data.getdataInstance(this).mProgress.cancel();
        Data.getdataInstance(this).mProgress.dismiss();
    }
    catch (Exception e) {
    }
    try {
        Data.getdataInstance(this).callCustomProgress(this);
        Data.getdataInstance(this).mProgress.show();
    } catch (Exception e) {
    }

    Data.getdataInstance(this).getRestAdapter().update_reservedat_status(mySharedPreference.getPref("USER_ID"),""+mySharedPreference.getPref("IDENTIFIER"),mySharedPreference.getPref("edepartmentid")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Student_Attindece_Status>() {
        @Override
        public void onCompleted() {
            try {
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.cancel();
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.dismiss();
            }
            catch (Exception e) {
            }

        }

        @Override
        public void onError(Throwable e) {
            Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).showMessage("No Data", ReserveEmpAttendanceList_Activity.this);

            try {
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.cancel();
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.dismiss();
            }
            catch (Exception ignore) {
            }
        }

        @Override
        public void onNext(Student_Attindece_Status str_status) {
            // Any status other than Success is ignored; onCompleted closes the progress dialog
            // either way.
            if (str_status.getStatus().equalsIgnoreCase("Success")) {
                try {
                    Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.cancel();
                    Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.dismiss();
                }
                catch (Exception e) {
                }
            }

        }
    });
}
/**
 * The absentee dialog most recently opened by a row click; reserve_employee_mapping dismisses it
 * when its request ends.
 */
Dialog dialog_absentees;

/**
 * Rows for the reserve employees; list is what is shown and mOriginalValues is the full set the
 * filter searches.
 */
public class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.MyViewHolder>  implements Filterable {
    Context mContext;
    List<StaffData> list = new ArrayList<StaffData>();
    List<StaffData> mOriginalValues = new ArrayList<>(); // Original Values


    /**
     * The only caller passes staffDataList, so list and mOriginalValues start as the same list
     * object until a filter result replaces list.
     */
    public StaffListAdapter(Context ctx, List<StaffData> myClassSyllbusMasterResponses) {
        this.mContext = ctx;
        this.list = myClassSyllbusMasterResponses;
        this.mOriginalValues = staffDataList;


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Item ids are row positions, so they change whenever the filter drops rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Holds the row's views, looked up once per created row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_staff_name,uuid,tv_shift1,tv_shift2;
        CircleImageView img;
        LinearLayout parentItem;
        ImageView reserved,intime_s1,intime_s2;
        RelativeLayout rel_parent;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_staff_name = (TextView) itemView.findViewById(R.id.name);
            uuid=itemView.findViewById(R.id.uuid);
            tv_shift1=itemView.findViewById(R.id.tv_shift1);
            tv_shift2=itemView.findViewById(R.id.tv_shift2);
            img = (CircleImageView)itemView.findViewById(R.id.profile_img);
            parentItem=itemView.findViewById(R.id.parent_ll);
            intime_s1=itemView.findViewById(R.id.intime_s1);
            intime_s2=itemView.findViewById(R.id.intime_s2);
            reserved=itemView.findViewById(R.id.reserved);
            rel_parent=itemView.findViewById(R.id.rel_parent);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View minusListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff_list, null);
        return new MyViewHolder(minusListView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // position indexes list, the filtered rows, not the full set.
        final StaffData mStaffData = list.get(position);
        holder.txt_staff_name.setText(mStaffData.getName().toUpperCase());
        holder.uuid.setText(mStaffData.getUuid());
        try {
            // The times are shown as they arrive, the "---" value included.
            holder.tv_shift1.setText("Shift-1 Time: "+mStaffData.getSHIFT1_IN_TIME());
            holder.tv_shift2.setText("Shift-2 Time: "+mStaffData.getSHIFT2_IN_TIME());
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        try {

            // A shift in-time of "---" draws per_close and any other value per_confirm. A null
            // time throws, is caught, and leaves the icon as the recycled view last had it.
            if (!mStaffData.getSHIFT1_IN_TIME().toString().equalsIgnoreCase("---"))
                holder.intime_s1.setBackgroundResource(R.drawable.per_confirm);
            else {
                holder.intime_s1.setBackgroundResource(R.drawable.per_close);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try {

            if (!mStaffData.getSHIFT2_IN_TIME().toString().equalsIgnoreCase("---"))
                holder.intime_s2.setBackgroundResource(R.drawable.per_confirm);
            else {
                holder.intime_s2.setBackgroundResource(R.drawable.per_close);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // All three camera settings load the same image the same way; the policies make Picasso
        // skip its memory and disk caches, so each bind fetches it again, with user11 as
        // placeholder and error image.
        if (mStaffData.getCamera_config().equalsIgnoreCase("front")) {
            try {
                Picasso.with(mContext).load(mStaffData.getImage()).error(R.drawable.user11).memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE).fit().placeholder(R.drawable.user11).into(holder.img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mStaffData.getCamera_config().equalsIgnoreCase("back")) {
            try {
                Picasso.with(mContext).load(mStaffData.getImage()).error(R.drawable.user11).memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE).fit().placeholder(R.drawable.user11).into(holder.img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Picasso.with(mContext).load(mStaffData.getImage()).error(R.drawable.user11).memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE).fit().placeholder(R.drawable.user11).into(holder.img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
     // Clicks go to the whole row layout.
     holder.rel_parent.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

             // is_mapped of "0" opens the mapping dialog; any other value goes straight to face
             // recognition.
             if (mStaffData.getIs_mapped().equalsIgnoreCase("0")) {

                 dialog_absentees = new Dialog(ReserveEmpAttendanceList_Activity.this);
                 // Each dialog starts with no employee chosen.
                 st_employee = null;
                 dialog_absentees.setContentView(R.layout.absentees_emps);
                 final Spinner sp_cluster = dialog_absentees.findViewById(R.id.sp_cluster);
                 final TextView tv_cancel = dialog_absentees.findViewById(R.id.cancel);
                 final TextView tv_submit = dialog_absentees.findViewById(R.id.ok);
                 // The spinner fills only when the absentee request ends, which may be after the
                 // dialog is shown.
                 get_cluster_absentees(sp_cluster);
                 sp_cluster.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                     @Override
                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                         // Spinner positions match absetList_ids: position 0 is Select Employee
                         // with id "", and position i+1 is absentee i. With absentees A and B,
                         // picking position 2 sets st_emp_id to B's UUID.
                         st_employee = parent.getItemAtPosition(position).toString();
                         st_emp_id = absetList_ids.get(position).toString();
                     }

                     @Override
                     public void onNothingSelected(AdapterView<?> arg0) {

                     }
                 });
                 tv_cancel.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         dialog_absentees.dismiss();
                     }
                 });
                 tv_submit.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         // st_employee is cleared when the dialog opens, so only a choice made in
                         // this dialog is sent.
                         if (st_employee != null && !st_employee.equalsIgnoreCase("Select Employee")) {
                             // The body names the supervisor, the reserve being mapped and the
                             // chosen absentee; the reserve UUID is also passed on for the face
                             // recognition step.
                             JsonObject jsonObject = new JsonObject();
                             jsonObject.addProperty("visor_id", "" + mySharedPreference.getPref("USER_ID"));
                             jsonObject.addProperty("reserve_uuid", "" + mStaffData.getUuid());
                             jsonObject.addProperty("employee_uuid", "" + st_emp_id);
                             reserve_employee_mapping(jsonObject, mStaffData.getUuid());
                         } else {
                             Toast.makeText(ReserveEmpAttendanceList_Activity.this, "Please select Employee", Toast.LENGTH_SHORT).show();
                         }
                     }
                 });
                 dialog_absentees.show();

             }
             else {
                 // The reserve's UUID goes into the UUID preference before the face recognition
                 // screen starts; the intent carries no extra.
                 mySharedPreference.setPref("UUID", mStaffData.getUuid());
                 Intent intent = new Intent(getApplicationContext(), FaceRecognition_Blink_ReservedEmps.class);

                 startActivity(intent);
             }
         }
     });
    }
    /**
     * A new Filter is built on each call; performFiltering runs on a worker thread and
     * publishResults on the main thread, as android.widget.Filter arranges.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults oReturn = new FilterResults();
                final List<StaffData> results = new ArrayList<>();

                if (constraint != null && constraint.length() != 0) {

                    // names and ids are compared in lower case, so the query is too
                    String search = constraint.toString().toLowerCase(Locale.ENGLISH);
                    // Example: the query "Ra" becomes "ra" and keeps rows whose name holds it,
                    // such as "Ravi", or whose UUID holds it.
                    for (StaffData u : mOriginalValues) {
                        if (u.getName().toLowerCase(Locale.ENGLISH).contains(search) || u.getUuid().toLowerCase(Locale.ENGLISH).contains(search)) {
                            results.add(u);
                        }

                    }
                    oReturn.values = results;
                    oReturn.count = results.size();
                } else {
                    // A null or empty query restores the full set.
                    oReturn.values = mOriginalValues;
                    oReturn.count = mOriginalValues.size();
                }

                return oReturn;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown rows with the result; mOriginalValues is untouched, so
                // widening the query brings rows back.
                list = (ArrayList<StaffData>)results.values;
                notifyDataSetChanged();


            }

        };
    }
}
/**
 * Fields read by getstaff_datfile; download_dat_status takes the reply's download flag.
 */
String st_datfile_path = "", dat_file_version = "", staff_count = "";
String download_dat_status = "";
/**
 * Asks for reserved data files for wp_id, USER_ID, IDENTIFIER and edepartmentid. When the reply
 * flags download as "1" and names at least one file, DownloadService_Reserved_File starts with the
 * videoUrl extra; the receiver's progress range and its final status update depend on the datUrls
 * from this reply.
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

    Data.getdataInstance(this).getRestAdapter().download_dat_reserved_super(mySharedPreference.getPref("wp_id"),mySharedPreference.getPref("USER_ID"),""+mySharedPreference.getPref("IDENTIFIER"),mySharedPreference.getPref("edepartmentid"))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ReservedDatfiles>() {
        @Override
        public void onCompleted() {
            try {
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.dismiss();
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.cancel();
            } catch (Exception e) {
            }
            // If no reply arrived, download_dat_status keeps its initial value, which is not "1",
            // so no download starts.
            if(download_dat_status.equalsIgnoreCase("1")) {
                if (datUrls.size() > 0) {
                    Intent intent = new Intent(getApplicationContext(), DownloadService_Reserved_File.class);
                    intent.putExtra("videoUrl", st_datfile_path + "");
                    startService(intent);
                }
            }
        }
        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            try {
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.dismiss();
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.cancel();
            } catch (Exception ignored) {
            }

        }

        @Override
        public void onNext(ReservedDatfiles staffData) {
              // Both values are only stored here and acted on in onCompleted.
              datUrls = staffData.getDatUrl();
              download_dat_status=staffData.getIsDownloadDat();
        }
    });


}
/**
 * Bar in the download dialog, found when the receiver builds that dialog.
 */
ProgressBar progressBar_per;

/**
 * Posts the reserve-to-absentee mapping. On success it reuses the reserve UUID to open face
 * recognition for the reserve employee; a refusal shows the server's message.
 */
private void reserve_employee_mapping(JsonObject jsonObject, String uuid) {
    try {
        Data.getdataInstance(this).mProgress.cancel();
        Data.getdataInstance(this).mProgress.dismiss();
    }
    catch (Exception e) {
        e.printStackTrace();
    }
    try {
        Data.getdataInstance(this).callCustomProgress(this);
        Data.getdataInstance(this).mProgress.show();
    } catch (Exception e) {
        e.printStackTrace();
    }

    // Success leads to face recognition in onNext; onCompleted or onError then closes the absentee
    // dialog, so after a refusal the user opens it again from the row.
    Data.getdataInstance(this).getRestAdapter().reserve_employee_mapping(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Sucess>() {
        @Override
        public void onCompleted() {
            // onCompleted follows any successful response, whatever its status value; onNext has
            // already acted on the status.
            dialog_absentees.dismiss();
            try {
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.dismiss();
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.cancel();
            }
            catch (Exception e) {
            }
        }

        @Override
        public void onError(Throwable e) {
           e.printStackTrace();
            dialog_absentees.dismiss();
            try {
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.dismiss();
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.cancel();
            }
            catch (Exception e1) {
            }
        }

        @Override
        public void onNext(Sucess sucess) {
            if(sucess.getStatus().equalsIgnoreCase("Success")){
                // The toast shows the reserve UUID that was mapped; the UUID is stored and face
                // recognition opens.
                Toast.makeText(ReserveEmpAttendanceList_Activity.this, ""+uuid, Toast.LENGTH_SHORT).show();
                mySharedPreference.setPref("UUID", uuid);
                Intent intent = new Intent(getApplicationContext(), FaceRecognition_Blink_ReservedEmps.class);
                startActivity(intent);
            } else {
                Toast.makeText(ReserveEmpAttendanceList_Activity.this, "" + sucess.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    });
}
/**
 * Parallel lists: absentLists holds the last absentee reply and absetList_ids the UUIDs in spinner
 * order.
 */
List<ClustersAbsenteesList> absentLists=new ArrayList<>();
List<String> absetList_ids=new ArrayList<>();
/**
 * Loads absentees for USER_ID and, once done, fills the given spinner, which is the absentee
 * dialog's cluster spinner.
 */
private void get_cluster_absentees(final Spinner sp_month) {
    MySharedPreference mySharedPreference=new MySharedPreference(this);
    try {
        Data.getdataInstance(this).callCustomProgress(this);
        Data.getdataInstance(this).mProgress.show();
    } catch (Exception e) {
        e.printStackTrace();
    }

    Data.getdataInstance(this).getRestAdapter().get_cluster_absentees(mySharedPreference.getPref("USER_ID")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ClustersAbsenteesList>>() {
        @Override
        public void onCompleted() {
            // Rebuilt on each load with the Select Employee prompt first, so spinner positions and
            // absetList_ids stay aligned.
            List<String> list = new ArrayList<>();
            list.clear();
            absetList_ids.clear();
            list.add("Select Employee");
            absetList_ids.add("");
            // With no absentees the spinner gets no adapter, nothing can be selected, st_employee
            // stays null, and submit only shows the Please select Employee toast.
            if (absentLists != null && absentLists.size()
                    > 0) {
                for (int i
                        = 0;
                     i
                             < absentLists
                             .size();
                     i++) {
                    list.add(""
                            + absentLists
                            .get(i)
                            .getFirstName());
                    absetList_ids.add(""
                            + absentLists
                            .get(i)
                            .getUuid());
                }

                ArrayAdapter<String> spinnerAdapter
                        = new ArrayAdapter<>(ReserveEmpAttendanceList_Activity
                        .this, R.layout.autocomplete_text,
                        list);
                spinnerAdapter
                        .setDropDownViewResource(
                                android
                                        .R
                                        .layout
                                        .simple_spinner_dropdown_item);
                sp_month.setAdapter(spinnerAdapter);
            }

            try {
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.dismiss();
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.cancel();
            }
            catch (Exception e) {
            }

        }

        @Override
        public void onError(Throwable e) {
            try {
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).showMessage("No Data", ReserveEmpAttendanceList_Activity.this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
            try {
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.dismiss();
                Data.getdataInstance(ReserveEmpAttendanceList_Activity.this).mProgress.cancel();
            }
            catch (Exception e1) {
            }
        }

        @Override
        public void onNext(List<ClustersAbsenteesList> list) {
           // onCompleted reads this after onNext, so the spinner is built from this reply.
           absentLists=list;
        }
    });
}

}
