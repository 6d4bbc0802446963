/*
 * Supervisor dashboard that shows attendance counts by employee type in a two-column grid, plus an
 * hourly line chart for the same date. onCreate takes the current date from Data and starts both
 * getSupervisor_Dashboard_Values and getTimestats. Picking a date changes st_date, and the
 * picker's dismiss listener then reloads both views. Each request runs on the io scheduler and
 * delivers on the main thread. The counts replace the grid adapter, while chart rows collect in
 * analytics_lists and become labels and entries for Line_Chart. Tapping a grid item stores its
 * type in preferences and opens the status list.
 */
package com.cynolia.mdfrs.supervisors.dashboard;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.adapter.EmpAttendanceList_Adapter;
import com.cynolia.mdfrs.callbacks.EmployeeTypeClick;
import com.cynolia.mdfrs.pojo.dasboard.Analytics_Model;
import com.cynolia.mdfrs.pojo.dasboard.Supervisor_Dashboard_Values_Model;
import com.cynolia.mdfrs.pojo.stafflist.StaffData;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.supervisors.EmpAttendanceList_Activity;
import com.cynolia.mdfrs.supervisors.ReserveEmpAttendanceList_Activity;
import com.cynolia.mdfrs.util.GridDividerDecoration;
import com.cynolia.mdfrs.util.MySharedPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Dashboard_Activity_Supervisor extends AppCompatActivity {

    LineDataSet dataset;
    LineChart lineChart;
    RecyclerView recyclerview;
    EditText et_date;
    ImageView iv_date;
    /**
     * Replaced wholesale by getTimestats' onNext and read in its onCompleted; it starts empty so a
     * load with no rows charts nothing.
     */
    List<Analytics_Model> analytics_lists = new ArrayList<>();
    /**
     * labels and entries run in step: labels[i] names the hour whose point is entries[i], and both
     * are cleared and rebuilt on every chart load.
     */
    ArrayList<String> labels = new ArrayList<>();
    ArrayList<Entry> entries = new ArrayList<>();
    Float[] present_values;
    private int mYear, mMonth, mDay;
    EmpAttendanceList_Adapter empAttendanceList_adapter;
    boolean datePickerDialog_visible;
    /**
     * The date sent to both requests; it starts as Data's current date and afterwards holds the
     * picker's year-month-day text.
     */
    String st_date;
    MySharedPreference mySharedPreference;
    String type,villageid;



    /**
     * Runs whether the picker was set or cancelled; on set, onDateSet has already updated st_date,
     * and on cancel the unchanged date is simply loaded again.
     */
    final DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {

            datePickerDialog_visible = false;
            if (st_date != null) {
                getSupervisor_Dashboard_Values(st_date);
                getTimestats(st_date);
            }
        }
    };



    @Override
    public void onBackPressed() {
        // super is not called, so back only leaves the screen when YES is chosen; NO just closes
        // the prompt.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to exit app ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Dashboard_Activity_Supervisor.this.finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setTitleTextAppearance(this, R.style.RobotoBoldTextAppearance);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.settings) + "");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Kept in a field because employeeTypeClick writes through it when a grid item is tapped.
        mySharedPreference=new MySharedPreference(Dashboard_Activity_Supervisor.this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.dashboard) + "");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        lineChart=(LineChart)findViewById(R.id.linechart);
        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
        et_date=(EditText)findViewById(R.id.et_date);
        iv_date=(ImageView)findViewById(R.id.iv_date);
        // Two columns, so the type tiles fill the grid in pairs.
        recyclerview.setLayoutManager(new GridLayoutManager(Dashboard_Activity_Supervisor.this, 2));
        recyclerview.addItemDecoration(new GridDividerDecoration(Dashboard_Activity_Supervisor.this));
        iv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatepicker();
            }
        });
        // The date string from Data is shown and sent to the server unchanged, so its format is
        // whatever Data produces.
        st_date = Data.getdataInstance(Dashboard_Activity_Supervisor.this).getCurrentDateForChangePwd();

        et_date.setText(st_date + "");
        // Both loads start together, but only the counts request shows the progress dialog.
        getSupervisor_Dashboard_Values(st_date);
        getTimestats(st_date);



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen directly, skipping the exit prompt used for
        // back.
        if (item.getItemId() == android.R.id.home) {
            Dashboard_Activity_Supervisor.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    void showDatepicker() {
        // The picker always opens on today, not on the date currently loaded.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, hence +1, and nothing is zero-padded: the 5th
                        // day of month index 2 becomes the year followed by "-3-5".
                        st_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        et_date.setText(st_date);
                    }
                }, mYear, mMonth, mDay);
        // The dashboard is reloaded for the chosen date once the picker closes
        datePickerDialog.setOnDismissListener(mOnDismissListener);
        datePickerDialog.show();
        // Set after show; the dismiss listener sets it back to false.
        datePickerDialog_visible = true;
    }

    /**
     * Fetches the reserved staff assigned to the stored workplace and user. If any exist, the user
     * chooses between the regular and reserved lists; an empty result goes straight to the regular
     * list, and an error opens nothing.
     */
    private void getStaff_List() {
        MySharedPreference mySharedPreference = new MySharedPreference(Dashboard_Activity_Supervisor.this);
        Data.getdataInstance(Dashboard_Activity_Supervisor.this).getRestAdapter().get_reverve_assigned(mySharedPreference.getPref("wp_id"), mySharedPreference.getPref("USER_ID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<StaffData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<StaffData> staffData) {
                        if (staffData.size() > 0) {
                            // Reserved staff exist, so let the user choose which attendance list to open
                            final CharSequence[] options = {getResources().getString(R.string.regularoutsourceattendance), getResources().getString(R.string.reservedattendance)};
                            AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard_Activity_Supervisor.this);
                            builder.setItems(options, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    // The choice is matched by its text rather than its index, so
                                    // the order of options can change without breaking it.
                                    if (options[item].equals(getResources().getString(R.string.regularoutsourceattendance))) {
                                        dialog.dismiss();
                                        startActivity(new Intent(Dashboard_Activity_Supervisor.this, EmpAttendanceList_Activity.class));
                                    } else if (options[item].equals(getResources().getString(R.string.reservedattendance))) {
                                        dialog.dismiss();
                                        startActivity(new Intent(Dashboard_Activity_Supervisor.this, ReserveEmpAttendanceList_Activity.class));
                                    }
                                }
                            });
                            builder.show();
                        } else {
                            startActivity(new Intent(Dashboard_Activity_Supervisor.this, EmpAttendanceList_Activity.class));
                        }
                    }
                });
    }


     /**
      * Replaces any open progress dialog with a fresh one, requests the counts for the given date
      * and user, and rebuilds the grid from the result.
      */
     private void getSupervisor_Dashboard_Values(String Date) {
        MySharedPreference mySharedPreference = new MySharedPreference(Dashboard_Activity_Supervisor.this);
        // Before the first callCustomProgress the progress dialog may not exist; the exception is
        // caught so the load still proceeds.
        try {
            Data.getdataInstance(Dashboard_Activity_Supervisor.this).mProgress.cancel();
            Data.getdataInstance(Dashboard_Activity_Supervisor.this).mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Data.getdataInstance(Dashboard_Activity_Supervisor.this).callCustomProgress(Dashboard_Activity_Supervisor.this);
            Data.getdataInstance(Dashboard_Activity_Supervisor.this).mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Data.getdataInstance(Dashboard_Activity_Supervisor.this).getRestAdapter().getSupervisor_Dashboard_Values(Date,mySharedPreference.getPref("USER_ID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Supervisor_Dashboard_Values_Model>>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is hidden on completion and on error alike; a failure while
                        // hiding, for example after the screen has closed, is ignored.
                        try {
                            Data.getdataInstance(Dashboard_Activity_Supervisor.this).mProgress.dismiss();
                            Data.getdataInstance(Dashboard_Activity_Supervisor.this).mProgress.cancel();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        try {
                            Data.getdataInstance(Dashboard_Activity_Supervisor.this).mProgress.dismiss();
                            Data.getdataInstance(Dashboard_Activity_Supervisor.this).mProgress.cancel();
                        } catch (Exception e1) {

                        }
                    }

                    @Override
                    public void onNext(List<Supervisor_Dashboard_Values_Model> supervisor_dashboard_values_models) {

                        // A new adapter is built per response, so the grid shows only the latest
                        // date's values, and taps go to employeeTypeClick.
                        empAttendanceList_adapter = new EmpAttendanceList_Adapter(Dashboard_Activity_Supervisor.this, employeeTypeClick, supervisor_dashboard_values_models);
                        recyclerview.setAdapter(empAttendanceList_adapter);

                    }
                });
    }

    /**
     * Saves the tapped item's type under the "EMP_TYPE" preference before the status list activity
     * is started.
     */
    EmployeeTypeClick employeeTypeClick = new EmployeeTypeClick() {
        @Override
        public void onClick(Supervisor_Dashboard_Values_Model supervisor_dashboard_values_model) {

            mySharedPreference.setPref("EMP_TYPE",supervisor_dashboard_values_model.getType());
            startActivity(new Intent( Dashboard_Activity_Supervisor.this,EmpStatusList_Activity.class));

        }
    };

    /**
     * onNext keeps the whole response in analytics_lists. onCompleted turns it into labels and
     * chart points, adjusts the zoom, and draws. The department comes from the "edepartmentid"
     * preference.
     */
    private void getTimestats(String startDate) {
        MySharedPreference mySharedPreference = new MySharedPreference(Dashboard_Activity_Supervisor.this);
        Data.getdataInstance(Dashboard_Activity_Supervisor.this).getRestAdapter().day_attendance_log(startDate, mySharedPreference.getPref("edepartmentid"),mySharedPreference.getPref("USER_ID")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Analytics_Model>>() {

                    @Override
                    public void onCompleted() {

                        try {
                            labels.clear();
                            entries.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        present_values = new Float[analytics_lists.size()];
                        for (int i = 0; i < analytics_lists.size(); i++) {
                            String totalCount = analytics_lists.get(i).getPerCount();
                            String hours = analytics_lists.get(i).getHour();

                            // A count that fails to parse plots as 0; a null count becomes the
                            // text "null" through the concatenation and lands here too.
                            float marksInPercent = 0;
                            try {
                                marksInPercent = Float.parseFloat(totalCount + "");
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                System.out.println("error : " + e.getMessage());
                            }
                            labels.add(hours);


                            // x is the row index rather than the hour, so points are evenly spaced
                            // and the axis formatter finds each hour's label by index.
                            entries.add(new Entry(i, marksInPercent));


                            // The two ranges together cover 6 to 14 labels and are checked on
                            // every pass as the list grows. With 12 rows, passes 6 through 12 take
                            // the 2x branch. With 20 rows, passes 15 through 20 take the reset
                            // branch after it. With 5 or fewer rows, only the reset runs.
                            if ((labels.size() > 9 && labels.size() < 15) || (labels.size() > 5 && labels.size() < 10)) {

                                lineChart.zoom(0f, 0f, 0f, 0f);
                                lineChart.zoom(2f, 0f, 2f, 0f);

                            } else {

                                lineChart.zoom(0f, 0f, 0f, 0f);
                            }
                        }


                        // Drawn only after every row is processed; onError skips this, so a failed
                        // load leaves the previous chart on screen.
                        Line_Chart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Analytics_Model> employee_model_list) {
                        // If the server sends no onNext before completing, the list from the
                        // previous load is charted again.
                        analytics_lists=employee_model_list;
                    }
                });

    }

    /**
     * Builds one filled cubic-curve dataset from entries and installs it on the chart. It depends
     * on getTimestats having filled labels and entries in step.
     */
    public void Line_Chart() {
        dataset = new LineDataSet(entries, "");
        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(dataset);
        LineData data = new LineData(dataSets);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Steps of 1 keep axis positions on whole indexes, so IndexAxisValueFormatter gives each
        // hour label once instead of repeating it at fractional positions.
        xAxis.setGranularity(1f);
        // Labels sit on their points: each hour's index is its point's x value.
        xAxis.setCenterAxisLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        dataset.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataset.setDrawFilled(true);
        dataset.setColor(getResources().getColor(R.color.colorPrimaryDark));
        dataset.setCircleColor(getResources().getColor(R.color.colorPrimaryDark));
        dataset.setDrawValues(true);
        dataset.setLineWidth(2f);
        lineChart.animateY(5000);
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawGridBackground(false);
        // Right-axis labels are hidden, so values are read only from the left axis.
        lineChart.getAxisRight().setDrawLabels(false);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getDescription().setEnabled(false);
        lineChart.animateY(5000);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawAxisLine(false);
        lineChart.setHorizontalScrollBarEnabled(true);
        lineChart.getLegend().setStackSpace(2f);
        lineChart.getLegend().setYEntrySpace(4f);
        // The data is set before invalidate so the redraw uses the new points.
        lineChart.setData(data);
        lineChart.invalidate();
    }
}
