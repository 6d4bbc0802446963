/*
 * Tests staff attendance by blink recognition on the FaceRecognition_Blink_Staff screen. The
 * camera overlay is built by hand because the screen stops at its licence check. face and nv21
 * make synthetic faces and frames, enrol writes a tracker file naming that face, and recognise
 * writes it where the screen expects, resets the screen's static state and draws frames at given
 * brightness levels. The tests then read the dialog, the saved Staff_Attendance rows, the
 * StubServer's attendance records and the dashboard counts. They cover a blink that is marked and
 * submitted, no blink and a still picture, submit recovery, and an ID shared by twins.
 */
package com.cynolia.mdfrs.facerecognition.staff;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.cynolia.mdfrs.db.Staff_Attendance;
import com.cynolia.mdfrs.pojo.stafflist.StaffData;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.supervisors.EmpAttendanceList_Activity;
import com.google.gson.JsonObject;
import com.luxand.FSDK;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Random;

import server.StubServer;

import static com.cynolia.mdfrs.supervisors.StaffAttendanceTest.camera;
import static com.cynolia.mdfrs.supervisors.StaffAttendanceTest.openList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Recognition behind the licence check: the overlay is built and fed frames as onCreate, openCamera and Preview would. */
@RunWith(RobolectricTestRunner.class)
public class StaffRecognitionTest {

    /** A face: a left-right symmetric 8x8 brightness layout (the overlays mirror frames). */
    public static int[] face(long seed) {
        Random r = new Random(seed);
        int[] g = new int[64];
        // Each of the 32 draws fills one cell in the left half and its mirror in the right half.
        // Example: i=5 sets row 5/4 = 1 at columns 1 and 7-1 = 6, so g[9] = g[14].
        for (int i = 0; i < 32; i++) g[i / 4 * 8 + i % 4] = g[i / 4 * 8 + 7 - i % 4] = 60 + r.nextInt(140);
        return g;
    }

    /** A 64x64 NV21 frame of the face at a brightness level (1: eyes open, 0.4: closed). */
    public static byte[] nv21(int[] face, double level) {
        byte[] f = new byte[64 * 64 * 3 / 2];
        // The first 4096 bytes are the 64x64 luma plane and the rest is neutral chroma. Byte i is
        // row i/64 and column i%64, so its cell is (i/512)*8 + (i%64)/8. Example: i=1000 is row
        // 15, column 40, which is cell 1*8 + 5 = 13.
        for (int i = 0; i < f.length; i++) f[i] = (byte) (i < 4096 ? face[i / 512 * 8 + i % 64 / 8] * level : 128);
        return f;
    }

    /** The tracker file an enrolment leaves: the face under the given name. */
    public static void enrol(File file, int[] face, String name) {
        FSDK.HTracker t = new FSDK.HTracker();
        FSDK.CreateTracker(t);
        FSDK.HImage img = new FSDK.HImage();
        FSDK.LoadImageFromBuffer(img, nv21(face, 1), 64, 64, 64, new FSDK.FSDK_IMAGEMODE());
        long[] count = new long[1], ids = new long[1];
        // The single full-brightness frame is fed on camera 0. The test takes ids[0] as the one
        // face found there and gives that ID the name.
        FSDK.FeedFrame(t, 0, img, count, ids);
        FSDK.SetName(t, ids[0], name);
        // The parent directories are created so the save has a directory to write into.
        file.getParentFile().mkdirs();
        assertEquals(FSDK.FSDKE_OK, FSDK.SaveTrackerMemoryToFile(t, file.getPath()));
    }

    /** The screen's face file holds the face as name; the overlay loads it and is fed frames at these levels. */
    static void recognise(FaceRecognition_Blink_Staff a, int[] face, String name, double... levels) {
        FaceRecognition_Blink_Staff.mstudentlist = EmpAttendanceList_Activity.staffDataList;
        // The timer and the three flags are static on the screen, so they are reset before every
        // run to keep state from earlier frames out of the result.
        FaceRecognition_Blink_Staff.timerTimeFirst = System.currentTimeMillis();
        FaceRecognition_Blink_Staff.flag = FaceRecognition_Blink_Staff.flag2 = FaceRecognition_Blink_Staff.flagtime = 0;
        // File(parent, child) inserts the separator, so DATFILE may start with or without one.
        File file = new File(a.getApplicationInfo().dataDir, FaceRecognition_Blink_Staff.DATFILE + "/45438.dat");
        enrol(file, face, name);
        ProcessImageAndDrawResults d = new ProcessImageAndDrawResults(a);
        d.mTracker = new FSDK.HTracker();
        assertEquals(FSDK.FSDKE_OK, FSDK.LoadTrackerMemoryFromFile(d.mTracker, file.getPath()));
        d.mImageWidth = d.mImageHeight = 64;
        d.mRGBData = new byte[64 * 64 * 3];
        // Each level draws one frame. A run such as 1, 0.4, 1, 1, 1 has one clear dip followed by
        // open-eyes frames.
        for (double level : levels) {
            d.mYUVData = nv21(face, level);
            d.draw(new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        }
        Ui.idle();
    }

    static List<Staff_Attendance> rows() {
        return new Select().from(Staff_Attendance.class).queryList();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The dashboard's present count on a tile (0 permanent, 1 outsourced). */
    static int present(Activity home, int tile) throws Exception {
        home.findViewById(R.id.home_dashboard).performClick();
        RecyclerView rv = Ui.next(home).findViewById(R.id.recyclerview);
        Ui.waitFor(() -> rv.getAdapter() != null);
        Ui.idle();
        // The tile text has the form present/total, and only the number before the slash is kept.
        return Integer.parseInt(text(rv.findViewHolderForAdapterPosition(tile).itemView, R.id.percentage).split("/")[0]);
    }

    @Test
    public void blinkOfAnEnrolledFaceIsMarkedAndSubmitRecordsItForTheDashboard() throws Exception {
        Activity home = Ui.login("supervisor1", "super123");
        EmpAttendanceList_Activity list = openList(home);
        StaffData absent = null; // not yet marked today, and no twin
        for (StaffData s : EmpAttendanceList_Activity.staffDataList)
            if (absent == null && "---".equals(s.getSHIFT1_IN_TIME()) && !s.getUuid().matches("EMP100[45]")) absent = s;
        FaceRecognition_Blink_Staff a = camera(list);
        // The face is enrolled under this person's UUID, so recognition should name them.
        recognise(a, face(11), absent.getUuid(), 1, 0.4, 1, 1, 1);
        assertTrue(new File(a.getFilesDir(), "back_cam.jpg").exists()); // the frame kept is private to the app
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(absent.getUuid() + " " + absent.getName(), text(shown, R.id.id) + " " + text(shown, R.id.name));
        Ui.waitFor(() -> rows().size() == 1);
        assertEquals(absent.getUuid(), rows().get(0).getStudent_id());

        // The tile follows the person's type, 0 for permanent and 1 otherwise, and its count is
        // read before submitting so the rise can be checked.
        int tile = absent.getUtype().equals("permanent") ? 0 : 1, before = present(home, tile);
        List<JsonObject> attendance = StubServer.ensureStarted().state().attendance();
        int marks = attendance.size();
        // The submit here is the list screen's, not the camera screen's.
        list.findViewById(R.id.submit).performClick();
        Ui.waitFor(() -> "Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows().size());
        JsonObject m = attendance.get(marks);
        assertEquals(absent.getUuid() + " " + LocalDate.now() + " 45438", m.get("uuid").getAsString() + " "
                + m.get("date").getAsString() + " " + m.get("visor_id").getAsString());
        Ui.waitFor(() -> m.get("sent").getAsString().equals("1"));
        // The dashboard is opened again and must count exactly one more present.
        assertEquals(before + 1, present(home, tile));
    }

    @Test
    public void noBlinkMarksNoOneAndAStillPictureIsASpoof() throws Exception {
        FaceRecognition_Blink_Staff a = camera(openList(Ui.login("supervisor1", "super123")));
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Dips to 0.95 are too shallow to count as a blink, so no dialog may appear and the screen
        // must stay open.
        recognise(a, face(12), "EMP1002", 1, 0.95, 1, 0.95, 1, 0.95);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(!a.isFinishing());
        // Frames that never change brightness are expected to be flagged as a spoof, closing the
        // screen with nothing saved.
        recognise(a, face(13), "EMP1002", 1, 1, 1, 1, 1);
        assertEquals("SPOOF DETECTED", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(0, rows().size());
    }

    static void save(String uuid) {
        Staff_Attendance row = new Staff_Attendance();
        row.setStudent_id(uuid);
        // The time part is fixed. Only today's date matters to the checks.
        row.setDatetime(LocalDate.now() + " 10:00:00");
        row.save();
    }

    /** The screen's submit: a refusal leaves it usable, and a row saved while a send is in flight stays. */
    @Test
    public void screensSubmitRecoversFromARefusalAndKeepsARowSavedMeanwhile() throws Exception {
        FaceRecognition_Blink_Staff a = camera(openList(Ui.login("supervisor1", "super123")));
        View submit = View.inflate(a, R.layout.bottom_menu_staff, null).findViewById(R.id.submit);
        submit.setOnClickListener(a); // its bottom menu, which openCamera adds past the licence check
        save("EMP9999"); // no one the server knows
        // The row for EMP9999 is refused, and the progress dialog must be hidden again so the
        // screen stays usable.
        submit.performClick();
        Ui.waitFor(() -> "No known person in the attendance".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Data.getdataInstance(a).mProgress.isShowing());

        List<JsonObject> attendance = StubServer.ensureStarted().state().attendance();
        int marks = attendance.size();
        // EMP1003 is saved after the click has started the send, so only EMP1002 belongs to it.
        // Afterwards EMP1003 must be the one row left.
        save("EMP1002");
        submit.performClick();
        save("EMP1003"); // a delayed save landing while the send is in flight
        Ui.waitFor(() -> "Sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("EMP1003", rows().get(0).getStudent_id());
        assertEquals(1, rows().size());
        Ui.waitFor(() -> attendance.get(marks).get("sent").getAsString().equals("1"));
        // Removing every record this test added restores the seeded state for later tests.
        attendance.subList(marks, attendance.size()).clear(); // the server's state as seeded
    }

    /** One tracker ID enrolled for twins offers both; the one chosen is marked. */
    @Test
    public void twinsSharedIdOpensTheTwinChoice() throws Exception {
        FaceRecognition_Blink_Staff a = camera(openList(Ui.login("supervisor1", "super123")));
        // One tracker name holding two IDs joined by a semicolon should open the twin dialog
        // listing both.
        recognise(a, face(14), "EMP1004;EMP1005", 1, 0.4, 1, 1, 1);
        RecyclerView twins = FaceRecognition_Blink_Staff.dialog_Twins.findViewById(R.id.twinse_list);
        assertEquals(2, twins.getAdapter().getItemCount());
        View second = twins.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Name: Rajesh Naik", text(second, R.id.name));
        second.performClick();
        // Choosing the second entry and confirming must save a row for EMP1005 only.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("EMP1005", rows().get(0).getStudent_id());
    }
}
