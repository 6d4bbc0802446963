/*
 * Drives the reserve-employee blink recognition screen past its failed licence check. Each test
 * writes a tracker file holding one enrolled face, opens the screen through Robolectric, and
 * builds the recognition overlay by hand, loading that file and drawing frames of the face bright
 * and then dimmed. The dialog the overlay raises is read back for the recognised ID. The fuller
 * test also submits the saved attendance row through the screen's own click handler, first offline
 * and then against the StubServer, and checks the mark the server records.
 */
package com.cynolia.mdfrs.facerecognition.reservedemps;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.cynolia.mdfrs.db.reserved.ReservedEmps_Attendance;
import com.cynolia.mdfrs.pojo.stafflist.StaffData;
import com.cynolia.mdfrs.supervisors.ReserveEmpAttendanceList_Activity;
import com.cynolia.mdfrs.supervisors.ReservedAttendanceTest;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.google.gson.JsonObject;
import com.luxand.FSDK;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static com.cynolia.mdfrs.facerecognition.staff.StaffRecognitionTest.enrol;
import static com.cynolia.mdfrs.facerecognition.staff.StaffRecognitionTest.face;
import static com.cynolia.mdfrs.facerecognition.staff.StaffRecognitionTest.nv21;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recognition behind the licence check: the overlay is built and fed frames as onCreate and Preview would. */
@RunWith(RobolectricTestRunner.class)
public class ReservedRecognitionTest {

    /**
     * Every locally saved reserve attendance row. The tests use its size to see that a blink saved
     * one mark and that a successful submit removed it.
     */
    static List<ReservedEmps_Attendance> rows() {
        return new Select().from(ReservedEmps_Attendance.class).queryList();
    }

    /** The overlay loads the reserve's face file and is fed its face with a blink; returns the dialog shown. */
    static Dialog blink(FaceRecognition_Blink_ReservedEmps a, int[] face) {
        // The screen holds these as static fields, so values left by an earlier overlay would
        // change how the next frames are judged. Zeroing them first gives every call the same
        // starting state.
        FaceRecognition_Blink_ReservedEmps.flag = FaceRecognition_Blink_ReservedEmps.flag2 = FaceRecognition_Blink_ReservedEmps.flagtime = 0;
        ProcessImageAndDrawResults d = new ProcessImageAndDrawResults(a);
        d.mTracker = new FSDK.HTracker();
        // The path is joined by plain string concatenation, so it reaches the enrolled file only
        // when DATFILE supplies the leading separator and matches the directory the test enrolled
        // into. The assertion stops the test here if the file can't be loaded.
        assertEquals(FSDK.FSDKE_OK, FSDK.LoadTrackerMemoryFromFile(d.mTracker,
                RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + FaceRecognition_Blink_ReservedEmps.DATFILE + "/RES3001.dat"));
        // Frames are 64x64 to match nv21, and the RGB buffer needs 3 bytes per pixel: 64*64*3 =
        // 12288.
        d.mImageWidth = d.mImageHeight = 64;
        d.mRGBData = new byte[64 * 64 * 3];
        // Level 1 then 0.4 gives one frame with the face at full brightness followed by a darkened
        // one, the drop the overlay is meant to read as a blink.
        for (double level : new double[]{1, 0.4}) {
            d.mYUVData = nv21(face, level);
            d.draw(new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        }
        // Lets posted work run, so the dialog the overlay raises is already shown when the latest
        // one is fetched.
        Ui.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A recognised reserve with no entry in the list (so no photo) is still shown, with the placeholder. */
    @Test
    public void aReserveMissingFromTheListIsShownWithoutAPhoto() throws Exception {
        Activity home = Ui.login("supervisor1", "super123");
        enrol(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "/MDFRS/MC/DATFILES/WORK/RESERVED/45438/RES3001.dat"), face(22), "RES3001");
        new MySharedPreference(home).setPref("UUID", "RES3001");
        FaceRecognition_Blink_ReservedEmps a = Robolectric.buildActivity(FaceRecognition_Blink_ReservedEmps.class).setup().get();
        // The lists are emptied after setup so the recognised ID matches no one, which leaves the
        // dialog with only the ID and the placeholder photo.
        FaceRecognition_Blink_ReservedEmps.mstudentlist = new ArrayList<>();
        FaceRecognition_Blink_ReservedEmps.al_twins = new ArrayList<>();
        assertEquals("RES3001", ((TextView) blink(a, face(22)).findViewById(R.id.id)).getText().toString());
    }

    @Test
    public void blinkOfTheReservesEnrolledFaceIsMarkedAndSubmitRecordsIt() throws Exception {
        Activity home = Ui.login("supervisor1", "super123");
        File file = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "/MDFRS/MC/DATFILES/WORK/RESERVED/45438/RES3001.dat");
        enrol(file, face(21), "RES3001");
        // The face file is also registered on the server, and the reserve list is opened so its
        // staff list is loaded before the screen needs it.
        ReservedAttendanceTest.enrolOnServer(home, file);
        ReservedAttendanceTest.openReserveList(home);
        new MySharedPreference(home).setPref("UUID", "RES3001"); // as a tap on the mapped reserve does
        FaceRecognition_Blink_ReservedEmps a = Robolectric.buildActivity(FaceRecognition_Blink_ReservedEmps.class).setup().get();
        // its bottom menu, which onCreate adds past the licence check
        View submit = View.inflate(a, R.layout.bottom_menu_staff, null).findViewById(R.id.submit);
        submit.setOnClickListener(a);
        // past the licence check onCreate takes the list and loads the reserve's face file
        FaceRecognition_Blink_ReservedEmps.mstudentlist = (ArrayList<StaffData>) ReserveEmpAttendanceList_Activity.staffDataList;
        Dialog shown = blink(a, face(21));
        assertEquals("RES3001 Gopal Reddy", ((TextView) shown.findViewById(R.id.id)).getText() + " " + ((TextView) shown.findViewById(R.id.name)).getText());
        Ui.waitFor(() -> rows().size() == 1);
        assertEquals("RES3001", rows().get(0).getStudent_id());

        List<JsonObject> attendance = StubServer.ensureStarted().state().attendance();
        int marks = attendance.size();
        // With the server unreachable the send fails, and the one row must still be there
        // afterwards.
        Ui.offline(() -> { submit.performClick(); Ui.idle(); return null; }); // a send that fails can be made again
        assertEquals(1, rows().size());
        submit.performClick();
        Ui.waitFor(() -> "Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows().size());
        assertTrue(a.isFinishing());
        // The record at the count taken before submitting is the first one this submit added.
        JsonObject recorded = attendance.get(marks);
        assertEquals("RES3001 " + LocalDate.now() + " 45438", recorded.get("uuid").getAsString() + " "
                + recorded.get("date").getAsString() + " " + recorded.get("visor_id").getAsString());
        // The sent flag is polled rather than checked once, since it can change after the toast
        // has appeared.
        Ui.waitFor(() -> recorded.get("sent").getAsString().equals("1"));
    }
}
