/*
 * Tests the reserve list screen, which assigns reserve staff to a cluster for a date range and
 * unassigns them, using the row, dialog and date-range helpers of AssignClustersTest. The screen
 * is reached through FaceRegisterWorkTest's opener. The checks cover the row text, the toast and
 * the record the stub server keeps. They also cover how the list behaves while a reload's reply is
 * held, and which inputs the dialog and the sync button refuse.
 */
package com.cynolia.mdfrs.wpm;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.cynolia.mdfrs.facerecognition.manager_work.FaceRegisterWorkTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import server.StubServer;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.cynolia.mdfrs.wpm.AssignClustersTest.row;
import static com.cynolia.mdfrs.wpm.AssignClustersTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ReserveEmpEnrollList_Activity: assigning reserves (their faces: facerecognition.manager_work.FaceRegisterWorkTest). */
@RunWith(RobolectricTestRunner.class)
public class ReserveEnrollTest {

    /**
     * Reserve rows show their assignment in `tv_assigned`, unlike cluster rows. The result is null
     * when the row is not laid out and "" when the reserve is unassigned.
     */
    private static String assigned(RecyclerView list, String name) {
        View row = row(list, name);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_assigned)).getText().toString();
    }

    @Test
    public void assignAReserveToAClusterForADateRangeThenUnassign() throws Exception {
        ReserveEmpEnrollList_Activity a = FaceRegisterWorkTest.openList().get();
        RecyclerView list = a.findViewById(R.id.recycler_list);
        assertEquals("", assigned(list, "Swathi"));
        Dialog dialog = tap(list, "Swathi");
        ((Spinner) dialog.findViewById(R.id.sp_cluster)).setSelection(2);
        LocalDate from = LocalDate.now(), to = from.plusDays(2);
        AssignClustersTest.pickRange(dialog, from, to);
        List<JsonObject> assignments = StubServer.ensureStarted().state().reserveAssignments();
        // Size before OK, so the new assignment is read from index n of the live list.
        int n = assignments.size();
        dialog.findViewById(R.id.ok).performClick();
        Ui.waitFor(() -> "Assigned to Cluster B - Lake View".equals(assigned(list, "Swathi")));
        assertEquals("Swathi Varma assigned to Cluster B - Lake View", ShadowToast.getTextOfLatestToast());
        JsonObject made = assignments.get(n);
        // Five fields joined in key order: two identifiers of the reserve, the visor id, then the
        // picked dates.
        assertEquals("RES3002 RSV3002 45439 " + from + " " + to, AssignClustersTest.fields(made, "uuid", "enrollmentNo", "visor_id", "from_date", "to_date"));

        row(list, "Swathi").findViewById(R.id.relative).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> "".equals(assigned(list, "Swathi")));
        assertEquals("Reserve unassigned", ShadowToast.getTextOfLatestToast());
        // Unassigning flips the same record's active field to "0" rather than deleting it.
        assertEquals("0", made.get("active").getAsString());

        // A reload leaves the shown rows in place till its reply comes (held here).
        Object shown = list.getAdapter();
        synchronized (StubServer.ensureStarted().state()) {
            a.showdata();
            list.requestLayout();
            // While the lock is held, the row is still there with an empty assignment line rather
            // than gone. The old rows therefore stay on screen until the reply arrives.
            assertEquals("", assigned(list, "Swathi"));
        }
        // The reload replaces the adapter instance, so waiting for a different object detects its
        // completion.
        Ui.waitFor(() -> list.getAdapter() != shown);
    }

    @Test
    public void noClusterOrNothingToSyncSendsNothing() throws Exception {
        ReserveEmpEnrollList_Activity a = FaceRegisterWorkTest.openList().get();
        Dialog dialog = tap(a.findViewById(R.id.recycler_list), "Swathi");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Please select Cluster", ShadowToast.getTextOfLatestToast());
        ((Spinner) dialog.findViewById(R.id.sp_cluster)).setSelection(2);
        Ui.idle();
        // A cluster alone is not enough; OK still refuses until dates are picked.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Please select the dates", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Nothing enrolled on this device: sync sends nothing, and back leaves.
        a.findViewById(R.id.sync).performClick();
        // With no locally enrolled reserves, sync shows the offline-data string and sends nothing.
        assertEquals(a.getString(R.string.offlinedatamsg), ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
