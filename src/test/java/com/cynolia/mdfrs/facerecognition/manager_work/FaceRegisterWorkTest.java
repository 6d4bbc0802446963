/*
 * Drives face enrolment of reserve employees on the manager side. It opens the reserves list from
 * the dashboard drawer, registers a face through the overlay that processes camera frames, syncs
 * the dat file to StubServer and downloads it back through the download service. FaceSDK
 * activation fails in tests, so the registration screen stops at its error dialog, and the tests
 * hand synthetic frames to ProcessImageAndDrawResults1 directly. The helpers build on each other:
 * openList returns the list controller, register opens the screen for a named row, feed pushes
 * frames, and enrol combines these and waits until the local row is pending. Results are checked
 * in the local database, in files on external storage and in the server's shared state.
 */
package com.cynolia.mdfrs.facerecognition.manager_work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.cynolia.mdfrs.db.work.ReservedEmployess_local;
import com.cynolia.mdfrs.db.work.ReservedEmployess_local_Table;
import com.cynolia.mdfrs.facerecognition.filedownload.DownloadService_Work_File;
import com.cynolia.mdfrs.wpm.AssignClustersTest;
import com.cynolia.mdfrs.wpm.ReserveEmpEnrollList_Activity;
import com.google.android.material.navigation.NavigationView;
import com.luxand.FSDK;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import server.State;
import server.StubServer;

import static com.cynolia.mdfrs.facerecognition.staff.FaceRegisterStaffTest.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face_Register_Work behind the licence check (its overlay fed camera frames), sync and dat files. */
@RunWith(RobolectricTestRunner.class)
public class FaceRegisterWorkTest {
    /**
     * Frame size given to the overlay; its RGB buffer is 64*64*3 = 12288 bytes.
     */
    static final int W = 64, H = 64;

    /** The reserves' list from the drawer; a download of face files it starts first (other tests' uploads) is run. */
    public static ActivityController<ReserveEmpEnrollList_Activity> openList() throws Exception {
        Activity dashboard = Ui.login("manager1", "manager123");
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.reserveemployees, 0);
        ActivityController<ReserveEmpEnrollList_Activity> c = Robolectric.buildActivity(ReserveEmpEnrollList_Activity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Either the list gets an adapter or a download service starts first, and whichever
        // happens first decides the next step.
        Ui.waitFor(() -> rows(c.get()).getAdapter() != null || app.peekNextStartedService() != null);
        // The list waits for that download, so it is run by hand before waiting again.
        if (rows(c.get()).getAdapter() == null) download(app.getNextStartedService());
        Ui.waitFor(() -> rows(c.get()).getAdapter() != null);
        return c;
    }

    static void download(Intent service) {
        // onHandleIntent is called on the test thread, so the download has finished when it
        // returns.
        Robolectric.buildIntentService(DownloadService_Work_File.class, service).get().onHandleIntent(service);
        Ui.idle();
    }

    static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.recycler_list);
    }

    /** Back on the list from another screen, once its list is built again. */
    static void comeBack(ActivityController<ReserveEmpEnrollList_Activity> c) throws Exception {
        // Compares adapter identity, because rebuilding the list sets a new adapter.
        RecyclerView.Adapter<?> old = rows(c.get()).getAdapter();
        c.pause().stop().restart().resume();
        Ui.waitFor(() -> rows(c.get()).getAdapter() != old);
    }

    /** Taps the reserve's face icon; the registration screen stops at the licence check. */
    static Face_Register_Work register(Activity list, String name) throws Exception {
        AssignClustersTest.row(rows(list), name).findViewById(R.id.face).performClick();
        Face_Register_Work a = Ui.next(list);
        // The licence check fails with FSDKE_NOT_ACTIVATED and shows that code in the dialog, yet
        // the screen stays open and can still be fed frames.
        assertEquals("FaceSDK activation failed: " + FSDK.FSDKE_NOT_ACTIVATED,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        return a;
    }

    /** Feeds the frames to a registration overlay on the tracker, as the camera screen does. */
    static void feed(Face_Register_Work a, FSDK.HTracker tracker, byte[]... frames) {
        // A new overlay for each call, with the fields that camera setup would fill set by hand.
        ProcessImageAndDrawResults1 d = new ProcessImageAndDrawResults1(a);
        d.mTracker = tracker;
        d.mImageWidth = W;
        d.mImageHeight = H;
        d.mRGBData = new byte[W * H * 3];
        for (byte[] f : frames) {
            d.mYUVData = f;
            // Each draw processes the current YUV frame with the tracker; the bitmap only gives
            // the canvas something to draw on.
            d.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
        }
    }

    static ReservedEmployess_local local(String uuid) {
        // get(0) throws if no row has this uuid.
        return SQLite.select().from(ReservedEmployess_local.class).where(ReservedEmployess_local_Table.uuid.is(uuid)).queryList().get(0);
    }

    /** Enrols the reserve with the face of this seed; returns its row once it is pending upload. */
    static ReservedEmployess_local enrol(Activity list, String name, String uuid, FSDK.HTracker t, long face) throws Exception {
        Face_Register_Work a = register(list, name);
        // CreateTracker initialises t, so later feeds on the same tracker still know the faces
        // enrolled earlier.
        FSDK.CreateTracker(t);
        feed(a, t, frame(0, 100));
        assertFalse(a.isFinishing()); // a flat frame holds no face
        feed(a, t, frame(face, 100));
        assertEquals("Enrolled Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The local flag becomes "1" some time after the toast, so it is polled.
        Ui.waitFor(() -> "1".equals(local(uuid).getIs_enrolled_loacl()));
        return local(uuid);
    }

    @Test
    public void enrolAReserveFaceSyncItAndDownloadTheServedDatFile() throws Exception {
        ActivityController<ReserveEmpEnrollList_Activity> c = openList();
        ReserveEmpEnrollList_Activity list = c.get();
        // Tapping a row that has not been enrolled only shows a warning toast.
        AssignClustersTest.row(rows(list), "Kiran").findViewById(R.id.relative).performClick();
        assertEquals("Please Enrool the Employee", ShadowToast.getTextOfLatestToast());

        ReservedEmployess_local row = enrol(list, "Kiran", "RES3003", new FSDK.HTracker(), 91);
        // The dat file is stored under the manager's id 60001 and named after the reserve's uuid.
        assertTrue(row.getDatfile().endsWith("/MDFRS/MC/DATFILES/WORK/RESERVED/60001/RES3003.dat"));
        String memory = new String(Files.readAllBytes(new File(row.getDatfile()).toPath()));
        // The file holds a tracker header and one FACE line that ends in the uuid.
        assertTrue(memory, memory.matches("TRACKER 1\nFACE \\d+ \\S+ RES3003\n?"));

        // Back on the list the face shows enrolled, and leaving asks to sync first.
        comeBack(c);
        View face = AssignClustersTest.row(rows(list), "Kiran").findViewById(R.id.face);
        // The face icon is checked through the drawable resource its background was created from.
        assertEquals(R.drawable.face_ac, shadowOf(face.getBackground()).getCreatedFromResId());
        list.onBackPressed();
        assertFalse(list.isFinishing());
        // Back does not leave the list; it shows a dialog with an ok button.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);

        list.findViewById(R.id.sync).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Sync counts as done once the list starts the download service.
        Ui.waitFor(() -> app.peekNextStartedService() != null);
        assertEquals("1 enrolled successfully", ShadowToast.getTextOfLatestToast());
        // After upload the local flag returns to "0", and the server holds the same bytes under
        // WORK/RES3003.dat.
        assertEquals("0", local("RES3003").getIs_enrolled_loacl());
        byte[] served = StubServer.ensureStarted().state().files().get("WORK/RES3003.dat").bytes;
        assertArrayEquals(Files.readAllBytes(new File(row.getDatfile()).toPath()), served);

        // The server now lists the file: the download service fetches it, the list shows progress.
        assertTrue(new File(row.getDatfile()).delete());
        RecyclerView.Adapter<?> before = rows(list).getAdapter();
        download(app.getNextStartedService());
        assertArrayEquals(served, Files.readAllBytes(new File(row.getDatfile()).toPath()));
        // The progress dialog is found among the shown dialogs by its pb_id bar; by now it is full
        // and dismissed.
        Dialog shown = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.pb_id) != null).findFirst().get();
        ProgressBar bar = shown.findViewById(R.id.pb_id);
        assertTrue(bar.getMax() > 0 && bar.getProgress() == bar.getMax() && !shown.isShowing());

        // The download is reported (the list reloads then): back on the list nothing is fetched again.
        Ui.waitFor(() -> rows(list).getAdapter() != before);
        comeBack(c);
        // Once the download has been reported, coming back starts no second service.
        assertNull(app.getNextStartedService());
    }

    @Test
    public void aFaceKnownUnderAnotherUuidIsReportedAsDuplicate() throws Exception {
        ReserveEmpEnrollList_Activity list = openList().get();
        FSDK.HTracker t = new FSDK.HTracker();
        // Enrols the first reserve with seed 95, whose face is then presented under the second
        // reserve.
        enrol(list, "Kiran", "RES3003", t, 95);

        Face_Register_Work a = register(list, "Swathi");
        feed(a, t, frame(95, 60)); // Kiran's face, darker
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_duplicate)).getText().toString().contains("RES3003"));
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs(); // as on a device
        dialog.findViewById(R.id.ok).performClick();
        // The ok button starts a camera capture; the test writes the JPEG to
        // Face_Register_Work.path itself, as the camera would.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream out = new FileOutputStream(Face_Register_Work.path)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning RESULT_OK hands the captured file back to the screen.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        dialog.findViewById(R.id.submit).performClick();
        // Submit finishes the screen once the duplicate report is done.
        Ui.waitFor(a::isFinishing);

        State st = StubServer.ensureStarted().state();
        // The server records the second reserve's uuid RES3002 and RES3003 together as one twin
        // group.
        assertTrue(st.twins().stream().anyMatch(g -> g.contains("RES3002") && g.contains("RES3003")));
        String image = st.reserves().stream().filter(p -> p.get("uuid").getAsString().equals("RES3002")).findFirst().get().get("image").getAsString();
        // The uploaded image name ends with the twin photo's file name, and the server holds that
        // file.
        assertTrue(image.endsWith(new File(Face_Register_Work.filePath_twin_img).getName()) && st.files().containsKey(image));
        // The local row takes the twin image path and its enrolled flag stays "0".
        Ui.waitFor(() -> Face_Register_Work.filePath_twin_img.equals(local("RES3002").getImage()));
        assertEquals("0", local("RES3002").getIs_enrolled_loacl());
    }
}
