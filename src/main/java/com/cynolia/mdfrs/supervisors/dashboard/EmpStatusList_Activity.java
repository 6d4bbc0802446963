/*
 * Lists employees' attendance for the current date and lets the user search the list and open one
 * employee. onCreate reads EMP_TYPE and the date, then picks one of two REST calls by the stored
 * user_type. wpManager users get a request that also passes the wp_id preference, and everyone
 * else gets one keyed only by USER_ID. Each call stores the received list in emplist through
 * onNext and builds the adapter in onCompleted. Tapping a row writes its uuid to the EMP_ID
 * preference before starting EmpDetails_Activity, which loads the employee from that key.
 */
package com.cynolia.mdfrs.supervisors.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.adapter.EmployeeList_Adapter;
import com.cynolia.mdfrs.callbacks.EmployeeClick;
import com.cynolia.mdfrs.pojo.dasboard.Emplist_Model;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.GridDividerDecoration;
import com.cynolia.mdfrs.util.MySharedPreference;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmpStatusList_Activity extends AppCompatActivity {
    RecyclerView recyclerview;
    EditText search_content;
    MySharedPreference mySharedPreference;
    /**
     * emp_type is sent with both requests, and date is fixed once in onCreate.
     */
    String emp_type, dash_type, userType, date;
    EmployeeList_Adapter empAttendanceList_adapter;
    /**
     * Replaced only by onNext, and read in onCompleted to build the adapter.
     */
    List<Emplist_Model> emplist = new ArrayList<>();
    EmployeeClick employeeClick = new EmployeeClick() {
        @Override
        public void onClick(Emplist_Model emplist_model) {
            // This must be written before startActivity, because EmpDetails_Activity fetches by
            // the EMP_ID preference as soon as it is created.
            mySharedPreference.setPref("EMP_ID", emplist_model.getUuid());
            startActivity(new Intent(EmpStatusList_Activity.this, EmpDetails_Activity.class));
        }
    };

    /**
     * Closes any earlier dialog and shows a fresh one, with failures only logged, then requests
     * the list for date, USER_ID and emp_type.
     */
    private void getStaff_List() {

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

        Data.getdataInstance(this).getRestAdapter().getemp_attendance_details(date, mySharedPreference.getPref("USER_ID"), emp_type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Emplist_Model>>() {
            @Override
            public void onCompleted() {
                try {
                    Data.getdataInstance(EmpStatusList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpStatusList_Activity.this).mProgress.cancel();
                } catch (Exception ignored) {

                }
                try {
                    // A null or empty result sets no new adapter, so the previous adapter, if
                    // there is one, stays on screen and search keeps working on it.
                    if (emplist != null && emplist.size() > 0) {
                        empAttendanceList_adapter = new EmployeeList_Adapter(EmpStatusList_Activity.this, employeeClick, emplist);
                        recyclerview.setAdapter(empAttendanceList_adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On failure emplist keeps its earlier contents and no adapter is set.
                Data.getdataInstance(EmpStatusList_Activity.this).showMessage("No Data", EmpStatusList_Activity.this);
                try {
                    Data.getdataInstance(EmpStatusList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpStatusList_Activity.this).mProgress.cancel();
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onNext(List<Emplist_Model> emplist_models) {
                emplist = emplist_models;
            }
        });
    }

    /**
     * Variant for wpManager users. It sends date, USER_ID, wp_id and emp_type, and its callbacks
     * behave the same as those in getStaff_List.
     */
    private void getStaff_List_wpm() {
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

        Data.getdataInstance(this).getRestAdapter().getwp_attendance_details(date,
                mySharedPreference.getPref("USER_ID"),
                mySharedPreference.getPref("wp_id"), emp_type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Emplist_Model>>() {
            @Override
            public void onCompleted() {
                try {
                    Data.getdataInstance(EmpStatusList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpStatusList_Activity.this).mProgress.cancel();
                } catch (Exception ignored) {

                }
                try {
                    if (emplist != null && emplist.size() > 0) {
                        empAttendanceList_adapter = new EmployeeList_Adapter(EmpStatusList_Activity.this, employeeClick, emplist);
                        recyclerview.setAdapter(empAttendanceList_adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Data.getdataInstance(EmpStatusList_Activity.this).showMessage("No Data", EmpStatusList_Activity.this);
                try {
                    Data.getdataInstance(EmpStatusList_Activity.this).mProgress.dismiss();
                    Data.getdataInstance(EmpStatusList_Activity.this).mProgress.cancel();
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onNext(List<Emplist_Model> emplist_models) {
                emplist = emplist_models;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_status_list_);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("" + getResources().getString(R.string.employeeattendance));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mySharedPreference = new MySharedPreference(this);
        emp_type = mySharedPreference.getPref("EMP_TYPE");
        dash_type = mySharedPreference.getPref("DASH_TYPE");
        // The date is read once, so the list stays on the day the screen was opened.
        date = Data.getdataInstance(this).getCurrentDate();

        search_content = findViewById(R.id.search_content);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new GridDividerDecoration(this));
        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Search does nothing until a request has produced an adapter. Both branches
                    // filter by the typed text. When the adapter currently holds zero items, a
                    // data set change is also signalled.
                    if (empAttendanceList_adapter != null && empAttendanceList_adapter.getItemCount() != 0) {
                        empAttendanceList_adapter.getFilter().filter(s.toString());
                    } else if (empAttendanceList_adapter != null) {
                        empAttendanceList_adapter.getFilter().filter(s.toString());
                        empAttendanceList_adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        userType = mySharedPreference.getPref("user_type");
        // Matched ignoring case. Any other value takes the request keyed only by USER_ID.
        if (userType.equalsIgnoreCase("wpManager"))
            getStaff_List_wpm();
        else
            getStaff_List();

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
