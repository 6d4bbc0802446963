/*
 * Tests staff face registration by feeding synthetic NV21 frames to the registration overlay of a
 * Face_Register_Staff screen that has stopped at its licence check. The frame builds a brightness
 * pattern from a seed, and feed loads the staff tracker file into a new overlay and draws each
 * frame through it, as the camera preview would. The tests check that a flat frame enrols nothing
 * and a patterned one is saved to the staff file and the local row. A face already held under
 * another ID opens the duplicate dialog, while the employee's own new face re-enrols.
 */
package com.cynolia.mdfrs.facerecognition.staff;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.cynolia.mdfrs.db.Userslist_local;
import com.cynolia.mdfrs.db.Userslist_local_Table;
import com.cynolia.mdfrs.supervisors.EmployeeEnroollList_Activity;
import com.cynolia.mdfrs.supervisors.EmployeeEnrollTest;
import com.luxand.FSDK;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face_Register_Staff behind the licence check: its registration overlay fed camera frames. */
@RunWith(RobolectricTestRunner.class)
public class FaceRegisterStaffTest {
    /**
     * At 64x64 each of the 8x8 pattern cells covers an 8x8 block of pixels.
     */
    static final int W = 64, H = 64;

    /** An NV21 frame: the face of this seed (an 8x8 pattern of brightness) at level percent; seed 0 is flat. */
    public static byte[] frame(long seed, int level) {
        byte[] f = new byte[W * H * 3 / 2];
        // Only the chroma bytes after the W*H luma plane are filled, with 128, the neutral value,
        // so all of the pattern lies in brightness.
        Arrays.fill(f, W * H, f.length, (byte) 128);
        Random r = new Random(seed);
        int[] cell = new int[64];
        // Seed 0 gives every cell 120, a flat frame with no features. Other seeds draw each cell
        // from 40 to 239, which still fits an unsigned byte. Example: a cell of 200 at level 60
        // becomes 200*60/100 = 120.
        for (int i = 0; i < 64; i++) cell[i] = seed == 0 ? 120 : 40 + r.nextInt(200);
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++) f[y * W + x] = (byte) (cell[(y / 8) * 8 + x / 8] * level / 100);
        return f;
    }

    /** Feeds the frames to a registration overlay whose tracker holds the staff file, as the camera screen does. */
    public static void feed(Face_Register_Staff a, byte[]... frames) {
        ProcessImageAndDrawResults1 d = new ProcessImageAndDrawResults1(a);
        d.mTracker = new FSDK.HTracker();
        // A missing or unreadable file leaves a new empty tracker, the state before any face is
        // enrolled on the device.
        if (FSDK.LoadTrackerMemoryFromFile(d.mTracker, staffFile(a)) != FSDK.FSDKE_OK) FSDK.CreateTracker(d.mTracker);
        d.mImageWidth = W;
        d.mImageHeight = H;
        d.mRGBData = new byte[W * H * 3];
        for (byte[] f : frames) {
            d.mYUVData = f;
            d.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
        }
    }

    static String staffFile(Activity a) {
        // The file sits at the screen's DATFILE directory under its storage root, named by the
        // screen's database field. The tests compare it with the path saved in the local row.
        return new File(Face_Register_Staff.storageRoot(a), Face_Register_Staff.DATFILE) + "/" + Face_Register_Staff.database;
    }

    /** Clicks the employee's face on the list and returns the registration screen, stopped at the licence check. */
    static Face_Register_Staff register(EmployeeEnroollList_Activity list, String uuid) throws Exception {
        EmployeeEnrollTest.face(list, uuid).performClick();
        Face_Register_Staff a = Ui.next(list);
        // This alert shows the screen stopped at the licence check, which is why its overlay has
        // to be fed by hand.
        assertEquals("FaceSDK activation failed: " + FSDK.FSDKE_NOT_ACTIVATED,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        return a;
    }

    @Test
    public void enrolsFaceIntoStaffFileAndMarksRowPending() throws Exception {
        EmployeeEnroollList_Activity list = EmployeeEnrollTest.open(Ui.login("supervisor1", "super123")).get();
        Face_Register_Staff a = register(list, "EMP1006");
        feed(a, frame(0, 100));
        // A frame with no face must neither enrol nor close the screen.
        assertFalse(a.isFinishing()); // a flat frame holds no face
        feed(a, frame(61, 100));
        assertEquals("Enrolled Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(EmployeeEnrollTest.names(new File(staffFile(a))).contains("EMP1006"));
        Userslist_local row = SQLite.select().from(Userslist_local.class).where(Userslist_local_Table.uuid.is("EMP1006")).queryList().get(0);
        assertEquals("1", row.getIs_enrolled());
        assertEquals("1", row.getIs_enrolled_loacl());
        // The local row must point at the same staff file the overlay wrote, and its saved photo
        // must be non-empty.
        assertEquals(staffFile(a), row.getDatfile());
        assertTrue(new File(row.getImage()).length() > 0);
    }

    @Test
    public void knownFaceIsReportedAsDuplicateAndOwnFaceReEnrols() throws Exception {
        EmployeeEnroollList_Activity list = EmployeeEnrollTest.open(Ui.login("supervisor1", "super123")).get();
        feed(register(list, "EMP1006"), frame(62, 100));

        // EMP1001 is enrolled: with the staff file on the device its face opens for re-enrolment.
        Face_Register_Staff a = register(list, "EMP1001");
        // Seed 62 at 60 percent is the same pattern with every cell scaled to 60 percent, so it
        // should still match the face just enrolled for EMP1006.
        feed(a, frame(62, 60)); // EMP1006's face, darker
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.txt_duplicate);
        assertTrue(text.getText().toString().contains("already enrolled as EMP1006"));
        // Cancelling the duplicate dialog closes the screen without enrolling.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(a.isFinishing());

        a = register(list, "EMP1001");
        feed(a, frame(63, 100));
        assertEquals("Re-enrolled Successfully", ShadowToast.getTextOfLatestToast());
        // The re-enrolment keeps EMP1006 and adds EMP1001 after it, in the file's order.
        assertEquals(Arrays.asList("EMP1006", "EMP1001"), EmployeeEnrollTest.names(new File(staffFile(a))));
    }
}
