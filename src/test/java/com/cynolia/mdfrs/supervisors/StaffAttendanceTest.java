/*
 * Robolectric tests of a supervisor's staff attendance list. They cover the rows from the stub
 * server and their search, the camera action that stores a liveness value and opens face
 * recognition, the location fence check inside recognition, and the submission of stored
 * attendance rows. openList and camera are public static so that other tests can reach the same
 * screens. Recognition stops at the face SDK licence check here, so the location test builds its
 * LocationUpdate itself.
 */
package com.cynolia.mdfrs.supervisors;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.cynolia.mdfrs.db.Staff_Attendance;
import com.cynolia.mdfrs.facerecognition.staff.FaceRecognition_Blink_Staff;
import com.cynolia.mdfrs.util.LocationUpdate;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaffAttendanceTest {

    /** Opens the attendance list from a supervisor's home once the staff list is in. */
    public static EmpAttendanceList_Activity openList(Activity home) throws Exception {
        home.findViewById(R.id.home_employeeattendance).performClick();
        EmpAttendanceList_Activity list = Ui.next(home);
        RecyclerView rv = list.findViewById(R.id.staff_list);
        Ui.waitFor(() -> rv.getAdapter() != null);
        Ui.idle();
        return list;
    }

    /** The camera action: fetches the face key, then opens recognition, which the licence check stops. */
    public static FaceRecognition_Blink_Staff camera(EmpAttendanceList_Activity list) throws Exception {
        list.findViewById(R.id.camera).performClick();
        // peek does not remove the intent, which is left for Ui.next.
        Ui.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return Ui.next(list);
    }

    @Test
    public void listShowsTheServersStaffAndCameraStoresLivenessBeforeRecognition() throws Exception {
        EmpAttendanceList_Activity list = openList(Ui.login("supervisor1", "super123"));
        RecyclerView rv = list.findViewById(R.id.staff_list);
        assertEquals(6, rv.getAdapter().getItemCount()); // supervisor1's employees, less the relieved one
        TextView name = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name);
        assertEquals("ANITHA RANI", name.getText().toString());
        ((EditText) list.findViewById(R.id.search_content)).setText("emp1003");
        Ui.idle();
        // A lower-case id still narrows the list to one row.
        assertEquals(1, rv.getAdapter().getItemCount());

        camera(list);
        // The liveness value is stored as "0.5" before recognition opens; the alert text is the
        // licence failure that recognition shows in this environment.
        assertEquals("0.5", new MySharedPreference(list).getPref("LIVENESS"));
        assertEquals("FaceSDK activation failed: -2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Past the licence check the permission grant starts a LocationUpdate. */
    @Test
    public void locationOutsideTheFenceShowsTheDistanceDialog() throws Exception {
        FaceRecognition_Blink_Staff face = camera(openList(Ui.login("supervisor1", "super123")));
        // Grants the location permission and enables the GPS provider on the shadow
        // LocationManager so that the simulated fix is delivered.
        shadowOf(face.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager lm = (LocationManager) face.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The LocationUpdate is built directly, with the recognition activity passed twice,
        // because the licence check keeps recognition from reaching that step.
        new LocationUpdate(face, face, true);
        Location here = new Location(LocationManager.GPS_PROVIDER); // 1.1 km north of the 200 m fence's centre
        here.setLatitude(17.395044);
        here.setLongitude(78.486671);
        shadowOf(lm).simulateLocation(here);
        Ui.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's title is read as the first child of the OK button's parent layout.
        TextView title = (TextView) ((ViewGroup) dialog.findViewById(R.id.btn_ok).getParent()).getChildAt(0);
        assertEquals("Out of range", title.getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        // Tapping OK on the out-of-range dialog finishes recognition.
        assertTrue(face.isFinishing());
    }

    @Test
    public void submitWithoutRowsAsksForOneAndARowTheServerRefusesIsKept() throws Exception {
        EmpAttendanceList_Activity list = openList(Ui.login("supervisor1", "super123"));
        // With no stored rows, submit only shows a toast.
        list.findViewById(R.id.submit).performClick();
        assertEquals("please take atleast one person attendance", ShadowToast.getTextOfLatestToast());
        // A row for an unknown student id makes the server refuse the batch.
        Staff_Attendance row = new Staff_Attendance();
        row.setStudent_id("NOBODY");
        row.setDatetime("2026-01-05 09:00:00");
        row.save();
        list.findViewById(R.id.submit).performClick();
        Ui.waitFor(() -> "No known person in the attendance".equals(ShadowToast.getTextOfLatestToast()));
        // The refused row is still the only stored row, so a refusal leaves the local table as it
        // was.
        assertEquals(1, new Select().from(Staff_Attendance.class).queryList().size());
    }
}
