/*
 * Android dashboard screen that shows, for one date, a two-column grid of values from one REST
 * call and a stacked bar chart of per-cluster staff counts from another. onCreate wires the
 * toolbar, navigation drawer and date icon, then starts both loads for the current date. Closing
 * the date picker reloads both for st_date. Both requests run on an IO thread and deliver results
 * on the main thread, and each sends the USER_ID and wp_id preferences. Only the chart request
 * drives the progress dialog kept in Data's mProgress. Tapping a grid cell saves its type under
 * EMP_TYPE and opens the employee status list.
 */
package com.cynolia.mdfrs.wpm;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.android.material.navigation.NavigationView;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.adapter.EmpAttendanceList_Adapter;
import com.cynolia.mdfrs.callbacks.EmployeeTypeClick;
import com.cynolia.mdfrs.pojo.dasboard.Analytics_wpm_Model;
import com.cynolia.mdfrs.pojo.dasboard.Supervisor_Dashboard_Values_Model;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.supervisors.ChangePassword_Activity;
import com.cynolia.mdfrs.supervisors.ClustersAssigned_Activity;
import com.cynolia.mdfrs.supervisors.Settings_Activity;
import com.cynolia.mdfrs.supervisors.dashboard.EmpStatusList_Activity;
import com.cynolia.mdfrs.util.GridDividerDecoration;
import com.cynolia.mdfrs.util.MySharedPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Dashboard_Activity_wpm extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    MySharedPreference mySharedPreference;
    TextView header_name;
    EditText et_date;
    ActionBarDrawerToggle drawerToggle;
    ImageView iv_date;
    RecyclerView recyclerview;
    EmpAttendanceList_Adapter empAttendanceList_adapter;
    /**
     * st_date is the date sent to both requests. It starts from Data's getCurrentDateForChangePwd
     * and is replaced by whatever the picker returns.
     */
    String st_date, villageid, type;
    BarChart barChart;
    /**
     * There is one color per stack segment, in the same order as the stack labels in barEntries:
     * permanent, reserve, outsource.
     */
    int[] colors = {Color.RED, Color.GREEN, Color.YELLOW};
    DrawerLayout drawer;
    /**
     * These are refilled from the current calendar each time the picker opens, so the picker
     * always starts on today rather than on the last chosen date.
     */
    private int mYear, mMonth, mDay;
    boolean datePickerDialog_visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard__wpm);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mySharedPreference = new MySharedPreference(Dashboard_Activity_wpm.this);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle("" + getResources().getString(R.string.dashboard));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        drawer = findViewById(R.id.drawer_layout);
        recyclerview = findViewById(R.id.recyclerview);
        et_date = findViewById(R.id.et_date);
        iv_date = findViewById(R.id.iv_date);
        barChart = findViewById(R.id.barchart);

        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.app_name,
                R.string.app_name
        );


        // Registering the toggle as a drawer listener lets its toolbar icon follow the drawer as
        // it slides.
        drawer.addDrawerListener(drawerToggle);
        NavigationView navigationView = findViewById(R.id.nav_view);

        View headerView = navigationView.getHeaderView(0);
        header_name = headerView.findViewById(R.id.header_name);

        // A null tint list shows the menu icons in their own colors instead of a single theme
        // tint.
        navigationView.setItemIconTintList(null);
        header_name.setText(mySharedPreference.getPref("user_name"));



        navigationView.setNavigationItemSelectedListener(this);

        // The field shows the string from getCurrentDate, while requests use the string from
        // getCurrentDateForChangePwd. After a pick, both hold the same picked string.
        et_date.setText("" + Data.getdataInstance(Dashboard_Activity_wpm.this).getCurrentDate());
        recyclerview.setLayoutManager(new GridLayoutManager(Dashboard_Activity_wpm.this, 2));
        recyclerview.addItemDecoration(new GridDividerDecoration(Dashboard_Activity_wpm.this));
        st_date = Data.getdataInstance(Dashboard_Activity_wpm.this).getCurrentDateForChangePwd();

        iv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatepicker();
            }
        });

        // Both loads start together and finish independently. The grid and the chart may refresh
        // at different times.
        getSupervisor_Dashboard_Values(st_date);
        getTimestats(st_date);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is told about the new configuration so its icon and state stay correct after
        // a rotation or resize.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // syncState after the activity is restored makes the toolbar icon match whether the drawer
        // is open or closed.
        drawerToggle.syncState();
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Each id has its own if, and the ids differ, so one tap starts at most one screen. The
        // analytics item starts a fresh instance of this same activity on top of the current one.
        int id = menuItem.getItemId();
        if (id == R.id.analytics) {
            startActivity(new Intent(this, Dashboard_Activity_wpm.class));
        }
        if (id == R.id.reserveemployees) {
            startActivity(new Intent(this, ReserveEmpEnrollList_Activity.class));
        }

        if (id == R.id.supervisorattendance) {
            startActivity(new Intent(this, SupervisorsAttendance_Activity.class));
        }

        if (id == R.id.supervisorregistration) {
            startActivity(new Intent(this, SupervisorRegistration_Activity.class));
        }
        if (id == R.id.assignclusters) {
            startActivity(new Intent(this, AssignClusters_Activity.class));
        }
        if (id == R.id.clustersassigned) {
            startActivity(new Intent(this, ClustersAssigned_Activity.class));
        }


        if (id == R.id.settings) {
            startActivity(new Intent(this, Settings_Activity.class));
        }

        if (id == R.id.changepassword) {
            startActivity(new Intent(this, ChangePassword_Activity.class).putExtra("from_login", false));
        }

        else if (id == R.id.signout) {
            Data.getdataInstance(Dashboard_Activity_wpm.this);
            // The logout confirmation receives the IDENTIFIER and USER_ID preferences along with
            // its message.
            Data.showExitConfirmationDialog_logout(Dashboard_Activity_wpm.this, mySharedPreference.getPref("IDENTIFIER") + "", mySharedPreference.getPref("USER_ID"), "Are you sure want to Log out?", Dashboard_Activity_wpm.this);
        }

        // The drawer is closed for every item, even one that matched no branch. Returning true
        // marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * The list for the date, user and wp_id replaces the grid contents. Each onNext builds a new
     * adapter wired to employeeTypeClick instead of updating the old one.
     */
    private void getSupervisor_Dashboard_Values(String st_date) {
        MySharedPreference mySharedPreference = new MySharedPreference(Dashboard_Activity_wpm.this);

        Data.getdataInstance(Dashboard_Activity_wpm.this).getRestAdapter().getWpm_Dashboard_Values(st_date,
                mySharedPreference.getPref("USER_ID"),mySharedPreference.getPref("wp_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Supervisor_Dashboard_Values_Model>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The grid is emptied, so it shows no values from an earlier date.
                        e.printStackTrace();
                        recyclerview.setAdapter(null);
                    }

                    @Override
                    public void onNext(List<Supervisor_Dashboard_Values_Model> supervisor_dashboard_values_models) {
                        empAttendanceList_adapter = new EmpAttendanceList_Adapter(Dashboard_Activity_wpm.this, employeeTypeClick, supervisor_dashboard_values_models);
                        recyclerview.setAdapter(empAttendanceList_adapter);
                    }
                });

    }

    /**
     * No intent extras are sent. The clicked type reaches the next screen only through the
     * EMP_TYPE preference, which is written before the activity starts.
     */
    EmployeeTypeClick employeeTypeClick = new EmployeeTypeClick() {
        @Override
        public void onClick(Supervisor_Dashboard_Values_Model supervisor_dashboard_values_model) {
            mySharedPreference.setPref("EMP_TYPE", supervisor_dashboard_values_model.getType());
            startActivity(new Intent(Dashboard_Activity_wpm.this, EmpStatusList_Activity.class));
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes the toolbar home button to open or close the drawer. Other items
        // fall through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)){
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does nothing until the user confirms. YES
        // finishes the activity, and NO only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard_Activity_wpm.this);
        builder.setMessage("Are you sure want to exit app ?");
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        builder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Dismissal happens both after a date is set and after a cancel. On cancel, st_date keeps its
     * old value, so both views reload for the same date.
     */
    final DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {

            datePickerDialog_visible=false;

            // The reload is skipped only when no date is held at all.
            if(st_date!=null){
                getSupervisor_Dashboard_Values(st_date);
                getTimestats(st_date);
            }
        }
    };

    void showDatepicker(){
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(Dashboard_Activity_wpm.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, hence the +1. Nothing is zero-padded, so year
                        // Y with month index 2 and day 5 becomes "Y-3-5".
                        st_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        et_date.setText(st_date);
                    }
                }, mYear, mMonth, mDay);
        // onDateSet stores the new date before the dialog is dismissed, so the dismiss listener
        // sends the picked date.
        datePickerDialog.setOnDismissListener(mOnDismissListener);
        datePickerDialog.show();
        datePickerDialog_visible=true;
    }

    /**
     * xLabels is a field reused across loads. It is cleared first so labels from an earlier date
     * do not linger, and label i belongs to the bar at x = i.
     */
    ArrayList<String> xLabels = new ArrayList<>();
    private void barEntries(List<Analytics_wpm_Model> analytics_wpm_models) {
        xLabels.clear();
        List<BarEntry> entries = new ArrayList<>();
        for (int i=0;i<analytics_wpm_models.size();i++) {

            xLabels.add(analytics_wpm_models.get(i).getCluster());

            // Each cluster becomes one stacked bar whose segments are permanent, reserve and
            // outsourced in that order. For example, values 4, 1 and 2 give a bar of height 7
            // split into three colored parts. Reserve is parsed from its string directly, while
            // the other two are turned into strings first and then parsed.
            float[] yadata={Float.valueOf(""+analytics_wpm_models.get(i).getPermanent()),Float.parseFloat(analytics_wpm_models.get(i).getReserve()),Float.valueOf(""+analytics_wpm_models.get(i).getOutsourced())};

            entries.add(new BarEntry(i,yadata));

        }

        XAxis xAxis = barChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps labels on whole x values so they line up with the list indexes. The
        // -90 degree rotation lets long cluster names fit under narrow bars.
        xAxis.setGranularity(1f);
        xAxis.setLabelRotationAngle(-90f);

        xAxis.setDrawGridLines(false);

        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));

        YAxis rightAxis = barChart.getAxisRight();
        // Only the left value axis is drawn.
        rightAxis.setEnabled(false);

        BarDataSet barDataSet = new BarDataSet(entries,"");
        barDataSet.setStackLabels(new String[]{"Permanent","Reserve","Outsource"});
        barDataSet.setColors(colors);
        // PercentFormatter only appends a percent sign to each segment value. The counts
        // themselves are not rescaled.
        barDataSet.setValueFormatter(new PercentFormatter());
        BarData data = new BarData(barDataSet);
        // A width of 0.5 of one x unit leaves a gap between neighboring cluster bars.
        data.setBarWidth(0.5f);
        Description description = barChart.getDescription();
        description.setEnabled(false);
        barChart.setDrawValueAboveBar(false);
        // Values are drawn inside the segments, and a tap highlights a single segment rather than
        // the whole stack.
        barChart.setHighlightFullBarEnabled(false);

        barChart.setData(data);
        // invalidate forces a redraw so the new data appears at once.
        barChart.invalidate();


    }

    /**
     * Requests per-cluster counts for the date, the edepartmentid, USER_ID and wp_id preferences,
     * and draws them with barEntries.
     */
    private void getTimestats(String st_date_) {
        MySharedPreference mySharedPreference = new MySharedPreference(Dashboard_Activity_wpm.this);

        // Any dialog still open from an earlier load is closed first. Failures, such as a null
        // mProgress before the first dialog exists, are only logged.
        try {
            Data.getdataInstance(Dashboard_Activity_wpm.this).mProgress.cancel();
            Data.getdataInstance(Dashboard_Activity_wpm.this).mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // callCustomProgress sets up the shared dialog, which is then shown until the request
            // ends.
            Data.getdataInstance(Dashboard_Activity_wpm.this).callCustomProgress(Dashboard_Activity_wpm.this);
            Data.getdataInstance(Dashboard_Activity_wpm.this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Data.getdataInstance(Dashboard_Activity_wpm.this).getRestAdapter().day_attendance_wpm(st_date_,
                mySharedPreference.getPref("edepartmentid"),mySharedPreference.getPref("USER_ID"),mySharedPreference.getPref("wp_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Analytics_wpm_Model>>() {
                    // The dialog is closed on completion and on error alike, so it never stays on
                    // screen. On error, the previous chart is left as it was, unlike the grid,
                    // which is emptied.
                    @Override
                    public void onCompleted() {
                        try {
                            Data.getdataInstance(Dashboard_Activity_wpm.this).mProgress.dismiss();
                            Data.getdataInstance(Dashboard_Activity_wpm.this).mProgress.cancel();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        try {
                            Data.getdataInstance(Dashboard_Activity_wpm.this).mProgress.dismiss();
                            Data.getdataInstance(Dashboard_Activity_wpm.this).mProgress.cancel();
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onNext(List<Analytics_wpm_Model> analytics_wpm_models) {
                        barEntries(analytics_wpm_models);
                    }
                });

    }

}
