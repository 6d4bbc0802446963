/*
 * Shows one employee's profile, an attendance pie chart and an hourly bar chart for a selectable
 * period. onCreate binds the views and fetches the default one-week period, and each segment
 * change refetches with a new period code. getEmpDetails sends the employee id stored under the
 * EMP_ID preference. The request runs on an IO thread. onNext stores the response into the
 * hourLog, personalInfo and atendancePercentage fields, and onCompleted then fills the text views
 * and redraws both charts from those fields on the main thread. A progress dialog held by Data is
 * shown for each request and dismissed on completion or error.
 */
package com.cynolia.mdfrs.supervisors.dashboard;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.pojo.dasboard.empinfo.AtendancePercentage;
import com.cynolia.mdfrs.pojo.dasboard.empinfo.EmployeedetailsModel;
import com.cynolia.mdfrs.pojo.dasboard.empinfo.HourLog;
import com.cynolia.mdfrs.pojo.dasboard.empinfo.PersonalInfo;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmpDetails_Activity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    Toolbar toolbar;
    TextView tv_empname, tv_empdesignation, tv_ulb, tv_cluster;
    SegmentedGroup segmented;
    PieChart pieChart;
    BarChart barchart;
    /**
     * Replaced as a whole by onNext. The views and charts read only these fields, so after a
     * failed request they keep showing the previous response.
     */
    List<HourLog> hourLog = new ArrayList<>();
    PersonalInfo personalInfo = new PersonalInfo();
    AtendancePercentage atendancePercentage = new AtendancePercentage();
    MySharedPreference mySharedPreference;
    /**
     * Period code sent with each request. It starts at 1week to match the first fetch in onCreate,
     * and onCheckedChanged overwrites it.
     */
    String st_status = "1week";

    private void getEmpDetails(String type) {
        try {
            // Any dialog still open from an earlier request is closed before a new one is built,
            // so a refetch does not stack dialogs. Failures in either try block are only logged,
            // so the request still goes out.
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
        // Results are observed on the main thread because onCompleted writes to views. The type
        // argument is the period code, such as 2weeks.
        Data.getdataInstance(this).getRestAdapter().getemployee_indormation(mySharedPreference.getPref("EMP_ID"), type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmployeedetailsModel>() {
            @Override
            public void onCompleted() {
                try {
                    Data.getdataInstance(EmpDetails_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpDetails_Activity.this).mProgress.cancel();
                } catch (Exception ignored) {

                }
                // The UI is updated only here, after onNext has replaced the fields. The attended
                // value goes to SetPieChart, which shows it as centre text.
                tv_empname.setText(personalInfo.getEmpName());
                tv_empdesignation.setText(personalInfo.getDesignation());
                tv_ulb.setText(personalInfo.getUlb());
                tv_cluster.setText(personalInfo.getCluster());
                SetPieChart(atendancePercentage.getAttended());
                setBarchart();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Fields and charts are left as they were; only a No Data message is shown and the
                // dialog is closed.
                Data.getdataInstance(EmpDetails_Activity.this).showMessage("No Data", EmpDetails_Activity.this);
                try {
                    Data.getdataInstance(EmpDetails_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpDetails_Activity.this).mProgress.cancel();
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onNext(EmployeedetailsModel employeedetailsModel) {
                hourLog = employeedetailsModel.getHourLog();
                personalInfo = employeedetailsModel.getPersonalInfo();
                atendancePercentage = employeedetailsModel.getAtendancePercentage();
            }
        });
    }


    /**
     * Builds one bar per hourLog entry from its per-count string. Each value must parse as a
     * float, or parseFloat throws. An empty hourLog gives a data set with no entries.
     */
    private void setBarchart() {

        ArrayList<BarEntry> valueSet1 = new ArrayList<>();
        ArrayList<String> ac = new ArrayList<>();
        for (int i = 0; i < hourLog.size(); i++) {
            // x is the index so each bar lines up with its hour label
            BarEntry v1e1 = new BarEntry(i, Float.parseFloat(hourLog.get(i).getPerCount()));
            // Labels are added in the same order as the entries, so label i belongs to the bar at
            // x = i.
            ac.add(hourLog.get(i).getHour());
            valueSet1.add(v1e1);
        }
        List<IBarDataSet> dataSets = new ArrayList<>();
        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "");
        barDataSet1.setColor(getResources().getColor(R.color.barchart));
        barDataSet1.setValueFormatter(new PercentFormatter());
        dataSets.add(barDataSet1);

        BarData data = new BarData(barDataSet1);
        barchart.setData(data);
        XAxis xAxis = barchart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        // IndexAxisValueFormatter maps x value i to ac[i]. Granularity 1 prevents labels at
        // fractional x positions between bars. For example, three entries labelled 9, 10 and 11
        // sit at x 0, 1 and 2 under those labels.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(ac));

        YAxis left = barchart.getAxisLeft();
        left.setLabelCount(8, false);
        left.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        left.setSpaceTop(15f);
        // The floor is fixed at zero so every bar starts from the baseline. spaceTop leaves 15%
        // headroom above the tallest bar for the value text drawn above it.
        left.setAxisMinimum(0f);
        YAxis right = barchart.getAxisRight();
        right.setEnabled(false);

        Legend legend = barchart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);

        data.setBarWidth(0.2f);
        barchart.setDragEnabled(true);
        // At most three bars are visible at once. The rest are reached by dragging, which is
        // enabled on the line above.
        barchart.setVisibleXRangeMaximum(3);

        barchart.setDrawValueAboveBar(true);

        Description descriptionPie = barchart.getDescription();
        descriptionPie.setEnabled(false);
        barchart.setDrawGridBackground(false);

        barchart.invalidate();


    }


    /**
     * Slice sizes come from the atendancePercentage field, not from the parameter; the parameter
     * is only printed in the hole. Both getAttended and getNotAttended are turned into strings and
     * parsed, so each must read as a number.
     */
    public void SetPieChart(String attendancePercentage) {
        pieChart.setUsePercentValues(false);
        // Clearing first drops the previous period's data before the new entries are set.
        pieChart.clear();
        ArrayList<PieEntry> count = new ArrayList<>();
        count.add(new PieEntry(Float.parseFloat(String.valueOf(atendancePercentage.getAttended())), "Attended"));
        count.add(new PieEntry(Float.parseFloat(String.valueOf(atendancePercentage.getNotAttended())), "Not Attended"));
        ArrayList<Integer> color = new ArrayList<>();
        color.clear();
        color.add(getResources().getColor(R.color.piechart1));
        color.add(getResources().getColor(R.color.piechart2));
        PieDataSet pieDataSet = new PieDataSet(count, "");
        pieDataSet.setColors(color);
        PieData data = new PieData(pieDataSet);
        data.setValueFormatter(new PercentFormatter());
        pieChart.setData(data);
        // With percent values on, each slice is drawn as its share of the sum. For example,
        // attended 45 and not attended 15 give 75% and 25%. Value labels are hidden further down,
        // so only the proportions and the centre text appear.
        pieChart.setUsePercentValues(true);
        Description descriptionPie = pieChart.getDescription();
        descriptionPie.setEnabled(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(0);
        pieChart.setHoleRadius(50f);

        pieChart.getData().setDrawValues(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setCenterText(attendancePercentage + "");
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);

        pieChart.animateXY(1400, 1400);
        pieChart.invalidate();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // An id outside these four cases keeps the previous period, and the request is still sent
        // again with it.
        switch (checkedId) {

            case R.id.lastweek:
                st_status = "1week";
                break;
            case R.id.twoweeks:
                st_status = "2weeks";
                break;
            case R.id.onemonth:
                st_status = "1month";
                break;
            case R.id.sixmonths:
                st_status = "6months";
                break;

        }
        getEmpDetails(st_status);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_details_);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_empname = (TextView) findViewById(R.id.tv_empname);
        tv_empdesignation = (TextView) findViewById(R.id.tv_empdesignation);
        tv_ulb = (TextView) findViewById(R.id.tv_ulb);
        tv_cluster = (TextView) findViewById(R.id.tv_cluster);
        segmented = (SegmentedGroup) findViewById(R.id.segmented);
        pieChart = (PieChart) findViewById(R.id.piechart);
        barchart = (BarChart) findViewById(R.id.barchart);
        mySharedPreference = new MySharedPreference(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("" + "Employees Details");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        segmented.setOnCheckedChangeListener(EmpDetails_Activity.this);
        // Runs after all views and mySharedPreference are set up, because the request reads EMP_ID
        // and its callbacks write into the text views and charts.
        getEmpDetails(st_status);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // There is no break, so after finishing, control falls through to the superclass
                // call, whose result is returned.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
