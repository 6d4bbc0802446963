/*
 * Builds the supervisor's home screen and routes each of its eight buttons to a screen or to
 * sign-out. onCreate fills the toolbar title and the header name, and stores the preference store
 * in a field. onClick and onResume both read that field, so onCreate must assign it first. The
 * activity lifecycle runs onCreate before both of them.
 */
package com.cynolia.mdfrs.supervisors.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cynolia.mdfrs.Login_Activity;
import com.cynolia.mdfrs.Network_Utills.BaseActivity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.supervisors.ChangePassword_Activity;
import com.cynolia.mdfrs.supervisors.ClustersAssigned_Activity;
import com.cynolia.mdfrs.supervisors.EmpAttendanceList_Activity;
import com.cynolia.mdfrs.supervisors.EmployeeEnroollList_Activity;
import com.cynolia.mdfrs.supervisors.ReserveEmpAttendanceList_Activity;
import com.cynolia.mdfrs.supervisors.Settings_Activity;
import com.cynolia.mdfrs.util.MySharedPreference;

/**
 * The supervisor's home, the counterpart of the work-place manager's drawer: one button per
 * screen, and sign-out.
 */
public class Home_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate and read again in onClick for sign-out and in onResume for the
     * auto-logout check.
     */
    MySharedPreference mySharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("" + getResources().getString(R.string.app_name));
        }

        mySharedPreference = new MySharedPreference(this);
        // getPref returns "" for a missing key, so a user who has no stored user_name sees an
        // empty header rather than a crash.
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText(mySharedPreference.getPref("user_name"));

        // Every id here must exist in activity_home. Otherwise findViewById returns null and
        // setOnClickListener throws.
        int[] buttons = {R.id.home_dashboard, R.id.home_registration, R.id.home_employeeattendance,
                R.id.home_reservedattendance, R.id.home_clustersassigned, R.id.home_settings,
                R.id.home_changepassword, R.id.home_signout};
        // One listener serves every button, and onClick tells them apart by view id.
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.home_dashboard) {
            startActivity(new Intent(this, Dashboard_Activity_Supervisor.class));
        } else if (id == R.id.home_registration) {
            startActivity(new Intent(this, EmployeeEnroollList_Activity.class));
        } else if (id == R.id.home_employeeattendance) {
            startActivity(new Intent(this, EmpAttendanceList_Activity.class));
        } else if (id == R.id.home_reservedattendance) {
            startActivity(new Intent(this, ReserveEmpAttendanceList_Activity.class));
        } else if (id == R.id.home_clustersassigned) {
            startActivity(new Intent(this, ClustersAssigned_Activity.class));
        } else if (id == R.id.home_settings) {
            startActivity(new Intent(this, Settings_Activity.class));
        } else if (id == R.id.home_changepassword) {
            // This is the only launch that carries an extra: from_login, set to false.
            startActivity(new Intent(this, ChangePassword_Activity.class).putExtra("from_login", false));
        } else if (id == R.id.home_signout) {
            // Called with this activity before the logout dialog is shown, and the order is kept.
            Data.getdataInstance(Home_Activity.this);
            // The dialog receives the stored IDENTIFIER and USER_ID. A key that was never stored
            // arrives as "".
            Data.showExitConfirmationDialog_logout(Home_Activity.this, mySharedPreference.getPref("IDENTIFIER") + "", mySharedPreference.getPref("USER_ID"), "Are you sure want to Log out?", Home_Activity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every return to the screen, not just at creation, so a stale session
        // is caught when the user comes back.
        if (isAutoLogoutEnabled(mySharedPreference)) {
            startActivity(new Intent(getApplicationContext(), Login_Activity.class));
            // Login_Activity is started first. finishAffinity then closes this task's activities,
            // so Back cannot return to the home screen.
            finishAffinity();
        }
    }
}
