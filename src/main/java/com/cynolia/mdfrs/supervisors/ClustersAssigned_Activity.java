package com.cynolia.mdfrs.supervisors;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.Login_Activity;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.cynolia.mdfrs.wpm.pojo.ClustersList;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the clusters assigned to the user stored in USER_ID. Tapping one offers two attendance
 * lists; choosing one stores the cluster's visor id as USER_ID and opens it.
 */
public class ClustersAssigned_Activity extends BaseActivity {
    private Toolbar toolBar;
    RecyclerView rcv_clusterslist;
    MySharedPreference mySharedPreference;

    private void getClusters() {

        final MySharedPreference preference = new MySharedPreference(ClustersAssigned_Activity.this);
        // Closes any progress dialog left from an earlier request first. Errors are swallowed so
        // that a missing dialog does not stop the request.
        try {
            Data.getdataInstance(ClustersAssigned_Activity.this).mProgress.cancel();
            Data.getdataInstance(ClustersAssigned_Activity.this).mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // The shared progress dialog is created for this activity before it is shown.
            Data.getdataInstance(this).callCustomProgress(this);
            Data.getdataInstance(this).mProgress.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // USER_ID may hold a visor id written by a choice in this list. The up arrow and the back
        // button put VISOR_ID back.
        Data.getdataInstance(this).getRestAdapter().get_assigned_clusters(preference.getPref("USER_ID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ClustersList>>() {
            @Override
            public void onCompleted() {

                try {
                    // The dialog is closed on both completion and error, so it does not stay on
                    // screen.
                    Data.getdataInstance(ClustersAssigned_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(ClustersAssigned_Activity.this).mProgress.cancel();
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable e) {


                try {
                    // Every failure, whatever its cause, shows the same "No Data" message.
                    Data.getdataInstance(ClustersAssigned_Activity.this).showMessage("No Data", ClustersAssigned_Activity.this);
                } catch (Exception k) {
                    k.printStackTrace();
                }
                e.printStackTrace();
                try {
                    Data.getdataInstance(ClustersAssigned_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(ClustersAssigned_Activity.this).mProgress.cancel();
                } catch (Exception e1) {

                }

            }

            @Override
            public void onNext(List<ClustersList> updateAttendanceResponse) {


                // An empty list leaves the adapter as it was and shows a no-data message instead.
                if (updateAttendanceResponse.size() > 0) {

                    rcv_clusterslist.setAdapter(new ClustersAssigned_Activity.UserListAdapter(updateAttendanceResponse, ClustersAssigned_Activity.this));
                } else {

                    try {
                        Data.getdataInstance(ClustersAssigned_Activity.this).showNodataMessage("Clusters Not Assigned", ClustersAssigned_Activity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clusters_assigned_);
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        rcv_clusterslist=(RecyclerView)findViewById(R.id.recycler_list);
        rcv_clusterslist.setLayoutManager(new LinearLayoutManager(ClustersAssigned_Activity.this));
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("" + getResources().getString(R.string.assignedclusters_wp));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mySharedPreference=new MySharedPreference(ClustersAssigned_Activity.this);
        getClusters();

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for any menu item, before the id is checked. It puts VISOR_ID back into USER_ID,
        // undoing the cluster id that a row tap set.
        mySharedPreference.setPref("USER_ID", mySharedPreference.getPref("VISOR_ID"));
        String IMGpath = mySharedPreference.getPref("profile_pic");
        String userName = mySharedPreference.getPref("user_name");
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The system back button puts VISOR_ID back too, as the up arrow does.
        mySharedPreference.setPref("USER_ID", mySharedPreference.getPref("VISOR_ID"));
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // If auto logout applies on resume, the user goes to login and every activity in the task
        // closes.
        if (isAutoLogoutEnabled(mySharedPreference)){
            startActivity(new Intent(getApplicationContext(), Login_Activity.class));
            finishAffinity();
        }
    }

    public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

        private List<ClustersList> clustersLists;
        private Context mContext;
        private String foregroundColor;
        public UserListAdapter(List<ClustersList> clustersLists, Context mContext) {

            this.clustersLists = clustersLists;
            this.mContext = mContext;
        }

        /**
         * Returning the position gives every row its own view type, so a holder is only reused for
         * the same position.
         */
        @Override
        public int getItemViewType(int position) {

            return position;
        }

        public ClustersList getItem(int position) {
            return clustersLists.get(position);
        }

        @Override
        public int getItemCount() {

            return clustersLists.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
         * an item.
         * <p>
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         * <p>
         * The new ViewHolder will be used to display items of the adapter using
         * onBindViewHolder(ViewHolder, int, List). Since it will be re-used to display
         * different items in the data set, it is a good idea to cache references to sub views of
         * the View to avoid unnecessary {@link View#findViewById(int)} calls.
         *
         * @param parent   The ViewGroup into which the new View will be added after it is bound to
         *                 an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View of the given view type.
         * @see #getItemViewType(int)
         * @see #onBindViewHolder(ViewHolder, int)
         */
        @Override
        public UserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent, without attaching, applies the layout_width and
            // layout_height of the item layout's root.
            return new UserListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clusterslist, parent, false));
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method should
         * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
         * position.
         *
         * @param holder   The ViewHolder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(final UserListAdapter.ViewHolder holder, int position) {
            // The face and enrollment views are always hidden, so only the display name shows.
            final ClustersList item = clustersLists.get(position);
            holder.face.setVisibility(View.GONE);
            holder.enrollmentNumber.setVisibility(View.GONE);
            holder.name.setText(item.getDisplay_name());
            holder.relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // USER_ID takes this visor id only once an option is chosen, so dismissing
                    // the dialog leaves it as it was.
                    final CharSequence[] options = {getResources().getString(R.string.regularoutsourceattendance), getResources().getString(R.string.reservedattendance)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(ClustersAssigned_Activity.this);
                    builder.setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mySharedPreference.setPref("USER_ID", item.getVisorId());
                            // Both sides come from the same string resources, so the match holds
                            // in any language.
                            if (options[which].equals(getResources().getString(R.string.regularoutsourceattendance))) {
                                dialog.dismiss();
                                startActivity(new Intent(ClustersAssigned_Activity.this, EmpAttendanceList_Activity.class));

                            } else if (options[which].equals(getResources().getString(R.string.reservedattendance))) {
                                dialog.dismiss();
                                startActivity(new Intent(ClustersAssigned_Activity.this, ReserveEmpAttendanceList_Activity.class));

                            }
                        }
                    });
                    builder.show();
                }
            });

        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView name, enrollmentNumber, tv_assigned;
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



    }
