/*
 * Tests the supervisor attendance screen and the blink recognition screen it opens. The attendance
 * list shows each supervisor's status icon, and twins reported to the server are loaded into a
 * static list. Recognition is fed frames by SupervisorFaces. A match shows the person and queues a
 * Supervisor_Attendance row in the local database. Submit then sends the queue to the stub server
 * and closes the screen, and an empty queue is refused. Faces are first enrolled and synced
 * through SupervisorRegistrationTest's helpers, so those tests' setup order applies.
 */
package com.cynolia.mdfrs.wpm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.cynolia.mdfrs.db.Supervisor_Attendance;
import com.cynolia.mdfrs.facerecognition.managers.FaceRecognition_Blink_Supervisor;
import com.cynolia.mdfrs.facerecognition.managers.Face_Register_Supervisors;
import com.cynolia.mdfrs.facerecognition.managers.SupervisorFaces;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Set;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupervisorsAttendanceTest {

    static SupervisorsAttendance_Activity open(Activity dash) throws Exception {
        SupervisorsAttendance_Activity a = SupervisorRegistrationTest.drawer(dash, R.id.supervisorattendance);
        // `settle` also runs any dat-file download the screen requests before its list is read.
        SupervisorRegistrationTest.settle(a.findViewById(R.id.staff_list));
        return a;
    }

    /** The present/absent icon of a supervisor's row. */
    static int status(SupervisorsAttendance_Activity a, String uuid) {
        // Finds the row by the uuid shown in `subjects_count` and returns the drawable resource id
        // its undo button's background was created from.
        return shadowOf(SupervisorRegistrationTest.row(a.findViewById(R.id.staff_list), R.id.subjects_count, uuid)
                .findViewById(R.id.undo_button).getBackground()).getCreatedFromResId();
    }

    static List<Supervisor_Attendance> queued() {
        // Every attendance row queued locally and not yet sent.
        return SQLite.select().from(Supervisor_Attendance.class).queryList();
    }

    /** The recognition screen from the camera button, stopped at the licence check. */
    static FaceRecognition_Blink_Supervisor camera(SupervisorsAttendance_Activity a) throws Exception {
        a.findViewById(R.id.camera).performClick();
        FaceRecognition_Blink_Supervisor f = Ui.next(a);
        assertEquals("FaceSDK activation failed: -2", SupervisorRegistrationTest.alertOf(f));
        return f;
    }

    static void submit(FaceRecognition_Blink_Supervisor f) {
        // Inflates the bottom menu on its own and passes its submit view to the screen's click
        // handler. Pressing submit thus does not depend on the menu being shown.
        f.onClick(LayoutInflater.from(f).inflate(R.layout.bottom_menu_staff, null).findViewById(R.id.submit));
    }

    @Test
    public void listsSupervisorsWithTheirStatusAndTwins() throws Exception {
        SupervisorsAttendance_Activity a = open(Ui.login("manager1", "manager123"));
        RecyclerView list = a.findViewById(R.id.staff_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("LAKSHMI DEVI", ((TextView) SupervisorRegistrationTest.row(list, R.id.subjects_count, "SUP45439")
                .findViewById(R.id.name)).getText().toString());
        // `per_ic` marks a supervisor not yet marked present today; after a submit the row shows
        // `per_confirm`.
        assertEquals(R.drawable.per_ic, status(a, "SUP45439"));
        // No twins are reported in the stub's starting state.
        assertEquals(0, SupervisorsAttendance_Activity.al_twins.size());

        // The end of a download this screen saw no start of closes its progress.
        a.sendBroadcast(new Intent(SupervisorsAttendance_Activity.ResponseReceiver.ACTION_RESP).putExtra("per", 100));
        Ui.idle();
        // The progress text still updates to 100 percent, and the dialog is closed.
        assertEquals("100 %", a.tv_id.getText().toString());
        assertFalse(a.d_per_download.isShowing());

        ActivityController<SupervisorsAttendance_Activity> c = Robolectric.buildActivity(SupervisorsAttendance_Activity.class).setup();
        // A fresh instance is built and set up, so the shared Ui check starts from a screen of its
        // own.
        Ui.failedReloadHidesListUntilTheNext(c);
    }

    @Test
    public void recognisesABlinkAndSubmits() throws Exception {
        Activity dash = Ui.login("manager1", "manager123");
        SupervisorRegistrationTest.enrolAndSync(SupervisorRegistrationTest.open(dash), "SUP45438", 2);
        // Removing the dat file makes the attendance screen download it again; the next check
        // confirms it came back.
        new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "MDFRS/MC/DATFILES/PM/60001.dat").delete();

        SupervisorsAttendance_Activity a = open(dash);
        assertTrue(SupervisorRegistrationTest.pmFile().contains(" SUP45438\n"));
        assertEquals(R.drawable.per_ic, status(a, "SUP45438"));

        FaceRecognition_Blink_Supervisor f = camera(a);
        submit(f); // no one queued yet: the refusal is shown and the progress closed
        Ui.waitFor(() -> "No known person in the attendance".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(com.cynolia.mdfrs.service.Data.getdataInstance(f).mProgress.isShowing());
        // Two frames of the enrolled seed, which the test name calls a blink. They produce the
        // found dialog with the stub's name for SUP45438.
        SupervisorFaces.recognise(f, SupervisorFaces.face(2, 1), SupervisorFaces.face(2, 0.5));
        Dialog found = ShadowDialog.getLatestDialog();
        assertEquals("Ravi Kumar", ((TextView) found.findViewById(R.id.name)).getText().toString());
        // The queued row is written after the dialog appears, so it is polled.
        Ui.waitFor(() -> queued().size() == 1);
        assertEquals("SUP45438", queued().get(0).getSupervisor_id());

        submit(f);
        Ui.waitFor(f::isFinishing);
        assertEquals("Sent Successfully", ShadowToast.getTextOfLatestToast());
        // A successful submit empties the local queue.
        assertEquals(0, queued().size());
        boolean marked = false;
        // The stub must hold a record for SUP45438 under visor 60001.
        for (JsonObject r : StubServer.ensureStarted().state().attendance())
            marked |= r.get("uuid").getAsString().equals("SUP45438") && r.get("visor_id").getAsString().equals("60001");
        assertTrue(marked);
        // A freshly opened list shows the confirmed icon.
        assertEquals(R.drawable.per_confirm, status(open(dash), "SUP45438"));
    }

    @Test
    public void aReportedTwinIsPickedAtRecognition() throws Exception {
        Activity dash = Ui.login("manager1", "manager123");
        SupervisorRegistration_Activity reg = SupervisorRegistrationTest.open(dash);
        // Enrols SUP45438 with seed 3, then a variant of the same seed as SUP45439, which raises
        // the duplicate dialog.
        SupervisorRegistrationTest.enrolAndSync(reg, "SUP45438", 3);
        Face_Register_Supervisors g = SupervisorRegistrationTest.faceScreen(reg, "SUP45439");
        SupervisorFaces.enrol(g, SupervisorFaces.face(3, 0.8));
        Dialog duplicate = ShadowDialog.getLatestDialog();
        // OK starts another activity for a photo.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs(); // a device has it
        duplicate.findViewById(R.id.ok).performClick();
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A 40 by 40 JPEG is written to the screen's photo path, and RESULT_OK is delivered for
        // the started activity, as a camera would return it.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(Face_Register_Supervisors.path));
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // Submitting the duplicate dialog reports the pair to the stub as twins.
        duplicate.findViewById(R.id.submit).performClick();
        List<Set<String>> twins = StubServer.ensureStarted().state().twins();
        // The pair is removed in `finally` because the stub's twin list outlives this test.
        try {
            Ui.waitFor(g::isFinishing);
            assertTrue(twins.stream().anyMatch(t -> t.contains("SUP45438") && t.contains("SUP45439")));

            FaceRecognition_Blink_Supervisor f = camera(open(dash));
            // Both uuids of the reported pair are loaded into the static twin list.
            assertEquals(2, SupervisorsAttendance_Activity.al_twins.size());
            SupervisorFaces.recognise(f, SupervisorFaces.face(3, 1), SupervisorFaces.face(3, 0.5));
            // The twin dialog is static on the recognition screen and appears after the match, so
            // the test polls for it.
            Ui.waitFor(() -> FaceRecognition_Blink_Supervisor.dialog_Twins != null && FaceRecognition_Blink_Supervisor.dialog_Twins.isShowing());
            SupervisorRegistrationTest.row(FaceRecognition_Blink_Supervisor.dialog_Twins.findViewById(R.id.twinse_list), R.id.enrool_id, "ID: SUP45439")
                    .findViewById(R.id.liner).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            // Picking SUP45439 in the twin dialog queues that uuid rather than the other twin.
            assertEquals("SUP45439", queued().get(0).getSupervisor_id());
        } finally {
            twins.removeIf(t -> t.contains("SUP45438") && t.contains("SUP45439"));
        }
    }

    @Test
    public void noBlinkQueuesNothingAnEmptySubmitStaysAndLeavingIsSafe() throws Exception {
        Activity dash = Ui.login("manager1", "manager123");
        // SUP45438 is enrolled locally but not synced.
        SupervisorFaces.enrol(SupervisorRegistrationTest.faceScreen(SupervisorRegistrationTest.open(dash), "SUP45438"), SupervisorFaces.face(2, 1));
        FaceRecognition_Blink_Supervisor f = camera(open(dash));
        Dialog before = ShadowDialog.getLatestDialog();
        SupervisorFaces.recognise(f, SupervisorFaces.face(2, 1), SupervisorFaces.face(2, 0.9), SupervisorFaces.face(5, 1));
        // The three frames do not produce a match, so no new dialog appears.
        assertEquals(before, ShadowDialog.getLatestDialog());
        submit(f);
        long sent = System.currentTimeMillis();
        // Waits 500 ms so a late close of the screen would show in the next check.
        Ui.waitFor(() -> System.currentTimeMillis() > sent + 500);
        assertFalse(f.isFinishing());
        // The empty submit leaves the screen open and queues nothing.
        assertEquals(0, queued().size());
        // The test ends with the pause and passes only if it throws nothing.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(f); // the user leaves the screen
    }
}
