/*
 * Lists the clusters fetched for the stored "wp_id" and lets the user assign a row's cluster to
 * another cluster for a date range, or unassign it. onCreate loads the list through getClusters. A
 * row click opens an assignment dialog when the row's is-assigned flag is "0", and otherwise asks
 * whether to unassign. The dialog fills its spinner through get_wp_other_clusters, takes a range
 * from a picker whose result lands in onDateSet, and its OK button posts the choice through
 * save_cluster_allocation. Dialog choices live in activity fields shared by these callbacks, and a
 * finished save, or an unassign answered with "Success", reloads the list through getClusters.
 */
package com.cynolia.mdfrs.wpm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.gson.JsonObject;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.pojo.Sucess;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.cynolia.mdfrs.wpm.pojo.ClustersList;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also serves as the range picker's listener, so the dates chosen in any row's dialog arrive in
 * onDateSet on this activity.
 */
public class AssignClusters_Activity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Its adapter is replaced with a fresh UserListAdapter each time getClusters receives a
     * non-empty list.
     */
    RecyclerView rcv_clusterslist;
    private Toolbar toolBar;
    /**
     * The assignment dialog of the row clicked last; a new one is built on each click, and
     * save_cluster_allocation dismisses it once the save ends, successful or not.
     */
    Dialog dialog_reserved;
    /**
     * Label and id of the spinner's current pick, written by the spinner listener and read by the
     * OK button, which rejects the dialog while st_cluster is still null.
     */
    String st_cluster,st_cluster_id;
    /**
     * Latest response of get_wp_other_clusters, written in its onNext and turned into spinner
     * entries in its onCompleted.
     */
    List<ClustersList> clustersLists_others=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_clusters);
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(""+getResources().getString(R.string.clustersassigned));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        rcv_clusterslist=(RecyclerView) findViewById(R.id.recycler_list);
        rcv_clusterslist.setLayoutManager(new LinearLayoutManager(this));
        // The list stays empty until this response arrives on the main thread.
        getClusters();
    }

    /**
     * Fetches the clusters for the stored "wp_id" and shows them, with a progress dialog up while
     * the request runs; called on create and again after a save or a successful unassign.
     */
    private void getClusters() {
        MySharedPreference mySharedPreference=new MySharedPreference(this);
        mySharedPreference.getPref("edepartmentid");
        // Closes any progress dialog left by an earlier request before a new one is shown;
        // exceptions here are printed and the request is still sent.
        try {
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

        // The request runs on an io thread and the callbacks run on the main thread, so onNext and
        // onCompleted can touch views directly.
        Data.getdataInstance(this).getRestAdapter().getClusters(mySharedPreference.getPref("wp_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ClustersList>>() {
                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.cancel();
                        } catch (Exception ex) {
                            ;
                        }
                    }

                    // On failure "No Data" is shown and the progress dialog is closed; the current
                    // adapter, if any, is left as it was.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            Data.getdataInstance(AssignClusters_Activity.this).showMessage("No Data", AssignClusters_Activity.this);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                        try {
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.cancel();
                        } catch (Exception ex) {
                            ;
                        }
                    }

                    @Override
                    public void onNext(List<ClustersList> visorSchoolses) {
                        // A non-empty list gets a new adapter; an empty one only shows "Clusters
                        // Not Assigned" and leaves the adapter set before.
                        if(visorSchoolses.size()>0)
                        rcv_clusterslist.setAdapter(new UserListAdapter(visorSchoolses, AssignClusters_Activity.this));
                        else
                            try {
                                Data.getdataInstance(AssignClusters_Activity.this).showNodataMessage("Clusters Not Assigned", AssignClusters_Activity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                });
    }

    /**
     * Binds each ClustersList to a row and turns a row click into either the assignment dialog or
     * the unassign prompt; it writes the activity's dialog fields, so only one row's dialog state
     * exists at a time.
     */
    public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {
        private List<ClustersList> clustersLists;
        private String foregroundColor;
        private Context mContext;
        /**
         * Holds the row's views, looked up once per inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView name,enrollmentNumber,tv_assigned;
            RelativeLayout relative;
            ImageView userPic,face,reserved;
            public ViewHolder(View view) {
                super(view);
                name = (TextView)view.findViewById(R.id.stu_name);
                enrollmentNumber = (TextView) view.findViewById(R.id.stu_enroll);
                tv_assigned=(TextView) view.findViewById(R.id.tv_assigned);
                userPic = (ImageView) view.findViewById(R.id.imgg);
                face = (ImageView) view.findViewById(R.id.face);
                reserved=(ImageView) view.findViewById(R.id.reserved);
                relative=(RelativeLayout) view.findViewById(R.id.relative);
            }
        }
        /**
         * Keeps the given list by reference, plus the context that Picasso loads with.
         */
        public UserListAdapter(List<ClustersList> clustersLists, Context ctxt) {
            this.clustersLists = clustersLists;
            this.mContext = ctxt;
        }

        @Override
        public UserListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_clusterslist, null);
            UserListAdapter.ViewHolder viewHolder = new UserListAdapter.ViewHolder(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(final UserListAdapter.ViewHolder h, final int i) {
            // The click handlers below capture this item, so each dialog acts on the row it was
            // opened from.
            final ClustersList item = this.clustersLists.get(i);
            h.face.setVisibility(View.GONE);
            h.name.setText(item.getCluster());
            h.enrollmentNumber.setText(item.getAssigned_cluster());
            // The picture is the same drawable on every row, center-cropped to 80 by 80 pixels
            // without using Picasso's memory cache.
            Picasso.with(mContext).load(R.drawable.clustersassigned)
                    .centerCrop()
                    .resize(80, 80)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .into(h.userPic);

            // The whole row is the click target; each click builds a new dialog, so listeners from
            // a previous row never carry over.
            h.relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        dialog_reserved=new Dialog(AssignClusters_Activity.this);
                        dialog_reserved.setContentView(R.layout.reserved_emp);
                        // Each dialog starts with no cluster and no range chosen.
                        st_cluster = null; st_cluster_id = null; fdate = null; todate = null;
                    final Spinner sp_cluster=(Spinner) dialog_reserved.findViewById(R.id.sp_cluster);
                        TextView tv_cancel=(TextView) dialog_reserved.findViewById(R.id.cancel);
                        TextView tv_ok=(TextView) dialog_reserved.findViewById(R.id.ok);
                        TextView text_header=(TextView) dialog_reserved.findViewById(R.id.textheader);
                    // Kept in the activity field so onDateSet can write the chosen range into this
                    // dialog's date field.
                    et_date=(EditText) dialog_reserved.findViewById(R.id.date);
                        text_header.setText(""+getResources().getString(R.string.assigncluster));
                        // The spinner gets its adapter only when this request completes later on
                        // the main thread, so the selection listener set below is already attached
                        // by then.
                        get_wp_other_clusters(sp_cluster,item.getVisorId());

                    // Ids come from clusterArrayList_ids, index-aligned with the spinner's
                    // entries. Example: position 0 gives "Select Cluster" and an empty id, which
                    // OK rejects; position 2 gives the second fetched cluster and its visor id.
                    sp_cluster.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                            st_cluster = parent.getItemAtPosition(pos).toString();
                            st_cluster_id = clusterArrayList_ids.get(pos).toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    // Disabling the field first matters because a disabled view no longer reaches
                    // this listener, so the rest of the same gesture and further taps open no more
                    // pickers until onCancel or onDateSet enables it again.
                    et_date.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            et_date.setEnabled(false);
                            et_date.setClickable(false);
                            Calendar now = Calendar.getInstance();
                            com.borax12.materialdaterangepicker.date.DatePickerDialog dpd = com.borax12.materialdaterangepicker.date.DatePickerDialog.newInstance(
                                    AssignClusters_Activity.this,
                                    now.get(Calendar.YEAR),
                                    now.get(Calendar.MONTH),
                                    now.get(Calendar.DAY_OF_MONTH));
                            dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    et_date.setEnabled(true);
                                }
                            });
                            dpd.show(getFragmentManager(), "Datepicker dialog");
                            // Returning false lets the field go on handling the touch as usual;
                            // the picker opens at today's date.
                            return false;
                        }
                    });
                        // Closing keeps the chosen values in the fields, and the next row click
                        // resets them.
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog_reserved.dismiss();
                            }
                        });
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Requires a real spinner pick, not null and not the "Select
                                // Cluster" placeholder, and then a range; only fdate is checked
                                // because onDateSet always sets fdate and todate together.
                                if(st_cluster != null && !st_cluster.equalsIgnoreCase("Select Cluster")) {
                                    if (fdate == null) {
                                        Toast.makeText(AssignClusters_Activity.this,"Please select the dates",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    JsonObject object = new JsonObject();
                                    // assigned_cluster is the clicked row's visor id and assignee
                                    // is the id picked in the spinner, both sent as strings.
                                    object.addProperty("assigned_cluster", item.getVisorId() + "");
                                    object.addProperty("assignee", st_cluster_id);
                                    // The range picked in this dialog.
                                    object.addProperty("from_date", fdate);
                                    object.addProperty("to_date", todate);
                                    // The dialog stays open until save_cluster_allocation
                                    // finishes.
                                    save_cluster_allocation(object);
                                }
                                else
                                    Toast.makeText(AssignClusters_Activity.this,"Please select Cluster",Toast.LENGTH_SHORT).show();
                            }
                        });
                    // Only a row whose is-assigned flag equals "0" opens the assignment dialog;
                    // any other value leads to the unassign confirmation.
                    if(item.getIs_assigned().equalsIgnoreCase("0")) {
                        dialog_reserved.show();
                    }
                    else {
                        // Not cancelable, so back or an outside tap can't close it and one of the
                        // two buttons must be chosen.
                        final AlertDialog.Builder ad = new AlertDialog.Builder(AssignClusters_Activity.this);
                        ad.setCancelable(false);
                        ad.setMessage(getResources().getString(R.string.unassigncluster));
                        ad.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int arg1) {
                                ad.create().cancel();
                                // Unassigns by the row's allocation id; the list reloads only if
                                // the server answers with a "Success" status.
                                unassign_cluster(item.getAllocation_id());
                            }
                        });
                        ad.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int arg1) {
                                ad.create().cancel();
                            }
                        });
                        ad.show();

                    }
                }
            });
        }

        public ClustersList getItem(int position) {
            return this.clustersLists.get(position);
        }


        @Override
        public int getItemViewType(int position) {
            // Each position reports its own view type, and RecyclerView reuses a holder only for
            // the same type, so a holder is never rebound to another position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an item's id changes when the list changes.
            return position;
        }


        @Override
        public int getItemCount() {
            return this.clustersLists.size();
        }

    }

    /**
     * The date field of the dialog opened last, shared so onDateSet can fill it.
     */
    EditText et_date;

    /**
     * The range picked in the open dialog; cleared whenever a row's dialog is opened.
     */
    String fdate, todate;

    @Override
    public void onDateSet(com.borax12.materialdaterangepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        fdate = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
        todate = yearEnd + "/" + (monthOfYearEnd + 1) + "/" + dayOfMonthEnd;
        et_date.setText(fdate + " to " + todate);
        // Enabling the field again lets its touch listener open the picker for a new range.
        et_date.setEnabled(true);


    }

    /**
     * Ids matching the spinner's entries by index, with an empty id for the placeholder at 0;
     * rebuilt on each completed fetch.
     */
    public List<String> clusterArrayList_ids=new ArrayList<>();
    /**
     * Fetches a cluster list for the stored "wp_id", the given visor id and the stored "USER_ID"
     * and fills the given spinner; onNext keeps the list and onCompleted builds the entries from
     * it.
     */
    private void get_wp_other_clusters(final Spinner sp_cluster,String visor_id) {
        MySharedPreference mySharedPreference=new MySharedPreference(this);
        try {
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

        Data.getdataInstance(this).getRestAdapter().get_wp_other_clusters(mySharedPreference.getPref("wp_id"),""+visor_id,mySharedPreference.getPref("USER_ID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ClustersList>>() {
                    @Override
                    public void onCompleted() {
                        // Spinner labels and their ids stay index-aligned, with a placeholder entry first
                        List<String> clusterArrayList=new ArrayList<>();
                        clusterArrayList.clear();
                        clusterArrayList_ids.clear();
                        clusterArrayList.add("Select Cluster");
                        clusterArrayList_ids.add("");
                        // With no clusters the spinner gets no adapter, so it never reports a
                        // selection, st_cluster stays null and OK asks to select a cluster.
                        if(clustersLists_others!=null && clustersLists_others.size()>0) {
                            for (int l = 0; l < clustersLists_others.size(); l++) {
                                clusterArrayList.add("" + clustersLists_others.get(l).getCluster());
                                clusterArrayList_ids.add("" + clustersLists_others.get(l).getVisorId());
                            }
                            // Entries use the app's autocomplete_text layout in the closed spinner
                            // and the platform's dropdown item layout in the open list.
                            ArrayAdapter adapter = new ArrayAdapter<String>(AssignClusters_Activity.this, R.layout.autocomplete_text, clusterArrayList);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_cluster.setAdapter(adapter);
                        }
                        try {
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.cancel();
                        } catch (Exception ex) {
                            ;
                        }
                    }

                    // On failure "No Data" is shown, the spinner is left as it was and the
                    // progress dialog is closed.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            Data.getdataInstance(AssignClusters_Activity.this).showMessage("No Data", AssignClusters_Activity.this);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                        try {
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.cancel();
                        } catch (Exception ex) {
                            ;
                        }
                    }

                    @Override
                    public void onNext(List<ClustersList> visorSchoolses) {
                        // Only stores the response; onCompleted reads it after the stream ends.
                        clustersLists_others=visorSchoolses;


                    }
                });
    }

    /**
     * Posts the assignment built by the OK button and closes the dialog when the request ends,
     * successful or not.
     */
    private void save_cluster_allocation(JsonObject object) {
        try {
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

        Data.getdataInstance(this).getRestAdapter().save_cluster_allocation(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Sucess>() {
                    // The list is reloaded after any completed request, whatever status the
                    // response carried.
                    @Override
                    public void onCompleted() {
                        dialog_reserved.dismiss();
                        try {
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.cancel();
                        } catch (Exception ex) {
                            ;
                        }
                        getClusters();
                    }

                    // On failure the dialog is closed with no message and no reload, so the choice
                    // has to be made again from the row.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dialog_reserved.dismiss();
                        try {
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.dismiss();
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.cancel();
                        } catch (Exception ex) {
                            ;
                        }
                    }

                    @Override
                    public void onNext(Sucess resp) {
                        // The server's message is shown only for a "Success" status, in any letter
                        // case.
                        if(resp.getStatus().equalsIgnoreCase("Success")) {
                            Toast.makeText(AssignClusters_Activity.this,resp.getMsg()+"",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes the activity; every item still goes
        // on to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the server to remove the allocation with the given id, using the same progress handling
     * as the other requests but with its exceptions swallowed.
     */
    public void unassign_cluster(String allocation_id) {
        try {
            Data.getdataInstance(this).mProgress.cancel();
            Data.getdataInstance(this).mProgress.dismiss();
        } catch (Exception ex) {

        }
        try {
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();
        } catch (Exception ex) {

        }
        Data.getdataInstance(this).getRestAdapter().unassign_cluster(allocation_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Sucess>() {
                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.cancel();
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.dismiss();
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the progress and shows "No Data"; nothing is reloaded.
                        try {
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.cancel();
                            Data.getdataInstance(AssignClusters_Activity.this).mProgress.dismiss();
                        } catch (Exception ex) {

                        }
                        Data.getdataInstance(AssignClusters_Activity.this).showMessage("No Data", AssignClusters_Activity.this);

                    }

                    @Override
                    public void onNext(Sucess s) {
                        // The unassign reload happens only here, on a "Success" status.
                        // onCompleted only closes the progress dialog.
                        if (s.getStatus().equalsIgnoreCase("Success")) {
                            try {
                                Data.getdataInstance(AssignClusters_Activity.this).mProgress.cancel();
                                Data.getdataInstance(AssignClusters_Activity.this).mProgress.dismiss();
                                Toast.makeText(AssignClusters_Activity.this,""+s.getMsg(),Toast.LENGTH_SHORT).show();
                                getClusters();
                            } catch (Exception ex) {

                            }



                        }
                    }
                });

    }
}
